/*
 * Keeps a data source's parent/child and link records in step with the model objects it holds:
 * container children models, link-set contents and link endpoints. Changes flow both ways. Calls
 * made on the data source (addObjects, setParent, setChildren, setLink) are pushed into the model
 * objects, and edits made directly on children models, link sets or link endpoints come back
 * through listeners and are recorded with super calls. Around each model edit it makes itself, the
 * data source detaches its own listener so the edit is not echoed back. Children models are
 * tracked in childrenModel2ObjectMap from the moment their container is added until it is
 * unsubscribed. For objects under a shelf or card carrier, the position attribute is also kept
 * matching the child relation in the children model.
 */
package ilog.tgo.datasource;

import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.datasource.structure.IlpContainer;
import ilog.cpl.datasource.structure.IlpLink;
import ilog.cpl.datasource.structure.IlpLinkExtremity;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.views.IlpShelfItemPosition;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.logging.Level;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltCardCarrier;
import ilog.tgo.model.IltChildrenModel;
import ilog.tgo.model.IltChildrenModelEvent;
import ilog.tgo.model.IltChildrenModelListener;
import ilog.tgo.model.IltContainer;
import ilog.tgo.model.IltDefaultChildrenModel;
import ilog.tgo.model.IltLinkSet;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltStateHolder;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Listens as a children-model listener and as a link-set listener, so edits made directly on model
 * objects are mirrored into the data source's structure.
 */
public class IltDefaultDataSource extends IlpDefaultDataSource implements IltChildrenModelListener, IltLinkSet.LinkSetListener{
    public IltDefaultDataSource(){
        super();
    }
    public IltDefaultDataSource(IlpContext inContext) {
        super(inContext);
    }

    /**
     * Delegates with a one-element list, so a single object goes through the same duplicate check,
     * child discovery and single added-objects event as a batch.
     */
    @Override
    public synchronized void addObject(IlpObject object) {
        addObjects(Collections.<IlpObject>singletonList(object));
    }

    /**
     * Objects whose identifier is already known are skipped. Each new object is recorded,
     * subscribed, and then has its descendants pulled in recursively. addedObjects gathers the
     * object and every newly found descendant, so one fireObjectsAdded covers the whole batch. For
     * example, adding an unknown shelf whose children model holds two unknown cards, with no
     * container data in the data source, reports three objects in one event.
     */
    @Override
    public synchronized void addObjects(List objects) {
        List addedObjects = new ArrayList();
        Object obj = null;
        for (Iterator i = objects.iterator(); i.hasNext();) {
            obj = i.next();
            // The identifier lookup is the duplicate test; the objects themselves are not
            // compared.
            if(getObject(((IlpObject)obj).getIdentifier())!=null)
                continue;

            IlpObject ilpObject = (IlpObject)obj;
            addedObjects.add(ilpObject);
            // Recording it before the descent means the getObject checks in the recursive
            // addChildren calls already see this object as present.
            identifiedObjects.put(ilpObject.getIdentifier(), ilpObject);
            subscribeToObject(ilpObject);

            // loadPosition is true when the container is itself a shelf or card carrier, or when
            // isInShelf finds such an ancestor in the data source.
            if(ilpObject instanceof IltContainer)
                addChildren((IltContainer)ilpObject, addedObjects, ilpObject instanceof IltShelf || ilpObject instanceof IltCardCarrier || isInShelf(ilpObject));
            else if(ilpObject instanceof IltLinkSet)
                addChildren((IltLinkSet)ilpObject, addedObjects);
        }
        // Fired once, after all recursion finishes; the list is empty when every object was
        // already known.
        fireObjectsAdded(addedObjects);
    }

