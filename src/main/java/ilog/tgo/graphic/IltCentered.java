/*
 * Wraps exactly two child graphics so that one sits inside the other with a fixed margin around
 * it. The outer child is always at child index 0 and the inner child at index 1.
 * computeAttachmentBounds sizes the outer child and this aggregate from the inner child's size
 * plus the margins. computeChildrenAttachmentCoordinates then places the outer child at the
 * aggregate's origin and offsets the inner child by the margins, which centres it.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.attachment.IlpAttachable;
import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicChild;

import java.awt.geom.Rectangle2D;

public class IltCentered extends IltGraphicElementAggregate {

    private float hMargin, vMargin;

    /**
     * The constructor calls super.addChild because this class's own addChild always throws. The
     * call order puts outer at index 0 and inner at index 1, which getOuter and getInner depend
     * on.
     */
    public IltCentered(IlpAttribute a, IltcGraphicChild outer, IltcGraphicChild inner, float hMargin, float vMargin) {
        super(a);
        super.addChild(outer);
        super.addChild(inner);
        this.hMargin = hMargin;
        this.vMargin = vMargin;
    }

    public IlpAttachable getOuter() {
        return childAt(0);
    }

    public IlpAttachable getInner() {
        return childAt(1);
    }

    public void addChild(IlpGraphic g) {
        throw new UnsupportedOperationException("Fixed number of two elements");
    }

    public void removeChild(IlpGraphic g) {
        throw new UnsupportedOperationException("Fixed number of two elements");
    }

    public void removeChildren() {
        throw new UnsupportedOperationException("Fixed number of two elements");
    }

    public void computeFixedCoordinates() {
        super.computeFixedCoordinates();
        computeAttachmentBounds();
    }

    public void computeAttachmentBounds() {
        if (_attachrect == null) {
            _attachrect = new IlpRect();
        } else { // effacer les dimensions
            _attachrect.width = 0;
            _attachrect.height = 0;
        }
        Rectangle2D.Float r1 = getInner().getAttachmentBounds();
        Rectangle2D.Float r2 = getOuter().getAttachmentBounds();

        // Writes into the rectangle returned for the outer child. For example, an inner child of
        // 20 by 10 with hMargin 3 and vMargin 2 gives an outer child and aggregate of 26 by 14.
        _attachrect.width = r2.width = r1.width + 2 * hMargin;
        _attachrect.height = r2.height = r1.height + 2 * vMargin;
        _attachrect.x = 0;
        _attachrect.y = 0;
    }

    protected void computeChildrenAttachmentCoordinates() {
        Rectangle2D.Float myattach = getAttachmentBounds();
        float x = myattach.x;
        float y = myattach.y;
        float w = myattach.width;
        float h = myattach.height;

        // The outer child is one margin larger on each side, so moving the inner child by hMargin
        // and vMargin from the shared origin leaves equal space on all sides.
        Rectangle2D.Float r2 = getOuter().getAttachmentBounds();
        r2.x = x;
        r2.y = y;

        Rectangle2D.Float r1 = getInner().getAttachmentBounds();
        r1.x = x + hMargin;
        r1.y = y + vMargin;
        super.computeChildrenAttachmentCoordinates();
    }
}
