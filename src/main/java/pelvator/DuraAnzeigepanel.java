/*
 * Shows a printable document as a tabbed pane and keeps one list of formats (pages) per tab. It
 * can load and save the document and link database fields to the frames of the page on screen.
 * showFormat builds the tabs from a new format, and myshow builds them from lists already filled
 * by the XML handler during load. navigateToFormat swaps the page inside the selected tab, and
 * stateChanged restores the page remembered for each tab in saveTabIdx. save writes toXML, which
 * ends with a check code built by encrypt and primfaktor over the inodes of all pages.
 */
package pelvator;

import britelor.DuraDBModel;
import britelor.DuraDBWindow;
import britelor.DuraDruckVorlage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Registers itself as its own tab change listener and as the print template of the database
 * window, so both tab switches and field links pass through this panel.
 */
public class DuraAnzeigepanel extends JTabbedPane implements ChangeListener, DuraDruckVorlage {
	private static final boolean DEBUG = false;
	
	// Access to resources
	static ResourceBundle res = DuraResourceBundle.getBundle();

  /**
   * Page currently shown; it always belongs to actualFormatList, which aliases one of the three
   * tab lists once tabs are built.
   */
  public DuraFormat actualformat;
  public DuraFormat firstformat;
  public DuraFormat secondformat;
  public DuraFormat thirdformat;
  /**
   * One list per tab, holding that tab's pages in order; element 0 also carries the 1-based
   * current page in actualIdx and the page count in anzahlzudrucken for the whole list.
   */
  public LinkedList firstFormatList = new LinkedList();
  public LinkedList secondFormatList = new LinkedList();
  public LinkedList thirdFormatList = new LinkedList();
  public LinkedList actualFormatList = new LinkedList();
  /**
   * Inodes gathered by toXML for encrypt; filled and cleared inside each toXML call.
   */
  protected LinkedList codchk = new LinkedList();
  public DuraDokument doc;
  private File currentDirectory;
  public DuraInnerFrame actualpanel;
  public DuraInnerFrame dbselectedpanel;
  public DuraHauptfenster hauptfenster;
  /**
   * Per tab, the 1-based page index last shown there; its length equals the number of tabs and
   * every built tab starts at 1.
   */
  int[] saveTabIdx;
  /**
   * Tab that was selected before the current change, so stateChanged knows which saveTabIdx slot
   * to update.
   */
  int lastTabIndex = 0;
  /**
   * Set to false while tabs are added or replaced by code, so stateChanged does not switch lists
   * while they are half built.
   */
  boolean doStateChangedAction = true;

  DuraEleAuswahl auswahlfenster;

  /**
   * The print template is registered only if a database window already exists at construction
   * time.
   */
  public DuraAnzeigepanel(DuraHauptfenster hauptfenster) {
    this.hauptfenster = hauptfenster;
    if (null != hauptfenster.dbwindow) {
      hauptfenster.dbwindow.setDruckVorlage(this);
    }
    try {
      jbInit();
    }
    catch(Exception e) {
      // A failing jbInit is only printed; the panel is still usable without tab placement or
      // listener.
      e.printStackTrace();
    }
  }

  /**
   * Removes the old tabs and builds new ones from the format's sub group, one list entry per tab.
   * For example, sub group 43 yields three tabs (the second article, the given format, and its
   * back), each list holds one format, and saveTabIdx becomes {1,1,1}.
   */
  public void showFormat(DuraFormat format) {
    hideFormat();
    removeAll();

    // Every sub group other than the three handled below gets a single tab titled with its article
    // number.
    if ((format.inode.untergruppe != 43)
      && (format.inode.untergruppe != 42)
      && (format.inode.untergruppe != 72)) {
      // Default handling
      addTab(String.valueOf(format.inode.artno), new JScrollPane(format));
      firstformat = format;
      firstFormatList.add(format);
      saveTabIdx = new int[1];
      saveTabIdx[0] = 1;
    }

    if (format.inode.untergruppe == 42) {
      // double sided format
      addTab(String.valueOf(format.inode.artno), new JScrollPane(format));
      firstformat = format;
      firstFormatList.add(format);
      saveTabIdx = new int[2];
      saveTabIdx[0] = 1;

      // The back tab is added only when a back picture name is set; otherwise saveTabIdx keeps
      // length 2 with slot 1 left at 0.
      if(!format.inode.picrueckseite.equals("")) {
        DuraInode backinode = new DuraInode();
        backinode = format.inode.copyInode();
        // format bearbeiten
        backinode.prepareAsBack();

        secondformat = new DuraFormat(backinode, format.manager);
        addTab(res.getString("Rueckseite"), new JScrollPane(secondformat));
        secondFormatList.add(secondformat);
        saveTabIdx[1] = 1;
      }      
    }

    if (format.inode.untergruppe == 43) {
      // sheettab format
      DuraInode tabeninode = format.manager.inodeXMLParser.getSecondInode(format.inode.zweiteartno);
      firstformat = new DuraFormat(tabeninode, format.manager);
      addTab(String.valueOf(tabeninode.zweiteartno), new JScrollPane(firstformat));
      firstFormatList.add(firstformat);

      secondformat = format;
      addTab(String.valueOf(secondformat.inode.artno), new JScrollPane(secondformat));
      secondFormatList.add(secondformat);

      DuraInode backinode = new DuraInode();
      backinode = secondformat.inode.copyInode();
      // format bearbeiten
      backinode.prepareAsBack();

      thirdformat = new DuraFormat(backinode, secondformat.manager);
      addTab(res.getString("Rueckseite"), new JScrollPane(thirdformat));
      thirdFormatList.add(thirdformat);

      saveTabIdx = new int[3];
      saveTabIdx[0] = 1;
      saveTabIdx[1] = 1;
      saveTabIdx[2] = 1;
    }

    if (format.inode.untergruppe == 72) {
      // format with an additional tab text page
      addTab(String.valueOf(format.inode.artno), new JScrollPane(format));
      firstformat = format;
      firstFormatList.add(format);
      saveTabIdx = new int[2];
      saveTabIdx[0] = 1;

      // The tab text page uses an inode fetched from the parser by a fixed number, not one derived
      // from the format.
      DuraInode tabeninode = format.manager.inodeXMLParser.getInode(2559);
      secondformat = new DuraFormat(tabeninode, format.manager);
      addTab(res.getString("Tabtext_Tabe"), new JScrollPane(secondformat));
      secondFormatList.add(secondformat);
      saveTabIdx[1] = 1;
    }


    // Whatever the branch, the first tab's format becomes current and the first list becomes the
    // active list.
    actualformat = firstformat;
    actualFormatList = firstFormatList;
    setFont(actualformat.manager.myDuraHauptfenster.labelFont);
    setForeground(Color.black);
  }

