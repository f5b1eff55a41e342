/*
 * Picks candidate orthogonal shapes for one link from where its two end boxes lie relative to each
 * other. createCompleteTypes reads both ends and their secondBox rectangles and sorts the target
 * into a region around the source, using the bypass distance as the margin. It passes the matching
 * row of a static table to addSideTypes or addOverlapTypes, which fill two inherited buffers,
 * _shapeCTypes and _shapeCTypesUnfiltered, through the inherited addShapeType and addShapeTypes.
 * It then writes the link's bounding box and copies out the first non-empty buffer, or returns
 * null. All per-call state sits in inherited instance fields that each call resets.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphModel;

/**
 * Declares no fields of its own: every instance field it touches is inherited. The shape tables
 * are static, shared by all instances, and this class only reads them.
 */
final class IltOrthogonalLinkShapeProducer extends IltLinkShapeProducer
{
    /**
     * Forwards all four settings unchanged to the superclass and adds no state of its own.
     */
    IltOrthogonalLinkShapeProducer(IltNodeSideFilter nodeSideFilter, float bypassDelta, float minimumFinalSegmentLength, int maximumBends)
    {
        super(nodeSideFilter, bypassDelta, minimumFinalSegmentLength, maximumBends);
    }

    /**
     * A fixed 3, not derived from the link or from the tables below.
     */
    int getShapeCount()
    {
        return 3;
    }

