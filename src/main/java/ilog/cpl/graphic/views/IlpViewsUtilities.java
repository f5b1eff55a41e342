package ilog.cpl.graphic.views;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

public class IlpViewsUtilities {

    /**
     * Starts delaying the redraws of the views of the specified manager,
     * until <code>EndDelayingRedraws</code> is called.
     * @see #EndDelayingRedraws
     **/
    public static void StartDelayingRedraws(IlvManager manager) {
	// This call must be paired with EndDelayingRedraws, which issues the redraw.
	manager.initReDraws();
    }

    /**
     * Ends delaying the redraws and forces a redrawing of the views.
     *
     * This operation is done after <code>StartDelayingRedraws</code>.
     * The region of each view is reset to the complete view area, then
     * the complete views are redrawn.
     * @see #StartDelayingRedraws
     */
    public static void EndDelayingRedraws(IlvManager manager) {
	Enumeration views = manager.getViews();
	while (views.hasMoreElements()) {
	    IlvManagerView view = (IlvManagerView)views.nextElement();

	    // The cast requires every view of the manager to be an AWT Component.
	    Dimension d = ((Component) view).getSize();

	    // The region is reset to the whole view, so reDrawViews repaints everything and not just
	    // the areas invalidated during the delay.
	    view.getRegion().empty();
	    view.getRegion().add(new IlvRect(0, 0, d.width, d.height));
	}
	manager.reDrawViews();
    }

    /**
     * Composes the specified transformers. If both are non-null, a clone of
     * <code>t1</code> composed with <code>t2</code> is returned; otherwise the
     * non-null one (or <code>null</code>) is returned.
     *
     * @param t1 A transformer.
     * @param t2 A transformer.
     *
     * @return the composed transformer.
     */
    public static IlvTransformer compose(IlvTransformer t1, IlvTransformer t2) {
	IlvTransformer accu = null;
	if (t1 != null) {
	    if (t2 != null) {
		// t1 is cloned so that it is left unchanged. When only one transformer is non-null, that
		// same instance is returned, not a copy.
		accu = (IlvTransformer) t1.clone();
		accu.compose(t2);
	    }
	    else
		accu = t1;
	}
	else
	    accu = t2;
	return accu;
    }

