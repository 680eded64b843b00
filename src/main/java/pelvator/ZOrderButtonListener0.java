/*
 * Forwards each action event to the owner's zorder_actionPerformed with the fixed argument 0;
 * sibling listeners pass 1 to 3.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZOrderButtonListener0 implements ActionListener {
  private final DuraHauptfenster owner;

  ZOrderButtonListener0(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.zorder_actionPerformed(e, 0);
  }
}
