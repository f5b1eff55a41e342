package ilog.cpl.network;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.model.container.IlpRepresentationNode;
import ilog.cpl.model.container.RepresentationContainerEvent;
import ilog.cpl.model.container.RepresentationContainerListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default implementation of NetworkModel.
 * <p>
 * Network nodes and links are inserted in an internal cache only when
 * listeners of the model are observing them. The cache keeps, for each
 * object, the number of listeners observing it, and the object is removed from
 * the cache once no listener observes it any more.
 * </p>
 * 
 */
public class IlpDefaultNetworkModel extends IlpAbstractNetworkModel implements
		IlpMutableNetworkModel {

	/** Root objects. */
	protected final Set rootObjectSet = new HashSet();
	/** Root object usable by other component. */
	protected final Collection rootObjects = Collections
			.unmodifiableCollection(rootObjectSet);

	/**
	 * Cache of the observed network nodes and links, mapped to their
	 * ObjectInfo.
	 */
	protected final Map objectMap = new HashMap();

	/**
	 * Container listener, forwards children additions and removals as network
	 * model events.
	 */
	protected RepresentationContainerListener containerListener = new RepresentationContainerListener() {

		protected IlpNetworkNode[] convertArray(
				IlpRepresentationNode[] children) {
			int len = children.length;
			IlpNetworkNode[] result = new IlpNetworkNode[len];
			// Copies references only. A child that is not an IlpNetworkNode makes arraycopy throw
			// ArrayStoreException.
			System.arraycopy(children, 0, result, 0, len);
			return result;
		}

		public void childrenAdded(RepresentationContainerEvent evt) {
			// The parent of a container event is assumed to be a network node; any other type
			// fails the cast.
			noteChildrenAdded((IlpNetworkNode) evt.getRepresentationNode(), evt
					.getIndices(), convertArray(evt.getChildren()));
		}

		public void childrenRemoved(RepresentationContainerEvent evt) {
			noteChildrenRemoved((IlpNetworkNode) evt.getRepresentationNode(),
					evt.getIndices(), convertArray(evt.getChildren()));
		}
	};

	/**
	 * Network link listener, forwards link end changes as network model events.
	 */
	protected NetworkLinkListener linkListener = new NetworkLinkListener() {
		public void endChanged(NetworkLinkEvent evt) {
			noteEndChanged(evt.getNetworkLink(), evt.getOrigin(), evt
					.getOldEnd(), evt.getNewEnd());
		}
	};

	/**
	 * Attribute listener, forwards attribute value changes of the root objects
	 * to the listeners of this model.
	 */
	protected AttributeValueListener attributeListener = new AttributeValueListener() {
		public void attributeValueChange(AttributeValueEvent evt) {
			fireAttributeValueEvent(evt);
		}

	};

	/**
	 * Create an empty network model.
	 */
	public IlpDefaultNetworkModel() {
		super();
	}

	/**
	 * Object cached in the manager. Knows the number of listeners observing
	 * the item.
	 */
	protected final static class ObjectInfo {
		/** Number of listener observing. */
		protected int observeCount;

		/**
		 * Create an object info.
		 * 
		 * @param observeCount
		 *            the number of listeners observing this object
		 */
		public ObjectInfo(int observeCount) {
			this.observeCount = observeCount;
		}
	}

	/**
	 * Receives the observation changes of the listeners of this model and
	 * updates the observe counts of the cache accordingly.
	 */
	protected NetworkModelObserveListener observeListener = new NetworkModelObserveListener() {

		public void addObserve(IlpRepresentationObject item) {
			if (item instanceof IlpNetworkNode) {
				// Only network nodes are counted; other observed objects are ignored here. The
				// first observer puts the node in the cache with a count of 1.
				ObjectInfo objectInfo = (ObjectInfo) objectMap.get(item);
				// Add this item to the map, add a listener to it
				if (objectInfo == null)
					addToCache((IlpNetworkNode) item, 1);
				else
					objectInfo.observeCount++;
			}
		}

		public void removeObserve(IlpRepresentationObject item) {
			if (item instanceof IlpNetworkNode) {
				ObjectInfo objectInfo = (ObjectInfo) objectMap.get(item);
				// We should have this item previously added
				if (objectInfo == null)
					throw new InternalError(
							"removeObserve received for an object not"
									+ " being observed previously");
				else {
					objectInfo.observeCount--;
					// When the last observer goes, the node leaves the cache and its container and
					// link listeners are detached.
					if (objectInfo.observeCount == 0) {
						// No longer observed
						objectMap.remove(item);
						removedFromCache((IlpNetworkNode) item);
					}
				}
			}
		}

	};

	/**
	 * Return the number of listener observing this item.
	 * 
	 * @param obj
	 *            observed object
	 * @return listener count observing this obj
	 */
	protected int computeListenersObserveCount(IlpRepresentationObject obj) {
		// No listener registered in the model
		if (listenerSupport == null)
			return 0;
		// Counts only the listeners that report obj as observed, not all registered listeners.
		Collection listeners = listenerSupport.getListeners();
		int len = 0;
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			if (((NetworkModelListener) iter.next()).isObserved(obj))
				len++;
		}
		return len;
	}

	/**
	 * Called when a node is added to the cache. Listeners are added to the
	 * node so that its changes are forwarded as network model events.
	 * 
	 * @param node
	 *            node added to the model
	 * @param len
	 *            number of listeners observing this node
	 */
	protected void addToCache(IlpNetworkNode node, int len) {
		// The map entry is stored before the listeners are attached, so the node already counts as
		// cached when they are added.
		objectMap.put(node, new ObjectInfo(len));
		// Leaf nodes have no children to listen to
		if (!isLeaf(node)) {
			node.addRepresentationContainerListener(containerListener);
		}
		if (node instanceof IlpNetworkLink) {
			((IlpNetworkLink) node).addNetworkLinkListener(linkListener);
		}
	}

	/**
	 * Called when a node has been removed from the cache. The listeners added
	 * to the node are removed, and the children of its parent are released
	 * when none of them remains in the cache.
	 * 
	 * @param node
	 *            the removed node
	 */
	protected void removedFromCache(IlpNetworkNode node) {
		if (!isLeaf(node)) {
			node.removeRepresentationContainerListener(containerListener);
		}
		if (node instanceof IlpNetworkLink) {
			((IlpNetworkLink) node).removeNetworkLinkListener(linkListener);
		}
		// Callers remove the node from objectMap before calling this, so the sibling scan below
		// cannot find the node itself.
		IlpNetworkNode parent = getParent(node);
		if (parent instanceof IlpDefaultNetworkNode) {
			boolean hasLink = false;
			// getChildren may itself add the parent to the cache if some listener observes it.
			Iterator iter = getChildren(parent).iterator();
			// Look for a sibling still in the cache
			while (iter.hasNext()) {
				if (objectMap.get(iter.next()) != null) {
					hasLink = true;
					break;
				}
			}
			// The parent releases its children only when none of them is still cached.
			if (!hasLink) {
				((IlpDefaultNetworkNode) parent).releaseChildren();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Collection getRootObjects() {
		return rootObjects;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isLeaf(IlpRepresentationObject obj) {
		if (obj instanceof IlpNetworkNode)
			return ((IlpNetworkNode) obj).isLeaf();
		// Anything that is not a network node is treated as a leaf.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public List getChildren(IlpRepresentationObject obj) {
		if (obj instanceof IlpNetworkNode) {
			// Caching happens lazily on first access, and only when at least one listener observes
			// the object. Unobserved nodes get no listeners attached.
			if (objectMap.get(obj) == null) {
				int len = computeListenersObserveCount(obj);
				if (len > 0)
					addToCache((IlpNetworkNode) obj, len);
			}
			return ((IlpNetworkNode) obj).getChildren();
		}
		// Non-node objects get a shared, immutable empty list.
		return Collections.EMPTY_LIST;
	}

	/**
	 * {@inheritDoc}.
	 */
	public IlpNetworkNode getParent(IlpRepresentationObject obj) {
		if (obj instanceof IlpRepresentationNode)
			return (IlpNetworkNode) ((IlpRepresentationNode) obj).getParent();
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isNode(IlpRepresentationObject obj) {
		// Links are network nodes too, so they have to be excluded explicitly.
		return obj instanceof IlpNetworkNode
				&& !(obj instanceof IlpNetworkLink);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isLink(IlpRepresentationObject obj) {
		return obj instanceof IlpNetworkLink;
	}

	/**
	 * {@inheritDoc}
	 */
	public IlpRepresentationObject getFrom(IlpRepresentationObject obj) {
		// obj must be an IlpNetworkLink; the cast at the return fails otherwise.
		if (objectMap.get(obj) == null) {
			int len = computeListenersObserveCount(obj);
			if (len > 0)
				addToCache((IlpNetworkLink) obj, len);
		}
		return ((IlpNetworkLink) obj).getFromNode();
	}

	/**
	 * {@inheritDoc}
	 */
	public IlpRepresentationObject getTo(IlpRepresentationObject obj) {
		if (objectMap.get(obj) == null) {
			int len = computeListenersObserveCount(obj);
			if (len > 0)
				addToCache((IlpNetworkLink) obj, len);
		}
		return ((IlpNetworkLink) obj).getToNode();
	}

	/**
	 * {@inheritDoc}. The observe counts of the cached objects observed by
	 * this listener are incremented.
	 */
	public void addNetworkModelListener(NetworkModelListener listener) {
		super.addNetworkModelListener(listener);
		listener.addNetworkModelObserveListener(observeListener);
		// Only objects already cached are counted here. Objects cached later get their count from
		// computeListenersObserveCount or from observeListener.
		Iterator iter = objectMap.keySet().iterator();
		IlpRepresentationObject obj;
		while (iter.hasNext()) {
			obj = (IlpRepresentationObject) iter.next();
			if (listener.isObserved(obj)) {
				((ObjectInfo) objectMap.get(obj)).observeCount++;
			}
		}
	}

	/**
	 * Remove a listener from the network model. Objects in the cache that were
	 * only observed by this listener are removed from the cache.
	 */
	public void removeNetworkModelListener(NetworkModelListener listener) {
		// An unregistered listener is ignored, so counts are never decremented for it.
		if (listenerSupport != null
				&& listenerSupport.getListeners().contains(listener)) {
			super.removeNetworkModelListener(listener);
			// Now remove all objects only observed by this listener
			Iterator iter = objectMap.keySet().iterator();
			IlpNetworkNode obj;
			ObjectInfo objInfo;
			while (iter.hasNext()) {
				obj = (IlpNetworkNode) iter.next();
				if (listener.isObserved(obj)) {
					objInfo = (ObjectInfo) objectMap.get(obj);
					// This mirrors the increment done in addNetworkModelListener; each listener
					// accounts for at most one unit per object.
					if (--objInfo.observeCount == 0) {
						// Removing through the iterator keeps the keySet iteration valid. It also
						// takes the entry out before removedFromCache runs its sibling scan.
						iter.remove();
						removedFromCache(obj);
					}
				}
			}
			// The observe listener is detached last, after the counts have been adjusted for this
			// listener.
			listener.removeNetworkModelObserveListener(observeListener);
		}
	}

	/**
	 * Add a root object to the model.
	 * 
	 * @see ilog.cpl.network.IlpMutableNetworkModel#addRootObject(IlpRepresentationObject)
	 */
	public void addRootObject(IlpRepresentationObject obj) {
		// A duplicate root is ignored, so it gets no second attribute listener and no second
		// event.
		if (rootObjectSet.contains(obj))
			return;
		rootObjectSet.add(obj);
		// Default network nodes register through the tree variant; all other objects register the
		// plain attribute listener.
		if (obj instanceof IlpDefaultNetworkNode)
			((IlpDefaultNetworkNode) obj)
					.addTreeAttributeValueListener(attributeListener);
		else
			obj.addAttributeValueListener(attributeListener);
		fireNetworkModelEvent(new NetworkModelEvent(this,
				NetworkModelEvent.Type.ROOT_OBJECT_ADDED, obj));
	}

	/**
	 * Remove a root object from the model.
	 * 
	 * @see ilog.cpl.network.IlpMutableNetworkModel#removeRootObject(IlpRepresentationObject)
	 */
	public void removeRootObject(IlpRepresentationObject obj) {
		if (!rootObjectSet.contains(obj))
			return;
		if (obj instanceof IlpDefaultNetworkNode)
			((IlpDefaultNetworkNode) obj)
					.removeTreeAttributeValueListener(attributeListener);
		else
			obj.removeAttributeValueListener(attributeListener);
		// The event is fired only after the set has been updated, so listeners see the new root
		// collection.
		rootObjectSet.remove(obj);
		fireNetworkModelEvent(new NetworkModelEvent(this,
				NetworkModelEvent.Type.ROOT_OBJECT_REMOVED, obj));
	}

	/**
	 * Notify listeners of an addition in the model.
	 * 
	 * @param parent
	 *            the parent node
	 * @param indexes
	 *            indexes of inserted element
	 * @param children
	 *            the added children
	 */
	protected void noteChildrenAdded(IlpNetworkNode parent, int[] indexes,
			IlpNetworkNode[] children) {
		fireNetworkModelEvent(new NetworkModelEvent(this,
				NetworkModelEvent.Type.CHILDREN_ADDED, parent, indexes,
				children));
	}

	/**
	 * Notify listeners of removed element in the model.
	 * 
	 * @param parent
	 *            the parent node
	 * @param indexes
	 *            indexes of removed element
	 * @param children
	 *            the removed children
	 */
	protected void noteChildrenRemoved(IlpNetworkNode parent, int[] indexes,
			IlpNetworkNode[] children) {
		fireNetworkModelEvent(new NetworkModelEvent(this,
				NetworkModelEvent.Type.CHILDREN_REMOVED, parent, indexes,
				children));
	}

	/**
	 * Notify listeners of end changed in the model.
	 * 
	 * @param link
	 *            the changed network link
	 * @param from
	 *            if true the end changed on the origin
	 * @param oldEnd
	 *            the previous end
	 * @param newEnd
	 *            the new end.
	 */
	protected void noteEndChanged(IlpRepresentationObject link, boolean from,
			IlpRepresentationObject oldEnd, IlpRepresentationObject newEnd) {
		// An end change to the same reference produces no event.
		if (oldEnd != newEnd)
			fireNetworkModelEvent(new NetworkModelEvent(this,
					NetworkModelEvent.Type.LINK_END_CHANGED, link, from, oldEnd,
					newEnd));
	}

	/**
	 * Clear current network model content.
	 */
	public void clear() {
		// Copy the roots first, since removing them modifies the set
		List list = new ArrayList();
		for (Object root : rootObjects) {
			list.add(root);
		}
		// The removals are bracketed by start/end so listeners can treat them as one change.
		startChangingNetworkModel();
		for (Iterator it = list.iterator(); it.hasNext();) {
			removeRootObject((IlpRepresentationObject) it.next());
		}
		endChangingNetworkModel();
	}

}