  /**
   * Rebuilds the tabs from lists that are already filled, choosing the layout by which lists are
   * non-empty rather than by sub group. The first entry of each list is shown, and tab events are
   * muted while tabs are added.
   */
  public void myshow() {
    doStateChangedAction = false;

    actualformat = (DuraFormat) firstFormatList.getFirst();
    // as in showFormat, so that hideFormat also clears the first list
    firstformat = actualformat;
    // Both the second and the third list are filled, so three tabs are built; the first title uses
    // zweiteartno, as showFormat does for sub group 43.
    if ((thirdFormatList != null) && (!thirdFormatList.isEmpty()) &&
        (secondFormatList != null) && (!secondFormatList.isEmpty())) {
      // sheettab format
      addTab(String.valueOf(actualformat.inode.zweiteartno), new JScrollPane(actualformat));

      secondformat = (DuraFormat) secondFormatList.getFirst();
      addTab(String.valueOf(secondformat.inode.artno), new JScrollPane(secondformat));

      thirdformat = (DuraFormat) thirdFormatList.getFirst();
      addTab(res.getString("Rueckseite"), new JScrollPane(thirdformat));

      saveTabIdx = new int[3];
      saveTabIdx[0] = 1;
      saveTabIdx[1] = 1;
      saveTabIdx[2] = 1;
    }
    else if ((secondFormatList != null) && (!secondFormatList.isEmpty())) {
      // double sided format
      addTab(String.valueOf(actualformat.inode.artno), new JScrollPane(actualformat));
      saveTabIdx = new int[2];
      saveTabIdx[0] = 1;

      secondformat = (DuraFormat) secondFormatList.getFirst();
      // the second list of sub group 72 is its tab text page
      addTab(res.getString(actualformat.inode.untergruppe == 72 ? "Tabtext_Tabe" : "Rueckseite"), new JScrollPane(secondformat));
      saveTabIdx[1] = 1;
    }
    else {
      // Default handling
      addTab(String.valueOf(actualformat.inode.artno), new JScrollPane(actualformat));
      saveTabIdx = new int[1];
      saveTabIdx[0] = 1;
    }

    doStateChangedAction = true;
    // The total shown after the slash is the page count stored in the head of the first list.
    hauptfenster.naviInfo.setText("/" + String.valueOf(((DuraFormat)firstFormatList.getFirst()).anzahlzudrucken));
    hauptfenster.naviPanel.validate();
    hauptfenster.naviPanel.repaint();
  }


  /**
   * Clears the four format fields and their lists. actualFormatList aliases one of the tab lists,
   * so clearing it also empties that tab list.
   */
  public void hideFormat() {
    // the next document starts on its first tab
    lastTabIndex = 0;
    if(actualformat != null) {
      remove(actualformat);
      actualformat = null;
      actualFormatList.clear();
    }
    if(firstformat != null) {
      remove(firstformat);
      firstformat = null;
      firstFormatList.clear();
    }
    if(secondformat != null) {
      remove(secondformat);
      secondformat = null;
      secondFormatList.clear();
    }
    if(thirdformat != null) {
      remove(thirdformat);
      thirdformat = null;
      thirdFormatList.clear();
    }
  }

  protected DuraFormat GetFormat() {
    return actualformat;
  }

  /**
   * Puts the tabs at the bottom and makes this panel its own change listener.
   */
  private void jbInit() throws Exception {
    setTabPlacement(JTabbedPane.BOTTOM);
    addChangeListener(this);
  }

