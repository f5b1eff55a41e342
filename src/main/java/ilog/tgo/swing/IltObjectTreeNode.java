package ilog.tgo.swing;

import ilog.cpl.graphic.views.IlpPolygon;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.style.IlpStyle;
import ilog.tgo.graphic.IltAbstractLinkBase;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElement;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLinkSetBase;
import ilog.tgo.graphic.IltLogicalPolygon;
import ilog.tgo.graphic.IltLogicalPolyline;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltGraphicChangedEvent;
import ilog.tgo.model.IltGraphicChangedListener;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltLinkSet;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltPolyGroup;
import ilog.tgo.model.IltRectGroup;
import ilog.tgo.model.IltShelfItem;
import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class extends the Swing DefaultMutableTreeNode class. It is used
 * to configure and animate Genie objects in a swing tree.
 */
public class IltObjectTreeNode
    extends DefaultMutableTreeNode
    implements IltGraphicChangedListener {

    // Reference to the Tree that this node is a part of
    public IltTree _tree;
    // Reference to the ComponentGraphic associated to the Genie object
    private IltComponentGraphic componentGraphic;
    // Reference to the Genie object that is being configured
    private IltObject object;
    // Reference to the ComponentGraphic associated to the link of the Genie object
    private IltTreeLinkInfo linkInfo;
    // Flag that indicates whether this object has been disposed
    private boolean disposed;
    // The link shape if the object is a link or group
    private IlpPolyline linkShape;
    /**
     * At most one of linkShape, polygonShape and rectShape is non-null after a setShape call. A
     * null field makes applyUpdate fall back to the matching default skeleton.
     */
    private IlpPolygon polygonShape;
    private IlvRect rectShape;

    /**
     * <i>true</i> if this node is attached as a listener to the object's graphic changed events; <i>false</i> otherwise.
     */
    private boolean attached = false;

    /**
     * These shared skeletons are built once in the static initializer from IltTree.linkSpacing and
     * IltTree.maxLinkSpacing. Every node that has no stored shape passes these same instances to its position
     * update.
     */
    public static IlpPolyline LinkDefaultSkeleton;
    public static IlpPolygon PolygonDefaultSkeleton;
    public static IlvRect RectDefaultSkeleton;
    public static IlvRect ShelfItemDefaultSkeleton;

    /**
     * No manager is passed, so _tree stays null until the first render or updateTree sets it.
     */
    public IltObjectTreeNode(IltObject object) {
        initialize(object, null);
    }

    public IltObjectTreeNode(IltObject object, boolean allowsChildren) {
        super(null, allowsChildren);
        initialize(object, null);
    }

    /**
     * Adds <b>newChild</b> to this node at child index <b>childIndex</b>, and
     * recursively create the graphic components of all the descendants of the
     * node under darwing.
     * @param newChild the node to add
     * @param childIndex the index to add <b>newChild</b> to this node
     * @param create Flag indicating whether of not any Genie object
     * recursively recursively created by adding the object as a child
     */
    public void insert(MutableTreeNode newChild, int childIndex, boolean create) {
        // A null child is ignored, so super.insert is never reached with null.
        if (newChild == null)
            return;

        // The descendants build their child nodes before the child is attached under this node.
        if (create)
            RecursiveCreation(newChild);

        super.insert(newChild, childIndex);
    }

    /**
     * Adds <b>newChild</b> to the end of the list of this node's children, and
     * recursively create the graphic components of all the descendants of the
     * node under darwing.
     * @param newChild the node to add
     * @param create Flag indicating whether of not any Genie object
     * recursively recursively created by adding the object as a child
     */
    public void add(IltObjectTreeNode newChild, boolean create) {
        // If newChild is already a child here, DefaultMutableTreeNode.insert first removes it,
        // which leaves one slot fewer. For example, with 3 children of which newChild is one, it
        // is reinserted at index 2, the new end.
        if (newChild != null && newChild.getParent() == this)
            insert(newChild, getChildCount() - 1, create);
        else
            insert(newChild, getChildCount(), create);
    }

    /**
     * Computes the graphic of the object represented by this node.
     */
    public void computeGraphic() {
        // A disposed node has no component graphic left, so nothing is computed and the tree is
        // not called.
        if (isDisposed())
            return;

        IltCompositeGraphic graphic = getGraphic();
        if (graphic != null) {
            IltGraphicManager manager = graphic.getManagerNotNull();
            // With a manager, the object computes its graphic through it. Without one, the node
            // recomputes its own components.
            if (manager != null)
                IltObject.FromGraphic(componentGraphic).computeGraphic(manager);
            else
                // this object has no graphic manager
                recomputeGraphic();
        }

        if (_tree != null) {
            _tree.refreshNodePath(this);
        }
    }

    public Component getTreeCellRendererComponent(IltTree tree, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {
        // The first render in a given tree binds the node to that tree. It sets the tree, syncs
        // the logical-drawing flag when there is no manager, recomputes and attaches the listener.
        // Later renders in the same tree only return the component. IN_COMPUTE_GRAPHIC stays set
        // for the whole rebinding.
        if (_tree != tree) // indicate whether tree changed or not
        {
            setLegendFlags();
            setTreeReference(tree);

            if (componentGraphic != null) {
                IltGraphicManager manager = componentGraphic.getCompositeGraphic()
                        .getManagerNotNull();
                if (manager == null)
                    componentGraphic.getLegend().setBoolean(IltObject.IsLogical, _tree.isLogicalDrawing());
            }

            resetLegendFlags();
            recomputeGraphic();
            attach();
        }

        return componentGraphic;
    }

    public IltObject getObject() {
        return object;
    }

    public IltCompositeGraphic getGraphic() {
        if (componentGraphic != null)
            return componentGraphic.getCompositeGraphic();
        return null;
    }

    public IltComponentGraphic getComponent() {
        return componentGraphic;
    }

    /**
     * Attaches <b>link</b> to the Genie object represented by the node.
     * @param link the IltLink to be attached.
     */
    public void setLink(IltLink link) {
        setLinkObject(link);
    }

    /**
     * Attaches <b>link</b> to the Genie object represented by the node.
     * @param link the IltLinearGroup to be attached.
     */
    public void setLink(IltLinearGroup link) {
        setLinkObject(link);
    }

    /**
     * Returns <i>true</i> if a link is attached to the Genie object represented
     * by the node, <i>false</i> otherwise.
     */
    public boolean hasLink() {
        if (linkInfo != null) {
            return (linkInfo.getObject() != null);
        }
        return false;
    }

    /**
     * Returns the attached link, or <i>null</i> if no link is attached.
     */
    public IltObject getLink() {
        if (linkInfo != null) {
            return linkInfo.getObject();
        }
        return null;
    }

    /**
     * Returns the composite graphic associated to the link attached to the Genie object represented
     * by the node, or <i>null</i> if no link is attached.
     */
    public IltCompositeGraphic getLinkGraphic() {
        if (linkInfo != null) {
            return linkInfo.getCompositeGraphic();
        }
        return null;
    }

    /**
     * Returns the ComponentGraphic associated to the link attached to the Genie object represented
     * by the node, or <i>null</i> if no link is attached.
     */
    public IltComponentGraphic getLinkComponent() {
        if (linkInfo != null) {
            return linkInfo.getComponentGraphic();
        }
        return null;
    }

    /**
     * Frees and disposes of all resources used by the node.
     * <br>This method removes itself as listener to graphic changed event.
     * <br>It calls the dispose method of the associated component graphic if
     * it exists.
     * <br>It also disposes of the link's component graphic if it has been created.
     */
    public synchronized void dispose() {
        // This is set before anything is released, so later attach, computeGraphic and
        // setLinkObject calls return early.
        disposed = true;
        // detachListener dereferences object, so it runs only while object is still set.
        if (object != null)
            detachListener();
        if (linkInfo != null) {
            linkInfo.detach(this);
            linkInfo.dispose();
        }
        if (componentGraphic != null)
            componentGraphic.dispose();

        // The references are cleared after disposal, so getGraphic, getLink and the other
        // accessors return null from now on.
        componentGraphic = null;
        object = null;
        linkInfo = null;
        _tree = null;
    }

    public synchronized boolean isDisposed() {
        return disposed;
    }

    static Class ownClass;

    static {
        // Trace.BeginInit and Trace.EndInit bracket the building of the default skeletons.
        // ownClass is loaded on first use.
        Trace.BeginInit(ownClass == null?
                        (ownClass = classForName("ilog.tgo.swing.IltObjectTreeNode")):
                        ownClass);

        // This is an open four-point line from (0,0) to (linkSpacing,maxLinkSpacing). Its two inner points sit at a
        // quarter and three quarters of the width, at half height.
        LinkDefaultSkeleton = new IlpPolyline(
            new IlvPoint[] {
                new IlvPoint(0.0f, 0.0f),
                new IlvPoint(IltTree.linkSpacing / 4, IltTree.maxLinkSpacing / 2),
                new IlvPoint(IltTree.linkSpacing - (IltTree.linkSpacing / 4), IltTree.maxLinkSpacing / 2),
                new IlvPoint(IltTree.linkSpacing, IltTree.maxLinkSpacing)
            }
        );

        // The first point is repeated as the last one, so the outline is closed.
        PolygonDefaultSkeleton = new IlpPolygon(
            new IlvPoint[] {
                new IlvPoint(0.0f, 0.0f),
                new IlvPoint(IltTree.linkSpacing, 0.0f),
                new IlvPoint(IltTree.linkSpacing, IltTree.maxLinkSpacing),
                new IlvPoint(0.0f, IltTree.maxLinkSpacing),
                new IlvPoint(0.0f, 0.0f)
            }
        );

        RectDefaultSkeleton = new IlvRect(
            0.0f, 0.0f, IltTree.linkSpacing,
            IltTree.maxLinkSpacing
        );

        // Width and height are swapped compared with RectDefaultSkeleton.
        ShelfItemDefaultSkeleton = new IlvRect(
            0.0f, 0.0f, IltTree.maxLinkSpacing,
            IltTree.linkSpacing
        );

        Trace.EndInit(ownClass == null?
                      (ownClass = classForName("ilog.tgo.swing.IltObjectTreeNode")):
                      ownClass);
    }

    /* Helper method to load class */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException classNotFoundEx) {
            // Rethrowing as an Error lets the static initializer call this without handling a
            // checked exception.
            throw new java.lang.NoClassDefFoundError(
                classNotFoundEx.getMessage());
        }
    }

    /**
     * IN_COMPUTE_GRAPHIC is held on the legend for the whole setup. The specifics and linkInfo must exist
     * before initializeGraphic applies the first position update. linkInfo stays non-null until dispose.
     * _tree is set here only when the manager is an IltComponentTree.
     */
    void initialize(IltObject object, IltGraphicManager manager) {
        this.object = object;
        disposed = false;
        if (manager instanceof IltComponentTree)
            _tree = ((IltComponentTree) manager).getTree();
        componentGraphic = new IltComponentGraphic(this.object, manager);
        IlpStyle axGraphicLegend = componentGraphic.getLegend();
        axGraphicLegend.setFlags(IlpStyle.IN_COMPUTE_GRAPHIC);
        componentGraphic.setSpecifics(new IltTreeNodeSpecifics(this));
        linkInfo = new IltTreeLinkInfo();

        initializeGraphic(this.object);
        componentGraphic.initializeCreatedGraphic(manager);
        componentGraphic.initializeParentComponent(_tree);
        axGraphicLegend.resetFlags(IlpStyle.IN_COMPUTE_GRAPHIC);
    }

    /**
     * A position the object rejects is ignored, and the stored shape is kept. A null skeleton is
     * stored as LinkDefaultSkeleton, but null itself is passed on to the object. The graphic is
     * updated only once the node has a tree.
     */
    public void setShape(IlpPolyline skeleton) {
        IltObject object = getObject();

        if (!object.isValidPosition(skeleton)) {
            return;
        }

        linkShape = skeleton != null ? skeleton : LinkDefaultSkeleton;
        polygonShape = null;
        rectShape = null;

        if (componentGraphic != null && _tree != null) {
            IltGraphicManager manager = componentGraphic.getCompositeGraphic().getManagerNotNull();
            if (manager == null) {
                object.internalSetShape(manager, componentGraphic, skeleton);
            } else {
                // With a manager, only links and linear groups take the shape. Other object types
                // only store it.
                if (object instanceof IltAbstractLink)
                    ((IltAbstractLink) object).setShape(manager, componentGraphic, skeleton, null);
                if (object instanceof IltLinearGroup)
                    ((IltLinearGroup) object).setShape(manager, componentGraphic, skeleton, null);
            }
        }
    }

    /**
     * The logical form is upgraded and then handled like a plain polyline.
     */
    public void setShape(IltLogicalPolyline skeleton) {
        setShape(skeleton.upgrade());
    }

    public void setShape(IlpPolygon skeleton) {
        IltObject object = getObject();

        if (!object.isValidPosition(skeleton)) {
            return;
        }

        linkShape = null;
        polygonShape = skeleton != null ? skeleton : PolygonDefaultSkeleton;
        rectShape = null;

        // Unlike the polyline and rectangle variants, this applies without waiting for a tree.
        if (componentGraphic != null) {
            IltGraphicManager manager = componentGraphic.getCompositeGraphic().getManagerNotNull();
            if (manager == null) {
                object.internalSetShape(manager, componentGraphic, skeleton);
            } else {
                ((IltPolyGroup) object).setShape(manager, componentGraphic, skeleton,null);
            }
        }
    }

    public void setShape(IltLogicalPolygon skeleton) {
        setShape(skeleton.upgrade());
    }

    public void setShape(final IlvRect skeleton) {
        final IltObject object = getObject();

        if (!object.isValidPosition(skeleton)) {
            return;
        }

        linkShape = null;
        polygonShape = null;
        rectShape = skeleton != null ? skeleton : RectDefaultSkeleton;


        if (componentGraphic != null && _tree != null) {
            IltGraphicManager manager = componentGraphic.getCompositeGraphic().getManagerNotNull();
            if (manager == null) {
                // The shape is applied later through IltComponentGraphic.InvokeSwing. The object
                // and component are read again when the Runnable runs, but the skeleton captured
                // now is used.
                IltComponentGraphic.InvokeSwing
                (
                 new Runnable() {
            public void run() {
                getObject().internalSetShape(null, getComponent(), skeleton);
            }
        }
                 );
            } else {
                // Only rect groups and shelf items take a rectangle shape when a manager exists.
                if (object instanceof IltRectGroup)
                    ((IltRectGroup) object).setShape(manager, componentGraphic, skeleton, null);
                if (object instanceof IltShelfItem)
                    ((IltShelfItem) object).setShape(manager, componentGraphic, skeleton, null);
            }
        }
    }

    /**
     * Rebinding happens only on a tree change. The order is: set the reference, rebind the link
     * info, attach the manager and initialize the graphic, then listen. IN_COMPUTE_GRAPHIC is held
     * until the end.
     */
    void updateTree(IltComponentTree tree) {
        IltTree newTree = tree.getTree();
        if (_tree != newTree) {
            setLegendFlags();
            setTreeReference(newTree);

            if (linkInfo != null)
                linkInfo.attachTree(tree);

            if (componentGraphic != null) {
                componentGraphic.attachManager(getObject(), tree);
                componentGraphic.initializeCreatedGraphic(tree);
            }

            attach();
            resetLegendFlags();
        }
    }

    void setTreeReference(IltTree tree) {
        _tree = tree;
        // A null tree clears the reference and leaves the components' parents untouched.
        if (_tree == null)
            return;

        if (componentGraphic != null)
            componentGraphic.initializeParentComponent(_tree);
        IltComponentGraphic linkComponent = getLinkComponent();
        if (linkComponent != null)
            linkComponent.initializeParentComponent(_tree);
    }

    public void processEventInNode(MouseEvent src, MouseEvent dest) {
        Component component = src.getComponent();

        // The node's own component gets the first chance at the event. The link only sees it if it
        // was not consumed.
        if (componentGraphic != null && componentGraphic == component)
            componentGraphic.processMouseEvent(src, dest);

        if (!src.isConsumed())
            processEventInLink(src, dest);
    }

    public void processEventInLink(MouseEvent src, MouseEvent dest) {
        IltComponentGraphic linkComponent = getLinkComponent();
        if (linkComponent != null) {
            // The link component receives the event only when the source point lies inside it.
            if (linkComponent.contains(src.getX(), src.getY()))
                linkComponent.processMouseEvent(src, dest);
        }
    }

    /**
     * This method adds itself as listener to graphic changed events.
     */
    public void attach() {
        // The attached flag keeps the listener registered at most once, and lets detachListener
        // skip a removal that never happened.
        if (!attached && !isDisposed()) {
            object.addGraphicChangedListener(this);
            attached = true;
        }
    }

    /**
     * This method detaches this as a listener to graphic changed events.
     */
    void detachListener() {
        if (attached) {
            object.removeGraphicChangedListener(this);
            attached = false;
        }
    }

    public void graphicChanged(IltGraphicChangedEvent event) {
        IltGraphic graphic = event.getGraphic();
        IltGraphicManager manager = event.getManager();
        IltComponentGraphic linkComponent = getLinkComponent();

        // An event for this node's own components refreshes them. Without a manager they are
        // recomputed; with one, their transformers are recomputed and validated. An event for the
        // underlying composite graphics triggers a recompute. Events for any other graphic are
        // ignored.
        if (graphic == componentGraphic || graphic == linkComponent) {
            if (manager == null)
                // this object has no graphic manager
                recomputeGraphic();
            else {
                if (linkComponent != null) {
                    linkComponent.computeTransformer();
                    linkComponent.forceValidation();
                }

                if (componentGraphic != null) {
                    componentGraphic.computeTransformer();
                    componentGraphic.forceValidation();
                }
            }

            if (_tree != null) {
                _tree.refreshNodePath(this);
            }
        } else if (graphic == getGraphic() || graphic == getLinkGraphic()) {
            recomputeGraphic();
            if (_tree != null) {
                _tree.refreshNodePath(this);
            }
        }
    }

    public void allGraphicChanged(IltGraphicChangedEvent event) {
        // Only nodes without a graphic manager react. With a manager, nothing is done here.
        if (componentGraphic.getCompositeGraphic().getManagerNotNull() == null) {
            // this object has no graphic manager
            recomputeGraphic();
            if (_tree != null) {
                _tree.refreshNodePath(this);
            }
        }
    }

    void applyUpdate(boolean setAttribut,
                     IltObject object,
                     IltCompositeGraphic graphic) {
        IltGraphicUpdate update = null;
        Object shape = null;

        // The first matching type wins. A shelf item uses rectShape but its own default. Any other
        // object gets a point position.
        if (setAttribut) {
            if (object instanceof IltPolyGroup)
                shape = polygonShape == null ? PolygonDefaultSkeleton : polygonShape;
            else if (object instanceof IltRectGroup)
                shape = rectShape == null ? RectDefaultSkeleton : rectShape;
            else if (object instanceof IltShelfItem)
                shape = rectShape == null ? ShelfItemDefaultSkeleton : rectShape;
            else if (object instanceof IltLinearGroup)
                shape = linkShape == null ? LinkDefaultSkeleton : linkShape;
            else if (object instanceof IltAbstractLink)
                shape = linkShape == null ? LinkDefaultSkeleton : linkShape;
            else
                shape = new IlvPoint();

            // The same shape is passed as both arguments. A null update is skipped.
            update = object.createPositionUpdate(shape, shape);

            if (update != null)
                update.apply(graphic);
        }
    }

    void initializeGraphic(IltObject object) {
        IltCompositeGraphic graphic = componentGraphic.getCompositeGraphic();

        // Link ends are cleared and the layout proxy is turned off before the initial position
        // update is applied. Link sets also get the default link distance.
        if (object instanceof IltAbstractLink) {
            graphic.setGraphicSetting(IltAbstractLinkBase.From, null);
            graphic.setGraphicSetting(IltAbstractLinkBase.To, null);
            graphic.setLayoutProxyPresent(false);
            if (object instanceof IltLinkSet) {
                graphic.setGraphicSetting(IltLinkSetBase.LinkDistance,
                        new Float(IltAbstractLink.DefaultLinkDistance));
            }
        }
        applyUpdate(true, object, graphic);
    }

    public void applyDefaultGraphicUpdate(IltComponentTree tree, IltObject object) {
        IltCompositeGraphic graphic = componentGraphic.getCompositeGraphic();
        // The position is reapplied only when the object reports that it uses the default shape in
        // this tree.
        boolean setAttribut = object.usingDefaultShape(tree);

        applyUpdate(setAttribut, object, graphic);
    }

    void recomputeGraphic() {
        IltComponentGraphic linkComponent = getLinkComponent();

        // The link component is recomputed before the node's own component.
        if (linkComponent != null)
            linkComponent.recomputeGraphic(getLink());

        if (componentGraphic != null)
            componentGraphic.recomputeGraphic(object);
    }

    void setLinkObject(IltObject link) {
        if (isDisposed())
            return;

        // Identity check: setting the current link again does nothing, and in particular does not
        // detach and reattach.
        if (getLink() == link)
            return;

        linkInfo.detach(this);
        linkInfo.setLink(link, this);
        linkInfo.attach(this);

        // The recompute is deferred through InvokeSwing and happens only once the node belongs to
        // a tree.
        if (_tree != null) {
            IltComponentGraphic.InvokeSwing(new Runnable() {
                public void run() {
                    computeGraphic();
                }
            });
        }
    }

    /**
     * linkInfo is cleared by dispose, so this must not be called afterwards.
     */
    public void setLinkShape(int type, int value, int depth) {
        linkInfo.updateShape(type, value, depth);
    }

    public IltGraphicElement getGraphicElement(IlvPoint location) {
        IltCompositeGraphic graphic = getGraphic();

        if (graphic != null)
            return graphic.getGraphicElement(location,
                                             componentGraphic.getTransformer());
        return null;
    }

    /**
     * This is post-order: existing descendants create their child nodes before this node does.
     */
    public static void RecursiveCreation(TreeNode node) {
        Enumeration enumeration = node.children();
        while (enumeration.hasMoreElements()) {
            // Process the child
            RecursiveCreation((TreeNode) enumeration.nextElement());
        }
        if (node instanceof IltObjectTreeNode) {
            ((IltObjectTreeNode) node).createChildNodes();
        }
    }

    public static void RecursiveChangeDrawing(IltTree tree, TreePath path, boolean isLogical) {
        Object node = path.getLastPathComponent();

        // Object nodes get the logical flag on their graphic legend. Any other node is handed to
        // tree.refreshPathFixed. Children are walked through the TreeModel, so both kinds are reached.
        if (node instanceof IltObjectTreeNode)
            ((IltObjectTreeNode) node).getGraphic()
                    .getLegend()
                    .setBoolean(IltObject.IsLogical, isLogical);
        else
            tree.refreshPathFixed(path);

        TreeModel model = ((JTree) tree).getModel();
        int c = model.getChildCount(node);
        for (int i = 0; i < c; i++) {
            RecursiveChangeDrawing(tree, path.pathByAddingChild(model.getChild(node, i)), isLogical);
        }
    }

    /**
     * If there are no child nodes yet, one is made per object child. Otherwise only objects with
     * no node are handled, matched by identity. Existing nodes are never removed. Without a
     * manager, each node builds its own descendants before add, hence create=false. With a
     * manager, the object places itself through an IltTreeNodePosition.
     */
    void createChildNodes() {
        IltObject object = getObject();
        IltCompositeGraphic graphic = getGraphic();
        IltGraphicManager manager = graphic.getManagerNotNull();
        Enumeration enumeration = object.getChildren();

        if (enumeration != null) {
            if (getChildCount() == 0) {
                IltObject obj;
                IltObjectTreeNode objectNode;

                while (enumeration.hasMoreElements()) {
                    obj = (IltObject) enumeration.nextElement();
                    objectNode = null;

                    if (manager == null) {
                        objectNode = new IltObjectTreeNode(obj);
                        objectNode.createChildNodes();
                        objectNode.recomputeGraphic();
                        add(objectNode, false);
                    } else
                        obj.computeGraphic(manager, new IltTreeNodePosition(this, -1));
                }
            } else {
                // Each object child is compared with every existing child node.
                Vector newGraphics = new Vector();
                // 1. Identify the new graphics
                // 2. Put the new graphics into the vector newGraphics
                while (enumeration.hasMoreElements()) {
                    IltObject obj = (IltObject) enumeration.nextElement();
                    boolean found = false;

                    Enumeration childEnum = children();
                    while (childEnum.hasMoreElements() && !found) {
                        Object node = childEnum.nextElement();
                        if (node instanceof IltObjectTreeNode) {
                            IltObjectTreeNode treeNode = (IltObjectTreeNode) node;
                            if (treeNode.getObject() == obj)
                                found = true;
                        }
                    }
                    if (!found)
                        newGraphics.addElement(obj);
                }

                Enumeration newEnum = newGraphics.elements();
                IltObjectTreeNode objectNode;
                while (newEnum.hasMoreElements()) {
                    IltObject obj = (IltObject) newEnum.nextElement();
                    objectNode = null;

                    if (manager == null) {
                        objectNode = new IltObjectTreeNode(obj);
                        objectNode.createChildNodes();
                        objectNode.recomputeGraphic();
                        add(objectNode, false);
                    } else
                        obj.computeGraphic(manager, new IltTreeNodePosition(this, -1));
                }
            }
        }
    }

    /**
     * Trace the debugging information on the current node.
     */
    public void debug(String indent) {
        IltObject object = getObject();

        System.out.println("IltObjectTreeNode to " + object.getLabel() + " of class " + object.getClass().getName() + " : " + indent);
    }

    int getLinkValue(int type) {
        return linkInfo.getOffset(type);
    }

    /**
     * This builds the path from component down to the starting node, with the start at the last
     * index. Call it with depth 0. Example: C under B under A, with component A, gives [A, B, C].
     * If component is not an ancestor, the path starts at the root. A null parent at depth 0 gives
     * null.
     */
    public static TreeNode[] GetPathToRoot(Object component, TreeNode parent, int depth) {
        TreeNode[] arrayNode = null;

        if (parent == null) {
            // Allocate an array node of the correct size
            if (depth == 0) {
                arrayNode = null;
            } else
                arrayNode = new TreeNode[depth];
        } else {
            depth++;

            if (parent == component) {
                arrayNode = new TreeNode[depth];
            } else
                arrayNode = GetPathToRoot(component, parent.getParent(), depth);

            // Add the path element to the right index in the arrayNode array
            arrayNode[arrayNode.length - depth] = parent;
        }

        return arrayNode;
    }

    /**
     * The flag is set on the link component as well, so both stay in step during a rebinding.
     */
    void setLegendFlags() {
        if (componentGraphic != null)
            componentGraphic.getLegend().setFlags(IlpStyle.IN_COMPUTE_GRAPHIC);

        if (getLinkComponent() != null)
            getLinkComponent().getLegend().setFlags(IlpStyle.IN_COMPUTE_GRAPHIC);

    }

    void resetLegendFlags() {
        if (componentGraphic != null)
            componentGraphic.getLegend().resetFlags(IlpStyle.IN_COMPUTE_GRAPHIC);

        if (getLinkComponent() != null)
            getLinkComponent().getLegend().resetFlags(IlpStyle.IN_COMPUTE_GRAPHIC);

    }
}
