package ilog.cpl.tree;

import ilog.cpl.datasource.AdapterEvent;
import ilog.cpl.datasource.AdapterListener;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicController;
import ilog.cpl.graphic.IlpGraphicHolder;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpGraphicViewStyleManager;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpToolTipManager;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.StyleListener;
import ilog.cpl.tree.plaf.IlpBasicTreeUI;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import java.awt.Color;
import java.awt.Container;
import java.util.Collection;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A {@link javax.swing.JTree} that acts as a graphic view for
 * representation objects and listens to the adding and removing of
 * representation objects.
 * 
 * @see ilog.cpl.IlpTree
 */
public class IlpTreeView extends JTree implements IlpGraphicView,
        AdapterListener {

    private static final String UI_CLASS_ID = "IlpTreeViewUI";

    /**
     * Property name. In {@link #CHECKBOX_SELECTION_LOOK_AND_FEEL} mode, indicates if a checkbox is
     * displayed in front of each node in order to select it or not.
     * 
     * @see #isSelectionCheckBoxVisible()
     */
    public static final String SELECTION_CHECKBOX_VISIBLE_PROPERTY = "selectionCheckBoxVisible";

    /**
     * Property name. Indicates if the rows are highlighted for the selected
     * or lead selection path.
     * 
     * @see #getHighlightMode()
     */
    public static final String HIGHLIGHT_MODE_PROPERTY = "highlightMode";

    /**
     * Highlight mode indicating that highlighting is done for the rows that
     * contains the lead selection path.
     */
    public static final int LEAD_SELECTION_HIGHLIGHT = 0;
    /**
     * Highlight mode indicating that highlighting is done for the rows that
     * contains the selected path.
     */
    public static final int SELECTED_SELECTION_HIGHLIGHT = 1;

    /**
     * Selection look and feel mode indicating that the tree behaves like a
     * standard JTree, without selection checkboxes.
     * 
     * @see #setSelectionLookAndFeel
     */
    public static final int HIGHLIGHT_SELECTION_LOOK_AND_FEEL = 0;

    /**
     * Selection look and feel mode indicating that the tree shows selection
     * checkboxes and that collapsing a node keeps the selection of its
     * descendants.
     * 
     * @see #setSelectionLookAndFeel
     */
    public static final int CHECKBOX_SELECTION_LOOK_AND_FEEL = 1;

    // Support for bound properties

    protected boolean selectionCheckBoxVisible;

    protected int highlightMode;

    protected boolean collapseUnselectsDescendants;

    protected IlpTreeViewSupport support;

    /**
     * Cached after the first construction so the class is looked up by name only once. Loading it
     * by name avoids a compile-time dependency on ilog.cpl.IlpTree.
     */
    static Class ilpTreeClass;
    /**
     * Constructs a tree view with the default cell renderer and selection
     * model. The root node is not displayed.
     */
    public IlpTreeView() {
        super();
        // Until this line support is null, so any overridden method that delegates to it must not
        // be reached from the JTree constructor. createSupportContext() is overridable and runs
        // here, before subclass fields are initialized. If ilog.cpl.IlpTree cannot be loaded,
        // loadClass throws NoClassDefFoundError and construction fails.
        support = new IlpTreeViewSupport(this, createSupportContext(), 
                ilpTreeClass != null ? ilpTreeClass : (ilpTreeClass = loadClass("ilog.cpl.IlpTree")));

        setRootVisible(false);
        setShowsRootHandles(true);
        setCellRenderer(new IlpTreeCellRenderer());

        // This only sets the three selection fields, so it does not depend on the selection model
        // installed below.
        setSelectionLookAndFeel(HIGHLIGHT_SELECTION_LOOK_AND_FEEL);

        // The support reads the selection model through the context on every call, so a later
        // setSelectionModel is picked up. getRepresentationObjectSelectionModel returns null
        // unless the current model implements IlpRepresentationObjectSelectionModel.
        setSelectionModel(new IlpDefaultTreeSelectionModel());

        // Make selected paths visible.
        setExpandsSelectedPaths(true);

        // Get real height of text for each row.
        setRowHeight(-1);

        // This is a Swing Metal look-and-feel client property; other look and feels may ignore it.
        putClientProperty("JTree.lineStyle", "Angled");

        // Registration makes Swing ask getToolTipText for each mouse position; without it no
        // tooltips appear.
        ToolTipManager.sharedInstance().registerComponent(this);
        IlpToolTipManager.AddToolTipSupport(this);
    }

    /**
     * Returns the name of the L&F class that renders this component.
     * 
     * @return the string "IlpTreeViewUI"
     * @see JComponent#getUIClassID
     * @see UIDefaults#getUI
     */
    @Override
    public String getUIClassID() {
        // updateUI looks up the delegate under this key, so a UI class must be registered under
        // "IlpTreeViewUI" in the UIManager defaults.
        return UI_CLASS_ID;
    }

    /**
     * @see IlpGraphicView#getContext()
     */
    public IlpContext getContext() {
        return support.getContext();
    }

    /**
     * @see IlpGraphicView#getController()
     */
    public IlpGraphicController getController() {
        return support.getController();
    }

    /**
     * @see IlpGraphicView#setController(IlpGraphicController)
     */
    public void setController(IlpGraphicController controller) {
        support.setController(controller);
    }

    /**
     * @see IlpGraphicView#getStyleManager()
     */
    public IlpGraphicViewStyleManager getStyleManager() {
        return support.getStyleManager();
    }

    /**
     * @see IlpGraphicView#setStyleManager(IlpGraphicViewStyleManager)
     */
    public void setStyleManager(IlpGraphicViewStyleManager styleManager) {
        support.setStyleManager(styleManager);
    }

    /**
     * @see IlpGraphicView#getGraphicHolder()
     */
    public IlpGraphicHolder getGraphicHolder() {
        return support.getGraphicHolder();
    }

    /**
     * @see IlpSelectionSource#getRepresentationObjectSelectionModel()
     */
    public IlpRepresentationObjectSelectionModel getRepresentationObjectSelectionModel() {
        return support.getRepresentationObjectSelectionModel();
    }

    /**
     * Sets the selection look and feel. The valid values are:
     * <ul>
     * <li><code>HIGHLIGHT_SELECTION_LOOK_AND_FEEL</code>: 
     * the options defined by <code>setSelectionCheckBoxVisible</code>,
     * <code>setHighlightMode</code> and <code>setCollapseUnselectsDescendants</code>
     * are set to:
     * <ul>
     * <li>selectionCheckBoxVisible = false</li> <li>collapseUnselectsDescendants = true</li>
     * <li>highlightMode = SELECTED_SELECTION_HIGHLIGHT</li>
     * </ul>
     * </li>
     * <li><code>CHECKBOX_SELECTION_LOOK_AND_FEEL</code>: the
     * options defined by <code>setSelectionCheckBoxVisible</code>,
     * <code>setHighlightMode</code> and <code>setCollapseUnselectsDescendants</code>
     * are set to:
     * <ul>
     * <li>selectionCheckBoxVisible = true</li> <li>collapseUnselectsDescendants = false</li>
     * <li>highlightMode = LEAD_SELECTION_HIGHLIGHT</li> </ul></li> </ul>
     * You can change the values of the involved properties individually.
     * 
     * @param selectionLookAndFeel the value of the selection look and feel
     * @throws IllegalArgumentException if the value is not valid
     */
    public void setSelectionLookAndFeel(int selectionLookAndFeel) {
        // Each mode sets all three properties at once; callers can override them individually
        // afterwards. An unknown value throws before any property is changed.
        switch (selectionLookAndFeel) {
        case HIGHLIGHT_SELECTION_LOOK_AND_FEEL:
            setSelectionCheckBoxVisible(false);
            setCollapseUnselectsDescendants(true);
            setHighlightMode(SELECTED_SELECTION_HIGHLIGHT);
            break;
        case CHECKBOX_SELECTION_LOOK_AND_FEEL:
            setSelectionCheckBoxVisible(true);
            setCollapseUnselectsDescendants(false);
            setHighlightMode(LEAD_SELECTION_HIGHLIGHT);
            break;
        default:
            throw new IllegalArgumentException("invalid selectionLookAndFeel");
        }
    }

    /**
     * Sets the visibility of the check box in front of the nodes for the
     * selection.
     * 
     * @param visible true to have a visible check box; false otherwise.
     */
    public void setSelectionCheckBoxVisible(boolean visible) {
        boolean oldValue = selectionCheckBoxVisible;
        selectionCheckBoxVisible = visible;
        // No event is fired when the new value equals the old one.
        firePropertyChange(SELECTION_CHECKBOX_VISIBLE_PROPERTY, oldValue,
                visible);
    }

    /**
     * Gets the selection check box visibility.
     * 
     * @see #setSelectionCheckBoxVisible
     * @return The selection check box visibility.
     */
    public boolean isSelectionCheckBoxVisible() {
        return selectionCheckBoxVisible;
    }

    /**
     * Sets the highlight mode. Used to indicate whether the tree does the
     * highlighting based on the lead selection path or on the selection path.
     * @param highlightMode can be {@link #LEAD_SELECTION_HIGHLIGHT} or {@link #SELECTED_SELECTION_HIGHLIGHT}
     */
    public void setHighlightMode(int highlightMode) {
        // The check runs before assignment, so an invalid value leaves the previous mode in place.
        if (highlightMode != LEAD_SELECTION_HIGHLIGHT &&
                highlightMode != SELECTED_SELECTION_HIGHLIGHT)
            throw new IllegalArgumentException("invalid highlightMode");
        int oldValue = this.highlightMode;
        this.highlightMode = highlightMode;
        firePropertyChange(HIGHLIGHT_MODE_PROPERTY, oldValue, highlightMode);
    }

    /**
     * Gets the highlight mode.
     * @return the highlight mode.
     * @see #setHighlightMode
     */
    public int getHighlightMode() {
        return highlightMode;
    }

    /**
     * Sets whether collapsing a node removes the selection of its
     * descendants.
     * @param collapse true if collapsing a node removes the selection of its
     * descendants; false otherwise.
     */
    public void setCollapseUnselectsDescendants(boolean collapse) {
        // Unlike the other two selection properties, this setter fires no property change event.
        this.collapseUnselectsDescendants = collapse;
    }

    /**
     * Gets whether collapsing a node removes the selection of its
     * descendants.
     * @return true if collapsing a node removes the selection of its
     * descendants; false otherwise.
     */
    public boolean getCollapseUnselectsDescendants() {
        return collapseUnselectsDescendants;
    }

    /**
     * JTree calls this when a path collapses. Returning false means nothing was removed, so
     * selected descendants stay selected, which is the checkbox mode behaviour.
     */
    @Override
    protected boolean removeDescendantSelectedPaths(TreePath path,
            boolean includePath) {
        if (collapseUnselectsDescendants) {
            return super.removeDescendantSelectedPaths(path, includePath);
        }
        return false;
    }

    /**
     * Returns the <code>IlpRepresentationObject</code> at location p.
     * 
     * @param p The location to test.
     */
    public IlpRepresentationObject getRepresentationObject(IlpPoint p) {
        // The point is floored to whole pixels. The result is null when no row is at that point or
        // the node is not a representation object.
        TreePath path = getPathForLocation(p.xFloor(), p.yFloor());
        if (path != null) {
            Object o = path.getLastPathComponent();
            if (o instanceof IlpRepresentationObject) {
                return (IlpRepresentationObject) o;
            }
        }
        return null;
    }

    /**
     * @see IlpGraphicComponent#getGraphic(IlpPoint)
     */
    public IlpGraphic getGraphic(IlpPoint p) {
        // The result is null when there is no representation object at p, no graphic holder, or no
        // graphic for that object.
        IlpRepresentationObject ro = getRepresentationObject(p);
        if (ro != null) {
            IlpGraphicHolder graphicHolder = getGraphicHolder();
            if (graphicHolder != null) {
                IlpGraphic g = graphicHolder.getGraphic(ro);
                if (g != null)
                    return g;
            }
        }
        return null;
    }

    /**
     * @see IlpGraphicComponent#getInnermostGraphic(IlpPoint)
     */
    public IlpGraphic getInnermostGraphic(IlpPoint p) {
        // same as getGraphic
        return getGraphic(p);
    }

    // GraphicView methods

    /**
     * @see IlpGraphicView#getContainer()
     */
    public Container getContainer() {
        // The tree itself is the AWT container, because graphics are painted by the cell renderer
        // and not added as child components.
        return this;
    }

    /**
     * @see AdapterListener#representationObjectsAdded(AdapterEvent)
     */
    public void representationObjectsAdded(AdapterEvent e) {
        support.representationObjectsAdded(e);
    }

    /**
     * @see AdapterListener#representationObjectsRemoved(AdapterEvent)
     */
    public void representationObjectsRemoved(AdapterEvent e) {
        support.representationObjectsRemoved(e);
    }

    /**
     * @see IlpGraphicView#graphicViewStyleChanged(Collection)
     */
    public void graphicViewStyleChanged(Collection changedProperties) {
        support.graphicViewStyleChanged(changedProperties);
    }

    protected StyleListener getGraphicViewStyleListener() {
        return support.getGraphicViewStyleListener();
    }

    protected StyleListener createGraphicViewStyleListener() {
        return support.createGraphicViewStyleListener();
    }

    /**
     * @see IlpGraphicView#getGraphicComponentClass()
     */
    public Class getGraphicComponentClass() {
        return support.getGraphicComponentClass();
    }

    // UI management

    /**
     * Invalidates the layout cache of the UI delegate. If the UI is not an
     * <code>IlpBasicTreeUI</code>, the cell renderer is reset to force a new
     * layout.
     */
    public void invalidateLayoutCache() {
        // Only IlpBasicTreeUI exposes a cache reset; other delegates are forced to relayout
        // through a renderer change.
        if (getUI() instanceof IlpBasicTreeUI) {
            ((IlpBasicTreeUI) getUI()).invalidateLayoutCache();
        } else {
            TreeCellRenderer r = getCellRenderer();
            // Setting the same renderer twice fires no "cellRenderer" property change. Passing
            // through null makes both calls fire, so the UI recomputes row sizes.
            setCellRenderer(null);
            setCellRenderer(r);
        }
    }

    // Support packaging

    /**
     * @return a support context for this tree. Subclasses may overwrite this
     *         method for implementation of the support context.
     */
    public IlpTreeViewSupportContext createSupportContext() {
        // Each method calls back into this tree, so the context always reflects the tree's current
        // selection model and background.
        return new IlpTreeViewSupportContext() {

            public TreeSelectionModel getSelectionModel() {
                return IlpTreeView.this.getSelectionModel();
            }

            public Color getDefaultBackground() {
                // This may be null if the installed look and feel defines no "Tree.background".
                return (Color) UIManager.get("Tree.background");
            }

            public void setBackground(Color background) {
                IlpTreeView.this.setBackground(background);
            }

            public void invalidateLayoutCache() {
                IlpTreeView.this.invalidateLayoutCache();
            }
        };
    }
    
    /**
     * @return the treeViewSupport
     */
    public IlpTreeViewSupport getTreeViewSupport() {
        return support;
    }
    
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // The checked exception is turned into an error so the constructor need not declare
            // it; the original message is kept.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
