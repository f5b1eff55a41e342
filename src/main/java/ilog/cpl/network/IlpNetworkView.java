/*
 * Mirrors a mutable network visible model as graphics in an IltNetwork grapher, drawn by a manager
 * view inside a scroll pane. Model events reach one listener that creates, updates or removes
 * graphics through the network and container renderers, and component-based graphics are wrapped
 * into composite ones. Nested event series delay grapher updates, and container collapses queued
 * meanwhile run when the outermost series ends. Selection flows both ways: model selection sets
 * graphic selection, and grapher selection is offered back to the model, then undone in the view
 * if the model refuses it. Positions go from style values through the position converter onto
 * shapes, and reshapes return as controller moves.
 */
package ilog.cpl.network;

import ilog.cpl.datasource.IlpAbstractNodeAdapter;
import ilog.cpl.graphic.IlpDefaultGraphicHolder;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicController;
import ilog.cpl.graphic.IlpGraphicHolder;
import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.graphic.IlpGraphicRendererContext;
import ilog.cpl.graphic.IlpGraphicViewStyleManager;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpPositionConverter;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.IlpToolTipManager;
import ilog.cpl.graphic.views.IlpLayer;
import ilog.cpl.graphic.views.IlpLayerPolicy;
import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpPolygon;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.graphic.views.IlpShelfItemPosition;
import ilog.cpl.graphic.views.IlpViewsUtilities;
import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.graphic.views.IlpZoomPolicy;
import ilog.cpl.graphic.views.background.IlpBackgroundSupport;
import ilog.cpl.graphic.views.background.IlpDefaultBackgroundSupport;
import ilog.cpl.interactor.IlpDefaultObjectInteractionContext;
import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.interactor.IlpInteractor;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.network.action.IlpCreateLinkAction;
import ilog.cpl.network.action.IlpCreateNodeAction;
import ilog.cpl.network.action.IlpMoveObjectsAction;
import ilog.cpl.network.action.IlpUpdateObjectAction;
import ilog.cpl.network.action.toolbar.IlpNetworkInteractorAction;
import ilog.cpl.network.action.toolbar.IlpNetworkInteractorButton;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleNeededValues;
import ilog.cpl.style.StyleListener;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.util.IlpRepresentationObjectMapper;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.selection.IlpObjectSelectionModel;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;
import ilog.tgo.composite.IltLogicalZoomPolicy;
import ilog.tgo.composite.IltZoomPolicy;
import ilog.tgo.composite.IltcCompositeGrapher;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcCompositePart;
import ilog.tgo.composite.IltcLayer;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltNetwork;
import ilog.tgo.graphic.IltSelectionEvent;
import ilog.tgo.graphic.IltSelectionListener;
import ilog.tgo.graphic.IltShapeChangedEvent;
import ilog.tgo.graphic.IltShapeChangedListener;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltBTS;
import ilog.tgo.model.IltCard;
import ilog.tgo.model.IltCardCarrier;
import ilog.tgo.model.IltCardItem;
import ilog.tgo.model.IltCardItemContainer;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltPolyGroup;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltShelfItem;
import ilog.tgo.model.IltShelfItemContainer;
import ilog.tgo.model.IltSubNetwork;
import ilog.tgo.model.IltWrappedObject;
import ilog.tgo.util.IltAWTUtil;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvIndexedSet;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.labellayout.IlvLabelLayout;
import ilog.views.swing.IlvJScrollManagerView;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Network view.
 * 
 * <p>
 * It uses {@link IltNetwork} to manage the display.
 */
public class IlpNetworkView implements IlpViewsView {
    /**
     * Service context passed to the constructor and only returned by getContext; it is assigned
     * after setBackgroundSupport has already attached the background support.
     */
    protected IlpContext context;
    /**
     * Swing container that receives the toolbar at BorderLayout.NORTH. Whether it is showing
     * decides if fitToContents fits at once or waits for the first expose. It is assigned at the
     * end of the constructor.
     */
    protected JComponent topLevelComponent;
    /**
     * Top-level grapher, created once per view. Its composite grapher holds every graphic, and the
     * layer visibility and fit code locks on this object before touching it.
     */
    protected final IltNetwork grapher = new IltNetwork(false);
    /**
     * Manager view drawing the grapher. getContainer returns it and scrollView wraps it, so both
     * stay fixed for the life of the view.
     */
    protected final IlpManagerView managerView = new IlpManagerView(this,
            grapher, null);
    /**
     * Public scroll pane around managerView; the scroll-bar getters and setters of this class
     * delegate to it.
     */
    public final IlvJScrollManagerView scrollView = new IlvJScrollManagerView(
            managerView);
    /**
     * Not null once the constructor has run, because the constructor installs a default; all
     * background URL methods delegate to it.
     */
    protected IlpBackgroundSupport backgroundSupport;
    /**
     * At most one pending first-expose listener exists. Each fitToContents call made while the
     * top-level component is hidden removes the previous one before registering its own.
     */
    protected HierarchyListener firstExposeListener;

    /**
     * Created together by the first setOverviewVisible(true) and null before that. getOverview and
     * isOverviewVisible test overview first, so overviewFrame is not read while null.
     */
    protected JFrame overviewFrame;
    protected IlpJOverview overview;

    /**
     * The toolbar sits in topLevelComponent only when toolbarVisible is true and toolbarExternal
     * is false. The setters add or remove it only when a flag changes, so the flags must match
     * where the toolbar actually is.
     */
    protected JToolBar toolbar;
    protected boolean toolbarVisible, toolbarExternal;
    /**
     * Name of the toolbar button whose action becomes the default view interactor; null means no
     * default is activated.
     */
    protected String defaultViewInteractorName;

    /**
     * Maps each shown representation object to its IlpGraphic. An entry here is how the note
     * methods decide whether an object is already displayed.
     */
    protected IlpDefaultGraphicHolder graphicHolder;
    /**
     * Raw map from non-leaf representation objects to their container graphics. It is filled only
     * when the container renderer returns a non-null graphic, and entries are dropped in
     * doRemoveGraphic.
     */
    protected Map containerGraphicHolder;

    /**
     * Null until setController attaches one. updatePosition, processObjectEvent, the shape
     * listener and activateDefaultViewInteractorName all dereference it.
     */
    protected IlpNetworkController controller;

    /**
     * Style manager that supplies styles and positions; null until setStyleManager. It must be set
     * before a model is attached, because adding a graphic reads its style in updatePosition.
     */
    protected IlpGraphicViewStyleManager configuration;

    /**
     * Shared default; setPositionConverter(null) falls back to it.
     */
    protected static final IlpPositionConverter DefaultPositionConverter = new IlpDefaultPositionConverter();
    protected IlpPositionConverter positionConverter;

    /**
     * Static and not final; setDefaultGraphicRenderer(null) falls back to whatever it holds at
     * that moment.
     */
    protected static IlpGraphicRenderer DefaultRenderer = new IlpObjectDefaultNetworkRenderer();
    protected IlpGraphicRenderer renderer;

    /**
     * The network renderer creates graphics in doAddGraphic and refreshes them in doUpdateGraphic;
     * setNetworkRenderer(null) falls back to this default.
     */
    protected static final IlpNetworkRenderer DefaultNetworkRenderer = new IlpDefaultNetworkRenderer();
    protected IlpNetworkRenderer metaRenderer;

    /**
     * Builds the container graphic for each non-leaf object in doAddGraphic.
     */
    protected static final IlpContainerRenderer DefaultContainerRenderer = new IlpDefaultContainerRenderer();
    protected IlpContainerRenderer containerRenderer;

    /**
     * Fields are initialized before the listeners are wired. The selection model must exist before
     * the grapher selection listener is registered, because that listener calls trySetSelected.
     * context and topLevelComponent are assigned last, so the background support is attached while
     * both are still null.
     */
    public IlpNetworkView(IlpContext context, JComponent topLevelComponent) {
        setBackgroundSupport(new IlpDefaultBackgroundSupport());
        firstExposeListener = null;

        overviewFrame = null;
        overview = null;

        toolbar = new JToolBar();
        toolbarVisible = true;
        toolbarExternal = false;
        defaultViewInteractorName = null;

        graphicHolder = new IlpDefaultGraphicHolder();
        containerGraphicHolder = new HashMap();

        controller = null;

        configuration = null;

        positionConverter = DefaultPositionConverter;

        renderer = DefaultRenderer;

        metaRenderer = DefaultNetworkRenderer;

        containerRenderer = DefaultContainerRenderer;

        pendingContainersCollapses = new Stack();

        model = null;
        modelChanging = 0;
        // Forwards each model event to the matching note method; the begin and end events bracket
        // batches of changes.
        modelListener = new NetworkVisibleModelListener() {
            public void objectAdded(NetworkVisibleModelEvent e) {
                noteObjectAdded(e.getObject());
            }

            public void containerAdd(NetworkVisibleModelEvent e) {
                noteContainerAdd(e.getObject(), e.getState());
            }

            public void containerRemove(NetworkVisibleModelEvent e) {
                noteContainerRemove(e.getObject(), e.getState());
            }

            public void objectRemoved(NetworkVisibleModelEvent e) {
                noteObjectRemoved(e.getObject(), e.getOldConnectedLinks());
            }

            public void linkEndChanged(NetworkVisibleModelEvent e) {
                noteLinkEndChanged(e.getObject(), e.getOrigin(), e.getOldEnd(),
                        e.getNewEnd());
            }

            // Only the outermost begin starts delayed updates: for begin, begin, end, end the
            // grapher sees one start and one end.
            public void eventSeriesBegin() {
                if (modelChanging == 0) {
                    getCompositeGrapher().startDelayingUpdates();
                }
                modelChanging++;
            }

            public void eventSeriesEnd() {
                modelChanging--;
                if (modelChanging == 0) {
                    // Queued collapses run while updates are still delayed, so their removals join
                    // the same batched update before it is released.
                    doPendingContainerCollapses();
                    getCompositeGrapher().endDelayingUpdates();
                }
            }

            // The holder of the changed value is cast to a representation object, so value events
            // from other holders would fail this cast.
            public void attributeValueChange(AttributeValueEvent event) {
                noteAttributeValueChanged(
                        (IlpRepresentationObject) event.getAttributeValueHolder(),
                        event.getAttribute());
            }
        };

        ignoreSelectionModelEvents = false;
        selectionModelListener = new ViewNetworkSelectionListener();
        setSelectionModel(new IlpDefaultNetworkSelectionModel());

        // Turns grapher selection changes into selection model changes. Changes that are part of a
        // series are buffered per direction and applied when the series ends; all others are
        // applied at once.
        cgrapherSelectionListener = new IltSelectionListener() {
            protected List added = new ArrayList();
            protected List removed = new ArrayList();

            public void selectionEventSeriesBegin() {
            }

            public void selectionEventSeriesEnd() {
                // Loops until the list is empty because trySetSelected can trigger selection
                // events that append new entries. Copying and clearing first lets those entries
                // land in the next pass instead of in the array being walked. All additions are
                // applied before any removal.
                while (!added.isEmpty()) {
                    Object[] array = added.toArray();
                    added.clear();
                    for (int i = 0; i < array.length; i++) {
                        IlpRepresentationObject obj = (IlpRepresentationObject) array[i];
                        trySetSelected(obj, true);
                    }
                }
                while (!removed.isEmpty()) {
                    Object[] array = removed.toArray();
                    removed.clear();
                    for (int i = 0; i < array.length; i++) {
                        IlpRepresentationObject obj = (IlpRepresentationObject) array[i];
                        trySetSelected(obj, false);
                    }
                }
            }

            public void selectionChanged(IltSelectionEvent evt) {
                IltCompositeGraphic modifiedGraphic = evt.getGraphic();
                // Graphics without a view are skipped, so such parts are not mapped back to a
                // representation object here.
                if (modifiedGraphic.getView() != null) {
                    IlpGraphic ginterface = unwrapGraphic(modifiedGraphic);
                    IlpRepresentationObject obj = ginterface
                            .getRepresentationObject();
                    if (obj != null) {
                        if (evt.isGraphicSelected()) {
                            if (evt.isPartOfSeries()) {
                                added.add(obj);
                            } else {
                                trySetSelected(obj, true);
                            }
                        } else {
                            if (evt.isPartOfSeries()) {
                                removed.add(obj);
                            } else {
                                trySetSelected(obj, false);
                            }
                        }
                    }
                }
            }
        };
        // Registered after setSelectionModel, so the first grapher selection event finds a
        // selection model.
        getCompositeGrapher().addTreeSelectionListener(cgrapherSelectionListener);

        this.context = context;

        this.topLevelComponent = topLevelComponent;

        IlpToolTipManager.AddToolTipSupport(this);
    }

    public IlpManagerView getManagerView() {
        return managerView;
    }

    public IlvGrapher getGrapher() {
        return grapher;
    }

    public IltCompositeGrapher getCompositeGrapher() {
        return grapher.getCompositeGrapher();
    }

