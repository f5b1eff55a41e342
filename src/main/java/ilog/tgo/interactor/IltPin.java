/*
 * Draws a small pin marker at one point: a filled disc about seven pixels across, plus a tapering
 * mark on the side chosen by kind. The center is the only geometry. draw, boundingBox and contains
 * map it through the transformer and floor it to whole pixels, and applyTransform moves it in
 * place. The constructor stores a clone of the given point, so later changes to the caller's point
 * do not move the pin.
 */
package ilog.tgo.interactor;

import ilog.tgo.grprim.IltGraphicPrim;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;

public class IltPin extends IlvGraphic {
	
	// kind: 1 = left, 2 = right, 4 = top, 8 = bottom
	static void drawSideMarks(Graphics g, int x, int y, int kind) {
		// Each mark runs from 4 to 10 pixels out on its side: a short stem, lines of half-width 3,
		// 2 and 1, then a single tip point. Any other kind value draws no mark.
		switch (kind) {
		case 1:
			IltGraphicPrim.DrawLine(g,x-4,y,x-6,y);
			IltGraphicPrim.DrawLine(g,x-7,y-3,x-7,y+3);
			IltGraphicPrim.DrawLine(g,x-8,y-2,x-8,y+2);
			IltGraphicPrim.DrawLine(g,x-9,y-1,x-9,y+1);
			IlGraphicPrim.DrawPoint(g,x-10,y);
			break;
		case 2:
			IltGraphicPrim.DrawLine(g,x+4,y,x+6,y);
			IltGraphicPrim.DrawLine(g,x+7,y-3,x+7,y+3);
			IltGraphicPrim.DrawLine(g,x+8,y-2,x+8,y+2);
			IltGraphicPrim.DrawLine(g,x+9,y-1,x+9,y+1);
			IlGraphicPrim.DrawPoint(g,x+10,y);
			break;
		case 4:
			IltGraphicPrim.DrawLine(g,x,y-4,x,y-6);
			IltGraphicPrim.DrawLine(g,x-3,y-7,x+3,y-7);
			IltGraphicPrim.DrawLine(g,x-2,y-8,x+2,y-8);
			IltGraphicPrim.DrawLine(g,x-1,y-9,x+1,y-9);
			IlGraphicPrim.DrawPoint(g,x,y-10);
			break;
		case 8:
			IltGraphicPrim.DrawLine(g,x,y+4,x,y+6);
			IltGraphicPrim.DrawLine(g,x-3,y+7,x+3,y+7);
			IltGraphicPrim.DrawLine(g,x-2,y+8,x+2,y+8);
			IltGraphicPrim.DrawLine(g,x-1,y+9,x+1,y+9);
			IlGraphicPrim.DrawPoint(g,x,y+10);
			break;
		}
	}
	
	/**
	 * Outlines a ring of radius about 3 with points and short lines, then adds the side mark.
	 * Unlike drawFullMarker, it leaves the interior empty.
	 */
	static void drawSmallMarker(Graphics g, int x, int y, int kind) {
			IltGraphicPrim.DrawLine(g,x-1,y-3,x+1,y-3);
			IlGraphicPrim.DrawPoint(g,x-2,y-2);
			IlGraphicPrim.DrawPoint(g,x+2,y-2);
			IltGraphicPrim.DrawLine(g,x-3,y-1,x-3,y+1);
			IltGraphicPrim.DrawLine(g,x+3,y-1,x+3,y+1);
			IlGraphicPrim.DrawPoint(g,x-2,y+2);
			IlGraphicPrim.DrawPoint(g,x+2,y+2);
			IltGraphicPrim.DrawLine(g,x-1,y+3,x+1,y+3);
			drawSideMarks(g,x,y,kind);				
	}
	
