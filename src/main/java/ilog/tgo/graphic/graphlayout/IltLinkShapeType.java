/*
 * Builds the points of a link between two node rectangles, with one small stateless class per
 * combination of link shape and pair of node sides. Each concrete class is used through its shared
 * INSTANCE and answers three questions: which side bit the link starts from, which side bit it
 * ends at, and whether it is orthogonal. Its computePoints takes the two rectangles, the two
 * IltNodeSide values and an offset, and returns a new array of new IlvPoint objects. Direct shapes
 * return two points; one-bend, two-bend and three-bend shapes return one, two and three points.
 * computePoints never reads the side flags, so the geometry follows only from the IltNodeSide
 * arguments the caller passes.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;

/**
 * All the possible link shapes.
 * 
 * Two different attributes are handled at the same time: One for the
 * general shape rule for this attachment (direct line, orthogonal line...),
 * another one for the attachment sides.
 */
abstract class IltLinkShapeType
{
    /**
     * Side bit for the start of the link. The concrete classes use 0x1 for left, 0x2 for right,
     * 0x4 for top, 0x8 for bottom and 0x10 for center, and each of these is a separate single bit.
     */
    abstract int firstSideFlag();
    /**
     * Side bit for the end of the link, in the same encoding as firstSideFlag. Same-side shapes
     * and self-link shapes return the same bit here as for the start.
     */
    abstract int secondSideFlag();

    /**
     * The two intermediate bases fix this value with final methods: IlvDirectLinkShapeType returns
     * false and IlvOrthogonalLinkShapeType returns true. A concrete shape's answer therefore
     * depends only on which of the two bases it extends.
     */
    abstract boolean isOrthogonal();
    
