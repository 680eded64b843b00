/*
 * Forwards each action event unchanged to the owner's turnformatbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TurnFormatButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  TurnFormatButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.turnformatbutton_actionPerformed(e);
  }
}
