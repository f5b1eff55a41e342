// Stand-in for the graphics framework's Swing scrolled view (not available here): only the members this project calls.
package ilog.views.swing;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerChangedEvent;
import ilog.views.event.ManagerChangedListener;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;
import ilog.views.event.TransformerChangedEvent;
import ilog.views.event.TransformerListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * A manager view with scroll bars spanning the manager's contents and the
 * visible area; moving a scroll bar translates the view.
 */
public class IlvJScrollManagerView extends JPanel {
    private final IlvManagerView view;
    private final JScrollBar hbar = new JScrollBar(JScrollBar.HORIZONTAL);
    private final JScrollBar vbar = new JScrollBar(JScrollBar.VERTICAL);
    private boolean updating;

    /** Creates a scrolled view of a manager. */
    public IlvJScrollManagerView(IlvManager manager, IlvTransformer t) {
	this(new IlvManagerView(manager, t));
    }

    /** Adds scroll bars to a view. */
    public IlvJScrollManagerView(IlvManagerView view) {
	super(new BorderLayout());
	this.view = view;
	add(view, BorderLayout.CENTER);
	add(hbar, BorderLayout.SOUTH);
	add(vbar, BorderLayout.EAST);
	final ManagerContentChangedListener contents = new ManagerContentChangedListener() {
		public void contentsChanged(ManagerContentChangedEvent e) {
		    updateScrollBars();
		}
	    };
	if (view.getManager() != null)
	    view.getManager().addManagerContentChangedListener(contents);
	view.addManagerChangedListener(new ManagerChangedListener() {
		public void managerChanged(ManagerChangedEvent e) {
		    if (e.getOldValue() != null)
			e.getOldValue().removeManagerContentChangedListener(contents);
		    if (e.getNewValue() != null)
			e.getNewValue().addManagerContentChangedListener(contents);
		    updateScrollBars();
		}
	    });
	view.addTransformerListener(new TransformerListener() {
		public void transformerChanged(TransformerChangedEvent e) {
		    updateScrollBars();
		}
	    });
	view.addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent e) {
		    updateScrollBars();
		}
	    });
	AdjustmentListener scroll = new AdjustmentListener() {
		public void adjustmentValueChanged(AdjustmentEvent e) {
		    if (updating)
			return;
		    if (e.getAdjustable() == hbar)
			IlvJScrollManagerView.this.view.translate(-e.getValue(), 0, true);
		    else
			IlvJScrollManagerView.this.view.translate(0, -e.getValue(), true);
		}
	    };
	hbar.addAdjustmentListener(scroll);
	vbar.addAdjustmentListener(scroll);
	updateScrollBars();
    }

    /** Sets the bars to span the contents and the visible area, the view being at 0. */
    private void updateScrollBars() {
	Dimension size = view.getSize();
	IlvRect area = new IlvRect(0, 0, size.width, size.height);
	IlvManager manager = view.getManager();
	if (manager != null) {
	    IlvRect bbox = manager.computeBBox(view.getTransformer());
	    if (bbox != null && bbox.width > 0 && bbox.height > 0)
		area.add(bbox);
	}
	updating = true;
	try {
	    hbar.setValues(0, size.width, (int) Math.floor(area.x), (int) Math.ceil(area.x + area.width));
	    vbar.setValues(0, size.height, (int) Math.floor(area.y), (int) Math.ceil(area.y + area.height));
	} finally {
	    updating = false;
	}
    }

    /** Returns the view. */
    public IlvManagerView getView() {
	return view;
    }

    /** Returns the horizontal scroll bar. */
    public JScrollBar getHorizontalScrollBar() {
	return hbar;
    }

    /** Returns the vertical scroll bar. */
    public JScrollBar getVerticalScrollBar() {
	return vbar;
    }

    /** Tells whether the horizontal scroll bar is shown. */
    public boolean isHorizontalScrollBarVisible() {
	return hbar.isVisible();
    }

    /** Shows or hides the horizontal scroll bar. */
    public void setHorizontalScrollBarVisible(boolean visible) {
	hbar.setVisible(visible);
	revalidate();
    }

    /** Tells whether the vertical scroll bar is shown. */
    public boolean isVerticalScrollBarVisible() {
	return vbar.isVisible();
    }

    /** Shows or hides the vertical scroll bar. */
    public void setVerticalScrollBarVisible(boolean visible) {
	vbar.setVisible(visible);
	revalidate();
    }
}
