/*
 * Forwards each action event unchanged to the owner's delelementbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelElementButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  DelElementButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.delelementbutton_actionPerformed(e);
  }
}
