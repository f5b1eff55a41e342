package ilog.cpl.network;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpAttributeValueHolderSupport;
import ilog.cpl.model.IlpExtendedAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.model.IlpRepresentationObjectSupport;
import ilog.cpl.model.container.IlpRepresentationNode;
import ilog.cpl.model.container.RepresentationContainerEvent;
import ilog.cpl.model.container.RepresentationContainerListener;
import ilog.cpl.model.edit.IlpRepresentationObjectEditor;
import ilog.cpl.util.IlpExpansionStrategy;
import ilog.cpl.util.logging.Level;
import ilog.util.IlEventListenerSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Instances of this class are used to represent vertices in the IlpNetwork tree.
 */
public class IlpDefaultNetworkNode implements IlpMutableNetworkNode {
	protected IlpRepresentationObjectSupport 	support;
	protected IlEventListenerSupport				treeListeners;
	
	protected boolean 						  	leaf = true;
	protected IlpExpansionStrategy			  	expansionStrategy = null;
	protected boolean							childrenLoaded = false;
	protected List							  	children = Collections.EMPTY_LIST;
	protected List							  	unmodifiableChildren = Collections.EMPTY_LIST;

	protected IlEventListenerSupport			listenerSupport;
	
	protected IlpRepresentationNode 			parent;
	
	// Methods from IlpRepresentationObject
	
	public IlpAttributeGroup getAttributeGroup() { return support.getAttributeGroup(); }
	public Object getAttributeValue(IlpAttribute attr) { return support.getAttributeValue(attr); }
	public boolean hasAttributeValue(IlpAttribute attr)	{ return support.hasAttributeValue(attr); }
	public void setAttributeValue(IlpAttribute attr, Object value) { support.setAttributeValue(attr, value); }
	
	public void addAttributeValueListener(AttributeValueListener listener) { support.addAttributeValueListener(listener); }
	public void removeAttributeValueListener(AttributeValueListener listener) { support.removeAttributeValueListener(listener); }

	public void addTreeAttributeValueListener(AttributeValueListener listener) {
		// Read before the listener is added, so notification is switched on only when this node
		// goes from no tree notification to some.
		final boolean toDeclare = !hasTreeAttributeValueNotification();
		if (treeListeners == null) treeListeners = new IlEventListenerSupport();
		treeListeners.addListener(listener);
		if (toDeclare) setTreeAttributeValueNotification(true);
	}

	public void removeTreeAttributeValueListener(AttributeValueListener listener) {
		if (treeListeners != null)
			treeListeners.removeListener(listener);
		// Checked after the removal. Notification is switched off only when no listener is left on
		// this node or on any default-node ancestor.
		if (!hasTreeAttributeValueNotification())
			setTreeAttributeValueNotification(false);
	}
	
	/**
	 * The event goes to this node's tree listeners, then up the parent chain. Each ancestor that
	 * is an IlpDefaultNetworkNode notifies its own tree listeners.
	 */
	public void fireAttributeEventToTreeListeners(AttributeValueEvent e) {
		if (treeListeners != null)
			treeListeners.notify(e.getType(), e);
		if (getParent() instanceof IlpDefaultNetworkNode)
			((IlpDefaultNetworkNode) getParent()).fireAttributeEventToTreeListeners(e);
	}
	
	/**
	 * True when this node or any ancestor has tree listeners. The walk stops at the first parent
	 * that is not an IlpDefaultNetworkNode.
	 */
	public boolean hasTreeAttributeValueNotification() {
		return (treeListeners != null) && treeListeners.hasListeners()
			|| (getParent() instanceof IlpDefaultNetworkNode)
				&& ((IlpDefaultNetworkNode) getParent()).hasTreeAttributeValueNotification();
	}
	
