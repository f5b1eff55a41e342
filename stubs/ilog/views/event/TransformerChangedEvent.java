// Stand-in for the graphics framework's transformer change event (not available here): only the members this project calls.
package ilog.views.event;

import ilog.views.IlvTransformer;

import java.util.EventObject;

/**
 * Sent by a view when its transformer changes.
 */
public class TransformerChangedEvent extends EventObject {
    private final IlvTransformer oldValue;
    private final IlvTransformer newValue;

    /**
     * Creates an event for source, whose transformer went from oldValue to newValue.
     */
    public TransformerChangedEvent(Object source, IlvTransformer oldValue, IlvTransformer newValue) {
        super(source);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /** Returns the transformer before the change. */
    public IlvTransformer getOldValue() {
        return oldValue;
    }

    /** Returns the transformer after the change. */
    public IlvTransformer getNewValue() {
        return newValue;
    }
}
