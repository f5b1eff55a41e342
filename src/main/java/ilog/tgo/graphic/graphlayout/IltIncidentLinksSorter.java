/*
 * Sorts the links attached to one node side in place, with subclasses supplying the comparison and
 * the refinement step. sort stores the vector, node and side in fields that swap and refineLinks
 * then use, so sort must run before refineLinks for the same side; reset clears them.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.graphlayout.internalutil.IlvUnsyncVector;
import ilog.views.graphlayout.internalutil.QuickSort;

abstract class IltIncidentLinksSorter extends QuickSort {
	
	protected IlvUnsyncVector _vectLinks;
	protected IltNodeData _node;
	protected IltNodeSide _side;
	
	final void reset() {
		_side = null;
		_vectLinks = null;
		_node = null;
	}
	
	public final void sort(IltShortLinkLayout layout,
							IltNodeSide side,
							IlvUnsyncVector v,
							IltNodeData node,
							float linkSpacing, float minBypassDimension,
							int linkAlignmentMode)
	{
		// The layout, spacing and bypass arguments are not used here; only the alignment mode
		// decides whether sorting happens.
		_vectLinks = v;
		_node = node;
		_side = side;
		// alignment mode 0 keeps the links unsorted
		if( linkAlignmentMode!=0)
			super.sort(v.size());
	}
	
	final void refineLinks(float linkSpacing, float minBypassDimension, int linkAlignmentMode)
	{
		// Refinement runs only in alignment mode 2 and works on the vector, node and side stored
		// by the last sort call.
		if( linkAlignmentMode==2)
		{
			refine(_vectLinks, _node, _side, linkSpacing, minBypassDimension);
		}
	}
	
	/**
	 * Refines the sorted links of the given node side.
	 */
	protected abstract void refine(IlvUnsyncVector v,
										IltNodeData node,
										IltNodeSide side,
										float linkSpacing,
										float minBypassDimension);
	
	protected final void swap(int left, int right) {
		Object o = _vectLinks.elementAt(left);
		_vectLinks.setElementAt(_vectLinks.elementAt(right),left);		
		_vectLinks.setElementAt(o,right);		
	}	
}
