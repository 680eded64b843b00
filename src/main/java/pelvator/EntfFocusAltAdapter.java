/*
 * Clears the owner's entf_flag while the watched component holds focus and sets it back to true
 * once focus leaves.
 */
package pelvator;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class EntfFocusAltAdapter extends FocusAdapter {
  private final DuraHauptfenster owner;

  EntfFocusAltAdapter(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void focusGained(FocusEvent e) {
    this.owner.entf_flag = false;
  }

  public void focusLost(FocusEvent e) {
    this.owner.entf_flag = true;
  }
}
