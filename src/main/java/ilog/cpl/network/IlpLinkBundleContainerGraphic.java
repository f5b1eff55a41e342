/*
 * Links the children of a container graphic to the link bundle behind its parent graphic. Child
 * graphics are wrapped, resolved to IltObjects, and only IltLink children are added to or removed
 * from the bundle. Expanding and collapsing change the bundle's state together with the view's
 * default handling.
 */
package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltLinkBundle;
import ilog.tgo.model.IltObject;

public class IlpLinkBundleContainerGraphic extends IlpContainerGraphic {
    protected IltLinkBundle tgoparent;
    protected boolean delayedVisibility;

    public IlpLinkBundleContainerGraphic(IlpNetworkView view,
                                         IlpGraphic parent)
    {
        super(view,parent);
        // Throws ClassCastException if the parent graphic does not stand for an IltLinkBundle.
        tgoparent = (IltLinkBundle)
            IltObject.FromGraphic(view.wrapGraphic(parent));
        delayedVisibility = false;
    }

    @Override
    public boolean isCollapsible() {
        return true;
    }

    @Override
    public boolean isInvisibleWhileExpanded() {
        return false;
    }

    @Override
    public boolean setExpandedSpecially(boolean expanded) {
        // On expand, the view's default expansion runs before the bundle changes state; on
        // collapse, the bundle changes first and the default collapse runs after it.
        if (expanded) {
            view.defaultExpandObject(parent.getRepresentationObject());
        }
        tgoparent.setExpanded(getChildrenGrapher(), expanded);
        if (!expanded) {
            view.defaultCollapseObject(parent.getRepresentationObject());
        }
        return true;
    }

    @Override
    public void addChild(IlpGraphic child) {
        IltObject childNode = IltObject.FromGraphic(view.wrapGraphic(child));
        // Children that are not IltLink are ignored.
        if (childNode instanceof IltLink) {
            tgoparent.addLink((IltLink)childNode);
        }
    }

    @Override
    public void removeChild(IlpGraphic child) {
        IltObject childNode = IltObject.FromGraphic(view.wrapGraphic(child));
        if (childNode instanceof IltLink) {
            tgoparent.removeLink((IltLink)childNode);
        }
    }
}
