package ilog.tgo.interactor;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * This class is an alternative implementation of the IlvMoveInteractor
 * adapted to the IltcCompositeGraphic.
 */
public class IltMoveInteractor extends IlvManagerViewInteractor {

	private IltcCompositeGraphic graphic = null;
	private boolean pressed = false;
	private boolean moved = false;
	private final IlvPoint startPoint = new IlvPoint();
	private final IlvPoint currentPoint = new IlvPoint();

	public IltMoveInteractor(IltcCompositeGraphic graphic) {        
		this.graphic = graphic;
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	public IltcCompositeGraphic getGraphic() {
		return graphic;
	}
	
    /**
     * Determines whether the mouse has actually moved.
     * The move is accepted if any of the distances between x.x and start.x
     * or x.y and start.y is at least 4, or if the length of the move
     * from the start point to the current point is at least 4.
     */
    protected boolean validate(IlvPoint start,
                               IlvPoint x) {
        float dx = Math.abs(start.x - x.x);
        float dy = Math.abs(start.y - x.y);
        // The length test accepts moves the axis test misses. For example, dx = 3 and dy = 3 gives
        // 9 + 9 = 18 >= 16, so the move is accepted although neither axis reaches 4.
        return (((dx >= 4) || (dy >= 4)) || ((dx * dx + dy * dy) >= 16));
    }

    private boolean isMoved(IlvPoint start,
                            IlvPoint x,
                            IlvTransformer t) {
        // Both points arrive in manager coordinates. Mapping them through the view transformer
        // makes the threshold count view pixels at any zoom. The clones keep the caller's points,
        // including startPoint, unchanged.
        if (t != null) {
            start = (IlvPoint)start.clone();
            t.apply(start);
            x = (IlvPoint)x.clone();
            t.apply(x);
        }
        return validate(start, x);
    }    
	
    /**
     * Draws the ghost of the graphic at its moved position.
     */
	@Override
    protected void drawGhost(Graphics g) {
        if (pressed && moved) {
            // The ghost offset is the drag distance in manager coordinates. Composing with the
            // view transformer afterwards draws it in view coordinates.
            IlvTransformer gt = new IlvTransformer(1, 0, 0, 1,
                                                   currentPoint.x - startPoint.x,
                                                   currentPoint.y - startPoint.y);
            gt.compose(getTransformer());
            graphic.drawGhostCorrectly(g, gt);
        }
    }	
	
   protected void trigger(AWTEvent event,
                          float dx, float dy) {
       // dx and dy are in manager coordinates. The translation is applied to the interactive
       // proxy, not to the manager's graphic.
       graphic.getInteractiveProxy().applyTransform(new IlvTransformer(1, 0, 0, 1, dx, dy));
    }
   
    private void handleDrag(MouseEvent e, boolean pressed) {
        // p stays in view coordinates for ensureVisible. p2 is mapped back into manager
        // coordinates for the move points.
        IlvPoint p = new IlvPoint(e.getX(), e.getY());
        IlvPoint p2 = (IlvPoint)p.clone();
        IlvTransformer t = getTransformer();
        if (t != null) {
            t.inverse(p2);
        }
        // On press the start equals the current point, so isMoved is false for the first event.
        if (pressed) {
            startPoint.move(p2.x, p2.y);
        }
        if (isMoved(p2, startPoint, t)) {
            moved = true;
        }
        // Once moved is set, it stays set until release. Small movements back toward the start
        // still update the ghost.
        if (moved) {
            currentPoint.move(p2.x, p2.y);
        }

        ensureVisible(p);
        if (moved) {
            drawGhost();
        }
    }

    /**
     * Draws the ghost again at its old position before the points change, pairing it with the
     * earlier drawGhost call.
     */
    private void refreshGhost() {
        if (moved) {
            drawGhost();
        }
    }

    private void finishDrag(MouseEvent e) {
        IlvPoint p = new IlvPoint(e.getX(), e.getY());
        IlvPoint p2 = (IlvPoint)p.clone();
        IlvTransformer t = getTransformer();
        if (t != null) {
            t.inverse(p2);
        }
        if (isMoved(p2, startPoint, t)) {
            ensureVisible(p);
            // The applied offset is the full release position minus the press position, both in
            // manager coordinates.
            trigger(e, p2.x - startPoint.x, p2.y - startPoint.y);
        }
    }    	

    /**
     * Starts the move on a left button press and applies it on release.
     * A ghost of the graphic is used for feedback.
     */
	@Override
    protected synchronized void processMouseEvent(MouseEvent event) {
        switch (event.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            // Only a press without the right or middle button starts a move. Further presses
            // during a move are ignored.
            if (!pressed &&
                (event.getModifiers() & InputEvent.BUTTON3_MASK) == 0 &&
                (event.getModifiers() & InputEvent.BUTTON2_MASK) == 0) {
                pressed = true;
                moved = false;
                handleDrag(event, true);
            }
            break;
        case MouseEvent.MOUSE_RELEASED:
            if (pressed) {
                // This must run before moved is cleared, because refreshGhost draws nothing once
                // moved is false.
                refreshGhost();
                pressed = false;
                moved = false;
                finishDrag(event);
                // Remove the interactor after the move.
                getManagerView().popInteractor();
            }
            break;
        }
        super.processMouseEvent(event);
    }

	@Override
    protected synchronized void processMouseMotionEvent(MouseEvent event) {
        switch (event.getID()) {
        case MouseEvent.MOUSE_DRAGGED:
            if (pressed) {
                refreshGhost();
                handleDrag(event, false);
            }
            break;
        }
        super.processMouseMotionEvent(event);
    }    
}
