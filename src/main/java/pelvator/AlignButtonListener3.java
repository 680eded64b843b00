/*
 * Forwards each action event to the owner's align_actionPerformed with the fixed argument 3;
 * sibling listeners pass 0 to 2.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignButtonListener3 implements ActionListener {
  private final DuraHauptfenster owner;

  AlignButtonListener3(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.align_actionPerformed(e, 3);
  }
}
