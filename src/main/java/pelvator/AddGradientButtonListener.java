/*
 * Forwards each action event unchanged to the owner's addgradientbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddGradientButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  AddGradientButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.addgradientbutton_actionPerformed(e);
  }
}
