/*
 * Shows a print preview window for a list of DuraFormat entries. The constructor takes the first
 * entry as the active format and calls layoutUI. layoutUI copies the owner frame's size and
 * position and builds a DuraDruckGenerator for the whole list. It renders page 1 into a panel
 * inside a scroll pane and adds buttons for printing, paging, switching between print and screen
 * scale, and closing. Moving, resizing and iconifying the preview are copied onto the main window.
 * nextPage points the format's manager at the first row of the target page, regenerates that page
 * and swaps in a new scroll pane.
 */
package pelvator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * PelvaTorPreview zeigt den Druck an.
 *
 * von einen anderen frame aus aufgerufen.
 *
 */

public class PelvaTorPreview extends JFrame {

	static ResourceBundle res = DuraResourceBundle.getBundle();

	private static final boolean DEBUG = false;

	/**
	 *
	 * ein DuraFormat, genauer von der Liste in mainframe uebergeben
	 *
	 */
	DuraFormat format;

	/**
	 *
	 * eigene Variablen
	 *
	 */
	private Container cp;
	private PageFormat pageFormat;
	private Book book;
	/**
	 * Zero-based index of the page shown; the generator call and the status text use it plus one.
	 */
	public int currentPage = 0;

	private JLabel statusbar;
	private JScrollPane scrollpane;

	// Hintergrundflaeche
	JPanel backpanel;

	// Druckformate Liste zum Drucken bzw. Vorschau
	private LinkedList formatlist;

	/**
	 * Copied from the generator once in layoutUI, while nextPage reads druckgen.pagecount
	 * directly.
	 */
	private int pagecount = 1;

	// das Hauptfenster
	DuraHauptfenster mainframe;

	// Druckgenerator
	DuraDruckGenerator druckgen;

	/**
	 * owner must be a DuraHauptfenster and formatlist must be non-empty, or the cast or get(0)
	 * throws.
	 */
	public PelvaTorPreview(Frame owner, LinkedList formatlist) {

		format = (DuraFormat) formatlist.get(0);
		this.formatlist = formatlist;
		mainframe = (DuraHauptfenster) owner;

		layoutUI();

	}

	public void layoutUI() {

		try {

			cp = getContentPane();
			cp.setLayout(new BorderLayout());

			// Groesse einstellen
			this.setSize(mainframe.getSize());
			// The preview starts exactly over the main window, and the listeners below keep the
			// two in step.
			this.setLocation(mainframe.getLocation());

			this.addComponentListener(new ComponentListener() {

				public void componentMoved(ComponentEvent e) {
					// Moves the main window along so that both windows share the same position.
					mainframe.setLocation(getLocation());
				}

				public void componentHidden(ComponentEvent e) {
					mainframe.validate();
				}

				public void componentShown(ComponentEvent e) {
				}

				public void componentResized(ComponentEvent e) {
					mainframe.setSize(getSize());
				}
			});

			this.addWindowListener(new WindowListener() {

				public void windowActivated(WindowEvent e) {
				}

				public void windowClosed(WindowEvent e) {
				}

				// Closing the window clears the panel and the generator's page before disposing,
				// just as the close button does.
				public void windowClosing(WindowEvent e) {
					backpanel.removeAll();
					druckgen.removePage();
					setVisible(false);
					dispose();
				}

				public void windowDeactivated(WindowEvent e) {
				}

				public void windowDeiconified(WindowEvent e) {
					// Iconify state is passed to the main window in both directions.
					mainframe.setState(Frame.NORMAL);
				}

				public void windowIconified(WindowEvent e) {
					mainframe.setState(Frame.ICONIFIED);
				}

				public void windowOpened(WindowEvent e) {
				}

			});

			// Anzeigetext
			this.setTitle(res.getString("Seitenansicht"));
			this.setIconImage(Toolkit.getDefaultToolkit().createImage("gifs" + "/internal/durable.gif"));

			backpanel = new JPanel();

			/*
			 * neuer DruckGenerator, geht direkt auf Seite 1
			 */
			druckgen = new DuraDruckGenerator(formatlist);
			// The page count is fixed when the generator is built from the format list.
			pagecount = druckgen.pagecount;
			// Generator pages are numbered from 1; "forpreview" selects the screen scale, the same
			// one the screen-view button restores.
			druckgen.generateDruckPage(1, "forpreview");

			// actualdruckformat is the component for the current page and has to be added again
			// after every generation.
			backpanel.add(druckgen.actualdruckformat);

			scrollpane = new JScrollPane(backpanel);
			cp.add(scrollpane, BorderLayout.CENTER);

			JPanel buttonPanel = new JPanel();

			// Button Drucken
			JButton printButton = new JButton(res.getString("Drucken_"));
			printButton.setFont(mainframe.labelFont);
			printButton.setForeground(Color.black);
			buttonPanel.add(printButton);

			printButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {

					// Prints through the first format of the list, passing along the main window's
					// preview object.
					format.startPrintJob(mainframe.man.preview);

				}
			});

