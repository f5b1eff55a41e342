/*
 * Places the ends of the links that attach to one side of a node's box and orders them along that
 * side. Each side instance collects its incident links through addIncidentLink. layoutLinks
 * centres the band of those links on a fractional anchor point, has the sorter order them, then
 * steps along the side setting each end point and its neighbouring bend point, and finally calls
 * the sorter's refineLinks. The abstract base holds the shared stepping and width arithmetic,
 * while the nested TopSide, BottomSide, LeftSide, RightSide and PointSide classes supply the
 * geometry: which coordinate is pinned to the box edge, how links are categorised and compared for
 * ordering, and how a neighbouring segment is pushed clear of another. CreateNodeSide maps an
 * axis-aligned direction vector to one of these classes.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphLayout;
import ilog.views.graphlayout.IlvGraphModel;
import ilog.views.graphlayout.IlvInappropriateLinkException;
import ilog.views.graphlayout.IlvLinkConnectionBoxInterface;
import ilog.views.graphlayout.internalutil.IlvUnsyncVector;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Each instance carries mutable state: its incident-link list and two scratch point arrays. clone
 * in every subclass builds a fresh instance through the constructor, so the copy keeps the
 * fractions and fixed offset but starts with no links and its own arrays.
 */
public abstract class IltNodeSide implements Cloneable 
{
    // side codes as returned by getSide()
    private static final int SIDE_LEFT = 1;
    private static final int SIDE_RIGHT = 2;
    private static final int SIDE_TOP = 4;
    private static final int SIDE_BOTTOM = 8;
    /**
     * Only PointSide returns this code. In layoutLinks it falls to the default branch, so links on
     * a point side are never spread along an edge.
     */
    private static final int SIDE_CENTER = 16;

    /**
     * Null until the first addIncidentLink. clearIncidentLinks empties the vector but keeps it, so
     * later adds reuse the same object.
     */
    private IlvUnsyncVector incidentLinks = null;
    /**
     * Scratch buffers that refineLinks fills from two links before comparing them: two points for
     * the first link, three for the second. They are overwritten on every call.
     */
    private IlvPoint[] linkPoints;
    private IlvPoint[] refinePoints;
    
    /**
     * Relative anchor position inside the node box, 0 at the left or top edge and 1 at the right
     * or bottom edge. layoutLinks centres the link band on it, and getCategory uses it as the
     * dividing point.
     */
    float fractionX;
    float fractionY;
    /**
     * A negative value means no fixed gap. Any value of zero or more replaces the offset passed to
     * layoutLinks, computeTotalWidth and refineLinks.
     */
    float fixedOffset = -1;

    /**
     * Public shared default instances. Because each one holds an incident-link list, code that
     * fills links per node must not share one instance across nodes unless it clears the list
     * between uses.
     */
    public static IltNodeSide TOP = new TopSide();
    public static IltNodeSide BOTTOM = new BottomSide();
    public static IltNodeSide LEFT = new LeftSide();
    public static IltNodeSide RIGHT = new RightSide();
    /**
     * A PointSide anchored at the middle of the box, built through the same factory that callers
     * use.
     */
    public static IltNodeSide CENTER = CreateNodeSide(0.5f, 0.5f);
    
    /**
     * Allocates the scratch points once here, so refineLinks can reuse them without creating new
     * objects.
     */
    IltNodeSide(float fractionX, float fractionY) 
    {
        linkPoints = new IlvPoint[2];
        refinePoints = new IlvPoint[3];

        this.fractionX = fractionX;
        this.fractionY = fractionY;
        
        linkPoints[0] = new IlvPoint();
        linkPoints[1] = new IlvPoint();

        refinePoints[0] = new IlvPoint();
        refinePoints[1] = new IlvPoint();
        refinePoints[2] = new IlvPoint();
    }
    protected abstract Object clone();

    public abstract int getSide();

    abstract int getOpposedSide();

    /**
     * Moves the point to the anchor given by the fractions. For example, box (10, 20, 100, 40)
     * with fractions (1, 0.5) gives (110, 40).
     */
    public void moveToDefaultConnectionPoint(IlvPoint point, IlvRect box) 
    {
        point.move(box.x + box.width * fractionX, box.y + box.height * fractionY);
    }

    final void clearIncidentLinks() 
    {
        if (incidentLinks != null)
            incidentLinks.removeAllElements();
    }

    /**
     * Stores only the link; isReal and node do not affect the stored state. The same link added
     * twice is laid out twice, and a same-sides self loop is counted double in computeTotalWidth.
     */
    final void addIncidentLink(IltLinkData link, boolean isReal, IltNodeData node) 
    {
        if (incidentLinks == null)
            incidentLinks = new IlvUnsyncVector(10, 10);
        incidentLinks.addElement(link);
    }

