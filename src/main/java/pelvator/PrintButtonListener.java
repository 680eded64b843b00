/*
 * Forwards each action event unchanged to the owner's printbutton_actionPerformed, so this
 * listener holds no logic of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  PrintButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.printbutton_actionPerformed(e);
  }
}