    /**
     * Needs a non-null linkData whose fromNode and toNode both have a non-null nodeOrLink, or it
     * throws. It returns a new array sized to the shapes kept, or null when neither buffer holds
     * anything. It also writes linkData.boundingBox whichever of those it returns.
     */
    IltLinkShapeCompleteType[] createCompleteTypes(IlvGraphModel graphModel, IltLinkData linkData)
    {
        if(linkData == null)
            throw new IllegalArgumentException("link data cannot be null");
        
        // These fields are overwritten on each call, so they describe only the link of the current
        // call.
        _link = linkData.nodeOrLink;
        _graphModel = graphModel;
        // The box is created only when absent. Either way it is reshaped in place further down,
        // and that is how the computed envelope reaches the caller through linkData.
        if(linkData.boundingBox == null)
            linkData.boundingBox = new IlvRect();
        IlvRect boundingBox = linkData.boundingBox;
        // Both ends are read before the check, so the exception message can report which of the
        // two is null.
        _fromNode = linkData.fromNode.nodeOrLink;
        _toNode = linkData.toNode.nodeOrLink;
        if(_fromNode == null || _toNode == null)
            throw new RuntimeException("end-node cannot be null: fromNode = " + _fromNode + " toNode = " + _toNode);
        
        // Every region test and the bounding box use these secondBox rectangles and no other box
        // of the end nodes.
        IlvRect fromRect = linkData.fromNode.secondBox;
        IlvRect toRect = linkData.toNode.secondBox;
        // Per-call state lives in instance fields, and these counters are reset here on every
        // call. One producer must not run createCompleteTypes on two links at the same time.
        _shapeCTypesCount = 0;
        _shapeCTypesUnfilteredCount = 0;
        // The end nodes are compared by reference. After that the order of tests matters: the
        // target is first tested as lying wholly right of the source, then wholly left, then above
        // or below within the horizontal overlap band, and only what remains counts as
        // overlapping. All tests are strict, so with a bypass of 10 and a source right edge at 50,
        // a target starting at x = 60 is not "right" but falls into the later bands.
        if(_fromNode == _toNode)
        {
            // A self link skips every geometric test and takes its candidates from
            // getSelfLinkTypes. The fallback set and the bounding-box step below still run for it.
            addShapeTypes(linkData, getSelfLinkTypes());
        } else
        if(toRect.x > fromRect.x + fromRect.width + _bypassDistance)
        {
            // Inside the right-hand band the vertical position picks the table. The flags passed
            // on use twice the bypass as the threshold for a wide gap, so a gap can be large
            // enough to count as "right" or "above" yet still be narrow.
            if(toRect.y + toRect.height + _bypassDistance < fromRect.y)
            {
                // Example with bypass 10, source (0,0,50,50) and target (80,-100,40,40). The
                // target is right because 80 > 60 and above because -50 < 0. The horizontal gap is
                // wide because 60 > 50, and the vertical gap is wide because -20 > -60. Both flags
                // are true, so row 3 of rightAboveTypes is used.
                addSideTypes(linkData, toRect.x - 2F * _bypassDistance > fromRect.x + fromRect.width, fromRect.y - 2F * _bypassDistance > toRect.y + toRect.height, rightAboveTypes);
            } else
            if(toRect.y > fromRect.y + fromRect.height + _bypassDistance)
                addSideTypes(linkData, toRect.x - 2F * _bypassDistance > fromRect.x + fromRect.width, toRect.y - 2F * _bypassDistance > fromRect.y + fromRect.height, rightBelowTypes);
            else
                addSideTypes(linkData, toRect.x - 2F * _bypassDistance > fromRect.x + fromRect.width, rightOverlapTypes);
        } else
        if(toRect.x + toRect.width + _bypassDistance < fromRect.x)
        {
            // This mirrors the right-hand band. Here the horizontal gap runs from the target's
            // right edge to the source's left edge, and the wide test again needs more than twice
            // the bypass.
            if(toRect.y + toRect.height + _bypassDistance < fromRect.y)
            {
                // The first flag is the same left-side wide test as in the line below, and the
                // second measures the vertical gap between the source's top and the target's
                // bottom.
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
            addShapeType(linkData, IltLinkShapeType.IlvOneBendTL.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendTR.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendBL.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendBR.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendLB.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendLT.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendRB.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvOneBendRT.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendTB.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendTT.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendBB.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendBT.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendLL.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendLR.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendRL.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvTwoBendRR.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvDirectCC.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvDirectCT.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvDirectCB.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvDirectCL.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvDirectCR.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvDirectTC.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvDirectBC.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvDirectLC.INSTANCE);
            addShapeType(linkData, IltLinkShapeType.IlvDirectRC.INSTANCE);
        }
        // The envelope is the union of both boxes grown by the minimum final segment length on
        // every side. Source (0,0,50,20), target (100,40,30,20) and a length of 5 give left -5,
        // right 135, top -5 and bottom 65, so the box is reshaped to (-5,-5,140,70).
        float left = Math.min(fromRect.x, toRect.x) - _minFinalSegmentLength;
        float right = Math.max(fromRect.x + fromRect.width, toRect.x + toRect.width) + _minFinalSegmentLength;
        float top = Math.min(fromRect.y, toRect.y) - _minFinalSegmentLength;
        float bottom = Math.max(fromRect.y + fromRect.height, toRect.y + toRect.height) + _minFinalSegmentLength;
        // This is done before the null return below, so linkData.boundingBox is updated even when
        // no shape is returned.
        boundingBox.reshape(left, top, right - left, bottom - top);
        IltLinkShapeCompleteType completeTypes[];
        int count;
        // Shapes held in _shapeCTypes win. The unfiltered buffer is used only when _shapeCTypes
        // got nothing, and null is returned only when both counters are zero.
        if(_shapeCTypesCount > 0)
        {
            count = _shapeCTypesCount;
            completeTypes = new IltLinkShapeCompleteType[count];
            // The buffers are reused: the counters are reset and the buffers refilled on the next
            // call. Copying into an exactly sized array keeps the returned result intact after
            // later calls and hides the buffers' spare capacity.
            System.arraycopy(_shapeCTypes, 0, completeTypes, 0, count);
        } else
        if(_shapeCTypesUnfilteredCount > 0)
        {
            // This path gives the caller the shapes that were offered even though none reached
            // _shapeCTypes.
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
     * Row 0 is taken when the gap is wide and row 1 when it is narrow. This is the reverse of the
     * two-flag overload, where row 0 means neither gap is wide, so keep the table rows in step
     * with the flag that selects them.
     */
    private final void addSideTypes(IltLinkData linkData, boolean wideGap, IltLinkShapeType shapeTypes[][])
    {
        IltLinkShapeType selectedTypes[] = wideGap ? shapeTypes[0] : shapeTypes[1];
        // With a null fallback this adds the chosen row and nothing more, even if no entry of that
        // row reaches _shapeCTypes.
        addShapeTypesOrFallback(linkData, selectedTypes, null);
    }

    /**
     * Row index = (wide horizontal ? 1 : 0) + (wide vertical ? 2 : 0). Neither wide gives row 0,
     * only horizontal gives row 1, only vertical gives row 2, and both give row 3.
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
        // Identical boxes are handled first. Otherwise all four flags would be false, and the
        // rules below would then add only IlvThreeBendTR_OVERLAP and IlvThreeBendLB_OVERLAP
        // instead of all eight shapes.
        if(fromRect.x == toRect.x && fromRect.width == toRect.width && fromRect.y == toRect.y && fromRect.height == toRect.height)
        {
            addShapeTypes(linkData, overlapTypes);
            return;
        }
        // The count is measured on _shapeCTypes, so the fallback below runs when no shape was
        // chosen and also when shapes were chosen but none reached that buffer.
        int previousCount = _shapeCTypesCount;
        // The flags compare the target against the source: startsLeft and startsAbove compare left
        // and top edges, endsLeft and endsAbove compare right and bottom edges. When the target's
        // right edge lies left of the source's, the RT and RB variants may be added; otherwise the
        // TR and BR variants may.
        if(endsLeft)
        {
            if(startsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendRT_OVERLAP.INSTANCE);
            if(!endsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendRB_OVERLAP.INSTANCE);
        } else
        {
            if(!startsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendTR_OVERLAP.INSTANCE);
            if(endsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendBR_OVERLAP.INSTANCE);
        }
        // Example with source (0,0,50,50) and target (10,-10,60,20): startsAbove and endsAbove are
        // true, while startsLeft and endsLeft are false. The first branch adds
        // IlvThreeBendBR_OVERLAP and this one adds IlvThreeBendLT_OVERLAP.
        if(startsLeft)
        {
            if(endsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendBL_OVERLAP.INSTANCE);
            if(!startsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendTL_OVERLAP.INSTANCE);
        } else
        {
            if(!endsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendLB_OVERLAP.INSTANCE);
            if(startsAbove)
                addShapeType(linkData, IltLinkShapeType.IlvThreeBendLT_OVERLAP.INSTANCE);
        }
        // A target nested inside the source, for example (10,10,20,20) inside (0,0,50,50), passes
        // none of the tests above. It ends up here and is offered all eight overlap shapes.
        if(_shapeCTypesCount == previousCount)
            addShapeTypes(linkData, overlapTypes);
    }

    /**
     * Adds shapeTypes and stops if at least one of them reached _shapeCTypes. Only when none did,
     * and a fallback array is given, are the fallback types added too.
     */
    private final void addShapeTypesOrFallback(IltLinkData linkData, IltLinkShapeType shapeTypes[], IltLinkShapeType fallbackTypes[])
    {
        // The growth of _shapeCTypesCount, not of the unfiltered counter, decides whether the
        // fallback is needed.
        int previousCount = _shapeCTypesCount;
        addShapeTypes(linkData, shapeTypes);
        if(_shapeCTypesCount > previousCount)
            return;
        if(fallbackTypes != null)
            addShapeTypes(linkData, fallbackTypes);
    }

    /**
     * Used when the target is right of and above the source, with the row chosen by the two-flag
     * addSideTypes. Every row starts with IlvOneBendTL and IlvOneBendRB, followed by six two-bend
     * and eight three-bend shapes. Rows 1 and 3 move IlvTwoBendRL to third place, row 2 moves
     * IlvTwoBendTB there, and row 3 puts IlvTwoBendTB fourth.
     */
    private static final IltLinkShapeType rightAboveTypes[][] = {
        {
            IltLinkShapeType.IlvOneBendTL.INSTANCE, IltLinkShapeType.IlvOneBendRB.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendRL.INSTANCE, IltLinkShapeType.IlvTwoBendTB.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, 
            IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendTL.INSTANCE, IltLinkShapeType.IlvOneBendRB.INSTANCE, IltLinkShapeType.IlvTwoBendRL.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendTB.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, 
            IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendTL.INSTANCE, IltLinkShapeType.IlvOneBendRB.INSTANCE, IltLinkShapeType.IlvTwoBendTB.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendRL.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, 
            IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendTL.INSTANCE, IltLinkShapeType.IlvOneBendRB.INSTANCE, IltLinkShapeType.IlvTwoBendRL.INSTANCE, IltLinkShapeType.IlvTwoBendTB.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, 
            IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE
        }
    };
    /**
     * The left-and-above counterpart. Every row starts with IlvOneBendTR and IlvOneBendLB. Rows 1
     * and 3 bring IlvTwoBendLR forward, and rows 2 and 3 bring IlvTwoBendTB forward.
     */
    private static final IltLinkShapeType leftAboveTypes[][] = {
        {
            IltLinkShapeType.IlvOneBendTR.INSTANCE, IltLinkShapeType.IlvOneBendLB.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendLR.INSTANCE, IltLinkShapeType.IlvTwoBendTB.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, 
            IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendTR.INSTANCE, IltLinkShapeType.IlvOneBendLB.INSTANCE, IltLinkShapeType.IlvTwoBendLR.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendTB.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, 
            IltLinkShapeType.IlvThreeBendBL.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendTR.INSTANCE, IltLinkShapeType.IlvOneBendLB.INSTANCE, IltLinkShapeType.IlvTwoBendTB.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendLR.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, 
            IltLinkShapeType.IlvThreeBendBL.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendTR.INSTANCE, IltLinkShapeType.IlvOneBendLB.INSTANCE, IltLinkShapeType.IlvTwoBendLR.INSTANCE, IltLinkShapeType.IlvTwoBendTB.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, 
            IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE
        }
    };
    /**
     * The right-and-below counterpart. Every row starts with IlvOneBendRT and IlvOneBendBL. Rows 1
     * and 3 bring IlvTwoBendRL forward, and rows 2 and 3 bring IlvTwoBendBT forward.
     */
    private static final IltLinkShapeType rightBelowTypes[][] = {
        {
            IltLinkShapeType.IlvOneBendRT.INSTANCE, IltLinkShapeType.IlvOneBendBL.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendRL.INSTANCE, IltLinkShapeType.IlvTwoBendBT.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, 
            IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendRT.INSTANCE, IltLinkShapeType.IlvOneBendBL.INSTANCE, IltLinkShapeType.IlvTwoBendRL.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendBT.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, 
            IltLinkShapeType.IlvThreeBendLB.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendRT.INSTANCE, IltLinkShapeType.IlvOneBendBL.INSTANCE, IltLinkShapeType.IlvTwoBendBT.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendRL.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, 
            IltLinkShapeType.IlvThreeBendLB.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendRT.INSTANCE, IltLinkShapeType.IlvOneBendBL.INSTANCE, IltLinkShapeType.IlvTwoBendRL.INSTANCE, IltLinkShapeType.IlvTwoBendBT.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, 
            IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE
        }
    };
    /**
     * The left-and-below counterpart. Every row starts with IlvOneBendLT and IlvOneBendBR. Rows 1
     * and 3 bring IlvTwoBendLR forward, and rows 2 and 3 bring IlvTwoBendBT forward.
     */
    private static final IltLinkShapeType leftBelowTypes[][] = {
        {
            IltLinkShapeType.IlvOneBendLT.INSTANCE, IltLinkShapeType.IlvOneBendBR.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendLR.INSTANCE, IltLinkShapeType.IlvTwoBendBT.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, 
            IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendLT.INSTANCE, IltLinkShapeType.IlvOneBendBR.INSTANCE, IltLinkShapeType.IlvTwoBendLR.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendBT.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, 
            IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendLT.INSTANCE, IltLinkShapeType.IlvOneBendBR.INSTANCE, IltLinkShapeType.IlvTwoBendBT.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendLR.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, 
            IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE
        }, {
            IltLinkShapeType.IlvOneBendLT.INSTANCE, IltLinkShapeType.IlvOneBendBR.INSTANCE, IltLinkShapeType.IlvTwoBendLR.INSTANCE, IltLinkShapeType.IlvTwoBendBT.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, 
            IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE
        }
    };
    /**
     * Used when the target is right of the source while their vertical ranges overlap. Row 0 (wide
     * gap) puts IlvTwoBendRL first and row 1 puts it third, after IlvTwoBendTT and IlvTwoBendBB.
     * The last eight entries are the same in both rows.
     */
    private static final IltLinkShapeType rightOverlapTypes[][] = {
        {
            IltLinkShapeType.IlvTwoBendRL.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvThreeBendTR_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBR_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendLB_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendLT_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, 
            IltLinkShapeType.IlvThreeBendBL.INSTANCE
        }, {
            IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendRL.INSTANCE, IltLinkShapeType.IlvThreeBendTR_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBR_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendLB_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendLT_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendTL.INSTANCE, 
            IltLinkShapeType.IlvThreeBendBL.INSTANCE
        }
    };
    /**
     * The left-side mirror of rightOverlapTypes, with IlvTwoBendLR first in row 0 and third in row
     * 1. The last eight entries match across the rows.
     */
    private static final IltLinkShapeType leftOverlapTypes[][] = {
        {
            IltLinkShapeType.IlvTwoBendLR.INSTANCE, IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvThreeBendRT_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendRB_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBL_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendTL_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, 
            IltLinkShapeType.IlvThreeBendLB.INSTANCE
        }, {
            IltLinkShapeType.IlvTwoBendTT.INSTANCE, IltLinkShapeType.IlvTwoBendBB.INSTANCE, IltLinkShapeType.IlvTwoBendLR.INSTANCE, IltLinkShapeType.IlvThreeBendRT_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendRB_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBL_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendTL_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE, 
            IltLinkShapeType.IlvThreeBendLB.INSTANCE
        }
    };
    /**
     * Used when the target is above the source while their horizontal ranges overlap. Row 0 (wide
     * vertical gap) leads with IlvTwoBendTB, and row 1 moves it behind IlvTwoBendLL and
     * IlvTwoBendRR.
     */
    private static final IltLinkShapeType aboveOverlapTypes[][] = {
        {
            IltLinkShapeType.IlvTwoBendTB.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvThreeBendRT_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendLT_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBR_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBL_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, 
            IltLinkShapeType.IlvThreeBendTL.INSTANCE
        }, {
            IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendTB.INSTANCE, IltLinkShapeType.IlvThreeBendRT_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendLT_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBR_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBL_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendRB.INSTANCE, IltLinkShapeType.IlvThreeBendLB.INSTANCE, IltLinkShapeType.IlvThreeBendTR.INSTANCE, 
            IltLinkShapeType.IlvThreeBendTL.INSTANCE
        }
    };
    /**
     * The below counterpart, with IlvTwoBendBT first in row 0 and third in row 1. The remaining
     * entries are in the same order in both rows.
     */
    private static final IltLinkShapeType belowOverlapTypes[][] = {
        {
            IltLinkShapeType.IlvTwoBendBT.INSTANCE, IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvThreeBendTR_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendTL_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendRB_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendLB_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, 
            IltLinkShapeType.IlvThreeBendLT.INSTANCE
        }, {
            IltLinkShapeType.IlvTwoBendLL.INSTANCE, IltLinkShapeType.IlvTwoBendRR.INSTANCE, IltLinkShapeType.IlvTwoBendBT.INSTANCE, IltLinkShapeType.IlvThreeBendTR_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendTL_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendRB_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendLB_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBR.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, IltLinkShapeType.IlvThreeBendRT.INSTANCE, 
            IltLinkShapeType.IlvThreeBendLT.INSTANCE
        }
    };
    /**
     * The eight _OVERLAP shapes. addOverlapTypes offers all of them for identical boxes and when
     * none of its selected shapes reached _shapeCTypes.
     */
    private static final IltLinkShapeType overlapTypes[] = {
        IltLinkShapeType.IlvThreeBendRT_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendTR_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBL_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendLB_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendLT_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendTL_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendBR_OVERLAP.INSTANCE, IltLinkShapeType.IlvThreeBendRB_OVERLAP.INSTANCE
    };

}
