/*
 * Forwards each action event to the owner's zorder_actionPerformed with the fixed argument 1;
 * sibling listeners pass 0, 2 and 3.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZOrderButtonListener1 implements ActionListener {
  private final DuraHauptfenster owner;

  ZOrderButtonListener1(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.zorder_actionPerformed(e, 1);
  }
}
