package ilog.tgo.composite;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

/**
 * a simple visible layout representation onto which layout algorithms may apply
 */

public class IltcCompositeLayoutProxy extends IlvGraphic implements IltcAuxiliaryIlvGraphic
{
	IltcCompositeGraphic graphic;

	public IltcCompositeLayoutProxy(IltcCompositeGraphic graphic)
	{
		super();
		this.graphic = graphic;
	}

	public IltcCompositeGraphic getGraphic()
	{
		return this.graphic;
	}

	public IlvGraphic copy()
	{
		return null;
	}

	public void draw(Graphics g, IlvTransformer t)
	{
	}

	public IlvRect boundingBox(IlvTransformer t)
	{
		return graphic.layoutProxyBoundingBox(t);
	}

	public void applyTransform(IlvTransformer t)
	{
		// Null and identity transforms are skipped, so a layout that leaves the node in place
		// triggers no composite move.
		if(t == null || (t.getx0() == 0 && t.gety0() == 0
			&& t.getx11() == 1.0f && t.getx12() == 0
			&& t.getx21() == 0 && t.getx22() == 1.0f))
			return;

		// A transform with a NaN translation is rejected with an Error instead of being passed on.
		if(!Double.isNaN(t.getx0()) && !Double.isNaN(t.gety0()))
			graphic.layoutProxyApplyTransform(t);
		else
			throw new Error("layout algorithm passed invalid Ilv" + t);
	}

	public boolean contains(IlvPoint p, IlvPoint around, IlvTransformer t)
	{
		return false;
	}

	public String toString()
	{
		return super.toString() + ((graphic instanceof IltCompositeGraphic) ?
			" belonging to " + IltObject.FromGraphic((IltCompositeGraphic) graphic) :
			"");
	}

	public void dispose()
	{
		graphic = null;
	}

}
