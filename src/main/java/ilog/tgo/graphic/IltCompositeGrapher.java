/*
 * Manages the composite graphics of network model objects inside a grapher. It builds them through
 * createGraphic and computeGraphic, records which grapher owns each object in a table kept on the
 * top-level grapher, places them in layers chosen by LayerPolicy, and relays selection events up
 * the parent chain. Node and link changes end in a request to the top-level grapher's
 * optimizeLayout, which runs the effective node layout and then, unless the node layout already
 * routed the links, the link layout. Requests are deferred while startDelayingOptimizeLayout calls
 * outnumber endDelayingOptimizeLayout calls. While the manager's contents are adjusting, requests
 * are queued in a listener stored as a named property on the manager, which runs them when the
 * adjustment ends. An optional annealing label layout works on hidden proxy labels in their own
 * layer, and objectChanged copies their positions back onto the real labels.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.model.IlpObject;
import ilog.tgo.composite.IltcCompositeGrapher;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.composite.IltcLayer;
import ilog.tgo.composite.IltcLayerPolicy;
import ilog.tgo.composite.IltcLayerPolicyFactory;
import ilog.tgo.graphic.graphlayout.IltLinkLayout;
import ilog.tgo.graphic.graphlayout.IltShortLinkLayout;
import ilog.tgo.graphic.graphlayout.labellayout.IltAnnealingLabelLayout;
import ilog.tgo.graphic.graphlayout.labellayout.IltLabelLayoutConstants;
import ilog.tgo.graphic.graphlayout.labellayout.IltLabelLayoutProxy;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltBTS;
import ilog.tgo.model.IltCardItem;
import ilog.tgo.model.IltContainer;
import ilog.tgo.model.IltGroup;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltPolyGroup;
import ilog.tgo.model.IltRectGroup;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltShelfItem;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.FilteredEnumerator;
import ilog.tgo.util.UnaryPredicate;
import ilog.tgo.util.UnionEnumerator;
import ilog.util.IlReflection;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvNamedProperty;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyPointsInterface;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.event.ManagerEvent;
import ilog.views.event.ObjectBBoxChangedEvent;
import ilog.views.graphic.IlvLabel;
import ilog.views.graphlayout.IlvDefaultLayoutProvider;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphLayoutException;
import ilog.views.graphlayout.IlvGraphLayoutReport;
import ilog.views.graphlayout.IlvGraphModel;
import ilog.views.graphlayout.IlvLayoutProvider;
import ilog.views.graphlayout.labellayout.IlvLabelLayout;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingLabelDescriptor;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingLabelLayout;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingPointLabelDescriptor;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingPolylineLabelDescriptor;
import ilog.views.graphlayout.link.IlvLinkLayout;
import ilog.views.graphlayout.link.longlink.IlvLongLinkLayout;
import ilog.views.graphlayout.link.shortlink.IlvShortLinkLayout;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * An IltCompositeGrapher is a specialized IltcCompositeGrapher that
 * handles specific behaviors that are needed to render Tgo objects.
 * These specific behaviors are about:
 * <ul>
 * <li>getting instances of IltCompositeGraphics instead of IltcCompositeGraphics,
 * <li>managing layers,
 * <li>managing the internal layouts,
 * <li>managing synchronization between graphics and model while delaying updates.
 * </ul>
 */
