/*
 * A text label that hides itself below a zoom threshold: draw paints nothing and contains reports
 * no hit while the absolute determinant of the view transformer is under the first entry of
 * _visibleThreshold, and a null transformer counts as a zoom of 1. It also holds a reference to
 * its owning composite element through a plain setter and getter.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.composite.IltcOwnedByElement;
import ilog.tgo.grprim.IltTextPalette;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvLabel;
import ilog.views.io.IlvCPPInputStream;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvReadFileException;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * A Label that support threshold of visibility for dynamic LOD depending on the
 * current zoom factor.
 * 
 * @see ilog.views.graphic.IlvLabel
 * 
 */
public class IltLabel extends IlvLabel implements IltFontInterface,
        IltcOwnedByElement {

    /**
     * Only element 0 is read, so the array must be non-null and non-empty before draw or contains
     * runs. Constructors that take an array keep the caller's array itself, so later writes to it
     * change when the label shows.
     */
    protected double[] _visibleThreshold;

    public void draw(Graphics g, IlvTransformer t) {
        // For a uniform scale s the determinant is s squared, so a threshold of 0.25 hides the
        // label below half size, and the default of 0 never hides it because the absolute value is
        // never negative.
        double z = (t != null) ? Math.abs(t.getDeterminant()) : 1;
        if (z < _visibleThreshold[0])
            return;
        super.draw(g, t);
    }

    public boolean contains(IlvPoint p, IlvPoint transformedPoint, IlvTransformer t) {
        double z = (t != null) ? Math.abs(t.getDeterminant()) : 1;
        if (z < _visibleThreshold[0])
            return false;
        // Hit test in view coordinates against the transformed bounding box
        int x = (int) Math.floor(transformedPoint.x);
        int y = (int) Math.floor(transformedPoint.y);
        IlvRect bbox = boundingBox(t);
        bbox.floor();
        // The range is half-open: with a box x of 10 and width 5, floored x values 10 through 14
        // hit and 15 misses, and a point at 9.9 floors to 9 and misses.
        return x >= bbox.x && x < bbox.x + bbox.width && y >= bbox.y
                && y < bbox.y + bbox.height;
    }

    public IltLabel(IlvPoint pos, String label) {
        super(pos, null);
        _visibleThreshold = new double[] { 0 };
        setLabel(label);
    }

    public IltLabel(IlvPoint pos, String label, double[] visible) {
        super(pos, null);
        _visibleThreshold = visible;
        setLabel(label);
    }

    public IltLabel(IlvLabel l) {
        super(l);
        _visibleThreshold = new double[] { 0 };
    }

    public IltLabel(IlvLabel l, double[] visible) {
        super(l);
        _visibleThreshold = visible;
    }

    public IltLabel(IlvInputStream input) throws IlvReadFileException {
        super(input);
        _visibleThreshold = new double[] { 0 };
    }

    public IltLabel(IlvInputStream input, double[] visible)
            throws IlvReadFileException {
        super(input);
        _visibleThreshold = visible;
    }

    public IltLabel(IlvCPPInputStream input) throws IlvReadFileException {
        super(input);
        _visibleThreshold = new double[] { 0 };
    }

    public IltLabel(IlvCPPInputStream input, double[] visible)
            throws IlvReadFileException {
        super(input);
        _visibleThreshold = visible;
    }

    /**
     * Antialiasing is only ever switched on here, so a palette with it off leaves the label's
     * inherited setting; the text is set last, after the font and color.
     */
    public IltLabel(IlvPoint pos, String label, IltTextPalette palette,
            double[] visible) {
        super(pos, null);
        this.setFont(palette.getFont());
        this.setForeground(palette.getForeground());
        if (palette.isAntialiasing())
            this.setAntialiasing(true);
        _visibleThreshold = visible;
        setLabel(label);
    }

    public IltLabel(IlvPoint pos, String label, Color foreground, Font font,
            boolean antialiasing, double[] visible) {
        super(pos, null);
        this.setFont(font);
        this.setForeground(foreground);
        if (antialiasing)
            this.setAntialiasing(true);
        _visibleThreshold = visible;
        setLabel(label);
    }

    /**
     * The owning element.
     */
    private IltcGraphicElement owningElement = null;

    /**
     * Set the owning element.
     * 
     * @param owningElement
     */
    public void setOwningElement(IltcGraphicElement owningElement) {
        this.owningElement = owningElement;
    }

    /**
     * Return the owning element.
     * 
     * @return IltcGraphicElement
     */
    public IltcGraphicElement getOwningElement() {
        return this.owningElement;
    }
}
