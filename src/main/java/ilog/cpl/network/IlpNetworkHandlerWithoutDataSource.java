/*
 * Applies network-view edits directly to the controller's static network model, with no data
 * source involved. New nodes are built reflectively through a constructor taking an
 * IlpAttributeGroup, given link ends and a USER position, and then added as roots. Removal, moves
 * and cloning run between startChangingNetworkModel and endChangingNetworkModel. Cloning copies
 * whole subtrees, reconnects cloned links to cloned ends and carries over expansion state.
 */
package ilog.cpl.network;

import ilog.cpl.IlpNetwork;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.model.container.IlpRepresentationNode;
import ilog.cpl.util.logging.Level;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IlpNetworkHandlerWithoutDataSource implements IlpNetworkHandler {

	protected IlpNetworkController controller;

	public IlpNetworkHandlerWithoutDataSource(IlpNetwork network) {
		this(network.getController());
	}
	
	public IlpNetworkHandlerWithoutDataSource(IlpNetworkController controller) {
		this.controller = controller;
	}

	public void handleCreateObject(Class nodeClazz,
			IlpAttributeGroup networkAttributeGroup, Map connectivityTerminals,
			IlpPosition position) {
		IlpNetworkNode node = doCreateObject(nodeClazz,networkAttributeGroup,connectivityTerminals,position);
		if(node!=null)
			((IlpMutableNetworkModel)controller.staticModel).addRootObject(node);
	}
	
	/**
	 * Returns null, after printing a stack trace, when the class has no public IlpAttributeGroup
	 * constructor or construction fails; for an exception thrown inside the constructor, that
	 * exception is printed. Callers treat null as nothing created.
	 */
	protected IlpNetworkNode doCreateObject(Class nodeClazz,
			IlpAttributeGroup networkAttributeGroup, Map connectivityTerminals,
			IlpPosition position) {
		IlpNetworkNode node = null;
		try {
			Constructor ctor = nodeClazz.getConstructor(new Class[]{attributeGroupClass!=null?attributeGroupClass:(attributeGroupClass=loadClass("ilog.cpl.model.IlpAttributeGroup"))});
			node = (IlpNetworkNode)ctor.newInstance(new Object[]{networkAttributeGroup});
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
			e.getTargetException().printStackTrace();
			return null;
		}
		// Here the terminal map must hold IlpNetworkNode values under Link_fromNode and
		// Link_toNode; missing keys give null ends.
		if(connectivityTerminals!=null && (node instanceof IlpDefaultNetworkLink)) {
			((IlpDefaultNetworkLink)node).setFromNode((IlpNetworkNode)connectivityTerminals.get("Link_fromNode")); //$NON-NLS-1$
			((IlpDefaultNetworkLink)node).setToNode((IlpNetworkNode)connectivityTerminals.get("Link_toNode")); //$NON-NLS-1$
		}
		if(position!=null) {
			// The position is set on the view before any caller adds the node to a model.
			controller.getNetworkView().setPosition(node, position, IlpPositionSource.USER);
		}
		return node;
	}

	/**
	 * Roots leave through removeRootObject. A child is removed from its parent by index, which
	 * requires the parent to be an IlpDefaultNetworkNode. A child that its parent does not list is
	 * only logged as a warning.
	 */
	public void handleRemoveObject(Collection representationObject) {
		IlpMutableNetworkModel model = (IlpMutableNetworkModel)controller.staticModel;

		model.startChangingNetworkModel();

		for (Iterator iterator = representationObject.iterator(); iterator
				.hasNext();) {
			IlpRepresentationNode node = (IlpRepresentationNode) iterator.next();
			IlpRepresentationNode parent = node.getParent();
			if (null == parent) {
				model.removeRootObject(node);
			} else {
				int ind = parent.getChildren().indexOf(node);
				if(ind>=0)
				 ((IlpDefaultNetworkNode)parent).removeChildren(new int[]{ind}, new IlpRepresentationNode[]{node});
				else
					IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.WARNING,
							"handleRemoveObject: object''s parent doesn't recognize its child: {0}", new Object[]{node}); //$NON-NLS-1$
			}
		}

		model.endChangingNetworkModel();
	}

	public void handleUpdateObject(IlpRepresentationObject representationObject,
			Map attributeMap) {
		if (attributeMap != null) {
			Iterator i = attributeMap.keySet().iterator();
			while (i.hasNext()) {
				IlpAttribute ip = (IlpAttribute) i.next();
				representationObject.setAttributeValue(ip, attributeMap.get(ip));
			}
		}

	}

	/**
	 * Works in three passes over the original-to-clone map. First, link clones are reconnected to
	 * the clones of their ends; an end whose node was not cloned becomes null. Next, each clone is
	 * attached under its parent's clone, or as a root when the parent was not cloned. Last,
	 * expansion state is copied.
	 */
	public void handleCloneObject(Collection representationObjects) {
		IlpMutableNetworkModel model = (IlpMutableNetworkModel)controller.staticModel;
		
		Map map = new HashMap();
		accumulateClones(representationObjects,map);
		
		for(Iterator iter=map.keySet().iterator();iter.hasNext();) {
			IlpDefaultNetworkNode node = (IlpDefaultNetworkNode) iter.next();
			if(node instanceof IlpNetworkLink) {
				IlpDefaultNetworkNode cloned = (IlpDefaultNetworkNode) map.get(node);
				IlpRepresentationObject r = model.getFrom(node);
				if(r!=null) {
					IlpNetworkNode clonedConnect = (IlpNetworkNode) map.get(r);
					((IlpDefaultNetworkLink)cloned).setFromNode(clonedConnect);
				}
				r = model.getTo(node);
				if(r!=null) {
					IlpNetworkNode clonedConnect = (IlpNetworkNode) map.get(r);
					((IlpDefaultNetworkLink)cloned).setToNode(clonedConnect);
				}
			}
		}
		
		model.startChangingNetworkModel();

		for(Iterator iter=map.keySet().iterator();iter.hasNext();) {
			IlpDefaultNetworkNode node = (IlpDefaultNetworkNode) iter.next();
			IlpDefaultNetworkNode cloned = (IlpDefaultNetworkNode) map.get(node);
			IlpRepresentationNode parent = node.getParent();
			IlpRepresentationNode clonedParent = (parent!=null)?(IlpRepresentationNode)map.get(parent):null;
			if (null == clonedParent) {
				model.addRootObject(cloned);
			} else {
				((IlpDefaultNetworkNode)clonedParent).addChildren(new IlpRepresentationNode[]{cloned});
			}
		}
		
		for(Iterator iter=map.keySet().iterator();iter.hasNext();) {
			IlpDefaultNetworkNode node = (IlpDefaultNetworkNode) iter.next();
			IlpDefaultNetworkNode cloned = (IlpDefaultNetworkNode) map.get(node);
			// The visible model's expandedMap entry wins over expansionState; clones of nodes with
			// neither get no entry.
			Object expanded = controller.visibleModel.expandedMap.get(node);
			if(expanded==null)
				expanded =  controller.visibleModel.expansionState.get(node);
			if(expanded!=null)
				controller.visibleModel.expansionState.put(cloned, expanded);
		}

		model.endChangingNetworkModel();
	}
	
	/**
	 * Fills map with original→clone for each node and, recursively, its children. Nodes already
	 * mapped are skipped, so selecting a group and one of its children yields a single clone of
	 * that child. A node whose clone fails is skipped together with its subtree. Clones are built
	 * from the original's class, attribute group and view position.
	 */
	protected void accumulateClones(Collection representationObjects,Map map) {
		for(Iterator it = representationObjects.iterator();it.hasNext();) {
			IlpDefaultNetworkNode irn = (IlpDefaultNetworkNode)it.next();
			if(map.get(irn)!=null)
				continue;
			IlpDefaultNetworkNode cloned = (IlpDefaultNetworkNode)doCreateObject(irn.getClass(), irn.getAttributeGroup(),
					null, this.controller.getNetworkView().getPosition(irn));
			if(cloned==null)
				continue;
			map.put(irn,cloned);
			if(!irn.isLeaf())
				accumulateClones(irn.getChildren(),map);
		}
	}

	/**
	 * Reparents on the representation tree only: a null parent makes the object a root of
	 * controller.getModel(), otherwise the parent must be an IlpDefaultNetworkNode.
	 */
	public void handleChangeRelationship(IlpRepresentationObject representationObject,
			IlpRepresentationObject parent, IlpPosition position) {
		if (null == parent) {
			((IlpMutableNetworkModel) controller.getModel())
					.addRootObject(representationObject);
		} else {
			((IlpDefaultNetworkNode) parent)
					.addChild((IlpRepresentationNode) representationObject);
		}
	}

	/**
	 * Each position is applied through the view with its own source, inside one model change
	 * batch.
	 */
	public void handleMoveObject(Map mapIrfIpc) {
		IlpMutableNetworkModel networkModel = (IlpMutableNetworkModel)controller.staticModel;
		networkModel.startChangingNetworkModel();

		for (Iterator iterator = mapIrfIpc.keySet().iterator(); iterator
				.hasNext();) {
			IlpDefaultNetworkNode node = (IlpDefaultNetworkNode) iterator.next();
			IlpPositionChange positionChange = (IlpPositionChange) mapIrfIpc
					.get(node);
			controller.getNetworkView().setPosition(node, positionChange.getPosition(),positionChange.getSource());
		}

		networkModel.endChangingNetworkModel();
	}

	public void handleExpandObject(IlpRepresentationObject representationObject) {
		controller.getNetworkView().expandObject(representationObject);
	}

	public void handleCollapseObject(IlpRepresentationObject representationObject) {
		controller.getNetworkView().collapseObject(representationObject);
	}

	public void handleLoad(URL url) {
		// No deserialization
	}
	
	/**
	 * IlpAttributeGroup Class used to find the reflective constructor, loaded by name on first use
	 * and then reused.
	 */
	static Class attributeGroupClass;

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
