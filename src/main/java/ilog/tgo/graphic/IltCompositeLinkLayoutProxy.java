/*
 * Gives a layout access to a link's points, read from the ShapeInManager graphic setting of the
 * link graphic, and lets the layout rewrite them. Point edits and setLinkPoints each build a new
 * polyline, either from a clone or from fresh points, and pass it to the manager's setLinkSkeleton
 * with LAYOUT as the source. When setLinkPoints is not given both end points, it works out the
 * missing ones from the link connectors of the from and to graphics, falling back to the current
 * skeleton ends. Transformers are applied only when reading points; the edit methods ignore
 * theirs.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeLinkLayoutProxy;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltObject;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

/**
 * A proxy for Link in composite.
 * 
 */

public class IltCompositeLinkLayoutProxy
    extends IltcCompositeLinkLayoutProxy {
 
    /**
     * Constructor.
     * @param link the underlying link.
     * @param from the from node.
     * @param to the to node.
     */
    public IltCompositeLinkLayoutProxy(
        IltCompositeGraphic link,
        IltcCompositeGraphic from,
        IltcCompositeGraphic to) {
        super(link, from, to);
    }

    public float getLineWidth() {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        // The width comes from the link model object for this graphic's manager, not from the
        // graphic setting used for points.
        return ((IltAbstractLink)IltObject.FromGraphic(g)).
            getWidth(g.getManager(), g);
    }

    public float getLineWidth(IlvTransformer t) {
        // The transformer is ignored, so the width is the same at any zoom.
        return getLineWidth();
    }

    public int getPointsCardinal() {
        return ((IlpPolyline)((IltCompositeGraphic)getGraphic()).
            getGraphicSetting(IltAbstractLinkBase.ShapeInManager)).
            getNumberOfPoints();
    }

    public IlvPoint[] getLinkPoints(IlvTransformer transformer) {
        // The setting is cloned before applyTransform so that the stored polyline keeps its
        // untransformed coordinates.
        IlpPolyline polyline =
            (IlpPolyline)((IlpPolyline)((IltCompositeGraphic)getGraphic()).
                getGraphicSetting(IltAbstractLinkBase.ShapeInManager)).clone();
        if (transformer != null) {
            polyline.applyTransform(transformer);
        }
        return polyline.getPointsCloned();
    }

    public void setIntermediateLinkPoints(
        IlvPoint[] points, int offset, int length) {
        // Passing null for both ends makes setLinkPoints recompute them from the connectors or the
        // current skeleton.
        setLinkPoints(null, null, points, offset, length);
    }

    public IlvPoint getPointAt(int index, IlvTransformer transformer) {
        IlpPolyline polyline =
            (IlpPolyline)((IltCompositeGraphic)getGraphic()).
                getGraphicSetting(IltAbstractLinkBase.ShapeInManager);
        // The point is cloned so that the transform leaves the stored setting untouched.
        IlvPoint point =
            (IlvPoint)polyline.getPoint(index).clone();
        if (transformer != null) {
            transformer.apply(point);
        }
        return point;
    }

    public boolean allowsPointInsertion() {
        return true;
    }

    public boolean allowsPointRemoval() {
        IlpPolyline polyline =
            (IlpPolyline)((IltCompositeGraphic)getGraphic()).
                getGraphicSetting(IltAbstractLinkBase.ShapeInManager);
        // Removal is offered only above two points, so a two-point link keeps both its ends.
        return polyline.getNumberOfPoints() > 2;
    }

    public void insertPoint(
        int index, float x, float y,
        IlvTransformer transformer) {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IlpPolyline polyline =
            (IlpPolyline)(g.
                getGraphicSetting(IltAbstractLinkBase.ShapeInManager));
        // Layout insertion accepts only indices strictly inside the line, from 1 to count - 1; for
        // example, with 4 points, indices 1 to 3 pass.
        if (index <= 0 || index >= polyline.getNumberOfPoints()) {
            throw new IllegalArgumentException("bad index:" + index);
        }
        polyline = (IlpPolyline)polyline.clone();
        // The clone receives index - 1, as in the other proxies.
        polyline.insertPoint(index - 1, new IlvPoint(x, y));
        g.getManager().setLinkSkeleton(g, polyline, IlpPositionSource.LAYOUT);
    }

    public void removePoint(int index, IlvTransformer transformer) {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IlpPolyline polyline =
            (IlpPolyline)(g.
                getGraphicSetting(IltAbstractLinkBase.ShapeInManager));
        // Both end indices and out-of-range indices are ignored silently, so the ends survive.
        if (index <= 0 || index >= polyline.getNumberOfPoints()) {
            return;
        }
        polyline = (IlpPolyline)polyline.clone();
        polyline.removePoint(index);
        g.getManager().setLinkSkeleton(g, polyline, IlpPositionSource.LAYOUT);
    }

    public void movePoint(
        int index, float x, float y,
        IlvTransformer transformer) {
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IlpPolyline polyline =
            (IlpPolyline)(g.
                getGraphicSetting(IltAbstractLinkBase.ShapeInManager));
        if (index < 0 || index >= polyline.getNumberOfPoints()) {
            throw new IllegalArgumentException("bad index:" + index);
        }
        polyline = (IlpPolyline)polyline.clone();
        polyline.movePoint(index, new IlvPoint(x, y));
        g.getManager().setLinkSkeleton(g, polyline, IlpPositionSource.LAYOUT);
        
    }

    public void setLinkPoints(IlvPoint from,
                              IlvPoint to,
                              IlvPoint[] intermediates,
                              int offset,
                              int length) {
        // Offset and length must select a range inside intermediates; for example, offset 1 with
        // length 2 needs at least 3 elements. A null array skips the range check.
        if (offset < 0 || length < 0
            || (intermediates != null
                && offset + length > intermediates.length)) {
            throw new IllegalArgumentException("Invalid Argument");
        }
        IltCompositeGraphic g = (IltCompositeGraphic)getGraphic();
        IlpPolyline skeleton = null;
        // The skeleton is read only when an end is missing, since only then are its ends used.
        if (from == null || to == null) {
            skeleton =
                (IlpPolyline)g.
                    getGraphicSetting(IltAbstractLinkBase.ShapeInManager);
        }
        if (intermediates == null) {
            // A null array overrides length, so the new polyline holds just the two ends.
            length = 0;
        }
        // Two extra slots hold the ends, so a length of 2 gives [from, i1, i2, to].
        IlvPoint[] points = new IlvPoint[length + 2];
        if (from == null && to == null) {
            // Connectors are consulted only when both ends are missing; with one end supplied, the
            // other comes straight from the skeleton.
            IlvLinkConnector ct = IlvLinkConnector.Get(getFrom());
            IlvLinkConnector ct2 = IlvLinkConnector.Get(getTo());
            // Connectors are consulted if at least one end has a connector, so the ends follow
            // the nodes. Otherwise both ends keep the skeleton's end points.
            if (ct != null || ct2 != null) {
                // When the to connector is an IltLinkConnector, the from end is fixed first and
                // then passed to its getSecondConnectionPoint, so the to end is placed relative to
                // the from end.
                if (ct2 instanceof IltLinkConnector) {
                    if (ct == null) {
                        from = skeleton.getFrom();
                    } else {
                        // Mark the other connector while the first end point is computed
                        ((IltLinkConnector)ct2).centerOnNode = true;
                        from = (IlvPoint)ct.getConnectionPoint(this, true, null).
                            clone();
                        ((IltLinkConnector)ct2).centerOnNode = false;
                    }
                    to = ((IltLinkConnector)ct2).getSecondConnectionPoint(this,
                        false,
                        null,
                        from);
                } else if (ct instanceof IltLinkConnector) {
                    if (ct2 == null) {
                        to = skeleton.getTo();
                    } else {
                        ((IltLinkConnector)ct).centerOnNode = true;
                        to = (IlvPoint)ct2.getConnectionPoint(this, false, null).
                            clone();
                        ((IltLinkConnector)ct).centerOnNode = false;
                    }
                    from = ((IltLinkConnector)ct).getSecondConnectionPoint(this,
                        true,
                        null,
                        to);
                } else {
                    // Neither connector is an IltLinkConnector, so each end is computed on its
                    // own, taking the skeleton end where there is no connector.
                    if (ct == null) {
                        from = skeleton.getFrom();
                    } else {
                        from = (IlvPoint)ct.getConnectionPoint(this, true, null).
                            clone();
                    }
                    if (ct2 == null) {
                        to = skeleton.getTo();
                    } else {
                        to = (IlvPoint)ct2.
                            getConnectionPoint(this, false, null).clone();
                    }
                }
            } else {
                from = skeleton.getFrom();
                to = skeleton.getTo();
            }
        } else {
            if (from == null) {
                from = skeleton.getFrom();
            }
            if (to == null) {
                to = skeleton.getTo();
            }
        }
        points[0] = from;
        for (int i = 0; i < length; i++) {
            // The intermediate points are cloned so that later changes to the caller's array do
            // not reach the new polyline.
            points[1 + i] = (IlvPoint)intermediates[offset + i].clone();
        }
        points[length + 1] = to;
        IlpPolyline polyline = new IlpPolyline(points);
        g.getManager().setLinkSkeleton(g, polyline, IlpPositionSource.LAYOUT);
    }
    
    /**
     * Writes the polyline directly to the link model object for the given grapher, passing false
     * as the final setShapeInManager argument.
     */
    public void setLinkSkeleton(
        IltCompositeGrapher grapher, 
        IltCompositeGraphic link, 
        IlpPolyline polyline, 
        IlpPositionSource src) {
        ((IltAbstractLink)IltObject.FromGraphic(link)).
            setShapeInManager(grapher, link, polyline, src, false);
    }
}