  /**
   * Replaces the content of the selected tab with page toIndex (0-based) of that tab's list,
   * keeping the title, and stores toIndex+1 in the list head's actualIdx. For example, on tab 1
   * with toIndex 2, the third entry of secondFormatList is shown and its head gets actualIdx 3.
   * Only tab indexes 0 to 2 are handled.
   */
  public void navigateToFormat(int toIndex) {
    doStateChangedAction = false;
    int saveTabIdx = getSelectedIndex();
    // Read from the previous list only as a start value; it is taken again from the new list once
    // the list has been switched.
    DuraFormat infoformat = (DuraFormat) actualFormatList.get(0);
    String saveDesc = getTitleAt(saveTabIdx);
    // Removing and inserting tabs fires change events, which the cleared flag keeps away from
    // stateChanged.
    removeTabAt(saveTabIdx);
    if (saveTabIdx == 0) {
      DuraFormat df = (DuraFormat) firstFormatList.get(toIndex);
      actualFormatList = firstFormatList;
      insertTab(saveDesc, null, new JScrollPane(df), "", saveTabIdx);
    }

    if (saveTabIdx == 1) {
      DuraFormat df = (DuraFormat) secondFormatList.get(toIndex);
      actualFormatList = secondFormatList;
      insertTab(saveDesc, null, new JScrollPane(df), "", saveTabIdx);
    }

    if (saveTabIdx == 2) {
      DuraFormat df = (DuraFormat) thirdFormatList.get(toIndex);
      actualFormatList = thirdFormatList;
      insertTab(saveDesc, null, new JScrollPane(df), "", saveTabIdx);
    }

    actualformat = (DuraFormat) actualFormatList.get(toIndex);
    infoformat = (DuraFormat) actualFormatList.get(0);
    infoformat.actualIdx = toIndex+1;

    // For sub group 41 the background picture depends on the page: the list head computes
    // actPicIdx, and -1 means the single picture piceinzel is used instead of an entry of
    // picturelist.
    if (actualformat.inode.untergruppe == 41) {
      infoformat.berechnePicIdxView();

      try {
        if (infoformat.actPicIdx != -1){
          actualformat.bgimagename = infoformat.picturelist[infoformat.actPicIdx];
        }
        else {
          actualformat.bgimagename = infoformat.inode.piceinzel;
        }

        actualformat.setImage(actualformat.picurl + actualformat.bgimagename);
        actualformat.backimagelabel.setIcon(actualformat.getImage());
        actualformat.twix(actualformat.winkel, actualformat.zoom);
      }
      catch (Exception e) {
        System.out.println("setImage: " + e);
      }
    }

    // set controls
    if (actualformat.actualpanel != null) {
      actualformat.actualControl.showControls();
    }
    else {
      actualformat.removeControls();
    }

    // Removing and reinserting the tab can move the selection, so the same index is selected again
    // before events are enabled.
    setSelectedIndex(saveTabIdx);
    doStateChangedAction = true;
    // The frame is activated only after events are enabled again.
    if (actualformat.actualpanel != null) {
      actualformat.actualpanel.setActive();
    }
  }

  /**
   * When tabs switch, stores the page index of the list being left (slot lastTabIndex) in
   * saveTabIdx, makes the new tab's list active and shows its remembered page. Slots are 1-based,
   * so a slot value of 3 picks list index 2. For example, leaving tab 0 on page 2 for tab 1 whose
   * slot holds 1 gives saveTabIdx {2,1} and shows secondFormatList[0]. The navigation, zoom and
   * controls are then updated.
   */
  public void stateChanged(ChangeEvent ce) {
    if (doStateChangedAction) {
      // A placeholder that is replaced by the head of the newly selected list whenever a branch
      // below runs.
      DuraFormat infoFormat = new DuraFormat();
      if(getSelectedIndex() == 0) {
        // With no page shown there is nothing to switch; the same guard repeats for each tab.
        if (actualformat != null) {
          saveTabIdx[lastTabIndex] = ((DuraFormat)actualFormatList.get(0)).actualIdx;
          actualFormatList = firstFormatList;
          infoFormat = (DuraFormat)actualFormatList.get(0);
          actualformat = (DuraFormat) actualFormatList.get(saveTabIdx[0]-1);
          infoFormat.actualIdx = saveTabIdx[0];
          lastTabIndex = 0;
        }
      }
      if(getSelectedIndex() == 1) {
        if (actualformat != null) {
          saveTabIdx[lastTabIndex] = ((DuraFormat)actualFormatList.get(0)).actualIdx;
          actualFormatList = secondFormatList;
          infoFormat = (DuraFormat)actualFormatList.get(0);
          actualformat = (DuraFormat) actualFormatList.get(saveTabIdx[1]-1);
          infoFormat.actualIdx = saveTabIdx[1];
          lastTabIndex = 1;
        }
      }
      if(getSelectedIndex() == 2) {
        if (actualformat != null) {
          saveTabIdx[lastTabIndex] = ((DuraFormat)actualFormatList.get(0)).actualIdx;
          actualformat = thirdformat;
          actualFormatList = thirdFormatList;
          infoFormat = (DuraFormat)actualFormatList.get(0);
          actualformat = (DuraFormat) actualFormatList.get(saveTabIdx[2]-1);
          infoFormat.actualIdx = saveTabIdx[2];
          lastTabIndex = 2;
        }
      }

      if (actualformat != null) {
        actualformat.manager.myDuraHauptfenster.naviToInput.setText(String.valueOf(infoFormat.actualIdx));
        actualformat.manager.myDuraHauptfenster.naviInfo.setText("/" + String.valueOf(infoFormat.anzahlzudrucken));
        // A zoom other than 1 is shown in red, and zoom 1 takes the colour of the coordinate info;
        // zoom 1.5 is shown as 150%.
        if (actualformat.zoom != 1) {
          actualformat.manager.myDuraHauptfenster.zoominfo.setForeground(Color.red);
        }
        else {
          actualformat.manager.myDuraHauptfenster.zoominfo.setForeground(actualformat.manager.myDuraHauptfenster.coordinfo.getForeground());
        }
        actualformat.manager.myDuraHauptfenster.zoominfo.setText(res.getString("zoominfo_Text") + String.valueOf(Math.round(100*actualformat.zoom)) + "%");

        // set controls
        if (actualformat.actualControl != null) {
          actualformat.actualControl.showControls();
        }

      }
    }
    // Runs even when the flag is false, so database links are applied to whatever page is current
    // after every change.
    if(hauptfenster.dbwindow != null)
      proceedconnections(true);
  }

