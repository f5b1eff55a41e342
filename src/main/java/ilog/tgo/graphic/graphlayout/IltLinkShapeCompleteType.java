/*
 * Pairs a shape type with its from and to sides. computePoints forwards to the type with these
 * stored sides, so callers supply only the points, the two node rectangles and the minimum offset.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

/**
 *  The complete description of a link shape.
 */
class IltLinkShapeCompleteType {

    IltLinkShapeType type;
    IltNodeSide fromSide;
    IltNodeSide toSide;

    IltLinkShapeCompleteType(IltLinkShapeType type,
                             IltNodeSide fromSide,
                             IltNodeSide toSide) {
        this.type = type;
        this.fromSide = fromSide;
        this.toSide = toSide;
    }

    IlvPoint[] computePoints(IlvPoint[] pts,
                             IlvRect from,
                             IlvRect to,
                             float minOffset) {
        return type.computePoints(pts, from, to, fromSide, toSide, minOffset);
    }

}
