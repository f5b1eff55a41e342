/*
 * Event whose source is the state holder, carrying the holder's previous and new object states for
 * delivery to IltStateChangedListener instances.
 */
package ilog.tgo.model;

import java.util.EventObject;

public class IltStateChangedEvent extends EventObject {
    public IltStateChangedEvent(IltStateHolder object, IltObjectState oldState, IltObjectState newState)
    {
        super(object);
        this.object = object;
        this.oldState = oldState;
        this.newState = newState;
    }

    public IltStateHolder getObject()
    {
        return object;
    }

    public IltObjectState getOldState()
    {
        return oldState;
    }

    public IltObjectState getNewState()
    {
        return newState;
    }

    private IltObjectState oldState, newState;
    private IltStateHolder object;
}
