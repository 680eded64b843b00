package britelor;

import java.io.File;

import javax.swing.filechooser.FileView;

/**
 * FileView des Bilddialogs: zeigt bei Bilddateien die Art der Datei als Beschreibung.
 */
public class ExampleFileView extends FileView {
	public String getTypeDescription(File f) {
		String name = f.getName().toLowerCase();
		int i = name.lastIndexOf('.');
		if (f.isDirectory() || i < 0)
			return null;
		return name.substring(i + 1).toUpperCase();
	}
}
