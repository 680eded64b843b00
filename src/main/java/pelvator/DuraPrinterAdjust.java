/*
 * Lets the user set, test and save the top and left print margins, kept in millimetres in
 * man.justified_x/y and persisted in the properties file prnjust.ini. jbInit builds the dialog and
 * calls getLastPrinterSettings to fill the printer list and man's margins. It then calls
 * printCombo_actionPerformed to show the stored values for the selected printer. When man.winosset
 * is set, keys are the print service name plus _x/_y, and lastprinter names the last saved
 * printer; otherwise defx/defy are used. The test page button copies the fields into
 * formatted_x/y, which PrintPanel.print reads to shift its drawing. Saving loads the whole file,
 * updates its keys and writes it back.
 */
package pelvator;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.RepaintManager;
import javax.swing.SwingConstants;

/**
 * Modal dialog with absolute layout; man must be non-null, because jbInit reads its fonts, unit
 * flag cmset, platform flag winosset and margins.
 */
public class DuraPrinterAdjust extends JDialog 
{
	/**
	 * Shared with the nested PrintPanel, which draws the same resource texts onto the test page.
	 */
	static ResourceBundle res=DuraResourceBundle.getBundle();
	Container cp=getContentPane();
	Frame mainframe;
	/**
	 * Filled only on the winosset path of getLastPrinterSettings, in the same loop that fills
	 * printcombo, so service[printcombo.getSelectedIndex()] is the selected printer.
	 */
	PrintService service[]=null;	
	JComboBox printcombo=new JComboBox();
	JLabel printerlab=new JLabel();
	JButton okButton=new JButton();
	JButton cancelButton=new JButton();
	JButton printpage=new JButton();
	JButton defaultbutton=new JButton();
	JTextPane info=new JTextPane();
	JTextField margintop=new JTextField();	
	JTextField marginleft=new JTextField();
	JLabel margintoplabel=new JLabel();
	JLabel marginleftlabel=new JLabel();
	/**
	 * Conversion factors between inches and millimetres; umminch is a rounded 1/25.4.
	 */
	final double uinchmm=25.4;
	final double umminch=0.03937;
	// Formatierte Randeinstellungen
	double formatted_x=20,formatted_y=20;
	DuraManager man; 
	/**
	 * Locale formatter with pattern 0.000 set in jbInit, so the fields show three decimals and, in
	 * some locales, a decimal comma.
	 */
	DecimalFormat df; 

	/**
	 * Drawn only while a test page prints; printpage_actionPerformed adds it to the content pane
	 * for the job and removes it afterwards.
	 */
	PrintPanel printpanel=new PrintPanel(this);
	
	public DuraPrinterAdjust(Frame frame, String title, boolean modal,DuraManager man) 
	{
			super(frame, title, modal);
			this.man=man; 
			mainframe=frame;
      try 
      {
          // A failure while building, such as the null man from the no-argument constructor, is
          // only printed and leaves the dialog partly built.
          jbInit();
      } 
      catch(Exception ex) 
      {
           ex.printStackTrace();
      }     

	}

  public DuraPrinterAdjust() 
  {
      this(null, "", false,null);
  }

