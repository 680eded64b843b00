/*
 * Drives the database window of a new document through real dialogs. The tests cover saving and
 * reloading a model, importing semicolon-separated text, sorting and adding rows, the save
 * question on closing, the check on an own delimiter, storing an image path in a cell and a serial
 * print over two pages. Every test starts from the window opened by the document's add-database
 * button and ends by disposing it and detaching it from the showing panel. Calls that open a modal
 * dialog go through invokeLater, so the test thread stays free to answer the dialog through
 * GuiHelper.
 */
package pelvator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import britelor.DuraDBDelimiterAuswahl;
import britelor.DuraDBModel;
import britelor.DuraDBWindow;

class DatabaseTest {
  DuraHauptfenster f;
  DuraDBWindow w;
  File dir;

  @BeforeEach
  void openDatabaseWindow() throws Exception {
    f = GuiHelper.start();
    GuiHelper.newDocument(0);
    GuiHelper.onEdt(() -> {
      // The click creates the window and stores it in f.dbwindow, which is read only after the
      // click has run on the event thread.
      f.dbaddbutton.doClick();
    });
    w = f.dbwindow;
    assertFalse(w.standalone);
    // Each test writes its files into its own temporary directory.
    dir = Files.createTempDirectory("db").toFile();
  }

  @AfterEach
  void closeDatabaseWindow() throws Exception {
    GuiHelper.onEdt(() -> {
      w.model.modified = false;
      w.dispose();
      f.showingpanel.removeDBWindow();
    });
  }

  File importFile(String content) throws Exception {
    File file = new File(dir, "adressen.csv");
    Files.writeString(file.toPath(), content);
    // importDB blocks on a file chooser, so it is queued on the event thread. chooseFile answers
    // the chooser and dialogWith waits for the delimiter choice, which the caller still has to
    // confirm or change.
    SwingUtilities.invokeLater(() -> w.importDB());
    GuiHelper.chooseFile(file);
    GuiHelper.dialogWith(javax.swing.JRadioButton.class);
    return file;
  }

  static String text(DuraTextPane t) {
    // Reading from 0 to getLength stays inside the document, so a BadLocationException would only
    // surface as an assertion failure.
    try {
      return t.doc.getText(0, t.doc.getLength());
    } catch (javax.swing.text.BadLocationException e) {
      throw new AssertionError(e);
    }
  }

  @Test
  void aDatabaseSavedAndOpenedAgainIsEqual() throws Exception {
    GuiHelper.onEdt(() -> {
      DuraDBModel m = w.model;
      // Builds two fields and three rows. The ampersand in each name makes the XML round trip
      // escape a character and read it back.
      m.increasefields();
      m.setFieldName("Name", 0);
      m.increasefields();
      m.setFieldName("Ort", 1);
      for (int i = 0; i < 3; i++) {
        m.increaserow();
        m.setValueAt("N" + i + " & Co", i, 0);
        m.setValueAt("Stadt" + i, i, 1);
      }
      m.modelChanged(true);
    });
    // The model's XML before saving is the reference that the reloaded model must match.
    String xml = w.model.toXML();
    File file = new File(dir, "kunden");
    SwingUtilities.invokeLater(() -> w.filemanager.saveAs());
    // The name is chosen without a suffix, and the file is expected as kunden.xml.
    GuiHelper.chooseFile(file);
    // Saving counts as finished once the modified flag is cleared.
    GuiHelper.until(() -> !w.model.modified);
    File saved = new File(dir, "kunden.xml");
    assertTrue(saved.exists());
    // Resetting to the default database first means that equal XML after loading can only come
    // from the file.
    GuiHelper.onEdt(() -> w.makedefaultdb());
    SwingUtilities.invokeLater(() -> w.loadDB());
    GuiHelper.chooseFile(saved);
    GuiHelper.until(() -> w.model.toXML().equals(xml));
    assertTrue(w.getTitle().contains("kunden.xml"));
  }