	public void setTreeAttributeValueNotification(boolean sourceEnabled) {
		// We know that the support is an instance of RepresentationObjectSupportWithTreeListeners
		((RepresentationObjectSupportWithTreeListeners) support).setAttributeValueNotification(sourceEnabled);
		// And now we go through all the children
		for (Iterator it = children.iterator(); it.hasNext();) {
			IlpRepresentationNode child = (IlpRepresentationNode) it.next();
			if (child instanceof IlpDefaultNetworkNode)
				((IlpDefaultNetworkNode) child).parentSetTreeAttributeValueNotification(sourceEnabled);
		}
	}
	
	/**
	 * Called by the parent while it spreads a state change. A child with its own tree listeners
	 * keeps notification on whatever the parent does. Because it returns early, its subtree is
	 * left untouched too.
	 */
	public void parentSetTreeAttributeValueNotification(boolean sourceEnabled) {
		if ((treeListeners == null) || !treeListeners.hasListeners())
			// We only act if there are no listeners PUSHED ON THIS NODE
			setTreeAttributeValueNotification(sourceEnabled);
	}
	
	public void fireEvent(AttributeValueEvent e) { support.fireEvent(e); }
	
	public IlpObject getIlpObject() { return support.getIlpObject(); }
	
	public IlpRepresentationObjectEditor getEditor() { return support.getEditor(); }
	
	// Methods from IlpRepresentationNode
	
	public boolean isLeaf() { return leaf; }
	
	public boolean getAllowsChildren() { return (expansionStrategy != null); }
	
	public IlpExpansionStrategy getExpansionStrategy() { return expansionStrategy; }
	
	public List getChildren() {
		// If the node is not leaf and the children isn't loaded, let's load it :
		if (!leaf && !childrenLoaded) {
			// Set before loading, so a getChildren call made while the strategy loads does not
			// start loading again.
			childrenLoaded = true;
			expansionStrategy.loadChildren(this);
		}		
		// Then we return the unmodifiable list containing the children
		if (unmodifiableChildren == null) unmodifiableChildren = Collections.unmodifiableList(children);
		return unmodifiableChildren;
	}
		
	/**
	 * Only resets the flag after the strategy releases, so the next getChildren loads again.
	 */
	public void releaseChildren() {
		if (!leaf && childrenLoaded) {
			expansionStrategy.releaseChildren(this);
			childrenLoaded = false;
		}		
	}
	
	public void fireRepresentationContainerEvent(RepresentationContainerEvent e) {
		IlpNetworkLoggers.ilog_cpl_network_event_container.log(Level.FINE, ">> event {0}", new Object[]{e});	
		if (listenerSupport != null)
			listenerSupport.notify(e.getType(), e);
		IlpNetworkLoggers.ilog_cpl_network_event_container.log(Level.FINE, "<< event {0}", new Object[]{e});	
	}
	
	public void addRepresentationContainerListener(RepresentationContainerListener listener) {
		if (listenerSupport == null)
			listenerSupport = new IlEventListenerSupport();
		listenerSupport.addListener(listener);
	}
	
	public void removeRepresentationContainerListener(RepresentationContainerListener listener) {
		if (listenerSupport != null)
			listenerSupport.removeListener(listener);
	}

	// Methods from the IlpRepresentationNode
	
	public IlpRepresentationNode getParent() { return parent; }
	
	// --------------------------------------------------------------------------
	// Methods from IlpMutableNetworkNode
	
	public void addChild(IlpRepresentationNode child) {
		if (child == null)
			throw new IllegalArgumentException("child can not be null");
		addChildren(new int[]{children.size()}, new IlpRepresentationNode[]{child});
	}
	
