/*
 * Container graphic for a shelf. The constructor finds the IltShelfItemContainer behind the
 * wrapped graphic, and removeChild takes the child's TGO object out of that container. It can
 * never be collapsed and stays visible while expanded.
 */
package ilog.cpl.network;

import ilog.cpl.graphic.IlpGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltShelfItemContainer;

public class IlpShelfContainerGraphic extends IlpContainerGraphic
{
	protected IltShelfItemContainer tgoparent;

	public IlpShelfContainerGraphic(IlpNetworkView view, IlpGraphic graphic)
	{
		super(view, graphic);
		// The cast throws ClassCastException if the wrapped graphic does not belong to a shelf
		// item container.
		tgoparent = (IltShelfItemContainer)IltObject.FromGraphic(view.wrapGraphic(graphic));
	}
	
	public boolean isCollapsible()
	{
		return false;
	}
	
	public boolean isInvisibleWhileExpanded()
	{
		return false;
	}

	public void removeChild(IlpGraphic child)
	{
		IltObject tgochild = IltObject.FromGraphic(view.wrapGraphic(child));
		this.tgoparent.removeItem(tgochild);
	}	
}
