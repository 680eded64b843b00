/*
 * Builds the main window's menu bar and routes every menu choice to the manager and the main
 * window. The constructor creates the menus through the factory methods and gives all items one
 * shared listener. That listener tells items apart only by their action command string. The
 * cm/inch choice is shared state: it is held in man.cmset and the two check boxes, and it is
 * persisted in prnjust.ini. getLastSets reads it back at the end of construction, and the
 * listener's cm/inch branches write it through setLastSets. The constructor also reads the print
 * mode into man.winosset and paints the bar with a vertical gradient.
 */
package pelvator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Die Klasse beschreibt das Hauptmenue des Programms und die
 * zugehoerigen ActionListener
 **/
public class DuraHauptmenue extends JMenuBar {
 /**
  * das Sprachenpaket zum Anlegen der Gui Objekte in der aktuellen Systemsprache
  **/
 static ResourceBundle res = DuraResourceBundle.getBundle();
 /**
  * Referenz auf den DuraManager
  **/
 DuraManager man;
 /**
  * RegistrierungsMenueItem
  **/
 JMenuItem registeritem;
 /**
  * Support-Adressen item
  **/
 JMenuItem supportitem;
 /**
  * Einheiten Menue
  **/
 JMenu sets;
 /**
  * Inch Auswahl item
  **/
 JCheckBoxMenuItem inchi;
 /**
  * CM Auswahlitem
  **/
 JCheckBoxMenuItem cmi;
 /**
  * HilfeMenu 
  **/
 JMenu q;
 /**
  * Standard Constructor
  **/
 public DuraHauptmenue() {
 }

