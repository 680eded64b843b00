/*
 * Stand-in for the TIFF reader lizard.tiff.Tiff, an outside library that no registry serves.
 * Only the members that pelvator.DuraPicLabel and britelor.DuraDBImageLoader call; the pages are
 * read through javax.imageio, which reads TIFF since Java 9.
 */
package lizard.tiff;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class Tiff {
  private final ArrayList<Image> pages = new ArrayList<>();

  public void readInputStream(InputStream in) throws IOException {
    pages.clear();
    try (ImageInputStream iis = ImageIO.createImageInputStream(in)) {
      Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
      if (!readers.hasNext()) {
        throw new IOException("not a TIFF image");
      }
      ImageReader reader = readers.next();
      reader.setInput(iis);
      int count = reader.getNumImages(true);
      for (int i = 0; i < count; i++) {
        pages.add(reader.read(i));
      }
      reader.dispose();
    }
  }

  public int getPageCount() {
    return pages.size();
  }

  public Image getImage(int page) {
    return pages.get(page);
  }
}
