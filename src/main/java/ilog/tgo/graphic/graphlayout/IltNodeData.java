/*
 * Layout record for one node: the node object, its bounding box and a second box, with a test of
 * whether a given link ends at this node.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvRect;

final class IltNodeData extends IltNodeOrLinkData
{
    IlvRect secondBox = null;

    
    IltNodeData(Object node, IlvRect nodeBox, IlvRect secondNodeBox)
    {
        this.nodeOrLink = node;
        this.boundingBox = nodeBox;
        this.secondBox = secondNodeBox;
    }

    boolean isNode()
    {
        return true;
    }

	boolean isLink() {
		return false;
	}
    /**
     * Copies coordinates into the existing rectangles instead of replacing them, so anything
     * holding these boxes sees the new values; both boxes must already be non-null.
     */
    void setBoxes(IlvRect newBox, IlvRect newSecondBox)
    {
        this.boundingBox.x = newBox.x;
        this.boundingBox.y = newBox.y;
        this.boundingBox.width = newBox.width;
        this.boundingBox.height = newBox.height;
        this.secondBox.x = newSecondBox.x;
        this.secondBox.y = newSecondBox.y;
        this.secondBox.width = newSecondBox.width;
        this.secondBox.height = newSecondBox.height;
    }

    /**
     * Compares by identity against the objects at both link ends.
     */
    boolean isNotEndOf(IltLinkData linkData)
    {
        return this.nodeOrLink != linkData.fromNode.nodeOrLink
            && this.nodeOrLink != linkData.toNode.nodeOrLink;
    }
}
