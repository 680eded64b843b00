/*
 * Drives the one shared main window to create documents from rows of the format selection dialog.
 * It checks the tabs, page lists and backgrounds that each kind produces, including after a save
 * and reopen through the file dialog. Each test starts from whatever document the previous one
 * left, since newDocument replaces it.
 */
package pelvator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Catalogue rows 4 to 7: cover sheet (42), tab sheet with cover (43), tab text page (72), 200 % (73); row 3 colour tabs (41). */
class FormatKindsTest {
  /**
   * Reads every tab title on the event thread, so the list is one consistent snapshot of the
   * panel.
   */
  static List<String> tabs(DuraAnzeigepanel panel) throws Exception {
    return GuiHelper.onEdt(() -> {
      List<String> titles = new ArrayList<>();
      for (int i = 0; i < panel.getTabCount(); i++) titles.add(panel.getTitleAt(i));
      return titles;
    });
  }

  @Test
  void coverSheetsShowTheirTabsAndKeepTheBackSideThroughSaveAndOpen() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    DuraAnzeigepanel panel = f.showingpanel;
    // The back side title comes from the resource bundle, so the check holds in whichever language
    // the program runs.
    String back = DuraAnzeigepanel.res.getString("Rueckseite");
    GuiHelper.newDocument(4);
    assertEquals(List.of("4201", back), tabs(panel));
    // Leaves the back side tab selected, so the next new document is created while a tab other
    // than the first is active.
    GuiHelper.onEdt(() -> panel.setSelectedIndex(1));

    GuiHelper.newDocument(5);
    assertEquals(List.of("4302", "4301", back), tabs(panel));
    // pages of the first tab, then the other tabs each on their own first page
    GuiHelper.onEdt(() -> {
      // Copying once gives the first tab two pages. Visiting page 2 and then the other two tabs
      // must end on the first page of the back side, as asserted below.
      f.anzahlZuKopieren.setText("1");
      f.copybutton.doClick();
      f.naviToInput.setText("2");
      f.naviToInput.postActionEvent();
      panel.setSelectedIndex(1);
      panel.setSelectedIndex(2);
    });
    assertSame(panel.thirdFormatList.getFirst(), panel.actualformat);
    // The geometry element lands on the back side page. Its frame bounds are compared with the
    // reopened copy further down.
    DuraInnerFrame geom = GuiHelper.add(f.addgeombutton);
    assertEquals("a4_r.gif", panel.actualformat.bgimagename);

    GuiHelper.saveAndOpen(new File(Files.createTempDirectory("formate").toFile(), "dokument.xml"));
    assertEquals(List.of("4302", "4301", back), tabs(panel));
    // The first list holds two pages because of the single copy, and the other two keep one page
    // each.
    assertEquals(List.of(2, 1, 1), List.of(panel.firstFormatList.size(), panel.secondFormatList.size(), panel.thirdFormatList.size()));
    DuraFormat backside = (DuraFormat) panel.thirdFormatList.getFirst();
    assertEquals("a4_r.gif", backside.bgimagename);
    assertEquals(1, backside.sortedFrameList.size());
    assertEquals(geom.getBounds(), ((DuraInnerFrame) backside.sortedFrameList.getFirst()).getBounds());
    assertTrue(((DuraInnerFrame) backside.sortedFrameList.getFirst()).element instanceof DuraGeom);

    // a new document after the opened one starts with its own single page
    GuiHelper.onEdt(() -> panel.setSelectedIndex(2));
    GuiHelper.newDocument(0);
    assertEquals(1, panel.firstFormatList.size());
  }

  @Test
  void theTabTextPageOfFormat2559KeepsItsTabThroughSaveAndOpen() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    GuiHelper.newDocument(6);
    String tabtext = DuraAnzeigepanel.res.getString("Tabtext_Tabe");
    assertEquals(List.of("7201", tabtext), tabs(f.showingpanel));
    // The tab text page sits in the second list, and its article number shows which catalogue
    // entry the row produced.
    assertEquals(2559, ((DuraFormat) f.showingpanel.secondFormatList.getFirst()).inode.artno);
    GuiHelper.saveAndOpen(new File(Files.createTempDirectory("formate").toFile(), "dokument.xml"));
    assertEquals(List.of("7201", tabtext), tabs(f.showingpanel));
  }

  @Test
  void colourTabsShowTheColourOfTheirPageAt200Percent() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    DuraFormat format = GuiHelper.newDocument(3);
    assertEquals(2.0, format.zoom);
    assertEquals("tab_rot.gif", format.bgimagename);
    GuiHelper.onEdt(() -> {
      // Five copies give six pages, and page 2 must get a different coloured background than page
      // 1.
      f.anzahlZuKopieren.setText("5");
      f.copybutton.doClick();
      f.naviToInput.setText("2");
      f.naviToInput.postActionEvent();
    });
    assertEquals("tab_gelb.gif", f.showingpanel.actualformat.bgimagename);
    // the sixth strip of the sheet lies past the coloured rows
    GuiHelper.onEdt(() -> {
      f.naviToInput.setText("6");
      f.naviToInput.postActionEvent();
    });
    assertEquals("tab.gif", f.showingpanel.actualformat.bgimagename);
    // The other 200 % row opens at the same zoom factor of 2.0.
    assertEquals(2.0, GuiHelper.newDocument(7).zoom);
  }
}
