/*
 * Wraps a graphic and, when drawing and hit testing, adds a plus graphic at the top-left corner of
 * the wrapped graphic's transformed bounding box. This happens only when the plus graphic's
 * untransformed size fits inside that box. The plus graphic is moved before each use, so its own
 * position is mutable shared state. It is drawn with a shared transformer because it has already
 * been placed in view coordinates. The stream constructor and write keep it under the
 * "plusGraphic" key.
 */
package ilog.tgo.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvGraphicHandle;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvOutputStream;
import ilog.views.io.IlvReadFileException;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * A <b>IltCollapsedGraphic</b> is an <b>IlvGraphicHandle</b> that additionally
 * draws a "plus" graphic at the top-left corner of the wrapped object when it fits.
 */
public class IltCollapsedGraphic extends IlvGraphicHandle {

	/**
	 * Static and shared by all instances; it is never changed here.
	 */
	private static final IlvTransformer transformer = new IlvTransformer();
	IlvGraphic plusGraphic;

	public IltCollapsedGraphic(IlvGraphic object,
							   IlvGraphic plus){
		super(object, true);
		plusGraphic = plus;
	}

	public IltCollapsedGraphic(IlvInputStream stream)
		 throws IlvReadFileException, java.io.IOException
	{
		super(stream);
		// Reads the key that write stores, after the wrapped object that the superclass reads.
		plusGraphic = stream.readObject("plusGraphic");
	}

	public void write(IlvOutputStream stream)
		throws java.io.IOException
	{
		super.write(stream);
		stream.write("plusGraphic", plusGraphic);
	}

	/**
	 * Returns the "plus" graphic object (visual representation of this collapsed object).
	 * @return the "plus" graphic object.
	 */
	IlvGraphic getPlusGraphic() {
		return plusGraphic;
	}

	public void draw(Graphics g, IlvTransformer transformer)
	{
		super.draw(g, transformer);
		drawPlusIfFits(g, boundingBox(transformer), plusGraphic);
	}

	public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer transformer)
	{
		if (super.contains(p, tp, transformer))
			return true;
		IlvRect bbox = boundingBox(transformer);
		Rectangle2D.Float rect = plusGraphic.boundingBox(null);
		// For example, a 10x10 plus against an 8x20 box fails on width, so only the wrapped object
		// counts as a hit.
		if ((rect.width > bbox.width) || (rect.height > bbox.height))
			return false;
		// The plus is moved to the transformed corner, and tp (the transformed point) is tested
		// against it.
		plusGraphic.move(bbox.x, bbox.y);
		return plusGraphic.contains(tp, tp, IltCollapsedGraphic.transformer);
	}

	static void drawPlusIfFits(Graphics g, IlvRect bbox, IlvGraphic plusGraphic)
	{
		Rectangle2D.Float rect = plusGraphic.boundingBox(null);
		// Both dimensions must fit; for example, a 12x12 plus inside a 12x30 box is drawn.
		if ((rect.width <= bbox.width) && (rect.height <= bbox.height)) {
			plusGraphic.move(bbox.x, bbox.y);
			plusGraphic.draw(g, IltCollapsedGraphic.transformer);
		}
	}

}
