/*
 * A fixed-layout panel that lets the user set one DuraPicLabel's picture path, either by typing it
 * and pressing Enter or through a JFileChooser with image filters and a thumbnail preview. Both
 * routes call the label's loadImage. When setInnerFrame has supplied a frame, they then call twix
 * and the frame's validate. They mark the showing panel's document as modified afterwards, and
 * lock disables both routes. The last approved directory is kept in a static field, and choosers
 * built later start in it. FilePreview listens to the chooser and paints a thumbnail at most 90
 * pixels wide, loaded through the label's createImg.
 */
package pelvator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class DuraPictureControls extends JPanel {

    static ResourceBundle res = DuraResourceBundle.getBundle();
    private static final boolean DEBUG = false;
    DuraTitleLabel textlabel;
    JLabel pfadlabel = new JLabel();
    JTextField pfad = new JTextField();
    JButton pfadbutton;
    DuraPicLabel picturelabel;
    /**
     * Shared by all panels, but read only when a chooser is built, so existing choosers keep their
     * directory; while it is null the chooser starts in its default directory.
     */
    private static File currentDirectory;

    Font font;
    FilePreview previewer;
    JFileChooser chooser;
    ExampleFileView fileview;
    DuraInnerFrame innerframe;
    /**
     * Checked by both the Enter handler and the button handler before anything is loaded.
     */
    private boolean locked = false;

    public DuraPictureControls(DuraPicLabel picturelabel) {
        this.picturelabel = picturelabel;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        if (DuraHauptfenster.LinuxOS()) {
            font = new Font(res.getString("Helvetica"), Font.PLAIN, 10);
        } else {
            font = new Font(res.getString("Arial"), Font.PLAIN, 12);
        }
        setSize(new Dimension(650, 300));
        setMinimumSize(new Dimension(185, 100));
        setPreferredSize(new Dimension(185, 100));
        setBorder(BorderFactory.createEtchedBorder());
        // With a null layout every child needs setBounds, and resizing the panel does not move
        // them.
        setLayout(null);

        textlabel = new DuraTitleLabel(res.getString("Bild"), font);
        textlabel.setOpaque(true);
        textlabel.setBounds(5, 5, 175, 20);

        pfadbutton = new JButton();
        pfadbutton.setBounds(150, 55, 30, 22);

        pfadlabel.setText(res.getString("pfadlabel_Text"));
        pfadlabel.setFont(font);
        pfadlabel.setForeground(Color.black);
        pfadlabel.setBounds(5, 30, 150, 22);
        pfadbutton.setText(" ... ");
        pfadbutton.setFont(font);
        pfadbutton.setForeground(Color.black);
        this.add(textlabel);
        this.add(pfadlabel);

        pfad.setBounds(5, 55, 145, 22);
        pfad.setFont(font);
        pfad.setForeground(Color.black);
        // While the text field has focus, the main window's entf_flag is false; it is set back to
        // true when focus leaves.
        pfad.addFocusListener(
                new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        picturelabel.manager.myDuraHauptfenster.
                                entf_flag = false;
                    }

                    public void focusLost(FocusEvent e) {
                        picturelabel.manager.myDuraHauptfenster.
                                entf_flag = true;
                    }
                });
        this.add(pfad);
        this.add(pfadbutton);

        pfad.addActionListener(
                new ActionListener() {
                    // Enter reloads from the typed text unless the panel is locked, as the
                    // button does. Redrawing needs an inner frame, but the document is marked
                    // modified even if loading failed.
                    public void actionPerformed(ActionEvent e) {
                        // Enter reloads from the typed text unless the panel is locked. Redrawing
                        // needs an inner frame, but the document is marked modified even when
                        // loading failed.
                        if (locked) {
                            return;
                        }
                        picturelabel.loadImage(pfad.getText());   // label bild neu laden
                        if (innerframe != null) {
                            picturelabel.twix();  // label darstellen neu machen
                            if (innerframe != null) {
                                innerframe.validate();
                            }
                        }
                        // This requires a manager whose showing panel has a document.
                        picturelabel.manager.showingpanel.doc.
                                documentModified(
                                true);   //Fall Mehrfachfenster
                    }
                });
        pfadbutton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pfadbutton_actionPerformed(e);
                    }
                });

        chooser = new JFileChooser();
        chooser.setSize(new Dimension(650, 300));
        chooser.setMinimumSize(new Dimension(650, 300));
        chooser.setMaximumSize(new Dimension(600, 300));
        chooser.setPreferredSize(new Dimension(600, 300));
        // With the accept-all filter disabled, only the image filters below are offered, and the
        // combined one is preselected.
        chooser.setAcceptAllFileFilterUsed(false);

        previewer = new FilePreview(this, chooser);
        chooser.setAccessory(previewer);

        // Add filters
        String[] extensions = {"jpg", "jpeg", "gif", "bmp", "tif", "tiff"};
        // The combined filter covers every format that loadImage handles.
        FileFilter fill = new ExampleFileFilter(extensions,
                res.getString("Grafikdateien"));
        chooser.addChoosableFileFilter(fill);

        String[] jpegext = {"jpg", "jpeg"};
        String[] tiffext = {"tif", "tiff"};

        chooser.addChoosableFileFilter(new ExampleFileFilter(jpegext,
                res.getString("JPG_Dateien")));
        chooser.addChoosableFileFilter(new ExampleFileFilter("gif",
                res.getString("Compuserve_GIF")));
        chooser.addChoosableFileFilter(new ExampleFileFilter("bmp",
                res.getString("Windows_Bitmap")));
        chooser.addChoosableFileFilter(new ExampleFileFilter(tiffext,
                res.
                getString("Tagged_Image_File")));
        chooser.setFileFilter(fill);

        fileview = new ExampleFileView();
        chooser.setAccessory(previewer);
        chooser.setFileView(fileview);

        // This runs once per panel, so the stored directory applies only from construction on.
        chooser.setCurrentDirectory(currentDirectory);
    }

    /**
     * Jtextfield sperren/entsperren
     * @param lock
     */
    public void lock(boolean lock) {
        // Besides blocking both handlers, locking makes the text field read-only.
        locked = lock;
        pfad.setEditable(!lock);
    }

    public void setInnerFrame(DuraInnerFrame frame) {
        this.innerframe = frame;         // verwandschaftsbeziehung
    }

    public void pfadbutton_actionPerformed(ActionEvent e) {
        if (locked) {
            return;
        }
        // A null approve-button text leaves the label to the chooser's defaults.
        int retval = chooser.showDialog(picturelabel.manager.myDuraHauptfenster,
                null);
        if (retval == JFileChooser.APPROVE_OPTION) {
            File theFile = chooser.getSelectedFile();
            String filename = chooser.getSelectedFile().getAbsolutePath();

            if (theFile != null) {
                File[] files = chooser.getSelectedFiles();
                // When several files are selected, their paths are only listed, each after a
                // newline, and nothing is loaded.
                if (chooser.isMultiSelectionEnabled() &&
                        (files != null) && (files.length > 1)) {
                    String filenames = "";
                    for (int i = 0; i < files.length; i++) {
                        filenames = ((filenames) + "\n" + (files[i].getPath()));
                    }
                    JOptionPane.showMessageDialog(
                            picturelabel.manager.myDuraHauptfenster,
                            "Sie waehlten diese Datei: \n" +
                            (filenames));
                } else if (theFile.isDirectory()) {
                    // A directory is only reported, and the document is not marked modified.
                    JOptionPane.showMessageDialog(
                            picturelabel.manager.
                            myDuraHauptfenster,
                            "Sie waehlten dieses Verzeichnis: " +
                            (chooser.getSelectedFile().getPath()));
                } else { // dann ist eine file ausgewaehlt worden

                            // The absolute path goes into the text field before loading, and
                            // loadImage's return value is ignored.
                            pfad.setText(filename);
                            picturelabel.loadImage(filename);   // label bild neu laden
                            if (innerframe != null) {
                                picturelabel.twix();
                                innerframe.validate();
                            }



                    // Remembered only after a single file was chosen, so the next panel's chooser
                    // opens here.
                    currentDirectory = chooser.getCurrentDirectory(); // zuletzt gewaehltes
                    picturelabel.manager.showingpanel.doc.documentModified(
                            true);   //Fall Mehrfachfenster
                }
            }
        } else if (retval == JFileChooser.CANCEL_OPTION) {
            // Cancel and error show the same message.
            JOptionPane.showMessageDialog(
                    picturelabel.manager.myDuraHauptfenster,
                    res.getString("Es_wurde_keine_Datei"));
        } else if (retval == JFileChooser.ERROR_OPTION) {
            JOptionPane.showMessageDialog(
                    picturelabel.manager.myDuraHauptfenster,
                    res.getString("Es_wurde_keine_Datei"));
        } else {
            JOptionPane.showMessageDialog(
                    picturelabel.manager.myDuraHauptfenster,
                    res.getString("Unbekannte_Operation"));
        }

    }

    /**
     * Keeps the chooser's selected file in f and caches its thumbnail until the selection changes.
     */
    static class FilePreview extends JComponent
            implements PropertyChangeListener {

        ImageIcon thumbnail;
        File f;
        private final DuraPictureControls controls;

        public FilePreview(DuraPictureControls controls, JFileChooser fc) {
            this.controls = controls;
            thumbnail = null;
            f = null;
            setPreferredSize(new Dimension(100, 50));
            fc.addPropertyChangeListener(this);
        }

        /**
         * Does nothing for no file or a directory; if createImg returns null, the previous
         * thumbnail stays. Wider images are scaled to width 90, and height -1 keeps the aspect
         * ratio, so 300x200 becomes 90x60.
         */
        public void loadImage() {
            if (f == null) {
                return;
            }
            if (f.isDirectory()) {
                return;
            }

            Image img = controls.picturelabel.createImg(f.getPath());
            if (img != null) {
                ImageIcon tmpIcon = new ImageIcon(img);
                if (tmpIcon.getIconWidth() > 90) {
                    thumbnail = new ImageIcon(tmpIcon.getImage().
                            getScaledInstance(90, -1,
                            Image.SCALE_DEFAULT)); // achtung langsam
                } else {
                    thumbnail = tmpIcon;
                }
            }
        }

        public void propertyChange(PropertyChangeEvent e) {
            String prop = e.getPropertyName();
            if (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
                f = (File) e.getNewValue();
                // While hidden, only the file is stored; paint loads it later.
                if (isShowing()) {
                    loadImage();
                    repaint();
                }
            }
        }

        public void paint(Graphics g) {
            // The thumbnail is loaded lazily on the first paint if no selection event has produced
            // one.
            if (thumbnail == null) {
                loadImage();
            }
            if (thumbnail != null) {
                // The thumbnail is centred, with y clamped to 0 and x kept at least 5; in a
                // 100-wide preview a 90-wide thumbnail gives x = 50 - 45 = 5.
                int x = getWidth() / 2 - thumbnail.getIconWidth() / 2;
                int y = getHeight() / 2 - thumbnail.getIconHeight() / 2;

                if (y < 0) {
                    y = 0;
                }
                if (x < 5) {
                    x = 5;
                }
                thumbnail.paintIcon(this, g, x, y);
            }
        }
    }
}