    /**
     * Reconciles a link set with the data source. If the data source already lists children for
     * it, those children set the link set's contents. Otherwise the link set's own links are
     * written into the data source as its children, and any links not yet known are added
     * recursively.
     */
    protected void addChildren(IltLinkSet linkSet, List addedObjects){
        boolean linksAdded = false;
        IlpContainer container = getContainerInterface(linkSet.getIdentifier());
        if(container!=null){
            Collection childrenData = container.getChildren(linkSet);
            // An empty children collection is treated as no data, so in that case the link set's
            // current links win.
            if(childrenData.size()!=0){
                linksAdded = true;
                // The listener is detached while the links are rewritten, so linksRemoved and
                // linksAdded do not call back into the data source for this rebuild.
                linkSet.removeLinkSetListener(this);
                linkSet.removeAllLinks();
                for(Iterator childData=childrenData.iterator(); childData.hasNext(); ){
                    IlpObject child = getObject(childData.next());
                    // Identifiers that are unknown (getObject gives null) or that name something
                    // other than a link are dropped from the link set.
                    if(child instanceof IltAbstractLink)
                        linkSet.addLink((IltAbstractLink)child);
                }
                linkSet.addLinkSetListener(this);
            }
        }
        if(linksAdded==false){
            ArrayList links = new ArrayList();
            for(Enumeration en=linkSet.getLinks();en.hasMoreElements();){
                links.add((IltAbstractLink) en.nextElement());
            }
            // Go through the super to bypass the overridden setChildren.
            super.setChildren(linkSet.getIdentifier(), links);
            for(Iterator i=links.iterator();i.hasNext();){
                IlpObject object = (IlpObject) i.next();
                // Links the data source already knows are left alone here; only unknown ones are
                // recorded, subscribed and reported.
                if(getObject(object.getIdentifier())==null){
                    addedObjects.add(object);
                    identifiedObjects.put(object.getIdentifier(), object);
                    subscribeToObject(object);

                    // Containers found inside a link set get loadPosition false, so no positions
                    // are copied from their children models.
                    if(object instanceof IltContainer)
                        addChildren((IltContainer)object, addedObjects, false);
                    else if(object instanceof IltLinkSet)
                        addChildren((IltLinkSet)object, addedObjects);
                 }
            }
        }
    }
    
    /**
     * Does the same reconciliation as the link-set version, but on the container's
     * IltDefaultChildrenModel. Containers whose detail objects are of another type are not touched
     * and are never registered. loadPosition controls whether, when the model is the source, each
     * child's relation in the model is copied to its position attribute.
     */
    protected void addChildren(IltContainer container, List addedObjects, boolean loadPosition){
        if(container.getDetailObjects() instanceof IltDefaultChildrenModel){
            IltDefaultChildrenModel childrenModel = (IltDefaultChildrenModel) container.getDetailObjects();
            // Read once at the start. A model seen for the first time has no listener from this
            // data source yet, so it is only registered at the end, after it is consistent.
            boolean isRegistered = isChildrenModelRegistered(childrenModel);
            boolean childrenAdded = false;
            IlpContainer containerInterface = getContainerInterface(((IlpObject)container).getIdentifier());
            if(containerInterface!=null){
                Collection childrenData = containerInterface.getChildren((IlpObject)container);
                if(childrenData.size()!=0){
                    childrenAdded = true;
                    if(isRegistered)
                        childrenModel.removeChildrenModelListener(this);        
                    // Cleared before refilling, so children the data source no longer lists leave
                    // the model. Only IltStateHolder children can be inserted; others listed by
                    // the data source are skipped.
                    childrenModel.removeAllChildren();
                    for(Iterator childData=childrenData.iterator(); childData.hasNext(); ){
                        IlpObject child = getObject(childData.next());
                        if(child instanceof IltStateHolder)
                            addChildInChildrenModel(child, childrenModel);
                    }
                    if(isRegistered)
                        childrenModel.addChildrenModelListener(this);        
                }
            }
            // If there is not children data associated to this container
            // then we get the current state of the children model to re-create the relations.
            if(childrenAdded==false){
                ArrayList children = new ArrayList();
                // Here the model is the source of truth. Each child that is an IlpObject becomes a
                // child identifier for the data source.
                for(int i=0;i<childrenModel.getChildCount();i++){
                    IltStateHolder child = childrenModel.getChild(i);
                    if(child instanceof IlpObject){
                        children.add((IlpObject)child);
                        // Also get the position
                        if(loadPosition){
                            // The relation at index i is the model's placement of that child; it
                            // is copied only when it is an IlpPosition.
                            Object position = childrenModel.getChildRelation(i);
                            if(position instanceof IlpPosition)
                                ((IlpObject)child).setAttributeValue(IltObject.PositionAttribute, position);
                        }
                    }
                }
                // Go through the super to bypass the overridden setChildren.
                super.setChildren(((IlpObject)container).getIdentifier(), children);
                for(Iterator i=children.iterator();i.hasNext();){
                    IlpObject object = (IlpObject) i.next();
                    if(getObject(object.getIdentifier())==null){
                        addedObjects.add(object);
                        identifiedObjects.put(object.getIdentifier(), object);
                        subscribeToObject(object);
                        // Unlike the link-set branch, loadPosition is passed down, so every
                        // container nested under a shelf keeps copying positions.
                        if(object instanceof IltContainer)
                            addChildren((IltContainer)object, addedObjects, loadPosition);
                        else if(object instanceof IltLinkSet)
                            addChildren((IltLinkSet)object, addedObjects);
                     }
                }
            }
            // Registering attaches the listener and records the owning container, which childAdded
            // and allChildrenChanged later need to find the parent.
            if(isRegistered==false)
                registerChildrenModel(childrenModel, (IltObject)container);
        }
    }
    