    /**
     * Works out where the band of links starts along the side, then delegates the per-link
     * stepping to the overload below. An empty or never-filled list does nothing.
     */
    final void layoutLinks(IltShortLinkLayout layout, IltIncidentLinksSorter sorter, IlvLinkConnectionBoxInterface connectionInfo, 
                           IltNodeData node, float offset, float distance, int sortPolicy) 
    {
        if (incidentLinks == null || incidentLinks.size() < 1)
            return;

        // a fixed offset of this side overrides the given offset
        if (fixedOffset >= 0)
            offset = fixedOffset;

        // The band is measured in the node's secondBox. Its width is used for top and bottom sides
        // and its height for left and right sides.
        Rectangle2D.Float bounds = node.secondBox;
        
        float startPos = 0;
        
        switch (getSide()) {
            // A side code other than the four edges, in practice SIDE_CENTER from PointSide,
            // leaves every link untouched.
            default:
                return;
                
            case SIDE_TOP:
            case SIDE_BOTTOM: 
                // This is the anchor's distance from the box's left edge. For left and right sides
                // the height branch below gives the distance from the top edge instead.
                startPos = bounds.width * fractionX;
                break;
            case SIDE_LEFT:
            case SIDE_RIGHT: 
                startPos = bounds.height * fractionY;
                break;
        }
        
        float totalWidth = computeTotalWidth(incidentLinks, offset);
        // Shifts the start back by half the band so the band is centred on the anchor. With height
        // 100, fractionY 0.5, and widths 2 and 4 with offset 3, the total is 9 and the start is 50
        // - 4.5 = 45.5.
        startPos -= 0.5f * totalWidth;
        
        // Adds the connection box's tangential shift for this node and side. The layout is cast to
        // IlvGraphLayout only to reach its graph model.
        if (connectionInfo != null)
            startPos += connectionInfo.getTangentialOffset(((IlvGraphLayout) layout).getGraphModel(), node.nodeOrLink, getSide());
        
        layoutLinks(layout, sorter, incidentLinks, node, startPos, offset, distance, sortPolicy);
    }

    /**
     * startPos is measured from the box's top or left edge. computeConnectionPoint adds it to
     * bounds.y or bounds.x, so it must come from the same box the links are placed on.
     */
    final void layoutLinks(IltShortLinkLayout layout, IltIncidentLinksSorter sorter, IlvUnsyncVector links, IltNodeData node, float startPos, float offset, float distance, int sortPolicy) 
    {
        if (links == null)
            return;
        
        // a fixed offset of this side overrides the given offset
        if (fixedOffset >= 0)
            offset = fixedOffset;

        int n = links.size();
        if (n < 1)
            return;
        
        // Runs before any point is placed. The loop then reads links in the vector's order after
        // this call, so this order decides each link's slot along the side.
        sorter.sort(layout, this, links, node, offset, distance, sortPolicy);
        
        float computed = startPos;
        
        // computed walks the band link by link. Continuing the example, link one's centre is 45.5
        // + 1 = 46.5, then 46.5 + 1 + 3 = 50.5, link two's centre is 50.5 + 2 = 52.5, and the band
        // ends at 54.5, which is 45.5 + 9.
        for (int i = 0; i < n;  ++i) {
            IltLinkData link = (IltLinkData) links.elementAt(i);
            float width = 0.5f * link.width;
            computed += width;

            IltLinkShape linkShape = link.linkShape;
            IlvPoint[] pts = linkShape.getBendPoints();
            // When getPointCount() is 2 or less no neighbouring point is passed, so computeConnectionPoint
            // moves only the end point.
            int ptsCount = linkShape.getPointCount() - 2;

            IlvRect bounds = node.secondBox;
            boolean isSourceOnSide = false;
            boolean isRental = false;
            
            // If isSelfLoop() holds, the end to place is chosen by comparing the side from getFromSide() with
            // this side. Otherwise the source end is placed when the link's fromNode is this node.
            if (link.isSelfLoop()) {
                isRental = link.hasSelfLoopSameSides();
                if (!isRental) {
                    IltNodeSide nodeSide = linkShape.getFromSide();
                    isSourceOnSide = nodeSide.getSide() == this.getSide();
                }
            } else {
                isSourceOnSide = (link.fromNode.nodeOrLink == node.nodeOrLink);
            }

            // Both ends of a same-sides self loop sit on this side. The from end takes the current
            // slot, then computed advances by a full width plus one offset to reach the to end.
            // This matches the double count in computeTotalWidth.
            if (isRental) {
                computeConnectionPoint(bounds, linkShape, linkShape.getFromPoint(), ptsCount > 0 ? pts[0] : null, computed);
                computed += 2 * width + offset;
                computeConnectionPoint(bounds, linkShape, linkShape.getToPoint(), ptsCount > 0 ? pts[ptsCount - 1] : null, computed);
            } else if (isSourceOnSide) {
                computeConnectionPoint(bounds, linkShape, linkShape.getFromPoint(), ptsCount > 0 ? pts[0] : null, computed);
            } else {
                computeConnectionPoint(bounds, linkShape, linkShape.getToPoint(), ptsCount > 0 ? pts[ptsCount - 1] : null, computed);
            }
            
            // Only the last link omits the offset, so computed finishes exactly at startPos plus
            // the total width.
            if (i < n - 1) {
                computed += width + offset;
            } else {
                computed += width;
            }
        }

        // Called after every end on this side has been placed, so any adjustment the sorter makes
        // works on final connection points.
        sorter.refineLinks(offset, distance, sortPolicy);
    }

