/*
 * Forwards each action event unchanged to the owner's naviToInput_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NaviToInputListener implements ActionListener {
  private final DuraHauptfenster owner;

  NaviToInputListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.owner.naviToInput_actionPerformed(event);
  }
}
