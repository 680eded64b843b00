package pelvator;

import java.util.ResourceBundle;

/**
 * Das ResourceBundle von pelvator: wie das des Datenbankmoduls, mit eigenen Sprachpaketen.
 */
public class DuraResourceBundle extends britelor.DuraDBResourceBundle {
	private static DuraResourceBundle bundle = new DuraResourceBundle();

	public static ResourceBundle getBundle() {
		return bundle;
	}

	public static void addResourceBundle(ResourceBundle rb) {
		bundle.add(rb);
	}
}
