package ilog.cpl.storage;

import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpClassManager;
import ilog.cpl.model.IlpDefaultAttribute;
import ilog.cpl.model.IlpDefaultClass;
import ilog.cpl.model.IlpMutableClass;
import ilog.cpl.model.IlpMutableClassManager;
import ilog.cpl.util.IlpTypeConverter;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlObj2IntHashMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * <p>This class is in charge of reading an XML class tree description</p>
 * 
 *
 */
public class IlpSAXClassHandler
extends IlpAbstractChainedSAXHandler
implements IlpSAXAttributeValueHandler.ResultHandler {

  /* A state index for an object currently reading its XML class
   * description from a data file */
  public static final int PROCESSING = 1 ;

  /* A state index for an object currently reading a class block */
  public static final int PROCESSING_CLASSES = 2 ;

  /* A state index for an object currently reading a class description */
  public static final int PROCESSING_CLASS = 4 ;

  /* A state index for an object currently reading a super class name */
  public static final int PROCESSING_SUPERCLASS = 8 ;

  /* A state index for an object currently reading a class name */
  public static final int PROCESSING_NAME = 16 ;

  /* A state index for an object currently reading an attribute description */
  public static final int PROCESSING_ATTRIBUTE = 32 ;

  /* A state index for an object currently reading a java class description */
  public static final int PROCESSING_JAVACLASS = 64 ;

  /* A state index for an object currently reading a default attribute value */
  public static final int PROCESSING_DEFAULTVALUE = 128 ;




  /* The mapping between the contained XML tags and the modeled states */
  public static final IlObj2IntHashMap Tag2StateMap = new IlObj2IntHashMap (6) ;

  static {
    Tag2StateMap.put ("classes", PROCESSING_CLASSES) ;
    Tag2StateMap.put ("class", PROCESSING_CLASS) ;
    Tag2StateMap.put ("superClass", PROCESSING_SUPERCLASS) ;
    Tag2StateMap.put ("name", PROCESSING_NAME) ;
    Tag2StateMap.put ("attribute", PROCESSING_ATTRIBUTE) ;
    Tag2StateMap.put ("javaClass", PROCESSING_JAVACLASS) ;
    Tag2StateMap.put ("defaultValue", PROCESSING_DEFAULTVALUE) ;
  }
  




  

  /**
   * The class manager in which to put the read classes
   */
  protected IlpMutableClassManager classManager;

  /**
   * The type convertor
   */
  protected IlpTypeConverter typeConverter;

  /**
   * The current class being read
   */
  protected IlpDefaultClass currentClass;

  /**
   * The name of the super class of the current class being read
   */
  protected String currentSuperClassName;
  
  /**
   * The name of the current attribute being read
   */
  protected String currentAttributeName;
  
  /**
   * The class of the current attribute being read
   */
  protected Class currentAttributeClass;
  
  /**
   * The value of the current attribute being read
   */
  protected Object defaultValue = IlpAttributeValueHolder.VALUE_NOT_SET;
  
  /**
   * The super class of the read classes
   */
  protected Map class2SuperClassName = new HashMap();

  /**
   * The XML parser
   */
  protected XMLReader parser;

  /**
   * The locator
   */
  protected Locator locator;


  /**
   * The default value hanlder
   */
  protected IlpSAXAttributeValueHandler defaultValueHandler;
  
  /**
   * Creates a new instance of IlpSAXClassHandler with a given class manager and a type convertor
   * @param classManager the class manager in which to put the read classes
   * @param typeConverter the type convertor
   */
  public IlpSAXClassHandler (IlpMutableClassManager classManager,
			     IlpTypeConverter typeConverter) {
    this.classManager = classManager;
    this.typeConverter = typeConverter;
  }


  public void setDocumentLocator (Locator locator) {
    this.locator = locator;
  }

  /**
   * Defines the parent parser and searches for an XML class block. 
   * When the block is read, the <code>endElement()</code> method is called 
   * on the parent parser with the block closing tag <code>&lt;/classes/></code>
   * @param parent the parent parser
   */
  public void readClasses (XMLReader parser,
			   IlpAbstractSAXHandler parent) {
    this.parent = parent;
    setState (PROCESSING);
    getXMLReader().setContentHandler(this);
  }

  /**
   * Searches the whole XML file for a class description. 
   * When the class block is read, the <code>endDocument()</code> method is 
   * called.
   */
  public void readClasses (XMLReader parser) {
    this.parser = parser;
    getXMLReader().setErrorHandler(this);
    getXMLReader().setContentHandler(this);
  }

  public void startDocument () throws SAXException {
    setState (PROCESSING);
  }
  
  public void startElement (String uri,
			    String localName,
			    String qName,
			    Attributes attributes)
  throws SAXException {
    int state = Tag2StateMap.get(localName);
    setState (state);
    if (state == PROCESSING_CLASSES) {
      class2SuperClassName.clear();
    }
    clearContent();
    if (state == PROCESSING_DEFAULTVALUE) {
	// The default value is parsed by a dedicated handler, which reports back through setAttributeValue()
	String javaClassName = attributes.getValue("javaClass");
	Class targetClass = currentAttributeClass;
	if (javaClassName != null) {
	  try {
	    targetClass = Class.forName(javaClassName);
	  } catch (Exception e) {
	    log(Level.SEVERE,
		"Line {0}: exception {6} caught while loading the default value Java class {3} of attribute {4} of dynamic class {5}",
		new Object[] {javaClassName, currentAttributeName, currentClass.getName(), e.getMessage()});
	  }
	}
	IlpSAXAttributeValueHandler valueHandler = null;
	IlpSAXSerializable serializableValue = typeConverter.getAttributeValueHandler(targetClass);
	if (serializableValue != null) {
	  valueHandler = serializableValue.getSAXHandler();
	}
	if (valueHandler == null) {
	  if (defaultValueHandler == null) {
	    defaultValueHandler = new IlpSAXAttributeValueHandler();
	  }
	  valueHandler = defaultValueHandler;
	}
	valueHandler.startElement(uri, localName, qName, attributes);
	valueHandler.readValue(this, 
			  "defaultValue",
			  this, 
			  targetClass, 
			  typeConverter);
    }

  }

  public void setAttributeValue (Object value) {
    defaultValue = value;
  }
  
  public void endElement (String uri,
			  String localName,
			  String qName)
  throws SAXException {
    int state = Tag2StateMap.get(localName);
    removeState(state);
    if (state == PROCESSING_NAME) {
      if (checkState(PROCESSING_ATTRIBUTE)) {
	currentAttributeName = getContent();
      } else if (checkState(PROCESSING_CLASS)) {
	String className = getContent();
	currentClass = new IlpDefaultClass(className);
      }	    
    } else if (state == PROCESSING_SUPERCLASS) {
      currentSuperClassName = getContent();
    } else if (state == PROCESSING_JAVACLASS) {
      try {
	currentAttributeClass =  Class.forName(getContent());
      } catch (Exception e) {
	throw new SAXException (e);
      }
    } else if (state == PROCESSING_ATTRIBUTE) {
      IlpDefaultAttribute attribute = null;
      if (defaultValue != IlpAttributeValueHolder.VALUE_NOT_SET) {
	attribute = new IlpDefaultAttribute(currentAttributeName, currentAttributeClass, defaultValue);
      } else {
	attribute = new IlpDefaultAttribute(currentAttributeName, currentAttributeClass);
     }
      currentClass.addAttribute(attribute);
      currentAttributeName = null;
      currentAttributeClass = null;
      defaultValue = IlpAttributeValueHolder.VALUE_NOT_SET;
    } else if (state == PROCESSING_CLASS) {
      class2SuperClassName.put(currentClass, currentSuperClassName);
      currentClass = null;
      currentSuperClassName = null;
    } else if (state == PROCESSING_CLASSES) {
      resolveClasses();
      if (parent != null) {
	removeState(PROCESSING);
        parent.endElement(uri, localName, qName);
        getXMLReader().setContentHandler(parent);
        parent = null;
      }
    }
  }


  /**
   * Returns a class read in the current description unit by its name
   * @param name the name of the searched class
   * @return the read class with the given name, or <code>null</code> if there is none
   */
  protected IlpClass getClass(String name) {
    for (Iterator enumeration = class2SuperClassName.keySet().iterator(); enumeration.hasNext();) {
      IlpClass ic = (IlpClass) enumeration.next();
      if (ic.getName().equals(name)) {
	return ic;
      }
    }
    return null;
  }

  /**
   * Resolves class references and adds all the read classes to the class manager
   */
  public void resolveClasses () {
    for (Iterator enumeration = class2SuperClassName.entrySet().iterator(); enumeration.hasNext();) {
      Map.Entry entry = (Map.Entry) enumeration.next();
      IlpDefaultClass cplClass = (IlpDefaultClass) entry.getKey();
      if (classManager.hasClass(cplClass.getName())) {
	getLogger().log(Level.SEVERE, 
			"Trying to load class {0} while it already exists",
			 new Object[] {cplClass.getName()});
	continue;
      }
      String superName = (String) entry.getValue();
      if (superName != null) {
	IlpClass superClass = getClass(superName);
	if (superClass == null) {
	  superClass = classManager.getClass(superName);
	}
	if (superClass != null) {
	  cplClass.setSuperClass(superClass);
	  if (superClass instanceof IlpMutableClass) {
	    ((IlpMutableClass) superClass).addSubClass(cplClass);
	  } else {
	    getLogger().log(Level.SEVERE, 
			    "Super class {0} is not mutable: cannot add class {1} as its subclass",
			     new Object[] {superClass.getName(), cplClass.getName()});
	  }
	}
      }
      classManager.addClass(cplClass);
    }
  }

  public void endDocument () throws SAXException {
    removeState(PROCESSING);
  }

  public Logger getLogger() {
    return IlpClassManager.LOGGER;
  }


  public Locator getLocator() {
    if (parent != null) {
      return parent.getLocator();
    } else {
      return locator;
    }
  }

  public XMLReader getXMLReader() {
    if (parent != null) {
      return parent.getXMLReader();
    } else {
      return parser;
    }
  }

}
