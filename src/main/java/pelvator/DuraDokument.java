/*
 * Holds the open document's path, short name and modified flag, and mirrors them in the main
 * window title. Changes to the modified flag are ignored until dotrack is called. close asks
 * whether unsaved changes should be saved before it reports that closing may go on.
 */
package pelvator;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class DuraDokument {
  static ResourceBundle res = DuraResourceBundle.getBundle( );
  public String filename;
  public String shortfilename;
  public boolean modified = false;
  /**
   * Stays false until dotrack runs, and until then documentModified changes neither the flag nor
   * the title.
   */
  protected boolean track = false;

  private DuraAnzeigepanel showingpanel;

  public DuraDokument(DuraAnzeigepanel showingpanel) {
    this.showingpanel = showingpanel;
    shortfilename = res.getString( "Untitled" );
    this.showingpanel.hauptfenster.setTitle(
        DuraHauptfenster.appname + " - " + shortfilename);
  }

  /**
   * Returns false when the user cancels, closes the dialog or saving fails.
   */
  public boolean close() {
    boolean result = true;
    if (modified) {
      String amessage[] = new String[1];
      amessage[0] = res.getString( "Dokument_" ) + shortfilename +
          res.getString( "_wurde_geaendert" );
      int intresult = JOptionPane.showConfirmDialog(showingpanel.hauptfenster,
          amessage, res.getString( "Bestaetigung" ), JOptionPane.YES_NO_CANCEL_OPTION);
      switch (intresult) {
        case JOptionPane.YES_OPTION:
          // Choosing Yes makes the result depend on whether the panel's save succeeds.
          result = showingpanel.save();
          break;
        case JOptionPane.NO_OPTION:
          // Choosing No discards the changes by clearing the flag, and the close goes on.
          modified = false;
          break;
        case JOptionPane.CANCEL_OPTION:
        case JOptionPane.CLOSED_OPTION:
          result = false;
          break;
      }
    }
    return result;
  }

  public void setFilename(String fnm) {
    filename = fnm;
    // Keeps only the part after the last separator, e.g. "dir/label.xml" becomes "label.xml";
    // without a separator lastIndexOf returns -1 and the whole name is kept.
    shortfilename = fnm.substring(1 + fnm.lastIndexOf(System.getProperty(
        "file.separator")));
    showingpanel.hauptfenster.setTitle(
        DuraHauptfenster.appname + " - " + shortfilename);
  }

  public void documentModified(boolean modified) {
    if (!track)
      return;
    this.modified = modified;
    // The title is the app name, then " - " and the short name when one is set, then " * " when
    // the document is modified.
    showingpanel.hauptfenster.setTitle(
        DuraHauptfenster.appname
        + (shortfilename == null ? "" : " - " + shortfilename)
        + (modified ? " * " : ""));
  }

  public void dotrack() {
    track = true;
  }
}
