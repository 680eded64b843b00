/*
 * Forwards each action event unchanged to the owner's printjustbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintJustButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  PrintJustButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.printjustbutton_actionPerformed(e);
  }
}
