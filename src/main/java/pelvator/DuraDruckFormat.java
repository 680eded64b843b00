/*
 * Builds one printable page as a Swing panel. The constructor picks this page's formats out of the
 * list using the per-page counts in the first format's seitenarray. prepare places copies of them
 * in a rows-by-columns grid at preview or print scale, and print paints the panel onto a printer
 * page. The first list entry, infoformat, supplies the grid geometry and the page counts, and
 * through its manager it also supplies the shared DBrownumber. When the main window has a
 * dbwindow, every slot copies the manager's shown format instead of a list entry.
 * changeDruckFormat rebuilds the grid through prepare and then sets borders, backgrounds and
 * images for the chosen mode.
 */
package pelvator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.LinkedList;
import java.util.ListIterator;

import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.border.LineBorder;

public class DuraDruckFormat  extends JPanel  implements Printable{
		 private static final boolean DEBUG = false;	
		 public double scaleFactor = 0;
		 public double originX = 72.0;
		 public double originY = 72.0;
		   public DuraFormat formatarray[];//--->öffentliches array der einzelnen formate
		   private DuraFormat infoformat; //--->format der seite1 der BB
		   public PageFormat pageFormat;
		   public int pageno; //--->seitennummer der zu druckenden seite
		   public int formatheight;
		   public int formatwidth;
		   /**
		    * Slots per page, columns times rows; 3 columns and 4 rows give 12.
		    */
		   int anzahlproseite;
		   int anzahlaufseite;//--->anzahl der zu druckenden formate
		   int sumprev;//--->anzahl der formate auf den seiten davor
		public String[] picturelist = new String[5];
	
	/**
	 * pageno is 1-based and indexes seitenarray, which must already be filled, as
	 * DuraDruckGenerator.jbInit does.
	 */
	public DuraDruckFormat(LinkedList formatlist,int pageno){/*Konstruktor bei neuem Dokument*/
	   		  infoformat = (DuraFormat) formatlist.get(0); //erstes format ist das formatelement welches die DB beinhaltet
	   		  anzahlproseite = infoformat.inode.spaltenanzahl * infoformat.inode.reihenanzahl;
	   		  anzahlaufseite = infoformat.seitenarray[pageno-1];
	   		  this.pageno=pageno;
		   		  ListIterator iter = formatlist.listIterator();
		   		  int i=0;
				  int j=0;
		   		  formatarray= new DuraFormat[infoformat.seitenarray[pageno-1]];
		   		  sumprev = 0;
		   		  // For seitenarray {6, 6, 3} and pageno 3 this sums to 12.
		   		  for (int pageIdx = 0; pageIdx < pageno-1; pageIdx++) {
		   		    	sumprev = sumprev+ infoformat.seitenarray[pageIdx];
		   		  }
		   	 	  // With a dbwindow only formatarray[0] is set, to infoformat, because prepare
		   	 	  // then copies the manager's shown format for every slot.
		   	 	  if(infoformat.manager.myDuraHauptfenster.dbwindow != null)
		  	 	  {
		    			  formatarray[0] = infoformat;
		   		  }
		   		  else
		   		  {
	   		  			// j is the list position: the first sumprev entries are skipped and the
	   		  			// next seitenarray[pageno-1] are kept, so {6, 6, 3} on page 3 keeps
	   		  			// entries 12 to 14 as formatarray[0] to [2].
	   		  			while (iter.hasNext()) {
	   		  				if (j >= sumprev && i < infoformat.seitenarray[pageno-1]){
			   		  			formatarray[i]= (DuraFormat) iter.next();
			   		  			i++;		  				
	   		  				}
			   		  		else{
		   		  				iter.next();
	   		  				}
	   		  				j++;
	   		  		}
		   		  
		   		  }
		   		  
		   		  	  if(formatarray[0] != null){
		   		  		  // For untergruppe 41 the first format gets the five picture names from
		   		  		  // infoformat's inode and actPicIdx 0, the index that prepare cycles
		   		  		  // through while copying.
		   		  		  if(formatarray[0].inode.untergruppe==41){
				   		  		formatarray[0].picturelist = new String[5];
				   		    	formatarray[0].picturelist[0] =	infoformat.inode.piceinzelrot;
				   		    	formatarray[0].picturelist[1] =	infoformat.inode.piceinzelgelb;
				   		    	formatarray[0].picturelist[2] =	infoformat.inode.piceinzelgruen;
				   		    	formatarray[0].picturelist[3] =	infoformat.inode.piceinzelblau;
				   		    	formatarray[0].picturelist[4] =	infoformat.inode.piceinzelschwarz;
				   		  		formatarray[0].actPicIdx=0;
		   		  			}
 		   		  		}
		   		  
		this.setBackground(Color.lightGray);
		formatwidth = formatarray[0].inode.formatwidth;
		formatheight = formatarray[0].inode.formatheight;
		this.setBackground(Color.white);
		preparePage();	   			   		  
	}
	