  void jbInit() throws Exception 
  {
      
   	// With a null layout every component needs its own setBounds, all fitted into the fixed
   	// 280x440 size.
   	cp.setLayout(null);
    setModal(true);
    setResizable(false);
   Dimension d = new Dimension(280,440);
       this.setSize(d);
	info.setEditable(false); 
	info.setBounds(10,10,250,200); 
	info.setFont(man.myDuraHauptfenster.labelFont);
	info.setForeground(Color.black);
    info.setMargin(new Insets(5,5,5,5));
    // Bei Ausgabe in Inch, mit Unterschiedstext
    String infotext=res.getString("druckdialog0")+"\n"+res.getString("druckdialog1")+"\n";
	// The help text has unit-specific lines; the keys ending in "in" are used when man.cmset is
	// false.
	if(man.cmset)
		infotext+=res.getString("druckdialog2")+"\n";
	else
		infotext+=res.getString("druckdialog2in")+"\n";
	infotext+=res.getString("druckdialog3")+"\n"+res.getString("druckdialog4")+"\n"+res.getString("druckdialog5")+"\n";
	if(man.cmset)
		infotext+=res.getString("druckdialog6");
	else if(!res.getString("druckdialog6in").equals(""))
		infotext+=res.getString("druckdialog6in")+"\n";
	infotext+=res.getString("druckdialog7")+"\n"+res.getString("druckdialog8")+"\n"+res.getString("druckdialog9")+"\n";
	if(man.cmset)
		infotext+=res.getString("druckdialog10");
	else
		infotext+=res.getString("druckdialog10in");
    info.setText(infotext);
   
    // Letzte Druckereinstellungen holen und Werte holen
    
    getLastPrinterSettings();
   
    // getLastPrinterSettings has already run at this point, so man.justified_x/y and the printer
    // list are set before the fields below are filled.
    if(man.winosset)
    {
    	printerlab.setBounds(new Rectangle(10, 220, 250, 25));
    	printerlab.setText(res.getString("drucker"));
    	printerlab.setHorizontalAlignment(SwingConstants.CENTER);
		printerlab.setVerticalAlignment(SwingConstants.CENTER);
    	printcombo.setBounds(new Rectangle(10, 250, 250, 25));
    	printcombo.setEditable(false); 
    	// Choosing another printer reloads both fields from that printer's saved keys.
    	printcombo.addActionListener(new ActionListener()
    	{
     public void actionPerformed(ActionEvent e)
     {
       printCombo_actionPerformed(e);
     }
    });
    }
    printpage.setBounds(10, 280, 250, 25);
	printpage.setFont(man.myDuraHauptfenster.labelFont);
	printpage.setForeground(Color.black);
    printpage.setText(res.getString("printpage_Text"));
    printpage.addActionListener(new ActionListener()
    {
     public void actionPerformed(ActionEvent e)
     {
       printpage_actionPerformed(e);
     }
    });
    df =(DecimalFormat)NumberFormat.getInstance(this.getLocale());
    df.applyPattern("0.000");
    DecimalFormat.getInstance(this.getLocale());
    margintop.setBounds(113, 310, 50, 25);
    margintop.setFont(man.myDuraHauptfenster.labelFont);
    margintop.setForeground(Color.black);
    if(man.cmset)
    margintop.setText(""+df.format(man.justified_y));
    else
    {
    	// The inch display adds the 5.4 offset before converting: a stored 20 gives
    	// (20+5.4)*0.03937 = 0.999998, which myround turns into 1.0.
    	double top=(man.justified_y+5.4)*umminch;
    	top=myround(top);
    	margintop.setText(""+df.format(top));
    }
    margintoplabel.setBounds(10, 310, 100, 25);
    margintoplabel.setFont(man.myDuraHauptfenster.labelFont);
    margintoplabel.setForeground(Color.black);
    if(man.cmset)
    margintoplabel.setText(res.getString("margintoplabel_Text"));
    else
    margintoplabel.setText(res.getString("margintoplabel_Textin"));
    marginleft.setFont(man.myDuraHauptfenster.labelFont);
    marginleft.setForeground(Color.black);
    marginleft.setBounds(113, 340, 50, 25);
    if(man.cmset)
    marginleft.setText(""+df.format(man.justified_x));
    else
    {
    	double left=(man.justified_x+5.4)*umminch;
    	left=myround(left);
    	marginleft.setText(""+df.format(left));
    }
    marginleftlabel.setFont(man.myDuraHauptfenster.labelFont);
    marginleftlabel.setForeground(Color.black);
    marginleftlabel.setBounds(10, 340, 100, 25);
    if(man.cmset)
    marginleftlabel.setText(res.getString("marginleftlabel_Text"));
    else
    marginleftlabel.setText(res.getString("marginleftlabel_Textin"));
    defaultbutton.setFont(man.myDuraHauptfenster.labelFont);
	defaultbutton.setForeground(Color.black);
    defaultbutton.setBounds(165, 325, 95, 25);
    defaultbutton.setText(res.getString("defaultbutton_Text"));
    if(man.cmset)
    defaultbutton.setToolTipText(res.getString("defaultbutton_ToolTipText"));
    else
    defaultbutton.setToolTipText(res.getString("defaultbutton_ToolTipTextin"));
    // Only resets the two fields to 20 or 1 in the current unit; nothing is stored until the save
    // button is pressed.
    defaultbutton.addActionListener(new ActionListener()
    {
     public void actionPerformed(ActionEvent e)
     {
      if(man.cmset)
      { 
       margintop.setText(""+df.format(20));
       marginleft.setText(""+df.format(20));
      }
      else
      {
       margintop.setText(""+df.format(1));
       marginleft.setText(""+df.format(1));
      }
     }
     });
    
    okButton.setFont(man.myDuraHauptfenster.labelFont);
	okButton.setForeground(Color.black);
    okButton.setText(res.getString("Speichern"));
    cancelButton.setFont(man.myDuraHauptfenster.labelFont);
	cancelButton.setForeground(Color.black);
    cancelButton.setText(res.getString("Schliessen"));
    okButton.setBounds(10, 380, 100, 25);
    cancelButton.setBounds(160, 380, 100, 25);
    okButton.addActionListener(new ActionListener()
    {
     public void actionPerformed(ActionEvent e)
     {
       okButton_actionPerformed(e);
     }
    });
    cancelButton.addActionListener(new ActionListener()
    {
     public void actionPerformed(ActionEvent e)
     {
       cancelButton_actionPerformed(e);
     }
    });
    cp.add(info);
    if(man.winosset)
    {
    cp.add(printerlab);
	cp.add(printcombo);
	}
	cp.add(printpage);	   
    cp.add(margintoplabel);
    cp.add(marginleftlabel);
    cp.add(marginleft);
    cp.add(margintop);
    cp.add(defaultbutton);
	cp.add(okButton);
    cp.add(cancelButton);
    printpanel.setBounds(0,0,300,420);
    // Placed relative to the parent frame, so a dialog without a frame cannot be positioned here.
    this.setLocation((int)mainframe.getLocation().getX()+100, (int)mainframe.getLocation().getY()+80);
    // Called with null to replace the values just taken from man with those saved for the selected
    // printer, or with the unit defaults.
    printCombo_actionPerformed(null);
    // TabOrder-Regelung
        TabOrderPolicy tabfocusorder=new TabOrderPolicy(2);
        tabfocusorder.addComponent(margintop);
        tabfocusorder.addComponent(marginleft);
        setFocusTraversalPolicy(tabfocusorder);
        
  }
  
  
	/**
	 * Reads prnjust.ini again and fills only the two fields, without changing man. A missing key
	 * gives the unit default. Any exception, such as an unreadable file or a missing printer
	 * array, resets both fields to 20 (mm) or 1 (inch).
	 */
	void printCombo_actionPerformed(ActionEvent e)
	{
		FileInputStream configfile=null; 
		Properties props=new Properties(); 
		String strx=null,stry=null;
		try
		{
			configfile=new FileInputStream("prnjust.ini"); 
			props.load(configfile);	
			if(man.winosset)
			{
				 strx=props.getProperty(service[printcombo.getSelectedIndex()].getName()+"_x");
				 stry=props.getProperty(service[printcombo.getSelectedIndex()].getName()+"_y");
			}
			else
			{
				 strx=props.getProperty("defx");
				 stry=props.getProperty("defy");
			}
			if(man.cmset)
            {	
            	if(strx!=null)
        		 marginleft.setText(""+df.format(Double.parseDouble(strx)));
				else
				 marginleft.setText(""+df.format(20));
			if(stry!=null)
				 margintop.setText(""+df.format(Double.parseDouble(stry)));
			else
				margintop.setText(""+df.format(20));
			}
			else
			{
				if(strx!=null)
        		{
        		double left=Double.parseDouble(strx);
    			// Same conversion as in jbInit: stored millimetres plus 5.4, then into inches,
    			// rounded to four decimals.
    			left=(left+5.4)*umminch;
    			left=myround(left);
        		 marginleft.setText(""+df.format(left));
        		}
				else
				 marginleft.setText(""+df.format(1));
			if(stry!=null)
			{
				double right=Double.parseDouble(stry);
    			right=(right+5.4)*umminch;
    			right=myround(right);
				 margintop.setText(""+df.format(right));
			}
			else
				margintop.setText(""+df.format(1));
			}
		}
		catch(Exception confe)
		{
			if(man.cmset)
			{ 
			 marginleft.setText(""+df.format(20.0));
			 margintop.setText(""+df.format(20.0));
		    }
			else
			{ 
			 marginleft.setText(""+df.format(1));
			 margintop.setText(""+df.format(1));
		    }
		}
		finally
		{
			if(configfile!=null)
				try{configfile.close();}catch(IOException ste){};
		}
		
	}	
     
