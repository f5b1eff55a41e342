/*
 * A selection that draws nothing and never contains a point, while its bounding box is that of the
 * selected object under the same transformer.
 */
package ilog.tgo.composite;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

public class IltcInvisibleSelection
    extends IlvSelection {

    public IltcInvisibleSelection(IlvGraphic object) {
        super(object);
    }

    /**
     * Empty body, so the selection leaves no visible mark.
     */
    public void draw(Graphics g, IlvTransformer t) {
    }

    public IlvRect boundingBox(IlvTransformer t) {
        return getObject().boundingBox(t);
    }

    /**
     * The invisible selection never contains a point.
     */
    public boolean contains(IlvPoint point, IlvPoint aboutPoint,
                            IlvTransformer t) {
        return false;
    }
}
