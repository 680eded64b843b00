package pelvator;

/**
 * Das XMLEncoder des Datenbankmoduls, unter dem Namen, den pelvator ruft.
 */
class XMLEncoder extends britelor.XMLEncoder {
}