	/**
	 * Closes without saving; edits made in the fields since the last save are lost.
	 */
	void cancelButton_actionPerformed(ActionEvent e)
	{
     this.setVisible(false);
     this.dispose();
	}

	/**
	 * Converts both fields to millimetres, stores them on man and writes them to prnjust.ini under
	 * the selected printer's keys. The locale and registration entries are rewritten as well.
	 */
	void okButton_actionPerformed(ActionEvent e)
	{
		FileInputStream configfile=null; 
		FileOutputStream configout=null;
		Properties props=new Properties(); 
		try
		{
			// Ränder lesen und schreiben
			// Ein InputStream zum Laden der prnjust.ini erzeugen: 
			configfile=new FileInputStream("prnjust.ini"); 
			// The existing file is loaded first so that keys for other printers survive the store
			// below. If prnjust.ini cannot be opened, the outer catch shows the error and nothing
			// is written.
			props.load(configfile);
			// Locale
			props.setProperty("locale",man.loc); 
			// registriert? 
			if(man.registered)
			props.setProperty("registered","pelvator_registered");
			else
			props.setProperty("registered","no");
			try
			{
				// Dezimalkomma durch Punkt ersetzen
            	String ml=""+marginleft.getText(); 
            	// df writes a locale decimal comma, while Double.parseDouble expects a dot:
            	// "20,000" becomes "20.000", which parses as 20.
            	ml=ml.replace(',','.');
            	String mt=""+margintop.getText(); 
            	mt=mt.replace(',','.');
				// In millimetre mode the field values are stored as typed, after rounding to four
				// decimals.
				if(man.cmset)
				{ 
				 formatted_x=myround(Double.parseDouble(ml));
				 formatted_y=myround(Double.parseDouble(mt));
				 // Der gespeicherte Wert entspricht der Druckereinstellung!!!
				 man.justified_x=formatted_x;
				 man.justified_y=formatted_y;
				}
				else
				{			
				 // The inverse of the display conversion: 1.000 inch gives 25.4, rounded, then
				 // minus 5.4 stores 20.
				 formatted_x=Double.parseDouble(ml);
				 formatted_x=uinchmm*formatted_x;
				 // Umrechnung in Millimeter und Subtraktion der Druckkopfabweichung von 5,4mm
				 formatted_x=myround(formatted_x);	
				 formatted_y=myround(Double.parseDouble(mt)*uinchmm);
				 man.justified_x=formatted_x-5.4;
				 man.justified_y=formatted_y-5.4;
				}
				// lastprinter is written so that the next getLastPrinterSettings preselects this
				// printer.
				if(man.winosset)
				{
					props.setProperty(service[printcombo.getSelectedIndex()].getName()+"_x",""+man.justified_x);
					props.setProperty(service[printcombo.getSelectedIndex()].getName()+"_y",""+man.justified_y);
					props.setProperty("lastprinter",service[printcombo.getSelectedIndex()].getName());
				}
				else
				{
					props.setProperty("defx",""+man.justified_x);
					props.setProperty("defy",""+man.justified_y);
				}
				// The file is opened for writing only after both values parsed, so invalid input
				// never truncates it.
				configout=new FileOutputStream("prnjust.ini");
				props.store(configout,null);
			}
			catch(NumberFormatException nfe)
			{
				System.out.println("NumberFormatException: "+nfe);
				JOptionPane.showMessageDialog(man.myDuraHauptfenster,"Bitte geben Sie gültige Werte an!","Drucker justieren ...",JOptionPane.ERROR_MESSAGE) ;
				if(man.cmset)
				marginleft.setText(""+df.format(20.0));
            	else 
				marginleft.setText(""+df.format(1));
				if(man.cmset)
            	margintop.setText(""+df.format(20.0));
				else 
            	margintop.setText(""+df.format(1));	
             }			
		}
		catch(Exception se)
		{
			// Fehler beim Speichern werden gemeldet
			JOptionPane.showMessageDialog(man.myDuraHauptfenster,se.getMessage(),"Drucker justieren ...",JOptionPane.ERROR_MESSAGE) ;
		}
		finally
		{
			if(configfile!=null)
				try{configfile.close();if(configout!=null) configout.close();}catch(IOException ste){};
		}
	}	

