package ilog.cpl.storage;

import org.xml.sax.SAXException;

/**
 * <p>This class is in charge of ignoring the XML elements.</p>
 * 
 *
 */
public class IlpSAXIgnoreHandler
extends IlpAbstractChainedSAXHandler {

  /**
   * The name of the last tag to process before the end of the
   * current parsing task
   * (e.g. <code>value</code>, <code>elements</code>, etc.)
   */
  protected String finalTag;

  
  /**
   * Creates a new instance of IlpSAXIgnoreHandler 
   */
  public IlpSAXIgnoreHandler () {
    
  }

  /**
   * Defines the parent parser and searches for a value to be ignored. When the value
   * is read, the <code>endElement()</code> method is called on the parent 
   * parser with the final tag (e.g. <code>&lt;/attribute></code>)
   * @param parent the parent parser
   * @param finalTag the final tag of the attribute value in the XML stream
   *        (e.g. <code>value</code>, <code>elements</code>, etc.)
   */
  public void ignore (IlpAbstractSAXHandler parent,
		      String finalTag) {
    this.parent = parent;
    this.finalTag = finalTag;
    parent.getXMLReader().setContentHandler(this);
  }


  public void endElement (String uri,
			  String localName,
			  String qName)
  throws SAXException {
    if (localName.equals(finalTag)) {
      parent.getXMLReader().setContentHandler(parent);
      parent.endElement(uri, localName, qName);
      parent = null;
    }
  }

}
