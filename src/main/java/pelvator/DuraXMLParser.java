package pelvator;

import java.awt.Color;
import java.util.LinkedList;
import java.util.ResourceBundle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 DuraXMLparser ist der Parser, welcher die XML Datei einliest,
 und daraus FormatListen macht, welche im DuraAnzeigepanel
 dargestellt werden.
 Er übernimmt die Handler aus dem EventHandler von SAX.
 
 */
public class DuraXMLParser extends DefaultHandler
{
  static ResourceBundle res = DuraResourceBundle.getBundle();
  private static final boolean DEBUG = false;
  private DuraAnzeigepanel showingpanel;
  private DuraManager man;
  private DuraFormat actualformat;
  private LinkedList actualFormatList;
  private DuraInodeXMLParser inodeparser = new DuraInodeXMLParser();
  public DuraXMLParser.ElementHandler actualhandler;
  private int width, height, left, right, winkel;
  private boolean intext = false;
  private int formatcount = 0;
  private int formatwidth, formatheight;
  private String formatbgimagename, formatbeschreibung;
  private int artno;
  private String textcontent;
  /**
   * Reset on every start tag, so at an end tag it holds only the text since the most recent start
   * tag.
   */
  StringBuffer textBuffer;


  /** 
   DuraXMLParser
   
   @param showingpanel Das Panel, auf welchem alles dargestellt werden soll
   */
  public DuraXMLParser(DuraAnzeigepanel showingpanel)
  {
    this.showingpanel = showingpanel;
    man = showingpanel.hauptfenster.man;
  }

  /**
    Method characters
    Wird für den Textinhalt zwischen den Tags aufgerufen
    
   */
  public void characters(char[] buf, int offset, int len) throws SAXException
  {
    // Every SAX event goes to the inode parser first, so it sees the full stream independently of
    // this handler.
    inodeparser.characters(buf, offset, len);
    // SAX may deliver one text run in several chunks; appending keeps them together.
    textBuffer.append(buf, offset, len);
  }

  /**
   Method endDocument
   
   */
  public void endDocument() throws SAXException
  {
  }

  /**
   Method endElement
   
   @param uri
   @param tag Name des gefundenen Tags
   @param qName
   */
  public void endElement(String uri, String tag, String qName) throws SAXException
  {
    inodeparser.endElement(uri, tag, qName);
    if (tag.equals("artno"))
    {
      try
      {
        // Not trimmed: surrounding whitespace fails the parse, which is only reported, and artno
        // keeps its previous value.
        artno = Integer.parseInt(textBuffer.toString());
      }
      catch (java.lang.NumberFormatException e)
      {
        System.out.println("Kein Integerwert (artno) beim parsen XML!");
      }
    }
    else if (tag.equals("text") || tag.equals("picture") || tag.equals("barcode") || tag.equals("gradient") || tag.equals("geom"))
    {
      // The handler was chosen by the matching start tag; attributes and color tags gathered since
      // then are applied now. Common geometry lives in shared parser fields, so an element tag
      // nested inside another would overwrite the outer one's values.
      actualhandler.makeElement();
    }
    else if (tag.equals("line"))
    {
      // Each line gets a separator appended; TextHandler removes the final one, mirroring
      // DuraTextPane.toXML.
      textcontent += textBuffer.toString() + System.getProperty("line.separator");
    }
    else if (tag.equals("inode"))
    {
      // The new format becomes the target of every following element tag and is appended to the
      // list opened by the last formatlist tag.
      DuraInode inode = inodeparser.actualinode;
      actualformat = new DuraFormat(inode, man);
      actualFormatList.add(actualformat);
    }
    else if (tag.equals("format"))
    {
      formatcount++;
    }
  }

  /**
   Method startDocument
   
   */
  public void startDocument() throws SAXException
  {
    inodeparser.startDocument();
    textBuffer = new StringBuffer();
  }

