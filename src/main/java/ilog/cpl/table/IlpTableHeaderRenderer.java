/*
 * Renders table header cells from the style that the view's style manager returns for each column
 * attribute and the view's business object class. The style sets caption text, font, colors, tool
 * tip, insets and alignment, plus an icon that can merge the controller's sort arrow with a style
 * image. A view column index is derived so the row header table and the main table each map to the
 * right attribute. Any exception while styling is logged, and the cell is drawn instead by a
 * lazily created LastResortRenderer that uses look-and-feel defaults plus the sort arrow.
 */
package ilog.cpl.table;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.util.IlpDirectionToSwingConstants;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The standard table header renderer.
 */
public class IlpTableHeaderRenderer extends DefaultTableCellRenderer {
    /**
     * Offset passed to IlpIconMerger when the sort arrow and the style's caption icon are
     * combined; shared by every instance.
     */
    protected static int ICON_OFFSET;
    protected IlpTableView ilpTableView;

    private static final Logger logger = Logger.getLogger(IlpTableHeaderRenderer.class.getName());
 
    public IlpTableHeaderRenderer(IlpTableView ilpTableView) {
        super();
        this.ilpTableView = ilpTableView;
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column
                                                   ) {
        Component component = table.getTableHeader();
        // The row header table shows the fixed columns, so its index is already the view's column
        // index; the main table starts after them. Example: with 2 fixed columns, main-table
        // column 0 is view column 2.
        int modelColumn = (table == ilpTableView.getRowHeaderTable())
            ? column
            : column + ilpTableView.getFixedColumnCount();
        IlpAttribute attribute = ilpTableView.getColumn(modelColumn);

        try {
            // Styles are resolved per attribute and business object class; a failure here or
            // further down falls to the catch block.
            IlpStyle style = ilpTableView.getStyleManager().getStyle(attribute, ilpTableView.getBusinessObjectClass());
            logger.log(Level.FINEST, "Style retrieved - Style context name : {0}", new Object[] {style.getContext().getName()});

            // Caption label (text).
            if(style.getBoolean(IlpAttribute.CaptionLabelVisible)) {
                String caption = style.getString(IlpAttribute.CaptionLabelString);
                // A caption string from the style wins over the header value; a null value gives
                // empty text.
                if (caption == null)
                    caption = (value == null) ? "" : value.toString();
                setText(caption);
                Font font = style.getFont(IlpAttribute.CaptionLabelFont);
                // Without a style font, the header component's font is used so the cell matches
                // the header.
                if (font != null)
                    setFont(font);
                else if (component != null)
                    setFont(component.getFont());
            }
            else
                setText("");
            
            // Caption icon.
            // First look for the arrow icon along with order when sorting an attribute, add the standard
            // image icon to the arrow icon if given.
            boolean captionIconVisible = style.getBoolean(IlpAttribute.CaptionIconVisible);
            // The sort arrow depends only on the controller. Order 0 means the attribute is
            // unsorted; the direction is 0 for ascending and 1 for descending, and the order
            // number is passed to the arrow.
            IlpTableController controller = (IlpTableController)ilpTableView.getController();
            Icon icon = null;
            if (controller != null) {
                int order = controller.getSortingOrder(attribute);
                boolean isAscending = controller.isUsingAscendingOrder(attribute);
                if (order != 0)
                    icon = new IlpArrowIcon((isAscending) ? 0 : 1,
                                            order,
                                            true,
                                            false);                    
            }
            // The arrow is shown even when the style hides the caption icon; when the icon is
            // visible, a style image is used alone or merged with the arrow.
            if(captionIconVisible) {
                if (icon == null) {
                    Image standardIcon = style.getImage(IlpAttribute.CaptionIcon);
                    if (standardIcon != null)
                        icon = new ImageIcon(standardIcon);
                }
                else {
                    Image standardIcon = style.getImage(IlpAttribute.CaptionIcon);
                    if (standardIcon != null)
                        icon =
                            new IlpIconMerger(icon, new ImageIcon(standardIcon), ICON_OFFSET);
                }
            }
            // Set even when null, because this one label is reused for every header cell and would
            // otherwise keep the previous cell's icon.
            setIcon(icon);

            // Horizontal alignement in cell.
            setHorizontalAlignment(style.getSwingConstant(IlpAttribute.CaptionHorizontalAlignment));
            
            // Vertical alignment in cell.
            setVerticalAlignment(style.getSwingConstant(IlpAttribute.CaptionVerticalAlignment));

            // Icon and text alignment.
            int labelPos = IlpDirectionToSwingConstants.getBoxOrientationSwingContants(style.getInteger(IlpAttribute.CaptionLabelPosition));
            // TOP or BOTTOM center the text horizontally, LEFT or RIGHT center it vertically, and
            // CENTER centers both, which puts the text over the icon. Example: TOP gives
            // horizontal CENTER and vertical TOP, so the text sits above the icon.
            setHorizontalTextPosition((labelPos == SwingConstants.CENTER ||
                                       labelPos == SwingConstants.TOP ||
                                       labelPos == SwingConstants.BOTTOM)
                                      ? SwingConstants.CENTER
                                      : labelPos);
            setVerticalTextPosition((labelPos == SwingConstants.CENTER ||
                                     labelPos == SwingConstants.LEFT ||
                                     labelPos == SwingConstants.RIGHT)
                                    ? SwingConstants.CENTER
                                    : labelPos);
            // The float spacing is truncated to an int; the gap is 0 when the text is centered
            // over the icon.
            int spacing = (int)style.getFloat(IlpAttribute.CaptionLabelSpacing);
            setIconTextGap(
                ((labelPos == SwingConstants.CENTER) ? 0 : spacing));

            // Colors.
            Color foregroundColor = style.getColor(IlpAttribute.CaptionLabelForegroundColor);
            // Missing colors fall back to the header's foreground and to the look-and-feel header
            // background.
            if (foregroundColor != null)
                setForeground(foregroundColor);
            else if (component != null)
                setForeground(component.getForeground());
            Color backgroundColor = style.getColor(IlpAttribute.CaptionLabelBackgroundColor);
            if (backgroundColor != null)
                setBackground(backgroundColor);
            else if (component != null)
                setBackground(UIManager.getColor("TableHeader.background"));
            
            // Tool tip text.
            setToolTipText(style.getString(IlpAttribute.CaptionToolTipString));

            // Border and inset computation.
            int insets = style.getInteger(IlpAttribute.CaptionLabelInsets);
            // The look-and-feel cell border stays outermost, and the style insets add even padding
            // inside it; insets 3 add 3 pixels on every side.
            Border border = BorderFactory.createCompoundBorder(
                UIManager.getBorder("TableHeader.cellBorder"),
                BorderFactory.createEmptyBorder(insets, insets, insets, insets));
            setBorder(border);
        }
        catch(Exception e) {
            // Any exception while styling is logged at FINE level, and the last-resort renderer's
            // component is returned instead of this one.
            logger.log(Level.FINE,
                       "WARNING: The following exception occured in rendering the header of column {0} (the default swing renderer will be used instead): {1}",
                       new Object[] {attribute.getName(), e.toString()});
            TableCellRenderer renderer = getLastResortRenderer();
            return renderer.getTableCellRendererComponent(table,
                                                          value,
                                                          isSelected,
                                                          hasFocus,
                                                          row,
                                                          column);
        }
        return this;
    }

