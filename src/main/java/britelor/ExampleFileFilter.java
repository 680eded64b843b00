/*
 * Filters a file chooser by extension: extensions are kept lower-cased as table keys, accept
 * compares the lower-cased text after a file's last dot with them, and getDescription appends them
 * to the description.
 */
package britelor;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * Dateifilter nach Dateiendungen, mit Beschreibung fuer den JFileChooser.
 */
public class ExampleFileFilter extends FileFilter {
	/**
	 * Only the keys count; each value is the filter itself, so a non-null get means a known
	 * extension and a repeated extension is stored once.
	 */
	private Hashtable filters = new Hashtable();
	private String description;

	public ExampleFileFilter() {
	}

	public ExampleFileFilter(String extension, String description) {
		this(new String[] {extension}, description);
	}

	public ExampleFileFilter(String[] filters, String description) {
		for (int i = 0; i < filters.length; i++)
			addExtension(filters[i]);
		setDescription(description);
	}

	// Verzeichnisse werden immer gezeigt, Dateien nur mit passender Endung
	public boolean accept(File f) {
		if (f == null)
			return false;
		if (f.isDirectory())
			return true;
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// i > 0 refuses names without a dot and names whose only dot comes first, e.g. ".xml"
		// gives 0; "Daten.XML" yields "xml".
		return i > 0 && filters.get(name.substring(i + 1).toLowerCase()) != null;
	}

	public void addExtension(String extension) {
		filters.put(extension.toLowerCase(), this);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// Beschreibung mit der Liste der Endungen, z.B. "Bilder (*.gif, *.bmp)"
	public String getDescription() {
		StringBuffer result = new StringBuffer(description == null ? "" : description + " ");
		result.append("(");
		Enumeration en = filters.keys();
		while (en.hasMoreElements()) {
			result.append("*." + en.nextElement());
			if (en.hasMoreElements())
				result.append(", ");
		}
		return result.append(")").toString();
	}
}
