/*
 * Forwards each action event unchanged to the owner's borderbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BorderButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  BorderButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.borderbutton_actionPerformed(e);
  }
}