  /**
   * Builds the file text: an XML header, one formatlist element per non-empty list (numbered 1 to
   * 3) holding each format's own XML, then a file element whose code attribute is the encrypt
   * result. Each written format's inode is added to codchk, so encrypt covers all pages of all
   * lists, and codchk is cleared afterwards so the next call starts empty.
   */
  public String toXML() {
    StringBuffer result = new StringBuffer("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n\n");
    ListIterator iter = firstFormatList.listIterator();
    if (iter.hasNext()) {
      result.append("<root>\n<formatlist number=\"1\">\n");

      while (iter.hasNext()) {
        DuraFormat dfc1 = (DuraFormat)iter.next();
        result.append(dfc1.toXML());
        codchk.add(dfc1.inode);
      }

      result.append("</formatlist>\n\n");
    }

    iter = secondFormatList.listIterator();
    if (iter.hasNext()) {
      result.append("<formatlist number=\"2\">\n");

      while (iter.hasNext()) {
        DuraFormat dfc2 = (DuraFormat)iter.next();
        result.append(dfc2.toXML());
        codchk.add(dfc2.inode);
      }

      result.append("</formatlist>\n\n");
    }

    iter = thirdFormatList.listIterator();
    if (iter.hasNext()) {
      result.append("<formatlist number=\"3\">\n");

      while (iter.hasNext()) {
        DuraFormat dfc3 = (DuraFormat)iter.next();
        result.append(dfc3.toXML());
        codchk.add(dfc3.inode);
      }

      result.append("</formatlist>\n");
    }

    // Computed only after all three lists have added their inodes.
    String chkr = encrypt();
    StringBuffer CodeIn = new StringBuffer("<file code=\"" + chkr + "\"></file>\n\n");

    result.append(CodeIn);
    codchk.clear();
    result.append("</root>\n");

    return result.toString();
  }

  /**
   * Builds a check string from the inodes in codchk. For each inode, the top and left margins and
   * the format width and height are raised to power x+1 and added to four running sums, and value
   * adds the distances times hauptgruppe plus all four sums so far. The prime factors of value are
   * concatenated; value 12 gives factors 2,2,3 and the string 223, while an empty codchk gives
   * value 0 and the string 1.
   */
  public String encrypt() {
    long value = 0;
    long value1 = 0;
    long value2 = 0;
    long value3 = 0;
    long value4 = 0;
    Iterator iterator = codchk.iterator();
    while(iterator.hasNext()) {
      DuraInode el = (DuraInode) iterator.next();
      long value1t = (long) el.randoben;
      long value2t = (long) el.randlinks;
      long value3t = el.formatwidth;
      long value4t = el.formatheight;
      int x;
      // x counts extra multiplications, so each measurement is cubed for hauptgruppe up to 3 and
      // squared otherwise.
      if(el.hauptgruppe <=3) { x = 2; } else { x = 1;}
      for(int i=0; i<x; i++) {
        value1t = (long) (value1t * el.randoben);
      }
      for(int i=0; i<x; i++) {
        value2t = (long) (value2t * el.randlinks);
      }
      for(int i=0; i<x; i++) {
        value3t *= (long) (el.formatwidth);
      }
      for(int i=0; i<x; i++) {
        value4t *= (long) (el.formatheight);
      }
      value1 += value1t;
      value2 += value2t; 
      value3 += value3t; 
      value4 += value4t;
      // The running sums are added again for every later inode, so an earlier inode weighs more
      // and the order of codchk changes the result; long arithmetic wraps on overflow, and a value
      // of 1 or less ends up as 1.
      value += (long) ((el.distunten * el.hauptgruppe) + (el.distrechts * el.hauptgruppe) + value1 + value2 + value3 + value4);
    }
    Vector v = primfaktor(value);
    Enumeration en = v.elements();
    String s = "";
    while(en.hasMoreElements()) {
      s += en.nextElement().toString();
    }
    return(String.valueOf(s));
  }

  /**
   * Returns the prime factors of n in ascending order with repeats, by trial division. Any n of 1
   * or less, negative included, gives the single entry 1. For example, 90 drops 2, 3 and 3,
   * leaving 5 with a bound of ceil(sqrt 5) = 3, so the loop does not run and 5 is added, giving
   * [2,3,3,5].
   */
  public static Vector primfaktor(long n){
    long i=2,lWurzel;
    Vector back = new Vector();
    if(n<=1)
    {
      back.add(new Long(1)); 
      return back;
    }
    while(n%2 == 0)
    {
      n/=2;
      back.add(new Long(2));
    }
    while(n%3 == 0)
    {
      n/=3;
      back.add(new Long(3));
    }
    // The bound is taken once from n after removing 2s and 3s and is not lowered as n shrinks,
    // which only adds useless candidates.
    lWurzel=(long)(Math.ceil(Math.sqrt(n)));
    // candidate divisors 5, 7, 11, 13, ... (steps alternate between 2 and 4)
    for(long divident=5;divident<=lWurzel;divident+=i,i=i^6)
    {
      while(n%divident == 0)
      {
        n/=divident;
        back.add(new Long(divident));
      }
    }
    // A remainder above 1 is a prime larger than every candidate tried.
    if(n>1)back.add(new Long(n));
    return back;
  }

  /**
   * The dialog is kept in a field because makeDoc later reads its actualinode.
   */
  public void showDialog() {
    auswahlfenster = new DuraEleAuswahl(hauptfenster, res.getString("Format_auswaehlen_"), true);
    auswahlfenster.show();
  }

  /**
   * A new document is made only if none exists or if doc.close() returns true.
   */
  public void checkDoc() {
    if (doc == null) {
      // no document exists
      makeDoc();
    }
    else {
      // document exists
      if(doc.close()){
        // document not modified or saved after modification
        makeDoc();
      }
    }
  }

  /**
   * Requires showDialog to have run, because the new format is built from the inode chosen in
   * auswahlfenster.
   */
  public void makeDoc() {
    doc = new DuraDokument(this);
    doc.dotrack();

    DuraFormat duraformat = new DuraFormat(auswahlfenster.actualinode, hauptfenster.man);
    // For the first document, the start picture is replaced by the working and showing panels;
    // backpicture is set to null so this swap happens once.
    if(hauptfenster.backpicture != null) {
      hauptfenster.undershowingpane.remove(hauptfenster.backpicture);
      hauptfenster.contentpane.add(hauptfenster.man.workingpanel, BorderLayout.EAST);
      hauptfenster.undershowingpane.add(hauptfenster.man.showingpanel, BorderLayout.CENTER);                        
      hauptfenster.backpicture = null;
    }
    showFormat(duraformat);
    hauptfenster.man.resetDisplay();
    hauptfenster.statusbartext.setText(auswahlfenster.actualinode.beschreibung);
    hauptfenster.workingpanel.add(hauptfenster.naviPanel, BorderLayout.NORTH);
    hauptfenster.validate();
    repaint();
  }

