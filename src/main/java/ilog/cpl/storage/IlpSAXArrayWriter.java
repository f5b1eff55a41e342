package ilog.cpl.storage;

import ilog.cpl.util.IlpTypeConverter;

import java.lang.reflect.Array;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * <p>This class is used by the classes which serialize attributes currently
 * holding arrays.
 * Its role is to output the list of values contained in an array. These values
 * are serialized as a list of <code>value</code> elements:</p>
 * <pre>
 *    &lt;value>value1&lt;/value>
 *    &lt;value>value2&lt;/value>
 *    &lt;value>value3&lt;/value>
 *    &lt;value>value4&lt;/value>
 * </pre>
 * 
 *
 */
public class IlpSAXArrayWriter {

  /**
   * The type convertor, provided at creation
   */
  protected IlpTypeConverter typeConverter;

  /**
   * Creates a new instance of IlpSAXArrayWriter with a given type convertor
   * @param typeConverter the type convertor
   */
  public IlpSAXArrayWriter (IlpTypeConverter typeConverter) {
    this.typeConverter = typeConverter;
  }

  /**
   * Outputs an array.
   * The output is made on an SAX event receiver.
   * @param value the array to be written
   * @param arrayTargetClass the java class of the array elements
   * @param handler the SAX event receiver
   * @throws SAXException this exception is raised if any problem occurs
   */
  public void outputArray (Object value,
			   Class arrayTargetClass,
			   ContentHandler handler)
  throws SAXException {
    for (int i = 0; i < Array.getLength(value); i++) {
      Object arrayValue = Array.get(value, i);
      AttributesImpl attributes = new AttributesImpl();
      if (arrayValue == null) {
    	attributes.addAttribute("",
    		"null",
    		"null",
    		"CDATA", "true");
      } else if (arrayValue.getClass() != arrayTargetClass) {
	attributes.addAttribute ("",
				 "javaClass",
				 "javaClass",
				 "CDATA", arrayValue.getClass().getName());
      }
      handler.startElement("", "value", "value", attributes);
      String stringValue = typeConverter.createStringValue(arrayValue, null);
      handler.characters(stringValue.toCharArray(), 0, stringValue.length());
      handler.endElement("", "value", "value");
    }
  }

}