	/**
	 * Indices must be strictly ascending, so duplicates are rejected. They are positions in the
	 * resulting list because inserts happen in order. For example, [a,b] with indices [0,2] and
	 * children [x,y] gives [x,a,b] and then [x,a,y,b]. All checks run before any parent or list
	 * changes.
	 */
	public void addChildren(int[] indices, IlpRepresentationNode[] children) {
		int n = indices.length;
		if (n != children.length)
			throw new IllegalArgumentException("indices and children set differ in size");
		if (n == 0)
			return;
		if (leaf)
			throw new IllegalArgumentException("node is a leaf, cannot contain children");
		for (int i = 1; i < n; i++)
			if (indices[i-1] >= indices[i])
				throw new IllegalArgumentException("indices not ascending");
		
		// Now, all the checkings have been made.
		// We can update the parent of the provided nodes
		for (int i = 0; i < n; i++) {
			IlpRepresentationNode child = children[i];
			// A parent can be set only on default nodes. Any other child must already report this
			// node as its parent.
			if (child instanceof IlpDefaultNetworkNode)
				((IlpDefaultNetworkNode) child).setParent(this);
			else if (child.getParent() != this)
				throw new IllegalArgumentException("child has a different parent or no parent");
		}

		// The shared empty list cannot be added to. It is replaced by a private ArrayList, and the
		// cached view is cleared so getChildren rebuilds it.
		if (this.children == Collections.EMPTY_LIST) {
			this.children = new ArrayList();
			unmodifiableChildren = null;
		}
		
		for (int i = 0; i < n; i++) {
			this.children.add(indices[i], children[i]);
		}
		// And now, the event
		fireRepresentationContainerEvent(new RepresentationContainerEvent(this, RepresentationContainerEvent.Type.CHILDREN_ADDED, indices, children));
	}
	
	/**
	 * Appends after the current children. With 3 children and 2 new ones, the indices are [3,4].
	 */
	public void addChildren(IlpRepresentationNode[] children) {
		int n = children.length;
		if (n == 0)
			return;
		int[] indices = new int[n];
		int start = this.children.size();
		for (int i = 0; i < n; i++)
			indices[i] = start + i;
		addChildren(indices, children);
	}
	
	/**
	 * Indices must be strictly ascending positions in the current list. Each child is compared by
	 * identity before anything changes.
	 */
	public void removeChildren(int[] indices, IlpRepresentationNode[] children) {
		int n = indices.length;
		if (n != children.length)
			throw new IllegalArgumentException("indices and children set differ in size");
		if (n == 0)
			return;
		for (int i = 1; i < n; i++)
			if (indices[i-1] >= indices[i])
				throw new IllegalArgumentException("indices not ascending");
		// Let's control whether the actual children object at index are really the same as the ones we're getting in.
		for (int i = 0; i < n; i++)
			if (this.children.get(indices[i]) != children[i])
				throw new IllegalArgumentException("children don't correspond to indices");
		
		for (int i = 0; i < n; i++) {
			IlpRepresentationNode child = children[i];
			if (child instanceof IlpDefaultNetworkNode)
				((IlpDefaultNetworkNode) child).setParent(null);
		}
		
		// Now, we can (really) remove the children
		for (int i = 0; i < n; i++)
			this.children.remove(indices[i] - i);
		
		// And if we removed all the children, the children list becomes the shared empty list again
		if (this.children.isEmpty()) {
			this.children = Collections.EMPTY_LIST;
			this.unmodifiableChildren = Collections.EMPTY_LIST;			
		}
		
		// Finally, the event
		fireRepresentationContainerEvent(new RepresentationContainerEvent(this, RepresentationContainerEvent.Type.CHILDREN_REMOVED, indices, children));
	}
	
	/**
	 * Looks up the children now at these positions. The ascending check is done by the delegate.
	 */
	public void removeChildren(int[] indices) {
		int n = indices.length;
		if (n == 0)
			return;
		IlpRepresentationNode[] children = new IlpRepresentationNode[n];
		for (int i = 0; i < n; i++)
			children[i] = (IlpRepresentationNode) this.children.get(indices[i]);
		removeChildren(indices, children);
	}
	
