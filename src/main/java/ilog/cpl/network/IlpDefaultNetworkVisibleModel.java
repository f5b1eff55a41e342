/*
 * Tracks which nodes and links are visible and, for each visible object, the links attached to it.
 * objectMap maps each contained object to its link collection; links themselves map to an empty
 * list. extObjectMap holds links whose end is not in the model, so a node added later picks them
 * up, and a node removed while it still has links parks them there. Adding a link registers it on
 * both of its ends and listens for end changes, which noteEndChanged turns into adjacency moves.
 * Adds and removes also attach or detach a listener that re-fires attribute events from this
 * model.
 */
package ilog.cpl.network;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.model.container.IlpRepresentationNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IlpDefaultNetworkVisibleModel extends
		IlpAbstractNetworkVisibleModel {

	/**
	 * Its key set is the set of visible objects; each value is that object's link collection,
	 * possibly the shared Collections.EMPTY_LIST.
	 */
	protected final Map objectMap = new HashMap();

	/**
	 * Adjacency for link ends that are not in the model, keyed by the end object; an entry is
	 * dropped once its last link is removed.
	 */
	protected final Map extObjectMap = new HashMap();

	protected final Collection objects = Collections.unmodifiableCollection(objectMap.keySet());

    protected NetworkLinkListener linkListener = new NetworkLinkListener(){

		public void endChanged(NetworkLinkEvent e) {
			noteEndChanged(e.getNetworkLink(),e.getOrigin(),e.getOldEnd(),e.getNewEnd());
		}
    	
    };
    
    protected AttributeValueListener attributeListener = new AttributeValueListener(){

		public void attributeValueChange(AttributeValueEvent e) {
			fireAttributeValueEvent(e);
		}
    	
    };

	protected void addLinkListener(IlpRepresentationObject object) {
		((IlpNetworkLink) object).addNetworkLinkListener(linkListener);
	}

	protected void removeLinkListener(IlpRepresentationObject object) {
		((IlpNetworkLink) object).removeNetworkLinkListener(linkListener);
	}

	public Collection getObjects() {
		return objects;
	}

	public boolean isLeaf(IlpRepresentationObject object) {
		if(object instanceof IlpNetworkNode){
			return ((IlpNetworkNode)object).isLeaf();
		}else{
			return true;
		}
	}

	public List getChildren(IlpRepresentationObject obj) {
		if(obj instanceof IlpNetworkNode){
			return ((IlpNetworkNode)obj).getChildren();
		}else{
			return Collections.EMPTY_LIST;
		}
	}

	public IlpNetworkNode getParent(IlpRepresentationObject obj) {
		if(obj instanceof IlpRepresentationNode){
			return (IlpNetworkNode)((IlpRepresentationNode)obj).getParent();
		}else{
			return null;
		}
	}

	public boolean isNode(IlpRepresentationObject obj) {
		// A link is never counted as a node, even when it is also an IlpNetworkNode.
		return obj instanceof IlpNetworkNode && !(obj instanceof IlpNetworkLink);
	}

	public boolean isLink(IlpRepresentationObject obj) {
		return obj instanceof IlpNetworkLink;
	}

	public IlpRepresentationObject getFrom(IlpRepresentationObject link) {
		return (((IlpNetworkLink) link).getFromNode());
	}

	public IlpRepresentationObject getTo(IlpRepresentationObject link) {
		return (((IlpNetworkLink) link).getToNode());
	}

	public Collection getConnectedLinks(IlpRepresentationObject obj) {
		// For an object not in the model the map gives null, and
		// Collections.unmodifiableCollection throws NullPointerException on null.
		return Collections.unmodifiableCollection((Collection)objectMap.get(obj));
	}

	public boolean contains(IlpRepresentationObject o) {
		// Every contained object has a non-null value because addObject always stores a
		// collection, so a null lookup means "not contained".
		return objectMap.get(o) != null;
	}

	protected void doAddObject(IlpRepresentationObject object, Collection value) {
		objectMap.put(object, value);
		object.addAttributeValueListener(attributeListener);
	}

	protected void doRemoveObject(IlpRepresentationObject object) {
		object.removeAttributeValueListener(attributeListener);
		objectMap.remove(object);
	}

	protected void addAdjacency(IlpRepresentationObject link,
			IlpRepresentationObject object) {
		if (object == null)
			return;
		Collection list = (Collection) objectMap.get(object);
		if (list != null) {
			// do not add to empty list, that way the list
			// can be safely shared
			if (list == Collections.EMPTY_LIST) {
				list = new ArrayList();
				objectMap.put(object, list);
			}
		} else {
			// The end is not in the model yet, so the link waits in extObjectMap until that node
			// is added.
			list = (Collection) extObjectMap.get(object);
			if (list == null) {
				list = new ArrayList();
				extObjectMap.put(object, list);
			}
		}
		list.add(link);
	}

	protected void removeAdjacency(IlpRepresentationObject link,
			IlpRepresentationObject object) {
		if (object == null)
			return;
		Collection list = (Collection) objectMap.get(object);
		if (list != null) {
			list.remove(link);
		} else {
			list = (Collection) extObjectMap.get(object);
			if (list != null) {
				list.remove(link);
				// Dropping empty pending entries keeps extObjectMap limited to ends that still
				// have links.
				if (list.isEmpty()) {
					extObjectMap.remove(object);
				}
			}
		}
	}

	public void addObject(IlpRepresentationObject object) {
		if (contains(object))
			return;
		Collection value;
		if (isLink(object)) {
			IlpRepresentationObject from = getFrom(object);
			IlpRepresentationObject to = getTo(object);
			// links whose ends are links are rejected
			if ((from != null && isLink(from)) || (to != null && isLink(to))) {
				throw new RuntimeException("from/to end on link " + object
						+ " is itself a link");
			}
			addAdjacency(object, from);
			// For a self-loop both ends are the same node, so the link is recorded in its list
			// only once.
			if (from != to)
				addAdjacency(object, to);
			addLinkListener(object);
			// Links carry no adjacency of their own, so they share the immutable empty list.
			doAddObject(object, Collections.EMPTY_LIST);
		} else {
			// A node coming back in takes over any links recorded for it while it was outside the
			// model.
			value = (Collection)extObjectMap.get(object);
			if(value != null){
				extObjectMap.remove(object);
			}else{
				value = Collections.EMPTY_LIST;
			}
			doAddObject(object, value);
		}
		fireNetworkVisibleModelEvent(new NetworkVisibleModelEvent(this,
				NetworkVisibleModelEvent.Type.OBJECT_ADDED, object));
	}

	public void removeObject(IlpRepresentationObject object) {
        if (!contains(object))
            return;
        Collection value;
        if (isLink(object)) {
        	removeLinkListener(object);
            IlpRepresentationObject from = getFrom(object);
            IlpRepresentationObject to = getTo(object);
            removeAdjacency(object, from);
            if (from != to)
            	removeAdjacency(object, to);
            value = Collections.EMPTY_LIST;
        } else {
            value = (Collection)objectMap.get(object);
            // A node leaving with links parks them in extObjectMap, so adding it back restores its
            // adjacency; the same collection also goes out in the removal event.
            if (!value.isEmpty())
                extObjectMap.put(object, value);
        }
        doRemoveObject(object);
        fireNetworkVisibleModelEvent(new NetworkVisibleModelEvent(this, NetworkVisibleModelEvent.Type.OBJECT_REMOVED, object, value));
	}

	protected void noteEndChanged(IlpRepresentationObject link, boolean origin, IlpRepresentationObject oldEnd,
            IlpRepresentationObject newEnd) {
        // An unchanged end needs no adjacency update and fires no event.
        if (oldEnd == newEnd)
            return;
        // The fixed end is consulted because a node that is also the other end already holds the
        // link once. For example, on link A to B, moving the origin from A to B removes it from
        // A's list but does not add it to B's list a second time.
        IlpRepresentationObject other = origin? getTo(link): getFrom(link);
        if (oldEnd != other)
            removeAdjacency(link, oldEnd);
        if (newEnd != other)
            addAdjacency(link, newEnd);
        fireNetworkVisibleModelEvent(new NetworkVisibleModelEvent(this,
        		NetworkVisibleModelEvent.Type.LINK_END_CHANGED, link, origin, oldEnd, newEnd));
	}

}
