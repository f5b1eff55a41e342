// Stand-in for the graphics framework's point editing interactor (not available here): only the members this project calls.
package ilog.views;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

/**
 * The object interactor of a points selection: dragging a handle moves that
 * point, a double click on a handle removes the point, and a double click on
 * a segment inserts a point there.
 */
public class IlvPolyPointsEdition extends IlvObjectInteractor {
    private int index = -1;
    private boolean dragged;

    /**
     * Creates the interactor.
     */
    public IlvPolyPointsEdition() {
    }

    public boolean processEvent(IlvGraphic obj, AWTEvent event, IlvObjectInteractorContext context) {
        if (!(obj instanceof IlvPolyPointsSelection) || !(event instanceof MouseEvent))
            return false;
        IlvPolyPointsSelection sel = (IlvPolyPointsSelection)obj;
        IlvPolyPointsInterface s = (IlvPolyPointsInterface)sel.getObject();
        MouseEvent e = (MouseEvent)event;
        IlvPoint p = new IlvPoint(e.getX(), e.getY());
        IlvTransformer t = context.getTransformer();
        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            index = sel.getHandleAt(p, t);
            dragged = false;
            if (e.getClickCount() == 2) {
                if (index >= 0) {
                    if (s.allowsPointRemoval())
                        removePoint(s, context);
                } else if (s.allowsPointInsertion()) {
                    insertPoint(s, p, context);
                }
                index = -1;
                return true;
            }
            return index >= 0;
        case MouseEvent.MOUSE_DRAGGED:
            dragged = true;
            return index >= 0;
        case MouseEvent.MOUSE_RELEASED:
            if (index < 0)
                return false;
            if (dragged && s.allowsPointMove(index))
                movePoint(s, context, p);
            index = -1;
            return true;
        default:
            return false;
        }
    }

    private static void change(IlvPolyPointsInterface s, IlvApplyObject f) {
        IlvGraphic g = (IlvGraphic)s;
        if (g.getGraphicBag() instanceof IlvManager && !((IlvManager)g.getGraphicBag()).isEditable(g))
            return;
        if (g.getGraphicBag() != null)
            g.getGraphicBag().applyToObject(g, f, null, true);
        else
            f.apply(g, null);
    }

    /**
     * Moves the point being dragged to p, given in view coordinates.
     */
    protected void movePoint(final IlvPolyPointsInterface s,
                             final IlvObjectInteractorContext context, final IlvPoint p) {
        final int i = index;
        change(s, new IlvApplyObject() {
            public void apply(IlvGraphic g, Object arg) {
                s.movePoint(i, p.x, p.y, context.getTransformer());
            }
        });
    }

    /**
     * Inserts p, given in view coordinates, in the segment nearest to it.
     */
    protected void insertPoint(final IlvPolyPointsInterface s, final IlvPoint p,
                               final IlvObjectInteractorContext context) {
        IlvTransformer t = context.getTransformer();
        int n = s.getPointsCardinal();
        int best = 1;
        double dist = Double.MAX_VALUE;
        for (int i = 0; i + 1 < n; i++) {
            IlvPoint a = s.getPointAt(i, t), b = s.getPointAt(i + 1, t);
            double d = Line2D.ptSegDist(a.x, a.y, b.x, b.y, p.x, p.y);
            if (d < dist) {
                dist = d;
                best = i + 1;
            }
        }
        final int at = best;
        change(s, new IlvApplyObject() {
            public void apply(IlvGraphic g, Object arg) {
                s.insertPoint(at, p.x, p.y, context.getTransformer());
            }
        });
    }

    /**
     * Removes the point whose handle was pressed.
     */
    protected void removePoint(final IlvPolyPointsInterface s,
                               final IlvObjectInteractorContext context) {
        final int i = index;
        change(s, new IlvApplyObject() {
            public void apply(IlvGraphic g, Object arg) {
                s.removePoint(i, context.getTransformer());
            }
        });
    }
}