	/**
	 * Fills the disc row by row with widths 3, 5, 7, 7, 7, 5 and 3 pixels, then adds the side
	 * mark.
	 */
	static void drawFullMarker(Graphics g, int x, int y, int kind) {
		IltGraphicPrim.DrawLine(g,x-1,y-3,x+1,y-3);
		IltGraphicPrim.DrawLine(g,x-2,y-2,x+2,y-2);
		IltGraphicPrim.DrawLine(g,x-3,y-1,x+3,y-1);
		IltGraphicPrim.DrawLine(g,x-3,y,x+3,y);
		IltGraphicPrim.DrawLine(g,x-3,y+1,x+3,y+1);
		IltGraphicPrim.DrawLine(g,x-2,y+2,x+2,y+2);
		IltGraphicPrim.DrawLine(g,x-1,y+3,x+1,y+3);
		drawSideMarks(g,x,y,kind);
	}
	
	private IlvPoint center;
	private int kind;
	private Color foreground;
	
	public IltPin(IlvPoint center,int kind) {
		this.center = (IlvPoint)center.clone();
		this.kind = kind;
		foreground = Color.black;
	}

	@Override
	public void draw(Graphics g, IlvTransformer t) {
		// Without a transformer the stored center is used directly, since it is only read here.
		IlvPoint p = center;
		if (t != null) {
			p = (IlvPoint)center.clone(); t.apply(p);
		}
		// draw, boundingBox and contains all floor the same way, so they agree on which pixel is
		// the center.
		int x = (int)Math.floor(p.x); int y = (int)Math.floor(p.y);		
		// The caller's color is restored in finally, so an exception while drawing still leaves
		// the Graphics with its earlier color.
		Color old = g.getColor();
		try {
			g.setColor(foreground);
			drawFullMarker(g,x,y,kind);
		} finally {
			g.setColor(old);
		}
	}

	@Override
	public IlvRect boundingBox(IlvTransformer t) {
		IlvPoint p = center;
		if (t != null) {
			p = (IlvPoint)center.clone(); t.apply(p);
		}
		int x = (int)Math.floor(p.x); int y = (int)Math.floor(p.y);
		// The 9x9 disc area is extended by 6 pixels toward the marked side. For example, kind 1 at
		// (20,20) gives a box starting at x=10 with width 15, while unknown kinds get only the
		// disc area.
		switch (kind) {
		case 1:
			return new IlvRect(x-10,y-4,15,9);
		case 2:
			return new IlvRect(x-4,y-4,15,9);
		case 4:
			return new IlvRect(x-4,y-10,9,15);
		case 8:
			return new IlvRect(x-4,y-4,9,15);
		default:
			return new IlvRect(x-4,y-4,9,9);
		}
	}
	
	@Override
	public boolean contains(IlvPoint pp, IlvPoint p, IlvTransformer t) {
		IlvPoint center = this.center;
		if (t != null) {
			center = (IlvPoint)this.center.clone(); t.apply(center);
		}
		int x = (int)Math.floor(center.x); int y = (int)Math.floor(center.y);			
		int px = (int)Math.floor(p.x); int py = (int)Math.floor(p.y);	
		// The hit area is a circle of squared radius 18, about 4.2 pixels, around the floored
		// center, so (3,3) hits and (4,2) misses. The side mark lies outside it. The squares are
		// computed as long so the products cannot overflow.
		long dx = px - x; long dy = py - y;
		return (dx*dx + dy*dy) <= 18;
	}
	
	@Override
	public void applyTransform(IlvTransformer t) {
		// A null transformer leaves the pin where it is.
		if (t != null) {
			t.apply(center);
		}
	}
	
	@Override
	public IlvGraphic copy() {
		// The constructor clones the center, so the copy does not share its point with this pin.
		IltPin c = new IltPin(center,kind);
		c.setForeground(foreground);
		return c;
	}
	
	/**
	 * Returns the internal point itself, so changing it changes where the pin is drawn and hit.
	 */
	public IlvPoint getCenter() {
		return center;
	}
	
	/**
	 * Copies the coordinates into the pin's own point rather than keeping the argument.
	 */
	public void setCenter(IlvPoint center) {
		this.center.x = center.x; this.center.y = center.y;
	}
	
	public Color getForeground() {
		return foreground;
	}
	
	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}
}
