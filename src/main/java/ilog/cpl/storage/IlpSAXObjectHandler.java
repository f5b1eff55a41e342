package ilog.cpl.storage;

import ilog.cpl.datasource.IlpIdentifierFactory;
import ilog.cpl.datasource.IlpMutableDataSource;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.util.IlpTypeConverter;
import ilog.cpl.util.logging.Level;
import ilog.util.IlObj2IntHashMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX 2.0 parsers callback handler to parse of a set of objects described as a
 * flat set.
 */
public class IlpSAXObjectHandler
    extends IlpAbstractChainedSAXHandler
    implements IlpSAXAttributeValueHandler.ResultHandler {
  /**
   * States of the object reader.
   */
  public static final int PROCESSING = 1;
  public static final int PROCESSING_ADDOBJECT = PROCESSING << 1;
  public static final int PROCESSING_UPDATEOBJECT = PROCESSING << 2;
  public static final int PROCESSING_REMOVEOBJECT = PROCESSING << 3;
  public static final int PROCESSING_CLASS = PROCESSING << 4;
  public static final int PROCESSING_ATTRIBUTE = PROCESSING << 5;
  public static final int PROCESSING_PARENT = PROCESSING << 6;
  public static final int PROCESSING_LINK = PROCESSING << 7;
  public static final int PROCESSING_FROM = PROCESSING << 8;
  public static final int PROCESSING_TO = PROCESSING << 9;
  public static final int PROCESSING_CHILDREN = PROCESSING << 10;
  public static final int PROCESSING_CHILD = PROCESSING << 11;

  /**
   * Mapping with keys being the tag names and values the states they
   * correspond too.
   */
  public static final IlObj2IntHashMap Tag2StateMap = new IlObj2IntHashMap(3);
  static {
    Tag2StateMap.put("addObject", PROCESSING_ADDOBJECT);
    Tag2StateMap.put("updateObject", PROCESSING_UPDATEOBJECT);
    Tag2StateMap.put("removeObject", PROCESSING_REMOVEOBJECT);
    Tag2StateMap.put("class", PROCESSING_CLASS);
    Tag2StateMap.put("attribute", PROCESSING_ATTRIBUTE);
    Tag2StateMap.put("parent", PROCESSING_PARENT);
    Tag2StateMap.put("link", PROCESSING_LINK);
    Tag2StateMap.put("from", PROCESSING_FROM);
    Tag2StateMap.put("to", PROCESSING_TO);
    Tag2StateMap.put("children", PROCESSING_CHILDREN);
    Tag2StateMap.put("child", PROCESSING_CHILD);
  }

  /**
   * Id of the current parsed object.
   */
  protected Object currentId;
  /**
   * Parent id of the current parsed object.
   * <code>null</code> if last parsed object was a root object.
   * Only valid during an add or update operation.
   */
  protected boolean parentTagPresent = false;
  protected Object parentId;
  /**
   * Children ids of the current parsed object.
   * Only valid during an add or update operation.
   */
  protected List childrenIds = null;
  /**
   * Is the current parsed object a container.
   * Only valid during an add or update operation.
   */
  protected boolean isContainer = false;

  /**
   * From id of the current parsed object link object.
   * Only valid during an add or update operation.
   */
  protected Object fromId;
  /**
   * To id of the current parsed object link.
   * Only valid during an add or update operation.
   */
  protected Object toId;
  /**
   * Is the current parsed object a link.
   * Only valid for the duration of the registration of the object.
   */
  protected boolean isLink;
  /**
   * Current object being parsed.
   * Only valid for the duration of the registration of the object.
   */
  protected IlpObject object;
  /**
   * Current attribute being parsed.
   * Only valid for the duration of the registration of the object.
   */
  protected IlpAttribute currentAttribute;

  /**
   * If the initialize default values flag signal has been met.
   */
  protected boolean initializeDefaultValues;

  /**
   * Type converter to use when parsing the attribute values of the objects.
   */
  protected IlpTypeConverter typeConverter;

  /**
   * The data source to build by this reader.
   */
  protected IlpMutableDataSource dataSource;

  /**
   * The id class of the item currently being read.
   */
  protected Class idClass;

  /**
   * The identifier factory to use in the creation of identifiers.
   */
  protected IlpIdentifierFactory identifierFactory;

  /**
   * The id of the parent of the root objects.
   */
  protected Object parentIdOfRootObjects;

  /**
   * Buffer of the objects read by the parser.
   * This object is optimized for the registration of large amount of objects
   * at once. Therefore, when the parsed object is to be added to the data
   * source, the parser stores the object inside this buffer that is added to
   * data source when flushed.
   */
  protected List objectsToAddBuffer = new ArrayList();
  /**
   * Set of identifiers of the objects read by the parser.
   * This object is optimized for the registration of large amount of objects
   * at once. Therefore, when the parsed object is to be added to the data
   * source, the parser stores the identifier of the object inside this set that
   * is queried to see if the object currently being added as already been read
   * by the parser and id not yet added to the data source.
   */
  protected Set idsToAddBuffer = new HashSet();

  /**
   * Buffer of the ids of the objects read by the parser.
   * This object is optimized for the removal of large amount of objects
   * at once. Therefore, when the parsed object is to be removed from the data
   * source, the parser stores the identifier of the object inside this buffer
   * that is removed from the data source when flushed.
   */
  protected List objectsToRemoveBuffer = new ArrayList();

  /**
   * List of childrenTooBuffer associated to each object of the @see
   * objectsToRemoveBuffer.
   */
  protected List childrenTooPropertyBuffer = new ArrayList();

  /**
   * Buffering flag. If the buffer is switched off, the parser add the objects
   * directly to the data source.
   */
  protected boolean buffering;

  /**
   * Flag indicating that since an addObject tag but before the end of that tag
   * the id was found existing in the data source. Therefore, the whole process
   * of the current object should be ignored.
   */
  protected boolean ignoring;

  /**
   * Attribute value parser for unknown parsed classes.
   */
  protected IlpSAXAttributeValueHandler attributeHandler;

  /**
   * Constructor specifying the data source in which the parsed object will be
   * added.
   * @param dataSource Data source to which the parsed objects is added.
   * @param parentIdOfRootObjects The parent id of root objects. Can be
   * <code>null</code>.
   */
  public IlpSAXObjectHandler(IlpMutableDataSource dataSource,
                             IlpIdentifierFactory identifierFactory,
                             Object parentIdOfRootObjects,
                             boolean buffering) {
    this.dataSource = dataSource;
    this.identifierFactory = identifierFactory;
    this.typeConverter = dataSource.getContext().getTypeConverter();
    this.parentIdOfRootObjects = parentIdOfRootObjects;
    this.buffering = buffering;
  }

  public void readObject(IlpAbstractSAXHandler parent) {
    this.parent = parent;
    setState(PROCESSING);
    getXMLReader().setContentHandler(this);
  }

  /**
   * Receive notification of the start of an element.
   */
  public void startElement(
      String uri, String localName, String qName, Attributes attributes)
      throws SAXException {
    int state = Tag2StateMap.get(localName);
    setState(state);
    clearContent();
    if (state == PROCESSING_ADDOBJECT) {
      processAddObject(attributes);
    } else if (state == PROCESSING_UPDATEOBJECT) {
      processUpdateObject(attributes);
    } else if (state == PROCESSING_REMOVEOBJECT) {
      processRemoveObject(attributes);
    } else if (state == PROCESSING_ATTRIBUTE) {
      processAttribute(uri, localName, qName, attributes);
      return;
    } else if (state == PROCESSING_CHILDREN) {
      childrenIds = new ArrayList();
      isContainer = true;
    } else if (state == PROCESSING_PARENT
        || state == PROCESSING_CHILD
        || state == PROCESSING_TO
        || state == PROCESSING_FROM) {
      String idClassName = attributes.getValue("idClass");
      if (idClassName != null) {
        try {
          idClass = Class.forName(idClassName);
        } catch(Exception e) {
          idClass = stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
        }
      } else {
        idClass = stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
      }
    }
  }

  protected void processAddObject(Attributes attributes) {
    flushObjectsToRemoveBuffer();
    currentId = getCurrentId(attributes);
    if (currentId == null) {
      ignoring = true;
      // Remove state as we do not want to process sub element
      // as there is no "current" object.
      removeState(PROCESSING_ADDOBJECT);
      ignoreUntil("addObject", "as the id is missing");
      return;
    }
    String initDefValsStr = attributes.getValue("initializeDefaultValues");
    if (initDefValsStr != null) {
      initializeDefaultValues = Boolean.valueOf(initDefValsStr).booleanValue();
    } else {
      initializeDefaultValues = true;
    }
    String containerStr = attributes.getValue("container");
    if (containerStr != null) {
      isContainer = Boolean.valueOf(containerStr).booleanValue();
    } else {
      isContainer = false;
    }
    parentId = null;
    toId = null;
    fromId = null;
    isLink = false;
    childrenIds = null;
    parentTagPresent = false;
    if (dataSource.getObject(currentId) != null || idsToAddBuffer.contains(currentId)) {
      ignoring = true;
      // Remove state to avoid parsing first line of content.
      removeState(PROCESSING_ADDOBJECT);
      ignoreUntil(
          "addObject",
          "as " + currentId + " already exists to the data source");
    }
  }

  protected void processUpdateObject(Attributes attributes) {
    flushAllBuffers();
    currentId = getCurrentId(attributes);
    if (currentId == null) {
      // Remove state as we do not want to process sub element
      // as there is no "current" object.
      ignoring = true;
      removeState(PROCESSING_UPDATEOBJECT);
      ignoreUntil(
          "updateObject",
          "as the id attribute is missing");
      return;
    }
    String containerStr = attributes.getValue("container");
    if (containerStr != null) {
      isContainer = Boolean.valueOf(containerStr).booleanValue();
    } else {
      isContainer = false;
    }
    parentId = null;
    toId = null;
    fromId = null;
    isLink = false;
    childrenIds = null;
    object = dataSource.getObject(currentId);
    parentTagPresent = false;
    if (object == null) {
      ignoring = true;
      // Remove state to avoid parsing first line of content.
      removeState(PROCESSING_UPDATEOBJECT);
      ignoreUntil(
          "updateObject",
          "as " + currentId + " is unknown to the data source");
    }
  }

  protected void processRemoveObject(Attributes attributes) {
    flushObjectsToAddBuffer();
    currentId = getCurrentId(attributes);
    if (currentId == null) {
      ignoring = true;
      
      // Remove state as we do not want to process sub element
      // as there is no "current" object.
      removeState(PROCESSING_REMOVEOBJECT);
      ignoreUntil("removeObject", "as the id is missing");
      return;
    }
    parentId = null;
    toId = null;
    fromId = null;
    isLink = false;
    childrenIds = null;
    parentTagPresent = false;
    String childrenTooStr = attributes.getValue("childrenToo");
    boolean childrenToo = true;
    if (childrenTooStr != null) {
      childrenToo = Boolean.valueOf(childrenTooStr).booleanValue();
    }
    if (buffering) {
      objectsToRemoveBuffer.add(currentId);
      childrenTooPropertyBuffer.add(
          childrenToo ? Boolean.TRUE : Boolean.FALSE);
    } else {
      if (   dataSource.removeObject(currentId, childrenToo) == null
          && getLogger().isLoggable(Level.WARNING)) {
        log(Level.WARNING,
            "Line {0}: cannot remove object {3} unknown to the data source",
            new Object[]{
                currentId});
      }
    }
  }

  protected void processAttribute(
      String uri, String localName, String qName, Attributes attributes)
      throws SAXException {
    String attributeName = attributes.getValue("name");
    String attributeJavaClass = attributes.getValue("javaClass");
    if (object == null) {
      ignoring = true;
      // Remove state as we do not want to process sub element
      // as there is no "current" attribute.
      removeState(PROCESSING_ATTRIBUTE);
      ignoreUntil(
          "attribute",
          "as attribute " + attributeName
          + " found before \"class\" element in object " + currentId);
      return;
    }
    currentAttribute = object.getAttributeGroup().getAttribute(attributeName);
    if (currentAttribute == null) {
      ignoring = true;
      // Remove state as we do not want to process sub element
      // as there is no "current" attribute.
      removeState(PROCESSING_ATTRIBUTE);
      ignoreUntil(
          "attribute",
          "as attribute " + attributeName + " is not defined in class "
          + object.getIlpClass().getName());
      return;
    }
    IlpSAXAttributeValueHandler reader = null;
    Class javaClass = currentAttribute.getValueClass();
    if (currentAttribute instanceof IlpSAXSerializable) {
      reader = ((IlpSAXSerializable)currentAttribute).getSAXHandler();
    }
    if (attributeJavaClass != null) {
      // Try to use class informed in the attribute.
      try {
        javaClass = Class.forName(attributeJavaClass);
      } catch(Exception e) {
      }
    }
    if (reader == null) {
      IlpSAXSerializable serializer =
        typeConverter.getAttributeValueHandler(javaClass);
      if (serializer != null)
        reader = serializer.getSAXHandler();
    }
    if (reader == null) {
      if (attributeHandler == null)
        attributeHandler = new IlpSAXAttributeValueHandler();
      reader = attributeHandler;
    }
    reader.readValue(this,
        "attribute",
        this,
        javaClass,
        typeConverter);
    reader.startElement(uri, localName, qName, attributes);
  }

  protected Object getCurrentId(Attributes attributes) {
    String idClassName = attributes.getValue("idClass");
    Class idClass = stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass;
    if (idClassName != null) {
      try {
        idClass = Class.forName(idClassName);
      } catch(Exception e) {
      }
    }
    return getId(idClass, attributes.getValue("id"));
  }

  protected Object getId(Class idClass, String idString) {
    if (idString == null)
      return null;
    Object currentId =
      typeConverter.createJavaInstance(idClass, idString);
    if (identifierFactory != null) {
      currentId = identifierFactory.getIdentifier(currentId);
    }
    return currentId;
  }

  // Implementation of interface IlpSAXAttributeValueHandler.ResultHandler

  /**
   * Set the value of the specified attribute.
   * @param value The new value the attribute is to be set to.
   */
  public void setAttributeValue(Object value) {
    object.setAttributeValue(currentAttribute, value);
  }

  /**
   * If the objects to add buffer is not empty, storing the buffered objects is
   * the data source and emptying the buffer and its object id set.
   */
  public void flushObjectsToAddBuffer() {
    if (objectsToAddBuffer.size() != 0) {
      dataSource.addObjects(objectsToAddBuffer);
      objectsToAddBuffer.clear();
      idsToAddBuffer.clear();
    }
  }

  /**
   * If the objects to remove buffer is not empty, storing the buffered objects is
   * the data source and emptying the buffer and its "childrenToo" property buffer.
   */
  public void flushObjectsToRemoveBuffer() {
    if (objectsToRemoveBuffer.size() != 0) {
      dataSource.removeObjects(objectsToRemoveBuffer, childrenTooPropertyBuffer);
      objectsToRemoveBuffer.clear();
      childrenTooPropertyBuffer.clear();
    }
  }

  /**
   * If the objects to *add* or *remove* buffer is not empty, storing the 
   * buffered objects is the data source and emptying the buffer.
   */
  public void flushAllBuffers() {
    flushObjectsToAddBuffer();
    flushObjectsToRemoveBuffer();
  }

  /**
   * Process an element end.
   */
  public void endElement(
      String uri, String localName, String qName)
      throws SAXException {
    int state = Tag2StateMap.get(localName);
    removeState(state);
    if (state == PROCESSING_CLASS) {
      if (!checkState(PROCESSING_ADDOBJECT)) {
        if (getLogger().isLoggable(Level.WARNING))
          log(Level.WARNING,
              "Ignoring element \"class\" (line: {0}, column: {1}) as it makes sense only in \"addObject\" element",
              null);
        return;
      }
      String className = getContent();
      IlpClass theClass =
        dataSource.getContext().getClassManager().getClass(className);
      if (theClass == null) {
        // Remove state as we do not want to process sub element
        // as there is no "current" attribute.
        ignoring = true;
        removeState(PROCESSING_ADDOBJECT);
        ignoreUntil("addObject", "as the class " + className + " is unknown");
        return;
      } else {
        object = theClass.newInstance(currentId, initializeDefaultValues);
        if (object == null) {
          // Remove state as we do not want to process sub element
          // as there is no valid current object.
          ignoring = true;
          removeState(PROCESSING_ADDOBJECT);
          ignoreUntil(
              "addObject",
              "as the method newInstance of the class " + className + " returned null");
          return;
        }
        ignoring = false;
      }
    } else if (state == PROCESSING_PARENT) {
      parentTagPresent = true;
      parentId = getId(idClass, getContent());
      ignoring = false;
    } else if (state == PROCESSING_FROM) {
      fromId = getId(idClass, getContent());
      ignoring = false;
    } else if (state == PROCESSING_TO) {
      toId = getId(idClass, getContent());
      ignoring = false;
    } else if (state == PROCESSING_LINK) {
      isLink = true;
      ignoring = false;
    } else if (state == PROCESSING_CHILD) {
      Object childId = getId(idClass, getContent());
      childrenIds.add(childId);
      ignoring = false;
    } else if (state == PROCESSING_ADDOBJECT) {
      if (object == null) {
        if (!ignoring
            && currentId != null
            && getLogger().isLoggable(Level.WARNING))
          log(Level.WARNING,
              "End of element {3} (line: {0}, column: {1}) found before " +
              "the object of id {4} has been created. " +
              "The class element may be missing.",
              new Object[]{localName, currentId});
      } else {
        if (parentId != null) {
          dataSource.setParent(currentId, parentId);
        } else if (parentIdOfRootObjects != null) {
          dataSource.setParent(currentId, parentIdOfRootObjects);
        }
        if (isContainer) {
          if (childrenIds != null) {
            dataSource.setChildren(currentId, childrenIds);
          } else if (dataSource.getContainerInterface(object.getIdentifier()) == null) {
            dataSource.setChildren(currentId, new ArrayList());
          }
        }
        if (isLink) {
          dataSource.setLink(currentId, fromId, toId);
        }
        if (initializeDefaultValues)
          object.initializeDefaultValues();
        if (this.buffering) {
          objectsToAddBuffer.add(object);
          idsToAddBuffer.add(object.getIdentifier());
        } else {
          dataSource.addObject(object);
        }
      }
    } else if (state == PROCESSING_UPDATEOBJECT && object != null) {
      if (parentTagPresent) {
        dataSource.setParent(currentId, parentId);
      }
      if (isContainer) {
        if (childrenIds != null) {
          dataSource.setChildren(currentId, childrenIds);
        } else if (dataSource.getContainerInterface(object.getIdentifier()) == null) {
          dataSource.setChildren(currentId, new ArrayList());
        }
      }
      if (isLink) {
        dataSource.setLink(currentId, fromId, toId);
      }
    } 
    if (state == PROCESSING_ADDOBJECT
        || state == PROCESSING_UPDATEOBJECT
        || state == PROCESSING_REMOVEOBJECT) {
      // Restore parent content handler as the operation element is terminated.
      getXMLReader().setContentHandler(parent);
      parent.endElement(uri, localName, qName);
      // Free local member variables to not maintain them longer than necessary.
      parent = null;
      object = null;
      currentAttribute = null;
      isLink = false;
      ignoring = false;
    }
  }
  
  static Class stringClass;
  
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
