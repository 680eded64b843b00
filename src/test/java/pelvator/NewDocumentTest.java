/*
 * Checks that choosing a catalogue row in the selection dialog shows that format in the main
 * window. It also checks that the dialog's search lists sizes in inches when centimetres are off,
 * and filters its rows by the text entered.
 */
package pelvator;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NewDocumentTest {
  @Test
  void aCatalogueFormatChosenInTheDialogIsShown() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    DuraFormat format = GuiHelper.newDocument(0);
    assertEquals(1001, format.inode.artno);
    assertEquals(213, format.desktopwidth);
    assertTrue(GuiHelper.onEdt(() -> format.isShowing()));
    assertEquals("1001", f.showingpanel.getTitleAt(0));
    assertNull(f.backpicture);
  }

  @Test
  void theSearchShowsSizesInTheChosenUnitAndMatchesNothingElse() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    // With cmset cleared the sizes show in inches, as the expected "in" below shows.
    f.man.cmset = false;
    // a heading and a blank line are no formats
    java.nio.file.Path formate = java.nio.file.Path.of("formate.txt");
    String lines = java.nio.file.Files.readString(formate);
    // Prepends a heading line and appends a blank line. The row count must still equal the
    // original line count, so neither may become a row.
    java.nio.file.Files.writeString(formate, "Gruppe;Untergruppe;Artikel\n" + lines + "\n");
    SwingUtilities.invokeLater(() -> f.showingpanel.showDialog());
    DuraEleAuswahl dialog = GuiHelper.waitFor(DuraEleAuswahl.class);
    try {
      assertEquals(lines.lines().count(), (long) GuiHelper.onEdt(() -> dialog.formatTable.getRowCount()));
      GuiHelper.onEdt(() -> {
        dialog.searchtext.setText("5101");
        dialog.searchtext.postActionEvent();
      });
      assertEquals("2,52 x 1,34 in", GuiHelper.onEdt(() -> dialog.formatTable.getModel().getValueAt(0, 3)));
      GuiHelper.onEdt(() -> {
        dialog.searchtext.setText("kein solches Format");
        dialog.searchtext.postActionEvent();
      });
      assertEquals(0, (int) GuiHelper.onEdt(() -> dialog.formatTable.getRowCount()));
      GuiHelper.onEdt(() -> {
        dialog.searchtext.setText("");
        dialog.searchtext.postActionEvent();
      });
      // an empty search lists every format
      assertEquals(lines.lines().count(), (long) GuiHelper.onEdt(() -> dialog.formatTable.getRowCount()));
    } finally {
      // Restores the file and the unit setting and closes the dialog even on failure, since later
      // tests share both.
      java.nio.file.Files.writeString(formate, lines);
      f.man.cmset = true;
      GuiHelper.onEdt(() -> dialog.cancelButton.doClick());
    }
  }
}
