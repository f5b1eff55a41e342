package ilog.tgo.composite;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltLinkBase;
import ilog.tgo.util.FilteredEnumerator;
import ilog.tgo.util.UnaryPredicate;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvPolyPointsInterface;

import java.awt.geom.Rectangle2D;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class extends <code>IltcCompositeManager</code> with nodes and links.
 * It keeps track of which links connect which nodes.
 * <BR>
 * Objects are registered explicitly as nodes or links by calling
 * {@link #addNode(IltcCompositeGraphic,IltcLayer)}
 * or
 * {@link #addLink(IltcCompositeGraphic,IltcCompositeGraphic,IltcCompositeGraphic,IltcLayer)}
 * respectively.
 */
public class IltcCompositeGrapher extends IltcCompositeManager
{
    /**
     * Helpful debug flag.
     */
    private static final boolean DEBUG = false;


    /**
     * Maps each node to a Vector of the
     * <code>IltcCompositeGraphic</code> links incident to it.
     */
    private Dictionary nodeLinks = new Hashtable();

    /**
     * Maps each link to an array of two <code>IltcCompositeGraphic</code>s:
     * the <code>from</code> node at index 0 and the <code>to</code> node
     * at index 1. Links with the from and to on the same node are allowed.
     */
    private Dictionary linkEnds = new Hashtable();

    /** Convenience.
     *  @param node The node to add.
     */
    public void addNode(IltcCompositeGraphic node)
    {
	addNode(node,null);
    }
    
    /** Adds a graphic as a node.
     *  This will ensure that <code>nodeLinks(node)</code> has an entry.
     *
     *  @param node The node to be added.
     */
    public void addNode(IltcCompositeGraphic node, IltcLayer layer)
    {
	// A graphic is either a node or a link, never both, and is registered only once. Each
	// violation throws an unchecked Error.
	if (nodeLinks.get(node) != null) {
	    throw new Error("node already contained in IltcCompositeGrapher: "
			    + node);
	} else if (linkEnds.get(node) != null) {
	    throw new Error("this is a link, not a node: "
			    + node);
	}
	// Registered before addObject so that isNode is already true when the addObject override
	// decides to call nodeAdded.
	nodeLinks.put(node, new Vector(4));

	// Add the object into the parent object:
	if (layer == null) {
	    addObject(node);
	} else {
	    addObject(node, layer);
	}
    }


    /** Convenience.
     * @param edge The link to be added.
     * @param from The starting node.
     * @param to The ending node.
     */
    public void addLink(IltcCompositeGraphic edge,
			 IltcCompositeGraphic from,
			 IltcCompositeGraphic to)
    {
	addLink(edge,from,to,null);
    }

    /** Adds a link graphic between two nodes.
     *
     *  @param edge The link to be added.
     *  @param from The starting node.
     *  @param to The ending node.
     */
    public void addLink(IltcCompositeGraphic edge,
			 IltcCompositeGraphic from,
			 IltcCompositeGraphic to,
			 IltcLayer layer)
    {
	// Same exclusivity rule as addNode: a node cannot be re-registered as a link.
	if (nodeLinks.get(edge) != null) {
	    throw new Error("this is a node, not a link: "
			    + edge);
	} else if (linkEnds.get(edge) != null) {
	    throw new Error("link already contained in IltcCompositeGrapher: "
			    + edge);
	}

	// Check that both the from node and the to node are valid;
	// this will throw an error if one isn't.

	Vector fromLinks = (Vector) ((IltcCompositeGrapher)from.manager).nodeLinks.get(from);
	if (fromLinks == null) {
	    throw new Error("not known as a node: " + from);
	}
	Vector toLinks = (Vector) ((IltcCompositeGrapher)to.manager).nodeLinks.get(to);
	if (toLinks == null) {
	    throw new Error("not known as a node: " + to);
	}

	// Register the link as belonging to both the 'from' and 'to'
	// nodes:
	fromLinks.addElement(edge);
	// A self-loop is stored only once in the shared Vector, so a node's link list never holds the
	// same link twice.
	if (from != to) { // not a unique element then
	    toLinks.addElement(edge);
	}

	// Map linkEnds(link) too:
	linkEnds.put(edge, new IltcCompositeGraphic[] {from,to});

	if (layer == null) {
	    addObject(edge);
	} else {
	    addObject(edge, layer);
	}
    }

    /** All the nodes.
     */
    public Enumeration getAllNodes()
    {
	// Hashtable key order is unspecified.
	return nodeLinks.keys();
    }

    /**
     * Enumerate all of the links. 
     * @return A list of links.
     */
    public Enumeration getAllLinks()
    {
	return linkEnds.keys();
    }

    /** Returns the node to one end of a link.
     */
    public IltcCompositeGraphic getFrom(IltcCompositeGraphic edge)
    {
	IltcCompositeGraphic[] ends
	    = (IltcCompositeGraphic[]) linkEnds.get(edge);

	if (ends == null) {
	    return null;
	} else {
	    return ends[0];
	}
    }

    /** Returns the node to the other end of a link.
     */
    public IltcCompositeGraphic getTo(IltcCompositeGraphic edge)
    {
	IltcCompositeGraphic[] ends
	    = (IltcCompositeGraphic[]) linkEnds.get(edge);

	if (ends == null) {
	    return null;
	} else {
	    return ends[1];
	}
    }

    /** Looks for all the links incident to this node.
     */
    public Enumeration getLinks(IltcCompositeGraphic node)
    {
	Vector links = (Vector) nodeLinks.get(node);
	// An unknown node yields null rather than an empty enumeration, so callers must test for null.
	if (links == null) {
	    return null;
	}

	return links.elements();
    }

    /** Enumerates links starting from this node.
     */
    public Enumeration getLinksFrom(final IltcCompositeGraphic node)
    {
	Vector links = (Vector) ((IltcCompositeGrapher)node.manager).nodeLinks.get(node);
	if (links == null) {
	    return null;
	}

	UnaryPredicate test = new UnaryPredicate() {
	    public boolean apply(Object o) {
		IltcCompositeGraphic[] ends
		    = (IltcCompositeGraphic[]) ((IltcCompositeGrapher)((IltcCompositeGraphic)o).manager).linkEnds.get(o);

		// A self-loop has both ends on this node, so it passes both this filter and the one in
		// getLinksTo. The filter runs lazily as the enumeration is read.
		return (ends[0] == node);
	    }
	};

	return new FilteredEnumerator(links.elements(), test);
    }

    /**
     * Enumerates links going to this node.
     *  @param node The middle node.
     *  @return an <code>Enumeration</code> of links to node.
     */
    public Enumeration getLinksTo(final IltcCompositeGraphic node)
    {
	Vector links = (Vector) ((IltcCompositeGrapher)node.manager).nodeLinks.get(node);

	if (links == null) {
	    return null;
	}

	UnaryPredicate test = new UnaryPredicate() {
	    public boolean apply(Object o) {
		IltcCompositeGraphic[] ends
		    = (IltcCompositeGraphic[]) ((IltcCompositeGrapher)((IltcCompositeGraphic)o).manager).linkEnds.get(o);

		return (ends[1] == node);
	    }
	};

	return new FilteredEnumerator(links.elements(), test);
    }


    /** Removes a link.
     *  @param link The link to remove.
     */
    public void removeLink(IltcCompositeGraphic link)
    {
	// Remove the link itself from the parent
	// object:

	removeObject(link);

	// Remove references to the link from the adjacent nodes.
	// Note that this code checks that
	// the link was registered.

	Vector all;
	IltcCompositeGraphic[] ends
	    = (IltcCompositeGraphic[]) linkEnds.get(link);
	IltcCompositeGraphic end;
	IltcCompositeGrapher grapher;

	end = ends[0];
	grapher = (IltcCompositeGrapher) end.manager;

	all = (Vector) grapher.nodeLinks.get(end);
	if (all == null) {
	    throw new Error("not known as a node: " + end);
	}
	all.removeElement(link);

	end = ends[1];
	grapher = (IltcCompositeGrapher) end.manager;

	all = (Vector) grapher.nodeLinks.get(end);

	if (all == null) {
	    throw new Error("not known as a node: " + end);
	}
	// For a self-loop this Vector is the one already handled above. removeElement finds nothing
	// and has no effect.
	all.removeElement(link);

	// Now, erase the mapping of the link to its ends:
	linkEnds.remove(link);
    }

    /** Convenience.
     *  Removes a link; called when removing the links adjacent to a node.
     */
    public void removeLinkNotify(IltcCompositeGraphic link)
    {
	removeLink(link);
    }

    /** Make sure all links that touch a node also get removed.
     */
    protected void removeAdjacentLinks(IltcCompositeGraphic node,
					    Vector links)
    {
	// Walks from the end because each removeLinkNotify call removes the link from this same
	// Vector, so the later elements shift. Going backwards keeps every remaining index valid until
	// it is visited.
	for (int i = links.size() - 1; i >= 0; i -= 1) {
	    IltcCompositeGraphic g = (IltcCompositeGraphic) links.elementAt(i);
	    removeLinkNotify(g);
	}
    }

    /** Remove a node graphic.
     *  Note that this will also remove any links
     *  incident to the node.
     */
    public void removeNode(IltcCompositeGraphic node)
    {
	// Get the set of links that touch this node
	// in the link map:

	Vector links = (Vector) nodeLinks.get(node);

	// A graphic that is not a node of this grapher is ignored.
	if (links == null) {
	    return;
	}

	// We got them. Now let's delete the links:
	startDelayingOptimizeLayout();
	try
	{
	    removeAdjacentLinks(node,links);

	    // Then remove the basic node object itself:
	    removeObject(node);


	    // All adjacent links should be gone:
	    if (links.isEmpty() == false) {
		throw new Error("IltcCompositeGrapher.removeNode internal error");
	    }

	    // And erase the mapping for links:
	    nodeLinks.remove(node);
	}
	catch (RuntimeException ex)
	{
	    // Only runtime exceptions are printed here before being rethrown. The Error thrown above
	    // skips this block but still runs the finally block.
	    ex.printStackTrace();
	    throw ex;
	}
	finally
	{
	    endDelayingOptimizeLayout();
	}
    }

    /** Tests if an object is recognized as a node.
     *  @param gr The object to test.
     *  @return <code>true</code> if <code>gr</code>
     *   is known as a node, and <code>false</code>
     *   otherwise.
     */
    public boolean isNode(IltcCompositeGraphic gr)
    {
	// Asks the graphic's own owner, not this grapher, so a node registered in a nested grapher is
	// also recognized. With no owner it is not a node.
	IltcCompositeGrapher owner = (IltcCompositeGrapher) gr.manager;
	if (owner == null) {
	    return false;
	}
	return (owner.nodeLinks.get(gr) != null);
    }

 
    /** Tests if an object is registered as a link.
     *  @param gr The object to test.
     *  @return <code>true</code> if <code>gr</code> is known as a link, and false otherwise.
     */
    public boolean isLink(IltcCompositeGraphic gr)
    {
	IltcCompositeGrapher owner = (IltcCompositeGrapher) gr.manager;
	if (owner == null) {
	    return false;
	}
	return (owner.linkEnds.get(gr) != null);
    }


    /** Convenience.
     */
    private void printNode(IltcCompositeGraphic gr, String pfx)
    {
	IlvGraphic linearoot = gr.layoutProxy;
	System.out.println(pfx + " node: " + linearoot
			   + ", bbox = " + linearoot.boundingBox(null));
    }

    /** Convenience.
     */
    private void printLink(IltcCompositeGraphic link, String pfx)
    {
	IlvGraphic linearoot = link.layoutProxy;
	// Only valid for links whose graphic is an IltCompositeGraphic with an IltLinkBase base.
	IltcGraphicElement hand = ((IltCompositeGraphic)link).getBase();
	System.out.println(pfx + " link: " + linearoot
			   + ", bbox = " + linearoot.boundingBox(null)
			   + ", basebbox = " + hand.getGraphic().boundingBox(null)
			   + ", base = @" + hand.hashCode()
			   + " = "+((IltLinkBase)hand).getSkeleton());
    }


    /*
    // --------------- layout --------------------
    //
    */

    /**
     * Adds the layout proxy graphic of a node or link to the manager.
     * <p>
     * For a node that is not itself an <code>IlvManager</code>, a node
     * layout proxy is created unless one is already installed. For a link,
     * a link layout proxy is created unless one connecting the proper
     * ends is already installed.
     * 
     * @param node  the graph object that owns the layout proxy
     */
    protected void addLayoutProxyObject(IltcCompositeGraphic node)
    {
	if (_manager instanceof IlvGrapher){
	    IlvGrapher grapher = (IlvGrapher) _manager;
	    if (isNode(node)) {
		// A node whose graphic is itself an IlvManager serves as its own layout proxy, so nothing
		// is added for it.
		if (node.layoutProxy instanceof IlvManager) {
		    // 1 - The graphic itself is the layout proxy. Do nothing.
		}
		else if (_manager.isManaged(node.layoutProxy)){
		    // The node graphic is already in the manager. Replacing it here would leave the old
		    // one managed, so this is refused.
		    throw new Error("ilog.tgo.composite.IltcCompositeGrapher internal error: cannot replace _layoutProxy");
		}
		else {
		    // 2 - We must install a layout proxy graphic object,
		    // except if one is already installed.
		    if (!(node.layoutProxy instanceof IltcCompositeLayoutProxy)) {
			node.layoutProxy = node.createNodeLayoutProxy();
		    }
		    // The final false asks the manager not to redraw; the proxy goes into the proxy layer.
		    grapher.addNode(node.layoutProxy, getProxyLayer().getIndex(), false);
		}
	    }
	    else if (isLink(node)) {
		if (_manager.isManaged(node.layoutProxy)){
		    throw new Error("ilog.tgo.composite.IltcCompositeGrapher internal error: cannot replace _layoutProxy");
		}
		else {
		    // 2 - We must install a layout proxy graphic object,
		    // except if one with the same ends is already installed.
		    if (!(node.layoutProxy instanceof IltcCompositeLinkLayoutProxy)
			|| ((IltcCompositeLinkLayoutProxy)node.layoutProxy).getFrom() !=
			getFrom(node).layoutProxy ||
			((IltcCompositeLinkLayoutProxy)node.layoutProxy).getTo() !=
			getTo(node).layoutProxy) {
			node.layoutProxy = node.createLinkLayoutProxy(getFrom(node), getTo(node));
		    }
		    grapher.addLink((IltcCompositeLinkLayoutProxy)node.layoutProxy, getProxyLayer().getIndex(), false);
		}		
	    }
	    else {
		// Neither a node nor a link.
		_manager.addObject(node.layoutProxy, getProxyLayer().getIndex(), false);
	    }
	}
	else {
	    // Case of generic manager. 
	    _manager.addObject(node.layoutProxy, getProxyLayer().getIndex(), false);
	}
    }

    /**
     * Removes the layout proxy graphic of a node or link from the manager.
     *  
     * @param node The <code>IltcCompositeGraphic</code> that owns the
     *            layout proxy.
     */
    protected void removeLayoutProxyObject(IltcCompositeGraphic node)
    {
	if (_manager instanceof IlvGrapher){
	    IlvGrapher grapher = (IlvGrapher) _manager;
	    if (isNode(node)) {
		if (node.layoutProxy instanceof IlvManager) {
		    // 1 - The graphic itself is the layout proxy. Do nothing.
		}
		else {
		    // 2 - Remove the node layout proxy graphic.
		    grapher.removeNode(node.layoutProxy, false);
		}
	    }
	    else if (isLink(node)) {
		// Remove the link layout proxy graphic.
		grapher.removeLink((IltcCompositeLinkLayoutProxy)node.layoutProxy, false);
	    }
	    else {
		// Neither a node nor a link.
		_manager.removeObject(node.layoutProxy, false);
	    }
	}
	else {
	    // Case of a regular manager. 
	    _manager.removeObject(node.layoutProxy, false);
	}	
    }

    /**
     * Applies an <code>IlvApplyObject</code> to a layout proxy graphic.
     * <p>
     * For a node whose adjacent links must be updated, if the bounding box
     * of the layout proxy changes, the link layout proxies of the incident
     * links are reset with their intermediate points.
     */
    protected void applyToLayoutProxy(IltcCompositeGraphic node,
				      IlvGraphic lp, // `lp' means `layoutProxy'
				      IlvApplyObject arf,
				      Object arg)
    {
	if (lp != null && isNode(node)) {
	    if (mustUpdateAdjacentLinks(node)) {
		// The bounding box is captured before the change so the two can be compared afterwards.
		// Links are touched only if the node proxy actually moved or resized.
		Rectangle2D bbb = lp.boundingBox(null);
		super.applyToLayoutProxy(node,lp,arf,arg);
		if (!bbb.equals(lp.boundingBox(null))) {
		    Enumeration allLinks = getLinks(node);
		    while (allLinks.hasMoreElements()) {
			IltcCompositeGraphic g = (IltcCompositeGraphic) allLinks.nextElement();
			if (g.isLayoutProxyPresent() &&
			    g.getLayoutProxy() instanceof IltcCompositeLinkLayoutProxy) {
			    IltcCompositeLinkLayoutProxy l = (IltcCompositeLinkLayoutProxy)g.getLayoutProxy();
			    // The point count includes both end points, so the bends are indices 1 to tot-2.
			    // For tot = 5 the call passes start 1 and count 3. A link of 2 points has no
			    // bends, so it is given none.
			    int tot = l.getPointsCardinal();
			    if (tot > 2) {
				l.setIntermediateLinkPoints(l.getLinkPoints(null),1,tot - 2);
			    }
			    else {
				// link with no points in the middle
				l.setIntermediateLinkPoints(null,0,0);
			    }
			}
		    }
		}
	    }
	    else {
		// Node, but adjacent links don't track the layoutProxy
		super.applyToLayoutProxy(node,lp,arf,arg);
	    }
	}
	else {
	    super.applyToLayoutProxy(node,lp,arf,arg);
	}
    }

    /**
     * Return <code>true</code> if the links that are incident to
     * nodes may require update when the layout proxies are
     * changed.
     */
    protected boolean mustUpdateAdjacentLinks(IltcCompositeGraphic node)
    {
	// Always true here, so every node change compares bounding boxes. A subclass can return false
	// to skip that work.
	return true; // If layoutProxy is changed, update all
	// adjacent links to it.
    }

    /**
     * Adds the interactive proxy graphic of a node or link to the manager.
     * <p>
     * A link gets a link interactive proxy unless its interactive proxy
     * already implements <code>IlvPolyPointsInterface</code>; any other
     * object gets a node interactive proxy if its interactive proxy
     * implements <code>IlvPolyPointsInterface</code>.
     * 
     * @param node
     *            The <code>IltcCompositeGraphic</code> to analyze for
     *            potential addition of an interactive proxy graphic.
     */
    protected void addInteractiveProxyObject(IltcCompositeGraphic node)
    {
	// If this is a link, add a link interactive proxy graphic:
	if (isLink(node)) {
	    // A link. If not already installed, install a link interactive
	    // proxy graphic.
	    if (!(node.interactiveProxy instanceof IlvPolyPointsInterface)) {
		node.interactiveProxy = node.createLinkInteractiveProxy();
	    }
	}
	else {
	    // Replace a link-like interactive proxy by a node interactive proxy.
	    if (node.interactiveProxy instanceof IlvPolyPointsInterface) {
		node.interactiveProxy = node.createNodeInteractiveProxy();
	    }
	}
	super.addInteractiveProxyObject(node);
    }

    /**
     * Removes an interactive proxy graphic (both node and link). 
     *       
     * @param node  the graph object that owns the interactive proxy
     */
    protected void removeInteractiveProxyObject(IltcCompositeGraphic node)
    {
	super.removeInteractiveProxyObject(node);
    }

    
    /**
     * Adds an object to the composite graphic object.
     * <P>
     * Unless <code>update</code> is set, {@link #nodeAdded} or
     * {@link #linkAdded} is then called.
     *     
     * @param gr The graphic object to be added.
     * @param motherLayer The layer into which this graphic is to be added.
     */
    protected void addObject(IltcCompositeGraphic gr, IltcLayer motherLayer, boolean update)
    {
	super.addObject(gr, motherLayer, update);
	// Callbacks fire only when update is false, and only after the superclass has added the
	// object.
	if (!update) {
	    if (isNode(gr)) {
		nodeAdded(gr);
	    }
	    else if (isLink(gr)) {
		linkAdded(gr);
	    }
	    //else Should not be here, anyhow.
	}
    }

    
    /**
     * Removes an object from the composite graphic object.
     * <P>
     * Unless <code>update</code> is set, {@link #nodeRemoved} or
     * {@link #linkRemoved} is then called.
     *
     * @param gr The graphic object to be removed.
     */
    protected void removeObject(IltcCompositeGraphic gr, boolean update)
    {
	// Read before the superclass removes the object, because isNode and isLink go through gr.manager
	// and the node and link tables.
	boolean wasNode = isNode(gr);
	boolean wasLink = isLink(gr);
	super.removeObject(gr, update);
	if (!update) {
	    if (wasNode) {
		nodeRemoved(gr);
	    }
	    else if (wasLink) {
		linkRemoved(gr);
	    }
	    //else Should not be here, anyhow.

	}
    }


    /** Specializable.
     */
    public void objectChanged(IltcCompositeGraphic gr, boolean update)
    {
	// An object that is neither a node nor a link gets no callback.
	if (isNode(gr)) {
	    nodeChanged(gr,update);
	}
	else if (isLink(gr)) {
	    linkChanged(gr,update);
	}
    }

    /** Intercepted for a node that was added.
     */
    public void nodeAdded(IltcCompositeGraphic g) {
    }

    /** Intercepted for a node that was changed.
     */
    public void nodeChanged(IltcCompositeGraphic g) {
    }

    /** Intercepted for a node that was changed.
     */
    public void nodeChanged(IltcCompositeGraphic g, boolean update) {
    }

    /** Intercepted for a node that was removed.
     */
    public void nodeRemoved(IltcCompositeGraphic g) {
    }

    /** Intercepted for links.
     */
    public void linkAdded(IltcCompositeGraphic g) {
    }

    /** Intercepted for links.
     */
    public void linkChanged(IltcCompositeGraphic g) {
    }

    /** Intercepted for links.
     */
    public void linkChanged(IltcCompositeGraphic g, boolean update) {
    }

    /** Intercepted for links.
     */
    public void linkRemoved(IltcCompositeGraphic g) {
    }



// ----------------- Constructors -----------------

    /**
     * Initializes the composite graphic object
     * with an <code>IlvManager</code>.
     *
     * @param targetManager the manager to be used in the `composite' object.
     */
    public IltcCompositeGrapher(IlvManager targetManager)
    {
	super(targetManager);
    }


} // end of class IltcCompositeGrapher
