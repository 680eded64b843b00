/*
 * Builds a fixed-size dialog that lists the registration addresses. The constructor centres the
 * dialog over its owner frame and then calls jbInit. jbInit parses register.xml from the working
 * directory and writes each address's region label, name, mail, phone and fax into a read-only
 * text area. It then lays out a title area, the scrolling address text and a close button. Labels
 * and font names come from the shared resource bundle, and each address's region serves as a
 * bundle key.
 */
package pelvator;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 *
 * Dialog
 *
 */

public class DuraSupport extends JDialog {

	/**
	 * One bundle shared by all instances, loaded when the class is initialized.
	 */
	static ResourceBundle res = DuraResourceBundle.getBundle();

	JPanel contentPane;

	JDialog self;

	//Kontrollen, die auf dieser Seite verwendet werden
	JTextArea addresstext = new JTextArea();
	JTextArea titleArea = new JTextArea();
	JButton closebutton = new JButton(res.getString("Schliessen"));

	//tools

	Font labelFont;

	Font titleFont;

	DuraRegisterAddress actualaddress;

	/**Construct the dialog*/
	public DuraSupport() {

	}

	public DuraSupport(Frame frame, String title, boolean modal) {

		super(frame, title, modal);

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// The size is set before the location so that getWidth and getHeight return 680x580 for
		// centring; an 800-wide owner at x=100 puts the dialog at 100+(800-680)/2=160.
		setSize(new Dimension(680, 580));
		setLocation((frame.getX() + (frame.getWidth() - getWidth()) / 2),
				(frame.getY() + (frame.getHeight() - getHeight()) / 2));
		// Kept so that the anonymous listener below can reach the dialog, because inside the
		// listener this refers to the listener.
		self = this;
	    try {
		// Any exception during setup is only printed, which can leave a partly built dialog.
		jbInit();
	    } catch(Exception e) {
		e.printStackTrace();
	    }
	}


	/**Component initialization*/
	private void jbInit() throws Exception  {

		// Linux gets Helvetica at a smaller size and other systems get Arial; the family names
		// themselves are looked up in the bundle.
		if (LinuxOS())
			labelFont = new Font(res.getString("Helvetica"), Font.PLAIN, 12);
		else
			labelFont = new Font(res.getString("Arial"), Font.PLAIN, 14);

		contentPane = (JPanel) this.getContentPane();

		if (LinuxOS())
			titleFont = new Font(res.getString("Helvetica"), Font.BOLD, 14);
		else
			titleFont = new Font(res.getString("Arial"), Font.BOLD, 16);

		titleArea.setFont(titleFont);
		titleArea.setToolTipText("");
		titleArea.setEditable(false);
		titleArea.setText(" \n  " + res.getString("reg_addresses") + "                  \n" + " \n ");

		addresstext.setFont(labelFont);

		// The file is parsed again each time a dialog is constructed; if parsing fails, the list
		// may be empty or hold only the addresses finished before the error.
		DuraRegisterXMLParser xmlparser = new DuraRegisterXMLParser("register.xml");

		addresstext.setToolTipText("");

		addresstext.setEditable(false);
		Iterator iterator = xmlparser.addresses.iterator();

		while (iterator.hasNext()) {

			DuraRegisterAddress el;

				el = (DuraRegisterAddress) iterator.next();
				// Each address needs a region present as a key in the bundle, because getString
				// throws MissingResourceException otherwise.
				addresstext.append("  " + res.getString(el.region) + ":   " + el.name + "\n\n");
				addresstext.append("           " + res.getString("reg_mail") + " " + el.mail + "\n");
				addresstext.append("           " + res.getString("reg_phone") + " " + el.phone + "\n");
				addresstext.append("           " + res.getString("reg_fax") + " " + el.fax + "\n\n");


		}

		addresstext.setWrapStyleWord(true);

		// Button close
   		closebutton.setBounds(550,270,120,25);

    	closebutton.addActionListener(new ActionListener() {

    		public void actionPerformed(ActionEvent event) {

    			self.setVisible(false);
				self.dispose();

    		}

    	});

    	this.setResizable(false);

		this.setTitle(res.getString("reg_addresses"));
		contentPane.setBackground(SystemColor.menu);
		contentPane.setMaximumSize(new Dimension(680, 580));
		contentPane.setMinimumSize(new Dimension(680, 580));
		contentPane.setLayout(new BorderLayout());

		contentPane.add(titleArea, BorderLayout.NORTH);

		JScrollPane sp = new JScrollPane(addresstext, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sp.setViewportView(addresstext);

		// Moving the caret to the start makes the scroll pane open at the first address.
		addresstext.setCaretPosition(0);
		contentPane.add(sp, BorderLayout.CENTER);
		contentPane.add(closebutton, BorderLayout.SOUTH);



	}

	/**
	 * Counts an os.name starting with "Linux" as Linux; a missing property counts as not Linux.
	 */
	public static boolean LinuxOS() {
		String os = System.getProperty("os.name");

		if (os != null && os.startsWith("Linux"))
			return true;
		return false;
	}

	//Overridden so the dialog is disposed when the window is closed
	protected void processWindowEvent(WindowEvent e) {
	    // The superclass handles the event first so registered window listeners still run; on
	    // closing, the dialog is then disposed as well as hidden.
	    super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			dispose();
	    }
	}

}
