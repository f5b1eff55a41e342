package ilog.cpl.datasource;

import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.datasource.structure.IlpContainer;
import ilog.cpl.datasource.structure.IlpLink;
import ilog.cpl.datasource.structure.IlpLinkExtremity;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpBeansClass;
import ilog.cpl.model.IlpBeansObject;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpDataSourceLoader;
import ilog.cpl.storage.IlpDataSourceOutput;
import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A default {@link IlpMutableDataSource} implementation.
 * 
 * @see IlpStructureManager IlpStructureManager: for a description of the default strategy used by this data source.
 * 
 * @see IlpMutableDataSource
 */
public class IlpDefaultDataSource extends IlpAbstractDataSource
		implements
			IlpMutableDataSource,
			AttributeValueListener {
	/** The logger for this class. */
	public static final Logger LOGGER = IlpLogger.CreateLogger((IlpDefaultDataSource.defaultDataSourceClass == null ? IlpDefaultDataSource.defaultDataSourceClass = loadClass("ilog.cpl.datasource.IlpDefaultDataSource") : IlpDefaultDataSource.defaultDataSourceClass).getName());
	/** Map of the data source objects. Keys are identifiers. */
	protected Map identifiedObjects = new HashMap(); // Map<Object identifier, IlpObject object>
	/** The structure manager. */
	protected IlpStructureManager structureManager = new IlpStructureManager(this);
	/** The unique file name, or <code>null</code> if no such file. */
	protected String fileName;
	
	/** Default constructor. */
	public IlpDefaultDataSource() {
		super();
	}
	
	/**
	 * Creates a data source with the given context.
	 * @param context The context.
	 */
	public IlpDefaultDataSource(IlpContext context) {
		super(context);
	}
	
	/* (non-Javadoc)
	 * @see ilog.cpl.datasource.IlpAbstractDataSource#getStructureManager()
	 */
	protected IlpStructureManager getStructureManager() {
		return structureManager;
	}
	
	/**
	 * The argument is passed through getIdentifier before the lookup, so the structure manager is
	 * always queried by identifier.
	 */
	public synchronized Object getStructuralInterface(Class structureType, Object object) {
		Object identifier = getIdentifier(object);
		return structureManager.getStructuralInterface(structureType, identifier);
	}
	
	public synchronized IlpContainer getContainerInterface(Object object) {
		// The Class object is loaded on first use and cached in a static field; later calls reuse
		// it.
		return (IlpContainer) getStructuralInterface((containerClass == null ? containerClass = loadClass("ilog.cpl.datasource.structure.IlpContainer") : containerClass), object);
	}
	
	public synchronized IlpChild getChildInterface(Object object) {
		return (IlpChild) getStructuralInterface((childClass == null ? childClass = loadClass("ilog.cpl.datasource.structure.IlpChild") : childClass), object);
	}
	
	public synchronized IlpLink getLinkInterface(Object object) {
		return (IlpLink) getStructuralInterface((linkClass == null ? linkClass = loadClass("ilog.cpl.datasource.structure.IlpLink") : linkClass), object);
	}
	
	public IlpLinkExtremity getLinkExtremityInterface(Object object) {
		return (IlpLinkExtremity) getStructuralInterface((linkExtremityClass == null ? linkExtremityClass = loadClass("ilog.cpl.datasource.structure.IlpLinkExtremity") : linkExtremityClass), object);
	}
	
	public synchronized IlpObject getObject(Object identifier) {
		return (IlpObject) identifiedObjects.get(identifier);
	}
	
	public synchronized Collection getObjects() {
		// Returns a copy, so later additions or removals do not change a collection already handed
		// out.
		return new ArrayList(identifiedObjects.values());
	}
	
	public synchronized IlpObject addBean(Object beanImplementation, Object identifier) {
		IlpClass beansClass = getContext().getClassManager().getClass(beanImplementation.getClass().getName());
		IlpBeansObject object = new IlpBeansObject(beanImplementation, (IlpBeansClass) beansClass, identifier);
		addObject(object);
		return object;
	}
	
	public synchronized void addObject(IlpObject object) {
		// An object whose identifier is already present replaces the previous entry in the map.
		identifiedObjects.put(object.getIdentifier(), object);
		subscribeToObject(object);
		// The object is mapped and subscribed before listeners are told, so a listener can already
		// find it through getObject.
		fireObjectAdded(object);
	}
	
	/**
	 * Subscribes to the given object.
	 * 
	 * <p>This method is called when <code>object</code> is added to this source.</p>
	 * @param object an added object.
	 */
	protected void subscribeToObject(IlpObject object) {
		object.addAttributeValueListener(this);
	}
	
	/**
	 * Unsubscribes to the given object.
	 * 
	 * <p>This method is called when <code>object</code> is removed from this source.</p>
	 * @param object a removed object.
	 */
	protected void unsubscribeToObject(IlpObject object) {
		object.removeAttributeValueListener(this);
	}
	
	public synchronized void addObjects(List objects) {
		for (Iterator it = objects.iterator(); it.hasNext();) {
			IlpObject object = (IlpObject) it.next();
			identifiedObjects.put(object.getIdentifier(), object);
			subscribeToObject(object);
		}
		// A single batch event covers the whole list rather than one event per object.
		fireObjectsAdded(objects);
	}
	
	public synchronized IlpObject removeObject(Object identifier, boolean recursive) {
		// An unknown identifier returns null and fires no event.
		IlpObject removedObject = (IlpObject) identifiedObjects.remove(identifier);
		if (removedObject != null) {
			List removedObjects = new ArrayList();
			unsubscribeToObject(removedObject);
			removedObjects.add(removedObject);
			if (recursive) {
				// Descendants are appended after their parent, depth first, so the parent always
				// comes first in the list.
				listRemovedObjects(removedObject, removedObjects);
			}
			// Listeners are notified before the structure manager drops the structure, so they can
			// still query it for the removed objects.
			internalRemoveObjects(removedObjects);
		}
		return removedObject;
	}
	
	/**
	 * Appends to <code>removedObjects</code> the objects which belong to the hierarchy starting from <code>removedObject</code>.
	 * 
	 * <p>Also removes all these children from <code>identifiedObjects</code>.</p>
	 * 	 
	 * @param removedObject the removed parent object.
	 * @param removedObjects the collection of objects to be removed. Must be modifiable.
	 */
	protected void listRemovedObjects(IlpObject removedObject,
			List removedObjects) {
		IlpContainer container = getContainerInterface(removedObject);
		if (container != null) {
			// The structure is still intact here, because structure cleanup happens only later, in
			// internalRemoveObjects.
			for (Iterator it = container.getChildren(removedObject).iterator(); it.hasNext();) {
				// A child that is not in the map is skipped together with its subtree. This also
				// stops descent at any child already removed earlier in the same call.
				IlpObject removedChildObject = (IlpObject) identifiedObjects.remove(it.next());
				if (removedChildObject != null) {
					unsubscribeToObject(removedChildObject);
					removedObjects.add(removedChildObject);
					// recursive call if necessary
					listRemovedObjects(removedChildObject, removedObjects);
				}
			}
		}
	}
	
	/**
	 * Removes <code>removedObjects</code> from this data source.
	 * @param removedObjects a collection of {@link IlpObject}.
	 */
	protected void internalRemoveObjects(List removedObjects) {
		// notify listener and cleanup objects
		fireObjectsRemoved(removedObjects);
		for (Iterator it = removedObjects.iterator(); it.hasNext();) {
			IlpObject removedObject = (IlpObject) it.next();
			structureManager.removeObject(removedObject.getIdentifier());
		}
	}
	
	public synchronized List removeObjects(List identifiers, boolean recursive) {
		// hold removed object because of the events
		List removedObjects = new ArrayList();
		for (Iterator it = identifiers.iterator(); it.hasNext();) {
			Object identifier = it.next();
			IlpObject removedObject = (IlpObject) identifiedObjects.remove(identifier);
			if (removedObject != null) {
				unsubscribeToObject(removedObject);
				removedObjects.add(removedObject);
				if (recursive) {
					// recursive call
					listRemovedObjects(removedObject, removedObjects);
				}
			}
		}
		// notify listener and cleanup objects
		internalRemoveObjects(removedObjects);
		return removedObjects;
	}
	
	public synchronized List removeObjects(List identifiers, List recursiveFlags) {
		// hold removed object because of the events
		List removedObjects = new ArrayList();
		
		// need the iterator for flag
		Iterator itFlag = recursiveFlags.iterator();
		
		// Remove objects.
		for (Iterator it = identifiers.iterator(); it.hasNext();) {
			Object identifier = it.next();
			// Flags are matched to identifiers by position. The flag list needs at least one
			// Boolean per identifier.
			boolean recursive = ((Boolean) itFlag.next()).booleanValue();
			IlpObject removedObject = (IlpObject) identifiedObjects.remove(identifier);
			if (removedObject != null) {
				unsubscribeToObject(removedObject);
				removedObjects.add(removedObject);
				if (recursive) {
					// recursive call
					listRemovedObjects(removedObject, removedObjects);
				}			
			}
		}
		
		// notify listener and cleanup objects
		internalRemoveObjects(removedObjects);
		return removedObjects;
	}
	
	public synchronized void clear() {
		for (Iterator it = identifiedObjects.values().iterator(); it.hasNext();) {
			IlpObject object = (IlpObject) it.next();
			object.removeAttributeValueListener(this);
		}
		// The snapshot is taken before the map is cleared, so the event still carries the removed
		// objects.
		ArrayList removedObjects = new ArrayList(identifiedObjects.values());
		identifiedObjects.clear();
		// Here all structure is dropped before listeners are notified. Unlike the removeObjects
		// path, listeners cannot query the structure of the removed objects.
		structureManager.id2Structure.clear();
		fireObjectsRemoved(removedObjects);
	}
	
	public synchronized void setLink(Object identifier, Object extremity1,Object extremity2) {
		// Each argument is converted with getIdentifier before it reaches the structure manager.
		Object linkIdentifier = getIdentifier(identifier);
		Object startIdentifier = getIdentifier(extremity1);
		Object endIdentifier = getIdentifier(extremity2);
		structureManager.setLink(linkIdentifier, startIdentifier, endIdentifier);
	}
	
	public synchronized void setParent(Object identifier, Object parentIdentifier) {
		Object childIdentifier = getIdentifier(identifier);
		Object parentObjectIdentifier = getIdentifier(parentIdentifier);
		structureManager.setParent(childIdentifier, parentObjectIdentifier);
	}
	
	public synchronized void setChildren(Object parentIdentifier, List children) {
		Object parentObjectIdentifier = getIdentifier(parentIdentifier);
		List copy = null;
		if (children != null) {
			// The caller's list is copied and left untouched. IlpObject entries are replaced by
			// their identifiers, so the manager receives identifiers only. A null list is passed
			// on as null.
			copy = new ArrayList(children);
			for (ListIterator it = copy.listIterator(); it.hasNext(); ) {
				Object identifier = it.next();
				if (identifier instanceof IlpObject) {
					it.set(((IlpObject) identifier).getIdentifier());
				}
			}
		}
		
		structureManager.setChildren(parentObjectIdentifier, copy);
	}
	
	public void attributeValueChange(AttributeValueEvent event) {
		// Called for every object subscribed when it was added, and forwarded as an attribute
		// change of that object.
		fireObjectAttributeChanged((IlpObject) event.getSource(), event.getAttribute());
	}
	
	public synchronized void parse(InputSource inputSource) throws IOException, SAXException {
		new IlpDataSourceLoader(inputSource, this).parse();
	}
	
	public synchronized void parse(String fileUri) throws IOException, SAXException {
		new IlpDataSourceLoader(fileUri, this).parse();
	}
	
	public synchronized void setFileName(String name) {
		fileName = name;
		// The source is emptied before loading, so a null name just leaves it empty.
		clear();
		if (fileName != null) {
			try {
				// IOException and SAXException are not thrown to the caller, as a setter declares
				// none; a failed load is logged as a warning instead.
				parse(fileName);
			}
			catch (IOException exc) {
				LOGGER.log(Level.WARNING, "Could not load the data file " + fileName, exc);
			}
			catch (SAXException exc) {
				LOGGER.log(Level.WARNING, "Could not load the data file " + fileName, exc);
			}
		}
	}
	
	public synchronized String getFileName() {
		return fileName;
	}
	
	public synchronized void output(Writer writer) throws SAXException {
		new IlpDataSourceOutput(this, writer).outputDataSource();
	}
	
	/**
	 * Writes the <code>IlpDataSource</code> to the given file.
	 * @param outputFileUri the output file URI.
	 * @throws SAXException may be thrown.
	 * @throws IOException may be thrown.
	 */
	public synchronized void output(String outputFileUri) throws SAXException, IOException {
		FileWriter writer = new FileWriter(outputFileUri);
		try {
			new IlpDataSourceOutput(this, writer).outputDataSource();
		}
		finally {
			writer.close();
		}
	}

	/** Cached class objects, loaded lazily through {@link #loadClass(String)}. */
	/*package*/ static Class defaultDataSourceClass;
	/*package*/ static Class containerClass;
	/*package*/ static Class childClass;
	/*package*/ static Class linkClass;
	/*package*/ static Class linkExtremityClass;

	/*package*/ static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException exc) {
			// A missing class is turned into an unchecked error, so this can be used in static
			// field initializers such as LOGGER.
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
}
