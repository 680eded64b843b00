/*
 * Forwards each action event unchanged to the owner's addtextbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddTextButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  AddTextButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.addtextbutton_actionPerformed(e);
  }
}
