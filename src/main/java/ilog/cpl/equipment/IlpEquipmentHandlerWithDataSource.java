package ilog.cpl.equipment;

import ilog.cpl.IlpEquipment;
import ilog.cpl.datasource.IlpMutableDataSource;
import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpDefaultAttribute;
import ilog.cpl.model.IlpDefaultAttributeGroup;
import ilog.cpl.model.IlpDefaultClass;
import ilog.cpl.model.IlpDefaultClassManager;
import ilog.cpl.model.IlpDefaultObject;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.model.container.IlpRepresentationNode;
import ilog.cpl.network.IlpNetworkHandler;
import ilog.cpl.network.IlpPositionChange;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.util.IlpFilter;
import ilog.cpl.util.IlpIDGenerator;
import ilog.cpl.util.logging.Level;
import ilog.tgo.model.IltCardItem;
import ilog.tgo.model.IltContainer;
import ilog.tgo.model.IltDefaultChildrenModel;
import ilog.tgo.model.IltShelfItem;
import ilog.tgo.model.IltStateHolder;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An {@link ilog.cpl.network.IlpNetworkHandler IlpNetworkHandler} that works with {@link IlpEquipment IlpEquipment}s
 * backed by a data source. Separate model hierarchies are kept for display and the data source.
 */

public class IlpEquipmentHandlerWithDataSource implements IlpNetworkHandler {

	/**
	 * Creates an IlpEquipmentHandlerWithDataSource.
	 *
	 * @param equipment - The equipment for this handler
	 * 	@param adapter - The equipment adapter. If it is connected to a different 
	 * datasource than the one provided for the handler, this is only logged.
	 * @param datasource - The datasource to which images should be mapped
	 */
	public IlpEquipmentHandlerWithDataSource(IlpEquipment equipment,
			IlpEquipmentAdapter adapter, IlpMutableDataSource datasource) {
		
		// This single-attribute group ("Position", typed IlpPosition) is added to the default
		// class and to every class built in findIlpClass, so all of them share one position
		// attribute.
		IlpDefaultAttributeGroup attributeGroup = new IlpDefaultAttributeGroup();
		positionAttribute = new IlpDefaultAttribute(
				"Position", positionClass == null ? (positionClass = IlpEquipmentHandlerWithDataSource.classForName("ilog.cpl.graphic.IlpPosition")) : positionClass);
		attributeGroup.addAttribute(positionAttribute);

		equipmentAttributes = attributeGroup;
		ilpClassManager = new IlpDefaultClassManager();
		
		this.equipment = equipment;
		this.adapter = adapter;
		this.datasource = datasource;
		simpleHandler = new IlpEquipmentHandlerWithoutDataSource(equipment
				.getController());
		// Compared by identity. A mismatch is only logged at FINE and construction goes on.
		if (adapter.getDataSource() != datasource)
			IlpEquipmentLoggers.ilog_cpl_equipment_handler.log(Level.FINE,
							"adapter and handler are connected to different data sources: {0} and {1}",
							new Object[] { adapter.getDataSource(), datasource });
		// Must stay last: initDefaultClass reads equipmentAttributes, positionAttribute, adapter
		// and ilpClassManager, which are all assigned above.
		initDefaultClass();
	}

	/**
	 * Creates a default class and registers it in the class manager used by
	 * this handler to find classes
	 */
	protected void initDefaultClass() {
		IlpDefaultClass idc = new IlpDefaultClass(
				"EquipmentHandler Class Default");
		idc.addAttributeGroup(equipmentAttributes);
		adapter.setPositionAttribute(idc, positionAttribute);
		ilpClassManager.addClass(idc);
		defaultClass = idc;
	}

