/*
 * Label that shows a two-colour linear gradient as its icon. twix redraws the icon at the inner
 * frame's original size times the format zoom and turns it to the combined rotation angle. When a
 * manager is present, its editing panel is swapped into the manager's working panel below the
 * navigation panel.
 */
package pelvator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class DuraFarbverlauf extends JLabel implements DuraElement,Cloneable,Serializable {

  private static final boolean DEBUG=false;
  DuraFormat format;
  DuraManager man;
  DuraFarbverlaufControls control;
  public Color firstcolor;
  public Color secondcolor;
  private ImageIcon imageicon;
  public DuraInnerFrame innerframe;
  private AffineTransform actualtransform=new AffineTransform();


  public boolean dbconnected=false;



  /**
   * Editor constructor: red-to-yellow default, centred icon, no initial size; controls exist only
   * after jbInit runs.
   */
  public DuraFarbverlauf(DuraFormat format, DuraManager man) {
    firstcolor=Color.red;
    secondcolor=Color.yellow;
    this.format=format;
    this.man=man;
    BorderLayout layout=new BorderLayout();
    setLayout(layout);
    setHorizontalAlignment(CENTER);
    setVerticalAlignment(CENTER);

  }

  /**
   * Variant without a manager: man stays null, so jbInit creates no controls, and showControls and
   * removeControls do nothing.
   */
  public DuraFarbverlauf(Color firstcolor,Color secondcolor) {
    this.firstcolor=firstcolor;
    this.secondcolor=secondcolor;
    setSize(100,40);

    setHorizontalAlignment(CENTER);
    setVerticalAlignment(CENTER);
  }

  public DuraFarbverlauf(DuraFormat format, DuraManager man,Color firstcolor,Color secondcolor) {
    this.format=format;
    this.man=man;
    setSize(100,40);
    this.firstcolor=firstcolor;
    this.secondcolor=secondcolor;
  }

  /**
   * The controls need man because their panel reads its fonts from the main window.
   */
  public void jbInit() throws Exception {
    if (man!=null) control=new DuraFarbverlaufControls(this);
  }

  public void showControls() {
    if (control!=null) {
      man.workingpanel.removeAll();
      man.workingpanel.add(man.myDuraHauptfenster.naviPanel,BorderLayout.NORTH);
      man.workingpanel.add(control,BorderLayout.CENTER);
      // Marks this element as the one whose controls are currently shown.
      format.actualControl=this;
      man.workingpanel.validate();
      requestFocus();
    }
  }

  public void initControls() {

  }

  public void removeControls() {
    if (control!=null) {
      man.workingpanel.remove(control);
      man.workingpanel.validate();
    }
  }

  /**
   * Needs innerframe set and format present. Example: original 200x50 at zoom 1.5 gives 300x75;
   * format.winkel 270 plus frame winkel 180 gives 450, which becomes 90, so the image is 75x300
   * with the gradient running top to bottom.
   */
  public void twix() {
    int width=(int)Math.round((double)innerframe.originalwidth*format.zoom);
    int height=(int)Math.round((double)innerframe.originalheight*format.zoom);
    int winkel=format.winkel+innerframe.winkel;
    if (winkel>=360)
      winkel=winkel%360;
    // gradient direction follows the rotation angle
    int x1=0;
    int y1=0;
    int x2=width;
    int y2=0;
    // Only exact multiples of 90 are handled; any other angle keeps the left-to-right gradient at
    // the unrotated size.
    if (winkel==90) {
      int opt=width;
      width=height;
      height=opt;
      x1=0;
      y1=0;
      x2=0;
      y2=height;
    }
    else if (winkel==180) {
      // Reverses the direction, so secondcolor sits at the left edge.
      x1=width;
      y1=0;
      x2=0;
      y2=0;
    }
    else if (winkel==270) {
      int opt=width;
      width=height;
      height=opt;
       // The gradient runs from the bottom edge up.
       x1=0;
       y1=height;
       x2=0;
       y2=0;
    }
   // Cyclic paint, but the endpoints span the whole side, so a single sweep fills the image.
   GradientPaint gp=new GradientPaint(x1,y1, firstcolor, x2, y2,
                                      secondcolor, true);
   BufferedImage bi=new BufferedImage(width,height, BufferedImage.TYPE_INT_RGB);
   Graphics2D g2d=bi.createGraphics();
   g2d.setPaint(gp);
   g2d.fillRect(0, 0, width, height);
   g2d.dispose();
   imageicon=new ImageIcon(bi);
   setIcon(imageicon);
   bi.flush();
   bi=null;
   // Sizing the label to the image keeps its bounds equal to the gradient.
   setSize(new Dimension(width,height));
  }

  public void setInnerFrame(DuraInnerFrame frame) {
    this.innerframe=frame;
  }


  public boolean dbConnected() {
     return dbconnected;
   }

}
