package ilog.tgo.util;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A {@link ilog.views.IlvManagerView IlvManagerView} that only paints its
 * background while it is inactive.
 * <p>
 * A non repeating redraw timer is available through
 * <code>getRedrawTimer</code>; when it fires, the whole view is redrawn
 * immediately.
 * <p>
 * Use the <code>setActive</code> method to determine
 * whether the view displays its graphics or just its background.
 */
public class IltPanZoomedView  extends IlvManagerView 
{
    private boolean active = false;
    /**
     * 200 ms delay. The constructor makes it one shot.
     */
    private IltTimer redrawTimer = new IltTimer(200,
						new ActionListener() {
						    public void actionPerformed(ActionEvent e) {
							repaintImmediately();
						    }
						});

    public void setActive(boolean active) {
	this.active = active;
    }

    public IltTimer getRedrawTimer() {
	return redrawTimer;
    }

    /** Construct a new IltPanZoomedView.
      * @param manager An IlvManager to associate with the new view.
      */
    public IltPanZoomedView(IlvManager manager)
    {
	super(manager);
	// One shot: each start gives a single full redraw.
	redrawTimer.setRepeats(false);
    }

    /** Redraws the whole view at once, with double buffering enabled
      * during the redraw.
      * <p>This method is called when the redraw timer fires.
      */
    public void repaintImmediately()
    {
	// Double buffering is on only for this forced redraw. The view lock is shared with paint.
	synchronized (this) {
	    setDoubleBuffering(true);
	}
	synchronized (this) {
	    Dimension size = getSize();
	    // The region is reset to the whole view so reDrawViews repaints everything.
	    getRegion().empty();
	    getRegion().add(new IlvRect(0, 0, size.width, size.height));
	    reDrawViews();
	}
	synchronized (this) {
	    setDoubleBuffering(false);
	}
    }

    /** Overriden to display no graphics when inactive. */
    public void paint(Graphics g) {
	if (active) {
	    synchronized (this) {
		super.paint(g);
	    }
	} else {
	    // Inactive: only the background is filled, over the clip or the whole component when there
	    // is no clip.
	    g.setColor(this.getBackground());
	    Rectangle clip = g.getClipBounds();
	    if (clip != null) {
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
	    } else {
		Dimension s = this.getSize();
		g.fillRect(0, 0, s.width, s.height);
	    }
	}
    }
}