    /* A last resort renderer used in case of error in the standard IlpTableHeaderRenderer. */
    protected TableCellRenderer lastResortRenderer;
    protected TableCellRenderer getLastResortRenderer() {
        // Created on the first failure and reused afterwards.
        if (lastResortRenderer == null)
            lastResortRenderer = new LastResortRenderer(ilpTableView);
        return lastResortRenderer;
    }

    /* This class provides a default header renderer in case of error in the standard table renderer. */
    protected static class LastResortRenderer extends DefaultTableCellRenderer {
        protected IlpTableView tableView;
    
        public LastResortRenderer(IlpTableView tableView) {
            super();
            this.tableView = tableView;
            // Alignment is set once; the other properties are reset on every call because the
            // label is reused across header cells.
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column
                                                       ) {
            // Only look-and-feel header defaults are applied, so this path does not depend on the
            // style manager.
            Component component = table.getTableHeader();
            if (component != null) {
                setForeground(component.getForeground());
                setBackground(UIManager.getColor("TableHeader.background"));
                setFont(component.getFont());
            }
            setText((value == null) ? "" : value.toString());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            // Cleared so a tool tip from an earlier cell does not carry over.
            setToolTipText(null);
            IlpTableController controller = (IlpTableController)tableView.getController();
            if (controller != null) {
                IlpArrowIcon icon = null;
                // Same index mapping and sort arrow as the main renderer, without the style's
                // caption icon.
                int modelColumn = (table == tableView.getRowHeaderTable())
                    ? column
                    : column + tableView.getFixedColumnCount();
                IlpAttribute attribute = tableView.getColumn(modelColumn);
                int order = controller.getSortingOrder(attribute);
                boolean isAscending = controller.isUsingAscendingOrder(attribute);
                if (order != 0)
                    icon = new IlpArrowIcon(
                        (isAscending) ? 0 : 1,
                        order, true, false);
                // Set even when null so an unsorted column shows no leftover arrow.
                setIcon(icon);
            }
            return this;
        }
    }

}