    /**
     * Inserts the child with its shelf position when it sits under a shelf or card carrier and its
     * position attribute holds an IlpShelfItemPosition. In every other case it is added without a
     * relation.
     */
    protected void addChildInChildrenModel(IlpObject child, IltDefaultChildrenModel childrenModel){
        if(isInShelf(child) && child.hasAttributeValue(IltObject.PositionAttribute)){
            // Look at the position attribute value
            Object position = child.getAttributeValue(IltObject.PositionAttribute);
            if(position instanceof IlpShelfItemPosition)
                childrenModel.addChild((IltStateHolder)child, (IlpShelfItemPosition)position);
            else
                childrenModel.addChild((IltStateHolder)child);
        }else
            childrenModel.addChild((IltStateHolder)child);
    }
    
    /**
     * Before the superclass subscription runs, copies three kinds of data-source structure into
     * the model. First, endpoints of links attached to this object. Second, when the object is
     * itself a link, its registration and listeners. Third, its membership in the children model
     * or link set of its recorded parent.
     */
    protected void subscribeToObject(IlpObject object){
        if(object instanceof IltObject){
            // Each link the data source lists as attached to this node has its from/to pointed at
            // this instance. The identity checks skip links that already point at it.
            IlpLinkExtremity linkEx = getLinkExtremityInterface(object.getIdentifier());
            if(linkEx != null){
                IltObject iltObject = (IltObject) object;
                Collection links = linkEx.getLinks(object);
                for(Iterator i=links.iterator();i.hasNext();){
                    IlpObject ilpLink = getObject(i.next());
                    if(ilpLink instanceof IltAbstractLink){
                        IltAbstractLink abstractLink = (IltAbstractLink) ilpLink;
                        IlpLink linkInterface = getLinkInterface(ilpLink);
                        // Set 'from' on the link
                        if(iltObject.getIdentifier().equals(linkInterface.getFrom(abstractLink)) && abstractLink.getFrom()!=iltObject){
                            // Detaching the adapter around setFrom stops the resulting 'from'
                            // event from running linkFromChanged and rewriting the data-source
                            // record that was just read.
                            abstractLink.removePropertyChangeListener(propertyChangeAdapter);
                            abstractLink.setFrom(iltObject);
                            abstractLink.addPropertyChangeListener(propertyChangeAdapter);
                        }
                        // Set 'to' on the link
                        if(iltObject.getIdentifier().equals(linkInterface.getTo(abstractLink)) && abstractLink.getTo()!=iltObject){
                            abstractLink.removePropertyChangeListener(propertyChangeAdapter);
                            abstractLink.setTo(iltObject);
                            abstractLink.addPropertyChangeListener(propertyChangeAdapter);
                        }
                    }
                }
            }
        }

        if(object instanceof IltAbstractLink){
            IltAbstractLink link = (IltAbstractLink) object;
            
            // An existing link record in the data source takes precedence. Only when none exists
            // are the link's own endpoints copied in, with a missing end stored as null. super is
            // used because the override would push the endpoints back onto this same link.
            if(getLinkInterface(object.getIdentifier())==null){
                // Register the link ends only if no link information exists yet.
                Object from = (link.getFrom()!=null ? link.getFrom().getIdentifier():null);
                Object to = (link.getTo()!=null ? link.getTo().getIdentifier():null);
                super.setLink(object.getIdentifier(), from, to);
            }

            // From here on, endpoint changes on the link object reach linkFromChanged and
            // linkToChanged.
            link.addPropertyChangeListener(propertyChangeAdapter);            
            if(link instanceof IltLinkSet)
                ((IltLinkSet)link).addLinkSetListener(this);            
        }

        // The parent is looked up in the data source, not taken from the model objects.
        IlpChild child = getChildInterface(object);
        if(child != null){
            IlpObject parent = getObject(child.getParent(object));
            if(parent instanceof IltContainer){
                IltContainer container = (IltContainer) parent;
                if(container.getDetailObjects() instanceof IltDefaultChildrenModel && object instanceof IltStateHolder){
                    // We need to add the child in the children model
                    IltDefaultChildrenModel childrenModel = (IltDefaultChildrenModel) container.getDetailObjects();
                    boolean isRegistered = isChildrenModelRegistered(childrenModel);
                    // Detached so that inserting the child does not trigger childAdded, which
                    // would call setParent and addObject again for this same object.
                    if(isRegistered)
                        childrenModel.removeChildrenModelListener(this);                    
                    addChildInChildrenModel(object, childrenModel);
                    if(isRegistered)
                        childrenModel.addChildrenModelListener(this);                    
                }
            }else if(parent instanceof IltLinkSet){
                IltLinkSet linkSet = (IltLinkSet)parent;
                if(object instanceof IltAbstractLink){
                    IltAbstractLink link = (IltAbstractLink) object;
                    // Same bracket for link sets, so linksAdded does not re-parent or re-add the
                    // link.
                    linkSet.removeLinkSetListener(this);
                    linkSet.addLink(link);
                    linkSet.addLinkSetListener(this);
                }else
                    LOGGER.log(Level.FINE, "Object id={0} of class {1} cannot be added as a child of the IltLinkSet {2}", new Object[]{object.getIdentifier(), object.getIlpClass().getName(), linkSet.getIdentifier()});
            }            
        }

        // The superclass subscription runs last, after the model objects reflect the data source.
        super.subscribeToObject(object);
    }
    
