package ilog.cpl.storage;

import ilog.cpl.datasource.IlpDataSource;
import ilog.cpl.datasource.IlpIdentifierFactory;
import ilog.cpl.datasource.structure.IlpContainer;
import ilog.cpl.model.IlpObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * <p>This class is used to output sub-hierarchies of objects.</p>
 * 
 *
 */
public class IlpSAXHierarchyWriter
extends IlpSAXObjectWriter {

  /**
   * The already visited objects
   */
  protected Set alreadyVisitedObjects = null;
  
  /**
   * Creates a new instance of IlpSAXHierarchyWriter with a given data source and an identifier factory
   * @param dataSource the loaded data source
   * @param identifierFactory the identifier factory  
   */
  public IlpSAXHierarchyWriter (IlpDataSource dataSource,
				IlpIdentifierFactory identifierFactory) {
    super(dataSource, identifierFactory);
  }

  /**
   * Outputs a sub-hierarchy of objects
   * The output is made on an SAX event receiver.
   * @param rootObject the source root of the sub-hierarchy
   * @param handler the SAX event receiver
   * @throws SAXException this exception is raised if any problem occurs
   */
  public void outputHierarchy(IlpObject rootObject, ContentHandler handler)
  throws SAXException {
    outputHierarchy(rootObject, handler, new HashSet());
  }
  
  /**
   * Outputs a sub-hierarchy of objects without outputting objects belonging to a given set
   * The output is made on an SAX event receiver.
   * @param rootObject the source root of the sub-hierarchy
   * @param handler the SAX event receiver
   * @param alreadyVisitedObjects the objects already visited
   * @throws SAXException this exception is raised if any problem occurs
   */
  public void outputHierarchy(IlpObject rootObject, 
      ContentHandler handler, Set alreadyVisitedObjects)
  throws SAXException {
    this.alreadyVisitedObjects = alreadyVisitedObjects;
    alreadyVisitedObjects.add(rootObject.getIdentifier());
    internalOutputHierarchy(rootObject, handler);
    this.alreadyVisitedObjects = null;
  }
  
  protected void internalOutputHierarchy (IlpObject rootObject, ContentHandler handler)
  throws SAXException {
    IlpContainer containerInterface = dataSource.getContainerInterface(rootObject);
    if (containerInterface != null) {
      for (Iterator enumeration = containerInterface.getChildren(rootObject).iterator();
        enumeration.hasNext();) {
        Object identifier = enumeration.next();
        if (alreadyVisitedObjects.contains(identifier)) {
          continue;
        }
        alreadyVisitedObjects.add(identifier);
        IlpObject object = dataSource.getObject(identifier);
        if (object != null) {
          internalOutputHierarchy(object, handler);  
        }        
      }
    }
    outputAddObject(rootObject, handler);
  }
  
  
}
