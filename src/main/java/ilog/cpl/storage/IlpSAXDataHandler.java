package ilog.cpl.storage;

import ilog.cpl.datasource.IlpIdentifierFactory;
import ilog.cpl.datasource.IlpMutableDataSource;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpMutableClassManager;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlObj2IntHashMap;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * <p>This class is in charge of reading an XML data file</p>
 * 
 *
 */
public class IlpSAXDataHandler
extends IlpAbstractSAXHandler {


  /* A state index for an object currently reading  XML description from a data file */
  public static final int PROCESSING = 1 ;

  /* A state index for an object currently reading a classes block */
  public static final int PROCESSING_CLASSES = 2 ;

  /* A state index for an object currently reading an object addition */
  public static final int PROCESSING_ADDOBJECT = 4 ;

  /* A state index for an object currently reading an object update */
  public static final int PROCESSING_UPDATEOBJECT = 8 ;

  /* A state index for an object currently reading an object removal */
  public static final int PROCESSING_REMOVEOBJECT = 16 ;

  /* The mapping between the contained XML tags and the modeled states */
  public static final IlObj2IntHashMap Tag2StateMap = new IlObj2IntHashMap (5) ;

  static {
    Tag2StateMap.put ("cplData", PROCESSING) ;
    Tag2StateMap.put ("classes", PROCESSING_CLASSES) ;
    Tag2StateMap.put ("addObject", PROCESSING_ADDOBJECT) ;
    Tag2StateMap.put ("updateObject", PROCESSING_UPDATEOBJECT) ;
    Tag2StateMap.put ("removeObject", PROCESSING_REMOVEOBJECT) ;
  }

  /**
   * The datasource which is being loaded from the input stream
   */
  protected IlpMutableDataSource dataSource;

  /**
   * The handler reading the class descriptions
   */
  protected IlpSAXClassHandler classHandler;

  /**
   * The handler reading the object descriptions
   */
  protected IlpSAXObjectHandler objectHandler;

  /**
   * The XML parser
   */
  protected XMLReader parser;

  /**
   * The locator
   */
  protected Locator locator;

  /**
   * The identifier of the current object
   */
  protected String currentId;

  /**
   * The class of the current object
   */
  protected IlpClass currentClass;

  /**
   * The identifier factory
   */
  protected IlpIdentifierFactory identifierFactory;
  
  /**
   * The parent identifier of the loaded objects.
   * If null, loaded objects will have no parent.
   */
  protected Object parentIdOfRootObjects;
  
  /**
   * <code>true</code> if the objects should be first added to
   * the parent hierarchy parents and only then set their attributes
   */
  protected boolean buffering;

  /**
   * The logger
   */
  protected Logger logger;
  
 
  /**
   * Creates a new instance of IlpSAXDataHandler with a mutable data source, an XML parser,
   * an identifier factory, a parent identifier, a buffering specification and a logger
   * @param dataSource the data source to update
   * @param parser the XML parser
   * @param identifierFactory the identifier factory
   * @param parentIdOfRootObjects the parent identifier
   * @param buffering <code>true</code> if the objects should be first added to
   *         the parent hierarchy parents and only then set their attribute
   * @param logger the logger
   */
  public IlpSAXDataHandler (IlpMutableDataSource dataSource,
			    XMLReader parser,
			    IlpIdentifierFactory identifierFactory,
			    Object parentIdOfRootObjects,
			    boolean buffering,
			    Logger logger) {
    this.dataSource = dataSource;
    this.parser = parser;
    parser.setErrorHandler(this);
    this.identifierFactory = identifierFactory;
    this.parentIdOfRootObjects = parentIdOfRootObjects;
    this.buffering = buffering;
    this.logger = logger;
  }


  public void setDocumentLocator (Locator locator) {
    this.locator = locator;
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
    clearContent();
    if (state == PROCESSING_CLASSES) {
      if (classHandler == null) {
	IlpMutableClassManager classManager =
	  dataSource.getContext().getClassManager();
	classHandler = new IlpSAXClassHandler(classManager,
					      dataSource.getContext().getTypeConverter());
      }
      classHandler.startElement(uri, localName, qName, attributes);
      classHandler.readClasses(parser, this);
    } else if ((state == PROCESSING_ADDOBJECT) ||
	       (state == PROCESSING_UPDATEOBJECT) ||
	       (state == PROCESSING_REMOVEOBJECT)) {
      if (objectHandler == null) {
	objectHandler = new IlpSAXObjectHandler(dataSource,
						identifierFactory,
						parentIdOfRootObjects,
						true);
      }
      objectHandler.readObject(this);
      objectHandler.startElement(uri, localName, qName, attributes);
    }
  }

  public void endElement (String uri,
			  String localName,
			  String qName)
  throws SAXException {
    int state = Tag2StateMap.get(localName);
    removeState(state);
    if (state == PROCESSING) {
      if (objectHandler != null) {
	objectHandler.flushAllBuffers();
      }
    }
  }

  public Logger getLogger() {
    return logger;
  }

  
  public Locator getLocator() {
    return locator;
  }


  public XMLReader getXMLReader() {
    return parser;
  }

}
