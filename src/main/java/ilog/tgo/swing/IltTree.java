package ilog.tgo.swing;

import ilog.cpl.IlpSystem;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpLineStyleKey;
import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltContainerToolTipSupport;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.graphic.IltObjectLocator;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Trace;
import ilog.views.IlvGrid;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.util.Collection;

import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The <code>IltTree</code> component is a <code>JTree</code> that displays
 * <code>IltObjectTreeNode</code> nodes and draws the tree links according
 * to the style keys defined in this class.
 *<P> The UI of this tree must be an <code>IltTreeUI</code> and its cell
 * renderer an <code>IltObjectTreeRenderer</code>.
 *<P> The colors and line styles of the links are given by the legend of
 * the tree.
 */

public class IltTree
    extends JTree
    implements IlvObjectInteractorContext,
               IltLegendSubscriber,
               IltContainerToolTipSupport
{
    static {
	Trace.BeginInit(IltTree.class);
    }

    private IltLegend		legend;
    private IltTreeObjectLocator objectLocator;
    private int                 changingTreeDepth;
    private boolean             logicalDrawing;

    private transient MouseAdapter mouseListener;
    private transient TreeModelAdapter treeModelAdapter;

    public static final boolean verboseTree = false;
    private static final String UI_CLASS_ID = "IltTreeUI"; //$NON-NLS-1$

    static public int DefaultDistance = 2;

    //--------------------------------------------------------------------------
    // LINK STYLE
    //--------------------------------------------------------------------------

    static int linkSpacing = 30;
    /**
     * Four times the link spacing: 30 * 4 = 120.
     */
    static int maxLinkSpacing = linkSpacing * 4;

    protected transient TreeModelListener _modelListener;

    // Center Width of the vertical links of the tree.
    static public IlpFloatKey VerticalCenterWidth =
	IlpFloatKey.New("IltTree.VerticalCenterWidth", // $NON-NLS-1$
			IltrThickness.TreeLinkCenterWidth);

    // Border Width of the vertical links of the tree.
    static public IlpFloatKey VerticalBorderWidth =
	IlpFloatKey.New("IltTree.VerticalBorderWidth", // $NON-NLS-1$
			IltrThickness.TreeLinkBorderWidth);
    
    // Line Style of the vertical links of the tree.
    static public IlpLineStyleKey VerticalLineStyle =
	IlpLineStyleKey.New("IltTree.VerticalLineStyle", // $NON-NLS-1$
			    IltLineStyle.Solid);
    
    // Foreground color of the vertical links of the tree.
    static public IlpColorKey VerticalForegroundColor =
	IlpColorKey.New("IltTree.VerticalForegroundColor", // $NON-NLS-1$
			IltrColor.TreeLinkColor);

    // Background color of the vertical links of the tree.
    static public IlpColorKey VerticalBackgroundColor =
	IlpColorKey.New("IltTree.VerticalBackgroundColor", // $NON-NLS-1$
			IltrColor.TreeLinkColor);

    // 2 borders alignment of the vertical tree links.
    static public IlpBooleanKey VerticalReliefBorders =
	IlpBooleanKey.New("IltTree.VerticalReliefBorders", // $NON-NLS-1$
			  false);
    
    // Line Style of the vertical borders.
    static public IlpLineStyleKey VerticalBorderLineStyle =
	IlpLineStyleKey.New("IltTree.VerticalBorderLineStyle", // $NON-NLS-1$
			    IltLineStyle.Solid);

    // Color for vertical borders.
    static public IlpColorKey VerticalBorderColor =
	IlpColorKey.New("IltTree.VerticalBorderColor", // $NON-NLS-1$
			IltrColor.TreeLinkColorBright);

    // Color of the second border.
    static public IlpColorKey VerticalBorderColor2 =
	IlpColorKey.New("IltTree.VerticalBorderColor2", // $NON-NLS-1$
			IltrColor.TreeLinkColorDark);

    // Center Width of the horizontal links of the tree.
    static public IlpFloatKey HorizontalCenterWidth =
	IlpFloatKey.New("IltTree.HorizontalCenterWidth", // $NON-NLS-1$
			IltrThickness.TreeLinkCenterWidth);


    // Border Width of the horizontal links of the tree.
    static public IlpFloatKey HorizontalBorderWidth =
	IlpFloatKey.New("IltTree.HorizontalBorderWidth", // $NON-NLS-1$
			IltrThickness.TreeLinkBorderWidth);

    // Line Style of the horizontal links of the tree.
    static public IlpLineStyleKey HorizontalLineStyle =
	IlpLineStyleKey.New("IltTree.HorizontalLineStyle", // $NON-NLS-1$
			    IltLineStyle.Solid);

    // Foreground color of the horizontal links of the tree.
    static public IlpColorKey HorizontalForegroundColor =
	IlpColorKey.New("IltTree.HorizontalForegroundColor", // $NON-NLS-1$
			IltrColor.TreeLinkColor);

    // Background color of the horizontal links of the tree.
    static public IlpColorKey HorizontalBackgroundColor =
	IlpColorKey.New("IltTree.HorizontalBackgroundColor", // $NON-NLS-1$
			IltrColor.TreeLinkColor);

    // 2 borders alignment of the horizontal tree links.
    static public IlpBooleanKey HorizontalReliefBorders =
	IlpBooleanKey.New("IltTree.HorizontalReliefBorders", // $NON-NLS-1$
			  false);


    // Line Style of the horizontal borders.
    static public IlpLineStyleKey HorizontalBorderLineStyle =
	IlpLineStyleKey.New("IltTree.HorizontalBorderLineStyle", // $NON-NLS-1$
			    IltLineStyle.Solid);

    // Color for horizontal borders.
    static public IlpColorKey HorizontalBorderColor =
	IlpColorKey.New("IltTree.HorizontalBorderColor", // $NON-NLS-1$
			IltrColor.TreeLinkColorBright);

    // Color of the second border.
    static public IlpColorKey HorizontalBorderColor2 =
	IlpColorKey.New("IltTree.HorizontalBorderColor2", // $NON-NLS-1$
			IltrColor.TreeLinkColorDark);

    // Expansion of container nodes, passed to the IltTreeModel.
    static public IlpBooleanKey ExpandContainer =
	IlpBooleanKey.New("IltTree.ExpandContainer", // $NON-NLS-1$
			  true);

    // Whether a node change only refreshes its own path instead of its subtree.
    static public IlpBooleanKey FixedIndent =
	IlpBooleanKey.New("IltTree.FixedIndent", // $NON-NLS-1$
			  true);

    static public IlpIntegerKey LeftIndent =
	IlpIntegerKey.New("IltTree.LeftIndent", // $NON-NLS-1$
			  55);

    static public IlpIntegerKey RightIndent =
	IlpIntegerKey.New("IltTree.RightIndent", // $NON-NLS-1$
			  95);

    private int styleChangeDepth = 0;

    static {
	IlpStyle s;

	s = IlpStyleManagerInitializer.GetInstance().createStyle(IltTree.class);

	// These values repeat the key defaults. needStyleValue relies on each key having a value here,
	// so a new key must be added here too.
	s.setValue(ExpandContainer, Boolean.TRUE);
	s.setValue(FixedIndent, Boolean.TRUE);
	s.setValue(LeftIndent, new Integer(55));
	s.setValue(RightIndent, new Integer(95));
	s.setValue(VerticalCenterWidth, new Float(IltrThickness.TreeLinkCenterWidth));
	s.setValue(VerticalBorderWidth, new Float(IltrThickness.TreeLinkBorderWidth));
	s.setValue(VerticalLineStyle, IltLineStyle.Solid);
	s.setValue(VerticalForegroundColor, IltrColor.TreeLinkColor);
	s.setValue(VerticalBackgroundColor, IltrColor.TreeLinkColor);
	s.setValue(VerticalReliefBorders, Boolean.FALSE);
	s.setValue(VerticalBorderLineStyle, IltLineStyle.Solid); 
	s.setValue(VerticalBorderColor, IltrColor.TreeLinkColorBright); 
	s.setValue(VerticalBorderColor2, IltrColor.TreeLinkColorDark); 
	s.setValue(HorizontalCenterWidth, new Float(IltrThickness.TreeLinkCenterWidth));
	s.setValue(HorizontalBorderWidth, new Float(IltrThickness.TreeLinkBorderWidth));
	s.setValue(HorizontalLineStyle, IltLineStyle.Solid);
	s.setValue(HorizontalForegroundColor, IltrColor.TreeLinkColor);
	s.setValue(HorizontalBackgroundColor, IltrColor.TreeLinkColor);
	s.setValue(HorizontalReliefBorders, Boolean.FALSE);
	s.setValue(HorizontalBorderLineStyle, IltLineStyle.Solid); 
	s.setValue(HorizontalBorderColor, IltrColor.TreeLinkColorBright); 
	s.setValue(HorizontalBorderColor2, IltrColor.TreeLinkColorDark);

	// Closes the init bracket opened by the first static block, after all keys and the class style
	// exist.
	Trace.EndInit(IltTree.class);
    }

    protected static TreeModel getDefaultTreeModel() {
	TreeNode root;

	// The label "Root" is only a placeholder node for an empty tree.
	root = new DefaultMutableTreeNode("Root"); // $NON-NLS-1$

	return new IltTreeModel(root, true);
    }

    //
    //		TREE

    /** Creates a tree with a default IltTreeModel.
     */
    public IltTree() {
	super(getDefaultTreeModel());

	IltSystem.BeanInit(this, false);
    }

    public IltTree(TreeModel newModel) {
	super(newModel);
    }

    public IltTree(TreeNode rootNode) {
	this(rootNode, false);
    }

    public IltTree(TreeNode rootNode, boolean addExistingChildren) {
	super((TreeModel) null);

	boolean expandContainerValue = legend.getBoolean(ExpandContainer);
	setModel(new IltTreeModel(rootNode, addExistingChildren, expandContainerValue));
    }

    /**
     *
     * Returns the name of the L&F class that renders this component.
     *
     * @see ilog.tgo.swing.IltTreeUI
     * @see javax.swing.JComponent#getUIClassID
     */
    public String getUIClassID() {
	return UI_CLASS_ID;
    }


    public void setModel(TreeModel newModel) {

	// The ExpandContainer option is pushed to the model before it is installed, so the new model
	// already has it when JTree first queries it.
	applyModelOptions(newModel);

	// Brackets the model swap so that node refreshes triggered by super.setModel are skipped, and
	// endChangingTree repaints the whole tree once from the new root.
	startChangingTree();

	super.setModel(newModel);

	endChangingTree();
    }

    public IltLegend getLegend() {
	return legend;
    }

    /** Turns on the logical drawing mode of the Object Tree.
     */
    public void setLogicalDrawing() {
	setLogicalDrawing(true);
    }

    /** Turns off the logical drawing mode of the Object Tree.
     */
    public void setSymbolicDrawing() {
	setLogicalDrawing(false);
    }

    /** Set the logical drawing mode of the Object Tree.
     * @see setSymbolicDrawing()
     * @see setLogicalDrawing()
     */
    public void setLogicalDrawing(boolean logical) {
	// notify each IltObjectTreeNode that the drawing mode has changed.
	startChangingTree();
	logicalDrawing = logical;
	// The cast makes the call reach JTree's getModel.
	Object root = ((javax.swing.JTree)this).getModel().getRoot();
	IltObjectTreeNode.RecursiveChangeDrawing(this,
				    new TreePath(root),
				    logicalDrawing);
	endChangingTree();
    }

    public boolean isLogicalDrawing() {
	return logicalDrawing;
    }

    public void setUI(TreeUI newUI) {
	// Only checks the class name of a design-time UI. Outside design time, every UI goes through
	// the IltTreeUI check.
	if (
	    Beans.isDesignTime() &&
	    newUI.getClass().getName().indexOf("javax.swing.plaf.metal.MetalTreeUI") != -1 //$NON-NLS-1$
	    ) {
	    return;
	}

	// Runs before the type check, so the legend, mouse listener, locator and adapter exist even
	// when the UI is rejected. At design time a Metal UI is ignored entirely and initUI is not
	// run.
	initUI();

	if (newUI != null) {
	    if (newUI instanceof IltTreeUI) {
		super.setUI(newUI);
	    } else {
		throw new Error("TreeUI must be an instance of IltTreeUI or a subclass."); //NOI18N
	    }
	} else {
	    super.setUI(newUI);
	}}

    public void setCellRenderer(TreeCellRenderer cr) {
	// Null is accepted. Any other renderer must be an IltObjectTreeRenderer, since mouse handling
	// casts to it.
	if (cr != null) {
	    if (cr instanceof IltObjectTreeRenderer) {
		super.setCellRenderer(cr);
	    } else {
		throw new Error("TreeRenderer must be an instance of IltObjectTreeRenderer or subclasses."); //NOI18N
	    }
	} else {
	    super.setCellRenderer(cr);
	}
    }

    /**
     * The row height cannot be set; the call is ignored.
     */
    public void setRowHeight(int h) { /* empty */ }

    /**
     * Rows have a variable height.
     */
    public boolean isFixedRowHeight() {
	return false;
    }

    protected TreeModelListener createTreeModelListener() {
	// The listener JTree registers on its model is kept, so TreeModelAdapter can call it directly
	// when the model is not a DefaultTreeModel and fires nothing itself.
	_modelListener = super.createTreeModelListener();

	return _modelListener;
    }

    private void initUI() {
	// A non-null legend means the tree is already initialized, so repeated setUI calls create
	// nothing twice.
	if (legend == null) {
	    createLegend(); // has to be created before setting rowHeight

	    // Goes to JTree directly, since this class ignores setRowHeight. A height of 0 lets the
	    // renderer size each row, matching isFixedRowHeight returning false.
	    super.setRowHeight(0);

	    putClientProperty("JTree.lineStyle", "Angled"); // $NON-NLS-1$ // $NON-NLS-2$

	    installMouseListener();
	    objectLocator = new IltTreeObjectLocator(this);
	    logicalDrawing = true;

	    treeModelAdapter = createTreeModelAdapter();
	}
    }

    public void dispose() {
	treeModelAdapter = null;
	removeMouseListener(mouseListener);
	mouseListener = null;
	// After dispose the locator is null, so dispose must be called only once.
	objectLocator.release();
	objectLocator = null;
    }

    private void createLegend() {
	legend = new IltLegend();

	// The tree is notified of style changes made through the legend.
	legend.addStyleListener(this);

	IlpStyle styleDefaults =
	    IlpSystem.GetDefaultContext().getStyleManager()
	    .getStyle(IltTree.class);

	// Values not set on the legend fall back to the class style built in the static block.
	legend.appendComputedDefaultStyle(styleDefaults);
    }

    private void applyModelOptions(TreeModel model) {
	// Passes the ExpandContainer style value to the model.

	if (model instanceof IltTreeModel) {
	    ((IltTreeModel)model).setRecursiveCreation(legend.getBoolean(ExpandContainer));
	}
    }

    //

    void processTreeMouseEvent(MouseEvent e) {
	// Compute the path and row at the location of the event.

	TreePath        path = getPathForLocation(e.getX(), e.getY());

	// The point is outside any node's bounds. The closest row's node receives the event as a link
	// event, with no coordinate change.
	if (path == null) {
	    path = getClosestPathForLocation(e.getX(), e.getY());
 	    if (path != null) {
 		// Process this event as a link event.
		Object n = path.getLastPathComponent();
		if (n instanceof IltObjectTreeNode) {
		    ((IltObjectTreeNode)n).processEventInLink(e, e);
		}
	    }

	    return;
	}

	// Obtain Model and Renderer.

	TreeModel       model = getModel();
	int             row = getRowForPath(path);
	Object          node = path.getLastPathComponent();

	if (node instanceof IltObjectTreeNode) {

	    // Compute the relative position of this event.

	    Rectangle       bounds = getPathBounds(path);
	    // Converts to node-relative coordinates. For example, a click at (120, 45) on a node whose
	    // bounds start at (40, 32) gives (80, 13).
	    int x = e.getX() - bounds.x;
	    int y = e.getY() - bounds.y;

	    // The renderer is configured for this row first, so getCurrentComponent returns the
	    // component drawn for this node. Focus is passed as false.
	    IltObjectTreeRenderer r = (IltObjectTreeRenderer)getCellRenderer();

	    r.getTreeCellRendererComponent(this,
					   node,
					   isRowSelected(row),
					   isExpanded(row),
					   model.isLeaf(node),
					   row,
					   false);

	    Component comp = r.getCurrentComponent();

	    // The copy uses the node's renderer component as its source. The original event is passed
	    // along too, so the node can see both coordinate systems.
	    MouseEvent e2 = new MouseEvent(comp,
					   e.getID(),
					   e.getWhen(),
					   e.getModifiers(),
					   x,
					   y,
					   e.getClickCount(),
					   e.isPopupTrigger());

	    ((IltObjectTreeNode)node).processEventInNode(e2, e);
	}
    }

    private void installMouseListener() {
	mouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
		    processTreeMouseEvent(e);
		}
		public void mousePressed(MouseEvent e) {
		    processTreeMouseEvent(e);
		}
		public void mouseReleased(MouseEvent e) {
		    processTreeMouseEvent(e);
		}
	    };

	addMouseListener(mouseListener);
    }


    //
    // Changing tree.
    //
    public boolean isChangingTree() {
	return changingTreeDepth > 0;
    }

    public void startChangingTree() {
	changingTreeDepth++;
    }

    /**
     * Calls nest: only the call that brings the depth back to 0 repaints from the root. Each start
     * must be matched by one end, or repaintPath and refreshPathFixed stay silent.
     */
    public void endChangingTree() {

	changingTreeDepth--;

	if (!isChangingTree()) {
	    TreeModel model = getModel();

	    if (model != null) {
		repaintPath(new TreePath(model.getRoot()));
	    }
	}
    }

    //
    // Changing Style Values.
    //
    public void startChangingStyleValues() {
	styleChangeDepth++;
    }

    public void styleValueChanged(IlpAbstractStyle aAbstractStyle, IlpKey key) {

    }

    public void endChangingStyleValues() {
	styleChangeDepth--;
	// The depth going below 0 means more ends than starts. It is only reported, and no refresh
	// happens until the count returns to 0.
	if (styleChangeDepth < 0) {
	    System.out.println("IltTree: CLV level is negative !"); // $NON-NLS-1$
	}

	// Only the outermost end applies the changes. The ExpandContainer value is re-read into the
	// model, and the repaint is run through InvokeSwing.
	if (styleChangeDepth == 0) {
	    int i = 0;

	    applyModelOptions(getModel());

	    // The UI tells whether the whole tree has to be refreshed.
	    final boolean redrawtree = ((IltTreeUI)getUI()).updateLegend();

	    IltComponentGraphic.InvokeSwing(
		new Runnable() {
		    public void run() {
			if (redrawtree) {
			    repaintPath(new TreePath(getModel().getRoot()));
			} else {
			    repaint();
			}
		    }
		}
		);
	}
    }

    //
    // Implementing IltLegendSubscriber.
    //

    public boolean needStyleValue(IlpKey key) {
	// Only keys that have a value in the class style are requested. This is why every key gets a
	// value in the static block.
	IlpStyle defaultStyle =
	    IlpSystem.GetDefaultContext().getStyleManager()
	    .getStyle(IltTree.class);

	if (defaultStyle.hasValue(key))
	    return true;

	return false;
    }

    public Collection getNeededStyleValues() {
	return legend.getNeededStyleValues();
    }

    public static IltLegend GetClassLegend() {

	// The class style from the style manager must be an IltLegend, or this cast fails.
	return (IltLegend)IlpSystem.GetDefaultContext().getStyleManager()
	    .getStyle(IltTree.class);

    }

    //
    // Implementing an IlvObjectInteractorContext.
    //

    public IlvTransformer getTransformer() {
	return null; // 1:1
    }

    public void ensureVisible(IlvPoint p) {
	// IltTreeUI supports going to a specific row.
	TreeUI ui = getUI();
	int row = getClosestRowForLocation(p.xFloor(), p.yFloor());

	// A tree with no rows yields -1, and nothing is scrolled.
	if (row != -1) {
	    ((IltTreeUI)ui).ensureVisible(row);
	}
    }

    public void snapToGrid(IlvPoint p) {
	// Nothing
    }

    public Color getDefaultXORColor() {
	return Color.white;
    }

    public Color getDefaultGhostColor() {
	return Color.black;
    }

    public void repaint(IlvRect r) {
	// The rectangle is floored to whole pixels before repainting.
	repaint(r.xFloor(), r.yFloor(),
		r.widthFloor(), r.heightFloor());
    }

    public IlvGrid getGrid() {
	return null;
    }

    public IltObjectLocator getObjectLocator() {
	return objectLocator;
    }

    // Implementing IlvObjectInteractorContext.

    public Container getContainer() {
	return this;
    }

    //

    // Refreshes the subtree of the node, or only its path in fixed indent mode.
    void refreshNodePath(IltObjectTreeNode node) {
	TreeNode[] path = node.getPath();

	TreePath p = new TreePath(path);

	// In fixed indent mode, a node change refreshes only its path and skips the descendants.
	if (!getLegend().getBoolean(FixedIndent)) {
	    repaintPath(p);
	} else {
	    refreshPathFixed(p);
	}
    }

    void repaintPath(TreePath path) {

	// While a change is in progress, refreshes are dropped. The outermost endChangingTree covers
	// them with one repaint from the root.
	if (isChangingTree()) {
	    return;
	}

 	// The subtree refresh may change row sizes, so layout is revalidated before repainting.
 	refreshSubtree(path);
 	revalidate();
 	repaint();
    }

    /**
     * Refreshes only the given path, without its subtree; used in the
     * fixed indent mode.
     */

    void refreshPathFixed(TreePath path) {
	if (isChangingTree()) {
	    return;
	}

	refreshPath(path);
    }

    private void refreshSubtree(TreePath path) {

	// First make the path component notify this drawing change.

	refreshPath(path);

	// Then refresh under.

	TreeModel      model = getModel();
	Object         treeNode = path.getLastPathComponent();

	// Visits every descendant, collapsed ones included. The recursion depth equals the depth of
	// the subtree.
	int            count = model.getChildCount(treeNode);
	for (int i = 0; i < count; i++) {
	    refreshSubtree(path.pathByAddingChild(model.getChild(treeNode, i)));
	}
    }

    private void refreshPath(TreePath path) {

	TreeModel      model = getModel();
	Object         root = model.getRoot();
	int            rootChildren = model.getChildCount(root);
	TreeNode       parent = (TreeNode)path.getLastPathComponent();
	TreeNode       parentInChildren = null;

	// Needing to have a full notification when changing the root visibility.

	if (parent == root) {

	    // A node with no children has no child index to report, so a structure change is fired for
	    // it instead of per-child changes.
	    if (rootChildren > 0) {
		// Path is root, just call nodesChanged() for children.
		parentInChildren = (TreeNode)root;
	    } else {
		// Fire structure changes : no more children.
		treeModelAdapter.nodeStructureChanged(parent);
	    }

	} else {

	    int n = model.getIndexOfChild(root, parent);

	    // With the root hidden, root's children are the top rows, so they are handled like the
	    // root: children are refreshed, or a structure change is fired when there are none.
	    if ( n >= 0 && // Under root.
		 n < model.getChildCount(root) &&
		 !isRootVisible()) {

		// Parent under root and root not visible, redraw or Structure changed...

		if (model.getChildCount(parent) > 0) {
		    parentInChildren = parent;
		} else {
		    // Fire structure changes
		    treeModelAdapter.nodeStructureChanged(parent);
		}
	    } else {
		//  Path is lower in tree or in the row where the
		//  root node is, just call nodeChanged() for path.
		treeModelAdapter.nodeChanged(parent);
	    }
	}

	if (parentInChildren != null) {
	    int nChildren = model.getChildCount(parentInChildren);

	    // Each child is sent in its own call, so one Swing runnable is queued per child.
	    for (int i = 0; i < nChildren; i++) {
		treeModelAdapter.nodesChanged(parentInChildren, new int[]{i});
	    }
	}
    }

    //

    private void debugNode(TreeNode curNode, String listener) {
	if (curNode instanceof IltObjectTreeNode) {
	    ((IltObjectTreeNode)curNode).debug(listener);
	}
    }

    /**
     * Forwards node changes to the model and its listeners on the Swing thread.
     */
    public class TreeModelAdapter {

	/**
	 * Tells the TreeUI that any node in the tree has changed its
	 * structure (all children have been deleted or added).
	 * A full fresh should be made.
	 */
	public void nodeStructureChanged(TreeNode node) {
	    if(node != null) {
		final TreeModel m = getModel();
		if (m == null) {
		    return;
		}

		final Runnable drun;

		final TreeNode n = node;

		if (m instanceof DefaultTreeModel) {
		    drun = new Runnable() {
			    public void run() {
				((DefaultTreeModel)m).nodeStructureChanged(n);
			    }
			};
		} else {
		    drun =  new Runnable() {
			    public void run() {
				// The model fires nothing itself here, so the structure change is sent to both the
				// JTree's listener and the UI's listener. Null indices and children mean the whole
				// subtree under the path changed.
				Object root = m.getRoot();

				// Send notification to listener.

				TreeNode[] path = IltObjectTreeNode.GetPathToRoot(root, n, 0);
				TreeModelEvent e = new TreeModelEvent(m, path, null, null);

				if (_modelListener != null) {
				    _modelListener.treeStructureChanged(e);
				}

				IltTreeUI ui = (IltTreeUI)getUI();

				if (ui != null) {
				    TreeModelListener tml = ui.getTreeModelListener();

				    if (tml != null) {
					tml.treeStructureChanged(e);
				    }
				}
			    }
			};
		}

		// Notifications always go through InvokeSwing, so listeners are called from the Swing
		// side.
		IltComponentGraphic.InvokeSwing(drun);
	    }
	}

	/**
	 * The given node has changed some graphic properties; notifies
	 * its parent with the index of the node.
	 */
	public void nodeChanged(TreeNode node) {
	    if(node != null) {
		// The root has no parent, so nothing is fired for it. The same holds for a node its parent
		// does not list.
		TreeNode pathNode = node.getParent();

		if(pathNode != null) {
		    int index = pathNode.getIndex(node);

		    if (index != -1) {
			nodesChanged(pathNode, new int[] { index });
		    }
		}
	    }
	}


	/**
	 * A set of children of the given node have changed their graphic
	 * properties.
	 */
	public void nodesChanged(TreeNode pathNode,
				 final int[] childIndices) {

	    // Null arguments or an empty index array fire nothing.
	    if (pathNode == null || childIndices == null) {
		return;
	    }

	    final int cCount = childIndices.length;

	    if (cCount <= 0) {
		return;
	    }

	    final TreeModel m = getModel();
	    if (m == null) {
		return;
	    }

	    Runnable drun;

	    final TreeNode n = pathNode;

	    if (m instanceof DefaultTreeModel) {
		drun = new Runnable() {
			public void run() {
			    int nChildCount = n.getChildCount();

			    for (int i=0; i < cCount; i++) {
				int index = childIndices[i];
				// Indices at or beyond the child count when the runnable runs are skipped, since
				// children may have been removed after the call was queued.
				if (index < nChildCount) {
				    TreeNode child = n.getChildAt(index);
				    ((DefaultTreeModel)m).nodeChanged(child);
				}
			    }
			}
		    };
	    } else {
		// The UI is captured when the call is made, not when the runnable runs.
		final IltTreeUI ui = (IltTreeUI)getUI();

		drun =  new Runnable() {
			public void run() {

			    Object[] children = new Object[cCount];

			    for (int i=0; i < cCount; i++) {
				children[i] = n.getChildAt(childIndices[i]);
			    }

			    // The path to root is computed when the runnable runs, so it reflects the tree at
			    // that time rather than at the call.
			    TreeNode[] path = IltObjectTreeNode.GetPathToRoot(m.getRoot(), n, 0);
			    TreeModelEvent e = new TreeModelEvent(m, path, childIndices, children);

			    if (_modelListener != null) {
				_modelListener.treeNodesChanged(e);
			    }

			    TreeModelListener tml = ui.getTreeModelListener();

			    if (tml != null) {
				tml.treeNodesChanged(e);
			    }
			}
		    };
	    }

	    IltComponentGraphic.InvokeSwing(drun);
	}

	/**
	 * One or more nodes are inserted into the tree.
	 */
	public void nodesWereInserted(TreeNode pathNode,
				      final int[] childIndices) {

	    if (pathNode == null ||
		childIndices == null ||
		childIndices.length <= 0) {
		return;
	    }

	    final TreeModel m = getModel();
	    if (m == null) {
		return;
	    }

	    final IltTreeUI ui = (IltTreeUI)getUI();

	    final TreeNode n = pathNode;

	    IltComponentGraphic.InvokeSwing(
		new Runnable() {
		    public void run() {

			int length = childIndices.length;
			Object[] children = new Object[length];

			for (int i=0; i < length; i++) {
			    children[i] = n.getChildAt(childIndices[i]);
			}

			TreeNode[] path = IltObjectTreeNode.GetPathToRoot(m.getRoot(), n, 0);
			TreeModelEvent e = new TreeModelEvent(m, path, childIndices, children);

			if (_modelListener != null) {
			    _modelListener.treeNodesInserted(e);
			}

			TreeModelListener tml = ui.getTreeModelListener();

			if (tml != null) {
			    tml.treeNodesInserted(e);
			}
		    }
		});
	}

	/**
	 * One or more nodes are removed from the tree.
	 */
	public void nodesWereRemoved(TreeNode pathNode,
				     final int[] childIndices,
				     final Object[] removedChildren) {

	    // Unlike insertion, an empty index array is still forwarded to the listeners.
	    if (pathNode == null ||
		childIndices == null) {
		return;
	    }

	    final TreeModel m = getModel();
	    if (m == null) {
		return;
	    }

	    final IltTreeUI ui = (IltTreeUI)getUI();

	    final TreeNode n = pathNode;

	    IltComponentGraphic.InvokeSwing(
		new Runnable() {
		    public void run() {

			TreeNode[] path = IltObjectTreeNode.GetPathToRoot(m.getRoot(), n, 0);
			TreeModelEvent e = new TreeModelEvent(m, path, childIndices, removedChildren);

			if (_modelListener != null) {
			    _modelListener.treeNodesRemoved(e);
			}

			TreeModelListener tml = ui.getTreeModelListener();

			if (tml != null) {
			    tml.treeNodesRemoved(e);
			}
		    }
		});
	}

	/**
	 * Removes a node from its parent, through the DefaultTreeModel when
	 * the model is one, otherwise by changing the node and firing the event.
	 */
	public void removeNodeFromParent(MutableTreeNode node) {
	    TreeModel model = getModel();

	    if (model == null) {
		return;
	    }

	    if (model instanceof DefaultTreeModel) {
		((DefaultTreeModel)model).removeNodeFromParent(node);
	    } else {
		MutableTreeNode parent = (MutableTreeNode)node.getParent();

		if (parent == null) {
		    throw new IllegalArgumentException("node does not have a parent.");
		}

		int[] childIndex = new int[1];
		Object[] removedArray = new Object[1];
		// The index must be read before remove, since the node is no longer found in its parent
		// afterwards.
		childIndex[0] = parent.getIndex(node);
		parent.remove(childIndex[0]);
		removedArray[0] = node;
		// The event is queued after the node is detached, so listeners see the tree without it.
		nodesWereRemoved(parent, childIndex, removedArray);
	    }
	}

	/**
	 * Inserts a node into the model, through the DefaultTreeModel when
	 * the model is one, otherwise by modifying the TreeNode and firing the event.
	 */
	public void insertNodeInto(MutableTreeNode newChild,
				   MutableTreeNode parent,
				   int index) {
	    TreeModel model = getModel();

	    if (model == null) {
		return;
	    }

	    if (model instanceof DefaultTreeModel) {
		((DefaultTreeModel)model).insertNodeInto(newChild, parent, index);
	    } else {
		// The node is inserted first, then the insertion is reported at the given index.
		parent.insert(newChild, index);
		nodesWereInserted(parent, new int[] { index });
	    }
	}
    }

    TreeModelAdapter getTreeModelAdapter() {
	return treeModelAdapter;
    }

    /**
     * Called once, from initUI. Subclasses can return their own adapter.
     */
    protected TreeModelAdapter createTreeModelAdapter() {
        return new TreeModelAdapter();
    }
}
