/*
 * Builds a fixed-layout panel of formatting controls for the DuraTextPane given to the
 * constructor: font, size and style comboboxes, left, center, right and underline toggles, a color
 * button and a small editor whose text DocumentHandler mirrors into the pane. Each formatting
 * action writes the choice into dtp's fields and into dtp.style or dtp.paragraphstyle, then
 * applies it to the whole of dtp.doc. While the main window's dbwindow is null, the action also
 * rebuilds dtp.doc from the editor's text in dtp.style. It then calls dtp.twix(), validates
 * innerframe if setInnerFrame set one and, in most cases, marks the shown document modified. The
 * select methods let other code set the comboboxes, and setting listen to false stops the combobox
 * listener from reacting.
 */
package pelvator;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;

public class DuraTextControls extends JPanel {
	/**
	 * Every label, tooltip and style name below is looked up in this bundle, and the style
	 * combobox is later matched against the same strings, so the keys must agree in both places.
	 */
	static ResourceBundle res = DuraResourceBundle.getBundle();

	private static final boolean DEBUG = false;
	JLabel fontlabel = new JLabel();
	JLabel sizelabel = new JLabel();
	DuraTitleLabel textlabel;
	Font titlefont;
	JComboBox size, font;
	JLabel stylelabel = new JLabel();
	JComboBox style;
	Component c; // container
	DuraTextPane dtp; // container as a textpane

	public Hashtable sizes; // font size -> index in size combobox
	/**
	 * Maps a Font style flag to its index in the style combobox; it is filled once in jbInit and
	 * read by selectFontStyle.
	 */
	private Hashtable styles;
	/**
	 * Kept in the same order as the font combobox, so an index into this array is also an index
	 * into the combobox, which selectFont relies on.
	 */
	private String[] familynames;

	/**
	 * While false, ComboBoxActionListener returns at once, so combobox selections change nothing
	 * in dtp.
	 */
	public boolean listen = true;
	/**
	 * Small editor for the text; its document mydocument is the source that DocumentHandler copies
	 * into dtp.doc and that the formatting actions reinsert.
	 */
	JTextPane text1 = new JTextPane();
	DefaultStyledDocument mydocument;
	JButton colorbutton = new JButton();
	/**
	 * Result of the last color dialog; it is null after the dialog is cancelled.
	 */
	Color actualcolor;
	JToggleButton buttonleft = new JToggleButton();
	JToggleButton buttoncenter = new JToggleButton();
	JToggleButton buttonright = new JToggleButton();
	JToggleButton buttonunderline;
	JScrollPane TextScroll = new JScrollPane();
	ButtonGroup aligngroup = new ButtonGroup();
	/**
	 * Null until setInnerFrame is called; every update checks it before validating.
	 */
	DuraInnerFrame innerframe;

