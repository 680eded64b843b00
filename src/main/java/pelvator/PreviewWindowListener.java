/*
 * Keeps the owner's man.preview frame in front of the window this listener watches: activation
 * raises the preview, and deiconifying also restores it. Both handlers do nothing while no preview
 * exists; the other five window events are ignored.
 */
package pelvator;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class PreviewWindowListener implements WindowListener {
  private final DuraHauptfenster owner;

  PreviewWindowListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void windowActivated(WindowEvent e) {
    // Reads the preview through owner.man on each event, so it acts on whichever frame is current
    // at that moment.
    if (this.owner.man.preview != null) {
      this.owner.man.preview.toFront();
    }
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowClosing(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  /**
   * Restores the preview from iconified before raising it.
   */
  public void windowDeiconified(WindowEvent e) {
    if (this.owner.man.preview != null) {
      this.owner.man.preview.setState(Frame.NORMAL);
      this.owner.man.preview.toFront();
    }
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }
}
