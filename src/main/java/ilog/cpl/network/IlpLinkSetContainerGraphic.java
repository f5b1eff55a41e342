/*
 * Links the children of a container graphic to the link set behind its parent graphic. Child
 * graphics are wrapped and resolved to IltObjects, and only IltAbstractLink children are added to
 * or removed from the set. The container can't be collapsed and stays visible while expanded.
 */
package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltLinkSet;
import ilog.tgo.model.IltObject;

public class IlpLinkSetContainerGraphic extends IlpContainerGraphic {
    protected IltLinkSet tgoparent;

    public IlpLinkSetContainerGraphic(IlpNetworkView view,
                                      IlpGraphic parent)
    {
        super(view,parent);
        // Throws ClassCastException if the parent graphic does not stand for an IltLinkSet.
        tgoparent = (IltLinkSet)
            IltObject.FromGraphic(view.wrapGraphic(parent));
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    @Override
    public boolean isInvisibleWhileExpanded() {
        return false;
    }

    @Override
    public void addChild(IlpGraphic child) {
        IltObject childNode = IltObject.FromGraphic(view.wrapGraphic(child));
        // Children that are not IltAbstractLink are ignored.
        if (childNode instanceof IltAbstractLink) {
            tgoparent.addLink((IltAbstractLink)childNode);
        }
    }

    @Override
    public void removeChild(IlpGraphic child) {
        IltObject childNode = IltObject.FromGraphic(view.wrapGraphic(child));
        if (childNode instanceof IltAbstractLink) {
            tgoparent.removeLink((IltAbstractLink)childNode);
        }
    }
}
