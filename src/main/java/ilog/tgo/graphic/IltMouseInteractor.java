package ilog.tgo.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;

import java.awt.event.MouseEvent;

/** 
 * The interface implemented by a mouse interactor that wants to process its mouse events
 * independently (ie not in the context of a selection manager).
 */
public interface IltMouseInteractor {
	
	/** The method that processes mouse events.
	 */
	boolean processMouseEvent(IlvGraphic       obj,
	                          MouseEvent       evt,
	                          IlvObjectInteractorContext ctx);
}
