package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphModel;

/**
 * Picks candidate orthogonal shapes for one link. It places the target rectangle relative to the
 * source rectangle, within the slack _bypassDistance, into one of nine cases: same node, four
 * corners, four sides or overlap. It then offers the shape table for that case.
 */
final class IltOrthogonalLinkShapeProducer extends IltLinkShapeProducer
{
    IltOrthogonalLinkShapeProducer(IltNodeSideFilter nodeSideFilter, float bypassDelta, float minimumFinalSegmentLength, int maximumBends)
    {
        super(nodeSideFilter, bypassDelta, minimumFinalSegmentLength, maximumBends);
    }

    int if__2()
    {
        return 3;
    }

    /**
     * Returns the candidate shapes for linkData, or null when none were collected. It also writes
     * linkData.boundingBox in place. Null linkData throws IllegalArgumentException, and a null end
     * node throws RuntimeException.
     */
    IltLinkShapeCompleteType[] a(IlvGraphModel graphModel, IltLinkData linkData)
    {
        if(linkData == null)
            throw new IllegalArgumentException("link data cannot be null");
        
        _link = linkData.nodeOrLink;
        _graphModel = graphModel;
        // The box is created only when absent. Otherwise the existing one is reused and
        // overwritten below.
        if(linkData.boundingBox == null)
            linkData.boundingBox = new IlvRect();
        IlvRect boundingBox = linkData.boundingBox;
        _fromNode = linkData.if_.nodeOrLink;
        _toNode = linkData.byte_.nodeOrLink;
        if(_fromNode == null || _toNode == null)
            throw new RuntimeException("end-node cannot be null: fromNode = " + _fromNode + " toNode = " + _toNode);
        
        IlvRect fromRect = linkData.if_.null_;
        IlvRect toRect = linkData.byte_.null_;
        // Per-call state lives in instance fields, and these counters are reset here on every
        // call. One producer must not run a() on two links at the same time.
        _shapeCTypesCount = 0;
        _shapeCTypesUnfilteredCount = 0;
        // A link whose two ends are the same node skips the geometric classification.
        if(_fromNode == _toNode)
        {
            addShapeTypes(linkData, do_());
        } else
        if(toRect.x > fromRect.x + fromRect.width + _bypassDistance)
        {
            if(toRect.y + toRect.height + _bypassDistance < fromRect.y)
            {
                // A gap counts as wide only beyond twice _bypassDistance. Example: source x=0,
                // width=10, bypass 5. The target is "right" once toRect.x > 15, but the horizontal
                // flag is true only once toRect.x > 20.
                addSideTypes(linkData, toRect.x - 2F * _bypassDistance > fromRect.x + fromRect.width, fromRect.y - 2F * _bypassDistance > toRect.y + toRect.height, rightAboveTypes);
            } else
            if(toRect.y > fromRect.y + fromRect.height + _bypassDistance)
                addSideTypes(linkData, toRect.x - 2F * _bypassDistance > fromRect.x + fromRect.width, toRect.y - 2F * _bypassDistance > fromRect.y + fromRect.height, rightBelowTypes);
            else
                addSideTypes(linkData, toRect.x - 2F * _bypassDistance > fromRect.x + fromRect.width, rightOverlapTypes);
        } else
        if(toRect.x + toRect.width + _bypassDistance < fromRect.x)
        {
            if(toRect.y + toRect.height + _bypassDistance < fromRect.y)
            {
                addSideTypes(linkData, fromRect.x - 2F * _bypassDistance > toRect.x + toRect.width, fromRect.y - 2F * _bypassDistance > toRect.y + toRect.height, leftAboveTypes);
            } else
            if(toRect.y > fromRect.y + fromRect.height + _bypassDistance)
                addSideTypes(linkData, fromRect.x - 2F * _bypassDistance > toRect.x + toRect.width, toRect.y - 2F * _bypassDistance > fromRect.y + fromRect.height, leftBelowTypes);
            else
                addSideTypes(linkData, toRect.x + toRect.width + 2F * _bypassDistance < fromRect.x, leftOverlapTypes);
        } else
        if(toRect.y + toRect.height + _bypassDistance < fromRect.y)
            addSideTypes(linkData, toRect.y + toRect.height + 2F * _bypassDistance < fromRect.y, aboveOverlapTypes);
        else
        if(toRect.y > fromRect.y + fromRect.height + _bypassDistance)
            addSideTypes(linkData, toRect.y - 2F * _bypassDistance > fromRect.y + fromRect.height, belowOverlapTypes);
        else
            addOverlapTypes(linkData, fromRect, toRect, toRect.x < fromRect.x, toRect.y < fromRect.y, toRect.x + toRect.width < fromRect.x + fromRect.width, toRect.y + toRect.height < fromRect.y + fromRect.height);
        // Nothing was offered at all: fall back to every one-bend, two-bend and direct shape
        if(_shapeCTypesUnfilteredCount == 0)
        {
            addShapeType(linkData, IltLinkShapeType.IlvOneBendTL.o);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendTR.n);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendBL.m);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendBR.l);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendLB.r);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendLT.p);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendRB.s);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendRT.q);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendTB.U);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendTT.S);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendBB.T);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendBT.R);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendLL.X);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendLR.V);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendRL.Y);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendRR.W);
            addShapeType(linkData, IltLinkShapeType.IlvDirectCC.null_);
            addShapeType(linkData, IltLinkShapeType.IlvDirectCT.else_);
            addShapeType(linkData, IltLinkShapeType.IlvDirectCB.void_);
            addShapeType(linkData, IltLinkShapeType.IlvDirectCL.long_);
            addShapeType(linkData, IltLinkShapeType.IlvDirectCR.goto_);
            addShapeType(linkData, IltLinkShapeType.IlvDirectTC.j);
            addShapeType(linkData, IltLinkShapeType.IlvDirectBC.f);
            addShapeType(linkData, IltLinkShapeType.IlvDirectLC.try_);
            addShapeType(linkData, IltLinkShapeType.IlvDirectRC.case_);
        }
        // The box is the union of both end rectangles, grown by _minFinalSegmentLength on every
        // side. Example: source (0,0,10,10), target (30,40,10,10), minimum 5 gives left -5, right
        // 45, top -5, bottom 55, so the box is (-5,-5,50,60).
        float left = Math.min(fromRect.x, toRect.x) - _minFinalSegmentLength;
        float right = Math.max(fromRect.x + fromRect.width, toRect.x + toRect.width) + _minFinalSegmentLength;
        float top = Math.min(fromRect.y, toRect.y) - _minFinalSegmentLength;
        float bottom = Math.max(fromRect.y + fromRect.height, toRect.y + toRect.height) + _minFinalSegmentLength;
        // Reshapes the rectangle held by linkData rather than a copy. Anyone holding
        // linkData.boundingBox sees the new bounds.
        boundingBox.reshape(left, top, right - left, bottom - top);
        IltLinkShapeCompleteType completeTypes[];
        int count;
        // The buffer counted by _shapeCTypesCount wins. _shapeCTypesUnfiltered is returned only
        // when that count is zero, and null only when both are zero. Copying into a new array
        // keeps the result intact when the next call refills the buffers from index 0.
        if(_shapeCTypesCount > 0)
        {
            count = _shapeCTypesCount;
            completeTypes = new IltLinkShapeCompleteType[count];
            System.arraycopy(_shapeCTypes, 0, completeTypes, 0, count);
        } else
        if(_shapeCTypesUnfilteredCount > 0)
        {
            count = _shapeCTypesUnfilteredCount;
            completeTypes = new IltLinkShapeCompleteType[count];
            System.arraycopy(_shapeCTypesUnfiltered, 0, completeTypes, 0, count);
        } else
        {
            return null;
        }
        return completeTypes;
    }

    /**
     * Row 0 is used for a wide gap and row 1 for a narrow one. The fallback is null, so this adds
     * only the selected row.
     */
    private final void addSideTypes(IltLinkData linkData, boolean wideGap, IltLinkShapeType shapeTypes[][])
    {
        IltLinkShapeType selectedTypes[] = wideGap ? shapeTypes[0] : shapeTypes[1];
        addShapeTypesOrFallback(linkData, selectedTypes, null);
    }

    /**
     * Table rows must follow this index: 0 when neither gap is wide, 1 when only the horizontal
     * gap is wide, 2 when only the vertical gap is wide, 3 when both are wide.
     */
    private final void addSideTypes(IltLinkData linkData, boolean wideHorizontalGap, boolean wideVerticalGap, IltLinkShapeType shapeTypes[][])
    {
        if(wideHorizontalGap)
        {
            if(wideVerticalGap)
                addShapeTypes(linkData, shapeTypes[3]);
            else
                addShapeTypes(linkData, shapeTypes[1]);
        } else
        if(wideVerticalGap)
            addShapeTypes(linkData, shapeTypes[2]);
        else
            addShapeTypes(linkData, shapeTypes[0]);
    }

    // Source and target rectangles overlap; offer only the overlap shapes that fit their relative position
    private final void addOverlapTypes(IltLinkData linkData, IlvRect fromRect, IlvRect toRect, boolean startsLeft, boolean startsAbove, boolean endsLeft, boolean endsAbove)
    {
        // Identical rectangles give no relative position to choose from, so all eight overlap
        // shapes are offered.
        if(fromRect.x == toRect.x && fromRect.width == toRect.width && fromRect.y == toRect.y && fromRect.height == toRect.height)
        {
            addShapeTypes(linkData, overlapTypes);
            return;
        }
        // This count is taken before the position-specific shapes are added. If it has not grown
        // afterwards, the full overlap set is used instead. Only _shapeCTypesCount is compared, so
        // shapes that reached just the unfiltered buffer still trigger that fallback.
        int previousCount = _shapeCTypesCount;
        if(endsLeft)
        {
            if(startsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendRT_OVERLAP.N);
            if(!endsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendRB_OVERLAP.D);
        } else
        {
            if(!startsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendTR_OVERLAP.P);
            if(endsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendBR_OVERLAP.G);
        }
        if(startsLeft)
        {
            if(endsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendBL_OVERLAP.K);
            if(!startsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendTL_OVERLAP.t);
        } else
        {
            if(!endsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendLB_OVERLAP.u);
            if(startsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendLT_OVERLAP.J);
        }
        if(_shapeCTypesCount == previousCount)
            addShapeTypes(linkData, overlapTypes);
    }

    /**
     * fallbackTypes are added only when shapeTypes raised _shapeCTypesCount by nothing. A null
     * fallback adds nothing further.
     */
    private final void addShapeTypesOrFallback(IltLinkData linkData, IltLinkShapeType shapeTypes[], IltLinkShapeType fallbackTypes[])
    {
        int previousCount = _shapeCTypesCount;
        addShapeTypes(linkData, shapeTypes);
        if(_shapeCTypesCount > previousCount)
            return;
        if(fallbackTypes != null)
            addShapeTypes(linkData, fallbackTypes);
    }

    /**
     * Used when the target lies to the right and above. All four rows hold the same sixteen
     * shapes, and only their order differs. Rows are indexed as in the four-argument addSideTypes.
     */
    private static final IltLinkShapeType rightAboveTypes[][] = {
        {
            IltLinkShapeType.IlvOneBendTL.o, IltLinkShapeType.IlvOneBendRB.s, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendRL.Y, IltLinkShapeType.IlvTwoBendTB.U, IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendLB.O, 
            IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendBL.F, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendTL.I
        }, {
            IltLinkShapeType.IlvOneBendTL.o, IltLinkShapeType.IlvOneBendRB.s, IltLinkShapeType.IlvTwoBendRL.Y, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendTB.U, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendBL.F, 
            IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendLB.O, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendRB.Q
        }, {
            IltLinkShapeType.IlvOneBendTL.o, IltLinkShapeType.IlvOneBendRB.s, IltLinkShapeType.IlvTwoBendTB.U, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendRL.Y, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendLB.O, 
            IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendBL.F, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendRB.Q
        }, {
            IltLinkShapeType.IlvOneBendTL.o, IltLinkShapeType.IlvOneBendRB.s, IltLinkShapeType.IlvTwoBendRL.Y, IltLinkShapeType.IlvTwoBendTB.U, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendBL.F, 
            IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendLB.O
        }
    };
    /**
     * Used when the target lies to the left and above. All four rows hold the same sixteen shapes
     * in different orders.
     */
    private static final IltLinkShapeType leftAboveTypes[][] = {
        {
            IltLinkShapeType.IlvOneBendTR.n, IltLinkShapeType.IlvOneBendLB.r, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendLR.V, IltLinkShapeType.IlvTwoBendTB.U, IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendBL.F, 
            IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendLB.O
        }, {
            IltLinkShapeType.IlvOneBendTR.n, IltLinkShapeType.IlvOneBendLB.r, IltLinkShapeType.IlvTwoBendLR.V, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendTB.U, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendTL.I, 
            IltLinkShapeType.IlvThreeBendBL.F, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendLB.O
        }, {
            IltLinkShapeType.IlvOneBendTR.n, IltLinkShapeType.IlvOneBendLB.r, IltLinkShapeType.IlvTwoBendTB.U, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendLR.V, IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendTL.I, 
            IltLinkShapeType.IlvThreeBendBL.F, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendLB.O
        }, {
            IltLinkShapeType.IlvOneBendTR.n, IltLinkShapeType.IlvOneBendLB.r, IltLinkShapeType.IlvTwoBendLR.V, IltLinkShapeType.IlvTwoBendTB.U, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendTR.H, 
            IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendLB.O, IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendBL.F, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendRB.Q
        }
    };
    /**
     * Used when the target lies to the right and below. Rows are indexed as in the four-argument
     * addSideTypes.
     */
    private static final IltLinkShapeType rightBelowTypes[][] = {
        {
            IltLinkShapeType.IlvOneBendRT.q, IltLinkShapeType.IlvOneBendBL.m, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendRL.Y, IltLinkShapeType.IlvTwoBendBT.R, IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendLB.O, 
            IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendBL.F
        }, {
            IltLinkShapeType.IlvOneBendRT.q, IltLinkShapeType.IlvOneBendBL.m, IltLinkShapeType.IlvTwoBendRL.Y, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendBT.R, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendLT.L, 
            IltLinkShapeType.IlvThreeBendLB.O, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendBL.F
        }, {
            IltLinkShapeType.IlvOneBendRT.q, IltLinkShapeType.IlvOneBendBL.m, IltLinkShapeType.IlvTwoBendBT.R, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendRL.Y, IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendLT.L, 
            IltLinkShapeType.IlvThreeBendLB.O, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendBL.F
        }, {
            IltLinkShapeType.IlvOneBendRT.q, IltLinkShapeType.IlvOneBendBL.m, IltLinkShapeType.IlvTwoBendRL.Y, IltLinkShapeType.IlvTwoBendBT.R, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendRT.M, 
            IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendBL.F, IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendLB.O, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendBR.E
        }
    };
    /**
     * Used when the target lies to the left and below. Rows are indexed as in the four-argument
     * addSideTypes.
     */
    private static final IltLinkShapeType leftBelowTypes[][] = {
        {
            IltLinkShapeType.IlvOneBendLT.p, IltLinkShapeType.IlvOneBendBR.l, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendLR.V, IltLinkShapeType.IlvTwoBendBT.R, IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendBL.F, 
            IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendLB.O, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendLT.L
        }, {
            IltLinkShapeType.IlvOneBendLT.p, IltLinkShapeType.IlvOneBendBR.l, IltLinkShapeType.IlvTwoBendLR.V, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendBT.R, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendLB.O, 
            IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendBL.F, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendBR.E
        }, {
            IltLinkShapeType.IlvOneBendLT.p, IltLinkShapeType.IlvOneBendBR.l, IltLinkShapeType.IlvTwoBendBT.R, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendLR.V, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendBL.F, 
            IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendLB.O, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendBR.E
        }, {
            IltLinkShapeType.IlvOneBendLT.p, IltLinkShapeType.IlvOneBendBR.l, IltLinkShapeType.IlvTwoBendLR.V, IltLinkShapeType.IlvTwoBendBT.R, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvThreeBendLT.L, IltLinkShapeType.IlvThreeBendLB.O, 
            IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendTL.I, IltLinkShapeType.IlvThreeBendBL.F
        }
    };
    /**
     * Used when the target is to the right with overlapping vertical extents. Row 0 is for a wide
     * gap and row 1 for a narrow one. Both rows hold the same eleven shapes, and the narrow row
     * moves IlvTwoBendRL after IlvTwoBendTT and IlvTwoBendBB.
     */
    private static final IltLinkShapeType rightOverlapTypes[][] = {
        {
            IltLinkShapeType.IlvTwoBendRL.Y, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvThreeBendTR_OVERLAP.P, IltLinkShapeType.IlvThreeBendBR_OVERLAP.G, IltLinkShapeType.IlvThreeBendLB_OVERLAP.u, IltLinkShapeType.IlvThreeBendLT_OVERLAP.J, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendTL.I, 
            IltLinkShapeType.IlvThreeBendBL.F
        }, {
            IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendRL.Y, IltLinkShapeType.IlvThreeBendTR_OVERLAP.P, IltLinkShapeType.IlvThreeBendBR_OVERLAP.G, IltLinkShapeType.IlvThreeBendLB_OVERLAP.u, IltLinkShapeType.IlvThreeBendLT_OVERLAP.J, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendRT.M, IltLinkShapeType.IlvThreeBendTL.I, 
            IltLinkShapeType.IlvThreeBendBL.F
        }
    };
    /**
     * Used when the target is to the left with overlapping vertical extents. Row 0 is for a wide
     * gap and row 1 for a narrow one, which moves IlvTwoBendLR behind IlvTwoBendTT and
     * IlvTwoBendBB.
     */
    private static final IltLinkShapeType leftOverlapTypes[][] = {
        {
            IltLinkShapeType.IlvTwoBendLR.V, IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvThreeBendRT_OVERLAP.N, IltLinkShapeType.IlvThreeBendRB_OVERLAP.D, IltLinkShapeType.IlvThreeBendBL_OVERLAP.K, IltLinkShapeType.IlvThreeBendTL_OVERLAP.t, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendLT.L, 
            IltLinkShapeType.IlvThreeBendLB.O
        }, {
            IltLinkShapeType.IlvTwoBendTT.S, IltLinkShapeType.IlvTwoBendBB.T, IltLinkShapeType.IlvTwoBendLR.V, IltLinkShapeType.IlvThreeBendRT_OVERLAP.N, IltLinkShapeType.IlvThreeBendRB_OVERLAP.D, IltLinkShapeType.IlvThreeBendBL_OVERLAP.K, IltLinkShapeType.IlvThreeBendTL_OVERLAP.t, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendTR.H, IltLinkShapeType.IlvThreeBendLT.L, 
            IltLinkShapeType.IlvThreeBendLB.O
        }
    };
    /**
     * Used when the target is above with overlapping horizontal extents. Row 0 is for a wide gap
     * and row 1 for a narrow one, which moves IlvTwoBendTB behind IlvTwoBendLL and IlvTwoBendRR.
     */
    private static final IltLinkShapeType aboveOverlapTypes[][] = {
        {
            IltLinkShapeType.IlvTwoBendTB.U, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvThreeBendRT_OVERLAP.N, IltLinkShapeType.IlvThreeBendLT_OVERLAP.J, IltLinkShapeType.IlvThreeBendBR_OVERLAP.G, IltLinkShapeType.IlvThreeBendBL_OVERLAP.K, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendLB.O, IltLinkShapeType.IlvThreeBendTR.H, 
            IltLinkShapeType.IlvThreeBendTL.I
        }, {
            IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendTB.U, IltLinkShapeType.IlvThreeBendRT_OVERLAP.N, IltLinkShapeType.IlvThreeBendLT_OVERLAP.J, IltLinkShapeType.IlvThreeBendBR_OVERLAP.G, IltLinkShapeType.IlvThreeBendBL_OVERLAP.K, IltLinkShapeType.IlvThreeBendRB.Q, IltLinkShapeType.IlvThreeBendLB.O, IltLinkShapeType.IlvThreeBendTR.H, 
            IltLinkShapeType.IlvThreeBendTL.I
        }
    };
    /**
     * Used when the target is below with overlapping horizontal extents. Row 0 is for a wide gap
     * and row 1 for a narrow one, which moves IlvTwoBendBT behind IlvTwoBendLL and IlvTwoBendRR.
     */
    private static final IltLinkShapeType belowOverlapTypes[][] = {
        {
            IltLinkShapeType.IlvTwoBendBT.R, IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvThreeBendTR_OVERLAP.P, IltLinkShapeType.IlvThreeBendTL_OVERLAP.t, IltLinkShapeType.IlvThreeBendRB_OVERLAP.D, IltLinkShapeType.IlvThreeBendLB_OVERLAP.u, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendBL.F, IltLinkShapeType.IlvThreeBendRT.M, 
            IltLinkShapeType.IlvThreeBendLT.L
        }, {
            IltLinkShapeType.IlvTwoBendLL.X, IltLinkShapeType.IlvTwoBendRR.W, IltLinkShapeType.IlvTwoBendBT.R, IltLinkShapeType.IlvThreeBendTR_OVERLAP.P, IltLinkShapeType.IlvThreeBendTL_OVERLAP.t, IltLinkShapeType.IlvThreeBendRB_OVERLAP.D, IltLinkShapeType.IlvThreeBendLB_OVERLAP.u, IltLinkShapeType.IlvThreeBendBR.E, IltLinkShapeType.IlvThreeBendBL.F, IltLinkShapeType.IlvThreeBendRT.M, 
            IltLinkShapeType.IlvThreeBendLT.L
        }
    };
    /**
     * These are the eight three-bend overlap shapes. They are used when the rectangles coincide,
     * or when no position-specific overlap shape raised the count.
     */
    private static final IltLinkShapeType overlapTypes[] = {
        IltLinkShapeType.IlvThreeBendRT_OVERLAP.N, IltLinkShapeType.IlvThreeBendTR_OVERLAP.P, IltLinkShapeType.IlvThreeBendBL_OVERLAP.K, IltLinkShapeType.IlvThreeBendLB_OVERLAP.u, IltLinkShapeType.IlvThreeBendLT_OVERLAP.J, IltLinkShapeType.IlvThreeBendTL_OVERLAP.t, IltLinkShapeType.IlvThreeBendBR_OVERLAP.G, IltLinkShapeType.IlvThreeBendRB_OVERLAP.D
    };

}
