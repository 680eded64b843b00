/*
 * Forwards each action event unchanged to the owner's copyelementbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyElementButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  CopyElementButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.copyelementbutton_actionPerformed(e);
  }
}
