/*
 * Forwards each action event to the owner's anzahlZuKopieren_actionPerformed, the same target as
 * AnzahlZuKopierenListener, so both sources share one handler.
 */
package pelvator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnzahlZuKopierenAltListener implements ActionListener {
  private final DuraHauptfenster owner;

  AnzahlZuKopierenAltListener(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    this.owner.anzahlZuKopieren_actionPerformed(e);
  }
}
