/*
 * Forwards each action event unchanged to the owner's navidel_actionPerformed, so this listener
 * holds no logic of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NaviDelListener implements ActionListener {
  private final DuraHauptfenster owner;

  NaviDelListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    this.owner.navidel_actionPerformed(event);
  }
}
