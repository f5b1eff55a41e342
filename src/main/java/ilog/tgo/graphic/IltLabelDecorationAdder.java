package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFontKey;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.model.IltObject;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.ReverseEnumerator;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 * Builds label decorations from fixed or computed text. Each style property is either a fixed
 * value or a key resolved against the root's legend. Setting one form clears the other, so the
 * last setter call wins.
 */
public class IltLabelDecorationAdder extends IltDecorationAdder {

    /**
     * Holds either a String or an IltStringValueGetter; getText casts anything else to String.
     */
    private Object value;

    private boolean zoomable;

    private int direction;

    private boolean stackGlyphs;

    private int alignment;

    private Font font;

    private IlpFontKey fontKey;

    private Color backgroundColor;

    private IlpColorKey backgroundColorKey;

    private Color foregroundColor;

    private IlpColorKey foregroundColorKey;

    private Color borderColor;

    private IlpColorKey borderColorKey;

    private Boolean antialiasing;

    private IlpBooleanKey antialiasingKey;

    /** The Default LabelDecorationFactory */
    public static IltDecorationFactory DefaultLabelDecorationFactory = new IltDecorationFactory() {
        // The data passed here must be an IltLabelDecorationAdder. Null text or text equal to
        // IltObject.EmptyLabel returns null, so no child is created.
        public IltcGraphicChild create(IltGraphic root, IltGraphicElementName elementName, Object data) {
            IltLabelDecorationAdder adder = (IltLabelDecorationAdder) data;
            String textualValue = adder.getText(root);
            // If there is a text value
            if (textualValue != null && !IltObject.EmptyLabel.equals(textualValue)) {
                IltcGraphicChild graphic;
                // Colors, font and antialiasing are resolved on every create, so legend changes
                // take effect the next time the decoration is built.
                Color background = adder.getBackgroundColor(root);
                Color foreground = adder.getForegroundColor(root);
                Color border = adder.getBorderColor(root);
                Font font = adder.getFont(root);
                boolean antialiasing = adder.isAntialiasing(root);
                boolean zoomable = adder.isZoomable();
                int direction = adder.getDirection();
                int alignment = adder.getAlignment();
                boolean stackGlyphs = adder.getStackGlyphs();
                // Start by creating the label
                IlpAttribute attribute = adder.getAttribute();
                // Text with a newline becomes one label per line, gathered in a stacker.
                if (textualValue.indexOf('\n') >= 0) {
                    // Multi-lines
                    IltGraphicElementAggregate stacker = null;
                    // Multi-line text needs direction 1, 2, 4 or 8; any other direction leaves the
                    // stacker null. Alignment 1 and 2, or 4 and 8, are swapped before being passed
                    // on.
                    if (direction == 2 || direction == 1) {
                        stacker = new IltStacker(attribute, 128, alignment == 1 ? 2
                                : alignment == 2 ? 1
                                        : 32, 0);
                    } else if (direction == 4 || direction == 8) {
                        stacker = new IltStacker(attribute, 96, alignment == 4 ? 8
                                : alignment == 8 ? 4
                                        : 64, 0);
                    }
                    // Both \n and \r split the text, and empty tokens are dropped. For example,
                    // "a\r\n\nb" yields only the lines "a" and "b".
                    Enumeration lines = new StringTokenizer(textualValue, "\n\r");
                    // Direction 1, and direction 8 without stacking, hand the lines to the stacker
                    // in reverse order.
                    if (direction == 1
                            || (direction == 8 && !stackGlyphs)) {
                        lines = new ReverseEnumerator(lines);
                    }
                    while (lines.hasMoreElements()) {
                        String line = (String) lines.nextElement();
                        IltLabelDecoration label = new IltLabelDecoration(attribute, elementName, line,
                                foreground, font, antialiasing, zoomable, direction, stackGlyphs);
                        stacker.addChild(label);
                    }
                    graphic = stacker;
                } else {
                    // One line
                    IltLabelDecoration label = new IltLabelDecoration(attribute, elementName,
                            textualValue, foreground, font, antialiasing, zoomable, direction, stackGlyphs);
                    graphic = label;
                }
                // Now add a bounding box if needs be
                if (border != null || background != null) {
                    IltLabelBackgroundRectangle rect = new IltLabelBackgroundRectangle(attribute, elementName,
                            background, border);
                    // The padding gains 1 on each axis when there is a border. With a thickness of
                    // 2 and a border, the label is inset by 3.
                    graphic = new IltCentered(attribute, rect, graphic,
                            IltrThickness.LabelBackgroundBorderThickness
                                    + (border != null ? 1 : 0),
                            IltrThickness.LabelBackgroundBorderThickness
                                    + (border != null ? 1 : 0));
                }
                return graphic;
            }
            return null;
        }
    };

