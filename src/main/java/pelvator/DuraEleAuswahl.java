/*
 * Shows a modal dialog for choosing a product format: a group table built from the main group keys
 * the XML parser reports, a format table read from the semicolon-separated file formate.txt, a
 * search box and a preview pane. Picking a group runs fillTable and pressing search runs
 * searchTable; both replace the same parallel format arrays, after which the caller builds a new
 * column-major formatMatrix and a new model, and reapplies formatFormatTable. Picking a format row
 * stores its article number in artno, fetches its inode from the parser and draws a preview,
 * either as scaled images or as outline panels from buildPreviewPicture. OK closes only once artno
 * is nonzero, after asking the manager to check its document.
 */
package pelvator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * All state lives in package-visible fields shared by the constructor, both listeners and both
 * table models; the format arrays are replaced as a set on every refill, so they must be read
 * after fillTable or searchTable returns, never kept across a refill.
 */
public class DuraEleAuswahl extends JDialog {

    private static final boolean DEBUG = false;

    /**
     * Supplies every label, title and file name shown here, including the path of the XML master
     * data file handed to the parser.
     */
    static ResourceBundle res = DuraResourceBundle.getBundle();

    Container contentpane = getContentPane();
    /**
     * Has no layout manager; doLayout places every panel and button on it with absolute bounds.
     */
    JDesktopPane desk = new JDesktopPane();
    JPanel panelGruppe = new JPanel();
    JPanel panelVorlage = new JPanel();
    JPanel panelSuche = new JPanel();
    JPanel panelVorschau = new JPanel();
    JPanel panelText = new JPanel();
    TitledBorder borderGruppe;
    TitledBorder borderSuche;
    TitledBorder borderVorlage;
    TitledBorder borderVorschau;
    JTextArea textArea = new JTextArea();
    JTextField searchtext;
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();

    DuraManager man;
    /**
     * Written by the format listener under the keys name and image, plus width and height for
     * formats previewed from images.
     */
    Hashtable formatdata = new Hashtable();

    /**
     * Article number of the chosen format; 0 means nothing has been picked, and
     * okButton_actionPerformed then does nothing.
     */
    int artno = 0;
    DuraInodeXMLParser xmlparser;
    /**
     * Group keys as strings such as "0" or "41"; every contains test below decides which group
     * rows and which format icons appear.
     */
    Set maingroups;

    /**
     * Row count from the first pass of fillTable or searchTable, used to size every format array
     * for the second pass.
     */
    int linecnt = 0;

    /**
     * Inode of the selected article, looked up by artno; its group, layout and description feed
     * the preview and the text area.
     */
    DuraInode actualinode;

    // Gruppentabelle
    String groupData[];
    /**
     * Group number of each group table row, in the same order as groupData; fillTable receives it
     * on selection and getSubImageIdx searches it.
     */
    int groupNums[];
    String groupPics[];
    /**
     * Small icon path for each group row, read by searchTable through getSubImageIdx.
     */
    String formatPics[];
    /**
     * Fixed icon table for fillTable: index 0 serves main group 1, 1 and 2 main groups 2 and 3, 3
     * group 4, 4 to 6 subgroups 41 to 43, 7 group 5, 8 to 11 subgroups 51 to 54, and 12 to 14 main
     * groups 6 to 8.
     */
    String formatPicsstatik[] = { "", "selection/name_s.gif", "selection/name_tisch_s.gif", "",
        "selection/tabe_s.gif", "selection/deck_s.gif", "selection/tabe_deck_s.gif", "",
        "selection/label_s.gif", "selection/pocket_s.gif", "selection/rahmen_s.gif", "selection/schild_s.gif",
        "selection/ordner_s.gif", "selection/mappe_s.gif", "selection/sonstiges_s.gif" };
    ImageIcon groupImages[];
    /**
     * Column-major: the first index is the column, the second the row, as the group model's
     * getValueAt reads it.
     */
    Object groupMatrix[][];
    MyGroupTableModel grouptm;
    JTable groupTable;
    JScrollPane grouplistbox;

    // Formattabelle
    ImageIcon formatImages[];
    /**
     * Each format array is indexed by table row; index n in every array describes the same line of
     * formate.txt.
     */
    String formatNo[];
    String formatDesc[];
    String formatSize[];
    String formatCount[];
    String formatPrevImage[];
    String formatPrevImageTwo[];
    int rowCount[];
    int colCount[];
    String formatText[];
    int formatGroup[];
    int formatSubGroup[];
    AbstractTableModel formattm;

    /**
     * Column-major view of five of the format arrays: icon, article number, description, size and
     * count.
     */
    Object formatMatrix[][];

    JTable formatTable;
    int selindexformat = -1;

    // zwischengespeicherte Spaltenklassen der Tabellenmodelle
    static Class iconClass;
    static Class stringClass;