    // Compute the total width set for the links incident to this node on the
    // given side
    private final float computeTotalWidth(IlvUnsyncVector links, float offset) 
    {
        float width = 0.0f;
        int linksCount = links.size();
        
        if (fixedOffset >= 0)
            offset = fixedOffset;
        
        for (int i = 0; i < linksCount; ++i) {
            IltLinkData link = (IltLinkData) links.elementAt(i);
            // Each link takes its width plus one offset gap. A link whose hasSelfLoopSameSides() is true is
            // counted twice. Subtracting one offset leaves n - 1 gaps for n slots: widths 2 and 4
            // with offset 3 give (2+3)+(4+3)-3 = 9.
            width += link.width + offset;
            if (link.hasSelfLoopSameSides())
                width += link.width + offset;
        }
        // Removes the one extra gap counted for the last link. Callers skip empty lists; for an
        // empty list this would return -offset.
        return width - offset;
    }

    /**
     * Reshapes every incident link of this side through the layout. Does nothing until a link has
     * been added.
     */
    final void createLinks(IltShortLinkLayout layout, IlvGraphModel model, boolean firstRun, boolean computeIncidentLinks) throws IlvInappropriateLinkException 
    { 
        createLinks(layout, model, incidentLinks, firstRun, computeIncidentLinks); 
    }
    
    /**
     * Calls reshapeLink once per vector entry, in vector order. An IlvInappropriateLinkException
     * from the layout stops the loop and leaves the remaining links unreshaped.
     */
    final void createLinks(IltShortLinkLayout layout, IlvGraphModel model, IlvUnsyncVector links, boolean firstRun, boolean computeIncidentLinks) throws IlvInappropriateLinkException 
    {
        if (links == null)
            return;
        
        int n = links.size();
        for (int i = 0; i < n; ++i) {
            IltLinkData link = (IltLinkData) links.elementAt(i);
            layout.reshapeLink(model, link, firstRun, computeIncidentLinks);
        }
    }

    protected abstract void computeConnectionPoint(IlvRect bounds, IltLinkShape shape, IlvPoint srcOrDst, IlvPoint srcOrDstRental, float computed);

    /**
     * Returns true without looking at points when both links are the same or l2.hasSelfLoopSameSides() holds.
     * Otherwise each link needs at least three points, or a RuntimeException is thrown. The points
     * go into arrays owned by this side, so two refinements on one side instance must not run at
     * the same time.
     */
    final boolean refineLinks(IltNodeData node, boolean firstRun, IltLinkData l1, IltLinkData l2, float extra) 
    {
        if (l1 == l2 || l2.hasSelfLoopSameSides())
            return true;
        
        int l1PointCount = l1.linkShape.getPointCount();
        if (l1PointCount < 3)
            throw new RuntimeException("cannot refine a link with less than three points (link1): " + l1PointCount);
        
        int l2PointCount = l2.linkShape.getPointCount();
        if (l2PointCount < 3)
            throw new RuntimeException("cannot refine a link with less than three points (link2): " + l2PointCount);

        // fillPoints writes into this side's scratch arrays. The comparison below must therefore
        // finish before another refinement on this instance refills them.
        l1.fillPoints(node, this, linkPoints);
        l2.fillPoints(node, this, refinePoints);

        // a fixed offset of this side overrides the given offset
        if (fixedOffset >= 0)
            extra = fixedOffset;
        
        // l1PointCount itself is not passed; the flag in that position is
        // l1.hasSelfLoopSameSides(), which the side implementations treat as making l1 sort first.
        return refineLinksOrthogonalWithPoints(linkPoints[0], linkPoints[1], refinePoints[0], refinePoints[1], refinePoints[2], l1.width, l2.width, firstRun, l1.hasSelfLoopSameSides(), l2PointCount, extra);
    }

    abstract protected boolean refineLinksOrthogonalWithPoints(IlvPoint l1a, IlvPoint l1b, IlvPoint l2a, IlvPoint l2b, IlvPoint l2c, 
                                                     float l1Width, float l2Width, boolean firstRun, boolean l1PointsCountEqual2, int l2PointCount, float extra);
    
    
    /**
     * A lower category sorts first. Within one category, links of equal getEndSide are compared by
     * reference point with the three-argument compareLinks, and mixed types with the
     * category-specific one.
     */
    final boolean isLess(IltNodeData owner, IltLinkData l1, IltLinkData l2) 
    {
        int c1 = getCategory(l1, owner);
        int c2 = getCategory(l2, owner);
        
        if (c1 != c2)
            return (c1 < c2);
        
        IlvPoint ptOnL1 = getReferencePoint(l1, owner);
        IlvPoint ptOnL2 = getReferencePoint(l2, owner);
        
        // Links of different categories were already resolved above, so both reference points lie
        // in the same area around the anchor.
        int l1Type = l1.getEndSide(owner, this);

        if (l1Type == l2.getEndSide(owner, this))
            return compareLinks(l1Type, ptOnL1, ptOnL2);
        
        return compareLinks(c1, owner, ptOnL1, ptOnL2, l1, l2);
    }

    protected abstract boolean compareLinks(int category, IltNodeData owner, IlvPoint ptOnL1, IlvPoint ptOnL2, IltLinkData l1, IltLinkData l2);

    protected abstract boolean compareLinks(int l1Type, IlvPoint ptOnL1, IlvPoint ptOnL2);

    protected abstract int getCategory(IltLinkData link, IltNodeData owner);

