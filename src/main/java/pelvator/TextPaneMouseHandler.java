/*
 * Gives the small editor keyboard focus on any mouse press, which in turn lets FocusHandler clear
 * entf_flag.
 */
package pelvator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TextPaneMouseHandler extends MouseAdapter {
  private final DuraTextControls controls;

  TextPaneMouseHandler(DuraTextControls controls) {
    this.controls = controls;
  }

  public void mousePressed(MouseEvent e) {
    controls.text1.requestFocus();
  }
}