    /**
     * Removes the listeners that subscribeToObject added: the link property adapter, the link-set
     * listener and, for containers, the children-model registration. The parent's children model
     * is not edited here; internalRemoveObjects handles that.
     */
    protected void unsubscribeToObject(IlpObject object){
        if(object instanceof IltAbstractLink){
            IltAbstractLink abstractLink = (IltAbstractLink) object;
            abstractLink.removePropertyChangeListener(propertyChangeAdapter);
            if(object instanceof IltLinkSet)
                ((IltLinkSet)object).removeLinkSetListener(this);
        }
        // Called for every container. For a model that was never registered, removing the listener
        // and the HashMap entry has no effect on the map.
        if(object instanceof IltContainer)
            unregisterChildrenModel(((IltContainer)object).getDetailObjects());
        
        super.unsubscribeToObject(object);
    }

    @Override
    protected void internalRemoveObjects(List objects) {
        fireObjectsRemoved(objects);
        for (Iterator i = objects.iterator(); i.hasNext();) {
            IlpObject object = (IlpObject) i.next();
            IlpChild ilpChild = getChildInterface(object.getIdentifier());
            if(ilpChild!=null && ilpChild.getParent(object)!=null){
                IlpObject parent = getObject(ilpChild.getParent(object));
                if(parent instanceof IltContainer)
                    removeObjectFromPreviousParent(object, parent);
            }           
            structureManager.removeObject(object.getIdentifier());
        }
     }

    @Override
    public void setLink(Object linkIdentifier, Object fromObjectIdentifier, Object toObjectIdentifier) {
        // Accepts objects or identifiers through alternateGetObject. Ends that do not resolve to
        // an IltObject become null on the link object, while super still stores the identifiers
        // exactly as passed.
        IlpObject link = alternateGetObject(linkIdentifier);
        IlpObject from = alternateGetObject(fromObjectIdentifier);     
        if(from instanceof IltObject == false)
            from = null;
        IlpObject to = alternateGetObject(toObjectIdentifier);     
        if(to instanceof IltObject == false)
            to = null;
        
        if(link instanceof IltAbstractLink){
            IltAbstractLink abstractLink = (IltAbstractLink) link;
            // A link not yet added has no adapter attached, so the adapter is detached only for
            // known links; this keeps setFrom and setTo from re-entering linkFromChanged and
            // linkToChanged.
            boolean alreadySubscribed = (getObject(link.getIdentifier())!=null);
            if(alreadySubscribed)
                abstractLink.removePropertyChangeListener(propertyChangeAdapter);
            // Identity checks avoid firing property events when an end is unchanged.
            if(abstractLink.getFrom()!=from)
                abstractLink.setFrom((IltObject)from);
            if(abstractLink.getTo()!=to)
                abstractLink.setTo((IltObject)to);
            if(alreadySubscribed)
                abstractLink.addPropertyChangeListener(propertyChangeAdapter);
        }
        super.setLink(linkIdentifier, fromObjectIdentifier, toObjectIdentifier);
    }
    
