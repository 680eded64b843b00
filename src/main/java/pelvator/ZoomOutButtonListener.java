/*
 * Forwards each action event unchanged to the owner's zoomoutbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  ZoomOutButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.zoomoutbutton_actionPerformed(e);
  }
}
