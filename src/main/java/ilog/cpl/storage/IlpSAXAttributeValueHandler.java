package ilog.cpl.storage;

import ilog.cpl.util.IlpTypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>This class is in charge of handling an attribute value while reading an XML
 * data stream.</p>
 * 
 *
 */
public class IlpSAXAttributeValueHandler
extends IlpAbstractChainedSAXHandler {

  /**
   * The class of the attribute value
   */
  protected Class targetClass;

  /**
   * The type convertor
   */
  protected IlpTypeConverter typeConverter;

  /**
   * The name of the last tag to process before the end of the
   * attribute value processing
   * (e.g. <code>value</code>, <code>elements</code>, etc.)
   */
  protected String finalTag;

  /**
   * The object that will receive the produced attribute value
   */
  protected ResultHandler resultHandler;


  /**
   * <code>true</code> if the attribute valiue is null
   */
  protected boolean _isNull;

  /**
   * Creates a new instance of IlpSAXAttributeValueHandler
   */
  public IlpSAXAttributeValueHandler () {
    
  }
  
  /**
   * Returns the target class 
   * @return the target class
   */
  public Class getTargetClass () {
    return targetClass;
  }
  
  /**
   * Returns the type convertor
   * @return the type convertor
   */
  public IlpTypeConverter getTypeConverter () {
    return typeConverter;
  }
  
  /**
   * Returns <code>true</code> if the attribute valiue is null
   * @return <code>true</code> if the attribute valiue is null
   */
  protected boolean isNull () {
    return _isNull;
  }

  /**
   * Defines the parent parser and searches for an attribute value. When the value
   * is read, the <code>endElement()</code> method is called on the parent 
   * parser with the final tag (e.g. <code>&lt;/attribute></code>)
   * @param parent the parent parser
   * @param finalTag the final tag of the attribute value in the XML stream
   *        (e.g. <code>attribute</code>, <code>element</code>, etc.)
   * @param resultHandler the object that will receive the produced attribute value
   * @param targetClass the class of the value
   * @param typeConverter the type convertor     
   */
  public void readValue (IlpAbstractSAXHandler parent,
			 String finalTag,
			 ResultHandler resultHandler,
			 Class targetClass,
			 IlpTypeConverter typeConverter) {
    this.parent = parent;
    this.finalTag = finalTag;
    this.resultHandler = resultHandler;
    this.targetClass = targetClass;
    this.typeConverter = typeConverter;
    parent.getXMLReader().setContentHandler(this);
  }

  public void startElement (String uri,
			    String localName,
			    String qName,
			    Attributes attributes)
  throws SAXException {
    clearContent();
    String valueStr = attributes.getValue("null");
    if (valueStr != null) {
      _isNull = Boolean.valueOf(valueStr).booleanValue();
    } else {
      _isNull = false;
    }
  }

  public void endElement (String uri,
			  String localName,
			  String qName)
  throws SAXException {
    if (localName.equals(finalTag)) {
      Object value = null;
      if (!isNull()) {
	value = getAttributeValue();
      }
      resultHandler.setAttributeValue(value);
      parent.getXMLReader().setContentHandler(parent);
      parent.endElement(uri, localName, qName);
      parent = null;
      resultHandler = null;
    }
  }

  /**
   * Returns the current attribute value
   * @return the current attribute value
   */
  protected Object getAttributeValue () {
    return typeConverter.createJavaInstance(targetClass, getContent());
  }

  /**
   * <p>The interface which must be implemented by the objects which
   * can receive the result of the attribute value parsing.</p>
   */
  public static interface ResultHandler {
    
    /**
     * Defines the attribute value
     * @param value the attribute value
     */
    void setAttributeValue(Object value);

  }

}
