package ilog.cpl.storage;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * <p> This class is in charge of producing the output of the value of an
 * attribute on a stream, such as:</p>
 * <pre>
 *   &lt;attribute name="...">attribute-value-SAX-output&lt;/attribute>
 * </pre>
 * <p>The internal value is defined by an instance of the
 * <code>ilog.cpl.storage.IlpSAXSerializable</code> interface corresponding
 * to the class of the attribute value, or by its string value if there is none.</p>
 * @see ilog.cpl.storage.IlpSAXSerializable
 */
public class IlpSAXAttributeValueWriter {

  /**
   * The type convertor, provided at creation
   */
  protected IlpTypeConverter typeConverter;
  
  /**
   * Creates a new instance of IlpSAXAttributeValueWriter with a given type convertor
   * @param typeConverter the type convertor
   */
  public IlpSAXAttributeValueWriter (IlpTypeConverter typeConverter) {
    this.typeConverter = typeConverter;
  }
  
  
  /**
   * Outputs the value of the specified attribute with the given attribute value.
   * The output is made on an SAX event receiver.
   * @param attribute the attribute whose value is to be written.
   * @param value the value of the attribute
   * @param handler the SAX event receiver
   * @throws SAXException this exception is raised if any problem occurs
   */
  public void outputAttributeValue (IlpAttribute attribute,
				     Object value,
				     ContentHandler handler)
  throws SAXException {
    if (value == IlpAttributeValueHolder.VALUE_NOT_SET ) {
      return;
    }
    AttributesImpl attributes = new AttributesImpl();
    attributes.addAttribute ("",
			     "name",
			     "name",
			     "CDATA", attribute.getName());
    if (value == null) {
      attributes.addAttribute("",
    		  "null",
    		  "null",
    		  "CDATA", "true");
    } else if (value.getClass() != attribute.getValueClass()) {
      attributes.addAttribute("",
			      "javaClass",
			      "javaClass",
			      "CDATA", value.getClass().getName());
    }
    handler.startElement ("", "attribute",
			  "attribute", attributes);
    if (value != null) {
      IlpSAXSerializable serializableAttribute = null;
      if (attribute instanceof IlpSAXSerializable) {
	serializableAttribute = (IlpSAXSerializable) attribute;
      } else {
	serializableAttribute = typeConverter.getAttributeValueHandler(value.getClass());
      }
      if (serializableAttribute == null) {
	String stringValue = typeConverter.createStringValue(value, null);
	handler.characters(stringValue.toCharArray(), 0, stringValue.length());	  
      } else {
	serializableAttribute.output(value, typeConverter, handler);
      }
    }
    handler.endElement ("", "attribute",
			"attribute");
  }
}
