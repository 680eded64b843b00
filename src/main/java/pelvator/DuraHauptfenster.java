/*
 * Builds the main window and dispatches its actions: jbInit creates the display panel, the
 * DuraManager and the menu bar, then fills the toolbar, navigation panel and status bar, giving
 * every toolbar button a listener that receives this window. Toolbar actions that match menu
 * entries go through menuCommand to the menu's own action listener. Element actions work on
 * showingpanel.actualformat and its active frame actualpanel, return early while the ones they
 * need are null, and mark the document as modified. Page navigation edits the current page list
 * actualFormatList, whose first format keeps the page count and the shown page number.
 */
package pelvator;

import britelor.DuraDBWindow;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Das Hauptfenster des Programms: Menue, Werkzeugleiste, Navigationspanel,
 * Statuszeile und die Anzeige des Dokuments. Enthaelt den Programmstart.
 */
public class DuraHauptfenster extends JFrame implements AWTEventListener {
  static ResourceBundle res = DuraResourceBundle.getBundle();
  public static String appname = "PelvaTor";

  /**
   * Created in jbInit with showingpanel and workingpanel and handed on to the menu bar, so menu
   * and toolbar act on the same manager.
   */
  public DuraManager man;
  /**
   * Its actualformat is the page on screen; nearly every handler below returns at once while it is
   * null.
   */
  public DuraAnzeigepanel showingpanel;
  /**
   * Null until openDBwindow runs; each later call replaces it with a new window.
   */
  public DuraDBWindow dbwindow;
  DuraHauptmenue menubar;
  public Font labelFont;

  // Panels
  JPanel contentpane;
  JPanel workingpanel = new JPanel(new BorderLayout());
  JPanel undershowingpane = new JPanel(new BorderLayout());
  JLabel backpicture = new JLabel(new ImageIcon("gifs/internal/grafik_mitte.jpg"));
  JToolBar toolbar = new JToolBar();

  // Navigationspanel
  JPanel naviPanel = new JPanel(new GridLayout(0, 1));
  /**
   * Holds the 1-based number of the shown page; Enter jumps to the typed page.
   */
  JTextField naviToInput = new JTextField("1", 3);
  JLabel naviInfo = new JLabel("/1");
  JRadioButton copyAll = new JRadioButton();
  JRadioButton copyFrames = new JRadioButton();
  JRadioButton copyEmpty = new JRadioButton();
  JTextField anzahlZuKopieren = new JTextField(3);
  JButton copybutton = new JButton();
  /**
   * Selects deleting the shown page; deleteNo selects the range in deleteFrom and deleteTo.
   */
  JRadioButton deleteAct = new JRadioButton();
  JRadioButton deleteNo = new JRadioButton();
  JTextField deleteFrom = new JTextField(3);
  JTextField deleteTo = new JTextField(3);
  JButton navidelbutton = new JButton();
  /**
   * Set by the three copy radio buttons and passed to copyForShowing as (copyType != 2, copyType
   * == 0), so 0 gives (true, true), 1 gives (true, false) and 2 gives (false, false).
   */
  int copyType = 0; // 0 mit Inhalt, 1 nur Rahmen, 2 leer

  // Statuszeile
  JPanel statusbar = new JPanel(null);
  /**
   * The status bar has a null layout, so these labels show only where their bounds are set
   * explicitly; the panel will not place them.
   */
  JLabel statusbartext = new JLabel();
  JLabel coordinfo = new JLabel();
  JLabel zoominfo = new JLabel();

  // Entf-Taste loescht nur, solange kein Eingabefeld den Fokus hat
  boolean entf_flag = true;
  // Mausereignisse der InnerFrames werden nur verarbeitet, wenn listen gesetzt ist
  boolean listen = true;
  boolean bordersvisible = true;
  int coord_x = 0;
  int coord_y = 0;

