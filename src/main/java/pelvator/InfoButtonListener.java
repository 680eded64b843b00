/*
 * Forwards each action event unchanged to the owner's infobutton_actionPerformed, so this listener
 * holds no logic of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  InfoButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.infobutton_actionPerformed(e);
  }
}