    /**
     * With exactly three points, or when the link's getEndSide is this side or its opposite, the
     * point at index pointCount - 1 is used. Otherwise the point at index pointCount - 2 is used.
     */
    protected final IlvPoint getReferencePoint(IltLinkData link, IltNodeData owner) 
    {
        int pointCount = link.linkShape.getPointCount();
        
        // A three-point link has only one bend, so the last point is used. The index counts points
        // as seen from owner and this side.
        if (pointCount == 3)
            return link.getPoint(owner, this, pointCount - 1);
        
        int linkType = link.getEndSide(owner, this);
        if (linkType == this.getOpposedSide() || linkType == this.getSide())
            return link.getPoint(owner, this, pointCount - 1);

        return link.getPoint(owner, this, pointCount - 2);
    }

    /**
     * Subclasses return a value that is positive when b lies farther out from the box than a,
     * which is the direction in which moveOutside pushes a point.
     */
    protected abstract float getRadialDelta(IlvPoint left, IlvPoint right);

    /**
     * Subclasses measure a minus b along the side, y for left and right sides and x for top and
     * bottom sides.
     */
    protected abstract float getTangentDelta(IlvPoint left, IlvPoint right);

    protected abstract void moveOutside(IlvPoint point, float inc);

    /**
     * Subclasses return the start's distance along the side from the box's top or left edge,
     * reduced by the given amount.
     */
    protected abstract float getToLeft(IlvPoint point, IlvRect bounds, float offset);

    private final float getPointX(IltLinkData link, IltNodeData owner, int pointCount, int sideType) 
    {
        if (sideType == 3 || sideType == -3 || (sideType == 1 || sideType == -1) && pointCount == 3)
            return link.getPoint(owner, this, pointCount - 2).x;

        return link.getPoint(owner, this, pointCount - 1).x;
    }

    private final float getPointY(IltLinkData link, IltNodeData owner, int pointCount, int sideType) 
    {
        if (sideType == 3 || sideType == -3 || (sideType == 1 || sideType == -1) && pointCount == 3)
            return link.getPoint(owner, this, pointCount - 2).y;
        
        return link.getPoint(owner, this, pointCount - 1).y;
    }

    /**
     * A zero-size side at a fixed spot. All ordering and refinement hooks return neutral values,
     * so links on it keep their order and are never adjusted.
     */
    static final class PointSide extends IltNodeSide 
    {
        PointSide(float x, float y) 
        { 
            super(x, y); 
        }

        PointSide() 
        { 
            this(0.0f, 0.0f); 
        }

        public Object clone() 
        { 
            return new PointSide(fractionX, fractionY); 
        }

        public int getSide() 
        { 
            return SIDE_CENTER; 
        }

        int getOpposedSide() 
        { 
            return SIDE_CENTER; 
        }
        
        protected final boolean compareLinks(int category, IltNodeData owner, IlvPoint ptOnL1, IlvPoint ptOnL2, IltLinkData l1, IltLinkData l2) 
        {
            throw new RuntimeException("never called, because getCategory always returns 0");
        }

        protected final boolean compareLinks(int category, IlvPoint ptOnL1, IlvPoint ptOnL2) 
        {
            throw new RuntimeException("never called, because getCategory always returns 0");
        }

        /**
         * Every link falls into category 0, so isLess never returns from its category comparison;
         * it goes on to compare end sides.
         */
        protected int getCategory(IltLinkData link, IltNodeData owner) 
        { 
            return 0;
        }

        protected final float getRadialDelta(IlvPoint a, IlvPoint b) 
        {
            return 0.0f;
        }

        protected final float getTangentDelta(IlvPoint a, IlvPoint b) 
        { 
            return 0.0f; 
        }

        protected final void moveOutside(IlvPoint point, float inc) 
        { 
        }

        protected final float getToLeft(IlvPoint start, IlvRect bounds, float toLeft) 
        { 
            return 0.0f;
        }
        
        protected final boolean refineLinksOrthogonalWithPoints(IlvPoint l1a, IlvPoint l1b, IlvPoint l2a, IlvPoint l2b, IlvPoint l2c, 
                                                                float l1Width, float l2Width, boolean firstRun, boolean l1PointsCountEqual2, int l2PointCount, float extra)
        {
            return false;
        }

        /**
         * Puts the end at the box origin and ignores computed. The neighbouring bend, when given,
         * is moved onto the same spot.
         */
        protected void computeConnectionPoint(IlvRect bounds, IltLinkShape linkShape, IlvPoint computedPoint, IlvPoint computedPointRental, float computed) 
        {
            computedPoint.x = bounds.x;
            computedPoint.y = bounds.y;
            if (computedPointRental != null) {
                computedPointRental.x = computedPoint.x;
                computedPointRental.y = computedPoint.y;    
            }
        }
    }

    /**
     * Pins ends to the box's right edge and spreads them along y. The default instance anchors at
     * fractions (1, 0.5).
     */
    static final class RightSide extends IltNodeSide 
    {
        RightSide(float x, float y, float fixOffset) 
        { 
            super(x, y);
            fixedOffset = fixOffset;
        }

        RightSide() 
        { 
            this(1.0f, 0.5f, -1);
        }

        public Object clone() 
        {
            return new RightSide(fractionX, fractionY, fixedOffset);
        }

        public int getSide() 
        { 
            return SIDE_RIGHT; 
        }

        int getOpposedSide() 
        { 
            return SIDE_LEFT; 
        }

