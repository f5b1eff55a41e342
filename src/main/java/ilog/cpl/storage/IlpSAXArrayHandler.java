package ilog.cpl.storage;

import ilog.cpl.util.IlpTypeConverter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>This class is in charge of handling an array of attribute values when reading an XML
 * data stream.</p>
 *
 */
public class IlpSAXArrayHandler
extends IlpAbstractChainedSAXHandler {

  /**
   * The class of the elements of the array
   */
  protected Class targetClass;

  /**
   * The object that will receive the produced array
   */
  protected IlpSAXAttributeValueHandler.ResultHandler resultHandler;


  /**
   * The list of values found
   */
  protected List values = new ArrayList();


  /**
   * <code>true</code> after the opening "value" tag when no other tag has been enountered yet
   */
  protected boolean inValue;


  /**
   * <code>true</code> when the current value tag is marked as null
   */
  protected boolean isCurrentNull;

  /**
   * The java class of the current value
   */
  protected Class currentTargetClass;

  /**
   * The type convertor
   */
  protected IlpTypeConverter typeConverter;

  /**
   * Creates a new instance of IlpSAXArrayHandler 
   */
  public IlpSAXArrayHandler () {
    
  }

  
  /**
   * Returns the target class
   * @return the target class
   */
  public Class getTargetClass () {
    return targetClass;
  }
  
  /**
   * Defines the parent parser and searches for array values. When the array
   * is read, the <code>endElement()</code> method is called on the parent 
   * parser with the final tag (e.g. <code>&lt;/attribute></code>)
   * @param parent the parent parser
   * @param resultHandler the object that will receive the resulting array of values
   * @param targetClass the java class of the elements of the array
   * @param typeConverter the type convertor
   */
  public void readValue (IlpAbstractSAXHandler parent,
			 IlpSAXAttributeValueHandler.ResultHandler resultHandler,
			 Class targetClass,
			 IlpTypeConverter typeConverter) {
    this.parent = parent;
    this.resultHandler = resultHandler;
    this.targetClass = targetClass;
    values.clear();
    inValue = false;
    this.typeConverter = typeConverter;
    getXMLReader().setContentHandler(this);
  }


  public void startElement (String uri,
			    String localName,
			    String qName,
			    Attributes attributes)
  throws SAXException {
    clearContent();    
    if (localName.equals("value")) {
      inValue = true;
      String valueStr = attributes.getValue("null");
      if (valueStr != null) {
        isCurrentNull = Boolean.valueOf(valueStr).booleanValue();
      } else {
    	isCurrentNull = false;
      }
      String javaClassName = attributes.getValue("javaClass");
      currentTargetClass = targetClass;
      if (javaClassName != null) {
	currentTargetClass = (Class)
	  typeConverter.createJavaInstance(Class.class, javaClassName);
      }
    }
  }

  public void endElement (String uri,
			  String localName,
			  String qName)
  throws SAXException {
    if (!inValue) {
      Object value = getAttributeValue();
      resultHandler.setAttributeValue(value);
      parent.endElement(uri, localName, qName);
      getXMLReader().setContentHandler(parent);
      parent = null;
      resultHandler= null;
    } else {
      if (localName.equals("value")) {
	if (! isCurrentNull ) {
	  Object o = typeConverter.createJavaInstance(currentTargetClass, getContent());
	  if (o == null) {
	    throw new SAXException("Cannot convert " + getContent() + " to an " + currentTargetClass);
	  }
	  values.add(o);
	} else {
	  values.add(null);
	}
	inValue = false;
      }
    }
  }

  /**
   * Returns the current value of the array
   * @return the current value of the array
   */
  protected Object getAttributeValue () {
    Object result = Array.newInstance(targetClass, values.size());
    for (int i = 0; i < values.size(); i++) {
      Array.set(result, i, values.get(i));
    }
    return result;
  }

}
