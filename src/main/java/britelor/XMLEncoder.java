/*
 * Replaces &, <, > and the double quote with their entities and copies every other character as
 * is, e.g. a<b becomes a&lt;b.
 */
package britelor;

/**
 * Maskiert die Sonderzeichen & < > " fuer XML-Text und Attribute.
 */
public class XMLEncoder {
	public static String encode(String s) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': result.append("&amp;"); break;
				case '<': result.append("&lt;"); break;
				case '>': result.append("&gt;"); break;
				case '"': result.append("&quot;"); break;
				default: result.append(c);
			}
		}
		return result.toString();
	}
}