	/**
	 * Returns the class that should, by default, be associated to the newly
	 * created images. If attributes is an instance of IlpClass, it will always
	 * be used and returned by the method. If attributes is null, the default
	 * class is returned. Otherwise a class named after the attribute group is
	 * looked up in the class manager, and created and registered if missing.
	 * 
	 * @param type the meta-class of the object to create
	 * @param attributes the attributes of the newly created image
	 * @return the class to associate to the image
	 */
	protected IlpClass findIlpClass(Class type, IlpAttributeGroup attributes) {
		// A caller-supplied IlpClass is returned as is and does not get the equipment attributes.
		if (attributes instanceof IlpClass) {
			// It's a class
			return (IlpClass) attributes;
		}

		if (attributes == null) {
			// Use the default class
			return defaultClass;
		}

		// Classes are cached by name only. A group named "Card" maps to "EquipmentHandler Class
		// for Card", and a second, different group also named "Card" reuses that class without its
		// own attributes being added.
		String className = "EquipmentHandler Class for " + attributes.getName();
		IlpClass idc = ilpClassManager.getClass(className);
		if (idc == null) {
			idc = new IlpDefaultClass(className);

			((IlpDefaultClass) idc).addAttributeGroup(attributes);
			((IlpDefaultClass) idc).addAttributeGroup(equipmentAttributes);
			// Hands the shared position attribute to the adapter for this class. Later position
			// writes ask the adapter for it and are skipped when it returns null.
			adapter.setPositionAttribute((IlpDefaultClass) idc, positionAttribute);
			ilpClassManager.addClass((IlpDefaultClass) idc);
		}
		return idc;
	}

	protected Object createObjectId(Class meta, IlpAttributeGroup attributes, Map objectAttributes) {
		// The ID is unique only as far as IlpIDGenerator.GetID is. For a meta class named "a.Node"
		// and an ID of 42, it is "IlpEquipment created a.Node 42".
		return "IlpEquipment created " + meta.getName() + " " + IlpIDGenerator.GetID();
	}

	protected IlpObject createObject(Class meta, IlpAttributeGroup attributes, Map objectAttributes, Object id) {
		IlpClass equipmentClass = findIlpClass(meta, attributes);
		return new IlpDefaultObject(equipmentClass, id);
	}
	