    /**
     * Construcs a label decocration adder builder with a String value
     * 
     * @param attribute The associated attribute
     * @param elementName The element name
     * @param position The position of the decoration relative to the attribute
     * @param value The text to display
     * @param zoomable if the label shall sense the zoom or not
     * @param direction The text direction ({@link IltLabelExtender#EAST
     *        IltLabelExtender.EAST}, {@link IltLabelExtender#WEST
     *        IltLabelExtender.WEST}, {@link IltLabelExtender#NORTH
     *        IltLabelExtender.NORTH} or {@link IltLabelExtender#SOUTH
     *        IltLabelExtender.SOUTH} )
     * @param stackGlyphs if glyphs shall be stacked when vertically displayed
     * @param alignment to align several line labels
     * @param foregroundColor if any
     * @param backgroundColor if any
     * @param font if any
     * @param antialiasing if any
     */
    public IltLabelDecorationAdder(IlpAttribute attribute,
                                   IltGraphicElementName elementName,
                                   IltDecorationPosition position,
                                   String value,
                                   boolean zoomable,
                                   int direction,
                                   boolean stackGlyphs,
                                   int alignment,
                                   IlpColorKey foregroundColor,
                                   IlpColorKey backgroundColor,
                                   IlpFontKey font,
                                   IlpBooleanKey antialiasing) {
        super(attribute, elementName, position, DefaultLabelDecorationFactory);
        this.value = value;
        this.zoomable = zoomable;
        this.direction = direction;
        this.stackGlyphs = stackGlyphs;
        this.alignment = alignment;
        // Fixed values start null so the keys are used. Border color and key are not set by any
        // constructor, so there is no border until setBorderColor is called.
        this.foregroundColor = null;
        this.foregroundColorKey = foregroundColor;
        this.backgroundColor = null;
        this.backgroundColorKey = backgroundColor;
        this.font = null;
        this.fontKey = font;
        this.antialiasing = null;
        this.antialiasingKey = antialiasing;
    }

    /**
     * Construcs a label decocration adder builder with a String value,
     * using direction 2, no glyph stacking and alignment 8.
     * 
     * @param attribute The associated attribute
     * @param elementName The element name
     * @param position The position of the decoration relative to the attribute
     * @param value The text to display
     * @param zoomable if the label shall sense the zoom or not
     * @param foregroundColor if any
     * @param backgroundColor if any
     * @param font if any
     * @param antialiasing if any
     */
    public IltLabelDecorationAdder(IlpAttribute attribute,
                                   IltGraphicElementName elementName,
                                   IltDecorationPosition position,
                                   String value,
                                   boolean zoomable,
                                   IlpColorKey foregroundColor,
                                   IlpColorKey backgroundColor,
                                   IlpFontKey font,
                                   IlpBooleanKey antialiasing) {
        // Defaults are direction 2, no glyph stacking and alignment 8.
        this(attribute, elementName, position, value, zoomable,
                2, false, 8,
                foregroundColor, backgroundColor, font, antialiasing);
    }

    /**
     * Construcs a label decocration adder builder with a String value
     * 
     * @param attribute The associated attribute
     * @param elementName The element name
     * @param position The position of the decoration relative to the attribute
     * @param value The text to display
     * @param zoomable if the label shall sense the zoom or not
     * @param direction The text direction ({@link IltLabelExtender#EAST
     *        IltLabelExtender.EAST}, {@link IltLabelExtender#WEST
     *        IltLabelExtender.WEST}, {@link IltLabelExtender#NORTH
     *        IltLabelExtender.NORTH} or {@link IltLabelExtender#SOUTH
     *        IltLabelExtender.SOUTH} )
     * @param stackGlyphs if glyphs shall be stacked when vertically displayed
     * @param alignment to align several line labels
     * @param foregroundColor if any
     * @param backgroundColor if any
     * @param font if any
     * @param antialiasing if any
     */
    public IltLabelDecorationAdder(IlpAttribute attribute,
                                   IltGraphicElementName elementName,
                                   IltDecorationPosition position,
                                   IltStringValueGetter value,
                                   boolean zoomable,
                                   int direction,
                                   boolean stackGlyphs,
                                   int alignment,
                                   IlpColorKey foregroundColor,
                                   IlpColorKey backgroundColor,
                                   IlpFontKey font,
                                   IlpBooleanKey antialiasing) {
        super(attribute, elementName, position, DefaultLabelDecorationFactory);
        this.value = value;
        this.zoomable = zoomable;
        this.direction = direction;
        this.stackGlyphs = stackGlyphs;
        this.alignment = alignment;
        this.foregroundColor = null;
        this.foregroundColorKey = foregroundColor;
        this.backgroundColor = null;
        this.backgroundColorKey = backgroundColor;
        this.font = null;
        this.fontKey = font;
        this.antialiasing = null;
        this.antialiasingKey = antialiasing;
    }

    /**
     * Construcs a label decocration adder builder with a String value,
     * using direction 2, no glyph stacking and alignment 8.
     * 
     * @param attribute The associated attribute
     * @param elementName The element name
     * @param position The position of the decoration relative to the attribute
     * @param value The text to display
     * @param zoomable if the label shall sense the zoom or not
     * @param foregroundColor if any
     * @param backgroundColor if any
     * @param font if any
     * @param antialiasing if any
     */
    public IltLabelDecorationAdder(IlpAttribute attribute,
                                   IltGraphicElementName elementName,
                                   IltDecorationPosition position,
                                   IltStringValueGetter value,
                                   boolean zoomable,
                                   IlpColorKey foregroundColor,
                                   IlpColorKey backgroundColor,
                                   IlpFontKey font,
                                   IlpBooleanKey antialiasing) {
        this(attribute, elementName, position, value, zoomable,
                2, false, 8,
                foregroundColor, backgroundColor, font, antialiasing);
    }

