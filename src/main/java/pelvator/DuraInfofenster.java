/*
 * Shows a fixed-size, non-resizable dialog with a background image above a read-only program
 * information text, centered over the given frame. The label font depends on whether the OS is
 * Linux. The dialog disposes itself when its window is closed.
 */
package pelvator;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Die Klasse beschreibt das Infofenster
 **/
public class DuraInfofenster extends JDialog {
 /**
  *  Paket fuer das Erzeugen der Texte in der Systemsprache
  **/
 static ResourceBundle res = DuraResourceBundle.getBundle();
 /**
  * Der contentPane
  **/
 JPanel contentPane;
 /**
  * Infoflaeche
  **/
 JTextArea infotext = new JTextArea();
 /**
  * Trenner oben
  **/
 Component glue;
 /**
  * BorderLayout der content Pane
  **/
 BorderLayout borderLayout1 = new BorderLayout();
 /**
  * Hintergrundgrafik
  **/
 JLabel hintergrund = new JLabel(new ImageIcon("gifs/internal/infofeld.jpg"));
 /**
  * Labelfont
  **/
 Font labelFont;

 /**
  * Constructor
  **/
 public DuraInfofenster(Frame frame, String title, boolean modal) {
  super(frame, title, modal);
  // Window events must be enabled for processWindowEvent below to receive the closing event.
  enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  setSize(new Dimension(440, 510));
  // The dialog is centered on the frame. For example, a frame at x=100 with width 800 gives 100 +
  // (800 - 440) / 2 = 280.
  setLocation(frame.getX() + (frame.getWidth() - this.getWidth()) / 2, frame.getY() + (frame.getHeight() - this.getHeight()) / 2);
  try {
   // Layout errors are only printed, so the dialog is still constructed, possibly incomplete.
   jbInit();
  } catch (Exception k) {
   k.printStackTrace();
  }
 }

 /**
  * Layout
  **/
 private void jbInit() throws Exception {
  // Linux gets an 8-point font and other systems 10; the family name comes from the bundle.
  if (LinuxOS()) {
   labelFont = new Font(res.getString("Helvetica"), Font.PLAIN, 8);
  } else {
   labelFont = new Font(res.getString("Arial"), Font.PLAIN, 10);
  }
  contentPane = (JPanel) this.getContentPane();
  glue = Box.createGlue();
  infotext.setFont(labelFont);
  infotext.setAlignmentX((float) 0.5);
  infotext.setToolTipText("");
  infotext.setEditable(false);
  infotext.setText(
   " \n" +
   "                                            Pelvator net Build 01.2005 by\n" +
   "                                           Lindenhof Software GmbH & Co. KG\n" +
   "                                                 www.lindenhof-software.example\n" +
   "                                      Copyright (c) 2002-2005  All rights reserved\n" +
   " \n" +
   "                                    This product includes software developed by the\n" +
   "                               Apache Software Foundation (http://www.apache.org/)\n" +
   "                            Copyright (c) 1999-2000 The Apache Software Foundation.\n" +
   "                                                       All rights reserved.\n" +
   " \n" +
   "                                 Includes some IBM alphaBeans code obtained from\n" +
   "                                     http://www.alphaworks.ibm.com/alphabeans\n" +
   "                                     Copyright (c)  IBM Corporation 1994-2002.\n" +
   "                                                       All rights reserved.\n" +
   " \n" +
   "                                         Includes software developed under the\n" +
   "                                      GNU LIBRARY GENERAL PUBLIC LICENSE\n" +
   "                                                       Version 2, June 1991\n" +
   "                                         obtained from http://www.lizardworks.com\n" +
   "                                    Copyright (c) 1991 Free Software Foundation, Inc.\n" +
   "                                        675 Mass Ave, Cambridge, MA 02139, USA\n" +
   "                            Copyright (c) 1997 By BancTec. GNU Public license Applys.");
  // Word wrapping breaks lines that are wider than the 440-pixel dialog at word boundaries rather
  // than mid-word.
  infotext.setLineWrap(true);
  infotext.setRows(3);
  infotext.setWrapStyleWord(true);
  this.getContentPane().setBackground(Color.lightGray);
  // Resizing is disabled, and the content pane's minimum and maximum match the 440 by 510 size set
  // in the constructor.
  this.setResizable(false);
  setTitle("Lindenhof " + res.getString("infobutton_ToolTipText"));
  contentPane.setBackground(SystemColor.menu);
  contentPane.setMaximumSize(new Dimension(440, 510));
  contentPane.setMinimumSize(new Dimension(440, 510));
  contentPane.setLayout(borderLayout1);
  glue.setBackground(Color.black);
  // The glue fills the north slot, the image takes the center and the text sits in the south slot.
  contentPane.add(glue, BorderLayout.NORTH);
  contentPane.add(hintergrund, BorderLayout.CENTER);
  contentPane.add(infotext, BorderLayout.SOUTH);
 }

 /**
  * Gibt zurueck ob Linux oder NT
  * @return true bei Linux / false bei andere OS
  **/
 public static boolean LinuxOS() {
  // A missing os.name property yields false, as does any name not starting with "Linux".
  String name = System.getProperty("os.name");
  if (name != null && name.startsWith("Linux")) {
   return true;
  } else {
   return false;
  }
 }

 /**
  * Schliesst das Infofenster beim Schliessen des Fensters
  **/
 protected void processWindowEvent(WindowEvent e) {
  // The default handling runs first, then WINDOW_CLOSING disposes the dialog and releases its
  // native resources.
  super.processWindowEvent(e);
  if (e.getID() == WindowEvent.WINDOW_CLOSING) {
   this.dispose();
  }
 }
}