	/**
	 * Rounds to four decimals via StrictMath.rint, which rounds exact halves to the even
	 * neighbour; for example, 0.999998 gives rint(9999.98) = 10000, so 1.0.
	 */
	double myround(double value)
	{
	 double roundval;
     roundval=StrictMath.rint(value*10000);
     return roundval/10000;	
	}

 /**
  * Prints one test page using the current field values, which are not saved. With winosset the job
  * goes straight to the selected print service; otherwise it goes to the default PrinterJob with
  * an A4 PageFormat.
  */
 void printpage_actionPerformed(ActionEvent e)
 {
  DocAttributeSet docset=new HashDocAttributeSet();
  PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
  DocFlavor flavor=DocFlavor.SERVICE_FORMATTED.PRINTABLE;
  Doc doc=null;
  PrinterJob job1=null;
  DocPrintJob job=null;
  // Unit 1000 is MediaPrintableArea.MM, so the area is a full A4 sheet of 210x297 mm from the
  // corner, requested only on the print service path.
  float x=(float)0.0, y=(float)0.0, w=(float)210.0, h=(float)297.0;
  
  int u=1000;
  if(man.winosset)
  aset.add(new MediaPrintableArea(x, y, w, h, u));
  try
  {
            	// Parsed with the locale format rather than Double.parseDouble, so a decimal comma
            	// is accepted. A value that fails to parse keeps its previous formatted_x/y and is
            	// only logged. These values stay in the display unit, and PrintPanel.print
            	// interprets them according to cmset.
            	DecimalFormat df=(DecimalFormat)NumberFormat.getInstance(this.getLocale());
            	df.applyPattern("0.000");
				formatted_x=df.parse(marginleft.getText()).doubleValue();
				formatted_y=df.parse(margintop.getText()).doubleValue();
				DecimalFormat.getInstance(this.getLocale());
				marginleft.setText(""+df.format(formatted_x));
				margintop.setText(""+df.format(formatted_y));
	   }
	   catch(Exception exc)
	   {System.out.println("Dezimalformatfehler"+exc);}
  PageFormat pageFormat=new PageFormat();
  
      // A4 in Punkten (1/72 Zoll)
      Paper p = pageFormat.getPaper();
	  // A4 in points with no margin, used only by the PrinterJob path.
	  p.setImageableArea(0.0,0.0,595.0,842.0);
	  p.setSize(595.0,842.0);
      pageFormat.setPaper(p);
  try
  {
   // The panel is removed again both after a successful job and in the catch block.
   cp.add(printpanel);
   if(man.winosset)
   {
    doc=new SimpleDoc(printpanel,flavor,docset);
    job=service[printcombo.getSelectedIndex()].createPrintJob();
    job.print(doc,aset);
   }	
   else
   {
    job1 = PrinterJob.getPrinterJob();
		job1.setPrintable(printpanel,pageFormat);
    job1.print();
   }
   cp.remove(printpanel);
   
   
   
  }
  catch (Exception pex)
  {cp.remove(printpanel);pex.printStackTrace();}
  // Brings the dialog back in front of any print dialogs or windows opened during the job.
  this.toFront();
 }
  /**
   * Initialisiert ComboBox für Drucker und lädt die zuletzt gespeicherten Randeinstellungen
   */
 void getLastPrinterSettings()
 {
    // Unlike printCombo_actionPerformed, this writes man.justified_x/y, defaulting each to 20 when
    // its key is missing.
    FileInputStream configfile=null; 
	Properties props=new Properties(); 
     boolean found=false;	 
	 try
	 {
		configfile=new FileInputStream("prnjust.ini"); 
		props.load(configfile);	
		if(man.winosset)
		{
			// If lastprinter is not among the found services, the exception thrown below sends
			// control to the catch block, which selects the system default printer by name and
			// leaves man's margins unchanged.
			String lp=props.getProperty("lastprinter");
			service=PrintServiceLookup.
			 lookupPrintServices(null,null);
			if(service.length>0) 
			{
				// Combo items are added in array order, so combo index i and service[i] always
				// match.
				for(int i=0;i<service.length;i++)
				{
					String setItem=service[i].getName();
			 		printcombo.addItem(setItem);
			 		if(setItem.equals(lp))
			 		{
			 			printcombo.setSelectedIndex(i);
			 			found=true;
			 		}
				}
				if(!found) throw new Exception();
			}
		
			String strx=props.getProperty(service[printcombo.getSelectedIndex()].getName()+"_x");
			if(strx!=null)
			{man.justified_x=Double.parseDouble(strx);}
			else
			man.justified_x=20;
					
			String stry=props.getProperty(service[printcombo.getSelectedIndex()].getName()+"_y");
			if(stry!=null)
			{man.justified_y=Double.parseDouble(stry);}
			else
			man.justified_y=20;
		}
		else
		{
			String strx=props.getProperty("defx");
			if(strx!=null)
			{man.justified_x=Double.parseDouble(strx);}
			else
			man.justified_x=20;
					
			String stry=props.getProperty("defy");
			if(stry!=null)
			{man.justified_y=Double.parseDouble(stry);}
			else
			man.justified_y=20;
		}		
     }
	 catch(Exception confe)
	 {
		 // Also reached when prnjust.ini cannot be opened; in that case service is still null and
		 // the combo was never filled.
		 PrintService defaultService=PrintServiceLookup.
				 lookupDefaultPrintService();
		 if(defaultService!=null)
			 printcombo.setSelectedItem(defaultService.getName());
	 }
	 finally
	 {
		 if(configfile!=null)
			try{configfile.close();}catch(IOException e){};
	 }
  }

/**
 * Keeps a reference to the dialog so that printing can read the unit flag and the values in
 * formatted_x/y.
 */
static class PrintPanel extends JPanel implements Printable
{
 private final DuraPrinterAdjust dialog;	
 public PrintPanel(DuraPrinterAdjust dialog)
 {
  super();
  this.dialog=dialog;
  setBackground(Color.white);
  this.setPreferredSize(new Dimension(300, 420));
 }

