// Stand-in for the graphics framework's interactor change event (not available here): only the members this project calls.
package ilog.views.event;

import ilog.views.IlvManagerViewInteractor;

import java.util.EventObject;

/**
 * Sent by a view when its interactor changes.
 */
public class InteractorChangedEvent extends EventObject {
    private final IlvManagerViewInteractor oldValue;
    private final IlvManagerViewInteractor newValue;

    /**
     * Creates an event for source, whose interactor went from oldValue to newValue.
     */
    public InteractorChangedEvent(Object source, IlvManagerViewInteractor oldValue,
                                  IlvManagerViewInteractor newValue) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /** Returns the interactor before the change. */
    public IlvManagerViewInteractor getOldValue() {
        return oldValue;
    }

    /** Returns the interactor after the change. */
    public IlvManagerViewInteractor getNewValue() {
        return newValue;
    }
}