    @Override
    public void setParent(Object childIdentifier, Object parentIdentifier) {
        IlpObject child = alternateGetObject(childIdentifier);
        IlpObject parent = alternateGetObject(parentIdentifier);
        
        if(child!=null){
            IlpChild ilpChild = getChildInterface(child);
            if(ilpChild!=null && ilpChild.getParent(child)!=null){
                IlpObject previousParent = getObject(ilpChild.getParent(child));
                if(previousParent!=null)
                    removeObjectFromPreviousParent(child, previousParent);
            }           
            if(parent instanceof IltContainer){
                IltContainer container = (IltContainer) parent;
                if(container.getDetailObjects() instanceof IltDefaultChildrenModel && child instanceof IltStateHolder){
                    // We need to add the child in the children model
                    IltDefaultChildrenModel childrenModel = (IltDefaultChildrenModel) container.getDetailObjects();
                    boolean isRegistered = isChildrenModelRegistered(childrenModel);
                    // Detached so the insertion does not come back through childAdded, which would
                    // repeat the setParent.
                    if(isRegistered)
                        childrenModel.removeChildrenModelListener(this);                    
                    addChildInChildrenModel(child, childrenModel);
                    if(isRegistered)
                        childrenModel.addChildrenModelListener(this);                    
                }else
                    LOGGER.log(Level.FINE, "Trying to add a child (id={1}) of an IltContainer (id={0} that does not contain an IltDefaultChildrenModel (or child is not an IltStateHolder)",
                            new Object[]{parent.getIdentifier(), child.getIdentifier()});
            }else if(parent instanceof IltLinkSet){
                IltLinkSet linkSet = (IltLinkSet)parent;
                if(child instanceof IltAbstractLink){
                    IltAbstractLink link = (IltAbstractLink) child;
                    linkSet.removeLinkSetListener(this);
                    linkSet.addLink(link);
                    linkSet.addLinkSetListener(this);
                }else
                    LOGGER.log(Level.FINE, "Object id={0} of class {1} cannot be added as a child of the IltLinkSet {2}", new Object[]{child.getIdentifier(), child.getIlpClass().getName(), linkSet.getIdentifier()});
            }            
        }
        super.setParent(childIdentifier, parentIdentifier);
    }
    
    /**
     * Undoes model membership only, with the matching listener detached. The data-source relation
     * itself is left for the caller to overwrite.
     */
    protected void removeObjectFromPreviousParent(IlpObject child, IlpObject parent){
        if(parent instanceof IltContainer){
            IltContainer container = (IltContainer) parent;
            if(container.getDetailObjects() instanceof IltDefaultChildrenModel && child instanceof IltStateHolder){
                // We need to remove the child from the children model
                IltDefaultChildrenModel childrenModel = (IltDefaultChildrenModel) container.getDetailObjects();
                boolean isRegistered = isChildrenModelRegistered(childrenModel);
                if(isRegistered)
                    childrenModel.removeChildrenModelListener(this);                    
                childrenModel.removeChild((IltStateHolder)child);
                if(isRegistered)
                    childrenModel.addChildrenModelListener(this);                    
            }else
                LOGGER.log(Level.FINE, "Trying to remove a child (id={1}) of an IltContainer (id={0} that does not contain an IltDefaultChildrenModel (or child is not an IltStateHolder)",
                        new Object[]{parent.getIdentifier(), child.getIdentifier()});
        }else if(parent instanceof IltLinkSet){
            IltLinkSet linkSet = (IltLinkSet)parent;
            if(child instanceof IltAbstractLink){
                IltAbstractLink link = (IltAbstractLink) child;
                linkSet.removeLinkSetListener(this);
                linkSet.removeLink(link);
                linkSet.addLinkSetListener(this);
            }else
                LOGGER.log(Level.FINE, "Object id={0} of class {1} cannot be removed as a child of the IltLinkSet {2}",
                        new Object[]{child.getIdentifier(), child.getIlpClass().getName(), linkSet.getIdentifier()});
        }
    }