    // Konstruktor mit Uebergabeparameter (Parent-Frame)
    public DuraEleAuswahl(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        // The parser comes first because both the error path and the group table depend on what it
        // loaded.
        xmlparser =
                new DuraInodeXMLParser(res.getString("allformats_xml"));
        // A master data file the parser could not read ends the whole program after the message,
        // not just this dialog.
        if (!xmlparser.file_ok) {
            JOptionPane.showMessageDialog(frame, res.getString("Stammdatendatei_ung"), res
                    .getString("Fehler"), JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        } else {
            maingroups = xmlparser.getMaingroups();
            // The owner frame has to be the main window, since the manager comes from it; jbInit
            // reads its fonts through man, so man must be set before jbInit runs.
            DuraHauptfenster hauptfenster = (DuraHauptfenster)frame;
            man = hauptfenster.man;
            try {
                // An exception in jbInit is printed and also skips pack, but the parser is still
                // handed to the manager.
                jbInit();
                pack();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Gives the manager the same parser, so other code can look up the inode of the
            // article chosen here.
            man.inodeXMLParser = xmlparser;
        }
    }

    // Konstruktor ohne Uebergabeparameter
    public DuraEleAuswahl() {
        // jbInit later calls setModal(true), so the dialog ends up modal whatever flag is passed.
        this(null, "", false);
    }

    // Komponenten initialisieren
    void jbInit() throws Exception {
        // create borders
        borderGruppe =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), res
                        .getString("Produktgruppe"));
        borderSuche =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), res
                        .getString("Suche"));
        borderVorlage =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), res
                        .getString("Produkt"));
        borderVorschau =
                new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), res
                        .getString("Vorschau"));
        // Title fonts come from the main window through the manager; every border gets the same
        // font and black title.
        borderGruppe.setTitleFont(man.myDuraHauptfenster.labelFont);
        borderGruppe.setTitleColor(Color.black);
        borderSuche.setTitleFont(man.myDuraHauptfenster.labelFont);
        borderSuche.setTitleColor(Color.black);
        borderVorlage.setTitleFont(man.myDuraHauptfenster.labelFont);
        borderVorlage.setTitleColor(Color.black);
        borderVorschau.setTitleFont(man.myDuraHauptfenster.labelFont);
        borderVorschau.setTitleColor(Color.black);

        // Gruppentabelle fuellen
        groupData = new String[maingroups.size()];
        // All four arrays are sized by the whole key set but only filled for the keys tested
        // below; if the set holds other keys, the slots past the last filled row stay null.
        groupPics = new String[maingroups.size()];
        formatPics = new String[maingroups.size()];
        groupNums = new int[maingroups.size()];

        // ac is the next free row; each block appends one row when its key is present, so row
        // order follows these blocks, not the set. Example: keys {"41","2"} give row 0 to group 2
        // and row 1 to group 41.
        int ac = 0;
        // Key "0" shows the all-formats row but stores group number 1, which fillTable treats as
        // no filter because it filters only when group > 1.
        if (maingroups.contains(new String("0"))) {
            groupData[ac] = res.getString("alle");
            groupNums[ac] = 1;
            groupPics[ac] = "selection/alle.gif";
            formatPics[ac] = ""; // kein Format Bild
            ac++;
        }
        if (maingroups.contains(new String("2"))) {
            groupData[ac] = res.getString("Namenschilder");
            groupNums[ac] = 2;
            groupPics[ac] = "selection/name.gif";
            formatPics[ac] = "selection/name_s.gif";
            ac++;
        }
        if (maingroups.contains(new String("3"))) {
            groupData[ac] = res.getString("Tischnamenschilder");
            groupNums[ac] = 3;
            groupPics[ac] = "selection/name_tisch.gif";
            formatPics[ac] = "selection/name_tisch_s.gif";
            ac++;
        }
        if (maingroups.contains(new String("4"))) {
            groupData[ac] = res.getString("Register");
            groupNums[ac] = 4;
            groupPics[ac] = "selection/register.gif";
            formatPics[ac] = ""; // kein Format Bild
            ac++;
        }
        // Two-digit keys are subgroups; their numbers are 9 or above, so fillTable matches them on
        // the subgroup field instead of the first character.
        if (maingroups.contains(new String("41"))) {
            groupData[ac] = res.getString("Tabe");
            groupNums[ac] = 41;
            groupPics[ac] = "selection/tabe.gif";
            formatPics[ac] = "selection/tabe_s.gif";
            ac++;
        }
        if (maingroups.contains(new String("42"))) {
            groupData[ac] = res.getString("Deckblatt");
            groupNums[ac] = 42;
            groupPics[ac] = "selection/deck.gif";
            formatPics[ac] = "selection/deck_s.gif";
            ac++;
        }
        if (maingroups.contains(new String("43"))) {
            groupData[ac] = res.getString("Tabe_Deckblatt");
            groupNums[ac] = 43;
            groupPics[ac] = "selection/tabe_deck.gif";
            formatPics[ac] = "selection/tabe_deck_s.gif";
            ac++;
        }
        if (maingroups.contains(new String("5"))) {
            groupData[ac] = res.getString("Selbstklebeprodukte");
            groupNums[ac] = 5;
            groupPics[ac] = "selection/selbstklebe.gif";
            formatPics[ac] = ""; // kein Format Bild
            ac++;
        }
        if (maingroups.contains(new String("51"))) {
            groupData[ac] = res.getString("Labelfix");
            groupNums[ac] = 51;
            groupPics[ac] = "selection/label.gif";
            formatPics[ac] = "selection/label_s.gif";
            ac++;
        }
        if (maingroups.contains(new String("52"))) {
            groupData[ac] = res.getString("Pocketfix");
            groupNums[ac] = 52;
            groupPics[ac] = "selection/pocket.gif";
            formatPics[ac] = "selection/pocket_s.gif";
            ac++;
        }
        if (maingroups.contains(new String("53"))) {
            groupData[ac] = res.getString("Rahmenfix");
            groupNums[ac] = 53;
            groupPics[ac] = "selection/rahmen.gif";
            formatPics[ac] = "selection/rahmen_s.gif";
            ac++;
        }
        if (maingroups.contains(new String("54"))) {
            groupData[ac] = res.getString("Schildfix");
            groupNums[ac] = 54;
            groupPics[ac] = "selection/schild.gif";
            formatPics[ac] = "selection/schild_s.gif";
            ac++;
        }
        if (maingroups.contains(new String("6"))) {
            groupData[ac] = res.getString("Ordnerruecken");
            groupNums[ac] = 6;
            groupPics[ac] = "selection/ordner.gif";
            formatPics[ac] = "selection/ordner_s.gif";
            ac++;
        }
        if (maingroups.contains(new String("7"))) {
            groupData[ac] = res.getString("Schilder_Mappen");
            groupNums[ac] = 7;
            groupPics[ac] = "selection/mappe.gif";
            formatPics[ac] = "selection/mappe_s.gif";
            ac++;
        }
        if (maingroups.contains(new String("8"))) {
            groupData[ac] = res.getString("Sonstiges");
            groupNums[ac] = 8;
            groupPics[ac] = "selection/sonstiges.gif";
            formatPics[ac] = "selection/sonstiges_s.gif";
            ac++;
        }

        // gif-Array anlegen
        groupImages = new ImageIcon[groupPics.length];
        // Column 0 holds the icons and column 1 the names; the icon array is still empty here and
        // is filled by the loop over groupPics further down, which the table sees because the
        // matrix holds the same array object.
        groupMatrix = new Object[][] { groupImages, groupData };
        grouptm = new MyGroupTableModel(this);
        groupTable = new JTable(grouptm);
        grouplistbox = new JScrollPane(groupTable);

        // this-Konfig
        setModal(true);
        setResizable(false);
        // Not the final size: pack inside doLayout later resizes the dialog to the preferred size
        // of its content.
        setSize(new Dimension(700, 510));
        contentpane.setLayout(new BorderLayout());
        contentpane.add(desk, BorderLayout.CENTER);

        // panelGruppe-Konfig
        panelGruppe.setBorder(borderGruppe);
        panelGruppe.setLayout(new BorderLayout());

        // panelSuche-Konfig
        panelSuche.setBorder(borderSuche);
        panelSuche.setLayout(new FlowLayout());
        // The field's own fixed size matters because FlowLayout in panelSuche uses preferred
        // sizes.
        searchtext = new JTextField();
        searchtext.setFont(man.myDuraHauptfenster.labelFont);
        searchtext.setForeground(Color.black);
        searchtext.setPreferredSize(new Dimension(100, 25));
        searchtext.setMinimumSize(new Dimension(100, 25));
        searchtext.setMaximumSize(new Dimension(100, 25));
        searchtext.setSize(100, 25);
        // Pressing Enter in the field runs the same search as the button.
        searchtext.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                buttonSearch_actionPerformed(e);
            }
        });
        panelSuche.add(searchtext);

        JButton buttonSearch = new JButton(res.getString("Start_Suche"));
        buttonSearch.setPreferredSize(new Dimension(100, 25));
        buttonSearch.setMinimumSize(new Dimension(100, 25));
        buttonSearch.setMaximumSize(new Dimension(100, 25));
        buttonSearch.setFont(man.myDuraHauptfenster.labelFont);
        buttonSearch.setForeground(Color.black);
        buttonSearch.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                buttonSearch_actionPerformed(e);
            }
        });
        panelSuche.add(buttonSearch);

        // panelVorlage-Konfig
        panelVorlage.setBorder(borderVorlage);
        panelVorlage.setLayout(new BorderLayout());

        // panelVorschau-Konfig
        panelVorschau.setBorder(borderVorschau);
        // FormatSelectionListener positions its preview labels with setBounds, which only works
        // because this panel has no layout manager.
        panelVorschau.setLayout(null);
        JLabel logolabel = new JLabel();
        // The logo stays in the preview pane until the first group or format selection clears it
        // with removeAll.
        logolabel.setIcon(new ImageIcon("gifs/internal/logo_gross.jpg"));
        logolabel.setBorder(new LineBorder(Color.gray));
        logolabel.setBounds(58, 60, 164, 80);
        panelVorschau.add(logolabel);

        // Icon paths are relative to the working directory, under gifs/.
        for (int i = 0; i < groupPics.length; i++) {
            groupImages[i] = new ImageIcon("gifs/" + groupPics[i]);
        }

        // Single selection keeps getSelectedRow meaningful for GroupSelectionListener.
        groupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        groupTable.setRowHeight(30);
        groupTable.setShowGrid(false);
        groupTable.getColumnModel().getColumn(0).setHeaderValue("  ");
        groupTable.getColumnModel().getColumn(1).setHeaderValue(res.getString("Produktgruppe"));
        groupTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // A fresh header is built on the current column model so the header values set just above
        // are shown.
        groupTable.setTableHeader(new JTableHeader(groupTable.getColumnModel()));
        groupTable.getColumnModel().getColumn(0).setPreferredWidth(40);
        groupTable.getColumnModel().getColumn(1).setPreferredWidth(260);
        GroupSelectionListener grouplistener = new GroupSelectionListener(groupTable);
        groupTable.getSelectionModel().addListSelectionListener(grouplistener);
        panelGruppe.add(grouplistbox);

        // formatTable fuellen

        fillTable(1);
        // The matrix must be built after fillTable(1), since it holds the array objects that this
        // fill created; a later fill creates new arrays and needs a new matrix.
        formatMatrix = new Object[][] { formatImages, formatNo, formatDesc, formatSize, formatCount };
        // The model reads formatNo.length for its row count and formatMatrix for cell values, both
        // from this dialog.
        formattm = new MyFormatTableModel(this);
        formatTable = new JTable(formattm);
        FormatSelectionListener formatlistener = new FormatSelectionListener(formatTable);
        formatTable.getSelectionModel().addListSelectionListener(formatlistener);
        JScrollPane formatscrollpane = new JScrollPane(formatTable);
        // Runs after the JTable exists, since it configures the columns the table created from the
        // model.
        formatFormatTable();
        panelVorlage.add(formatscrollpane);

        // Desktop-Konfig
        desk.setOpaque(true);

        // textArea-Konfig
        textArea.setBackground(Color.white);
        textArea.setOpaque(true);
        // Read-only; it shows the description of the selected format and is cleared on every
        // search or group change.
        textArea.setEditable(false);
        textArea.setText("");
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.setFont(panelGruppe.getFont());

        panelText.setLayout(new BorderLayout());
        panelText.setBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)));
        panelText.add(textArea);

        // Cancel only hides and disposes; nothing is passed to the manager.
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        okButton.setFont(man.myDuraHauptfenster.labelFont);
        okButton.setForeground(Color.black);
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });

        // Both buttons get the same 100x25 size as the search button so doLayout can stack them in
        // one column.
        okButton.setText(res.getString("okButton"));
        okButton.setPreferredSize(new Dimension(100, 25));
        okButton.setMinimumSize(new Dimension(100, 25));
        okButton.setMaximumSize(new Dimension(100, 25));
        cancelButton.setFont(man.myDuraHauptfenster.labelFont);
        cancelButton.setForeground(Color.black);
        cancelButton.setText(res.getString("cancel"));
        cancelButton.setPreferredSize(new Dimension(100, 25));
        cancelButton.setMinimumSize(new Dimension(100, 25));
        cancelButton.setMaximumSize(new Dimension(100, 25));

        desk.setOpaque(true);
        desk.setBackground(panelGruppe.getBackground());
        // Content size shared by the desk and its wrapping panel; pack later sizes the dialog
        // around it.
        Dimension d = new Dimension(680, 490);
        desk.setSize(d);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setPreferredSize(d);
        panel.setMinimumSize(d);
        panel.setMaximumSize(d);
        panel.add(desk, BorderLayout.CENTER);
        // Putting desk into panel moves it out of contentpane, because a Swing component has one
        // parent, and panel then takes the CENTER slot of the content pane.
        contentpane.add(panel, BorderLayout.CENTER);
        panel.setOpaque(false);

        // Places every component on the desk and packs; the dialog is therefore sized before its
        // location is computed.
        doLayout(desk);
        // Centres the packed dialog and shifts it 15 px right and down. Example: a 700x510 dialog
        // on a 1280x1024 screen lands at x = 15 + 290 = 305, y = 15 + 257 = 272.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
        setLocation(15 + (screenSize.width - frameSize.width) / 2, 15
                + (screenSize.height - frameSize.height) / 2);
    }

    // Komponenten anordnen
    public void doLayout(Container parent) {
        // Absolute coordinates in the desk: group table top left, preview top right, format table
        // below the group table, search box to its right, description strip along the bottom.
        panelGruppe.setBounds(5, 5, 380, 200);

        panelSuche.setBounds(515, 215, 160, 105);
        panelVorlage.setBounds(5, 215, 500, 200);

        panelVorschau.setBounds(395, 5, 280, 200);

        panelText.setBounds(5, 420, 670, 60);

        // Adds the panels each time this method runs; it is called once from jbInit.
        parent.add(panelGruppe);
        parent.add(panelVorlage);
        parent.add(panelSuche);
        parent.add(panelVorschau);
        parent.add(panelText);

        // Both buttons sit below the search panel, which ends at y = 320.
        okButton.setBounds(543, 340, 100, 25);
        cancelButton.setBounds(543, 370, 100, 25);

        parent.add(okButton);
        parent.add(cancelButton);
        // validate lays out the children now; pack then shrinks or grows the dialog to the
        // preferred size.
        validate();
        pack();
    }

    void buttonSearch_actionPerformed(ActionEvent e) {
        // Replaces every format array with the lines containing the search text, across all
        // groups.
        searchTable(searchtext.getText());
        // The old matrix still points at the arrays from before the search, so a new one is built
        // over the new arrays.
        formatMatrix = new Object[][] { formatImages, formatNo, formatDesc, formatSize, formatCount };
        formattm = new MyFormatTableModel(this);
        // setModel makes the JTable recreate its columns, dropping header labels and widths, so
        // formatFormatTable must run again.
        formatTable.setModel(formattm);
        formatFormatTable();
        // Clears the description of a format that is no longer selected.
        textArea.setText("");

    }

    void cancelButton_actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    void okButton_actionPerformed(ActionEvent e) {
        // artno is set only by FormatSelectionListener, so OK before any format row is picked
        // leaves the dialog open.
        if (artno != 0) {
            setVisible(false);
            // The manager checks its document only after the dialog is hidden.
            man.showingpanel.checkDoc();
            man.workingpanel.repaint();
            dispose();
        }
    }

    /**
     * Reads formate.txt twice: the first pass counts matching lines so each parallel array can be
     * allocated at exact size, the second parses the same lines into index cnt. Both passes apply
     * the same test, which keeps cnt below linecnt.
     */
    public void fillTable(int group) {

        FileReader fr = null;
        BufferedReader in = null;
        int cnt = 0;

        try {
            fr =
                    new FileReader("formate.txt");
            in = new BufferedReader(fr);
            // walk through entire file and count rows
            linecnt = 0;
            String line;
            while ((line = in.readLine()) != null) {
                int tmp;
                // Groups below 9 match on the first character, groups 9 and up on characters 2 and
                // 3. Example: a line starting "4;41;" gives 4 for group 4 and 41 for group 41.
                if (group < 9) {
                    try {
                        tmp = Integer.parseInt(line.substring(0, 1));
                    } catch (NumberFormatException | IndexOutOfBoundsException exc) {
                        // Blank lines and lines without a leading digit throw here and are
                        // skipped, in both passes.
                        continue;
                    }
                } else {
                    try {
                        tmp = Integer.parseInt(line.substring(2, 4));
                    } catch (NumberFormatException | IndexOutOfBoundsException exc) {
                        continue;
                    }
                }
                // Group 1 skips this filter, so every line that passed the parse is kept.
                if (group > 1 && group != tmp) {
                    continue;
                }
                linecnt++;
            }
            // The reader is closed and reopened to start the second pass at the top of the file.
            in.close();
            in = null;
            fr.close();
            fr = null;

            fr =
                    new FileReader("formate.txt");
            in = new BufferedReader(fr);
            formatImages = new ImageIcon[linecnt];
            formatNo = new String[linecnt];
            formatDesc = new String[linecnt];
            formatSize = new String[linecnt];
            formatText = new String[linecnt];
            formatCount = new String[linecnt];
            formatGroup = new int[linecnt];
            formatSubGroup = new int[linecnt];
            formatPrevImage = new String[linecnt];
            formatPrevImageTwo = new String[linecnt];

            while ((line = in.readLine()) != null) {
                // StringTokenizer drops empty fields, so two adjacent semicolons do not count as a
                // position and later fields move up by one.
                StringTokenizer tokenizer = new StringTokenizer(line, ";");
                int tmp;
                int imageindex;
                if (group < 9) {
                    try {
                        tmp = Integer.parseInt(line.substring(0, 1));
                    } catch (NumberFormatException | IndexOutOfBoundsException exc) {
                        continue;
                    }
                } else {
                    try {
                        tmp = Integer.parseInt(line.substring(2, 4));
                    } catch (NumberFormatException | IndexOutOfBoundsException exc) {
                        continue;
                    }
                }
                if (group > 1 && group != tmp) {
                    continue;
                }
                // i is the field position; the switch reads positions 0, 1, 2, 4, 8, 11, 12, 13
                // and 20, and the default branch consumes every other field so positions stay in
                // step.
                int i = 0;
                // iterate over every token of the line
                while (tokenizer.hasMoreTokens()) {
                    switch (i) {
                        case 0:
                            imageindex = Integer.parseInt(tokenizer.nextToken());
                            // Field 0 is the main group; field 1 depends on it when no subgroup is
                            // given.
                            formatGroup[cnt] = imageindex;
                            break;
                        case 1:
                            // Format-Bild nach der Untergruppe waehlen, wenn vorhanden,
                            // sonst nach der Hauptgruppe.
                            formatSubGroup[cnt] = Integer.parseInt(tokenizer.nextToken());
                            // Each icon is set only when its group key is present in maingroups;
                            // with no match the slot stays null.
                            if (formatSubGroup[cnt] != 0) {
                                if (formatSubGroup[cnt] == 41 && maingroups.contains(new String("41"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[4]);
                                } else if (formatSubGroup[cnt] == 42 && maingroups.contains(new String("42"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[5]);
                                } else if (formatSubGroup[cnt] == 43 && maingroups.contains(new String("43"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[6]);
                                } else if (formatSubGroup[cnt] == 51 && maingroups.contains(new String("51"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[8]);
                                } else if (formatSubGroup[cnt] == 52 && maingroups.contains(new String("52"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[9]);
                                } else if (formatSubGroup[cnt] == 53 && maingroups.contains(new String("53"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[10]);
                                } else if (formatSubGroup[cnt] == 54 && maingroups.contains(new String("54"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[11]);
                                }
                            } else if (formatGroup[cnt] != 0 && formatSubGroup[cnt] == 0) {
                                // Main group 1 is tested against key "0", the same key that shows
                                // the all row.
                                if (formatGroup[cnt] == 1 && maingroups.contains(new String("0"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[0]);
                                } else if (formatGroup[cnt] == 2 && maingroups.contains(new String("2"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[1]);
                                } else if (formatGroup[cnt] == 3 && maingroups.contains(new String("3"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[2]);
                                } else if (formatGroup[cnt] == 4 && maingroups.contains(new String("4"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[3]);
                                } else if (formatGroup[cnt] == 5 && maingroups.contains(new String("5"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[7]);
                                } else if (formatGroup[cnt] == 6 && maingroups.contains(new String("6"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[12]);
                                } else if (formatGroup[cnt] == 7 && maingroups.contains(new String("7"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[13]);
                                } else if (formatGroup[cnt] == 8 && maingroups.contains(new String("8"))) {
                                    formatImages[cnt] = new ImageIcon("gifs/" + formatPicsstatik[14]);
                                }
                            }

                            break;
                        case 2:
                            formatNo[cnt] = new String(tokenizer.nextToken());
                            break;
                        case 4:
                            formatDesc[cnt] = new String(tokenizer.nextToken());
                            break;
                        case 8:
                            // With man.cmset the size is shown as stored in the file; otherwise it
                            // is converted to inches.
                            if (man.cmset) {
                                formatSize[cnt] = new String(tokenizer.nextToken());
                            } else {
                                formatSize[cnt] = mmToinch(new String(tokenizer.nextToken()));
                            }
                            break;
                        case 11:
                            formatCount[cnt] = new String(tokenizer.nextToken());
                            break;
                        case 12: // naechster Pfad wird in Token 13 geliefert
                            formatPrevImage[cnt] = new String(tokenizer.nextToken());
                            break;
                        case 13: // nur bei Tabe_Deckblatt
                            // Only subgroup 43 has a second preview; other lines get an empty
                            // path, and the field is still consumed to keep positions aligned.
                            if (formatSubGroup[cnt] == 43) {
                                formatPrevImageTwo[cnt] = new String(tokenizer.nextToken());
                            } else {
                                formatPrevImageTwo[cnt] = "";
                                tokenizer.nextToken();
                            }
                            break;
                        case 20:
                            formatText[cnt] = new String(tokenizer.nextToken());
                            break;
                        default:
                            tokenizer.nextToken();
                    }
                    i++;
                }
                // cnt moves on only for lines that passed the group test, matching the count from
                // the first pass.
                cnt++;
            }
        } catch (IOException e) {
            // An I/O error is printed; the arrays keep whatever rows were filled before it.
            System.out.println("Error: " + e);
        } finally {
            // The finally block closes whichever reader is still open if the reading stopped
            // early.
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (Exception e) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                    fr = null;
                } catch (Exception e) {
                }
            }
        }
    }

    // Tool-Methode zur Umrechnung in inch fuer Labelgroesse
    public String mmToinch(String a) {
        // Expects a size like "210 x 297 mm": positions 0 and 2 are numbers, position 1 becomes "
        // x ", position 3 becomes " in". Example: 210 * 0.03937 = 8.2677 and 297 * 0.03937 =
        // 11.69289, giving "8,27 x 11,69 in".
        StringTokenizer sto = new StringTokenizer(a, " ");
        String ns = "";
        int cnt = 0;
        while (sto.hasMoreTokens()) {
            if (cnt == 0 || cnt == 2) {
                // A decimal comma in the input is turned into a point so parseDouble accepts it.
                ns +=
                        myround(
                                Double.parseDouble(sto.nextToken().replace(',', '.'))
                                        * 0.03937);

            }
            if (cnt == 1) {
                ns += " x ";
                sto.nextToken();
            }
            if (cnt == 3) {
                ns += " in";
                sto.nextToken();
            }
            cnt++;
        }
        // The points of the printed doubles go back to commas; a round value such as 8.0 prints as
        // "8,0".
        return ns.replace('.', ',');
    }

    // Tool-Methode zum runden
    double myround(double a) {
        // Rounds to two decimals with rint, which rounds halves to the even neighbour. Example:
        // 8.2677 gives 826.77, rint gives 827.0, result 8.27.
        return StrictMath.rint(a * 100) / 100;
    }

    /**
     * Must run after every setModel, because the JTable rebuilds its columns then. Widths are set
     * under all-columns resizing, then the mode switches to next-column, so a later drag by the
     * user only moves width into the neighbouring column.
     */
    public void formatFormatTable() {
        formatTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        formatTable.setRowHeight(16);
        formatTable.setShowGrid(false);
        formatTable.getColumnModel().getColumn(0).setHeaderValue("  ");
        formatTable.getColumnModel().getColumn(1).setHeaderValue(res.getString("Produktgruppe"));
        formatTable.getColumnModel().getColumn(2).setHeaderValue(res.getString("Produkt"));
        formatTable.getColumnModel().getColumn(3).setHeaderValue(res.getString("Papierformat"));
        formatTable.getColumnModel().getColumn(4).setHeaderValue(res.getString("Anzahl_Taben"));
        formatTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        formatTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        formatTable.getColumnModel().getColumn(1).setPreferredWidth(40);
        formatTable.getColumnModel().getColumn(2).setPreferredWidth(140);
        // Column 2 is sized to its header after the preferred width is set.
        formatTable.getColumnModel().getColumn(2).sizeWidthToFit();
        formatTable.getColumnModel().getColumn(3).setPreferredWidth(60);
        formatTable.getColumnModel().getColumn(4).setPreferredWidth(60);
        formatTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    }

    // As in fillTable, a line that does not start with a digit holds no format.
    private static boolean holdsFormat(String line) {
        // An empty line throws IndexOutOfBoundsException and counts as no format, just as a
        // non-digit start does.
        try {
            Integer.parseInt(line.substring(0, 1));
            return true;
        } catch (NumberFormatException | IndexOutOfBoundsException exc) {
            return false;
        }
    }

    /**
     * Same two-pass reading and field positions as fillTable, but lines are picked by substring
     * match, and icons come from formatPics, the group-row icons, through getSubImageIdx.
     */
    public void searchTable(String searchartno) {
        FileReader fr = null;
        BufferedReader in = null;
        int cnt = 0;

        try {
            fr =
                    new FileReader("formate.txt");
            in = new BufferedReader(fr);
            // walk through entire file and count rows
            linecnt = 0;
            String line;
            // A line counts when the search text occurs anywhere in it, not only in the article
            // number field. An empty search text matches every format line. Both passes use the
            // same tests, which keeps cnt below linecnt.
            while ((line = in.readLine()) != null) {
                if (!holdsFormat(line)) {
                    continue;
                }
                if (line.indexOf(searchartno) != -1) {
                    linecnt++;
                }
            }
            in.close();
            in = null;
            fr.close();
            fr = null;

            fr =
                    new FileReader("formate.txt");
            in = new BufferedReader(fr);
            formatImages = new ImageIcon[linecnt];
            formatNo = new String[linecnt];
            formatDesc = new String[linecnt];
            formatSize = new String[linecnt];
            formatText = new String[linecnt];
            formatCount = new String[linecnt];
            formatGroup = new int[linecnt];
            formatSubGroup = new int[linecnt];
            formatPrevImage = new String[linecnt];
            formatPrevImageTwo = new String[linecnt];

            while ((line = in.readLine()) != null) {
                StringTokenizer tokenizer = new StringTokenizer(line, ";");
                int imageindex;
                if (!holdsFormat(line)) {
                    continue;
                }
                if (line.indexOf(searchartno) == -1) {
                    continue;
                }
                int i = 0;
                // iterate over every token of the line
                while (tokenizer.hasMoreTokens()) {
                    switch (i) {
                        case 0:
                            imageindex = Integer.parseInt(tokenizer.nextToken());
                            formatGroup[cnt] = imageindex;
                            break;
                        case 1:
                            formatSubGroup[cnt] = Integer.parseInt(tokenizer.nextToken());
                            if (formatSubGroup[cnt] != 0) {
                                // getSubImageIdx turns the group number into its row in the group
                                // table, and that row's small icon is used.
                                formatImages[cnt] =
                                        new ImageIcon("gifs/"
                                                + formatPics[getSubImageIdx(formatSubGroup[cnt])]);
                            } else {
                                formatImages[cnt] =
                                        new ImageIcon("gifs/"
                                                + formatPics[getSubImageIdx(formatGroup[cnt])]);
                            }
                            break;
                        case 2:
                            formatNo[cnt] = new String(tokenizer.nextToken());
                            break;
                        case 4:
                            formatDesc[cnt] = new String(tokenizer.nextToken());
                            break;
                        case 8:
                            // Same size conversion as fillTable, written as read-then-convert.
                            formatSize[cnt] = new String(tokenizer.nextToken());
                            if (!man.cmset) {
                                formatSize[cnt] = mmToinch(formatSize[cnt]);
                            }
                            break;
                        case 11:
                            formatCount[cnt] = new String(tokenizer.nextToken());
                            break;
                        case 12: // naechster Pfad wird in 13 geliefert
                            formatPrevImage[cnt] = new String(tokenizer.nextToken());
                            break;
                        case 13: // nur bei Tabe_Deckblatt
                            if (formatSubGroup[cnt] == 43) {
                                formatPrevImageTwo[cnt] = new String(tokenizer.nextToken());
                            } else {
                                formatPrevImageTwo[cnt] = "";
                                tokenizer.nextToken();
                            }
                            break;
                        case 20:
                            formatText[cnt] = new String(tokenizer.nextToken());
                            break;
                        default:
                            tokenizer.nextToken();
                    }
                    i++;
                }
                // cnt advances only for matched lines, like the first pass.
                cnt++;
            }
        } catch (IOException e) {
            System.out.println("Error: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (Exception e) {
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                    fr = null;
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Linear search of groupNums: returns the group table row holding this number, or -1 when it
     * has no row. Example: with rows all, 2 and 41, 41 gives 2.
     */
    public int getSubImageIdx(int subgroup) {
        for (int i = 0; i < groupNums.length; i++) {
            if (subgroup == groupNums[i]) {
                return i;
            }
        }
        return -1;
    }

    // FormatSelectionListener-Klasse
    public class FormatSelectionListener implements ListSelectionListener {

        JTable table;
        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        JLabel imagelabel;
        /**
         * Reused across selections, unlike imagelabel, which is recreated each time.
         */
        JLabel imagelabel2 = new JLabel();
        ImageIcon image, image2;
        Image image1, image3, scaled1, scaled2;
        /**
         * Set when a second picture is added and reset after placing the first picture, so each
         * selection starts with one picture.
         */
        boolean twopicflag = false;
        /**
         * Kept from the last selection when an image reports width 0, since the ratio is only
         * recomputed for a positive width.
         */
        double scaledheight = 155, scaledheight2 = 155;

        FormatSelectionListener(JTable table) {
            this.table = table;
        }

        public void valueChanged(ListSelectionEvent e) {
            // Ignores intermediate events of a mouse drag, so each finished selection updates
            // once.
            if (!e.getValueIsAdjusting()) {
                ListSelectionModel m = (ListSelectionModel)e.getSource();
                if (!m.isSelectionEmpty()) {
                    // Removes the logo or the previous preview before new labels go in.
                    panelVorschau.removeAll();
                    panelVorschau.setLayout(null);
                    imagelabel = new JLabel();
                    imagelabel.removeAll();

                    // Artikelnummer uebertragen; ueber diese wird alles wichtige
                    // ermittelt
                    artno = Integer.parseInt(formatNo[table.getSelectedRow()]);

                    // xml-Daten des selektierten Artikels ermitteln
                    actualinode = xmlparser.getInode(artno);

                    // Infos zum Format im Hashtable ablegen
                    formatdata.put("name", textArea.getText());
                    // Preview paths are relative to gifs/prevs/.
                    formatdata.put("image", "gifs/prevs/" + formatPrevImage[table.getSelectedRow()]);

                    // Main groups 2, 3, 5 and 8 are previewed as outlines of the sheet's layout
                    // instead of a scaled picture.
                    if (actualinode.hauptgruppe == 2 || actualinode.hauptgruppe == 3
                            || actualinode.hauptgruppe == 5 || actualinode.hauptgruppe == 8) {
                        image =
                                new ImageIcon("gifs/prevs/" + formatPrevImage[table.getSelectedRow()]);
                        imagelabel.removeAll();
                        buildPreviewPicture(imagelabel, image, actualinode);
                        // Height keeps the picture's aspect ratio at a width of 110. Example: a
                        // 200x283 image gives 110 * 1.415 = 155.65, cut to 155.
                        imagelabel.setBounds(85, 26, 110, (int)(110 * ((double)image.getIconHeight() / (double)image.getIconWidth())));
                        imagelabel.setBackground(Color.white);
                        imagelabel.setBorder(new LineBorder(Color.gray));
                    } else {

                        // images 1 + 2 laden, nebeneinander anordnen
                        imagelabel = new JLabel();
                        // Other groups show the preview image itself, scaled to 110 px wide.
                        image =
                                new ImageIcon("gifs/prevs/" + formatPrevImage[table.getSelectedRow()]);
                        image1 = image.getImage();

                        // Stores the unscaled size of the first preview image.
                        formatdata.put("width", String.valueOf(image.getIconWidth()));
                        formatdata.put("height", String.valueOf(image.getIconHeight()));

                        // A missing image reports width 0; the guard avoids dividing by it.
                        if (image.getIconWidth() > 0) {
                            scaledheight = 110 * ((double)image.getIconHeight() / (double)image.getIconWidth());
                        }
                        scaled1 = image1.getScaledInstance(110, (int)scaledheight, Image.SCALE_FAST);

                        imagelabel.setIcon(new ImageIcon(scaled1));
                        imagelabel.setBorder(new LineBorder(Color.gray));

                        // A second preview path, from field 13, is only filled for subgroup 43.
                        if (formatPrevImageTwo[table.getSelectedRow()] != "") {
                            imagelabel2.removeAll();
                            twopicflag = true;
                            image2 =
                                    new ImageIcon("gifs/prevs/" + formatPrevImageTwo[table.getSelectedRow()]);
                            image3 = image2.getImage();

                            if (image2.getIconWidth() > 0) {
                                scaledheight2 = 110 * ((double)image2.getIconHeight() / (double)image2.getIconWidth());
                            }
                            scaled2 = image3.getScaledInstance(110, (int)scaledheight2, Image.SCALE_FAST);

                            imagelabel2.setIcon(new ImageIcon(scaled2));
                            imagelabel2.setBorder(new LineBorder(Color.gray));

                            // x = 150 places the second picture right of the first, which then
                            // moves left to 20.
                            imagelabel2.setBounds(150, 26, 110, (int)scaledheight2);
                            panelVorschau.add(imagelabel2);
                        }

                        // Sonderfall Untergruppe 72: zweites Vorschaubild aus Format 2559
                        // (Selbstklebeprodukte werden ueber die Hauptgruppe erkannt)
                        if (actualinode.untergruppe == 72) {
                            // Subgroup 72 gets a second picture drawn as outlines from the layout
                            // of inode 2559 on a fixed sheet image.
                            twopicflag = true;
                            imagelabel2.removeAll();
                            ImageIcon image255x = new ImageIcon("gifs/prevs/255x_s.gif");
                            DuraInode secondinode = xmlparser.getInode(2559);
                            buildPreviewPicture(imagelabel2, image255x, secondinode);

                            imagelabel2.setBorder(new LineBorder(Color.gray));
                            if (image255x.getIconWidth() > 0) {
                                scaledheight2 = 110 * ((double)image255x.getIconHeight() / (double)image255x.getIconWidth());
                            }

                            imagelabel2.setBounds(150, 26, 110, (int)scaledheight2);
                            panelVorschau.add(imagelabel2);

                        }

                        // zentrieren, je nachdem, wie viele Bilder
                        if (twopicflag) {
                            // Preview pane is 280 wide: one 110-wide picture at 85 is centred
                            // ((280 - 110) / 2 = 85); two pictures use 20 to 130 and 150 to 260.
                            imagelabel.setBounds(20, 26, 110, (int)scaledheight);
                        } else {
                            imagelabel.setBounds(85, 26, 110, (int)scaledheight);
                        }

                        twopicflag = false;

                    }
                    // The first label is added last, after its bounds depend on whether a second
                    // picture was placed.
                    panelVorschau.add(imagelabel);

                    // The description shown is the inode's, not field 20 of the text file.
                    textArea.setText(actualinode.beschreibung);
                    panelVorschau.repaint();
                }
            }
        }
    }

    // GroupSelectionListener-Klasse
    public class GroupSelectionListener implements ListSelectionListener {

        JTable table;

        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source

        GroupSelectionListener(JTable table) {
            this.table = table;
        }

        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting()) {
                ListSelectionModel m = (ListSelectionModel)e.getSource();
                if (!m.isSelectionEmpty()) {
                    // Clears the old description and preview, since no format is selected in the
                    // new list.
                    textArea.setText("");
                    panelVorschau.removeAll();
                    panelVorschau.repaint();
                    // Selected row is mapped to its group number; the all row passes 1, which
                    // loads every format.
                    fillTable(groupNums[table.getSelectedRow()]);
                    // A new matrix, model and column setup, for the same reason as after a search.
                    formatMatrix =
                            new Object[][] { formatImages, formatNo, formatDesc, formatSize,
                                formatCount };
                    formattm = new MyFormatTableModel(DuraEleAuswahl.this);
                    formatTable.setModel(formattm);
                    formatFormatTable();
                }
            }
        }
    }

    /**
     * Reads straight from the owner's fields and keeps no copy; after a refill the table only
     * shows the new arrays once the owner's formatMatrix has been rebuilt.
     */
    public static class MyFormatTableModel extends AbstractTableModel {
        private final DuraEleAuswahl owner;

        public MyFormatTableModel(DuraEleAuswahl duraEleAuswahl) {
            owner = duraEleAuswahl;
        }

        public int getColumnCount() {
            return 5;
        }

        public int getRowCount() {
            // Row count follows formatNo, which always has the same length as the other arrays of
            // a fill.
            return owner.formatNo.length;
        }

        public Object getValueAt(int row, int col) {
            // The matrix is column-major, so the column picks the array and the row the entry.
            return owner.formatMatrix[col][row];
        }

        // Spalte 0 zeigt ein Icon, alle anderen Spalten Text
        public Class getColumnClass(int column) {
            // Class objects are looked up once and cached in the shared static fields; declaring
            // column 0 as Icon makes JTable draw it with its icon renderer.
            return (column == 0) ? (DuraEleAuswahl.iconClass != null ? DuraEleAuswahl.iconClass
                    : (DuraEleAuswahl.iconClass =
                            DuraEleAuswahl.classForName("javax.swing.Icon")))
                    :
                    (DuraEleAuswahl.stringClass != null ? DuraEleAuswahl.stringClass
                            : (DuraEleAuswahl.stringClass =
                            DuraEleAuswahl.classForName("java.lang.String")));
        }

        public void setData(Object[][] newData) {
            // Replaces the owner's matrix and tells the table to reread every cell.
            owner.formatMatrix = newData;
            this.fireTableDataChanged();
        }

    }

    /**
     * Same pattern as the format model, over groupMatrix with two columns.
     */
    public static class MyGroupTableModel extends AbstractTableModel {

        private final DuraEleAuswahl owner;

        public MyGroupTableModel(DuraEleAuswahl duraEleAuswahl) {
            owner = duraEleAuswahl;
        }

        public int getColumnCount() {
            return 2;
        }

        public int getRowCount() {
            // Row count follows groupData, whose length is the size of the main group set.
            return owner.groupData.length;
        }

        public Object getValueAt(int row, int col) {
            // Column 0 gives the group icon, column 1 its name.
            return owner.groupMatrix[col][row];
        }

        // Spalte 0 zeigt ein Icon, die andere Spalte Text
        public Class getColumnClass(int column) {
            return (column == 0) ? (DuraEleAuswahl.iconClass != null ? DuraEleAuswahl.iconClass
                    : (DuraEleAuswahl.iconClass =
                            DuraEleAuswahl.classForName("javax.swing.Icon")))
                    :
                    (DuraEleAuswahl.stringClass != null ? DuraEleAuswahl.stringClass
                            : (DuraEleAuswahl.stringClass =
                            DuraEleAuswahl.classForName("java.lang.String")));
        }

        public void setData(Object[][] newData) {
            owner.groupMatrix = newData;
            this.fireTableDataChanged();
        }

    }

    /**
     * Centres cell content; setValue only delegates to the default.
     */
    public class MyCellRenderer extends DefaultTableCellRenderer {

        public MyCellRenderer() {
            this.setHorizontalAlignment(JLabel.CENTER);
        }

        public void setValue(Object value) {
            super.setValue(value);
        }
    }

    /**
     * Document that caps the total text length.
     */
    public class NumberValidation extends PlainDocument {
        private int limit;

        public NumberValidation(int newLimit) {
            // A negative limit becomes 0, which rejects every non-empty insert.
            if (newLimit < 0) {
                limit = 0;
            } else {
                limit = newLimit;
            }
        }

        public void insertString(int offset, String str, AttributeSet attr)
                throws BadLocationException {
            if (str == null) {
                return;
            }
            // An insert that would exceed the cap is dropped as a whole, not cut. Example: limit
            // 5, current length 3, inserting "abc" gives 6 and nothing is inserted.
            if ((getLength() + str.length()) <= limit) {
                super.insertString(offset, str, attr);
            }
        }
    }

    // Zeichnet die Etiketten des Formats als skalierte Panels in das Label.
    public void buildPreviewPicture(JLabel imagelabel, ImageIcon image, DuraInode inode) {
        // Skalierte Panels:
        JPanel[] panelarray;

        // One panel per label on the sheet, rows times columns.
        panelarray = new JPanel[inode.reihenanzahl * inode.spaltenanzahl];

        double scaled_w = 0, scaled_h = 0;

        // Skalierungsfaktoren:
        double scale_factorW = 110D / inode.paperwidth;
        // Scales the paper to the size the preview occupies: 110 px wide, and as high as the
        // image's aspect ratio gives at that width.
        double scale_factorH =
                110D * ((double)image.getIconHeight() / (double)image.getIconWidth()) / inode.paperheight;

        // scaled distances
        double scaled_distx = (inode.distrechts * scale_factorW) / 1000;
        // The gaps between labels are divided by 1000 before use, while the margins are used as
        // scaled.
        double scaled_disty = (inode.distunten * scale_factorH) / 1000;
        double scaled_marginleft = inode.randlinks * scale_factorW;
        double scaled_margintop = inode.randoben * scale_factorH;

        // Label sizes are cut to whole pixels. Example: paper width 210 and label width 90 give
        // factor 0.5238 and 47 px.
        scaled_w = (int)(inode.formatwidth * scale_factorW);
        scaled_h = (int)(inode.formatheight * scale_factorH);
        double sum_width = scaled_w + scaled_distx;
        double sum_height = scaled_h + scaled_disty;
        int k = 0;

        // Filled row by row, so k runs left to right and then down; panel n sits at column n %
        // columns and row n / columns.
        for (int i = 1; i <= inode.reihenanzahl; i++) {
            for (int j = 1; j <= inode.spaltenanzahl; j++) {
                panelarray[k] = new JPanel();
                // Each label is offset by the margin plus one label size and gap per preceding
                // column or row.
                panelarray[k].setBounds(((int)(scaled_marginleft + ((j - 1) * sum_width))),
                        ((int)(scaled_margintop + ((i - 1) * sum_height))), ((int)scaled_w),
                        ((int)scaled_h));
                panelarray[k].setBackground(Color.white);
                panelarray[k].setBorder(new LineBorder(Color.gray));
                imagelabel.add(panelarray[k]);
                // Removes the picture so only the outline panels are shown.
                imagelabel.setIcon(null);
                k++;
            }
        }
    }

    /**
     * Turns a missing class into an Error, so getColumnClass needs no checked exception.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
