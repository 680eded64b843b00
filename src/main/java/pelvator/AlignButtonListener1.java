/*
 * Forwards each action event to the owner's align_actionPerformed with the fixed argument 1;
 * sibling listeners pass 0, 2 and 3.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignButtonListener1 implements ActionListener {
  private final DuraHauptfenster owner;

  AlignButtonListener1(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.align_actionPerformed(e, 1);
  }
}
