/*
 * Adds side-level queries to the library's node side filter: which sides one link end may use, and
 * whether a given side is accepted.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.graphlayout.IlvGraphModel;
import ilog.views.graphlayout.IlvNodeSideFilter;

public abstract interface IltNodeSideFilter extends IlvNodeSideFilter
{
    public abstract IltNodeSide[] acceptedSides(IlvGraphModel graphModel,
            Object link, boolean isFromNode, Object node);


    boolean accept(IlvGraphModel graphModel, Object link,
            boolean isFromNode, Object node, IltNodeSide nodeSide);
}