  /**
   Method startElement
   
   @param uri
   @param tag Name des gefundenen Tags
   @param qName
   @param attributes 
   @see org.xml.sax.Attributes
   */
  public void startElement(String uri, String tag, String qName, Attributes attributes) throws SAXException
  {
    inodeparser.startElement(uri, tag, qName, attributes);
    textBuffer.setLength(0);
    if (tag.equals("formatlist"))
    {
      int formatlistnumber;
      try
      {
        // Only list 1 becomes the displayed list. Other numbers still start a fresh list that no
        // panel field holds. A non-numeric number keeps the previous list, so its formats join
        // that one.
        formatlistnumber = Integer.parseInt(attributes.getValue("number").trim());
        actualFormatList = new LinkedList();
        switch (formatlistnumber)
        {
          case 1:
            showingpanel.firstFormatList = actualFormatList;
            // Auswählen der ersten Anzeige
            showingpanel.actualFormatList = actualFormatList;
            break;
          case 2:
            showingpanel.secondFormatList = actualFormatList;
            break;
          case 3:
            showingpanel.thirdFormatList = actualFormatList;
            break;
          default:
        }
      }
      catch (java.lang.NumberFormatException e)
      {
        System.out.println("Kein Integerwert (Formatlistnummer) beim parsen XML!");
      }
    }
    else if (tag.equals("format"))
    {
      formatbeschreibung = attributes.getValue("beschreibung");
      formatbgimagename = attributes.getValue("bgimagename");
      try
      {
        // Height is parsed first; if it fails, width is not read and both keep their earlier
        // values.
        formatheight = Integer.parseInt(attributes.getValue("height").trim());
        formatwidth = Integer.parseInt(attributes.getValue("width").trim());
      }
      catch (java.lang.NumberFormatException e)
      {
        System.out.println("Kein Integerwert (width || height) beim parsen XML!");
      }
    }
    else if (tag.equals("picture"))
    {
      actualhandler = new PictureHandler();
      actualhandler.passAttributes(attributes);
    }
    else if (tag.equals("barcode"))
    {
      actualhandler = new BarcodeHandler();
      actualhandler.passAttributes(attributes);
    }
    else if (tag.equals("text"))
    {
      actualhandler = new TextHandler();
      actualhandler.passAttributes(attributes);
      // Lines collect per text element, so content never carries over between elements.
      textcontent = "";
    }
    else if (tag.equals("gradient"))
    {
      actualhandler = new GradientHandler();
      actualhandler.passAttributes(attributes);
    }
    else if (tag.equals("geom"))
    {
      actualhandler = new GeomHandler();
      actualhandler.passAttributes(attributes);
    }
    else if (tag.indexOf("color") != -1)
    {
      actualhandler.setColor(attributes, tag);
    }
  } //startElement

  /**
     Method setCommonAttributes
     
     @param attributes
     @see org.xml.sax.Attributes
   */
  public void setCommonAttributes(Attributes attributes)
  {
    // All five attributes are required; a missing or non-numeric one throws NumberFormatException
    // out of the SAX callback.
    left = Integer.parseInt(attributes.getValue("left"));
    right = Integer.parseInt(attributes.getValue("right"));
    width = Integer.parseInt(attributes.getValue("width"));
    height = Integer.parseInt(attributes.getValue("height"));
    winkel = Integer.parseInt(attributes.getValue("winkel"));
  }//Method setCommonAttributes
  
  private interface ElementHandler
  {
    public void passAttributes(Attributes attributes);

    public void setColor(Attributes attributes, String colorname);

    public void makeElement();
  }//interface ElementHandler

  /**
   Innere Klasse TextHandler
   bearbeitet die Eigenschaften von Text
   */
  private class TextHandler implements ElementHandler
  {

    public Color fontcolor;
    public String content;
    public int fontsize, bold, italic, alignment;
    public String fontname, name;
    public boolean underline;


    // TextHandler
    /**
       Method passAttributes
       gibt die zu verarbeitenden Attribute eines TextElements weiter
       
       @param attributes
       @see org.xml.sax.Attributes
       @see ElementHandler
     */
    public void passAttributes(Attributes attributes)
    {
      setCommonAttributes(attributes);
      fontsize = Integer.parseInt(attributes.getValue("fontsize"));
      bold = Integer.parseInt(attributes.getValue("bold"));
      italic = Integer.parseInt(attributes.getValue("italic"));
      // Only the value 1 means underlined; any other number is false.
      underline = Integer.parseInt(attributes.getValue("underline")) == 1;
      alignment = Integer.parseInt(attributes.getValue("alignment"));
      fontname = attributes.getValue("fontname");
      name = attributes.getValue("name");
    }//Method passAttributes
    
