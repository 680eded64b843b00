/*
 * Forwards each action event unchanged to the owner's newdocbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewDocButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  NewDocButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.newdocbutton_actionPerformed(e);
  }
}