	public void removeChild(IlpRepresentationNode child) {
		if (child == null)
			throw new IllegalArgumentException("child can not be null");
		removeChildren(new IlpRepresentationNode[]{child});
	}
	
	/**
	 * indexOf matches by equals. Indices are kept sorted by insertion, with the children moved
	 * along. For example, children found at 4, 1 and 3 become indices [1,3,4].
	 */
	public void removeChildren(IlpRepresentationNode[] children) {
		int n = children.length;
		if (n == 0)
			return;
		int[] indices = new int[n];
		IlpRepresentationNode[] childrenImpl = new IlpRepresentationNode[n];
		for (int i = 0; i < n; i++) {
			IlpRepresentationNode child = children[i];
			int idx = this.children.indexOf(child);
			if (idx < 0)
				throw new IllegalArgumentException("child to be removed is not a child: " + child);
			int j = 0;
			// Finds the first kept index that is not below idx, which is the insertion point.
			for ( ; (j < i) && (indices[j] < idx); j++);
			if (j < i) {
				if (indices[j] == idx)
					throw new IllegalArgumentException("duplicate child to be removed: " + child);
				System.arraycopy(indices, j, indices, j+1, i - j);
				System.arraycopy(childrenImpl, j, childrenImpl, j+1, i - j);
			}
			indices[j] = idx;
			childrenImpl[j] = child;
		}
		removeChildren(indices, childrenImpl);
	}
	
	/**
	 * Leaf status cannot change once a container listener has ever been added, since
	 * listenerSupport is never reset to null. A node holding children cannot become a leaf.
	 */
	protected void setLeaf(boolean leaf) {
		if (leaf != this.leaf) {
			if (listenerSupport != null)
				throw new RuntimeException("cannot change leaf status after listeners were registered");
			else if (leaf && !children.isEmpty())
				throw new RuntimeException("cannot set leaf status because object already has children");
			else
				this.leaf = leaf;
		}
	}
	
	/**
	 * The strategy is stored first. A null strategy makes the node a leaf.
	 */
	public void setExpansionStrategy(IlpExpansionStrategy expansionStrategy) {
		this.expansionStrategy = expansionStrategy;
		
		setLeaf(expansionStrategy == null);
	}
	
	/**
	 * The tree notification state depends on the ancestors. It is compared before and after the
	 * change and pushed down only when it differs.
	 */
	public void setParent(IlpNetworkNode parent) {
		if (parent != this.parent) {
			final boolean wasNotifying = hasTreeAttributeValueNotification();
			this.parent = parent;
			final boolean isNotifying =  hasTreeAttributeValueNotification();
			if (wasNotifying != isNotifying)
				setTreeAttributeValueNotification(isNotifying);
		}
	}

	
	// --------------------------------------------------------------------------
	//	IlpDefaultNetworkNode implementation
		
	/**
	 * Constructor. 
	 * 
	 * @param attrGroup the IlpAttributeGroup describing the attributes of this node.
	 */
	public IlpDefaultNetworkNode(IlpAttributeGroup attrGroup) {
		this(attrGroup, null);
	}
	
	/**
	 * Constructor. 
	 * 
	 * @param attrGroup the IlpAttributeGroup describing the attributes of this node.
	 * @param expansionStrategy the IlpExpansionStrategy used to load the children. It's thus defining whether this network node is a leaf or not.
	 */
	public IlpDefaultNetworkNode(IlpAttributeGroup attrGroup, IlpExpansionStrategy expansionStrategy) {
		support = new RepresentationObjectSupportWithTreeListeners(this, attrGroup);

		setExpansionStrategy(expansionStrategy);
	}

	/**
	 * Constructor. 
	 * 
	 * @param object the IlpObject linked to this node.
	 */
	public IlpDefaultNetworkNode(IlpObject object) {
		this(object, null, null);
	}	

