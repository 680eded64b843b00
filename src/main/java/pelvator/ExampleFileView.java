package pelvator;

/**
 * Der FileView des Datenbankmoduls, unter dem Namen, den pelvator ruft.
 */
class ExampleFileView extends britelor.ExampleFileView {
}
