/*
 * Forwards each action event unchanged to the owner's dbaddbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DbAddButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  DbAddButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.dbaddbutton_actionPerformed(e);
  }
}
