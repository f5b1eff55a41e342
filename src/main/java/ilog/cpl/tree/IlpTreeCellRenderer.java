package ilog.cpl.tree;

import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpStyle;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * This class manages the rendering of IlpTreeView tree nodes.
 * <h1>Supported styles</h1>
 * <ul>
 * <li>
 * IlpObject.GraphicRenderer: used.</li>
 * <li>
 * IlpObject.LabelVisible</li>
 * <li>
 * IlpObject.LabelFont</li>
 * <li>
 * IlpObject.LabelForegroundColor</li>
 * <li>
 * IlpObject.LabelBackgroundColor</li>
 * <li>
 * IlpObject.LabelString</li>
 * <li>
 * IlpObject.LabelPosition</li>
 * <li>
 * IlpObject.LabelSpacing</li>
 * <li>
 * IlpObject.SelectionBackgroundColor</li>
 * <li>
 * IlpObject.SelectionForegroundColor</li>
 * <li>
 * IlpObject.IconVisible</li>
 * <li>
 * IlpObject.Icon</li>
 * <li>
 * IlpObject.OverlapIconVisible</li>
 * <li>
 * IlpObject.OverlapIcon</li>
 * <li>
 * IlpObject.FocusBorderColor</li>
 * <li>
 * IlpObject.FocusBorderThickness</li>
 * <li>
 * IlpObject.SelectionFocusMode</li>
 * <li>
 * IlpObject.ToolTipString</li>
 * </ul>
 */
public class IlpTreeCellRenderer implements TreeCellRenderer {

    /**
     * Shared by both delegates below as their fallback, so one default renderer serves every path.
     */
    protected TreeCellRenderer lastResortRenderer;

    /**
     * Return default renderer.
     */
    protected TreeCellRenderer getLastResortRenderer() {
        if (lastResortRenderer == null)
            lastResortRenderer = new DefaultTreeCellRenderer();
        return lastResortRenderer;
    }

    protected TreeCellRenderer simpleRenderer;

    /**
     * Created lazily, with the last-resort renderer as its fallback for unstyled values.
     */
    protected TreeCellRenderer getSimpleRenderer() {
        if (simpleRenderer == null) {
            IlpObjectTreeCellRenderer r = new IlpObjectTreeCellRenderer();
            r.setDefaultRenderer(getLastResortRenderer());
            simpleRenderer = r;
        }
        return simpleRenderer;
    }

    protected TreeCellRenderer graphicRendererShell;

    protected TreeCellRenderer getGraphicRendererShell() {
        if (graphicRendererShell == null) {
            IlpGraphicTreeCellRenderer r = new IlpGraphicTreeCellRenderer();
            r.setDefaultRenderer(getLastResortRenderer());
            graphicRendererShell = r;
        }
        return graphicRendererShell;
    }

    /**
     * A border for an empty Component
     */
    static protected final Border EmptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    /**
     * Picks the graphic renderer or the simple renderer depending on the node style.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Preventive check
        if (tree instanceof IlpTreeView) {
            IlpTreeView treeview = (IlpTreeView) tree;
            if (value instanceof IlpTreeNode) {
                IlpTreeNode node = (IlpTreeNode) value;
                IlpStyle style = treeview.getStyleManager().getStyle(node);
                if (style != null) {
                    // Install listener
                    treeview.getTreeViewSupport().addROStyleListener(node);
                    // Create renderer component
                    TreeCellRenderer renderer;
                    IlpGraphicRenderer gr = (IlpGraphicRenderer) style
                            .getValue(IlpObject.GraphicRenderer);
                    // A GraphicRenderer in the style selects the graphic shell. Without one, the
                    // simple label renderer is used.
                    if (gr != null)
                        renderer = getGraphicRendererShell();
                    else
                        renderer = getSimpleRenderer();
                    return renderer.getTreeCellRendererComponent(tree, value, selected, expanded,
                            leaf, row, hasFocus);
                }// if style
            }// if IlpTreeNode
        }// if view
        // Trees that are not IlpTreeViews, values that are not IlpTreeNodes and unstyled nodes go
        // straight here without logging.
        return getLastResortRenderer().getTreeCellRendererComponent(tree, value, selected,
                expanded, leaf, row, hasFocus);
    }

}
