/*
 * Common base for node and link records, each holding its layout object and bounding box.
 */
package ilog.tgo.graphic.graphlayout;

import ilog.views.IlvRect;

abstract class IltNodeOrLinkData
{
    protected IlvRect boundingBox = null;

    protected Object nodeOrLink = null;

    abstract boolean isNode();

    abstract boolean isLink();

    abstract boolean isNotEndOf(IltLinkData linkData);
}
