/*
 * Renders tree cells of an IlpTreeView from each node's style, pushing label text, font, text
 * position, colors, icon with optional overlay, focus border and tooltip onto this single reused
 * JLabel. getTreeCellRendererComponent looks the style up through the view's style manager, calls
 * updateRendering, then returns either the label itself or, via applyLabelSelectionFocusMode, a
 * panel that holds the icon beside the label. When the tree, the node type or the style does not
 * fit, the call is handed to the default renderer, which is created lazily.
 */
package ilog.cpl.tree;

import ilog.cpl.graphic.IlpSelectionFocusMode;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.util.IlpDirectionToSwingConstants;
import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class IlpObjectTreeCellRenderer extends JLabel implements TreeCellRenderer {
    static protected final Border EmptyBorder = BorderFactory.createEmptyBorder(1, 1, 1, 1);

    static protected final Logger LOGGER = IlpLogger
            .CreateLogger(IlpObjectTreeCellRenderer.class.getName());

    /**
     * Fallback for cells outside the style path; setDefaultRenderer can supply it, otherwise
     * getDefaultRenderer creates a DefaultTreeCellRenderer on first need.
     */
    protected TreeCellRenderer defaultRenderer;

    /**
     * Read from the look and feel once, when the renderer is built, and used by getDefaultIcon
     * when the style shows icons but supplies no image.
     */
    protected Icon defaultLeafIcon = UIManager.getIcon("Tree.leafIcon");
    protected Icon defaultCollapsedIcon = UIManager.getIcon("Tree.closedIcon");
    protected Icon defaultExpansedIcon = UIManager.getIcon("Tree.openIcon");
    protected BorderLayout cellLayout;
    /**
     * Used only in label selection focus mode: the icon moves to iconHolder and the panel stays
     * transparent, so the opaque selection background covers only the label's text area.
     */
    protected JPanel cellPanel;
    protected JLabel iconHolder;

    /**
     * Return default renderer.
     */
    protected TreeCellRenderer getDefaultRenderer() {
        if (defaultRenderer == null)
            defaultRenderer = new DefaultTreeCellRenderer();
        return defaultRenderer;
    }

    /**
     * set default renderer.
     */
    public void setDefaultRenderer(TreeCellRenderer renderer) {
        defaultRenderer = renderer;
    }

    /**
     * constructor
     */
    public IlpObjectTreeCellRenderer() {
        // Builds the panel up front because applyLabelSelectionFocusMode relies on cellLayout,
        // cellPanel and iconHolder being non-null.
        configureCellPanel();
    }

    /**
     * Renders the node with its style, or falls back to the default renderer when no style applies.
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
                    JComponent component;
                    // Must run before the mode branch, since applyLabelSelectionFocusMode reads
                    // the icon and icon text gap that updateRendering sets.
                    updateRendering(treeview, node, style, selected, expanded, leaf, row, hasFocus);
                    IlpSelectionFocusMode mode = (IlpSelectionFocusMode) style
                            .getValue(IlpObject.SelectionFocusMode);
                    // The mode is compared by identity; any other value, null included, takes the
                    // panel path.
                    if (mode == IlpSelectionFocusMode.CELL_SELECTION_FOCUS_MODE)
                        component = this;
                    else
                        component = applyLabelSelectionFocusMode(this, selected, hasFocus, style);
                    String tooltip = (String) style.getValue(IlpObject.ToolTipString);
                    // Set on the component actually returned, so in label mode the panel carries
                    // the tooltip; a null tooltip clears the previous one.
                    component.setToolTipText(tooltip);
                    return component;
                }
                LOGGER.log(Level.FINE, "No style for {0}", new Object[] { node });
            } else
                LOGGER.log(Level.FINE, "{0} is not an IlpTreeNode", new Object[] { value });
        } else
            LOGGER.log(Level.FINE, "{0} is not an IlpTreeView", new Object[] { tree });
        LOGGER.log(Level.FINER, "Using default tree cell renderer");
        return getDefaultRenderer().getTreeCellRendererComponent(tree, value, selected, expanded,
                leaf, row, hasFocus);
    }// getTreeCellRenderer

    protected void updateRendering(IlpTreeView view, IlpTreeNode node, IlpStyle style,
            boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        int position;

        Boolean visible = (Boolean) style.getValue(IlpObject.LabelVisible);
        // LabelVisible is unboxed directly, so a style without this value throws a
        // NullPointerException.
        if (visible.booleanValue()) {
            String label = (String) style.getValue(IlpObject.LabelString);
            if (label == null)
                label = getDefaultLabel(node);
            setText(label);

            Font labelFont = style.getFont(IlpObject.LabelFont);
            setFont(labelFont);
        } else {
            // Only the text is cleared; the font from the last visible label stays on this shared
            // instance.
            setText(null);
        }

        // CENTER passes both tests and sets both positions, while RIGHT, for example, changes only
        // the horizontal position and keeps the vertical one from the previous call.
        position = IlpDirectionToSwingConstants.getBoxOrientationSwingContants(style
                .getInteger(IlpObject.LabelPosition));
        if (position == SwingConstants.RIGHT || position == SwingConstants.LEFT
                || position == SwingConstants.CENTER) {
            setHorizontalTextPosition(position);
        }
        if (position == SwingConstants.TOP || position == SwingConstants.BOTTOM
                || position == SwingConstants.CENTER) {
            setVerticalTextPosition(position);
        }

        // The spacing is truncated, so 4.7f gives a gap of 4; a gap of 0 leaves the gap from the
        // previous call in place.
        int gap = (int) style.getFloat(IlpObject.LabelSpacing, 0.0f);
        if (gap != 0)
            setIconTextGap(gap);

        // Selected cells are always opaque, with each missing style color replaced by the look and
        // feel's Tree.selection value.
        if (selected) {
            Color fg = (Color) style.getValue(IlpObject.SelectionForegroundColor);
            if (fg == null)
                fg = (Color) UIManager.get("Tree.selectionForeground");
            Color bg = (Color) style.getValue(IlpObject.SelectionBackgroundColor);
            if (bg == null)
                bg = (Color) UIManager.get("Tree.selectionBackground");
            setForeground(fg);
            setBackground(bg);
            setOpaque(true);
        } else {
            Color fg = (Color) style.getValue(IlpObject.LabelForegroundColor);
            if (fg == null)
                fg = (Color) UIManager.get("Tree.textForeground");
            Color bg = (Color) style.getValue(IlpObject.LabelBackgroundColor);
            setForeground(fg);
            // Without a background color the label goes transparent, letting the tree's own
            // background show through.
            if (bg == null) {
                setOpaque(false);
            } else {
                setBackground(bg);
                setOpaque(true);
            }
        }

        ImageIcon icon = null;
        Boolean iconVisible = (Boolean) style.getValue(IlpObject.IconVisible);
        if (iconVisible.booleanValue()) {
            Image image = style.getImage(IlpObject.Icon);
            if (image != null)
                icon = new ImageIcon(image);
        }

        // With no main icon the overlay alone becomes the icon; with both,
        // IlpOverlappableImageIcon draws the overlay over the main image at the same origin.
        if ((Boolean) style.getValue(IlpObject.OverlapIconVisible)) {
            Image overlapimage = style.getImage(IlpObject.OverlapIcon);
            if (icon == null) {
                if (overlapimage != null)
                    icon = new ImageIcon(overlapimage);
            } else {
                if (overlapimage != null) {
                    IlpOverlappableImageIcon overlapicon = new IlpOverlappableImageIcon(icon);
                    overlapicon.setOverlappingImage(overlapimage);
                    icon = overlapicon;
                }
            }

        }
        // The default icon applies only when icons are visible and none resolved; with IconVisible
        // false the cell shows either the overlay alone or no icon at all.
        if (iconVisible.booleanValue() && icon == null)
            setIcon(getDefaultIcon(leaf, expanded));
        else
            setIcon(icon);

        // The same thickness feeds the focus line border and the empty border, so a thickness of 2
        // adds 2 pixels on each side whether or not the cell has focus, keeping cell size steady.
        int focusBorderThickness = ((Integer) style.getValue(IlpObject.FocusBorderThickness))
                .intValue();
        if (hasFocus) {
            Color focuscolor = (Color) style.getValue(IlpObject.FocusBorderColor);
            if (focuscolor == null)
                focuscolor = (Color) UIManager.get("Tree.selectionBorderColor");
            setBorder(new LineBorder(focuscolor, focusBorderThickness));
        } else
            setBorder(BorderFactory.createEmptyBorder(focusBorderThickness, focusBorderThickness,
                    focusBorderThickness, focusBorderThickness));
    }

    protected void configureCellPanel() {
        this.cellLayout = new BorderLayout(0, 0);
        this.cellPanel = new JPanel(cellLayout);
        cellPanel.setOpaque(false);
        this.iconHolder = new JLabel();
    }

    protected JComponent applyLabelSelectionFocusMode(JComponent component, boolean selected,
            boolean hasFocus, IlpStyle style) {
        // Copies the label's icon text gap so the icon sits at the same distance as it would
        // inside the label.
        cellLayout.setHgap(getIconTextGap());
        iconHolder.setIcon(getIcon());
        // Removes the icon from the label so it is not drawn twice.
        setIcon(null);
        // The panel is reused for every cell, so the previous content must be removed first.
        cellPanel.removeAll();
        // The icon goes WEST for left-to-right orientation and EAST otherwise, mirroring JLabel's
        // own layout.
        cellPanel.add(iconHolder, getComponentOrientation().isLeftToRight() ? BorderLayout.WEST
                : BorderLayout.EAST);
        cellPanel.add(component, BorderLayout.CENTER);
        return cellPanel;
    }

    /**
     * Return the default icon to use (if user has not specified one).
     * 
     * @param leaf
     *            Indicate if this node is a leaf, in which case a specific leaf icon is returned.
     * @param expanded
     *            Indicate if the node is expanded or not, in which case an expanded or collapsed
     *            icon will be returned (default behavior).
     */
    protected Icon getDefaultIcon(boolean leaf, boolean expanded) {
        // The leaf check comes first, so a leaf gets the leaf icon even when expanded is true.
        if (leaf) {
            return defaultLeafIcon;
        } else if (expanded)
            return defaultExpansedIcon;
        else
            return defaultCollapsedIcon;
    }

    /**
     * Return the default label to use (if user has not specified one).
     * 
     * @param node
     *            Tree node for which the getTreeCellRendererComponent is called.
     */
    protected String getDefaultLabel(IlpTreeNode node) {
        // Uses the IlpObject identifier's string form; when there is no object or no identifier,
        // the label falls back to "<no label>".
        String label = null;
        // Using Ilp object to get labels.
        IlpObject object = node.getIlpObject();
        if (object != null) {
            Object identifier = object.getIdentifier();
            if (identifier != null)
                label = identifier.toString();
            else
                LOGGER.log(Level.FINE, "IlpObject {0} has no identifier!!!", new Object[] { object });
        } else
            LOGGER.log(Level.FINE, "No IlpObject for {0}", new Object[] { node });
        if (label == null)
            label = "<no label>";
        return label;
    }

}