 /**
  * Constructor fuer das Fenster-Menue
  **/
 public DuraHauptmenue(DuraManager man, JPanel panel) {
  super();
  this.man = man;
  // One listener serves every item and picks its branch from the action command, so each tag
  // passed below must match a string compared in actionPerformed.
  ActionListener listener = new DuraHauptmenue.MenuItemActionListener(panel, man);
  JMenu datei = new JMenu(res.getString("Datei"));
  // Each single_char bundle entry must be non-empty, because its first character becomes the
  // mnemonic through charAt(0).
  datei.setMnemonic(res.getString("single_char_file").charAt(0));
  // The menu is non-opaque so that the gradient drawn in paintComponent shows behind its title.
  datei.setOpaque(false);
  datei.setFont(man.myDuraHauptfenster.labelFont);
  // The last argument is a key code that menuItem combines with the platform's menu shortcut
  // modifier; 0 means the item gets no accelerator.
  datei.add(menuItem(res.getString("Neues_Dokument_"), listener, "neuesDokument", res.getString("single_char_new").charAt(0), 78));
  datei.add(menuItem(res.getString("Oeffnen_"), listener, "oeffnen", res.getString("single_char_open").charAt(0), 79));
  datei.add(menuItem(res.getString("Speichern"), listener, "speichern", res.getString("single_char_save").charAt(0), 83));
  datei.add(menuItem(res.getString("Speichern_unter_"), listener, "speichernUnter", res.getString("single_char_saveas").charAt(0), 0));
  datei.add(menuItem(res.getString("Schliessen"), listener, "schliessen", res.getString("single_char_close").charAt(0), 0));
  datei.add(menuItem(res.getString("Beenden"), listener, "beenden", res.getString("single_char_end").charAt(0), 0));
  // The loop casts every menu component to JMenuItem, which works only because the menu holds
  // nothing but items; a separator here would make the cast throw.
  for (int i = 0; i < datei.getMenuComponentCount(); i++) {
   ((JMenuItem) datei.getMenuComponent(i)).setFont(man.myDuraHauptfenster.labelFont);
   ((JMenuItem) datei.getMenuComponent(i)).setForeground(Color.black);
  }
  add(datei);
  JMenu ansicht = new JMenu(res.getString("Ansicht"));
  ansicht.setMnemonic(res.getString("single_char_preview").charAt(0));
  ansicht.setFont(man.myDuraHauptfenster.labelFont);
  ansicht.setOpaque(false);
  ansicht.add(menuItem(res.getString("Seitenansicht_"), listener, "seitenansicht", res.getString("single_char_prev").charAt(0), 0));
  // Passing 0 as the mnemonic skips setMnemonic in menuItem, so these view items have neither a
  // mnemonic nor an accelerator.
  ansicht.add(menuItem(res.getString("Drehen"), listener, "drehen", 0, 0));
  ansicht.add(menuItem(res.getString("Zoom_plus"), listener, "zoomin", 0, 0));
  ansicht.add(menuItem(res.getString("Zoom_minus"), listener, "zoomout", 0, 0));
  for (int i = 0; i < ansicht.getMenuComponentCount(); i++) {
   ((JMenuItem) ansicht.getMenuComponent(i)).setFont(man.myDuraHauptfenster.labelFont);
   ((JMenuItem) ansicht.getMenuComponent(i)).setForeground(Color.black);
  }
  add(ansicht);
  JMenu druck = new JMenu(res.getString("Druck"));
  druck.setMnemonic(res.getString("single_char_print").charAt(0));
  druck.setOpaque(false);
  druck.setFont(man.myDuraHauptfenster.labelFont);
  druck.add(menuItem(res.getString("Druckposition_waehlen_"), listener, "druckpositionWaehlen", res.getString("single_char_printpos").charAt(0), 0));
  druck.add(menuItem(res.getString("Drucken_"), listener, "drucken", res.getString("single_char_pri").charAt(0), 80));
  druck.add(menuItem(res.getString("Drucker_justieren_"), listener, "druckerJustieren", res.getString("single_char_just").charAt(0), 0));
  for (int i = 0; i < druck.getMenuComponentCount(); i++) {
   ((JMenuItem) druck.getMenuComponent(i)).setFont(man.myDuraHauptfenster.labelFont);
   ((JMenuItem) druck.getMenuComponent(i)).setForeground(Color.black);
  }

  // The units submenu is nested inside the print menu at its end. Its two check boxes are not in a
  // ButtonGroup, so the listener's cm and inch branches keep them mutually exclusive by hand.
  sets = new JMenu(res.getString("Einheiten"));
  sets.setFont(man.myDuraHauptfenster.labelFont);
  sets.setForeground(Color.black);
  // cmi and inchi must exist before getLastSets runs at the end of the constructor, because it
  // sets their selection directly.
  cmi = checkmenuItem("cm", listener, "cm", 0, 0);
  sets.add(cmi);
  inchi = checkmenuItem("inch", listener, "inch", 0, 0);
  sets.add(inchi);
  for (int i = 0; i < sets.getMenuComponentCount(); i++) {
   ((JMenuItem) sets.getMenuComponent(i)).setFont(man.myDuraHauptfenster.labelFont);
   ((JMenuItem) sets.getMenuComponent(i)).setForeground(Color.black);
  }
  druck.add(sets);
  add(druck);
  JMenu datenbank = new JMenu(res.getString("Datenbank"));
  datenbank.setMnemonic(res.getString("single_char_db").charAt(0));
  datenbank.setForeground(Color.gray);
  datenbank.setOpaque(false);
  datenbank.setFont(man.myDuraHauptfenster.labelFont);
  datenbank.add(menuItem(res.getString("Datenbank_neu_"), listener, "datenbankAnlegen", 0, 0));
  datenbank.add(menuItem(res.getString("Datenbank_oeffnen_"), listener, "datenbankBearbeiten", 0, 0));
  for (int i = 0; i < datenbank.getMenuComponentCount(); i++) {
   ((JMenuItem) datenbank.getMenuComponent(i)).setFont(man.myDuraHauptfenster.labelFont);
   ((JMenuItem) datenbank.getMenuComponent(i)).setForeground(Color.gray);
  }
  q = new JMenu("?");
  q.setOpaque(false);
  q.setFont(man.myDuraHauptfenster.labelFont);
  q.setMnemonic('?');
  // 112 is the value menuItem maps to the F1 key with no modifier, instead of a shortcut-modifier
  // combination.
  q.add(menuItem(res.getString("helpbutton_ToolTipText"), listener, "help", res.getString("single_char_help").charAt(0), 112));
  q.add(menuItem(res.getString("infobutton_ToolTipText"), listener, "info", res.getString("single_char_info").charAt(0), 0));
  registeritem = menuItem(res.getString("regbutton_ToolTipText"), listener, "register", res.getString("single_char_reg").charAt(0), 0);
  supportitem = menuItem(res.getString("reg_addresses"), listener, "reg_addresses", res.getString("single_char_reg_addr").charAt(0), 0);
  registeritem.setFont(man.myDuraHauptfenster.labelFont);
  registeritem.setForeground(Color.black);
  supportitem.setFont(man.myDuraHauptfenster.labelFont);
  supportitem.setForeground(Color.black);
  for (int i = 0; i < q.getMenuComponentCount(); i++) {
   ((JMenuItem) q.getMenuComponent(i)).setFont(man.myDuraHauptfenster.labelFont);
   ((JMenuItem) q.getMenuComponent(i)).setForeground(Color.black);
  }
  add(q);
  // If prnjust.ini cannot be read, getLastSets swallows the exception. Neither check box is then
  // selected and man.cmset keeps its prior value.
  getLastSets();
  man.winosset = setJavaVersion();
 }