  /**
   * Lets the user pick an XML file and first checks it with DuraInodeXMLParser. Unless the current
   * document refuses to close, clears the tabs, reads the whole file into a string and parses it
   * with the Xerces SAX parser. The DuraXMLParser handler fills the format lists, and myshow then
   * builds the tabs from them.
   */
  public void load() {
    JFileChooser chooser = new JFileChooser();
    ExampleFileFilter filter = new ExampleFileFilter();
    filter.addExtension("xml");
    filter.setDescription(res.getString("filter_Description"));
    chooser.setFileFilter(filter);
		// Workaround for default Windows 9* directory problem
    if ( currentDirectory == null && DuraHauptfenster.WIN98OS() )
    	currentDirectory = new File(System.getProperty("user.dir"));
    chooser.setCurrentDirectory(currentDirectory);
    int result = chooser.showOpenDialog(hauptfenster);
    if (result == JFileChooser.APPROVE_OPTION) {
      //Zunächst die besondere XML-Datei der Stammdaten lesen und prüfe, ob es auch dieselbe ist, die für's Einlesen des Dokuments gebraucht wird.
      DuraInodeXMLParser xmlpalo = new DuraInodeXMLParser(chooser.getSelectedFile().getAbsolutePath());
      // On a failed check only the error dialog appears, and the current document stays untouched.
      if (!xmlpalo.file_ok){
        // Hier einlesefehler melden und abbrechen
        JOptionPane.showMessageDialog(null, res.getString("Die_Stammdaten_des"), res.getString("Fehler"), JOptionPane.ERROR_MESSAGE);
      }
      else {
        if(doc != null && !doc.close()){
          // do nothing and return if the current doc is modified but not saved
          return;
        }
        hideFormat();
        removeAll();
        doc = new DuraDokument(this);
        doc.setFilename(chooser.getSelectedFile().getAbsolutePath());
        try {
          XMLReader parser = XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
          // no external entities or DTDs
          parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
          parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          DuraXMLParser xmlparser = new DuraXMLParser(this);
          parser.setContentHandler(xmlparser);
          StringBuffer content = new StringBuffer();
          String line;
          FileReader filereader = new FileReader(doc.filename);
          BufferedReader bufferedreader = new BufferedReader(filereader);
          // readLine drops line breaks, so lines are joined with no separator and text spanning
          // lines loses its breaks.
          while((line = bufferedreader.readLine()) != null)
            content.append(line);
          bufferedreader.close();
          filereader.close();
          parser.parse(new InputSource(new StringReader(content.toString())));

          if(hauptfenster.backpicture != null) {
            hauptfenster.undershowingpane.remove(hauptfenster.backpicture);
            hauptfenster.contentpane.add(hauptfenster.man.workingpanel, BorderLayout.EAST);
            hauptfenster.undershowingpane.add(hauptfenster.man.showingpanel, BorderLayout.CENTER);                        
            hauptfenster.backpicture = null;
          }
          hauptfenster.man.workingpanel.removeAll();
          myshow();
          hauptfenster.man.resetDisplay();

          // Each list head gets its list size as the page count; three pages show as /3.
          if((hauptfenster.man.showingpanel.firstFormatList != null) && (!hauptfenster.man.showingpanel.firstFormatList.isEmpty())){
            DuraFormat infoformat = (DuraFormat)hauptfenster.man.showingpanel.firstFormatList.getFirst();
            infoformat.anzahlzudrucken = hauptfenster.man.showingpanel.firstFormatList.size();
            hauptfenster.naviInfo.setText("/" + String.valueOf(infoformat.anzahlzudrucken));
            hauptfenster.man.showingpanel.actualformat = infoformat;
            // activate the last frame
            if ((hauptfenster.man.showingpanel.actualformat.sortedFrameList.size() > 0)) {
              hauptfenster.man.showingpanel.actualformat.actualpanel = (DuraInnerFrame)hauptfenster.man.showingpanel.actualformat.sortedFrameList.getLast();
              hauptfenster.man.showingpanel.actualformat.actualpanel.setActive();
            }
          }
          if(hauptfenster.man.showingpanel.secondFormatList != null && hauptfenster.man.showingpanel.secondFormatList.isEmpty() == false) {
            // The second and third list heads also get their sizes as page counts.
            DuraFormat formatphopo2 = (DuraFormat)secondFormatList.get(0);
            formatphopo2.anzahlzudrucken = hauptfenster.man.showingpanel.secondFormatList.size();
          }
          if(hauptfenster.man.showingpanel.thirdFormatList != null && hauptfenster.man.showingpanel.thirdFormatList.isEmpty() == false) {
            DuraFormat formatphopo2 = (DuraFormat)thirdFormatList.get(0);
            formatphopo2.anzahlzudrucken = hauptfenster.man.showingpanel.thirdFormatList.size();
          }
          
          hauptfenster.man.showingpanel.validate();
          hauptfenster.man.showingpanel.repaint();

          // Tracking starts only after the lists and tabs are built.
          doc.dotrack();
        }
        catch(IOException ioe) {
          ioe.printStackTrace();
        }
        catch(SAXException saxe) {
          saxe.printStackTrace();
        }
        catch(Exception saxe) {
          saxe.printStackTrace();
        }
        // The directory is remembered even when parsing failed.
        currentDirectory = chooser.getCurrentDirectory();
      }
    }
  }

