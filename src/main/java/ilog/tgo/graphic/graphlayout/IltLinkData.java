/*
 * Holds the layout state of one link: its end node data, the allowed sides at each end, the
 * current shape, a width grown by grouped links and a mark state. initialize resolves both ends
 * through the layout, then either builds a shape from the link as it stands or asks the shape
 * producer for candidate types and starts from the first one. The later methods read the shape's
 * points and sides relative to a given end, using the side to tell the two ends of a self-loop
 * apart.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphlayout.IlvGraphModel;
import ilog.views.graphlayout.internalutil.IlvUnsyncVector;

final class IltLinkData extends IltNodeOrLinkData {

	/**
	 * Both markers are negative, and setState accepts any other int as a state.
	 */
	final static int UNMARKED = -1;
	final static int MARKED = -2;
	
	IlvUnsyncVector mergedLinks = null;
	
	IltLinkShape linkShape;
	
	/** Width when grouped */
	float width;
	
	/** Base width (without grouping) */
	float baseWidth;
	
	IltNodeData fromNode;
	IltNodeData toNode;
	
	IltNodeSide[] fromSides;
	IltNodeSide[] toSides;
	
	private int state = UNMARKED;
	
	private IlvUnsyncVector groupedLinks = null;
	
	private boolean restored = false;
	
	IltLinkData(IlvGraphModel graphModel,
					IltShortLinkLayout layout,
					IltLinkShapeProducer sp,
					Object l,
					IltNodeSide eastFromSide, IltNodeSide northFromSide,
					IltNodeSide westFromSide, IltNodeSide southFromSide,
					boolean marked,
					boolean fromDeserialize,
					boolean useShapeProducer)
	{
		initialize(graphModel, layout, sp, l, eastFromSide, northFromSide,
				westFromSide, southFromSide, marked, fromDeserialize, useShapeProducer);
	}
	
	boolean isNode() {return false;}
	
	boolean isLink() {return true;}
	
	void initialize(IlvGraphModel graphModel,
					IltShortLinkLayout layout,
					IltLinkShapeProducer sp,
					Object l,
					IltNodeSide eastFromSide, IltNodeSide northFromSide,
					IltNodeSide westFromSide, IltNodeSide southFromSide,
					boolean marked,
					boolean fromDeserialize,
					boolean useShapeProducer)
	{
		nodeOrLink = l;
		this.width = graphModel.getLinkWidth(l);
		// baseWidth keeps the width before grouping, while addGroupedLink only ever grows width.
		baseWidth = width;
		restored = false;
		groupedLinks = null;
		state = marked ? MARKED : UNMARKED;
		// A deserialized link whose shape already has a type keeps its ends, sides and shape; only
		// width, flags and grouping are reset.
		if( linkShape != null && fromDeserialize && linkShape.getShapeType()!=null)
		{
			return;
		}
		Object fromNodeOrLink = graphModel.getFrom(l);
		Object toNodeOrLink = graphModel.getTo(l);
		fromNode = layout.getOrCreateNodeData(graphModel,fromNodeOrLink,!useShapeProducer);
		toNode = layout.getOrCreateNodeData(graphModel,toNodeOrLink,!useShapeProducer);
		IltNodeSideFilter nodeSideFilter = layout.getNodeSideFilter();
		if(nodeSideFilter == null) {
			// Without a filter both ends share one array in east, north, west, south order.
			fromSides = toSides = new IltNodeSide[] {
				eastFromSide, northFromSide, westFromSide, southFromSide
			}; 
		} else {
			fromSides = nodeSideFilter.acceptedSides(graphModel, l, true, fromNodeOrLink);
			// An empty accepted set falls back to CENTER, so each end has at least one side.
			if(fromSides.length==0) {
				fromSides = new IltNodeSide[] {IltNodeSide.CENTER};
			}
			toSides = nodeSideFilter.acceptedSides(graphModel, l, false, toNodeOrLink);
			if(toSides.length==0) {
				toSides = new IltNodeSide[] {IltNodeSide.CENTER};
			}
		}
		
		IlvRect f = fromNode.secondBox;
		IlvRect t = toNode.secondBox;
		// Both ends start at the centers of the node boxes.
		IlvPoint fromPoint = new IlvPoint(f.x + 0.5f * f.width, f.y + 0.5f * f.height);
		IlvPoint toPoint = new IlvPoint(t.x + 0.5f * t.width, t.y + 0.5f * t.height);
		
		if (useShapeProducer)
		{
			if (marked) {
				// The link's model bounding box is widened to cover both node boxes.
				IlvRect r = graphModel.boundingBox(l);
				r.add(f);
				r.add(t);
				linkShape = new IltLinkShape(graphModel,l,fromPoint,toPoint, eastFromSide,
									  northFromSide, westFromSide,southFromSide);
				boundingBox = r;				
			}
			else {	
				IltLinkShapeCompleteType[] shapeCTypes = null; 
				// The producer also sets this object's boundingBox; a null result throws, and the
				// first candidate in the producer's order supplies the starting sides.
				shapeCTypes = sp.createCompleteTypes(graphModel,this);
				if ( shapeCTypes == null) {
					throw new RuntimeException("null allowed link shapes");
				}
				int count = sp.getShapeCount();
				linkShape = new IltLinkShape(count);					
				linkShape.setShapeTypes(shapeCTypes);
				linkShape.setFromPoint(fromPoint);
				linkShape.setToPoint(toPoint);
				linkShape.setFromSide(shapeCTypes[0].fromSide);
				linkShape.setToSide(shapeCTypes[0].toSide);
			}
		}	
		else
			linkShape = new IltLinkShape(graphModel,l,fromPoint,toPoint, eastFromSide,
					northFromSide, westFromSide,southFromSide);
	}
	
	void setRestored(boolean r) {
		restored = r;
	}
	
	boolean isRestored() {
		return restored;
	}
	
	void mark() {
		state = MARKED;
	}
	
	boolean isMarked() {
		return state==MARKED;
	}
	
	void setState(int state) {
		this.state = state;
	}
	
	int getState() {
		return state;
	}
	
	void copyFrom(IltLinkData link) {
		// The second argument tells the copied shape whether the two links have different source
		// nodes.
		linkShape = new IltLinkShape(link.linkShape,link.fromNode != this.fromNode);
		this.state = link.getState();
	}
	
	void addGroupedLink(IltLinkData link, float linkSpacing, boolean uturn) {
		if (this.groupedLinks == null) {
			this.groupedLinks = new IlvUnsyncVector(10, 10);
		}
		this.groupedLinks.addElement(link);
		// With width 2, spacing 3 and a grouped link of width 2 the width becomes 7, and a second
		// such link makes it 12.
		width += linkSpacing + link.width;
	}
	
	IlvUnsyncVector getGroupedLinks() {
		return groupedLinks;
	}
	
	/** Returns the number of grouped links */
	int getGroupedCount() {
		return groupedLinks == null ? 0 : groupedLinks.size();
	}
				
	int getEndSide(IltNodeData fromNodeData, IltNodeSide fromSide) {
		int item = -1;
		// getFromSide() is the source side and getToSide() the target side, as restoreToDefault shows. The method
		// returns the side at the opposite end from the given node.
		if (isSelfLoop()) {
			// for self-loops the given side tells which end of the link is meant
			if (linkShape.getFromSide().getSide() == fromSide.getSide()) {
				item = linkShape.getToSide().getSide();
			} else {
				item = linkShape.getFromSide().getSide();
			}
		} else {
			// For links that are not self-loops, node identity alone picks the end.
			item = (fromNodeData == fromNode) ? linkShape.getToSide().getSide() : linkShape.getFromSide().getSide();
		}
		return item;
	}

	IltNodeData getOtherNode(IltNodeData node, IltNodeSide side) {
		IltNodeData ret = null;
		if (isSelfLoop()) {
			// for self-loops the given side tells which end of the link is meant
			if (linkShape.getFromSide().getSide() == side.getSide()) {
				ret = toNode;
			} else {
				ret = fromNode;
			}
		} else {
			ret = (node == fromNode) ? toNode : fromNode;
		}
		return ret;
	}

	void restoreToDefault(float linkSpacing, boolean restoreSource, boolean restoreTarget) {
		if (linkShape == null) {
			throw new RuntimeException("IltLinkData.restoreToDefault: linkShape cannot be null");
		}

		if (restoreSource) {
			// Only the end points chosen by the flags move back to their default connection
			// points; the bends are then recomputed from the shape type when there is one.
			linkShape.getFromSide().moveToDefaultConnectionPoint(linkShape.getPoint(0), fromNode.secondBox);
		}
		if (restoreTarget) {
			int pointsCount = linkShape.getPointCount();
			linkShape.getToSide().moveToDefaultConnectionPoint(linkShape.getPoint(pointsCount-1), toNode.secondBox);
		}

		IltLinkShapeCompleteType shapeCType = linkShape.getShapeType();
		if (shapeCType != null) {
			linkShape.setBendPoints(shapeCType.computePoints(linkShape.getBendPoints(), fromNode.secondBox, toNode.secondBox, linkSpacing));
		}
	}

	IlvPoint getPoint(IltNodeData from, IltNodeSide side, int i) {
		IlvPoint p;
		int count = linkShape.getPointCount();
		// i counts from the given end; with four points, reading from the other end with i=1
		// returns point 2.
		if (i >= count) {
			return null;
		}
		boolean forward = isFromSide(from, side);
		p = (forward) ? linkShape.getPoint(i) : linkShape.getPoint(count - i - 1);
		return p;	
	}

	private boolean isFromSide(IltNodeData from, IltNodeSide side) {
		boolean fromSide = false;
		if (isSelfLoop()) {
			if (linkShape.getFromSide().getSide() == side.getSide()) {
				fromSide = true;
			}
		} else {
			fromSide = (fromNode == from);
		}
		return fromSide;
	}
		
	void fillPoints(IltNodeData from, IltNodeSide side, IlvPoint[] p) {
		int count = linkShape.getPointCount();
		int p_count = p.length;
		
		// Points are filled starting next to the given end, never including that end's own point;
		// with four points and a five-slot array, forward gives points 1, 2, 3, backward gives 2,
		// 1, 0, and the last two slots stay unchanged.
		if (p_count > count-1)
			p_count = count-1;
		boolean forward = isFromSide(from, side);
		if (forward) {
			for (int i = 0; i < p_count; i++) {
				p[i] = linkShape.getPoint(i+1);
			}
		}
		else {
			int start = count - 2;
			for (int i = 0; i < p_count; i++) {
				p[i] = linkShape.getPoint(start-i);
			}
		}
	}

	boolean isNotEndOf(IltLinkData link) {
		// Returns false for the same link and for links joining the same pair of nodes in either
		// direction, and true otherwise.
		if (nodeOrLink == link.nodeOrLink) {
			return false;
		}
		
		if( ( fromNode.nodeOrLink == link.fromNode.nodeOrLink &&
			  toNode.nodeOrLink == link.toNode.nodeOrLink) ||
			( fromNode.nodeOrLink == link.toNode.nodeOrLink &&
			  toNode.nodeOrLink == link.fromNode.nodeOrLink))
		{
			return false;
		}
		
		return true;
	}
	
	boolean isSelfLoop()
	{
		return fromNode.nodeOrLink == toNode.nodeOrLink;
	}
	
	boolean hasSelfLoopSameSides()
	{
		// True only when a self-loop leaves and enters through the same side.
		return fromNode.nodeOrLink == toNode.nodeOrLink && linkShape.getFromSide().getSide() == linkShape.getToSide().getSide();
	}
	
	/* Whether the link starts and ends on the same node side */
	boolean hasSameEndSides()
	{
		return linkShape.getFromSide().getSide() == linkShape.getToSide().getSide();
	}
}
