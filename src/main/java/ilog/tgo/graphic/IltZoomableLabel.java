/*
 * A text label that hides itself when zoomed out. draw and contains take the scale as the absolute
 * determinant of the transformer, or 1 without one, and skip drawing and hit-testing while it is
 * below _visibleThreshold[0]. Constructors set the font, colour and antialiasing either from a
 * text palette or from explicit values, then rotate the label by an orientation code. The label
 * also records the element that owns it.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.composite.IltcOwnedByElement;
import ilog.tgo.grprim.IltTextPalette;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvZoomableLabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class IltZoomableLabel extends IlvZoomableLabel implements IltFontInterface, IltcOwnedByElement {
    /**
     * The array given to a constructor is stored by reference, so changing its element 0 changes
     * the threshold of every label that shares it. The default array holds 0.0, and since the
     * scale is never negative, such a label is never hidden.
     */
    protected double[] _visibleThreshold;
    private IltcGraphicElement owningElement = null;

    public void draw(Graphics g, IlvTransformer t) {
        // The determinant multiplies both axis scales, so a uniform zoom of 2 gives 4. The
        // threshold is therefore compared against the squared zoom.
        double scale = t != null ? Math.abs(t.getDeterminant()): 1.0;
        if (!(scale < this._visibleThreshold[0])) {
            super.draw(g, t);
        }
    }

    public boolean contains(IlvPoint point, IlvPoint transformedPoint, IlvTransformer t) {
        double scale = t != null ? Math.abs(t.getDeterminant()): 1.0;
        if (scale < this._visibleThreshold[0]) {
            return false;
        } else {
            // The hit test is half-open on floored values. A box at x 10 with width 5 accepts x
            // from 10 to 14 but not 15.
            int x = (int)Math.floor((double)transformedPoint.x);
            int y = (int)Math.floor((double)transformedPoint.y);
            IlvRect bbox = this.boundingBox(t);
            bbox.floor();
            return x >= bbox.x && x < bbox.x + bbox.width && y >= bbox.y && y < bbox.y + bbox.height;
        }
    }

    public IltZoomableLabel(IlvPoint position, String text) {
        super(position, text, false);
        this._visibleThreshold = new double[1];
    }

    /**
     * renderTrigger must hold at least one element, because draw and contains read element 0.
     */
    public IltZoomableLabel(IlvPoint position, String text, double[] renderTrigger) {
        super(position, text, false);
        this._visibleThreshold = renderTrigger;
    }

    // Rotates the label by 180 or 90 degrees according to the orientation code
    private void applyOrientation(int orientation) {
        // Any code other than 1, 4 or 8, including 0, leaves the label unrotated. Codes 4 and 8
        // turn it in opposite directions.
        switch(orientation) {
            case 1:
                this.applyTransform(new IlvTransformer(-1.0, 0.0, 0.0, -1.0, 0.0, 0.0));
                break;
            case 4:
                this.applyTransform(new IlvTransformer(0.0, 1.0, -1.0, 0.0, 0.0, 0.0));
                break;
            case 8:
                this.applyTransform(new IlvTransformer(0.0, -1.0, 1.0, 0.0, 0.0, 0.0));
                break;
            default:
                break;
        }

    }

    public IltZoomableLabel(IlvPoint position, String text, IltTextPalette textPalette, int orientation, double[] renderTrigger) {
        // The delegated constructor sets the threshold first. Rotation comes last, after styling.
        // Antialiasing is only ever switched on here, never off.
        this(position, text, renderTrigger);
        this.setFont(textPalette.getFont());
        this.setForeground(textPalette.getForeground());
        if (textPalette.isAntialiasing()) {
            this.setAntialiasing(true);
        }

        this.applyOrientation(orientation);
    }

    public IltZoomableLabel(IlvPoint position, String text, Color foreground, Font font, boolean antialiasing, int orientation, double[] renderTrigger) {
        this(position, text, renderTrigger);
        this.setFont(font);
        this.setForeground(foreground);
        if (antialiasing) {
            this.setAntialiasing(true);
        }

        this.applyOrientation(orientation);
    }

    public IltcGraphicElement getOwningElement() {
        return this.owningElement;
    }

    public void setOwningElement(IltcGraphicElement element) {
        this.owningElement = element;
    }
}
