package ilog.tgo.model;

/**
 * Receives IltStateChangedEvent notifications; the multicaster implements it to forward to two
 * listeners.
 */
public interface IltStateChangedListener {
    public void stateChanged(IltStateChangedEvent event);
}
