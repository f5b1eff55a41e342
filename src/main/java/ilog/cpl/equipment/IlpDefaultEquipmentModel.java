package ilog.cpl.equipment;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.model.container.IlpMutableRepresentationNode;
import ilog.cpl.model.container.IlpRepresentationNode;
import ilog.cpl.model.container.RepresentationContainerEvent;
import ilog.cpl.model.container.RepresentationContainerListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The default implementation of a
 * {@link IlpMutableEquipmentModel mutable equipment model}.
 * <p>
 * This model listens to the children and attribute changes of the
 * represented equipments and forwards them to registered listeners.
 * </p>
 * 
 * @see IlpEquipmentModel
 * @see IlpMutableEquipmentModel
 */
public class IlpDefaultEquipmentModel
   extends IlpAbstractEquipmentModel
   implements IlpMutableEquipmentModel {

   /**
    * Live read-only views over the sets below. Every root is also in allObjectSet.
    */
   protected final Set rootObjectSet = new HashSet();
   protected final Collection rootObjects =
      Collections.unmodifiableCollection(rootObjectSet);
   protected final Set allObjectSet = new HashSet();
   protected final Collection allObjects =
      Collections.unmodifiableCollection(allObjectSet);
   /**
    * Attached to every object registered in the model, forwarding its value changes to this
    * model's listeners.
    */
   protected AttributeValueListener attributeListener =
      new AttributeValueListener() {
         public void attributeValueChange(AttributeValueEvent event) {
            fireAttributeValueEvent(event);
         }
      };
   protected RepresentationContainerListener containerListener =
      new RepresentationContainerListener() {
         public void childrenAdded(RepresentationContainerEvent event) {
            // Copying into a typed array fails with ArrayStoreException if a child is not an
            // IlpEquipmentNode.
            IlpEquipmentNode[] children = new IlpEquipmentNode[event.getChildren().length];
            System.arraycopy(event.getChildren(), 0, children, 0,
               event.getChildren().length);
            noteChildrenAdded((IlpEquipmentNode) event.getRepresentationNode(),
               event.getIndices(), children);
         }

         public void childrenRemoved(RepresentationContainerEvent event) {
            IlpEquipmentNode[] children = new IlpEquipmentNode[event.getChildren().length];
            System.arraycopy(event.getChildren(), 0, children, 0,
               event.getChildren().length);
            noteChildrenRemoved((IlpEquipmentNode) event.getRepresentationNode(),
               event.getIndices(),
               children);
         }
      };

   /**
    * Returns this model root objects collection.
    *
    * @return A non-<code>null</code> collection.
    * @throws UnsupportedOperationException if the returned collection is
    *         modified.
    */
   public Collection getRootObjects() {
      return rootObjects;
   }

   /**
    * Returns all objects contained in this model.
    *
    * @return A non-<code>null</code> collection.
    * @throws UnsupportedOperationException if the returned collection is
    *         modified.
    */
   public Collection getObjects() {
      return allObjects;
   }

   /**
    * Verifies whether the parameter object is a leaf in the network.
    * <p>
    * An {@link IlpEquipmentNode} is asked for its tree
    * {@linkplain IlpEquipmentNode#isLeaf leafness}.
    *
    * @return <code>true</code> if the object is a leaf node or is not an
    *         {@link IlpEquipmentNode}.
    *
    * @see #isNode
    * @see #getChildren
    * @see #isRoot
    */
   public boolean isLeaf(IlpRepresentationObject object) {
      // Null and non-node objects count as leaves.
      if (object instanceof IlpEquipmentNode)
         return ((IlpEquipmentNode) object).isLeaf();
      return true;
   }

   /**
    * Verifies whether the given object is a root object of the network (a
    * parentless object).
    * <p>
    * If the object is not an {@link IlpEquipmentNode}, the method returns
    * <code>false</code>.
    * </p>
    *
    * @return <code>true</code> if the parameter object is a node without
    *         parent, otherwise <code>false</code>.
    *
    * @see #isNode
    * @see #getChildren
    * @see #isLeaf
    */
   public boolean isRoot(IlpRepresentationObject object) {
      // This is based on the node's own parent, not on rootObjectSet. A parentless node never
      // added to this model still counts as a root, and null gives false.
      if (object instanceof IlpEquipmentNode) {
         if (((IlpEquipmentNode) object).getParent() == null)
            return true;
      }
      return false;
   }

   /**
    * Returns the collection of children attached to the given object.
    * <p>
    * If the object is not an {@link IlpEquipmentNode}, this method returns an
    * empty list.
    * </p>
    *
    * @return An ordered view of children.
    *
    * @see #isNode
    * @see #isRoot
    * @see #isLeaf
    * @see #getParent
    */
   public List getChildren(IlpRepresentationObject object) {
      if (object instanceof IlpEquipmentNode)
         return ((IlpEquipmentNode) object).getChildren();
      return Collections.EMPTY_LIST;
   }

   /**
    * Returns the parent node of the given object.
    * <p>
    * If the object is not an {@link IlpEquipmentNode} or has no parent, the
    * method returns null.
    * </p>
    *
    * @see #isNode
    * @see #getChildren
    * @see #isLeaf
    * @see #isRoot
    */
   public IlpEquipmentNode getParent(IlpRepresentationObject object) {
      if (object instanceof IlpEquipmentNode)
         return (IlpEquipmentNode) ((IlpRepresentationNode) object).getParent();
      return null;
   }

   /**
    * Verifies whether the parameter object is considered as a node in the
    * equipment model.
    * <p>
    * In this model, any {@link ilog.cpl.equipment.IlpEquipmentNode} instance
    * is considered as a node.
    * </p>
    *
    * @return <code>true</code> if the object is an {@link IlpEquipmentNode}.
    *
    * @see #getChildren
    * @see #getParent
    * @see #isLeaf
    * @see #isRoot
    */
   public boolean isNode(IlpRepresentationObject object) {
      return object instanceof IlpEquipmentNode;
   }

   /**
    * Inserts an object in this model, outside the parent to child hierarchy.
    */
   public void addRootObject(IlpRepresentationObject object) {
      // Adding an existing root is a no-op. An object already present as a child goes on and is
      // detached.
      if (rootObjectSet.contains(object))
         return;
      object.addAttributeValueListener(attributeListener);

      // detach the object from its current parent
      boolean isRepresentationNode = object instanceof IlpRepresentationNode;
      // A root must be parentless, so the object leaves its current parent first. A parent that is
      // not mutable keeps it.
      if (isRepresentationNode) {
         IlpEquipmentNode current = getParent(object);
         if (current != null && current instanceof IlpMutableRepresentationNode)
            ((IlpMutableRepresentationNode) current).removeChild(
               (IlpRepresentationNode) object);
      }
      // The sets are updated before the event, so listeners calling getRootObjects or getObjects
      // already see the object.
      rootObjectSet.add(object);
      allObjectSet.add(object);
      fireEquipmentModelEvent(
         new EquipmentModelEvent(this,
                                 EquipmentModelEvent.Type.ROOT_OBJECT_ADDED,
                                 object));
      // A node that is a leaf now gets no container listener, so children it gains later are not
      // tracked.
      if (object instanceof IlpEquipmentNode) {
         if (!((IlpEquipmentNode) object).isLeaf())
            ((IlpEquipmentNode) object).addRepresentationContainerListener(containerListener);
      }
      // Children are announced after ROOT_OBJECT_ADDED, so listeners learn of the parent before
      // its children.
      if (isRepresentationNode)
         addAllChildren((IlpRepresentationNode) object);
   }

   /**
    * Deletes an object from the model, outside the parent to child hierarchy.
    */
   public void removeRootObject(IlpRepresentationObject object) {
      // Only roots are removed here; an object present only as a child is ignored.
      if (!rootObjectSet.contains(object))
         return;

      // The sets change before the event, so during rootObjectRemoved getObjects no longer holds
      // the object.
      rootObjectSet.remove(object);
      allObjectSet.remove(object);
      fireEquipmentModelEvent(
         new EquipmentModelEvent(this,
                                 EquipmentModelEvent.Type.ROOT_OBJECT_REMOVED,
                                 object));
      if (object instanceof IlpEquipmentNode) {
         if (!((IlpEquipmentNode) object).isLeaf())
            ((IlpEquipmentNode) object).removeRepresentationContainerListener(containerListener);
      }
      object.removeAttributeValueListener(attributeListener);
      if (object instanceof IlpRepresentationNode)
         removeAllChildren((IlpRepresentationNode) object);
   }

   /**
    * Clears this model by {@linkplain #removeRootObject removing} all root
    * objects of this model.
    */
   public void clear() {
      // Take a snapshot first. removeRootObject changes rootObjectSet, which backs rootObjects,
      // and removing while iterating the live view would throw ConcurrentModificationException.
      Object[] roots = new Object[rootObjects.size()];
      int i = 0;
      Iterator it = rootObjects.iterator();
      while (it.hasNext())
         roots[i++] = it.next();
      // The removals run as one macro-operation, so listeners get them as a single series.
      startChangingEquipmentModel();
      for (i = 0; i < roots.length; i++)
         removeRootObject((IlpRepresentationObject) roots[i]);
      endChangingEquipmentModel();
   }

   protected void noteChildrenAdded(IlpEquipmentNode parent,
                                    int[] indices, IlpEquipmentNode[] children) {
      Collection roots = getRootObjects();
      ArrayList newObjects = new ArrayList();
      for (int i = 0; i < children.length; i++) {
         // A root placed under a parent is demoted. Example: root R with child C added to P gives
         // ROOT_OBJECT_REMOVED(R), CHILDREN_REMOVED(R, {0}, {C}), CHILDREN_ADDED(P, ..., {R}),
         // then CHILDREN_ADDED(R, {0}, {C}). This happens because removing R also dropped R and C
         // from allObjectSet.
         if (roots.contains(children[i]))
            removeRootObject(children[i]);
         // Children already in the model, such as ones moved between parents, are only reported
         // and not registered again.
         if (!allObjectSet.contains(children[i]))
            newObjects.add(children[i]);
      }
      fireEquipmentModelEvent(
         new EquipmentModelEvent(this,
                                 EquipmentModelEvent.Type.CHILDREN_ADDED,
                                 parent,
                                 indices, children));
      Iterator newNodeIt = newObjects.iterator();
      while (newNodeIt.hasNext()) {
         IlpEquipmentNode node = (IlpEquipmentNode) newNodeIt.next();
         // add returns false if the node was registered meanwhile, e.g. when it is listed twice.
         // Its subtree is then not walked again.
         if (allObjectSet.add(node)) {
            if (!node.isLeaf())
               node.addRepresentationContainerListener(containerListener);
            addAllChildren(node);
         }
         node.addAttributeValueListener(attributeListener);
      }
   }

   protected void noteChildrenRemoved(IlpEquipmentNode parent,
                                      int[] indices, IlpEquipmentNode[] children) {
      IlpEquipmentNode child;
      // Descendants are unregistered, each with its own CHILDREN_REMOVED, before the event for
      // these children is fired.
      for (int i = 0; i < children.length; i++) {
         child = children[i];
         allObjectSet.remove(child);
         if (child instanceof IlpRepresentationNode)
            removeAllChildren(child);
      }
      fireEquipmentModelEvent(
         new EquipmentModelEvent(this,
                                 EquipmentModelEvent.Type.CHILDREN_REMOVED,
                                 parent,
                                 indices, children));
      // Only the direct children lose their container listener here. removeAllChildren detaches
      // the listeners of deeper nodes.
      for (int i = 0; i < children.length; i++) {
         if (!children[i].isLeaf())
            children[i].removeRepresentationContainerListener(containerListener);
         children[i].removeAttributeValueListener(attributeListener);
      }
   }

   /**
    * Reports the whole current child list as one CHILDREN_ADDED with positions 0 to n-1, e.g.
    * three children give {0, 1, 2}. Nothing is fired for a node without children.
    */
   protected void addAllChildren(IlpRepresentationNode rootNode) {
      List children = rootNode.getChildren();
      if (!children.isEmpty()) {
         IlpEquipmentNode[] nodes = new IlpEquipmentNode[children.size()];
         int[] indices = new int[nodes.length];
         for (int i = 0; i < nodes.length; i++) {
            nodes[i] = (IlpEquipmentNode) children.get(i);
            indices[i] = i;
         }
         noteChildrenAdded((IlpEquipmentNode) rootNode, indices, nodes);
      }
   }

   /**
    * Walks the tree depth-first and fires one CHILDREN_REMOVED per child, before that child's own
    * subtree. The index is the child's position in rootNode, e.g. children A, B fire (root, {0},
    * {A}), then A's subtree, then (root, {1}, {B}).
    */
   protected void removeAllChildren(IlpRepresentationNode rootNode) {
      IlpRepresentationNode current = null;
      int count = 0;
      Iterator it = rootNode.getChildren().iterator();
      while (it.hasNext()) {
         current = (IlpRepresentationNode) it.next();
         allObjectSet.remove(current);
         current.removeAttributeValueListener(attributeListener);
         if (!((IlpEquipmentNode) current).isLeaf())
            ((IlpEquipmentNode) current).removeRepresentationContainerListener(containerListener);
         fireEquipmentModelEvent(
            new EquipmentModelEvent(this,
                                    EquipmentModelEvent.Type.CHILDREN_REMOVED,
                                    rootNode,
                                    new int[] {count }, 
                                    new IlpEquipmentNode[] {(IlpEquipmentNode) current }));
         removeAllChildren(current);
         count++;
      }
   }
}
