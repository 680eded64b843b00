/*
 * Forwards each action event unchanged to the owner's loadbutton_actionPerformed, so this listener
 * holds no logic of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  LoadButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.loadbutton_actionPerformed(e);
  }
}
