package ilog.cpl.storage;

import org.xml.sax.SAXException;

public class IlpSAXInterruptException
extends SAXException {



  /**
   * Creates a new instance of IlpSAXInterruptException with a given message
   */
  public IlpSAXInterruptException (String message) {
    super (message) ;
  }



}
