package pelvator;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Diese Klasse dient zur Erzeugung von geometrischen Objekten, wie zum Beispiel Ellipse, Linie und Rechteck. Diese werden
 * dann in dem InnerFrame dargestellt. Im Kopf der Klasse werden initial die Grundobjekte erzeugt.
 * In dem Konstruktor hier wird das Objekt und ein BorderLayout erzeugt. Hier werden vor allem Methoden für
 * die geometrischen Elemente implementiert, unter anderem für die Linienstärke (linesize) und die Farbe der
 * geometrischen Objekte.
 */


public class DuraGeom extends JLabel implements DuraElement {
    
    private static final boolean DEBUG = false;

    static ResourceBundle res = DuraResourceBundle.getBundle();

    public DuraFormat format;
    public DuraManager man;
    public MouseListener listener;
    public DuraGeomControls control;
    public Color color = Color.black;

    public float originallinesize = 3f;
    public float linesize = originallinesize;
    public DuraInnerFrame innerframe;
    public Shape shapetodraw;
    public String shapename = res.getString("Ellipse");
    private ImageIcon imageicon;
    private AffineTransform actualtransform = new AffineTransform();

    public boolean dbconnected = false;


    /**
     * Konstruktor der Klasse. Es wird ein BorderLayout gesetzt und der Inhalt zentriert ausgerichtet.
     * Ist ein DuraManager vorhanden, werden die Controls erzeugt.
     * @param format
     * @param man
     */
    public DuraGeom (DuraFormat format, DuraManager man) {
        this.format = format;
        this.man = man;
        setLayout(new BorderLayout());
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(CENTER);
        //if no duramanager, no controls
        if (man != null) {
            control = new DuraGeomControls(this);
        }
    }

    /**
     * Diese Methode dient zur Definition der Linienstärke (linesize) des geometrischen Objektes.
     * @param newlinesize
     */
    public void setLineSize(float newlinesize) {
        // do we have valid value?
        if (newlinesize <= 0) newlinesize = 1;
        // do we have too much value?
        if (newlinesize>innerframe.originalwidth/2) newlinesize = innerframe.originalwidth/2;
        if (newlinesize>innerframe.originalheight/2) newlinesize = innerframe.originalheight/2;
        // accppet new value
        linesize = newlinesize;
        // use this value als default
        originallinesize = linesize;
    }

    /**
      * Diese Methode dient zur Definition der Farbe der geometrischen Objekte. 
      * @param color (Klasse Color von Java.awt)
      */
    
    public void setColor(Color color){
        this.color = color;
    }

    /**
       * Diese Methode dient zur Bestimmung des entsprechenden Objektname. Das heiße, dieses Objekt wird
       * einem Name zugeordnet.
       * @param name
       */
    public void setShape(String name){
        this.shapename = name;
    }

    /**
       * Diese Methode zeigt das Controlcenter der geometrischen Objekte im Arbeitsbereich an.
       */
    public void showControls() {
        if (control != null) {
            // Replaces the whole working panel with the navigation panel on top and these controls
            // in the centre. format.actualControl records this element as the one being edited.
            man.workingpanel.removeAll();
            man.workingpanel.add(man.myDuraHauptfenster.naviPanel,BorderLayout.NORTH);
            man.workingpanel.add(control,BorderLayout.CENTER);
            format.actualControl = this;
            man.workingpanel.validate();
            requestFocus();
                }
    }
    /**
     * initControls überträgt die aktuellen Eigenschaften des Objekts in die Controls.
     */
    public void initControls() {
        if (control != null) {
            // setSelectedIndex fires the combo box listener. Switching listen off stops it from
            // marking the document modified and redrawing. Indices 0 to 3 follow the addItem order
            // in DuraGeomControls.
            control.listen = false;
            control.actualcolor = color;
            control.linesize.setText(String.valueOf(linesize));
            if (shapename.equals(res.getString("Ellipse"))) control.form.setSelectedIndex(0);
            if (shapename.equals(res.getString("Rechteck"))) control.form.setSelectedIndex(1);
            if (shapename.equals(res.getString("Linie"))) control.form.setSelectedIndex(2);
            if (shapename.equals(res.getString("SchraegeLinie"))) control.form.setSelectedIndex(3);
            control.listen = true;
        }
    }

    /**
       * Wird die Methode removeControls() aufgerufen, werden die Controls aus dem Arbeitsbereich entfernt.
       */
    public void removeControls() {
        if (control != null) {
            man.workingpanel.remove(control);
            man.workingpanel.validate();
        }
    }


