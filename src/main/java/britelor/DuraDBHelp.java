package britelor;

/**
 * Hilfsfunktionen fuer Dateipfade in URLs.
 */
public class DuraDBHelp {
	// Pfad mit '/' als Trenner fuer "file:///" + Ergebnis; Leerzeichen und andere
	// Sonderzeichen werden %-kodiert, '/' und ':' bleiben
	public static String URLencode(String pfad) {
		try {
			return new java.net.URI(null, null, pfad, null).getRawPath();
		}
		catch (java.net.URISyntaxException e) {
			return pfad;
		}
	}
}
