/*
 * Invisible polyline link joining the layout proxies of two composite graphics, so link layouts
 * can route between them. It draws nothing, never reports a hit, and reports its owning
 * composite's layout proxy bounding box.
 */
package ilog.tgo.composite;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvPolylineLinkImage;

import java.awt.Graphics;

/**
 * Link layout proxy connecting the layout proxies of two composite graphics.
 */
public class IltcCompositeLinkLayoutProxy extends IlvPolylineLinkImage implements IltcAuxiliaryIlvGraphic
{
	IltcCompositeGraphic graphic;

	public IltcCompositeLinkLayoutProxy(IltcCompositeGraphic graphic,
			IltcCompositeGraphic from, IltcCompositeGraphic to)
	{
		// The endpoints are the from and to layout proxies current at construction.
		super(from.layoutProxy,to.layoutProxy,false,null);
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
			// Unlike the node proxy, every transform, including null or identity, is forwarded as
			// a layout move.
			graphic.applyTransform(t,IlpPositionSource.LAYOUT);
	}

	public boolean contains(IlvPoint p, IlvPoint around, IlvTransformer t)
	{
		return false;
	}

	public boolean zoomable() { return true; }
	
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
