/*
 * Forwards each action event unchanged to the owner's savebutton_actionPerformed, so this listener
 * holds no logic of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  SaveButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.savebutton_actionPerformed(e);
  }
}
