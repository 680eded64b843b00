package pelvator;

import java.awt.Window;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

/** Drives the real Swing windows of the program from the test thread. */
class GuiHelper {
  static DuraHauptfenster frame;

  /** Starts the program as its main does, once per test JVM. */
  static synchronized DuraHauptfenster start() throws Exception {
    if (frame == null) {
      DuraHauptfenster.main(new String[0]);
      frame = waitFor(DuraHauptfenster.class);
    }
    return frame;
  }

  /** Waits until a visible window of the class is shown. */
  static <T extends Window> T waitFor(Class<T> type) throws Exception {
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (type.isInstance(w) && w.isShowing()) return type.cast(w);
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no window " + type.getName());
  }

  static void until(Supplier<Boolean> condition) throws Exception {
    for (int i = 0; i < 200 && !onEdt(condition); i++) Thread.sleep(50);
    if (!onEdt(condition)) throw new AssertionError("condition not reached");
  }

  static <T> T onEdt(Supplier<T> s) throws Exception {
    Object[] result = new Object[1];
    SwingUtilities.invokeAndWait(() -> result[0] = s.get());
    @SuppressWarnings("unchecked") T t = (T) result[0];
    return t;
  }

  static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Opens a new document of the catalogue row through the selection dialog. */
  static DuraFormat newDocument(int row) throws Exception {
    DuraHauptfenster f = start();
    SwingUtilities.invokeLater(() -> f.newdocbutton.doClick());
    DuraEleAuswahl dialog = waitFor(DuraEleAuswahl.class);
    onEdt(() -> {
      dialog.formatTable.setRowSelectionInterval(row, row);
      if (f.showingpanel.doc != null) f.showingpanel.doc.modified = false;
      dialog.okButton.doClick();
    });
    until(() -> !dialog.isShowing());
    return f.showingpanel.actualformat;
  }
}
