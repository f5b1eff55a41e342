// Stand-in for the graphics framework's interactor listener (not available here): only the members this project calls.
package ilog.views.event;

import java.util.EventListener;

/**
 * Listens to the interactor changes of a view.
 */
public interface InteractorListener extends EventListener {
    /** Called after the interactor changed. */
    void interactorChanged(InteractorChangedEvent event);
}