    // TextHandler
    /**
       Method setColor
       setzt die Farbe der TextPane auf den mitgelieferten 
       Wert, welcher aus der XML kommt
       
       @param attributes
       @param colorname
       @see org.xml.sax.Attributes
       @see ElementHandler
     */
    public void setColor(Attributes attributes, String colorname)
    {
      // The tag name is ignored, so the last color tag inside a text element sets the font color.
      int red = Integer.parseInt(attributes.getValue("red"));
      int green = Integer.parseInt(attributes.getValue("green"));
      int blue = Integer.parseInt(attributes.getValue("blue"));
      fontcolor = new Color(red, green, blue);
    }//Method setColor

    /**
       Method makeElement
       macht ein Textelement mit den übergebenen Eigenschaften.
       
       @see ElementHandler
     */
    public void makeElement()
    {
      actualformat.addInnerFrame("text", left, right, width, height, winkel);
      DuraTextPane text = (DuraTextPane)actualformat.actualpanel.element;
      actualformat.actualpanel.name = name;
      text.fontsize = fontsize;
      text.fontname = fontname;
      text.bold = bold;
      text.italic = italic;
      text.underline = underline;
      text.paragraphalignment = alignment;
      text.fontcolor = fontcolor;
      // letzten Zeilenumbruch entfernen
      textcontent = textcontent.substring(0, textcontent.length() - System.getProperty("line.separator").length());
      text.setStyles();
      text.changeText(textcontent);
      // Runs last so the controls show the loaded values; it switches listening off while setting
      // them.
      text.initControls();
    }//Method makeElement
  }//class TextHandler

  /**
   Innere Klasse GeomHandler
   bearbeitet die Eigenschaften von Geom

   */
  private class GeomHandler implements ElementHandler
  {

    private Color linecolor;
    private String shapename;
    private float linesize;

    // GeomHandler
    /**
        Method passAttributes
        gibt GeomObjekte und Eigenschaften an ElementHandler weiter
        
        @param attributes
        @see org.xml.sax.Attributes
        @see DuraXMLParser.ElementHandler 
     */
    public void passAttributes(Attributes attributes)
    {
      setCommonAttributes(attributes);
      shapename = attributes.getValue("shapename");
      linesize = Float.parseFloat(attributes.getValue("linesize"));
    }//Method passAttributes

    // GeomHandler
    /**
        Method setColor
        setzt Farben von Geom auf benötigte Werte
        
        @param attributes
        @param colorname
        @see org.xml.sax.Attributes
        @see DuraXMLParser.ElementHandler
     */
    public void setColor(Attributes attributes, String colorname)
    {
      // As with text, the tag name is ignored and the last color tag wins.
      int red = Integer.parseInt(attributes.getValue("red"));
      int green = Integer.parseInt(attributes.getValue("green"));
      int blue = Integer.parseInt(attributes.getValue("blue"));
      linecolor = new Color(red, green, blue);
    }//Method setColor

    // GeomHandler
    /**
        Method makeElement
        bekommt fertig geparste Werte übergeben und
        handed diese an DuraGeom weiter, welche dann
        daraus die Objekte auf dem Bildschirm darstellt
        
        @see DuraXMLParser.ElementHandler
     */
    public void makeElement()
    {
      actualformat.addInnerFrame("geom", left, right, width, height, winkel);
      DuraGeom geom = (DuraGeom)actualformat.actualpanel.element;
      geom.shapename = shapename;
      geom.linesize = linesize;
      geom.color = linecolor;
      geom.initControls();
      geom.twix();
    }//Method makeElement
    
  }//class GeomHandler

  /**
   Innere Klasse GradientHandler
   bearbeitet und setzt Werte von Gradienten

   */
  private class GradientHandler implements ElementHandler
  {

    public Color firstcolor;
    public Color secondcolor;

    // GradientHandler
    /**
        Method passAttributes
        gibt angegebene Attribute eines Gradienten an Handler weiter
        
        @param attributes
        @see org.xml.sax.Attributes
        @see DuraXMLParser.ElementHandler
     */
    public void passAttributes(Attributes attributes)
    {
      setCommonAttributes(attributes);
    }//Method passAttributes

    // GradientHandler
    /**
        Method setColor
        setzt die Farbe des Gradienten auf angegebenen Wert
        
        @param attributes
        @param colorname
        @see org.xml.sax.Attributes
        @see DuraXMLParser.ElementHandler
     */
    public void setColor(Attributes attributes, String colorname)
    {
      int red = Integer.parseInt(attributes.getValue("red"));
      int green = Integer.parseInt(attributes.getValue("green"));
      int blue = Integer.parseInt(attributes.getValue("blue"));
      if (colorname.equals("firstcolor"))
      {
        firstcolor = new Color(red, green, blue);
      }
      if (colorname.equals("secondcolor"))
      {
        secondcolor = new Color(red, green, blue);
      }
    }//Method setColor
    
