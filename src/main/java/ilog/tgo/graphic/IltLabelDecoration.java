/*
 * Builds a decoration element around one label graphic placed at the origin, choosing its class
 * from the zoomable flag, the direction code and glyph stacking, and giving it the element name's
 * visibility threshold. When the foreground passed in is an IltBlinkingColor, the decoration
 * registers itself with that color at construction and unregisters in dropResources, using the
 * foregroundColor field to remember which color to leave.
 */
package ilog.tgo.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.tgo.grprim.IltBlinkingColor;
import ilog.tgo.grprim.IltTextPalette;
import ilog.tgo.resource.IltrTextPalette;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;

import java.awt.Color;
import java.awt.Font;

/**
 * A graphic element that wraps a label (plain, zoomable, rotated or vertical)
 * used to decorate a graphic.
 */
public class IltLabelDecoration extends IltGraphicElement {

    /**
     * Set only when the constructor's foreground is an IltBlinkingColor and null otherwise, so
     * dropResources then has nothing to unregister.
     */
    Color foregroundColor;

    /** Default text palette to use */
    public static IltTextPalette DefaultPalette;

    static {
        // DefaultPalette is assigned between the Trace init markers when the class is first
        // initialized.
        Trace.BeginInit(IltLabelDecoration.class);
        DefaultPalette = IltrTextPalette.Helvetica12RegularBlack;
        Trace.EndInit(IltLabelDecoration.class);
    }

    /**
     * Creates a new IltLabelDecoration. The wrapped label depends on the
     * zoomable flag, the direction and the glyph stacking.
     */
    public IltLabelDecoration(IlpAttribute attribute,
            IltGraphicElementName elementName, String text,
            IltTextPalette palette, boolean zoomable, int direction,
            boolean stackGlyphs) {
        // Zoomable takes precedence and passes the direction on; otherwise direction 2 gives a
        // plain IltLabel, direction 4 or 8 with stacking gives an IltVerticalLabel, and every
        // other case gives an IltRotatedLabel. For example zoomable false, direction 8 and
        // stackGlyphs false fall through to IltRotatedLabel.
        super(attribute, elementName, zoomable ? (IlvGraphic) new IltZoomableLabel(
                new IlvPoint(0, 0), text, palette, direction, elementName
                        .getVisibilityThreshold())
                : direction == 2 ? (IlvGraphic) new IltLabel(
                        new IlvPoint(0, 0), text, palette, elementName
                                .getVisibilityThreshold())
                        : (direction == 8 || direction == 4)
                                && stackGlyphs ? (IlvGraphic) new IltVerticalLabel(
                                new IlvPoint(0, 0), text, palette, elementName
                                        .getVisibilityThreshold())
                                : (IlvGraphic) new IltRotatedLabel(
                                        new IlvPoint(0, 0), text, palette,
                                        direction, elementName
                                                .getVisibilityThreshold()));
    }

    public IltLabelDecoration(IlpAttribute attribute,
            IltGraphicElementName elementName, String text,
            IltTextPalette palette, boolean zoomable) {
        // Fixes the direction at 2: the zoomable label gets 2 explicitly and the non-zoomable case
        // always uses an unrotated IltLabel.
        super(
                attribute,
                elementName,
                zoomable ? (IlvGraphic) new IltZoomableLabel(new IlvPoint(0, 0),
                        text, palette, 2, elementName
                                .getVisibilityThreshold())
                        : new IltLabel(new IlvPoint(0, 0), text, palette,
                                elementName.getVisibilityThreshold()));
    }

    public IltLabelDecoration(IlpAttribute attribute,
            IltGraphicElementName elementName, String text) {
        // Uses DefaultPalette and non-zoomable, which ends in a plain IltLabel.
        this(attribute, elementName, text, DefaultPalette, false);
    }
    
    public IltLabelDecoration(IlpAttribute attribute, IltGraphicElementName elementName, 
            String text, Color foreground, Font font,
            boolean antialiasing, boolean zoomable, int direction, boolean stackGlyphs) {
        super(
                attribute,
                elementName,
                zoomable ? (IlvGraphic) new IltZoomableLabel(new IlvPoint(0, 0),
                        text, foreground, font, antialiasing, direction, elementName
                                .getVisibilityThreshold())
                : direction == 2 ? (IlvGraphic) new IltLabel(
                        new IlvPoint(0, 0), text, foreground, font, antialiasing, elementName
                                .getVisibilityThreshold())
                : (direction == 8 || direction == 4)
                        && stackGlyphs ? (IlvGraphic) new IltVerticalLabel(
                        new IlvPoint(0, 0), text, foreground, font, antialiasing, elementName
                                .getVisibilityThreshold())
                        : (IlvGraphic) new IltRotatedLabel(
                                new IlvPoint(0, 0), text, foreground, font, antialiasing, 
                                direction, elementName
                                        .getVisibilityThreshold()));
        // This registration pairs with the removal in dropResources; the palette-based
        // constructors never register with a blinking color.
        if (foreground instanceof IltBlinkingColor) {
            this.foregroundColor = foreground;
            ((IltBlinkingColor) foreground).addGraphicElement(this);
        }
    }

    public void dropResources() {
        super.dropResources();
        // Undoes the addGraphicElement call made in the constructor, which happens only for a
        // blinking foreground.
        if (foregroundColor instanceof IltBlinkingColor) {
            ((IltBlinkingColor) foregroundColor).removeGraphicElement(this);
        }
    }
}
