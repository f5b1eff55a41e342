/*
 * Orders the links on one node side by handing each pairwise comparison to that side's isLess,
 * then refines the sorted list from both ends.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.graphlayout.internalutil.IlvUnsyncVector;

final class IltOrthogonalIncidentLinksSorter extends IltIncidentLinksSorter
{
    protected final boolean compare(int firstLinkIndex, int secondLinkIndex)
    {
        IltLinkData l1 = (IltLinkData)this._vectLinks.elementAt(firstLinkIndex);
        IltLinkData l2 = (IltLinkData)this._vectLinks.elementAt(secondLinkIndex);
        return this._side.isLess(this._node, l1, l2);
    }

    protected final void refine(IlvUnsyncVector links, IltNodeData node,
        IltNodeSide nodeSide, float lowerBound, float upperBound)
    {

        // With fewer than two links there is no adjacent pair, so nothing is done.
        int linksCount = links.size();
        if(linksCount < 2)
        {
            return;
        }
        
        int leftIndex = 0;
        int rightIndex = linksCount - 1;

        // Walks inward from the left while refineLinks accepts each adjacent pair, and stops at
        // the first refusal.
        while (leftIndex < rightIndex)
        {
            if(nodeSide.refineLinks(node, true, (IltLinkData)links.elementAt(leftIndex), (IltLinkData)links.elementAt(leftIndex+1), lowerBound))
            {
                leftIndex++;
            }
            else
            {
                break;
            }
        }

        
        // Then walks inward from the right, never passing leftIndex, with the same lowerBound. For
        // example, with four links where only the first left pair is accepted, leftIndex ends at
        // 1, so the right walk tests at most (3,2) and (2,1).
        while (rightIndex > leftIndex)
        {
            if(nodeSide.refineLinks(node, false, (IltLinkData)links.elementAt(rightIndex), (IltLinkData)links.elementAt(rightIndex-1), lowerBound))
            {
                rightIndex--;
            }
            else
            {
                break;
            }
        }
    }
}
