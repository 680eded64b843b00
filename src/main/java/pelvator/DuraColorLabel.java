/*
 * Shows one of the two colours of a DuraFarbverlauf gradient as a clickable swatch. Colour number
 * 0 is bound to firstcolor and any other number to secondcolor. A chosen colour is written back to
 * the gradient, which is then repainted, re-rendered and marked modified.
 */
package pelvator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DuraColorLabel extends JLabel {
  public Color actualcolor;
  DuraFarbverlauf df;
  int colornumber;
  static ResourceBundle res = DuraResourceBundle.getBundle( );

  public DuraColorLabel(DuraFarbverlauf obj, int colornum) {
    df = obj;
    colornumber = colornum;
    // Only 0 selects the first colour, so any other number, not just 1, edits the second.
    if (colornumber == 0) {
      actualcolor = df.firstcolor;
    }
    else {
      actualcolor = df.secondcolor;
    }

    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // The dialog always opens at white. Cancelling returns null, which leaves the swatch and
        // the gradient untouched.
        Color chosen = JColorChooser.showDialog(new JPanel(),
                                               res.getString( "Farbauswahl" ),
                                               Color.white);
        if (chosen != null) {
          actualcolor = chosen;
          if (colornumber == 0) {
            df.firstcolor = actualcolor;
          }
          else {
            df.secondcolor = actualcolor;
          }
          df.repaint();
          // The gradient is re-rendered after its colour changes, and its frame is validated only
          // if one is attached.
          df.twix();
          if (df.innerframe != null)
            df.innerframe.validate();
          repaint();
          df.format.manager.showingpanel.doc.documentModified(true);
        }
      }
    });
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    setForeground(actualcolor);
    // Leaves a one-pixel edge unpainted on every side, e.g. a 20x10 label fills 18x8 starting at
    // (1,1).
    g.fillRect(1, 1, d.width - 2, d.height - 2);
  }
}
