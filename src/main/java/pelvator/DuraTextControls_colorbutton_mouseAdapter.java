package pelvator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards every mouse click on the button to the adaptee's handler.
 */
class DurTextControls_jButton1_mouseAdapter extends MouseAdapter {
	DuraTextControls adaptee;

	DurTextControls_jButton1_mouseAdapter(DuraTextControls adaptee) {
		this.adaptee = adaptee;
	}
	public void mouseClicked(MouseEvent e) {
		adaptee.jButton1_mouseClicked(e);
	}
}
