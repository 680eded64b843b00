/*
 * Checks the main window that main shows, assuming the German language set in prnjust.ini. It also
 * checks that a bundle fetched before another is registered still finds that bundle's keys, while
 * a missing key still throws.
 */
package pelvator;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

class StartTest {
  @Test
  void mainShowsTheWindowWithMenuToolbarNavigationAndStatusBar() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    assertTrue(f.isShowing());
    assertEquals(4, f.menubar.getMenuCount());
    assertEquals("Datei", f.menubar.getMenu(0).getText());
    // For example, 43 toolbar components less 7 separators leave the 36 buttons.
    assertEquals(36, f.toolbar.getComponentCount() - 7); // buttons, less the separators
    assertTrue(f.infobutton.getBounds().getMaxX() <= f.toolbar.getWidth()); // the whole toolbar in view
    assertTrue(f.statusbar.isShowing());
    assertSame(f.undershowingpane, f.backpicture.getParent());
    assertEquals("/1", f.naviInfo.getText());
    // the register item, or after registering the support addresses
    assertSame(f.man.registered ? f.menubar.supportitem : f.menubar.registeritem, f.menubar.q.getMenuComponent(2));
  }

  @Test
  void aKeyOfABundleRegisteredLaterIsFound() {
    ResourceBundle early = DuraResourceBundle.getBundle();
    DuraResourceBundle.addResourceBundle(new java.util.ListResourceBundle() {
      protected Object[][] getContents() {
        return new Object[][] {{"late_key", "spaet"}};
      }
    });
    // The bundle fetched before the addition finds the late key, showing that lookups reach
    // bundles added after it was fetched.
    assertEquals("spaet", early.getString("late_key"));
    assertThrows(java.util.MissingResourceException.class, () -> early.getString("no_such_key"));
  }
}
