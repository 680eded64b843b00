/*
 * Renders a styled text block as the icon of a JLabel. The text and its attributes live in an
 * offscreen JTextPane whose style comes from the public font, colour and alignment fields applied
 * by setStyles. twix paints that pane into an image, rotates and zooms it to the frame's angle and
 * the format's zoom, and sets it as the icon. When a manager is given, a DuraTextControls panel
 * holds the editable text, and changeText and setStyles use it instead of the pane. toXML writes
 * the pane's text as line elements.
 */
package pelvator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
Klasse mit Zeichenfunktionen für Text, erzeugt 
ein Innenelement mit Text. Benutzt hierzu das Panel 
DuraTextControls.

*/

public class DuraTextPane extends JLabel implements DuraElement, Cloneable, Serializable
{
  private static final boolean DEBUG = false;
  static ResourceBundle res = DuraResourceBundle.getBundle();
  DuraFormat format;
  DuraManager man;
  JTextPane jtextpane;
  private ImageIcon imageicon;
  private DuraInnerFrame innerframe;
  public int leftmargin = 0;
  public int rightmargin = 0;
  public int fontsize = 12;
  /**
   * The default font name is read from the resource bundle under the key "Arial".
   */
  public String fontname = res.getString("Arial");
  public int bold = 0;
  public int italic = 0;
  /**
   * Holds a StyleConstants alignment value; the default 0 is ALIGN_LEFT.
   */
  public int paragraphalignment = 0;
  public boolean underline = false;
  public Color fontcolor = Color.black;
  public DefaultStyledDocument doc;
  public DuraTextControls control;
  /**
   * Both styles come from this private context: style carries the character attributes and
   * paragraphstyle carries only the alignment.
   */
  public StyleContext sc = new StyleContext();
  public Style style = sc.addStyle(null, null);
  public Style paragraphstyle = sc.addStyle(null, null);
  public boolean dbconnected = false;

  public DuraTextPane(DuraFormat format, DuraManager man)
  {
    super();
    this.format = format;
    this.man = man;
    BorderLayout borderLayout1 = new BorderLayout();
    this.setLayout(borderLayout1);
    setHorizontalAlignment(JLabel.CENTER);
    setVerticalAlignment(JLabel.CENTER);
    setOpaque(false);
    jtextpane = new JTextPane();
    jtextpane.setOpaque(false);
    jtextpane.setEditable(false);
    // Without a manager there is no control panel, so changeText writes straight into the pane and
    // showControls and removeControls do nothing.
    if (man != null)
    {
      control = new DuraTextControls(this);
    }
    // The cast holds because a JTextPane's default document is a DefaultStyledDocument.
    doc = (DefaultStyledDocument)this.jtextpane.getDocument();
    setOriginalInsets();
    // setStyles reads the control's document when a control exists, so the control must be built
    // first.
    setStyles();
    initControls();
    showControls();
    changeText("");
  }

  public void setOriginalInsets()
  {
    jtextpane.setMargin(new Insets(0, leftmargin, 0, rightmargin));
  }

  /**
   * With controls, the text goes into control.text1; setStyles copies it from there into the
   * pane's own document.
   */
  public void changeText(String text)
  {
    if (control == null)
    {
      jtextpane.setText(text);
    }
    else
    {
      control.text1.setText(text);
    }
  }

  /**
   * Copies only the style fields, not margins or text; dest must call setStyles for them to take
   * effect.
   */
  public void copyStyles(DuraTextPane dest)
  {
    dest.fontsize = this.fontsize;
    dest.fontname = this.fontname;
    dest.bold = this.bold;
    dest.italic = this.italic;
    dest.paragraphalignment = this.paragraphalignment;
    dest.underline = this.underline;
    dest.fontcolor = this.fontcolor;
  }

