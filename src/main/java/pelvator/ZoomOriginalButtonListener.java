/*
 * Forwards each action event unchanged to the owner's zoomoriginalbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOriginalButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  ZoomOriginalButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.zoomoriginalbutton_actionPerformed(e);
  }
}
