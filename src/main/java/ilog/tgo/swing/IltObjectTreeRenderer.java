package ilog.tgo.swing;

import ilog.views.IlvRect;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * The <tt>IltObjectTreeRenderer</tt> class extends the
 * <tt>DefaultTreeCellRenderer</tt> class. This renderer is used by
 * instances of the <tt>IltTree</tt> class.
 * <P>When the renderer can recognize such a node (a <tt>IltObjectTreeNode</tt>,
 * then it uses the component graphic associated to that node in order to draw
 * the node. An auxiliary renderer can also be set in order to help the object
 * tree renderer. The auxiliary renderer is called by the object tree rendrer
 * when the node to draw is not recognized by the ojbect tree renderer.
 * <br>Auxiliary renderers can themselves be instances of the object tree renderer
 * in order to build multi-level auxiliary renderers.
 * @see IltObjectTreeNode#getTreeCellRendererComponent
 */
public class IltObjectTreeRenderer
    extends DefaultTreeCellRenderer {
    /**
     * When this is null, unrecognised nodes are drawn by DefaultTreeCellRenderer itself.
     */
    private TreeCellRenderer auxiliaryRenderer = null;
    /**
     * This is the component chosen for the last cell. It equals this when the default path was
     * used, and painting, sizing and bounds then go to super.
     */
    private Component currentComponent;

    /**
     * The <tt>hasFocus</tt> flag.
     */
    protected boolean _hasFocus = false;

    /**
     * Returns the current component.
     */
    protected Component getCurrentComponent() {
        return currentComponent;
    }

    /**
     * Sets the current component.
     */
    protected void setCurrentComponent(Component comp) {
        currentComponent = comp;
    }

    public IltObjectTreeRenderer() {
        setCurrentComponent(null);
    }

    public IltObjectTreeRenderer(TreeCellRenderer auxiliaryRenderer) {
        this();
        this.auxiliaryRenderer = auxiliaryRenderer;
    }

    public TreeCellRenderer getAuxiliaryRenderer() {
        return auxiliaryRenderer;
    }

    public void setAuxiliaryRenderer(TreeCellRenderer auxiliaryRenderer) {
        this.auxiliaryRenderer = auxiliaryRenderer;
    }

    /**
     * The <tt>paint()</tt> method draws the cell.
     * @param g the graphics context
     */
    public void paint(Graphics g) {
        // The background and focus box extend 2 pixels beyond the component. For example, bounds
        // (10,5,30,12) give a box at (8,3) of size 34x16.
        if (currentComponent != null) {
            if (currentComponent != this) {
                Color backgroundColor = null;
                if (selected) {
                    backgroundColor = getBackgroundSelectionColor();
                }
                int x,
                        y,
                        width,
                        height;
                if (currentComponent instanceof IltComponentGraphic) {
                    IltComponentGraphic cg = (IltComponentGraphic) currentComponent;
                    // Component graphics are measured by their base bounds under their
                    // transformer, not by Swing bounds.
                    IlvRect bounds = cg.getBaseBounds(cg.getTransformer());
                    x = bounds.xFloor() - 2;
                    y = bounds.yFloor() - 2;
                    width = bounds.widthFloor() + 4;
                    height = bounds.heightFloor() + 4;
                } else {
                    Rectangle bounds = currentComponent.getBounds();
                    x = bounds.x - 2;
                    y = bounds.y - 2;
                    width = bounds.width + 4;
                    height = bounds.height + 4;
                }
                if (backgroundColor != null) {
                    g.setColor(backgroundColor);
                    g.fillRect(x, y, width, height);
                }
                if (_hasFocus) {
                    g.setColor(getBorderSelectionColor());
                    g.drawRect(x, y, width, height);
                }
                // The component is painted after the background and border, so it draws on top of
                // them.
                currentComponent.paint(g);
            } else
                super.paint(g);
        } else
            super.paint(g);
    }

    /**
     * The <tt>getPreferredSize()</tt> method calls the <tt>getPreferredSize()</tt>
     * method of the auxiliary renderer if the renderer was unable to recognize
     * the node before.
     * @return the preferred dimension
     */
    public Dimension getPreferredSize() {
        Dimension d;
        if (currentComponent != null) {
            if (currentComponent != this) {
                d = currentComponent.getPreferredSize();
            } else
                d = super.getPreferredSize();
        } else
            d = super.getPreferredSize();
        if (d != null) {
            // A new Dimension is built, so the instance returned by the component is not modified.
            // For example, 40x16 becomes 43x16.
            d = new Dimension(d.width + 3, d.height);
        }
        return d;
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean isSelected,
                                                  boolean isExpanded,
                                                  boolean isLeaf,
                                                  int row,
                                                  boolean hasFocus) {
        // This is set here because the object-node path skips super, and paint reads selected.
        this.selected = isSelected;

        setEnabled(tree.isEnabled());

        if (isSelected)
            setForeground(getTextSelectionColor());
        else
            setForeground(getTextNonSelectionColor());

        _hasFocus = hasFocus;

        // A node is drawn through its component graphic only when the tree is an IltTree as well.
        if (tree instanceof IltTree &&
            value instanceof IltObjectTreeNode)
            setCurrentComponent(((IltObjectTreeNode) value).getTreeCellRendererComponent
                                ((IltTree) tree,
                                 isSelected,
                                 isExpanded,
                                 isLeaf,
                                 row,
                                 hasFocus));
        else if (auxiliaryRenderer != null) {
            setCurrentComponent(auxiliaryRenderer.getTreeCellRendererComponent
                                (tree,
                                 value,
                                 isSelected,
                                 isExpanded,
                                 isLeaf,
                                 row,
                                 hasFocus
                                 ));
        } else {
            setCurrentComponent(super.getTreeCellRendererComponent(tree,
                    value,
                    isSelected,
                    isExpanded,
                    isLeaf,
                    row,
                    hasFocus
                    ));

        }

        // This is always returned, so JTree calls this renderer's paint and setBounds, which
        // forward to currentComponent.
        return this;
    }

    /**
     * The method <tt>setBounds()</tt> calls the <tt>setBounds()</tt> method of
     * the auxiliary renderer if the renderer was not able to recognize the node.
     */
    public void setBounds(int x, int y, int width, int height) {
        if (currentComponent != null && currentComponent != this) {
            currentComponent.setBounds(x, y, width, height);
        } else
            super.setBounds(x, y, width, height);
    }

    IlvRect computeBounds(JTree tree,
                          Object value,
                          boolean isSelected,
                          boolean isExpanded,
                          boolean isLeaf,
                          int row,
                          boolean hasFocus) {
        IlvRect b = null;

        // Rendering the cell first updates currentComponent. The result is null for other values
        // or when the component is not an IltComponentGraphic.
        if (value instanceof IltObjectTreeNode) {
            getTreeCellRendererComponent(tree,
                                         value,
                                         isSelected,
                                         isExpanded,
                                         isLeaf,
                                         row,
                                         hasFocus);
            if (currentComponent instanceof IltComponentGraphic) {
                IltComponentGraphic cg = (IltComponentGraphic) currentComponent;

                b = cg.getBaseBounds(cg.getTransformer());
            }
        }

        return b;
    }
}
