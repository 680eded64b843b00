/*
 * Print dialog that collects a page range, a copy count and, when manager.winosset is set, a
 * target printer, then hands the chosen range to the shared DuraFormat. The caller fills the range
 * with initControls before showing it. OK validates the range, writes format.startpage/endpage and
 * sets ok, while Cancel only raises cancel, so separate printing code polls these flags and drives
 * the progress bar. Per-printer offsets and the last chosen printer are kept in prnjust.ini in the
 * working directory: choosing a printer copies its offsets into manager.justified_x/justified_y,
 * and confirming stores the printer name back.
 */
package pelvator;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class DuraDruckfenster  extends JDialog  {
  static ResourceBundle res=DuraResourceBundle.getBundle();

  /**
   * Placed under the range panel with a 0..100 scale and a percent string; nothing in this dialog
   * advances it.
   */
  public JProgressBar progress;

  /**
   * Printers from PrintServiceLookup; combo index i names service[i], so the array and the combo
   * items must stay in the same order. Stays null when winosset is false.
   */
  PrintService[] service=null;
  JLabel imagelabel=new JLabel(new ImageIcon("gifs/internal/drucken.gif"));
  JButton okbutton=new JButton(res.getString("okButton"));
  JButton cancelbutton=new JButton(res.getString("cancel"));
	public volatile boolean cancel=false; // read by the waiting print thread
  /**
   * Set only by OK, and only after the range is valid; stays false when a custom range fails
   * validation.
   */
  public volatile boolean ok=false;
  JPanel panel=new JPanel();
  JPanel rangepanel = new JPanel();
  TitledBorder rangeborder;
  JRadioButton allradio=new JRadioButton();
  JRadioButton siteradio=new JRadioButton();
  JLabel printerlab=new JLabel();
  JLabel copylab=new JLabel();
  JLabel fromlabel=new JLabel();
  JLabel tolabel=new JLabel();
  JComboBox printcombo=new JComboBox();
  JTextField copyfield=new JTextField();
  JTextField fromfield=new JTextField();
  JTextField tofield=new JTextField();
  ButtonGroup radiogroup=new ButtonGroup();
  DuraManager manager;
  /**
   * Allowed page bounds set by initControls (from is always 1 there); both stay 0 until it runs.
   */
  public int from; public int to;
  DuraFormat format;

  public DuraDruckfenster(Frame frame, String title, boolean modal,DuraManager manager,DuraFormat format) {
    super(frame, title, modal);
    this.manager=manager;
    this.format=format;
    try  {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return;
  }


  void jbInit() throws Exception {
    rangeborder = new TitledBorder(res.getString("druckbereich"));
    setSize(350,280);
    getContentPane().setLayout( null );
    setResizable(false);
    // The title-bar close button is ignored, so the outcome is reported only through ok and
    // cancel.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // Centres the dialog on the main window, e.g. a main window at x=100 with width 800 gives
    // 100+(800-350)/2 = 325.
    setLocation(manager.myDuraHauptfenster.getX()+(manager.myDuraHauptfenster.getWidth()-getWidth())/2,
                manager.myDuraHauptfenster.getY()+(manager.myDuraHauptfenster.getHeight()-getHeight())/2);
    getContentPane().setLayout(null);
    imagelabel.setBounds(new Rectangle(290, 13, 26, 26));
    panel.setBounds(new Rectangle(0, 0, 345, 260));
    panel.setLayout(null);
    okbutton.setBounds(new Rectangle(60, 217, 100, 25));
    rangepanel.setBorder(rangeborder);
    rangepanel.setBounds(new Rectangle(9, 13, 328, 157));
    rangepanel.setLayout(null);
    allradio.setText(res.getString("alle_print"));
    allradio.setBounds(new Rectangle(18, 25, 80, 25));
    siteradio.setBounds(new Rectangle(18, 49, 80, 25));
    siteradio.setText(res.getString("seiten"));
    // Printer choice exists only when winosset is set; otherwise no services are looked up and
    // offsets come from the default keys.
    if (manager.winosset) {
      printcombo.setBounds(new Rectangle(104, 80, 216, 25));
      printcombo.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {
          printCombo_actionPerformed(e);
        }
      });
      // Passing null for both arguments returns every installed print service, whatever flavor or
      // attributes it supports.
      service=PrintServiceLookup.lookupPrintServices(null,null);
      if (service.length>0) {
        for (int i=0;i<service.length;i++) {
          printcombo.addItem(service[i].getName());
        }
      }
      printcombo.setEditable(false);
      printerlab.setBounds(new Rectangle(18, 80, 80, 25));
      printerlab.setText(res.getString("drucker"));
    }
    copyfield.setBounds(new Rectangle(104, 110, 40, 25));
    copylab.setBounds(new Rectangle(18, 110, 100, 25));
    copylab.setText(res.getString("Kopien"));
    fromlabel.setText(res.getString("von")+":");
    fromlabel.setBounds(new Rectangle(104, 54, 40, 17));
    tolabel.setBounds(new Rectangle(225, 54, 30, 17));
    tolabel.setText(res.getString("bis")+":");
    okbutton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The custom range is checked again here because the fields may have been edited without
        // pressing Enter; if the check fails, ok stays false.
        if (siteradio.isSelected()) {
          if (getPageNumbers()) {
						ok=true;
            // The fields hold 1-based page numbers; startpage is stored one lower and endpage as
            // entered, so pages 2 to 4 become startpage 1 and endpage 4.
            format.startpage=Integer.parseInt(fromfield.getText())-1;
            format.endpage=Integer.parseInt(tofield.getText());
            if (manager.winosset) setLastPrinter();
          }
        }
        else {
					// All pages uses the bounds from initControls directly, e.g. to=10 gives
					// startpage 0 and endpage 10.
					ok=true;
          format.startpage=from-1;
          format.endpage=to;
          if (manager.winosset) setLastPrinter();
        }
      }
    });
    cancelbutton.setBounds(new Rectangle(183, 217, 100, 25));
    cancelbutton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Only sets the flag; stopping the print job is up to whoever reads it.
        cancel=true;
      }
    });
    progress=new JProgressBar(0,100);
    progress.setValue(0);
    progress.setStringPainted(true);
    progress.setBounds(new Rectangle(10,180,325,25));
    progress.setVisible(true);
    fromfield.setBounds(new Rectangle(146, 53, 45, 21));
    tofield.setBounds(new Rectangle(260, 53, 45, 21));
    panel.add(rangepanel, null);
    rangepanel.add(siteradio, null);
    rangepanel.add(allradio, null);
    panel.add(okbutton);
    panel.add(cancelbutton);
    panel.add(progress);
    getContentPane().add(panel,null);
    if (manager.winosset) {
      rangepanel.add(printcombo, null);
      rangepanel.add(printerlab, null);
    }
    rangepanel.add(copyfield, null);
    rangepanel.add(copylab, null);
    rangepanel.add(imagelabel,null);
    rangepanel.add(fromlabel, null);
    rangepanel.add(tofield, null);
    rangepanel.add(fromfield, null);
    rangepanel.add(tolabel, null);

    radiogroup.add(allradio);
    radiogroup.add(siteradio);

    // Choosing all pages refills the fields with the full range and locks them; choosing a custom
    // range only unlocks them and keeps their text.
    ActionListener radiolistener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JComponent c = (JComponent)e.getSource();
        {
          if (c==allradio)
          {
            fromfield.setEnabled(false);
            tofield.setEnabled(false);
            fromfield.setText(new Integer(from).toString());
            tofield.setText(new Integer(to).toString());
          }
          else if (c==siteradio)
          {
            fromfield.setEnabled(true);
            tofield.setEnabled(true);
          }
        }
      }
    };
    allradio.addActionListener(radiolistener);
    siteradio.addActionListener(radiolistener);

    // Pressing Enter in either field validates it at once, which resets out-of-range values.
    ActionListener textlistener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        getPageNumbers();
      }
    };
    fromfield.addActionListener(textlistener);
    tofield.addActionListener(textlistener);
    // The remembered printer is restored first, so the offset load below uses that printer rather
    // than the first entry in the combo.
    if (manager.winosset) getLastPrinter();
    // Called directly once so justified_x/y are loaded even if no selection event fires; the event
    // argument is not read.
    printCombo_actionPerformed(null);
  }

  /**
   * Loads print offsets for the current choice. With printers, the keys are the service name plus
   * _x/_y, e.g. Office_x=12.5 with no Office_y gives 12.5 and 20; without printers, defx/defy are
   * read. A missing key means 20. A missing file, a non-numeric value or no selection (index -1)
   * jumps to the empty catch, so any offset not yet assigned keeps its earlier value.
   */
  void printCombo_actionPerformed(ActionEvent e) {
    FileInputStream configfile=null;
    Properties props=new Properties();
    try {
      configfile=new FileInputStream("prnjust.ini");
      props.load(configfile);
      if (manager.winosset) {
        String strx=props.getProperty(service[printcombo.getSelectedIndex()].getName()+"_x");
        if (strx!=null) {
          manager.justified_x=Double.parseDouble(strx);
        }
        else {
          manager.justified_x=20;
        }
        String stry=props.getProperty(service[printcombo.getSelectedIndex()].getName()+"_y");
        if (stry!=null) {
          manager.justified_y=Double.parseDouble(stry);
        }
        else {
          manager.justified_y=20;
        }
      }
      else {
        String strx=props.getProperty("defx");
        if (strx!=null) {
          manager.justified_x=Double.parseDouble(strx);
        }
        else {
          manager.justified_x=20;
        }
        String stry=props.getProperty("defy");
        if (stry!=null) {
          manager.justified_y=Double.parseDouble(stry);
        }
        else {
          manager.justified_y=20;
        }
      }
    }
    catch (Exception confe) {}
    finally {
      // Closing in finally releases the file even after a parse error.
      if (configfile!=null) try {
        configfile.close();
      }
      catch (IOException ioe) {}
    }
  }

  /**
   * Selects the printer named by lastprinter. The services are looked up again and the matching
   * index is selected in the combo. No match, a missing file or a missing lastprinter key all end
   * in the catch, which selects the system default printer by name. With a readable file and an
   * empty service list, nothing is selected.
   */
  void getLastPrinter() {
    FileInputStream configfile=null;
    Properties props=new Properties();
    boolean found=false;
    try {
      configfile=new FileInputStream("prnjust.ini");
      props.load(configfile);
      String lp=props.getProperty("lastprinter");
      service=PrintServiceLookup.lookupPrintServices(null,null);
      if (service.length>0) {
        for (int i=0;i<service.length;i++) {
          String setItem=service[i].getName();
          if (setItem.equals(lp)) {
            printcombo.setSelectedIndex(i);
            found=true;
          }
        }
        // This empty throw only routes the not-found case into the default-printer fallback.
        if (!found) throw new Exception();
      }
    }
    catch (Exception confe) {
      // fall back to the system's default printer, if there is one
      PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
      if (defaultService != null)
        printcombo.setSelectedItem(defaultService.getName());
    }
    finally {
      if (configfile!=null) try {
        configfile.close();
      }
      catch (IOException ioe) {}
    }
  }

  /**
   * Loads the whole file first so the existing offset keys survive when it is rewritten with the
   * new lastprinter. If prnjust.ini cannot be read, the load fails before the output stream opens,
   * so the file is neither created nor changed.
   */
  void setLastPrinter() {
    FileInputStream configfile=null;
    FileOutputStream configout=null;
    Properties props=new Properties();
    try {
      configfile=new FileInputStream("prnjust.ini");
      props.load(configfile);
      props.setProperty("lastprinter",service[printcombo.getSelectedIndex()].getName());
      configout=new FileOutputStream("prnjust.ini");
      props.store(configout,null);
    }
    catch (Exception ex1) {}
    finally {
      if (configfile!=null) try {
        configfile.close();
        if (configout!=null) configout.close();
      }
      catch (IOException ioe) {}
    }
  }

	/**
	 * Checks each field against from..to on its own, so a bad pair can raise two message dialogs.
	 * With from=1 and to=10, a from entry of 12 is reset to 1 and a to entry of 0 is reset to 10.
	 * Text that is not a number is left as typed. Returns true only when both fields pass.
	 */
	public boolean getPageNumbers()
	{
		boolean result = true;
		try
		{
			int fromvalue = Integer.parseInt(fromfield.getText());
			if ((fromvalue<from)||(fromvalue>to)){
				fromfield.setText(new Integer(from).toString());
				result = false;
        makeRongNumberMessage(fromfield);
      }
		}
		catch (NumberFormatException ex)
		{
			result = false;
			makeRongNumberMessage(fromfield);

		}
		try
		{
			int tovalue = Integer.parseInt(tofield.getText());
			if ((tovalue<from)||(tovalue>to)){
				tofield.setText(new Integer(to).toString());
				result = false;
        makeRongNumberMessage(tofield);
      }
		}
		catch (NumberFormatException ex)
		{
			result = false;
			makeRongNumberMessage(tofield);
		}
		return result;
	}

  private void makeRongNumberMessage(JComponent c)
  {
    String amessage = res.getString("geben_sie_eine_gueltige_zahl_an");
    JOptionPane.showMessageDialog(this,amessage);
  }

  /**
   * Resets the dialog to print all pages 1..to with one copy. Call it before showing the dialog,
   * because from and to drive both the OK handler and validation.
   */
  public void initControls(int to)
	{
    from = 1;
    this.to = to;
		allradio.setSelected(true);
		fromfield.setText(new Integer(from).toString());
		tofield.setText(new Integer(to).toString());
		copyfield.setText(new Integer("1").toString());
		fromfield.setEnabled(false);
		tofield.setEnabled(false);
	}
}
