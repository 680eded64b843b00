/*
 * Forwards each action event unchanged to the owner's maximizebutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MaximizeButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  MaximizeButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.maximizebutton_actionPerformed(e);
  }
}