  /**
   * bold and italic hold the Font style flags, so initControls can OR them into one font style.
   */
  public void setStyles()
  {
    if (italic == Font.ITALIC)
    {
      StyleConstants.setItalic(style, true);
    }
    if (bold == Font.BOLD)
    {
      StyleConstants.setBold(style, true);
    }
    StyleConstants.setFontFamily(style, fontname);
    StyleConstants.setFontSize(style, fontsize);
    StyleConstants.setForeground(style, fontcolor);
    StyleConstants.setUnderline(style, this.underline);
    StyleConstants.setAlignment(paragraphstyle, this.paragraphalignment);
    int l = jtextpane.getText().length();
    try
    {
      DefaultStyledDocument mydocument;
      if (control == null)
      {
        mydocument = doc;
      }
      else
      {
        mydocument = (DefaultStyledDocument)control.text1.getStyledDocument();
      }
      // When control is null, mydocument is doc itself, so the text must be read before doc is
      // cleared on the next line.
      String str = mydocument.getText(0, mydocument.getLength());
      doc.remove(0, doc.getLength());
      // Reinserting the whole string with one style gives all of the text the same character
      // attributes.
      doc.insertString(0, str, style);
    }
    catch (BadLocationException ex)
    { ex.printStackTrace(); }
    // The final true replaces any earlier paragraph attributes rather than merging with them.
    doc.setParagraphAttributes(0, l, paragraphstyle, true);
  }

  public void initControls()
  {
    if (control != null)
    {
      control.listen = false;
      control.selectFont(this.fontname);
      control.selectFontSize(this.fontsize);
      // ORing the flags gives one Font style, e.g. Font.BOLD (1) | Font.ITALIC (2) = 3, bold and
      // italic.
      control.selectFontStyle(bold | italic);
      if (underline)
      {
        control.buttonunderline.setSelected(true);
      }
      // Anything but center and right shows as left.
      if (this.paragraphalignment == StyleConstants.ALIGN_CENTER)
      {
        control.buttoncenter.setSelected(true);
      }
      else if (this.paragraphalignment == StyleConstants.ALIGN_RIGHT)
      {
        control.buttonright.setSelected(true);
      }
      else
      {
        control.buttonleft.setSelected(true);
      }
      control.listen = true;
    }
  }

  public void showControls()
  {
    if (man != null)
    {
      // Clears the working panel, puts the navigation panel on top and this element's controls in
      // the centre, and marks this pane as the format's active control.
      format.manager.workingpanel.removeAll();
      format.manager.workingpanel.add(format.manager.myDuraHauptfenster.naviPanel, BorderLayout.NORTH);
      format.manager.workingpanel.add(control, BorderLayout.CENTER);
      format.actualControl = this;
      format.manager.workingpanel.validate();
      this.requestFocus();
    }
  }

  public void removeControls()
  {
    if (man != null)
    {
      format.manager.workingpanel.remove(control);
      format.manager.workingpanel.validate();
    }
  }

