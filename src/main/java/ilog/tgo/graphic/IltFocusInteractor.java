package ilog.tgo.graphic;

import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;

import java.awt.event.FocusEvent;

/**
 * Special graphic interactor for focus events on Graphics. 
 */
public interface IltFocusInteractor {
    
    /**
     * Handles a focus event received by obj, together with the interactor context it arrives
     * through.
     */
    public boolean processFocusEvent(IlvGraphic obj,
					  FocusEvent event,
					  IlvObjectInteractorContext context);

}
