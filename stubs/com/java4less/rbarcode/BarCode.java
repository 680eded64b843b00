/*
 * Stand-in for com.java4less.rbarcode.BarCode, a commercial barcode library that no registry
 * serves. Only the members that pelvator.DuraBarcode calls. The bars of seven types come from
 * zxing's writers; Industrial 2 of 5, which zxing lacks, is encoded here.
 */
package com.java4less.rbarcode;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCEWriter;

public class BarCode {
  private static final int CODE39 = 0;
  private static final int INTERLEAVED25 = 2;
  private static final int UPCA = 6;
  private static final int IND25 = 7;
  private static final int EAN13 = 10;
  private static final int EAN8 = 11;
  private static final int UPCE = 12;
  private static final int CODE128 = 13;

  /** Industrial 2 of 5: the five bars of each digit, true for a wide bar. */
  private static final String[] IND25_DIGITS = {
    "00110", "10001", "01001", "11000", "00101", "10100", "01100", "00011", "10010", "01010"};

  public String code = "";
  public int barType = CODE39;
  public boolean checkCharacter = true;
  /** pixels per centimetre; 28 is a 72 dpi screen */
  public int resolution = 28;
  public Font textFont = new Font("Dialog", Font.BOLD, 8);
  public double topMarginCM = 0;
  public double leftMarginCM = 0;
  private int width;
  private int height;

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** Draws the bars inside the margins, scaled to whole modules, with the text beneath. */
  public void paint(Graphics g) {
    boolean[] modules;
    try {
      modules = encode();
    } catch (IllegalArgumentException e) {
      modules = new boolean[0]; // text that the type can't encode: no bars, only the text
    }
    int top = (int) Math.round(topMarginCM * resolution);
    int left = (int) Math.round(leftMarginCM * resolution);
    int module = Math.max(1, (width - 2 * left) / Math.max(1, modules.length));
    int x = (width - module * modules.length) / 2;
    g.setFont(textFont);
    FontMetrics fm = g.getFontMetrics();
    int barheight = Math.max(1, height - 2 * top - fm.getHeight());
    g.setColor(Color.black);
    for (int i = 0; i < modules.length; i++) {
      if (modules[i]) {
        g.fillRect(x + i * module, top, module, barheight);
      }
    }
    g.drawString(code, (width - fm.stringWidth(code)) / 2, top + barheight + fm.getAscent());
  }

  private boolean[] encode() {
    switch (barType) {
      case INTERLEAVED25:
        return new ITFWriter().encode(code);
      case UPCA:
        return new EAN13Writer().encode("0" + code);
      case IND25:
        return industrial25(code);
      case EAN13:
        return new EAN13Writer().encode(code);
      case EAN8:
        return new EAN8Writer().encode(code);
      case UPCE:
        return new UPCEWriter().encode(code);
      case CODE128:
        return new Code128Writer().encode(code);
      default:
        return new Code39Writer().encode(code);
    }
  }

  /** Start bars wide wide narrow, five bars a digit, stop bars wide narrow wide; narrow gaps. */
  private static boolean[] industrial25(String digits) {
    if (!digits.matches("[0-9]+")) {
      throw new IllegalArgumentException("Industrial 2 of 5 takes digits only: " + digits);
    }
    StringBuilder bars = new StringBuilder("110");
    for (int i = 0; i < digits.length(); i++) {
      bars.append(IND25_DIGITS[digits.charAt(i) - '0']);
    }
    bars.append("101");
    boolean[] result = new boolean[bars.length() * 4];
    int pos = 0;
    for (int i = 0; i < bars.length(); i++) {
      int barwidth = bars.charAt(i) == '1' ? 3 : 1;
      for (int j = 0; j < barwidth; j++) {
        result[pos++] = true;
      }
      pos++;
    }
    return java.util.Arrays.copyOf(result, pos - 1);
  }
}
