/*
 * Shows a picture chosen by path in a Swing label and redraws it scaled and rotated to fit an
 * inner frame. loadImage turns a path into an Image: BMP and TIFF go through createImg, GIF and
 * JPEG through ImageIcon. setImage records the image's native size, and twix later draws that
 * image into a fresh ARGB buffer sized by the inner frame, the format's zoom and the combined
 * rotation, then swaps the buffer into the stored icon. With a manager, construction loads a
 * default picture and builds a DuraPictureControls panel, which is placed into the manager's
 * working panel. twix needs setInnerFrame to have been called first.
 */
package pelvator;

import com.ibm.imageconversion.BMPDecoder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import lizard.tiff.Tiff;

public class DuraPicLabel extends JLabel implements DuraElement, Cloneable,
        Serializable {

    static ResourceBundle res = DuraResourceBundle.getBundle();

    private static final boolean DEBUG = false;
    protected BorderLayout borderLayout1;
    protected DuraPictureControls control;
    private ImageIcon imageicon;
    private Image image;
    public DuraManager manager;
    private DuraInnerFrame innerframe;
    private DuraFormat format;
    /**
     * Holds the path of the last successful manual load, since loadImage changes it only when
     * dbconnected is false.
     */
    public String imagepfad;
    /**
     * Native size of the current image, 100x100 until setImage runs; twix derives the aspect ratio
     * and scale factor from these.
     */
    public int originalwidth = 100;
    public int originalheight = 100;
    /**
     * One transform object is reused and reset to identity at the start of every twix call.
     */
    private AffineTransform actualtransform = new AffineTransform();    // akt skalierung/rotation des bildes
    public boolean dbconnected = false; // zum unterscheiden, ob Pfad von aussen gefuellt wird
    // oder eigenes zeug

    public DuraPicLabel(DuraFormat format, DuraManager manager) {
        this.manager = manager;
        this.format = format;    // brauchen wir zum einblenden der entsprechenden controls

        borderLayout1 = new BorderLayout();
        setLayout(borderLayout1);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);   // sonst landet das Bild oben links
        // Exceptions from jbInit are only printed, so the label is still created even if building
        // the controls fails.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void jbInit() throws Exception {
        // Without a manager no default picture is loaded and control stays null.
        if (manager != null) {   // ohne manager keine controls

            imagepfad = "picture.gif";   // defaultbild
            loadImage(imagepfad);
            control = new DuraPictureControls(this);  // erzeugt die control-elemente

            initControls();  // fuellt die controls mit defaultwerten
              showControls();  // bindet die controls im container ein
        }
    }

    public void initControls() {
        if (control != null) {
            control.pfad.setText(imagepfad);
        }
    }

    public void showControls() {

        if (manager != null) {    // ohne manager keine controls
            // Everything is removed first so the controls of a previously selected element do not
            // remain beside the new ones.
            manager.workingpanel.removeAll();  // zum kram entfernen
            manager.workingpanel.add(manager.myDuraHauptfenster.naviPanel, BorderLayout.NORTH);
            manager.workingpanel.add(control, BorderLayout.CENTER);
            format.actualControl = this;   // direkter verweiss auf den label
            manager.workingpanel.validate();
            requestFocus();
        }
    }

    public void removeControls() {
        if (manager != null) {    // ohne manager keine controls
            manager.workingpanel.remove(control);
            manager.workingpanel.validate();
        }
    }



    /**
     * Returns true even when no image could be loaded, and false only when an exception escapes. A
     * null or empty path is replaced by a transparent default picture.
     */
    public boolean loadImage(String imagepfad) {
        if (getText() != "") {
            setText("");
        }

        if ((imagepfad == null) || (imagepfad.equals(""))) {
            imagepfad = "transp.gif"; // leerer pfad -> transparentes bild
        }

        try {
            // bei URLs muessen backslashes zu slashes werden und Blanks uebersetzt
            String picurl = "file:///" + DuraHelp.URLencode(imagepfad.replace(
                    System.getProperty("file.separator").charAt(0), '/'));
            // The upper-cased URL is used only for the suffix test, so for example "foto.Jpeg"
            // matches "JPEG".
            String upper = picurl.toUpperCase();

            // The previous image is kept so that a failed manual load can restore it.
            Image previous = image;
            // Clearing image makes null the failure signal for every branch; any other suffix,
            // such as PNG, also ends up as a failure.
            image = null;

            // BMP und Tiff-Dateien mussen besonders behandelt werden
            if (upper.endsWith("BMP")) {
                image = createImg(imagepfad);
                if (image != null) {
                    imageicon = new ImageIcon(image);
                    setIcon(imageicon);
                }
            } else {
                if (upper.endsWith("TIF") || upper.endsWith("TIFF")) {
                    image = createImg(imagepfad);
                    if (image != null) {
                        imageicon = new ImageIcon(image);
                        setIcon(imageicon);
                    }
                } else {
                    if (upper.endsWith("GIF") || upper.endsWith("JPG") || upper.endsWith("JPEG")) {
                        ImageIcon loaded = new ImageIcon(imagepfad);
                        // Only a fully loaded icon is accepted; an errored or aborted load leaves
                        // image null.
                        if (loaded.getImageLoadStatus() == MediaTracker.COMPLETE) {
                            setIcon(loaded);
                            image = loaded.getImage();
                        }
                    }
                }
            }
            // When dbconnected is false, a failed load keeps the previous image and shows a
            // message. When dbconnected is true, the failure is silent and image stays
            // null.
            if (image == null) {      // wenn bilddatei nicht gefunden, oder Fehler
                if (!dbconnected) {
                    image = previous;
                    JOptionPane.showMessageDialog(null, res.getString("Sie_haben_keine_g"), res.getString(
                            "Fehler"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
                setImage(image);   // hier werden die orginalmasse eingetragen
                if (!dbconnected) {        // nur bei manueller Bildwahl
                    // The parameter shadows the field, so "this." is needed to store the path;
                    // database-driven loads never overwrite it.
                    this.imagepfad = imagepfad;
                }
            }

            return true;

        } catch (Exception e) {
            System.out.println("loadImage fehlgeschlagen " + e);
            e.printStackTrace(System.out);
            return false;
        }

    }

    /**
     * Remembers the icon so that twix can later replace its image; the cast means any Icon other
     * than an ImageIcon throws ClassCastException.
     */
    public void setIcon(Icon icon) {   // merkt sich das icon
        imageicon = (ImageIcon) icon;
        super.setIcon(icon);
    }

    public Image getImage() {      // original image;
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
        // Image.getWidth and getHeight return -1 while the size is not yet known, with this label
        // acting as the observer that is notified later.
        originalwidth = image.getWidth(this);   // original-bildbreite
        originalheight = image.getHeight(this);
    }


    /**
     * Fits the image to the inner frame while keeping its aspect ratio. Example: a 400x200 image
     * has eps 2; with a frame 300 wide the height becomes 150, and if the frame is only 100 high
     * the result is 200x100. With zoom 1.5 the screen box becomes 300x150 and the scale factor is
     * 300/400 = 0.75.
     */
    public void twix() {


        if (image == null) {
            return;
        }  // z.zt noch keines gewaehlt
        double imagewidth = originalwidth;
        double imageheight = originalheight;

        double eps = (imagewidth / imageheight);  // um das Seitenverhaeltnis zu behalten
        int newwidth = innerframe.originalwidth;
        // A width of 0 means the frame has not been laid out yet; returning leaves the icon
        // unchanged.
        if (newwidth == 0) {
            return;
        }  // Bildrahmen noch nicht existent

        int newheight = (int) Math.round((newwidth / eps));
        if (newheight > innerframe.originalheight) {  // wieder passen, nicht ueberstehen
            newheight = innerframe.originalheight;
            newwidth = (int) Math.round((newheight * eps));
        }

        int winkel = format.winkel + innerframe.winkel;  // Drehwinkel aus Format + Innerframe

        // Only values of 360 or more are reduced; for example, 270 + 180 = 450 becomes 90.
        if (winkel >= 360) {   // alles >360 wieder normalisieren
            winkel = (winkel % 360);
        }

        int screenwidth = newwidth;   // neue rahmendimensionen, der frame bekommt diese groesse
        int screenheight = newheight;

        if (format.zoom != 1.0D) { // bei Zoom groessere abmessungen
            screenwidth = (int) Math.round(((double) newwidth * format.zoom));
            screenheight = (int) Math.round(((double) newheight * format.zoom));
        }

        // The width alone determines the factor, because the aspect ratio was kept when the box
        // was computed.
        double scalefactor = ((double) screenwidth / (double) originalwidth);   // Skalierungsfaktor

        actualtransform.setToIdentity();

        if (winkel != 0) {   // rotation um die mitte
            double x = screenwidth / 2;
            double y = (screenheight / 2);
            // Rotate is concatenated before scale, so a drawn point is first scaled to screen size
            // and then rotated around the centre of the unrotated box.
            actualtransform.rotate(Math.toRadians(winkel), x, y);
        }
        if (scalefactor != 1.0) {  // bei 1:1 nicht skalieren
            actualtransform.scale(scalefactor, scalefactor);
        }

        int xcoordinate = 0;
        int ycoordinate = 0;

        // For quarter turns the buffer's sides swap. The offset is half the native size
        // difference, in image pixels, because drawImage coordinates pass through the transform;
        // for a 400x200 image that is 100. Other angles such as 180 keep the box and a zero
        // offset.
        if ((winkel == 90) || (winkel == 270)) {
            int opt = screenwidth;
            screenwidth = screenheight;
            screenheight = opt;
            opt = (originalwidth - originalheight) / 2;   // offset fuer gedreht

            if (winkel == 90) {
                xcoordinate = opt;
                ycoordinate = opt;
            } else {
                xcoordinate = -opt;
                ycoordinate = -opt;
            }
        }



        // A new ARGB buffer is made on every call, so corners the image does not cover stay
        // transparent.
        BufferedImage buffimg = new BufferedImage(screenwidth, screenheight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buffimg.createGraphics();
        g.setTransform(actualtransform);
        g.drawImage(image, xcoordinate, ycoordinate, this);
        g.dispose();
        // Only the image inside the stored icon changes, while the image field keeps the unscaled
        // source, so repeated calls always start from full resolution.
        imageicon.setImage(buffimg);   // image in imageicon einstellen


        buffimg.flush();   // puffer loeschen
        buffimg = null;
        setSize(new Dimension(screenwidth, screenheight));  // rahmen einstellen
           }

    public void setInnerFrame(DuraInnerFrame frame)       // Innerframe, sonst gibt es keine Bildmasse
    {
        // The frame is also forwarded to the controls so that their reload handlers can redraw.
        this.innerframe = frame;         // verwandschaftsbeziehung
        if (control != null) {
            control.setInnerFrame(frame);
        }
    }

    /**
     * Returns null whenever an exception is caught. The TIFF and BMP branches are decoded by
     * helper libraries, and everything else goes through the URL content as an ImageProducer.
     */
    public Image createImg(String szFile)
    {
        int imageCount = 0;
        Image img = null;

        try {
            URL url = new URL("file:///" + DuraHelp.URLencode(
                    szFile.replace(System.getProperty("file.separator").charAt(
                    0), '/')));

            URLConnection connection = url.openConnection();

            //ContentType pruefen bzw. Dateinamenendung falls type noch nicht eindeutig
            if (connection.getContentType().equals("image/tiff") ||
                    szFile.toLowerCase().endsWith("tif") ||
                    szFile.toLowerCase().endsWith("tiff")) {
                InputStream imgIn = connection.getInputStream();

                Tiff t = new Tiff();
                t.readInputStream(imgIn);
                imgIn.close();
                imageCount = t.getPageCount();
                img = t.getImage(0);

                // A multi-page file only triggers a notice, and the first page is still returned;
                // this needs a non-null manager.
                if (imageCount > 1) {
                    JOptionPane.showMessageDialog(manager.myDuraHauptfenster,
                            "Dieses Tiff-Format wird nicht unterstützt!", "Info",
                            JOptionPane.INFORMATION_MESSAGE);
                }
            } else if (szFile.toLowerCase().endsWith("bmp")) {
                try {
                    BMPDecoder bmpdecoder = new BMPDecoder();

                    bmpdecoder.setAutoAction(true);
                    bmpdecoder.setInputFilename(szFile);
                    img = bmpdecoder.getResult();
                } catch (Throwable bmpException) {
                    System.out.println("BMPDecoderException: " + bmpException);
                }
            } else {
                // Opening the stream first makes a missing file fail here, in the catch below,
                // before getContent is cast.
                connection.getInputStream();

                Toolkit tk = Toolkit.getDefaultToolkit();
                img = tk.createImage((ImageProducer)
                        connection.getContent());
                imageCount = 1;
            }
        } catch (Exception ex) {
            System.err.println("can't get " + szFile + "\n" + ex);
        }

        return img;
    }

    public boolean dbConnected() {
        return dbconnected;
    }
}