        /**
         * A true result means l1 sorts before l2 within the shared category. Categories 1 and 5
         * order by y with greater y first, 2 by smaller x, and 4 by greater x.
         */
        protected final boolean compareLinks(int category, IltNodeData owner, IlvPoint ptOnL1, IlvPoint ptOnL2, IltLinkData l1, IltLinkData l2) 
        {
            switch (category) {
                case 5:
                case 1:
                    return ptOnL1.y >= ptOnL2.y;
                case 2:
                    return ptOnL1.x <= ptOnL2.x;
                case 3:
                    return ptOnL1.y <= ptOnL2.y;
                case 4:
                    return ptOnL1.x >= ptOnL2.x;
            }
            
            throw new RuntimeException("unsupported category: " + category);
        }

        /**
         * Keyed by the side code both links share from getEndSide. Ends on SIDE_CENTER always
         * report l1 as first.
         */
        protected final boolean compareLinks(int category, IlvPoint ptOnL1, IlvPoint ptOnL2) 
        {
            switch (category) {
                case SIDE_LEFT:
                    return ptOnL1.y <= ptOnL2.y;
                case SIDE_RIGHT:
                    return ptOnL1.y >= ptOnL2.y;
                case SIDE_TOP:
                    return ptOnL1.x >= ptOnL2.x;
                case SIDE_BOTTOM:
                    return ptOnL1.x <= ptOnL2.x;
                case SIDE_CENTER:
                    return true;
            }
            
            throw new RuntimeException("unsupported node side: " + category);
        }

        /**
         * Splits the space around the anchor into quadrants by the reference point. With box (0,
         * 0, 100, 50) the anchor is (100, 25). The point (130, 10) gives category 2, (130, 40)
         * gives 4, and (80, 40) gives 5.
         */
        protected int getCategory(IltLinkData link, IltNodeData owner) 
        {
            float xRight = owner.secondBox.x + owner.secondBox.width * fractionX;
            float yRight = owner.secondBox.y + owner.secondBox.height * fractionY;
            
            Point2D.Float pt = getReferencePoint(link, owner);
            
            if (pt.x <= xRight) {
                if (pt.y <= yRight)
                    return 1;
                return 5;
            }
            
            if (pt.y <= yRight)
                return 2;
            
            return 4;
        }

        protected final float getRadialDelta(IlvPoint a, IlvPoint b) 
        {
            return b.x - a.x;
        }

        protected final float getTangentDelta(IlvPoint a, IlvPoint b) 
        {
            return a.y - b.y;
        }

        protected final void moveOutside(IlvPoint point, float inc) 
        {
            point.x += inc;
        }

        /**
         * With start.y 40, toLeft 5 and a box at y 20, the result is 15.
         */
        protected final float getToLeft(IlvPoint start, IlvRect bounds, float toLeft) 
        {
            return start.y - toLeft - bounds.y;
        }

        /**
         * Fewer than four points on l2 only reports the order. Otherwise, when l1 sorts first,
         * l2's segment a to b is moved right to clear l1. With l1a.x 120, extra 3 and widths 2 and
         * 4, the target is 126. An l2a.x of 122 moves to 126, but an l2c.x of 124 caps the target
         * at 124 - 3 = 121.
         */
        protected final boolean refineLinksOrthogonalWithPoints(IlvPoint l1a, IlvPoint l1b, IlvPoint l2a, IlvPoint l2b, IlvPoint l2c, 
                float l1Width, float l2Width, boolean firstRun, boolean l1PointsCountEqual2, int l2PointCount, float extra)
        {
            if (l2PointCount < 4) {
                if (firstRun)
                    return l1b.y <= l1a.y && l2b.y <= l2a.y;
                
                return l1b.y >= l1a.y && l2b.y >= l2a.y;
            }
            
            boolean isLess;
            
            if (firstRun)
                isLess = l1PointsCountEqual2 || l1b.y <= l1a.y && l2b.y <= l2a.y;
            else
                isLess = l1PointsCountEqual2 || l1b.y >= l1a.y && l2b.y >= l2a.y;
                
            if (isLess) {
                float to = l1a.x + extra + 0.5f * (l1Width + l2Width);
                if (l2a.x < to) {
                    if (l2c.x > l2a.x && to > l2c.x)
                        to = l2c.x - extra;
                    l2a.x = to;
                    // Both points get the same x, so the segment between them stays parallel to
                    // the side after the move.
                    l2b.x = to;
                }
            }
            return isLess;
        }
        
        /**
         * Only y is copied to the neighbouring bend, so the first segment leaves the right edge
         * horizontally while the bend keeps its own x.
         */
        protected void computeConnectionPoint(IlvRect bounds, IltLinkShape linkShape, IlvPoint computedPoint, IlvPoint computedPointRental, float computed) 
        {
            computedPoint.x = bounds.x + bounds.width;
            computedPoint.y = bounds.y + computed;
            if (computedPointRental != null) {
                computedPointRental.y = computedPoint.y;    
            }
        }
    }

    /**
     * Mirror of RightSide on the box's left edge. Outward means decreasing x, so offsets and
     * pushes are subtracted.
     */
    static final class LeftSide extends IltNodeSide 
    {
        LeftSide(float x, float y, float fixOffset) 
        { 
            super(x, y); 
            fixedOffset = fixOffset;
        }

        LeftSide() 
        { 
            this(0.0f, 0.5f, -1);
        }

