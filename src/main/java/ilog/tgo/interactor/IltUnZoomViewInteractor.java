package ilog.tgo.interactor;

import ilog.cpl.graphic.views.IlpPermanentInteractorInterface;
import ilog.views.IlvRect;
import ilog.views.interactor.IlvPermanentInteractorInterface;
import ilog.views.interactor.IlvUnZoomViewInteractor;

import java.awt.event.MouseEvent;

/**
 * <p>Unzoom interactor that can be marked as permanent. While it is permanent,
 * pop requests are ignored during the firing of a rectangle dragged event.</p>
 */
public class IltUnZoomViewInteractor extends IlvUnZoomViewInteractor
									 implements IlvPermanentInteractorInterface,
												IlpPermanentInteractorInterface {
	
	/**
	 * Permanent state of the interactor. By default it is set to true.
	 */
	protected boolean permanent = true;
	
	/**
	 * True while a rectangle dragged event is being fired.
	 */
	protected boolean duringFireEvent = false;

	public boolean isPermanent() {
		return permanent;
	}

	public void setPermanent(boolean b) {
		permanent = b;
	}
	
	protected void fireRectangleDraggedEvent(IlvRect rect, MouseEvent e) {
		// The flag is cleared in finally, so a throwing listener cannot leave pops ignored.
		duringFireEvent = true;
		try {
			super.fireRectangleDraggedEvent(rect, e);
		} finally {
			duringFireEvent = false;
		}
	}

	public boolean ignorePopInteractor() {
		// Pops are refused only while a drag event is being fired by a permanent interactor, so it
		// stays on the view after an unzoom.
		return permanent && duringFireEvent;
	}

}
