/*
 * Turns data-source events into changes on a tree of representation nodes. Each event handler
 * returns early unless isRepresenting, builds one ModelUpdate, queues additions, removals or
 * reparenting through the abstract prepare hooks, then calls syncRun once. Before a node is
 * created, preparePosition binds the object's Position style to the attribute that
 * getPositionAttribute resolves along the class hierarchy and caches per class. Temporary nodes
 * can be stored and are dropped when an arriving object passes their filter. Subclasses supply
 * node creation, expansion state, internal removal and the ModelUpdate.
 */
package ilog.cpl.datasource;

import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.datasource.structure.IlpContainer;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.model.container.IlpMutableRepresentationNode;
import ilog.cpl.model.container.IlpRepresentationNode;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.IlpBoundAttributeStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.util.IlpFilter;
import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class IlpAbstractNodeAdapter extends IlpAbstractHierarchyAdapter
{
    protected static final Logger LOGGER = IlpLogger.CreateLogger(IlpAbstractNodeAdapter.class.getName());
    protected List tempRepObj;
    /**
     * Per-class overrides recorded by setPositionAttribute; weak keys let unused classes be
     * collected.
     */
    protected Map positionAttributes;
    /**
     * Results of getPositionAttribute, keyed weakly by class; only non-null attributes are stored.
     */
    protected Map cachedPositionAttributes;

    /**
     * Pairs a placeholder node with the filter that decides which incoming business object
     * replaces it.
     */
    protected static class IlpTempRepresentation
    {
	public IlpRepresentationNode rep;
	public IlpFilter bizFilter;

	public IlpTempRepresentation(IlpRepresentationNode repObj, IlpFilter filter) {
	    rep = repObj;
	    bizFilter = filter;
	}
    }

    protected static class BOAttributeStyleValueProvider extends IlpBoundAttributeStyleValueProvider
    {
	private final IlpAbstractNodeAdapter adapter;

	public BOAttributeStyleValueProvider(IlpAbstractNodeAdapter adapter,
					     IlpAttribute attr,
					     IlpObject holder) {
	    super(attr, holder);
	    this.adapter = adapter;
	}

	/**
	 * When the bound attribute changes, the Position provider on the representation object's style
	 * is cleared and the literal on the business object's style is reset, then the superclass
	 * handles the event. This needs a non-null style manager.
	 */
	public void attributeValueChange(AttributeValueEvent evt) {
	    if (evt.getAttribute() == valueAttribute) {
		IlpObject bo = (IlpObject) getHolder();
		if (bo != null) {		    
		    IlpRepresentationObject ro = adapter.getRepresentationObject(bo);
		    if (ro != null)
			adapter.getGraphicViewStyleManager().getStyle(ro).setValueProvider(IlpObject.Position, null, true);
		    adapter.getGraphicViewStyleManager().getStyle(bo).resetLiteral(IlpObject.Position);
		}
	    }
	    super.attributeValueChange(evt);
	}
    }

    public IlpAbstractNodeAdapter() {
	super();
	tempRepObj = new ArrayList();
	positionAttributes = new WeakHashMap();
	cachedPositionAttributes = new WeakHashMap();
    }

    public IlpAbstractNodeAdapter(IlpContext context) {
	super(context);
	tempRepObj = new ArrayList();
	positionAttributes = new WeakHashMap();
	cachedPositionAttributes = new WeakHashMap();
    }

    public IlpRepresentationNode getRepresentationNode(IlpObject object) {
        return getRepresentationNode(object.getIdentifier());
    }
 
    public IlpRepresentationNode getRepresentationNode(Object identifier) {
        return (IlpRepresentationNode) getRepresentationObject(identifier);
    }


    protected IlpRepresentationObject createRepresentationObject(IlpObject object) {
	preparePosition(object);
	return createRepresentationNode(object);
    }

    protected abstract IlpRepresentationNode createRepresentationNode(IlpObject object);

    /**
     * The order is: the override for clazz, then the whole superclass chain, then clazz's own
     * "position" attribute. So when B extends A and both define "position" with no override, B
     * resolves to A's attribute. It returns null when nothing is found.
     */
    protected IlpAttribute getUncachedPositionAttribute(IlpClass clazz) {
	IlpAttribute attr = (IlpAttribute)positionAttributes.get(clazz);
	if (attr != null)
	    return attr;
	IlpClass       superClass = clazz.getSuperClass();
	
	if (superClass != null) {
	    attr = getUncachedPositionAttribute(superClass);
	    if (attr != null)
		return attr;
	}
	attr = clazz.getAttribute("position");
	if (attr != null)
	    return attr;
	return null;
    }

    /**
     * Because misses are not cached, a class without a position attribute is looked up again on
     * every call.
     */
    public IlpAttribute getPositionAttribute(IlpClass clazz) {
	IlpAttribute attr = (IlpAttribute)cachedPositionAttributes.get(clazz);
	if (attr != null)
	    return attr;
	attr = getUncachedPositionAttribute(clazz);
	LOGGER.log(Level.FINE, "getPositionAttribute for {0} returns {1}",
		   new Object[] { clazz, attr });
	if (attr != null)
	    cachedPositionAttributes.put(clazz, attr);
	return attr;
    }

    public IlpAttribute getPositionAttribute(IlpObject object) {
	IlpClass clazz = object.getIlpClass();
	return getPositionAttribute(clazz);
    }

    /**
     * Compares by identity along the superclass chain, so a class counts as a subclass of itself.
     */
    protected boolean isSubClass(IlpClass clazz, IlpClass refClass) {
	while (true) {
	    if (clazz == refClass)
		return true;
	    clazz = clazz.getSuperClass();
	    if (clazz == null)
		return false;
	}
    }

    /**
     * During iteration over the cache keys, the caller passes its iterator so the entry is removed
     * through it without breaking the loop. Both style resets happen in one batch.
     */
    protected void clearPositionAttribute(IlpClass clazz, Iterator iter) {
	if (iter != null)
	    iter.remove();
	else
	    cachedPositionAttributes.remove(clazz);

	IlpStyle style = getGraphicViewStyleManager().getStyle(clazz);
	style.startChangingStyleValues();
	style.resetToDefaultValue(IlpObject.Position);       
	style.resetToDefaultValue(IlpObject.PositionSource);
	style.endChangingStyleValues();
    }

    public void setPositionAttribute(IlpClass clazz, IlpAttribute attr) {
	// Delete cached position attributes for sub-classes
	for (Iterator iter = cachedPositionAttributes.keySet().iterator(); iter.hasNext(); ) {
	    IlpClass subClass = (IlpClass) iter.next();
	    if (isSubClass(subClass, clazz))
		clearPositionAttribute(subClass, iter);
	}
	positionAttributes.put(clazz, attr);
    }

    
    protected void preparePosition(IlpObject object) {	
	// The attribute may be null and is passed to the provider as is.
	IlpAttribute positionAttribute = getPositionAttribute(object);	

	IlpStyle style = getGraphicViewStyleManager().getStyle(object);
	style.startChangingStyleValues();
	style.setValueProvider(IlpObject.Position,
			       new BOAttributeStyleValueProvider(this, positionAttribute, object), false);
	// Marks the position as coming from the backend, alongside the provider bound to the object's
	// attribute.
	style.setValue(IlpObject.PositionSource, IlpPositionSource.BACKEND);
	style.endChangingStyleValues();
    }

    
    protected void clearPosition(IlpObject object) {	
	getPositionAttribute(object);
	IlpStyle style = getGraphicViewStyleManager().getStyle(object);
	if (style != null) {
	    style.setValueProvider(IlpObject.Position, null, false);
	}
    }

    protected abstract void internalRemove(IlpRepresentationNode rep);

    
    /**
     * Throws IllegalStateException without a model. Otherwise the node is recorded first and then
     * added under the given parent in an update that runs immediately.
     */
    public void storeTemporaryRepresentationObject(IlpRepresentationNode rep, IlpMutableRepresentationNode parent, IlpFilter bizFilter) {
	if (!hasModel())
	    throw new IllegalStateException("adapter doesn't have a model, can not store temporary rep. object");
	tempRepObj.add(new IlpTempRepresentation(rep, bizFilter));
	ModelUpdate update = createModelUpdate();
	prepareAdd(update, rep, parent);
	update.syncRun();
    }

    
    /**
     * Matches by identity, not equals.
     */
    public boolean hasTemporaryRepresentationObject(IlpRepresentationNode rep) {
	for (Iterator iter = (tempRepObj.iterator()); iter.hasNext(); ) {
	    IlpTempRepresentation temp = (IlpTempRepresentation)iter.next();
	    if (temp.rep == rep)
		return true;
	}
	return false;
    }

    

    /**
     * Every placeholder whose filter accepts the object is dropped through the iterator and queued
     * for removal, so several can be removed by one arrival.
     */
    protected void removeTemporaryObjects(IlpObject object, ModelUpdate update)
    {
	for (Iterator iter = (tempRepObj.iterator()); iter.hasNext();) {
	    IlpTempRepresentation temp = (IlpTempRepresentation)iter.next();
	    if (temp.bizFilter.accept(object)) {
		if (LOGGER.isLoggable(Level.FINEST))
		    LOGGER.log(Level.FINEST, "Removing temporary representation object when BO " + object.toString() + " arrived");
		iter.remove();
		prepareRemoval(update, temp.rep);
	    }
	}
    }

    
    /**
     * Depth-first: the whole child list is reported as removed, then each child's descendants are
     * cleared before its own map entry and internal record. Only expanded nodes are walked.
     */
    protected void removeSubNodesFromMap(ModelUpdate update, IlpRepresentationNode repNode) {
	if (!isRepresenting())
	    return;
	
	if (isExpanded(repNode)) {
	    List subNodes = repNode.getChildren();
	    update.getSupport().addROsRemoved(subNodes);
	    for (Iterator iter = subNodes.iterator(); iter.hasNext(); ) {
		IlpRepresentationNode subNode = (IlpRepresentationNode)iter.next();
		removeSubNodesFromMap(update, subNode);
		removeRepresentation(subNode.getIlpObject().getIdentifier());
		internalRemove(subNode);
	    }
	}
    }

    protected abstract boolean isExpanded(IlpRepresentationNode repNode);

    public void objectsAdded(DataSourceEvent evt) {
	if (!isRepresenting())
	    return;
	ModelUpdate update = createModelUpdate();
	for (Iterator iter = evt.getObjects().iterator(); iter.hasNext(); ) {
	    IlpObject object = (IlpObject)iter.next();
	    // Placeholders are removed before the real object is added, so both never sit in the same
	    // update.
	    if (testObject(object)) {
		removeTemporaryObjects(object, update);
		addObjectEventually(object, update);
	    }
	}
	update.syncRun();
    }

    protected void addObjectEventually(IlpObject object, ModelUpdate update) {
	// Duplicate additions are ignored.
	if (getRepresentationNode(object) != null) {
	    return;
	}
	if (!testRootObject(object)) {
	    IlpChild structChildren = dataSource.getChildInterface(object);
	    Object parentId = (structChildren != null)?
		structChildren.getParent(object) : null;
	    IlpRepresentationNode parentNode = getRepresentationNode(parentId);
	    // A child is only created under a parent node that exists, is expanded and whose parent
	    // object is still in the data source; otherwise the object gets no node here.
	    if ((parentNode != null) && isExpanded(parentNode) && (dataSource.getObject(parentId) != null)) {
		IlpRepresentationNode rep = (IlpRepresentationNode) createRepresentationObject(object);
		if (rep != null) {
		    prepareAdd(update, rep, (IlpMutableRepresentationNode)parentNode);
		}
	    }
	}
	else {
	    IlpRepresentationNode rep = (IlpRepresentationNode) createRepresentationObject(object);
	    if (rep != null) {
		roots.add(rep);
		prepareAdd(update, rep, null);
	    }	    	
	}
    }

    protected abstract void prepareAdd(ModelUpdate update, IlpRepresentationNode rep, IlpMutableRepresentationNode parent);

    
    public void objectsRemoved(DataSourceEvent evt) {
	if (!isRepresenting())
	    return;
	ModelUpdate update = createModelUpdate();
	for (Iterator iter = evt.getObjects().iterator(); iter.hasNext(); ) {
	    IlpObject object = (IlpObject)iter.next();
	    removeObjectEventually(object, update);	    
	}
	update.syncRun();
    }


    protected void removeObjectEventually(IlpObject object, ModelUpdate update) {
	// The identifier's map entry is removed first; when there was none, nothing else happens.
	// Descendants go before the node itself.
	IlpRepresentationObject rep = removeRepresentation(object.getIdentifier());
	IlpRepresentationNode repNode = (IlpRepresentationNode)rep;
	if (rep != null) {
	    if (LOGGER.isLoggable(Level.FINEST))
		LOGGER.log(Level.FINEST, "Removing IlpRepresentationNode for BO: " + object.toString());
	    removeSubNodesFromMap(update, repNode);
	    internalRemove(repNode);
	    prepareRemoval(update, repNode);
	}
    }

    protected abstract void prepareRemoval(ModelUpdate update, IlpRepresentationNode rep);


    public void objectStructureChanged(DataSourceObjectEvent evt) {
	if (!isRepresenting())
	    return;
	IlpObject object = evt.getObject();
	if (evt.getStructuralInterface() == IlpContainer.class) {	
	    IlpRepresentationNode rep = getRepresentationNode(object);
	    if (dataSource.getContainerInterface(object) == null) {
		if (rep != null) {
		    if (rep.getAllowsChildren()) {
		    }
		}
	    }
	    else {
		// An object that became a container is rebuilt by removing and re-adding it in one update.
		if ((rep != null) && !rep.getAllowsChildren()) {	    
		    // The object became a container: rebuild its representation
		    ModelUpdate update = createModelUpdate();
		    removeObjectEventually(object, update);
		    addObjectEventually(object, update);
		    update.syncRun();
		}
	    }
	}
	else if (evt.getStructuralInterface() == IlpChild.class) {
	    parentChanged(object);
	}
    }

    protected abstract void prepareParentChange(ModelUpdate update, IlpRepresentationNode repNode, IlpMutableRepresentationNode newParentNode);


    /**
     * The cases are as follows. If the parent is represented and the node sits elsewhere, the node
     * leaves the roots and is reparented. If the parent is represented and the node is absent, it
     * is created when it passes testObject and the parent is expanded. If the parent is not
     * represented, the node is removed when it is no longer a root, or promoted to a root
     * otherwise. syncRun is called even when nothing was queued.
     */
    protected void parentChanged(IlpObject object) {
	IlpRepresentationNode repNode = getRepresentationNode(object.getIdentifier());
	IlpChild structChildren = dataSource.getChildInterface(object);
	Object parentId = (structChildren != null)? structChildren.getParent(object) : null;
	IlpMutableRepresentationNode parentNode = (IlpMutableRepresentationNode)getRepresentationNode(parentId);
	ModelUpdate update = createModelUpdate();
	if (parentNode != null) {
	    if (repNode != null) {
		if (repNode.getParent() != parentNode) {
		    roots.remove(repNode);
		    prepareParentChange(update, repNode, parentNode);
		}
	    } else if (testObject(object) && isExpanded(parentNode)) {
		IlpRepresentationNode rep = (IlpRepresentationNode) createRepresentationObject(object);
		if (rep != null) {
		    prepareAdd(update, rep, parentNode);
		}
	    }
	}
	else if (repNode != null) {
	    if (!testRootObject(object)) {
		removeObjectEventually(object,update);	    
	    }
	    else {
		if (!roots.contains(repNode)) {		
		    roots.add(repNode);
		    prepareParentChange(update, repNode, null);
		}
	    }
	}
	update.syncRun();
    }
    /**
     * An attribute change can move an object into or out of the filter: a represented object that
     * now fails is removed, and an absent object that now passes is added.
     */
    public void objectAttributeChanged(DataSourceObjectEvent event) {
	if (!isRepresenting())
	    return;
	ModelUpdate update = createModelUpdate();
	IlpRepresentationNode repNode = getRepresentationNode(event.getObject());
	boolean testObject = testObject(event.getObject());
	if (repNode != null) {
	    if (!testObject)
		removeObjectEventually(event.getObject(), update);	    
	}
	else {
	    if (testObject)
		addObjectEventually(event.getObject(), update);	    
	}
	update.syncRun();
    }

    protected abstract ModelUpdate createModelUpdate();
    
}
