/*
 * Forwards each action event unchanged to the owner's addbarcodebutton_actionPerformed, so this
 * listener holds no logic or state of its own.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddBarcodeButtonListener implements ActionListener {
  private final DuraHauptfenster owner;

  AddBarcodeButtonListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.addbarcodebutton_actionPerformed(e);
  }
}
