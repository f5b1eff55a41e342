/*
 * Holds a network's nodes and links as an IlvGrapher, pairs itself with a composite grapher that
 * owns the layouts, zoom policy and layer policy, and can load a background drawing from a URL
 * into extra layers. Networks nest: addNetwork wraps a child in a subnetwork object, gives it the
 * shared interactor and links the child's composite grapher under this one's. Contents-adjusting
 * calls are forwarded to the top-level network, which counts their nesting and flushes pending
 * layout optimization when the count returns to zero. Property events go through a
 * PropertyChangeSupport created only when the first listener is added, so nothing fires before
 * that.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpPolygon;
import ilog.tgo.composite.IltPhysicalZoomPolicy;
import ilog.tgo.composite.IltZoomPolicy;
import ilog.tgo.model.IltAlarm;
import ilog.tgo.model.IltBellcore;
import ilog.tgo.model.IltBellcoreObjectState;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectSource;
import ilog.tgo.model.IltPolyGroup;
import ilog.tgo.model.IltSONET;
import ilog.tgo.model.IltSONETObjectState;
import ilog.tgo.model.IltSubNetwork;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvNamedProperty;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.event.ManagerExpansionEvent;
import ilog.views.event.ManagerExpansionListener;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGrapherAdapter;
import ilog.views.io.IlvReadFileException;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

public class IltNetwork
	extends IlvGrapher
{
    private final static boolean DEBUG = false;

    /**
     * Created in the constructor; the layout, zoom and layer-policy accessors all delegate to it,
     * and addManagerContentChangedListener checks it for null before use.
     */
    private IltCompositeGrapher compositeGrapher = null;
    private PropertyChangeSupport propertyChangeSupport = null;
    private URL fileName = null;
    /**
     * Background layers added by setFileName; null when no background is loaded or the file
     * declared no layers.
     */
    private IlvManagerLayer[] layers = null;
    private boolean backgroundSelectable = false;
    private IltSubNetwork subNetwork = null;
    /**
     * Nesting count of setContentsAdjusting(true) calls, kept on the network returned by
     * getTopLevelGraphicBag (or on this one when that is null).
     */
    private int adjustingDepth;

    private static IlvObjectInteractor expandCollapseInteractor =
		new IltExpandCollapseInteractor();

    /**
     * Shared by every child network that addNetwork installs; it locks the manager of the view
     * that sent the event, so the event source must be an IlvManagerView.
     */
    private static IlvObjectInteractor networkInteractor =
	new IlvObjectInteractor() {
	    public boolean processEvent(IlvGraphic obj,
					AWTEvent event,
					IlvObjectInteractorContext context
					)
		{
		    synchronized (((IlvManagerView) event.getSource())
				  .getManager()) {
			// first interact with the content
			IltNetwork n = (IltNetwork) obj;
			// Finds this child's composite graphic in its parent grapher and takes that graphic's
			// interactor; this needs subNetwork, which only addNetwork sets.
			IlvObjectInteractor oi = ((IltCompositeGraphic)
				n.getSubNetwork().getGraphic(n
							     .getCompositeGrapher()
							     .getParentGrapher()))
			    .getInteractions().getInteractor();
			boolean b = false;
			if (oi != null)
			    b = oi.processEvent(obj, event, context);
			// The expand/collapse interactor runs only when there is no content interactor or it
			// did not consume the event.
			if (!b)
			    // then interact with the background in
			    // order to expand or collapse.
			    b = expandCollapseInteractor
				.processEvent(obj, event, context);
			return b;
		    }
		}
	};
    /**
     * Name of the marker property that addExpansionListener uses to attach the expansion listener
     * to a manager only once.
     */
    private static String expansionListenerPropertyName =
	"ilog.tgo.composite.IltcCompositeManager ManagerExpansionListener";
    
    public IltNetwork() { this(true); }

    /**
     * The expansion listener is attached before the composite grapher exists; the sample setting
     * comes last because the sample source is handed that composite grapher.
     */
    public IltNetwork(boolean sampleNetwork) {
	super(0);
	ilog.tgo.IltSystem.BeanInit(this,
				    DEBUG);
	addExpansionListener(this);
	compositeGrapher = new IltCompositeGrapher(this);
	setCreateSampleNetwork(sampleNetwork);
    }

    public IltCompositeGrapher getCompositeGrapher() { return compositeGrapher; }

    public synchronized void addPropertyChangeListener(PropertyChangeListener pcl) {
	if (propertyChangeSupport == null)
	    propertyChangeSupport = new PropertyChangeSupport(this);
	propertyChangeSupport.addPropertyChangeListener(pcl);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener pcl) {
	if (propertyChangeSupport != null)
	    propertyChangeSupport.removePropertyChangeListener(pcl);
    }

    public synchronized void setFileName(URL fileName)
	throws IOException,
	       IlvReadFileException
    {
	// Returns with no event when the URL is the same reference or equal, including when both are
	// null.
	if (this.fileName == fileName ||
	    (this.fileName != null && this.fileName.equals(fileName))) return;
	URL old = this.fileName;
	setContentsAdjusting(true);
	try {
	    // Drops the previous background's layers before the new file is read.
	    if (layers != null) {
		for (int i = 0; i < layers.length; i++)
		    removeLayer(layers[i].getIndex(), false);
		layers = null;
	    }
	    // Cleared so that if a read throws, getFileName reports null rather than the old URL, and
	    // no event fires.
	    this.fileName = null;
	    // A throwaway manager is read first only to learn how many layers the file holds.
	    IlvManager manager = new IlvManager(0);
	    readManager(manager, fileName); // read to get the layer count
	    int count = manager.getLayersCount();
	    if (count > 0) {
		// Each layer is inserted at index 0, shifting existing layers up; with 3 existing layers
		// and count 2, those layers move from indexes 0..2 to 2..4.
		for (int i = 0; i < count; i++)
		    addLayer(0);
		boolean read = false;
		try {
		    readManager(this, fileName); // read with the right layer count
		    read = true;
		} finally {
		    // If the real read fails, the count layers just inserted at index 0 are removed again
		    // before the exception propagates.
		    if (!read)
			for (int i = 0; i < count; i++)
			    removeLayer(0, false);
		}
		// After a successful read, the first count layers are the background and take the current
		// backgroundSelectable setting.
		layers = new IlvManagerLayer[count];
		for (int i = 0; i < layers.length; i++) {
		    layers[i] = getManagerLayer(i);
		    setSelectable(layers[i].getIndex(), backgroundSelectable);
		}
	    }
	    this.fileName = fileName;
	    reDraw();
	} finally {
	    // Always ends the adjusting session, even on failure, so the nesting count stays balanced.
	    setContentsAdjusting(false);
	}
	if (propertyChangeSupport != null)
	    propertyChangeSupport.firePropertyChange("backgroundURL", old,
						     this.fileName);
    }

    /**
     * Tries readCPP first and swallows any exception, then falls back to read; only the second
     * attempt's exception reaches the caller.
     */
    private static void readManager(IlvManager manager, URL fileName)
	throws IOException,
	       IlvReadFileException
    {
	boolean ok = false;
	try {
	    manager.readCPP(fileName);
	    ok = true;
	} catch (Exception e) {
	    // Nothing to do.
	}
	if (!ok)
	    manager.read(fileName);
    }

    public synchronized URL getFileName() { return fileName; }

    public synchronized void setBackgroundSelectable(boolean b) {
	if (backgroundSelectable == b) return;
	boolean old = backgroundSelectable;
	backgroundSelectable = b;
	// Applied only when a background is loaded; otherwise the flag is stored and used by the next
	// setFileName.
	if (fileName != null && layers != null)
	    for (int i = 0; i < layers.length; i++)
		setSelectable(layers[i].getIndex(), backgroundSelectable);
	if (propertyChangeSupport != null)
	    propertyChangeSupport.firePropertyChange("backgroundSelectable",
						     ((old)?(Boolean.TRUE):
						      (Boolean.FALSE)),
						     ((b)?(Boolean.TRUE):
						      (Boolean.FALSE))
						     );
    }

    public synchronized boolean isBackgroundSelectable() {
	return backgroundSelectable;
    }

    public synchronized IlvGraphLayout getNodeLayout() {
	return getCompositeGrapher().getNodeLayout();
    }

    public synchronized IlvGraphLayout getLinkLayout() {
	return getCompositeGrapher().getLinkLayout();
    }

    /**
     * Both layouts are compared by reference before and after, and an event fires for each one
     * that changed, so a link-layout change caused by this call is reported as well.
     */
    public synchronized void setNodeLayout(IlvGraphLayout layout) {
	IlvGraphLayout nodeLayout = getNodeLayout();
	IlvGraphLayout linkLayout = getLinkLayout();
	getCompositeGrapher().setNodeLayout(layout);
	if (propertyChangeSupport != null) {
	    IlvGraphLayout newNodeLayout = getNodeLayout();
	    IlvGraphLayout newLinkLayout = getLinkLayout();
	    if (newNodeLayout != nodeLayout)
		propertyChangeSupport.firePropertyChange("nodeLayout", nodeLayout, newNodeLayout);
	    if (newLinkLayout != linkLayout)
		propertyChangeSupport.firePropertyChange("linkLayout", linkLayout, newLinkLayout);
	}
    }

    /**
     * Same before-and-after comparison as setNodeLayout, firing for whichever layout reference
     * changed.
     */
    public synchronized void setLinkLayout(IlvGraphLayout layout) {
	IlvGraphLayout nodeLayout = getNodeLayout();
	IlvGraphLayout linkLayout = getLinkLayout();
	getCompositeGrapher().setLinkLayout(layout);
	if (propertyChangeSupport != null) {
	    IlvGraphLayout newNodeLayout = getNodeLayout();
	    IlvGraphLayout newLinkLayout = getLinkLayout();
	    if (newNodeLayout != nodeLayout)
		propertyChangeSupport.firePropertyChange("nodeLayout", nodeLayout, newNodeLayout);
	    if (newLinkLayout != linkLayout)
		propertyChangeSupport.firePropertyChange("linkLayout", linkLayout, newLinkLayout);
	}
    }

    public synchronized IltZoomPolicy getZoomPolicy() {
	return getCompositeGrapher().getZoomPolicy();
    }

    /**
     * A null policy is replaced by a physical zoom policy; the policy is attached by giving it the
     * composite grapher, and no property event fires.
     */
    public synchronized void setZoomPolicy(IltZoomPolicy policy) {
	if (policy == null) policy = new IltPhysicalZoomPolicy();
	policy.setManager(getCompositeGrapher());
    }	

    public synchronized void addNetwork(IltNetwork n) {
	addNetwork(n, true);
    }

    /**
     * Builds the child's subnetwork against this composite grapher, stores its graphic under the
     * "IltcCompositeGraphic" property, installs the shared interactor, makes the child
     * non-editable, adds it as a node in the layer-policy layer and finally links its composite
     * grapher under this one.
     */
    public synchronized void addNetwork(IltNetwork n, boolean isVisible) {
	n.subNetwork = new IltSubNetwork();
	n.subNetwork.setNetwork(n);
	n.subNetwork.createGraphic(getCompositeGrapher());
	n.subNetwork.setBase(getCompositeGrapher(), n);
	if (isVisible)
	    n.subNetwork.setVisible(getCompositeGrapher(), true);
	((IlvGraphic) n)
	    .setProperty("IltcCompositeGraphic",
			 n.subNetwork.getGraphic(getCompositeGrapher()));
	((IlvGraphic) n).setObjectInteractor(networkInteractor);
	((IlvManager) n).setEditable(n, false);
	// add the subnetwork in the right layer
	IlvManagerLayer sublay =
	    getCompositeGrapher().getLayerPolicy().getSubNetworkLayer();
	// Everything set on n above stays in place when this Error is thrown; the node itself has not
	// been added yet.
	if (sublay == null)
	    throw new Error("Layer policy doesn't return a layer in which to" +
			    " store subnetworks");
	addNode(n, sublay.getIndex(), true);
	getCompositeGrapher().addGrapher(n.getCompositeGrapher());
    }

    /**
     * Runs the steps of addNetwork in reverse order; n keeps its subNetwork reference afterwards.
     */
    public synchronized void removeNetwork(IltNetwork n) {
	getCompositeGrapher().removeGrapher(n.getCompositeGrapher());
	removeNode(n, true);
	n.subNetwork.removeGraphic(getCompositeGrapher());
    }

    /**
     * Moves the child only when the layer policy now names a different layer than the one it sits
     * in.
     */
    public synchronized void updateNetworkLayer(IltNetwork n) {
	// move the subnetwork to the right layer
	IlvManagerLayer sublay =
	    getCompositeGrapher().getLayerPolicy().getSubNetworkLayer();
	if (sublay == null)
	    throw new Error("Layer policy doesn't return a layer in which to" +
			    " store subnetworks");
	if (sublay != getManagerLayer(n))
	    setLayer(n, sublay.getIndex(), true);
    }

    public IltSubNetwork getSubNetwork() {
	return subNetwork;
    }

    /**
     * The named property marks the manager so at most one ExpansionListener is registered per
     * manager.
     */
    private static void addExpansionListener(IlvManager m) {
	IlvNamedProperty prop =
	    ((IlvGraphic) m).getNamedProperty(expansionListenerPropertyName);
	if ((ExpansionListenerProperty) prop == null) {
	    ((IlvGraphic) m)
		.setNamedProperty(new ExpansionListenerProperty());
	    m.addManagerExpansionListener(new ExpansionListener());
	}
    }

    /**
     * Does nothing on a network that was never added through addNetwork.
     */
    void computeSubNetworkGraphic() {
	if (subNetwork != null)
	    subNetwork.computeGraphic(getCompositeGrapher().getParentGrapher());
    }

    /**
     * Forwards to the top-level network so one counter covers the whole hierarchy; the cast
     * requires that top level to be an IltNetwork.
     */
    public void setContentsAdjusting(boolean adjusting) {
	super.setContentsAdjusting(adjusting);
	IltNetwork topLevel = (IltNetwork) getTopLevelGraphicBag();
	if (topLevel != null)
	    topLevel.setContentsAdjustingInHierarchy(adjusting);
	else
	    setContentsAdjustingInHierarchy(adjusting);
    }

    protected void setContentsAdjustingInHierarchy(boolean adjusting) {
	if (adjusting) {
	    synchronized (this) {
		adjustingDepth++;
		if (adjustingDepth == 1) {
		    // Nothing to do here.
		}
	    }
	} else {
	    synchronized (this) {
		// Unmatched false calls are ignored so the count never goes negative; true, true, false,
		// false gives 1, 2, 1, 0, and only the last flushes pending optimization.
		if (adjustingDepth > 0) {
		    adjustingDepth--;
		    if (adjustingDepth == 0)
			getCompositeGrapher().flushPendingOptimize();
		}
	    }
	}
    }

    private final static Stroke selectionStroke = new BasicStroke(2f);

    /** 
     * Make a selection for this network.
     * @return The selection object.
     */
    public IlvSelection makeSelection() {
	return new NetworkSelection(this, selectionStroke);
    }

    /**
     * The listener is still added; a different IlvGrapherAdapter only triggers a warning on
     * standard error.
     */
    public void addManagerContentChangedListener(ManagerContentChangedListener l) {
	super.addManagerContentChangedListener(l);
	if (l instanceof IlvGrapherAdapter) {
	    if (compositeGrapher != null && compositeGrapher.getGraphModel() != l)
		System.err.println("Attaching a different IlvGrapherAdapter to an IltNetwork. Try using network.getCompositeGrapher().getGraphModel() instead.");
	}
    }

    /**
     * Disabling detaches the sample source by clearing its manager; enabling creates one bound to
     * the composite grapher only when none exists.
     */
    public synchronized void setCreateSampleNetwork(boolean createSampleNetwork) {
	boolean oldValue = isCreateSampleNetwork();
	if ( (!createSampleNetwork) && (_sampleNetwork != null)) {
	    _sampleNetwork.setManager(null);
	    _sampleNetwork = null;
	} else {
	    if (createSampleNetwork && (_sampleNetwork == null)) {
		_sampleNetwork = new SampleNetwork();
		_sampleNetwork.setManager(compositeGrapher);
	    }
	}
	if (propertyChangeSupport != null)
	    propertyChangeSupport.firePropertyChange("createSampleNetwork",
						     ((oldValue)?(Boolean.TRUE):(Boolean.FALSE)),
						     ((createSampleNetwork)?(Boolean.TRUE):(Boolean.FALSE))
						     );
    }
    public synchronized boolean isCreateSampleNetwork() {
	return _sampleNetwork != null;
    }
    /**
     * Non-null exactly while the sample network is enabled.
     */
    protected IltObjectSource _sampleNetwork;

    /** 
     * This class shows an example of managed nodes.
     **/
    static class SampleNetwork extends IltObjectSource {
	private IltNetworkElement paris;
	private IltNetworkElement berlin;
	private IltPolyGroup north;
	private IltLink northBerlin;
	private IltLink parisBerlin;
	private IltLink parisNorth;

	/**
	 * Returns the six objects in a fixed order; before buildNetwork has run, every element is
	 * null.
	 */
	public Enumeration getObjects() {
	    Vector v = new Vector();
	    v.addElement(paris);
	    v.addElement(berlin);
	    v.addElement(north);
	    v.addElement(northBerlin);
	    v.addElement(parisBerlin);
	    v.addElement(parisNorth);
	    return v.elements();
	}

	protected void addObjects() {
	    IltCompositeGrapher mgr = getManager();
	    // The objects are built once; each later call recomputes their graphics at the same fixed
	    // positions.
	    if (paris == null) // not created yet
		buildNetwork();
	    paris.computeGraphic(mgr, new IlvPoint(30, 185));
	    berlin.computeGraphic(mgr, new IlvPoint(110, 130));
	    // Outline of the "North" group, given in manager coordinates.
	    IlpPolygon poly = new IlpPolygon
		(new IlvPoint[]{new IlvPoint(35, 5),
				new IlvPoint(100, 5),
				new IlvPoint(100, 85),
				new IlvPoint(75, 85),
				new IlvPoint(75, 100),
				new IlvPoint(5, 100),
				new IlvPoint(5, 75)});
	    north.computeGraphic(mgr, poly);
	    northBerlin.computeGraphic(mgr);
	    parisBerlin.computeGraphic(mgr);
	    parisNorth.computeGraphic(mgr);
	}

	private void buildNetwork() {
	    paris = new IltNetworkElement
		("Paris",
		 IltNetworkElement.Type.NE,
		 IltNetworkElement.Function.SwitchCrossConnect,
		 null,
		 new IltBellcoreObjectState());
	    berlin = new IltNetworkElement
		("Berlin",
		 IltNetworkElement.Type.Server,
		 new IltBellcoreObjectState());
	    north = new IltPolyGroup(new IltBellcoreObjectState(), "North");
	    northBerlin = createLink(IltLink.Media.CNET, north, berlin);
	    parisBerlin = createLink(IltLink.Media.CNET, paris, berlin);
	    parisNorth = createLink(IltLink.Media.Fiber, paris, north);

	    paris.setState(IltBellcore.State.EnabledActive);
	    berlin.setState(IltBellcore.State.EnabledActive);
	    berlin.setState(IltBellcore.SecState.Busy);
	    berlin.setState(IltBellcore.SecState.Diagnostic);
	    berlin.setState(IltBellcore.SecState.Maintenance);
	    north.setState(IltBellcore.State.EnabledActive);
	    north.setState(IltBellcore.SecState.InhibitInProgress);

	    // Gives Paris 17 new critical alarms so the sample shows an alarm count.
	    paris.getAlarmState().setNewAlarmCount(IltAlarm.Severity.Critical, 17);

	    northBerlin.setState(IltSONET.State.Active);
	    parisBerlin.setState(IltSONET.State.ActiveProtecting);
	}

	private IltLink createLink(IltLink.Media media,
				   IltObject from,
				   IltObject to)
	{
	    IltLink l = new IltLink(new IltSONETObjectState(), media);
	    l.setFrom(from);
	    l.setTo(to);
	    return l;
	}
    }

    /**
     * Draws the selection as a white outline of the network's bounding box, using the stroke
     * passed in (2 units wide from makeSelection).
     */
    static class NetworkSelection extends IlvSelection {
	Stroke stroke;
	private final IltNetwork owner;

	NetworkSelection(IltNetwork graphic, Stroke stroke) {
	    super(graphic);
	    owner = graphic;
	    this.stroke = stroke;
	}

	public void draw(Graphics g, IlvTransformer t) {
	    // A collapsed network draws no selection outline.
	    if (((IlvManager) owner).isCollapsed()) return;
	    Graphics2D g2d = (Graphics2D)g;
	    IlvRect bbox = ((IlvManager) owner).boundingBox(t);
	    // The current paint and stroke are saved and restored in the finally block, so the
	    // caller's Graphics2D state is unchanged.
	    Paint paint = g2d.getPaint();
	    Stroke s    = g2d.getStroke();
	    try {
		g2d.setStroke(stroke);
		g2d.setPaint(Color.white);
		g2d.draw(bbox);
	    } finally {
		if (paint != null)
		    g2d.setPaint(paint);
		if (s != null)
		    g2d.setStroke(s);
	    }
	}

	public IlvRect boundingBox(IlvTransformer t) {
	    IlvRect bbox = ((IlvManager) owner).boundingBox(t);
	    // Grows the box by 1 on each side to cover the stroke's overhang; a box at 10,10 sized
	    // 100x50 becomes 9,9 sized 102x52.
	    bbox.setRect(bbox.x - 1f, bbox.y - 1f, bbox.width + 2f, bbox.height + 2f);
	    return bbox;
	}
    }

    private static class ExpansionListenerProperty extends IlvNamedProperty {
	public ExpansionListenerProperty() {
	    super(IltNetwork.expansionListenerPropertyName);
	}

	/**
	 * Returning null and non-persistent keeps the marker off copies and out of saved files.
	 */
	public IlvNamedProperty copy() {
	    return null;
	}

	public boolean isPersistent() {
	    return false;
	}
    }

    private static class ExpansionListener implements ManagerExpansionListener {
	public void managerExpanded(ManagerExpansionEvent event) {
	}

	/**
	 * On collapse, layout optimization is rerun from the top-level grapher of the collapsed
	 * network's hierarchy.
	 */
	public void managerCollapsed(ManagerExpansionEvent event) {
	    IlvManager parent = event.getManager();
	    if (parent instanceof IltNetwork)
		((IltNetwork) parent).getCompositeGrapher()
		    .getTopLevelGrapher().optimizeLayout();
	}
    }
}
