package pelvator;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Ueberschrift der Steuerelemente: ein JLabel mit Titeltext und Schrift.
 */
public class DuraTitleLabel extends JLabel {
  public DuraTitleLabel(String title, Font font) {
    super(title);
    setFont(font);
  }
}
