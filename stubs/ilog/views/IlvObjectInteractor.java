// Stand-in for the graphics framework's per-graphic interactor (not available here): only the members this project calls.
package ilog.views;

import java.awt.AWTEvent;

/**
 * Handles the events that the manager hands to one graphic.
 */
public class IlvObjectInteractor {
    /**
     * Processes an event for a graphic; returns true when it is consumed.
     * This one consumes nothing.
     */
    public boolean processEvent(IlvGraphic obj, AWTEvent event, IlvObjectInteractorContext context) {
	return false;
    }
}
