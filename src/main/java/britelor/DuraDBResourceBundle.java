package britelor;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Ein ResourceBundle, das schon vor der Sprachwahl ausgegeben wird und die Schluessel
 * in den spaeter angemeldeten Sprachpaketen sucht; das zuletzt angemeldete zuerst.
 */
public class DuraDBResourceBundle extends ResourceBundle {
	private static DuraDBResourceBundle bundle = new DuraDBResourceBundle();
	private LinkedList bundles = new LinkedList();

	public static ResourceBundle getBundle() {
		return bundle;
	}

	public static void addResourceBundle(ResourceBundle rb) {
		bundle.add(rb);
	}

	// ein schon angemeldetes Paket wird nur wieder nach vorn gestellt
	protected synchronized void add(ResourceBundle rb) {
		bundles.remove(rb);
		bundles.addFirst(rb);
	}

	protected synchronized Object handleGetObject(String key) {
		ListIterator iter = bundles.listIterator();
		while (iter.hasNext()) {
			ResourceBundle rb = (ResourceBundle) iter.next();
			if (rb.containsKey(key))
				return rb.getObject(key);
		}
		return null;
	}

	public synchronized Enumeration getKeys() {
		Vector keys = new Vector();
		ListIterator iter = bundles.listIterator();
		while (iter.hasNext()) {
			Enumeration en = ((ResourceBundle) iter.next()).getKeys();
			while (en.hasMoreElements()) {
				Object key = en.nextElement();
				if (!keys.contains(key))
					keys.add(key);
			}
		}
		return keys.elements();
	}
}