			// Button Prev
			JButton prevButton = new JButton(res.getString("Vorherige"));
			prevButton.setFont(mainframe.labelFont);
			prevButton.setForeground(Color.black);
			buttonPanel.add(prevButton);

			prevButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {

					// nextPage ignores steps that leave the page range, so this button does
					// nothing on the first page.
					nextPage(-1);

				}

			});

			// Button Next
			JButton nextButton = new JButton(res.getString("Naechste"));
			nextButton.setFont(mainframe.labelFont);
			nextButton.setForeground(Color.black);
			buttonPanel.add(nextButton);

			nextButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					nextPage(+1);
				}

			});

			// Button ZoomIn
			JButton zoomInButton = new JButton(res.getString("Ansicht_Drucker"));
			zoomInButton.setFont(mainframe.labelFont);
			zoomInButton.setForeground(Color.black);
			buttonPanel.add(zoomInButton);

			zoomInButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					// Rescales the page component already shown, without generating the page
					// again.
					druckgen.actualdruckformat.changeDruckFormat("forprint");
				}

			});

			// Button ZoomOut
			JButton zoomOutButton = new JButton(res.getString("Ansicht_Bildschirm"));
			zoomOutButton.setFont(mainframe.labelFont);
			zoomOutButton.setForeground(Color.black);
			buttonPanel.add(zoomOutButton);

			zoomOutButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {
					druckgen.actualdruckformat.changeDruckFormat("forpreview");

				}

			});

			// Button Close
			JButton closeButton = new JButton(res.getString("Schliessen"));
			closeButton.setFont(mainframe.labelFont);
			closeButton.setForeground(Color.black);
			buttonPanel.add(closeButton);

			closeButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent event) {

					backpanel.removeAll();
					druckgen.removePage();
					setVisible(false);
					dispose();

				}

			});

			buttonPanel.setBorder(BorderFactory.createEtchedBorder());

			// currentPage is still 0 here, so the bar starts at page 1 of the generator's page
			// count, for example 1 of 3.
			statusbar = new DuraTitleLabel(res.getString("Seite") + " " + (currentPage + 1) + " " + res.getString("von") + " "
					+ druckgen.pagecount, mainframe.labelFont);
			statusbar.setSize(mainframe.getHeight(), 24);
			statusbar.setBorder(null);

			cp.add(statusbar, BorderLayout.SOUTH);
			cp.add(buttonPanel, BorderLayout.NORTH);

		} catch (OutOfMemoryError mem) {

			// Only OutOfMemoryError is caught, and any parts not yet added are then missing from
			// the window.
			JOptionPane.showMessageDialog(null, "OutOfMemory " + mem);

		}

	}

	public void nextPage(int page) {

		int newPage = currentPage + page;

		// With 3 pages, newPage must lie in 0..2; a step outside that range leaves everything
		// unchanged.
		if (newPage >= 0 && newPage < druckgen.pagecount) {

			// Each page holds reihenanzahl*spaltenanzahl cells, so the manager's row pointer is
			// set to the first row of the target page before generating it; a 4x3 grid gives 12
			// cells, so page index 2 starts at row 24.
			int cellsPerPage = format.inode.reihenanzahl * format.inode.spaltenanzahl;
			format.manager.DBrownumber = newPage * cellsPerPage;

			currentPage = newPage;

			// The old scroll pane is removed and a new one is built around the same panel, so the
			// centre area shows the regenerated page.
			scrollpane.removeAll();
			cp.remove(scrollpane);

			// The old page is dropped from both the panel and the generator before the new one is
			// made, in the same order used on close.
			backpanel.removeAll();
			druckgen.removePage();
			// neue Seite generieren
			druckgen.generateDruckPage(newPage + 1, "forpreview");

			System.out.println("generateDruckPage: " + newPage);

			backpanel.add(druckgen.actualdruckformat);

			scrollpane = new JScrollPane(backpanel);
			cp.add(scrollpane, BorderLayout.CENTER);

			statusbar.setText(res.getString("Seite") + " " + (currentPage + 1) + " " + res.getString("von") + " "
					+ druckgen.pagecount);

			repaint();

		}

	}

}