	/**
	 * c must be a DuraTextPane: the cast throws ClassCastException before jbInit runs, while an
	 * exception inside jbInit is only printed and leaves the panel partly built.
	 */
	public DuraTextControls(Component c) {
		this.c = c;
		dtp = (DuraTextPane) c;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// create own panel with button for textformating
		GraphicsEnvironment env = GraphicsEnvironment
				.getLocalGraphicsEnvironment(); // get Font information
		// Linux gets the Helvetica key at 10 points and other systems the Arial key at 12;
		// titlefont is then used for the labels, comboboxes and button text.
		if (DuraHauptfenster.LinuxOS())
			titlefont = new Font(res.getString("Helvetica"), Font.PLAIN, 10);
		else
			titlefont = new Font(res.getString("Arial"), Font.PLAIN, 12);
		familynames = env.getAvailableFontFamilyNames();
		font = new JComboBox(familynames); // Combox and supported font sizes
		// Only these sizes can be selected; selectFontSize ignores any other value.
		Integer _sizes[] = new Integer[] { new Integer(8), new Integer(9),
				new Integer(10), new Integer(11), new Integer(12),
				new Integer(14), new Integer(16), new Integer(18),
				new Integer(20), new Integer(22), new Integer(24),
				new Integer(26), new Integer(28), new Integer(36),
				new Integer(48), new Integer(72) };
		size = new JComboBox(_sizes);

		// creating hashtable for fontsize lookup
		sizes = new Hashtable();
		int i = 0;
		// Maps each size to its position in the list, for example 8 -> 0, 12 -> 4 and 72 -> 15.
		for (i = 0; i < _sizes.length; i++) {
			sizes.put(_sizes[i], new Integer(i));
		}

		String[] _styles = new String[] { res.getString("normal"),
				res.getString("fett"), res.getString("kursiv"),
				res.getString("fett_kursiv") }; // strings [normal,
		// bold,italic,bolditalic]
		style = new JComboBox(_styles);
		// Reset so that the style indices below start at 0, matching the four entries of _styles.
		i = 0;

		// creating its own hashtable

		styles = new Hashtable();
		// Keys are java.awt.Font style flags. Each value is the matching index in the style
		// combobox, so the key order must follow the order of _styles.
		styles.put(new Integer(Font.PLAIN), new Integer(i++));
		styles.put(new Integer(Font.BOLD), new Integer(i++));
		styles.put(new Integer(Font.ITALIC), new Integer(i++));
		styles.put(new Integer(Font.BOLD | Font.ITALIC), new Integer(i++));

		// With no layout manager, each child is placed only by its setBounds call, so any new
		// control needs explicit bounds.
		setLayout(null);
		setBorder(BorderFactory.createEtchedBorder());
		setMinimumSize(new Dimension(185, 250));
		setPreferredSize(new Dimension(185, 250));
		textlabel = new DuraTitleLabel(res.getString("Text"), titlefont);
		textlabel.setOpaque(true);
		textlabel.setBounds(5, 5, 175, 20);
		TextScroll.setBounds(new Rectangle(5, 27, 176, 78));
		add(textlabel);
		buttonleft.setBounds(new Rectangle(74, 180, 22, 22));
		buttonleft.setBorder(null);
		buttonleft.setIcon(new ImageIcon("gifs/internal/linksb.gif"));
		buttonleft.setSelectedIcon(new ImageIcon(
				"gifs/internal/activated/linksb.gif"));
		buttonleft.setToolTipText(res.getString("buttonleft_ToolTipText"));
		buttonleft.addActionListener(new LeftButtonListener(this));
		buttoncenter.setIcon(new ImageIcon("gifs/internal/zentriert.gif"));
		buttoncenter.setSelectedIcon(new ImageIcon(
				"gifs/internal/activated/zentriert.gif"));
		buttoncenter.setBorder(null);
		buttoncenter.setToolTipText(res.getString("buttoncenter_ToolTipText"));
		buttoncenter.setBounds(new Rectangle(98, 180, 22, 22));
		buttoncenter.addActionListener(new CenterButtonListener(
				this));
		buttonright.setIcon(new ImageIcon("gifs/internal/rechtsb.gif"));
		buttonright.setSelectedIcon(new ImageIcon(
				"gifs/internal/activated/rechtsb.gif"));
		buttonright.setToolTipText(res.getString("buttonright_ToolTipText"));
		buttonright.setBorder(null);
		buttonright.setBounds(new Rectangle(120, 180, 22, 22));
		buttonright.addActionListener(new RightButtonListener(this));
		// The group keeps at most one alignment toggle selected; none is selected at start.
		aligngroup.add(buttonleft);
		aligngroup.add(buttoncenter);
		aligngroup.add(buttonright);
		// The toggle starts in dtp.underline's state, which is why dtp is assigned before jbInit
		// runs.
		buttonunderline = new JToggleButton(new ImageIcon(
				"gifs/internal/unterstrichen.gif"), dtp.underline);
		buttonunderline.setSelectedIcon(new ImageIcon(
				"gifs/internal/activated/unterstrichen.gif"));
		buttonunderline.setBorder(null);
		buttonunderline.setToolTipText(res
				.getString("buttonunderline_ToolTipText"));
		buttonunderline.setBounds(new Rectangle(50, 180, 22, 22));
		buttonunderline
				.addActionListener(new UnderlineButtonListener(this));
		fontlabel.setText(res.getString("Schriftart"));
		fontlabel.setFont(titlefont);
		fontlabel.setForeground(Color.black);
		sizelabel.setText(res.getString("Textgroesse"));
		sizelabel.setFont(titlefont);
		sizelabel.setForeground(Color.black);
		stylelabel.setText(res.getString("Textstil"));
		stylelabel.setFont(titlefont);
		stylelabel.setForeground(Color.black);
		colorbutton.setMargin(new Insets(2, 4, 2, 4));
		colorbutton.setText(res.getString("colorbutton_Text"));
		colorbutton.setFont(titlefont);
		colorbutton.setForeground(Color.black);
		colorbutton
				.addMouseListener(new DuraTextControls_colorbutton_mouseAdapter(
						this));
		text1.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		text1.setFont(titlefont);
		text1.setForeground(Color.black);
		text1.setText("");
		mydocument = (DefaultStyledDocument) text1.getStyledDocument();
		text1.addFocusListener(new FocusHandler(this));

		colorbutton.setBounds(50, 208, 105, 22);
		add(colorbutton);
		style.setFont(titlefont);
		style.setForeground(Color.black);
		style.setBounds(50, 151, 89, 22);
		add(style);
		size.setBounds(50, 129, 60, 22);
		size.setFont(titlefont);
		size.setForeground(Color.black);
		size.setSelectedIndex(2); // size 10
		add(size);
		font.setBounds(50, 107, 130, 22);
		font.setFont(titlefont);
		font.setForeground(Color.black);
		// If the named family is not among the listed ones, the selection stays on the first
		// family.
		font.setSelectedItem(res.getString("Arial")); // Prefered Font
		add(font);
		stylelabel.setBounds(5, 151, 75, 22);
		add(stylelabel);
		sizelabel.setBounds(5, 129, 75, 22);
		add(sizelabel);
		fontlabel.setBounds(5, 107, 75, 22);
		add(fontlabel);
		add(buttoncenter, null);
		add(buttonleft, null);
		add(buttonright, null);
		add(buttonunderline, null);
		add(TextScroll, null);
		TextScroll.getViewport().add(text1, null);
		setBounds(0, 0, 185, 240);

		// The combobox listeners are attached only after the default selections above, so setting
		// size 10 and the preferred font does not run the formatting code.
		ComboBoxActionListener listener = new ComboBoxActionListener(c);
		font.addActionListener(listener); // Action listener for 3 comboboxes
											// (style,fontname,
		style.addActionListener(listener); // and size)
		size.addActionListener(listener);

		// Added after text1 is emptied, so only later edits are mirrored into dtp.doc.
		mydocument.addDocumentListener(new DocumentHandler(this));

		// adding MouseListener to Textpane to request focus on mouse press
		text1.addMouseListener(new TextPaneMouseHandler(this));
	}

