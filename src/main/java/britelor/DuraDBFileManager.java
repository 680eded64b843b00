package britelor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParserFactory;

/**
 * Oeffnet, importiert und speichert die Datenbank des DuraDBWindow. Die Dateien sind XML
 * (DuraDBModel.toXML) in ISO-8859-1; importiert werden Textdateien mit Trennzeichen.
 */
public class DuraDBFileManager {
	static ResourceBundle res = DuraDBResourceBundle.getBundle();
	private DuraDBWindow mainwindow;
	// Pfad der geoeffneten Datenbank; null, solange sie keinen Dateinamen hat
	String path;
	private File currentDirectory;

	public DuraDBFileManager(DuraDBWindow mainwindow) {
		this.mainwindow = mainwindow;
	}

	private JFileChooser chooser(String[] extensions, String description) {
		JFileChooser chooser = new JFileChooser(currentDirectory);
		chooser.setFileFilter(new ExampleFileFilter(extensions, description));
		return chooser;
	}

	//opens a database file and installs its model in the window
	public void load() {
		JFileChooser chooser = chooser(new String[] {"xml"}, res.getString("filter_Datenbank"));
		if (chooser.showOpenDialog(mainwindow) != JFileChooser.APPROVE_OPTION) return;
		currentDirectory = chooser.getCurrentDirectory();
		File file = chooser.getSelectedFile();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// the handler reads the local name of the tags
			factory.setNamespaceAware(true);
			InputStream in = new FileInputStream(file);
			try {
				factory.newSAXParser().parse(in, new DuraDBXMLHandler(mainwindow));
			}
			finally {
				in.close();
			}
			mainwindow.model.DBname = file.getName();
			path = file.getAbsolutePath();
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(mainwindow, e.getMessage());
		}
	}

	//imports a text file with delimiters; the result has no file name yet
	public void importDB() {
		JFileChooser chooser = chooser(new String[] {"txt", "csv"}, res.getString("filter_Textdatei"));
		if (chooser.showOpenDialog(mainwindow) != JFileChooser.APPROVE_OPTION) return;
		currentDirectory = chooser.getCurrentDirectory();
		File file = chooser.getSelectedFile();
		// tab for .txt, an own delimiter for other files
		String delimiter = DuraDBDelimiterAuswahl.showAuswahl(mainwindow, file.getName().toLowerCase().endsWith(".txt") ? 0 : 1);
		if (delimiter == null) return;
		LinkedList lines = new LinkedList();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null)
				lines.add(line);
			reader.close();
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(mainwindow, e.getMessage());
			return;
		}
		new DuraDBFlatFileParser(mainwindow).parse(lines, delimiter);
		path = null;
	}

	//writes the database; without a file name it asks for one
	public boolean save() {
		if (path == null) return saveAs();
		if (mainwindow.model.emptyfieldnames()) return false;
		try {
			Writer out = new OutputStreamWriter(new FileOutputStream(path), "ISO-8859-1");
			out.write(mainwindow.model.toXML());
			out.close();
		}
		catch (IOException e) {
			JOptionPane.showMessageDialog(mainwindow, e.getMessage());
			return false;
		}
		mainwindow.model.modelChanged(false);
		return true;
	}

	//asks for a file name, adds ".xml" and asks before a file is overwritten
	public boolean saveAs() {
		JFileChooser chooser = chooser(new String[] {"xml"}, res.getString("filter_Datenbank"));
		chooser.setSelectedFile(new File(path != null ? path : mainwindow.model.DBname + ".xml"));
		if (chooser.showSaveDialog(mainwindow) != JFileChooser.APPROVE_OPTION) return false;
		currentDirectory = chooser.getCurrentDirectory();
		String filename = chooser.getSelectedFile().getAbsolutePath();
		if (!filename.toLowerCase().endsWith(".xml"))
			filename = filename + ".xml";
		File file = new File(filename);
		if (file.exists() && !filename.equals(path)
			&& JOptionPane.showConfirmDialog(mainwindow, res.getString("Die_Datei_ist_schon"), "", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return false;
		String oldpath = path;
		path = filename;
		mainwindow.model.DBname = file.getName();
		if (save()) return true;
		path = oldpath;
		return false;
	}
}
