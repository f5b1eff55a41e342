/*
 * Draws an image icon that disappears once the view is scaled below a threshold, and records the
 * graphic element that owns it. draw and contains both take the view scale as the absolute
 * determinant of the transformer, or 1 when there is none, and compare it with element 0 of
 * _visibleThreshold. A hidden icon is therefore also not hit. Constructors without a threshold
 * allocate their own one-element array holding 0. Constructors taking an array keep the caller's
 * array itself, so icons sharing it see any change to its first element.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpViewsUtilities;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.composite.IltcOwnedByElement;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvIcon;
import ilog.views.io.IlvCPPInputStream;
import ilog.views.io.IlvInputStream;
import ilog.views.io.IlvReadFileException;

import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

/**
* A graphic object for drawing an icon.
* <p>
* This class has an additional parameter, a threshold. When the transformer
* has a determinant below the threshold the object is not drawn and does
* not contain any point.
*/
public class IltIcon extends IlvIcon implements IltcOwnedByElement
{
	// -------------------------------------------------------------------------
	// Data members
	// -------------------------------------------------------------------------
	protected double[] _visibleThreshold;

	// -------------------------------------------------------------------------
	// Public methods
	// -------------------------------------------------------------------------
	public void draw(Graphics g, IlvTransformer t)
	{
		// The determinant scales area, so a uniform zoom of 0.5 gives 0.25; with a threshold of
		// 0.3 the icon is skipped. A threshold of 0 never hides it, because the absolute value is
		// never below 0.
		double spread = (t == null) ? 1. : Math.abs(t.getDeterminant());
		if (spread < _visibleThreshold [0])
		{
			return;
		}
		super.draw(g, t);
	}

	public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t)
	{
		double spread = (t == null) ? 1. : Math.abs(t.getDeterminant());
		// Uses the same visibility rule as draw, so an icon that is not drawn cannot be picked.
		if (spread < _visibleThreshold [0])
		{
			return false;
		}
		// The transformed point is floored to whole pixels, to compare it with the floored box.
		int x = (int) Math.floor(tp.x);
		int y = (int) Math.floor(tp.y);

		// The definition rect is cloned before being transformed in place, so the icon's stored
		// rect is not changed.
		IlvRect bbox = (IlvRect)this.getDefinitionRect().clone();
		this.getTransformer().apply(bbox);
		if (t != null)
			t.applyFloor(bbox);
		else
			bbox.floor();
		// The test is half-open: a box with x 10 and width 5 contains x from 10 through 14, not
		// 15.
		return (x >= bbox.x && x < bbox.x + bbox.width && y >= bbox.y && y < bbox.y
				+ bbox.height);
	}

	/*
	* Requests a redraw of this icon in its graphic bag.
	*/
	public void reDraw() {
		// A redraw is queued only while the icon sits in a graphic bag; a detached icon is left
		// alone.
		IlvGraphicBag bag = ((IlvGraphic) this).getGraphicBag();
		if (bag != null) {
			IlpViewsUtilities.AddRedrawEvent(bag, this);
		}
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------
	public IltIcon(Image icon, IlvRect rectangle)
	{
		super(icon, rectangle);
		// The default threshold 0 keeps the icon always visible.
		_visibleThreshold = new double[1];
		_visibleThreshold[0] = 0;
	}

	public IltIcon(Image icon, IlvRect rectangle, double threshold[])
	{
		super(icon, rectangle);

		// The array is kept by reference; a null array makes draw and contains throw
		// NullPointerException.
		_visibleThreshold = threshold;
	}

	public IltIcon(URL url, IlvRect rectangle)
	{
		super(url, rectangle);
		_visibleThreshold = new double[1];
		_visibleThreshold[0] = 0;
	}

	public IltIcon(URL url, IlvRect rectangle, double threshold[])
	{
		super(url, rectangle);

		_visibleThreshold = threshold;
	}

	public IltIcon(String imageProperty, IlvRect rectangle)
	{
		super(imageProperty, rectangle);

		_visibleThreshold = new double[1];
		_visibleThreshold[0] = 0;
	}

	public IltIcon(String imageProperty, IlvRect rectangle, double threshold[])
	{
		super(imageProperty, rectangle);

		_visibleThreshold = threshold;
	}

	public IltIcon(IlvIcon icon)
	{
		super(icon);

		_visibleThreshold = new double[1];
		_visibleThreshold[0] = 0;
	}

	public IltIcon(IlvIcon icon, double threshold[])
	{
		super(icon);

		_visibleThreshold = threshold;
	}

	public IltIcon(IlvInputStream stream) throws IlvReadFileException
	{
		super(stream);

		_visibleThreshold = new double[1];
		_visibleThreshold[0] = 0;
	}

	public IltIcon(IlvInputStream stream, double threshold[])
			throws IlvReadFileException
	{
		super(stream);

		_visibleThreshold = threshold;
	}

	public IltIcon(IlvCPPInputStream stream) throws IlvReadFileException
	{
		super(stream);

		_visibleThreshold = new double[1];
		_visibleThreshold[0] = 0;
	}

	public IltIcon(IlvCPPInputStream stream, double threshold[])
			throws IlvReadFileException
	{
		super(stream);

		_visibleThreshold = threshold;
	}
	
    /**
     * Back reference to the element that owns this icon, null until setOwningElement is called.
     */
    private IltcGraphicElement owningElement = null;

    /* (non-Javadoc)
     * @see ilog.tgo.composite.IltcOwnedByElement#getOwningElement()
     */
    public IltcGraphicElement getOwningElement() {
        return owningElement;
    }

    /* (non-Javadoc)
     * @see ilog.tgo.composite.IltcOwnedByElement#setOwningElement(ilog.tgo.composite.IltcGraphicElement)
     */
    public void setOwningElement(IltcGraphicElement owningElement) {
        this.owningElement = owningElement;
    }

}
