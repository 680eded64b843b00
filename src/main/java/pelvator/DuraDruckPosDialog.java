/*
 * Shows a modal dialog with a miniature sheet 210 units wide, split into one panel per slot of the
 * shown format, so the user can pick where printing starts. Clicking a panel highlights it, stores
 * its 1-based slot number in aktele and updates the row and column text. OK writes aktele to
 * firsttoprint of the first entry in the showing panel's format list. For untergruppe 41 it also
 * refreshes the shown format's background picture. Cancel only closes the dialog.
 */
package pelvator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * so kann eine Startposition für den Druck festgelegt werden   
 */

public  class DuraDruckPosDialog extends JDialog {
  static ResourceBundle res = DuraResourceBundle.getBundle();
  Container cp = this.getContentPane();
  Frame mainframe;
  JDesktopPane desk = new JDesktopPane();
  /**
   * Slot panels in row-major order, so index aktele-1 is the selected slot.
   */
  JPanel[] panelarray;

  BorderLayout borderLayout1 = new BorderLayout();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JLabel info = new JLabel();
  
  DuraManager man;
  
	// anzahl spalten und reihen    
	int rowcount;
	int colcount;
	//abstand der panels in mm
	int distx = 0;
	int disty = 0;
	int panelwidth;
	int panelheight;
	// default margins
	int leftmargin =  15; //mm
	int topmargin = 15;
	int rightmargin = 15;
	int bottommargin = 15;
	// hoehe der seitenvorschau bei 210 breite, nach seitenverhaeltnis des papiers
	int formatheight;
	/**
	 * Selected slot, 1-based and counted row by row; jbInit sets it from firsttoprint.
	 */
	int aktele = 1;

	
	public DuraDruckPosDialog(Frame frame, String title, boolean modal, DuraManager man) {
		    super(frame, title, modal);
			this.man = man;
			
			// init matrix dimension and labelsize ... 
			colcount = man.showingpanel.actualformat.inode.spaltenanzahl;
			rowcount =  man.showingpanel.actualformat.inode.reihenanzahl;
			// Scales the preview height to the paper's aspect ratio at width 210, truncating:
			// paper 595 by 842 gives 297.
			formatheight = (int)(210 * ((double)man.showingpanel.actualformat.inode.paperheight / man.showingpanel.actualformat.inode.paperwidth));
		    mainframe = frame;
		try {
		      jbInit();
			  validate();
			  pack();
		} catch (Exception ex) {
		      ex.printStackTrace();
		}
	}
	
	  public  DuraDruckPosDialog() { this(null,"", false, null); }
	  
//	  position auf matrix
	static class PanelMouseListener extends MouseAdapter {
		JPanel aktpanel;
		private final DuraDruckPosDialog dialog;
		
		public PanelMouseListener(DuraDruckPosDialog dialog, JPanel aktpanel){
			this.dialog = dialog;
			this.aktpanel = aktpanel;
		}
		public void mousePressed(MouseEvent event)
	  {
			
			// Resets every other panel to white and records the clicked one's position plus one as
			// aktele, so only one slot is highlighted at a time.
			for(int i=0; i<dialog.panelarray.length; i++){
				if(aktpanel != dialog.panelarray[i]){
					dialog.panelarray[i].setBackground(Color.white);
				}
				else{
					dialog.aktele = (i+1);
				}
			}
			aktpanel.setBackground(new Color(153,204,255));
			// The row is aktele divided by colcount rounded up, and the column is the remainder
			// with 0 mapped to colcount: with 3 columns, slot 6 is row 2, column 3 and slot 7 is
			// row 3, column 1.
			dialog.info.setText(res.getString("info_Text")+ 
					(dialog.aktele%dialog.colcount != 0 ? dialog.aktele/dialog.colcount +1:dialog.aktele/dialog.colcount) 
					+res.getString("Spalte_")+
					(dialog.aktele%dialog.colcount != 0 ? dialog.aktele%dialog.colcount : dialog.colcount) );
			
			
	  }
	}
	
