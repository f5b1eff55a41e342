package ilog.cpl.tree;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicHolder;
import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.graphic.IlpGraphicRendererContext;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpStyle;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders an <code>IlpTreeView</code> node with the graphic that the
 * <code>IlpObject.GraphicRenderer</code> of its style creates. The graphic is kept in the view's
 * graphic holder and updated with the state of the cell on later paints. Other values go to the
 * default renderer.
 */
public class IlpGraphicTreeCellRenderer implements TreeCellRenderer {

    protected TreeCellRenderer defaultRenderer = new DefaultTreeCellRenderer();

    /**
     * Sets the renderer used for the values this renderer cannot draw.
     */
    public void setDefaultRenderer(TreeCellRenderer renderer) {
        defaultRenderer = renderer;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        if (tree instanceof IlpTreeView && value instanceof IlpTreeNode) {
            IlpTreeView view = (IlpTreeView) tree;
            IlpTreeNode node = (IlpTreeNode) value;
            IlpStyle style = view.getStyleManager().getStyle(node);
            IlpGraphicRenderer renderer =
                (style == null) ? null : (IlpGraphicRenderer) style.getValue(IlpObject.GraphicRenderer);
            if (renderer != null) {
                IlpGraphicHolder holder = view.getGraphicHolder();
                IlpGraphic graphic = holder.getGraphic(node);
                IlpGraphicRendererContext context =
                    new IlpGraphicRendererContext(selected, expanded, hasFocus, false);
                if (graphic == null) {
                    graphic = renderer.createGraphic(view, node, null, context);
                    holder.addGraphic(node, graphic);
                } else {
                    renderer.updateGraphic(graphic, context);
                }
                return graphic.getComponent();
            }
        }
        return defaultRenderer.getTreeCellRendererComponent(tree, value, selected, expanded,
                leaf, row, hasFocus);
    }
}