        public Object clone() 
        { 
            return new LeftSide(fractionX, fractionY, fixedOffset); 
        }

        public int getSide() 
        {
            return IltNodeSide.SIDE_LEFT; 
        }

        int getOpposedSide() 
        {
            return IltNodeSide.SIDE_RIGHT; 
        }

        protected final boolean compareLinks(int category, IltNodeData owner, IlvPoint ptOnL1, IlvPoint ptOnL2, IltLinkData l1, IltLinkData l2) 
        {
            switch (category) {
                case 5:
                case 1:
                    return ptOnL1.y >= ptOnL2.y;
                case 2:
                    return ptOnL1.x >= ptOnL2.x;
                case 3:
                    return ptOnL1.y <= ptOnL2.y;
                case 4:
                    return ptOnL1.x <= ptOnL2.x;
            }
            
            throw new RuntimeException("unsupported category: " + category);
        }

        protected final boolean compareLinks(int category, IlvPoint ptOnL1, IlvPoint ptOnL2) 
        {
            switch (category) {
                case IltNodeSide.SIDE_LEFT:
                    return ptOnL1.y >= ptOnL2.y;
                case IltNodeSide.SIDE_RIGHT:
                    return ptOnL1.y <= ptOnL2.y;
                case IltNodeSide.SIDE_TOP:
                    return ptOnL1.x <= ptOnL2.x;
                case IltNodeSide.SIDE_BOTTOM:
                    return ptOnL1.x >= ptOnL2.x;
                case IltNodeSide.SIDE_CENTER:
                    return true;
            }
            
            throw new RuntimeException("unsupported node side: " + category);
        }

        /**
         * The test is reversed from RightSide. Points at or right of the anchor's x, the interior
         * side for a left edge, give category 1 or 5.
         */
        protected int getCategory(IltLinkData link, IltNodeData owner) 
        {
            float xRight = owner.secondBox.x + owner.secondBox.width * fractionX;
            float yRight = owner.secondBox.y + owner.secondBox.height * fractionY;
            
            Point2D.Float pt = getReferencePoint(link, owner);
            if (pt.x >= xRight)
            {
                if (pt.y <= yRight)
                    return 1;
                return 5;
            }
            
            if (pt.y <= yRight)
                return 2;
            
            return 4;
        }

        protected final float getRadialDelta(IlvPoint a, IlvPoint b) 
        { 
            return a.x - b.x; 
        }

        protected final float getTangentDelta(IlvPoint a, IlvPoint b) 
        { 
            return a.y - b.y; 
        }

        protected final void moveOutside(IlvPoint point, float inc) 
        {
            point.x -= inc;
        }

        protected final float getToLeft(IlvPoint start, IlvRect bounds, float toLeft) 
        {
            return start.y - toLeft - bounds.y;
        }

        protected final boolean refineLinksOrthogonalWithPoints(IlvPoint l1a, IlvPoint l1b, IlvPoint l2a, IlvPoint l2b, IlvPoint l2c, 
                float l1Width, float l2Width, boolean firstRun, boolean l1PointsCountEqual2, int l2PointCount, float extra)
        {
            if (l2PointCount < 4) {
                if (firstRun)
                    return l1b.y <= l1a.y && l2b.y <= l2a.y;
                
                return l1b.y >= l1a.y && l2b.y >= l2a.y;
            }
            
            boolean isLess;
            
            if (firstRun)
                isLess = l1PointsCountEqual2 || (l1b.y <= l1a.y) && (l2b.y <= l2a.y);
            else
                isLess = l1PointsCountEqual2 || (l1b.y >= l1a.y) && (l2b.y >= l2a.y);
            
            if (isLess) {
                // With l1a.x 20, extra 3 and widths 2 and 4, the target is 14. An l2a.x above 14
                // moves left to 14 unless l2c lies between them, in which case the target becomes
                // l2c.x + 3.
                float to = l1a.x - extra - 0.5f * (l1Width + l2Width);
                if (l2a.x > to) {
                    if (l2c.x < l2a.x && to < l2c.x)
                        to = l2c.x + extra;
                    l2a.x = to;
                    l2b.x = to;
                }
            }
            return isLess;
        }

        protected void computeConnectionPoint(IlvRect bounds, IltLinkShape linkShape, IlvPoint computedPoint, IlvPoint computedPointRental, float computed) 
        {
            computedPoint.x = bounds.x;
            computedPoint.y = bounds.y + computed;
            if (computedPointRental != null) {
                // Keeps the first segment horizontal: only the y coordinate follows the end on the
                // left edge.
                computedPointRental.y = computedPoint.y;    
            }
        }
    }

    /**
     * Pins ends to the box's bottom edge, y plus height, and spreads them along x. The default
     * instance anchors at fractions (0.5, 1).
     */
    static final class BottomSide extends IltNodeSide 
    {
        BottomSide(float x, float y, float fixedOffs) 
        { 
            super(x, y); 
            this.fixedOffset = fixedOffs;
        }

        BottomSide() 
        { 
            this(0.5f, 1.0f, -1);
        }

        public Object clone() 
        {
            return new BottomSide(fractionX, fractionY, fixedOffset);
        }

        public int getSide() 
        {
            return IltNodeSide.SIDE_BOTTOM; 
        }

