package ilog.cpl.network;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.util.IlEventListenerSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * <p>An implementation of <code>IlpMutableNetworkVisibleModel</code>
 * that automatically tracks another model.</p>
 *
 * <p>By wrapping an existing <code>IlpNetworkModel</code> in this class,
 * you implement an application-configurable subset of that model.
 * You can then very easily use this subset in a network view.</p>
 *
 * <p>By configuring which hierarchy levels are visible, you can:</p>
 *
 * <ul>
 * <li> Hide arbitrary container objects, thus achieving maximal flattening of a
 *      hierarchy, or just selected branches.</li>
 *
 * <li> Expand hidden container objects one level at a time, including only
 *      those children that are in the underlying model.</li>
 *
 * <li>Dynamically change the topology of links.</li>
 * </ul>
 *
 * <p>You can change the configuration of the visible model at runtime,
 *    and expect the associated network view
 *   to automatically be modified accordingly.</p>
 *
 *
 **/

public class IlpAutomaticNetworkVisibleModel
extends IlpAbstractNetworkVisibleModel
implements IlpMutableNetworkVisibleModel, NetworkModelListener
{
    /**
     * Returns the underlying static model
     * from which this visible model is created
     * @return the static model
     */

    public IlpNetworkModel getUnderlyingModel()
    {
	// The model this one listens to, set once in the constructor.
	return staticModel;
    }

    /**
     * Called to ask the visible model to start hearing network model events on
     * the <code>obj</code> object.
     * @param obj the object listened
     */
    public void startListening(IlpRepresentationObject obj)
    {
	// Marks the object observed through the expanded map. The observe event fires only if the
	// object is not already observed as a visible object.
	doAddExpanded(obj,IlpExpansionState.VISIBLE_CHILDREN);
    }

    /**
     * Called to ask the visible model to stop hearing network model events on
     * the <code>obj</code> object.
     * @param obj the object listened
     */
    public void stopListening(IlpRepresentationObject obj)
    {
	// Dropping the expansion entry fires REMOVE_OBSERVE only if the object is not also a visible
	// object, since it stays observed while it is.
	doRemoveExpanded(obj);
    }

    /**
     * Returns <code>true</code> if the <code>obj</code> object is 
     * an observed object.
     * @param obj the object
     */
    public boolean isObserved(IlpRepresentationObject obj)
    {
	// An object is observed while it is visible, expanded, or both. The two maps are checked so
	// either one alone counts.
	return objectMap.get(obj) != null || expandedMap.get(obj) != null;
    }

    /**
     * Called to fire a network model observe event.
     * @param evt the observe event
     */
    public void fireNetworkModelObserveEvent(NetworkModelObserveEvent evt)
    {
	ilog.cpl.network.IlpNetworkLoggers.ilog_cpl_network_event_model_observe.log(
            ilog.cpl.util.logging.Level.FINE,">> event {0}",new Object[]{evt});
        // The support is created on the first listener added, so firing before any registration
        // only logs.
        if (observeListenerSupport != null)
        {
            observeListenerSupport.notify(evt.getType(),evt);
        }
        ilog.cpl.network.IlpNetworkLoggers.ilog_cpl_network_event_model_observe.log(
            ilog.cpl.util.logging.Level.FINE,"<< event {0}",new Object[]{evt});
    }

    /**
     * Adds a listener of network model observe events.
     * @param listener the specified listener
     * 
     * @see ilog.cpl.network.NetworkModelObserveEvent
     */
    public void addNetworkModelObserveListener(NetworkModelObserveListener listener)
    {
        // Created lazily so models that nobody observes carry no listener support.
        if (observeListenerSupport == null)
            observeListenerSupport = new IlEventListenerSupport();
        observeListenerSupport.addListener(listener);
    }
    
    /**
     * Removes a listener of network model observe events.
     * @param listener the specified listener
     * 
     * @see ilog.cpl.network.NetworkModelObserveEvent
     */
    public void removeNetworkModelObserveListener(NetworkModelObserveListener listener)
    {
        if (observeListenerSupport != null)
            observeListenerSupport.removeListener(listener);
    }
    
    /**
     * This method is here to allow derived classes intercept the
     * addition of objects to the observed objects of the visible model.
     */
    protected void doAddObject(IlpRepresentationObject obj,Collection connectedLinks)
    {
	// A contained object always maps to a non-null collection, either a shared empty list or a
	// real list. contains() relies on this.
	objectMap.put(obj,connectedLinks);

	// The observe event marks the change from unobserved to observed. An object already in
	// expandedMap was observed before, so no event fires.
	if (expandedMap.get(obj) == null)
	    fireNetworkModelObserveEvent(new NetworkModelObserveEvent(this,NetworkModelObserveEvent.Type.ADD_OBSERVE,obj));
    }

    /**
     * This method is here to allow derived classes intercept the
     * removal of objects to the observed objects of the visible model.
     */
    protected void doRemoveObject(IlpRepresentationObject obj)
    {
	// The key is removed first, so the observed state checked below reflects only expandedMap.
	objectMap.remove(obj); 

	// Still observed while expanded; REMOVE_OBSERVE fires only when neither map holds the object.
	if (expandedMap.get(obj) == null)
	    fireNetworkModelObserveEvent(new NetworkModelObserveEvent(this,NetworkModelObserveEvent.Type.REMOVE_OBSERVE,obj));
    }

    /**
     * This method is here to allow derived classes intercept the
     * addition of expanded objects
     */
    protected void doAddExpanded(IlpRepresentationObject obj,IlpExpansionState state)
    {
        // Replaces any earlier state for the same object without firing again, as long as the
        // object is visible.
        expandedMap.put(obj,state);

	// Mirrors doAddObject: the event fires only on the change from unobserved to observed.
	if (objectMap.get(obj) == null)
	    fireNetworkModelObserveEvent(new NetworkModelObserveEvent(this,NetworkModelObserveEvent.Type.ADD_OBSERVE,obj));
    }

    /**
     * This method is here to allow derived classes intercept the
     * removal of expanded objects
     */
    protected void doRemoveExpanded(IlpRepresentationObject obj)
    {
        expandedMap.remove(obj);

	// The object stays observed while it is still visible, so no event fires in that case.
	if (objectMap.get(obj) == null)
	    fireNetworkModelObserveEvent(new NetworkModelObserveEvent(this,NetworkModelObserveEvent.Type.REMOVE_OBSERVE,obj));
    }

    /**
     * @return all objects visible in the view.
     **/
    public Collection getObjects()
    {
        // A live read-only view of the objectMap keys, so it follows every add and remove without
        // copying.
        return objects;
    }

    /**
     * @return whether <code>obj</code> is a leaf node, i.e. is never expandable.
     **/
    public boolean isLeaf(IlpRepresentationObject obj)
    {
        return staticModel.isLeaf(obj);
    }

    /**
     * @return the children of <code>obj</code> in the underlying model.
     **/
    public List getChildren(IlpRepresentationObject obj)
    {
        return staticModel.getChildren(obj);
    }

    /**
     * @return the parent of <code>obj</code> in the underlying model,
     *         or <code>null</code>.
     **/
    public IlpNetworkNode getParent(IlpRepresentationObject obj)
    {
        return staticModel.getParent(obj);
    }

    /**
     * @return whether <code>obj</code> is a node.
     **/
    public boolean isNode(IlpRepresentationObject obj)
    {
        return staticModel.isNode(obj);
    }

    /**
     * @return whether <code>obj</code> is a {@link IlpNetworkLink}.
     **/
    public boolean isLink(IlpRepresentationObject obj)
    {
        return staticModel.isLink(obj);
    }

    /**
     * @return the overriding initial node of the link, if any is specified,
     *         otherwise the underlying model's <code>getFrom</code> result,
     *         or <code>null</code> if none.
     */
    public IlpRepresentationObject getFrom(IlpRepresentationObject link)
    {
        // An override entry may hold only one end. A null field here falls back to the underlying
        // model.
        LinkEnds ends = (LinkEnds) linkEndOverrides.get(link);
        if ((ends != null) && (ends.from != null))
            return ends.from;
        return staticModel.getFrom(link);
    }

    /**
     * @return the overriding final node of the link, if any is specified,
     *         otherwise the underlying model's <code>getTo</code> result,
     *         or <code>null</code> if none.
     */
    public IlpRepresentationObject getTo(IlpRepresentationObject link)
    {
        LinkEnds ends = (LinkEnds) linkEndOverrides.get(link);
        if ((ends != null) && (ends.to != null))
            return ends.to;
        return staticModel.getTo(link);
    }

    /**
     * Returns the collection of all the links connected to
     * network node <code>node</code>.
     * This collection is unmodifiable,
     * which means that the client code must use explicit link creation and
     * removal methods to change the underlying data.
     *
     * @return the collection of all links connected to <code>node</code>.
     */
    public Collection getConnectedLinks(IlpRepresentationObject node)
    {
        // Links are stored with an empty list, so a contained link yields an empty collection here
        // rather than an exception.
        Collection connectedLinks = (Collection) objectMap.get(node);

        // Nodes that are not contained have their links parked in extObjectMap, which this method
        // never exposes.
        if(connectedLinks == null)
	    throw new IllegalArgumentException("node not contained in this model: " + node);
        
        return Collections.unmodifiableCollection(connectedLinks);
    }

    /**
     * Adds {@code link} as an adjacent link to node {@code node}.
     * This might mean we add it to the connectedLinks as well as the
     * instance's adjacency mapping.
     */
    protected void addAdjacency(IlpRepresentationObject link, IlpRepresentationObject node)
    {
        if (node == null)
            return;

        Collection connectedLinks = (Collection) objectMap.get(node);
        if (connectedLinks != null)
        {
            // Collections.EMPTY_LIST is shared and immutable. It is swapped for a private list
            // before the first link is added.
            if (connectedLinks == Collections.EMPTY_LIST)
            {
                connectedLinks = new ArrayList();
                objectMap.put(node, connectedLinks);
            }
        }
        else
        {
            // The node is not visible yet. Its links are kept aside so addObject can hand them
            // over when the node arrives.
            connectedLinks = (Collection) extObjectMap.get(node);
            if (connectedLinks == null)
            {
                connectedLinks = new ArrayList();
                extObjectMap.put(node, connectedLinks);
            }
        }

        // No duplicate check. Callers register a link once per distinct end, so a self-loop
        // appears once.
        connectedLinks.add(link);
    }

    /**
     * Removes link {@code link} as one of the adjacent links to node {@code node}.
     * This might mean we remove it from the connectedLinks collection and it can
     * be in the instance's adjacency mapping.
     */
    protected void removeAdjacency(IlpRepresentationObject link, IlpRepresentationObject node)
    {
        if (node == null)
            return;

        Collection connectedLinks = (Collection) objectMap.get(node);
        if (connectedLinks != null)
        {
            // An emptied list stays in objectMap, because a contained node must keep a non-null
            // entry.
            connectedLinks.remove(link);
        }
        else
        {
            connectedLinks = (Collection) extObjectMap.get(node);
            if (connectedLinks != null)
            {
                connectedLinks.remove(link);
                // Parked entries are dropped once empty so extObjectMap holds only nodes that
                // still have links.
                if (connectedLinks.isEmpty())
                {
                    extObjectMap.remove(node);
                }
            }
        }
    }

    /**
     * @param link the link that will have one of its ends changed.
     * @param origin true if the end changed is from origin.
     * @param oldEnd the previous end.
     * @param newEnd the new end.
     */
    protected void noteEndChanged(IlpRepresentationObject link, boolean origin, IlpRepresentationObject oldEnd, IlpRepresentationObject newEnd)
    {
        // Same end, so adjacency and listeners are left untouched.
        if (oldEnd == newEnd)
            return;

        // This is the link's other end. A link is registered only once with a node that is both
        // ends. Example: link A->B whose "to" end changes to A leaves A as currentEnd, so B is
        // unregistered and A is not added a second time.
        IlpRepresentationObject currentEnd = (origin ? getTo(link) : getFrom(link));

        // If the old end is also the other end, the node is still attached through that end and
        // must keep the link.
        if (oldEnd != currentEnd) //if current is not previous oldEnd, previous has to be removed
            removeAdjacency(link, oldEnd);

        // If the new end equals the other end, the link is already registered with that node.
        if (newEnd != currentEnd) //if new is not current end, the new needs to be added
            addAdjacency(link, newEnd);

        fireNetworkVisibleModelEvent(new NetworkVisibleModelEvent(this, NetworkVisibleModelEvent.Type.LINK_END_CHANGED, link, origin, oldEnd, newEnd));
    }

    /**
     * @return the current overriding "from"/initial node if any, or null
     * if none (this does not mean the resulting visible "from" of the link
     * will be null; the underlying model value will be used).
     **/
    public IlpRepresentationObject getFromOverride(IlpRepresentationObject link)
    {
        LinkEnds ends = (LinkEnds) linkEndOverrides.get(link);
        if (ends != null)
            return ends.from;
        return null;
    }

    /**
     * @return the current overriding "to"/final node if any, or null
     * if none (this does not mean the resulting visible "to" of the link
     * will be null; the underlying model value will be used).
     **/
    public IlpRepresentationObject getToOverride(IlpRepresentationObject link)
    {
        LinkEnds ends = (LinkEnds) linkEndOverrides.get(link);
        if (ends != null)
            return ends.to;
        return null;
    }

    /**
     * Sets an overriding "from"/initial node for a link,
     * which gets returned in subsequent
     * <code>getFrom</code> calls, instead of the value from the underlying model.
     * To undo this override, invoke this method again, with <code>null</code>.
     * The "to"/final node can be set separately, and independently from,
     * the "from"/initial node.
     *
     * @param link the link to change.
     * @param newFrom the new "from"/initial node to set, or <code>null</code> to revert to use
     * underlying model value. Throws {@link IllegalArgumentException} if a link.
     **/
    public void setFromOverride(IlpRepresentationObject link, IlpRepresentationObject newFrom)
    {
        if (isLink(newFrom))
            throw new IllegalArgumentException("new end of link " + link + " is itself a link");

        // The effective end is read before the override changes, so it is the true old value even
        // when no override existed.
        IlpRepresentationObject oldFrom = getFrom(link);
        LinkEnds ends = (LinkEnds) linkEndOverrides.get(link);

        if (ends != null)
        {
            // The whole entry is dropped only when neither end stays overridden. Otherwise only
            // this end is cleared and the "to" override survives.
            if ((newFrom == null) && (ends.to == null))
                linkEndOverrides.remove(link);
            else
                ends.from = newFrom;
        }
        else if (newFrom != null)
        {
            ends = new LinkEnds();
            ends.from = newFrom;
            linkEndOverrides.put(link, ends);
        }


        // Clearing the override makes the underlying value the new visible end, and listeners are
        // told that value, not null.
        if (newFrom == null)
            newFrom = getFrom(link);

        if (contains(link))
            noteEndChanged(link, true, oldFrom, newFrom);
    }

    /**
     * Sets an overriding "to"/final node for a link,
     * which gets returned in subsequent
     * <code>getTo</code> calls, instead of the value from the underlying model.
     * To undo this override, invoke this method again, with <code>null</code>.
     * The "to"/final node can be set separately, and independently from,
     * the "from"/initial node.
     *
     * @param link the link to change.
     * @param newTo the new final node to set, or <code>null</code> to revert to use
     * underlying model value. Throws {@link IllegalArgumentException} if a link.
     **/
    public void setToOverride(IlpRepresentationObject link, IlpRepresentationObject newTo)
    {
        if (isLink(newTo))
            throw new IllegalArgumentException("new end of link " + link + " is itself a link");

        // The effective end is read before the override changes so the old value is accurate.
        IlpRepresentationObject oldTo = getTo(link);
        LinkEnds ends = (LinkEnds) linkEndOverrides.get(link);

        if (ends != null)
        {
            // The entry is removed only when the "from" end is not overridden either.
            if ((newTo == null) && (ends.from == null))
                linkEndOverrides.remove(link);
            else
                ends.to = newTo;
        }
        else if (newTo != null)
        {
            ends = new LinkEnds();
            ends.to = newTo;
            linkEndOverrides.put(link, ends);
        }

        // A cleared override reports the underlying "to" end as the new end.
        if (newTo == null)
            newTo = getTo(link);

        if (contains(link))
            noteEndChanged(link, false, oldTo, newTo);
    }

    /**
     * @return whether this object is visible, i.e. contained in this model.
     **/
    public boolean contains(IlpRepresentationObject obj)
    {
	// Relies on contained objects never mapping to null.
	return objectMap.get(obj) != null;
    }

    /**
     * Adds <code>obj</code> to the visible objects.
     * @param fromParent whether this addition is due to the addition 
     * of the parent of obj
     **/
    public void addObject(IlpRepresentationObject obj,boolean fromParent)
    {
        // Duplicates are ignored. A child re-added through its parent is skipped when it is
        // already observed as expanded.
        if (contains(obj) || (fromParent && expandedMap.get(obj) != null))
            return;

        if (isLink(obj))
        {
            IlpRepresentationObject from = getFrom(obj);
            IlpRepresentationObject to = getTo(obj);

            // Link ends must be nodes. A link pointing at a link is rejected before any adjacency
            // is recorded.
            if (((from != null) && isLink(from)) || ((to != null) && isLink(to)))
                throw new RuntimeException("from/to end on link " + obj + " is itself a link");

            addAdjacency(obj, from);
            if (from != to)
                addAdjacency(obj, to); //a link whose ends are the same node is only registered once

            // The link itself gets the shared empty list. Its adjacency lives in its end nodes'
            // lists.
            doAddObject(obj, Collections.EMPTY_LIST);
        }
        else
        {
            // The node takes over the links that were connected to it while it was absent, and the
            // parked entry is moved rather than copied.
            Collection connectedLinks = (Collection) extObjectMap.get(obj);
            if (connectedLinks != null)
                extObjectMap.remove(obj);
            else
                connectedLinks = Collections.EMPTY_LIST;

            doAddObject(obj, connectedLinks); 

            //if it is a link, adjacency is handled when making endpoints connect,
            //if it is a node, it should take whatever connections were retained when it was added before
        }

        fireNetworkVisibleModelEvent(new NetworkVisibleModelEvent(this, NetworkVisibleModelEvent.Type.OBJECT_ADDED, obj));

	// Containers re-added through their parent get CONTAINER_ADD with the state saved at removal.
	// The state may be null if none was saved.
	if (!staticModel.isLeaf(obj))
        {
	    //If it's a container in the underlying model, just notify the listeners,
	    //using the expansion state remembered from a previous removal, if any.

	    if (fromParent)
	    {
		IlpExpansionState expansionState = (IlpExpansionState)this.expansionState.get(obj);

		fireNetworkVisibleModelEvent(new NetworkVisibleModelEvent(this, NetworkVisibleModelEvent.Type.CONTAINER_ADD,obj, expansionState));
	    }
	}
    }

    /**
     * Removes <code>obj</code> from the visible objects.
     * @param fromParent whether this removal is due to the removal
     * of the parent of obj.
     **/
    public void removeObject(IlpRepresentationObject obj,boolean fromParent)
    {
        // Unknown objects are ignored unless they come from a parent and are still expanded.
        if ( !contains(obj) && !(fromParent && expandedMap.get(obj) != null))
            return;

	//
	// If it is a container removed together with its parent, fire the
	// CONTAINER_REMOVE event when it was expanded and remember its
	// expansion state for a later addition.
	//

	if (!staticModel.isLeaf(obj)) 
	{
	    if(fromParent)
	    {
		IlpExpansionState expansionState = (IlpExpansionState)expandedMap.get(obj);
		if(expansionState != null)
		    fireNetworkVisibleModelEvent(new NetworkVisibleModelEvent(this, NetworkVisibleModelEvent.Type.CONTAINER_REMOVE, obj, expansionState));

		// A container that was not expanded is still remembered, as INVISIBLE_CHILDREN, so the
		// next CONTAINER_ADD carries a state.
		if(expansionState != null)
		    this.expansionState.put(obj, expansionState);
		else // remember that it was expanded, but hidden
		    this.expansionState.put(obj, IlpExpansionState.INVISIBLE_CHILDREN);
	    }
	}

        Collection connectedLinks; //if it is a node, it should be returned as the result of getConnectedLinks(cont) before removal,
        //           including links which have the same from and to

	if (isLink(obj))
	{
            IlpRepresentationObject from = getFrom(obj);
            IlpRepresentationObject to = getTo(obj);

            // Adjacency is undone with the current effective ends, including overrides, so this
            // must match the ends used when the link was added.
            removeAdjacency(obj, from);

            if (from != to)
                removeAdjacency(obj, to); //a link whose ends are the same node is only registered once

            connectedLinks = Collections.EMPTY_LIST;
        }
        else
        {
            // The node's link list survives its removal in extObjectMap, so the links reconnect
            // when the node returns.
            connectedLinks = (Collection) objectMap.get(obj);
            if (connectedLinks == null)
                connectedLinks = Collections.EMPTY_LIST;

            if (!connectedLinks.isEmpty()) //if the node is unconnected, no need to add it
                extObjectMap.put(obj, connectedLinks);
        }

        // Observation changes only after adjacency has been settled, and OBJECT_REMOVED fires last
        // with the links the node had.
        doRemoveObject(obj);

        fireNetworkVisibleModelEvent(new NetworkVisibleModelEvent(this, NetworkVisibleModelEvent.Type.OBJECT_REMOVED, obj, connectedLinks));
    }

    /**
     * Returns the expansion state of a specified object
     * @param obj the specified object
     * @return the expansion state of the object: see the constant definitions
     *         of IlpExpansionState for details.
     */
    public IlpExpansionState getExpansionState(IlpRepresentationObject obj)
    {
        // Null means the object is not expanded. The state remembered after removal lives in a
        // separate map and is not returned here.
        return (IlpExpansionState)expandedMap.get(obj);
    }

    /**
     * Fires the IlpAutomaticNetworkVisibleModelEvent.CONTAINER_ADD event.
     */

    public void fireContainerAddEvent(IlpRepresentationObject obj,IlpExpansionState expansionState)
    {
        fireNetworkVisibleModelEvent(new NetworkVisibleModelEvent(this, NetworkVisibleModelEvent.Type.CONTAINER_ADD,obj, expansionState));
    }

    /**
     * Fires the IlpAutomaticNetworkVisibleModelEvent.CONTAINER_REMOVE event.
     */

    public void fireContainerRemoveEvent(IlpRepresentationObject obj,IlpExpansionState expansionState)
    {
        fireNetworkVisibleModelEvent(new NetworkVisibleModelEvent(this, NetworkVisibleModelEvent.Type.CONTAINER_REMOVE,obj, expansionState));
    }

    //
    // Implementation of NetworkModelListener
    //

    /**
     * Called when a root object is added to the underlying model.
     *
     * @param evt the event holding the added object.
     **/
    public void rootObjectAdded(NetworkModelEvent evt)
    {
        // Root objects are treated like children of an always-expanded parent.
        addObject(evt.getObject(),true);
    }

    /**
     * Called when a root object is removed from the underlying model.
     *
     * @param evt the event holding the removed object.
     **/
    public void rootObjectRemoved(NetworkModelEvent evt)
    {
        removeObject(evt.getObject(),true);
    }

    /**
     * Adds the children to the visible objects if their parent is expanded.
     * @param evt the event holding the parent and the added children.
     **/
    public void childrenAdded(NetworkModelEvent evt)
    {
	IlpRepresentationObject obj = evt.getObject();

	// Children of a parent that is not expanded stay hidden and are not tracked.
	if ((IlpExpansionState)expandedMap.get(obj) != null)
	    addVisibleChildren(evt.getChildren());
    }

    /**
     * Adds the visible children objects.
     * @param childrenToAdd children to be included 
     * in the visible model.
     */

    public void addVisibleChildren(IlpNetworkNode[] childrenToAdd)
    {
	for (int i=0; i<childrenToAdd.length; i++)
	    addObject(childrenToAdd[i],true);
    }


    /**
     * Removes the children from the visible objects if their parent is expanded.
     * @param evt the event holding the parent and the removed children.
     **/
    public void childrenRemoved(NetworkModelEvent evt)
    {
	IlpRepresentationObject obj = evt.getObject();

	// Only children of an expanded parent were added, so only those are removed.
	if ((IlpExpansionState)expandedMap.get(obj) != null)
	    removeVisibleChildren(evt.getChildren());
    }

    /**
     * Removes the visible children objects.
     * @param childrenToRemove children to be removed when
     * the parent of these children is not included in 
     * the visible model.
     */
    public void removeVisibleChildren(IlpNetworkNode[] childrenToRemove)
    {
	for (int i=0; i<childrenToRemove.length; i++)
	    removeObject(childrenToRemove[i],true);
    }

    /**
     * Called when a link's end changes in the underlying model.
     * The change is ignored if the link is not contained in this model
     * or if the changed end is overridden.
     *
     * @param evt the event holding the link, the changed end and
     *        its old and new values.
     **/
    public void linkEndChanged(NetworkModelEvent evt)
    {
	IlpRepresentationObject link = evt.getObject();

        // Links outside this model keep no adjacency here, so their end changes are ignored.
        if (contains(link))
        {
            boolean origin = evt.getOrigin();
            // An overridden end hides the underlying value, so the visible end has not moved.
            if (((origin ? getFromOverride(link) : getToOverride(link))) == null)
                noteEndChanged(link, origin, evt.getOldEnd(), evt.getNewEnd());
        }
    }

    /**
    * Beginning of event series call for this event.
    */
    public void eventSeriesBegin()
    {
       // Brackets a batch from the underlying model so visible-model listeners see the same
       // grouping.
       startChangingNetworkVisibleModel();
    }

    /**
    * End of event series call for this event.
    */
    public void eventSeriesEnd()
    {
       endChangingNetworkVisibleModel();
    }

    /**
    * Call for an attribute value change event.
    * @param evt the event that holds the reference needed
    * to treat the event.
    */
    public void attributeValueChange(AttributeValueEvent evt)
    {
       // checks that the evt is relevant, that is fired from an object
       // included in the model.
        if (contains((IlpRepresentationObject)evt.getAttributeValueHolder()))
            fireAttributeValueEvent(evt);
    }

    public IlpAutomaticNetworkVisibleModel(IlpNetworkModel model)
    {
        staticModel = model;
        // Fields are initialized before this body runs, so events arriving during registration
        // find the maps ready. dispose() undoes the registration.
        staticModel.addNetworkModelListener(this);

    }

    public void dispose()
    {
        // Listening stops, but the maps are left as they are.
        staticModel.removeNetworkModelListener(this);
    }

    /**
     * Per-link end overrides. A null field means that end is not overridden.
     */
    protected static final class LinkEnds
    {
        IlpRepresentationObject from = null;
        IlpRepresentationObject to = null;
    }

    /**
     * Weak keys let a link's override disappear once the link is no longer referenced elsewhere.
     */
    protected final Map linkEndOverrides = new WeakHashMap();

    /**
     * Key is IlpRepresentationObject for the node,
     * holds <code>Collection</code> of <code>IlpRepresentationObject</code>
     * links.
     **/
    protected final Map objectMap = new HashMap();
    /**
     * Read-only view backing getObjects().
     */
    protected final Collection objects = Collections.unmodifiableCollection(objectMap.keySet());

    /**
     * Connected links of nodes that are not currently contained in this model.
     **/
    protected final Map extObjectMap = new HashMap();

    /**
     * The expansion state of the objects that are expanded.
     **/
    protected final Map expandedMap = new HashMap();

    /**
     * The expansion state of a node before its removal.
     * Used when we remove a container.
     **/
    protected final Map expansionState = new WeakHashMap();

    /**
     * Not final, but only the constructor assigns it here.
     */
    protected IlpNetworkModel staticModel;

    protected IlEventListenerSupport observeListenerSupport;

}