    /**
     * Transforms a bounding box with a specified transformer. For an affine transformation,
     * from a box, it builds the smallest box containing the transformed parallelogram of
     * the specified box.
     *
     * @param trf The transformer.
     * @param bbox The box to transform, modified in place.
     * @param inverse <code>true</code> to apply the inverse of the transformer.
     *
     */
    public static void TransformedBoundingBox(IlvTransformer trf,
					      IlvRect bbox,
					      boolean inverse) {
	final double m11 = trf.getx11();
	final double m12 = trf.getx12();
	final double m21 = trf.getx21();
	final double m22 = trf.getx22();
	final double tx = trf.getx0();
	final double ty = trf.gety0();

	float x0, x1, y0, y1;
	float tx0, tx1, tx2, tx3;
	float ty0, ty1, ty2, ty3;
	float bbx = bbox.x;
	float bbX = bbox.x + bbox.width;
	float bby = bbox.y;
	float bbY = bbox.y + bbox.height;

	// For a scale transformer only m11, m22 and the translation apply, so two opposite corners are
	// enough. For example, with m11 = 2, m22 = -1 and no translation, box (1, 1, 3, 2) becomes (2,
	// -3, 6, 2).
	if(trf.isScale()) {
	    if (!inverse) {
		tx0 = (float) (bbx * m11 + tx);
		ty0 = (float) (bby * m22 + ty);
		tx1 = (float) (bbX * m11 + tx);
		ty1 = (float) (bbY * m22 + ty);
	    }
	    else {
		// Here det equals m11 * m22, so m22 / det is 1 / m11. A zero determinant yields infinite
		// or NaN coordinates.
		final double det = trf.getDeterminant();
		tx0 = (float) ((bbx - tx) * m22 / det);
		ty0 = (float) ((bby - ty) * m11 / det);
		tx1 = (float) ((bbX - tx) * m22 / det);
		ty1 = (float) ((bbY - ty) * m11 / det);
	    }
	    // A negative scale reverses the order of the transformed corners, so min and max are
	    // chosen explicitly.
	    if (tx0 < tx1) {
		x0 = tx0;
		x1 = tx1;
	    }
	    else {
		x0 = tx1;
		x1 = tx0;
	    }
	    if (ty0 < ty1) {
		y0 = ty0;
		y1 = ty1;
	    }
	    else {
		y0 = ty1;
		y1 = ty0;
	    }
	}
	else {
	    if (!inverse) {
		// With rotation or shear, any corner can be extreme, so all four are mapped as x' = m11*x
		// + m12*y + tx and y' = m21*x + m22*y + ty.
		final double a = m11 * bbx; // L
		final double b = m11 * bbX; // R
		final double d = m21 * bbx; // L
		final double e = m21 * bbX; // R
		final double c = m12 * bby; // T
		final double f = m12 * bbY; // B
		final double g = m22 * bby; // T
		final double h = m22 * bbY; // B

		/*
		 * a+c+tx d+g+ty b+c+tx e+g+ty
		 * a+f+tx d+h+ty b+f+tx e+h+ty
		 */
		tx0 = (float) (a + c + tx);
		ty0 = (float) (d + g + ty);
		tx1 = (float) (a + f + tx);
		ty1 = (float) (d + h + ty);
		tx2 = (float) (b + c + tx);
		ty2 = (float) (e + g + ty);
		tx3 = (float) (b + f + tx);
		ty3 = (float) (e + h + ty);
	    }
	    else {
		// The translation is removed first, then the inverse matrix (1/det) [m22 -m12; -m21 m11]
		// is applied to each corner.
		final double det = trf.getDeterminant();
		final float lx = (float) (bbx - tx);
		final float rx = (float) (bbX - tx);
		final float topY = (float) (bby - ty);
		final float by = (float) (bbY - ty);
		final double a = m22 * lx;
		final double b = m22 * rx;
		final double d = -m21 * lx;
		final double e = -m21 * rx;
		final double c = -m12 * topY;
		final double f = -m12 * by;
		final double g = m11 * topY;
		final double h = m11 * by;

		/*
		 * a+c d+g a+f d+h b+c e+g b+f e+h
		 */
		tx0 = (float) ((a + c) / det);
		ty0 = (float) ((d + g) / det);
		tx1 = (float) ((a + f) / det);
		ty1 = (float) ((d + h) / det);
		tx2 = (float) ((b + c) / det);
		ty2 = (float) ((e + g) / det);
		tx3 = (float) ((b + f) / det);
		ty3 = (float) ((e + h) / det);
	    }

	    x0 = tx0;
	    if (x0 > tx1)
		x0 = tx1;
	    if (x0 > tx2)
		x0 = tx2;
	    if (x0 > tx3)
		x0 = tx3;

	    x1 = tx0;
	    if (x1 < tx1)
		x1 = tx1;
	    if (x1 < tx2)
		x1 = tx2;
	    if (x1 < tx3)
		x1 = tx3;

	    y0 = ty0;
	    if (y0 > ty1)
		y0 = ty1;
	    if (y0 > ty2)
		y0 = ty2;
	    if (y0 > ty3)
		y0 = ty3;

	    y1 = ty0;
	    if (y1 < ty1)
		y1 = ty1;
	    if (y1 < ty2)
		y1 = ty2;
	    if (y1 < ty3)
		y1 = ty3;
	}
	// The box is overwritten in place, and the width and height are never negative.
	bbox.x = x0;
	bbox.y = y0;
	bbox.width = x1 - x0;
	bbox.height = y1 - y0;
    }

    /**
     * Computes the bounding box of all visible objects of the specified manager.
     *
     * @param t a transformer used to transform the local bounding boxes.
     *
     * @return the global bounding box.
     * @see ilog.views.IlvManagerLayer#computeBBox
     */
    public static IlvRect ComputeBBox(IlvManager manager, IlvTransformer t) {
	// The manager's lock is held while the layers are read. RedrawEvent synchronizes on the same
	// lock.
	synchronized (manager) {
	    IlvRect bbox = null;
	    int nbLayers = manager.getLayersCount();
	    for (int i = 0; i < nbLayers; i++) {
		if (manager.isVisible(i)) {
		    IlvRect gbbox = manager.getManagerLayer(i).computeBBox(t);
		    // Empty layer boxes are skipped so that they do not stretch the union. The first box
		    // is cloned so that add does not modify the rect that computeBBox returned.
		    if (!gbbox.isEmpty()) {
			if (bbox == null)
			    bbox = (IlvRect) gbbox.clone();
			else
			    bbox.add(gbbox);
		    }
		}
	    }
	    // With no visible, non-empty layer, the result is a new default IlvRect and never null.
	    if (bbox == null)
		bbox = new IlvRect();
	    return bbox;
	}
    }

