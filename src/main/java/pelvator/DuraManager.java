/*
 * Links the main window's display panel to printing, preview and view reset, and reads stored
 * settings. The constructor keeps the panels and the window, wraps the display panel in a scroll
 * pane and loads the locale and registration flag from prnjust.ini. Printing and preview both work
 * on the display panel's actualFormatList, while resetDisplay rewrites the main window's
 * navigation, copy and zoom controls.
 */
package pelvator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DuraManager
implements Serializable
{
   static ResourceBundle res = DuraResourceBundle.getBundle();
   DuraAnzeigepanel showingpanel;
   JPanel workingpanel;
   JScrollPane showingscrollpane;
   DuraDruckFormat druckformat;
   DuraHauptfenster myDuraHauptfenster;
   DuraInodeXMLParser inodeXMLParser;
   public boolean cmset =true;
   public boolean winosset =true;
   public PelvaTorPreview preview = null;
   double justified_x=0;
   double justified_y=0;
   String loc="de";
   boolean registered =false;

   public int DBrownumber=-1;

  public DuraManager(DuraAnzeigepanel showingpanel, JPanel workingpanel, DuraHauptfenster aDuraHauptfenster) {
      try {
			this.showingpanel=showingpanel;
			this.workingpanel=workingpanel;
			myDuraHauptfenster = aDuraHauptfenster;
			this.showingscrollpane= new JScrollPane(this.showingpanel);
			// getJustifyValues swallows its own exceptions, so construction goes on with the
			// default locale and registration flag.
			this.getJustifyValues();

      }
      catch (Exception e) {
         e.printStackTrace();
      }
  }

   private void jbInit() throws Exception
   {
   }

   void druck(ActionEvent e) throws PrinterException
   {
      // Only the first format in the list starts the print job, and only when actualformat is set;
      // an empty list with actualformat set throws IndexOutOfBoundsException.
      if (showingpanel.actualformat !=null) ((DuraFormat)showingpanel.actualFormatList.get(0)).startPrintJob(myDuraHauptfenster);
   }

   public void resetDisplay()
   {
      // Navigation goes back to page 1 of 1 with "copy all" and an empty count; the navigation
      // panel is added back last because removeAll has just cleared it.
      myDuraHauptfenster.workingpanel.removeAll();
      myDuraHauptfenster.naviToInput.setText("1");
      myDuraHauptfenster.naviInfo.setText("/1");
      myDuraHauptfenster.copyType=0;
      myDuraHauptfenster.copyAll.setSelected(true);
      myDuraHauptfenster.anzahlZuKopieren.setText("");
      //Farbe der Info je nach Zoom
		if (myDuraHauptfenster.showingpanel.actualformat.zoom!=1.0)
		{
			myDuraHauptfenster.zoominfo.setForeground(Color.red);
		}
		else
		{
			myDuraHauptfenster.zoominfo.setForeground(myDuraHauptfenster.coordinfo.getForeground());
		}
      // Needs the main window's showingpanel.actualformat to be set. The text shows the zoom
      // rounded to a percentage, e.g. 1.25 gives "125%", and any zoom other than exactly 1.0 is
      // shown in red.
      myDuraHauptfenster.zoominfo.setText(res.getString("zoominfo_Text")+Math.round(myDuraHauptfenster.showingpanel.actualformat.zoom*100)+"%");
		//Ende Info
      myDuraHauptfenster.workingpanel.add(myDuraHauptfenster.naviPanel);
   }

   void preview()
   {
      // Each call builds a new preview from the current list and replaces the stored reference.
      preview = new PelvaTorPreview(myDuraHauptfenster,showingpanel.actualFormatList);
      preview.show();
   }

   void showFenster(ActionEvent e)
   {
       // Because packFrame is false, the frame is only validated, then given a fixed 800x600 size.
       boolean packFrame = false;

    JFrame frame = new JFrame();
            //Frames, deren Inhalt feste oder bevorzugte Größen hat,
            //z. B. aus Layout-Managern, können die Methode pack benutzen,
            //um das Frame in seiner bestmöglichen Größe anzuzeigen.
            if (packFrame) {
                frame.pack();
            }
            else {
                frame.validate();
            }
            //Fenster zentrieren
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            frame.setSize(800,600);
            // The size is clamped to the screen and the frame placed at half the leftover space,
            // e.g. a 1920x1080 screen gives location (560, 240); the frame opens with an empty
            // content pane.
            Dimension frameSize = frame.getSize();
            if (frameSize.height > screenSize.height) {
                    frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                    frameSize.width = screenSize.width;
            }
            frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
            JPanel contentPane = (JPanel)frame.getContentPane();
            contentPane.setLayout(new BorderLayout());
            frame.setVisible(true);
   }

   /**
    * registered follows the stored value "pelvator_registered". A missing file keeps loc "de" and
    * registered false, and a missing locale key makes loc null.
    */
   public void getJustifyValues()
   {
		FileInputStream configfile = null;
		Properties props = new Properties();
		String reg=null;
		
		try{
				// A relative path, so the file is looked up in the process's working directory.
				configfile=new FileInputStream("prnjust.ini");
		   	props.load(configfile);
				loc=props.getProperty("locale");
				reg=props.getProperty("registered");
				// Calling equals on the constant means a missing key gives false instead of
				// throwing.
				registered="pelvator_registered".equals(reg);
    			}
			catch(Exception e)
			{
			}
			finally
			{
				// The stream is closed whether or not loading succeeded, and a failing close is
				// ignored.
				if (configfile != null) try {configfile.close();} catch (IOException e) {}
			}		
   }
}
