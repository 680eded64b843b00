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
  void aSearchThatMatchesNothingLeavesTheTableEmpty() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    SwingUtilities.invokeLater(() -> f.showingpanel.showDialog());
    DuraEleAuswahl dialog = GuiHelper.waitFor(DuraEleAuswahl.class);
    GuiHelper.onEdt(() -> {
      dialog.searchtext.setText("kein solches Format");
      dialog.searchtext.postActionEvent();
    });
    assertEquals(0, (int) GuiHelper.onEdt(() -> dialog.formatTable.getRowCount()));
    GuiHelper.onEdt(() -> dialog.cancelButton.doClick());
  }
}