	/**
	 * Rebuilds all children, so a second call discards the previous layout. Any flag other than
	 * "forpreview" lays out at print scale, multiplying positions and sizes by printres.
	 */
	public void prepare(String flag){
		
		this.removeAll();
		this.setLayout(null);
	    Dimension dim;
		if(flag.equals("forpreview")) {
			this.setBorder(new LineBorder(Color.black));
			dim = new Dimension(formatarray[0].inode.paperwidth, formatarray[0].inode.paperheight);
		}
		else{
			this.setBorder(null);
			dim = new Dimension((int)Math.round((formatarray[0].inode.paperwidth * formatarray[0].printres)),(int)Math.round((formatarray[0].inode.paperheight * formatarray[0].printres)));
		}
		// The row counter starts after the rows on earlier pages, sumprev. For example, seitenarray
		// {8, 12} on page 2 gives 8. It advances once per filled database slot and is reset to 0
		// at the end.
		infoformat.manager.DBrownumber = sumprev;
		setPreferredSize(dim);
		setMaximumSize(dim);
		setMinimumSize(dim);
 		DuraFormat df;
 		int reihennummer;
 		int spaltennummer;
 		int formatcount = 0;
 		int zaehler = 0;
 		int erstesFormat = 0;
 		// Only page 1 leaves leading slots empty, up to firsttoprint-1.
 		if(pageno == 1)
				erstesFormat = formatarray[0].firsttoprint-1;

		if(formatarray[0].inode.untergruppe==41){
			formatarray[0].actPicIdx = 0;
		}
		// Slots run row by row, left to right, numbered by zaehler. With 3 columns, 4 rows, page
		// 1, firsttoprint 5 and anzahlaufseite 8, slots 0 to 3 get unfilled copies and slots 4 to
		// 11 get formatarray[0] to [7].
		for(reihennummer=0; reihennummer < formatarray[0].inode.reihenanzahl;reihennummer++)
		{
			for (spaltennummer=0; spaltennummer < formatarray[0].inode.spaltenanzahl;spaltennummer++)
			{
				if(zaehler < anzahlproseite)
				{

	    			// copy gets true for filled slots and false for the rest.
	    			if(zaehler >= erstesFormat && formatcount<anzahlaufseite)
	    			{
	    				
	    				if(infoformat.manager.myDuraHauptfenster.dbwindow != null)
	    	 		  	{
	    					df = infoformat.manager.showingpanel.actualformat.copy(flag.equals("forpreview"),true,formatarray[0].actPicIdx);
	    					infoformat.manager.DBrownumber++;
	    	 		  	}
	    				else 
	    				{
	    					df = formatarray[formatcount].copy(flag.equals("forpreview"),true,formatarray[0].actPicIdx);
	    				}
	
	    				formatcount++;
	    			}
	    			else
	    			{
		    			// Unfilled slots still get a component, so the grid is always complete.
		    			if(infoformat.manager.myDuraHauptfenster.dbwindow != null)
		    	 		{
		    				df = infoformat.manager.showingpanel.actualformat.copy(flag.equals("forpreview"),false, formatarray[0].actPicIdx);
		    	 		}
		    			else
		    				df = formatarray[0].copy(flag.equals("forpreview"),false, formatarray[0].actPicIdx);
	    			}

	    			// The index advances after every slot, filled or not, and wraps at 5, so slot
	    			// k uses picture k mod 5.
	    			if(formatarray[0].inode.untergruppe==41){
	    				formatarray[0].actPicIdx++;

    					if(formatarray[0].actPicIdx == 5){
    							formatarray[0].actPicIdx=0;
    					}
		   		  		
	    				// From row colourcolcount on, the slot shows inode.piceinzel instead: with
	    				// 3 columns and colourcolcount 2, slots 0 to 5 keep the cycled pictures
	    				// and slot 6 onward switch. A failed load is only printed, leaving the
	    				// image from copy.
	    				if(zaehler / formatarray[0].inode.spaltenanzahl >= formatarray[0].inode.colourcolcount){
		   		    		try{
		   		    	    	df.bgimagename =	formatarray[0].inode.piceinzel;
		   		    	    	df.setImage(df.picurl+df.bgimagename);
		   		    	    	df.backimagelabel.setIcon(df.getImage());
		   		    	    }   
		   		    	    catch(Exception e){
		   		    				System.out.println("setImage: " +e);
		   		    	    } //try
	    				}//if(zaehler / formatarray[0].inode.spaltenanzahl >= formatarray[0].inode.colourcolcount)
	    			}//if(formatarray[0].inode.untergruppe==41)
	    		
	    			// The pitch is the format size plus distrechts or distunten divided by 1000;
	    			// randlinks 10, pitch 70 and column 2 give x = 150, which print mode then
	    			// multiplies by printres.
	    			double sum_width = formatarray[0].inode.formatwidth + (formatarray[0].inode.distrechts/1000);
	    			double sum_height = formatarray[0].inode.formatheight + (formatarray[0].inode.distunten/1000); 
	    							
					if(flag.equals("forpreview"))	
						
						df.setBounds((int)Math.round(formatarray[0].inode.randlinks + (spaltennummer*sum_width)), (int)Math.round(formatarray[0].inode.randoben + (reihennummer*sum_height)),formatwidth,formatheight);
					else
						df.setBounds((int)Math.round((formatarray[0].inode.randlinks + (spaltennummer*sum_width)) * df.printres),(int)Math.round( (formatarray[0].inode.randoben + (reihennummer*sum_height)) * df.printres),(int)Math.round(formatwidth * df.printres),(int)Math.round(formatheight * df.printres));
							    		
					if(flag.equals("forprint")){
						df.setBorder(null);
		    			df.setBackground(Color.white);
					}
	   				this.add(df);
	    			
	    			df=null;
					zaehler++;
				}//if zaehler
			}//for spaltennummer...
		}//for reihennummer ...
 		infoformat.manager.DBrownumber = 0;
	}
	/**
	 * justified_x and justified_y are treated as millimetres past 20 and turned into points at 72
	 * per 25.4. For example, justified_x 25 gives 5 mm, or 14.17 points, rounded to 14, so the
	 * content moves 14 points left. The translate comes before the transform is read, so it
	 * survives the scaling below.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException { 
		
	     int diff_x = (int)Math.round((infoformat.manager.justified_x-20)*72/25.4);  
	     int diff_y = (int)Math.round((infoformat.manager.justified_y-20)*72/25.4);
  		 g.translate(-diff_x,-diff_y);
		 Graphics2D g2 = (Graphics2D)g;
		 AffineTransform tf = g2.getTransform();
		 AffineTransform oldTF = null;
		 oldTF = new AffineTransform(tf);	     
		 // In landscape, a transform with both scale terms zero, as a 90 degree rotation gives,
		 // gets +90 degrees before the uniform 0.24 scale and -90 after, which cancel; otherwise
		 // landscape adds only the -90 degree turn.
		 if (pageFormat.getOrientation() == PageFormat.LANDSCAPE && tf.getScaleX()==0 && tf.getScaleY()==0) 
				tf.rotate(Math.PI/2);
		 tf.scale(.24, .24);
		 if (pageFormat.getOrientation() == PageFormat.LANDSCAPE) 
			 tf.rotate(-Math.PI/2);
		 g2.setTransform(tf);
		  
		 // disable double buffering
		 RepaintManager currentManager = RepaintManager.currentManager(this);
		 // Without double buffering Swing paints straight into the printer Graphics rather than
		 // into an offscreen image.
		 currentManager.setDoubleBufferingEnabled(false);
	
		 // paint the body
		 paint(g2);
		  
		 // enable double buffering
		 currentManager.setDoubleBufferingEnabled(true);
		 // oldTF was saved after the translate, so restoring it undoes the scale and rotation but
		 // keeps the offset.
		 if(oldTF != null)
			 g2.setTransform(oldTF);
			// Returned for every pageIndex.
			return Printable.PAGE_EXISTS;
	}
	
	/**
	 * The imageable area starts at 0,0 and covers the whole sheet, so there are no margins;
	 * without a manager on formatarray[0] the paper size is multiplied by printres and rounded.
	 */
	public void preparePage(){
	  	// Formatiere die Seite
			pageFormat = new PageFormat();
		    Paper p = pageFormat.getPaper();
			if(formatarray[0].manager != null){
				p.setImageableArea(0.0,0.0,formatarray[0].inode.paperwidth,formatarray[0].inode.paperheight);
				p.setSize(formatarray[0].inode.paperwidth,formatarray[0].inode.paperheight);
			}
			else{
				p.setImageableArea(0.0,0.0,(int)Math.round((formatarray[0].inode.paperwidth*formatarray[0].printres)),(int)Math.round(formatarray[0].inode.paperheight*formatarray[0].printres));
				p.setSize((int)Math.round(formatarray[0].inode.paperwidth*formatarray[0].printres),(int)Math.round(formatarray[0].inode.paperheight*formatarray[0].printres));
			}
		 	pageFormat.setPaper(p);
	}

