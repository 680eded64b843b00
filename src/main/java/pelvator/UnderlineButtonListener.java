/*
 * Forwards the underline toggle's action events to DuraTextControls.underline_actionPerformed,
 * which applies the button's new state to the whole text.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnderlineButtonListener implements ActionListener {
  private final DuraTextControls controls;

  UnderlineButtonListener(DuraTextControls controls) {
    this.controls = controls;
  }

  public void actionPerformed(ActionEvent e) {
      controls.underline_actionPerformed(e);
  }
}