    // GradientHandler
    /**
        Method makeElement
        stellt Gradient auf dem Bildschirm korrekt dar
        
        @see DuraXMLParser.ElementHandler
     */
    public void makeElement()
    {
      actualformat.addInnerFrame("gradient", left, right, width, height, winkel);
      DuraFarbverlauf grad = (DuraFarbverlauf)actualformat.actualpanel.element;
      grad.firstcolor = firstcolor;
      grad.secondcolor = secondcolor;
      grad.twix();
      // The pickers are set after rendering so the controls show the colors that were loaded.
      grad.control.color1.actualcolor = firstcolor;
      grad.control.color2.actualcolor = secondcolor;
    }//Method makeElement  
    
  }//class GradientHandler

  /**
   Innere Klasse PictureHandler
   bearbeitet und setzt Bilder
   */
  private class PictureHandler implements ElementHandler
  {

    public String imagepfad, name;

    // PictureHandler
    /**
        Method passAttributes
        gibt Bildelemente an ElementHandler
        
        @param attributes
        @see org.xml.sax.Attributes
        @see DuraXMLParser.ElementHandler
     */
    public void passAttributes(Attributes attributes)
    {
      setCommonAttributes(attributes);
      imagepfad = attributes.getValue("imagepfad");
      name = attributes.getValue("name");
    }//Method passAttributes
    
    // PictureHandler
    /**
        Method setColor
        Bilder haben keine Farbangaben, daher ohne Wirkung
        
        @param attributes
        @param colorname
        @see org.xml.sax.Attributes
        @see DuraXMLParser.ElementHandler
     */
    public void setColor(Attributes attributes, String colorname)
    {
    }//Method setColor

    // PictureHandler
    /**
        Method makeElement
        handled fertige Bildelemente für eine Anzeige weiter
        
        @see DuraXMLParser
     */
    public void makeElement()
    {
      actualformat.addInnerFrame("picture", left, right, width, height, winkel);
      DuraPicLabel pic = (DuraPicLabel)actualformat.actualpanel.element;
      actualformat.actualpanel.name = name;
      pic.loadImage(imagepfad);
      pic.initControls();
      pic.twix();

    }//Method makeElement
    
  }//class PictureHandler

  /**
   Innere Klasse BarcodeHandler
   bearbeitet und setzt barcodes
   */
  private class BarcodeHandler implements ElementHandler
  {

    public String barcodetext;
    public int barcodetype;

    // BarcodeHandler
    /**
        Method passAttributes
        gibt barcodes an EventHandler weiter
        
        @param attributes
        @see org.xml.sax.Attributes
        @see DuraXMLParser.ElementHandler
     */
    public void passAttributes(Attributes attributes)
    {
      setCommonAttributes(attributes);
      barcodetext = attributes.getValue("barcodetext");
      barcodetype = Integer.parseInt(attributes.getValue("barcodetype"));
    }//passAttributes
    
    // BarcodeHandler
    /**
        Method setColor
        Barcodes haben keine Farbangaben, daher ohne Wirkung
        
        @param attributes
        @param colorname
        @see org.xml.sax.Attributes
        @see DuraXMLParser.ElementHandler 
     */
    public void setColor(Attributes attributes, String colorname)
    {
    }//setColor
    
    // BarcodeHandler
    /**
        Method makeElement
        handled fertige Barcodes an DuraBarcode weiter
        
        @see DuraXMLParser.ElementHandler
     */
    public void makeElement()
    {
      actualformat.addInnerFrame("barcode", left, right, width, height, winkel);
      DuraBarcode bar = (DuraBarcode)actualformat.actualpanel.element;
      bar.bartype = barcodetype;
      try
      {
        // Barcode creation errors are swallowed; the element is still rendered and its controls
        // initialised.
        bar.makeBarcode(barcodetext, false);
        bar.bctext = bar.bc.code;
      }
      catch (Exception e)
      {
      }
      bar.twix();
      bar.initControls();
    } //makeElement
    
  } //BarcodeHandler

}