  // Werkzeugleiste
  JButton newdocbutton, loadbutton, savebutton, previewbutton, printbutton, firstprintbutton,
      printjustbutton, turnformatbutton, zoominbutton, zoomoutbutton, zoomoriginalbutton,
      addtextbutton, addpicbutton, addgradientbutton, addbarcodebutton, addgeombutton,
      delelementbutton, copyelementbutton, turnelementbutton, borderbutton, mirrorbutton,
      maximizebutton, dbaddbutton, dbopenbutton, helpbutton, infobutton;

  /**
   * An exception from jbInit is only printed; the constructor still returns, with the window built
   * as far as jbInit got.
   */
  public DuraHauptfenster() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static boolean LinuxOS() {
    String os = System.getProperty("os.name");
    return os != null && os.startsWith("Linux");
  }

  // Windows 95, 98 und ME
  public static boolean WIN98OS() {
    String os = System.getProperty("os.name");
    return os != null && os.startsWith("Windows 9");
  }

  /**
   * The order of steps matters: showingpanel must exist before DuraManager gets it, and man before
   * the menu bar, since each constructor takes the object built before it.
   */
  private void jbInit() throws Exception {
    // The font family name itself comes from the bundle, under the key Helvetica on Linux and
    // Arial elsewhere; size 11.
    labelFont = LinuxOS() ? new Font(res.getString("Helvetica"), Font.PLAIN, 11)
                          : new Font(res.getString("Arial"), Font.PLAIN, 11);
    setTitle(appname);
    setIconImage(Toolkit.getDefaultToolkit().createImage("gifs/internal/durable.gif"));
    contentpane = (JPanel) getContentPane();
    contentpane.setLayout(new BorderLayout());

    showingpanel = new DuraAnzeigepanel(this);
    man = new DuraManager(showingpanel, workingpanel, this);
    menubar = new DuraHauptmenue(man, contentpane);
    setJMenuBar(menubar);
    // das Register-Item wird nach der Registrierung gegen die Support-Adressen getauscht
    menubar.q.add(man.registered ? menubar.supportitem : menubar.registeritem);

    // Werkzeugleiste, ein Button je Listener
    newdocbutton = toolButton("neu", "newdocbutton", new NewDocButtonListener(this));
    // Each toolButton call appends to the toolbar, so the order of these calls is the order on
    // screen; the second argument names the button and its tooltip key.
    loadbutton = toolButton("oeffnen", "loadbutton", new LoadButtonListener(this));
    savebutton = toolButton("speichern", "savebutton", new SaveButtonListener(this));
    toolbar.addSeparator();
    previewbutton = toolButton("vorschau", "previewbutton", new PreviewButtonListener(this));
    printbutton = toolButton("drucker", "printbutton", new PrintButtonListener(this));
    firstprintbutton = toolButton("druckpos", "firstprintbutton", new FirstPrintButtonListener(this));
    printjustbutton = toolButton("justieren", "printjustbutton", new PrintJustButtonListener(this));
    toolbar.addSeparator();
    turnformatbutton = toolButton("format_drehen", "turnformatbutton", new TurnFormatButtonListener(this));
    zoominbutton = toolButton("zoom_plus", "zoominbutton", new ZoomInButtonListener(this));
    zoomoutbutton = toolButton("zoom_minus", "zoomoutbutton", new ZoomOutButtonListener(this));
    zoomoriginalbutton = toolButton("zoom_original", "zoomoriginalbutton", new ZoomOriginalButtonListener(this));
    toolbar.addSeparator();
    addtextbutton = toolButton("text", "addtextbutton", new AddTextButtonListener(this));
    addpicbutton = toolButton("bild", "addpicbutton", new AddPicButtonListener(this));
    addgradientbutton = toolButton("verlauf", "addgradientbutton", new AddGradientButtonListener(this));
    addbarcodebutton = toolButton("barcode", "addbarcodebutton", new AddBarcodeButtonListener(this));
    addgeombutton = toolButton("geom", "addgeombutton", new AddGeomButtonListener(this));
    toolbar.addSeparator();
    delelementbutton = toolButton("loeschen", "delelementbutton", new DelElementButtonListener(this));
    copyelementbutton = toolButton("kopieren", "copyelementbutton", new CopyElementButtonListener(this));
    turnelementbutton = toolButton("drehen", "turnelementbutton", new TurnElementButtonListener(this));
    toolButton("vorne", "zorder0", new ZOrderButtonListener0(this));
    toolButton("hinten", "zorder1", new ZOrderButtonListener1(this));
    toolButton("eins_vor", "zorder2", new ZOrderButtonListener2(this));
    toolButton("eins_zurueck", "zorder3", new ZOrderButtonListener3(this));
    toolbar.addSeparator();
    toolButton("links", "align0", new AlignButtonListener0(this));
    toolButton("rechts", "align1", new AlignButtonListener1(this));
    toolButton("oben", "align2", new AlignButtonListener2(this));
    toolButton("unten", "align3", new AlignButtonListener3(this));
    toolButton("breite", "alignsize0", new AlignSizeButtonListener0(this));
    toolButton("hoehe", "alignsize1", new AlignSizeButtonListener1(this));
    mirrorbutton = toolButton("spiegeln", "mirrorbutton", new MirrorButtonListener(this));
    borderbutton = toolButton("einblenden", "borderbutton", new BorderButtonListener(this));
    maximizebutton = toolButton("maximieren", "maximizebutton", new MaximizeButtonListener(this));
    toolbar.addSeparator();
    dbaddbutton = toolButton("db_neu", "dbaddbutton", new DbAddButtonListener(this));
    dbopenbutton = toolButton("db_oeffnen", "dbopenbutton", new DbOpenButtonListener(this));
    toolbar.addSeparator();
    helpbutton = toolButton("hilfe", "helpbutton", new HelpButtonListener(this));
    infobutton = toolButton("info", "infobutton", new InfoButtonListener(this));
    toolbar.setFloatable(false);
    contentpane.add(toolbar, BorderLayout.NORTH);

    // Navigationspanel: Seite anspringen, Seiten kopieren und loeschen
    naviToInput.addActionListener(new NaviToInputListener(this));
    naviToInput.addFocusListener(new EntfFocusAdapter(this));
    anzahlZuKopieren.addActionListener(new AnzahlZuKopierenListener(this));
    anzahlZuKopieren.addFocusListener(new EntfFocusAltAdapter(this));
    copybutton.addActionListener(new AnzahlZuKopierenAltListener(this));
    deleteFrom.addFocusListener(new DeleteNoFocusAdapter(this));
    deleteTo.addFocusListener(new DeleteNoAltFocusAdapter(this));
    navidelbutton.addActionListener(new NaviDelListener(this));
    // The radio buttons only record the copy mode in copyType; copies are made by
    // anzahlZuKopieren_actionPerformed.
    copyAll.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { copyType = 0; }
    });
    copyFrames.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { copyType = 1; }
    });
    copyEmpty.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { copyType = 2; }
    });
    ButtonGroup copygroup = new ButtonGroup();
    copygroup.add(copyAll);
    copygroup.add(copyFrames);
    copygroup.add(copyEmpty);
    // setSelected fires no action event, so copyType starts at 0 through its own initializer to
    // match this selection.
    copyAll.setSelected(true);
    ButtonGroup deletegroup = new ButtonGroup();
    deletegroup.add(deleteAct);
    deletegroup.add(deleteNo);
    deleteAct.setSelected(true);
    copyAll.setText(res.getString("copyAll_Text"));
    copyFrames.setText(res.getString("copyFrames_Text"));
    copyEmpty.setText(res.getString("copyEmpty_Text"));
    copybutton.setText(res.getString("okButton"));
    deleteAct.setText(res.getString("deleteAct_Text"));
    deleteNo.setText(res.getString("deleteNo_Text"));
    navidelbutton.setText(res.getString("okButton"));
    naviPanel.add(naviRow(new Component[] {new JLabel(res.getString("Seite")), naviToInput, naviInfo}));
    naviPanel.add(naviRow(new Component[] {new JLabel(res.getString("navi_kopieren"))}));
    naviPanel.add(naviRow(new Component[] {copyAll, copyFrames, copyEmpty}));
    naviPanel.add(naviRow(new Component[] {new JLabel(res.getString("navi_anzahl")), anzahlZuKopieren, copybutton}));
    naviPanel.add(naviRow(new Component[] {new JLabel(res.getString("navi_loeschen"))}));
    naviPanel.add(naviRow(new Component[] {deleteAct}));
    naviPanel.add(naviRow(new Component[] {deleteNo, deleteFrom, new JLabel(res.getString("bis")), deleteTo, navidelbutton}));
    naviPanel.setBackground(Color.white);

    // Statuszeile
    statusbar.setPreferredSize(new Dimension(800, 20));
    statusbar.add(statusbartext);
    statusbar.add(coordinfo);
    statusbar.add(zoominfo);
    statusbartext.setFont(labelFont);
    coordinfo.setFont(labelFont);
    zoominfo.setFont(labelFont);
    statusbar.addComponentListener(new ResizeAdapter(this));
    contentpane.add(statusbar, BorderLayout.SOUTH);

    // Startbild, bis ein Dokument angezeigt wird
    undershowingpane.setBackground(Color.white);
    undershowingpane.add(backpicture, BorderLayout.CENTER);
    contentpane.add(undershowingpane, BorderLayout.CENTER);

    addWindowListener(new PreviewWindowListener(this));
    // Schliessen wie Datei > Beenden
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // Because closing is set to do nothing, the window stays open unless the "beenden" command
    // closes it, so that command alone decides how the program ends.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        menuCommand("beenden");
      }
    });
    // The listener gets key events from every window of the application; eventDispatched drops
    // those not coming from this frame.
    Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.KEY_EVENT_MASK);
    // so breit, dass die ganze Werkzeugleiste zu sehen ist; addNotify kennt den Fensterrahmen
    addNotify();
    // Width is at least 1024 pixels, more if the toolbar needs it, e.g. a preferred width of 1100
    // gives 1100; the height is fixed at 740.
    setSize(Math.max(1024, getPreferredSize().width), 740);
    setLocationRelativeTo(null);
  }

  /**
   * Loads the icon from gifs/internal and the pressed icon of the same name from
   * gifs/internal/activated; the tooltip key is name + "_ToolTipText", e.g.
   * "savebutton_ToolTipText".
   */
  private JButton toolButton(String icon, String name, ActionListener listener) {
    JButton button = new JButton(new ImageIcon("gifs/internal/" + icon + ".gif"));
    button.setPressedIcon(new ImageIcon("gifs/internal/activated/" + icon + ".gif"));
    button.setToolTipText(res.getString(name + "_ToolTipText"));
    button.setMargin(new Insets(1, 1, 1, 1));
    button.setName(name);
    button.addActionListener(listener);
    toolbar.add(button);
    return button;
  }

  /**
   * Uses labelFont, so it must not run before jbInit sets the font; rows are left-aligned with 4
   * pixels between components and no vertical gap.
   */
  private JPanel naviRow(Component[] components) {
    JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    row.setOpaque(false);
    for (int i = 0; i < components.length; i++) {
      components[i].setFont(labelFont);
      row.add(components[i]);
    }
    return row;
  }

  // fuehrt einen Befehl des Menues aus, wie ein Klick auf das Menue-Item
  void menuCommand(String command) {
    // A new item carries the command as event source and action command, and a new
    // MenuItemActionListener is built on each call through the menubar instance, so the toolbar
    // needs no copy of the menu code.
    JMenuItem item = new JMenuItem();
    item.setActionCommand(command);
    menubar.new MenuItemActionListener(contentpane, man).actionPerformed(
        new ActionEvent(item, ActionEvent.ACTION_PERFORMED, command));
  }

  // Strg merkt sich das Format fuer die Mehrfachauswahl, Entf loescht das aktive Element
  public void eventDispatched(AWTEvent e) {
    // Only key events reach this method, as the listener was registered with KEY_EVENT_MASK alone,
    // so the cast holds.
    KeyEvent ke = (KeyEvent) e;
    if (!(ke.getSource() instanceof Component)) return;
    Component source = (Component) ke.getSource();
    // Keys typed in other windows are skipped; only this frame and components inside it count.
    if (source != this && SwingUtilities.getWindowAncestor(source) != this) return;
    DuraFormat format = showingpanel.actualformat;
    if (format == null) return;
    if (ke.getKeyCode() == KeyEvent.VK_CONTROL) {
      if (ke.getID() == KeyEvent.KEY_PRESSED) format.ctrlKeyPressed = true;
      else if (ke.getID() == KeyEvent.KEY_RELEASED) format.ctrlKeyPressed = false;
    }
    else if (ke.getKeyCode() == KeyEvent.VK_DELETE && ke.getID() == KeyEvent.KEY_PRESSED && entf_flag) {
      // Only the key press acts, and only while entf_flag is set; the handler is given null, as it
      // does not read its event.
      delelementbutton_actionPerformed(null);
    }
  }

  /**
   * The toolbar handlers down to dbopenbutton_actionPerformed only forward a menu command string,
   * so toolbar and menu share one implementation.
   */
  void newdocbutton_actionPerformed(ActionEvent e) {
    menuCommand("neuesDokument");
  }

  void loadbutton_actionPerformed(ActionEvent e) {
    menuCommand("oeffnen");
  }

  void savebutton_actionPerformed(ActionEvent e) {
    menuCommand("speichern");
  }

  void previewbutton_actionPerformed(ActionEvent e) {
    menuCommand("seitenansicht");
  }

  void printbutton_actionPerformed(ActionEvent e) {
    menuCommand("drucken");
  }

  void printjustbutton_actionPerformed(ActionEvent e) {
    menuCommand("druckerJustieren");
  }

  void helpbutton_actionPerformed(ActionEvent e) {
    menuCommand("help");
  }

  void infobutton_actionPerformed(ActionEvent e) {
    menuCommand("info");
  }

  void dbaddbutton_actionPerformed(ActionEvent e) {
    menuCommand("datenbankAnlegen");
  }

  void dbopenbutton_actionPerformed(ActionEvent e) {
    menuCommand("datenbankBearbeiten");
  }

  // Druckposition auf dem Bogen, nur bei angezeigtem Format
  void firstprintbutton_actionPerformed(ActionEvent e) {
    if (showingpanel.actualformat == null) return;
    DuraDruckPosDialog dialog = new DuraDruckPosDialog(this, res.getString("Druckposition_waehlen_"), true, man);
    dialog.show();
  }

  // das Datenbankfenster gehoert zu diesem Fenster und beendet beim Schliessen nicht das Programm
  public void openDBwindow() {
    // A new database window is created on each call; dbwindow keeps only the latest.
    dbwindow = new DuraDBWindow();
    dbwindow.standalone = false;
    dbwindow.setDruckVorlage(showingpanel);
    dbwindow.setSize(640, 480);
    dbwindow.setLocationRelativeTo(this);
    dbwindow.setVisible(true);
  }

  void turnformatbutton_actionPerformed(ActionEvent e) {
    if (showingpanel.actualformat == null) return;
    showingpanel.actualformat.rotate();
    showZoom();
  }

  void zoominbutton_actionPerformed(ActionEvent e) {
    if (showingpanel.actualformat == null) return;
    // Each step multiplies the zoom by 1.25 or divides by it, e.g. 1.0 to 1.25 to 1.5625, shown as
    // 125% and 156%; zooming out from 1.0 gives 0.8, shown as 80%.
    showingpanel.actualformat.scale(showingpanel.actualformat.zoom * 1.25);
    showZoom();
  }

  void zoomoutbutton_actionPerformed(ActionEvent e) {
    if (showingpanel.actualformat == null) return;
    showingpanel.actualformat.scale(showingpanel.actualformat.zoom / 1.25);
    showZoom();
  }

  void zoomoriginalbutton_actionPerformed(ActionEvent e) {
    if (showingpanel.actualformat == null) return;
    showingpanel.actualformat.scale(1.0);
    showZoom();
  }

  // Zoomanzeige in der Statuszeile, rot wenn nicht 100%
  void showZoom() {
    // Reads actualformat without a null check; every caller in this class checks it first,
    // directly or, for showPages, through its own callers.
    double zoom = showingpanel.actualformat.zoom;
    // Any zoom other than exactly 1 turns the text red; otherwise it takes coordinfo's colour so
    // it matches the other status labels.
    zoominfo.setForeground(zoom != 1 ? Color.red : coordinfo.getForeground());
    zoominfo.setText(res.getString("zoominfo_Text") + String.valueOf(Math.round(100 * zoom)) + "%");
    validate();
    repaint();
  }

  void addtextbutton_actionPerformed(ActionEvent e) {
    addElement("text");
  }

  void addpicbutton_actionPerformed(ActionEvent e) {
    addElement("picture");
  }

  void addgradientbutton_actionPerformed(ActionEvent e) {
    addElement("gradient");
  }

  void addbarcodebutton_actionPerformed(ActionEvent e) {
    addElement("barcode");
  }

  void addgeombutton_actionPerformed(ActionEvent e) {
    addElement("geom");
  }

  /**
   * Only actualformat is checked, since a new frame needs no active one; contenttype is one of the
   * five kinds passed by the handlers above.
   */
  private void addElement(String contenttype) {
    if (showingpanel.actualformat == null) return;
    showingpanel.actualformat.addInnerFrame(contenttype);
    showingpanel.doc.documentModified(true);
    validate();
    repaint();
  }

  void delelementbutton_actionPerformed(ActionEvent e) {
    DuraFormat format = showingpanel.actualformat;
    if (format == null || format.actualpanel == null) return;
    // After removal actualpanel is read again: when the format still has an active frame it is
    // activated, otherwise removeControls is called.
    format.removeInnerFrame(format.actualpanel);
    if (format.actualpanel != null) format.actualpanel.setActive();
    else format.removeControls();
    showingpanel.doc.documentModified(true);
    validate();
    repaint();
  }

  void copyelementbutton_actionPerformed(ActionEvent e) {
    DuraFormat format = showingpanel.actualformat;
    if (format == null || format.actualpanel == null) return;
    format.copyInnerFrame(format, format.actualpanel, true);
    showingpanel.doc.documentModified(true);
    validate();
    repaint();
  }

  void turnelementbutton_actionPerformed(ActionEvent e) {
    DuraFormat format = showingpanel.actualformat;
    if (format == null || format.actualpanel == null) return;
    format.actualpanel.rotate();
    showingpanel.doc.documentModified(true);
    repaint();
  }

  // 0 ganz nach vorn, 1 ganz nach hinten, 2 eins nach vorn, 3 eins nach hinten
  void zorder_actionPerformed(ActionEvent e, int order) {
    DuraFormat format = showingpanel.actualformat;
    if (format == null || format.actualpanel == null) return;
    // Any order other than 0, 1 or 2 acts as 3, one step back.
    if (order == 0) format.actualpanel.toFront(true);
    else if (order == 1) format.actualpanel.toBack();
    else if (order == 2) format.actualpanel.oneToFront();
    else format.actualpanel.oneToBack();
    showingpanel.doc.documentModified(true);
    repaint();
  }

  // 0 links, 1 rechts, 2 oben, 3 unten: die mit Strg gewaehlten Elemente nehmen die Kante des aktiven
  void align_actionPerformed(ActionEvent e, int side) {
    DuraFormat format = showingpanel.actualformat;
    if (format == null || format.actualpanel == null) return;
    DuraInnerFrame ref = format.actualpanel;
    // alignset holds the frames picked with Ctrl; if it contains the active frame, that frame
    // keeps its place, since its own edge is the target.
    Iterator iter = format.alignset.iterator();
    while (iter.hasNext()) {
      DuraInnerFrame dif = (DuraInnerFrame) iter.next();
      int x = dif.getX();
      int y = dif.getY();
      // For the right edge, a reference at x 100, 200 wide, and a frame 50 wide give x = 100 + 200
      // - 50 = 250, so both right edges lie at 300; any side other than 0 to 2 aligns the bottom
      // edge.
      if (side == 0) x = ref.getX();
      else if (side == 1) x = ref.getX() + ref.getWidth() - dif.getWidth();
      else if (side == 2) y = ref.getY();
      else y = ref.getY() + ref.getHeight() - dif.getHeight();
      place(dif, x, y, dif.getWidth(), dif.getHeight());
    }
  }

  // 0 gleiche Breite, 1 gleiche Hoehe wie das aktive Element
  void alignsize_actionPerformed(ActionEvent e, int size) {
    DuraFormat format = showingpanel.actualformat;
    if (format == null || format.actualpanel == null) return;
    DuraInnerFrame ref = format.actualpanel;
    Iterator iter = format.alignset.iterator();
    while (iter.hasNext()) {
      DuraInnerFrame dif = (DuraInnerFrame) iter.next();
      // Only the chosen dimension changes and the top-left corner stays, so frames grow or shrink
      // to the right or downward.
      place(dif, dif.getX(), dif.getY(), size == 0 ? ref.getWidth() : dif.getWidth(),
            size == 1 ? ref.getHeight() : dif.getHeight());
    }
  }

  // spiegelt die Lage des aktiven Elements an der senkrechten Mittellinie des Formats
  void mirrorbutton_actionPerformed(ActionEvent e) {
    DuraFormat format = showingpanel.actualformat;
    if (format == null || format.actualpanel == null) return;
    DuraInnerFrame dif = format.actualpanel;
    // The new x is the old gap on the right, e.g. desktopwidth 600, x 100 and width 200 give 300,
    // so the gaps to the edges swap from 100 and 300 to 300 and 100.
    place(dif, format.desktopwidth - dif.getX() - dif.getWidth(), dif.getY(), dif.getWidth(), dif.getHeight());
  }

  // das aktive Element fuellt das Format
  void maximizebutton_actionPerformed(ActionEvent e) {
    DuraFormat format = showingpanel.actualformat;
    if (format == null || format.actualpanel == null) return;
    // The frame moves to the top-left corner and takes the full desktopwidth and desktopheight.
    place(format.actualpanel, 0, 0, format.desktopwidth, format.desktopheight);
  }

  // Lage und Groesse wie beim Ziehen mit der Maus setzen und als 0-Grad-Werte speichern
  private void place(DuraInnerFrame dif, int x, int y, int width, int height) {
    // Every align, size, mirror and maximize action ends here, so each marks the document as
    // modified even when no frame moved.
    dif.setLocation(x, y);
    dif.setSize(width, height);
    dif.untwix();
    dif.element.twix();
    dif.validate();
    showingpanel.doc.documentModified(true);
  }

  // Rahmen aus- und einblenden; ausgeblendet nehmen die Elemente keine Maus an
  void borderbutton_actionPerformed(ActionEvent e) {
    DuraFormat format = showingpanel.actualformat;
    // Without a frame list nothing is toggled, so the flags and the icon stay as they are.
    if (format == null || format.sortedFrameList == null) return;
    bordersvisible = !bordersvisible;
    listen = bordersvisible;
    Iterator iter = format.sortedFrameList.iterator();
    while (iter.hasNext()) {
      DuraInnerFrame dif = (DuraInnerFrame) iter.next();
      // The empty border takes the frame's current insets, read before the border is swapped, so
      // the content keeps its place when the border is hidden.
      dif.setBorder(bordersvisible ? dif.regularborder : new EmptyBorder(dif.getInsets()));
    }
    String icon = bordersvisible ? "einblenden.gif" : "ausblenden.gif";
    borderbutton.setIcon(new ImageIcon("gifs/internal/" + icon));
    borderbutton.setPressedIcon(new ImageIcon("gifs/internal/activated/" + icon));
    repaint();
  }

  // Seite aus naviToInput anzeigen; eine Zahl, die keine Seite ist, aendert nichts
  void naviToInput_actionPerformed(ActionEvent e) {
    if (showingpanel.actualformat == null) return;
    // pageNumber gives 0 for bad input, so only 1 and above navigate; the 1-based number becomes a
    // 0-based index, e.g. "3" gives index 2.
    int page = pageNumber(naviToInput);
    if (page > 0) showingpanel.navigateToFormat(page - 1);
    // Rewrites the field with the page actually shown, so an invalid entry is replaced.
    showPages();
  }

  // haengt Kopien der aktuellen Seite an die Liste des Reiters an
  void anzahlZuKopieren_actionPerformed(ActionEvent e) {
    if (showingpanel.actualformat == null) return;
    int anzahl;
    try {
      // Text that is not a whole number leaves the pages unchanged.
      anzahl = Integer.parseInt(anzahlZuKopieren.getText().trim());
    }
    catch (NumberFormatException ex) {
      return;
    }
    // A count of zero or less makes no copies; each copy of the shown page is appended at the end,
    // so existing page numbers stay.
    for (int i = 0; i < anzahl; i++) {
      showingpanel.actualFormatList.add(showingpanel.actualformat.copyForShowing(copyType != 2, copyType == 0));
    }
    if (anzahl > 0) showingpanel.doc.documentModified(true);
    showPages();
  }

  // loescht die aktuelle Seite oder die Seiten von deleteFrom bis deleteTo; eine Seite bleibt
  void navidel_actionPerformed(ActionEvent e) {
    if (showingpanel.actualformat == null) return;
    LinkedList list = showingpanel.actualFormatList;
    DuraFormat first = (DuraFormat) list.getFirst();
    // The first format's actualIdx is the 1-based number of the shown page, as showPages writes it
    // into naviToInput.
    int from = first.actualIdx;
    int to = from;
    if (deleteNo.isSelected()) {
      from = pageNumber(deleteFrom);
      to = deleteTo.getText().trim().equals("") ? from : pageNumber(deleteTo);
    }
    // Rejects 0 from pageNumber, reversed ranges and any range covering every page, e.g. with 5
    // pages deleting 1 to 5 gives 5 >= 5 and is refused, while 1 to 4 removes four pages.
    if (from < 1 || to < from || to - from + 1 >= list.size()) return;
    // Removing from the back keeps the lower indices valid during the loop.
    for (int i = to; i >= from; i--) list.remove(i - 1);
    DuraFormat newfirst = (DuraFormat) list.getFirst();
    // The list's first format holds firsttoprint; when page 1 is removed the new first takes the
    // value over.
    newfirst.firsttoprint = first.firsttoprint;
    // Shows the page now at the old number, or the last page when that number is past the end,
    // e.g. deleting page 5 of 5 gives min(5, 4) - 1 = index 3.
    showingpanel.navigateToFormat(Math.min(first.actualIdx, list.size()) - 1);
    showingpanel.doc.documentModified(true);
    showPages();
  }

  // Seitennummer aus dem Feld, 0 wenn sie keine Seite des Reiters ist
  private int pageNumber(JTextField field) {
    try {
      int page = Integer.parseInt(field.getText().trim());
      // Numbers above the page count give 0 and negatives are raised to 0, e.g. with 4 pages "2"
      // gives 2, "7" gives 0 and "-3" gives 0.
      return page <= showingpanel.actualFormatList.size() ? Math.max(page, 0) : 0;
    }
    catch (NumberFormatException ex) {
      return 0;
    }
  }

  // Seitenzahl im ersten Format der Liste und im Navigationspanel nachfuehren
  private void showPages() {
    DuraFormat first = (DuraFormat) showingpanel.actualFormatList.getFirst();
    // The page count lives in the first format of the list and is refreshed here after each
    // change.
    first.anzahlzudrucken = showingpanel.actualFormatList.size();
    naviToInput.setText(String.valueOf(first.actualIdx));
    naviInfo.setText("/" + first.anzahlzudrucken);
    showZoom();
  }

  public static void main(String[] args) {
    // The splash stays up while the constructor builds the window and is closed before the window
    // is shown.
    SplashScreen splash = new SplashScreen(new ImageIcon("gifs/internal/logo_gross.jpg"), "splash_message", "splash_title");
    splash.setVisible(true);
    DuraHauptfenster frame = new DuraHauptfenster();
    splash.close();
    frame.setVisible(true);
  }
}
