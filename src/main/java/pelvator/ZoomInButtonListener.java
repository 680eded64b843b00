/*
 * Forwards each action event unchanged to the owner's zoominbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  ZoomInButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.zoominbutton_actionPerformed(e);
  }
}
