/*
 * A Swing panel holding one label format: a background picture on a desktop pane, with movable
 * inner frames (text, picture, gradient, barcode, geometric shape) stacked on top. The inode
 * constructor picks the background from picurl plus a picture name chosen by the inode's
 * untergruppe, and twix rotates and scales it. Inner frames are created through addInnerFrame,
 * listed in sortedFrameList, and actualpanel marks the current one. copy, copyForShowing and
 * copyInnerFrame clone a format and its frames, enlarging them by printres for print copies, while
 * toXML writes the inode and frames as XML. DuraDruckThread waits on the print dialog, generates
 * each page with DuraDruckGenerator and sends parent.book to a printer.
 */
package pelvator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.text.StyleConstants;

public class DuraFormat
   extends JPanel
   implements Serializable
{
  // gets the ResourceBundle
  static ResourceBundle res = pelvator.DuraResourceBundle.getBundle();

  private static final boolean DEBUG = false;

  static int panelwidth = 100;
  static int panelheight = 40;
  static Point defaultpanellocation = new Point(40, 40);

  /**
   * Every constructor assigns one and the same JDesktopPane to backpanel and desktop, so the two
   * names are interchangeable.
   */
  JDesktopPane backpanel;
  JDesktopPane desktop;
  JLabel backimagelabel = new JLabel();

  public DuraElement actualControl;

  /**
   * The current inner frame. addText, addPicture, addGradient, addBarcode and addGeom attach their
   * element to it, so it must be set before any of them is called.
   */
  public DuraInnerFrame actualpanel;

  public DuraManager manager;
  public Book book;

  private String name;
  private ImageIcon backimageicon;
  private Image originalbackimage;
  private Image scaledbackimage;
  private ImageIcon image;

  public DuraInode inode;
  /**
   * Inner frames in the order they were added. It is created only in jbInit, and only when a
   * background icon exists. twix, toXML and the copy methods all walk it in this order.
   */
  public LinkedList sortedFrameList;
  /**
   * Angle of the background in degrees. After twix it lies in 0..359 for non-negative input.
   */
  public int winkel = 0;
  /**
   * Zoom of the background. twix keeps it between 0.2 and 5 unless it is set to exactly 1.
   */
  public double zoom = 1.0;
  public boolean ctrlKeyPressed = false;
  public int anzahlzudrucken = 1;
  public int actualIdx = 1; // actueller Index im Drucksheet
  public int firsttoprint = 1; // Zelle, in der beim wiederholten Drucken begonnen wird
  public String[] picturelist; // liste aller benutzten Bilder
  public int picIdxView = -1; // Bildindex im jeweiligen Inode
  // der im Showing Panel dargestellt wird

  public int actPicIdx = -1; // Bildindex im jeweiligen Inode
  // der im Printsheet dargestellt wird

  public int[] seitenarray;

  public Set alignset;
  public int artno;
  public int height;
  public int width;
  public int desktopwidth = 100;
  public int desktopheight = 100;
  public int originalwidth;
  public int originalheight;
  public String bgimagename;
  public String beschreibung;
  /**
   * Factor that copy and copyInnerFrame apply to sizes, positions, font sizes and line widths of
   * print copies. For example, 100 becomes Math.round(416.67) = 417.
   */
  public double printres = 4.166666666666667;
  /**
   * True only on copies made by copy without a background. copyInnerFrame checks it on the target
   * format to decide whether to scale by printres.
   */
  public boolean forprint = false;
  /**
   * startpage is inclusive and endpage exclusive. The print thread generates pages startpage+1
   * through endpage.
   */
  int startpage;
  int endpage;
  /**
   * Set by two of the constructors and handed to the print dialog by the print thread.
   */
  DuraFormat self;

  /**
   * Base URL of the background pictures: the working directory with its separators turned into
   * '/', followed by gifs/prevs/. Picture names are appended to it directly.
   */
  public String picurl = "file:///" + System.getProperty("user.dir").replace(System.getProperty("file.separator").charAt(0), '/') +
     "/gifs/prevs/";

  public DuraFormat()
  {
    // No background is loaded here, so jbInit finds no icon and leaves sortedFrameList and
    // alignset null. Callers such as copy fill in the fields afterwards.
    backpanel = new JDesktopPane();
    desktop = backpanel;

    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public DuraFormat(DuraManager man)
  {
    // Sets only the manager and the desktop. jbInit is not run, so no listeners, label or layout
    // are added.
    manager = man;
    backpanel = new JDesktopPane();
    desktop = backpanel;
    self = this;
  }

  public DuraFormat(final DuraInode inode, final DuraManager man)
  {

    self = this;
    backpanel = new JDesktopPane();
    desktop = backpanel;

    this.inode = inode;
    artno = inode.artno;
    beschreibung = inode.beschreibung;

    //  calculates background picture
    if (inode.untergruppe == 41)
    {
      bgimagename = inode.piceinzelrot;
    }
    else
    {
      bgimagename = inode.piceinzel;
    }
    if (inode.untergruppe == 43)
    {
      bgimagename = inode.picseite;
    }
    // Only untergruppe 41 gets a picturelist of the five colour variants. Its indexes are what
    // copy's picIdx and actPicIdx select from.
    if (inode.untergruppe == 41)
    {
      picturelist = new String[5];
      picturelist[0] = inode.piceinzelrot;
      picturelist[1] = inode.piceinzelgelb;
      picturelist[2] = inode.piceinzelgruen;
      picturelist[3] = inode.piceinzelblau;
      picturelist[4] = inode.piceinzelschwarz;
      picIdxView = 0;

    }
    // width and height are taken from the unrotated, unzoomed icon.
    setImage(picurl + bgimagename);
    width = GetImage().getIconWidth();
    height = GetImage().getIconHeight();
    // manager must be assigned before twix, which ends by repainting manager.showingpanel.
    manager = man;
    // Each twix call rebuilds the image from originalbackimage, so a 90 degree orientation
    // followed by zoom 2 gives a rotated image at 200%, not a second rotation.
    if (inode.programmorientation == 1)
    {
      winkel = 90;
      twix(winkel, zoom);
    }
    if (inode.untergruppe == 41 || inode.untergruppe == 73)
    { // Hauptformat auf 200% setzen
      zoom = 2;
      twix(winkel, zoom);
    }
    backimagelabel.setBorder(new LineBorder(Color.black));
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setCoordinfo(int x, int y)
  {
    if (manager != null)
    {
      // Converts desktop pixels to millimetres at 72 per inch, divided by the zoom of the format
      // currently shown, not this one's. For example, x = 144 at zoom 2 gives 25.4*144/72/2 =
      // 25.4, stored as 25.
      manager.myDuraHauptfenster.coord_x = (int) Math.round(25.4 * x / 72 /
                                                            manager.showingpanel.actualformat.
                                                            zoom);
      manager.myDuraHauptfenster.coord_y = (int) Math.round(25.4 * y / 72 /
                                                            manager.showingpanel.actualformat.
                                                            zoom);
      if (manager.cmset)
      {
        manager.myDuraHauptfenster.coordinfo.setText(
           "X: " + manager.myDuraHauptfenster.coord_x + " Y: " +
           manager.myDuraHauptfenster.coord_y + " mm");
      }
      else
      {
        // In inch mode the values are rounded to two decimals. For example, x = 144 at zoom 2
        // shows as 1.0.
        manager.myDuraHauptfenster.coordinfo.setText("X: " +
           myround(x / 72.0 /
                   manager.showingpanel.actualformat.zoom) + " Y: " +
           myround(y / 72.0 /
                   manager.showingpanel.actualformat.zoom) + " in");
      }
    }
  }

  /**
   * Rounds to two decimals through rint, which rounds halves to even. For example, 0.12345 gives
   * rint(12.345) = 12, then 0.12.
   */
  double myround(double a)
  {
    return StrictMath.rint(a * 100) / 100;
  }

  protected void jbInit() throws Exception
  {
    // Outline drag mode makes JDesktopPane draw only a frame outline while an inner frame is
    // dragged.
    desktop.putClientProperty("JDesktopPane.dragMode", "outline");
    desktop.setOpaque(false);
    desktop.setBackground(Color.white);
    // The label fills the desktop at (0,0) and sizes the desktop to the icon. Without a background
    // the desktop stays 100 by 100.
    if (GetImage() != null)
    {
      backimagelabel.setIcon(GetImage());
      desktopwidth = backimagelabel.getIcon().getIconWidth();
      desktopheight = backimagelabel.getIcon().getIconHeight();
      backpanel.add(backimagelabel);
      backimagelabel.setLocation(0, 0);
      backimagelabel.setSize(new Dimension(desktopwidth, desktopheight));
      sortedFrameList = new LinkedList();
      alignset = new HashSet();
    }
    // Movement over the desktop, whether dragging or not, updates the coordinate display in the
    // main window.
    desktop.addMouseMotionListener(new MouseMotionListener()
    {
      public void mouseDragged(MouseEvent e)
      {
        mouseMoved(e);
      }

      public void mouseMoved(MouseEvent e)
      {
        setCoordinfo(e.getX(), e.getY());
      }
    }
    );
    // Movement over the panel outside the desktop resets the display to 0,0. This happens only if
    // a coordinate is non-zero, so repeated moves do not keep resetting the text.
    addMouseMotionListener(new MouseMotionListener()
    {
      public void mouseDragged(MouseEvent e)
      {
      }

      public void mouseMoved(MouseEvent e)
      {
        if (manager != null &&
            (manager.myDuraHauptfenster.coord_x != 0 || manager.
             myDuraHauptfenster.coord_y != 0))
        {
          setCoordinfo(0, 0);
        }
      }
    }
    );

    desktop.setPreferredSize(new Dimension(desktopwidth, desktopheight));
    setSize(new Dimension(desktopwidth, desktopheight));
    add(backpanel, BorderLayout.CENTER);
  }

  /**
   * Frames are copied in list order. Each new frame is brought to the front, so the clone keeps
   * the original stacking.
   */
  private void copyInnerFrames(DuraFormat clon, boolean withcontent)
  {
    ListIterator iter = sortedFrameList.listIterator();
    while (iter.hasNext())
    {
      DuraInnerFrame dif = (DuraInnerFrame) iter.next();
      copyInnerFrame(clon, dif, withcontent);
    }
  }

  /**
   * Builds a clone through the default constructor. With a background, the clone gets the
   * on-screen picture, or colour variant picIdx when picIdx is above -1. Without a background, it
   * becomes a white print copy enlarged by printres; for example, a 200 by 100 icon gives an 833
   * by 417 desktop. The default constructor leaves the clone's sortedFrameList null, so copied
   * frames are placed on its desktop but not added to its list.
   */
  public DuraFormat copy(boolean withbackground, boolean withframes,
                         int picIdx)
  {
    DuraFormat clon = new DuraFormat();
    clon.artno = artno;
    clon.beschreibung = beschreibung;
    clon.inode = inode.copyInode();
    if (withbackground)
    {
      clon.width = GetImage().getIconWidth();
      clon.height = GetImage().getIconHeight();
    }
    else
    {
      clon.forprint = true;
      clon.width = (int) Math.round(GetImage().getIconWidth() *
                                    clon.printres);
      clon.height = (int) Math.round(GetImage().getIconHeight() *
                                     clon.printres);
    }
    clon.setLayout(new BorderLayout());
    if (withbackground)
    {
      try
      {
        if (picIdx > -1)
        {
          // picIdx indexes picturelist, which exists only for untergruppe 41.
          clon.bgimagename = picturelist[picIdx];
        }
        else
        {
          clon.bgimagename = bgimagename;
        }
        clon.setImage(picurl + clon.bgimagename);
        clon.backimagelabel.setIcon(clon.getImage());
      }
      catch (Exception e)
      {
        System.out.println("setImage: " + e);
      }
      clon.desktopwidth = clon.backimagelabel.getIcon().getIconWidth();
      clon.desktopheight = clon.backimagelabel.getIcon().getIconHeight();
      // The black border is left off for untergruppen 42, 43, 999, 72 and 73.
      if (clon.inode.untergruppe != 42 && clon.inode.untergruppe != 43 &&
          clon.inode.untergruppe != 999 && clon.inode.untergruppe != 72 &&
          clon.inode.untergruppe != 73
         )
      {
        clon.setBorder(new LineBorder(Color.black));
      }
    }
    else
    {
      // forprint was set above exactly when withbackground is false, so this branch always takes
      // the printres-scaled size.
      clon.bgimagename = bgimagename;
      clon.backimagelabel.setBackground(Color.white);
      if (clon.forprint)
      {
        clon.desktopwidth = clon.width;
        clon.desktopheight = clon.height;
      }
      else
      {
        clon.desktopwidth = backimagelabel.getIcon().getIconWidth();
        clon.desktopheight = backimagelabel.getIcon().getIconHeight();
      }
      clon.setBorder(new LineBorder(Color.white));
    }
    clon.backpanel.add(clon.backimagelabel);
    clon.backimagelabel.setLocation(0, 0);
    clon.backimagelabel.setSize(new Dimension(clon.desktopwidth,
                                              clon.desktopheight));
    clon.add(clon.backpanel, BorderLayout.CENTER);

    // Frames are always copied with their content here.
    if (withframes)
    { // copy FrameList
      copyInnerFrames(clon, true);
    }

    return clon;
  }

  /**
   * The full constructor may already apply the inode's orientation and zoom. The final twix then
   * gives the clone this format's current angle and zoom, and re-applies each copied frame's own
   * angle.
   */
  public DuraFormat copyForShowing(boolean withframes, boolean withcontent)
  {
    DuraFormat clon = new DuraFormat(inode.copyInode(), manager);
    if (withframes)
    { // copy FrameList
      copyInnerFrames(clon, withcontent);
    }
    clon.twix(winkel, zoom);
    return clon;
  }

  /**
   * Default size is 100 by 40 for text and pictures, 140 by 70 for barcodes and 70 by 70 for
   * shapes, all multiplied by the zoom. For example, at zoom 2 a text frame starts at (20,20) with
   * size 200 by 80.
   */
  public void addInnerFrame(String contenttype)
  {

    int newx = (int) Math.round(10 * zoom);
    int newy = newx;
    int newwidth = (int) Math.round(100 * zoom);
    int newheight = (int) Math.round(40 * zoom);
    if (contenttype.equals("barcode"))
    {
      newwidth = (int) Math.round(140 * zoom);
      newheight = (int) Math.round(70 * zoom);
    }
    else if (contenttype.equals("geom"))
    {
      newwidth = (int) Math.round(70 * zoom);
      newheight = newwidth;
    }

    // A new frame goes directly below the current one. If it would overflow the desktop's bottom
    // edge, it moves back to the top margin.
    if (actualpanel != null)
    {
      actualpanel.setInactive();
      newy = actualpanel.getY() + actualpanel.getHeight();
      if (newy + newheight > desktop.getHeight())
      {
        newy = newx;
      }
    }
    else
    {
      // With no current frame, the first frame is pushed down by posklapper, scaled by the zoom.
      if (inode.posklapper > 0)
      {
        newy += (int) Math.round(inode.posklapper * zoom);
      }
    }

    // Text on hauptgruppe 2 or 3, or untergruppe 41, spans the whole width minus the left margin
    // taken on both sides.
    if (contenttype.equals("text") &&
        (inode.hauptgruppe == 2 || inode.hauptgruppe == 3 ||
         inode.untergruppe == 41))
    {
      // Breite auf Maximum setzen
      newwidth = desktop.getWidth() - newx - newx;
    }

    // Clamps the frame to the desktop, with a minimum of 16 in each direction. For example, a 150
    // wide desktop at zoom 2 cuts a barcode from 280 to 150 - 20 = 130. The 16 minimum can still
    // reach past the edge.
    if (newx + newwidth > desktop.getWidth())
    {
      newwidth = desktop.getWidth() - newx;
    }

    if (newwidth < 16)
    {
      newwidth = 16;
    }
    if (newy + newheight > desktop.getHeight())
    {
      newheight = desktop.getHeight() - newy;
    }
    if (newheight < 16)
    {
      newheight = 16;
    }
    actualpanel = new DuraInnerFrame(this);
    actualpanel.setLocation(newx, newy);
    actualpanel.setSize(newwidth, newheight);
    if (contenttype.equals("text"))
    {
      DuraTextPane text = addText();
      if (inode.hauptgruppe == 2 || inode.hauptgruppe == 3 ||
          inode.untergruppe == 41)
      {
        text.paragraphalignment = StyleConstants.ALIGN_CENTER;
      }
      else
      {
        text.paragraphalignment = StyleConstants.ALIGN_LEFT;
      }
      text.setStyles();
    }
    else if (contenttype.equals("picture"))
    {
      addPicture();
    }
    else if (contenttype.equals("gradient"))
    {
      addGradient();
    }
    else if (contenttype.equals("barcode"))
    {
      addBarcode("", -1);
    }
    else if (contenttype.equals("geom"))
    {
      addGeom();
    }
    // Passes the inverse of the format angle, so a format turned 90 degrees gives 270.
    actualpanel.untwix((360 - winkel) % 360);
    // The frame joins the desktop and the list only when one of the five known type names set its
    // content type. actualpanel points to the new frame either way.
    if (actualpanel.getContentType() != null)
    {
      desktop.add(actualpanel);
      actualpanel.twix(actualpanel.winkel);
      if (sortedFrameList != null)
      {
        actualpanel.setActive();
        sortedFrameList.add(actualpanel);
      }
      actualpanel.toFront(false);
    }
  }

  /**
   * Places a frame at stored, unzoomed coordinates. right is passed on as the second coordinate,
   * and callers feed it originalypos. winkel here is the frame's own angle and shadows the field.
   * Unlike the one-argument form, the frame is added to the desktop whatever its content type.
   */
  public void addInnerFrame(String contenttype, int left, int right, int width,
                            int height, int winkel)
  {
    if (actualpanel != null)
    {
      actualpanel.setInactive();
    }
    actualpanel = new DuraInnerFrame(this);

    if (contenttype.equals("text"))
    {
      addText();
    }
    else if (contenttype.equals("picture"))
    {
      addPicture();
    }
    else if (contenttype.equals("gradient"))
    {
      addGradient();
    }
    else if (contenttype.equals("barcode"))
    {
      addBarcode("", -1);
    }
    else if (contenttype.equals("geom"))
    {
      addGeom();
    }
    desktop.add(actualpanel);
    actualpanel.setOriginalLocation(left, right);

    actualpanel.setOriginalSize(width, height);
    actualpanel.twix(winkel);

    if (sortedFrameList != null)
    {
      actualpanel.setActive();
      sortedFrameList.add(actualpanel);
    }
    actualpanel.toFront(false);
  }

  /**
   * After removal, the most recently added remaining frame becomes current, or none when the list
   * is empty. sortedFrameList must not be null.
   */
  public void removeInnerFrame(DuraInnerFrame inner)
  {
    desktop.remove(inner);
    desktop.repaint();
    desktop.requestFocus();
    sortedFrameList.remove(inner);
    if (sortedFrameList.size() > 0)
    {
      actualpanel = (DuraInnerFrame) sortedFrameList.getLast();
    }
    if (sortedFrameList.size() == 0)
    {
      actualpanel = null;
    }
  }

  public void removeControls()
  {
    // Empties the working panel and restores only the navigation panel at its top.
    manager.workingpanel.removeAll();
    manager.workingpanel.add(manager.myDuraHauptfenster.naviPanel,
                             BorderLayout.NORTH);
    manager.workingpanel.repaint();
  }

  /**
   * Returns the pane so callers can set alignment and then apply it with setStyles.
   */
  public DuraTextPane addText()
  {
    DuraTextPane text = new DuraTextPane(this, manager);
    actualpanel.add(text);
    actualpanel.setContentType("text");
    return text;
  }

  public void addPicture()
  {
    DuraPicLabel bild = new DuraPicLabel(this, manager);
    actualpanel.add(bild);
    actualpanel.setContentType("picture");
  }

  public void addGradient()
  {
    DuraFarbverlauf grad = new DuraFarbverlauf(this, manager);
    actualpanel.add(grad);
    actualpanel.setContentType("gradient");
    try
    {
      // The gradient's own initialisation is called here explicitly, before its controls are
      // shown. validate then lays out the frame with the new element.
      grad.jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    grad.showControls();
    actualpanel.validate();
  }

  public void addBarcode(String text, int type)
  {
    DuraBarcode bcode;
    // An empty text creates a default barcode, and type is then ignored. addInnerFrame passes ""
    // and -1.
    if (text.equals(""))
    {
      bcode = new DuraBarcode(this, manager);
    }
    else
    {
      bcode = new DuraBarcode(this, manager, text, type);
    }
    actualpanel.add(bcode);
    bcode.showControls();
    actualpanel.setContentType("barcode");
    actualpanel.validate();
  }

  public void addGeom()
  {
    DuraGeom geom = new DuraGeom(this, manager);
    actualpanel.add(geom);
    geom.showControls();
    actualpanel.setContentType("geom");
    actualpanel.validate();
  }

  /**
   * Writes the format element with the inode's fields, followed by one element per listed frame.
   * Frames use their stored original position and size, not their on-screen bounds, and left and
   * right hold the x and y coordinates. Only the frame name of text elements, the font name, the
   * barcode text and the inode description go through XMLEncoder.encode. The colour-variant and
   * back-side picture names are written only when non-empty, so they must not be null. Frames of
   * any other content type are skipped.
   */
  public String toXML()
  {
    StringBuffer result = new StringBuffer(
       "  <format bgimagename=\"" + bgimagename + "\" height=\"" + height +
       "\" width=\"" + width + "\" beschreibung=\"" + beschreibung +
       "\">\n\n");
    // Inode
    result.append("   <!-- Inode -->\n");
    result.append("   <inode>\n");
    result.append("    <artno>" + inode.artno + "</artno>\n");
    result.append("    <zweiteartno>" + inode.zweiteartno +
                  "</zweiteartno>\n");
    result.append("    <hauptgruppe>" + inode.hauptgruppe +
                  "</hauptgruppe>\n");
    result.append("    <untergruppe>" + inode.untergruppe +
                  "</untergruppe>\n");
    result.append("    <randoben>" + Math.round(inode.randoben) +
                  "</randoben>\n");
    result.append("    <randlinks>" + Math.round(inode.randlinks) +
                  "</randlinks>\n");
    result.append("    <formatheight>" + inode.formatheight +
                  "</formatheight>\n");
    result.append("    <formatwidth>" + inode.formatwidth +
                  "</formatwidth>\n");
    result.append("    <posklapper>" + inode.posklapper + "</posklapper>\n");
    result.append("    <distrechts>" + Math.round(inode.distrechts) +
                  "</distrechts>\n");
    result.append("    <distunten>" + Math.round(inode.distunten) +
                  "</distunten>\n");
    result.append("    <paperheight>" + inode.paperheight +
                  "</paperheight>\n");
    result.append("    <paperwidth>" + inode.paperwidth +
                  "</paperwidth>\n");
    result.append("    <paperorientation>" + inode.paperorientation +
                  "</paperorientation>\n");
    result.append("    <programmorientation>" + inode.programmorientation +
                  "</programmorientation>\n");
    result.append("    <noprintstart>" + inode.noprintstart +
                  "</noprintstart>\n");
    result.append("    <noprintend>" + inode.noprintend + "</noprintend>\n");
    result.append("    <colourcolcount>" + inode.colourcolcount +
                  "</colourcolcount>\n");
    result.append("    <spaltenanzahl>" + inode.spaltenanzahl +
                  "</spaltenanzahl>\n");
    result.append("    <reihenanzahl>" + inode.reihenanzahl +
                  "</reihenanzahl>\n");
    result.append("    <picseite>" + inode.picseite + "</picseite>\n");
    result.append("    <piceinzel>" + inode.piceinzel + "</piceinzel>\n");
    result.append("    <beschreibung>" + XMLEncoder.encode(inode.beschreibung) + "</beschreibung>\n");
    if (inode.piceinzelrot.length() > 0)
    {
      result.append("    <piceinzelrot>" + inode.piceinzelrot +
                    "</piceinzelrot>\n");
    }
    if (inode.piceinzelgelb.length() > 0)
    {
      result.append("    <piceinzelgelb>" + inode.piceinzelgelb +
                    "</piceinzelgelb>\n");
    }
    if (inode.piceinzelgruen.length() > 0)
    {
      result.append("    <piceinzelgruen>" + inode.piceinzelgruen +
                    "</piceinzelgruen>\n");
    }
    if (inode.piceinzelblau.length() > 0)
    {
      result.append("    <piceinzelblau>" + inode.piceinzelblau +
                    "</piceinzelblau>\n");
    }
    if (inode.piceinzelschwarz.length() > 0)
    {
      result.append("    <piceinzelschwarz>" + inode.piceinzelschwarz +
                    "</piceinzelschwarz>\n");
    }
    if (inode.picrueckseite.length() > 0)
    {
      result.append("    <picrueckseite>" + inode.picrueckseite +
                    "</picrueckseite>\n");
    }
    result.append("   </inode>\n");
    result.append("   <!-- Inode Ende -->\n\n");
    ListIterator li = sortedFrameList.listIterator();
    while (li.hasNext())
    {
      DuraInnerFrame dif = (DuraInnerFrame) li.next();
      int left = dif.originalxpos;
      int right = dif.originalypos;
      int width = dif.originalwidth;
      int height = dif.originalheight;
      String t = dif.getContentType();
      if (t.equals("text"))
      {
        DuraTextPane dtp = (DuraTextPane) dif.element;
        // The font colour is read from the pane's style, not from a field of the pane.
        Color col = dtp.sc.getForeground(dtp.style);
        result.append("    <!-- Text Element -->\n");
        result.append("    <text name=\"" +
                      (dif.name != null ? XMLEncoder.encode(dif.name) : "") +
                      "\" width=\"" + width + "\" height=\"" + height +
                      "\" left=\"" + left + "\" right=\"" + right +
                      "\" winkel=\"" + dif.winkel + "\"");
        result.append(" fontsize=\"" + dtp.fontsize + "\" fontname=\"" +
                      XMLEncoder.encode(dtp.fontname) + "\" bold=\"" + dtp.bold +
                      "\"");
        // Bold and italic are written as true or false, but underline as 1 or 0.
        result.append(" italic=\"" + dtp.italic + "\" underline=\"" +
                      (dtp.underline ? 1 : 0) + "\" alignment=\"" +
                      dtp.paragraphalignment + "\">\n");
        result.append("       <content>" + dtp.toXML() + "</content>\n");
        result.append("       <fontcolor red=\"" + col.getRed() + "\" green=\"" +
                      col.getGreen() + "\" blue=\"" + col.getBlue() +
                      "\"></fontcolor>\n");
        result.append("    </text>\n");
        result.append("    <!-- Text Element Ende -->\n\n");
      }
      else if (t.equals("picture"))
      {
        result.append("    <!-- Picture Element -->\n");
        result.append("    <picture name=\"" +
                      (dif.name != null ? dif.name : "") + "\" width=\"" + width +
                      "\" height=\"" + height + "\" left=\"" + left +
                      "\" right=\"" + right + "\" winkel=\"" + dif.winkel +
                      "\"" + " imagepfad=\"" +
                      ( (DuraPicLabel) dif.element).imagepfad + "\">\n");
        result.append("    </picture>\n");
        result.append("    <!-- Picture Element Ende -->\n\n");
      }
      else if (t.equals("gradient"))
      {
        Color firstcolor = ( (DuraFarbverlauf) dif.element).firstcolor;
        Color secondcolor = ( (DuraFarbverlauf) dif.element).secondcolor;
        result.append("    <!-- Gradient Element -->\n");
        result.append("    <gradient width=\"" + width + "\" height=\"" +
                      height + "\" left=\"" + left + "\" right=\"" + right +
                      "\" winkel=\"" + dif.winkel + "\">\n");
        result.append("       <firstcolor red=\"" + firstcolor.getRed() +
                      "\" green=\"" +
                      firstcolor.getGreen() + "\" blue=\"" +
                      firstcolor.getBlue() + "\"></firstcolor>\n");
        result.append("       <secondcolor red=\"" + secondcolor.getRed() +
                      "\" green=\"" +
                      secondcolor.getGreen() + "\" blue=\"" +
                      secondcolor.getBlue() + "\"></secondcolor>\n");
        result.append("    </gradient>\n");
        result.append("    <!-- Gradient Element Ende -->\n\n");
      }
      else if (t.equals("barcode"))
      {
        result.append("    <!-- Barcode Element -->\n");
        result.append("    <barcode width=\"" + width + "\" height=\"" +
                      height + "\" left=\"" + left + "\" right=\"" + right +
                      "\" winkel=\"" + dif.winkel + "\" barcodetext=\"" +
                      XMLEncoder.encode(( (DuraBarcode) dif.element).bctext) + "\" barcodetype=\"" +
                      ( (DuraBarcode) dif.element).bartype +
                      "\"" + ">\n");
        result.append("    </barcode>\n");
        result.append("    <!-- Barcode Element Ende -->\n\n");
      }
      else if (t.equals("geom"))
      {
        Color color = ( (DuraGeom) dif.element).color;
        result.append("    <!-- Geom Element -->\n");
        result.append("    <geom width=\"" + width + "\" height=\"" + height +
                      "\" left=\"" + left + "\" right=\"" + right +
                      "\" winkel=\"" + dif.winkel + "\" shapename=\"" +
                      ( (DuraGeom) dif.element).shapename +
                      "\" linesize=\"" + ( (DuraGeom) dif.element).linesize +
                      "\"" + ">\n");
        result.append("       <linecolor red=\"" + color.getRed() +
                      "\" green=\"" +
                      color.getGreen() + "\" blue=\"" + color.getBlue() +
                      "\"></linecolor>\n");
        result.append("    </geom>\n");
        result.append("    <!-- Geom Element Ende -->\n\n");
      }
    }
    result.append("  </format>\n");
    return result.toString();
  }

  /**
   * Loads the background from a URL built from imagepfad. On a malformed URL or any other
   * exception it prints the error and returns false, keeping the previous icon. originalbackimage
   * is the unrotated source that twix always starts from.
   */
  public boolean setImage(String imagepfad)
  {
    try
    {
      backimageicon = new ImageIcon(new URL(imagepfad));
      originalbackimage = backimageicon.getImage();
      return true;
    }
    catch (Exception e)
    {
      System.out.println("Exception in DuraFormat setImage: " + e);
      return false;
    }
  }

  /**
   * GetImage and getImage both return the same icon, which twix updates in place.
   */
  protected ImageIcon GetImage()
  {
    return backimageicon;
  }

  protected String GetName()
  {
    return name;
  }

  protected int GetArtNo()
  {
    return artno;
  }

  protected ImageIcon getImage()
  {
    return backimageicon;
  }

  protected int GetWidth()
  {
    return width;
  }

  protected int GetHeight()
  {
    return height;
  }

  protected GridBagConstraints MakeGbc(int x, int y, int w, int h)
  {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridheight = h;
    gbc.gridwidth = w;
    // Cells keep their preferred size, since fill is NONE.
    gbc.fill = GridBagConstraints.NONE;

    return gbc;
  }

  public void paintForPrint(Graphics g)
  {
    paint(g);
  }

  /**
   * Book.append takes a Printable, so druckformat is printed as the book's single page. The
   * printer's default page format is used if none is set.
   */
  public void makeBook(DuraDruckFormat druckformat)
  {
    if (druckformat.pageFormat == null)
    {
      PrinterJob job = PrinterJob.getPrinterJob();
      druckformat.pageFormat = job.defaultPage();
    }
    book = new Book();
    book.append(druckformat, druckformat.pageFormat);
  }

  /**
   * Prints the book from makeBook after the user confirms the system print dialog. The wait cursor
   * is shown during printing, printing errors are printed, and the cursor is reset afterwards.
   */
  public void _startPrintJob()
  {
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setPageable(book);
    if (job.printDialog())
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try
      {
        job.print();
      }
      catch (PrinterException pex)
      {
        pex.printStackTrace();
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Printing runs on its own thread, so the busy wait on the print dialog does not block the
   * caller.
   */
  public void startPrintJob(Frame owner)
  {
    try
    {
      DuraDruckThread d = new DuraDruckThread(this, owner);
      d.start();
      owner.toFront();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  static class DuraDruckThread
     extends Thread
  {
    private Frame owner;
    private final DuraFormat parent; // zugehoeriges DuraFormat

    public DuraDruckThread(DuraFormat parent, Frame owner)
    {
      this.parent = parent;
      this.owner = owner;
    }

    /**
     * Shows the print dialog and polls it until the user confirms a valid copy count or cancels.
     * It then prints every page in startpage..endpage-1 once per copy, in order. Each page is
     * generated by DuraDruckGenerator, put into a throw-away JFrame, printed from parent.book, and
     * the frame is disposed. Progress is updated and cancellation is checked before each page.
     * Afterwards the owner window is shown again.
     */
    public void run()
    {
      try
      {
        DuraDruckfenster druck = null;
        DuraDruckGenerator druckgen = null;
        JFrame f = null;
        int cops = 1; // Anzahl der Kopien
        JPanel panel = new JPanel();

        try
        {
          druck = new DuraDruckfenster(owner, res.getString("Druckvorgang"),
                                       false, parent.manager, parent.self);

          DuraFormat format = (DuraFormat) parent.manager.myDuraHauptfenster.
             showingpanel.actualFormatList.
             get(0);
          druckgen = new DuraDruckGenerator(parent.manager.myDuraHauptfenster.
                                            showingpanel.actualFormatList);
          druck.show();
          druck.initControls(druckgen.pagecount);
          boolean start = false;
          // wait until the dialog is confirmed with a valid copy count or cancelled
          while (!start && druck.cancel == false)
          {
            if (druck.ok == true)
            {
              try
              {
                cops = Integer.parseInt(druck.copyfield.getText());
                if (cops < 1)
                {
                  // A count below 1 is reported like text that is not a number.
                  throw new NumberFormatException();
                }
                start = true;
              }
              catch (NumberFormatException ex)
              {
                JOptionPane.showMessageDialog(null,
                                              res.getString(
                                                 "geben_sie_eine_gueltige_zahl_an"));
                druck.ok = false;
              }
            }
          }
          if (start)
          {
            druck.progress.setVisible(true);
            int pagecount = cops * (parent.endpage - parent.startpage);
            for (int j = 0; j < cops; j++)
            {
              for (int i = parent.startpage; i < parent.endpage; i++)
              {
                // Cancelling or interrupting skips the remaining pages, but the loops still run
                // through. Thread.interrupted also clears the interrupt flag.
                if (druck != null && druck.cancel == false &&
                    ! (Thread.interrupted()))
                {
                  // Page numbers passed to the generator are 1-based, so i = startpage gives page
                  // startpage+1.
                  druckgen.generateDruckPage(i + 1, "forprint");

                  // pack makes the frame and the generated page displayable and laid out before
                  // they are painted for printing.
                  f = new JFrame();
                  JPanel cp = (JPanel) f.getContentPane();
                  cp.setLayout(null);
                  cp.setBackground(Color.white);
                  panel = new JPanel();
                  panel.setLayout(null);
                  panel.setBackground(Color.white);
                  panel.add(druckgen.actualdruckformat);
                  cp.add(panel, BorderLayout.NORTH);

                  f.pack();

                  PrinterJob job1 = null;
                  DocPrintJob job = null;
                  PrintRequestAttributeSet aset = null;
                  Doc doc = null;

                  // With winosset set, the book is sent as a Pageable document to the print
                  // service at the index chosen in the dialog's combo box. Otherwise a PrinterJob
                  // prints it without another dialog.
                  if (parent.manager.winosset)
                  {
                    DocAttributeSet docset = new HashDocAttributeSet();
                    aset = new HashPrintRequestAttributeSet();
                    PrintService[] service =
                       PrintServiceLookup.lookupPrintServices(null, aset);
                    DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PAGEABLE;

                    doc = new SimpleDoc(parent.book, flavor, docset);

                    job = service[druck.printcombo.getSelectedIndex()].
                       createPrintJob();
                  }
                  else
                  {
                    job1 = PrinterJob.getPrinterJob();

                    job1.setPageable(parent.book);
                    job1.setJobName("PELVATOR Printing");
                    job1.validatePage(druckgen.actualdruckformat.pageFormat);
                  }

                  parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                  try
                  {
                    if (parent.manager.winosset)
                    {
                      job.print(doc, aset);
                    }
                    else
                    {
                      job1.print();
                    }
                    // For 2 copies of pages 0 to 2 (endpage 3), pagecount is 6. Copy 1, page 1
                    // then gives 300/6 + 200/6 = 50 + 33 = 83, and the value is capped at 100.
                    druck.progress.setValue(Math.min(100 * j * (parent.endpage -
                        parent.startpage) / pagecount +
                                                     (100 * (i -
                       parent.startpage + 1) / pagecount), 100));
                    druck.repaint();
                  }
                  catch (Exception pex)
                  {
                    pex.printStackTrace();
                  }
                  // Each page's panel and frame are released before the next page is generated.
                  panel.removeAll();
                  f.removeAll();
                  f.dispose();
                  panel = null;
                  f = null;
                  parent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
              }
            }
          }
          if (druck != null)
          {
            // Sets progress to 100 even if the run was cancelled, removes the last generated page,
            // and waits one second before the dialog is disposed.
            if (start)
            {
              druck.progress.setValue(100);
              if (panel != null)
              {
                panel.removeAll();

                panel = null;
              }
              if (f != null)
              {
                f.removeAll();
                f.dispose();
                f = null;
              }

              if (druckgen.actualdruckformat != null)
              {
                druckgen.removePage();
              }
              druckgen = null;

              DuraFormat.DuraDruckThread.sleep(1000);

            }
            druck.dispose();
            druck = null;
          }
          // A preview owner shows the main window again and returns to its first page with
          // nextPage(0).
          if (owner instanceof PelvaTorPreview)
          {
            parent.manager.myDuraHauptfenster.setVisible(true);
            ((PelvaTorPreview) owner).nextPage(0);
            owner.repaint();
            owner.validate();
          }
          owner.setVisible(true);
          owner.toFront();
        }
        catch (OutOfMemoryError mem)
        {
          JOptionPane.showMessageDialog(null, "OutOfMemory " + mem);
        }
        catch (InterruptedException e)
        {
        }
      }
      finally { }
    }
  }

  /**
   * Rebuilds the shown background from originalbackimage for the given angle and factor, then
   * resizes label, desktop and panel to match and re-applies each inner frame's own angle. A
   * factor of 5 or more ends as a zoom of 5, one of 0.2 or less as 0.2. getWidth(this) gives -1
   * while the image size is not yet known.
   */
  public void twix(int winkel, double scalefactor)
  {
    // The original size is read on every call, so repeated rotations and zooms never compound.
    originalwidth = originalbackimage.getWidth(this);
    originalheight = originalbackimage.getHeight(this);
    int h = originalheight;
    int w = originalwidth;

    // A factor of exactly 1 keeps the original size and skips the clamping. Any other factor is
    // clamped to 0.2..5, and each side is at least 1 pixel.
    if (scalefactor == 1)
    {
      zoom = scalefactor;
    }
    else
    {
      if (scalefactor > 5)
      {
        scalefactor = 5;
      }
      if (scalefactor < .2)
      {
        scalefactor = .2;
      }
      zoom = scalefactor;
      h = (int) Math.round(originalheight * zoom);
      w = (int) Math.round(originalwidth * zoom);
      if (h == 0)
      {
        h = 1;
      }
      if (w == 0)
      {
        w = 1;
      }
    }
    // Only values of 360 or more are reduced. rotate turns 270 into 360, which becomes 0.
    if (winkel >= 360)
    {
      winkel = winkel % 360;
    }
    this.winkel = winkel;
    if (winkel != 0)
    {
      int opt = 0;
      if (winkel != 180)
      {
        // swap width and height and compute the offset for the rotated image
        opt = w;
        w = h;
        h = opt;
        if (originalheight > originalwidth)
        {
          opt = -(originalheight - originalwidth) / 2;
        }
        else
        {
          opt = (originalwidth - originalheight) / 2;
        }
      }
      // The rotated image is drawn into an RGB buffer without an alpha channel.
      BufferedImage buffimg = new BufferedImage(w, h,
         BufferedImage.TYPE_INT_RGB);

      Graphics2D g = buffimg.createGraphics();
      AffineTransform actualtransform = new AffineTransform();
      actualtransform.setToRotation(Math.toRadians(winkel), w / 2, h / 2);
      if (zoom != 1)
      {
        actualtransform.scale(zoom, zoom);
      }
      g.setTransform(actualtransform);

      g.drawImage(originalbackimage, winkel == 180 ? 0 : -opt, opt, this);
      scaledbackimage = (Image) buffimg;
      buffimg.flush();
    }
    else
    {
      if (zoom == 1)
      {
        scaledbackimage = originalbackimage;
      }
      else
      {
        scaledbackimage = originalbackimage.getScaledInstance(w, h,
           Image.SCALE_FAST);
      }
    }
    // The icon shown by the label is updated in place. The label, desktop and panel then take the
    // new size, and each frame re-applies its own angle. manager must be set, because showingpanel
    // is repainted at the end.
    backimageicon.setImage(scaledbackimage);
    backimagelabel.setSize(new Dimension(w, h));
    desktop.setPreferredSize(new Dimension(w, h));
    setSize(new Dimension(w, h));
    desktopwidth = w;
    desktopheight = h;
    if (sortedFrameList != null)
    {
      ListIterator iter = sortedFrameList.listIterator();
      while (iter.hasNext())
      {
        DuraInnerFrame f = (DuraInnerFrame) iter.next();
        f.twix(f.winkel);
      }
    }
    manager.showingpanel.repaint();
  }

  public void rotate()
  {
    twix(winkel + 90, zoom);
  }

  public void scale(double scalefactor)
  {
    twix(winkel, scalefactor);
  }

  /**
   * Creates a matching frame on format, scaled by printres when format is a print copy, and
   * returns it. withcontent then copies each type's content into the new element.
   */
  public DuraInnerFrame copyInnerFrame(DuraFormat format, DuraInnerFrame dif,
                                       boolean withcontent)
  {
    String t = dif.getContentType();
    if (!format.forprint)
    {
      format.addInnerFrame(t, dif.originalxpos, dif.originalypos,
                           dif.originalwidth, dif.originalheight, dif.winkel);
    }
    else
    {
      format.addInnerFrame(t,
                           (int) Math.round(dif.originalxpos * printres),
                           (int) Math.round(dif.originalypos * printres),
                           (int) Math.round(dif.originalwidth * printres),
                           (int) Math.round(dif.originalheight * printres),
                           dif.winkel);
    }
    if (withcontent)
    {
      if (t.equals("text"))
      {
        DuraTextPane clontext = (DuraTextPane) format.actualpanel.element;
        DuraTextPane text = (DuraTextPane) dif.element;
        // When a database window is open, a row is selected and the frame has a name, the text is
        // taken from the field of that name in the selected row. If no field matches, the new pane
        // keeps its default text.
        if (manager.showingpanel.hauptfenster.dbwindow != null &&
            manager.DBrownumber != -1 && dif.name != null && ! (dif.name.equals("")))
        {
          int fieldscount = manager.showingpanel.hauptfenster.dbwindow.model.
             getFieldsCount();
          for (int i = 0; i < fieldscount; i++)
          {
            if (dif.name != null && dif.name.equals(manager.showingpanel.hauptfenster.dbwindow.model.getFieldName(i)))
            {
              clontext.changeText(manager.showingpanel.hauptfenster.dbwindow.model.
                                  getValueFromPrintSet(manager.DBrownumber, i));
            }
          }
        }
        else
        {
          clontext.changeText(text.jtextpane.getText());
        }
        text.copyStyles(clontext);
        if (format.forprint)
        {
          // Print copies scale the font size. A space above of 16 minus the font size is added,
          // scaled as well; for example, font size 10 gives (int)(6*4.1667) = 25.
          clontext.fontsize = (int) Math.round( (double) text.fontsize *
                                               printres);
          int topmargin = Math.max(16 - text.fontsize, 0);
          StyleConstants.setSpaceAbove(clontext.paragraphstyle,
                                       (int) (topmargin * printres));
        }
        clontext.setStyles();
        clontext.twix();
        clontext.initControls();
      }
      if (t.equals("picture"))
      {
        DuraPicLabel clonpic = (DuraPicLabel) format.actualpanel.element;
        // For picture frames the same database rule supplies the image path. Only the non-database
        // path calls initControls.
        if (manager.showingpanel.hauptfenster.dbwindow != null &&
            manager.DBrownumber != -1 && dif.name != null && ! (dif.name.equals("")))
        {
          int fieldscount = manager.showingpanel.hauptfenster.dbwindow.model.
             getFieldsCount();
          for (int i = 0; i < fieldscount; i++)
          {
            if (dif.name != null && dif.name.equals(manager.showingpanel.hauptfenster.dbwindow.model.getFieldName(i)))
            {
              clonpic.loadImage(manager.showingpanel.hauptfenster.dbwindow.model.
                                getValueFromPrintSet(manager.DBrownumber, i));
            }
          }
        }
        else
        {
          clonpic.loadImage(((DuraPicLabel) dif.element).imagepfad);
          clonpic.initControls();
        }
        clonpic.twix();
      }
      if (t.equals("geom"))
      {
        DuraGeom clongeom = (DuraGeom) format.actualpanel.element;
        DuraGeom geom = (DuraGeom) dif.element;
        clongeom.color = geom.color;
        // Line width is enlarged by printres only for print copies.
        if (! (format.forprint))
        {
          clongeom.linesize = geom.linesize;
        }
        else
        {
          clongeom.linesize = Math.round(geom.linesize * printres);
        }
        clongeom.shapename = geom.shapename;
        clongeom.initControls();
        clongeom.twix();
      }
      if (t.equals("gradient"))
      {
        DuraFarbverlauf clongrad = (DuraFarbverlauf) format.actualpanel.element;
        DuraFarbverlauf grad = (DuraFarbverlauf) dif.element;
        clongrad.firstcolor = grad.firstcolor;
        clongrad.secondcolor = grad.secondcolor;
        clongrad.twix();
        // The colour controls are updated only if the gradient has created them.
        if (clongrad.control != null)
        {
          clongrad.control.color1.actualcolor = grad.firstcolor;
          clongrad.control.color2.actualcolor = grad.secondcolor;
        }
      }
      if (t.equals("barcode"))
      {
        DuraBarcode clonbc = (DuraBarcode) format.actualpanel.element;
        DuraBarcode bc = (DuraBarcode) dif.element;
        clonbc.bartype = bc.bartype;
        // If the barcode cannot be built, the error is ignored and the clone keeps its default
        // barcode and text.
        try
        {
          clonbc.makeBarcode(bc.bc.code, format.forprint);
          clonbc.bctext = clonbc.bc.code;
        }
        catch (Exception e)
        {
        }
        clonbc.twix();
        clonbc.initControls();
      }

    }
    return format.actualpanel;
  }

  /**
   * Despite its name, this sets actPicIdx: the colour variant for the current print cell. tmpIdx
   * is the 1-based cell number shifted by firsttoprint, wrapped past the last cell. Cells in the
   * first colourcolcount rows cycle through five variants, and every later cell gets -1. For
   * example, 4 columns, 3 rows and colourcolcount 2, with actualIdx 3 and firsttoprint 11, give
   * tmpIdx 13, which wraps to 1, so actPicIdx is 0. With actualIdx 13 and firsttoprint 12, tmpIdx
   * 24 wraps to 0 and gives -1.
   */
  public void berechnePicIdxView()
  {
    int tmpIdx = actualIdx + firsttoprint - 1;
    // Only indices past the last cell wrap, so the last cell keeps its own index.
    if (tmpIdx > inode.spaltenanzahl * inode.reihenanzahl)
    {
      tmpIdx %= (inode.spaltenanzahl * inode.reihenanzahl);
    }
    if (tmpIdx <= inode.spaltenanzahl * inode.colourcolcount)
    { // farbige Zellen
      // The branch for tmpIdx of 5 or less gives the same result as the modulo, so cell 7 gets 6 %
      // 5 = 1.
      if (tmpIdx > 5)
      {
        actPicIdx = (tmpIdx - 1) % 5;
      }
      else
      {
        actPicIdx = tmpIdx - 1;
      }
    }
    else
    {
      actPicIdx = -1; // Zeile weisse Zellen
    }
  }
}