    @Override
    public void setChildren(Object parentIdentifier, List childrenIdentifiers) {
        IlpObject parent = alternateGetObject(parentIdentifier);
        if(parent instanceof IltContainer){
            IltContainer container = (IltContainer) parent;
            if(container.getDetailObjects() instanceof IltDefaultChildrenModel){
                // We need to add the child in the children model
                IltDefaultChildrenModel childrenModel = (IltDefaultChildrenModel) container.getDetailObjects();
                boolean isRegistered = isChildrenModelRegistered(childrenModel);
                if(isRegistered)
                    childrenModel.removeChildrenModelListener(this);                    
                // Cleared first, so children missing from the new list leave the model.
                childrenModel.removeAllChildren();
                for(Iterator i=childrenIdentifiers.iterator();i.hasNext();){
                    Object childIdentifier = i.next();
                    IlpObject child = alternateGetObject(childIdentifier);     
                    if(child!=null){
                        IlpChild ilpChild = getChildInterface(child);
                        if(ilpChild!=null && ilpChild.getParent(child)!=null){
                            IlpObject previousParent = getObject(ilpChild.getParent(child));
                            if(previousParent!=null)
                                removeObjectFromPreviousParent(child, previousParent);
                        }           
                    }
                    if(child instanceof IltStateHolder)
                        addChildInChildrenModel(child, childrenModel);
                }
                if(isRegistered)
                    childrenModel.addChildrenModelListener(this);                    
            }else
                LOGGER.log(Level.FINE, "Trying to set the children of an IltContainer (id={0} that does not contain an IltDefaultChildrenModel", new Object[]{parent.getIdentifier()});
        }else if(parent instanceof IltLinkSet){
            IltLinkSet linkSet = (IltLinkSet)parent;
            linkSet.removeLinkSetListener(this);
            // Same replacement for a link set. Only links are inserted; other known objects are
            // logged at FINE level and skipped.
            linkSet.removeAllLinks();
            for(Iterator i=childrenIdentifiers.iterator();i.hasNext();){
                    Object childIdentifier = i.next();
                    IlpObject child = alternateGetObject(childIdentifier);     
                    if(child!=null){
                        IlpChild ilpChild = getChildInterface(child);
                        if(ilpChild!=null && ilpChild.getParent(child)!=null){
                            IlpObject previousParent = getObject(ilpChild.getParent(child));
                            if(previousParent!=null)
                                removeObjectFromPreviousParent(child, previousParent);
                        }           
                    }
                    if(child instanceof IltAbstractLink)
                        linkSet.addLink((IltAbstractLink) child);
                    else if(child!=null)
                        LOGGER.log(Level.FINE, "Object id={0} of class {1} cannot be declared as a child of the IltLinkSet {2}",
                                new Object[]{child.getIdentifier(), child.getIlpClass().getName(), linkSet.getIdentifier()});
            }
            linkSet.addLinkSetListener(this);
        }
        super.setChildren(parentIdentifier, childrenIdentifiers);
    }
    
    /**
     * Lets the public setters take either an IlpObject or its identifier; the callers treat a null
     * result as an absent object.
     */
    protected IlpObject alternateGetObject(Object identifier){
        IlpObject object = null;
        if(identifier instanceof IlpObject)
            object = (IlpObject) identifier;
        else
            object = getObject(identifier);
        return object;
    }

    /**
     * Keeps the 'to' end the data source currently records and replaces only 'from'; a null new
     * end is stored as null. super.setLink is used so the override does not push the endpoints
     * back onto the link that fired.
     */
    protected void linkFromChanged(IltAbstractLink link, IltObject oldFrom, IltObject newFrom) {
        IlpLink l = getLinkInterface(link.getIdentifier());
        Object to = null;
        if(l!=null)
            to = l.getTo(link);
        super.setLink(link.getIdentifier(), (newFrom!=null ? newFrom.getIdentifier():null),to);
    }

    /**
     * Mirror of linkFromChanged: keeps the recorded 'from' and replaces only 'to'.
     */
    protected void linkToChanged(IltAbstractLink link, IltObject oldTo, IltObject newTo) {
        IlpLink l = getLinkInterface(link.getIdentifier());
        Object from = null;
        if(l!=null)
            from = l.getFrom(link);
        super.setLink(link.getIdentifier(), from, (newTo!=null ? newTo.getIdentifier():null));
    }

    /**
     * One shared instance is attached to every subscribed link, so the remove/add brackets
     * elsewhere can detach it for a single edit. Property names other than 'from' and 'to' are
     * ignored.
     */
    protected PropertyChangeListener propertyChangeAdapter = new PropertyChangeListener(){
        public void propertyChange(PropertyChangeEvent evt) {
            if(evt.getPropertyName().equals("from"))
                linkFromChanged((IltAbstractLink) evt.getSource(), (IltObject) evt.getOldValue(), (IltObject) evt.getNewValue());
            else if(evt.getPropertyName().equals("to"))
                linkToChanged((IltAbstractLink) evt.getSource(), (IltObject) evt.getOldValue(), (IltObject) evt.getNewValue());                
        }
    };