        int getOpposedSide() 
        {
            return IltNodeSide.SIDE_TOP; 
        }

        protected final boolean compareLinks(int category, IltNodeData owner, IlvPoint ptOnL1, IlvPoint ptOnL2, IltLinkData l1, IltLinkData l2) 
        {
            switch (category){
                case 5:
                case 1:
                    return ptOnL1.x >= ptOnL2.x;
                case 2:
                    return ptOnL1.y <= ptOnL2.y;
                case 3:
                    return ptOnL1.x <= ptOnL2.x;
                case 4:
                    return ptOnL1.y >= ptOnL2.y;
            }
        
            throw new RuntimeException("unsupported category: " + category);
        }

        protected final boolean compareLinks(int category, IlvPoint ptOnL1, IlvPoint ptOnL2) 
        {
            switch (category) {
                case IltNodeSide.SIDE_LEFT:
                    return ptOnL1.y >= ptOnL2.y;
                case IltNodeSide.SIDE_RIGHT:
                    return ptOnL1.y <= ptOnL2.y;
                case IltNodeSide.SIDE_TOP:
                    return ptOnL1.x <= ptOnL2.x;
                case IltNodeSide.SIDE_BOTTOM:
                    return ptOnL1.x >= ptOnL2.x;
                case IltNodeSide.SIDE_CENTER:
                    return true;
            }
            
            throw new RuntimeException("unsupported node side: " + category);
        }

        /**
         * Points whose y is at most the anchor's y, at or above the bottom edge in box
         * coordinates, give category 1 or 5. The rest give 2 or 4 depending on x.
         */
        protected int getCategory(IltLinkData link, IltNodeData owner) 
        {
            float xRight = owner.secondBox.x + owner.secondBox.width * fractionX;
            float yRight = owner.secondBox.y + owner.secondBox.height * fractionY;
            
            Point2D.Float pt = getReferencePoint(link, owner);
            
            if (pt.y <= yRight) {
                if (pt.x <= xRight)
                    return 1;
                return 5;
            }
            
            if (pt.x <= xRight)
                return 2;
            
            return 4;
        }

        protected final float getRadialDelta(IlvPoint a, IlvPoint b) 
        {
            return b.y - a.y;
        }

        protected final float getTangentDelta(IlvPoint a, IlvPoint b) 
        {
            return a.x - b.x;
        }

        protected final void moveOutside(IlvPoint point, float inc) 
        {
            point.y += inc;
        }

        protected final float getToLeft(IlvPoint start, IlvRect bounds, float toLeft) 
        {
            return start.x - toLeft - bounds.x;
        }

        protected final boolean refineLinksOrthogonalWithPoints(IlvPoint l1a, IlvPoint l1b, IlvPoint l2a, IlvPoint l2b, IlvPoint l2c, 
                float l1Width, float l2Width, boolean firstRun, boolean l1PointsCountEqual2, int l2PointCount, float extra)
        {
            if (l2PointCount < 4) {
                if (firstRun)
                    return l1b.x <= l1a.x && l2b.x <= l2a.x;
                
                return l1b.x >= l1a.x && l2b.x >= l2a.x;
            }
            
            boolean isLess;
            
            if (firstRun)
                isLess = l1PointsCountEqual2 || l1b.x <= l1a.x && l2b.x <= l2a.x;
            else
                isLess = l1PointsCountEqual2 || l1b.x >= l1a.x && l2b.x >= l2a.x;
                
            if (isLess) {
                // Pushes l2 in increasing y. For example, l1a.y 60 with extra 3 and widths 2 and 4
                // gives a target of 66.
                float to = l1a.y + extra + 0.5f * (l1Width + l2Width);
                if (l2a.y < to) {
                    if (l2c.y > l2a.y && to > l2c.y)
                        to = l2c.y - extra;
                    l2a.y = to;
                    l2b.y = to;
                }
            }
            return isLess;
        }

        /**
         * Only x is copied to the neighbouring bend, so the first segment leaves the bottom edge
         * vertically.
         */
        protected void computeConnectionPoint(IlvRect bounds, IltLinkShape linkShape, IlvPoint computedPoint, IlvPoint computedPointRental, float computed) 
        {
            computedPoint.x = bounds.x + computed;
            computedPoint.y = bounds.y + bounds.height;
            if (computedPointRental != null) {
                computedPointRental.x = computedPoint.x;    
            }
        }
    }

    /**
     * Mirror of BottomSide on the box's top edge. Outward means decreasing y.
     */
    static final class TopSide extends IltNodeSide 
    {
        TopSide(float x, float y, float fixedOffs) 
        { 
            super(x, y); 
            this.fixedOffset = fixedOffs;
        }

        TopSide() 
        { 
            this(0.5f, 0.0f, -1); 
        }

        public Object clone() 
        { 
            return new TopSide(fractionX, fractionY, fixedOffset); 
        }

        public int getSide() 
        { 
            return IltNodeSide.SIDE_TOP; 
        }

        int getOpposedSide() 
        { 
            return IltNodeSide.SIDE_BOTTOM; 
        }

