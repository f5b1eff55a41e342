/*
 * Draws an element as a small filled and bordered rectangle with a fixed preferred size, 14 by 14
 * pixels by default.
 */
package ilog.tgo.graphic;

import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.grprim.IltGraphicUtil;
import ilog.tgo.grprim.IltPalette;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Dimension;
import java.awt.Graphics;

public class IltTinyDrawer extends IltDrawer {

	public static int DefaultSizeWidth;		// preferred size of the drawer in pixels
	public static int DefaultSizeHeight;	// preferred size of the drawer in pixels

	protected Dimension size;

	static {
		Trace.BeginInit(IltTinyDrawer.class);
		DefaultSizeWidth = 14;
		DefaultSizeHeight = 14;
		Trace.EndInit(IltTinyDrawer.class);
	}

	/**
	 * Get the preferred size
	 */
	public Dimension getPreferredSize() {
		// Returns the stored Dimension itself, so a caller that changes it changes this drawer's
		// size.
		return size;
	}

	public IltTinyDrawer() {
		this(DefaultSizeWidth,DefaultSizeHeight);
	}
	
	public IltTinyDrawer(int w,int h) {
		super();
		size = new Dimension(w,h);
	}

	protected boolean isExtraBorderOutside() {
		return true;
	}

	/*
	 * Draw the element as a filled rectangle with a border.
	 */
	public void drawMain(Graphics g, IlvTransformer transformer, IlvRect bbox) {
		// The bbox becomes inclusive integer corners: x 2 and width 14 give left 2 and right 15. A
		// width under 1 leaves right below left, and nothing is drawn. The fill is painted before
		// the border, so the border stays on top.
		int left = (int)bbox.x;
		int top = (int)bbox.y;
		int right = left+(int)bbox.width-1;
		int bottom = top+(int)bbox.height-1;
		if (left <= right && top <= bottom) {
			Ilt2DPalette fill = getPalette();
			IltPalette border = getBorderPalette();
			int thickness = getBorderThickness();
			IltGraphicUtil.FillRect(g,transformer,
							 left,
							 top,
							 right,
							 bottom,
							 fill);
			IltGraphicUtil.DrawRect(g,transformer,
							 left,
							 top,
							 right,
							 bottom,
							 border,thickness);
		}
	}
	
}