 public void paintComponent(Graphics g)
 {
   super.paintComponent(g);
   g.setColor(Color.black);
   String s;
   Graphics2D g2d = (Graphics2D)g;
   BasicStroke s3 = new BasicStroke((float)1/2); 
   g2d.setStroke(s3);
   g2d.draw(new Line2D.Float(0,0,250,0));
   g2d.draw(new Line2D.Float(0,0,0,150));
   g.drawString(res.getString("PELVATOR_JUST"),50,100);
   g.drawString(res.getString("Anleitung_"),0,180);
 	// Bei Ausgabe in Inch, mit Unterschiedstext
   s=res.getString("druckdialog0");
   if(s.length()>0)
   g.drawString(s,0,200); 
   s=res.getString("druckdialog1");
   if(s.length()>0)
   g.drawString(s,0,215); 
   if(dialog.man.cmset)
	s=res.getString("druckdialog2");
   else 
	s=res.getString("druckdialog2in");
   if(s.length()>0)
   g.drawString(s,0,230); 
   s=res.getString("druckdialog3");
   if(s.length()>0)
   g.drawString(s,0,245); 
   s=res.getString("druckdialog4");
   if(s.length()>0)
   g.drawString(s,0,260); 
   s=res.getString("druckdialog5");
   if(s.length()>0)
   g.drawString(s,0,275); 
   if(dialog.man.cmset)
	s=res.getString("druckdialog6");
   else 
	s=res.getString("druckdialog6in");
   if(s.length()>0)
   g.drawString(s,0,290);
   s=res.getString("druckdialog7");
   if(s.length()>0)
   g.drawString(s,0,305); 
   s=res.getString("druckdialog8");
   if(s.length()>0)
   g.drawString(s,0,320);
   s=res.getString("druckdialog9");
   if(s.length()>0)
   g.drawString(s,0,335);
   if(dialog.man.cmset)
	s=res.getString("druckdialog10");
   else 
	s=res.getString("druckdialog10in");
   if(s.length()>0)
   g.drawString(s,0,350);
 }

