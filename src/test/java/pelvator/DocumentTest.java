/*
 * Exercises whole documents through the main window. The tests cover saving and reopening a
 * two-page document with text, barcode, shape and gradient, and keeping a changed document when
 * the save question is closed. They also cover rejecting an XML file that is no document, the
 * slots and positions of labels printed from a start position, storing the printer offset, and the
 * preview page surviving the print dialog. Each test starts the window and a new document with
 * GuiHelper and queues modal actions with invokeLater.
 */
package pelvator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DocumentTest {
  @Test
  void aSavedDocumentOpensAgainAndSavesTheSameFile() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    GuiHelper.newDocument(0);
    DuraTextPane text = (DuraTextPane) GuiHelper.add(f.addtextbutton).element;
    GuiHelper.onEdt(() -> text.control.text1.setText("Anna & Bert"));
    DuraBarcode bar = (DuraBarcode) GuiHelper.add(f.addbarcodebutton).element;
    GuiHelper.onEdt(() -> {
      bar.control.textfield.setText("12345670");
      bar.control.EAN8.doClick();
    });
    GuiHelper.add(f.addgeombutton);
    GuiHelper.add(f.addgradientbutton);
    GuiHelper.onEdt(() -> {
      // Copying once gives two pages.
      f.anzahlZuKopieren.setText("1");
      f.copybutton.doClick();
    });
    File dir = Files.createTempDirectory("doc").toFile();
    File first = new File(dir, "erste.xml");
    // saveAndOpen writes the first file and loads it back; the page count and the barcode's text
    // must survive the round trip.
    GuiHelper.saveAndOpen(first);
    assertEquals(2, f.showingpanel.actualFormatList.size());
    DuraBarcode loaded = null;
    // Searches the active page's frames for the barcode. If none was loaded, the variable stays
    // null and the next assertion fails.
    for (Object o : f.showingpanel.actualformat.sortedFrameList) {
      if (((DuraInnerFrame) o).element instanceof DuraBarcode) loaded = (DuraBarcode) ((DuraInnerFrame) o).element;
    }
    assertEquals("12345670", loaded.bctext);

    File second = new File(dir, "zweite.xml");
    SwingUtilities.invokeLater(() -> f.showingpanel.saveAs());
    // The save chooser is expected to start at the first file before the second one is chosen.
    assertEquals(first, GuiHelper.chooseFile(second));
    GuiHelper.until(() -> second.exists() && !f.showingpanel.doc.modified);
    // Equal content shows that loading and saving again neither lose nor add anything.
    assertEquals(Files.readString(first.toPath()), Files.readString(second.toPath()));
  }

  @Test
  void closingTheSaveQuestionKeepsTheChangedDocument() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    DuraFormat format = GuiHelper.newDocument(1);
    GuiHelper.add(f.addgeombutton);
    // Finds the close item in the first menu by its action command.
    javax.swing.JMenuItem close = java.util.Arrays.stream(f.menubar.getMenu(0).getMenuComponents())
        .filter(c -> c instanceof javax.swing.JMenuItem && "schliessen".equals(((javax.swing.JMenuItem) c).getActionCommand()))
        .map(c -> (javax.swing.JMenuItem) c).findFirst().get();
    SwingUtilities.invokeLater(() -> close.doClick());
    javax.swing.JDialog question = GuiHelper.dialogWith(JOptionPane.class);
    // The question is closed through its window rather than answered, so nothing is saved or
    // discarded.
    GuiHelper.onEdt(() -> question.dispatchEvent(new java.awt.event.WindowEvent(question, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    GuiHelper.until(() -> !question.isShowing());
    // The same format object stays shown, and the document remains modified.
    assertSame(format, f.showingpanel.actualformat);
    assertTrue(f.showingpanel.doc.modified);
  }

  @Test
  void aFileThatIsNoDocumentShowsTheErrorAndKeepsTheDocument() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    DuraFormat format = GuiHelper.newDocument(1);
    File file = Files.createTempFile("kein", ".xml").toFile();
    // Well-formed XML that holds no document.
    Files.writeString(file.toPath(), "<root><format/></root>");
    SwingUtilities.invokeLater(() -> f.showingpanel.load());
    GuiHelper.chooseFile(file);
    // Loading reports an error that must be confirmed, and the shown format is not replaced.
    GuiHelper.press(JOptionPane.class, "OK");
    assertSame(format, f.showingpanel.actualformat);
  }

  @Test
  void threeLabelsFromStartPositionTwoFillSlotsTwoToFour() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    DuraFormat format = GuiHelper.newDocument(0);
    GuiHelper.add(f.addgeombutton);
    GuiHelper.onEdt(() -> {
      // Two copies give three labels.
      f.anzahlZuKopieren.setText("2");
      f.copybutton.doClick();
    });
    DuraDruckGenerator druckgen = GuiHelper.onEdt(() -> {
      // With start position 2, printing begins in the second slot of the sheet.
      format.firsttoprint = 2;
      DuraDruckGenerator g = new DuraDruckGenerator(f.showingpanel.actualFormatList);
      g.generateDruckPage(1, "forprint");
      return g;
    });
    assertEquals(1, druckgen.pagecount);
    // every slot of the sheet gets a label; only the printed ones carry the element
    java.util.List<Integer> filled = new java.util.ArrayList<>();
    Component[] slots = druckgen.actualdruckformat.getComponents();
    for (int i = 0; i < slots.length; i++) {
      if (!GuiHelper.findAll((DuraFormat) slots[i], DuraInnerFrame.class).isEmpty()) filled.add(i);
    }
    // The indices count from 0, so slots 1 to 3 hold the three labels.
    assertEquals(java.util.List.of(1, 2, 3), filled);
    // the white background of a printed label is as large as the label
    assertEquals(((DuraFormat) slots[1]).width, ((DuraFormat) slots[1]).backimagelabel.getWidth());
    double res = format.printres;
    // The expected pixel positions are the given offsets scaled by printres and rounded.
    assertEquals(Math.round((74 + 233) * res), slots[1].getX());
    assertEquals(Math.round(57 * res), slots[1].getY());
  }

  @Test
  void aPrinterOffsetEnteredInTheAdjustmentIsStoredAndReadByThePrintDialog() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    DuraFormat format = GuiHelper.newDocument(0);
    // The adjustment dialog is waited for after a queued click, so the test thread stays free.
    SwingUtilities.invokeLater(() -> f.printjustbutton.doClick());
    DuraPrinterAdjust adjust = GuiHelper.waitFor(DuraPrinterAdjust.class);
    // without prnjust.ini saving reports its error
    java.io.File ini = new java.io.File("prnjust.ini"), aside = new java.io.File("prnjust.ini.weg");
    // The test needs prnjust.ini in the working directory. It is moved aside so that saving fails,
    // and it is restored in finally even if the error message never comes.
    assertTrue(ini.renameTo(aside));
    try {
      SwingUtilities.invokeLater(() -> GuiHelper.findAll(adjust, javax.swing.JButton.class).stream()
          .filter(b -> b.getText().equals(DuraPrinterAdjust.res.getString("Speichern"))).findFirst().get().doClick());
      GuiHelper.press(JOptionPane.class, "OK");
    } finally {
      aside.renameTo(ini);
    }
    GuiHelper.onEdt(() -> {
      adjust.marginleft.setText("25");
      // A comma is accepted as the decimal separator; the file stores both values with a point, as
      // 25.0 and 22.5.
      adjust.margintop.setText("22,5");
    });
    GuiHelper.press(javax.swing.JTextField.class, DuraPrinterAdjust.res.getString("Speichern"));
    GuiHelper.onEdt(() -> adjust.dispose());
    java.util.Properties props = new java.util.Properties();
    try (java.io.FileInputStream in = new java.io.FileInputStream(ini)) {
      props.load(in);
    }
    assertEquals("25.0", props.getProperty("defx"));
    assertEquals("22.5", props.getProperty("defy"));
    GuiHelper.onEdt(() -> {
      // justified_x is reset first, so the assertions show that building the print window read the
      // offset back into f.man.
      f.man.justified_x = 0;
      new DuraDruckfenster(f, "", false, f.man, format).dispose();
    });
    assertEquals(25.0, f.man.justified_x);
    assertEquals(22.5, f.man.justified_y);
  }

  @Test
  void thePreviewStaysOnItsPageAfterThePrintDialog() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    GuiHelper.newDocument(1);
    GuiHelper.onEdt(() -> {
      f.anzahlZuKopieren.setText("2");
      f.copybutton.doClick();
      f.previewbutton.doClick();
    });
    PelvaTorPreview preview = GuiHelper.waitFor(PelvaTorPreview.class);
    // currentPage counts from 0, so one step forward gives 1.
    GuiHelper.onEdt(() -> preview.nextPage(+1));
    assertEquals(1, preview.currentPage);
    GuiHelper.onEdt(() -> GuiHelper.findAll(preview, javax.swing.JButton.class).stream()
        .filter(b -> b.getText().equals(PelvaTorPreview.res.getString("Drucken_"))).findFirst().get().doClick());
    DuraDruckfenster druck = GuiHelper.waitFor(DuraDruckfenster.class);
    GuiHelper.onEdt(() -> druck.cancelbutton.doClick());
    GuiHelper.until(() -> !druck.isDisplayable());
    // Cancelling the print window must not move the preview; the pause lets late events run before
    // the check.
    Thread.sleep(500);
    assertEquals(1, preview.currentPage);
    GuiHelper.onEdt(() -> preview.dispose());
  }
}
