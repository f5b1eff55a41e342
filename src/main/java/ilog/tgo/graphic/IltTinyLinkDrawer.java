package ilog.tgo.graphic;

import ilog.tgo.grprim.IltPolyline;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Draws a horizontal line when a line spec is set, and the inherited rectangle otherwise.
 */
public class IltTinyLinkDrawer extends IltTinyDrawer {

	public static Dimension PREFERRED_SIZE;

    protected IltLineSpec linespec;

	static {
		Trace.BeginInit(IltTinyLinkDrawer.class);
		PREFERRED_SIZE = new Dimension(16, 16);
		Trace.EndInit(IltTinyLinkDrawer.class);
	}
    
	public IltTinyLinkDrawer() {
		// PREFERRED_SIZE is public and mutable, and it is read at construction time.
		this(PREFERRED_SIZE.width, PREFERRED_SIZE.height);
	}
	
	public IltTinyLinkDrawer(int w, int h) {
		super(w, h);
	}

	/**
	 * Get the linespec of the drawer. If null the default drawing is used
	 */
	public IltLineSpec getLineSpec() {
		return linespec;
	}

	/**
	 * Set the linespec of the drawer.
	 * If null the default drawing is used
	 */
	public void setLineSpec(IltLineSpec arg) {
	    linespec = arg;
	}

	/*
	 * Draw the element as a horizontal line when a linespec is set,
	 * otherwise as the default rectangle.
	 */
	public void drawMain(Graphics g,
						   IlvTransformer transformer,
						   IlvRect bbox) {
		int left = (int)bbox.x;
		int top = (int)bbox.y;
		int right = left+(int)bbox.width-1;
		int bottom = top+(int)bbox.height-1;
		// An empty box draws nothing, whether or not a line spec is set.
		if (left <= right && top <= bottom) {
		    // draw a horizontal line through the vertical middle
		    IltLineSpec ls = getLineSpec();
		    if (ls != null) {
    			int[] px   = new int[2];
    			int[] py   = new int[2];
    			int nbpts  = 2;

    			// The result is truncated. Example: y 10, height 16 gives 18, while height 15
    			// gives 17.
    			int ycenter = top + (int)(bbox.height/ 2.0f);
    			px[0] = left;
    			px[1] = right;
    			py[0] = py[1] = ycenter;

    		    ls.drawPolyline(g,new IltPolyline(px,py,nbpts));
            } else {
                super.drawMain(g, transformer, bbox);
		    }
        }
	}
	
}
