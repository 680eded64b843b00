/*
 * Forwards each action event unchanged to the owner's previewbutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  PreviewButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.previewbutton_actionPerformed(e);
  }
}
