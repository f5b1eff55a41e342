/*
 * Computes where a link attaches to a node: an end point goes to the middle of the side of the
 * node's bounding box that faces a reference point, or to the box center when centerOnNode is set
 * or the point lies inside the box. getConnectionPoint, getSecondConnectionPoint and
 * getClosestConnectionPoint all reduce to computeSidePoint, each with a different reference point.
 * connectLink moves one end of the link's shape setting to a chosen point and hands the result to
 * the manager as a layout position.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkConnector;
import ilog.views.IlvLinkImage;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * IltLinkConnector connects links to the side of the node's
 * bounding box that is closest to the opposite end of the link.
 */
public class IltLinkConnector
    extends IlvLinkConnector {
    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////
    /**
     * Constructor.
     * @param node The node to which the link is to connected.
     */
    public IltLinkConnector(IltCompositeGraphic node) {
        // The connector is attached to the node's proxy, so getNode() in the methods below returns
        // that proxy.
        super(node.getProxy());
    }
  
    /**
     * Method called when connecting a link to this node.
     * @param link The link being connected.
     * @param asFrom true or false, if the link is connected at the from point or
     * at the to point.
     * @param transformer The current view transformer.
     * @return A point located at the side of the node, closest to the opposite
     * end of the link.
     */
    public IlvPoint getConnectionPoint(IlvLinkImage link, boolean asFrom,
                                       IlvTransformer transformer) {
        IlvRect box = getNode().boundingBox(transformer);

        if (centerOnNode) {
            return new IlvPoint( box.x + 0.5f * box.width,
                                 box.y + 0.5f * box.height );
        }

        IlvGraphic p;

        // The reference is the node at the opposite end: the from end looks at the to node and the
        // to end at the from node.
        if (asFrom) {
            p = link.getTo();
        } else {
            p = link.getFrom();
        }

        Rectangle2D.Float b = p.boundingBox(transformer);

        // The reference point is the center of the opposite node's bounding box in the same
        // transformer.
        float px = b.x + 0.5f * b.width;
        float py = b.y + 0.5f * b.height;

        return computeSidePoint(box, px, py);
    }

    public IlvPoint getSecondConnectionPoint(IlvLinkImage link,
                                             boolean       asFrom,
                                             IlvTransformer transformer,
                                             IlvPoint first) {
        IlvRect  inode = getNode().boundingBox(transformer);

        // The first connection point serves as the reference point.
        return computeSidePoint(inode, first.x, first.y);
    }

    private IlvPoint computeSidePoint(IlvRect inode, float px, float py) {
        float cx = inode.x + 0.5f * inode.width;
        float cy = inode.y + 0.5f * inode.height;
        // dx and dy give how far the point lies outside the box along each axis; a negative value
        // means the point is within the box's extent on that axis.
        float dx = Math.abs(px - cx) - 0.5f * inode.width;
        float dy = Math.abs(py - cy) - 0.5f * inode.height;

        // Only a point strictly inside on both axes maps to the center; a point exactly on an edge
        // still gets a side point.
        if (dx < 0 && dy < 0) {
            //Inside
            return new IlvPoint(cx, cy);
        } else {
            // The larger overshoot picks the side: for a box spanning x 0..100 and y 0..50, point
            // (200, 30) gives dx 100 and dy -20, so the right side (100, 25); point (60, -40)
            // gives dx -40 and dy 40, so the top side (50, 0). Ties go to the left or right side.
            if (dx >= dy) {
                return new IlvPoint( px < cx? inode.x :
                                     (inode.x + inode.width),
                                     cy);
            } else {
                return new IlvPoint( cx,
                                     py < cy? inode.y :
                                     (inode.y + inode.height));
            }
        }
    }

    public boolean zoomable() {
        return true;
    }


    public IlvPoint getClosestConnectionPoint(IlvPoint         point,
                                              Object           drawingObject,
                                              Object           node,
                                              Object           destination,
                                              boolean          asFrom,
                                              IlvTransformer   t) {
        IlvRect inode = getNode().boundingBox(t);
        return computeSidePoint(inode, point.x, point.y);
    }


    public void connectLink (IlvLinkImage   link,
                             IlvPoint       point,
                             boolean        asFrom,
                             IlvTransformer t){
        // The point arrives in view coordinates and is inverted into manager coordinates; cloning
        // keeps the caller's point unchanged.
        if (t != null) {
            point = (IlvPoint)point.clone();
            t.inverse(point);
        }
        // The link must be an IltCompositeLinkLayoutProxy, or the cast throws ClassCastException.
        IltCompositeLinkLayoutProxy proxy =
            (IltCompositeLinkLayoutProxy) link;
        IltCompositeGraphic cg =
            (IltCompositeGraphic) proxy.getGraphic();
        IlpPolyline skeletonSetting = (IlpPolyline)
            cg.getGraphicSetting(IltAbstractLinkBase.ShapeInManager);
        // A clone is edited so the setting held by the graphic is not changed in place before the
        // manager receives the new skeleton.
        skeletonSetting = (IlpPolyline) skeletonSetting.clone();
        // The from end moves the first point, the to end the last one.
        int i = asFrom? 0 : skeletonSetting.getNumberOfPoints() - 1;
        skeletonSetting.movePoint(i,point);
        cg.getManager().setLinkSkeleton(cg,
                                        skeletonSetting,
                                        IlpPositionSource.LAYOUT);
    }

    /**
     * Package-private switch read by getConnectionPoint; while false, the side of the box is
     * chosen.
     */
    boolean centerOnNode = false;

    public void drawGhost(java.awt.Graphics g,
                          IlvTransformer t,
                          Object           drawingObject,
                          Object           destination,
                          Object           gobject,
                          boolean          asFrom) {
        // Throws Error whenever called, so this connector cannot draw a ghost.
        throw new Error("IltLinkConnector.drawGhost called");
    }

    public IlvRect getGhostBoundingBox(IlvTransformer t) {
        throw new Error("IltLinkConnector.getGhostBoundingBox called");
    }
}