    /**
     * Finds two ancestors of the manager view. The first is the outermost one below a
     * JLayeredPane, JRootPane or JFrame, which becomes the event source; the second is the
     * enclosing JFrame. For the chain frame, root pane, layered pane, content pane, panel, manager
     * view, the source is the content pane. If either ancestor is absent, nothing is registered.
     */
    public void addKeepFocusListener() {
        IlpManagerView mgrView = getManagerView();
        Container comp, evtSource = null;
        JFrame jframe = null;

        comp = mgrView;
        while (comp != null
                && !(comp instanceof JLayeredPane || comp instanceof JRootPane || comp instanceof JFrame)) {
            evtSource = comp;
            comp = comp.getParent();
        }

        comp = mgrView;
        while (comp != null) {
            if (comp instanceof JFrame) {
                jframe = (JFrame) comp;
                break;
            }
            comp = comp.getParent();
        }

        if (jframe == null)
            return;
        if (evtSource == null)
            return;

        IltAWTUtil.AddKeepFocusListener(jframe, evtSource, mgrView);
    }

    /**
     * Registers debugging listeners on the view, both scroll bars, the scroll pane and the frame,
     * each labelled with the short tag shown.
     */
    public void addDebugListener(Frame frame) {
        IltAWTUtil.AddDebugListener(frame, scrollView.getView(), "mgrview",
                true);
        IltAWTUtil.AddDebugListener(frame, scrollView.getVerticalScrollBar(),
                "vscroll", true);
        IltAWTUtil.AddDebugListener(frame,
                scrollView.getHorizontalScrollBar(), "hscroll", true);
        IltAWTUtil.AddDebugListener(frame, scrollView, "scrview", true);
        IltAWTUtil.AddDebugListener(frame, frame, "frame", true);
    }

    public boolean isHorizontalScrollBarVisible() {
        return scrollView.isHorizontalScrollBarVisible();
    }

    public void setHorizontalScrollBarVisible(boolean visible) {
        scrollView.setHorizontalScrollBarVisible(visible);
    }

    public boolean isVerticalScrollBarVisible() {
        return scrollView.isVerticalScrollBarVisible();
    }

    public void setVerticalScrollBarVisible(boolean visible) {
        scrollView.setVerticalScrollBarVisible(visible);
    }

    public IlpLayerPolicy getLayerPolicy() {
        return getCompositeGrapher().getLayerPolicy();
    }

    /**
     * Changing the layer policy re-renders every visible object and notifies each container
     * graphic, all inside one delayed update. Afterwards the layers of the previous policy that the
     * new one does not hold must be empty, and are removed; a leftover graphic raises an Error
     * naming it. Passing the current policy does nothing.
     */
    public void setLayerPolicy(IlpLayerPolicy policy) {
        if (policy != getLayerPolicy()) {
            // The current layers are captured before the policy switch adds the new policy's
            // layers, so only layers that existed before are candidates for removal.
            List oldLayers = new ArrayList();
            Enumeration layers = getCompositeGrapher().getLayers();
            while (layers.hasMoreElements()) {
                oldLayers.add((IltcLayer) layers.nextElement());
            }
            // the invisible layer belongs to the grapher, not to a policy
            oldLayers.remove(getCompositeGrapher().getInvisibleLayer());
            // The old policy's subnetwork layer is read before setLayerPolicy replaces the policy,
            // since afterwards getLayerPolicy no longer leads to it.
            IlvManagerLayer ownerLayer = getCompositeGrapher().getLayerPolicy()
                    .getSubNetworkLayer();

            // Each visible object is re-rendered so its graphics move into the new policy's
            // layers, and container graphics are told of the change. The finally block releases
            // the delayed updates even if this throws.
            startDelayingUpdates();
            try {
                getCompositeGrapher().setLayerPolicy(policy);
                for (IlpRepresentationObject obj : (Collection<IlpRepresentationObject>) getVisibleObjects()) {
                    updateGraphic(obj);
                }
                for (IlpContainerGraphic cgr : (Collection<IlpContainerGraphic>) containerGraphicHolder
                        .values()) {
                    cgr.layerPolicyChanged();
                }
            } finally {
                endDelayingUpdates();
            }

            // The old layers are checked for leftovers only after the delayed updates have been
            // released.
            for (IltcLayer layer : (List<IltcLayer>) oldLayers) {
                // a layer that the new policy holds, such as one it was made with, stays
                if (!getCompositeGrapher().getLayerPolicy().isRemovable(layer))
                    continue;
                if (layer.getCardinal() > 0) {
                    String msg = "after changing layer policy, old layer is not empty:";
                    IlvGraphicEnumeration enu = layer.getElements();
                    while (enu.hasMoreElements()) {
                        IlvGraphic g = (IlvGraphic) enu.nextElement();
                        msg += "  " + g + " belonging to "
                                + ((IltcCompositePart) g).getGraphic();
                    }
                    throw new Error(msg);
                }
                getCompositeGrapher().removeLayer(layer, false);
            }

            // The old subnetwork layer is checked and removed under the manager lock; the cast to
            // IlvIndexedSet gives access to its element count.
            if (ownerLayer != null) {
                IlvManager manager = (IlvManager) getCompositeGrapher()
                        .getManager();
                synchronized (manager) {
                    if (((IlvIndexedSet) ownerLayer).getCardinal() > 0) {
                        String msg = "after changing layer policy, old subnetwork layer is not empty:";
                        IlvGraphicEnumeration enu = ((IlvIndexedSet) ownerLayer)
                                .getElements();
                        while (enu.hasMoreElements()) {
                            IlvGraphic g = (IlvGraphic) enu.nextElement();
                            msg += " " + g;
                        }
                        throw new Error(msg);
                    }
                    manager.removeLayer(ownerLayer.getIndex(), false);
                }
            }
        }
    }

    /**
     * Only layers of the top-level grapher are accepted, others raise IllegalArgumentException;
     * the index is read under the grapher lock.
     */
    public boolean isVisible(IlvManagerLayer layer) {
        if (layer.getManager() != grapher) {
            throw new IllegalArgumentException(
                    "isVisible: given layer does not belong to toplevel IlvGrapher");
        }
        synchronized (grapher) {
            return grapher.isVisible(layer.getIndex());
        }
    }

    /**
     * The layer must be an IltcLayer; any other IlpLayer implementation fails this cast.
     */
    public boolean isVisible(IlpLayer layer) {
        return getCompositeGrapher().isVisible((IltcLayer) layer);
    }

    public void setVisible(IlvManagerLayer layer, boolean flag) {
        if (layer.getManager() != grapher) {
            throw new IllegalArgumentException(
                    "setVisible: given layer does not belong to toplevel IlvGrapher");
        }
        synchronized (grapher) {
            // The third argument asks the grapher to redraw the change.
            grapher.setVisible(layer.getIndex(), flag, true);
        }
    }

    public void setVisible(IlpLayer layer, boolean flag) {
        getCompositeGrapher().setVisible((IltcLayer) layer, flag);
    }

    public boolean isVisible(IlvManagerLayer layer, IlvManagerView mgrView) {
        if (layer.getManager() != grapher) {
            throw new IllegalArgumentException(
                    "isVisible: given layer does not belong to toplevel IlvGrapher");
        }
        synchronized (grapher) {
            return grapher.isVisible(layer.getIndex());
        }
    }

    public boolean isVisible(IlpLayer layer, IlvManagerView mgrView) {
        return getCompositeGrapher().isVisible((IltcLayer) layer);
    }

    public void setVisible(IlvManagerLayer layer, IlvManagerView mgrView,
            boolean flag) {
        if (layer.getManager() != grapher) {
            throw new IllegalArgumentException(
                    "setVisible: given layer does not belong to toplevel IlvGrapher");
        }
        synchronized (grapher) {
            grapher.setVisible(layer.getIndex(), flag, true);
        }
    }

    public void setVisible(IlpLayer layer, IlvManagerView mgrView, boolean flag) {
        getCompositeGrapher().setVisible((IltcLayer) layer, flag);
    }

    public IlpBackgroundSupport getBackgroundSupport() {
        return backgroundSupport;
    }

    /**
     * Replacing the support detaches the old one before attaching the new one. Passing the same
     * instance does nothing. The argument must not be null, because attach is called on it.
     */
    public void setBackgroundSupport(IlpBackgroundSupport backgroundSupport) {
        if (this.backgroundSupport == backgroundSupport)
            return;
        if (this.backgroundSupport != null) {
            this.backgroundSupport.detach();
        }
        this.backgroundSupport = backgroundSupport;
        this.backgroundSupport.attach(this);
    }

    /**
     * The background URL operations below all delegate to the current background support.
     */
    public void addBackgroundURL(URL u) {
        backgroundSupport.addBackgroundURL(u);
    }

    public void removeBackgroundURL(URL u) {
        backgroundSupport.removeBackgroundURL(u);
    }

    public void removeAllBackgroundURLs() {
        backgroundSupport.removeAllBackgroundURLs();
    }

    public Collection getBackgroundURLs() {
        return backgroundSupport.getBackgroundURLs();
    }

    public void setBackgroundURLs(URL[] us) {
        backgroundSupport.setBackgroundURLs(us);
    }

    public IlvManagerLayer getBackgroundLayer(URL u) {
        return backgroundSupport.getBackgroundLayer(u);
    }

    public boolean isVisible(URL u) {
        return backgroundSupport.isVisible(u);
    }

    public void setVisible(URL u, boolean visible) {
        backgroundSupport.setVisible(u, visible);
    }

    public void reload(URL u) {
        backgroundSupport.reload(u);
    }

    public void reloadAllBackgrounds() {
        backgroundSupport.reloadAllBackgrounds();
    }

    public IlpZoomPolicy getZoomPolicy() {
        return getCompositeGrapher().getZoomPolicy();
    }

    /**
     * A null policy removes the zoom policy. Otherwise only IltZoomPolicy instances are bound
     * here, by giving them the composite grapher as their manager. Logical zoom policies also get
     * the manager view as their target.
     */
    public void setZoomPolicy(IlpZoomPolicy policy) {
        if (policy == null) {
            getCompositeGrapher().removeZoomPolicy();
        } else {
            if (policy instanceof IltZoomPolicy) {
                ((IltZoomPolicy) policy).setManager(getCompositeGrapher());

                if (policy instanceof IltLogicalZoomPolicy) {
                    ((IltLogicalZoomPolicy) policy)
                            .setTargetView(getManagerView());
                }
            }
        }
    }

    public void fitToContents() {
        fitToContents(false);
    }

