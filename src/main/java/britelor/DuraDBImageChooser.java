/*
 * Lets the user pick an image file through one shared JFileChooser that is built on the first call
 * and reused by every later call, so its filters, preview and shown directory carry over.
 * chooseImage shows the dialog, returns the approved file's absolute path or "", and reports other
 * outcomes in message dialogs. While the dialog is open, FilePreview listens for selection changes
 * on the chooser and loads a thumbnail through DuraDBImageLoader.createImg, scaling it to at most
 * 90 pixels wide. The static currentDirectory remembers where the last plain file was approved,
 * but it is applied only when the chooser is first built.
 */
package britelor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

@SuppressWarnings({"serial","deprecation"})
public class DuraDBImageChooser { 

    static ResourceBundle res = DuraDBResourceBundle.getBundle();
    static boolean DEBUG= false;
    // Null until a plain file is approved; passing null to setCurrentDirectory makes JFileChooser
    // start in its default directory.
    private static File currentDirectory;
    // Set only inside chooseImage, on the first call; every later call reuses this instance and
    // its state.
    private static JFileChooser chooser;
    private static FilePreview previewer;
    private static ExampleFileView fileview;
    
    // Shows the dialog modally over win. Only the approve result yields a path; cancel, error and
    // any other result return "" after a message dialog.
    static public String chooseImage(Component win){
        String filename="";
        
        if(chooser==null){
          // Deklaration des Filechoosers
          chooser = new JFileChooser();
          chooser.setSize(new Dimension(650,300));
          chooser.setMinimumSize(new Dimension(650,300));
          chooser.setMaximumSize(new Dimension(600,300));
          chooser.setPreferredSize(new Dimension(600,300));
          // With the accept-all filter turned off, the only filters offered are the image filters
          // added below.
          chooser.setAcceptAllFileFilterUsed(false);

          previewer = new FilePreview(chooser,win);
          chooser. setAccessory(previewer);
          // Diverse Extensions anheften (Bilder)
          String[] extensions={"jpg", "jpeg","gif","bmp","tif","tiff"};
          // Matches all six image extensions at once and is made the active filter further down,
          // so the dialog opens showing every supported image.
          FileFilter fill =  new ExampleFileFilter(extensions,
                                                             res.getString("Grafikdateien"));
          chooser.addChoosableFileFilter(fill);

          String[] jpegext={"jpg","jpeg"};
          String[] tiffext={"tif","tiff"};
          chooser.addChoosableFileFilter(new ExampleFileFilter(jpegext,res.getString("JPG_Dateien")));
          chooser.addChoosableFileFilter(new ExampleFileFilter("gif",res.getString("Compuserve_GIF")));
          chooser.addChoosableFileFilter(new ExampleFileFilter("bmp",res.getString("Windows_Bitmap")));
          chooser.addChoosableFileFilter(new ExampleFileFilter(tiffext,res.getString("Tagged_Image_File")));
          chooser.setFileFilter(fill);
          fileview = new ExampleFileView();
          chooser.setAccessory(previewer);
          chooser.setFileView(fileview);
          chooser.setCurrentDirectory(currentDirectory);
        }

        // A null button text leaves the chooser's current approve label and dialog type unchanged.
        int retval = chooser.showDialog(win,null);
        if (retval == JFileChooser.APPROVE_OPTION) {
          File theFile = chooser.getSelectedFile();
          filename=chooser.getSelectedFile().getAbsolutePath();
          if (theFile != null) {
            // The list of several files is only used when multi-selection is enabled; otherwise
            // just the single selected file is checked.
            File files[] = chooser.getSelectedFiles();
            if (chooser.isMultiSelectionEnabled()) {
              if ((files != null) && (files.length > 1)) {
                String filenames = "";
                for (int i = 0; i < files.length; i++) {
                  filenames += "\n" + files[i].getPath();
                }
                JOptionPane.showMessageDialog(win,
                  "Sie waehlten diese Datei: \n" + filenames);
              } else {
                if (theFile.isDirectory())
                  JOptionPane.showMessageDialog(win,
                    "Sie waehlten dieses Verzeichnis: "
                      + chooser.getSelectedFile().getPath());
                else {
                  // Only a plain file updates the remembered directory; an approved directory only
                  // triggers a message, though its path is still returned.
                  currentDirectory = chooser.getCurrentDirectory();
                }
              }
            } else {
              if (chooser.getSelectedFile().isDirectory())
                JOptionPane.showMessageDialog(win,
                  "Sie waehlten dieses Verzeichnis: "
                    + chooser.getSelectedFile().getPath());
              else {
                currentDirectory = chooser.getCurrentDirectory();
              }
            }
          }
        } else if (retval == JFileChooser.CANCEL_OPTION) {
          // Cancel and error both show the same no-file message, and filename stays "".
          JOptionPane.showMessageDialog(win,res.getString("Es_wurde_keine_Datei"));
        } else if (retval == JFileChooser.ERROR_OPTION) {
          JOptionPane.showMessageDialog(win,
            res.getString("Es_wurde_keine_Datei"));
        } else {
          JOptionPane.showMessageDialog(win,
            res.getString("Unbekannte_Operation"));
        }
        return filename;
    } 

    // Accessory drawn beside the file list. It registers itself on the chooser in its constructor,
    // so it sees every change of the selected file.
    static class FilePreview extends javax.swing.JComponent implements PropertyChangeListener {
      ImageIcon thumbnail = null;
      File f = null;
      Component parentwin;

      public FilePreview(javax.swing.JFileChooser fc,Component win) {
        parentwin = win;
        // The 100 by 50 preferred size leaves room for a thumbnail up to 90 pixels wide plus the
        // 5-pixel left margin used in paint.
        setPreferredSize(new Dimension(100, 50));
        fc.addPropertyChangeListener(this);
      }
      public void loadImage() {
        // No selection or a directory keeps the previous thumbnail; a file that does not load
        // shows none.
        if (f == null || f.isDirectory()) {
          return;
        }
        thumbnail = null;
        Image img = DuraDBImageLoader.createImg(f.getPath(), parentwin);
        if (img != null) {
          ImageIcon tmpIcon = new ImageIcon(img);
          if (tmpIcon.getIconWidth() > 90) {
            // A height of -1 keeps the aspect ratio: a 360 by 240 image becomes 90 by 60, while a
            // 90-pixel-wide image is used unscaled.
            thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1, Image.SCALE_DEFAULT));
          } else
            thumbnail = tmpIcon;
        }
      }
      public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        if (prop == JFileChooser.SELECTED_FILE_CHANGED_PROPERTY) {
          f = (File) e.getNewValue();
          // Loads only while the accessory is on screen; otherwise paint loads the image later,
          // when thumbnail is still null.
          if (isShowing()) {
            loadImage();
            repaint();
          }
        }
      }
      public void paint(Graphics g) {
        // Because a null thumbnail triggers a load here, a file that yields no image is read again
        // on each repaint.
        if (thumbnail == null)
          loadImage();
        if (thumbnail != null) {
          // Centers the icon, then clamps it to the top edge and a 5-pixel left margin. In a
          // 100-wide component a 90-wide icon gives x = 50 - 45 = 5.
          int x = getWidth() / 2 - thumbnail.getIconWidth() / 2;
          int y = getHeight() / 2 - thumbnail.getIconHeight() / 2;
          if (y < 0)
            y = 0;
          if (x < 5)
            x = 5;
          thumbnail.paintIcon(this, g, x, y);
        }
      }
    }
    
}