	  void jbInit() throws Exception {
		    cp.setLayout(borderLayout1);
		    this.setModal(true);
		    this.setResizable(false);
		    // The size set here is replaced when the constructor calls pack, which sizes the
		    // dialog from the content panel's preferred size d.
		    Dimension d = new Dimension(230,formatheight+80);
		    this.setSize(250,formatheight+100);
		    desk.setSize(d);
		    desk.setOpaque(true);
		    desk.setBackground(okButton.getBackground());
		    panelarray = new JPanel[rowcount*colcount];
		    
			int k=0;	
			// Integer division shares what is left after the 15-unit margins and the gaps among
			// the columns: 3 columns give (210 - 30) / 3 = 60. The height is worked out the same
			// way from formatheight.
			panelwidth = (210 - leftmargin - rightmargin - ((colcount-1)*distx))/colcount;
			panelheight = (formatheight - topmargin - bottommargin - ((rowcount-1)*disty))/rowcount;
			JPanel yellowpanel = new JPanel();
			yellowpanel.setBounds(10,10,210,formatheight);
			yellowpanel.setOpaque(false);
			JDesktopPane dp2 = new JDesktopPane();
			yellowpanel.setLayout(new BorderLayout());
			dp2.setBackground(new Color(102,204,204));
			dp2.setBorder (new LineBorder (Color.black));
			desk.add(yellowpanel);
			// Panels are created row by row, so panel k sits at row k / colcount and column k %
			// colcount, matching the numbering used for aktele.
			for (int i=1;i<=rowcount;i++){
				for(int j=1;j<=colcount;j++){
					panelarray[k] = new JPanel();
					panelarray[k].setBounds(leftmargin+((j-1)*panelwidth)+((j-1)*distx),topmargin+((i-1)*panelheight)+((i-1)*disty) ,panelwidth ,panelheight);
					panelarray[k].setBackground(Color.white);
					panelarray[k].setBorder (new LineBorder (Color.black));	
					panelarray[k].addMouseListener(new PanelMouseListener(this,panelarray[k]));
					dp2.add(panelarray[k]);
					k++;
				}
			}
			
			// Preselects the slot stored in firsttoprint, which must lie between 1 and rows times
			// columns to index panelarray.
			panelarray[((DuraFormat)man.showingpanel.actualFormatList.get(0)).firsttoprint-1].
				setBackground(new Color(153,204,255));
		      	aktele = ((DuraFormat)man.showingpanel.actualFormatList.get(0)).firsttoprint;
			
			yellowpanel.add(dp2,BorderLayout.CENTER);
			
			okButton.setFont(man.myDuraHauptfenster.labelFont);
			okButton.setForeground(Color.black);
			okButton.setText(res.getString("okButton"));

			cancelButton.setFont(man.myDuraHauptfenster.labelFont);
			cancelButton.setForeground(Color.black);
			cancelButton.setText(res.getString("cancel"));
			
			okButton.setBounds(10,formatheight+50,100,25);
			cancelButton.setBounds(120,formatheight+50,100,25);

		  okButton.addActionListener(new java.awt.event.ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  okButton_actionPerformed(e);
			  }
		  });
		  cancelButton.addActionListener(new java.awt.event.ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  cancelButton_actionPerformed(e);
			  }
		  });
			
			info.setFont(man.myDuraHauptfenster.labelFont);
			info.setForeground(Color.black);
			info.setBounds(10,formatheight+10,150,25);
			info.setText(res.getString("info_Text")+ 
					(aktele%colcount != 0 ? aktele/colcount +1:aktele/colcount) 
					+res.getString("Spalte_")+
					(aktele%colcount != 0 ? aktele%colcount : colcount) );
		    
		    desk.add(info);
		    desk.add(okButton);
		    desk.add(cancelButton);
			JPanel panel = new JPanel();
		    panel.setLayout( new BorderLayout());
		    panel.setPreferredSize(d);
		    panel.setMinimumSize(d);
			panel.add(desk,BorderLayout.CENTER);
			panel.setOpaque(false);
		    cp.add( panel, BorderLayout.CENTER);
		      // Places the dialog 100 to the right of and 80 below the main frame's corner.
		      this.setLocation((int)mainframe.getLocation().getX()+100 ,(int)mainframe.getLocation().getY()+80 ); 
	  }
	  
	  void cancelButton_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		dispose();
	  }

	  void okButton_actionPerformed(ActionEvent e) {
		DuraFormat infoformat = (DuraFormat) man.showingpanel.actualFormatList.get(0);

		infoformat.firsttoprint = aktele;
	      // After berechnePicIdxView, an actPicIdx of -1 selects inode.piceinzel and any other
	      // value selects an entry of picturelist. The shown format then reloads that image and
	      // reapplies twix with its current winkel and zoom. A failed load is only printed, and
	      // the dialog still closes.
	      if(infoformat.inode.untergruppe==41){
	      	infoformat.berechnePicIdxView();
	      	try{
	      				    	if(infoformat.actPicIdx != -1){
	      							man.showingpanel.actualformat.bgimagename = infoformat.picturelist[infoformat.actPicIdx];
	      				    	}
	      				    	else{
	      				    		man.showingpanel.actualformat.bgimagename = infoformat.inode.piceinzel;
	   		    		       }
	      				    man.showingpanel.actualformat.setImage(man.showingpanel.actualformat.picurl+man.showingpanel.actualformat.bgimagename);
		    	    		man.showingpanel.actualformat.backimagelabel.setIcon(man.showingpanel.actualformat.getImage());
		    	    		man.showingpanel.actualformat.twix(man.showingpanel.actualformat.winkel,man.showingpanel.actualformat.zoom);
		    	        }   
		    	       catch(Exception exc){
		    	        	System.out.println("setImage: " +exc);
		    	        }
	          	}
		this.setVisible(false);
		dispose();
	  }

}
