/*
 * Forwards each mouse click on the colour button to DuraTextControls.colorbutton_mouseClicked with
 * the event unchanged.
 */
package pelvator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DuraTextControls_colorbutton_mouseAdapter extends MouseAdapter {
	DuraTextControls adaptee;

	DuraTextControls_colorbutton_mouseAdapter(DuraTextControls adaptee) {
		this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent e) {
		adaptee.colorbutton_mouseClicked(e);
	}
}
