/*
 * Forwards each action event unchanged to the owner's addpicbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddPicButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  AddPicButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.addpicbutton_actionPerformed(e);
  }
}
