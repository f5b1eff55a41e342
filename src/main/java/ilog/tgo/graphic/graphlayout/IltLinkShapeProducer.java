/*
 * Produces the candidate link shapes for one link, each pairing a shape type with a from-node side
 * and a to-node side. Subclasses implement createCompleteTypes and getShapeCount, and they fill
 * the candidate lists through addShapeTypes and addShapeType. Those two methods test each side
 * pair against the optional node side filter. That test reads _graphModel, _link, _fromNode and
 * _toNode, so these fields should describe the link being processed before candidates are added,
 * and reset clears them to null. The self-link shape table is picked by style through
 * setSelfLinkStyle.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.graphlayout.IlvGraphModel;

abstract class IltLinkShapeProducer
{
    /**
     * Context for the link being processed; allowed reads it and hands it to the node side filter.
     */
    protected IlvGraphModel _graphModel = null;

    protected Object _fromNode = null;

    protected Object _toNode = null;

    protected Object _link = null;

    /**
     * When null, allowed accepts every side pair.
     */
    protected IltNodeSideFilter _nodeSideFilter = null;

    protected float _minFinalSegmentLength;

    protected float _bypassDistance;

    /**
     * Candidates that passed the filter; only the first _shapeCTypesCount entries are in use, and
     * addShapeType doubles the array when it is full.
     */
    protected IltLinkShapeCompleteType _shapeCTypes[];
    protected int _shapeCTypesCount;
    /**
     * Every candidate generated, whether or not the filter accepted it, counted by
     * _shapeCTypesUnfilteredCount; the accepted ones are the same objects as in _shapeCTypes.
     */
    protected IltLinkShapeCompleteType _shapeCTypesUnfiltered[];
    protected int _shapeCTypesUnfilteredCount;
    protected IltLinkShapeType _shapeTypes[];
    protected int _shapeTypesCount;
    /**
     * Set only by setSelfLinkStyle, to one of the two static tables below.
     */
    private IltLinkShapeType selfLinkTypes[];


    /**
     * Shared static tables: getSelfLinkTypes returns the array itself, so writing into it changes
     * it for every producer.
     */
    protected static final IltLinkShapeType TWO_BENDS_SELF_LINK_TYPES[] = {

        IltLinkShapeType.IlvTwoBendSelfLinkT.INSTANCE, 

           IltLinkShapeType.IlvTwoBendSelfLinkB.INSTANCE, 

           IltLinkShapeType.IlvTwoBendSelfLinkL.INSTANCE, 

           IltLinkShapeType.IlvTwoBendSelfLinkR.INSTANCE, 

           IltLinkShapeType.IlvTwoBendSelfLinkCT.INSTANCE, 

           IltLinkShapeType.IlvTwoBendSelfLinkCB.INSTANCE, 

           IltLinkShapeType.IlvTwoBendSelfLinkCL.INSTANCE, 

           IltLinkShapeType.IlvTwoBendSelfLinkCR.INSTANCE

    };


    protected static final IltLinkShapeType[] THREE_BENDS_SELF_LINK_TYPES = {

        IltLinkShapeType.IlvThreeBendSelfLinkTR.INSTANCE, 

           IltLinkShapeType.IlvThreeBendSelfLinkRB.INSTANCE, 

           IltLinkShapeType.IlvThreeBendSelfLinkBL.INSTANCE, 

           IltLinkShapeType.IlvThreeBendSelfLinkLT.INSTANCE, 

           IltLinkShapeType.IlvThreeBendSelfLinkCTR.INSTANCE, 

           IltLinkShapeType.IlvThreeBendSelfLinkCRB.INSTANCE, 

           IltLinkShapeType.IlvThreeBendSelfLinkCBL.INSTANCE, 

           IltLinkShapeType.IlvThreeBendSelfLinkCLT.INSTANCE

    };

    IltLinkShapeProducer(IltNodeSideFilter nodeSideFilter,
        float minFinalSegmentLength, float bypassDistance,
        int globalSelfLinkStyle)
    {
        // Initial capacities; addShapeType grows the candidate arrays by doubling, so the 201st
        // candidate moves 200 entries into a 400-slot array.
        this._shapeCTypes = new IltLinkShapeCompleteType[200];
        this._shapeCTypesUnfiltered = new IltLinkShapeCompleteType[200];
        this._shapeTypes = new IltLinkShapeType[40];
        this.selfLinkTypes = null;
        this._nodeSideFilter = nodeSideFilter;
        this._minFinalSegmentLength = minFinalSegmentLength;
        this._bypassDistance = bypassDistance;
        // Called last, so an unsupported style makes the constructor throw
        // IllegalArgumentException.
        this.setSelfLinkStyle(globalSelfLinkStyle);
    }


    /**
     * Drops only the per-link context; the candidate arrays and their counts are left as they are.
     */
    final void reset()
    {
        this._graphModel = null;
        this._fromNode = null;
        this._toNode = null;
        this._link = null;
    }

    /**
     * Only styles 5 and 6 are accepted, selecting the two-bend or three-bend table; any other
     * value throws before assignment, so the previous selection stays in place.
     */
    final void setSelfLinkStyle(int globalSelfLinkStyle)
    {
        switch(globalSelfLinkStyle)
        {
            case 5: 
                this.selfLinkTypes = TWO_BENDS_SELF_LINK_TYPES;
                break;

            case 6: 
                this.selfLinkTypes = THREE_BENDS_SELF_LINK_TYPES;
                break;

            default:
                throw new IllegalArgumentException("unsupported self-link style: " + globalSelfLinkStyle);

        }
    }

    abstract int getShapeCount();

    final IltLinkShapeType[] getSelfLinkTypes(){ return this.selfLinkTypes; }

    final void setMinFinalSegmentLength(float minFinalSegmentLength)
    {
        this._minFinalSegmentLength = minFinalSegmentLength;
    }


    final void setBypassDistance(float bypassDistance)
    {
        this._bypassDistance = bypassDistance;
    }

    final void setNodeSideFilter(IltNodeSideFilter nodeSideFilter)
    {
        this._nodeSideFilter = nodeSideFilter;
    }

    abstract IltLinkShapeCompleteType[] createCompleteTypes(
            IlvGraphModel graphModel, IltLinkData linkData);

    /**
     * Accepts a pair only if the filter accepts the from side (isFromNode true) and then the to
     * side (isFromNode false); the to side is not queried once the from side is rejected.
     */
    protected final boolean allowed(IltNodeSide fromNodeSide, IltNodeSide toNodeSide)
    {
        if(this._nodeSideFilter == null)
        {
            return true;
        }
        
        if(!this._nodeSideFilter.accept(this._graphModel, this._link, true, this._fromNode, fromNodeSide))
        {
            return false;
        }

        if(!this._nodeSideFilter.accept(this._graphModel, this._link, false, this._toNode, toNodeSide))
        {
            return false;
        }
        return true;
    }

    /**
     * Pairs every from side matching the shape's from side with every matching to side. Side 16
     * also matches at either end when shapeType.isOrthogonal() is true. For example, two matching from sides
     * and three matching to sides give six candidates.
     */
    protected void addShapeType(IltLinkData linkData, IltLinkShapeType shapeType)
    {
        IltNodeSide fromNodeSides[] = linkData.fromSides;
        IltNodeSide toNodeSides[] = linkData.toSides;
        int fromNodeSidesCount = fromNodeSides.length;
        int toNodeSidesCount = toNodeSides.length;
        int fromSide = shapeType.firstSideFlag();
        int toSide = shapeType.secondSideFlag();
        boolean regular = shapeType.isOrthogonal();

        
        for(int i = 0; i < fromNodeSidesCount; i++)
        {
            IltNodeSide fromNodeSide = fromNodeSides[i];
            
            if(!(fromNodeSide.getSide() == fromSide || regular && fromNodeSide.getSide() == 16))
            {
                continue;
            }
            for(int j = 0; j < toNodeSidesCount; j++)
            {
                IltNodeSide toNodeSide = toNodeSides[j];
                if(!(toNodeSide.getSide() == toSide || regular && toNodeSide.getSide() == 16))
                {
                    continue;
                }
                
                // Built before the filter test, so the same instance goes into both lists.
                IltLinkShapeCompleteType candidate = new IltLinkShapeCompleteType(
                        shapeType, fromNodeSide, toNodeSide);


                if(this.allowed(fromNodeSide, toNodeSide))
                {

                    // Grows by doubling when full; capacity starts at 200, so doubling never
                    // produces an empty array.
                    if(this._shapeCTypesCount == this._shapeCTypes.length)
                    {
                        IltLinkShapeCompleteType newArray[] = new IltLinkShapeCompleteType[2 * this._shapeCTypesCount];
                        System.arraycopy(this._shapeCTypes, 0, newArray, 0, this._shapeCTypesCount);
                        this._shapeCTypes = newArray;
                    }
                    this._shapeCTypes[this._shapeCTypesCount++] = candidate;
                }


                // Added even when allowed rejected the pair, so this list keeps every side match.
                if(this._shapeCTypesUnfilteredCount == this._shapeCTypesUnfiltered.length)
                {
                    IltLinkShapeCompleteType newArray[] = new IltLinkShapeCompleteType[2 * this._shapeCTypesUnfilteredCount];
                    System.arraycopy(this._shapeCTypesUnfiltered, 0, newArray, 0, this._shapeCTypesUnfilteredCount);
                    this._shapeCTypesUnfiltered = newArray;
                }
                this._shapeCTypesUnfiltered[this._shapeCTypesUnfilteredCount++] = candidate;
            }
        }
    }

    /**
     * Handles the shape types in array order, so candidates end up grouped by shape type in that
     * order.
     */
    protected void addShapeTypes(IltLinkData linkData, IltLinkShapeType shapeTypes[])
    {
        for(IltLinkShapeType shapeType : shapeTypes)
        {
            this.addShapeType(linkData, shapeType);
        }
    }
}
