/*
 * Forwards each action event unchanged to the owner's firstprintbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FirstPrintButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  FirstPrintButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.firstprintbutton_actionPerformed(e);
  }
}
