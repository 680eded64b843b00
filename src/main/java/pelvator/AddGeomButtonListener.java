/*
 * Forwards each action event unchanged to the owner's addgeombutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddGeomButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  AddGeomButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.addgeombutton_actionPerformed(e);
  }
}