  @Test
  void aSemicolonFileIsImportedAndALinkedTextShowsTheSelectedRow() throws Exception {
    // The header line becomes the field names and each further line a row, giving 2 fields and 2
    // rows.
    importFile("Name;Ort\nAnna;Bonn\nBert;Kiel\n");
    GuiHelper.press(javax.swing.JRadioButton.class, "OK");
    GuiHelper.until(() -> w.model.getFieldsCount() == 2 && w.model.getRowsCount() == 2);
    assertEquals("Ort", w.model.getFieldName(1));
    // getValue takes the row first and then the column: row 1, column 1 is Kiel.
    assertEquals("Kiel", w.model.getValue(1, 1));

    DuraTextPane text = (DuraTextPane) GuiHelper.add(f.addtextbutton).element;
    // Links the new text element to field Ort, after which it shows Bonn from the first row.
    GuiHelper.onEdt(() -> f.showingpanel.connectactive("Ort", DuraDBModel.TEXT));
    assertEquals("Bonn", text(text));
    // Selecting row 1 in the editor table makes the linked text show that row's Ort, which is
    // Kiel.
    GuiHelper.onEdt(() -> GuiHelper.find(w.getContentPane(), britelor.DuraDBEditor.class).table.setRowSelectionInterval(1, 1));
    GuiHelper.until(() -> text(text).equals("Kiel"));
  }

