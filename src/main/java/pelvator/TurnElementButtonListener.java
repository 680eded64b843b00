/*
 * Forwards each action event unchanged to the owner's turnelementbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TurnElementButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  TurnElementButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.turnelementbutton_actionPerformed(e);
  }
}