  /**
   * Returns true without writing when nothing changed, and hands new documents to saveAs. On an
   * IOException it returns false and the modified flag stays set.
   */
  public boolean save() {
    boolean result = true;
    if(!doc.modified) {
      // document has not been modified
      return true;
    }
    if(doc.filename == null) {
      // new document. need file name
      return saveAs();
    }
    try {
      FileWriter fw = new FileWriter(doc.filename);
      BufferedWriter buffout = new BufferedWriter(fw);
      String xmlstr = toXML();
      buffout.write(xmlstr, 0, xmlstr.length());
      buffout.flush();
      buffout.close();
      fw.close();
      // The modified flag is cleared only after the whole text has been written.
      doc.documentModified(false);
    }
    catch(IOException ioe) {
      ioe.printStackTrace();
      result = false;
    }

    return result;
  }

  /**
   * Offers the current file name, or Untitled in the chooser directory, and returns false when the
   * dialog is cancelled. Every path that writes sets modified to true before calling save, because
   * save returns early otherwise.
   */
  public boolean saveAs() {
    boolean result = false;
    JFileChooser chooser = new JFileChooser();
    String firstfile = null;
    ExampleFileFilter filter = new ExampleFileFilter();
    filter.addExtension("xml");
    filter.setDescription(res.getString("filter_Description"));
    chooser.setFileFilter(filter);
		// Workaround for default Windows 9* directory problem
    if ( currentDirectory == null && DuraHauptfenster.WIN98OS())
    	currentDirectory = new File(System.getProperty("user.dir"));
    chooser.setCurrentDirectory(currentDirectory);
    if(doc.filename != null) {
      firstfile = doc.filename;
    }
    else {
      firstfile = new String(chooser.getCurrentDirectory() + System.getProperty("file.separator") + res.getString("Untitled_xml"));
    }
    chooser.setSelectedFile(new File(firstfile));
    int intresult = chooser.showSaveDialog(hauptfenster);
    if (intresult == JFileChooser.APPROVE_OPTION) {
      String cname = chooser.getSelectedFile().getName();
      File testfile = chooser.getSelectedFile();
      // A file with the same short name as the current one is written without asking about
      // overwriting.
      if(doc.shortfilename.equals(cname)) {
        doc.filename = chooser.getSelectedFile().getAbsolutePath();

        // Appends .xml unless the first .xml in the lower-cased path sits at its end: brief
        // becomes brief.xml, and a.xml.txt becomes a.xml.txt.xml.
        if(doc.filename.toLowerCase().indexOf(".xml") != doc.filename.length() - 4)
          doc.filename = new String(doc.filename + ".xml");

        currentDirectory = chooser.getCurrentDirectory();
        doc.modified = true;       // hack to force save to do save
        doc.setFilename(doc.filename);
        result = save();
      }
      else {
        if(testfile.exists()){
          // YES overwrites, NO reopens the chooser recursively and returns its result, and cancel
          // or closing returns false.
          int qresult = JOptionPane.showConfirmDialog(null, res.getString("Die_Datei_ist_schon"), "", JOptionPane.YES_NO_CANCEL_OPTION);
          switch(qresult)
          {
            case JOptionPane.YES_OPTION:
              doc.filename = chooser.getSelectedFile().getAbsolutePath();
              if(doc.filename.toLowerCase().indexOf(".xml") != doc.filename.length() - 4)
                doc.filename = new String(doc.filename + ".xml");
              currentDirectory = chooser.getCurrentDirectory();
              doc.modified = true;       // hack to force save to do save
              doc.setFilename(doc.filename);
              result = save();
              break;
            // NO opens the chooser again and returns its result.
            case JOptionPane.NO_OPTION:
              result = saveAs();
              break;
            default:
              break;
          }
        }
        else {
          doc.filename = chooser.getSelectedFile().getAbsolutePath();
          if(doc.filename.toLowerCase().indexOf(".xml") != doc.filename.length() - 4)
              doc.filename = new String(doc.filename + ".xml");
          currentDirectory = chooser.getCurrentDirectory();
          doc.modified = true;       // hack to force save to do save
          doc.setFilename(doc.filename);
          result = save();
        }

      }
    }
    return result;
  }

  /**
   * Frame names of the current page in sortedFrameList order, or null when there is no page or
   * frame list.
   */
  public String[] getNames() {
    if(actualformat != null && actualformat.sortedFrameList != null) {
      Object[] frames = actualformat.sortedFrameList.toArray();
      int size = actualformat.sortedFrameList.size();
      String[] names = new String[size];
      for (int i = 0; i < size; i+=1) {
        names[i] = ((DuraInnerFrame)frames[i]).name;
      }
      return names;
    }
    else {
      return null;
    }
  }

  /**
   * For each field of the database model, either links the current page's frames of that name
   * (refreshing the viewer after each field) or restores them; separate is false, so frame names
   * are kept.
   */
  public void proceedconnections(boolean connect) {
    if(hauptfenster.dbwindow != null) {
      int fieldscount = hauptfenster.dbwindow.model.getFieldsCount();
      for(int i = 0;i < fieldscount;i++){
        if(connect) {
          proceedconnection(hauptfenster.dbwindow.model.getFieldName(i), hauptfenster.dbwindow.model.getFieldType(i), false, true);
          hauptfenster.dbwindow.refreshViewer();
        }
        else {
          proceedconnection(hauptfenster.dbwindow.model.getFieldName(i), hauptfenster.dbwindow.model.getFieldType(i), false, false);
        }
      }
    }
    else {
      return;
    }
  }