	/**
	 * Constructor. 
	 * 
	 * @param object the IlpObject linked to this node.
	 * @param attrGroup the extended IlpAttributeGroup that is going to be used by this node, because the IlpObject and node are linked.
	 */
	public IlpDefaultNetworkNode(IlpObject object, IlpExtendedAttributeGroup attrGroup) {
		this(object, attrGroup, null);
	}

	/**
	 * Constructor. 
	 * 
	 * @param object the IlpObject linked to this node.
	 * @param attrGroup the extended IlpAttributeGroup that is going to be used by this node, because the IlpObject and node are linked.
	 * @param expansionStrategy the IlpExpansionStrategy used to load the children. It's thus defining whether this network node is a leaf or not.
	 */
	public IlpDefaultNetworkNode(IlpObject object, IlpExtendedAttributeGroup attrGroup, IlpExpansionStrategy expansionStrategy) {
		support = new RepresentationObjectSupportWithTreeListeners(this, attrGroup, object);

		setExpansionStrategy(expansionStrategy);
	}

	// Implementation of Object

	public String toString() {
		final IlpObject back = getIlpObject();
		if (back != null)
			return super.toString() + "[" + back + "]";
		else
			return super.toString();
	}
	
	protected static class RepresentationObjectSupportWithTreeListeners extends IlpRepresentationObjectSupport {
		
		public RepresentationObjectSupportWithTreeListeners(IlpRepresentationObject source, IlpObject back) {
			super(source, back);
		}
	
		public RepresentationObjectSupportWithTreeListeners(IlpRepresentationObject source, IlpExtendedAttributeGroup group, IlpObject back) {
			super(source, group, back);
		}
	
		public RepresentationObjectSupportWithTreeListeners(IlpRepresentationObject source, IlpAttributeGroup group) {
			super(source, group);
		}

		/**
		 * Uses the holder's enable and disable calls rather than a flag of its own.
		 */
		protected void setAttributeValueNotification(boolean enabled) {
			// We leverage the IlpAttributeValueHolder methods to enable or disable these notifications
			if (enabled) attributeHolder.enableAttributeValueNotification();
			else attributeHolder.disableAttributeValueNotification();
		}
	
		/**
		 * Override so the holders built through these factory methods are the tree-aware subclass.
		 */
		protected IlpAttributeValueHolderSupport createAttributeValueHolderSupport(IlpRepresentationObject source, IlpAttributeGroup attributeGroup) {
			return new AttributeValueHolderSupportWithTreeListeners(source, attributeGroup);
		}
	
		protected IlpAttributeValueHolderSupport createAttributeValueHolderSupport(IlpRepresentationObject source, IlpAttributeGroup attributeGroup, IlpAttributeValueHolder parentHolder) {
			return new AttributeValueHolderSupportWithTreeListeners(source, attributeGroup, parentHolder);
		}
	
		protected static class AttributeValueHolderSupportWithTreeListeners extends IlpAttributeValueHolderSupport {
			public AttributeValueHolderSupportWithTreeListeners(IlpAttributeValueHolder source, IlpAttributeGroup attributeGroup) {
				super(source, attributeGroup);
			}
	
			public AttributeValueHolderSupportWithTreeListeners(IlpAttributeValueHolder source, IlpAttributeGroup attributeGroup, IlpAttributeValueHolder parent) {
				super(source, attributeGroup, parent);
			}

			/**
			 * After normal firing, the event is also sent to tree listeners here and above. The
			 * source must be an IlpDefaultNetworkNode.
			 */
			public void fireEvent(AttributeValueEvent e) {
				super.fireEvent(e);
				((IlpDefaultNetworkNode) source).fireAttributeEventToTreeListeners(e);
			}
			
			/**
			 * Keeps notification on while tree listeners exist on this node or an ancestor, even
			 * with no direct listener.
			 */
			protected boolean hasAttributeValueNotification() {
				return super.hasAttributeValueNotification() || ((IlpDefaultNetworkNode) source).hasTreeAttributeValueNotification();
			}
		}
	}
}
