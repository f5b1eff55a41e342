/*
 * A tree node for equipment that hands attribute access, attribute listeners, the business object
 * and the editor to an IlpRepresentationObjectSupport, and keeps its own child list and parent
 * link. Children load lazily: the first getChildren call on a non-leaf node asks the expansion
 * strategy to load them, and releaseChildren asks it to drop them so the next call loads again.
 * Every add and remove path ends in addChildren(int[], ...) or removeChildren(int[], ...). These
 * check the indices, update the parent of IlpDefaultEquipmentNode children, change the list and
 * then fire a container event. Leaf status follows whether an expansion strategy is set.
 */
package ilog.cpl.equipment;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpExtendedAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObjectSupport;
import ilog.cpl.model.container.IlpMutableRepresentationNode;
import ilog.cpl.model.container.IlpRepresentationNode;
import ilog.cpl.model.container.RepresentationContainerEvent;
import ilog.cpl.model.container.RepresentationContainerListener;
import ilog.cpl.model.edit.IlpRepresentationObjectEditor;
import ilog.cpl.util.IlpExpansionStrategy;
import ilog.util.IlEventListenerSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IlpDefaultEquipmentNode implements IlpEquipmentNode, IlpMutableRepresentationNode {

  /**
   * Delegation support for all Object related methods of {@link IlpEquipmentNode}.
   */
  protected IlpRepresentationObjectSupport support;

  /**
   * True until setExpansionStrategy receives a non-null strategy; addChildren refuses to add to a
   * node while this is true.
   */
  protected boolean leaf = true;

  /**
   * Null means the node is a leaf, and getAllowsChildren reports false.
   */
  protected IlpExpansionStrategy expansionStrategy = null;
  /**
   * Set before the strategy is called, so a getChildren call made by the strategy while it loads
   * does not start a second load.
   */
  protected boolean childrenLoaded = false;
  /**
   * Collections.EMPTY_LIST is a shared immutable placeholder: addChildren puts in a new ArrayList
   * on the first insert, and removeChildren puts the placeholder back once the list empties.
   */
  protected List children = Collections.EMPTY_LIST;
  /**
   * Read-only view returned by getChildren; null means it must be rebuilt over a newly created
   * children list.
   */
  protected List unmodifiableChildren = Collections.EMPTY_LIST;
  /**
   * Created on the first addRepresentationContainerListener; once it is non-null, setLeaf may no
   * longer change leaf status.
   */
  protected IlEventListenerSupport listenerSupport;
  /**
   * Changed only through setParent, which the parent's add and remove methods call.
   */
  protected IlpRepresentationNode parent;
  
  /**
   * Returns the attribute group of the node.
   */
  public IlpAttributeGroup getAttributeGroup() {
    return support.getAttributeGroup();
  }

  /**
   * Returns the attribute value associated with this attribute, if any.
   * @return a Object
   */
  public Object getAttributeValue(IlpAttribute attribute) {
    return support.getAttributeValue(attribute);
  }

  /**
   * Returns whether this node has a value set for this attribute.
   * @return a boolean
   */
  public boolean hasAttributeValue(IlpAttribute attribute) {
    return support.hasAttributeValue(attribute);
  }

  /**
   * Sets the attribute value associated with this attribute.
   * @param value the new attribute value
   * @param attribute the attribute to set
   */
  public void setAttributeValue(IlpAttribute attribute, Object value) {
    support.setAttributeValue(attribute, value);
  }

  /**
   * Adds an AttributeValueListener as an attribute value listener.
   * @param listener the AttributeValueListener to add
   */
  public void addAttributeValueListener(AttributeValueListener listener) {
    support.addAttributeValueListener(listener);
  }

  /**
   * Removes an AttributeValueListener as an attribute value listener.
   * @param listener the AttributeValueListener to remove
   */
  public void removeAttributeValueListener(AttributeValueListener listener) {
    support.removeAttributeValueListener(listener);
  }

  /**
   * Fires an AttributeValueEvent.
   * @param event the AttributeValueEvent to fire
   */
  public void fireEvent(AttributeValueEvent event) {
    support.fireEvent(event);
  }

  /**
   * Returns the IlpObject associated with this node.
   * @return an IlpObject
   */
  public IlpObject getIlpObject() {
    return support.getIlpObject();
  }

  public IlpRepresentationObjectEditor getEditor() {
    return support.getEditor();
  }

  /**
   * This node is a leaf if it cannot have any children.
   * @return a boolean
   */
  public boolean isLeaf() {
    // Reflects whether a strategy was set, not whether the list is currently empty.
    return leaf;
  }
  
  public boolean getAllowsChildren() {
    return expansionStrategy != null;
  }
  /**
   * Returns a List of children if it is not a leaf.
   * If there are no children in it, returns an empty list.
   * @return a List of IlpRepresentationNode objects
   */
  public List getChildren() {
    // setExpansionStrategy pairs a non-leaf node with a non-null strategy, so the strategy can be
    // called here.
    if (!leaf && !childrenLoaded) {
      childrenLoaded = true;
      expansionStrategy.loadChildren(this);
    }
    // Rebuilt after addChildren replaced the placeholder; the view wraps that same list, so later
    // changes to it show through.
    if (unmodifiableChildren == null) {
      unmodifiableChildren = Collections.unmodifiableList(children);
    }
    return unmodifiableChildren;
  }
  
  /**
   * Release the children of this node, a subsequent call to getChildren will rebuild (ask the expansion strategy) the children.
   * This method has no effect on leaf nodes.
   */
  public void releaseChildren() {
    // Only loaded children are released; clearing the flag makes the next getChildren call ask the
    // strategy again.
    if (!leaf && childrenLoaded) { 
      expansionStrategy.releaseChildren(this);
      childrenLoaded = false;
    }
  }
  
  public IlpExpansionStrategy getExpansionStrategy() { return expansionStrategy; }
  
  //  ----------------------------- Events ------------------------------------
  public void fireRepresentationContainerEvent(RepresentationContainerEvent event) {
    // Events are dropped while no listener has ever been added.
    if (listenerSupport != null) {
      listenerSupport.notify(event.getType(), event);
    }
  }

  public void addRepresentationContainerListener(RepresentationContainerListener listener) {
    if (listenerSupport == null) {
      listenerSupport = new IlEventListenerSupport();
    }
    listenerSupport.addListener(listener);
  }
  
  public void removeRepresentationContainerListener(RepresentationContainerListener listener) {
    if (listenerSupport != null) {
      listenerSupport.removeListener(listener);
    }
  }
  
  //  ----------------------------- children and Parent management ------------------------------------
  
  /**
   * Returns the parent of this node.
   * @return a IlpRepresentationNode
   */
  public IlpRepresentationNode getParent() {
    return parent;
  }
  
  public void addChild(IlpRepresentationNode child) {
    if (child == null) {
      throw new IllegalArgumentException("child can not be null");
    }
    // Appends at the end, e.g. with 3 children the index is 3.
    addChildren(new int[] { children.size()}, new IlpRepresentationNode[] { child });
  }
  
  public void addChildren(int[] indices, IlpRepresentationNode[] childrenToAdd) {
    // Children go in one by one in ascending index order, so each index refers to the list after
    // the earlier insertions; e.g. [a,b] with indices {0,2} and children {x,y} becomes [x,a,y,b].
    int length = indices.length;
    if (length != childrenToAdd.length) {
      throw new IllegalArgumentException("indices and children set differ in size");
    }
    // Empty input returns before the leaf check, and no event is fired.
    if (length == 0) {
      return;
    }
    if (leaf) {
      throw new IllegalArgumentException ("node is a leaf, cannot contain children");
    }
    // check indices and recalculate parents
    for (int i= 1; i < length; i++) {
      // Indices must be strictly ascending, so a repeated index is rejected too.
      if (indices[i-1] >= indices[i]) {
        throw new IllegalArgumentException("indices not ascending");
      }
    }
    for (int i = 0; i < length; i++) {
      IlpRepresentationNode child = childrenToAdd[i]; 
      // A child that is already under this node is not removed from it first.
      if (child.getParent() != null && child.getParent() != this && child.getParent() instanceof IlpMutableRepresentationNode) {
        ((IlpMutableRepresentationNode) child.getParent()).removeChild(child);
      }
      // Only IlpDefaultEquipmentNode children can be re-parented here; any other node type must
      // already report this node as its parent.
      if (child instanceof IlpDefaultEquipmentNode) {
        ((IlpDefaultEquipmentNode) child).setParent(this);
      } else if (child.getParent() != this) {
          throw new IllegalArgumentException("child has a different parent or no parent");
      }
    }
    // Swap the placeholder for a list that can be changed; the null makes getChildren wrap the new
    // list.
    if (children == Collections.EMPTY_LIST) {
      children = new ArrayList();
      unmodifiableChildren = null;
    }
    for (int i=0; i < length; i++) {
      children.add(indices[i], childrenToAdd[i]);
    }
    // The event carries the same index and child arrays the caller passed in.
    fireRepresentationContainerEvent(
      new RepresentationContainerEvent(this, RepresentationContainerEvent.Type.CHILDREN_ADDED, indices, childrenToAdd)
    );
  }

  public void addChildren(IlpRepresentationNode[] childrenToAdd) {
    int length = childrenToAdd.length;
    if (length == 0) {
      return;
    }
    int theSize = children.size();
    int indices[] = new int[length];
    for (int i = 0; i < length; i++) {
      // e.g. with 2 existing children and 3 new ones, the indices are {2,3,4}.
      indices[i] = theSize + i;
    }
    addChildren(indices, childrenToAdd);
  }
  
  public void removeChildren(int[] indices, IlpRepresentationNode[] childToRemove) {
    int length = indices.length;
    if (length != childToRemove.length) {
      throw new IllegalArgumentException("indices and children set differ in size");
    }
    if (length == 0) {
      return;
    }
    for (int i= 1; i < length; i++) {
      if (indices[i-1] >= indices[i]) {
        throw new IllegalArgumentException("indices not ascending");
      }
    }
    for (int i = 0; i < length; i++) {
      // Each child must be the very object at its index (an identity check), and every pair is
      // checked before anything changes.
      if (children.get(indices[i]) != childToRemove[i]) {
        throw new IllegalArgumentException("children don't correspond to indices");
      }
    }
    for (int i = 0; i < length; i++) {
      IlpRepresentationNode child = childToRemove[i];
      // The parent link is cleared only for IlpDefaultEquipmentNode children.
      if (child instanceof IlpDefaultEquipmentNode) {
        ((IlpDefaultEquipmentNode) child).setParent(null);
      }
    }
    for (int i=0; i < length; i++) {
      // Subtracting i makes up for the left shift caused by each earlier removal; e.g. indices
      // {1,3} on [a,b,c,d]: removing 1 gives [a,c,d], then 3-1=2 removes d.
      children.remove(indices[i]-i);
    }
    if (children.isEmpty()) {
      // Both fields go back to the placeholder, so getChildren does not wrap it again.
      children = Collections.EMPTY_LIST;
      unmodifiableChildren = Collections.EMPTY_LIST;
    }
    fireRepresentationContainerEvent(
      new RepresentationContainerEvent(this, RepresentationContainerEvent.Type.CHILDREN_REMOVED, indices, childToRemove)
    );
    
  }
  
  public void removeChildren(int[] indices) {
    int length = indices.length;
    if (length == 0) {
      return;
    }
    IlpRepresentationNode[] childToRemove = new IlpRepresentationNode[length];
    for (int i = 0; i < length; i++) {
      // Looks up the current child at each index; the delegate then checks order and
      // correspondence.
      childToRemove[i] = (IlpRepresentationNode) children.get(indices[i]);
    }
    removeChildren(indices, childToRemove);
  }
  
  public void removeChildren(IlpRepresentationNode[] childToRemove) {
    int length = childToRemove.length;
    if (length == 0) {
      return;
    }
    int indices[] = new int[length];
    IlpRepresentationNode children[] = new IlpRepresentationNode[length];
    for (int i = 0; i < length; i++) {
      IlpRepresentationNode child = childToRemove[i];
      // indexOf compares with equals and returns the first match.
      int index = this.children.indexOf(child);
      if (index < 0) {
        throw new IllegalArgumentException("child to be removed is not a child: " + child);
      }
      // insertion sort by index into the ascending arrays
      int j = 0;
      // Keeps indices and children sorted while building them; e.g. children found at 4 and then
      // at 1: the second goes in at j=0 after shifting, giving indices {1,4}.
      for (; j < i; j++) {
        if (indices[j] >= index) {
          break;
        }
      } 
      if (j < i) {
        // An equal index means the same child was passed twice.
        if (indices[j] == index) {
          throw new IllegalArgumentException("duplicate child to be removed: " + child);
        }
        System.arraycopy(indices, j, indices, j+1, i-j);
        System.arraycopy(children, j, children, j+1, i-j);
      }
      indices[j] = index;
      children[j] = child;
    }
    removeChildren(indices, children);
  }

  public void removeChild(IlpRepresentationNode child) {
    if (child == null) {
      throw new IllegalArgumentException("child can not be null");
    }
    removeChildren(new IlpRepresentationNode[] { child });
  }
  
  //  ----------------------------- protected methods ------------------------------------
  protected void setLeaf(boolean leaf) {
    // Nothing happens if the status is unchanged.
    if (leaf != this.leaf) {
      if (listenerSupport != null) {
        // Once listeners exist, leaf status is fixed.
        throw new RuntimeException("cannot change leaf status after listeners were registered");
      }
      // A node can't become a leaf while it still holds children.
      if (leaf && !children.isEmpty()) {
        throw new RuntimeException("cannot set leaf status because object already has children");
      }
      this.leaf = leaf;
    }
  }
  protected void setExpansionStrategy(IlpExpansionStrategy expansionStrategy) {
    this.expansionStrategy = expansionStrategy;
    // Leaf status is derived from the strategy: null means leaf.
    setLeaf(expansionStrategy == null);
  }

  /**
   * addChildren passes this node, and removeChildren passes null.
   */
  protected void setParent(IlpEquipmentNode parent) {
    this.parent = parent;
  }

  //  ----------------------------- Constructor ------------------------------------

  public IlpDefaultEquipmentNode(IlpAttributeGroup attributeGroup) {
    // With no strategy, the node is a leaf.
    this(attributeGroup, null);
  }
  
  public IlpDefaultEquipmentNode(IlpAttributeGroup attributeGroup, IlpExpansionStrategy expansionStrategy) {
    super();
    // support must exist before setExpansionStrategy runs, because the attribute methods all
    // delegate to it.
    support = new IlpRepresentationObjectSupport(this, attributeGroup);
    setExpansionStrategy(expansionStrategy);
  }

  public IlpDefaultEquipmentNode(IlpObject ilpObject, IlpExtendedAttributeGroup attributeGroup) {
    // Defaults to IlpExpansionStrategy.STATIC.
    this(ilpObject, attributeGroup, IlpExpansionStrategy.STATIC);
  }

  public IlpDefaultEquipmentNode(IlpObject ilpObject, IlpExtendedAttributeGroup attributeGroup, IlpExpansionStrategy expansionStrategy) {
    support = new IlpRepresentationObjectSupport(this, attributeGroup, ilpObject);
    setExpansionStrategy(expansionStrategy);
  }
}
