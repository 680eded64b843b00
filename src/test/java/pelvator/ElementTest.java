/*
 * Tests the element types and their controls on an empty new document. The tests cover text
 * formatting, loading pictures and rejecting files that are not pictures, and shape form, line
 * width and colour. They also cover both gradient colours and cancelling the chooser, copying,
 * deleting, turning and stacking frames, zooming and turning the format, and opening the info and
 * help windows. Colour choosers and other modal dialogs are opened through invokeLater and
 * answered from the test thread by GuiHelper.
 */
package pelvator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ElementTest {
  DuraHauptfenster f;
  DuraFormat format;

  @BeforeEach
  void newDocument() throws Exception {
    f = GuiHelper.start();
    format = GuiHelper.newDocument(0);
  }

  @Test
  void textTakesFontSizeStyleUnderlineAlignmentAndColour() throws Exception {
    DuraTextPane text = (DuraTextPane) GuiHelper.add(f.addtextbutton).element;
    DuraTextControls c = text.control;
    GuiHelper.onEdt(() -> {
      c.text1.setText("Hallo");
      c.size.setSelectedItem(Integer.valueOf(20));
      c.style.setSelectedItem(DuraTextControls.res.getString("fett_kursiv"));
      c.font.setSelectedItem("Dialog");
      c.buttonunderline.doClick();
      c.buttoncenter.doClick();
    });
    // The handler is called with a null event and opens a modal colour chooser, so it is queued.
    SwingUtilities.invokeLater(() -> c.colorbutton_mouseClicked(null));
    GuiHelper.chooseColor(Color.blue);
    GuiHelper.until(() -> Color.blue.equals(text.fontcolor));
    assertEquals("Hallo", text.doc.getText(0, text.doc.getLength()));
    assertEquals(20, text.fontsize);
    assertEquals(1, text.bold);
    assertEquals(2, text.italic);
    assertEquals("Dialog", text.fontname);
    assertTrue(text.underline);
    assertEquals(StyleConstants.ALIGN_CENTER, text.paragraphalignment);
    assertTrue(f.showingpanel.doc.modified);
  }

  @Test
  void pictureLoadsGifBmpAndTiffFiles() throws Exception {
    DuraPicLabel pic = (DuraPicLabel) GuiHelper.add(f.addpicbutton).element;
    File dir = Files.createTempDirectory("bilder").toFile();
    String[][] types = {{"gif", "gif"}, {"bmp", "bmp"}, {"tiff", "tif"}};
    for (String[] type : types) {
      BufferedImage bi = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
      File file = new File(dir, "bild." + type[1]);
      // ImageIO writes each 30 by 20 picture under its format name; for TIFF the file suffix tif
      // differs from the format name tiff.
      ImageIO.write(bi, type[0], file);
      SwingUtilities.invokeLater(() -> {
        pic.control.pfad.setText(file.getAbsolutePath());
        // Posting the path field's action loads the file. It runs from the event queue because a
        // failed load shows a modal message.
        pic.control.pfad.postActionEvent();
      });
      // only a file that loaded becomes the element's picture
      GuiHelper.until(() -> file.getAbsolutePath().equals(pic.imagepfad));
    }
    // a file that is no picture: message, and the element keeps its picture
    java.awt.Image before = pic.getImage();
    for (String name : new String[] {"kein.bmp", "kein.jpg"}) {
      File wrong = new File(dir, name);
      // Plain text saved under a bmp and a jpg suffix.
      Files.writeString(wrong.toPath(), "kein Bild");
      SwingUtilities.invokeLater(() -> {
        pic.control.pfad.setText(wrong.getAbsolutePath());
        pic.control.pfad.postActionEvent();
      });
      // The OK label is read from UIManager, so the press finds the button whatever the locale.
      GuiHelper.press(javax.swing.JOptionPane.class, javax.swing.UIManager.getString("OptionPane.okButtonText"));
      // assertSame requires the element to keep the very Image it had before the failed load.
      assertSame(before, GuiHelper.onEdt(() -> pic.getImage()));
    }
  }

  @Test
  void shapeTakesFormLineWidthAndColour() throws Exception {
    DuraGeom geom = (DuraGeom) GuiHelper.add(f.addgeombutton).element;
    GuiHelper.onEdt(() -> {
      // Form index 1 is expected to be the rectangle, checked through the localized shape name.
      geom.control.form.setSelectedIndex(1);
      geom.control.linesize.setText("5");
      // The line width takes effect on the field's action, with 5 becoming 5f.
      geom.control.linesize.postActionEvent();
    });
    // The colour button opens a modal chooser, so it is clicked from the event queue.
    SwingUtilities.invokeLater(() -> geom.control.colorbutton.doClick());
    GuiHelper.chooseColor(Color.green);
    GuiHelper.until(() -> Color.green.equals(geom.color));
    assertEquals(DuraGeom.res.getString("Rechteck"), geom.shapename);
    assertEquals(5f, geom.linesize);
  }

  @Test
  void gradientTakesTwoColours() throws Exception {
    DuraFarbverlauf grad = (DuraFarbverlauf) GuiHelper.add(f.addgradientbutton).element;
    DuraColorLabel label = grad.control.color2;
    // A mouse press on the second swatch opens the chooser.
    SwingUtilities.invokeLater(() -> label.dispatchEvent(new java.awt.event.MouseEvent(label,
        java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
    GuiHelper.chooseColor(Color.cyan);
    GuiHelper.until(() -> Color.cyan.equals(grad.secondcolor));
    // The first colour stays untouched at red.
    assertEquals(Color.red, grad.firstcolor);
    // Cancel leaves the swatch and the gradient as they were
    SwingUtilities.invokeLater(() -> label.dispatchEvent(new java.awt.event.MouseEvent(label,
        java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false)));
    // The chooser is captured before Cancel so that the test can wait for exactly that dialog to
    // close.
    javax.swing.JDialog chooser = GuiHelper.dialogWith(javax.swing.JColorChooser.class);
    GuiHelper.press(javax.swing.JColorChooser.class, javax.swing.UIManager.getString("ColorChooser.cancelText"));
    GuiHelper.until(() -> !chooser.isShowing());
    assertEquals(Color.cyan, GuiHelper.onEdt(() -> label.actualcolor));
    assertEquals(Color.cyan, grad.secondcolor);
  }

  @Test
  void elementsAreCopiedDeletedTurnedAndStacked() throws Exception {
    DuraInnerFrame first = GuiHelper.add(f.addgeombutton);
    DuraInnerFrame second = GuiHelper.add(f.addgeombutton);
    // Copies the active frame, the second one added; the copy becomes active and shares its y.
    GuiHelper.onEdt(() -> f.copyelementbutton.doClick());
    assertEquals(3, format.sortedFrameList.size());
    DuraInnerFrame copy = format.actualpanel;
    assertEquals(second.originalypos, copy.originalypos);

    // Delete removes the active frame, which is the copy.
    GuiHelper.onEdt(() -> f.delelementbutton.doClick());
    assertEquals(2, format.sortedFrameList.size());
    assertFalse(format.sortedFrameList.contains(copy));

    // the Delete key deletes the active element while no input field has the focus
    GuiHelper.onEdt(() -> f.entf_flag = true);
    // entf_flag must be set before the key reaches eventDispatched. VK_DELETE then removes the
    // active second frame, and first becomes active.
    GuiHelper.onEdt(() -> f.eventDispatched(new java.awt.event.KeyEvent(f.showingpanel,
        java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_DELETE, '\u007f')));
    assertEquals(1, format.sortedFrameList.size());
    assertSame(first, format.actualpanel);

    GuiHelper.onEdt(() -> {
      first.setSize(70, 30);
      first.untwix(0);
      // Turning by 90 swaps width and height, so 70 by 30 becomes 30 by 70.
      f.turnelementbutton.doClick();
    });
    assertEquals(90, first.winkel);
    assertEquals(30, first.getWidth());
    assertEquals(70, first.getHeight());

    DuraInnerFrame other = GuiHelper.add(f.addgeombutton);
    // first is made active both on itself and as the format's actualpanel before the reordering.
    GuiHelper.onEdt(() -> { first.setActive(); format.actualpanel = first; });
    // Mode 0 moves the active frame to the end of sortedFrameList and mode 1 to its start, which
    // leaves other last.
    GuiHelper.onEdt(() -> f.zorder_actionPerformed(null, 0));
    assertSame(first, format.sortedFrameList.getLast());
    GuiHelper.onEdt(() -> f.zorder_actionPerformed(null, 1));
    assertSame(first, format.sortedFrameList.getFirst());
    assertSame(other, format.sortedFrameList.getLast());
  }

  @Test
  void formatIsZoomedAndTurned() throws Exception {
    // One zoom step gives 1.25, and the 213 pixel background becomes 266, since 213 × 1.25 =
    // 266.25 ends as 266.
    GuiHelper.onEdt(() -> f.zoominbutton.doClick());
    assertEquals(1.25, format.zoom, 1e-9);
    assertEquals("Zoom: 125%", f.zoominfo.getText());
    assertEquals(266, format.backimagelabel.getIcon().getIconWidth());
    GuiHelper.onEdt(() -> f.zoomoriginalbutton.doClick());
    assertEquals(1.0, format.zoom);
    // Turning the format by 90 swaps the background to 113 by 213.
    GuiHelper.onEdt(() -> f.turnformatbutton.doClick());
    assertEquals(90, format.winkel);
    assertEquals(113, format.backimagelabel.getIcon().getIconWidth());
    assertEquals(213, format.backimagelabel.getIcon().getIconHeight());
  }

  @Test
  void infoAndHelpOpen() throws Exception {
    // The info window is awaited after a queued click; the help frame opens from a direct click.
    SwingUtilities.invokeLater(() -> f.infobutton.doClick());
    DuraInfofenster info = GuiHelper.waitFor(DuraInfofenster.class);
    GuiHelper.onEdt(() -> info.dispose());
    GuiHelper.onEdt(() -> f.helpbutton.doClick());
    DuraHelp help = GuiHelper.waitFor(DuraHelp.class);
    // the page loads in the background: read it under the document's read lock
    String[] text = new String[1];
    GuiHelper.until(() -> {
      // text is a one-element array so that the lambda can write to it; the loop repeats until the
      // page holds the expected text.
      help.helppane.getDocument().render(() -> text[0] = help.helppane.getText());
      return text[0].contains("Neues Dokument");
    });
    GuiHelper.onEdt(() -> help.dispose());
  }
}