  public void twix()
  {
    AffineTransform actualtransform;
    BufferedImage bi;
    Graphics2D g2d;
    int winkel;
    int width;
    int height;
    int screenwidth;
    int screenheight;
    int xcoordinate;
    int ycoordinate;
    int opt;
    // Nothing can be drawn until setInnerFrame has supplied a frame.
    if (innerframe == null)
    {
      return;
    }

    width = innerframe.originalwidth;
    height = innerframe.originalheight;
    jtextpane.setSize(new Dimension(width, height));

    BufferedImage buffimg;
    bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    g2d = bi.createGraphics();
    // The pane is not opaque, so painting it into an ARGB image keeps the background transparent.
    jtextpane.paint(g2d);
    g2d.dispose();

    actualtransform = new AffineTransform();
    // The format and frame angles add up, e.g. 300 + 120 = 420, reduced to 60.
    winkel = format.winkel + innerframe.winkel;
    if (winkel >= 360)
    {
      winkel %= 360;
    }
    screenwidth = width;
    screenheight = height;
    if (format.zoom != 1)
    {
      // The zoom scales the output size, e.g. 200x50 at zoom 1.5 becomes 300x75.
      screenwidth = (int)Math.round(width * format.zoom);
      screenheight = (int)Math.round(height * format.zoom);
    }

    actualtransform.setToIdentity();

    if (winkel != 0)
    {
      // The integer division happens before the cast, so a width of 301 gives a centre of 150.0.
      double x = (double)(screenwidth / 2);
      double y = (double)(screenheight / 2);
      actualtransform.rotate(Math.toRadians(winkel), x, y);
    }
    if (format.zoom != 1) 
      actualtransform.scale(format.zoom, format.zoom);
    xcoordinate = 0;
    ycoordinate = 0;
    // At 90 or 270 degrees the output width and height swap. The offset (width - height) / 2 moves
    // the drawing into the swapped canvas; for 200x50 it is 75, drawn at (75,75) for 90 and
    // (-75,-75) for 270.
    if ((winkel == 90) || (winkel == 270))
    {
      opt = screenwidth;
      screenwidth = screenheight;
      screenheight = opt;
      opt = (width - height) / 2;
      if (winkel == 90)
      {
        xcoordinate = opt;
        ycoordinate = opt;
      }
      else
      {
        xcoordinate = -opt;
        ycoordinate = -opt;
      }
    }
    buffimg = new BufferedImage(screenwidth, screenheight, BufferedImage.TYPE_INT_ARGB);
    g2d = buffimg.createGraphics();
    g2d.setTransform(actualtransform);
    g2d.drawImage(bi, xcoordinate, ycoordinate, this);
    g2d.dispose();
    imageicon = new ImageIcon(buffimg);
    this.setIcon(imageicon);
    buffimg.flush();
    buffimg = null;
    bi.flush();
    bi = null;
    // The label takes the size of the rotated, zoomed image.
    setSize(new Dimension(screenwidth, screenheight));
  }

  public void setInnerFrame(DuraInnerFrame frame)
  {
    innerframe = frame;
    if (control != null)
    {
      control.setInnerFrame(frame);
    }
  }

  public String toXML()
  {
    String text = "";
    String prepare = "";
    String clean = "";
    String linestart = "<line>";
    String lineend = "</line>";

    clean = XMLEncoder.encode(jtextpane.getText());
    // Each platform line separator becomes a line break between elements, so "a" + separator + "b"
    // is written as <line>a</line><line>b</line>.
    prepare = replace(clean, System.getProperty("line.separator"), lineend + linestart);
    StringBuffer sb = new StringBuffer("");
    sb.append(linestart);
    sb.append(prepare);
    sb.append(lineend);
    text += sb.toString();

    return text;
  }

  /**
   * Replaces every non-overlapping occurrence from left to right, e.g. replace("aXbX", "X", "-")
   * gives "a-b-".
   */
  public static String replace(String in, String oldstring, String newstring)
  {
    StringBuffer sb = new StringBuffer();
    int i = 0;
    int j = 0;
    int len = oldstring.length();
    while (j > -1)
    {
      j = in.indexOf(oldstring, i);
      if (j > -1)
      {
        sb.append(in.substring(i, j));
        sb.append(newstring);
        // Searching resumes after the matched text, so replacements are never rescanned.
        i = j + len;
      }
    }
    sb.append(in.substring(i, in.length()));
    return sb.toString();
  }

  public void setMargin(Insets m)
  {
    jtextpane.setMargin(m);
  }

  public Insets getMargin()
  {
    return jtextpane.getMargin();
  }

  /**
   * Only the inner text pane's editability changes; the label itself is untouched.
   */
  void setEditable(boolean b)
  {
    jtextpane.setEditable(b);
  }


  /**
   * Returns the public dbconnected field, false unless set from outside.
   */
  public boolean dbConnected()
  {
    return dbconnected;
  }

}