	// connecting this textpane with the frame
	public void setInnerFrame(DuraInnerFrame frame) {
		// Stores the frame that every later update validates; passing null turns that validation
		// off.
		innerframe = frame;
	}

	/**
	 * One instance serves all three comboboxes; whichever one fired, it rereads all three
	 * selections, so every change reapplies the full font.
	 */
	public class ComboBoxActionListener implements ActionListener { // fontsize,
	// style
	// or
	// fontname
		Component c;

		public ComboBoxActionListener(Component c) {
			this.c = c;
		}

		/**
		 * Updates dtp.style and dtp's fields first, then the text of dtp.doc, then refreshes the
		 * pane and frame.
		 */
		public void actionPerformed(ActionEvent e) {
			if (!listen)
				return;
			int newsize = ((Integer) size.getSelectedItem()).intValue();
			String newstyle = style.getSelectedItem().toString();
			// Styles are recognised by comparing the shown string with the bundle strings; the
			// "fett_kursiv" entry, for example, sets both Font.ITALIC (2) and Font.BOLD (1), which
			// gives style 3.
			if (newstyle.equals(res.getString("kursiv"))
					|| (newstyle.equals(res.getString("fett_kursiv")))) { // set
																			// italic
																			// style
				StyleConstants.setItalic(dtp.style, true);
				// bold and italic hold the Font style flags, so bold | italic gives the Font style.
				dtp.italic = Font.ITALIC; // dtp is container
			} else {
				StyleConstants.setItalic(dtp.style, false);
				dtp.italic = 0;
			}
			if (newstyle.equals(res.getString("fett"))
					|| (newstyle.equals(res.getString("fett_kursiv")))) { // set
																			// boldstyle
				StyleConstants.setBold(dtp.style, true);
				dtp.bold = Font.BOLD;
			} else {
				StyleConstants.setBold(dtp.style, false);
				dtp.bold = 0;
			}

			StyleConstants.setFontFamily(dtp.style, font.getSelectedItem()
					.toString());
			StyleConstants.setFontSize(dtp.style, newsize);
			dtp.fontsize = newsize;
			dtp.fontname = font.getSelectedItem().toString();

			// With replace set to false, the attributes in dtp.style are merged into the existing
			// ones over the whole text.
			dtp.doc.setCharacterAttributes(0, dtp.doc.getLength(), dtp.style,
					false);
			// When dbwindow is null, the pane's text is replaced by the editor's text in dtp.style
			// alone, which drops any other per-run formatting; errors are only printed.
			if (dtp.format.manager.myDuraHauptfenster.dbwindow == null) {
				try {
					dtp.doc.remove(0, dtp.doc.getLength());
					dtp.doc.insertString(0, mydocument.getText(0,
							mydocument.getLength()), dtp.style);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			dtp.twix();
			if (innerframe != null)
				innerframe.validate();
			dtp.man.showingpanel.doc.documentModified(true);
		}
	}

	/**
	 * Runs on a mouse click rather than on an action event; the dialog starts at white and returns
	 * null when cancelled.
	 */
	void colorbutton_mouseClicked(MouseEvent e) {
		actualcolor = JColorChooser.showDialog(new JPanel(), res
				.getString("Farbauswahl"), Color.white);
		// On cancel, the color and the modified flag stay as they were, but the text is still
		// rebuilt and the pane refreshed below.
		if (actualcolor != null) {
			dtp.fontcolor = actualcolor;
			StyleConstants.setForeground(dtp.style, actualcolor);
			dtp.doc.setCharacterAttributes(0, dtp.doc.getLength(), dtp.style,
					false);
			dtp.man.showingpanel.doc.documentModified(true);
		} else
			System.out.println(res.getString("Es_wurde_keine_Farbe")); // Es
																		// wurde
																		// keine
																		// Farbe
																		// ausgewählt
		if (dtp.format.manager.myDuraHauptfenster.dbwindow == null) {
			// This is the same rebuild from the editor's text as in the combobox listener, and it
			// runs even when no color was chosen.
			try {
				dtp.doc.remove(0, dtp.doc.getLength());
				dtp.doc.insertString(0, mydocument.getText(0, mydocument
						.getLength()), dtp.style);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		dtp.twix();
		if (innerframe != null)
			innerframe.validate();
	}

	/**
	 * Sets left alignment in dtp's field and paragraph style, then rebuilds and refreshes exactly
	 * as centerText does.
	 */
	void buttonleft_actionPerformed(ActionEvent e) {
		dtp.paragraphalignment = StyleConstants.ALIGN_LEFT;
		// Alignment applies to every paragraph of the text.
		StyleConstants.setAlignment(dtp.paragraphstyle, StyleConstants.ALIGN_LEFT);
		dtp.doc.setParagraphAttributes(0, dtp.getText().length(),
				dtp.paragraphstyle, false);
		if (dtp.format.manager.myDuraHauptfenster.dbwindow == null) {
			try {
				dtp.doc.remove(0, dtp.doc.getLength());
				dtp.doc.insertString(0, mydocument.getText(0, mydocument
						.getLength()), dtp.style);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		dtp.twix();
		if (innerframe != null)
			innerframe.validate();
		dtp.man.showingpanel.doc.documentModified(true);
	}

	private void replace(StringBuffer str, StringBuffer old, String neu) {
		char[] _old = new char[old.length()];
		char[] buff = new char[old.length()];
		int i;
		for (i = 0; i < old.length(); i++)
			_old[i] = old.charAt(i);
		boolean gefunden = false;
		for (i = 0; i < str.length() - 13; i++) {
			str.getChars(i, i + 13, buff, 0);
			if ((_old[0] == buff[0]) && (_old[1] == buff[1])
					&& (_old[2] == buff[2]) && (_old[3] == buff[3])
					&& (_old[4] == buff[4]) && (_old[5] == buff[5])
					&& (_old[6] == buff[6]) && (_old[7] == buff[7])
					&& (_old[8] == buff[8]) && (_old[9] == buff[9])
					&& (_old[10] == buff[10]) && (_old[11] == buff[11])
					&& (_old[12] == buff[12])) {
				gefunden = true;
				str.insert(i + 13, '\"');
				str.insert(i + 6, '\"');
			}
		}
	}

	/**
	 * The toggle has already flipped when the action fires, so isSelected gives the new state;
	 * after the first click from an off start, for example, it is true.
	 */
	void underline_actionPerformed(ActionEvent e) {
		boolean underline = buttonunderline.isSelected();
		dtp.underline = underline;
		StyleConstants.setUnderline(dtp.style, underline);
		dtp.doc.setCharacterAttributes(0, dtp.doc.getLength(), dtp.style, false);

		if (dtp.format.manager.myDuraHauptfenster.dbwindow == null) {
			try {
				dtp.doc.remove(0, dtp.doc.getLength());
				dtp.doc.insertString(0, mydocument.getText(0, mydocument
						.getLength()), dtp.style);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		dtp.twix();
		if (innerframe != null)
			innerframe.validate();
		dtp.man.showingpanel.doc.documentModified(true);
	}

	/**
	 * Delegates so that the center toggle and direct callers of centerText share one code path.
	 */
	void buttoncenter_actionPerformed(ActionEvent e) {
		centerText();
	}

	public void centerText() {
		dtp.paragraphalignment = StyleConstants.ALIGN_CENTER;
		// centerText is public so it can be called without the button.
		StyleConstants.setAlignment(dtp.paragraphstyle, StyleConstants.ALIGN_CENTER);
		dtp.doc.setParagraphAttributes(0, dtp.getText().length(),
				dtp.paragraphstyle, false);
		if (dtp.format.manager.myDuraHauptfenster.dbwindow == null) {
			try {
				dtp.doc.remove(0, dtp.doc.getLength());
				dtp.doc.insertString(0, mydocument.getText(0, mydocument
						.getLength()), dtp.style);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		dtp.twix();
		if (innerframe != null)
			innerframe.validate();
		dtp.man.showingpanel.doc.documentModified(true);
	}

	/**
	 * Follows the same steps as buttonleft_actionPerformed, with right alignment.
	 */
	void buttonright_actionPerformed(ActionEvent e) {
		dtp.paragraphalignment = StyleConstants.ALIGN_RIGHT;
		StyleConstants.setAlignment(dtp.paragraphstyle, StyleConstants.ALIGN_RIGHT);
		dtp.doc.setParagraphAttributes(0, dtp.getText().length(),
				dtp.paragraphstyle, false);
		if (dtp.format.manager.myDuraHauptfenster.dbwindow == null) {
			try {
				dtp.doc.remove(0, dtp.doc.getLength());
				dtp.doc.insertString(0, mydocument.getText(0, mydocument
						.getLength()), dtp.style);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		dtp.twix();
		if (innerframe != null)
			innerframe.validate();
		dtp.format.manager.showingpanel.doc.documentModified(true);

	}

	/**
	 * Selects the given font size in the size combobox if it is offered
	 * 
	 * @param fontsize
	 *            The font size in points
	 */
	public void selectFontSize(int fontsize) {
		// Looks the size up in sizes: 14 maps to index 5, which is then selected, while 15 has no
		// entry and leaves the combobox unchanged.
		Integer dotsizeobject = new Integer(fontsize);
		dotsizeobject = (Integer) sizes.get(dotsizeobject);
		if (dotsizeobject != null) {
			size.setSelectedIndex(dotsizeobject.intValue());
		}
	}

	/**
	 * Sets the fontstyle
	 * 
	 * @param flag
	 *            see java.awt.Font for valid styles combined with the OR
	 *            Operator
	 */
	public void selectFontStyle(int flag) {
		// Scans every key for one equal to flag; since the keys run from 0 to 3, flag 3 selects
		// index 3, and any other value leaves the selection unchanged.
		Integer lastfounded = new Integer(-1);
		boolean founded = false;
		Enumeration en = styles.keys();
		while (en.hasMoreElements()) {
			Integer styleobject = (Integer) en.nextElement();
			if (styleobject.intValue() == flag) {
				founded = true;
				lastfounded = styleobject;
			}
		}
		if (founded)
			style.setSelectedIndex(((Integer) styles.get(lastfounded))
					.intValue());
	}

	/**
	 * Selects the first family that equals fontname exactly, case included; an unknown name
	 * changes nothing, and a null name throws NullPointerException.
	 */
	public void selectFont(String fontname) {
		for (int i = 0; i < familynames.length; i++) {
			if (fontname.equals(familynames[i])) {
				font.setSelectedIndex(i);
				break;
			}
		}
	}
}
