/*
 * Checks the barcode element by turning its icon into a picture and reading the bars back.
 * barcode() sets the text and the type through the element's controls after maximizing it, and
 * picture() flattens the icon onto white. The Code 128 case decodes that picture with ZXing. The
 * Industrial 2 of 5 case measures runs of dark and light pixels along one row and maps each
 * digit's five bars to a pattern.
 */
package pelvator;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.MultiFormatOneDReader;

class BarcodeTest {
  /** The element's picture with its transparent ground made white. */
  static BufferedImage picture(DuraBarcode bar) {
    // The cast assumes the element's icon is an ImageIcon; any other Icon fails with a
    // ClassCastException.
    ImageIcon icon = (ImageIcon) bar.getIcon();
    BufferedImage bi = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics g = bi.getGraphics();
    // Painting white first makes transparent pixels light, so the readers see dark bars on a light
    // ground.
    g.setColor(java.awt.Color.white);
    g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
    g.drawImage(icon.getImage(), 0, 0, null);
    return bi;
  }

  /** Adds a barcode filling the format and sets text and type through its controls. */
  static DuraBarcode barcode(DuraHauptfenster f, String text, java.util.function.Function<DuraBarcodeControls, javax.swing.JRadioButton> type) throws Exception {
    GuiHelper.newDocument(0);
    DuraBarcode bar = (DuraBarcode) GuiHelper.add(f.addbarcodebutton).element;
    GuiHelper.onEdt(() -> {
      f.maximizebutton.doClick();
      bar.control.textfield.setText(text);
      type.apply(bar.control).doClick();
    });
    return bar;
  }

  @Test
  void aNewBarcodeShowsTheDefaultEan13Text() throws Exception {
    DuraHauptfenster f = GuiHelper.start();
    GuiHelper.newDocument(0);
    DuraBarcode bar = (DuraBarcode) GuiHelper.add(f.addbarcodebutton).element;
    assertEquals(DuraBarcode.res.getString("barcode_pre"), bar.bc.code);
    assertEquals(10, bar.bc.barType);
  }

  @Test
  void code128BarsDecodeBackToTheText() throws Exception {
    DuraBarcode bar = barcode(GuiHelper.start(), "Pelva-42", c -> c.CODE128);
    BufferedImage bi = picture(bar);
    int[] pixels = bi.getRGB(0, 0, bi.getWidth(), bi.getHeight(), null, 0, bi.getWidth());
    BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bi.getWidth(), bi.getHeight(), pixels)));
    assertEquals("Pelva-42", new MultiFormatOneDReader(null).decode(bitmap).getText());
  }

  @Test
  void industrial25BarsDecodeBackToTheDigits() throws Exception {
    DuraBarcode bar = barcode(GuiHelper.start(), "2024", c -> c.IND25);
    BufferedImage bi = picture(bar);
    // runs of dark and light pixels along the middle of the bars
    List<Integer> runs = new ArrayList<>();
    // A row a third of the way down crosses the bars; the low byte of each RGB value, compared
    // with 128, tells dark from light.
    int y = bar.getIcon().getIconHeight() / 3;
    int x = 0;
    while ((bi.getRGB(x, y) & 0xff) > 128) x++;
    boolean dark = true;
    int len = 0;
    for (; x < bi.getWidth(); x++) {
      if (((bi.getRGB(x, y) & 0xff) < 128) == dark) {
        len++;
      } else {
        // A run is added only when the colour changes, so the run still open at the right edge is
        // dropped.
        runs.add(len);
        dark = !dark;
        len = 1;
      }
    }
    // Runs alternate bar and space, and the start pattern fills runs 0 to 5. Run 5 is its last
    // narrow space and serves as the narrow unit.
    int narrow = runs.get(5);
    String[] patterns = {"00110", "10001", "01001", "11000", "00101", "10100", "01100", "00011", "10010", "01010"};
    StringBuilder digits = new StringBuilder();
    assertEquals(3 * narrow, runs.get(0)); // start: wide wide narrow
    // Each digit takes 10 runs, five bars and five spaces, beginning at run 6. The bound keeps the
    // last five runs, which belong to the stop pattern, out of the loop.
    for (int d = 6; d + 10 <= runs.size() - 5; d += 10) {
      StringBuilder bars = new StringBuilder();
      // Only the bars carry the digit, and a bar wider than the narrow unit counts as 1. So wide,
      // wide, narrow, narrow, narrow gives "11000", which sits at index 3 of the table and yields
      // digit 3.
      for (int i = 0; i < 10; i += 2) bars.append(runs.get(d + i) > narrow ? '1' : '0');
      digits.append(java.util.Arrays.asList(patterns).indexOf(bars.toString()));
    }
    assertEquals("2024", digits.toString());
  }
}
