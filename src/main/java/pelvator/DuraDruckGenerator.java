/*
 * Splits the print job into pages. The constructor runs jbInit, which counts the pages and stores
 * how many formats each page holds in the first format's seitenarray. generateDruckPage then
 * builds one DuraDruckFormat panel for the requested page and hands it to makeBook. With a
 * dbwindow open and any element connected to the database, the count to print comes from the
 * database print set while jbInit runs. generateDruckPage restores it from the saved
 * anzahlzudrucken.
 */
package pelvator;

import java.util.LinkedList;
import java.util.ListIterator;

public class DuraDruckGenerator {
	 private static final boolean DEBUG = false;
	
	public DuraFormat format;
	public DuraDruckFormat actualdruckformat;
	public int pagecount;
	public int actpageno;
	public LinkedList formatlist;
	protected int anzahlzudrucken;
	
	/**
	 * jbInit must run here, before any page is generated, since DuraDruckFormat reads the
	 * seitenarray it fills.
	 */
	public DuraDruckGenerator(LinkedList formatlist){
		
		format = (DuraFormat) formatlist.get(0);
		this.formatlist = formatlist;
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Stops at the first inner frame whose element reports dbConnected; an empty list gives false.
	 */
	private boolean someElementsConnectedToDB()
	{
		boolean result = false;
		ListIterator iterator = formatlist.listIterator();
		while(iterator.hasNext())
		{
			DuraFormat f = (DuraFormat)iterator.next();
			ListIterator elite = f.sortedFrameList.listIterator();
			while( elite.hasNext() )
			{
				DuraInnerFrame dif = (DuraInnerFrame)elite.next();
				if(dif.element.dbConnected())
				{
					result = true;
					break;
				}
			}
			if(result) return result;
		}
		return result;
	}
	
	// Berechnet Seitenanzahl und Anzahl der Formate je Seite
	public void jbInit() throws Exception {
		
		anzahlzudrucken = format.anzahlzudrucken;
		if(format.manager.myDuraHauptfenster.dbwindow != null && someElementsConnectedToDB())
		{
			format.anzahlzudrucken =  format.manager.myDuraHauptfenster.dbwindow.model.getPrintSetLength(); 
		}
		// Pages needed for the skipped leading slots plus the formats, rounded up: with 12 slots
		// per page, firsttoprint 5 and 20 formats, 24 slots give 1 + 2 = 3, less 1 for the zero
		// remainder, so 2 pages.
		pagecount = 1+((format.firsttoprint-1 + format.anzahlzudrucken) / (format.inode.reihenanzahl * format.inode.spaltenanzahl));
		if((format.firsttoprint-1 + format.anzahlzudrucken) %
			 (format.inode.reihenanzahl * format.inode.spaltenanzahl) == 0){
			pagecount--;
		}
		if(format.inode.reihenanzahl * format.inode.spaltenanzahl == 1){
			pagecount = format.anzahlzudrucken;
		}
		
		format.seitenarray = new int[pagecount];
		
		int restanzahl = format.anzahlzudrucken + (format.firsttoprint-1);
		
			// Page 1 holds the free slots after the skipped ones, capped at the total. The loop
			// fills later pages fully and gives the last page the remainder, so the example above
			// yields {8, 12}.
			format.seitenarray[0] = format.inode.reihenanzahl * format.inode.spaltenanzahl - 
						(format.firsttoprint-1);
			if(format.anzahlzudrucken < format.inode.reihenanzahl * format.inode.spaltenanzahl - (format.firsttoprint-1)){
				format.seitenarray[0] = format.anzahlzudrucken;
			}
			restanzahl = format.anzahlzudrucken - format.seitenarray[0];
			
			for(int i=1; i < pagecount; i++){
				if(restanzahl < format.inode.reihenanzahl * format.inode.spaltenanzahl){
					format.seitenarray[i] = restanzahl % (format.inode.reihenanzahl * format.inode.spaltenanzahl);
				}
				else{
					format.seitenarray[i] = format.inode.reihenanzahl * format.inode.spaltenanzahl;
				}
				restanzahl = restanzahl - format.seitenarray[i];
				
			}//for(int i=1; i < pagecount; i++){	
	}
	
	
public void generateDruckPage(int pageno,String type){
		
	format.manager.DBrownumber = 0;
		this.removePage();
		//Ein wenig umständlich ... muss oben rein und unten nochmal weg ...
		
		actualdruckformat = new DuraDruckFormat(formatlist,pageno);
		actualdruckformat.prepare(type);
		// The panel is always sized to the paper at print scale, whatever the type.
		actualdruckformat.setBounds(0,0,(int)Math.round(format.inode.paperwidth*format.printres),(int)Math.round(format.inode.paperheight*format.printres));
		
		//Ein wenig umständlich ... muss oben rein und unten nochmal weg ...
				format.manager.DBrownumber = 0;
				format.anzahlzudrucken = anzahlzudrucken;
				format.makeBook(actualdruckformat);
	}

	public void removePage(){
		if(actualdruckformat != null){
			actualdruckformat.removeAll();
		    actualdruckformat = null;
		}
	}
	
}
