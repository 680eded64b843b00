/*
 * Forwards each action event unchanged to the owner's helpbutton_actionPerformed, so this listener
 * holds no logic of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  HelpButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.helpbutton_actionPerformed(e);
  }
}