    // IltChildrenModelListener Implementation
    public void childAdded(IltChildrenModelEvent cme) {
        // Handles a child inserted directly into a registered model. Models missing from
        // childrenModel2ObjectMap are ignored. setParent runs before addObject, so the isInShelf
        // test inside addObjects already finds the parent when it decides whether to load
        // positions for a nested subtree.
        IltChildrenModel childrenModel = cme.getChildrenModel();
        IltObject parent = (IltObject) childrenModel2ObjectMap.get(childrenModel);
        if(parent!=null){
            IltStateHolder child = cme.getChildObject();
            if(child instanceof IltObject){
                IltObject childObject = (IltObject) child;
                // Set new parent on data source
                super.setParent(childObject.getIdentifier(), parent.getIdentifier());
                // Update the position (if needed)
                if(isInShelf(childObject)){
                    // The relation is looked up by the child's current index, because the event
                    // carries the child but this code reads its relation from the model.
                    Object position = childrenModel.getChildRelation(childrenModel.getIndexOfChild(child));
                    if(position instanceof IlpPosition)
                        childObject.setAttributeValue(IltObject.PositionAttribute, position);
                }
                // If the child is not yet registered in the data source then we need to register it.
                if(getObject(childObject.getIdentifier())==null)
                    addObject(childObject);
            }
        }
    }

    /**
     * Uses super.setParent so the override does not edit the model that just fired. It then calls
     * removeObject with the flag set to true for the removed object.
     */
    public void childRemoved(IltChildrenModelEvent cme) {
        IltChildrenModel childrenModel = cme.getChildrenModel();
        IltStateHolder child = cme.getChildObject();
        if(child instanceof IltObject){
            IltObject object = (IltObject) child;
            // Set the parent to null.
            super.setParent(object.getIdentifier(), null);
            // Remove the object from the data source if needed.
            removeObject(object.getIdentifier(), true);
        }
    }

    /**
     * Only the position attribute changes, and only for objects under a shelf or card carrier
     * whose new relation is an IlpPosition; the parent relation is untouched.
     */
    public void childRelationChanged(IltChildrenModelEvent cme) {
        IltChildrenModel childrenModel = cme.getChildrenModel();
        Object relation = cme.getNewChildRelation();
        IltStateHolder child = cme.getChildObject();
        if(child instanceof IltObject){
            IltObject object = (IltObject) child;
            // Update the position (if needed).
            if(isInShelf(object) && relation instanceof IlpPosition)
                object.setAttributeValue(IltObject.PositionAttribute, relation);
        }
    }

    /**
     * Rebuilds the child identifier list from the model and sends it through the setChildren
     * override. That override detaches this listener while it clears and refills the model, so the
     * rewrite does not loop back here.
     */
    public void allChildrenChanged(IltChildrenModelEvent cme) {
        IltChildrenModel childrenModel = cme.getChildrenModel();
        IltObject parent = (IltObject) childrenModel2ObjectMap.get(childrenModel);
        if(parent == null){
            return;
        }
        ArrayList children = new ArrayList();
        for(int i=0;i<childrenModel.getChildCount();i++){
            IltStateHolder child = childrenModel.getChild(i);
            if(child instanceof IlpObject)
                children.add(((IlpObject)child).getIdentifier());
        }
        setChildren(parent.getIdentifier(), children);
    }
    // End IltChildrenModelListener Implementation

