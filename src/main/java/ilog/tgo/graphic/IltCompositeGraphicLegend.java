/*
 * Legend for composite graphics whose IsVisible boolean starts out false; clone relies on the
 * parent legend's cloning.
 */
package ilog.tgo.graphic;

import ilog.cpl.style.IlpStyleContext;
import ilog.tgo.model.IltObject;

public class IltCompositeGraphicLegend extends IltLegend implements Cloneable
{
	static final long serialVersionUID = -7291078605103210921L;

	public IltCompositeGraphicLegend(IlpStyleContext context)
	{
		super(context);
		setBoolean(IltObject.IsVisible, false);
	}
	
	public Object clone()
	{
		return super.clone();
	}	
}
