package ilog.tgo.composite;

import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Adapts an IlvGraphic to a JComponent. 
 *
 */
public class IltComponentGraphicWrapper extends JComponent {
	private IlvGraphic graphic;
	private IlvTransformer transformer;

	public IltComponentGraphicWrapper(IlvGraphic graphic) {
		this.graphic = graphic;
	}
	
	public IlvGraphic getGraphic(){
		return graphic;
	}
	
	public void paint(Graphics g) 
	{
		// When graphic is null, paint reuses the last transformer computed, or null if none was
		// ever computed.
		IlvTransformer t = computeTransformer();
		graphic.draw(g, t);
	}
	
	// Translates the graphic so that its bounding box starts at the component origin.
	private IlvTransformer computeTransformer()
	{
		if(graphic!=null){
			IlvRect bb = graphic.boundingBox();
			// Origin moves to the floored bounding box corner. For a box at (12.5, -3.2) the
			// floors are 12 and -4, so the translation is (-12, 4).
			int translateX = -bb.xFloor();
			int translateY = -bb.yFloor();
			transformer = new IlvTransformer(new IlvPoint(translateX, translateY));
		}
		return transformer;
	}
	
	public Dimension getPreferredSize()
	{
		IlvRect bb = graphic.boundingBox();
		// Sizes are floored, so a 10.7 by 5.9 box prefers 10 by 5.
		return new Dimension(bb.widthFloor(), bb.heightFloor());
	}
	
	/**
	 * Always reports the preferred size, whatever bounds were set.
	 */
	public Dimension getSize()
	{
		return getPreferredSize();
	}
	// tests the point against the graphic in its own coordinates.
	public boolean contains(int x, int y)
	{
		IlvPoint point = new IlvPoint(x, y);
		IlvPoint p = point;
		IlvTransformer t = computeTransformer();
		if(t!=null){
			// The inverse runs on a copy so the second argument keeps the point in component
			// coordinates.
			p = new IlvPoint(point);
			t.inverse(p);
		}
		return graphic.contains(p, point, t);
	}
}
