/*
 * Tests editing on an empty new document: aligning frames selected with Ctrl, mirroring and
 * maximizing, toggling borders, copying, deleting and navigating pages, and the zoom limit.
 * Positions and sizes are also checked on the original* fields, whose value the mirror test finds
 * again in the left attribute of toXML.
 */
package pelvator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EditTest {
  DuraHauptfenster f;
  DuraFormat format;

  @BeforeEach
  void newDocument() throws Exception {
    f = GuiHelper.start();
    format = GuiHelper.newDocument(0);
  }

  /** Ctrl held through the window's key hook while the frame is clicked. */
  void ctrlClick(DuraInnerFrame dif) throws Exception {
    GuiHelper.onEdt(() -> {
      // The Ctrl press goes through eventDispatched, the window's key hook, so the format sees
      // Ctrl held while the mouse press reaches the frame. The release afterwards clears the flag
      // again.
      f.eventDispatched(new KeyEvent(f.showingpanel, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
      dif.m_contentPanel.dispatchEvent(new MouseEvent(dif.m_contentPanel, MouseEvent.MOUSE_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, 20, 20, 1, false));
      f.eventDispatched(new KeyEvent(f.showingpanel, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
    });
  }

  @Test
  void ctrlSelectedFramesTakeTheLeftEdgeAndWidthOfTheActiveOne() throws Exception {
    DuraInnerFrame other = GuiHelper.add(f.addgeombutton);
    DuraInnerFrame active = GuiHelper.add(f.addgeombutton);
    GuiHelper.onEdt(() -> {
      active.setLocation(50, 60);
      active.setSize(90, 40);
      active.untwix(0);
    });
    ctrlClick(other);
    assertFalse(format.ctrlKeyPressed);
    // The Ctrl click adds the other frame to the align set, which now holds both frames.
    assertEquals(2, format.alignset.size());
    // Mode 0 moves the selected frames to the active frame's left edge, x 50, and updates their
    // saved position as well.
    GuiHelper.onEdt(() -> f.align_actionPerformed(null, 0));
    assertEquals(50, other.getX());
    assertEquals(50, other.originalxpos);
    // Mode 0 of alignsize copies only the width, 90, so the other frame keeps its height of 70.
    GuiHelper.onEdt(() -> f.alignsize_actionPerformed(null, 0));
    assertEquals(90, other.originalwidth);
    assertEquals(70, other.originalheight);
  }

  @Test
  void mirrorAndMaximizeChangeTheSavedPositionAndSize() throws Exception {
    DuraInnerFrame dif = GuiHelper.add(f.addgeombutton);
    GuiHelper.onEdt(() -> f.mirrorbutton.doClick());
    // Mirroring reflects x across the format width: 213 − 10 − 70 = 133, the same value that
    // appears as the left attribute in the XML.
    assertEquals(213 - 10 - 70, dif.originalxpos);
    assertTrue(format.toXML().contains("left=\"" + (213 - 10 - 70) + "\""));
    GuiHelper.onEdt(() -> f.maximizebutton.doClick());
    // Maximize places the element at x 0 with the full size of 213 by 113.
    assertEquals(0, dif.originalxpos);
    assertEquals(213, dif.originalwidth);
    assertEquals(113, dif.originalheight);
  }

  @Test
  void bordersToggledTwiceReturnToTheStart() throws Exception {
    DuraInnerFrame dif = GuiHelper.add(f.addgeombutton);
    javax.swing.border.Border before = dif.getBorder();
    GuiHelper.onEdt(() -> f.borderbutton.doClick());
    assertFalse(f.bordersvisible);
    // Hiding borders swaps each frame's border and clears listen; the second click puts back the
    // very same Border object.
    assertFalse(f.listen);
    assertNotSame(before, dif.getBorder());
    GuiHelper.onEdt(() -> f.borderbutton.doClick());
    assertTrue(f.bordersvisible);
    assertTrue(f.listen);
    assertSame(before, dif.getBorder());
  }

  @Test
  void pagesAreCopiedDeletedAndShown() throws Exception {
    GuiHelper.onEdt(() -> {
      f.anzahlZuKopieren.setText("3");
      f.copybutton.doClick();
    });
    // Three copies plus the original give four pages, shown as /4.
    assertEquals(4, f.showingpanel.actualFormatList.size());
    assertEquals("/4", f.naviInfo.getText());
    GuiHelper.onEdt(() -> f.navidelbutton.doClick());
    assertEquals(3, f.showingpanel.actualFormatList.size());
    assertEquals("/3", f.naviInfo.getText());
    GuiHelper.onEdt(() -> {
      // postActionEvent fires the field's action as Enter would, and page 2 is list index 1.
      f.naviToInput.setText("2");
      f.naviToInput.postActionEvent();
    });
    assertSame(f.showingpanel.actualFormatList.get(1), f.showingpanel.actualformat);
    assertEquals("2", f.naviToInput.getText());
    GuiHelper.onEdt(() -> {
      // 9 lies past the last of 3 pages, so the shown page stays and no page is added.
      f.naviToInput.setText("9");
      f.naviToInput.postActionEvent();
    });
    assertSame(f.showingpanel.actualFormatList.get(1), f.showingpanel.actualformat);
    assertEquals(3, f.showingpanel.actualFormatList.size());
  }

  @Test
  void zoomingOutStopsAtOneFifth() throws Exception {
    // Ten steps would zoom further out, but the zoom stops at 0.2.
    for (int i = 0; i < 10; i++) GuiHelper.onEdt(() -> f.zoomoutbutton.doClick());
    assertEquals(0.2, format.zoom, 1e-9);
    assertEquals("Zoom: 20%", f.zoominfo.getText());
  }
}
