/*
 * Forwards each action event to the owner's alignsize_actionPerformed with the fixed argument 0;
 * AlignSizeButtonListener1 passes 1 to the same method.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlignSizeButtonListener0 implements ActionListener {
  private final DuraHauptfenster owner;

  AlignSizeButtonListener0(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.alignsize_actionPerformed(e, 0);
  }
}
