/*
 * Renders each cell of an IlpTableView. It looks up the style for the row object and the column
 * attribute. If the style names a graphic renderer, a graphic cached in the view's graphic holder
 * is created or updated, and any component that is not a label is wrapped in a shared GridBag
 * panel. Otherwise this renderer configures itself as a label from the style. configureComponent
 * then applies alignment, font, colours, border and opacity. An exception on either path falls
 * back to a lazily built DefaultTableCellRenderer. The same label, panel, layout and constraints
 * serve every cell, so each call must reset every property it uses.
 */
package ilog.cpl.table;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicHolder;
import ilog.cpl.graphic.IlpGraphicRenderer;
import ilog.cpl.graphic.IlpGraphicRendererContext;
import ilog.cpl.graphic.IlpToolTipManager;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.util.IlpDirectionToSwingConstants;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * A specific implementation of a JTable cell renderer. It renders a cell
 * either as a label configured from the style of the cell or with a graphic
 * renderer based on the IlpGraphic architecture when the style defines one.
 * If an exception occurs during rendering, the <code>lastResortRenderer</code>
 * is used instead.
 */
public class IlpTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Constructs a new IlpTableCellRenderer linked to a ilog.cpl.table.IlpTableView
     */
    public IlpTableCellRenderer(IlpTableView tableView) {
        ilpTableView = tableView;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Column indexes in the main table count from its first column, which comes after the
        // fixed columns shown in the row header table. With 2 fixed columns, main table column 1
        // maps to view column 3.
        int viewColumn = column;
        if (table != ilpTableView.getRowHeaderTable()) viewColumn = viewColumn + ilpTableView.getFixedColumnCount();
        // Row and attribute are looked up outside the try block so the catch block can name the
        // attribute in its log message.
        IlpTableRow rowObject = ilpTableView.getRow(row);
        IlpAttribute rowAttribute = ilpTableView.getColumn(viewColumn);
        try {
	        IlpStyle style = ilpTableView.getStyleManager().getStyle(rowObject, rowAttribute);
            logger.log(Level.FINEST, "Style retrieved - Style context name : {0}", new Object[]{style.getContext().getName()});
	        IlpGraphicRenderer graphicRenderer = (IlpGraphicRenderer)
	                    style.getValue(IlpAttribute.GraphicRenderer);
	        JComponent cellComponent;
	        if (graphicRenderer != null) {
	        	// The tooltip support is registered on the view only once, the first time a
	        	// graphic is rendered.
	        	if (!IlpToolTipManager.HasToolTipSupport(ilpTableView)) IlpToolTipManager.AddToolTipSupport(ilpTableView);
	            cellComponent = getGraphicCellComponent(style, graphicRenderer,
	                                rowObject, rowAttribute, isSelected, hasFocus);
	            // A label is returned as it is. Any other component goes into the shared panel so
	            // that configureComponent can align it with GridBag constraints. removeAll drops
	            // the previous cell's component first.
	            if (!(cellComponent instanceof JLabel)) {
	                jPanel.removeAll();
	                jPanel.add(cellComponent);
	                cellComponent = jPanel; // jPanel aligns the graphic through its layout
	            }
	        } else cellComponent = getJLabelCellComponent(table, value, style,
					rowObject, rowAttribute, isSelected, hasFocus);
	        // Font, colours, border and opacity are applied the same way on both the graphic path
	        // and the label path.
	        configureComponent(cellComponent, table, style, rowObject, rowAttribute,
	                    hasFocus, isSelected);
	        return cellComponent;
        } catch (Exception exc) {
	        // Any exception from style lookup, rendering or configuration is logged. The cell is
	        // then drawn by the plain Swing renderer, so one bad style does not break painting of
	        // the table.
	        logger.log(Level.FINE, "WARNING: The following exception occured in rendering of column {0} (the default swing renderer will be used instead): {1}", new Object[]{rowAttribute.getName(), exc.toString()});
        	
            // The last resort renderer is just the swing default one
        	return getLastResortRenderer().getTableCellRendererComponent(
                        table, value, isSelected, hasFocus, row, column);
        }
    }
    
    protected JLabel getJLabelCellComponent(
    		JTable table, 
    		Object value,
    		IlpStyle style,
    		IlpRepresentationObject rowObject, 
    		IlpAttribute rowAttribute,
            boolean isSelected, 
            boolean hasFocus) {
        // The style's LabelString wins over the cell value. A null value shows as an empty string,
        // and a hidden label clears the text left by the previous cell.
        if (style.getBoolean(IlpAttribute.LabelVisible)) {
	        String labelString = style.getString(IlpAttribute.LabelString);
	        if (labelString == null) labelString = (value == null) ? "" : value.toString();
            setText(labelString);
        } else setText("");
        // Icon order is the style's Icon image first, then the cell value itself if it is an
        // Image, else no icon.
        if (style.getBoolean(IlpAttribute.IconVisible)) {
	        Image image = style.getImage(IlpAttribute.Icon);
	        if (image != null) setIcon(new ImageIcon(image));
	        else {
				if (value instanceof Image) setIcon(new ImageIcon((Image) value));
	        	else setIcon(null);
	        }
        } else setIcon(null);
        // The label position becomes a Swing constant and is split into two axes. TOP gives
        // horizontal CENTER and vertical TOP, LEFT gives horizontal LEFT and vertical CENTER, and
        // CENTER centres on both, placing the text over the icon.
        int labelPosition = style.getInteger(IlpAttribute.LabelPosition);
        int swingPosition = IlpDirectionToSwingConstants.getBoxOrientationSwingContants(labelPosition);
        setHorizontalTextPosition((swingPosition == TOP || swingPosition == BOTTOM || swingPosition == CENTER) ? CENTER : swingPosition);
        setVerticalTextPosition((swingPosition == LEFT || swingPosition == RIGHT || swingPosition == CENTER) ? CENTER : swingPosition);
        // The float spacing is truncated, so 3.7 becomes a 3 pixel gap.
        int gap = (int)style.getFloat(IlpAttribute.LabelSpacing);
        int iconTextGap = (swingPosition == CENTER) ? 0 : gap;
        setIconTextGap(gap);
		// A null tooltip string clears any tooltip set for the previous cell on this shared label.
		setToolTipText(style.getString(IlpAttribute.ToolTipString)); 
        return this;
    }

    protected JComponent getGraphicCellComponent(
    		IlpStyle style,
    		IlpGraphicRenderer graphicRenderer,
    		IlpRepresentationObject rowObject, 
    		IlpAttribute rowAttribute,
    		boolean isSelected, 
            boolean hasFocus) {
		// Graphics are cached per row object and attribute. The first render creates one and
		// stores it in the holder, and later renders update it with a context that carries the
		// current selection state.
		IlpGraphicHolder holder = ilpTableView.getGraphicHolder();
        IlpGraphic graphic = holder.getGraphic(rowObject, rowAttribute);
        IlpGraphicRendererContext context = new IlpGraphicRendererContext(isSelected, false, false, false);
        if (graphic == null) {
        	graphic = graphicRenderer.createGraphic(ilpTableView, 
                    rowObject, rowAttribute, context);
        	holder.addGraphic(rowObject, rowAttribute, graphic);
        } else {
        	graphicRenderer.updateGraphic(graphic, context);
        }
        logger.log(Level.FINEST, "graphic = {0}", new Object[]{graphic});
        JComponent cellComponent = graphic.getComponent();
        logger.log(Level.FINEST, "component = {0}", new Object[]{cellComponent});
        return cellComponent;
    }
    
    /**
     * Created on first failure and reused afterwards.
     */
    protected TableCellRenderer getLastResortRenderer() {
        if (lastResortRenderer == null) lastResortRenderer = new DefaultTableCellRenderer(); 
        return lastResortRenderer;
    }

    protected void configureComponent(JComponent cellComponent, JTable table,
            IlpStyle style, IlpRepresentationObject rowObject, IlpAttribute columnObject,
            boolean hasFocus, boolean isSelected) {
        // Labels take the alignment directly. Graphic components are aligned through the panel
        // layout instead.
        if (cellComponent instanceof JLabel) {
	        JLabel label = (JLabel) cellComponent;
        	int horizontalAlignment = style.getSwingConstant(IlpAttribute.HorizontalAlignment);
	        label.setVerticalAlignment(style.getSwingConstant(IlpAttribute.VerticalAlignment));
	        label.setHorizontalAlignment(horizontalAlignment);
        } else {
            int horizontalAlignment = style.getSwingConstant(IlpAttribute.HorizontalAlignment);
            int verticalAlignment = style.getSwingConstant(IlpAttribute.VerticalAlignment);
            // The two alignments are combined into one GridBag anchor. LEFT with TOP gives
            // NORTHWEST. Every pair not listed, such as RIGHT with BOTTOM, ends as SOUTHEAST.
            constraints.anchor = ((horizontalAlignment == CENTER) &&
                         (verticalAlignment == CENTER)? GridBagConstraints.CENTER :
                        (horizontalAlignment == CENTER) &&
                         (verticalAlignment == TOP)? GridBagConstraints.NORTH :
                        (horizontalAlignment == CENTER) &&
                         (verticalAlignment == BOTTOM)? GridBagConstraints.SOUTH :
                        (horizontalAlignment == LEFT) &&
                         (verticalAlignment == CENTER)? GridBagConstraints.WEST :
                        (horizontalAlignment == LEFT) &&
                         (verticalAlignment == TOP)? GridBagConstraints.NORTHWEST :
                        (horizontalAlignment == LEFT) &&
                         (verticalAlignment == BOTTOM)? GridBagConstraints.SOUTHWEST :
                        (horizontalAlignment == RIGHT) &&
                         (verticalAlignment == CENTER)? GridBagConstraints.EAST :
                        (horizontalAlignment == RIGHT) &&
                         (verticalAlignment == TOP)? GridBagConstraints.NORTHEAST :
                        GridBagConstraints.SOUTHEAST);
            // The constraints apply to the single component added to the panel at the wrap step.
            // They are a shared object, overwritten on each call.
            layout.setConstraints(cellComponent.getComponent(0), constraints);
        }

	    Color foreground;
	    Color background;
        Font font = style.getFont(IlpAttribute.LabelFont);
        if (font != null) cellComponent.setFont(font);
        else cellComponent.setFont(table.getFont());
        // Style colours win, and the table's own selection or normal colours fill in any the style
        // leaves null.
        if (isSelected) {
	        foreground = style.getColor(IlpAttribute.SelectionForegroundColor);
        	if (foreground == null) foreground = table.getSelectionForeground();
	        background = style.getColor(IlpAttribute.SelectionBackgroundColor);
	        if (background == null) background = table.getSelectionBackground();
        } else {
	        foreground = style.getColor(IlpAttribute.LabelForegroundColor);
        	if (foreground == null) foreground = table.getForeground();
	        background = style.getColor(IlpAttribute.LabelBackgroundColor);
	        if (background == null) background = table.getBackground();
        }
        cellComponent.setForeground(foreground);
        cellComponent.setBackground(background);
		// The insets become an empty border nested inside whichever outer border is chosen, so an
		// inset of 2 pads each side by 2 pixels.
		int labelInsets = style.getInteger(IlpAttribute.LabelInsets);
        // A focused cell uses the style's focus colour and thickness. Without a focus colour it
        // uses the look-and-feel focus highlight border, and an unfocused cell gets the no-focus
        // border.
        if (hasFocus) {
	        Color focusBorderColor = style.getColor(IlpAttribute.FocusBorderColor);
	        if (focusBorderColor != null) cellComponent.setBorder(BorderFactory.createCompoundBorder(
	                    BorderFactory.createLineBorder(focusBorderColor, style.getInteger(IlpAttribute.FocusBorderThickness)),
	                    BorderFactory.createEmptyBorder(labelInsets, labelInsets, labelInsets, labelInsets)));
	        else cellComponent.setBorder(BorderFactory.createCompoundBorder(
	                    UIManager.getBorder("Table.focusCellHighlightBorder"),
	                    BorderFactory.createEmptyBorder(labelInsets, labelInsets, labelInsets, labelInsets)));
        } else cellComponent.setBorder(BorderFactory.createCompoundBorder(
                    DefaultTableCellRenderer.noFocusBorder,
                    BorderFactory.createEmptyBorder(labelInsets, labelInsets, labelInsets, labelInsets)));
	    // The cell is transparent only when its background equals that of an opaque table, which
	    // already paints that colour. A null background leaves it opaque.
	    cellComponent.setOpaque (!((background != null) &&
	            		                    background.equals(table.getBackground()) &&
	            		                    table.isOpaque()));
    }

    protected IlpTableView ilpTableView;
    private static final Logger logger = Logger.getLogger(
    		IlpTableCellRenderer.class.getName());

    protected TableCellRenderer lastResortRenderer; // the default cell renderer used when problems occur
    
    protected GridBagLayout layout = new GridBagLayout();
    protected JPanel jPanel = new JPanel(layout);
    /**
     * Full weights with no fill keep the graphic at its own size inside the cell, placed by the
     * anchor. NORTHEAST is only the starting anchor, since configureComponent overwrites it.
     */
    protected GridBagConstraints constraints
            = new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHEAST, 
            		GridBagConstraints.NONE, new Insets(0, 0, 0, 0),0,0);

}