  @Test
  void aRowWithoutItsLastFieldSortsAndRowsAndFieldsAreAddedForEditing() throws Exception {
    File file = new File(dir, "kurz.xml");
    // The second row has no field2, so its Ort is read as an empty string.
    Files.writeString(file.toPath(), "<root><dbfield1 type=\"0\">Name</dbfield1><dbfield2 type=\"0\">Ort</dbfield2>"
        + "<row><field1>Anna</field1><field2>Kiel</field2></row><row><field1>Bert</field1></row></root>");
    SwingUtilities.invokeLater(() -> w.loadDB());
    GuiHelper.chooseFile(file);
    GuiHelper.until(() -> w.model.getRowsCount() == 2);
    britelor.DuraDBEditor editor = GuiHelper.find(w.getContentPane(), britelor.DuraDBEditor.class);
    javax.swing.table.JTableHeader header = editor.table.getTableHeader();
    GuiHelper.onEdt(() -> {
      GuiHelper.find(w.getContentPane(), javax.swing.JTabbedPane.class).setSelectedComponent(editor);
      java.awt.Rectangle r = header.getHeaderRect(1);
      // A press on the Ort header sorts by that column on the event thread. The empty value sorts
      // before Kiel, so Bert moves to row 0.
      header.dispatchEvent(new java.awt.event.MouseEvent(header, java.awt.event.MouseEvent.MOUSE_PRESSED,
          System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
    });
    assertEquals("Bert", w.model.getValue(0, 0));
    assertEquals("", w.model.getValue(0, 1));
    // The button with the anlegen.gif icon appends a row and selects it, giving 3 rows with the
    // selection at index 2.
    GuiHelper.onEdt(() -> GuiHelper.findAll(w.getContentPane(), javax.swing.JButton.class).stream()
        .filter(b -> b.getIcon() != null && b.getIcon().toString().endsWith("anlegen.gif")).findFirst().get().doClick());
    assertEquals(3, w.model.getRowsCount());
    assertEquals(2, GuiHelper.onEdt(() -> editor.table.getSelectedRow()));
    // updatecell for field Ort starts editing in the viewer at column 1.
    GuiHelper.onEdt(() -> w.viewer.updatecell("Ort"));
    assertEquals(1, GuiHelper.onEdt(() -> ((javax.swing.JTable) w.viewer.table).getEditingColumn()));
  }

  @Test
  void closingTheSaveQuestionKeepsTheChangedWindowOpen() throws Exception {
    // Marking the model changed makes closing the window ask about saving.
    GuiHelper.onEdt(() -> w.model.modelChanged(true));
    // The closing event is queued because the question it raises is modal.
    SwingUtilities.invokeLater(() -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    javax.swing.JDialog question = GuiHelper.dialogWith(JOptionPane.class);
    // Closing the question instead of answering it must leave the database window displayable.
    GuiHelper.onEdt(() -> question.dispatchEvent(new java.awt.event.WindowEvent(question, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    GuiHelper.until(() -> !question.isShowing());
    assertTrue(GuiHelper.onEdt(() -> w.isDisplayable()));
  }

  @Test
  void okWithAnEmptyOwnDelimiterShowsItsMessageAndImportsNothing() throws Exception {
    importFile("Name;Ort\nAnna;Bonn\n");
    DuraDBDelimiterAuswahl auswahl = GuiHelper.waitFor(DuraDBDelimiterAuswahl.class);
    // A single space is entered as the own delimiter and is rejected like an empty one.
    GuiHelper.onEdt(() -> GuiHelper.find(auswahl, JTextField.class).setText(" "));
    // OK is clicked through invokeLater because the message it opens is modal.
    SwingUtilities.invokeLater(() -> GuiHelper.findAll(auswahl, javax.swing.JButton.class).stream()
        .filter(b -> b.getText().equals("OK")).findFirst().get().doClick());
    GuiHelper.press(JOptionPane.class, "OK");
    // After the message is confirmed, the delimiter dialog must still be open.
    assertTrue(GuiHelper.onEdt(() -> auswahl.isShowing()));
    GuiHelper.onEdt(() -> auswahl.dispose());
    // The pause leaves time for any import to run; none must have created fields.
    Thread.sleep(300);
    assertEquals(0, w.model.getFieldsCount());
  }

  @Test
  void anImageIsPutIntoACellOfAnImageField() throws Exception {
    importFile("Name;Bild\nAnna;\n");
    GuiHelper.press(javax.swing.JRadioButton.class, "OK");
    GuiHelper.until(() -> w.model.getFieldsCount() == 2);
    File gif = new File(dir, "foto.gif");
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "gif", gif);
    javax.swing.JTabbedPane tabs = GuiHelper.find(w.getContentPane(), javax.swing.JTabbedPane.class);
    britelor.DuraDBEditor editor = GuiHelper.find(w.getContentPane(), britelor.DuraDBEditor.class);
    GuiHelper.onEdt(() -> {
      // Column 1 becomes an image field, and its first cell is selected in the editor tab so that
      // the image button acts on that cell.
      w.model.setFieldType(DuraDBModel.IMAGE, 1);
      tabs.setSelectedComponent(editor);
      editor.table.changeSelection(0, 1, false, false);
    });
    // The bild_import.gif button opens a file chooser, so it is clicked from the event queue.
    SwingUtilities.invokeLater(() -> GuiHelper.findAll(w.getContentPane(), javax.swing.JButton.class).stream()
        .filter(b -> b.getIcon() != null && b.getIcon().toString().endsWith("bild_import.gif")).findFirst().get().doClick());
    GuiHelper.chooseFile(gif);
    // The cell ends up holding the chosen file's absolute path.
    GuiHelper.until(() -> gif.getAbsolutePath().equals(w.model.getValue(0, 1)));
  }

  @Test
  void aSerialPrintFromStartPositionTwoFillsOneLabelPerRowOverTwoPages() throws Exception {
    StringBuilder rows = new StringBuilder("Name;Ort\n");
    for (int i = 0; i < 13; i++) rows.append("Name").append(i).append(";Ort").append(i).append("\n");
    importFile(rows.toString());
    GuiHelper.press(javax.swing.JRadioButton.class, "OK");
    GuiHelper.until(() -> w.model.getRowsCount() == 13);
    GuiHelper.add(f.addtextbutton);
    GuiHelper.onEdt(() -> f.showingpanel.connectactive("Name", DuraDBModel.TEXT));
    DuraFormat format = f.showingpanel.actualformat;
    java.util.List<String> printed = new java.util.ArrayList<>();
    int pages = GuiHelper.onEdt(() -> {
      // Start position 2 leaves the first slot of the first sheet empty.
      format.firsttoprint = 2;
      DuraDruckGenerator g = new DuraDruckGenerator(f.showingpanel.actualFormatList);
      for (int page = 1; page <= g.pagecount; page++) {
        g.generateDruckPage(page, "forprint");
        for (java.awt.Component slot : g.actualdruckformat.getComponents()) {
          // A slot without a text pane is recorded as "-".
          DuraTextPane t = GuiHelper.find((DuraFormat) slot, DuraTextPane.class);
          printed.add(t == null ? "-" : text(t));
        }
      }
      return g.pagecount;
    });
    // Slot 0 stays empty, the 13 rows fill slots 1 to 13 in order and slot 14 is empty again,
    // which needs two pages.
    assertEquals(2, pages);
    assertEquals("-", printed.get(0));
    for (int i = 0; i < 13; i++) assertEquals("Name" + i, printed.get(i + 1));
    assertEquals("-", printed.get(14));
  }
}
