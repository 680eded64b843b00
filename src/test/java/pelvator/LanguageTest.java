/*
 * Checks that each translated bundle of both packages holds the same keys as the German base. It
 * also checks that the window texts follow the locale entry in prnjust.ini rather than the JVM's
 * default locale. The ini is rewritten in place, so the class restores German afterwards for the
 * tests that expect German texts.
 */
package pelvator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileOutputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import britelor.DuraDBResourceBundle;
import britelor.DuraDBWindow;

class LanguageTest {
  /**
   * Loads the whole ini and writes it back with only the locale entry replaced, so other settings
   * survive; the file must already exist.
   */
  static void setLocale(String locale) throws Exception {
    Properties ini = new Properties();
    try (java.io.FileInputStream in = new java.io.FileInputStream("prnjust.ini")) {
      ini.load(in);
    }
    ini.setProperty("locale", locale);
    try (FileOutputStream out = new FileOutputStream("prnjust.ini")) {
      ini.store(out, null);
    }
  }

  @AfterAll
  static void backToGerman() throws Exception {
    setLocale("de");
    // Re-registers the German bundles, so that texts looked up after this class come from them
    // again.
    DuraResourceBundle.addResourceBundle(ResourceBundle.getBundle("pelvator.Res"));
    DuraDBResourceBundle.addResourceBundle(ResourceBundle.getBundle("britelor.Res"));
  }

  @org.junit.jupiter.api.Test
  void everyLanguageHoldsEveryKey() {
    for (String pkg : new String[] {"pelvator", "britelor"}) {
      for (String suffix : new String[] {"eng", "fr", "es"}) {
        assertEquals(ResourceBundle.getBundle(pkg + ".Res").keySet(), ResourceBundle.getBundle(pkg + ".Res_" + suffix).keySet(), pkg + suffix);
      }
    }
  }

  /** prnjust.ini chooses the language, whatever the machine's locale. */
  @ParameterizedTest
  @CsvSource({"en, de, File, PelvaTor database", "fr, de, Fichier, Base de données", "es, de, Archivo, Base de datos",
              "de, fr, Datei, Datenbank"})
  void theProgramStartsInTheLanguageOfPrnjust(String locale, String machine, String file, String database) throws Exception {
    setLocale(locale);
    Locale before = Locale.getDefault();
    // The machine locale always differs from the ini's, so a passing check shows that the ini
    // decided the language.
    Locale.setDefault(new Locale(machine));
    try {
      GuiHelper.onEdt(() -> {
        SplashScreen splash = new SplashScreen(new ImageIcon(), "splash_message", "splash_title");
        DuraHauptfenster frame = new DuraHauptfenster();
        assertEquals(file, frame.menubar.getMenu(0).getText());
        DuraDBWindow db = new DuraDBWindow();
        assertTrue(db.getTitle().contains(database), db.getTitle());
        db.dispose();
        frame.dispose();
        splash.dispose();
      });
    } finally {
      // Restored even when an assertion fails, as the default locale is shared by the whole JVM.
      Locale.setDefault(before);
    }
  }
}
