/*
 * Turns network-view edits (create, delete, update, move, reparent) into changes on a mutable data
 * source of business objects. Representation objects that carry no business object are handed to a
 * data-source-free handler built on the same controller. Creation builds an IlpDefaultObject whose
 * class combines the caller's attribute group with a Position attribute. It then asks the simple
 * handler for a matching representation node, parks that node with the adapter keyed by the
 * object's identifier, and adds the object to the data source. Batch edits sit between
 * startChangingNetworkModel and endChangingNetworkModel in try/finally blocks.
 */
package ilog.cpl.network;

import ilog.cpl.IlpNetwork;
import ilog.cpl.datasource.IlpAbstractNodeAdapter;
import ilog.cpl.datasource.IlpDefaultDataSource;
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
import ilog.cpl.style.IlpStyle;
import ilog.cpl.util.IlpFilter;
import ilog.cpl.util.IlpIDGenerator;
import ilog.cpl.util.logging.Level;
import ilog.tgo.util.Trace;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IlpNetworkHandlerWithDataSource
		implements IlpNetworkHandler {

	protected IlpMutableNetworkModel model;
	protected IlpNetworkView view;
	protected IlpNetworkController controller;
	protected IlpNetwork network;
	protected IlpAbstractNodeAdapter adapter;
	protected IlpMutableDataSource datasource;
	protected IlpNetworkHandlerWithoutDataSource simpleHandler;
	/**
	 * One-attribute group holding positionAttribute; it is added to the default class and to every
	 * class built by findIlpClass.
	 */
	protected IlpAttributeGroup networkAttributes;
	protected IlpAttribute positionAttribute;
	/**
	 * Caches the IlpClass objects built by this handler, looked up by class name.
	 */
	protected IlpDefaultClassManager ilpClassManager;
	protected IlpClass defaultClass;
	
	public IlpNetworkHandlerWithDataSource(IlpNetwork network) {
		// Casts the network's data source to IlpMutableDataSource, so a network whose data source
		// is not mutable fails here with ClassCastException.
		this(network,network.getAdapter(),(IlpMutableDataSource)network.getDataSource());
	}
	
	public IlpNetworkHandlerWithDataSource(IlpNetwork network,
									       IlpAbstractNodeAdapter adapter,IlpMutableDataSource datasource) {
		this(network.getModel(),network.getView(),network.getController(),adapter,datasource);
		this.network = network;
	}
	
	public IlpNetworkHandlerWithDataSource(IlpMutableNetworkModel model,
										   IlpNetworkView view,
										   IlpNetworkController controller,
										   IlpAbstractNodeAdapter adapter,
										   IlpMutableDataSource datasource) {
		IlpDefaultAttributeGroup group = new IlpDefaultAttributeGroup();
		// The IlpPosition Class is loaded by name once and cached in the static positionClass for
		// later handlers.
		positionAttribute = new IlpDefaultAttribute("Position",positionClass!=null?positionClass:(positionClass=loadClass("ilog.cpl.graphic.IlpPosition"))); //$NON-NLS-1$
		group.addAttribute(positionAttribute);
		networkAttributes = group;
		ilpClassManager = new IlpDefaultClassManager();
		this.model = model;
		this.view = view;
		this.controller = controller;
		this.adapter = adapter;
		this.datasource = datasource;
		// Fallback for representation objects with no business object; it works through the same
		// controller.
		simpleHandler = new IlpNetworkHandlerWithoutDataSource(controller);
		// A mismatch is only logged at FINE; construction continues.
		if(adapter.getDataSource()!=datasource) {
			IlpNetworkLoggers.ilog_cpl_network_handler.log(Level.FINE,"adapter and handler are connected to different data sources: {0} and {1}", //$NON-NLS-1$
					   new Object[]{adapter.getDataSource(),datasource});
		}
		// Must run after adapter and the attribute fields are set, since it registers
		// positionAttribute with the adapter for the default class.
		initDefaultClass();
	}
	
	public IlpNetwork getNetwork() {
		return network;
	}
	
	public IlpMutableDataSource getDataSource() {
		return datasource;
	}
	
	public IlpAbstractNodeAdapter getAdapter() {
		return adapter;
	}
	
	protected void initDefaultClass() {
		IlpDefaultClass idc = new IlpDefaultClass("NetworkHandler Class Default"); //$NON-NLS-1$
		idc.addAttributeGroup(networkAttributes);
		adapter.setPositionAttribute(idc, positionAttribute);
		ilpClassManager.addClass(idc);
		defaultClass = idc;
	}
	
	/**
	 * Picks the business class for a new object. A group that is already an IlpClass is used as
	 * is, and null gives defaultClass. Any other group gets a class named after the group, built
	 * once from that group plus the Position group and cached in ilpClassManager; a later group
	 * with the same name reuses that class. The cl argument is not used.
	 */
	protected IlpClass findIlpClass(Class cl,IlpAttributeGroup networkAttributes) {
		if(networkAttributes instanceof IlpClass)
			return (IlpClass)networkAttributes;
		if(networkAttributes==null)
			return defaultClass;
		String className = "NetworkHandler Class for "+networkAttributes.getName(); //$NON-NLS-1$
		IlpClass ic = ilpClassManager.getClass(className);
		if(ic==null) {
			IlpDefaultClass idc = new IlpDefaultClass(className);
			idc.addAttributeGroup(networkAttributes);
			idc.addAttributeGroup(this.networkAttributes);
			adapter.setPositionAttribute(idc,positionAttribute);
			ilpClassManager.addClass(idc);
			ic = idc;
		}
		return ic;
	}
	
	/**
	 * Identifiers combine the Java class name with a number from IlpIDGenerator, e.g. "IlpNetwork
	 * created <class name> 42"; subclasses may override this to supply their own.
	 */
	protected Object createObjectId(Class cl,IlpAttributeGroup networkAttributes,Map connectivityTerminals) {
		return "IlpNetwork created "+cl.getName()+" "+IlpIDGenerator.GetID(); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	protected IlpObject createObject(Class cl,IlpAttributeGroup networkAttributes,Map connectivityTerminals,
									 Object id) {
		IlpClass ic = findIlpClass(cl,networkAttributes);
		return new IlpDefaultObject(ic,id);
	}

	public void handleCreateObject(Class cl, IlpAttributeGroup networkAttributes,
									Map connectivityTerminals, IlpPosition position) {
		// Final so the anonymous filter below can capture it; that filter accepts only business
		// objects whose identifier equals id.
		final Object id = createObjectId(cl,networkAttributes,connectivityTerminals);
		IlpObject ilpo = createObject(cl,networkAttributes,connectivityTerminals,id);
		if(ilpo==null) {
			IlpNetworkLoggers.ilog_cpl_network_handler.log(Level.FINE,
					   "Failed to create business object"); //$NON-NLS-1$
			return;
		}
		// The simple handler builds the representation node (link ends, view position) without
		// adding it to the model; a non-null node is handed to the adapter as the temporary
		// representation for the object with this id.
		IlpNetworkNode irn = simpleHandler.doCreateObject(cl, networkAttributes,
					                    connectivityTerminals, position);
		if(irn!=null)
		this.adapter.storeTemporaryRepresentationObject(irn,null,new IlpFilter() {

			@Override
			public boolean accept(Object obj) {
				return id.equals(((IlpObject)obj).getIdentifier());
			}
			
		});
		// The position goes to the object's position attribute when propagatePositionToDataSource
		// agrees (the default). Otherwise it goes to the object's style with source USER. When the
		// adapter reports no position attribute, nothing is written.
		if(position!=null) {
			if(propagatePositionToDataSource(ilpo,IlpPositionSource.USER)) {
				IlpAttribute positionAttr = adapter.getPositionAttribute(ilpo);
				IlpNetworkLoggers.ilog_cpl_network_handler.log(Level.FINE,
							   "setting position on BO attribute: {0}, attribute {1}", //$NON-NLS-1$
							   new Object[]{ilpo,positionAttr});
				if(positionAttr!=null)
					ilpo.setAttributeValue(positionAttr,position);
			} else {
				IlpNetworkLoggers.ilog_cpl_network_handler.log(Level.FINE,
						   "setting position on BO style: {0}", //$NON-NLS-1$
						   new Object[]{ilpo});
				IlpStyle style = view.getStyleManager().getStyle(ilpo);
				Trace.PrintStackTrace("handleCreateObject"); //$NON-NLS-1$
				style.startChangingStyleValues();
				style.setValue(IlpObject.Position,position);
				style.setEnum(IlpObject.PositionSource,IlpPositionSource.USER);
				style.endChangingStyleValues();
			}
		}
		// Only IlpDefaultDataSource offers setLink. For it, when both terminal representation
		// objects carry business objects, the new object is linked from→to and then parented under
		// their lowest common ancestor.
		if(datasource instanceof IlpDefaultDataSource) {
			if(connectivityTerminals!=null) {
				IlpRepresentationObject irofrom = (IlpRepresentationObject)connectivityTerminals.get("Link_fromNode"); //$NON-NLS-1$
				if(irofrom!=null) {
					IlpObject from = irofrom.getIlpObject();
					if(from!=null) {
						IlpRepresentationObject irotto = (IlpRepresentationObject)connectivityTerminals.get("Link_toNode"); //$NON-NLS-1$
						if(irotto!=null) {
							IlpObject to = irotto.getIlpObject();
							if(to!=null) {
								((IlpDefaultDataSource)datasource).setLink(ilpo.getIdentifier(),from,to);
								// Each loop climbs parents until there is no child interface,
								// parent id or object, counting the steps as depth: e.g. a node
								// two levels under a root gets 2.
								IlpObject ihigh1 = from, ihigh2 = to;
								int size1 = 0, size2 = 0;
								while(true) {
									IlpChild child = datasource.getChildInterface(ihigh1);
									if(child==null)
										break;
									Object parent = child.getParent(ihigh1);
									if(parent==null)
										break;
									ihigh1 = datasource.getObject(parent);
									if(ihigh1==null)
										break;
									size1++;
								}
								while(true) {
									IlpChild child = datasource.getChildInterface(ihigh2);
									if(child==null)
										break;
									Object parent = child.getParent(ihigh2);
									if(parent==null)
										break;
									ihigh2 = datasource.getObject(parent);
									if(ihigh2==null)
										break;
									size2++;
								}
								// A parent is set only when both ends sit below some root; if
								// either end is a root (depth 0), no parent is set.
								if(size1>0 && size2>0) {
									IlpObject lca = null;
									// The deeper end first climbs to the shallower depth: with
									// depths 3 and 1, from climbs two levels and to none, so both
									// stand at depth 1.
									int len = (size1>size2)?size2:size1;
									for(int i=size1;i>len;i--) {
										from = datasource.getObject(datasource.getChildInterface(from).getParent(from));
									}
									for(int i=size2;i>len;i--) {
										to = datasource.getObject(datasource.getChildInterface(to).getParent(to));
									}
									// climb both branches in step until they meet at the common ancestor
									for(int i=len;;i--) {
										// Objects are compared by reference and at most len upward
										// steps are taken, so two ends under different roots leave
										// lca null.
										if(from==to) {
											lca = from;
											break;
										}
										if(i<=0)
											break;
										from = datasource.getObject(datasource.getChildInterface(from).getParent(from));
										to = datasource.getObject(datasource.getChildInterface(to).getParent(to));
									}
									if(lca!=null) {
										((IlpDefaultDataSource)datasource).setParent(ilpo, lca);
									}
								}
							}
						}
					}
				}
			}
		}
		// The position must be set before the object is added, so the data source receives it
		// already placed.
		// So must the link ends and parent, so that it arrives wired.
		datasource.addObject(ilpo);
	}

	/**
	 * Nodes whose business object has an identifier are flagged IsValidationPending in their style
	 * and removed from the data source in one removeObjects call by identifier. The others go to
	 * the simple handler. Every element must be an IlpRepresentationNode.
	 */
	public void handleRemoveObject(Collection representationObjects) {
		model.startChangingNetworkModel();
		try {
			List ilpRemove = new ArrayList();
			List roRemove = new ArrayList();
			for (Iterator iterator = representationObjects.iterator(); iterator
					.hasNext();) {
				IlpRepresentationNode irn = (IlpRepresentationNode) iterator.next();
				if (irn.getIlpObject()==null || irn.getIlpObject().getIdentifier()==null)
					roRemove.add(irn);
				else {
					IlpStyle st = view.getStyleManager().getStyle(irn);
					st.setBoolean(IlpObject.IsValidationPending, true);
					ilpRemove.add(irn.getIlpObject().getIdentifier());
				}
			}
			if (!ilpRemove.isEmpty())
				datasource.removeObjects(ilpRemove, true);
			if (!roRemove.isEmpty())
				simpleHandler.handleRemoveObject(roRemove);
		} finally {
			model.endChangingNetworkModel();
		}
	}

	/**
	 * Attributes are written onto the business object when there is one, otherwise onto the
	 * representation object via the simple handler; a null map changes nothing.
	 */
	public void handleUpdateObject(IlpRepresentationObject representationObject,
			Map attributeMap) {
		if (representationObject.getIlpObject()!=null) {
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

	public void handleCloneObject(Collection representationObjects) {

	}

	/**
	 * With no parent, the child's business object is passed to the data source's addObject; with a
	 * parent, setParent links the two business objects. If either side has no business object, the
	 * simple handler changes the representation tree instead.
	 */
	public void handleChangeRelationship(IlpRepresentationObject representationObject,
										 IlpRepresentationObject parent, IlpPosition position) {
		model.startChangingNetworkModel();
		try {
			if(parent==null) {
			    IlpObject mChild = representationObject==null ? null : representationObject.getIlpObject();
				if(mChild!=null) {
					datasource.addObject(mChild);
				} else {
					simpleHandler.handleChangeRelationship(representationObject, null, position);
				}
			} else {
				IlpObject mChild = representationObject==null ? null : representationObject.getIlpObject();
				IlpObject mParent = parent==null ? null : parent.getIlpObject();
				if(mChild!=null && mParent!=null) {
					datasource.setParent(mChild,mParent);
				} else {
					simpleHandler.handleChangeRelationship(representationObject, parent, position);
				}
			}
		} finally {
			model.endChangingNetworkModel();
		}
	}
	
	/**
	 * Hook deciding whether a position is written to the business object's attribute (true) or
	 * handled on the representation side; subclasses may decide per node and position source.
	 */
	protected boolean propagatePositionToDataSource(IlpObject node,IlpPositionSource source) {
		return true; // true by default
	}

	/**
	 * Positions for nodes with a business object go to its position attribute. All other changes,
	 * including those refused by propagatePositionToDataSource, are collected and passed to the
	 * simple handler in one call inside the same model change batch.
	 */
	public void handleMoveObject(Map mapIrfIpc) {
		model.startChangingNetworkModel();
		try {
			Map mapSlave = new HashMap();
			for (Iterator iterator = mapIrfIpc.keySet().iterator(); iterator
					.hasNext();) {
				IlpRepresentationNode node = (IlpRepresentationNode) iterator.next();
				IlpPositionChange positionChange = (IlpPositionChange) mapIrfIpc.get(node);
				if (node.getIlpObject()!=null && propagatePositionToDataSource(node.getIlpObject(),positionChange.getSource())) {
					IlpObject ilpo = node.getIlpObject();
					IlpAttribute positionAttr = adapter.getPositionAttribute(ilpo);
					IlpNetworkLoggers.ilog_cpl_network_handler.log(Level.FINE,
							   "setting position on BO attribute: {0}, attribute {1}", //$NON-NLS-1$
							   new Object[]{ilpo,positionAttr});
					if(positionAttr!=null) {
						ilpo.setAttributeValue(positionAttr, positionChange
							.getPosition());
					}
				} else {
					IlpNetworkLoggers.ilog_cpl_network_handler.log(Level.FINE,
							   "setting position on RO: {0}", //$NON-NLS-1$
							   new Object[]{node});
					mapSlave.put(node, positionChange);
				}
			}
			if (!mapSlave.isEmpty()) {
				simpleHandler.handleMoveObject(mapSlave);
			}
		} finally {
			model.endChangingNetworkModel();
		}
	}

	/**
	 * Expand, collapse and load are delegated unchanged to the simple handler.
	 */
	public void handleExpandObject(IlpRepresentationObject representationObject) {
		simpleHandler.handleExpandObject(representationObject);
	}

	public void handleCollapseObject(IlpRepresentationObject representationObject) {
		simpleHandler.handleCollapseObject(representationObject);
	}

	public void handleLoad(URL url) {
		simpleHandler.handleLoad(url);
	}
	
	static Class positionClass;
	
	/**
	 * Turns a ClassNotFoundException into NoClassDefFoundError, so a missing class surfaces when
	 * the handler is constructed.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