 /**
  *  Factory-method for MenuItems
  * @param name String
  * @param listener ActionListener
  * @param ac_command String
  * @param vernummem  int
  * @param accelerator  int
  * @return JMenuItem fuer die Bildung von Menueitems mit Listenern etc
  **/
 public static JMenuItem menuItem(String name, ActionListener listener, String ac_command, int vernummem, int accelerator) {
  // Builds an item wired to the given listener and action command. A non-zero vernummem is cast to
  // char for the mnemonic. A non-zero accelerator is paired with the menu shortcut mask, except
  // 112, which becomes plain F1.
  JMenuItem mi = new JMenuItem(name);
  mi.addActionListener(listener);
  mi.setActionCommand(ac_command);
  if (vernummem != 0) {
   mi.setMnemonic((char) vernummem);
  }
  if (accelerator != 0) { // Set keyboard accelerator.
   if (accelerator != 112) {
    mi.setAccelerator(KeyStroke.getKeyStroke(accelerator, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
   } else {
    mi.setAccelerator(KeyStroke.getKeyStroke("F1"));
   }
  }
  return mi;
 }

 /**
  * Factory-method for Checkbox MenuItems
  * @param name String
  * @param listener ActionListener
  * @param actionTag String
  * @param mnem  int
  * @param toolTipText  int
  * @return JCheckBoxMenuItem fuer die Bildung von Check Boxen im Menue
  **/
 public static JCheckBoxMenuItem checkmenuItem(String name, ActionListener listener, String actionTag, int mnem, int toolTipText) {
  // The action command is what the listener compares, so actionTag must match one of its branch
  // strings.
  JCheckBoxMenuItem mi = new JCheckBoxMenuItem(name);
  mi.addActionListener(listener);
  mi.setActionCommand(actionTag);
  return mi;
 }

 public void paintComponent(Graphics g) {
  // The gradient runs from white at the top to gray at the bottom edge and is cyclic. It is filled
  // over the whole bar after the default painting, so it replaces the standard background.
  super.paintComponent(g);
  Graphics2D g2 = (Graphics2D) g;
  Rectangle rec = new Rectangle(0, 0, getWidth(), getHeight());
  GradientPaint gp = new GradientPaint(0, 0, Color.white, 0, getHeight(), Color.gray, true);
  g2.setPaint(gp);
  g2.fill(rec);
 }

 /**
  * Ermittelt aus prnjust.ini bzw. dem Betriebssystem,
  * welche Druckbefehle verwendet werden
  * @return true wenn setprint gesetzt ist oder unter Windows gestartet wird
  **/
 public static boolean setJavaVersion() {
  // The result depends on prnjust.ini and the OS name. If setprint is "true", the method returns
  // true. Otherwise it returns true only when os.name starts with "Win". For example,
  // setprint=false on Windows gives true. If the file is missing or unreadable, the exception is
  // swallowed and the method returns false on every OS. The return sits in finally, so it always
  // runs after the stream is closed.
  FileInputStream configfile = null;
  Properties configproperties = new Properties();
  boolean rueck = false;
  try {
   configfile = new FileInputStream("prnjust.ini");
   configproperties.load(configfile);
   String s = configproperties.getProperty("setprint");
   if (s != null) {
    if (s.equals("true")) {
     rueck = true;
    } else {
     String s22 = System.getProperty("os.name");
     if (s22 != null && s22.startsWith("Win")) {
      rueck = true;
     } else {
      rueck = false;
     }
    }
   } else {
    String s22 = System.getProperty("os.name");
    if (s22 != null && s22.startsWith("Win")) {
     rueck = true;
    } else {
     rueck = false;
    }
   }
  } catch (Exception e) {
  } finally {
   if (configfile != null) {
    try {
     configfile.close();
    } catch (IOException k) {
    }
   }
   return rueck;
  }
 }

 /**
  * Merkt sich cm oder inch
  **/
 void setLastSets(boolean cm) {
  // The method reads the existing properties first so that store rewrites the whole file with
  // every other key kept and only cmset changed. If prnjust.ini does not exist, opening it throws
  // and nothing is written, so the choice is persisted only when the file is already present.
  FileInputStream configfile = null;
  FileOutputStream configout = null;
  Properties configproperties = new Properties();
  try {
   configfile = new FileInputStream("prnjust.ini");
   configproperties.load(configfile);
   configproperties.setProperty("cmset", "" + cm);
   configout = new FileOutputStream("prnjust.ini");
   configproperties.store(configout, null);
  } catch (Exception e) {
  } finally {
   if (configfile != null) {
    try {
     configfile.close();
     // configout can be non-null only if configfile is too, since the output stream is opened
     // after the input stream, so closing it inside this check never skips it.
     if (configout != null) configout.close();
    } catch (IOException k) {
    }
   }
  }
 }

 /**
  * besorgt CMINCH Einstellung
  **/
 void getLastSets() {
  // cmset selects cm when it is absent or "true" and inch when it is "false". Any other value,
  // such as "yes", leaves man.cmset and both check boxes untouched.
  FileInputStream configfile = null;
  Properties configproperties = new Properties();
  try {
   configfile = new FileInputStream("prnjust.ini");
   configproperties.load(configfile);
   String ls = configproperties.getProperty("cmset");
   if (ls == null) {
    man.cmset = true;
    cmi.setSelected(true);
    inchi.setSelected(false);
   }
   if (ls != null && ls.equals("true")) {
    man.cmset = true;
    cmi.setSelected(true);
    inchi.setSelected(false);
   }
   if (ls != null && ls.equals("false")) {
    man.cmset = false;
    cmi.setSelected(false);
    inchi.setSelected(true);
   }
  } catch (Exception e) {
  } finally {
   if (configfile != null) {
    try {
     configfile.close();
    } catch (IOException k) {
    }
   }
  }
 }

 /**
  * Actionlistener fuer das Menue
  */
 public class MenuItemActionListener implements ActionListener {
  /**
   * Referenz auf den Manager
   **/
  DuraManager man;
  /**
   * Referenz auf die Parentkomponente zur Einbindung von Dialogen
   **/
  Component parent;
  /**
   * Constructor
   **/
  public MenuItemActionListener(Component parent, DuraManager man) {
   this.man = man;
   this.parent = parent;
  }

  /**
   * Action Bindung
   **/
  public void actionPerformed(ActionEvent e) {
   // The cast also covers the unit check boxes, because JCheckBoxMenuItem extends JMenuItem.
   JMenuItem mc = (JMenuItem) e.getSource();
   String tag = mc.getActionCommand();
   if (tag.equals("neuesDokument")) {
    man.showingpanel.showDialog();
   } else if (tag.equals("oeffnen")) {
    man.showingpanel.load();
   } else if (tag.equals("speichern")) {
    // Saving, save-as, closing and preview all require a loaded format, so they do nothing while
    // actualformat is null.
    if (man.showingpanel.actualformat != null) {
     man.showingpanel.save();
    }
   } else if (tag.equals("speichernUnter")) {
    if (man.showingpanel.actualformat != null) {
     man.showingpanel.saveAs();
    }
   } else if (tag.equals("schliessen")) {
    if (man.showingpanel.actualformat != null) {
     // The window is dismantled only when doc.close() reports true. The working panel and showing
     // panel are removed, the background picture goes back into the center, and validate and
     // repaint then apply the changed component tree.
     if (man.showingpanel.doc.close()) {
      man.myDuraHauptfenster.contentpane.remove(man.myDuraHauptfenster.workingpanel);
      man.myDuraHauptfenster.undershowingpane.remove(man.myDuraHauptfenster.showingpanel);
      man.myDuraHauptfenster.showingpanel.hideFormat();
      man.myDuraHauptfenster.backpicture = new JLabel(new ImageIcon("gifs/internal/grafik_mitte.jpg"));
      man.myDuraHauptfenster.undershowingpane.add(man.myDuraHauptfenster.backpicture, BorderLayout.CENTER);
      man.myDuraHauptfenster.validate();
      man.myDuraHauptfenster.repaint();
     }
    }
   } else if (tag.equals("beenden")) {
    // With a document open, the program exits only if close() succeeds; without one, it exits at
    // once.
    if (man.showingpanel.doc != null) {
     if (man.showingpanel.doc.close()) {
      System.exit(0);
     }
    } else {
     System.exit(0);
    }
   } else if (tag.equals("seitenansicht")) {
    if (man.showingpanel.actualformat != null) {
     man.preview();
    }
   } else if (tag.equals("drehen")) {
    // These entries click the matching toolbar buttons, so the menu and the toolbar run the same
    // handler.
    man.myDuraHauptfenster.turnformatbutton.doClick();
   } else if (tag.equals("zoomout")) {
    man.myDuraHauptfenster.zoomoutbutton.doClick();
   } else if (tag.equals("zoomin")) {
    man.myDuraHauptfenster.zoominbutton.doClick();
   } else if (tag.equals("druckpositionWaehlen")) {
    man.myDuraHauptfenster.firstprintbutton.doClick();
   } else if (tag.equals("drucken")) {
    try {
     man.druck(e);
    } catch (Exception k) {
     // Print failures go only to standard output, prefixed with the localized error text.
     System.out.println(res.getString("Druckerfehler_") + k);
    }
   } else if (tag.equals("druckerJustieren")) {
    DuraPrinterAdjust adjustdialog = new DuraPrinterAdjust(man.myDuraHauptfenster, res.getString("Drucker_justieren_"), true, man);
    adjustdialog.show();
   } else if (tag.equals("cm")) {
    man.cmset = true;
    cmi.setSelected(true);
    inchi.setSelected(false);
    // The choice is stored in man.cmset, mirrored in both check boxes and then written to
    // prnjust.ini.
    setLastSets(true);
   } else if (tag.equals("inch")) {
    man.cmset = false;
    inchi.setSelected(true);
    cmi.setSelected(false);
    setLastSets(false);
   } else if (tag.equals("datenbankBearbeiten")) {
    // A database window is created only if none exists, and loadDB runs only if openDBwindow
    // actually produced one. An existing window is just brought to the front. The create entry
    // below differs only by not loading.
    if (man.myDuraHauptfenster.dbwindow == null) {
     man.myDuraHauptfenster.openDBwindow();
     if (man.myDuraHauptfenster.dbwindow != null) {
      man.myDuraHauptfenster.dbwindow.loadDB();
     }
    } else {
     man.myDuraHauptfenster.dbwindow.toFront();
    }
   } else if (tag.equals("datenbankAnlegen")) {
    if (man.myDuraHauptfenster.dbwindow == null) {
     man.myDuraHauptfenster.openDBwindow();
    } else {
     man.myDuraHauptfenster.dbwindow.toFront();
    }
   } else if (tag.equals("help")) {
    String chelpPath = "file:///" + System.getProperty("user.dir").replace(System.getProperty("file.separator").charAt(0), '/') + "/help/index.htm";
    DuraHelp thehelp = new DuraHelp(man.myDuraHauptfenster, chelpPath);
   } else if (tag.equals("info")) {
    DuraInfofenster ifo = new DuraInfofenster(man.myDuraHauptfenster, res.getString("Programminfo"), true);
    ifo.show();
   }
   // These two tags are tested outside the else-if chain. Since every tag is distinct, at most one
   // branch still runs per event.
   if (tag.equals("register")) {
    DuraRegister reg = new DuraRegister(man.myDuraHauptfenster, res.getString("reg_title"), true);
    reg.show();
   }
   if (tag.equals("reg_addresses")) {
    DuraSupport support = new DuraSupport(man.myDuraHauptfenster, res.getString("reg_addresses"), true);
    support.show();
   }
  }
 }
}
