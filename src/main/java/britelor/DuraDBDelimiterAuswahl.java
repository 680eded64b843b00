/*
 * A modal dialog that lets the user choose the field delimiter: either a tab or a typed string.
 * showAuswahl builds the dialog, and init preselects a radio button from the file type and
 * pre-fills the text field with the "delim" value from prnjust.ini. The radio listener and the OK
 * button both write the shared delimiter field, and showAuswahl returns it once the modal show()
 * comes back. A delimiter typed and confirmed with OK is written back to prnjust.ini, so it is
 * offered the next time the dialog opens.
 */
package britelor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class DuraDBDelimiterAuswahl extends JDialog
{
  JPanel delimiterpanel = new JPanel();
  TitledBorder delimiterborder;
  JRadioButton tabradio = new JRadioButton();
  JRadioButton stringradio = new JRadioButton();
  JTextField  delimitertextfeld = new JTextField();
  ButtonGroup buttongroup = new ButtonGroup();
  Frame parentframe;
  String delimiter;
  JButton okbutton = new JButton();
  JButton cancelbutton = new JButton();
  static ResourceBundle res = DuraDBResourceBundle.getBundle();

  /**
   * A filetype of 0 preselects tab, 1 preselects the string option, and any other value leaves
   * both radios unselected. The return value is whatever delimiter holds on close, or null if no
   * radio click and no OK ever set it.
   */
  public static String showAuswahl(Frame mainwindow, int filetype) {
    DuraDBDelimiterAuswahl auswahlfenster = new
    DuraDBDelimiterAuswahl(mainwindow, res.getString("Trennzeichen_aus"), true);
    auswahlfenster.init(filetype);
    // Because the dialog is modal, show() blocks until one of the button handlers hides and
    // disposes it, so the next line reads the final delimiter.
    auswahlfenster.show();
    return auswahlfenster.delimiter;
  }

  public DuraDBDelimiterAuswahl() {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  public DuraDBDelimiterAuswahl(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // This must be set before jbInit, which positions the dialog relative to this frame; the OK
    // handler also uses it as the owner of its warning.
    parentframe = frame;
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }


/**
 * Hauptinitialisierung
 *
 * @param filetype Art der Datei
 */
 public void init(int filetype)  {
    // Trennzeichen aus CFG-Datei lesen und als vorgeschlagenes Zeichen anzeigen
	  delimitertextfeld.setText(getLastDelim());
    // setSelected does not fire an ActionEvent, so a preselection alone leaves delimiter unset
    // until the user clicks a radio or presses OK.
    switch (filetype) {
      case 0:
        tabradio.setSelected(true);
        break;

      case 1:
        stringradio.setSelected(true);
        break;

    }
  }

  // Komponenteneigenschaften
  private void jbInit() throws Exception
  {
    // With a null layout every component needs absolute bounds, for example the panel at (11,13)
    // sized 247x98 inside the 275x180 dialog.
    getContentPane().setLayout( null );
    getContentPane().setBackground( Color.white );
    setModal( true );
    setResizable(true);
    delimiterpanel.setBackground( Color.white );
    delimiterpanel.setBounds( new Rectangle( 11, 13, 247, 98 ) );
    delimiterpanel.setLayout( null );
    tabradio.setBackground( Color.white );
    tabradio.setText( res.getString("Tabulator"));
    tabradio.setBounds( new Rectangle( 34, 31, 83, 20 ) );
    stringradio.setBackground( Color.white );
    stringradio.setBounds(new Rectangle(34, 64, 17, 22));
    delimitertextfeld.setBounds(new Rectangle(52, 64, 83, 22));
    okbutton.setBounds(new Rectangle(35, 126, 85, 19));
    okbutton.setText(res.getString("okButton"));
    okbutton.addActionListener(new java.awt.event.ActionListener()
                               {
      public void actionPerformed(ActionEvent e)
      {
        okbutton_actionPerformed(e);
      }
    }
    );
    cancelbutton.setText(res.getString("cancel"));
    cancelbutton.addActionListener(new java.awt.event.ActionListener()
                                   {
      public void actionPerformed(ActionEvent e)
      {
        cancelbutton_actionPerformed(e);
      }
    }
    );
    cancelbutton.setBounds(new Rectangle(136, 126, 101, 19));
    delimiterpanel.add(tabradio, null);
    delimiterpanel.add(delimitertextfeld, null);
    delimiterpanel.add(stringradio, null);
    getContentPane().add(okbutton, null);
    getContentPane().add(cancelbutton, null);
    // The group makes the two radios mutually exclusive, so the OK handler sees at most one of
    // them selected.
    buttongroup.add(tabradio);
    buttongroup.add(stringradio);
    getContentPane().add(delimiterpanel, null);
    setSize(new Dimension(275, 180));
    Point p = parentframe.getLocation();
    // Places the dialog 50 pixels to the right of and below the parent frame's top-left corner.
    setLocation(p.x + 50, p.y + 50);
    delimiterborder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),res.getString("Trennzeichen"));
      
    delimiterpanel.setBorder(delimiterborder);
    addWindowListener(new WindowAdapter()  {
      public void windowClosed(WindowEvent e) {
      }
    });
    // One listener serves both radios. Choosing the string option copies the text as it is at that
    // moment, untrimmed; later edits to the field are only picked up by OK.
    ActionListener listener = new ActionListener()
                              {
      public void actionPerformed(ActionEvent e)      {
        JComponent c = (JComponent)e.getSource();
        if(c == tabradio)
        {
          delimiter = "\t";
        }
        else if(c == stringradio)
        {
          delimiter = delimitertextfeld.getText();
        }
      }
    }
    ;
    tabradio.addActionListener(listener);
    stringradio.addActionListener(listener);
  }

  //OK-Button, setzen Trennzeichen, Fenster schliessen
  void okbutton_actionPerformed(ActionEvent e)  {
    // Stays false only when the string option is chosen with blank text, which keeps the dialog
    // open so the user can correct it.
    boolean canout = true;
    if(tabradio.isSelected()) {
      delimiter = "\t";
    }
    // If neither radio is selected, delimiter keeps its earlier value and the dialog still closes.
    if(stringradio.isSelected())   {
      if(delimitertextfeld.getText().trim().equals("")) {
        String amessage = res.getString("Es_wurde_kein_Tr");
        JOptionPane.showMessageDialog(parentframe, amessage);
        canout = false;
      } else {
        // Trimming turns " ; " into ";", and text made only of spaces is already rejected above.
        // Only a typed delimiter is persisted; a tab choice is never saved.
        delimiter = delimitertextfeld.getText().trim();
        setLastDelim(delimiter);
      }
    }
    if(canout) {
      setVisible(false);
      dispose();
    }
  }

  /**
   * Does not reset delimiter, so a value already set by a radio click is still returned after
   * cancel.
   */
  void cancelbutton_actionPerformed(ActionEvent e)  {
    setVisible(false);
    dispose();
  }

  // Trennzeichen aus der CFG-Datei lesen,
  // oder ";" als vorgeschlagenes Trennzeichen liefern, wenn kein Trennzeichen gespeichert wurde;
  // bei einem Lesefehler wird ";" in die CFG-Datei geschrieben
  String getLastDelim()  {
	  // Reads prnjust.ini from the working directory. A missing "delim" key yields ";", and any
	  // exception triggers an attempt to store ";" before ";" is returned.
	  FileInputStream configfile = null;
	  Properties props = new Properties();
	  String ld=";";
    	try {
    		configfile = new FileInputStream("prnjust.ini");
    		props.load(configfile);
    		ld = props.getProperty("delim");
            if(ld != null) {
                return(ld);
            } else {
              return(";");
            }
    	} catch(Exception confe) {
            // setLastDelim reads the file before writing it, so when prnjust.ini cannot be opened
            // this call stores nothing either.
            setLastDelim(";");
          	return(";");
      	} finally {
          	if(configfile != null) {
              try {
            	  configfile.close();
              } catch(java.io.IOException ioe) {
              }
          	}
    	}
  }

  // Setzt das Trennzeichen in die CFG-Datei
  void setLastDelim(String value) {
	  // Loads the existing properties first so that other keys survive, then rewrites the whole
	  // file with "delim" updated. All errors are silently ignored.
	  FileInputStream configfile = null;
	  FileOutputStream configout = null;
	  Properties props = new Properties();
    	try {
    		configfile = new FileInputStream("prnjust.ini");
    		props.load(configfile);
    	    props.setProperty("delim", value);
  		    // The output stream is opened only after load has finished, because opening it
  		    // truncates the file whose contents are still needed.
  		    configout = new FileOutputStream("prnjust.ini");
  		    props.store(configout, null);
    	} catch(Exception confe) {
    	} finally {
    	 	if(configfile != null) {
                try {
                	configfile.close();
                    if(configout != null) {
                    	configout.close();
                    }
                } catch(java.io.IOException ioe) { }
      		}
    	}
  }
}
