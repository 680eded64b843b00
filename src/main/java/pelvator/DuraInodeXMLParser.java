/*
 * Reads a format description file with a SAX parser and builds one DuraInode per format element,
 * filling its fields from the child elements by tag name. The parse runs in the constructor:
 * startDocument creates the list and text buffer, startElement opens a new inode or clears the
 * buffer, characters collects text, and endElement stores that text in the current inode. When the
 * file element closes, a checksum is computed from all collected inodes and compared with the
 * file's code attribute to set file_ok. The lookup methods then search the list in order.
 */
package pelvator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class DuraInodeXMLParser
extends DefaultHandler
{
	private static final boolean DEBUG = false;
	/**
	 * The inode being filled; a new one replaces it at each format start tag, and after parsing it
	 * still points at the last one.
	 */
	public DuraInode actualinode;
	/**
	 * Null until startDocument runs, so if the file cannot be opened the lookup methods fail with
	 * a NullPointerException.
	 */
	protected LinkedList inodes;
	/**
	 * Stays "-1" if no file element is read; a file element without a code attribute sets it to
	 * null, and decrypt then returns false.
	 */
	protected String cryptvalue = "-1";
	/**
	 * Set only when the file element closes, so a parse that fails before that point leaves it
	 * false.
	 */
	public boolean file_ok=false;
	StringBuffer textBuffer;

	public DuraInodeXMLParser()
	 {
	}

	public DuraInodeXMLParser(String filename)
	{
		BufferedReader bufferedreader = null;
		FileReader filereader = null;
		StringBuffer content = new StringBuffer();
		String bufferCVS;// buffer for the lines read from the file
		
		try
		  {
			
			XMLReader parser = XMLReaderFactory.createXMLReader(
				 "org.apache.xerces.parsers.SAXParser");
			// no external entities or DTDs are resolved
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			parser.setContentHandler(this);
			
			filereader = new FileReader(filename, java.nio.charset.Charset.forName("ISO-8859-1"));
			bufferedreader = new BufferedReader(filereader);
			while((bufferCVS=bufferedreader.readLine())!=null) content.append(bufferCVS);
			// readLine drops the line breaks, so the whole file becomes one line and element text
			// that spans lines is joined with no separator.
			InputSource is=new InputSource(new StringReader(content.toString()));
			is.setEncoding("ISO-8859-1");
			parser.parse(is);
		  }
		  catch (Exception e)
			{
				// Any failure lands here, including a NumberFormatException thrown from
				// endElement; inodes parsed before the failure stay in the list and file_ok stays
				// false.
				e.printStackTrace();
				System.out.println("Error parsing");
			}
			finally
			{
				// Closing the BufferedReader also closes the FileReader under it, so the second
				// close has no further effect.
				if (bufferedreader!=null)
				{
					try{bufferedreader.close();bufferedreader =null;}
					catch (Exception e){}
				}
				if (filereader !=null)
				{
					try{filereader.close();filereader =null;}
					catch (Exception e){}
				}

			}
	}

	public void endDocument() throws SAXException
	{
	}

	public void startDocument() throws org.xml.sax.SAXException
	 {
		// Created here rather than in a constructor, so the empty constructor leaves both the list
		// and the buffer null.
		inodes = new LinkedList();
		textBuffer = new StringBuffer();
	  }

	public void startElement(String uri,
									 String tag,
									 String qName,
									 org.xml.sax.Attributes attributes) throws org.xml.sax.SAXException
	{
		 if(DEBUG) System.out.println("startElement: "+tag);
		  if (tag.equals("file")) cryptvalue = attributes.getValue("code");
		  else if (tag.equals("format"))
			{
				  actualinode=new DuraInode();
			}
			else
			{
				// Only field elements clear the buffer; file and format tags leave it as is, which
				// does no harm because their end handling ignores the text.
				textBuffer.setLength(0);
			}
	}

	public void endElement(String uri,
								  String tag,
								  String qName) throws SAXException
	{
			if(DEBUG) System.out.println("endElement");
			// The file element closes after all its format elements, so decrypt sees the complete
			// list. Integer.parseInt throws on blanks or a decimal point and stops the parse; the
			// double margins and distances take a decimal point. A field element outside a format
			// overwrites the previous inode, or throws if there is none yet.
			if (tag.equals("format"))
			{
				inodes.add(actualinode);
			} else if (tag.equals("file")) file_ok = decrypt(cryptvalue);
			else if (tag.equals("artno")) actualinode.artno = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("zweiteartno")) actualinode.zweiteartno = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("hauptgruppe")) actualinode.hauptgruppe = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("untergruppe")) actualinode.untergruppe = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("randoben")) actualinode.randoben = Double.parseDouble(textBuffer.toString());
			else if (tag.equals("randlinks")) actualinode.randlinks = Double.parseDouble(textBuffer.toString());
			else if (tag.equals("formatheight")) actualinode.formatheight = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("formatwidth")) actualinode.formatwidth = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("posklapper")) actualinode.posklapper = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("distrechts")) actualinode.distrechts = Double.parseDouble(textBuffer.toString());
			else if (tag.equals("distunten")) actualinode.distunten = Double.parseDouble(textBuffer.toString());
			else if (tag.equals("paperheight")) actualinode.paperheight = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("paperwidth")) actualinode.paperwidth = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("paperorientation")) actualinode.paperorientation = textBuffer.toString();
			else if (tag.equals("programmorientation")) actualinode.programmorientation = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("noprintstart")) actualinode.noprintstart = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("noprintend")) actualinode.noprintend = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("colourcolcount")) actualinode.colourcolcount = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("spaltenanzahl")) actualinode.spaltenanzahl = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("reihenanzahl")) actualinode.reihenanzahl = Integer.parseInt(textBuffer.toString());
			else if (tag.equals("picseite")) actualinode.picseite = textBuffer.toString();
			else if (tag.equals("piceinzel")) actualinode.piceinzel = textBuffer.toString();
			else if (tag.equals("piceinzelrot")) actualinode.piceinzelrot = textBuffer.toString();
			else if (tag.equals("piceinzelgelb")) actualinode.piceinzelgelb = textBuffer.toString();
			else if (tag.equals("piceinzelgruen")) actualinode.piceinzelgruen = textBuffer.toString();
			else if (tag.equals("piceinzelblau")) actualinode.piceinzelblau = textBuffer.toString();
			else if (tag.equals("piceinzelschwarz")) actualinode.piceinzelschwarz = textBuffer.toString();
			else if (tag.equals("picrueckseite")) actualinode.picrueckseite = textBuffer.toString();
			else if (tag.equals("beschreibung")) actualinode.beschreibung = textBuffer.toString();
	}

	public void characters(char[] buf, int offset, int len) throws SAXException
	{
		if(DEBUG) System.out.println("characters");
		 // SAX may deliver one element's text in several calls, so chunks are appended rather than
		 // assigned.
		 textBuffer.append(buf, offset, len);
	}

	/**
	 * Returns the first inode whose artno matches, or null. For untergruppe 42, 43 or 72 it also
	 * runs prepareDeckblatt on the object held in the list, not on a copy, so the one-row,
	 * paper-sized values are what every later caller sees.
	 */
	public DuraInode getInode(int artno)
	{	
		Iterator iterator = inodes.iterator();
		DuraInode el;
		while (iterator.hasNext())
		{
			el= (DuraInode)iterator.next();
			if (el.artno == artno)
			{
				if ((el.untergruppe == 42)||(el.untergruppe == 43)||(el.untergruppe == 72)) el.prepareDeckblatt();
				return el;
			}
		}
		return null;
	}

	/**
	 * Hauptgruppe and untergruppe numbers go into one set as strings, so a hauptgruppe 3 and an
	 * untergruppe 3 give a single "3"; HashSet iteration order is not defined.
	 */
	public Set getMaingroups()
	{
		Set groups = new HashSet();
		Iterator iterator = inodes.iterator();
		DuraInode el;
		while (iterator.hasNext())
		{
			el= (DuraInode)iterator.next();
			groups.add(String.valueOf(el.hauptgruppe));
			groups.add(String.valueOf(el.untergruppe));
		}
		return groups;
	}

	/**
	 * The first match wins; since zweiteartno defaults to 0, asking for 0 returns the first inode
	 * that had no zweiteartno element.
	 */
	public DuraInode getSecondInode(int secondartno)
	{
		Iterator iterator = inodes.iterator();
		DuraInode el;
		while (iterator.hasNext())
		{
			el= (DuraInode)iterator.next();
			if (el.zweiteartno == secondartno)
			{
				return el;
			}
		}
		return null;
	}


	/**
	 * For each inode the truncated margins and format sizes are cubed when hauptgruppe is 3 or
	 * less, otherwise squared. Because value1t is a long, value1t *= randoben truncates after each
	 * step: randoben 2.5 with exponent 2 gives 2, then 5, then 12.
	 */
	public String encrypt()
	{
		long mykey = 0;
		DuraInode el;
		long value1 = 0;
		long value2 = 0;
		long value3 = 0;
		long value4 = 0;
		
		long value1t = 0;
		long value2t = 0;
		long value3t = 0;
		long value4t = 0;
		int exponent = 0;

		 Iterator iterator = inodes.iterator();
 		 while (iterator.hasNext())
		{
			el= (DuraInode)iterator.next();
			value1t = (long)el.randoben;
			value2t = (long)el.randlinks;
			value3t = (long)el.formatwidth;
			value4t = (long)el.formatheight;
			
			if (el.hauptgruppe<=3) exponent = 2;
			else exponent = 1;
			
			for (int i=0; i<exponent;i++) 	value1t *= el.randoben;
			for (int i=0; i<exponent;i++) 	value2t *= el.randlinks;
			for (int i=0; i<exponent;i++) 	value3t *= (long)el.formatwidth;
			for (int i=0; i<exponent;i++) 	value4t *= (long)el.formatheight;
			
			// value1 to value4 are running totals over all inodes so far, and mykey adds these
			// totals on each pass, so an earlier inode counts again for every later one:
			// contributions of 10 and then 20 add 10 and then 30.
			value1+=value1t;
			value2+=value2t;
			value3+=value3t;
			value4+=value4t;

			// The sum is a double; the compound += casts it back to long, dropping any fraction
			// from the distance terms.
			mykey+=	(
						el.distunten * el.hauptgruppe			+
						el.distrechts* el.hauptgruppe			+
						value1	+
						value2	+
						value3	+
						value4
			 	  );
		}

		// The key is written as its prime factors run together in ascending order, e.g. 12 gives
		// 2, 2, 3 and so "223"; an empty list leaves the key at 0, which primfaktor turns into
		// "1".
		Vector ergebnisvector = primfaktor(mykey);
		Enumeration en = ergebnisvector.elements();
		String s = "";
		while (en.hasMoreElements())
		{
			s = s + en.nextElement();
		}
		  
		return s;
	}
	
	/**
	 * Recomputes the checksum from the parsed inodes and compares the text; a null argument gives
	 * false.
	 */
	public boolean decrypt(String decvalue)
	{
		 return (encrypt().equals(decvalue));
	}
	
	  public LinkedList getInodeList()
	{
		return inodes;
	}
	  
	  /**
	   * Trial division: 2 and 3 are removed first, then only candidates of the form 6k-1 and 6k+1
	   * (5, 7, 11, 13, ...) are tried, as i toggles between 2 and 4 through XOR with 6. Whatever
	   * stays above 1 afterwards is a prime. Example 50: one 2 leaves 25, the bound is 5, and 5
	   * divides twice, giving [2, 5, 5]. Any n of 1 or less, negatives included, gives [1].
	   */
	  public static Vector primfaktor(long n)
	  {
	    long lWurzel;   // Die Wurzel der Zahl
	    long divident;      // Der variierende Teiler
	    long i;      	    // Hilfsvariablen zur Berechnung des potentiellen Teilers

	    //Der Rueckgabe Vector
	    Vector back = new Vector();

	    if (n > 1) {
	      // Haeufiger Teiler
	      while (n % 2 == 0) {
	        back.add(new Long(2));
	        n /= 2;
	      }
	      // Haeufiger Teiler
	      while (n % 3 == 0) {
	        back.add(new Long(3));
	        n /= 3;
	      }
	      // Taken once, after removing 2 and 3, and not lowered as n shrinks; ceil makes sure the
	      // root of a prime square such as 25 is still tested.
	      lWurzel = ((long) Math.ceil(Math.sqrt(n)));
	      for (i = 2, divident = 5; divident <= lWurzel; divident += i, i ^= 6) {
	        while (n % divident == 0) {
	          back.add(new Long(divident));
	          n /= divident;
	        }
	      }
	      if (n > 1) {
	        back.add(new Long(n));
	      }
	    }
	    else {
	      back.add(new Long(1));
	    }
	    return back;
	  }
}
