/*
 * Keeps equipment nodes directly in the controller's equipment model, with no data source behind
 * them. Nodes are built by reflection through their class's constructor that takes an
 * IlpAttributeGroup, and are placed through the controller's equipment view. They are then added,
 * reparented, moved, removed or cloned in the model. Removal, cloning and moving run between
 * startChangingEquipmentModel and endChangingEquipmentModel. doCreateEquipmentObject is shared by
 * creation and cloning. The data-source handler in this package also calls it, and forwards to
 * this handler the objects that have no business object.
 */
package ilog.cpl.equipment;

import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.model.container.IlpRepresentationNode;
import ilog.cpl.network.IlpNetworkHandlerWithoutDataSource;
import ilog.cpl.network.IlpPositionChange;
import ilog.cpl.util.logging.Level;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An {@link ilog.cpl.network.IlpNetworkHandler IlpNetworkHandler} that 
 * works with {@link IlpEquipment IlpEquipment}s.
 */
public class IlpEquipmentHandlerWithoutDataSource extends
	IlpNetworkHandlerWithoutDataSource {

	/**
	 * Holds the IlpAttributeGroup Class object. doCreateEquipmentObject fills it on first use, and
	 * every instance shares it.
	 */
	static Class attributeGroupClass;
	
	/**
	 * Creates an IlpEquipmentHandlerWithoutDataSource.
	 *
	 * @param controller - The controller for this handler
	 */
	public IlpEquipmentHandlerWithoutDataSource(
		IlpEquipmentController controller) {
		super(controller);
		// The handler methods reach the model through controller.eqModel and the view through
		// controller.getEquipmentView().
		this.controller = controller;
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleCreateObject(Class, IlpAttributeGroup, Map, IlpPosition)
	 */
	@Override
	public void handleCreateObject(Class meta, IlpAttributeGroup attributes, Map map, final IlpPosition position) {
		
		// create an IlpEquipmentNode
		IlpEquipmentNode endNode = doCreateEquipmentObject(meta, attributes, map, position);
		// add the IlpEquipmentNode to the IlpEquipmentModel
		if (endNode != null) {
			// A null node means construction failed and the error was already printed, so nothing
			// is added to the model.
			controller.eqModel.addRootObject(endNode);
		}
	}
	
	/**
	 * meta must have a public constructor that takes exactly one IlpAttributeGroup and must
	 * produce an IlpEquipmentNode, or the cast throws ClassCastException. The four reflection
	 * failures print a stack trace and return null instead of throwing. The node is not put into
	 * the model here; each caller decides where it goes.
	 */
	protected IlpEquipmentNode doCreateEquipmentObject(Class meta, IlpAttributeGroup attributes, Map map, final IlpPosition position) {
        IlpEquipmentNode endNode;
		try {
			endNode = (IlpEquipmentNode) meta.getConstructor(
				new Class[] { attributeGroupClass == null ? (attributeGroupClass = IlpEquipmentHandlerWithoutDataSource.classForName("ilog.cpl.model.IlpAttributeGroup")) : attributeGroupClass }).newInstance(
					new Object[] { attributes });
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			return null;
		} catch (InstantiationException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		} catch (InvocationTargetException e) {
			// Prints the exception thrown inside the constructor itself rather than the reflection
			// wrapper around it.
			e.getTargetException().printStackTrace();
			return null;
		}
		// With a null position the view's placement is left untouched; otherwise the position is
		// recorded with the USER source.
		if (position != null) {
			controller.getEquipmentView().setPosition(endNode, position, IlpPositionSource.USER);
		}
		return endNode;
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleRemoveObject(Collection)
	 */
	@Override
	public void handleRemoveObject(Collection collection) {
		controller.eqModel.startChangingEquipmentModel();
		for (Iterator it = collection.iterator(); it.hasNext();) {
			IlpRepresentationNode repNode = (IlpRepresentationNode) it.next();
	        
			//
			// remove IlpEquipmentNode from IlpEquipmentModel
			//
	        IlpRepresentationNode parentNode = repNode.getParent();
	        // A node with no parent is treated as a root of the model.
	        if (parentNode == null) {
	        	controller.eqModel.removeRootObject(repNode);
	        } else {
		        // removeChildren needs the child's index. If the parent does not list the node,
		        // only a warning is logged and the node stays in the model.
		        int childIndex = parentNode.getChildren().indexOf(repNode);
		        if (childIndex >= 0) {
		        	IlpDefaultEquipmentNode parent = (IlpDefaultEquipmentNode) parentNode;
		        	parent.removeChildren(new int[] { childIndex }, new IlpRepresentationNode[] { repNode } );
		        } else {
			        IlpEquipmentLoggers.ilog_cpl_equipment_controller.log(Level.WARNING,
			                "handleRemoveObject: object's parent doesn't recognize its child: {0}", new Object[] { repNode });
		        }
	        }
		}
		controller.eqModel.endChangingEquipmentModel();
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleCloneObject(Collection)
	 */
	@Override
	public void handleCloneObject(Collection collection) {
		//
		// accumulate clones, keying them by the objects they clone
		//
		Map clones = new HashMap();
		// All clones are built before the model change starts. The map is keyed by the original
		// node and holds its clone.
		accumulateClones(collection, clones);
		controller.eqModel.startChangingEquipmentModel();
		//
		// now add all the clones to the model
		//
		for (Iterator it = clones.keySet().iterator(); it.hasNext();) {
			IlpDefaultEquipmentNode clonedNode = (IlpDefaultEquipmentNode) it
					.next();
			IlpDefaultEquipmentNode theClone = (IlpDefaultEquipmentNode) clones
					.get(clonedNode);
			IlpRepresentationNode clonedNodeParent = clonedNode.getParent();
			// Example: cloning shelf S that holds card C maps S to S' and C to C'. C's parent S is
			// a key, so C' goes under S'. S's parent is not a key, so S' becomes a root. Cloning
			// only C makes C' a root.
			IlpRepresentationNode theCloneParent = (clonedNodeParent != null ? (IlpRepresentationNode) clones
					.get(clonedNodeParent)
					: null);
			if (theCloneParent == null) {
				controller.eqModel.addRootObject(theClone);
			} else {
				IlpDefaultEquipmentNode parent = (IlpDefaultEquipmentNode) theCloneParent;
				parent
						.addChildren(new IlpRepresentationNode[] { theClone });
			}
		}
		controller.eqModel.endChangingEquipmentModel();
	}

	/**
	 * Accumulates cloned objects in the 'clones' map, recursing into the
	 * children of non-leaf nodes.
	 *  
	 * @param clonees the objects to clone
	 * @param clones a map cloned object to their clone
	 */
	protected void accumulateClones(Collection clonees, Map clones) {
		for (Iterator it = clonees.iterator(); it.hasNext();) {
			IlpDefaultEquipmentNode clonedNode = (IlpDefaultEquipmentNode) it
					.next();
			// Skips nodes that are already cloned, so a node listed both directly and as a
			// descendant of another listed node is cloned only once.
			if (clones.get(clonedNode) == null) {
				// The clone gets the original's class, its attribute group and its current
				// position in the view, and no attribute map.
				IlpDefaultEquipmentNode subClone = (IlpDefaultEquipmentNode) doCreateEquipmentObject(
						clonedNode.getClass(), 
						clonedNode.getAttributeGroup(), 
						null,
						controller.getEquipmentView().getPosition(clonedNode));
				// A failed clone is skipped together with its subtree, because the recursion into
				// its children is never reached.
				if (subClone == null) {
					continue;
				}
				clones.put(clonedNode, subClone);
				if (!clonedNode.isLeaf()) {
					accumulateClones(clonedNode.getChildren(), clones);
				}
			}
		}
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleChangeRelationship(IlpRepresentationObject, IlpRepresentationObject, IlpPosition)
	 */
	public void handleChangeRelationship(IlpRepresentationObject source,
			IlpRepresentationObject target, IlpPosition position) {
		// A null target makes source a root. Otherwise target must be an IlpDefaultEquipmentNode
		// and source a node.
		if (null == target) {
			controller.eqModel.addRootObject(source);
		} else {
			((IlpDefaultEquipmentNode) target).addChild((IlpRepresentationNode) source);
		}
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleMoveObject(Map)
	 */
	public void handleMoveObject(Map objects) {
		controller.eqModel.startChangingEquipmentModel();
		for (Iterator it = objects.keySet().iterator(); it.hasNext();) {
			IlpDefaultEquipmentNode object = (IlpDefaultEquipmentNode) it.next();
			IlpPositionChange objPosition = (IlpPositionChange) objects
					.get(object);
			// Passes the change's own position source through, whereas creation always uses USER.
			controller.getEquipmentView().setPosition(object, objPosition.getPosition(), objPosition.getSource());
		}
		controller.eqModel.endChangingEquipmentModel();
	}

	protected IlpEquipmentController controller;
	
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error, so callers need no
     * checked-exception handling.
     */
    static Class classForName(String str) {
		try {
			return Class.forName(str);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

}