    // Computes the link points; a new array is always allocated for the result.
    abstract IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset);

    /**
     * Base for straight shapes. Every direct class inherits its final computePoints and supplies
     * only the two side flags, so two direct classes given the same IltNodeSide arguments produce
     * the same points.
     */
    abstract static class IlvDirectLinkShapeType extends IltLinkShapeType {

        @Override
        final boolean isOrthogonal() {
            return false;
        }

        /**
         * Returns the start point and then the end point. Each one is its side's default
         * connection point on its own rectangle, passed through moveOutside with the same offset.
         * The shape's own side flags play no part in this.
         */
        @Override
        final IlvPoint[] computePoints(IlvPoint[] outDatedResult, IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide  toSide, float offset) {
            IlvPoint[] result = outDatedResult;
            // An array length is never negative, so this test is true for every argument. The
            // outdated array is never written to, a fresh two-slot array comes back on every call,
            // and null is accepted as an argument.
            if (result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            // The start point gets its own IlvPoint. The connection point has to be placed before
            // moveOutside runs, because moveOutside works on the coordinates that placement just
            // produced.
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            // A second object is needed here. Reusing the first one would make result[0] and
            // result[1] the same point, so placing the end would also move the start.
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[1] = point;
            return result;
        }
        
    }
    
    /**
     * Base for the orthogonal shapes. It only fixes isOrthogonal to true; the side flags and the
     * point rule are left to the subclasses.
     */
    abstract static class IlvOrthogonalLinkShapeType extends IltLinkShapeType {
        @Override
        final boolean isOrthogonal() {
            return true;
        }
    }
    
    /**
     * Grouping level with no members. The two rule classes below it, IlvOneBendLRTB and
     * IlvOneBendTBLR, each return a single point.
     */
    abstract static class IlvOneBendLinkShapeType extends IlvOrthogonalLinkShapeType {}
    
    /**
     * Grouping level with no members for the two-point orthogonal shapes. The two-bend self-link
     * classes also belong to it, through IlvTwoBendSelfLinkShapeType.
     */
    abstract static class IlvTwoBendLinkShapeType extends IlvOrthogonalLinkShapeType {}

    /**
     * Grouping level with no members for the three-point orthogonal shapes. The three-bend
     * self-link classes reach it through IlvThreeBendSelfLinkShapeType.
     */
    abstract static class IlvThreeBendLinkShapeType extends IlvOrthogonalLinkShapeType {}
    
    /**
     * Extends IlvTwoBendLinkShapeType, so any instanceof check for the two-point group also
     * matches these self-link shapes.
     */
    abstract static class IlvTwoBendSelfLinkShapeType extends IlvTwoBendLinkShapeType {}
    
    /**
     * Extends IlvThreeBendLinkShapeType, so a check for the three-point group also matches the
     * three-bend self-link shapes.
     */
    abstract static class IlvThreeBendSelfLinkShapeType extends IlvThreeBendLinkShapeType {}
    
    /**
     * Point rule for shapes that start on a left or right side and end on a top or bottom side.
     * The single point takes its x from the end connection point and its y from the start
     * connection point.
     */
    abstract static class IlvOneBendLRTB extends IlvOneBendLinkShapeType {
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult, IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset) {
            IlvPoint[] result = outdatedResult;
            // The test is true for every argument, so a fresh one-slot array is always returned.
            // offset is never read in this method, so the point lies exactly on the combined
            // connection coordinates.
            if (result == null || result.length >= 0) {
                result = new IlvPoint[1];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // Only the start y is kept. The same IlvPoint is reused for the end connection point
            // on the next line, and that call overwrites the start coordinates.
            float pointY = point.y;
            toSide.moveToDefaultConnectionPoint(point, to);
            // Example: a start connection point (10, 50) and an end connection point (80, 20) give
            // the point (80, 50). The end's x stays and the saved start y is put back.
            point.move(point.x, pointY);
            result[0] = point;
            return result;
        }
    }
    
    /**
     * Point rule for shapes that start on a top or bottom side and end on a left or right side.
     * The single point takes the start connection point's x and the end connection point's y.
     */
    abstract static class IlvOneBendTBLR extends IlvOneBendLinkShapeType {
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult, IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset) {
            IlvPoint[] result = outdatedResult;
            // As in every computePoints here, a length is never negative, so this always allocates
            // a new one-slot array. offset is ignored by this rule.
            if (result == null || result.length >= 0) {
                result = new IlvPoint[1];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // The start x is saved first, because the next call reuses this same point for the end
            // connection point and overwrites it.
            float pointX = point.x;
            toSide.moveToDefaultConnectionPoint(point, to);
            // Example: a start connection point (30, 10) and an end connection point (90, 60) give
            // the point (30, 60).
            point.move(pointX, point.y);
            result[0] = point;
            return result;
        }
    }
    
    // Fixed - IlvDirect : from - to
    
    final static class IlvDirectTL extends IlvDirectLinkShapeType{
        /**
         * Shared instance of this shape. The shape classes declare no instance fields, so one
         * object per class can be handed to every caller.
         */
        final static IltLinkShapeType INSTANCE = new IlvDirectTL();
        
        @Override
        int firstSideFlag() {
            return 0x4; // top
        }

        @Override
        int secondSideFlag() {
            return 0x1; // left
        }

       
    }
    
    /**
     * Straight shape from the top flag 0x4 to the bottom flag 0x8. Like every direct class, it
     * adds only flags and inherits the point computation.
     */
    final static class IlvDirectTB extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectTB();
        
        @Override
        int firstSideFlag() {
            return 0x4; // top
        }

        @Override
        int secondSideFlag() {
            return 0x8; // bottom
        }
    }
    
    /**
     * Top to right. The flags 0x4 and 0x2 only report the sides; the two points come from the
     * IltNodeSide arguments given to computePoints.
     */
    final static class IlvDirectTR extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectTR();
        
        @Override
        int firstSideFlag() {
            return 0x4; // top
        }

        @Override
        int secondSideFlag() {
            return 0x2; // right
        }
    }
    
    /**
     * Right to left, the mirror pairing of IlvDirectLR. The inherited computePoints still treats
     * the first rectangle as the start, whatever the flags say.
     */
    final static class IlvDirectRL extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectRL();
        
        @Override
        int firstSideFlag() {
            return 0x2; // right
        }

        @Override
        int secondSideFlag() {
            return 0x1; // left
        }
    }
    
    final static class IlvDirectRB extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectRB();
        
        @Override
        int firstSideFlag() {
            return 0x2; // right
        }

        @Override
        int secondSideFlag() {
            return 0x8; // bottom
        }
    }
    
    final static class IlvDirectRT extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectRT();
        
        @Override
        int firstSideFlag() {
            return 0x2; // right
        }

        @Override
        int secondSideFlag() {
            return 0x4; // top
        }
    }
    
    /**
     * Right to right: both flags are 0x2. The inherited rule still returns two separate points,
     * one per rectangle, each moved by the same offset.
     */
    final static class IlvDirectRR extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectRR();
        
        @Override
        int firstSideFlag() {
            return 0x2; // right
        }

        @Override
        int secondSideFlag() {
            return 0x2; // right
        }
    }
    
    final static class IlvDirectBL extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectBL();
        
        @Override
        int firstSideFlag() {
            return 0x8; // bottom
        }

        @Override
        int secondSideFlag() {
            return 0x1; // left
        }
    }
    
    final static class IlvDirectBR extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectBR();
        
        @Override
        int firstSideFlag() {
            return 0x8; // bottom
        }

        @Override
        int secondSideFlag() {
            return 0x2; // right
        }
    }
    final static class IlvDirectBT extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectBT();
        
        @Override
        int firstSideFlag() {
            return 0x8; // bottom
        }

        @Override
        int secondSideFlag() {
            return 0x4; // top
        }
    }
    
    /**
     * Bottom to bottom: both flags are 0x8. It differs from IlvDirectTT only in the values these
     * methods report.
     */
    final static class IlvDirectBB extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectBB();
        
        @Override
        int firstSideFlag() {
            return 0x8; // bottom
        }

        @Override
        int secondSideFlag() {
            return 0x8; // bottom
        }
    }
    final static class IlvDirectLT extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectLT();
        
        @Override
        int firstSideFlag() {
            return 0x1; // left
        }

        @Override
        int secondSideFlag() {
            return 0x4; // top
        }
    }
    
    final static class IlvDirectLB extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectLB();
        
        @Override
        int firstSideFlag() {
            return 0x1; // left
        }

        @Override
        int secondSideFlag() {
            return 0x8; // bottom
        }
    }
    final static class IlvDirectLR extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectLR();
        
        @Override
        int firstSideFlag() {
            return 0x1; // left
        }

        @Override
        int secondSideFlag() {
            return 0x2; // right
        }
    }
    
    /**
     * Left to left, with 0x1 at both ends; it is the straight counterpart of IlvTwoBendLL's flags.
     */
    final static class IlvDirectLL extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectLL();
        
        @Override
        int firstSideFlag() {
            return 0x1; // left
        }

        @Override
        int secondSideFlag() {
            return 0x1; // left
        }
    }
    
    final static class IlvDirectTT extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectTT();
        
        @Override
        int firstSideFlag() {
            return 0x4; // top
        }

        @Override
        int secondSideFlag() {
            return 0x4; // top
        }
    }
    
    /**
     * Center to center: both flags are 0x10, a bit that none of the four side shapes use. The
     * points still come from the IltNodeSide arguments, and moveOutside is applied as for any
     * side.
     */
    final static class IlvDirectCC extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectCC();
        
        @Override
        int firstSideFlag() {
            return 0x10; // center
        }

        @Override
        int secondSideFlag() {
            return 0x10; // center
        }
    }
    /**
     * Starts from the center flag 0x10 and ends at the top flag 0x4. The center-start classes pair
     * 0x10 with each of the four side bits.
     */
    final static class IlvDirectCT extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectCT();
        
        @Override
        int firstSideFlag() {
            return 0x10; // center
        }

        @Override
        int secondSideFlag() {
            return 0x4; // top
        }
    }
    final static class IlvDirectCB extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectCB();
        
        @Override
        int firstSideFlag() {
            return 0x10; // center
        }

        @Override
        int secondSideFlag() {
            return 0x8; // bottom
        }

    }
    final static class IlvDirectCL extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectCL();
        
        @Override
        int firstSideFlag() {
            return 0x10; // center
        }

        @Override
        int secondSideFlag() {
            return 0x1; // left
        }
    }
    final static class IlvDirectCR extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectCR();
        
        @Override
        int firstSideFlag() {
            return 0x10; // center
        }

        @Override
        int secondSideFlag() {
            return 0x2; // right
        }
    }
    /**
     * The reverse pairing to the center-start classes: a side bit at the start and the center flag
     * 0x10 at the end.
     */
    final static class IlvDirectTC extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectTC();
        
        @Override
        int firstSideFlag() {
            return 0x4; // top
        }

        @Override
        int secondSideFlag() {
            return 0x10; // center
        }
    }
    final static class IlvDirectBC extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectBC();
        
        @Override
        int firstSideFlag() {
            return 0x8; // bottom
        }

        @Override
        int secondSideFlag() {
            return 0x10; // center
        }
    }
    final static class IlvDirectLC extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectLC();
        
        @Override
        int firstSideFlag() {
            return 0x1; // left
        }

        @Override
        int secondSideFlag() {
            return 0x10; // center
        }
    }
    final static class IlvDirectRC extends IlvDirectLinkShapeType{
        final static IltLinkShapeType INSTANCE = new IlvDirectRC();
        
        @Override
        int firstSideFlag() {
            return 0x2; // right
        }

        @Override
        int secondSideFlag() {
            return 0x10; // center
        }
    }
    
    //one bend : 1 from ; 2 from
    
    final static class IlvOneBendTL extends IlvOneBendTBLR{
        /**
         * Inherits the IlvOneBendTBLR rule, so its single point has the start connection point's x
         * and the end connection point's y, for a start on top and an end on the left.
         */
        final static IltLinkShapeType INSTANCE = new IlvOneBendTL();
        
        @Override
        int firstSideFlag() {
            return 0x4; //from top
        }

        @Override
        int secondSideFlag() {
            return 0x1; // to left
        }
    }
    
    final static class IlvOneBendTR extends IlvOneBendTBLR{
        /**
         * Uses the same TBLR rule as IlvOneBendTL. Only the end flag, 0x2, tells the two apart.
         */
        final static IltLinkShapeType INSTANCE = new IlvOneBendTR();
        
        @Override
        int firstSideFlag() {
            return 0x4; //from top
        }

        @Override
        int secondSideFlag() {
            return 0x2; // to right
        }
    }
    final static class IlvOneBendBL extends IlvOneBendTBLR{
        /**
         * Bottom start with the TBLR rule: the point keeps the start's x and takes the end's y,
         * exactly as for the top starts.
         */
        final static IltLinkShapeType INSTANCE = new IlvOneBendBL();
        
        @Override
        int firstSideFlag() {
            return 0x8; //from bottom
        }

        @Override
        int secondSideFlag() {
            return 0x1; // to left
        }
    }
    final static class IlvOneBendBR extends IlvOneBendTBLR{
        /**
         * Bottom to right, the last of the four TBLR shapes. Its geometry is the same as the other
         * three.
         */
        final static IltLinkShapeType INSTANCE = new IlvOneBendBR();
        
        @Override
        int firstSideFlag() {
            return 0x8; //from bottom
        }

        @Override
        int secondSideFlag() {
            return 0x2; // to right
        }
    }
    final static class IlvOneBendLT extends IlvOneBendLRTB{
        /**
         * Starts on the left, so it uses the IlvOneBendLRTB rule: the point takes the end
         * connection's x and the start connection's y.
         */
        final static IltLinkShapeType INSTANCE = new IlvOneBendLT();
        
        @Override
        int firstSideFlag() {
            return 0x1; //from left
        }

        @Override
        int secondSideFlag() {
            return 0x4; // to top
        }
    }
    
    final static class IlvOneBendLB extends IlvOneBendLRTB{
        /**
         * Left to bottom with the LRTB rule. The start connection's y and the end connection's x
         * form the point.
         */
        final static IltLinkShapeType INSTANCE = new IlvOneBendLB();
        
        @Override
        int firstSideFlag() {
            return 0x1; //from left
        }

        @Override
        int secondSideFlag() {
            return 0x8; // to bottom
        }

    }
    final static class IlvOneBendRT extends IlvOneBendLRTB{
        /**
         * Right to top with the LRTB rule. The flags differ from IlvOneBendLT only in the start
         * bit, 0x2.
         */
        final static IltLinkShapeType INSTANCE = new IlvOneBendRT();
        
        @Override
        int firstSideFlag() {
            return 0x2; //from right
        }

        @Override
        int secondSideFlag() {
            return 0x4; // to top
        }
    }
    final static class IlvOneBendRB extends IlvOneBendLRTB{
        /**
         * Right to bottom, the last of the four LRTB shapes.
         */
        final static IltLinkShapeType INSTANCE = new IlvOneBendRB();
        
        @Override
        int firstSideFlag() {
            return 0x2; //from right
        }

        @Override
        int secondSideFlag() {
            return 0x8; // to bottom
        }
    }
    
    // Two bend
    
    final static class IlvTwoBendTT extends IlvTwoBendLinkShapeType{
        /**
         * Two-point shape with both ends on top sides. Its rule puts both points on one shared y.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendTT();

        /**
         * Places both connection points, then moves outside only the one with the smaller y and
         * copies its new y to the other point. The two points end on a common y taken from the end
         * with the smaller y, and both keep their own x.
         */
        @Override
        IlvPoint[] computePoints(IlvPoint[] outDatedResult, IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide  toSide, float offset) {
            IlvPoint[] result = outDatedResult;
            // The test holds for any argument, so a new two-slot array is always used.
            if (result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            // Each slot gets its own new point before moveToDefaultConnectionPoint fills it, so
            // the two ends can be compared and changed independently.
            result[0] = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(result[0], from);
            result[1] = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(result[1], to);
            // Ties go to the start because of <=. Example: a start y of 10 and an end y of 40 take
            // this branch; the start is moved by moveOutside, and the end's y becomes the start's
            // new y.
            if (result[0].y <= result[1].y) {
                fromSide.moveOutside(result[0], offset);
                result[1].y=result[0].y;
            } else {
                // The end has the smaller y here, so only the end is moved outside and the start
                // copies its y. offset is never applied to the start in this branch.
                toSide.moveOutside(result[1], offset);
                result[0].y=result[1].y;
            }
            return result;
        }
        
        @Override
        int firstSideFlag() {
            return 0x4;
        }

        @Override
        int secondSideFlag() {
            return 0x4;
        }
    }
    final static class IlvTwoBendLL extends IlvTwoBendLinkShapeType{
        /**
         * Left-left counterpart of IlvTwoBendTT, working on x. The point with the smaller x is
         * moved outside, and both points end with its x.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendLL();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outDatedResult, IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide  toSide, float offset) {
            IlvPoint[] result = outDatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            result[0] = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(result[0], from);
            result[1] = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(result[1], to);
            // Example: a start x of 100 and an end x of 40 fail this test, so the end is moved
            // outside and the start's x is set to it. Equal x values take the start branch.
            if (result[0].x <= result[1].x) {
                fromSide.moveOutside(result[0], offset);
                result[1].x=result[0].x;
            } else {
                toSide.moveOutside(result[1], offset);
                result[0].x=result[1].x;
            }
            return result;
        }
        
        @Override
        int firstSideFlag() {
            return 0x1;
        }

        @Override
        int secondSideFlag() {
            return 0x1;
        }
    }
    final static class IlvTwoBendBB extends IlvTwoBendLinkShapeType{
        /**
         * Bottom-bottom counterpart of IlvTwoBendTT with the comparison reversed: the point with
         * the larger y is moved outside and its y is shared.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendBB();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outDatedResult, IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide  toSide, float offset) {
            IlvPoint[] result = outDatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            result[0] = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(result[0], from);
            result[1] = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(result[1], to);
            // Example: a start y of 80 and an end y of 50 pass this test, so the start is moved
            // and the end takes its y. Equal values also move the start.
            if (result[0].y >= result[1].y) {
                fromSide.moveOutside(result[0], offset);
                result[1].y = result[0].y;
            } else {
                toSide.moveOutside(result[1], offset);
                result[0].y = result[1].y;
            }
            return result;
        }
        
        @Override
        int firstSideFlag() {
            return 0x8;
        }

        @Override
        int secondSideFlag() {
            return 0x8;
        }
    }
    
    final static class IlvTwoBendRR extends IlvTwoBendLinkShapeType{
        /**
         * Right-right counterpart: the point with the larger x is moved outside by offset, and
         * both points end with that x.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendRR();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outDatedResult, IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide  toSide, float offset) {
            IlvPoint[] result = outDatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            result[0] = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(result[0], from);
            result[1] = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(result[1], to);
            // Example: a start x of 30 and an end x of 90 fail this test, so the end is moved
            // outside and the start takes its x. On a tie the start is the one moved.
            if (result[0].x >= result[1].x) {
                fromSide.moveOutside(result[0], offset);
                result[1].x=result[0].x;
            } else {
                toSide.moveOutside(result[1], offset);
               result[0].x=result[1].x;
            }
            return result;
        }
        
        @Override
        int firstSideFlag() {
            return 0x2;
        }

        @Override
        int secondSideFlag() {
            return 0x2;
        }
    }
    final static class IlvTwoBendLR extends IlvTwoBendLinkShapeType{
        /**
         * Left-to-right two-point shape. Both points move to the x halfway between the two
         * connection points and keep their own y values. offset is not used.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendLR();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outDatedResult, IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide  toSide, float offset) {
            IlvPoint[] result = outDatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            result[0] = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(result[0], from);
            result[1] = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(result[1], to);
            // Example: connection points (0, 20) and (100, 70) give a middle of 50, so the points
            // become (50, 20) and (50, 70). Multiplying by 0.5F keeps the arithmetic in float.
            float middle = (result[0].x+result[1].x)*0.5F;
            result[0].x = middle;
           result[1].x = middle;
            return result;
        }
        
        @Override
        int firstSideFlag() {
            return 0x1;
        }

        @Override
        int secondSideFlag() {
            return 0x2;
        }
    }
    final static class IlvTwoBendRL extends IlvTwoBendLinkShapeType{
        /**
         * Same computation as IlvTwoBendLR with the flags swapped. The midpoint does not depend on
         * which end is the start.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendRL();
        
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outDatedResult, IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide  toSide, float offset) {
            IlvPoint[] result = outDatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            result[0] = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(result[0], from);
            result[1] = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(result[1], to);
            float middle = (result[0].x+result[1].x)*0.5F;
            result[0].x = middle;
           result[1].x = middle;
            return result;
        }
        
        @Override
        int firstSideFlag() {
            return 0x2;
        }

        @Override
        int secondSideFlag() {
            return 0x1;
        }
    }
    final static class IlvTwoBendTB extends IlvTwoBendLinkShapeType{
        /**
         * Vertical counterpart of the midpoint rule. Both points take the y halfway between the
         * connection points and keep their own x. offset is unused.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendTB();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outDatedResult, IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide  toSide, float offset) {
            IlvPoint[] result = outDatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            result[0] = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(result[0], from);
            result[1] = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(result[1], to);
            // Example: connection points (10, 0) and (60, 40) give a middle of 20, so the points
            // become (10, 20) and (60, 20).
            float middle = (result[0].y+result[1].y)*0.5F;
            result[0].y = middle;
           result[1].y = middle;
            return result;
        }
        
        @Override
        int firstSideFlag() {
            return 0x4;
        }

        @Override
        int secondSideFlag() {
            return 0x8;
        }
    }
    
    final static class IlvTwoBendBT extends IlvTwoBendLinkShapeType{
        /**
         * Same midpoint computation as IlvTwoBendTB, with the start and end flags swapped.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendBT();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outDatedResult, IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide  toSide, float offset) {
            IlvPoint[] result = outDatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            result[0] = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(result[0], from);
            result[1] = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(result[1], to);
            float middle = (result[0].y+result[1].y)*0.5F;
            result[0].y = middle;
           result[1].y = middle;
            return result;
        }
        
        @Override
        int firstSideFlag() {
            return 0x8;
        }

        @Override
        int secondSideFlag() {
            return 0x4;
        }
    }
    
    final static class IlvTwoBendSelfLinkL extends IlvTwoBendSelfLinkShapeType{
        /**
         * Self-link on the left side. Its computePoints matches IlvDirectLinkShapeType's step for
         * step and returns both connection points moved outside by offset, yet through its base it
         * reports isOrthogonal as true.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendSelfLinkL();
       
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            // Always true, so a fresh two-slot array is returned whatever was passed in.
            if(result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0]= point;
            // A new object for the end point keeps result[0] unchanged when the end connection
            // point is placed.
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[1]= point;
            return result;
        }
        
        @Override
        int firstSideFlag() {
            return 0x1; // left
        }

        @Override
        int secondSideFlag() {
            return 0x1; // left
        }
    }
    
    final static class IlvTwoBendSelfLinkT extends IlvTwoBendSelfLinkShapeType{
        /**
         * Top-side self-link with the same two-step computation, start then end, each moved
         * outside by offset.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendSelfLinkT();
       
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if(result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0]= point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[1]= point;
            return result;
        }
        
        @Override
        int firstSideFlag() {
            return 0x4; //top
        }

        @Override
        int secondSideFlag() {
            return 0x4; //top
        }
    }
    
    final static class IlvTwoBendSelfLinkR extends IlvTwoBendSelfLinkShapeType{
        /**
         * Right-side self-link: the same code as the left and top variants, with only the flags
         * changed.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendSelfLinkR();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if(result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[1] = point;
            return result;
        }

        @Override
        int firstSideFlag() {
            return 0x2; // right
        }

        @Override
        int secondSideFlag() {
            return 0x2; // right
        }
    }

    final static class IlvTwoBendSelfLinkB extends IlvTwoBendSelfLinkShapeType{
        /**
         * Bottom-side self-link, the fourth variant sharing the moved-endpoint computation.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendSelfLinkB();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if(result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[1] = point;
            return result;
        }

        @Override
        int firstSideFlag() {
            return 0x8; // bottom
        }

        @Override
        int secondSideFlag() {
            return 0x8; // bottom
        }
    }
    
    
    final static class IlvTwoBendSelfLinkCT extends IlvTwoBendSelfLinkShapeType{
        /**
         * Center-flagged self-link placed above the rectangles. The x values come from the
         * connection points, but each y is set directly to offset above its rectangle's top edge,
         * with no moveOutside call.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendSelfLinkCT();
 
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if(result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // Example: from.y = 20 and offset = 5 give y = 15, whatever y the connection point
            // had. The end point gets the same rule from to.y.
            point.y= from.y-offset;
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            point.y = to.y-offset;
            result[1] = point;
            return result;
        }

        @Override
        int firstSideFlag() {
            return 0x10; // center
        }

        @Override
        int secondSideFlag() {
            return 0x10; // center
        }
    }
    
    final static class IlvTwoBendSelfLinkCB extends IlvTwoBendSelfLinkShapeType{
        /**
         * Center-flagged self-link below the rectangles. Each y is set to offset past its
         * rectangle's bottom edge, and each x stays as the connection point placed it.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendSelfLinkCB();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if(result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // Example: from.y = 20, from.height = 30 and offset = 5 give y = 55 for the start. The
            // end uses to in the same way.
            point.y= from.y+ from.height + offset;
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            point.y = to.y + to.height + offset;
            result[1] = point;
            return result;
        }

        @Override
        int firstSideFlag() {
            return 0x10; // center
        }

        @Override
        int secondSideFlag() {
            return 0x10; // center
        }
    }

    final static class IlvTwoBendSelfLinkCL extends IlvTwoBendSelfLinkShapeType{
        /**
         * Center-flagged self-link to the left. Each x is set to offset left of its rectangle's x,
         * and the connection y is kept.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendSelfLinkCL();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if(result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // Example: from.x = 10 and offset = 5 give x = 5. The end point gets to.x - offset.
            point.x= from.x-offset;
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            point.x = to.x - offset;
            result[1] = point;
            return result;
        }

        @Override
        int firstSideFlag() {
            return 0x10; // center
        }

        @Override
        int secondSideFlag() {
            return 0x10; // center
        }
    }
    
    final static class IlvTwoBendSelfLinkCR extends IlvTwoBendSelfLinkShapeType{
        /**
         * Center-flagged self-link to the right. Each x is set to offset past its rectangle's
         * right edge, x + width, and the connection y is kept.
         */
        final static IltLinkShapeType INSTANCE = new IlvTwoBendSelfLinkCR();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if(result == null || result.length >= 0) {
                result = new IlvPoint[2];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // Example: from.x = 10, from.width = 40 and offset = 5 give x = 55. The end point gets
            // the same sum from to.
            point.x= from.x+ from.width + offset;
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            point.x = to.x + to.width + offset;
            result[1] = point;
            return result;
        }

        @Override
        int firstSideFlag() {
            return 0x10; // center
        }

        @Override
        int secondSideFlag() {
            return 0x10; // center
        }
    }

    final static class IlvThreeBendLT  extends IlvThreeBendLinkShapeType {
            /**
             * Three-point shape from a left side to a top side. Slot 0 holds the moved start
             * point, slot 2 the moved end point, and slot 1 the corner between them.
             */
            final static IltLinkShapeType INSTANCE = new IlvThreeBendLT();
            
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            // True for any argument, so a new three-slot array is always used.
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            // The end point is stored in slot 2 before slot 1 is built, because the corner is
            // derived from both outer points.
            result[2] = point;
            // The corner takes the start's x and the end's y. Example: start (5, 40) and end (60,
            // 15) give the corner (5, 15), so start to corner shares an x and corner to end shares
            // a y.
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x1; //left
        }

        @Override
        int secondSideFlag() {
            return 0x4; // top
        }
    }
    
    final static class IlvThreeBendLB  extends IlvThreeBendLinkShapeType {
        /**
         * Left to bottom, with the same corner pairing as IlvThreeBendLT: start x, end y.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendLB();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x1; // left
        }

        @Override
        int secondSideFlag() {
            return 0x8; // bottom
        }
    }
    
    final static class IlvThreeBendBR  extends IlvThreeBendLinkShapeType {
        /**
         * Bottom to right. Here the corner pairs the end's x with the start's y, as it does for
         * every top or bottom start among the plain three-bend shapes.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendBR();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[2] = point;
            // Example: start (30, 90) and end (70, 50) give the corner (70, 90).
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x8;
        }

        @Override
        int secondSideFlag() {
            return 0x2;
        }
    }
    
    final static class IlvThreeBendBL  extends IlvThreeBendLinkShapeType {
        /**
         * Bottom to left, with the corner at the end's x and the start's y.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendBL();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x8;
        }

        @Override
        int secondSideFlag() {
            return 0x1;
        }
    }
    
    final static class IlvThreeBendTR  extends IlvThreeBendLinkShapeType {
        /**
         * Top to right, with the corner at the end's x and the start's y, like the bottom starts.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendTR();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
        } 
        
        @Override
        int firstSideFlag() {
            return 0x4;
        }

        @Override
        int secondSideFlag() {
            return 0x2;
        }
    }
    
    final static class IlvThreeBendTL  extends IlvThreeBendLinkShapeType {
        /**
         * Top to left, the last of the shapes that build the corner from the end's x and the
         * start's y.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendTL();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
        } 
        @Override
        int firstSideFlag() {
            return 0x4;
        }

        @Override
        int secondSideFlag() {
            return 0x1;
        }
    }
    
    final static class IlvThreeBendRT  extends IlvThreeBendLinkShapeType {
        /**
         * Right to top, with the corner at the start's x and the end's y, like the left starts.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendRT();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[2] = point;
            // Example: start (90, 40) and end (50, 5) give the corner (90, 5).
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x2;
        }

        @Override
        int secondSideFlag() {
            return 0x4;
        }
    }
    
    final static class IlvThreeBendRB  extends IlvThreeBendLinkShapeType {
        /**
         * Right to bottom, using the same start x, end y corner as IlvThreeBendRT.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendRB();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        } 
        
       
        @Override
        int firstSideFlag() {
            return 0x2;
        }

        @Override
        int secondSideFlag() {
            return 0x8;
        }
    }
    
    final static class IlvThreeBendLT_OVERLAP  extends IlvThreeBendLinkShapeType {
        /**
         * Left-to-top variant that clamps each connection point against an edge of the other
         * rectangle before moving it outside. The corner is then built as in IlvThreeBendLT.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendLT_OVERLAP();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // The start x is capped at to.x. Example: a connection x of 120 with to.x = 80 gives
            // 80, while a connection x of 50 stays 50. moveOutside then works on the capped value.
            point.x= Math.min(point.x, to.x);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            // The end y is capped at from.y. Example: a connection y of 70 with from.y = 40 gives
            // 40.
            point.y= Math.min(point.y, from.y);
            toSide.moveOutside(point, offset);
            result[2] = point;
            // Corner at the clamped start's x and the clamped end's y, after both were moved
            // outside.
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x1; // left
        }

        @Override
        int secondSideFlag() {
            return 0x4; // top
        }
    }
    
    final static class IlvThreeBendLB_OVERLAP  extends IlvThreeBendLinkShapeType {
        /**
         * Left-to-bottom clamped variant. The start x is capped at to.x, and the end y is raised
         * to at least the start rectangle's bottom, from.y + from.height.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendLB_OVERLAP();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            point.x= Math.min(point.x, to.x);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            // Example: from.y = 40 and from.height = 30 give 70, so a connection y of 50 becomes
            // 70 and a connection y of 90 stays 90.
            point.y= Math.max(point.y, from.y + from.height);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x1; // left
        }

        @Override
        int secondSideFlag() {
            return 0x8; // bottom
        }
    }
    
    final static class IlvThreeBendRB_OVERLAP  extends IlvThreeBendLinkShapeType {
        /**
         * Right-to-bottom clamped variant. Both values are raised: the start x to at least to.x +
         * to.width, and the end y to at least from.y + from.height.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendRB_OVERLAP();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // Example: to.x = 10 and to.width = 40 give 50, so a connection x of 30 becomes 50
            // before moveOutside.
            point.x= Math.max(point.x, to.x+to.width);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            point.y= Math.max(point.y, from.y + from.height);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x2; // right
        }

        @Override
        int secondSideFlag() {
            return 0x8; // bottom
        }
    }
    
    final static class IlvThreeBendBR_OVERLAP  extends IlvThreeBendLinkShapeType {
        /**
         * Bottom-to-right clamped variant. The start y is raised to at least to.y + to.height, the
         * end x to at least from.x + from.width, and the corner is (end x, start y).
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendBR_OVERLAP();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // Example: to.y = 20 and to.height = 30 give 50, so a start connection y of 35 becomes
            // 50.
            point.y= Math.max(point.y, to.y+to.height);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            point.x= Math.max(point.x, from.x + from.width);
            toSide.moveOutside(point, offset);
            result[2] = point;
            // The corner pairs the end's x with the start's y, as in the unclamped IlvThreeBendBR.
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x8; // bottom
        }

        @Override
        int secondSideFlag() {
            return 0x2; // right
        }
    }
    
    final static class IlvThreeBendBL_OVERLAP  extends IlvThreeBendLinkShapeType {
        /**
         * Bottom-to-left clamped variant. The start y is raised to at least to's bottom edge, and
         * the end x is capped at from.x.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendBL_OVERLAP();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            point.y= Math.max(point.y, to.y+to.height);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            // Example: from.x = 10 with an end connection x of 25 gives 10; a connection x of 4
            // stays 4.
            point.x= Math.min(point.x, from.x);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x8; // bottom
        }

        @Override
        int secondSideFlag() {
            return 0x1; //left
        }
    }
    
    final static class IlvThreeBendTR_OVERLAP  extends IlvThreeBendLinkShapeType {
        /**
         * Top-to-right clamped variant. The start y is capped at to.y, and the end x is raised to
         * at least from.x + from.width.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendTR_OVERLAP();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // Example: to.y = 15 with a start connection y of 60 gives 15.
            point.y= Math.min(point.y, to.y);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            point.x= Math.max(point.x, from.x + from.width);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x4;
        }

        @Override
        int secondSideFlag() {
            return 0x2;
        }
    }
    
    final static class IlvThreeBendRT_OVERLAP  extends IlvThreeBendLinkShapeType {
        /**
         * Right-to-top clamped variant. The start x is raised to at least to.x + to.width, the end
         * y is capped at from.y, and the corner is (start x, end y).
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendRT_OVERLAP();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            point.x= Math.max(point.x, to.x+to.width);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            // Example: from.y = 30 with an end connection y of 45 gives 30; a connection y of 12
            // stays 12.
            point.y = Math.min(point.y, from.y);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x2; // right
        }

        @Override
        int secondSideFlag() {
            return 0x4;
        }
    }
    
    final static class IlvThreeBendTL_OVERLAP  extends IlvThreeBendLinkShapeType {
        /**
         * Top-to-left clamped variant. Both values are capped: the start y at to.y and the end x
         * at from.x. The corner is (end x, start y).
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendTL_OVERLAP();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            point.y= Math.min(point.y, to.y);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            // Example: from.x = 10 with an end connection x of 60 gives 10.
            point.x = Math.min(point.x, from.x);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x4; // top 
        }

        @Override
        int secondSideFlag() {
            return 0x1; //left
        }
    }

    final static class IlvThreeBendSelfLinkTR  extends IlvThreeBendSelfLinkShapeType {
        /**
         * Self-link from top to right. The steps match IlvThreeBendTR, with the corner at the
         * end's x and the start's y.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendSelfLinkTR();
    
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[2] = point;
            // Example: moved points (30, 5) and (75, 40) give the corner (75, 5).
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x4; // top
        }

        @Override
        int secondSideFlag() {
            return 0x2; // right
        }
    }
    
    final static class IlvThreeBendSelfLinkBL  extends IlvThreeBendSelfLinkShapeType {
        /**
         * Self-link from bottom to left, with the corner at the end's x and the start's y.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendSelfLinkBL();
        //BL side
        //LB side 
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x8; // bottom
        }

        @Override
        int secondSideFlag() {
            return 0x1; // left
        }
    }
    
    final static class IlvThreeBendSelfLinkRB  extends IlvThreeBendSelfLinkShapeType {
        /**
         * Self-link from right to bottom. Its corner takes the start's x and the end's y instead.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendSelfLinkRB();
        //right bottom 
        //bottom right 
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[2] = point;
            // Example: moved points (75, 40) and (30, 65) give the corner (75, 65).
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x2; // right
        }

        @Override
        int secondSideFlag() {
            return 0x8; // bottom
        }
    }
    
    final static class IlvThreeBendSelfLinkLT  extends IlvThreeBendSelfLinkShapeType {
        /**
         * Self-link from left to top, with the corner at the start's x and the end's y, as in
         * IlvThreeBendLT.
         */
        final static IltLinkShapeType INSTANCE = new IlvThreeBendSelfLinkLT();
        //left top
        //top left
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            fromSide.moveOutside(point, offset);
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            toSide.moveOutside(point, offset);
            result[2] = point;
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        } 
        
        
        @Override
        int firstSideFlag() {
            return 0x1; // left
        }

        @Override
        int secondSideFlag() {
            return 0x4; // top
        }
    }
    
    /**
     * Center-flagged self-link around the top-left corner. The start x and the end y are set from
     * the rectangle edges instead of through moveOutside.
     */
    final static class IlvThreeBendSelfLinkCLT  extends IlvThreeBendSelfLinkShapeType {
        // TL side
        // LT side

        final static IltLinkShapeType INSTANCE = new IlvThreeBendSelfLinkCLT();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // The start x becomes offset left of from.x, and the end y becomes offset above to.y.
            // Example: x = 10, y = 20 and offset = 5 give a start x of 5, an end y of 15 and a
            // corner of (5, 15).
            point.x = from.x-offset;
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            point.y= to.y-offset;
            result[2] = point;
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        }

        @Override
        int firstSideFlag() {
            return 0x10; //center
        }

        @Override
        int secondSideFlag() {
            return 0x10;// center
        }
    }
    
    /**
     * Center-flagged self-link around the bottom-left corner. The start goes below the rectangle,
     * the end goes left of it, and the corner is (end x, start y).
     */
    final static class IlvThreeBendSelfLinkCBL  extends IlvThreeBendSelfLinkShapeType {
        // LB side
        // BL side
        final static IltLinkShapeType INSTANCE = new IlvThreeBendSelfLinkCBL();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
         
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // Example: y = 20, height = 30 and offset = 5 give a start y of 55. With x = 10 the
            // end x is 5, and the corner is (5, 55).
            point.y =from.y+from.height+offset;
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            point.x= to.x-offset;
            result[2] = point;
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
            
        }
        @Override
        int firstSideFlag() {
            return 0x10;
        }

        @Override
        int secondSideFlag() {
            return 0x10;
        }
    }
    
    /**
     * Center-flagged self-link around the bottom-right corner. The start is pushed right of the
     * rectangle, the end below it, and the corner is (start x, end y).
     */
    final static class IlvThreeBendSelfLinkCRB  extends IlvThreeBendSelfLinkShapeType {
        //RB side
        //BR side 
        final static IltLinkShapeType INSTANCE = new IlvThreeBendSelfLinkCRB();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // Example: x = 10, width = 40 and offset = 5 give a start x of 55. With y = 20 and
            // height = 30 the end y is 55, so the corner is (55, 55).
            point.x = from.x+from.width+offset;
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            point.y= to.y+to.height+offset;
            result[2] = point;
            result[1] = new IlvPoint(result[0].x,result[2].y);
            return result;
        }
        @Override
        int firstSideFlag() {
            return 0x10;
        }

        @Override
        int secondSideFlag() {
            return 0x10;
        }
    }
    
    /**
     * Center-flagged self-link around the top-right corner. The start is pushed above the
     * rectangle, the end to its right, and the corner is (end x, start y).
     */
    final static class IlvThreeBendSelfLinkCTR  extends IlvThreeBendSelfLinkShapeType {
        //RT side
        //TR side
        final static IltLinkShapeType INSTANCE = new IlvThreeBendSelfLinkCTR();
        
        @Override
        IlvPoint[] computePoints(IlvPoint[] outdatedResult,IlvRect from, IlvRect to, IltNodeSide fromSide, IltNodeSide toSide, float offset){
            IlvPoint[] result = outdatedResult;
            if (result == null || result.length >= 0) {
                result = new IlvPoint[3];
            }
            IlvPoint point = new IlvPoint();
            fromSide.moveToDefaultConnectionPoint(point, from);
            // Example: y = 20 and offset = 5 give a start y of 15. With x = 10 and width = 40 the
            // end x is 55, so the corner is (55, 15).
            point.y = from.y-offset;
            result[0] = point;
            point = new IlvPoint();
            toSide.moveToDefaultConnectionPoint(point, to);
            point.x= to.x+to.width+offset;
            result[2] = point;
            result[1] = new IlvPoint(result[2].x,result[0].y);
            return result;
        }
        @Override
        int firstSideFlag() {
            return 0x10;
        }

        @Override
        int secondSideFlag() {
            return 0x10;
        }
    }

}
