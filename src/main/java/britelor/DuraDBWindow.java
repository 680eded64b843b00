/*
 * Builds the Swing frame that edits a small database. It has a structure tab (the viewer) listing
 * fields and a data tab (the editor) listing records, both backed by one DuraDBModel, plus a strip
 * of icon buttons on the right and a status bar. Button handlers change the model, then revalidate
 * or rebuild the viewer and editor so they show the new state; loading, importing and saving go
 * through DuraDBFileManager. An optional DuraDruckVorlage, set through setDruckVorlage, is told
 * about connections when the database is reloaded, when fields are deleted or disconnected, and
 * when the window closes. The constructor must run makedefaultdb before jbInit, because jbInit
 * places the viewer and editor into the tabs and reads the model for the title.
 */
package britelor;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;

/**
 * Implements AWTEventListener so that jbInit can register it with the toolkit for key events from
 * every component, which lets it follow the Ctrl key even while a table has focus.
 */
public class DuraDBWindow extends JFrame implements AWTEventListener {

	//Debug flag
	private static final boolean DEBUG = false;

	JPanel contentPane;
	DuraDBEditor editor;
	public DuraDBViewer viewer;
	public DuraDBModel model;

	/**
	 * When this is false, closing the window calls into druckvorlage instead of exiting, so
	 * setDruckVorlage must have been called by then.
	 */
	public boolean standalone = true;//Standalone: DBWindow is started without PelvaTorWindow

	/**
	 * Set while Ctrl is held down and the structure tab is showing; eventDispatched updates it on
	 * key press and release.
	 */
	public boolean pressstrg = false;
	/**
	 * Holds viewer row indices as Strings, and mergebutton_actionPerformed parses each one with
	 * Integer.parseInt, so any entry that is not numeric throws NumberFormatException there.
	 */
	LinkedList sellist = new LinkedList();

	DuraDruckVorlage druckvorlage;//Contains the pointer to DuraDruckVorlage if standalone = false
	public DuraDBFileManager filemanager;

	JButton disconnectbutton = new JButton();
	JButton plusrowbutton = new JButton();
	JButton minusrowbutton = new JButton();
	JButton savebutton = new JButton();
	JButton mergebutton = new JButton();
	JButton saveasbutton = new JButton();
	JButton importbutton = new JButton();
	JButton oeffnenbutton = new JButton();
	JTabbedPane tabbedpane = new JTabbedPane();
	JPanel tablepane;
	JPanel controlpane;

	public int numberofthedraggedfield = -1;

	//Internationalisierung der Beschriftungen
	public static DuraDBResourceBundle res1;
	/**
	 * Supplies every label, tooltip and dialog text in this class; a missing key makes getString
	 * throw MissingResourceException.
	 */
	static ResourceBundle res = DuraDBResourceBundle.getBundle();
	JButton connectbutton = new JButton();
	JButton imageimportbutton = new JButton();
	JToggleButton printselectedbutton = new JToggleButton();
	JButton filloutbutton = new JButton();

	/**
	 * printflag flips between these two values, 1 and -1, each time printselectedbutton is
	 * pressed, because the handler multiplies it by -1.
	 */
	public int PRINTALL = 1;
	public int PRINTSELECTED = -1;

