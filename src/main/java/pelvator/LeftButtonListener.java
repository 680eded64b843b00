/*
 * Forwards the left toggle button's action events to DuraTextControls.buttonleft_actionPerformed,
 * which left-aligns every paragraph of the text.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LeftButtonListener implements ActionListener {
  private final DuraTextControls controls;

  LeftButtonListener(DuraTextControls controls) {
    this.controls = controls;
  }

  public void actionPerformed(ActionEvent e) {
      controls.buttonleft_actionPerformed(e);
  }
}
