/*
 * Forwards each action event unchanged to the owner's mirrorbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MirrorButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  MirrorButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.mirrorbutton_actionPerformed(e);
  }
}
