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

  /** Answers the colour dialog that the program opens with the colour given. */
  static void chooseColor(java.awt.Color color) throws Exception {
    javax.swing.JDialog dialog = null;
    for (int i = 0; i < 200 && dialog == null; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof javax.swing.JDialog && w.isShowing() && find(w, javax.swing.JColorChooser.class) != null) dialog = (javax.swing.JDialog) w;
      }
      Thread.sleep(50);
    }
    javax.swing.JDialog d = dialog;
    onEdt(() -> {
      find(d, javax.swing.JColorChooser.class).setColor(color);
      for (javax.swing.JButton b : findAll(d, javax.swing.JButton.class)) {
        if (b.getText().equals(javax.swing.UIManager.getString("ColorChooser.okText"))) b.doClick();
      }
    });
  }

  /** Waits for a shown dialog that holds a component of the type. */
  static javax.swing.JDialog dialogWith(Class<?> type) throws Exception {
    for (int i = 0; i < 200; i++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof javax.swing.JDialog && w.isShowing() && find((javax.swing.JDialog) w, type) != null) return (javax.swing.JDialog) w;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog with " + type.getName());
  }

  /** Answers the file dialog that the program opens with the file given. */
  static java.io.File chooseFile(java.io.File file) throws Exception {
    javax.swing.JFileChooser chooser = find(dialogWith(javax.swing.JFileChooser.class), javax.swing.JFileChooser.class);
    java.io.File proposed = chooser.getSelectedFile();
    onEdt(() -> {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
    return proposed;
  }

  /** Presses the button of the shown dialog that holds a component of the type. */
  static void press(Class<?> type, String text) throws Exception {
    javax.swing.JDialog d = dialogWith(type);
    onEdt(() -> {
      for (javax.swing.JButton b : findAll(d, javax.swing.JButton.class)) {
        if (text.equals(b.getText())) b.doClick();
      }
    });
  }

  static <T> T find(java.awt.Container c, Class<T> type) {
    java.util.List<T> all = findAll(c, type);
    return all.isEmpty() ? null : all.get(0);
  }

  static <T> java.util.List<T> findAll(java.awt.Container c, Class<T> type) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (java.awt.Component child : c.getComponents()) {
      if (type.isInstance(child)) result.add(type.cast(child));
      if (child instanceof java.awt.Container) result.addAll(findAll((java.awt.Container) child, type));
    }
    return result;
  }

  /** Saves the document under the file and opens it again, both through the file dialog. */
  static void saveAndOpen(java.io.File file) throws Exception {
    SwingUtilities.invokeLater(() -> frame.showingpanel.saveAs());
    chooseFile(file);
    until(() -> !frame.showingpanel.doc.modified);
    SwingUtilities.invokeLater(() -> frame.showingpanel.load());
    chooseFile(file);
    until(() -> file.getAbsolutePath().equals(frame.showingpanel.doc.filename) && frame.showingpanel.getTabCount() > 0);
  }

  /** Adds an element through its toolbar button and returns its frame. */
  static DuraInnerFrame add(javax.swing.JButton button) throws Exception {
    onEdt(() -> button.doClick());
    return frame.showingpanel.actualformat.actualpanel;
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
