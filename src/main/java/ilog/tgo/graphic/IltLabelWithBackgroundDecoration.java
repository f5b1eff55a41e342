/*
 * Composes a label decoration over a background rectangle by handing both to the IltCentered
 * constructor together with horizontal and vertical thickness values. Each constructor builds a
 * fresh IltLabelBackgroundRectangle from a background color and an optional border, and a fresh
 * IltLabelDecoration with the same attribute and element name. Palette variants take the
 * background from the palette and pass the palette on to the label; the color and font variants
 * pass each setting directly.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.grprim.IltTextPalette;
import ilog.tgo.resource.IltrThickness;

import java.awt.Color;
import java.awt.Font;

/**
 * A label decoration centered on a background rectangle with an optional
 * border color.
 */
public class IltLabelWithBackgroundDecoration extends IltCentered {

    /**
     * Uses IltrThickness.LabelBackgroundBorderThickness for both sides whether or not a border is
     * given, unlike the decoration factory in IltLabelDecorationAdder, which adds 1 when a border
     * is present.
     */
    public IltLabelWithBackgroundDecoration(IlpAttribute attribute,
                                            IltGraphicElementName elementName,
                                            String text,
                                            IltTextPalette palette,
                                            boolean zoomable,
                                            int direction,
                                            boolean stackGlyphs,
                                            Color border) {
        super(attribute, new IltLabelBackgroundRectangle(attribute, elementName, palette.getBackground(), border),
                new IltLabelDecoration(attribute, elementName, text, palette, zoomable, direction, stackGlyphs),
                IltrThickness.LabelBackgroundBorderThickness,
                IltrThickness.LabelBackgroundBorderThickness);
    }

    /**
     * Background and border feed only the rectangle, while foreground, font and antialiasing go to
     * the label, which registers itself when the foreground is an IltBlinkingColor.
     */
    public IltLabelWithBackgroundDecoration(IlpAttribute attribute,
                                            IltGraphicElementName elementName,
                                            String text,
                                            Color foreground,
                                            Color background,
                                            Font font,
                                            boolean antialiasing,
                                            boolean zoomable,
                                            int direction,
                                            boolean stackGlyphs,
                                            Color border) {
        super(attribute, new IltLabelBackgroundRectangle(attribute, elementName, background, border),
                new IltLabelDecoration(attribute, elementName, text, 
                        foreground, font, antialiasing, zoomable, direction, stackGlyphs),
                IltrThickness.LabelBackgroundBorderThickness,
                IltrThickness.LabelBackgroundBorderThickness);
    }

    /**
     * The thickness arguments go to IltCentered unchanged, horizontal first and then vertical,
     * with no range check here.
     */
    public IltLabelWithBackgroundDecoration(IlpAttribute attribute,
                                            IltGraphicElementName elementName,
                                            String text,
                                            IltTextPalette palette,
                                            boolean zoomable,
                                            int direction,
                                            boolean stackGlyphs,
                                            Color border,
                                            int horizontalBorderThickness,
                                            int verticalBorderThickness) {
        super(attribute, new IltLabelBackgroundRectangle(attribute, elementName, palette.getBackground(), border),
                new IltLabelDecoration(attribute, elementName, text, palette, zoomable, direction, stackGlyphs),
                horizontalBorderThickness,
                verticalBorderThickness);
    }

    /**
     * Same split as the color-based form above with explicit thickness values; for example 4 and 2
     * pass straight through as the horizontal and vertical arguments.
     */
    public IltLabelWithBackgroundDecoration(IlpAttribute attribute,
                                            IltGraphicElementName elementName,
                                            String text,
                                            Color foreground,
                                            Color background,
                                            Font font,
                                            boolean antialiasing,
                                            boolean zoomable,
                                            int direction,
                                            boolean stackGlyphs,
                                            Color border,
                                            int horizontalBorderThickness,
                                            int verticalBorderThickness) {
        super(attribute, new IltLabelBackgroundRectangle(attribute, elementName, background, border),
                new IltLabelDecoration(attribute, elementName, text, 
                        foreground, font, antialiasing, zoomable, direction, stackGlyphs),
                horizontalBorderThickness,
                verticalBorderThickness);
    }

}
