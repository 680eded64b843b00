/*
 * Forwards each action event to the owner's alignsize_actionPerformed with the fixed argument 1;
 * AlignSizeButtonListener0 passes 0 to the same method.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignSizeButtonListener1 implements ActionListener {
  private final DuraHauptfenster owner;

  AlignSizeButtonListener1(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.alignsize_actionPerformed(e, 1);
  }
}
