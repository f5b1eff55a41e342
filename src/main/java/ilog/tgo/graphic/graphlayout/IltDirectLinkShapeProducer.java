/*
 * Builds the ordered list of candidate link shapes for one link between two node boxes. It picks
 * groups of direct shape types from where the target box lies relative to the source box, using
 * the bypass distance as the margin. createCompleteTypes clears the producer's shared counters and
 * adds types through the inherited addShapeType. When nothing has been collected it falls back to
 * three-bend types and then to every direct type, and it widens the link's bounding box around
 * both boxes. The result is copied out of the inherited arrays and, except for self-loops and the
 * overlap case, reordered by LinkOrderSort so the shortest connection distance comes first.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphModel;
import ilog.views.graphlayout.internalutil.QuickSort;

final class IltDirectLinkShapeProducer extends IltLinkShapeProducer {

	/**
	 * Quicksort over a candidate array that keeps a parallel array of squared distances; the base
	 * sort sees order only through compare and moves entries only through swap, so both arrays
	 * stay aligned.
	 */
	static final class LinkOrderSort extends QuickSort
	{
		private IltLinkShapeCompleteType[] shapes;
		private float[] floats1;
		private float[] floats2;
		/**
		 * Reused between calls and reallocated only when a longer shape array arrives, so entries
		 * past shapes.length can hold values from earlier calls that the sort never reads.
		 */
		private double[] distances;
		private final IltDirectLinkShapeProducer producer;
		
		LinkOrderSort(IltDirectLinkShapeProducer p)
		{
			producer = p;			
			shapes = null;
			floats1 = null;
			floats2 = null;
			distances = null;
			// Scratch points are allocated once here and overwritten for every shape, so
			// sortShapes creates no points per call.
			fromPoint = new IlvPoint();
			toPoint = new IlvPoint();
		}
		
		// Sorts the shapes by the squared distance between their outer connection points
		void sortShapes(IltLinkShapeCompleteType[] shapes,IlvRect fromBox, IlvRect toBox,
							float minFinalSegmentLength)
		{
			// Null or empty input returns without replacing the stored array or the distances.
			if (shapes == null || shapes.length < 1) 
				return;
			this.shapes = shapes;
			if (distances==null || distances.length<shapes.length)
				distances = new double[shapes.length]; 
			for (int i=0; i<shapes.length; i++) {
				IltNodeSide fromSide = shapes[i].fromSide;
				IltNodeSide toSide = shapes[i].toSide;
				// Each end starts at its side's default connection point on the box and is pushed
				// outward by the minimum final segment length; outer points at (15,5) and (25,10)
				// score 10*10 + 5*5 = 125.
				fromSide.moveToDefaultConnectionPoint(fromPoint, fromBox);
				fromSide.moveOutside(fromPoint, minFinalSegmentLength);
				toSide.moveToDefaultConnectionPoint(toPoint, toBox);
				toSide.moveOutside(toPoint, minFinalSegmentLength);
				distances[i] = (toPoint.x - fromPoint.x)*(toPoint.x - fromPoint.x)+(toPoint.y - fromPoint.y)*(toPoint.y - fromPoint.y);
			}			
			// Only the first shapes.length distance entries take part, matching the loop above
			// even when the buffer is longer.
			super.sort(shapes.length);
		}
		
		protected final boolean compare(int i1, int i2)
		{
			// TODO Try to return with equality
			return distances[i1]<=distances[i2];
		}
		
		/**
		 * The shape and its distance are exchanged together; exchanging only one would pair shapes
		 * with the wrong scores for the rest of the sort.
		 */
		protected void swap(int i, int j)
		{
			IltLinkShapeCompleteType sh = shapes[i];
			shapes[i] = shapes[j];
			shapes[j] = sh;
			double d = distances[i];
			distances[i] = distances[j];
			distances[j] = d;
		}
		
		private IlvPoint fromPoint;
		private IlvPoint toPoint;
	}	
	
	IltDirectLinkShapeProducer(IltNodeSideFilter sideFilter,
			float bypass, float minFinalSegmentLength,
			int linkAlignmentMode)
	{
		super(sideFilter, bypass, minFinalSegmentLength, linkAlignmentMode);
	}
	
	
	/**
	 * IltLinkData passes this value to the IltLinkShape constructor for each link built from these
	 * candidates.
	 */
	int getShapeCount()
	{
		return 3;
	}
	
	IltLinkShapeCompleteType[] createCompleteTypes(IlvGraphModel graphModel, IltLinkData linkData)
	{
		if (linkData == null) {
			throw new IllegalArgumentException("link data cannot be null");
		}
		boolean sortByDistance = true;
		
		// Both counters are shared producer fields, so they must be cleared for every link; the
		// method later returns the filtered array when it has entries and falls back to the
		// unfiltered one otherwise.
		_shapeCTypesCount = 0;
		_shapeCTypesUnfilteredCount = 0;
		_link = linkData.nodeOrLink;
		_graphModel = graphModel;
		// The box is allocated on first use and reshaped in place at the end of every call.
		if (linkData.boundingBox == null) {
			linkData.boundingBox = new IlvRect();
		}
		IlvRect r = linkData.boundingBox;
		
		_fromNode = linkData.fromNode.nodeOrLink;
		_toNode = linkData.toNode.nodeOrLink;
		
		IlvRect f = linkData.fromNode.secondBox;
		IlvRect t = linkData.toNode.secondBox;
		
		
		
		// Self loop
		if (_fromNode == _toNode)  {
			// Both ends use the same box, so the distance order would say nothing. The order from
			// getSelfLinkTypes() is kept.
			sortByDistance = false;
			addShapeTypes(linkData, getSelfLinkTypes());
		} else {
				
			// With f at x 0, width 20 and a bypass of 10, the target counts as lying to the right
			// only when t.x exceeds 30; center-to-center is tried first and the corner groups only
			// when it was not accepted.
			if (_shapeCTypesCount == 0) {
				// t can be placed on the right to f
				if (t.x > f.x + f.width + _bypassDistance) {
					addShapeType(linkData, IltLinkShapeType.IlvDirectCC.INSTANCE);
					if (_shapeCTypesCount == 0) {
						// the bottom outline of t is above the top outline
						// of f
						if (t.y + t.height + _bypassDistance < f.y) {
							addShapeType(linkData, IltLinkShapeType.IlvDirectTL.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectRB.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectTB.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectRL.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectCL.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectCB.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectTC.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectRC.INSTANCE);
						}
						// t is below f
						if (_shapeCTypesCount == 0 &&
							t.y > f.y + f.height + _bypassDistance) {
							addShapeType(linkData, IltLinkShapeType.IlvDirectRL.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectRT.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectBT.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectBL.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectCL.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectCT.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectRC.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectBC.INSTANCE);
						}
						// vertical overlap: horizontal and U-shaped links
						if (_shapeCTypesCount == 0) {
							// The straight horizontal types need a gap wider than twice the
							// bypass; for a gap between one and two bypass distances only the
							// U-shaped TT and BB types are offered.
							if (t.x - 2 * _bypassDistance > f.x + f.width) {
								addShapeType(linkData, IltLinkShapeType.IlvDirectRL.INSTANCE);
								addShapeType(linkData, IltLinkShapeType.IlvDirectCL.INSTANCE);
								addShapeType(linkData, IltLinkShapeType.IlvDirectRC.INSTANCE);
							}
							addShapeType(linkData, IltLinkShapeType.IlvDirectTT.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectBB.INSTANCE);
						}
					}
				}
			}
			// t is on the left of f
			if ((_shapeCTypesCount == 0) &&
				(t.x + t.width + _bypassDistance < f.x)) {
				// Mirror of the right-hand case, with left and right sides swapped in every group.
				addShapeType(linkData, IltLinkShapeType.IlvDirectCC.INSTANCE);
				if (_shapeCTypesCount == 0) {
					// t is above f
					if (t.y + t.height + _bypassDistance < f.y) {
						addShapeType(linkData, IltLinkShapeType.IlvDirectLR.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectTR.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectTB.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectLB.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectCR.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectCB.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectLC.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectTC.INSTANCE);
					}
					// t is below f
					if (_shapeCTypesCount == 0 && t.y > f.y + f.height + _bypassDistance) {
						addShapeType(linkData, IltLinkShapeType.IlvDirectLT.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectBR.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectBT.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectLR.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectCT.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectCR.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectLC.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectBC.INSTANCE);						
					}
					// vertical overlap: horizontal and U-shaped links
					if (_shapeCTypesCount == 0)
					{
						if (f.x - 2 * _bypassDistance > t.x + t.width) {
							addShapeType(linkData, IltLinkShapeType.IlvDirectLR.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectCR.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectLC.INSTANCE);
						}
						addShapeType(linkData, IltLinkShapeType.IlvDirectTT.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectBB.INSTANCE);
					}
				}
			}
			
			// Reached whenever neither horizontal branch produced an accepted candidate, which
			// includes horizontally separated targets whose candidates were all rejected.
			if (_shapeCTypesCount == 0) {
				if (_shapeCTypesCount == 0)
				{
					// t is above f		
					if (t.y + t.height + _bypassDistance < f.y) {
						addShapeType(linkData, IltLinkShapeType.IlvDirectCC.INSTANCE);
						// As horizontally, the straight vertical types need a gap larger than
						// twice the bypass, while LL and RR wrap around the sides and are always
						// offered in this branch.
						if (t.y + t.height + 2 * _bypassDistance < f.y) {
							addShapeType(linkData, IltLinkShapeType.IlvDirectTB.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectCB.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectTC.INSTANCE);
						}
						addShapeType(linkData, IltLinkShapeType.IlvDirectLL.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectRR.INSTANCE);
					}
					// t is below f
					if (_shapeCTypesCount == 0 && t.y > f.y + f.height + _bypassDistance)
					{
						addShapeType(linkData, IltLinkShapeType.IlvDirectCC.INSTANCE);
						if (t.y - 2 * _bypassDistance > f.y + f.height) {
							addShapeType(linkData, IltLinkShapeType.IlvDirectBT.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectCT.INSTANCE);
							addShapeType(linkData, IltLinkShapeType.IlvDirectBC.INSTANCE);
						}		
						addShapeType(linkData, IltLinkShapeType.IlvDirectLL.INSTANCE);
						addShapeType(linkData, IltLinkShapeType.IlvDirectRR.INSTANCE);
					}
				}
				if (_shapeCTypesCount == 0)
				{			
					// the nodes overlap
					sortByDistance = false;
					// Also reached for separated boxes when nothing above was accepted; the flags
					// compare each target outline with the matching source outline, and distance
					// sorting is switched off so the overlap order is kept.
					addOverlapShapeTypes(linkData, f, t, t.x < f.x,	t.y < f.y,t.x + t.width < f.x + f.width , t.y + t.height < f.y + f.height); 
				}
				
			}
			// CC is added as a last direct attempt when nothing at all has been recorded for a
			// non-self-loop.
			if (_shapeCTypesUnfilteredCount == 0) {
				addShapeType(linkData, IltLinkShapeType.IlvDirectCC.INSTANCE);
			}
		}
		
		// If we haven't found any solution yet, try all the remaining solutions
		if (_shapeCTypesUnfilteredCount == 0)
		{				
			// Fallback for self-loops and any case still empty: the three-bend types first, then
			// every direct type; if even these record nothing, null is returned below.
			addShapeTypes(linkData, BEND_SHAPE_TYPES);
			if (_shapeCTypesUnfilteredCount == 0)
			{
				addShapeType(linkData, IltLinkShapeType.IlvDirectTT.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectBB.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectLL.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectRR.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectTB.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectTL.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectTR.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectBL.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectBR.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectBT.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectLB.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectLR.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectLT.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectRB.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectRL.INSTANCE);
				addShapeType(linkData, IltLinkShapeType.IlvDirectRT.INSTANCE);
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
		}
		// The box covers both node boxes grown by the minimum final segment length on every side;
		// f=(0,0,10,10) and t=(30,5,10,10) with length 5 give x=-5, y=-5, w=50, h=25.
		float minx = Math.min(f.x, t.x);
		float maxx = Math.max(f.x + f.width, t.x + t.width);
		float miny = Math.min(f.y, t.y);
		float maxy = Math.max(f.y + f.height, t.y + t.height);
		float x = minx - _minFinalSegmentLength;
		float y = miny - _minFinalSegmentLength;
		float w = maxx + _minFinalSegmentLength - x;
		float h = maxy + _minFinalSegmentLength - y;
		r.reshape(x, y, w, h);
		IltLinkShapeCompleteType[] r2;
		int rcount = 0;
		// Accepted candidates are preferred; the unfiltered list is returned only when none
		// passed, and null only when both counts are zero.
		if (_shapeCTypesCount > 0) {
			r2 = new IltLinkShapeCompleteType[_shapeCTypesCount];
			rcount = _shapeCTypesCount;
			System.arraycopy(_shapeCTypes, 0, r2, 0, rcount);
		} else if (_shapeCTypesUnfilteredCount > 0) {
			r2 = new IltLinkShapeCompleteType[_shapeCTypesUnfilteredCount];
			rcount = _shapeCTypesUnfilteredCount;
			System.arraycopy(_shapeCTypesUnfiltered, 0, r2, 0, rcount);
		} else {
			return null;
		}
		// shortest candidates first
		if (sortByDistance) {
			// The same sorter instance is reused for every link this producer handles.
			linkOrderSort.sortShapes(r2, f, t, _minFinalSegmentLength);
		}
		
		
		return r2;
	}
	 
	
	/**
	 * Adds the three-bend shapes used to route a link between two overlapping nodes.
	 * 
	 * @param fromBox bounding box of the source node
	 * @param toBox bounding box of the target node
	 * @param leftSide true if the left outline of the target is left of the source's left outline
	 * @param topSide true if the top outline of the target is above the source's top outline
	 * @param rightSide true if the right outline of the target is left of the source's right outline
	 * @param bottomSide true if the bottom outline of the target is above the source's bottom outline
	 */
	private final void addOverlapShapeTypes(IltLinkData linkData, IlvRect fromBox, IlvRect toBox,
			boolean leftSide, boolean topSide, boolean rightSide, boolean bottomSide)
	{
		// Identical boxes give no direction to choose from, so all four three-bend types are
		// added.
		if( fromBox.x == toBox.x && fromBox.width == toBox.width && fromBox.y == toBox.y && fromBox.height == toBox.height)
		{
			addShapeTypes(linkData, BEND_SHAPE_TYPES);
		}
		else
		{
			// The count is taken before adding, so the check at the end detects whether any
			// overlap type was accepted.
			int oldTypesCount = _shapeCTypesCount;
			
			// Each horizontal flag chooses between two overlap types by the vertical flags; for
			// f=(0,0,100,100) and t=(10,-10,50,50) leftSide is false and the other three are true,
			// which adds RT_OVERLAP and LT_OVERLAP.
			if( rightSide)
			{
				if( topSide)
				{
					addShapeType(linkData, IltLinkShapeType.IlvThreeBendRT_OVERLAP.INSTANCE);
				}
				if( !bottomSide)
				{
					addShapeType(linkData, IltLinkShapeType.IlvThreeBendRB_OVERLAP.INSTANCE);				
				}
			}
			else
			{
				if( !topSide)
				{
					addShapeType(linkData, IltLinkShapeType.IlvThreeBendTR_OVERLAP.INSTANCE);
				}
				if( bottomSide)
				{
					addShapeType(linkData, IltLinkShapeType.IlvThreeBendBR_OVERLAP.INSTANCE);
				}
			}
			if( leftSide)
			{
				if( bottomSide)
				{
					addShapeType(linkData, IltLinkShapeType.IlvThreeBendBL_OVERLAP.INSTANCE);
				}
				if( !topSide)
				{
					addShapeType(linkData, IltLinkShapeType.IlvThreeBendTL_OVERLAP.INSTANCE);
				}
			}
			else
			{
				if( !bottomSide)
				{
					addShapeType(linkData, IltLinkShapeType.IlvThreeBendLB_OVERLAP.INSTANCE);
				}
				if( topSide)
				{
					addShapeType(linkData, IltLinkShapeType.IlvThreeBendLT_OVERLAP.INSTANCE);
				}
			}
			if( _shapeCTypesCount == oldTypesCount)
			{
				// Nothing has been added, add all the bend shapes
				addShapeTypes(linkData, BEND_SHAPE_TYPES);
			}
		}
	}
	
	/**
	 * Four three-bend types, used when the boxes coincide, when no overlap type is accepted and as
	 * the general fallback in createCompleteTypes.
	 */
	private static final IltLinkShapeType[] BEND_SHAPE_TYPES = new IltLinkShapeType[] {IltLinkShapeType.IlvThreeBendRT.INSTANCE, IltLinkShapeType.IlvThreeBendBL.INSTANCE, IltLinkShapeType.IlvThreeBendLT.INSTANCE,  IltLinkShapeType.IlvThreeBendBR.INSTANCE};


	/**
	 * One sorter per producer; it keeps its distance buffer and scratch points across calls.
	 */
	private final IltDirectLinkShapeProducer.LinkOrderSort linkOrderSort = new IltDirectLinkShapeProducer.LinkOrderSort(this);
}
