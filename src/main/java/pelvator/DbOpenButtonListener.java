/*
 * Forwards each action event unchanged to the owner's dbopenbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DbOpenButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  DbOpenButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.dbopenbutton_actionPerformed(e);
  }
}