    private String getText(IltGraphic root) {
        String textualValue;
        // The getter is called on every create with the data model found from the root graphic, so
        // computed text follows model changes.
        if (this.value instanceof IltStringValueGetter) {
            IltObject datamodel = IltObject.FromGraphic(root);
            textualValue = ((IltStringValueGetter) this.value).get(datamodel, root);
        } else {
            textualValue = (String) this.value;
        }
        return textualValue;
    }

    /**
     * Set the label String value
     * 
     * @param value the string
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Set the label String value
     * 
     * @param value the string
     */
    public void setValue(IltStringValueGetter value) {
        this.value = value;
    }

    /**
     * Set the Zoomable state
     * 
     * @param zoomable
     */
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public boolean isZoomable() {
        return this.zoomable;
    }

    /**
     * Set the directionused to rotate the text
     * 
     * @param direction ({@link IltLabelExtender#EAST IltLabelExtender.EAST},
     *        {@link IltLabelExtender#WEST IltLabelExtender.WEST},
     *        {@link IltLabelExtender#NORTH IltLabelExtender.NORTH} or
     *        {@link IltLabelExtender#SOUTH IltLabelExtender.SOUTH} )
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * Get the direction used to rotate the text
     * 
     * @return the rotation direction ({@link IltLabelExtender#EAST
     *         IltLabelExtender.EAST}, {@link IltLabelExtender#WEST
     *         IltLabelExtender.WEST}, {@link IltLabelExtender#NORTH
     *         IltLabelExtender.NORTH} or {@link IltLabelExtender#SOUTH
     *         IltLabelExtender.SOUTH} ) used to rotate the label
     */
    public int getDirection() {
        return this.direction;
    }
    
        /**
     * @param alignment
     *        The alignment to set.
     */
    public void setAlignment(int alignment) {
        this.alignment  = alignment;
    }

    /**
     * @return Returns the alignment.
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * Set the StackGlyphs state
     * 
     * @param stackGlyphs
     */
    public void setStackGlyphs(boolean stackGlyphs) {
        this.stackGlyphs = stackGlyphs;
    }

    public boolean getStackGlyphs() {
        return this.stackGlyphs;
    }

    public void setFont(Font font) {
        this.font = font;
        this.fontKey = null;
    }

    public void setFont(IlpFontKey fontKey) {
        this.font = null;
        this.fontKey = fontKey;
    }

    public Font getFont(IltGraphic root) {
        // A fixed font takes precedence; the legend key is consulted only when none is set.
        if (font != null)
            return font;
        return root.getLegend().getFont(fontKey);
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.backgroundColorKey = null;
    }

    public void setBackgroundColor(IlpColorKey backgroundColorKey) {
        this.backgroundColor = null;
        this.backgroundColorKey = backgroundColorKey;
    }

    public Color getBackgroundColor(IltGraphic root) {
        if (backgroundColor != null)
            return backgroundColor;
        return root.getLegend().getColor(backgroundColorKey);
    }

    public void setForegroundColor(Color foregroundColor) {
        this.foregroundColor = foregroundColor;
        this.foregroundColorKey = null;
    }

    public void setForegroundColor(IlpColorKey foregroundColorKey) {
        this.foregroundColor = null;
        this.foregroundColorKey = foregroundColorKey;
    }

    public Color getForegroundColor(IltGraphic root) {
        if (foregroundColor != null)
            return foregroundColor;
        return root.getLegend().getColor(foregroundColorKey);
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
        this.borderColorKey = null;
    }

    public void setBorderColor(IlpColorKey borderColorKey) {
        this.borderColor = null;
        this.borderColorKey = borderColorKey;
    }

    public Color getBorderColor(IltGraphic root) {
        // Unlike the other properties, having neither a value nor a key returns null without
        // consulting the legend, which means no border is drawn.
        if (borderColor != null) {
            return borderColor;
        } else if (borderColorKey != null) {
            return root.getLegend().getColor(borderColorKey);
        }
        return null;
    }

    public void setAntialiasing(boolean antialiasing) {
        // A Boolean rather than a boolean lets null mean that the key decides.
        this.antialiasing = antialiasing ? Boolean.TRUE : Boolean.FALSE;
        this.antialiasingKey = null;
    }

    public void setAntialiasing(IlpBooleanKey antialiasingKey) {
        this.antialiasing = null;
        this.antialiasingKey = antialiasingKey;
    }

    public boolean isAntialiasing(IltGraphic root) {
        if (antialiasing != null)
            return antialiasing.booleanValue();
        return root.getLegend().getBoolean(antialiasingKey);
    }

}
