package ilog.cpl.storage;

import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * <code>IlpSAXSerializable</code> objects can be used for serializing.
 *
 */
public interface IlpSAXSerializable {

  /**
   * An empty <code>Attributes</code> instance.
   */
  public static final Attributes EMPTY_ATTRS = new AttributesImpl();

  /**
   * Return a Handler.
   * @return the Handler
   */
  IlpSAXAttributeValueHandler getSAXHandler();

  /**
   * Output a value.
   * @param value the value
   * @param typeConverter the type converter working on SAX objects
   * @param output where to output
   * @exception SAXException in case of an output error
   */
  void output(Object value, IlpTypeConverter typeConverter,
      ContentHandler output) throws SAXException;
}
