/*
 * Lays out three status fields in one 20-pixel row on each resize: statusbartext stretches,
 * coordinfo and zoominfo keep fixed widths.
 */
package pelvator;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ResizeAdapter extends ComponentAdapter {
  private final DuraHauptfenster owner;

  ResizeAdapter(DuraHauptfenster owner) {
    this.owner = owner;
  }

  public void componentResized(ComponentEvent e) {
    // For a width of 800, statusbartext spans 0 to 590, coordinfo 590 to 700, zoominfo 700 to 790.
    this.owner.statusbartext.setBounds(0, 0, e.getComponent().getWidth() - 210, 20);
    this.owner.coordinfo.setBounds(e.getComponent().getWidth() - 210, 0, 110, 20);
    this.owner.zoominfo.setBounds(e.getComponent().getWidth() - 100, 0, 90, 20);
  }
}
