// Stand-in for the graphics framework's general node graphic (not available here): only the members this project calls.
package ilog.views.sdm.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvFilledRectangle;

/**
 * A node drawn as a filled rectangle.
 */
public class IlvGeneralNode extends IlvFilledRectangle {

    /**
     * Creates a node covering the given rectangle.
     */
    public IlvGeneralNode(IlvRect rect) {
        super(rect);
    }

    public IlvGraphic copy() {
        return new IlvGeneralNode(drawrect);
    }
}