	/**
	 * Hook that defaults to true, so positions go to the data-source attribute. Returning false
	 * keeps create-time positions in the style only and sends moves to the simple handler.
	 */
	protected boolean propagatePositionToDataSource(IlpObject object, IlpPositionSource source) {
		return true;
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleCreateObject(Class, IlpAttributeGroup, Map, IlpPosition)
	 */
	public void handleCreateObject(Class meta, IlpAttributeGroup attributes, Map map, final IlpPosition position) {
		// Created first because the filter below and the data-source object must carry the same
		// identifier.
		Object id = createObjectId(meta, attributes, map);

		IlpRepresentationNode endNode = (IlpRepresentationNode) simpleHandler.doCreateEquipmentObject(
				meta,
				attributes,
				map,
				position);

		// Registered before datasource.addObject so that the object added at the end can be
		// matched to this temporary node by identifier. The node may be null when reflective
		// creation failed.
		adapter.storeTemporaryRepresentationObject(endNode, null, new IlpFilter() {
			public boolean accept(Object object) {
				return id.equals(((IlpObject) object).getIdentifier());
			}
		});

		IlpObject ilpObject = createObject(meta, attributes, map, id);

		if (position != null) {
			if (propagatePositionToDataSource(ilpObject, IlpPositionSource.USER)) {
				IlpAttribute positionAttribute = adapter.getPositionAttribute(ilpObject);
				// With no position attribute for this class, the position is dropped silently.
				if (positionAttribute != null) {
					ilpObject.setAttributeValue(positionAttribute, position);
				}
			} else {
				IlpStyle style = equipment.getStyleManager().getStyle(ilpObject);
				// The start/end pair groups the position and its USER source into one style
				// change.
				style.startChangingStyleValues();
				style.setValue(IlpObject.Position, position);
				style.setEnum(IlpObject.PositionSource, IlpPositionSource.USER);
				style.endChangingStyleValues();
			}
		}
		// Added last so that the object already holds its position when the data source receives
		// it.
		datasource.addObject(ilpObject);
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleRemoveObject(Collection)
	 */
	public void handleRemoveObject(Collection collection) {
		// The finally block always ends the change batch, even if a removal throws.
		equipment.getModel().startChangingEquipmentModel();
		try {
			List datasourceObjectswithIds = new ArrayList();
			List unmappedEquipmentNodes = new ArrayList();
			for (Iterator it = collection.iterator(); it.hasNext();) {
				IlpRepresentationNode node = (IlpRepresentationNode) it.next();
				if (node.getIlpObject() != null
						&& node.getIlpObject().getIdentifier() != null) {
					// Marked as pending validation, then removed through the data source by
					// identifier.
					equipment.getView().getStyleManager().getStyle(node)
							.setBoolean(IlpObject.IsValidationPending, true);

					datasourceObjectswithIds.add(node.getIlpObject()
							.getIdentifier());
				} else {
					// Nodes with no IlpObject or identifier are removed only from the display
					// model.
					unmappedEquipmentNodes.add(node);
				}
			}
			if (!datasourceObjectswithIds.isEmpty()) {
				datasource.removeObjects(datasourceObjectswithIds, true);
			}
			if (!unmappedEquipmentNodes.isEmpty()) {
				simpleHandler.handleRemoveObject(unmappedEquipmentNodes);
			}
		} finally {
			equipment.getModel().endChangingEquipmentModel();
		}
	}

	/**
	 * Attribute values go to the business object when there is one; otherwise to the
	 * representation object.
	 * @see ilog.cpl.network.IlpNetworkHandler#handleUpdateObject(IlpRepresentationObject, Map)
	 */
	public void handleUpdateObject(IlpRepresentationObject representationObject,
			Map attributeMap) {
		if (representationObject.getIlpObject() != null) {
			IlpAttributeValueHolder avh = representationObject.getIlpObject();
			if (attributeMap != null) {
				Iterator i = attributeMap.keySet().iterator();
				while (i.hasNext()) {
					IlpAttribute ip = (IlpAttribute) i.next();
					avh.setAttributeValue(ip, attributeMap.get(ip));
				}
			}
		} else {
			simpleHandler.handleUpdateObject(representationObject, attributeMap);
		}
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleCloneObject(Collection)
	 */
	public void handleCloneObject(Collection collection) {
		return;
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleChangeRelationship(IlpRepresentationObject, IlpRepresentationObject, IlpPosition)
	 */
	public void handleChangeRelationship(IlpRepresentationObject source,
			IlpRepresentationObject target, IlpPosition position) {
		equipment.getModel().startChangingEquipmentModel();
		try {
			IlpObject ilpSource = source == null ? null : source.getIlpObject();
			IlpObject ilpTarget = target == null ? null : target.getIlpObject();

			// With no target, this falls back to the data-source parent of the topmost ancestor of
			// source. In that case source must be a node; without a parent the target stays null.
			if (ilpTarget == null) {
				IlpObject rootIlpObject = getRootIlpObject((IlpRepresentationNode) source);
				IlpChild parentFace = rootIlpObject == null ? null : datasource.getChildInterface(rootIlpObject);
				if (null != parentFace) {
					ilpTarget = datasource.getObject(parentFace
							.getParent(rootIlpObject));
				}
			}

			// A false result means nothing was changed, so the simple handler reparents the
			// display nodes only.
			if (!changeRelationship(ilpSource, ilpTarget, position)) {
				simpleHandler.handleChangeRelationship(source, target, position);
			}
		} finally {
			equipment.getModel().endChangingEquipmentModel();
		}
	}

	/**
	 * Changes the relationship between ilpSource and ilpTarget and updates the
	 * position of the objects. If the source is null or has no position
	 * attribute, no change will be made.
	 * 
	 * @param ilpSource the source object of the relationship change
	 * @param ilpTarget the target object of the relationship change
	 * @param position the position to set
	 * @return true if modification was made, false otherwise
	 */
	protected boolean changeRelationship(IlpObject ilpSource,
			IlpObject ilpTarget, IlpPosition position) {
		if (ilpSource != null) {
			IlpAttribute attribute = adapter.getPositionAttribute(ilpSource);
			if (attribute != null) {
				// Order matters: the object is removed without the flag, detached from its shelf
				// or card container, and re-added before a parent is set. A null target leaves it
				// with no parent.
				datasource.removeObject(ilpSource.getIdentifier(), false);
				removeFromContainer(ilpSource);
				datasource.addObject(ilpSource);

				if (null != ilpTarget)
					datasource.setParent(ilpSource, ilpTarget);
				ilpSource.setAttributeValue(attribute, position);

				IlpRepresentationObject repObj = adapter.getRepresentationObject(ilpSource);
				// The Position literal is reset on both styles so that the new attribute value is
				// shown instead of an older style override.
				// An object that the adapter's origins leave out has no representation here.
				if (repObj != null)
					equipment.getStyleManager().getStyle(repObj).resetLiteral(
							IlpObject.Position);
				equipment.getStyleManager().getStyle(ilpSource).resetLiteral(
						IlpObject.Position);
				return true;
			}
		}
		return false;
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleMoveObject(Map)
	 */
	public void handleMoveObject(Map objects) {
		equipment.getModel().startChangingEquipmentModel();
		try {
			Map unmappedObjects = new HashMap();
			for (Iterator it = objects.keySet().iterator(); it.hasNext();) {
				IlpRepresentationNode node = (IlpRepresentationNode) it.next();
				IlpPositionChange objPosition = (IlpPositionChange) objects
						.get(node);
				if (node.getIlpObject() != null
						&& propagatePositionToDataSource(node.getIlpObject(), objPosition
								.getSource())) {
					IlpObject ilpobject = node.getIlpObject();
					IlpAttribute posAttr = adapter.getPositionAttribute(ilpobject);
					// If no position attribute exists, the move is neither written nor forwarded
					// to the simple handler. It is ignored.
					if (posAttr != null) {
						ilpobject.setAttributeValue(posAttr, objPosition
								.getPosition());
						equipment.getView().getStyleManager().getStyle(node)
								.resetLiteral(IlpObject.Position);
						equipment.getView().getStyleManager().getStyle(ilpobject)
								.resetLiteral(IlpObject.Position);
					}
				} else {
					// Handles nodes without an IlpObject and nodes whose hook returned false.
					unmappedObjects.put(node, objPosition);
				}
			}
			if (!unmappedObjects.isEmpty()) {
				simpleHandler.handleMoveObject(unmappedObjects);
			}
		} finally {
			equipment.getModel().endChangingEquipmentModel();
		}
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleExpandObject(IlpRepresentationObject)
	 */
	public void handleExpandObject(IlpRepresentationObject object) {
		simpleHandler.handleExpandObject(object);
		return;
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleCollapseObject(IlpRepresentationObject)
	 */
	public void handleCollapseObject(IlpRepresentationObject object) {
		simpleHandler.handleCollapseObject(object);
		return;
	}

	/**
	 * @see ilog.cpl.network.IlpNetworkHandler#handleLoad(URL)
	 */
	public void handleLoad(URL url) {
		simpleHandler.handleLoad(url);
		return;
	}

	/**
	 * Remove an equipment object from its possible parent container model
	 * @param ilpObject the IlpObject instance
	 */
	private void removeFromContainer(IlpObject ilpObject) {
		// If the object is hosted by a shelf or card container, it must be
		// removed from there.
		IltContainer container = null;
		// Only shelf and card items have a container here. Other objects are left untouched.
		if (ilpObject instanceof IltShelfItem) {
			container = (IltContainer) ((IltShelfItem) ilpObject).getContainer();
		} else if (ilpObject instanceof IltCardItem) {
			container = (IltContainer) ((IltCardItem) ilpObject).getContainer();
		}
		// Removal happens only when the container's detail objects are an IltDefaultChildrenModel.
		if (container != null
				&& container.getDetailObjects() instanceof IltDefaultChildrenModel) {
			((IltDefaultChildrenModel) container.getDetailObjects())
			.removeChild((IltStateHolder) ilpObject);
		}
	}
	
	/**
	 * Returns the IlpObject of the topmost ancestor of the given node.
	 * 
	 * @param node a node of the hierarchy
	 * @return the IlpObject of the root node
	 */
	private IlpObject getRootIlpObject(IlpRepresentationNode node) {
		
		// The walk starts at the parent, so node itself is never returned. Node must be
		// non-null; a node without a parent yields null.
		IlpRepresentationNode parent = node.getParent();
		if (parent == null)
			return null;
		while (null != parent.getParent()) {
			parent = parent.getParent();
		}
		
		return parent.getIlpObject();
	}

	protected IlpEquipment equipment;

	protected IlpEquipmentAdapter adapter;

	protected IlpMutableDataSource datasource;

	protected IlpEquipmentHandlerWithoutDataSource simpleHandler;

	protected IlpAttributeGroup equipmentAttributes;

	protected IlpAttribute positionAttribute;

	protected IlpDefaultClassManager ilpClassManager;

	protected IlpClass defaultClass;

	static Class positionClass;
	
    static Class classForName(String str) {
		try {
			return Class.forName(str);
		} catch (ClassNotFoundException e) {
			// The checked exception becomes an Error, so callers need no catch.
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

}
