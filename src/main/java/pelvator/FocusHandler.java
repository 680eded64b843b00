/*
 * Clears the main window's entf_flag while the small editor has keyboard focus and sets it again
 * when focus leaves.
 */
package pelvator;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusHandler extends FocusAdapter {
  private final DuraTextControls controls;

  FocusHandler(DuraTextControls controls) {
    this.controls = controls;
  }

  public void focusGained(FocusEvent e) {
    controls.dtp.man.myDuraHauptfenster.entf_flag=false;
  }

  public void focusLost(FocusEvent e) {
    controls.dtp.man.myDuraHauptfenster.entf_flag=true;
  }
}