    /**
     * When the top-level component is showing, the transformer is fitted to the content on the
     * event dispatch thread. The caller is blocked through invokeAndWait when needed, and now=true
     * runs the fit inline. When the component is hidden, the fit is deferred to a one-shot
     * hierarchy listener.
     */
    protected void fitToContents(boolean now) {
        if (topLevelComponent.isShowing()) {
            Runnable runnable = new Runnable() {
                public void run() {
                    // Redraws stay delayed under the grapher lock while the transformer changes,
                    // and are released in finally even if the fit throws.
                    synchronized (grapher) {
                        IlpViewsUtilities.StartDelayingRedraws(grapher);
                        try {
                            ((IlvManagerView) getManagerView())
                                    .fitTransformerToContent();
                        } finally {
                            IlpViewsUtilities.EndDelayingRedraws(grapher);
                        }
                    }
                }
            };
            if (now || SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(runnable);
                } catch (InvocationTargetException e) {
                    e.getTargetException().printStackTrace();
                } catch (InterruptedException e) {
                    // An interrupted wait retries the whole call with the same argument.
                    fitToContents(now);
                }
            }
        } else {
            // Any previous pending listener is dropped, so only the latest fit request waits for
            // the first expose.
            if (firstExposeListener != null) {
                topLevelComponent.removeHierarchyListener(firstExposeListener);
            }
            firstExposeListener = new HierarchyListener() {
                public void hierarchyChanged(HierarchyEvent e) {
                    // Fires on the first showing change and then unregisters itself. now=true runs
                    // the fit directly on the listener's thread instead of going through
                    // invokeAndWait.
                    if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0L) {
                        fitToContents(true);
                        topLevelComponent
                                .removeHierarchyListener(firstExposeListener);
                    }
                }
            };
            topLevelComponent.addHierarchyListener(firstExposeListener);
        }
    }

    public void fitToContents(final Insets insets) {
        fitToContents(insets, false);
    }

    /**
     * Same flow as fitToContents(boolean), except that the insets are passed to
     * fitTransformerToContent as margins.
     */
    protected void fitToContents(final Insets insets, final boolean now) {
        if (topLevelComponent.isShowing()) {
            Runnable runnable = new Runnable() {
                public void run() {
                    synchronized (grapher) {
                        IlpViewsUtilities.StartDelayingRedraws(grapher);
                        try {
                            ((IlvManagerView) getManagerView())
                                    .fitTransformerToContent(insets);
                        } finally {
                            IlpViewsUtilities.EndDelayingRedraws(grapher);
                        }
                    }
                }
            };
            if (now || SwingUtilities.isEventDispatchThread()) {
                runnable.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(runnable);
                } catch (InvocationTargetException e) {
                    e.getTargetException().printStackTrace();
                } catch (InterruptedException e) {
                    fitToContents(insets, now);
                }
            }
        } else {
            if (firstExposeListener != null) {
                topLevelComponent.removeHierarchyListener(firstExposeListener);
            }
            firstExposeListener = new HierarchyListener() {
                public void hierarchyChanged(HierarchyEvent e) {
                    if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0L) {
                        fitToContents(insets, true);
                        topLevelComponent
                                .removeHierarchyListener(firstExposeListener);
                    }
                }
            };
            topLevelComponent.addHierarchyListener(firstExposeListener);
        }
    }

    /**
     * Returns null both before the overview is created and while its frame is hidden.
     */
    public IlpJOverview getOverview() {
        if (overview == null || !overviewFrame.isVisible())
            return null;
        return overview;
    }

    public boolean isOverviewVisible() {
        return overview != null && overviewFrame.isVisible();
    }

    /**
     * The overview and its frame are built on the first show and then reused; hiding only hides
     * the frame. Each side of the frame is 2.2 times the screen resolution, so at 96 dots per inch
     * the frame is 211 by 211 pixels.
     */
    public void setOverviewVisible(boolean visible) {
        if (visible) {
            if (overview == null) {
                overview = new IlpJOverview();
                overview.setView(getManagerView());
                overview.getOverviewView().setDefaultGhostColor(Color.blue);
                overview.getOverviewView().setDefaultXORColor(Color.white);
                overview.getOverviewView().setBackground(Color.white);
                overview.setDrawingStyle(0);
                overview.setResizingAllowed(true);
                overview.setBoundedByView(false);

                overviewFrame = new JFrame();
                overviewFrame.getContentPane().add("Center", overview);

                final int scrnRso = Toolkit.getDefaultToolkit()
                        .getScreenResolution();
                overviewFrame.setSize((int) (2.2 * scrnRso),
                        (int) (2.2 * scrnRso));
            }
            overviewFrame.setVisible(true);
        } else {
            if (overview == null)
                return;
            overviewFrame.setVisible(false);
        }
    }

    public JToolBar getToolBar() {
        return toolbar;
    }

    /**
     * Installing a toolbar re-activates the default view interactor on it. The old toolbar is not
     * removed from topLevelComponent.
     */
    protected void setToolBar(JToolBar toolbar) {
        this.toolbar = toolbar;
        if (defaultViewInteractorName != null && this.toolbar != null) {
            activateDefaultViewInteractorName();
        }
    }

    public boolean isToolBarVisible() {
        return toolbarVisible;
    }

    /**
     * Acts only when the flag changes. For an external toolbar only the flag is recorded, since
     * the toolbar is placed elsewhere.
     */
    public void setToolBarVisible(boolean visible) {
        if (visible != toolbarVisible) {
            if (!toolbarExternal) {
                if (visible) {
                    topLevelComponent.add(getToolBar(),
                            BorderLayout.NORTH);
                } else {
                    topLevelComponent.remove(getToolBar());
                }
            }
            toolbarVisible = visible;
        }
    }

    public boolean isToolBarExternal() {
        return toolbarExternal;
    }

    /**
     * Moving the toolbar out removes it from topLevelComponent only if it was shown there; moving
     * it back adds it only if it is visible.
     */
    public void setToolBarExternal(boolean ext) {
        if (ext != toolbarExternal) {
            if (ext) {
                if (toolbarVisible) {
                    topLevelComponent.remove(getToolBar());
                }
            } else {
                if (toolbarVisible) {
                    topLevelComponent.add(getToolBar(),
                            BorderLayout.NORTH);
                }
            }
            toolbarExternal = ext;
        }
    }

    /**
     * Scans the toolbar components until getComponentAtIndex returns null past the last index. The
     * first IlpNetworkInteractorButton whose name equals defaultViewInteractorName has its action
     * fired with a synthetic PRESS event. Its interactor then becomes the controller's default
     * view interactor, so a controller must already be set. If no button matches, nothing changes.
     */
    protected void activateDefaultViewInteractorName() {
        String tmp = defaultViewInteractorName;
        for (int i = 0;; i++) {
            Component com = toolbar.getComponentAtIndex(i);
            if (com == null)
                break;
            if (com instanceof IlpNetworkInteractorButton) {
                if (tmp.equals(com.getName())) {
                    ((AbstractButton) com).getAction().actionPerformed(
                            new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                    "PRESS"));
                    controller
                            .setDefaultViewInteractor(((IlpNetworkInteractorAction) ((AbstractButton) com)
                                    .getAction()).getCplInteractor());
                    break;
                }
            }
        }
    }

    /**
     * Activation happens at once when a toolbar exists; a null name only clears the stored name.
     */
    public void setDefaultViewInteractorName(String name) {
        defaultViewInteractorName = name;
        if (defaultViewInteractorName != null && toolbar != null) {
            activateDefaultViewInteractorName();
        }
    }

    public IlvGraphLayout getNodeLayout() {
        return grapher.getNodeLayout();
    }

    public void setNodeLayout(final IlvGraphLayout layout) {
        grapher.setNodeLayout(layout);
    }

    /**
     * The variants taking once go straight to the composite grapher, unlike the single-argument
     * setters, which go through the grapher.
     */
    public void setNodeLayout(final IlvGraphLayout layout, boolean once) {
        grapher.getCompositeGrapher().setNodeLayout(layout, once);
    }

    public IlvGraphLayout getLinkLayout() {
        return grapher.getLinkLayout();
    }

    public void setLinkLayout(final IlvGraphLayout layout) {
        grapher.setLinkLayout(layout);
    }

    public void setLinkLayout(final IlvGraphLayout layout, boolean once) {
        grapher.getCompositeGrapher().setLinkLayout(layout, once);
    }

    public void performLayoutOnce(IlvGraphLayout layout) {
        grapher.getCompositeGrapher().performLayoutOnce(layout);
    }

    public void performLayoutOnce(IlvGraphLayout layout,
            java.lang.Runnable callWhenFinished) {
        grapher.getCompositeGrapher().performLayoutOnce(layout,
                callWhenFinished);
    }

    /**
     * Wraps the graphic into its composite form, then asks the model object behind it for the
     * proxy that layouts use in that composite's manager.
     */
    public IlvGraphic getLayoutProxy(IlpGraphic object) {
        IltCompositeGraphic cgr = wrapGraphic(object);
        return IltObject.FromGraphic(cgr).getLayoutProxy(
                cgr.getManagerNotNull());
    }

    public IlvLabelLayout getLabelLayout() {
        return getCompositeGrapher().getLabelLayout();
    }

    public void setLabelLayout(IlvLabelLayout expander) {
        getCompositeGrapher().setLabelLayout(expander);
    }

    /**
     * Pairs with endDelayingUpdates. Callers in this class bracket the pair with try and finally,
     * so an exception cannot leave updates delayed.
     */
    public void startDelayingUpdates() {
        getCompositeGrapher().startDelayingUpdates();
    }

    public void endDelayingUpdates() {
        getCompositeGrapher().endDelayingUpdates();
    }

    public IlpGraphicHolder getGraphicHolder() {
        return graphicHolder;
    }

    /**
     * Null when the object has no graphic in this view; callers use this to detect objects that
     * are hidden or not yet added.
     */
    public IlpGraphic getGraphic(IlpRepresentationObject obj) {
        return graphicHolder.getGraphic(obj);
    }

    public IlpRepresentationObject getRepresentationObject(IlpGraphic gr) {
        return gr.getRepresentationObject();
    }

    /**
     * Null for leaf objects and for containers whose renderer produced no container graphic.
     */
    public IlpContainerGraphic getContainerGraphic(IlpRepresentationObject obj) {
        return (IlpContainerGraphic) containerGraphicHolder.get(obj);
    }

    public IlpContext getContext() {
        return context;
    }

    public IlpGraphicController getController() {
        return controller;
    }

    /**
     * Accepts only an IlpNetworkController that is not yet attached to a view, so null is rejected
     * as well. The previous controller is detached before the new one is attached.
     */
    public void setController(IlpGraphicController controller) {
        if (!(controller instanceof IlpNetworkController)
                || controller.getView() != null) {
            throw new IllegalArgumentException(
                    "controller must be an IlpNetworkController without a view");
        }
        if (controller != this.controller) {
            if (this.controller != null)
                this.controller.detach();
            this.controller = (IlpNetworkController) controller;
            if (this.controller != null)
                this.controller.attach(this);
        }
    }

    /**
     * Routes an AWT event on a graphic to the interactor that the controller assigns to its
     * representation object; returns false when there is none.
     */
    protected boolean processObjectEvent(IlpGraphic gr, AWTEvent e) {
        IlpInteractor interactor = getController().getObjectInteractor(
                gr.getRepresentationObject());
        if (interactor == null)
            return false;
        return interactor.processEvent(
                new IlpDefaultObjectInteractionContext(this, gr, e), e);
    }

    // ---------- styling and attribute/filtering configuration

    public IlpGraphicViewStyleManager getStyleManager() {
        // Null until setStyleManager; setting a manager does not refresh graphics that already
        // exist.
        return configuration;
    }

    public void setStyleManager(
            IlpGraphicViewStyleManager configuration) {
        this.configuration = configuration;
    }

    public IlpStyle getStyle() {
        return configuration.getStyle();
    }

    public IlpStyle getStyle(IlpRepresentationObject robj) {
        return configuration.getStyle(robj);
    }

    public IlpStyle getStyle(IlpObject obj) {
        return getStyleManager().getStyle(obj);
    }

    public IlpStyle getStyle(IlpClass cls) {
        return getStyleManager().getStyle(cls);
    }

    public IlpStyle getStyle(Class javaCls) {
        return getStyleManager().getStyle(javaCls);
    }

    // ---------- representation objects position

    public IlpPosition getPosition(IlpStyle style) {
        // A style value of the wrong type is reported on standard error and treated as no
        // position. Callers therefore see null, just as for an absent value.
        Object o = style.getValue(IlpObject.Position, null);
        try {
            return (IlpPosition) o;
        } catch (ClassCastException ex) {
            System.err.println("wrong type for position of "
                    + style.getContext());
            ex.printStackTrace();
            return null;
        }
    }

    public IlpPosition getPosition(IlpRepresentationObject rep) {
        return getPosition(configuration.getStyle(rep));
    }

    /**
     * Read from the object's style; null when the style holds no position source.
     */
    public IlpPositionSource getPositionSource(IlpRepresentationObject rep) {
        IlpStyle style = configuration.getStyle(rep);
        return (IlpPositionSource) style.getEnum(IlpObject.PositionSource, null);
    }

    /**
     * Both values change inside one start and end pair, so a CompositeGraphicStyleListener applies
     * a single position update for them.
     */
    public void setPosition(IlpRepresentationObject robj, IlpPosition pos,
            IlpPositionSource sc) {
        IlpStyle s = configuration.getStyle(robj);
        s.startChangingStyleValues();
        s.setValue(IlpObject.Position, pos);
        s.setEnum(IlpObject.PositionSource, sc);
        s.endChangingStyleValues();
    }

    // ---------- model/view position conversion

    public IlpPositionConverter getPositionConverter() {
        return positionConverter;
    }

    /**
     * Changing the converter rebuilds every graphic inside one delayed update. The selection is
     * saved, nodes and links are removed, the converter is swapped, the objects are re-added and
     * the selection is restored. Null falls back to the default converter.
     */
    public void setPositionConverter(IlpPositionConverter converter) {
        if (converter == null)
            converter = DefaultPositionConverter;
        if (converter != this.positionConverter) {
            IlpRepresentationObject[] msel;
            IlpRepresentationObject[][] remobjs;

            startDelayingUpdates();
            try {
                msel = (IlpRepresentationObject[]) getSelectedRepresentationObjects()
                        .toArray(new IlpRepresentationObject[0]);
                remobjs = removeAllNodesLinks();
                this.positionConverter = converter;
                // Index 0 holds nodes and index 1 holds links. Nodes go first because
                // noteObjectAdded skips a link whose ends have no graphic. Adding a node also adds
                // its links, so the later explicit link adds find them already present and return
                // silently.
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < remobjs[i].length; j++) {
                        noteObjectAdded(remobjs[i][j]);
                    }
                }
                // Reselection is needed because removal dropped each object from the selection
                // model.
                for (int i = 0; i < msel.length; i++) {
                    addSelectionRepresentationObject(msel[i]);
                }
            } finally {
                endDelayingUpdates();
            }
        }
    }

    // ---------- representation mapping and picking

    public IlpRepresentationObject getRepresentationObject(IlpPoint p) {
        // Null when nothing pickable lies under the point.
        IlpGraphic o = getGraphic(p);
        if (o != null) {
            return o.getRepresentationObject();
        } else {
            return null;
        }
    }

    /**
     * Picks the graphic under the point and maps it to its composite graphic. A composite attached
     * to a view is unwrapped directly. Otherwise, for a link, the graphic of the link it delegates
     * to is tried, so a hidden link part can still resolve to a visible link.
     */
    public IlpGraphic getGraphic(IlpPoint p) {
        IlpGraphic result;
        IlvGraphic g;

        result = null;
        g = IltcCompositeManager.GetObjectOnlyJTGO(p, getManagerView());
        // we don't return the graphic, but rather the corresponding
        // IlpGraphic (if visibility of the part is positive)
        if (g != null) {
            IltCompositeGraphic cgr = (IltCompositeGraphic) IltcCompositeManager
                    .GetCompositeGraphic(g);
            if (cgr != null) {
                if (cgr.getView() != null) {
                    result = unwrapGraphic(cgr);
                } else {
                    // maybe the part is hidden, in which case the parent
                    // could directly catch the event and get the part's
                    // representation object, so see if we can return the
                    // IlpGraphic corresponding to that.
                    IltObject o = IltObject.FromGraphic(cgr);
                    // Only links are followed to a delegate; other hidden parts resolve to no
                    // graphic.
                    if (o instanceof IltAbstractLink) {
                        IltAbstractLink cpart = (IltAbstractLink) o;
                        o = cpart.getDelegateFromTo();
                        if (o != null) {
                            cgr = (IltCompositeGraphic) o.getGraphic(cgr
                                    .getManager());
                            if (cgr != null && cgr.getView() != null) {
                                result = unwrapGraphic(cgr);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public IlpGraphic getInnermostGraphic(IlpPoint p) {
        return getGraphic(p);
    }

    // ---------- GUI

    static Class graphicComponentClass;

    /**
     * The class is loaded by name on first use and cached in the static field; an unknown class
     * surfaces as NoClassDefFoundError from loadClass.
     */
    public Class getGraphicComponentClass() {
        return (graphicComponentClass == null) ? graphicComponentClass = loadClass("ilog.cpl.IlpNetwork")
                : graphicComponentClass;
    }

    public Container getContainer() {
        return managerView;
    }

    // ============================================================
    // wrap/unwrap

    public IltCompositeGrapher getGrapherForCreateGraphic(
            IlpRepresentationObject ro, IlpAttribute attribute) {
        // A child whose parent is visible and has a container graphic is created in that
        // container's children grapher. Any other object goes to the top-level composite grapher.
        IlpRepresentationObject parent = getParent(ro);
        if (parent != null && getVisibleObjects().contains(parent)) {
            IlpContainerGraphic cgr = getContainerGraphic(parent);
            if (cgr != null) {
                return cgr.getChildrenGrapher();
            }
        }
        return getCompositeGrapher();
    }

    // ----------------------------------------
    // graphic renderer

    /**
     * Returns the default graphic renderer of this view.
     * 
     * @return the default graphic renderer of this view.
     */
    public IlpGraphicRenderer getDefaultGraphicRenderer() {
        return renderer;
    }

    /**
     * Sets the default graphic renderer for this view.
     * 
     * <p>
     * This method removes and adds again all the nodes and links handled by
     * this view, restoring the selection afterwards.
     * 
     * @param newRenderer
     *            the new renderer to set for this view.
     */
    public void setDefaultGraphicRenderer(IlpGraphicRenderer newRenderer) {
        if (newRenderer == null) {
            newRenderer = DefaultRenderer;
        }
        if (newRenderer != this.renderer) {
            IlpRepresentationObject[] msel;
            IlpRepresentationObject[][] remobjs;

            startDelayingUpdates();
            try {
                msel = (IlpRepresentationObject[]) getSelectedRepresentationObjects()
                        .toArray(new IlpRepresentationObject[0]);
                // The renderer is swapped while no graphic exists, and every object is then
                // created again under it.
                remobjs = removeAllNodesLinks();
                this.renderer = newRenderer;
                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < remobjs[i].length; j++) {
                        noteObjectAdded(remobjs[i][j]);
                    }
                }
                for (int i = 0; i < msel.length; i++) {
                    addSelectionRepresentationObject(msel[i]);
                }
            } finally {
                endDelayingUpdates();
            }
        }
    }

    // ----------------------------------------
    // network renderers

    public IlpNetworkRenderer getNetworkRenderer() {
        return metaRenderer;
    }

    /**
     * Unlike setDefaultGraphicRenderer, existing graphics are kept; the new renderer is used only
     * for later creations and updates. Null falls back to the default.
     */
    public void setNetworkRenderer(IlpNetworkRenderer renderer) {
        if (renderer == null) {
            renderer = DefaultNetworkRenderer;
        }
        if (renderer != this.metaRenderer) {
            this.metaRenderer = renderer;
        }
    }

    // ----------------------------------------
    // container renderers

    public IlpContainerRenderer getContainerRenderer() {
        return containerRenderer;
    }

    /**
     * The selected flag comes from the selection model, the expanded flag from the visible model,
     * and a container is any non-leaf object. The flattened flag is always false here.
     */
    protected IlpGraphicRendererContext createRendererContext(
            IlpRepresentationObject robj) {
        boolean isSelected = selectionModel
                .isRepresentationObjectSelected(robj);
        boolean isExpanded = isExpanded(robj);
        boolean isFlatened = false;
        boolean isContainer = !isLeaf(robj);
        return new IlpGraphicRendererContext(isSelected, isExpanded, isFlatened,
                isContainer);
    }

    // ----------------------------------------
    // JViews-CPL wrap

    public static final Object WrappedObjectProperty = "CPL WrappedObject";
    /**
     * Client-property keys on a wrapped Swing component. One holds its IltWrappedObject and the
     * other the IlpGraphic it belongs to, which lets unwrapGraphic go back from a composite to the
     * IlpGraphic.
     */
    public static final Object WrappedGraphicProperty = "CPL WrappedGraphic";

    /**
     * Composite graphics pass through unchanged. For a component-based graphic, the wrapper is
     * created once per component and remembered in the component's client properties. Later calls
     * reuse that wrapper and ask for its graphic in the grapher chosen for the object at that
     * moment.
     */
    public IltCompositeGraphic wrapGraphic(IlpGraphic generalgr) {
        IltCompositeGraphic result;

        // Composite (JViews) graphic
        if (generalgr instanceof IltCompositeGraphic) {
            result = (IltCompositeGraphic) generalgr;
        }

        else {
            JComponent comp = generalgr.getComponent();
            IltCompositeGrapher grapher2use = getGrapherForCreateGraphic(
                    generalgr.getRepresentationObject(),
                    generalgr.getAttribute());
            IltWrappedObject cplWrapper = (IltWrappedObject) comp
                    .getClientProperty(WrappedObjectProperty);

            // On the first wrap, the composite is completed with this view and the represented
            // object before the client properties are stored.
            if (cplWrapper == null) {
                IltWrappedObject cplObject = new IltWrappedObject();
                cplObject.createGraphic(grapher2use);
                cplObject.setBase(grapher2use, comp);
                result = (IltCompositeGraphic) cplObject
                        .getGraphicNotNull(grapher2use);
                result.completeGraphic(this, generalgr.getRepresentationObject());
                comp.putClientProperty(WrappedObjectProperty, cplObject);
                comp.putClientProperty(WrappedGraphicProperty, generalgr);
            } else {
                // IltWrappedObject already created
                result = (IltCompositeGraphic) cplWrapper
                        .getGraphicNotNull(grapher2use);
            }
        }
        return result;
    }

    public IlpGraphic unwrapGraphic(IltCompositeGraphic gr) {
        IlpGraphic result;
        IltObject tgo = IltObject.FromGraphic(gr);
        if (tgo instanceof IltWrappedObject) {
            IltWrappedObject cplWrapper = (IltWrappedObject) tgo;
            IltGraphicManager mgr = gr.getManagerNotNull();
            JComponent comp = (JComponent) cplWrapper.getBase(mgr);
            // The component must still point to this wrapper; otherwise the two client properties
            // disagree and an InternalError is raised.
            if (comp.getClientProperty(WrappedObjectProperty) != cplWrapper)
                throw new InternalError(
                        "internal error in ilog.cpl.network.IlpNetworkView wrap/unwrap");
            result = (IlpGraphic) comp.getClientProperty(WrappedGraphicProperty);
        } else {
            result = gr;
        }
        return result;
    }

    // ----------------------------------------

    protected StyleListener getStyleListener(IltCompositeGraphic grf) {
        // The listener is stored on the graphic itself, so the same instance is installed as style
        // owner and found again later.
        if (grf._styleListenerForCPL == null)
            grf._styleListenerForCPL = new CompositeGraphicStyleListener(grf);
        return grf._styleListenerForCPL;
    }

    /**
     * The same instance must come back each time, so that removeShapeChangedListener in
     * doRemoveGraphic detaches exactly what doAddGraphic attached.
     */
    protected IltShapeChangedListener getShapeListener(IltCompositeGraphic grf) {
        if (grf._shapeListenerForCPL == null)
            grf._shapeListenerForCPL = new CompositeGraphicShapeListener(grf);
        return grf._shapeListenerForCPL;
    }

    /**
     * Converts a shape reported by the grapher into an IlpPosition, applying the transformer when
     * one is given. Points and rectangles are copied into IlpPoint and IlpRect, and polylines and
     * polygons are cloned first, so the shape in the event is not altered. Unknown shape types
     * give null. For example, IlvPoint(10, 20) under a transformer that scales by 0.5 gives
     * IlpPoint(5, 10).
     */
    protected IlpPosition transformPosition(Object shape,
            IlvTransformer transformer) {
        if (shape instanceof IlvPoint) {
            if (transformer != null) {
                IlpPoint p = new IlpPoint(((IlvPoint) shape));
                transformer.apply(p);
                return p;
            } else {
                // Without a transformer, a point or rectangle that is already an IlpPosition, and
                // any polyline or polygon, is returned as the same object.
                if (!(shape instanceof IlpPosition))
                    return new IlpPoint(((IlvPoint) shape));
            }
        } else if (shape instanceof IlvRect) {
            if (transformer != null) {
                IlpRect r = new IlpRect((IlvRect) shape);
                transformer.apply(r);
                return r;
            } else {
                if (!(shape instanceof IlpPosition))
                    return new IlpRect((IlvRect) shape);
            }
        } else if (shape instanceof IlpPolyline) {
            if (transformer != null) {
                IlpPolyline p = (IlpPolyline) ((IlpPolyline) shape).clone();
                p.applyTransform(transformer);
                return p;
            }
        } else if (shape instanceof IlpPolygon) {
            if (transformer != null) {
                IlpPolygon p = (IlpPolygon) ((IlpPolygon) shape).clone();
                p.applyTransform(transformer);
                return p;
            }
        } else {
            return null;
        }
        return (IlpPosition) shape;
    }

    /**
     * Places the graphic according to its style. It goes inside the graphic of its model parent
     * when that parent has one, and is otherwise placed in view coordinates. A controller is
     * required, because its model supplies the parent.
     */
    public void updatePosition(IltCompositeGraphic gr) {
        IlpRepresentationObject obj = gr.getRepresentationObject();
        IlpStyle style = getStyleManager().getStyle(obj);
        IltObject tgoObject = IltObject.FromGraphic(gr);

        IlpNetworkNode containerModelObject = controller.getModel().getParent(
                obj);
        IltObject containerObject = null;
        if (containerModelObject != null) {
            IlpGraphic containerGraphic = getGraphic(containerModelObject);
            if (containerGraphic != null) {
                containerObject = IltObject.FromGraphic(wrapGraphic(containerGraphic));
            }
        }

        if (containerObject != null) {
            if (containerObject instanceof IltShelf) {
            }
            updatePositionInContainer(gr, tgoObject, style, containerObject);
        } else {
            updatePositionInView(gr, tgoObject, style);
        }
        // Objects awaiting validation are drawn half transparent, and all others fully opaque.
        if (style.getBoolean(IlpObject.IsValidationPending, false)) {
            gr.getLegend().setFloat(IltObject.Alpha, 0.5f);
        } else {
            gr.getLegend().setFloat(IltObject.Alpha, 1.0f);
        }
    }

    /**
     * Converts the style position to view coordinates and applies it by type. A point sets the
     * top-left corner of a shelf or the center of anything else, a rectangle sets the base
     * rectangle, a polyline shapes a link or linear group, and a polygon shapes a poly group. Any
     * other pairing raises RuntimeException unless the object is a subnetwork. A null position
     * changes nothing.
     */
    public void updatePositionInView(IltCompositeGraphic gr,
            IltObject tgoObject, IlpStyle style) {
        IltGraphicManager mgr = gr.getManagerNotNull();
        IlpPosition modelPosition = getPosition(style);
        if (modelPosition != null) {
            IlpPosition pos = getPositionConverter().getViewLocation(
                    modelPosition);
            if (pos instanceof IlpPoint) {
                if (tgoObject instanceof IltShelf) {
                    ((IltShelf) tgoObject).setTopLeftPoint(mgr, gr,
                            (IlpPoint) pos, null);
                } else {
                    tgoObject.setCenterPoint(mgr, gr, (IlpPoint) pos, null);
                }
            } else if (pos instanceof IlpRect) {
                tgoObject.setBaseRectangle(mgr, (IlpRect) pos);
            } else if (pos instanceof IlpPolyline
                    && (tgoObject instanceof IltAbstractLink || tgoObject instanceof IltLinearGroup)) {
                if (tgoObject instanceof IltAbstractLink) {
                    ((IltAbstractLink) tgoObject).setShape(mgr, gr,
                            (IlpPolyline) pos, null);
                }
                if (tgoObject instanceof IltLinearGroup) {
                    ((IltLinearGroup) tgoObject).setShape(mgr, gr,
                            (IlpPolyline) pos, null);
                }
            } else if (pos instanceof IlpPolygon
                    && tgoObject instanceof IltPolyGroup) {
                ((IltPolyGroup) tgoObject).setShape(mgr, gr, (IlpPolygon) pos,
                        null);
            } else if (!(tgoObject instanceof IltSubNetwork)) {
                throw new RuntimeException(
                        "invalid view position returned by " + getPositionConverter()
                                + " for " + tgoObject + ": " + pos);
            }
        }
    }

    /**
     * Places a child inside its container from the model position. Shelves and card carriers take
     * shelf-item positions, card item containers take points, BTS children are left alone, and any
     * other container falls back to view placement. Each case writes only when the stored
     * placement differs.
     */
    protected void updatePositionInContainer(IltCompositeGraphic gr,
            IltObject tgoObject, IlpStyle style, IlpObject containerObject) {
        IlpPosition modelPosition = getPosition(style);
        if (containerObject != null) {
            boolean changed = false;
            if (containerObject instanceof IltShelfItemContainer) {
                if (containerObject instanceof IltShelf
                        && modelPosition instanceof IlpShelfItemPosition) {
                    IlpShelfItemPosition sip = (IlpShelfItemPosition) modelPosition;
                    IltShelf shelf = (IltShelf) containerObject;
                    // A shelf item is rewritten only when it has no slot yet or a different one,
                    // so a position that is already applied does not trigger another placement.
                    if (shelf.getItemPosition(tgoObject) == null
                            || !shelf.getItemPosition(tgoObject).equals(
                                    modelPosition)) {
                        shelf.setItem(sip.getXIndex(), sip.getXSpan(),
                                sip.getYIndex(), sip.getYSpan(), tgoObject);
                        changed = !(tgoObject instanceof IltShelfItem);
                    }
                } else if (containerObject instanceof IltCardCarrier
                        && modelPosition instanceof IlpShelfItemPosition) {
                    IlpShelfItemPosition sip = (IlpShelfItemPosition) modelPosition;
                    IltCardCarrier carrier = (IltCardCarrier) containerObject;
                    // The carrier's current slot is turned into a position for comparison: an item
                    // in slot 3 spanning 2 compares as IlpShelfItemPosition(3, 0, 2, 1.0f).
                    int cur = carrier.findItem(tgoObject);
                    if (cur < 0
                            || !(new IlpShelfItemPosition(cur, 0, carrier
                                    .getItemSpan(cur), 1.0f))
                                    .equals(modelPosition)) {
                        carrier.setItem(sip.getXIndex(), tgoObject,
                                sip.getXSpan());
                        changed = !(tgoObject instanceof IltShelfItem);
                    }
                }
            } else if (containerObject instanceof IltCardItemContainer
                    && modelPosition instanceof IlvPoint) {
                IlvPoint p = (IlvPoint) modelPosition;
                IltCardItemContainer container = (IltCardItemContainer) containerObject;
                if (tgoObject instanceof IltCardItem
                        && !p.equals(container.getChildPosition((IltCardItem) tgoObject))) {
                    container.setItem((IltCardItem) tgoObject, p);
                    changed = !(tgoObject instanceof IltCardItem);
                }
            }

            else if (containerObject instanceof IltBTS) {
                // children of a BTS are not positioned here
            } else {
                updatePositionInView(gr, tgoObject, style);
            }
            // N.B. if the shape has changed we need to adjust the z-ordering
            if (changed) {
                IltGraphicManager mgr = gr.getManagerNotNull();
                if (mgr instanceof IltcCompositeManager) {
                    IltcCompositeManager cmgr = (IltcCompositeManager) mgr;
                    // The child is re-added to the layer just on top of its container's layer, so
                    // it is drawn above the container, and its graphic is then recomputed.
                    IltcLayer closeToLayer = cmgr.getLayerCloseOnTop(cmgr
                            .getLayer((IltCompositeGraphic) ((IltObject) containerObject)
                                    .getGraphic(mgr)));
                    if (mgr instanceof IltcCompositeGrapher) {
                        IltcCompositeGrapher cgr = (IltcCompositeGrapher) mgr;
                        cgr.removeNode(gr);
                        cgr.addNode(gr, closeToLayer);
                    } else {
                        cmgr.removeObject(gr);
                        cmgr.addObject(gr, closeToLayer);
                    }
                    tgoObject.computeGraphic();
                }
            }
        }
    }

    // ----------------------------------------

    protected class ViewNetworkSelectionListener implements
            NetworkSelectionListener, IlpLastListener {
        /**
         * Each object is pushed to the view only while the model still reports it as selected, so
         * a stale event cannot reselect an object that has since been deselected.
         */
        public void objectsAdded(NetworkSelectionEvent event) {
            if (ignoreSelectionModelEvents) {
                return;
            }
            IlpRepresentationObject[] objs = event.getObjects();
            for (int i = 0; i < objs.length; i++) {
                if (selectionModel.isRepresentationObjectSelected(objs[i])) {
                    setViewSelected(objs[i], true);
                }
            }
        }

        /**
         * Mirror of objectsAdded for deselection: only objects the model no longer reports as
         * selected are cleared in the view.
         */
        public void objectsRemoved(NetworkSelectionEvent event) {
            if (ignoreSelectionModelEvents) {
                return;
            }
            IlpRepresentationObject[] objs = event.getObjects();
            for (int i = 0; i < objs.length; i++) {
                if (!selectionModel.isRepresentationObjectSelected(objs[i])) {
                    setViewSelected(objs[i], false);
                }
            }
        }
    }

    /**
     * Turns user or handler reshapes of one composite graphic into controller moves.
     * positionBeingSet drops a nested event that carries the position already being set.
     * activeUpdates bounds the nesting: if moves keep producing new shapes, the 25th nested call
     * throws instead of recursing without end.
     */
    protected static class CompositeGraphicShapeListener implements
            IltShapeChangedListener {
        private IltCompositeGraphic grf;
        private IlpPosition positionBeingSet;
        private int activeUpdates = 0;

        public CompositeGraphicShapeListener(IltCompositeGraphic gr) {
            grf = gr;
            positionBeingSet = null;
        }

        public void shapeChanged(IltShapeChangedEvent evt) {
            IlpNetworkLoggers.ilog_cpl_network_view.log(Level.FINER,
                    "shape changed {0} to {1} reason {2}", new Object[] {
                            evt.getObject(), evt.getNewShape(),
                            evt.getNewShapeSource() });
            IlpNetworkView view = (IlpNetworkView) grf.getView();
            Object shape = evt.getNewShape();
            // Shapes arrive in zoomed grapher coordinates; the inverse zoom transformer brings
            // them back before they are converted to model coordinates.
            IlpPosition pos = view.transformPosition(shape,
                    ((IltCompositeGrapher) grf.getManagerNotNull())
                            ._getInverseZoomTransformer());
            if (pos == null) {
                throw new Error(
                        "unexpected new shape type in IltShapeChangedEvent: "
                                + shape);
            }
            // A card item inside a card reports the card's child position for it, not its drawn
            // shape.
            if (evt.getObject() instanceof IltCardItem) {
                IltCardItem ci = (IltCardItem) evt.getObject();
                if (ci.getContainer() instanceof IltCard) {
                    pos = (IlpPosition) ((IltCard) ci.getContainer())
                            .getChildPosition(ci);
                }
            }
            if (pos.equals(positionBeingSet))
                return;
            IlpNetworkLoggers.ilog_cpl_network_view.log(Level.FINEST,
                    "old positionBeingSet = {0}", new Object[] { positionBeingSet });
            IlpNetworkLoggers.ilog_cpl_network_view.log(Level.FINEST,
                    "new positionBeingSet = {0}", new Object[] { pos });
            positionBeingSet = pos;
            activeUpdates++;
            try {
                if (activeUpdates < 25) {
                    pos = view.getPositionConverter().getModelPosition(pos);
                    Map m = new HashMap();
                    m.put(grf.getRepresentationObject(),
                            new IlpPositionChange(pos, evt
                                    .getNewShapeSource()));
                    // The move is requested from the controller with the model position and the
                    // source of the shape change.
                    view.controller.moveObject(m);
                } else {
                    throw new RuntimeException(
                            "cannot position "
                                    + grf.getRepresentationObject()
                                    + " because the positions given by the handler don't converge");
                }
            } finally {
                // Reset in finally, so a failed move does not block later events.
                activeUpdates--;
                positionBeingSet = null;
            }
        }
    }

    /**
     * Batches the style changes of one graphic. Keys are only recorded while changes happen, and
     * the outermost endChangingStyleValues applies a pending position update before a pending
     * graphic update. If that end falls while the graphic is being computed, the flags stay set
     * until a later end.
     */
    protected static class CompositeGraphicStyleListener implements
            StyleListener, IlpStyleNeededValues {
        private int changeLevel;
        private boolean updatePositionPending;
        private boolean updateGraphicPending;
        private IltCompositeGraphic grf;

        public CompositeGraphicStyleListener(IltCompositeGraphic gr) {
            this.grf = gr;
        }

        public void startChangingStyleValues() {
            changeLevel++;
        }

        /**
         * Position and validation state go through updatePosition, which also sets the
         * transparency. Any key other than these and the position source re-renders the graphic.
         */
        public void styleValueChanged(IlpAbstractStyle style, IlpKey key) {
            if (key == IlpObject.Position
                    || key == IlpObject.IsValidationPending) {
                updatePositionPending = true;
            } else if (key == IlpObject.PositionSource) {
                // the position source alone needs no update
            } else {
                updateGraphicPending = true;
            }
        }

        public void endChangingStyleValues() {
            changeLevel--;
            // A negative level is only reported and the method carries on; since the level is not
            // 0, nothing is applied.
            if (changeLevel < 0)
                System.out.println("IltCompositeGraphic style: CLV level is negative !");
            if (changeLevel == 0
                    && (grf.getLegend().getFlags() & IlpStyle.IN_COMPUTE_GRAPHIC) == 0x0) {
                if (updatePositionPending) {
                    updatePositionPending = false;
                    ((IlpNetworkView) grf.getView()).updatePosition(grf);
                }
                if (updateGraphicPending) {
                    updateGraphicPending = false;
                    ((IlpNetworkView) grf.getView()).updateGraphic(grf);
                }
            }
        }

        /**
         * Only the two keys handled by updatePosition are declared as needed values.
         */
        public boolean needStyleValue(IlpKey key) {
            if (key == IlpObject.Position
                    || key == IlpObject.IsValidationPending)
                return true;
            return false;
        }

        public Collection getNeededStyleValues() {
            Vector v = new Vector();
            v.addElement(IlpObject.Position);
            v.addElement(IlpObject.IsValidationPending);
            return v;
        }
    }

    // ----------------------------------------
    // object lifecycle

    public boolean isLeaf(IlpRepresentationObject obj) {
        // Structure queries go to the visible model, which must already be set.
        return model.isLeaf(obj);
    }

    public IlpRepresentationObject getParent(IlpRepresentationObject obj) {
        return model.getParent(obj);
    }

    /**
     * An object counts as expanded when it is a container and the model holds an expansion state
     * for it.
     */
    public boolean isExpanded(IlpRepresentationObject obj) {
        return isLeaf(obj) ? false : model.getExpansionState(obj) != null;
    }

    /**
     * The container graphic decides. An object without one is logged at INFO and treated as not
     * initially expanded.
     */
    protected boolean isInitiallyExpanded(IlpRepresentationObject obj) {
        IlpContainerGraphic cgr = getContainerGraphic(obj);
        if (cgr != null) {
            return cgr.isInitiallyExpanded();
        }
        IlpNetworkLoggers.ilog_cpl_network_view.log(Level.INFO,
                "object {0} doesn''t have a graphic object corresponding to a container",
                new Object[] { obj });
        return false;
    }

    /**
     * Same pattern as isInitiallyExpanded: without a container graphic, the answer is false.
     */
    protected boolean isInvisibleWhileExpanded(IlpRepresentationObject obj) {
        IlpContainerGraphic cgr = getContainerGraphic(obj);
        if (cgr != null) {
            return cgr.isInvisibleWhileExpanded();
        }
        IlpNetworkLoggers.ilog_cpl_network_view.log(Level.INFO,
                "object {0} doesn''t have a graphic object corresponding to a container",
                new Object[] { obj });
        return false;
    }

    /**
     * Without a container graphic, collapsing is refused, so collapseObject leaves such objects as
     * they are.
     */
    protected boolean isCollapseAllowed(IlpRepresentationObject obj) {
        IlpContainerGraphic cgr = getContainerGraphic(obj);
        if (cgr != null) {
            return cgr.isCollapsible();
        }
        IlpNetworkLoggers.ilog_cpl_network_view.log(Level.INFO,
                "object {0} doesn''t have a graphic object corresponding to a container",
                new Object[] { obj });
        return false;
    }

    /**
     * Containers queued for collapse during a model event series. The outermost eventSeriesEnd
     * pops and collapses them, the last one queued first.
     */
    protected Stack pendingContainersCollapses;

    protected void addPendingContainerCollapse(IlpRepresentationObject object) {
        pendingContainersCollapses.push(object);
    }

    protected void doPendingContainerCollapses() {
        while (!pendingContainersCollapses.empty()) {
            IlpRepresentationObject robj = (IlpRepresentationObject) pendingContainersCollapses
                    .pop();
            collapseObject(robj);
        }
    }

    /**
     * Creates and installs the graphic of one object. It renders and registers the graphic, wraps
     * it, builds a container graphic for non-leaf objects and attaches it to the parent's
     * container graphic. It then positions it, hooks the style and shape listeners and makes it
     * visible.
     */
    protected void doAddGraphic(IlpRepresentationObject robj) {
        IlpGraphicRendererContext context = createRendererContext(robj);
        IlpGraphic gr = metaRenderer.createGraphic(this, robj, context);
        graphicHolder.addGraphic(robj, gr);

        // Every composite gets the shared interactor, which routes its events back through this
        // view.
        IltCompositeGraphic cgr = wrapGraphic(gr);
        cgr.getInteractions().setInteractor(CompositeGraphicInteractor);

        IlpContainerGraphic containerGraphic = null;

        // Only non-leaf objects get a container graphic, and only a non-null one is recorded.
        if (!isLeaf(robj)) {
            containerGraphic = containerRenderer.createContainer(this, robj, gr);
            if (containerGraphic != null) {
                containerGraphicHolder.put(robj, containerGraphic);
            }
        }

        IltObject tgoObject = IltObject.FromGraphic(cgr);
        IltGraphicManager mgr = cgr.getManagerNotNull();

        // Only a parent that is itself visible and has a container graphic receives the child.
        IlpRepresentationObject parent = getParent(robj);
        if (parent != null && getVisibleObjects().contains(parent)) {
            IlpContainerGraphic parentContainerGraphic = (IlpContainerGraphic) containerGraphicHolder
                    .get(parent);
            if (parentContainerGraphic != null) {
                parentContainerGraphic.addChild(gr);
            }
        }

        // The graphic is positioned before the shape listener is attached, so the initial
        // placement is not reported to that listener as a move.
        updatePosition(cgr);

        getStyleManager().getStyle(gr.getRepresentationObject()).setOwner(
                getStyleListener(cgr));

        // Listener attachment and visibility happen within one delayed update.
        getCompositeGrapher().startDelayingUpdates();
        cgr.addShapeChangedListener(getShapeListener(cgr));
        try {
            // A container graphic may make itself visible in its own way; when it returns true,
            // the default makeGraphicVisible is skipped.
            if (containerGraphic == null
                    || !containerGraphic.setParentGraphicVisibleSpecially(mgr)) {
                makeGraphicVisible(mgr, tgoObject, robj, parent);
            }
        } finally {
            getCompositeGrapher().endDelayingUpdates();
        }
    }

    /**
     * Hook for subclasses; the default shows the model object's graphic in the given manager.
     */
    protected void makeGraphicVisible(IltGraphicManager mgr,
            IltObject tgoObject, IlpRepresentationObject robj,
            IlpRepresentationObject parent) {
        tgoObject.setVisible(mgr, true);
    }

    /**
     * Objects without a graphic are ignored.
     */
    public void updateGraphic(IlpRepresentationObject obj) {
        IlpGraphic gr = getGraphic(obj);
        if (gr != null) {
            doUpdateGraphic(obj, gr);
        }
    }

    public void updateGraphic(IltCompositeGraphic gr) {
        IlpRepresentationObject obj = gr.getRepresentationObject();
        doUpdateGraphic(obj, unwrapGraphic(gr));
    }

    /**
     * Updates the graphic through the network renderer, if its wrapped
     * composite graphic is visible.
     * 
     * @param robj
     *            the represented object
     * @param gr
     *            the graphic to update
     */
    protected void doUpdateGraphic(IlpRepresentationObject robj, IlpGraphic gr) {
        if (wrapGraphic(gr).isVisible()) {
            IlpGraphicRendererContext context = createRendererContext(robj);
            metaRenderer.updateGraphic(gr, context);
        }
    }

    /**
     * Tears down roughly in the reverse order of doAddGraphic. The holder entry goes first, so any
     * selection event triggered by the next line finds no graphic and changes nothing in the view.
     * Then the listeners are detached, the parent container drops the child, the graphic leaves
     * its manager and any container graphic is removed.
     */
    protected void doRemoveGraphic(IlpRepresentationObject robj,
            IlpGraphic gr) {
        graphicHolder.removeGraphic(robj);
        selectionModel.removeSelectionRepresentationObject(robj);
        IltCompositeGraphic cgr = wrapGraphic(gr);
        IltObject tgoObject = IltObject.FromGraphic(cgr);
        IltGraphicManager mgr = cgr.getManagerNotNull();
        cgr.removeShapeChangedListener(getShapeListener(cgr));
        getStyleManager().getStyle(gr.getRepresentationObject()).setOwner(null);
        IlpRepresentationObject parent = getParent(robj);
        if (parent != null && getVisibleObjects().contains(parent)) {
            IlpContainerGraphic parentContainerGraphic = (IlpContainerGraphic) containerGraphicHolder
                    .get(parent);
            if (parentContainerGraphic != null) {
                parentContainerGraphic.removeChild(gr);
            }
        }
        tgoObject.removeGraphic(mgr);

        IlpContainerGraphic containerGraphic = getContainerGraphic(robj);
        if (containerGraphic != null) {
            containerGraphic.remove();
            containerGraphicHolder.remove(robj);
        }
    }

    // ----------------------------------------
    // model listening

    protected IlpMutableNetworkVisibleModel model;
    /**
     * Depth of nested model event series; 0 means no series is open, and isModelChanging tests it.
     */
    protected int modelChanging;

    public IlpMutableNetworkVisibleModel getNVModel() {
        return model;
    }

    /**
     * Switching models first stops listening and removes every object of the old model. It then
     * adds every object of the new model and only afterwards listens, so the initial population
     * does not also arrive as events. During removal this.model still refers to the old model,
     * which the note methods consult.
     */
    public void setNVModel(IlpMutableNetworkVisibleModel model) {
        if (model == this.model)
            return;
        if (this.model != null) {
            this.model.removeNetworkVisibleModelListener(modelListener);

            // Remove all nodes/links of the old model
            Collection msel = this.model.getObjects();
            for (Iterator iter = msel.iterator(); iter.hasNext();) {
                IlpRepresentationObject obj = (IlpRepresentationObject) iter
                        .next();
                noteObjectRemoved(obj, this.model.getConnectedLinks(obj));
            }
        }
        this.model = model;
        if (this.model != null) {
            Collection msel = this.model.getObjects();
            // Add all nodes/links of the new model
            for (Iterator iter = msel.iterator(); iter.hasNext();) {
                IlpRepresentationObject obj = (IlpRepresentationObject) iter
                        .next();
                noteObjectAdded(obj);
            }
            this.model.addNetworkVisibleModelListener(modelListener);
        }
    }

    public boolean isModelChanging() {
        return modelChanging > 0;
    }

    /**
     * Created once in the constructor and reused for every model this view is attached to.
     */
    protected final NetworkVisibleModelListener modelListener;

    /**
     * Shows one object. An already shown link is ignored silently, since adding a node also adds
     * its links, while an already shown node is logged as SEVERE. A link is shown only when both
     * of its ends have graphics. A node is shown first, and then each connected link with both
     * ends shown is added.
     */
    protected void noteObjectAdded(IlpRepresentationObject obj) {
        IlpGraphic gr = getGraphic(obj);

        if (gr != null) {
            if (!model.isLink(obj)) {
                IlpNetworkLoggers.ilog_cpl_network_view.log(Level.SEVERE,
                        "noteObjectAdded called on object that is already present: {0}",
                        new Object[] { obj });
            }
            return;
        }

        if (model.isLink(obj)) {
            IlpRepresentationObject from = model.getFrom(obj);
            IlpRepresentationObject to = model.getTo(obj);
            if (from == null || to == null || getGraphic(from) == null
                    || getGraphic(to) == null) {
                IlpNetworkLoggers.ilog_cpl_network_view.log(Level.FINE,
                        "noteObjectAdded: not adding {0} because from and to are not both visible.",
                        new Object[] { obj });
                return;
            }
            doAddGraphic(obj);
        } else {
            if (model.isNode(obj)) {
                doAddGraphic(obj);
                Collection links = model.getConnectedLinks(obj);
                for (Iterator itor = links.iterator(); itor.hasNext();) {
                    IlpRepresentationObject link = (IlpRepresentationObject) itor
                            .next();

                    // getConnectedLinks must return only links; anything else is an internal
                    // error.
                    if (!model.isLink(link)) {
                        throw new InternalError(
                                "getConnectedLinks returned a non-link: "
                                        + link);
                    }

                    IlpRepresentationObject from = model.getFrom(link);
                    IlpRepresentationObject to = model.getTo(link);

                    // Checking getGraphic(link) first avoids re-entering for links that are
                    // already shown.
                    if (getGraphic(link) == null && from != null && to != null
                            && getGraphic(from) != null
                            && getGraphic(to) != null) {
                        noteObjectAdded(link);
                    }
                }
            } else {
                IlpNetworkLoggers.ilog_cpl_network_view.log(
                        Level.WARNING,
                        "noteObjectAdded: not adding {0} because it doesn''t implement IlpNetworkNode or IlpNetworkLink",
                        new Object[] { obj });
                return;
            }

        }
    }

    /**
     * Removes one object. For a node, the old connected links are removed first, each with an
     * empty list, and then the node itself, so no link graphic outlives one of its ends. An object
     * without a graphic is logged at FINE and ignored.
     */
    protected void noteObjectRemoved(IlpRepresentationObject obj,
            Collection oldLinks) {
        IlpGraphic graphic = getGraphic(obj);
        if (graphic == null) {
            IlpNetworkLoggers.ilog_cpl_network_view.log(Level.FINE,
                    "noteObjectRemoved called on object that is not present: {0}",
                    new Object[] { obj });
            return;
        }
        if (model.isLink(obj)) {
            doRemoveGraphic(obj, graphic);
        } else if (model.isNode(obj)) {
            for (Iterator itor = oldLinks.iterator(); itor.hasNext();) {
                IlpRepresentationObject link = (IlpRepresentationObject) itor
                        .next();
                noteObjectRemoved(link, Collections.EMPTY_LIST);
            }
            doRemoveGraphic(obj, graphic);
        } else {
            IlpNetworkLoggers.ilog_cpl_network_view.log(
                    Level.WARNING,
                    "noteObjectRemoved: not removing {0} because it doesn''t implement IlpNetworkNode or IlpNetworkLink",
                    new Object[] { obj });
        }
    }

    /**
     * Acts only when the link's unchanged end is shown. Old end hidden and new end shown adds the
     * link; old end shown and new end hidden removes it. When both are shown, the existing
     * composite link is re-targeted to the new end's model object, and when both are hidden
     * nothing happens.
     */
    protected void noteLinkEndChanged(IlpRepresentationObject link,
            boolean from, IlpRepresentationObject oldEnd,
            IlpRepresentationObject newEnd) {
        IlpGraphic oldEndGraphic, newEndGraphic;

        oldEndGraphic = oldEnd != null ? getGraphic(oldEnd) : null;
        newEndGraphic = newEnd != null ? getGraphic(newEnd) : null;

        IlpRepresentationObject end = from ? model.getTo(link) : model
                .getFrom(link);
        // from=true means the origin changed, so the other end is the destination, and the reverse
        // when from is false.
        boolean haveOtherEnd = end != null ? getGraphic(end) != null : false;
        if (haveOtherEnd) {
            if (oldEndGraphic == null) {
                if (newEndGraphic != null) {
                    doAddGraphic(link);
                }
            } else {
                if (newEndGraphic == null) {
                    doRemoveGraphic(link, getGraphic(link));
                } else {
                    IltAbstractLink composite = (IltAbstractLink) IltObject.FromGraphic((IltCompositeGraphic) getGraphic(link));
                    IltObject newTGOEnd = IltObject.FromGraphic((IltCompositeGraphic) newEndGraphic);
                    if (from) {
                        composite.setFrom(getCompositeGrapher(), newTGOEnd);
                    } else {
                        composite.setTo(getCompositeGrapher(), newTGOEnd);
                    }
                }
            }
        }
    }

    /**
     * A null state is derived from the container graphic: VISIBLE_CHILDREN when it starts
     * expanded, INVISIBLE_CHILDREN otherwise. Unless the children are invisible, the model starts
     * listening to the container and all its children are added as visible in one call.
     */
    protected void noteContainerAdd(IlpRepresentationObject container,
            IlpExpansionState state) {
        if (state == null) {
            state = isInitiallyExpanded(container) ? IlpExpansionState.VISIBLE_CHILDREN
                    : IlpExpansionState.INVISIBLE_CHILDREN;
        }
        if (state != IlpExpansionState.INVISIBLE_CHILDREN) {
            model.startListening(container);
            List children = model.getChildren(container);
            int len = children.size();
            if (len > 0) {
                IlpNetworkNode[] objs = new IlpNetworkNode[len];
                for (int i = 0; i < len; i++) {
                    objs[i] = (IlpNetworkNode) children.get(i);
                }
                model.addVisibleChildren(objs);
            }
        }
    }

    /**
     * Reverse of noteContainerAdd: the children leave the visible set before listening stops. With
     * INVISIBLE_CHILDREN there is nothing to undo.
     */
    protected void noteContainerRemove(IlpRepresentationObject container,
            IlpExpansionState state) {
        if (state != IlpExpansionState.INVISIBLE_CHILDREN) {
            List children = model.getChildren(container);
            int len = children.size();
            if (len > 0) {
                IlpNetworkNode[] objs = new IlpNetworkNode[len];
                for (int i = 0; i < len; i++) {
                    objs[i] = (IlpNetworkNode) children.get(i);
                }
                model.removeVisibleChildren(objs);
            }
            model.stopListening(container);
        }
    }

    /**
     * Leaves are ignored. A container graphic can handle expansion itself, and the default runs
     * only when it declines.
     */
    public void expandObject(IlpRepresentationObject obj) {
        if (isLeaf(obj))
            return;
        boolean handled = false;
        IlpContainerGraphic cgraphic = getContainerGraphic(obj);
        if (cgraphic != null) {
            if (cgraphic.setExpandedSpecially(true)) {
                handled = true;
            }
        }
        if (!handled) {
            defaultExpandObject(obj);
        }
    }

    /**
     * Runs only when no expansion state exists yet. A container configured to be invisible while
     * expanded is then removed from the model.
     */
    public void defaultExpandObject(IlpRepresentationObject obj) {
        if (model.getExpansionState(obj) == null) {
            model.fireContainerAddEvent(obj, IlpExpansionState.VISIBLE_CHILDREN);
            if (isInvisibleWhileExpanded(obj)) {
                model.removeObject(obj, false);
            }
        }
    }

    /**
     * Besides leaves, containers whose graphic forbids collapsing, or that have no container
     * graphic, are left as they are.
     */
    public void collapseObject(IlpRepresentationObject obj) {
        if (isLeaf(obj))
            return;
        if (!isCollapseAllowed(obj))
            return;
        boolean handled = false;
        IlpContainerGraphic cgraphic = getContainerGraphic(obj);
        if (cgraphic != null) {
            if (cgraphic.setExpandedSpecially(false)) {
                handled = true;
            }
        }
        if (!handled) {
            defaultCollapseObject(obj);
        }
    }

    /**
     * Reverse of defaultExpandObject: a container hidden while expanded is put back before the
     * remove event. That event carries the current state, so noteContainerRemove knows whether the
     * children were shown.
     */
    public void defaultCollapseObject(IlpRepresentationObject obj) {
        IlpExpansionState state = model.getExpansionState(obj);
        if (state != null) {
            if (isInvisibleWhileExpanded(obj)) {
                model.addObject(obj, false);
            }
            model.fireContainerRemoveEvent(obj, state);
        }
    }

    /**
     * Re-renders the object on an attribute change unless a node-adapter mapper reports the
     * changed attribute as the object's position attribute; a null attribute always re-renders.
     */
    protected void noteAttributeValueChanged(IlpRepresentationObject obj,
            IlpAttribute attributeChanged) {
        boolean updateGraphic = true;
        if (attributeChanged != null) {
            IlpObject modelObject = obj.getIlpObject();
            if (modelObject != null) {
                IlpRepresentationObjectMapper mapper = getSelectionModel()
                        .getRepresentationObjectMapper();
                if (mapper instanceof IlpAbstractNodeAdapter) {
                    IlpAttribute attribute = ((IlpAbstractNodeAdapter) mapper)
                            .getPositionAttribute(modelObject);
                    if (attribute == attributeChanged) {
                        // a change of the position attribute alone does not
                        // update the graphic
                        updateGraphic = false;
                    }
                }
            }
        }
        if (updateGraphic) {
            updateGraphic(obj);
        }
    }

    // ----------------------------------------
    // selection

    public Collection getViewSelection() {
        // Traverses the selected graphics, submanagers included, and maps each to its
        // representation object. First occurrences are kept in order, since several parts of one
        // composite can be selected. Returns an unmodifiable list, or the shared empty list when
        // nothing is selected.
        IlvGraphicEnumeration enu = ((IlvManager) grapher).getSelectedObjects(true);
        if (enu.hasMoreElements()) {
            List selection = new ArrayList();
            Set selectedRepresentationObjects = new HashSet();
            while (enu.hasMoreElements()) {
                IltCompositeGraphic cgr = (IltCompositeGraphic) IltcCompositeManager
                        .GetCompositeGraphic(enu.nextElement());
                if (cgr != null && cgr.getView() != null) {
                    IlpGraphic ginterface = unwrapGraphic(cgr);
                    IlpRepresentationObject obj = ginterface
                            .getRepresentationObject();
                    if (obj != null) {
                        if (!selectedRepresentationObjects.contains(obj)) {
                            selection.add(obj);
                            selectedRepresentationObjects.add(obj);
                        }
                    } else {
                        IlpNetworkLoggers.ilog_cpl_network_view
                                .log(Level.WARNING,
                                        "internal error: selected IlpGraphic without IlpRepresentationObject");
                    }
                }
            }
            return Collections.unmodifiableCollection(selection);
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Reads the selection from the graphic's model object in its composite grapher; an object
     * without a graphic counts as not selected.
     */
    public boolean isViewSelected(IlpRepresentationObject obj) {
        IlpGraphic base = getGraphic(obj);
        if (base != null) {
            IltCompositeGraphic cgr = wrapGraphic(base);
            boolean val = IltObject.FromGraphic(cgr).isSelected(
                    (IltCompositeGrapher) cgr.getManagerNotNull(), cgr);
            IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINEST,
                    "isViewSelected({0}) = {1}", new Object[] { obj,
                            val ? Boolean.TRUE : Boolean.FALSE });
            return val;
        } else {
            return false;
        }
    }

    /**
     * Does nothing for objects without a graphic; otherwise sets the selection of the composite
     * graphic.
     */
    public void setViewSelected(IlpRepresentationObject obj, boolean select) {
        IlpGraphic base = getGraphic(obj);
        if (base != null) {
            IltCompositeGraphic cgr = wrapGraphic(base);
            IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                    select ? "adding to JViews selection: {0}"
                            : "removing from JViews selection: {0}",
                    new Object[] { obj });
            cgr.setSelected(select);
        }
    }

    /**
     * The selection model is the reference state, and graphic selection is made to follow it.
     */
    protected IlpNetworkSelectionModel selectionModel;
    protected boolean ignoreSelectionModelEvents;
    protected NetworkSelectionListener selectionModelListener;
    protected IltSelectionListener cgrapherSelectionListener;

    public IlpNetworkSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /**
     * Moves the view's listener from the old model to the new one; graphic selection is not
     * resynchronized here.
     */
    public void setSelectionModel(IlpNetworkSelectionModel model) {
        if (model != this.selectionModel) {
            IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                    "replacing selection model {0} with {1}", new Object[] {
                            this.selectionModel, model });
            if (this.selectionModel != null) {
                this.selectionModel
                        .removeNetworkSelectionListener(selectionModelListener);
            }
            this.selectionModel = model;
            if (this.selectionModel != null) {
                this.selectionModel
                        .addNetworkSelectionListener(selectionModelListener);
            }
        }
    }

    public IlpRepresentationObjectSelectionModel getRepresentationObjectSelectionModel() {
        return this.selectionModel;
    }

    /**
     * Offers a view selection change to the model. When the model ends up in the opposite state,
     * the graphic is set back to match it: if selecting X is refused, X's graphic is deselected.
     */
    public void trySetSelected(IlpRepresentationObject obj, boolean isSelected) {
        if (isSelected) {
            selectionModel.addSelectionRepresentationObject(obj);
        } else {
            selectionModel.removeSelectionRepresentationObject(obj);
        }
        boolean selectionTookPlace = selectionModel
                .isRepresentationObjectSelected(obj) == isSelected;
        if (!selectionTookPlace) {
            setViewSelected(obj, !isSelected);
        }
    }

    /**
     * Live collection over the model's selected representation objects. Every read queries the
     * model anew, and writes go to the model, raising UnsupportedOperationException when the model
     * does not accept them.
     */
    protected static class ModifiableSelectedRepresentationObjects extends
            AbstractCollection implements Collection {
        private final IlpNetworkView networkView;

        protected ModifiableSelectedRepresentationObjects(
                IlpNetworkView networkView) {
            this.networkView = networkView;
        }

        public int size() {
            return networkView.selectionModel
                    .getSelectedRepresentationObjects().size();
        }

        public boolean isEmpty() {
            return networkView.selectionModel
                    .getSelectedRepresentationObjects().isEmpty();
        }

        public boolean contains(Object o) {
            return networkView.selectionModel
                    .getSelectedRepresentationObjects().contains(o);
        }

        /**
         * Calling remove() before the first next() throws IllegalStateException; otherwise it asks
         * the model to drop the last object returned.
         */
        public Iterator iterator() {
            final IlpRepresentationObjectSelectionModel model = networkView.selectionModel;
            final Iterator itor = model.getSelectedRepresentationObjects()
                    .iterator();
            return new Iterator() {
                Object last;

                public boolean hasNext() {
                    return itor.hasNext();
                }

                public Object next() {
                    last = itor.next();
                    return last;
                }

                public void remove() {
                    if (last == null)
                        throw new IllegalStateException();
                    model.removeSelectionRepresentationObject((IlpRepresentationObject) last);
                }
            };
        }

        public Object[] toArray() {
            return networkView.selectionModel
                    .getSelectedRepresentationObjects().toArray();
        }

        public Object[] toArray(Object[] a) {
            return networkView.selectionModel
                    .getSelectedRepresentationObjects().toArray(a);
        }

        /**
         * An object that is already selected returns false; an object that is not a representation
         * object raises IllegalArgumentException.
         */
        public boolean add(Object o) {
            IlpRepresentationObjectSelectionModel model = networkView.selectionModel;
            if (model.getSelectedRepresentationObjects().contains(o))
                return false;
            if (o instanceof IlpRepresentationObject) {
                model
                        .addSelectionRepresentationObject((IlpRepresentationObject) o);
                if (model.getSelectedRepresentationObjects().contains(o)) {
                    return true;
                }
                throw new UnsupportedOperationException(
                        "selection model rejected " + o);
            } else {
                throw new IllegalArgumentException("not a representation object " + o);
            }
        }

        /**
         * Objects that are not selected, including any of the wrong type, return false without
         * touching the model.
         */
        public boolean remove(Object o) {
            IlpRepresentationObjectSelectionModel model = networkView.selectionModel;
            if (!model.getSelectedRepresentationObjects().contains(o))
                return false;
            if (o instanceof IlpRepresentationObject) {
                model
                        .removeSelectionRepresentationObject((IlpRepresentationObject) o);
                if (model.getSelectedRepresentationObjects().contains(o)) {
                    throw new UnsupportedOperationException(
                            "selection model rejected removal of " + o);
                }
                return true;
            }
            return false;
        }

        public void clear() {
            IlpRepresentationObjectSelectionModel model = networkView.selectionModel;
            model.clearSelection();
        }
    }

    public Collection getModifiableSelectedRepresentationObjects() {
        return new ModifiableSelectedRepresentationObjects(this);
    }

    /**
     * Same live collection pattern, applied to the selected IlpObjects instead of representation
     * objects.
     */
    protected static class ModifiableSelectedObjects extends AbstractCollection
            implements Collection {
        private final IlpNetworkView networkView;

        protected ModifiableSelectedObjects(IlpNetworkView networkView) {
            this.networkView = networkView;
        }

        public int size() {
            return networkView.selectionModel.getSelectedObjects().size();
        }

        public boolean isEmpty() {
            return networkView.selectionModel.getSelectedObjects().isEmpty();
        }

        public boolean contains(Object o) {
            return networkView.selectionModel.getSelectedObjects()
                    .contains(o);
        }

        public Iterator iterator() {
            final IlpNetworkSelectionModel model = networkView.selectionModel;
            final Iterator itor = model.getSelectedObjects().iterator();
            return new Iterator() {
                Object last;

                public boolean hasNext() {
                    return itor.hasNext();
                }

                public Object next() {
                    last = itor.next();
                    return last;
                }

                public void remove() {
                    if (last == null)
                        throw new IllegalStateException();
                    model.removeSelectionObject((IlpObject) last);
                }
            };
        }

        public Object[] toArray() {
            return networkView.selectionModel.getSelectedObjects().toArray();
        }

        public Object[] toArray(Object[] a) {
            return networkView.selectionModel.getSelectedObjects().toArray(a);
        }

        public boolean add(Object o) {
            IlpObjectSelectionModel model = networkView.selectionModel;
            if (model.getSelectedObjects().contains(o))
                return false;
            if (o instanceof IlpObject) {
                model.addSelectionObject((IlpObject) o);
                if (model.getSelectedObjects().contains(o)) {
                    return true;
                }
                throw new UnsupportedOperationException(
                        "selection model rejected " + o);
            } else {
                throw new IllegalArgumentException("not a representation object " + o);
            }
        }

        public boolean remove(Object o) {
            IlpObjectSelectionModel model = networkView.selectionModel;
            if (!model.getSelectedObjects().contains(o))
                return false;
            if (o instanceof IlpObject) {
                model.removeSelectionObject((IlpObject) o);
                if (model.getSelectedObjects().contains(o)) {
                    throw new UnsupportedOperationException(
                            "selection model rejected removal of " + o);
                }
                return true;
            }
            return false;
        }

        public void clear() {
            IlpObjectSelectionModel model = networkView.selectionModel;
            model.clearSelection();
        }
    }

    public Collection getModifiableSelectedObjects() {
        return new ModifiableSelectedObjects(this);
    }

    /**
     * The selection queries and changes below delegate to the selection model, with FINEST or FINE
     * logging around each call.
     */
    public IlpRepresentationObject getSelectedRepresentationObject() {
        IlpRepresentationObject result = selectionModel
                .getSelectedRepresentationObject();
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINEST,
                "getSelectedRepresentationObject() = {0}",
                new Object[] { result });
        return result;
    }

    public Collection getSelectedRepresentationObjects() {
        Collection result = selectionModel.getSelectedRepresentationObjects();
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINEST,
                "getSelectedRepresentationObjects() = {0}",
                new Object[] { result });
        return result;
    }

    public boolean isRepresentationObjectSelected(IlpRepresentationObject obj) {
        boolean result = selectionModel.isRepresentationObjectSelected(obj);
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINEST,
                "isRepresentationObjectSelected({0}) = {1}", new Object[] { obj,
                        result ? Boolean.TRUE : Boolean.FALSE });
        return result;
    }

    public void addSelectionRepresentationObject(IlpRepresentationObject obj) {
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                ">> addSelectionRepresentationObject({0})", new Object[] { obj });
        selectionModel.addSelectionRepresentationObject(obj);
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                "<< addSelectionRepresentationObject({0})",
                new Object[] { obj });
    }

    public void removeSelectionRepresentationObject(
            IlpRepresentationObject obj) {
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                ">> removeSelectionRepresentationObject({0})",
                new Object[] { obj });
        selectionModel.removeSelectionRepresentationObject(obj);
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                "<< removeSelectionRepresentationObject({0})",
                new Object[] { obj });

    }

    public IlpObject getSelectedObject() {
        IlpObject result = selectionModel.getSelectedObject();
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINEST,
                "getSelectedObject() = {0}", new Object[] { result });
        return result;
    }

    public Collection getSelectedObjects() {
        Collection result = selectionModel.getSelectedObjects();
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINEST,
                "getSelectedObjects() = {0}", new Object[] { result });
        return result;
    }

    public boolean isObjectSelected(IlpObject obj) {
        boolean result = selectionModel.isObjectSelected(obj);
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINEST,
                "isObjectSelected({0}) = {1}", new Object[] { obj,
                        result ? Boolean.TRUE : Boolean.FALSE });
        return result;
    }

    public void addSelectionObject(IlpObject obj) {
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                ">> addSelectionObject({0})", new Object[] { obj });
        selectionModel.addSelectionObject(obj);
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                "<< addSelectionObject({0})", new Object[] { obj });

    }

    public void removeSelectionObject(IlpObject obj) {
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                ">> removeSelectionObject({0})", new Object[] { obj });
        selectionModel.removeSelectionObject(obj);
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                "<< removeSelectionObject({0})", new Object[] { obj });

    }

    public void clearSelection() {
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                ">> clearSelection()");
        selectionModel.clearSelection();
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                "<< clearSelection()");
    }

    /**
     * addAll adds objects one at a time, so if the model refuses one,
     * UnsupportedOperationException stops the loop with the earlier objects already selected.
     */
    public void selectAll() {
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                ">> selectAll()");
        getModifiableSelectedRepresentationObjects().addAll(getVisibleObjects());
        IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
                "<< selectAll()");
    }

    /**
     * Maps gesture names to new action instances. The three group-creation gestures share the node
     * action, and unknown names give null.
     */
    public Action getDefaultGestureAction(IlpGesture gesture) {
        String name = gesture.getName();
        if (name.equals("CREATE_RECT_GROUP")
                || name.equals("CREATE_POLY_GROUP")
                || name.equals("CREATE_LINEAR_GROUP")) {
            return new IlpCreateNodeAction();
        } else if (name.equals("CREATE_LINK")) {
            return new IlpCreateLinkAction();
        } else if (name.equals("GROUP_RESHAPED")) {
            return new IlpMoveObjectsAction();
        } else if (name.equals("LABEL_CHANGED")) {
            return new IlpUpdateObjectAction();
        } else {
            return null;
        }
    }

    // ----------------------------------------
    // objects

    public Collection getVisibleObjects() {
        // Requires a model; the collection comes straight from it.
        return model.getObjects();
    }

    /**
     * Removes every graphic in one delayed update and returns the removed objects as {nodes,
     * links}, the order in which setPositionConverter and setDefaultGraphicRenderer re-add them.
     * Links go first, so no link is left when the nodes are removed, and every call gets an empty
     * link list.
     */
    protected IlpRepresentationObject[][] removeAllNodesLinks() {
        startDelayingUpdates();
        try {
            List nodes = new ArrayList();
            List links = new ArrayList();
            Collection objects = getVisibleObjects();
            for (Iterator itor = objects.iterator(); itor.hasNext();) {
                IlpRepresentationObject obj = (IlpRepresentationObject) itor
                        .next();
                if (model.isLink(obj))
                    links.add(obj);
                else
                    nodes.add(obj);
            }
            IlpRepresentationObject[] nodeArray = (IlpRepresentationObject[]) nodes
                    .toArray(new IlpRepresentationObject[0]);
            IlpRepresentationObject[] linkArray = (IlpRepresentationObject[]) links
                    .toArray(new IlpRepresentationObject[0]);
            for (int i = 0; i < linkArray.length; i++) {
                noteObjectRemoved(linkArray[i], Collections.EMPTY_LIST);
            }
            for (int i = 0; i < nodeArray.length; i++) {
                noteObjectRemoved(nodeArray[i], Collections.EMPTY_LIST);
            }
            return new IlpRepresentationObject[][] { nodeArray, linkArray };
        } finally {
            endDelayingUpdates();
        }
    }

    // ----------------------------------------
    // scrolling

    protected void addTransformer(IlvTransformer transformer) {
        (((IlvManagerView) managerView)).addTransformer(transformer);
        // After the transformer is added, the whole view area is marked dirty and redrawn; an 800
        // by 600 view repaints the rectangle (0, 0, 800, 600).
        Dimension dim = managerView.getSize();
        (((IlvManagerView) managerView)).getRegion().empty();
        (((IlvManagerView) managerView)).getRegion().add(
                new IlvRect(0, 0, dim.width, dim.height));
        (((IlvManagerView) managerView)).reDrawViews();
    }

    /**
     * On the event dispatch thread the view translates directly, with optimized translation
     * switched off and restored in finally. On other threads a pure translation matrix (1, 0, 0,
     * 1, dx, dy) is added instead.
     */
    protected void addTranslationTransformer(final float dx, final float dy) {
        if (SwingUtilities.isEventDispatchThread()) {
            boolean old;

            old = (((IlvManagerView) managerView)).isOptimizedTranslation();
            try {
                ((IlvManagerView) managerView).setOptimizedTranslation(false);
                ((IlvManagerView) managerView).translate(dx, dy, true);
            } finally {
                ((IlvManagerView) managerView).setOptimizedTranslation(old);
            }
        } else {
            addTransformer(new IlvTransformer(1, 0, 0, 1, dx, dy));
        }
    }

    /**
     * Moves the view so the object's center lands in the middle: the center is mapped to view
     * coordinates and shifted by half the view size minus that point. In an 800 by 600 view, a
     * center at (100, 50) gives dx 300 and dy 250. Returns false when the object has no graphic.
     */
    public boolean ensureAtCenter(IlpRepresentationObject obj) {
        IlpGraphic base = getGraphic(obj);
        if (base != null) {
            IltCompositeGraphic cgr = wrapGraphic(base);
            IltObject tgoObject = IltObject.FromGraphic(cgr);
            IltCompositeGrapher mgr = (IltCompositeGrapher) cgr
                    .getManagerNotNull();

            IlvPoint p = tgoObject.getCenterPointInManager(mgr, cgr);

            IlvTransformer trf = mgr.getManager().getDrawingTransformer(
                    managerView);
            if (trf != null) {
                p = (IlvPoint) p.clone();
                trf.apply(p);
            }

            Dimension dim = ((Component) managerView).getSize();
            float dx = .5f * dim.width - p.x;
            float dy = .5f * dim.height - p.y;

            if (dx != 0 || dy != 0) {
                addTranslationTransformer(dx, dy);
            }

            return true;
        }
        return false;
    }

    /**
     * Uses the selection model's mapper to find the representation object; returns false when
     * there is no mapper or no mapping.
     */
    public boolean ensureAtCenter(IlpObject obj) {
        IlpRepresentationObjectMapper mapper = getSelectionModel()
                .getRepresentationObjectMapper();
        if (mapper != null) {
            IlpRepresentationObject robj = mapper.getRepresentationObject(obj);
            if (robj != null) {
                return ensureAtCenter(robj);
            }
        }
        return false;
    }

    /**
     * Scrolls as little as needed on each axis to bring the object's rectangle into view. Overflow
     * on one side shifts it back in, and overflow on both sides centers it. In an 800-pixel-wide
     * view, x 750 with width 100 gives dx -50, x -20 gives dx 20, and x -100 with width 1000 gives
     * dx 0. It returns true whenever a graphic exists, even one without a rectangle.
     */
    public boolean ensureVisible(IlpRepresentationObject obj) {
        IlpGraphic base = getGraphic(obj);
        if (base != null) {
            IltCompositeGraphic cgr = wrapGraphic(base);
            IltObject tgoObject = IltObject.FromGraphic(cgr);
            IltCompositeGrapher mgr = (IltCompositeGrapher) cgr
                    .getManagerNotNull();

            IlvRect r = tgoObject.getBaseRectangleInManager(mgr);

            if (r != null) {

                IlvTransformer trf = mgr.getManager().getDrawingTransformer(
                        managerView);
                if (trf != null) {
                    r = (IlvRect) r.clone();
                    trf.apply(r);
                }

                Dimension dim = ((Component) managerView).getSize();

                boolean xout = false, xin = false, yout = false, yin = false;

                if (r.x < 0)
                    xin = true;
                if ((r.x + r.width) > dim.width)
                    xout = true;
                if (r.y < 0)
                    yin = true;
                if ((r.y + r.height) > dim.height)
                    yout = true;

                float dx = 0;
                float dy = 0;

                if (xout && xin) {
                    dx = 0.5f * dim.width - (r.x + 0.5f * r.width);
                } else {
                    if (xout) {
                        dx = dim.width - (r.x + r.width);
                    } else if (xin) {
                        dx = -r.x;
                    }
                }

                if (yout && yin) {
                    dy = 0.5f * dim.height - (r.y + 0.5f * r.height);
                } else {
                    if (yout) {
                        dy = dim.height - (r.y + r.height);
                    } else if (yin) {
                        dy = -r.y;
                    }
                }

                if (dx != 0 || dy != 0) {
                    addTranslationTransformer(dx, dy);
                }

            }
            return true;
        }
        return false;
    }

    public boolean ensureVisible(IlpObject obj) {
        IlpRepresentationObjectMapper mapper = getSelectionModel()
                .getRepresentationObjectMapper();
        if (mapper != null) {
            IlpRepresentationObject robj = mapper.getRepresentationObject(obj);
            if (robj != null) {
                return ensureVisible(robj);
            }
        }
        return false;
    }

    /**
     * Scrolls to the bounding box of all grapher content under the current view transformer.
     */
    public void ensureVisible() {
        IlvRect r = ((IlvManager) grapher)
                .boundingBox(((IlvManagerView) managerView).getTransformer());
        ((IlvManagerView) managerView).ensureVisible(r);
    }

    // ----------------------------------------

    public void dispose() {
        // Disposes the composite grapher and deletes all graphics without redrawing. The view then
        // gets a fresh empty manager, so it no longer shows the grapher.
        grapher.getCompositeGrapher().dispose();
        ((IlvManager) grapher).deleteAll(false);
        IlvManager mgr = new IlvManager();
        (((IlvManagerView) managerView)).setManager(mgr);
    }

    // ----------------------------------------

    static Class loadClass(String s) {
        // Turns the checked ClassNotFoundException into NoClassDefFoundError with the same
        // message.
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    // ----------------------------------------
    // createGraphic interactor

    public static IlvObjectInteractor CompositeGraphicInteractor = 
        new IlvObjectInteractor() {
        // Shared interactor installed on every composite graphic in doAddGraphic. It finds the
        // owning view from the composite and lets processObjectEvent route the event with the
        // unwrapped graphic.
        public boolean processEvent(
                final IlvGraphic composite, 
                final AWTEvent e, 
                final IlvObjectInteractorContext context) {
            IltCompositeGraphic cgr = (IltCompositeGraphic) IltcCompositeManager
                    .GetCompositeGraphic(composite);
            IlpNetworkView view = (IlpNetworkView) cgr.getView();
            return view.processObjectEvent(view
                    .unwrapGraphic(cgr), e);
        }
    };

}