    // Attribute value changes
    @Override
    public void attributeValueChange(AttributeValueEvent event) {
        // If we're in a shelf or carrier.
        // We remove and re-add the child in order to update the shelf position.
        if(event.getAttribute() == IltObject.PositionAttribute){
            // For an object under a shelf, the new position is applied by taking it out of its
            // parent's children model and inserting it again. addChildInChildrenModel passes a
            // position only at insertion.
            IlpObject object = (IlpObject) event.getAttributeValueHolder();
            if(isInShelf(object)){
                // The parent comes from the data source's record, which isInShelf has just
                // followed.
                IlpObject parent = getObject(getChildInterface(object.getIdentifier()).getParent(object));
                if(parent instanceof IltContainer && ((IltContainer)parent).getDetailObjects() instanceof IltDefaultChildrenModel){
                    IltDefaultChildrenModel childrenModel = (IltDefaultChildrenModel) ((IltContainer)parent).getDetailObjects();
                    boolean isRegistered = isChildrenModelRegistered(childrenModel);
                    if(isRegistered)
                        childrenModel.removeChildrenModelListener(this);
                    // We need to remove the child then to re-add it in the shelf in order to update the position.
                    childrenModel.removeChild((IltStateHolder)object);
                    // Temporary listener handling children removed while the child is re-added.
                    IltChildrenModelListener childrenModelAdapter = new IltChildrenModelListener(){
                        // Only childRemoved acts. Any child the model drops during the re-insert
                        // is unparented and passed to removeObject, just as in the main
                        // childRemoved. Additions stay silent, so the re-added object is not
                        // re-parented.
                        public void childAdded(IltChildrenModelEvent cme) {
                        }  
                        public void childRemoved(IltChildrenModelEvent cme) {
                            IltChildrenModel childrenModel = cme.getChildrenModel();
                            IltStateHolder child = cme.getChildObject();
                            if(child instanceof IltObject){
                                IltObject object = (IltObject) child;
                                // Set the parent to null.
                                IltDefaultDataSource.super.setParent(object.getIdentifier(), null);
                                // Remove the object from the data source if needed.
                                IltDefaultDataSource.this.removeObject(object.getIdentifier(), true);
                            }
                        }  
                        public void allChildrenChanged(IltChildrenModelEvent cme) {
                        }
                        public void childRelationChanged(IltChildrenModelEvent cme) {
                        }  
                    };
                    
                    // Attached only for this single re-insert and removed right after it.
                    childrenModel.addChildrenModelListener(childrenModelAdapter);
                    addChildInChildrenModel(object, childrenModel);
                    childrenModel.removeChildrenModelListener(childrenModelAdapter);

                    if(isRegistered)
                        childrenModel.addChildrenModelListener(this);
                }
            }
        }
        // The superclass still handles every attribute change, including the position just
        // reapplied.
        super.attributeValueChange(event);
    }
    // End attribute value changes


    protected boolean isInShelf(IlpObject child){
        // Walks up the parent chain recorded in the data source. It returns true at the first
        // ancestor that is a shelf or card carrier, and false when the chain ends or a parent
        // identifier is unknown. For example, an object whose parent is a plain container and
        // whose grandparent is an IltShelf gives true after one recursive call.
        boolean isInShelf = false;
        IlpChild ilpChild = getChildInterface(child.getIdentifier());
        if(ilpChild!=null){
            IlpObject parent = getObject(ilpChild.getParent(child));
            if(parent!=null){
                if(parent instanceof IltShelf || parent instanceof IltCardCarrier)
                    isInShelf = true;
                else
                    isInShelf = isInShelf(parent);
                
            }
        }
        return isInShelf;
    }
    
    // LinkSet listener methods
    public void linksAdded(IltLinkSet.LinkSetEvent lse) {
        // Links added directly on a link set are parented to it through super and then added to
        // the data source if they are not yet known, which subscribes them.
        IltObject linkSet = lse.getLinkSet();
        for(Iterator i=lse.getLinks().iterator();i.hasNext();){
            IltAbstractLink link = (IltAbstractLink) i.next();
            // Set new parent on data source
            super.setParent(link.getIdentifier(), linkSet.getIdentifier());
            // If the link is not yet registered in the data source then we need to register it.
            if(getObject(link.getIdentifier())==null)
                addObject(link);
        }
    }

    public void linksRemoved(IltLinkSet.LinkSetEvent lse) {
        // Only the parent relation is cleared; unlike childRemoved, the links stay in the data
        // source.
        IltObject linkSet = lse.getLinkSet();
        for(Iterator i=lse.getLinks().iterator();i.hasNext();){
            IltAbstractLink link = (IltAbstractLink) i.next();
            // Set the parent to null.
            super.setParent(link.getIdentifier(), null);
        }
    }
    // End LinkSet listener methods
    
    
/********************************* Children model registration *******************************/    
    protected Map childrenModel2ObjectMap = new HashMap();
    
    /**
     * Maps each registered children model to the container that owns it. Membership here is what
     * isChildrenModelRegistered reports and what childAdded and allChildrenChanged use to find the
     * parent.
     */
    protected void registerChildrenModel(IltChildrenModel childrenModel, IltObject parent){
        childrenModel2ObjectMap.put(childrenModel, parent);
        childrenModel.addChildrenModelListener(this);        
    }
    
    protected boolean isChildrenModelRegistered(IltChildrenModel childrenModel){
        // The map key, not the listener list, is the registration test, so brackets that detach
        // the listener temporarily do not change the answer.
        return childrenModel2ObjectMap.containsKey(childrenModel);
    }
    
    protected void unregisterChildrenModel(IltChildrenModel childrenModel){
        // Undoes both halves of registerChildrenModel; for a model that was never registered, both
        // steps leave the map as it was.
        childrenModel.removeChildrenModelListener(this);        
        childrenModel2ObjectMap.remove(childrenModel);
    }
}