	/**
	 * Only "forpreview" and "forprint" act; each rebuilds through prepare and then treats children
	 * whose class is exactly pelvator.DuraFormat.
	 */
	public void changeDruckFormat(String flag){
		DuraFormat df;
		int i;
		
		boolean oneformat = false;
		if(flag.equals("forpreview")){
			this.setBorder(null);
			prepare(flag);
			for(i=0;i < this.getComponentCount(); i++){
				if((this.getComponent(i)).getClass().getName().equals("pelvator.DuraFormat")){
					df = (DuraFormat) this.getComponent(i);

					df.setBackground(Color.white);
									
					// These untergruppe values are previewed without a frame; all others get a
					// black line border.
					if((df.inode.untergruppe == 42) || (df.inode.untergruppe == 43) || (df.inode.untergruppe == 999) || (df.inode.untergruppe == 72) || (df.inode.untergruppe == 73)){
						df.setBorder(null);
						oneformat = true;
					}
					else{
						df.setBorder(new LineBorder(Color.black));
						oneformat = false;
					}
					df.setImage(df.picurl+df.bgimagename);
				    df.backimagelabel.setIcon(df.getImage());
				}					
			}
		}
		if(flag.equals("forprint")){
			prepare(flag);
			for(i=0;i < this.getComponentCount(); i++){
				if((this.getComponent(i)).getClass().getName().equals("pelvator.DuraFormat")){
					df = (DuraFormat) this.getComponent(i);
					df.setBackground(Color.white);
					df.setBorder(null);
					df.backimagelabel.setIcon(null);
				}					
			}
			this.setBorder(null);
			
		}
	}
}
