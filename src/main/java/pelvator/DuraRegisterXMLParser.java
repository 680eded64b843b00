/*
 * Reads a file as ISO-8859-1 into one string, dropping line breaks, then streams it through a
 * Xerces SAX parser with this object as the content handler. startDocument resets the address list
 * and the text buffer. startElement opens a new address on each address tag and clears the buffer
 * for any other tag, while characters collects text. endElement copies the collected text into the
 * matching field of the open address, or appends that address to the list when it closes.
 * getAddress then searches the finished list by region.
 */
package pelvator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class DuraRegisterXMLParser extends DefaultHandler {

	private static final boolean DEBUG = false;

	/**
	 * Addresses in document order, each added when its address element closes; startDocument
	 * replaces the list.
	 */
	LinkedList addresses = new LinkedList();
	/**
	 * Text of the most recently opened non-address element; it is created in startDocument, so the
	 * other callbacks rely on that call coming first.
	 */
	StringBuffer textBuffer;
	/**
	 * Address currently being filled; field tags write into it until its closing tag adds it to
	 * addresses.
	 */
	DuraRegisterAddress actualaddress;

	/**
	 * Builds a parser that parses nothing, so addresses stays an empty list.
	 */
	public DuraRegisterXMLParser() {

	}

	/**
	 * Parsing runs in the constructor. Errors are printed, not thrown. If reading fails before
	 * startDocument, addresses stays empty; otherwise it holds the addresses ended so far.
	 */
	public DuraRegisterXMLParser(String filename) {

		BufferedReader bufferedreader = null;
		FileReader filereader = null;

		StringBuffer content = new StringBuffer();

		try {
			// Create a Xerces SAX parser
			XMLReader parser = XMLReaderFactory
					.createXMLReader("org.apache.xerces.parsers.SAXParser");
			// Do not resolve external entities
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Set the ContentHandler of the parser
			parser.setContentHandler(this);

			// Parse the data file

			filereader = new FileReader(filename, java.nio.charset.Charset.forName("ISO-8859-1"));
			bufferedreader = new BufferedReader(filereader);

			String line;

			// Lines are joined with no separator, so element text that spans lines loses the
			// break; for example, "Main" and "Street" on two lines become "MainStreet".
			while ((line = bufferedreader.readLine()) != null) {
				content.append(line);
			}

			InputSource is = new InputSource(new StringReader(content
					.toString()));
			// Because a character stream is supplied, SAX reads characters directly; this encoding
			// only labels the source and does not change the decoding done by the FileReader.
			is.setEncoding("ISO-8859-1");

			parser.parse(is);

		} catch (Exception e) {
			// Any failure, including a missing file, is only printed, and the object is still
			// constructed.
			e.printStackTrace();
			System.out.println("Error parsing");
		} finally {
			// Closing the BufferedReader also closes the wrapped FileReader, so the later close on
			// the FileReader has nothing left to do.
			if (bufferedreader != null) {
				try {
					bufferedreader.close();
					bufferedreader = null;
				} catch (Exception ioe) {
				}
			}
			if (filereader != null) {
				try {
					filereader.close();
					filereader = null;
				} catch (Exception ioe) {
				}
			}
		}

	}

	// Process a "finished" event
	public void endDocument() throws SAXException {

	}

	/**
	 * The parser calls this before any element event, so the lists and buffer always start empty
	 * for a parse.
	 */
	public void startDocument() throws SAXException {

		// Voreinstellungen

		addresses = new LinkedList();
		textBuffer = new StringBuffer();

	}

	public void startElement(String uri, String tag, String qName,
			Attributes attributes) throws SAXException {

		if (tag.equals("address")) {
			actualaddress = new DuraRegisterAddress();
			// getValue returns null when the attribute is absent; getAddress then passes over
			// that address.
			actualaddress.region = attributes.getValue("region");
		} else {
			// Clearing at each start tag keeps only the text of the current element; for
			// <address><name>A</name>, the buffer holds just "A" when </name> arrives.
			textBuffer.setLength(0);
		}

	}

	public void endElement(String uri, String tag, String qName)
			throws SAXException {

		// Tags not listed, such as a root element, are ignored, and fields with no tag keep their
		// empty default.
		if (tag.equals("address")) {
			addresses.add(actualaddress);
		} else if (tag.equals("name")) {
			actualaddress.name = textBuffer.toString();
		} else if (tag.equals("name2")) {
			actualaddress.name2 = textBuffer.toString();
		} else if (tag.equals("name3")) {
			actualaddress.name3 = textBuffer.toString();
		} else if (tag.equals("name4")) {
			actualaddress.name4 = textBuffer.toString();
		} else if (tag.equals("street")) {
			actualaddress.street = textBuffer.toString();
		} else if (tag.equals("zipcode")) {
			actualaddress.zipcode = textBuffer.toString();
		} else if (tag.equals("city")) {
			actualaddress.city = textBuffer.toString();
		} else if (tag.equals("country")) {
			actualaddress.country = textBuffer.toString();
		} else if (tag.equals("mail")) {
			actualaddress.mail = textBuffer.toString();
		} else if (tag.equals("phone")) {
			actualaddress.phone = textBuffer.toString();
		} else if (tag.equals("fax")) {
			actualaddress.fax = textBuffer.toString();
		} else if (tag.equals("server")) {
			actualaddress.server = textBuffer.toString();
		}

	}

	/**
	 * SAX may deliver one text node in several chunks, so the chunks are appended rather than
	 * assigned.
	 */
	public void characters(char buf[], int offset, int len) throws SAXException {
		textBuffer.append(buf, offset, len);
	}

	/**
	 * Linear search in document order, so the first of several addresses with the same region
	 * wins, and null comes back when none matches. region.equals throws on a null argument, while
	 * a stored null region simply does not match.
	 */
	public DuraRegisterAddress getAddress(String region) {
		Iterator iterator = addresses.iterator();
		while (iterator.hasNext()) {
			DuraRegisterAddress el = (DuraRegisterAddress) iterator.next();
			if (region.equals(el.region)) {
				return el;
			}
		}

		return null;
	}

}