 /**
  * Only page 0 exists. The origin is moved by the margin difference, and the panel's normal
  * painting is reused.
  */
 public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
 {
    if(pageIndex > 0)
      return NO_SUCH_PAGE;
    
  // Den neuen x-y-Wert auswerten und angeben     
  // 1.0 pt = 1/72 Zoll 
  // 25,4 mm = 1 Zoll
  // Damit gilt für mm: 1mm = 72/25.4 pt
  
 
  if(dialog.man.cmset)
  {
   // 57 points is the 20 mm default, since 20*72/25.4 = 56.7; formatted_x 25 gives diff
   // round(5*72/25.4) = round(14.17) = 14, so x is translated by 43 points.
   int diff_x=(int)Math.round((dialog.formatted_x-20)*72/25.4);
   int diff_y=(int)Math.round((dialog.formatted_y-20)*72/25.4);
   g.translate(57-diff_x,57-diff_y);
  }
  else
  {
   // One inch is 72 points, the default origin; formatted_x 1.5 gives diff 36, so x is translated
   // by 36 points.
   int diff_x=(int)Math.round((dialog.formatted_x-1)*72);
   int diff_y=(int)Math.round((dialog.formatted_y-1)*72);
   g.translate(72-diff_x,72-diff_y);
  }
  
   // Double buffering is turned off so print(g) draws directly onto the printer graphics instead
   // of an offscreen image, and is turned on again afterwards.
   RepaintManager currentManager = RepaintManager.currentManager(this);
   currentManager.setDoubleBufferingEnabled(false);
   print(g);
   currentManager.setDoubleBufferingEnabled(true);
    
  return PAGE_EXISTS;
 }
} 
}
