/*
 * Stand-in for the BMP decoder com.ibm.imageconversion.BMPDecoder, an outside library that no
 * registry serves. Only the members that pelvator.DuraPicLabel and britelor.DuraDBImageLoader
 * call; the file is read through javax.imageio, which reads BMP.
 */
package com.ibm.imageconversion;

import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class BMPDecoder {
  private String inputFilename;

  // the stand-in always decodes when the result is asked for
  public void setAutoAction(boolean auto) {
  }

  public void setInputFilename(String filename) {
    inputFilename = filename;
  }

  public Image getResult() throws IOException {
    Image image = ImageIO.read(new File(inputFilename));
    if (image == null) {
      throw new IOException("not a BMP image: " + inputFilename);
    }
    return image;
  }
}
