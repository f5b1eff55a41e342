/*
 * Links the children of a container graphic to the link list behind its parent graphic. The
 * constructor installs a fresh IltDefaultChildrenModel as the list's detail objects, and every
 * added or removed child graphic is resolved to its IltObject and passed to that model, with no
 * check on its type. The container can't be collapsed.
 */
package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.tgo.model.IltDefaultChildrenModel;
import ilog.tgo.model.IltLinkList;
import ilog.tgo.model.IltObject;

public class IlpLinkListContainerGraphic extends IlpContainerGraphic {
    protected IltLinkList tgoparent;
    protected IltDefaultChildrenModel children;

    public IlpLinkListContainerGraphic(IlpNetworkView view,
                                   IlpGraphic parent)
    {
        super(view,parent);
        tgoparent = (IltLinkList)
            IltObject.FromGraphic(view.wrapGraphic(parent));
        // This model replaces whatever detail objects the list had, so later changes go only
        // through it.
        children = new IltDefaultChildrenModel();
        tgoparent.setDetailObjects(children);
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
        children.addChild(childNode);
    }

    @Override
    public void removeChild(IlpGraphic child) {
        IltObject childNode = IltObject.FromGraphic(view.wrapGraphic(child));
        children.removeChild(childNode);
    }
}