public class IltCompositeGrapher
    extends IltcCompositeGrapher
    implements IltGraphicManager {

    private static final boolean unusedFlagP = false;
    private static final boolean unusedFlagV = false;

    /**
     * Keeps only IltCompositeGraphic instances, so getNodes, getLinks and getObjects skip any
     * other graphic in the grapher before FromGraphicEnumerator casts each element and maps it to
     * its model object.
     */
    private static final UnaryPredicate compositeGraphicFilter =
        new UnaryPredicate() {
            public boolean apply(Object o) {
                return o instanceof IltCompositeGraphic;
            }
        };

    /**
     * Builds a fixed stack of layers in its constructor and picks a layer for each graphic from
     * the type of its model object; graphic elements such as alarm balloons get their own layers
     * through getElementLayer.
     */
    static public class LayerPolicy extends IltLayerPolicy {
        protected IltcCompositeManager _manager;
        protected IlvManagerLayer      _subNetworkLayer;
        protected IltcLayer _groupLayer;
        protected IltcLayer _cardLayer;
        protected IltcLayer _shelfLayer;
        protected IltcLayer _linkLayer;
        protected IltcLayer _mainLayer;
        protected IltcLayer _alarmBalloonLayer;
        protected IltcLayer _infoWindowLayer;
        protected IltcLayer _systemWindowLayer;

        /**
         * The type tests run in the order written, so the first match wins. A shelf item or card
         * item that has a container goes to the layer just above its container's layer. A shelf
         * item without a container that is itself an IltContainer goes to the card layer. Shelves,
         * groups and links get their own layers, and anything else falls back to the main layer,
         * including graphics with no model object and card items without a container. When
         * getCloseOnTopLayer finds no layer for the container, its null is returned as is, without
         * that fallback.
         */
        public IltcLayer getDefaultLayer(IltcCompositeGraphic tgraphic) {
            IltcLayer layer = null;
            if (tgraphic instanceof IltCompositeGraphic) {
                IltCompositeGraphic cgraphic = (IltCompositeGraphic) tgraphic;
                IltObject tobject = IltObject.FromGraphic(cgraphic);
                if (null != tobject) {
                    if (tobject instanceof IltShelfItem) {
                        IltShelfItem shelfItem = (IltShelfItem) tobject;
                        IltObject container =
                            (IltObject) shelfItem.getContainer();
                        if (null != container) {
                            return getCloseOnTopLayer(container);
                        } else if (tobject instanceof IltContainer) {
                            layer = _cardLayer;
                        }
                    } else if (tobject instanceof IltCardItem) {
                        IltCardItem cardItem = (IltCardItem) tobject;
                        IltObject container = (IltObject) cardItem.getContainer();
                        if (null != container) {
                            return getCloseOnTopLayer(container);
                        }
                    } else if (tobject instanceof IltShelf) {
                        layer = _shelfLayer;
                    } else if (tobject instanceof IltGroup) {
                        layer = _groupLayer;
                    } else if (tobject instanceof IltAbstractLink) {
                        layer = _linkLayer;
                    }
                }
            }
            return (null != layer)? layer : _mainLayer;
        }

        /**
         * Only the three element names tested here are given a layer; any other name yields null.
         */
        public IltcLayer getElementLayer(IltcCompositeGraphic tgraphic,
                                         IltGraphicElementName elementName) {
            IltcLayer layer = null;
            if (elementName == IltGraphicElementName.AlarmBalloon) {
                layer = _alarmBalloonLayer;
            } else if (elementName == IltGraphicElementName.InformationWindow) {
                layer = _infoWindowLayer;
            } else if (elementName == IltGraphicElementName.SystemWindow) {
                layer = _systemWindowLayer;
            }
            return (null != layer)? layer : null;
        }

        /**
         * The group, link, main, alarm balloon, information window and system window layers are
         * kept. The card and shelf layers, and any layer this policy did not create, are reported
         * as removable.
         */
        public boolean isRemovable(IltcLayer layer) {
            if (layer == _groupLayer ||
                layer == _linkLayer ||
                layer == _mainLayer ||
                layer == _alarmBalloonLayer ||
                layer == _infoWindowLayer ||
                layer == _systemWindowLayer) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Each addLayerOnTop call stacks a layer above the previous one. The resulting order,
         * bottom to top, is group, card, shelf, link, main, alarm balloon, information window and
         * system window. The subnetwork manager layer is then slipped in just below the group
         * layer and tagged with the JTGO_LAYER property. The card and shelf layers are given no
         * name here.
         */
        public LayerPolicy(IltcCompositeManager manager) {
            _manager = manager;
            _groupLayer = _manager.addLayerOnTop();
            _subNetworkLayer = _manager.addIlvManagerLayerBelow(_groupLayer);
            _subNetworkLayer.setProperty("JTGO_LAYER", Boolean.TRUE);
            _cardLayer = _manager.addLayerOnTop();
            _shelfLayer = _manager.addLayerOnTop();
            _linkLayer = _manager.addLayerOnTop();
            _mainLayer = _manager.addLayerOnTop();
            _alarmBalloonLayer = _manager.addLayerOnTop();
            _infoWindowLayer = _manager.addLayerOnTop();
            _systemWindowLayer = _manager.addLayerOnTop();

            _groupLayer.
                setName(_manager.
                        layerFullName(IltrString.Layer_Group));
            _subNetworkLayer.
                setName(_manager.
                        layerFullName(IltrString.Layer_SubNetwork));

            _linkLayer.
                setName(_manager.
                        layerFullName(IltrString.Layer_Link));
            _mainLayer.
                setName(_manager.
                        layerFullName(IltrString.Layer_Main));

            _alarmBalloonLayer.
                setName(_manager.
                        layerFullName(IltrString.Layer_AlarmBalloon));
            _infoWindowLayer.
                setName(_manager.
                        layerFullName(IltrString.Layer_InfoWindow));
            _systemWindowLayer.
                setName(_manager.
                        layerFullName(IltrString.Layer_SystemWindow));
        }

        public IlvManagerLayer getSubNetworkLayer() {
            return _subNetworkLayer;
        }

        public IltcLayer getGroupLayer() {
            return _groupLayer;
        }

        public IltcLayer getCardLayer() {
            return _cardLayer;
        }

        public IltcLayer getShelfLayer() {
            return _shelfLayer;
        }

        public IltcLayer getLinkLayer() {
            return _linkLayer;
        }

        public IltcLayer getMainLayer() {
            return _mainLayer;
        }

        public IltcLayer getAlarmBalloonLayer() {
            return _alarmBalloonLayer;
        }

        public IltcLayer getInfoWindowLayer() {
            return _infoWindowLayer;
        }

        public IltcLayer getSystemWindowLayer() {
            return _systemWindowLayer;
        }

        /**
         * Finds the container's graphic in the top-level grapher and returns the layer the manager
         * places just above that graphic's layer. It gives null when the container has no
         * composite graphic there, or when that graphic is in no layer.
         */
        protected IltcLayer getCloseOnTopLayer(IltObject object) {
            IltcLayer result = null;
            // The cast requires the top-level manager of this policy's manager to be an
            // IltCompositeGrapher.
            IltGraphic graphic = object.getGraphic((IltCompositeGrapher)_manager.getTopLevelManager());
            if (graphic instanceof IltCompositeGraphic) {
                IltCompositeGraphic compositeGraphic = (IltCompositeGraphic) graphic;
                IltcLayer layer = IltcCompositeManager.GetLayer(compositeGraphic);
                if (null != layer) {
                    result = _manager.getLayerCloseOnTop(layer);
                }
            }
            return result;
        }
    }

    /**
     * Used by getLayerPolicy to build a LayerPolicy lazily, the first time a grapher is asked for
     * its policy.
     */
    static protected IltcLayerPolicyFactory DefaultLayerPolicy = new IltcLayerPolicyFactory() {
            public IltcLayerPolicy create(IltcCompositeManager manager) {
                return new LayerPolicy(manager);
            }
        };

    /**
     * This single instance is shared as the starting policy of every grapher until
     * setLinkConnectorPolicy replaces it on one grapher.
     */
    static protected IltLinkConnectorPolicy DefaultLinkConnectorPolicy = new IltDefaultLinkConnectorPolicy();

    protected IltLinkConnectorPolicy _linkConnectorPolicy = DefaultLinkConnectorPolicy;

    /**
     * _nodeLayout and _linkLayout hold what the caller set. The _internal fields hold the layouts
     * actually attached, which setInternalLayouts derives from them.
     */
    protected IlvGraphLayout _nodeLayout = null;
    protected IlvGraphLayout _linkLayout = null;
    /**
     * These providers are only read through getTopLevelGrapher(), so the top-level grapher's pair
     * stores the preferred layouts for every nested grapher's model.
     */
    protected IlvDefaultLayoutProvider _nodeLayoutProvider = null;
    protected IlvDefaultLayoutProvider _linkLayoutProvider = null;
    protected IltGrapherAdapter _grapherAdapter;
    /**
     * Keys are IltGrapherAdapter instances. setLayerPolicy moves the subnetwork layer of each one,
     * and weak keys let adapters that are no longer referenced drop out.
     */
    protected Map              _grapherAdapters = new WeakHashMap();

    protected IlvGraphLayout _internalNodeLayout = null;
    protected IlvGraphLayout _internalLinkLayout = null;
    /**
     * True when no link layout was set explicitly. getLinkLayout then defers to the parent
     * grapher, and doOptimizeLayout may skip the link pass.
     */
    protected boolean _internalLinkLayoutDefaulted = false;

    private boolean layoutVerbosity;
    /**
     * layoutRequested is raised by objectChanged when link ports change and cleared at the end of
     * doOptimizeLayout. inLayout is true while a layout runs, which turns off
     * mustUpdateAdjacentLinks.
     */
    private boolean layoutRequested;
    private boolean inLayout;

    /**
     * delayDepth counts open startDelayingOptimizeLayout calls on the top-level grapher.
     * optimizePending records that optimizeLayout was asked for while that count was above zero.
     */
    private int delayDepth;
    private boolean optimizePending;
    // pendingGraphers contains the grapher that had its optimizeLayout()
    // called while the top-level manager was adjusting.
    private Vector pendingGraphers;

    /**
     * Name of the named property holding the AdjustmentListenerProperty on a manager.
     * installListener checks it so that at most one such listener is installed per manager.
     */
    private static String listenerPropertyName =
        "ilog.tgo.graphic.IltCompositeGrapher ManagerContentChangedListener";

    // Table of IltObject -> IltCompositeGrapher.
    protected Map _graphers;

    /**
     * The adapter and both providers must exist before setInternalLayouts runs, because it
     * attaches layouts to the adapter and registers them with the top-level grapher's providers.
     * With no layouts set yet, a top-level grapher gets a default IlvLinkLayout at this point.
     */
    public IltCompositeGrapher(IlvManager manager) {
        super(manager);
        _grapherAdapter = new IltGrapherAdapter(this);
        _nodeLayoutProvider = new IlvDefaultLayoutProvider();
        _linkLayoutProvider = new IlvDefaultLayoutProvider();
        setInternalLayouts();
        this.layoutVerbosity = false;
        this.layoutRequested = false;
        this.inLayout = false;
        this.optimizePending = false;
        this.pendingGraphers = new Vector(1);
        _graphers = new WeakHashMap();

        this.selectionListener = null;
        this.treeSelectionListener = null;
        this.selectionSeriesActive = false;
        this.selectionSeriesStarting = false;
        this.treeSeriesDepth = 0;
        this.treeSeriesStarting = false;
        // Installs the shared adjustment listener on the manager if it is not there yet, then
        // appends the hidden layer for label proxies.
        installListener(manager);
        createLabelProxyLayer(manager);
    }

    /**
     * Same initialization as the IlvManager constructor, applied to an existing grapher.
     */
    public IltCompositeGrapher(IlvGrapher grapher) {
        super(grapher);
        _grapherAdapter = new IltGrapherAdapter(this);
        _nodeLayoutProvider = new IlvDefaultLayoutProvider();
        _linkLayoutProvider = new IlvDefaultLayoutProvider();
        setInternalLayouts();
        this.layoutVerbosity = false;
        this.layoutRequested = false;
        this.inLayout = false;
        this.optimizePending = false;
        this.pendingGraphers = new Vector(1);
        _graphers = new WeakHashMap();

        this.selectionListener = null;
        this.treeSelectionListener = null;
        this.selectionSeriesActive = false;
        this.selectionSeriesStarting = false;
        this.treeSeriesDepth = 0;
        this.treeSeriesStarting = false;
        installListener(grapher);
        createLabelProxyLayer(grapher);
    }

    /**
     * Appends a new layer at index getLayersCount(), above all existing layers. Holding the
     * manager's lock keeps another thread from adding a layer between reading the count and adding
     * the new one. The layer is hidden, so the label proxies that createLabelLayoutProxy puts
     * there are not displayed.
     */
    protected void createLabelProxyLayer(IlvManager manager) {
        synchronized(manager) {
            int managerLayer = manager.getLayersCount();
            manager.addLayer(managerLayer);
            _labelproxyLayer = manager.getManagerLayer(managerLayer);
            _labelproxyLayer.setName(layerFullName(IltrString.Layer_LabelProxy));
            manager.setVisible(_labelproxyLayer.getIndex(), false, false);
        }
    }

    /**
     * Returns model objects, not graphics. Nodes that are not composite graphics are filtered out
     * first, and the rest are mapped through IltObject.FromGraphic as the enumeration advances.
     */
    public Enumeration getNodes() {
        return new FromGraphicEnumerator(new
            FilteredEnumerator(getAllNodes(), compositeGraphicFilter));
    }

    public Enumeration getLinks() {
        return new FromGraphicEnumerator(new
            FilteredEnumerator(getAllLinks(), compositeGraphicFilter));
    }

    /**
     * Joins nodes and links into one enumeration of model objects, with the same filtering and
     * mapping as getNodes.
     */
    public Enumeration getObjects() {
        return new FromGraphicEnumerator(new
            FilteredEnumerator(new UnionEnumerator(getAllNodes(), getAllLinks()),
                      compositeGraphicFilter));
    }

    /**
     * Casts the base class result, so the link's source must be an IltCompositeGraphic.
     */
    public IltCompositeGraphic getFrom(IltCompositeGraphic link) {
        return (IltCompositeGraphic)super.getFrom(link);
    }

    public IltCompositeGraphic getTo(IltCompositeGraphic link) {
        return (IltCompositeGraphic)super.getTo(link);
    }

    /**
     * The objects are copied into a vector first, because removeGraphic changes the grapher and
     * would disturb a live enumeration. Links are collected before nodes, so they are removed
     * first. The try/finally keeps the updates-delaying calls balanced even when a removal throws.
     */
    public void removeAllGraphics() {
        Vector objects = new Vector();
        Enumeration e = getLinks();
        while (e.hasMoreElements())
            objects.addElement(e.nextElement());
        e = getNodes();
        while (e.hasMoreElements())
            objects.addElement(e.nextElement());
        startDelayingUpdates();
        try {
            for (int i = 0, c = objects.size(); i < c; i++)
                ((IltObject)objects.elementAt(i)).removeGraphic(this);
        } finally {
            endDelayingUpdates();
        }
    }

    /**
     * Clears the node layout without running it. The link layout is replaced by an inert layout
     * rather than null, because null would make setInternalLayouts install a fresh default
     * IlvLinkLayout on a top-level grapher. After this call getGraphModel returns null, and
     * super.dispose runs even when no manager is attached.
     */
    public void dispose() {
        if (getManager() != null) {
            removeAllGraphics();
            setNodeLayout(null, false);
            setLinkLayout(new IlvGraphLayout() {
                public void layout(boolean updateLabel) {}
                public IlvGraphLayout copy() { return this; }
            }, false);
            getGraphModel().dispose();
            _grapherAdapter = null;
        }
        super.dispose();
    }

    /**
     * On first use, builds the default LayerPolicy, which creates its nine layers in this grapher.
     */
    public IltcLayerPolicy getLayerPolicy() {
        if (_layerPolicy == null) {
            _layerPolicy = DefaultLayerPolicy.create(this);
        }
        return _layerPolicy;
    }

    public IltLinkConnectorPolicy getLinkConnectorPolicy() {
        return _linkConnectorPolicy;
    }

    /**
     * Only connectors created after this call use the new policy, through addLayoutProxyObject,
     * nodeAdded and detachLayout. Existing connectors are left alone here.
     */
    public void setLinkConnectorPolicy(IltLinkConnectorPolicy linkConnectorPolicy) {
        _linkConnectorPolicy = linkConnectorPolicy;
    }

    // Return the effective node layout, which may not be the
    // set layout if the grapher is nested.
    public IlvGraphLayout getNodeLayout() {
        // Walks up the parent graphers until one has an attached node layout. A top-level grapher
        // without one yields null.
        if (_internalNodeLayout != null) {
            return _internalNodeLayout;
        }
        if (getParentManager() != null) {
            return getParentGrapher().getNodeLayout();
        }
        return null;
    }

    // Return the effective link layout, which may not be the
    // set layout if the grapher is nested.
    public IlvGraphLayout getLinkLayout() {
        // An explicitly set link layout is returned as is, even when setInternalLayouts made it
        // null because it equaled the node layout. Only a defaulted link layout defers to the
        // parent. At top level, a defaulted layout yields the IlvLinkLayout generated by
        // setInternalLayouts.
        if (!_internalLinkLayoutDefaulted) {
            return _internalLinkLayout;
        }
        if (getParentManager() != null) {
            return getParentGrapher().getLinkLayout();
        }
        return _internalLinkLayout;
    }

    /**
     * Layouts work on this grapher's IltGrapherAdapter graph model, not on the manager directly.
     */
    protected void attachLayout(IlvGraphLayout layout) {
        layout.attach(_grapherAdapter);
        layout.setCoordinatesMode(2);
    }

    /**
     * After detaching, a bus layout is recognized by class name through reflection, and its getBus
     * result is fetched reflectively. If the bus is part of a composite graphic, that graphic gets
     * a link connector from the current policy. Any reflection failure is printed, leaves bus
     * null, and nothing further happens.
     */
    protected void detachLayout(IlvGraphLayout layout) {
        layout.detach();
        if (IlReflection.InstanceOf(layout,"ilog.views.graphlayout.bus.IlvBusLayout")) {
            // for busLayout, add a new linkConnector for  the bus
            IlvPolyPointsInterface bus=null;
            try {
                bus=(IlvPolyPointsInterface)layout.getClass().getMethod("getBus").
                    invoke(layout,null);
            } catch (NoSuchMethodException exception) {
                exception.printStackTrace();
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            } catch (InvocationTargetException exception) {
                exception.getTargetException().printStackTrace();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
            if (bus instanceof IlvGraphic) {
                IltcCompositeGraphic linkedBus =
                    IltcCompositeManager.GetCompositeGraphic((IlvGraphic)bus);
                if (linkedBus != null) {
                    _linkConnectorPolicy.
                        createLinkConnector((IltCompositeGraphic) linkedBus);
                }
            }
        }
    }

    // Attach the given node and link layouts, detaching the previous ones.
    protected void setInternalLayouts(IlvGraphLayout newNodeLayout,
                                      IlvGraphLayout newLinkLayout,
                                      boolean newLinkLayoutDefaulted) {
        // Each of the two layouts is processed only when it differs from the one attached. The old
        // layout is detached before the new one is attached. A non-null layout requires the
        // manager to be an IlvGrapher, or an Error is thrown. Automatic layout is switched off so
        // the layout runs only when doOptimizeLayout or performLayoutOnce asks for it. The Ilt
        // link layouts also get an IltDefaultNodeSideFilter.
        if (newNodeLayout != _internalNodeLayout) {
            if (_internalNodeLayout != null) {
                detachLayout(_internalNodeLayout);
            }
            if (newNodeLayout != null) {
                if (!(getManager() instanceof IlvGrapher)) {
                    throw new Error("ilog.tgo.graphic.IltCompositeGrapher: graph layout requires an IlvGrapher instead of an IlvManager");
                }
                attachLayout(newNodeLayout);
                if (newNodeLayout instanceof IlvLinkLayout) {
                    ((IlvLinkLayout)newNodeLayout).setAutoLayout(false);
                } else if (newNodeLayout instanceof IlvShortLinkLayout) {
                    ((IlvShortLinkLayout)newNodeLayout).setAutoLayout(false);
                } else if (newNodeLayout instanceof IltLinkLayout) {
                    ((IltLinkLayout)newNodeLayout).setAutoLayout(false);
                    ((IltLinkLayout)newNodeLayout).setNodeSideFilter(new IltDefaultNodeSideFilter());
                } else if (newNodeLayout instanceof IltShortLinkLayout) {
                    ((IltShortLinkLayout)newNodeLayout).setAutoLayout(false);
                    ((IltShortLinkLayout)newNodeLayout).setNodeSideFilter(new IltDefaultNodeSideFilter());
                }
            }
            _internalNodeLayout = newNodeLayout;
            // A null layout is registered too, which clears the preference this grapher's model
            // held in the top-level provider.
            getTopLevelGrapher()._nodeLayoutProvider.
                setPreferredLayout(getGraphModel(), _internalNodeLayout);
            if (_internalNodeLayout != null) {
                // A newly attached layout starts with the PositionFixed state of every current
                // node and link.
                setFixedOfAll(_internalNodeLayout);
            }
        }
        if (newLinkLayout != _internalLinkLayout) {
            if (_internalLinkLayout != null) {
                detachLayout(_internalLinkLayout);
            }
            if (newLinkLayout != null) {
                if (!(getManager() instanceof IlvGrapher)) {
                    throw new Error("ilog.tgo.graphic.IltCompositeGrapher: graph layout requires an IlvGrapher instead of an IlvManager");
                }
                attachLayout(newLinkLayout);
                if (newLinkLayout instanceof IlvLinkLayout) {
                    ((IlvLinkLayout)newLinkLayout).setAutoLayout(false);
                } else if (newLinkLayout instanceof IlvShortLinkLayout) {
                    ((IlvShortLinkLayout)newLinkLayout).setAutoLayout(false);
                } else if (newLinkLayout instanceof IltLinkLayout) {
                    ((IltLinkLayout)newLinkLayout).setAutoLayout(false);
                    ((IltLinkLayout)newLinkLayout).setNodeSideFilter(new IltDefaultNodeSideFilter());
                } else if (newLinkLayout instanceof IltShortLinkLayout) {
                    ((IltShortLinkLayout)newLinkLayout).setAutoLayout(false);
                    ((IltShortLinkLayout)newLinkLayout).setNodeSideFilter(new IltDefaultNodeSideFilter());
                }
            }
            _internalLinkLayout = newLinkLayout;
            getTopLevelGrapher()._linkLayoutProvider.
                setPreferredLayout(getGraphModel(), _internalLinkLayout);
            if (_internalLinkLayout != null) {
                setFixedOfAll(_internalLinkLayout);
            }
        }
        // Updated on every call, even when neither layout changed.
        _internalLinkLayoutDefaulted = newLinkLayoutDefaulted;
    }

    // Recompute the internal layouts from the node and link layouts that were set.
    protected void setInternalLayouts() {
        // If no link layout was set, a top-level grapher gets a new IlvLinkLayout and nested
        // graphers get null, so getLinkLayout falls back to their parent. Either way the flag
        // marks the link layout as defaulted. If the same layout was set for nodes and links, the
        // link slot becomes null, so that layout is attached once and runs only in the node pass.
        // On a top-level grapher with no link layout set, each call builds a new IlvLinkLayout,
        // which differs from the attached one and so replaces it.
        IlvGraphLayout newNodeLayout = _nodeLayout;
        IlvGraphLayout newLinkLayout = _linkLayout;
        boolean        newLinkLayoutDefaulted = false;
        if (newLinkLayout == null) {
            if (getTopLevelGrapher() == this) {
                IlvLinkLayout defaultLinkLayout = new IlvLinkLayout();
                defaultLinkLayout.setGlobalLinkStyle(4);
                newLinkLayout = defaultLinkLayout;
            }
            newLinkLayoutDefaulted = true;
        } else if (newLinkLayout == newNodeLayout) {
            newLinkLayout = null;
        }
        setInternalLayouts(newNodeLayout, newLinkLayout, newLinkLayoutDefaulted);
    }

    /**
     * Passing the current policy does nothing. Calling getLayerPolicy here first builds the
     * default policy, with its layers, if none existed. Every registered adapter then drops the
     * old subnetwork layer before the policy changes and picks up the new one afterwards.
     */
    public void setLayerPolicy(IltcLayerPolicy layerPolicy) {
        if (getLayerPolicy() == layerPolicy) {
            return;
        }

        // Remove all SubNetwork managers under the previous SubNetworkLayer
        IlvManagerLayer subNetworkLayer = getLayerPolicy().getSubNetworkLayer();
        if (null != subNetworkLayer) {
            // Iterate on all GrapherAdapters registered for this grapher (getGraphModel())
            for(Iterator it = _grapherAdapters.keySet().iterator(); it.hasNext();) {
                IltGrapherAdapter adapter = (IltGrapherAdapter) it.next();
                adapter.removeLayer(subNetworkLayer);
            }
        }

        super.setLayerPolicy(layerPolicy);

        // Add all SubNetwork managers under the new SubNetworkLayer
        subNetworkLayer = getLayerPolicy().getSubNetworkLayer();
        if (null != subNetworkLayer) {
            // Iterate on all GrapherAdapters registered for this grapher (getGraphModel())
            for(Iterator it = _grapherAdapters.keySet().iterator(); it.hasNext();) {
                IltGrapherAdapter adapter = (IltGrapherAdapter) it.next();
                adapter.addLayer(subNetworkLayer);
            }
        }
    }

    /**
     * Runs the layout at once.
     */
    public void setNodeLayout(IlvGraphLayout layout) {
        setNodeLayout(layout, true);
    }

    /**
     * Ignored when the layout is already the one set or the one attached. With layoutNow,
     * optimizeLayout is called on this grapher, while setLinkLayout calls it on the top-level
     * grapher.
     */
    public void setNodeLayout(IlvGraphLayout layout, boolean layoutNow) {
        if (layout != _nodeLayout && layout != _internalNodeLayout) {
            _nodeLayout = layout;
            // Separate node layout from link layout.
            setInternalLayouts();
            // Compute layout immediately.
            if (layoutNow) optimizeLayout();
        }
    }

    public void setLinkLayout(IlvGraphLayout layout) {
        setLinkLayout(layout, true);
    }

    /**
     * Ignored when the layout is already the one set or the one attached. With layoutNow, layout
     * is requested on the top-level grapher.
     */
    public void setLinkLayout(IlvGraphLayout layout, boolean layoutNow) {
        if (layout != _linkLayout && layout != _internalLinkLayout) {
            _linkLayout = layout;
            // Separate node layout from link layout.
            setInternalLayouts();
            // Compute layout immediately.
            if (layoutNow) getTopLevelGrapher().optimizeLayout();
        }
    }

    public boolean getLayoutVerbosity() {
        return layoutVerbosity;
    }

    /**
     * When true, performLayoutAndReport prints the result codes of each layout run to standard
     * output.
     */
    public void setLayoutVerbosity(boolean v) {
        layoutVerbosity = v;
    }

    /**
     * Runs whichever layout the given provider holds for this grapher's model, then reads that
     * layout's report. When verbose, the message prefix defaults to the layout's class name, and
     * the connected components report is printed only if present. A layout exception is printed
     * and swallowed, so callers carry on as if the run had finished.
     */
    private void performLayoutAndReport(IlvLayoutProvider layoutProvider,
                                        boolean layoutRequested,
                                        String layoutMsg) {
        try {
            IlvGraphLayout.PerformLayout(getGraphModel(),
                                         layoutProvider,
                                         true, false, true);
            IlvGraphLayout layout = layoutProvider.getGraphLayout(getGraphModel());
            IlvGraphLayoutReport report = null;
            if (layout != null) {
                report = layout.getLayoutReport();
            }

            if (layoutVerbosity) {
                if (layoutMsg == null)
                    layoutMsg = ((Object)layout).getClass().getName() + ": ";
                // Report layout report.
                System.out.println(layoutMsg + report.codeToString(report.getCode()));
                report = layout.getLayoutOfConnectedComponentsReport();
                if (report != null)
                    System.out.println(layoutMsg + "connected components: " +
                                       report.codeToString(report.getCode()));
            }
        } catch(IlvGraphLayoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raising delayDepth during the run means optimizeLayout calls triggered by the layout's own
     * changes only set optimizePending instead of starting another run. That flag is left for the
     * next endDelayingOptimizeLayout to handle. Both passes use the top-level grapher's providers
     * with this grapher's model.
     */
    protected void doOptimizeLayout() {
        delayDepth++;
        inLayout = true;
        if (_internalNodeLayout != null) {
            performLayoutAndReport(getTopLevelGrapher()._nodeLayoutProvider,
                                   layoutRequested, "nodes: ");
        }
        // Skip the default link layout when the node layout already routed the links.
        if (_internalLinkLayout != null &&
            (!_internalLinkLayoutDefaulted ||
             !nodeLayoutDidLinks(_internalNodeLayout))) {
            performLayoutAndReport(getTopLevelGrapher()._linkLayoutProvider,
                                   layoutRequested, "links: ");
        }
        layoutRequested = false;
        inLayout = false;
        delayDepth--;
        // A negative depth means end calls outnumbered start calls; it is only reported.
        if (delayDepth < 0)
            System.err.println("IltCompositeGrapher: endDelayingOptimizeLayout " +
                               "called more often than startDelayingOptimizeLayout !");
    }

    // Returns true if this node layout can automatically
    // layout links in addition to nodes.
    protected boolean nodeLayoutDidLinks(IlvGraphLayout nodeLayout) {
        // Tree and hierarchical layouts count as routing links when getGlobalLinkStyle differs
        // from their static NO_RESHAPE_STYLE field. Bus layouts are judged the same way through
        // getLinkStyle. The classes are matched by name and read through reflection. A reflection
        // failure is printed and falls through to the instanceof tests, which return false for
        // those layouts. Link routing layouts always count.
        if (IlReflection.InstanceOf(nodeLayout,"ilog.views.graphlayout.tree.IlvTreeLayout") ||
            IlReflection.InstanceOf(nodeLayout,"ilog.views.graphlayout.hierarchical.IlvHierarchicalLayout")) {
            try {
                Class cllayout= nodeLayout.getClass();
                int globalLinkStyle = ((Integer) cllayout.getMethod("getGlobalLinkStyle").
                                           invoke(nodeLayout,null)).intValue();
                int noReshapeStyle = cllayout.getField("NO_RESHAPE_STYLE").getInt(null);
                if (globalLinkStyle != noReshapeStyle)
                    return true;
            } catch (NoSuchMethodException exception) {
                exception.printStackTrace();
            } catch (NoSuchFieldException exception) {
                exception.printStackTrace();
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            } catch (InvocationTargetException exception) {
                exception.getTargetException().printStackTrace();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
        if (IlReflection.InstanceOf(nodeLayout,"ilog.views.graphlayout.bus.IlvBusLayout")) {
            try {
                Class clBusLayout= nodeLayout.getClass();
                int busLinkStyle = ((Integer) clBusLayout.getMethod("getLinkStyle").
                                           invoke(nodeLayout,null)).intValue();
                int noReshapeStyle = clBusLayout.getField("NO_RESHAPE_STYLE").getInt(null);
                if (busLinkStyle != noReshapeStyle)
                    return true;
            } catch (NoSuchMethodException exception) {
                exception.printStackTrace();
            } catch (NoSuchFieldException exception) {
                exception.printStackTrace();
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            } catch (InvocationTargetException exception) {
                exception.getTargetException().printStackTrace();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
        if (nodeLayout instanceof IlvLinkLayout) {
            return true;
        } else if (nodeLayout instanceof IlvShortLinkLayout) {
            return true;
        } else if (nodeLayout instanceof IlvLongLinkLayout) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The listener is keyed by a named property, so a second grapher on the same manager reuses
     * the one already installed.
     */
    private static void installListener(IlvManager manager) {
        if (((IlvGraphic) manager).getNamedProperty(listenerPropertyName) == null) {
            AdjustmentListenerProperty listener = new AdjustmentListenerProperty();
            ((IlvGraphic) manager).setNamedProperty(listener);
            manager.addManagerContentChangedListener(listener);
        }
    }

    /**
     * Relies on installListener having placed the property on this same manager. A missing
     * property would make the cast and call fail.
     */
    private void registerWithListener() {
        ((AdjustmentListenerProperty) ((IlvGraphic)getManager()).getNamedProperty(listenerPropertyName))
            .registerGrapher(this);
    }

    /**
     * Like optimizeLayout but without the contents-adjusting check. The adjustment listener uses
     * it once adjustment is over, as does flushPendingOptimize.
     */
    public void optimizeLayoutNonAdjusting() {
        if (delayDepth == 0) {
            doOptimizeLayout();
        } else {
            optimizePending = true;
        }
    }

    // Perform the pending optimization if some grapher was registered for it.
    void flushPendingOptimize() {
        // A single layout run serves all queued registrations, after which the queue is replaced
        // by an empty vector.
        if (pendingGraphers.size() > 0) {
            optimizeLayoutNonAdjusting();
            pendingGraphers = new Vector(1);
        }
    }

    // This may be called in nested calls. Simply increment a depth counter.
    public void startDelayingOptimizeLayout() {
        // Nested graphers forward to the top-level grapher, so only its counter moves. Two starts
        // from a child and one from the root give a depth of 3.
        if (getTopLevelGrapher() != this) {
            getTopLevelGrapher().startDelayingOptimizeLayout();
        } else {
            delayDepth++;
        }
    }

    /**
     * The layout runs only when the depth returns to zero with a request pending. If the manager
     * is still adjusting, the grapher is queued with the adjustment listener instead, which then
     * takes over the request. optimizePending is cleared in both cases.
     */
    public void endDelayingOptimizeLayout() {
        if (getTopLevelGrapher() != this) {
            getTopLevelGrapher().endDelayingOptimizeLayout();
        } else {
            if (--delayDepth == 0) {
                if (optimizePending) {
                    if (getManager().isContentsAdjusting()) {
                        registerWithListener();
                    } else {
                        doOptimizeLayout();
                    }
                }
                optimizePending = false;
                // delayDepth has been decremented to 0 because of this call.
                // The layout should have taken place if pending.
            } else if (delayDepth < 0) {
                System.err.println("IltCompositeGrapher: endDelayingOptimizeLayout " +
                                   "called more often than startDelayingOptimizeLayout !");
            }
        }
    }

    /**
     * Uses this grapher's own delayDepth and pending flag. The callers in this class go through
     * getTopLevelGrapher(), so the top-level grapher's counter is the one that governs.
     */
    public void optimizeLayout() {
        if (delayDepth == 0) {
            if (getManager().isContentsAdjusting()) {
                registerWithListener();
            } else {
                doOptimizeLayout();
            }
        } else {
            optimizePending = true;
        }
    }

    /**
     * Returns false while inLayout is set by doOptimizeLayout or performLayoutOnce, and true
     * otherwise.
     */
    protected boolean mustUpdateAdjacentLinks(IltcCompositeGraphic node) {
        return !inLayout;
    }

    /**
     * The linkPortsChanged flag is consumed here: it forces affectsLayout and layoutRequested once, then is
     * cleared.
     */
    public void objectChanged(IltcCompositeGraphic node, boolean affectsLayout) {
        if (node instanceof IltCompositeGraphic &&
            ((IltCompositeGraphic) node).linkPortsChanged) {
            affectsLayout = true;
            layoutRequested = true;
            ((IltCompositeGraphic) node).linkPortsChanged = false;
        }
        // The base class runs after the flag is consumed, so it sees the forced affectsLayout.
        super.objectChanged(node, affectsLayout);
        if (node instanceof IltCompositeGraphic) {
            IltCompositeGraphic cgraphic = (IltCompositeGraphic) node;
            IltLabelLayoutProxy proxy = cgraphic.getLabelLayoutProxy();
            // When a label proxy exists, the real label is moved to the proxy's stored center,
            // carrying the label layout's placement onto the displayed label.
            if (proxy != null) {
                IlvPoint c = proxy.getStorageLabel().getCenter();
                IlvLabel label = (IlvLabel)cgraphic.getGraphicLabel().getGraphic();
                label.setCenter(c);
            }
        }
    }

    /**
     * The adapter made in the constructor; null after dispose.
     */
    public IlvGraphModel getGraphModel() {
        return _grapherAdapter;
    }

    /**
     * Falls back to this grapher's own model when the adapter reports no root model.
     */
    public IlvGraphModel getRootModel() {
        return (getGraphModel().getRootModel() != null)?
            getGraphModel().getRootModel() : getGraphModel();
    }

    // Perform layout once, ensuring synchronization of coordinates.
    public void performLayoutOnce(IlvGraphLayout layout) {
        performLayoutOnce(layout, null);
    }

    /**
     * Delaying wraps the whole run, so optimizeLayout calls triggered inside are deferred until it
     * finishes. The routine runs after attach and before the layout, so it can configure the
     * attached layout. A throwaway provider keeps the grapher's preferred layouts untouched, and
     * the layout is detached again afterwards. The finally block keeps the delay calls balanced.
     */
    public void performLayoutOnce(IlvGraphLayout layout, Runnable routine) {
        startDelayingOptimizeLayout();
        try {
            inLayout = true;
            attachLayout(layout);
            if (routine != null)
                routine.run();
            IlvDefaultLayoutProvider provider =
                new IlvDefaultLayoutProvider();
            provider.setPreferredLayout(getGraphModel(), layout);
            performLayoutAndReport(provider, false, null);
            detachLayout(layout);
            inLayout = false;
        } finally {
            endDelayingOptimizeLayout();
        }
    }

    public void translateObject(IltCompositeGraphic node,
                                float dx, float dy) {
        super.translateObject(node, dx, dy);
    }

    public void setLinkSkeleton(IltCompositeGraphic link, IlpPolyline skeleton) {
        setLinkSkeleton(link, skeleton, null);
    }

    /**
     * The link's layout proxy must be an IltCompositeLinkLayoutProxy, or the cast fails. The
     * two-argument form passes null as the position source.
     */
    public void setLinkSkeleton(IltCompositeGraphic link, IlpPolyline skeleton, IlpPositionSource from) {
        ((IltCompositeLinkLayoutProxy)link.getLayoutProxy()).
            setLinkSkeleton(this, link, skeleton, from);
    }

    /**
     * Requires the top-level manager of the hierarchy to be an IltCompositeGrapher.
     */
    public IltCompositeGrapher getTopLevelGrapher() {
        return (IltCompositeGrapher)getTopLevelManager();
    }

    public void addGrapher(IltCompositeGrapher grapher) {
        super.addManager(grapher);
    }

    public void removeGrapher(IltCompositeGrapher grapher) {
        super.removeManager(grapher);
    }

    /**
     * A grapher that already owns entries in its own object table cannot be given a parent. Such
     * entries exist if it was top-level when computeGraphic registered objects.
     */
    protected void setParent(IltcCompositeManager manager) {
        if (_graphers.size() > 0) {
            throw new Error("This CompositeGrapher " + this +
                            " has already some graphic representation.");
        }
        super.setParent(manager);
    }

    public IltCompositeGrapher getParentGrapher() {
        return (IltCompositeGrapher)getParentManager();
    }

    /**
     * Ownership is looked up in the top-level grapher's table, so any grapher in the hierarchy
     * gives the same answer. The weak keys let entries for discarded objects vanish.
     */
    public IltCompositeGrapher getGrapher(IltObject object) {
        return (IltCompositeGrapher)getTopLevelGrapher()._graphers.
            get(object);
    }

    /**
     * Records this grapher as the owner of the object in the top-level table, replacing any
     * earlier owner.
     */
    public void setGrapher(IltObject object) {
        getTopLevelGrapher()._graphers.
            put(object, this);
    }

    /**
     * @param node the node to add to layout in the
     * corresponding node and link layouts.
     */
    protected void addLayoutProxyObject(IltcCompositeGraphic node) {
        // The link connector is created before the base class adds the proxy. Fixedness comes from
        // the legend's PositionFixed, false when unset, and goes to whichever node and link
        // layouts the top-level grapher's providers hold for this grapher's model.
        if (node instanceof IltCompositeGraphic && isNode(node)) {
            // Only nodes get a link connector here, from this grapher's current policy.
            IltCompositeGraphic cnode = (IltCompositeGraphic)node;
            _linkConnectorPolicy.createLinkConnector(cnode);
        }

        super.addLayoutProxyObject(node);

        if (node instanceof IltCompositeGraphic) {
            boolean fixed = ((IltCompositeGraphic)node).getLegend().
                getBoolean(IlpObject.PositionFixed, false);

            IlvGraphLayout nodeLayout = getTopLevelGrapher()._nodeLayoutProvider.getGraphLayout(getGraphModel());
            if (nodeLayout != null)
                setLayoutProxyObjectFixed(nodeLayout, node.getLayoutProxy(), fixed);

            IlvGraphLayout linkLayout = getTopLevelGrapher()._linkLayoutProvider.getGraphLayout(getGraphModel());
            if (linkLayout != null)
                setLayoutProxyObjectFixed(linkLayout, node.getLayoutProxy(), fixed);
        }
    }

    // Sync the IlvGraphLayout's object fixedness with the IltCompositeGraphic's one.
    protected void setLayoutProxyObjectFixed(IlvGraphLayout layout, IlvGraphic layoutProxy, boolean fixed) {
        // A proxy that is an IlvLinkImage is treated as a link, anything else as a node. A layout
        // that cannot preserve fixed objects of that kind is left untouched. Fixing an object also
        // turns on the layout's preserve flag, while unfixing clears the object's state but leaves
        // that flag on.
        if (layoutProxy instanceof IlvLinkImage) {
            if (layout.supportsPreserveFixedLinks()) {
                if (fixed)
                    layout.setPreserveFixedLinks(true);
                layout.setFixed(layoutProxy, fixed);
            }
        } else {
            if (layout.supportsPreserveFixedNodes()) {
                if (fixed)
                    layout.setPreserveFixedNodes(true);
                layout.setFixed(layoutProxy, fixed);
            }
        }
    }

    /**
     * Every node and link is cast to IltCompositeGraphic, so the grapher must hold only composite
     * graphics when this runs.
     */
    protected void setFixedOfAll(IlvGraphLayout generatedLayout) {
        Enumeration e = getAllNodes();
        while (e.hasMoreElements()) {
            IltCompositeGraphic node = (IltCompositeGraphic)e.nextElement();
            boolean fixed = node.getLegend().getBoolean(IlpObject.PositionFixed, false);
            setLayoutProxyObjectFixed(generatedLayout, node.getLayoutProxy(), fixed);
        }
        e = getAllLinks();
        while (e.hasMoreElements()) {
            IltCompositeGraphic link = (IltCompositeGraphic)e.nextElement();
            boolean fixed = link.getLegend().getBoolean(IlpObject.PositionFixed, false);
            setLayoutProxyObjectFixed(generatedLayout, link.getLayoutProxy(), fixed);
        }
    }

    // Hide the link instead of removing it.
    public void removeLinkNotify(IltcCompositeGraphic link) {
        // The model object is hidden in the link's own manager. Non-composite links go to the base
        // class instead.
        if (link instanceof IltCompositeGraphic) {
            IltObject object =
                IltObject.FromGraphic((IltCompositeGraphic)link);
            object.setVisible(((IltCompositeGraphic)link).getManager(),
                              false);
        } else {
            super.removeLinkNotify(link);
        }
    }

    /**
     * Both passes go backwards and check the index against the current size, because a
     * notification may shrink the vector. The first pass skips links whose parent graphic is a
     * link ending at this node. The second pass notifies every link still in the vector, so those
     * attached links are handled after the others.
     */
    protected void removeAdjacentLinks(IltcCompositeGraphic node,
                                       Vector links) {
        // Filter out attached links.
        for (int i = links.size()-1; i >= 0; i--) {
            if (i < links.size()) {
                IltCompositeGraphic link = (IltCompositeGraphic) links.elementAt(i);
                if (link.getParentGraphic() instanceof IltCompositeGraphic) {
                    IltCompositeGraphic parent = (IltCompositeGraphic)link.getParentGraphic();
                    if (!isLink(parent) || ((getFrom(parent) != node) &&
                                            (getTo(parent) != node))) {
                        removeLinkNotify(link);
                    }
                } else {
                    removeLinkNotify(link);
                }
            }
        }
        // Remove the remaining links.
        for (int i = links.size()-1; i >= 0; i--) {
            if (i < links.size()) {
                removeLinkNotify((IltcCompositeGraphic)links.elementAt(i));
            }
        }
    }


    public void nodeAdded(IltcCompositeGraphic node) {
        super.nodeAdded(node);
        if (node instanceof IltCompositeGraphic)
        {
            // A subnetwork's node is its nested network with the layout proxy switched off, so
            // addLayoutProxyObject gives it no connector.
            if (!node.isLayoutProxyPresent() && node.getLayoutProxy() instanceof IltNetwork)
                _linkConnectorPolicy.createLinkConnector((IltCompositeGraphic)node);
            // Each added composite node refreshes the enclosing network's subnetwork graphic and
            // requests a top-level layout. Inside a delayed block, that request only marks the
            // layout as pending.
            updateNetwork();
            getTopLevelGrapher().optimizeLayout();
        }
    }

    /**
     * Only a manager that is an IltNetwork has a subnetwork graphic to recompute.
     */
    private void updateNetwork()
    {
        if (getManager() instanceof IltNetwork)
            ((IltNetwork)getManager()).computeSubNetworkGraphic();
    }


    /**
     * Only structural or flag changes refresh the network and request a layout; other changes are
     * left to the base class.
     */
    public void nodeChanged(IltcCompositeGraphic node, boolean stuctureOrFlagChanged) {
           super.nodeChanged(node, stuctureOrFlagChanged);
           if (stuctureOrFlagChanged && node instanceof IltCompositeGraphic)
           {
            updateNetwork();
            getTopLevelGrapher().optimizeLayout();
           }
       }

    public void nodeRemoved(IltcCompositeGraphic node) {
       super.nodeRemoved(node);
       if (node instanceof IltCompositeGraphic)
       {
        updateNetwork();
        getTopLevelGrapher().optimizeLayout();
       }
    }

    /**
     * Links without a layout proxy do not trigger a layout when added, changed or removed.
     */
    public void linkAdded(IltcCompositeGraphic link) {
       super.linkAdded(link);
       if (link instanceof IltCompositeGraphic && link.isLayoutProxyPresent())
       {
        getTopLevelGrapher().optimizeLayout();
       }
    }

    public void linkChanged(IltcCompositeGraphic link, boolean stuctureOrFlagChanged) {
       super.linkChanged(link, stuctureOrFlagChanged);
       if (stuctureOrFlagChanged && link instanceof IltCompositeGraphic && link.isLayoutProxyPresent())
       {
        getTopLevelGrapher().optimizeLayout();
       }
    }

    public void linkRemoved(IltcCompositeGraphic link)     {
       super.linkRemoved(link);
       if (link instanceof IltCompositeGraphic && link.isLayoutProxyPresent())
       {
        getTopLevelGrapher().optimizeLayout();
       }
    }

    /**
     * Any change to the grapher requests a top-level layout.
     */
    public void grapherChanged(IlvGrapher grapher)
    {
        getTopLevelGrapher().optimizeLayout();
    }


    /**
     * selectionListener gets this grapher's own selection events. treeSelectionListener also gets
     * the events of every descendant grapher.
     */
    private IltSelectionListener selectionListener;
    private IltSelectionListener treeSelectionListener;
    /**
     * The starting flags delay the begin event until the first change arrives, so a series with no
     * changes sends neither begin nor end. treeSeriesDepth counts open tree series, including
     * those opened by child graphers.
     */
    private boolean selectionSeriesActive;
    private boolean selectionSeriesStarting;
    private int     treeSeriesDepth;
    private boolean treeSeriesStarting;

    /**
     * The multicaster returns the combined listener, which is null when none remain.
     */
    public void addSelectionListener(IltSelectionListener l) {
        selectionListener =
            IltSelectionEventMulticaster.add(selectionListener, l);
    }

    public void removeSelectionListener(IltSelectionListener l) {
        selectionListener =
            IltSelectionEventMulticaster.remove(selectionListener, l);
    }

    public void addTreeSelectionListener(IltSelectionListener l) {
        treeSelectionListener =
            IltSelectionEventMulticaster.add(treeSelectionListener, l);
    }

    public void removeTreeSelectionListener(IltSelectionListener l) {
        treeSelectionListener =
            IltSelectionEventMulticaster.remove(treeSelectionListener, l);
    }

    /**
     * Each ancestor's depth is raised as well, so every grapher on the path counts the series. A
     * child begin leaves both child and parent at depth 1.
     */
    public void fireTreeSelectionEventSeriesBegin() {
        if (treeSeriesDepth == 0) {
            treeSeriesStarting = true;
        }
        treeSeriesDepth++;
        // Propagate event up the hierarchy:
        if (getParentGrapher() != null) {
            getParentGrapher().fireTreeSelectionEventSeriesBegin();
        }
    }

    /**
     * The begin event goes out lazily on the first change. The change then goes to this grapher's
     * tree listener, marked as part of a series while any series is open, and is passed on to each
     * ancestor.
     */
    public void fireTreeSelectionChanged(IltCompositeGraphic node,
                                         boolean selected) {
        if (treeSeriesStarting) {
            treeSeriesStarting = false;
            if (treeSelectionListener != null) {
                treeSelectionListener.selectionEventSeriesBegin();
            }
        }
        if (treeSelectionListener != null) {
            IltSelectionEvent event = new IltSelectionEvent(node, selected);
            if (treeSeriesDepth > 0) {
                event.setPartOfSeries(true);
            }
            treeSelectionListener.selectionChanged(event);
        }
        if (getParentGrapher() != null) {
            getParentGrapher().fireTreeSelectionChanged(node, selected);
        }
    }

    /**
     * When the depth returns to zero and no change arrived during the series, the pending begin is
     * dropped and no end is sent. The decrement is passed up to each ancestor.
     */
    public void fireTreeSelectionEventSeriesEnd() {
        treeSeriesDepth--;
        if (treeSeriesDepth == 0) {
            if (treeSeriesStarting) {
                // No one.
                treeSeriesStarting = false;
            } else if (treeSelectionListener != null) {
                treeSelectionListener.selectionEventSeriesEnd();
            }
        }
        // Propagate event up the hierarchy:
        if (getParentGrapher() != null) {
            getParentGrapher().fireTreeSelectionEventSeriesEnd();
        }
    }

    /**
     * Opens a series for the direct listener and a tree series that climbs the parent chain.
     */
    public void fireSelectionEventSeriesBegin() {
        selectionSeriesActive = true;
        selectionSeriesStarting = true;
        fireTreeSelectionEventSeriesBegin();
    }

    /**
     * The direct listener gets the change first, then this grapher and its ancestors get it on the
     * tree path.
     */
    public void fireSelectionChanged(IltCompositeGraphic node, boolean selected) {
        if (selectionSeriesStarting) {
            selectionSeriesStarting = false;
            if (selectionListener != null) {
                selectionListener.selectionEventSeriesBegin();
            }
        }
        if (selectionListener != null) {
            IltSelectionEvent event = new IltSelectionEvent(node, selected);
            if (selectionSeriesActive) {
                event.setPartOfSeries(true);
            }
            selectionListener.selectionChanged(event);
        }
        fireTreeSelectionChanged(node, selected);
    }

    /**
     * Sends the end event only if the begin event went out, then closes the tree series.
     */
    public void fireSelectionEventSeriesEnd() {
        if (selectionSeriesStarting) {
            // No one.
            selectionSeriesStarting = false;
            selectionSeriesActive = false;
        } else {
            selectionSeriesActive = false;
            if (selectionListener != null) {
                selectionListener.selectionEventSeriesEnd();
            }
        }
        fireTreeSelectionEventSeriesEnd();
    }

    // Implementation of the IltGraphicManager interface

    public IltGraphic createGraphic(IltObject node) {
        // Binds a new composite graphic to this grapher; it is not added until addGraphic is
        // called.
        return new IltCompositeGraphic(node, this);
    }

    /**
     * Adds the composite graphic through addNode, whatever kind of object it represents.
     */
    public void addGraphic(IltGraphic node) {
        addNode(node.getCompositeGraphic());
    }

    public void removeGraphic(IltGraphic node) {
        removeNode(node.getCompositeGraphic());
    }

    /**
     * Throws an Error when another grapher in the hierarchy already owns the object. The position
     * is also transformed by the object for this grapher, and ownership is recorded only after the
     * graphic is computed, and only if there was no owner yet.
     */
    public void computeGraphic(IltObject node, Object position) {
        // Only register this grapher for the object if it has none yet.
        IltCompositeGrapher otherGrapher = getGrapher(node);
        if (otherGrapher != null && otherGrapher != this) {
            throw new Error("This object " + node +
                            " has already a graphic representation in " +
                            otherGrapher);
        } else {
            node.computeGraphicAtPosition(this, position,
                                          node.transformPosition(this, position));
            if (otherGrapher == null)
                setGrapher(node);
        }
    }

    public void startDelayingUpdates() {
        super.startDelayingUpdates();
    }

    public void endDelayingUpdates() {
        super.endDelayingUpdates();
    }

    // Force the label proxy objects in the annealing label layout.
    protected IltAnnealingLabelLayout _labelLayout;
    /**
     * The hidden layer appended by createLabelProxyLayer in the constructor.
     */
    protected IlvManagerLayer _labelproxyLayer;

    public IlvLabelLayout getLabelLayout() {
        return _labelLayout;
    }

    /**
     * Passing the current layout does nothing. The previous layout is detached first, so a
     * rejected layout, reported on standard error, leaves the grapher with none. Proxies are not
     * created here; createAllLabelLayoutProxies builds them for the new layout.
     */
    public void setLabelLayout(IlvLabelLayout labelLayout) {
        if (labelLayout == _labelLayout) return;
        if (_labelLayout != null) {
            ((IlvAnnealingLabelLayout)_labelLayout).detach();
            _labelLayout = null;
        }
        if (labelLayout != null) {
            if (!(labelLayout instanceof IltAnnealingLabelLayout)) {
                System.err.println("IltCompositeGrapher.setLabelLayout : You can't attach "+
                                   labelLayout+" to this IltCompositeGrapher. " +
                                   "It needs to be an IltAnnealingLabelLayout.");
            } else {
                IltAnnealingLabelLayout ll = (IltAnnealingLabelLayout)labelLayout;
            ll.attach(this);
            _labelLayout = ll;
            }
        }
    }

    // Method used to attach proxy's labels to IltObject's labels
    public void createAllLabelLayoutProxies() {
        // Builds a proxy for each model object through its graphic in this grapher. This does
        // nothing per object when no label layout is set.
        Enumeration e = getObjects();
        while (e.hasMoreElements()) {
            IltObject object = (IltObject)e.nextElement();
            IltCompositeGraphic graphic = object.getGraphic(this).getCompositeGraphic();
            createLabelLayoutProxy(graphic);
        }
    }


    // Remove the proxy for the given object
    public void removeLabelLayoutProxy(IltCompositeGraphic cgraphic) {
        // The graphic's reference is cleared before the proxy leaves the manager, and listeners
        // are not notified of the removal.
        IltLabelLayoutProxy proxy = cgraphic.getLabelLayoutProxy();
        if (proxy == null)
            return;
        cgraphic.setLabelLayoutProxy(null);
        getManager().removeObject(proxy, /*notifyListeners ==*/false);
    }

    // Remove all proxy objects.
    public void removeAllLabelLayoutProxies() {
        Enumeration e = getObjects();
        while (e.hasMoreElements()) {
            IltObject object = (IltObject)e.nextElement();
            IltCompositeGraphic graphic =
                object.getGraphic(this).getCompositeGraphic();
            removeLabelLayoutProxy(graphic);
        }
    }

    /**
     * Any old proxy is removed first, so each graphic holds at most one. A graphic without both a
     * label and a base gets none. The category checks go in order: link bases first, then model
     * types from network element to rect group, with anything else falling under OTHERS. A
     * category the label layout does not use leaves the graphic without a proxy.
     */
    public void createLabelLayoutProxy(IltCompositeGraphic cgraphic) {
        if (getLabelLayout() == null) return;
        removeLabelLayoutProxy(cgraphic);
        IltcGraphicElement text = cgraphic.getGraphicLabel();
        IltcGraphicElement base = cgraphic.getBase();
        if (text != null && base != null) {
            if (base instanceof IltLinkBase) {
                if (!_labelLayout.isUsedInLayout(IltLabelLayoutConstants.LINKS)) return;
            } else {
                    if (IltObject.FromGraphic(cgraphic) instanceof IltNetworkElement) {
                    if (!_labelLayout.isUsedInLayout(IltLabelLayoutConstants.NETWORK_ELEMENTS)) return;
                } else if (IltObject.FromGraphic(cgraphic) instanceof IltBTS) {
                    if (!_labelLayout.isUsedInLayout(IltLabelLayoutConstants.BTS)) return;
                } else if (IltObject.FromGraphic(cgraphic) instanceof IltLinearGroup) {
                    if (!_labelLayout.isUsedInLayout(IltLabelLayoutConstants.LINEAR_GROUPS)) return;
                } else if (IltObject.FromGraphic(cgraphic) instanceof IltPolyGroup) {
                    if (!_labelLayout.isUsedInLayout(IltLabelLayoutConstants.POLY_GROUPS)) return;
                } else if (IltObject.FromGraphic(cgraphic) instanceof IltRectGroup) {
                    if (!_labelLayout.isUsedInLayout(IltLabelLayoutConstants.RECT_GROUPS)) return;
                } else {
                    if (!_labelLayout.isUsedInLayout(IltLabelLayoutConstants.OTHERS)) return;
                }
            }
            // The proxy wraps the real label, goes into the hidden proxy layer without notifying
            // listeners, and is then given a descriptor for the label layout.
            IltLabelLayoutProxy proxy = new IltLabelLayoutProxy((IlvLabel) text.getGraphic());
            cgraphic.setLabelLayoutProxy(proxy);
            int index = getLabelProxyLayer().getIndex();
            getManager().addObject(proxy, index, false);
            IlvAnnealingLabelDescriptor ld = null;
            // Link labels follow the link skeleton's points. Linear group labels follow the
            // group's shape, using the group width. All other objects get a point descriptor
            // around their base graphic.
            if (base instanceof IltLinkBase) {
                float linkDiameter = ((IltLinkBase) base).getWidth();
                ld = new IlvAnnealingPolylineLabelDescriptor(proxy,
                         base.getGraphic(),
                         ((IltLinkBase) base).getSkeleton().getPoints(),
                         -1.0f, 45.0f, 55.0f,
                         3*linkDiameter, 0.0f,
                         1, 0, 0,
                         0.0f, 0.0f, 0.0f, 0.0f);
            } else if (base instanceof IltLinearGroupBase) {

                ld = new IlvAnnealingPolylineLabelDescriptor(proxy,
                        base.getGraphic(),
                        ((IltLinearGroupBase) base).getShape().getPoints(),
                        ((IltLinearGroupBase) base).getWidth(),
                        33.0f, 66.0f,
                        0.0f, 0.0f,
                        1, 0, 0,
                        0.0f, 0.0f, 0.0f, 0.0f);
            } else { // all other objects get a point label descriptor.
                ld = new IlvAnnealingPointLabelDescriptor(proxy,
                        base.getGraphic(),
                        1,
                        8);
            }
            if (ld != null)
                ((IlvAnnealingLabelLayout)_labelLayout).setLabelDescriptor(proxy, ld);
            }
    }

    // overrides IltcCompositeGrapher.removeObject
    protected void removeObject(IltcCompositeGraphic node,
                    boolean notifyListeners) {
        // The label proxy goes with the object, so the hidden layer keeps no proxy for a removed
        // graphic.
        super.removeObject(node, notifyListeners);
        if (node instanceof IltCompositeGraphic) {
        IltCompositeGraphic cgraphic = (IltCompositeGraphic)node;
            removeLabelLayoutProxy(cgraphic);
        }
    }

    public IlvManagerLayer getLabelProxyLayer() {
        return _labelproxyLayer;
    }

    /**
     * Only views whose class is IlpNetworkView by name are asked, through reflection, for their
     * composite grapher. Other views, and any reflection failure, which is printed, yield null.
     */
    public static IltCompositeGrapher FromNetworkView(IlpGraphicView view) {
        if (IlReflection.InstanceOf(view,"ilog.cpl.network.IlpNetworkView")) {
            try{
                return (IltCompositeGrapher)view.getClass().getMethod("getCompositeGrapher").
                    invoke(view,null);
            } catch (NoSuchMethodException exception) {
                exception.printStackTrace();
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            } catch (InvocationTargetException exception) {
                exception.getTargetException().printStackTrace();
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * One instance per manager, installed by installListener. It queues graphers whose layout
     * requests came while the manager was adjusting and runs them when the adjustment ends. copy
     * returns null and the property reports itself as not persistent.
     */
    private static class AdjustmentListenerProperty
        extends IlvNamedProperty
        implements ManagerContentChangedListener
    {
        private Vector pending;

        public AdjustmentListenerProperty() {
            super(listenerPropertyName);
            this.pending = new Vector(1);
        }

        public IlvNamedProperty copy() {
            return null;
        }

        public boolean isPersistent() {
            return false;
        }

        /**
         * The grapher's manager is resolved to its top-level graphic bag. When that is an
         * IltNetwork, the request is queued on the network's top-level grapher, in its
         * pendingGraphers, in place of the given grapher, so nested requests merge into one
         * top-level layout. Duplicates are skipped, under the same lock that contentsChanged
         * takes.
         */
        void registerGrapher(IltCompositeGrapher grapher) {
            IlvGraphic manager = grapher.getManager();
            Vector pendingVector = this.pending;

            IltCompositeGrapher grapherToRegister = grapher;
            IlvManager topLevelGraphicBag = (IlvManager)manager.getTopLevelGraphicBag();
            if (topLevelGraphicBag != null) {
                manager = topLevelGraphicBag;
            }
            if (manager instanceof IltNetwork) {
                IltCompositeGrapher cgrapher = ((IltNetwork)manager).getCompositeGrapher();
                IltCompositeGrapher topLevelGrapher= cgrapher.getTopLevelGrapher();
                grapherToRegister = topLevelGrapher;
                pendingVector = topLevelGrapher.pendingGraphers;
            }
            synchronized(manager) {
                if (!pendingVector.contains(grapherToRegister)) {
                    pendingVector.addElement(grapherToRegister);
                }
            }
        }

        // ManagerContentChangedListener

        public void contentsChanged(ManagerContentChangedEvent e) {
            // End of a contents adjustment.
            if (e.getType() == 32) {
                // Retrieve target CompositeManager.
                IlvGraphic manager = ((ManagerEvent)e).getManager();
                // Resolves the queue exactly as registerGrapher does, so the end of an adjustment
                // drains the queue that registrations went into.
                Vector pendingVector = this.pending;
                IlvManager topLevelGraphicBag = (IlvManager)manager.getTopLevelGraphicBag();
                if (topLevelGraphicBag != null) {
                    manager = topLevelGraphicBag;
                }
                if (manager instanceof IltNetwork) {
                    IltCompositeGrapher cgrapher = ((IltNetwork)manager).getCompositeGrapher();
                    IltCompositeGrapher topLevelGrapher= cgrapher.getTopLevelGrapher();
                    pendingVector = topLevelGrapher.pendingGraphers;
                }
                synchronized(manager) {
                    // Pops from the end and shrinks the vector before running the layout, so
                    // graphers queued again during that run are appended and handled in the same
                    // loop. The loop stops once the vector is empty.
                    for (int s = 0;
                         (s = pendingVector.size()) > 0;) {
                        IltCompositeGrapher grapher =
                            (IltCompositeGrapher)pendingVector.elementAt(s-1);
                        pendingVector.setSize(s-1);
                        grapher.optimizeLayoutNonAdjusting();

                        // Remove one more instance of grapher, if any.
                        int i = pendingVector.indexOf(grapher);
                        if (i >= 0) {
                            pendingVector.removeElementAt(i);
                        }
                    }
                }
            }

            // Bounding box of an object changed.
            if (e.getType() == 4) {
                // A network graphic whose bounds changed makes the top-level grapher of that
                // network's own hierarchy request a layout.
                ObjectBBoxChangedEvent bboxEvent = (ObjectBBoxChangedEvent) e;
                IlvGraphic g = bboxEvent.getGraphicObject();
                if (g instanceof IltNetwork)
                    ((IltNetwork)g).getCompositeGrapher().getTopLevelGrapher().optimizeLayout();
            }
        }
    }

    /**
     * Maps each composite graphic of the source to its model object as the enumeration advances.
     * The source must yield only IltCompositeGraphic instances, which compositeGraphicFilter
     * ensures.
     */
    private static class FromGraphicEnumerator implements Enumeration {
        private final Enumeration source;

        public FromGraphicEnumerator(Enumeration source) {
            this.source = source;
        }

        public boolean hasMoreElements() {
            return source.hasMoreElements();
        }

        public Object nextElement() {
            return IltObject.FromGraphic((IltCompositeGraphic) source.nextElement());
        }
    }
}
