/*
 * Mirrors the link children of a wrapped children model as new IltLink objects in this model, each
 * joining the same two ends and sharing one line representation. Nothing is copied until the first
 * call to any overridden accessor or mutator. That call runs ensureInitialized once, which copies
 * the current links and then registers a listener on the wrapped model. After that, the listener
 * inserts, removes or rebuilds copies in the wrapped model's link order, skipping non-link
 * children. assignSides can tag each copy with a Boolean side, which getSide reads back.
 */
package ilog.tgo.model;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Children model holding one IltLink for each link child of a wrapped model, with the same ends
 * and inserted at the wrapped link's position among its links. The copies are made on first access and then kept in
 * step by a listener.
 */
public class IltParallelLinkModel extends IltDefaultChildrenModel
    implements IltChildrenModel {
    /**
     * Model whose link children are copied; this class only reads it and listens to it.
     */
    private IltChildrenModel childrenModel ;
    /**
     * Representation given to every copy; null when built with the one-argument constructor.
     */
    private ilog.tgo.graphic.IltLineSpec linksRepresentation ;
    private ilog.tgo.graphic.IltLegend legend = new ilog.tgo.graphic.IltLegend();
    /**
     * Built in the constructor, but registered with the wrapped model only by ensureInitialized.
     */
    private IltChildrenModelListener childrenListener;
    /**
     * False until the first accessor call; never reset afterwards.
     */
    private boolean initialized;

    public ilog.tgo.graphic.IltLineSpec getLinksRepresentation() {
        return linksRepresentation;
    }

    public ilog.tgo.graphic.IltLegend getLegend() {
        return legend;
    }

    /**
     * Inserts at index a new IltLink with no state that joins the same from and to objects as the
     * given link, which is left untouched.
     */
    public void addParallelLink(IltAbstractLink from, int index) {
        IltLink l = new IltLink((IltObjectState)null, null);
        l.setRepresentation(getLinksRepresentation());
        l.setFrom(from.getFrom());
        l.setTo(from.getTo());
        addChild(l, index);
    }

    /**
     * Appends one copy per wrapped link in order; passing the current child count as the index
     * puts each copy at the end.
     */
    void addParallelLinks() {
        int n = childrenModel.getChildCount();
        for (int i = 0; i < n; ++i) {
            IltStateHolder child = childrenModel.getChild(i);
            if (child instanceof IltAbstractLink)
                addParallelLink((IltAbstractLink)child, getChildCount());
        }
    }

    /**
     * Counts the links at wrapped positions 0 to index-1, which is the position of that link's
     * copy among the copies. Example: for wrapped children node, link, node, link and index 3, the
     * result is 1, since only position 1 holds a link.
     */
    private int linkIndex(int index) {
        int k = 0;
        for (int j = 0; j < index; ++j)
            if (childrenModel.getChild(j) instanceof IltAbstractLink)
                ++k;
        return k;
    }

    /**
     * Key of the Boolean property that assignSides sets and getSide reads.
     */
    private static Object sideProperty = "Parallel Side";

    /**
     * The flag is set before copying because addParallelLinks goes through getChildCount and
     * addChild, which would call this method again and recurse without end while the flag is
     * false. The listener is added after the copy pass, so changes made before first access are
     * picked up by that pass instead.
     */
    private void ensureInitialized() {
        initialized = true;
        addParallelLinks();
        childrenModel.addChildrenModelListener(childrenListener);
    }

    /**
     * Each override below first forces the lazy copy, so no read or change of this model happens
     * before the copies exist.
     */
    public int getChildCount() {
        if (!initialized)
            ensureInitialized();
        return super.getChildCount();
    }
    
    public IltStateHolder getChild(int index) {
        if (!initialized)
            ensureInitialized();
        return super.getChild(index);
    }

    public Object getChildRelation(int index) {
        if (!initialized)
            ensureInitialized();
        return super.getChildRelation(index);
    }

    public int getIndexOfChild(IltStateHolder child) {
        if (!initialized)
            ensureInitialized();
        return super.getIndexOfChild(child);
    }

    public java.util.Enumeration getOutsideLinks() {
        if (!initialized)
            ensureInitialized();
        return super.getOutsideLinks();
    }

    public void addChild(IltStateHolder child) {
        if (!initialized)
            ensureInitialized();
        super.addChild(child);
    }

    public void addChild(IltStateHolder child, Object relation) {
        if (!initialized)
            ensureInitialized();
        super.addChild(child, relation);
    }

    public void addChild(IltStateHolder child, int index) {
        if (!initialized)
            ensureInitialized();
        super.addChild(child, index);
    }

    public void addChild(IltStateHolder child, int index, Object relation) {
        if (!initialized)
            ensureInitialized();
        super.addChild(child, index, relation);
    }

    public void removeChild(IltStateHolder child) {
        if (!initialized)
            ensureInitialized();
        super.removeChild(child);
    }

    public void removeAllChildren() {
        if (!initialized)
            ensureInitialized();
        super.removeAllChildren();
    }

    public void setChildRelation(IltStateHolder child, Object relation) {
        if (!initialized)
            ensureInitialized();
        super.setChildRelation(child, relation);
    }

    /**
     * Does not touch the wrapped model; copying and listening wait for first access.
     */
    public IltParallelLinkModel(IltChildrenModel childrenModel) {
        legend.setDefaultLegend(IltLink.GetClassLegend());
        childrenListener = new IltChildrenModelListener() {
            public void allChildrenChanged(IltChildrenModelEvent e) {
                // Empties this model and copies every current wrapped link again.
                removeAllChildren();
                addParallelLinks();
            }
            
            public void childAdded(IltChildrenModelEvent e) {
                IltStateHolder child = e.getChildObject();
                // The position of the new copy is the number of links before the new child in the
                // wrapped model.
                if (child instanceof IltAbstractLink)
                    addParallelLink((IltAbstractLink)child, linkIndex(e.getChildIndex()));
            }
            
            // Relation changes in the wrapped model leave the copies unchanged.
            public void childRelationChanged(IltChildrenModelEvent e) {
            }
            
            public void childRemoved(IltChildrenModelEvent e) {
                // Removes the copy at the removed link's position among the wrapped model's
                // links.
                if (e.getChildObject() instanceof IltAbstractLink)
                    removeChild(getChild(linkIndex(e.getChildIndex())));
            }
        };
        initialized = false;
        this.childrenModel = childrenModel;
        this.linksRepresentation = null;
    }

    /**
     * Same as the one-argument constructor, except that each copy gets the given representation.
     */
    public IltParallelLinkModel(IltChildrenModel childrenModel,
                                ilog.tgo.graphic.IltLineSpec linksRepresentation) {
        legend.setDefaultLegend(IltLink.GetClassLegend());
        childrenListener = new IltChildrenModelListener() {
            public void allChildrenChanged(IltChildrenModelEvent e) {
                removeAllChildren();
                addParallelLinks();
            }
            
            public void childAdded(IltChildrenModelEvent e) {
                IltStateHolder child = e.getChildObject();
                if (child instanceof IltAbstractLink)
                    addParallelLink((IltAbstractLink)child, linkIndex(e.getChildIndex()));
            }
            
            public void childRelationChanged(IltChildrenModelEvent e) {
            }
            
            public void childRemoved(IltChildrenModelEvent e) {
                if (e.getChildObject() instanceof IltAbstractLink)
                    removeChild(getChild(linkIndex(e.getChildIndex())));
            }
        };
        initialized = false;
        this.childrenModel = childrenModel;
        this.linksRepresentation = linksRepresentation;
    }
    
    // Assigns a side to each link, walking chains of links joined at nodes
    // that have a single remaining link.
    protected void assignSides() {

        // v holds the links still to tag, each set to null once tagged; leadingLinks maps each end
        // node to its untagged links.
        Vector v = new Vector();
        Hashtable leadingLinks = new Hashtable();
        
        int n = getChildCount();
        for (int i = 0; i < n; ++i) {
            IltStateHolder child = getChild(i);
            if (child instanceof IltAbstractLink) {
                IltAbstractLink l = (IltAbstractLink)child;
                // Links missing an end or looping on one node are skipped and keep any earlier
                // side.
                if (l.getFrom() == null ||
                    l.getTo() == null ||
                    l.getFrom() == l.getTo())
                    continue;
                v.addElement(l);
                IltObject fromObject = l.getFrom();
                Vector fromNeig = (Vector)leadingLinks.get(fromObject);
                if (fromNeig == null) {
                    fromNeig = new Vector();
                    leadingLinks.put(fromObject, fromNeig);
                }
                fromNeig.addElement(l);
                IltObject toObject = l.getTo();
                Vector toNeig = (Vector)leadingLinks.get(toObject);
                if (toNeig == null) {
                    toNeig = new Vector();
                    leadingLinks.put(toObject, toNeig);
                }
                toNeig.addElement(l);
            }
        }

        n = v.size();
        for (int i = 0; i < n; ++i) {
            IltAbstractLink l = (IltAbstractLink)v.elementAt(i);
            if (l == null)
                continue;
            
            boolean notSide = false ;
            // Each untagged link starts a chain tagged false. Removing it from both end lists
            // keeps every list down to untagged links only.
            l.setProperty(sideProperty, notSide ? Boolean.TRUE : Boolean.FALSE);
            v.setElementAt(null, i);

            ((Vector)leadingLinks.get(l.getFrom())).removeElement(l);
            ((Vector)leadingLinks.get(l.getTo())).removeElement(l);
            
            boolean side = notSide;
            IltAbstractLink l2 = l;
            // Walks back from the start link's from end. A node with exactly one untagged link
            // left joins two links of a chain, so the walk tags that link and goes on from its far
            // end; any other count ends the walk. The tag is true when the link runs against the
            // start link along the chain.
            while (l2 != null) {
                IltObject commonNode = side ? l2.getTo() : l2.getFrom();
                Vector neig = (Vector)leadingLinks.get(commonNode);
                if (neig.size() != 1)
                    break;
                l2 = (IltAbstractLink)neig.elementAt(0);
                int index = v.indexOf(l2);
                if (index < 0)
                    break;
                // Example: start A to B, shared node A. A next link A to D runs away from B and
                // gets true, while D to A gets false.
                side = l2.getFrom() == commonNode;
                l2.setProperty(sideProperty, side ? Boolean.TRUE : Boolean.FALSE);
                v.setElementAt(null, index);
                ((Vector)leadingLinks.get(l2.getFrom())).removeElement(l2);
                ((Vector)leadingLinks.get(l2.getTo())).removeElement(l2);
            }

            side = notSide;
            l2 = l;
            // Walks forward from the start link's to end in the same way. Example: for start A to
            // B with only C to B left at B, C to B ends at B and gets true, while B to C would get
            // false.
            while (l2 != null) {
                IltObject commonNode = side ? l2.getFrom() : l2.getTo();
                Vector neig = (Vector)leadingLinks.get(commonNode);
                if (neig.size() != 1)
                    break;
                l2 = (IltAbstractLink)neig.elementAt(0);
                int index = v.indexOf(l2);
                if (index < 0)
                    break;
                side = l2.getTo() == commonNode;
                l2.setProperty(sideProperty, side ? Boolean.TRUE : Boolean.FALSE);
                
                v.setElementAt(null, index);
                ((Vector)leadingLinks.get(l2.getFrom())).removeElement(l2);
                ((Vector)leadingLinks.get(l2.getTo())).removeElement(l2);
            }
            
        }
    }

    /**
     * Returns false for links that assignSides skipped or never saw.
     */
    public static boolean  getSide(IltAbstractLink l) {
        Boolean ret = (Boolean)l.getProperty(sideProperty);
        return  ret != null ? ret.booleanValue() : false ;
    }
}