  /**
   * Links the database-selected frame to the field only when the types fit: a text pane with TEXT
   * or a picture label with IMAGE. Renaming the frame to the field name is what lets
   * proceedconnection and insertFromDB find it later.
   */
  public void connectselected (String fieldname, int fieldtype) {
    if(actualformat != null && actualformat.sortedFrameList != null && dbselectedpanel != null) {
      // selected frame

      if(dbselectedpanel.element instanceof DuraTextPane) {
        DuraDBWindow dbwindow = hauptfenster.dbwindow;

        if(fieldtype == DuraDBModel.TEXT) {
          dbselectedpanel.name = fieldname;

          DuraTextPane dtp = (DuraTextPane) dbselectedpanel.element;
          dtp.control.text1.setEditable(false);
          // The frame is filled from the first database row at once.
          insertfirsttext(dtp, fieldname);
          // dokument wurde modifiziert
          doc.documentModified(true);
          dtp.dbconnected = true;
        }
      }

      if(dbselectedpanel.element instanceof DuraPicLabel) {
        DuraDBWindow dbwindow = hauptfenster.dbwindow;
        if(fieldtype == DuraDBModel.IMAGE) {
          dbselectedpanel.name = fieldname;
          DuraPicLabel dpl = (DuraPicLabel) dbselectedpanel.element;
          dpl.control.lock(true); // Sperre setzen
          dpl.dbconnected = true;

          // Wert in erster Zeile einfügen
          insertfirstpicture(dpl, fieldname);

          doc.documentModified(true);
        }
      }
    }
  }

  /**
   * Same as connectselected but for the page's active frame; it first restores the saved border of
   * every frame, then saves this frame's border and shows dbselectedborder on it.
   */
  public void connectactive (String fieldname, int fieldtype) {
    if(actualformat != null && actualformat.sortedFrameList != null && actualformat.actualpanel != null) {

      if(actualformat.actualpanel.element instanceof DuraTextPane) {
        DuraDBWindow dbwindow = hauptfenster.dbwindow;

        if(fieldtype == DuraDBModel.TEXT) {
          Object[] frames = actualformat.sortedFrameList.toArray();
          int size = actualformat.sortedFrameList.size();
          for (int i = 0; i < size; i+=1) {
            if(((DuraInnerFrame)frames[i]).regularborder != null)
              ((DuraInnerFrame)frames[i]).setBorder(((DuraInnerFrame)frames[i]).regularborder);
          }
          actualformat.actualpanel.name = fieldname;

          DuraTextPane dtp = (DuraTextPane) actualformat.actualpanel.element;
          dtp.control.text1.setEditable(false);
          insertfirsttext(dtp, fieldname);
          // The border is saved before the highlight so dbdeselect and disconnect can restore it.
          actualformat.actualpanel.regularborder = actualformat.actualpanel.getBorder();
          actualformat.actualpanel.setBorder(actualformat.actualpanel.dbselectedborder);
          dtp.dbconnected = true;
          // dokument wurde modifiziert
          doc.documentModified(true);
        }
      }

      if(actualformat.actualpanel.element instanceof DuraPicLabel) {
        DuraDBWindow dbwindow = hauptfenster.dbwindow;
        if(fieldtype == DuraDBModel.IMAGE) {
          Object[] frames = actualformat.sortedFrameList.toArray();
          int size = actualformat.sortedFrameList.size();
          for (int i = 0; i < size; i+=1) {
            if(((DuraInnerFrame)frames[i]).regularborder != null)
              ((DuraInnerFrame)frames[i]).setBorder(((DuraInnerFrame)frames[i]).regularborder);
          }
          actualformat.actualpanel.name = fieldname;
          DuraPicLabel dpl = (DuraPicLabel) actualformat.actualpanel.element;
          dpl.control.lock(true); // Sperre setzen
          dpl.dbconnected = true;

          // Wert in erster Zeile einfügen
          insertfirstpicture(dpl, fieldname);

          actualformat.actualpanel.regularborder = actualformat.actualpanel.getBorder();
          actualformat.actualpanel.setBorder(actualformat.actualpanel.dbselectedborder);
          // dokument wurde modifiziert
          doc.documentModified(true);
        }
      }
    }
  }

  /**
   * separate is true, so frames of this field lose their name and are no longer matched
   * afterwards.
   */
  public void disconnect(String fieldname, int fieldtype) {
    proceedconnection(fieldname, fieldtype, true, false);
  }

