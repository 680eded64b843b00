/*
 * Forwards the right toggle button's action events to
 * DuraTextControls.buttonright_actionPerformed, which right-aligns every paragraph of the text.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RightButtonListener implements ActionListener {
  private final DuraTextControls controls;

  RightButtonListener(DuraTextControls controls) {
    this.controls = controls;
  }

  public void actionPerformed(ActionEvent e) {
      controls.buttonright_actionPerformed(e);
  }
}
