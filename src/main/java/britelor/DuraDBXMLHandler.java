/*
 * Builds a new DuraDBModel from XML with SAX and hands it to the main window when the document
 * ends. dbfield or field elements before the first row element give the field names, and each
 * dbfield start adds a field whose type comes from its "type" attribute. Inside each row element,
 * field elements fill values by actualrow and actualcolumn, where the first row is row 0.
 */
package britelor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DuraBriteLor, DefaultHandler for XML-files with datasets.
 */
public class DuraDBXMLHandler extends DefaultHandler
{
	private static final boolean DEBUG = false;

	protected DuraDBWindow mainwindow;
	protected DuraDBModel model;
	boolean firstrow = true;
	boolean getchars = false;
	int actualcolumn = 0;
	int actualrow = 0;
	
	StringBuffer textBuffer;

	public DuraDBXMLHandler(DuraDBWindow mainwindow)
	{
		this.mainwindow = mainwindow;
	}

	public void startDocument() throws SAXException
	{
		model = new DuraDBModel(mainwindow);
		textBuffer = new StringBuffer();
		firstrow = true;
		actualrow = 0;
		actualcolumn = 0;
	}

	public void endDocument() throws SAXException
	{
		// mainwindow.model is replaced only here, so a parse that fails part way leaves the
		// window's model unchanged.
		model.trackChanges();
		mainwindow.model = model;
	}
	
	public void startElement(String uri, String tag, String qName, Attributes attributes) throws SAXException {
	  // Clear text buffer for element data.
	  textBuffer.setLength(0);
	  if (tag.startsWith("dbfield"))
	  {
	  	model.increasefields();
	  	model.setFieldType( Integer.parseInt( attributes.getValue( "type" ) ), actualcolumn );
	  }
	  else if (tag.equals("row"))
	  {
	  	// The first row keeps actualrow at 0 and later rows advance it; clearing firstrow also
	  	// switches endElement from names to values.
	  	if( firstrow )
	  		firstrow = false;
	  	else
	  		actualrow++;
	  	model.increaserow();
	  	actualcolumn = 0;
	  }
	}

	public void endElement(String uri, String tag, String qName) throws SAXException
	{
		if( tag.startsWith("field") || tag.startsWith("dbfield") )
		{
			if(firstrow)
				model.setFieldName(textBuffer.toString().trim(), actualcolumn);
			else
				model.setValueAt(textBuffer.toString().trim(), actualrow, actualcolumn);
			actualcolumn++;
		}
	}

	public void characters(char[] buf, int offset, int len) throws SAXException {
		textBuffer.append(buf, offset, len);
	}


}