    /**
     * Diese Methode wird verwendet, um die geometrischen Objekte zu erzeugen.
     * Das Objekt des definierten Objektnamens (shapename) wird mit Farbe und Linienstärke in ein BufferedImage
     * gezeichnet (Ellipse, Rechteck, Linie waagrecht, Linie schräg).
     * Anschließend wird das Bild entsprechend Winkel und Zoom mit einer AffineTransform gedreht und skaliert,
     * in ein neues BufferedImage übertragen und als ImageIcon gesetzt.
     * Das Ergebnis wird als Größe für das geometrische Objekt gesetzt. 
     */
    public void twix() {
        // Drawing happens at the frame's original size. Zoom is applied afterwards by the
        // transform.
        int width = innerframe.originalwidth;
        int height = innerframe.originalheight;
        BufferedImage bi = new BufferedImage(width,height,BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bi.createGraphics();

        g2d.setColor(color);
        int x,y;
        float lt;
        x = width  / 2;
        y = height / 2;
        // The angle is the sum of the format angle and the frame angle. Sums of 360 or more are
        // reduced modulo 360, so 270 + 180 gives 90. Negative sums are left as they are.
        int winkel = format.winkel + innerframe.winkel;

        if (winkel >= 360) winkel = winkel % 360;

        lt = linesize;
        // The stroke width is rounded to whole pixels, while the insets below use the unrounded
        // lt.
        g2d.setStroke(new BasicStroke(Math.round(lt)));
        
        // Shapes are matched by their localized names. A name matching none of the four keeps the
        // previous shapetodraw.
        if (shapename.equals(res.getString("Ellipse"))) {
            // The ellipse is inset by half the stroke so the stroke stays inside the image. With
            // width 100 and lt 4 it spans 2 to 98.
            shapetodraw = new Ellipse2D.Float(lt/2,lt/2,width-lt,height-lt);
        }

        if (shapename.equals(res.getString("Rechteck"))) {
            int ltr = Math.round(lt);
            int ltrd2 = Math.round(lt/2);
            int ltplus1 = 0;
            int ltminus1 = 1;
            if (ltr % 2 == 0) {
                ltplus1++;
                ltminus1++;
            }
            if (ltrd2 < 1) ltrd2=1; // kleinster wert: 1
            // For an even rounded width the rectangle moves one pixel further in and shrinks one
            // more. With lt = 4 it sits at 3,3 with size width-6 by height-6. With lt = 3 it sits
            // at 2,2 with size width-5 by height-5.
            shapetodraw = new Rectangle(ltrd2 + ltplus1, ltrd2 + ltplus1, width - 2 * ltrd2 - ltminus1, height - 2 * ltrd2 - ltminus1);
        }

        if (shapename.equals(res.getString("Linie"))) {
            shapetodraw = new Line2D.Float(0,y, width - lt/2,y);
        }

        if (shapename.equals(res.getString("SchraegeLinie"))){
            shapetodraw = new Line2D.Float(0,height - lt/2, width, lt/2);
        }
        g2d.draw(shapetodraw);
        int newwidth = width;
        int newheight = height;

        // Target size rounded to whole pixels, so 101 at zoom 1.5 gives 152.
        if (format.zoom!=1.0) {
            newwidth  = (int)Math.round(((double)width)*format.zoom);
            newheight = (int)Math.round(((double)height)*format.zoom);
        }

        actualtransform.setToIdentity();
        if (winkel != 0) {
            double drehx, drehy;
            drehx = (double)(newwidth /2);
            drehy = (double)(newheight/2);
            actualtransform.rotate(java.lang.Math.toRadians(winkel),drehx,drehy);
        }

        if (format.zoom!=1.0) {
            // Scale is concatenated after rotate, so points are scaled first and then rotated.
            // That is why the rotation pivot above uses the zoomed size.
            actualtransform.scale(format.zoom,format.zoom);
        }

        int xverschieb = 0;
        int yverschieb = 0;
        // Only exact quarter turns swap the canvas. Other angles keep the zoomed size, and
        // whatever rotates outside that canvas is cut off.
        if ((winkel == 90) || (winkel == 270)) {
            // width und height vertauschen!
            int swap = newwidth;
            newwidth = newheight;
            newheight = swap;
            // translation anpassen!
            int xyverschieb = (width - height) / 2;
            if (winkel == 90) {
                xverschieb = xyverschieb;
                yverschieb = xyverschieb;
            } else {
                xverschieb = -xyverschieb;
                yverschieb = -xyverschieb;
            }
        }
        g2d.dispose();
        BufferedImage buffimg = new BufferedImage(newwidth,newheight,BufferedImage.TYPE_INT_ARGB);
        g2d = buffimg.createGraphics();
        g2d.setTransform(actualtransform);
        g2d.drawImage(bi,xverschieb,yverschieb,this);
        g2d.dispose();
        imageicon = new ImageIcon(buffimg);
        setIcon(imageicon);
        buffimg.flush();
        buffimg = null;
        bi.flush();
        bi = null;
        // The label is sized to the transformed image so it matches the icon.
        setSize(new Dimension(newwidth,newheight));
    }

    /**
     * Diese Methode dient zur Definition des InnerFrame.
     * @param innerframe
     */
    public void setInnerFrame(DuraInnerFrame innerframe) {
        this.innerframe = innerframe;
        // Keeps the controls pointed at the same frame.
        if (control!=null) control.setInnerFrame(innerframe);
    }

    /**
       * Gibt zurück, ob das Objekt mit der Datenbank verbunden ist.
       */
    public boolean dbConnected() {
        return dbconnected;
    }
}
