/*
 * Forwards each action event to the owner's zorder_actionPerformed with the fixed argument 2;
 * sibling listeners pass 0, 1 and 3.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZOrderButtonListener2 implements ActionListener {
  private final DuraHauptfenster owner;

  ZOrderButtonListener2(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.zorder_actionPerformed(e, 2);
  }
}