    /**
     * This counter only numbers the thread names. It is incremented under the queue lock.
     */
    private static int threadCount = 0;
    private static RedrawEventQueue redrawQueue = new RedrawEventQueue();

    protected IlpViewsUtilities() {}

    /**
     *  Queues a redraw of the specified graphic object in its bag. The redraws are
     *  performed by a background thread; an equivalent pending request is not added twice.
     *
     */
    public static void AddRedrawEvent(IlvGraphicBag bbag, IlvGraphic graph) {
	redrawQueue.add(new RedrawEvent(bbag, graph));
    }

    private final static class RedrawEvent implements Runnable {

	private final IlvGraphicBag bag;

	private final IlvGraphic graphic;

	public RedrawEvent(IlvGraphicBag bag, IlvGraphic graphic) {
	    this.bag = bag;
	    this.graphic = graphic;
	}

	public boolean equals(Object other) {
	    if (other instanceof IlpViewsUtilities.RedrawEvent) {
		RedrawEvent event = (RedrawEvent) other;
		// Two events match only when both bag and graphic are the same instances. The duplicate
		// check in add relies on this equals alone.
		return bag == event.bag && graphic == event.graphic;
	    }
	    return false;
	}

	public void run() {
	    // Only manager bags are locked and rechecked. For any other bag, the object is redrawn
	    // directly.
	    if (bag instanceof IlvManager) {
		synchronized(bag) {
		    /* It is required to check whether the graphic object still
		       belongs to the specified graphic bag. The object may have
		       been removed from the bag while the thread waits
		       to access the bag's lock. */
		    if (graphic.getGraphicBag() == bag) {
			bag.reDrawObj(graphic);
		    }
		}
	    } else
		bag.reDrawObj(graphic);
	}
    }

    private static class RedrawEventQueue {

	Vector events = new Vector();
	Thread thread = null;

	/**
	 * Events are taken from the end, while add inserts at the front, so the oldest request runs
	 * first.
	 */
	synchronized RedrawEvent pop() {
	    int n = events.size() - 1;
	    if (n >= 0) {
		RedrawEvent event = (RedrawEvent) events.elementAt(n);
		events.removeElementAt(n);
		return event;
	    }
	    return null;
	}

	synchronized void add(RedrawEvent event) {
	    // Checks if equivalent event is already in the queue.
	    int rdEventCount = events.size();
	    for (int current = 0; current < rdEventCount; current++) {
		// If so, do nothing
		if (event.equals(events.elementAt(current)))
		    return;
	    }
	    // Otherwise, add in the front of queue.
	    events.insertElementAt(event, 0);
	    // Start the queue thread if none is running.
	    if (thread == null || thread.isAlive() == false) {
		thread = new RedrawEventThread(this, "ilog.cpl.graphic.views.IlpViewsUtilities reDraw " +
					       threadCount++);
		thread.start();
	    }
	    // This wakes a worker that is waiting on the queue for new events.
	    notifyAll();
	}
    }

    private static class RedrawEventThread extends Thread {

	private final RedrawEventQueue queue;

	public RedrawEventThread(RedrawEventQueue queue, String name) {
	    super(name);
	    this.queue = queue;
	}

	public void run() {
	    while (true) {
		RedrawEvent event;
		synchronized (queue) {
		    // pop and the wait share the queue lock, so an add cannot slip in between the empty
		    // check and the wait.
		    if ((event = queue.pop()) == null) {
			try {
			    // The worker waits up to 10 seconds. If the queue is still empty, it clears its
			    // reference under the lock and exits, so add sees that no thread is running.
			    queue.wait(10000);
			}
			catch (InterruptedException ie) {
			    // An interrupt also ends the worker, and the next add starts a fresh one.
			    queue.thread = null;
			    break;
			}
			if (queue.events.size() == 0) {
			    queue.thread = null;
			    break;
			}
			else {
			    continue;
			}
		    }
		}
		// The redraw runs outside the queue lock, so add is not blocked while objects are
		// repainted.
		event.run();
	    }
	}
    }
}
