package ilog.tgo.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;

import java.awt.event.MouseEvent;

/** 
 * The interface implemented by a mouse motion interactor that wants to process its mouse motion events
 * independently (ie not in the context of a selection manager).
 */
public interface IltMouseMotionInteractor {

	/** The method that processes mouse motion events.
	 */
	boolean processMouseMotionEvent(IlvGraphic       obj,
	                                MouseEvent       evt,
	                                IlvObjectInteractorContext ctx);
}
