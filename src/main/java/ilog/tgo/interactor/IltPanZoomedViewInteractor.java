/*
 * Gives an IltPanZoomedView a press-and-drag magnifier. A press picks a zoom level from the mouse
 * button, then sets a view transform that scales around the pressed point and places that point at
 * the view's center. Each drag translates the view so the new mouse point takes that place, and
 * release deactivates the view and stops its redraw timer. The view object must be both a
 * Component and an IlvManagerView, since the code casts it to each.
 */
package ilog.tgo.interactor;

import ilog.tgo.util.IltPanZoomedView;
import ilog.tgo.util.IltTimer;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvTransformer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class IltPanZoomedViewInteractor extends IlvManagerViewInteractor {
	
	private IltPanZoomedView view;
	private boolean active = false;
	private int zoomLevel;
	private int anchorX;
	private int anchorY;

	public IltPanZoomedViewInteractor(IltPanZoomedView view) {
		enableEvents(MouseEvent.MOUSE_EVENT_MASK | MouseEvent.MOUSE_MOTION_EVENT_MASK);
		this.view = view;
	}
	
   /**
    * Maps level 1 to 2x, level 2 to 4x and level 3 to 8x magnification; any other level leaves the
    * scale at 1.
    */
   protected double zoomFactor(int level) {
       switch (level) {
       case 1:
           return 2.0;
       case 2:
           return 4.0;
       case 3:
           return 8.0;
       default:
           return 1.0;
       }
   }	
   
   /**
    * Builds the transform from the interactor's transformer, or from identity when that is null.
    * It shifts the anchor to the origin, scales by the zoom factor, then shifts by half the
    * component size so the anchor lands at the view center. For example, anchor (100,50), factor 2
    * and size 400x300 map the anchor to (200,150).
    */
   private IlvTransformer computeTransformer() {
       IlvTransformer t0 = getTransformer();
       IlvTransformer t = null;
       if (t0 != null) {
           t = (IlvTransformer)t0.clone();
       } else {
           t = new IlvTransformer();
       }
       t.setValues(t.getx0() - anchorX, t.gety0() - anchorY);
       double factor = zoomFactor(zoomLevel);
       t.compose(new IlvTransformer(factor, 0, 0, factor, 0, 0));
       Dimension dim = ((Component)view).getSize();              
       t.setValues(t.getx0() + 0.5 * dim.width,t.gety0() + 0.5 * dim.height);
       return t;
   }	   

	@Override
	protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            // The zoom level depends on the pressed mouse button.
            if (!active) {
            	// The right button is checked before the middle one, so a press with both gives
            	// level 3. A press with neither gives level 1.
            	if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
            		zoomLevel = 3;
                } else if ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
            		zoomLevel = 2;
            	} else {
            		zoomLevel = 1;
            	}
            	// While active, a further press is ignored, so the zoom level and anchor hold
            	// until release.
            	active = true;
            	anchorX = e.getX();
            	anchorY = e.getY();
            	((IlvManagerView)view).setTransformer(computeTransformer());
            	view.setActive(true);
            	view.repaintImmediately();
            	// The redraw timer runs only between press and release and is stopped again in the
            	// release branch.
            	view.getRedrawTimer().start();
            }
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
        	if (active) {
        		active = false;
        		view.setActive(false);
        		view.getRedrawTimer().stop();
        		view.repaintImmediately();
        	}
        }
        super.processMouseEvent(e);
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
			if (active) {
				// The current view transform is read before the new one is built. Their origin
				// difference is then the exact shift, so translate moves the view instead of
				// replacing its transform.
				IlvTransformer at = ((IlvManagerView)view).getTransformer();
		        anchorX = e.getX();
		        anchorY = e.getY();
		        IlvTransformer ct = computeTransformer();
		        double atx0 = ct.getx0() - at.getx0();
		        double aty0 = ct.gety0() - at.gety0();
		        ((IlvManagerView)view).translate((float)atx0, (float)aty0, true);
		        
		        IltTimer timer = view.getRedrawTimer();
		        timer.stop();
		        timer.start();
			}
		}
        super.processMouseMotionEvent(e);
	}
}
