/*
 * Forwards the center toggle button's action events to
 * DuraTextControls.buttoncenter_actionPerformed, which centers every paragraph of the text.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CenterButtonListener implements ActionListener {
  private final DuraTextControls controls;

  CenterButtonListener(DuraTextControls controls) {
    this.controls = controls;
  }

  public void actionPerformed(ActionEvent e) {
      controls.buttoncenter_actionPerformed(e);
  }
}