        protected final boolean compareLinks(int category, IltNodeData owner, IlvPoint ptOnL1, IlvPoint ptOnL2, IltLinkData l1, IltLinkData l2) 
        {
            switch (category)
            {
                case 5:
                case 1:
                    return ptOnL1.x >= ptOnL2.x;
                case 2:
                    return ptOnL1.y >= ptOnL2.y;
                case 3:
                    return ptOnL1.x <= ptOnL2.x;
                case 4:
                    return ptOnL1.y <= ptOnL2.y;
            }
        
            throw new RuntimeException("unsupported category: " + category);
        }

        protected final boolean compareLinks(int category, IlvPoint ptOnL1, IlvPoint ptOnL2) 
        {
            switch (category) {
                case IltNodeSide.SIDE_LEFT:
                    return ptOnL1.y <= ptOnL2.y;
                case IltNodeSide.SIDE_RIGHT:
                    return ptOnL1.y >= ptOnL2.y;
                case IltNodeSide.SIDE_TOP:
                    return ptOnL1.x >= ptOnL2.x;
                case IltNodeSide.SIDE_BOTTOM:
                    return ptOnL1.x <= ptOnL2.x;
                case IltNodeSide.SIDE_CENTER:
                    return true;
            }
            
            throw new RuntimeException("unsupported node side: " + category);
        }

        protected int getCategory(IltLinkData link, IltNodeData owner) 
        {
            float xRight = owner.secondBox.x + owner.secondBox.width * fractionX;
            float yRight = owner.secondBox.y + owner.secondBox.height * fractionY;
            
            Point2D.Float pt = getReferencePoint(link, owner);
            
            // A y at or past the anchor's y is on the box's interior for a top edge, and it gives
            // category 1 or 5.
            if (pt.y >= yRight) {
                if (pt.x <= xRight)
                    return 1;
                return 5;
            }
            
            if (pt.x <= xRight)
                return 2;
            
            return 4;
        }

        protected final float getRadialDelta(IlvPoint a, IlvPoint b) 
        {
            return a.y - b.y;
        }

        protected final float getTangentDelta(IlvPoint a, IlvPoint b) 
        {
            return a.x - b.x;
        }

        protected final void moveOutside(IlvPoint point, float inc) 
        {
            point.y -= inc;
        }

        protected final float getToLeft(IlvPoint start, IlvRect bounds, float toLeft) 
        {
            return start.x - toLeft - bounds.x;
        }

        protected final boolean refineLinksOrthogonalWithPoints(IlvPoint l1a, IlvPoint l1b, IlvPoint l2a, IlvPoint l2b, IlvPoint l2c, 
                float l1Width, float l2Width, boolean firstRun, boolean l1PointsCountEqual2, int l2PointCount, float extra)
        {
            if (l2PointCount < 4) {
                if (firstRun)
                    return l1b.x <= l1a.x && l2b.x <= l2a.x;
                
                return l1b.x >= l1a.x && l2b.x >= l2a.x;
            }
            
            boolean isLess;
            
            if (firstRun)
                isLess = l1PointsCountEqual2 || (l1b.x <= l1a.x) && (l2b.x <= l2a.x);
            else
                isLess = l1PointsCountEqual2 || (l1b.x >= l1a.x) && (l2b.x >= l2a.x);
                
            if (isLess) {
                // With l1a.y 20, extra 3 and widths 2 and 4, the target is 14, and l2's segment is
                // pulled up to it unless l2c lies between.
                float to = l1a.y - extra - 0.5f * (l1Width + l2Width);
                if (l2a.y > to) {
                    if (l2c.y < l2a.y && to < l2c.y)
                        to = l2c.y + extra;
                    l2a.y = to;
                    l2b.y = to;
                }
            }
            return isLess;
        }

        /**
         * The end sits at bounds.y, and computed is measured from bounds.x. The neighbouring bend
         * takes the same x so the segment is vertical.
         */
        protected void computeConnectionPoint(IlvRect bounds, IltLinkShape linkShape, IlvPoint computedPoint, IlvPoint computedPointRental, float computed) 
        {
            computedPoint.x = bounds.x + computed;
            computedPoint.y = bounds.y;
            if (computedPointRental != null) {
                computedPointRental.x = computedPoint.x;    
            }
        }
    }
    
    /**
     * The result has no fixed offset and collects no links in layoutLinks; it only provides a
     * point in the box.
     */
    public static IltNodeSide CreateNodeSide(float xRel, float yRel) 
    {
        return new PointSide(xRel, yRel);
    }

    /**
     * Only axis-aligned directions are accepted, and only the sign of the non-zero component
     * matters. For example, (1, 0.5, 1, 0, -1) gives a RightSide matching RIGHT. A zero vector
     * gives a PointSide, which drops fixedOffset.
     */
    public static IltNodeSide CreateNodeSide(float xRel, float yRel, float dirX, float dirY, float fixedOffset) 
    {
        if (dirX == 0) {
            if (dirY > 0)
                return new BottomSide(xRel, yRel, fixedOffset);
            else if (dirY < 0)
                return new TopSide(xRel, yRel, fixedOffset);
            else
                return new PointSide(xRel, yRel);
        }
        
        if (dirY == 0) {
            if (dirX > 0)
                return new RightSide(xRel, yRel, fixedOffset);
            else if (dirX < 0)
                return new LeftSide(xRel, yRel, fixedOffset);
            
            return new PointSide(xRel, yRel);
        }
        // Reached when both direction components are non-zero, such as (1, 1); no diagonal side
        // class exists.
        throw new RuntimeException("Unsupported general side");
    }

}
