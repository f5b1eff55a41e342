package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.tgo.model.IltCardItem;
import ilog.tgo.model.IltCardItemContainer;
import ilog.tgo.model.IltObject;

/**
 * <p>Customization of the way a container of Cards can be created.
 * This lets you set application-specific default attributes
 * for the right context, i.e. IltCardItemContainer.</p>
 *
 */

public class IlpCardContainerGraphic extends IlpContainerGraphic
{

    /**
     * Builds the default container: the parent is just stored, initialized.
     *
     * @param view Host view into which the physical implementation
     *        can insert new objects.
     *
     * @param parent this container is for.
     *
     * @see #isInvisibleWhileExpanded
     */
    public IlpCardContainerGraphic(IlpNetworkView view, IlpGraphic parent)
    {
        super(view,parent);
        // Assumes the parent wraps an IltCardItemContainer, as chosen by
        // IlpDefaultContainerRenderer.
        tgoparent = (IltCardItemContainer) IltObject.FromGraphic(view.wrapGraphic(parent));
    }


    /**
     * Whether the expansion of the container can be collapsed.
     */

    public boolean isCollapsible()
    {
	// Not collapsible, so by the base class default it starts expanded, and the parent stays
	// visible.
	return false;
    }

    /**
     * Whether the parent should be hidden while the container is not collapsed.
     */

    public boolean isInvisibleWhileExpanded()
    {
	return false;
    }

    public void removeChild(IlpGraphic graphic)
    {
    	IltObject obj = IltObject.FromGraphic(view.wrapGraphic(graphic));
    	// Objects that are not card items are left alone on removal.
    	if (obj instanceof IltCardItem) {
    	    IltCardItem item = (IltCardItem) obj;
    	    tgoparent.removeItem(item);
    	}
    }

    protected IltCardItemContainer tgoparent;
}
