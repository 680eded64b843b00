/*
 * Clears the owner's entf_flag while the watched component has focus and sets it again on focus
 * loss; gaining focus also selects deleteNo.
 */
package pelvator;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DeleteNoFocusAdapter extends FocusAdapter {
  private final DuraHauptfenster owner;

  DeleteNoFocusAdapter(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void focusGained(FocusEvent e) {
    this.owner.entf_flag = false;
    this.owner.deleteNo.setSelected(true);
  }

  public void focusLost(FocusEvent e) {
    this.owner.entf_flag = true;
  }
}