	public int printflag = PRINTALL;
	JPanel statusbar = new JPanel();
	public JLabel statusbartext = new JLabel();
	//Construct the frame
	public DuraDBWindow() {


		// Makes sure window events reach processWindowEvent, which handles the close request
		// below.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		// Any locale other than en, fr or es, including the default "de", keeps britelor.Res.
		String resbundle = "britelor.Res";
		// Reads the locale code from prnjust.ini; for example, a line locale=fr selects
		// britelor.Res_fr.
		String s = getLanguage();

		if ( s.equals("en")) resbundle = "britelor.Res_eng";
		if ( s.equals("fr")) resbundle = "britelor.Res_fr";
		if ( s.equals("es")) resbundle = "britelor.Res_es";

		// Passing Locale.ROOT loads the chosen bundle by its base name, so the choice made above
		// decides the texts rather than the JVM default locale.
		DuraDBResourceBundle.addResourceBundle(ResourceBundle.getBundle(resbundle, Locale.ROOT));

		// The file manager is created first because it receives this window; makedefaultdb then
		// builds the empty model, viewer and editor that jbInit places into the tabs.
		filemanager = new DuraDBFileManager(this);
		makedefaultdb();
		// Any exception while building the UI is only printed, so the constructor still returns a
		// frame that may be partly built.
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	//opens the filechooser and opens a file
	//then fills the model with data from file
	public void loadDB() {
		// The file manager call comes first; the old tabs are then removed and rebuilt so that the
		// new viewer and editor are bound to the model field as it stands after loading.
		filemanager.load();
		tabbedpane.remove(viewer);
		tabbedpane.remove(editor);
		editor = new DuraDBEditor(model);
		viewer = new DuraDBViewer(model);
		// The viewer is added before the editor so the structure tab stays first.
		tabbedpane.add(viewer, res.getString("DB_Struktur"));
		tabbedpane.add(editor, res.getString("Dateneditor"));
		setTitle();
		// With a DuraDruckVorlage attached, it is asked to redo its connections, passing true.
		if (druckvorlage!=null)
			druckvorlage.proceedconnections(true);
		setRowCountText();
	}
	//opens the dialog, opens a file and fills the model with data from file
	public void importDB() {
		// Same rebuild sequence as loadDB; only the file manager call differs.
		filemanager.importDB();
		tabbedpane.remove(viewer);
		tabbedpane.remove(editor);
		editor = new DuraDBEditor(model);
		viewer = new DuraDBViewer(model);
		tabbedpane.add(viewer, res.getString("DB_Struktur"));
		tabbedpane.add(editor, res.getString("Dateneditor"));
		setTitle();
		if (druckvorlage!=null)
			druckvorlage.proceedconnections(true);
		setRowCountText();
	}
	//creates an empty model and its viewer(editor)
	public void makedefaultdb()
	{
		// The fresh model gets trackChanges before the viewer and editor are built on it.
		model = new DuraDBModel(this);
		model.trackChanges();
		editor = new DuraDBEditor(model);
		viewer = new DuraDBViewer(model);
		setTitle();
		// During construction druckvorlage is still null, so this call runs only if makedefaultdb
		// is invoked after setDruckVorlage.
		if (druckvorlage!=null)
			druckvorlage.proceedconnections(true);
	}

	public void makeConnections() {
	}
	//it is used by DuraDruckVorlage to inform DBWindow about it's presence
	public void setDruckVorlage(DuraDruckVorlage druckvorlage) {
		this.druckvorlage = druckvorlage;
	}
	//Is used to refresh the table(viewer)
	//It's usually used after changing size of a table(viewer.table).
	public void refreshViewer()
	{
		viewer.table.revalidate();
	}
	//Creates the editor with data
	public void refreshEditor() {
		// Rebuilds the editor from the model and appends it as the last tab, after the viewer; the
		// field handlers call this after they add or remove fields.
		tabbedpane.remove(editor);
		editor = new DuraDBEditor(model);
		tabbedpane.add(editor, res.getString("Dateneditor"));
	}
	//Component initialization
	private void jbInit() throws Exception  {

		// Receives key events from every component in the application, not just this frame, so
		// eventDispatched runs whatever has focus.
		getToolkit().addAWTEventListener( this, AWTEvent.KEY_EVENT_MASK );
		// The Class is looked up once and cached. header.gif is resolved next to the britelor
		// classes, while the button icons load from paths relative to the working directory.
		URL imageurl = ((windowClass == null) ? (windowClass = loadClass("britelor.DuraDBWindow")) : windowClass).getResource("header.gif");
		setIconImage(Toolkit.getDefaultToolkit().createImage(imageurl)); 		contentPane = (JPanel) this.getContentPane();
		// Linux gets the font named by the Helvetica key at size 10; other systems get the Arial
		// key at size 12.
		String os = System.getProperty("os.name");
		if((os!=null) && (os.startsWith("Linux"))){
			tabbedpane.setFont(new Font(res.getString("Helvetica"), Font.PLAIN, 10));
		}
		else{
			tabbedpane.setFont(new Font(res.getString("Arial"), Font.PLAIN, 12));
		}
		tabbedpane.setBackground(Color.white);
		tablepane = new JPanel();
		controlpane = new JPanel();
		tablepane.setLayout(new BorderLayout());
		// With a null layout, each button is placed only by its setBounds call, all at x=7 down a
		// 40x380 strip; for example, plus is at y=24, minus at 50 and connect at 76.
		controlpane.setLayout(null);
		tablepane.setBackground(Color.white);
		controlpane.setBackground(Color.white);
		contentPane.setLayout(new BorderLayout());
		Dimension buttonsize = new Dimension(22,22);
		plusrowbutton.setMaximumSize(buttonsize);
		plusrowbutton.setMinimumSize(buttonsize);
		plusrowbutton.setPreferredSize(buttonsize);
		plusrowbutton.setBorder(null);
		plusrowbutton.setOpaque(false);
		plusrowbutton.setToolTipText(res.getString("plusrowbutton_ToolTipText"));
		plusrowbutton.setIcon(new ImageIcon("gifs/internal/anlegen.gif"));
		plusrowbutton.setPressedIcon(new ImageIcon("gifs/internal/activated/anlegen.gif"));
		minusrowbutton.setMaximumSize(buttonsize);
		minusrowbutton.setMinimumSize(buttonsize);
		minusrowbutton.setPreferredSize(buttonsize);
		minusrowbutton.setBorder(null);
		minusrowbutton.setOpaque(false);
		minusrowbutton.setToolTipText(res.getString("minusrowbutton_ToolTipText"));
		minusrowbutton.setIcon(new ImageIcon("gifs/internal/entfernen.gif"));
		minusrowbutton.setPressedIcon(new ImageIcon("gifs/internal/activated/entfernen.gif"));
		disconnectbutton.setPreferredSize(buttonsize);
		disconnectbutton.setMinimumSize(buttonsize);
		disconnectbutton.setMaximumSize(buttonsize);
		disconnectbutton.setBorder(null);
		disconnectbutton.setOpaque(false);
		disconnectbutton.setToolTipText(res.getString("disconnectbutton_ToolTipText"));
		disconnectbutton.setIcon(new ImageIcon("gifs/internal/disconnect.gif"));
		disconnectbutton.setPressedIcon(new ImageIcon("gifs/internal/activated/disconnect.gif"));
		disconnectbutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				disconnectbutton_actionPerformed(e);
			}
		});
		disconnectbutton.setBounds(new Rectangle(7, 102, 22, 22));
		disconnectbutton.setActionCommand("disconnect");
		savebutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				savebutton_actionPerformed(e);
			}
		});
		saveasbutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveasbutton_actionPerformed(e);
			}
		});
		importbutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importbutton_actionPerformed(e);
			}
		});
		oeffnenbutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				oeffnenbutton_actionPerformed(e);
			}
		});
		connectbutton.setBounds(new Rectangle(7, 76, 22, 22));
		connectbutton.setBorder(null);
		connectbutton.setOpaque(false);
		connectbutton.setMaximumSize(new Dimension(22, 22));
		connectbutton.setMinimumSize(new Dimension(22, 22));
		connectbutton.setPreferredSize(new Dimension(22, 22));
		connectbutton.setIcon(new ImageIcon("gifs/internal/verknuepfen.gif"));
		connectbutton.setToolTipText(res.getString("connectbutton_ToolTipText"));
		connectbutton.setPressedIcon(new ImageIcon("gifs/internal/activated/verknuepfen.gif"));
		connectbutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				connectbutton_actionPerformed(e);
			}
		});
		imageimportbutton.setPressedIcon(new ImageIcon("gifs/internal/activated/bild_import.gif"));
		imageimportbutton.setIcon(new ImageIcon("gifs/internal/bild_import.gif"));
		imageimportbutton.setToolTipText(res.getString("imageimport_ToolTipText"));
		imageimportbutton.setOpaque(false);
		imageimportbutton.setBorder(null);
		imageimportbutton.setActionCommand("saveas");
		imageimportbutton.setBounds(new Rectangle(7, 280, 22, 22));
		imageimportbutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				imageimportbutton_actionPerformed(e);
			}
		});
		printselectedbutton.setSelectedIcon(new ImageIcon("gifs/internal/activated/auswahl_drucken.gif"));
		printselectedbutton.setIcon(new ImageIcon("gifs/internal/auswahl_drucken.gif"));
		printselectedbutton.setToolTipText(res.getString("auswahl_drucken_ToolTipText"));
		printselectedbutton.setOpaque(false);
		printselectedbutton.setBorder(null);
		printselectedbutton.setActionCommand("saveas");
		// The print-selection, fill-out and image-import buttons start hidden and are shown only
		// on the data tab by the change listener below.
		printselectedbutton.setVisible(false);
		printselectedbutton.setBounds(new Rectangle(7, 305, 22, 22));
		printselectedbutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printselectedbutton_actionPerformed(e);
			}
		});
		filloutbutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				filloutbutton_actionPerformed(e);
			}
		});
		filloutbutton.setBounds(new Rectangle(7, 330, 22, 22));
		filloutbutton.setActionCommand("saveas");
		filloutbutton.setBorder(null);
		filloutbutton.setVisible(false);
		filloutbutton.setToolTipText(res.getString("ausfuellen_ToolTipText"));
		filloutbutton.setIcon(new ImageIcon("gifs/internal/ausfuellen.gif"));
		filloutbutton.setPressedIcon(new ImageIcon("gifs/internal/activated/ausfuellen.gif"));
		tablepane.add(controlpane, BorderLayout.EAST);
		contentPane.add(tablepane, BorderLayout.CENTER);
		Dimension controlbardim = new Dimension(40,380);
		controlpane.setPreferredSize(controlbardim);
		controlpane.setMinimumSize(controlbardim);
		controlpane.setMaximumSize(controlbardim);
		minusrowbutton.setBounds(new Rectangle(7, 50, 22, 22));
		minusrowbutton.setActionCommand("minusrow");
		minusrowbutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				minusrowbutton_actionPerformed(e);
			}
		});
		plusrowbutton.setBounds(new Rectangle(7, 24, 22, 22));
		plusrowbutton.setActionCommand("plusrow");
		plusrowbutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				plusrowbutton_actionPerformed(e);
			}
		});
		this.setSize(new Dimension(410, 400));
		setTitle();
		// A null constraint in a BorderLayout puts the tabbed pane in the center, beside the
		// control strip to the east.
		tablepane.add(tabbedpane, null);
		controlpane.add(minusrowbutton, null);
		controlpane.add(plusrowbutton, null);
		controlpane.add(saveasbutton, null);
		controlpane.add(mergebutton, null);
		controlpane.add(savebutton, null);
		controlpane.add(oeffnenbutton, null);
		controlpane.add(importbutton, null);
		controlpane.add(disconnectbutton, null);
		controlpane.add(connectbutton, null);
		controlpane.add(imageimportbutton, null);
		controlpane.add(printselectedbutton, null);
		imageimportbutton.setVisible(false);
        savebutton.setActionCommand("save");
		savebutton.setBounds(new Rectangle(7, 217, 22, 22));
		savebutton.setBorder(null);
		savebutton.setOpaque(false);
		savebutton.setToolTipText(res.getString("savebutton_ToolTipText"));
        savebutton.setIcon(new ImageIcon("gifs/internal/sichern.gif"));
        savebutton.setPressedIcon(new ImageIcon("gifs/internal/activated/sichern.gif"));
		saveasbutton.setBounds(new Rectangle(7, 242, 22, 22));
		saveasbutton.setActionCommand("saveas");
		saveasbutton.setBorder(null);
		saveasbutton.setOpaque(false);
		saveasbutton.setToolTipText(res.getString("saveasbutton_ToolTipText"));
        saveasbutton.setIcon(new ImageIcon("gifs/internal/sichern_unter.gif"));
        saveasbutton.setPressedIcon(new ImageIcon("gifs/internal/activated/sichern_unter.gif"));
		mergebutton.setActionCommand("merge");
		mergebutton.setBounds(new Rectangle(7, 128, 22, 22));
		mergebutton.setBorder(null);
		mergebutton.setOpaque(false);
		mergebutton.setToolTipText(res.getString("Zellen_verbinden"));
        mergebutton.setIcon(new ImageIcon("gifs/internal/mergen.gif"));
        mergebutton.setPressedIcon(new ImageIcon("gifs/internal/activated/mergen.gif"));
		mergebutton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mergebutton_actionPerformed(e);
			}
		});
		importbutton.setActionCommand("importbutton");
		importbutton.setBounds(new Rectangle(7, 161, 22, 22));
		importbutton.setBorder(null);
		importbutton.setOpaque(false);
		importbutton.setToolTipText(res.getString("importbutton_ToolTipText"));
        importbutton.setIcon(new ImageIcon("gifs/internal/datenimport.gif"));
        importbutton.setPressedIcon(new ImageIcon("gifs/internal/activated/datenimport.gif"));
		oeffnenbutton.setActionCommand("oeffnenbutton");
		oeffnenbutton.setBounds(new Rectangle(7, 192, 22, 22));
		oeffnenbutton.setBorder(null);
		oeffnenbutton.setOpaque(false);
		oeffnenbutton.setToolTipText(res.getString("oeffnenbutton_ToolTipText"));
        oeffnenbutton.setIcon(new ImageIcon("gifs/internal/datenoeffnen.gif"));
        oeffnenbutton.setPressedIcon(new ImageIcon("gifs/internal/activated/datenoeffnen.gif"));
		tabbedpane.setBounds(new Rectangle(6, 8, 354, 277));
		tabbedpane.add(viewer, res.getString("DB_Struktur"));
		tabbedpane.add(editor, res.getString("Dateneditor"));
		controlpane.add(filloutbutton, null);
		tabbedpane.setBorder(null);
		editor.setBorder(null);
		viewer.setBorder(null);
		// Each tab switch first commits any open cell edit. It then shows disconnect, connect and
		// merge on the structure tab, or image import, fill out and print selection on the data
		// tab. The structure buttons are removed and re-added, while the data buttons are only
		// hidden.
		tabbedpane.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (tabbedpane.getSelectedComponent()== viewer) {
					checkChanges();
					controlpane.add(disconnectbutton);
					controlpane.add(connectbutton);
					controlpane.add(mergebutton);
					imageimportbutton.setVisible(false);
					filloutbutton.setVisible(false);
					printselectedbutton.setVisible(false);
					controlpane.repaint();
				}

				if (tabbedpane.getSelectedComponent()== editor) {
					checkChanges();
					controlpane.remove(disconnectbutton);
					controlpane.remove(connectbutton);
					controlpane.remove(mergebutton);
					imageimportbutton.setVisible(true);
					filloutbutton.setVisible(true);
					printselectedbutton.setVisible(true);
					controlpane.repaint();
				}
			}
		});
		statusbar.setBorder(null);
		statusbar.setBackground(Color.white);
		statusbar.setForeground(Color.black);
		statusbar.setMinimumSize(new Dimension(this.getWidth(), 20));
		statusbar.setPreferredSize(new Dimension(this.getWidth(), 20));
		statusbar.setMaximumSize(new Dimension(this.getWidth(), 20));
		statusbartext.setFont(tabbedpane.getFont());
		statusbartext.setBounds(5, 0, statusbar.getWidth(), 20);

		// Keeps the status label as wide as the frame whenever the frame is resized.
		this.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				statusbartext.setBounds(5, 0, e.getComponent().getWidth(), 20);
			}
		});

		statusbar.add(statusbartext);
		contentPane.add(statusbar, BorderLayout.SOUTH);
	}
	/**
	 * Commits a cell edit that is still open in either table, so the typed value reaches the model
	 * before a save, load, import or tab switch; it stops each table's default editor for String
	 * cells.
	 */
	public void checkChanges() {
		if (viewer.table.isEditing())
		{
			viewer.table.getDefaultEditor((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass).stopCellEditing();
		}
		if (editor.table.isEditing())
		{
			editor.table.getDefaultEditor((stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass).stopCellEditing();
		}
	}
	/**
	 * The title is the localized prefix, a space, the database name, and " *" when the model is
	 * marked modified; for example, a database named demo with unsaved changes gives "<prefix>
	 * demo *".
	 */
	public void setTitle(){
		String title = new String(res.getString("PELVATOR_Datenbank_") + " "
				+ model.DBname + (model.modified ? " *" : ""));
		setTitle(title);
	}

	/**
	 * Closing is handled here instead of by super, so the frame stays open when close() returns
	 * false. In the non-standalone case druckvorlage is dereferenced without a check, so it must
	 * be non-null.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (!close()) return;
			dispose();
			if (standalone)
				System.exit(0);
			else
			{
				druckvorlage.proceedconnections(false);
				druckvorlage.removeDBWindow();
			}
		} else {
			super.processWindowEvent(e);
		}
	}
	//merges two or more cells with values
	void mergebutton_actionPerformed(ActionEvent e)
	{

		// Needs at least two entries in sellist. A new field is added by passing the last viewer
		// row index to plusfield, and the merged text is written into column 1 of the last viewer
		// row.
		if (sellist.size() > 1) {
			model.plusfield(viewer.table.getRowCount() - 1);
			ListIterator it = sellist.listIterator();
			String collec = "";
			while (it.hasNext()) {
				int idx = Integer.parseInt((String) it.next());
				// Only rows whose column 2 reads "0" contribute their column 1 text, joined by
				// spaces; for example, rows holding A and B give "A B" after trim.
				if (viewer.table.getValueAt(idx, 2).toString().equals("0")) {
					collec = collec
						+ String.valueOf(viewer.table.getValueAt(idx, 1)) + " ";
				}
			}
			collec = collec.trim();
			viewer.table.setValueAt(
					collec,
					viewer.table.getRowCount() - 1,
					1);
			//editor
			for (int i = 0; i <= editor.table.getRowCount() - 1; i++) {
				collec = "";
				ListIterator it2 = sellist.listIterator();
				while (it2.hasNext()) {
					int idx = Integer.parseInt((String) it2.next());
					if (viewer.table.getValueAt(idx, 2).toString().equals("0")) {
						collec = collec
							+ String.valueOf(editor.table.getValueAt(i, idx)) + " ";
					}
				}
				collec = collec.trim();
				editor.table.setValueAt(
						collec,
						i,
						editor.table.getColumnCount() - 1);
			}
			viewer.table.setRowSelectionInterval(viewer.table.getRowCount() - 1, viewer.table.getRowCount() - 1);
			viewer.table.revalidate();
			// The editor is rebuilt so it picks up the added field.
			refreshEditor();
		}
	}
	//adds new field(row) to the bottom or to the selection
	void plusrowbutton_actionPerformed(ActionEvent e) {

		if (tabbedpane.getSelectedComponent() == viewer)
		{
			// With fields selected, plusfield gets the last selected index and the selection moves
			// to the row below it. With none selected, it gets the last index, or 0 in an empty
			// model.
			int [] selrownumbers = viewer.table.getSelectedRows();
			if (selrownumbers.length!=0)
			{
				model.plusfield(selrownumbers[selrownumbers.length-1]);
				viewer.table.setRowSelectionInterval(selrownumbers[selrownumbers.length-1]+1,selrownumbers[selrownumbers.length-1]+1);
			}
			else
			{
				if (model.getFieldsCount() == 0)
				{
					model.plusfield(0);
					viewer.table.setRowSelectionInterval(0, 0);
				}
				else
				{
					model.plusfield(model.getFieldsCount()-1);
					viewer.table.setRowSelectionInterval(model.getFieldsCount()-1,model.getFieldsCount()-1);
				}
			}
			viewer.table.revalidate();
			refreshEditor();
			viewer.table.requestFocus();
			// Opens column 1 of the selected row for editing so the user can type the new field
			// right away.
			viewer.table.editCellAt(viewer.table.getSelectedRow(), 1);
		}
		// Records are added only when at least one field exists; the index and selection rules
		// match the field case above.
		if (tabbedpane.getSelectedComponent() == editor && viewer.table.getRowCount()>0)
		{
			int [] selrownumbers = editor.table.getSelectedRows();
			if (selrownumbers.length!=0) {

				model.plusrow(selrownumbers[selrownumbers.length-1]);
				editor.table.setRowSelectionInterval(selrownumbers[selrownumbers.length-1]+1,selrownumbers[selrownumbers.length-1]+1);
			}
			else
			{
				if (model.rowcount==0)
				{
					model.plusrow(0);
					editor.table.setRowSelectionInterval(0,0);
				}else {
					model.plusrow(model.rowcount-1);
					editor.table.setRowSelectionInterval(model.rowcount-1,model.rowcount-1);
				}
			}
			editor.table.revalidate();
			editor.table.requestFocus();
			editor.table.editCellAt(editor.table.getSelectedRow(), editor.table.getSelectedColumn());
		}
		setRowCountText();
	}
	//makes the confirmdialog, if user really wants to delete rows
	public boolean askForDelete() {
		boolean result = false;

		String [] amessage = new String[1];

		amessage[0] = res.getString("Zeilen_loeschen_Frage");

		String bestaetigung = res.getString("Zeilen_loeschenBestaetigung");
		int intresult = JOptionPane.showConfirmDialog(this, amessage, bestaetigung, JOptionPane.YES_NO_CANCEL_OPTION);
		switch (intresult) {
		case JOptionPane.YES_OPTION:
			result = true;
			break;
		}
		return result;

	}
	//deletes a row from the model
	//then it updates viewer and editor
	void minusrowbutton_actionPerformed(ActionEvent e) {
		if (tabbedpane.getSelectedComponent() == viewer) {
			if (viewer.table.isEditing())
				viewer.table.getCellEditor().stopCellEditing();
			int[] selrownumbers = viewer.table.getSelectedRows();
			if (selrownumbers.length > 0) {
				if (askForDelete()) {
					viewer.table.clearSelection();
					// getSelectedRows is ascending, so after each removal every later index drops
					// by one; for example, [2,5] removes row 2, then the former row 5, which is
					// now at index 4.
					for (int i = 0; i < selrownumbers.length; i++) {

						// The DuraDruckVorlage is told to disconnect each field by name and type
						// before the field leaves the model, while the model can still report
						// both.
						if (druckvorlage != null) {
							druckvorlage.disconnect(
									model.getFieldName(selrownumbers[i]),
									model.getFieldType(selrownumbers[i]));
						}
						model.minusfield(selrownumbers[i],selrownumbers[i]);
						for (int j = i + 1; j < selrownumbers.length; j++) {
							selrownumbers[j]--;
						}
					}
					viewer.table.revalidate();
					// Field removal changes the editor's columns, so the editor is rebuilt rather
					// than only revalidated.
					refreshEditor();
				}
			}
		}
		if (tabbedpane.getSelectedComponent() == editor) {
			int[] selrownumbers = editor.table.getSelectedRows();

			if (selrownumbers.length > 0) {
				if (askForDelete()) {
					editor.table.clearSelection();
					for (int i = 0; i < selrownumbers.length; i++) {

						// Records are removed with the same index shifting as fields; here only
						// the editor is revalidated, since the columns stay the same.
						model.minusrow(selrownumbers[i], selrownumbers[i]);
						for (int j = i + 1; j < selrownumbers.length; j++) {
							selrownumbers[j]--;
						}
					}
					editor.table.revalidate();
				}
			}
		}
		setRowCountText();
	}
	//disconnects the selected fields
	void disconnectbutton_actionPerformed(ActionEvent e) {
		// Without a DuraDruckVorlage there is nothing to disconnect, and the viewer is not
		// rebuilt.
		if (druckvorlage == null) return;
		int[] selrownumbers = viewer.table.getSelectedRows();
		for (int i = 0; i < selrownumbers.length; i++)
		{
			druckvorlage.disconnect(model.getFieldName(selrownumbers[i]),model.getFieldType(selrownumbers[i]));
		}
		// Only the viewer is rebuilt; the editor is removed and re-added so it stays after the
		// viewer in the tab order.
		tabbedpane.remove(editor);
		tabbedpane.remove(viewer);
		viewer = new DuraDBViewer(this.model);
		tabbedpane.add(viewer,res.getString("DB_Struktur"));
		tabbedpane.add(editor, res.getString("Dateneditor"));
	}
	public void eventDispatched(AWTEvent e) { //Wenn eine swing Komponente fokusiert ist
		//wird über Toolkit auf den Tastendruck reagiert.
		if (((KeyEvent)e).isControlDown() && (((KeyEvent)e).getKeyCode() == KeyEvent.VK_V)){

			//READ CLIPBOARD-----------------------------------

			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable contents = clipboard.getContents(this);
			DataFlavor flavor = DataFlavor.stringFlavor;
			if (contents.isDataFlavorSupported(flavor))
			{
				try {
					String transferData = (String)contents.getTransferData(flavor);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else if ((((KeyEvent)e).getKeyCode() == KeyEvent.VK_CONTROL) && tabbedpane.getSelectedComponent() == viewer){

			// Press and release of Ctrl are tracked only while the structure tab is selected. Only
			// key events arrive here, given the mask in jbInit, so the casts to KeyEvent hold.
			if (e.getID() == KeyEvent.KEY_PRESSED)
				pressstrg = true;
			else if (e.getID() == KeyEvent.KEY_RELEASED){
				pressstrg = false;
			}
		}
	}
	//call the save method from the FileManager
	void savebutton_actionPerformed(ActionEvent e) {
		// The open edit is committed first so the value being typed is included in the save.
		checkChanges();
		filemanager.save();
	}
	//call the saveas method from the FileManager
	void saveasbutton_actionPerformed(ActionEvent e) {
		checkChanges();
		filemanager.saveAs();
	}
	//show a dialog box if the user wants to close the window and it is modified
	public boolean close() {
		// Returns true straight away when nothing is modified. Yes returns whatever save returns,
		// so a save that returns false keeps the window open; No returns true; Cancel or closing
		// the dialog returns false.
		boolean result = true;

		if (!model.modified)
			return result;

		String [] amessage = new String[1];

		amessage[0] = res.getString("Datenbank_") + model.DBname + res.getString("_wurde_geaendert");

		int intresult = JOptionPane.showConfirmDialog(this, amessage, "", JOptionPane.YES_NO_CANCEL_OPTION);
		switch (intresult) {
		case JOptionPane.YES_OPTION:

			result = filemanager.save();

			break;
		case JOptionPane.NO_OPTION:
			break;
		case JOptionPane.CANCEL_OPTION:
		case JOptionPane.CLOSED_OPTION:
			result = false;
			break;
		}
		return result;
	}

	void importbutton_actionPerformed(ActionEvent e) {
		// As with saving, an open cell edit is committed before the model is replaced.
		checkChanges();
		importDB();
	}
	void oeffnenbutton_actionPerformed(ActionEvent e) {
		checkChanges();
		loadDB();
	}

	void connectbutton_actionPerformed(ActionEvent e) {
		//If there are no fields in the database and PrintWindow is closed
		//Then do nothing
		if (druckvorlage == null && model.getFieldsCount() < 1) return;
		viewer.connect(DuraDBViewer.ACTIVE);
	}
	//method returns language ISO-code
	// it uses prnjust.ini for this purpose
	public String getLanguage(){
		FileInputStream configfile = null;
		Properties props = new Properties();
		// Defaults to "de" when prnjust.ini is missing, unreadable or has no locale key; the file
		// is read from the working directory.
		String ret = "de";

		try{
			configfile = new FileInputStream("prnjust.ini");
			props.load(configfile);
			ret = props.getProperty("locale", ret);
		}catch(Exception ex){
		}finally{
			try {
				if (configfile != null) configfile.close();
			} catch (IOException ie) {
			}
			// The return sits in finally, so any exception from opening or loading the file still
			// ends with ret being returned.
			return ret;
		}
	}

	void imageimportbutton_actionPerformed(ActionEvent e) {
		if (tabbedpane.getSelectedComponent() == editor) {
			int selrownumber = editor.table.getSelectedRow();
			int selcolumnnumber = editor.table.getSelectedColumn();
			// The editor's selected column index is used as the field index for the type check;
			// with no selected cell or a field that is not IMAGE, the hint text is shown instead.
			if (selrownumber == -1 || selcolumnnumber==-1 || model.getFieldType(selcolumnnumber) != DuraDBModel.IMAGE) {
				JOptionPane.showMessageDialog(this,res.getString("Feldtyp_Bild"));
			}else
			{
				String imagefilename = DuraDBImageChooser.chooseImage(this);

				// An empty string from the chooser leaves the cell unchanged.
				if (!imagefilename.equals(""))
				{
					model.setValueAt(imagefilename, selrownumber, selcolumnnumber);
				}
			}
		}
	}

	void printselectedbutton_actionPerformed(ActionEvent e) {
		printflag*=-1;
	}

	void filloutbutton_actionPerformed(ActionEvent e) {
		// The editor's pressed row and column mark the source cell; a column of -1 means no cell
		// was pressed, and nothing happens.
		int selectedcolumn = editor.pressedcolnumber;
		int selectedrow = editor.pressedrownumber;
		if (selectedcolumn!=-1)
		{
			int[] sel = editor.table.getSelectedRows();
			String value = model.getValue(selectedrow,selectedcolumn);
			// Needs more than one selected row and a non-null source value; for example, source
			// row 0 with rows 0 to 3 selected writes that value into rows 0 to 3 of the same
			// column.
			if (sel.length>1 && value != null) {
				for (int i = 0;i<sel.length;i++) {
					model.setValueAt(value,sel[i], selectedcolumn);
					editor.table.editCellAt(sel[i], selectedcolumn);
				}
				// Leaves the source cell in edit mode after the copies.
				editor.table.editCellAt(selectedrow, selectedcolumn);
			}
		}
	}
	/**
	 * Updates the label only when at least one field exists, showing the editor's row count; 12
	 * records gives "12 " followed by the localized word. With no fields, the previous text stays
	 * as it was.
	 */
	public void setRowCountText() {
		int rowcount = 0;
		if (viewer.table.getRowCount()>0) {
			rowcount= editor.table.getRowCount();
			statusbartext.setText(Integer.toString(rowcount) + " " + res.getString("Datensaetze"));
		}
	}

/**
 * Cached Class objects, filled on first use by the conditional expressions in jbInit and
 * checkChanges.
 */
static Class windowClass;
static Class stringClass;

/**
 * Wraps ClassNotFoundException in NoClassDefFoundError, an unchecked Error, so callers need no try
 * block.
 */
static Class loadClass(String s) {
	try {
		return Class.forName(s);
	}
	catch(ClassNotFoundException classnotfoundexception) {
		throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
}
}
