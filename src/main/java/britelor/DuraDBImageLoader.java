/*
 * Turns a file path into an AWT Image, choosing a decoder by content type and file name. TIFF goes
 * through lizard.tiff.Tiff, names ending in bmp go through BMPDecoder, and everything else goes
 * through the default Toolkit from the URL connection's content. Failures are logged and give
 * null.
 */
package britelor;

import com.ibm.imageconversion.BMPDecoder;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

import lizard.tiff.Tiff;

public class DuraDBImageLoader{

    private static boolean DEBUG = false;
    
    /**
     * Callers must handle null, because any exception while building the URL or reading the file
     * is caught and printed. For a multi-page TIFF, only page 0 is returned, after an information
     * dialog.
     */
    public static Image createImg(String szFile,Component parentwin){
        int imageCount =0;
        Image img=null;
        try{
            URL url = new URL("file:///"+
                DuraDBHelp.URLencode(szFile.
                    replace(System.getProperty("file.separator").charAt(0),'/')));
            if(DEBUG) System.out.println("createImg url = "+url);
            URLConnection connection = url.openConnection();
            // A reported image/tiff type or a lowercase name ending in tif or tiff is enough to
            // choose the TIFF reader.
            if (connection.getContentType().equals("image/tiff") ||
                szFile.toLowerCase().endsWith("tif") ||
                szFile.toLowerCase().endsWith("tiff")){
              InputStream imgIn = connection.getInputStream();
              Tiff t = new Tiff();
              t.readInputStream(imgIn);
              imgIn.close();
              imageCount = t.getPageCount();
              img = t.getImage(0);
              if(imageCount>1) JOptionPane.showMessageDialog(parentwin,"Dieses Tiff-Format wird nicht unterst\u00fctzt!","Info",JOptionPane.INFORMATION_MESSAGE);
            } else if (szFile.toLowerCase().endsWith("bmp")){
                if (DEBUG) System.out.println("DuraPictureControls createIMG() Format BMP");
                try {
                    BMPDecoder bmpdecoder =  new BMPDecoder();
                    bmpdecoder.setAutoAction( true );
                    // The BMP decoder reads straight from the path rather than the URL connection,
                    // and its own errors are caught here, leaving img null.
                    bmpdecoder.setInputFilename(szFile);
                    img = bmpdecoder.getResult();
                }
                catch ( java.lang.Throwable ivjExc ) {
                    System.out.println("BMPDecoderException: "+ivjExc);
                }
            } else {
                Toolkit tk = Toolkit.getDefaultToolkit();
                // The content must be an ImageProducer; any other content type throws a
                // ClassCastException, which the outer catch reports, so null is returned.
                img = tk.createImage((ImageProducer)connection.getContent());
                imageCount=1;
            }
        } catch (Exception ex) {
          System.err.println("can't get "+szFile + "\n"+ex);
        }
        return img;
    }
    
      
}
