package ilog.cpl.storage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>This class is in charge of interrupting the parsing of an XML
 * stream on the first encountered event</p>
 */
public class IlpSAXInterruptHandler
extends DefaultHandler {

  /**
   * The XML parser
   */
  protected XMLReader parser;
  
  /**
   * Creates a new instance of IlpSAXInterruptHandler
   * @param parser the XML parser to interrupt
   */
  public IlpSAXInterruptHandler (XMLReader parser) {
    this.parser = parser ;
    parser.setContentHandler(this);
  }


  public void startElement (String uri,
			    String localName,
			    String qName,
			    Attributes attributes)
  throws SAXException {
    throw new IlpSAXInterruptException ("Parsing interrupted on purpose");
  }

  public void characters (char[] ch,
			  int start,
			  int length)
  throws SAXException {
    throw new IlpSAXInterruptException ("Parsing interrupted on purpose");
  }

  public void endElement (String uri,
			  String localName,
			  String qName)
  throws SAXException {
    throw new IlpSAXInterruptException ("Parsing interrupted on purpose");
  }


}
