/*
 * Renders a barcode from the rbarcode library as the icon of a Swing label, using a type code
 * (bartype) and a text (bctext). The constructors store those two values, and jbInit creates the
 * BarCode object and configures it through makeBarcode and setBarcodeText. When a manager is
 * present, jbInit also builds a DuraBarcodeControls panel. That panel writes bartype and bctext
 * back into this object and then calls makeBarcode and twix. twix paints the barcode at the inner
 * frame's original size, then rotates and zooms it into the image that is shown, so setInnerFrame
 * must run before twix.
 */
package pelvator;

import com.java4less.rbarcode.BarCode;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class DuraBarcode extends JLabel implements DuraElement, Cloneable,
		Serializable {
  
  static ResourceBundle res = DuraResourceBundle.getBundle( );

	private static final boolean DEBUG=false;
	
	/**
	 * Created only when a manager is supplied, and every method here that touches it checks it for
	 * null first.
	 */
	DuraBarcodeControls control;
	public BarCode bc;
	private ImageIcon imageicon;
  public String bctext = "";
  /**
   * Copied into BarCode.barType; the controls map their eight radio buttons to the codes 0, 2, 6,
   * 7, 10, 11, 12 and 13.
   */
  public int bartype;

  DuraFormat format;
	DuraManager man;
	private DuraInnerFrame innerframe;
	/**
	 * Reused by twix, which resets it to identity on every call so that rotation and zoom never
	 * pile up across renders.
	 */
	private AffineTransform actualtransform = new AffineTransform();
  public boolean dbconnected = false;
	

	public DuraBarcode(DuraFormat format, DuraManager man) {
		this.man = man;
		this.format = format;
    // Code 10 matches the EAN13 button that the controls panel preselects.
    bartype = 10;
    bctext = res.getString("barcode_pre");
		setLayout(new BorderLayout());
		setHorizontalAlignment(JLabel.CENTER);
		setVerticalAlignment(JLabel.CENTER);
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

  public DuraBarcode(DuraFormat format, DuraManager man, String bartext, int bartype) {
    this.man = man;
    this.format = format;
    this.bartype = bartype;
    setLayout(new BorderLayout());
    setHorizontalAlignment(JLabel.CENTER);
    setVerticalAlignment(JLabel.CENTER);
    bctext = bartext;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


	public void jbInit() throws Exception {
    bc = new BarCode();
    // Passes the fresh BarCode's own code, and when that is empty makeBarcode falls back to the
    // bctext set by the constructor.
    makeBarcode(bc.code, false);
		
		// create BarCodeControls object
    if (man != null) {
      control = new DuraBarcodeControls(man, this);
    }
	}

  public void makeBarcode(String text, boolean forprint) throws Exception {
    // An empty text means "keep the current one", so the stored bctext is used instead.
    if (text.equals(""))
      text = bctext;
    setBarcodeText(text, forprint);
  }

  public void setBarcodeText(String bctext, boolean forprint) {
    bc.code = bctext;
    bc.barType = bartype;
    bc.checkCharacter = false;
    int fontsize = 8;
    // Print output gets a 32-point font and resolution 118, while screen output uses 8 points and
    // leaves the resolution as it is.
    if (forprint) {
      fontsize = 32;
      bc.resolution = 118;
    }
    
		// The font family is read from the resource bundle under a different key on Linux than
		// elsewhere.
		if ( DuraHauptfenster.LinuxOS( ) )
    	bc.textFont = new Font( res.getString("Helvetica"), Font.BOLD, fontsize);
		else
    	bc.textFont = new Font( res.getString("Arial"), Font.BOLD, fontsize);
    
    bc.topMarginCM = 0.43;
    bc.leftMarginCM = 0.43;
  }

  public String getBarcodeText() {
    return bc.code;
  }

	public void showControls() {
		if (control != null) {
			// Rebuilds the working panel with the navigation panel on top and this barcode's
			// controls in the centre, and records this element as the format's active control.
			man.workingpanel.removeAll();
			man.workingpanel.add(man.myDuraHauptfenster.naviPanel, BorderLayout.NORTH);
			man.workingpanel.add(control, BorderLayout.CENTER);
			format.actualControl = this;
			man.workingpanel.validate();
			requestFocus();
		}
	}

	public void initControls() {
		if (control != null) {
	    // Clearing listen makes both control listeners return early while the panel is synced to
	    // this barcode.
	    control.listen = false;
			control.textfield.setText(bc.code);

      // A type code with no matching button selects nothing, so the previous selection stays
      // visible.
      if (bartype == 0)
        control.BAR39.setSelected(true);
      if (bartype == 13)
        control.CODE128.setSelected(true);
      if (bartype == 10)
        control.EAN13.setSelected(true);
      if (bartype == 11)
        control.EAN8.setSelected(true);
      if (bartype == 7)
        control.IND25.setSelected(true);
      if (bartype == 2)
        control.INTERLEAVED25.setSelected(true);
      if (bartype == 6)
        control.UPCA.setSelected(true);
      if (bartype == 12)
        control.UPCE.setSelected(true);

      control.listen = true;
		}
	}

	public void removeControls() {
		if (control != null) {
			man.workingpanel.remove(control);
			man.workingpanel.validate();
		}
	}

	public void twix() {
		int x = 0;
		int y = 0;
		int width = innerframe.originalwidth;
		int height = innerframe.originalheight;
		BufferedImage bi = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bi.createGraphics();
		bc.setSize(width, height);

		// bi starts fully transparent, so SRC_OUT lets every painted source pixel through
		// unchanged.
		int rule = AlphaComposite.SRC_OUT;
		AlphaComposite alpha = AlphaComposite.getInstance(rule);
		g2d.setComposite(alpha);

		bc.paint(g2d);

		// The frame angle is added to the format angle and wrapped, e.g. 270 + 180 = 450 becomes
		// 90.
		int winkel = format.winkel + innerframe.winkel;
		if (winkel >= 360) {
			winkel = winkel % 360;
		}

		int screenwidth = width;
		int screenheight = height;
		if (format.zoom != 1.0) {
			screenwidth = (int) Math.round((double) width * format.zoom);
			screenheight = (int) Math.round((double) height * format.zoom);
		}

		actualtransform.setToIdentity();
		if (winkel != 0) {
			double cx = (double) (screenwidth / 2); // *** center is offset,
																							// integer division ***
			double cy = (double) (screenheight / 2); // *** center is offset,
																								// integer division ***
			actualtransform.rotate(Math.toRadians((double) winkel), cx, cy);
		}
		// Scale is concatenated after rotate, so drawn points are zoomed first and then rotated
		// about the already zoomed centre.
		if (format.zoom != 1.0) {
			actualtransform.scale(format.zoom, format.zoom);
		}

		// a quarter turn swaps the image dimensions and shifts the drawing origin
		if (winkel == 90 || winkel == 270) {
			int opt;
			opt = screenwidth;
			screenwidth = screenheight;
			screenheight = opt;
			// Example with width 200, height 100 and zoom 1 at 90 degrees: the target becomes
			// 100x200, opt is 50, and the image is drawn at (50, 50).
			opt = (width - height) / 2; // *** offset integer division ***
			if (winkel == 90) {
				x = opt;
				y = opt;
			}
			else {
				x = -opt;
				y = -opt;
			}
		}

		BufferedImage buffimg = new BufferedImage(screenwidth, screenheight,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d2 = buffimg.createGraphics();
		g2d2.setTransform(actualtransform);
		g2d2.drawImage(bi, x, y, this);

		imageicon = new ImageIcon(buffimg);
		this.setIcon(imageicon);
		buffimg.flush();
		buffimg = null;
		bi.flush();
		bi = null;
		// Sizing the label to the rotated, zoomed target keeps its bounds equal to the visible
		// icon.
		this.setSize(new Dimension(screenwidth, screenheight));
	}

	public void setInnerFrame(DuraInnerFrame frame) {
		innerframe = frame;

		// The controls need the frame too, so they can validate it after re-rendering.
		if (control != null) {
			control.setInnerFrame(frame);
		}
	}
	
	public boolean dbConnected() {
		return dbconnected;
	}

}