  /**
   * Finds the column whose name equals fieldname, then replaces the pane's text with row 0 of that
   * column. If no name matches, column 0 is used; with duplicate names the last match wins.
   */
  public void insertfirsttext(DuraTextPane dtp, String fieldname) {
    int columnnumber = 0;
    // Spaltennummer des Feldes in der DB suchen
    int fieldscount = hauptfenster.dbwindow.model.getFieldsCount();
    for(int i = 0;i < fieldscount;i++){
    if (hauptfenster.dbwindow.model.getFieldName(i).equals(fieldname))
      columnnumber = i;
    }

    try {
      dtp.doc.remove(0, dtp.doc.getLength());
      dtp.doc.insertString(0, hauptfenster.dbwindow.model.getValue(0, columnnumber), dtp.style);
      dtp.twix();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Loads the picture named in row 0 of the field's column, using the same column lookup as
   * insertfirsttext.
   */
  public void insertfirstpicture(DuraPicLabel dpl, String fieldname) {
    int columnnumber = 0;
    // Spaltennummer des Feldes in der DB suchen
    int fieldscount = hauptfenster.dbwindow.model.getFieldsCount();
    for(int i = 0;i < fieldscount;i++){
      if (hauptfenster.dbwindow.model.getFieldName(i).equals(fieldname))
        columnnumber = i;
    }

    try {
      dpl.loadImage(hauptfenster.dbwindow.model.getValue(0, columnnumber));
      dpl.twix();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Acts on each frame of the current page whose name equals fieldname. When connecting, it saves
   * the border, locks the frame and fills it from row 0 if the type fits. Otherwise it restores
   * the border, reverts the content and unlocks it, clearing the name only when separate is true.
   */
  public void proceedconnection(String fieldname, int fieldtype, boolean separate, boolean connect) {
    if(actualformat != null && actualformat.sortedFrameList != null) {
      ListIterator iter = actualformat.sortedFrameList.listIterator();
      while (iter.hasNext()) {
        DuraInnerFrame dif = (DuraInnerFrame)iter.next();
        if(dif.name != null) {
          if(dif.name.equals(fieldname)) {
            if(connect){
              // hier echtes koppeln
              if(dif.element instanceof DuraTextPane) {
                DuraDBWindow dbwindow = hauptfenster.dbwindow;
                if(fieldtype == DuraDBModel.TEXT) {
                  dif.regularborder = dif.getBorder();
                  DuraTextPane dtp = (DuraTextPane) dif.element;
                  dtp.control.text1.setEditable(false);
                  dtp.dbconnected = true;

                  // Wert in erster Zeile einfügen
                  insertfirsttext(dtp, fieldname);
                }
              }

              if(dif.element instanceof DuraPicLabel) {
                DuraDBWindow dbwindow = hauptfenster.dbwindow;
                if(fieldtype == DuraDBModel.IMAGE) {
                  dif.regularborder = dif.getBorder();
                  DuraPicLabel dpl = (DuraPicLabel) dif.element;
                  dpl.control.lock(true); // Sperre setzen
                  dpl.dbconnected = true;

                  // Wert in erster Zeile einfügen
                  insertfirstpicture(dpl, fieldname);
                }
              }
            }
            else {
              // Rahmen zurücksetzen
              dif.setBorder(dif.regularborder);
              // An empty name is skipped by dbselect and insertFromDB.
              dif.name = separate ? "" : dif.name;
              // Inhalt beibehalten...
              if(dif.element instanceof DuraTextPane) {
                DuraTextPane dtp = (DuraTextPane) dif.element;
                dtp.control.text1.setEditable(true);
                try {
                  dtp.doc.remove(0, dtp.doc.getLength());
                  // The text is restored from the control's text field, so what was typed there
                  // outlives the database link.
                  dtp.doc.insertString(0, dtp.control.text1.getText(), dtp.style);
                  dtp.twix();
                }
                catch(Exception ex) {
                  ex.printStackTrace();
                }
                dtp.dbconnected = false;
              }
              if(dif.element instanceof DuraPicLabel) {
                DuraPicLabel dpl = (DuraPicLabel) dif.element;
                dpl.control.lock(false);
                dpl.dbconnected = false;
                // The frame's own image path is loaded again in place of the database picture.
                dpl.loadImage(dpl.imagepfad);
                dpl.twix();
              }
            }
          }
        }
      }
    }
  }

  /**
   * Highlights every frame of the current page bound to the field, saving its border first;
   * unnamed frames are skipped.
   */
  public void dbselect(String fieldname) {
    if(actualformat != null && actualformat.sortedFrameList != null) {
      ListIterator iter = actualformat.sortedFrameList.listIterator();
      while (iter.hasNext()) {
        DuraInnerFrame dif = (DuraInnerFrame)iter.next();
        if((dif.name != null) && !(dif.name.equals(""))) {
          if(dif.name.equals(fieldname)) {
            dif.regularborder = dif.getBorder();
            dif.setBorder(dif.dbselectedborder);
          }
        }
      }
    }
    else
      return;
  }

  /**
   * Restores only frames that have a saved border.
   */
  public void dbdeselect() {
    if(actualformat != null && actualformat.sortedFrameList != null) {
      ListIterator iter = actualformat.sortedFrameList.listIterator();
      while (iter.hasNext()) {
        DuraInnerFrame dif = (DuraInnerFrame)iter.next();
        if(dif.regularborder != null)
          dif.setBorder(dif.regularborder);
      }
    }
    else
      return;
  }

  /**
   * After this, proceedconnections and stateChanged skip all database work.
   */
  public void removeDBWindow() {
    hauptfenster.dbwindow = null;
  }

  /**
   * data maps field names to values; every frame of the current page whose name equals a key gets
   * that value, as text for a text pane or as an image path for a picture label.
   */
  public void insertFromDB(Hashtable data) {
    Enumeration _names = data.keys();
    String[] names= new String[data.size()];
    int i = 0;
    // The keys are copied into an array so they can be walked once per frame.
    while(_names.hasMoreElements()){
      // EnumerationNames nach einem Array kopieren
      names[i++] = (String)_names.nextElement();
    }

    if(actualformat != null && actualformat.sortedFrameList != null) {
      ListIterator iter = actualformat.sortedFrameList.listIterator();
      while (iter.hasNext()) {
        DuraInnerFrame dif = (DuraInnerFrame)iter.next();
        // inhalt der felder einfügen
        for(i = 0; i < names.length; i++){
          if((dif.name != null) && !(dif.name.equals(""))) {
            if(dif.name.equals(names[i])) {
              if(dif.element instanceof DuraTextPane) {
                DuraTextPane dtp = (DuraTextPane) dif.element;
                try {
                  dtp.doc.remove(0, dtp.doc.getLength());
                  // A value that is not a String throws inside the try and is only printed.
                  dtp.doc.insertString(0, (String) data.get(names[i]), dtp.style);
                  dtp.twix();
                }
                catch(Exception ex) {
                  ex.printStackTrace();
                }
              }
              if(dif.element instanceof DuraPicLabel) {
                DuraPicLabel dpl = (DuraPicLabel) dif.element;
                try {
                  dpl.loadImage((String) data.get(names[i]));
                  dpl.twix();
                }
                catch(Exception ex) {
                  ex.printStackTrace();
                }
              }
            }
          }
        }
      }
    }
    else
      return;
  }
}
