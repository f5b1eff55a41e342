package ilog.cpl.network;

import java.util.EventListener;

/**
 * Defines an interface for receiving events that indicate a modification
 * in a <code>IlpNetworkSelectionModel</code>'s selected set.
 * <p>
 * A <code>NetworkSelectionListener</code> must be registered using the
 * <code>addNetworkSelectionListener</code> method to receive
 * <code>NetworkSelectionEvent</code> events.
 */
public interface NetworkSelectionListener
    extends EventListener
{
    /**
     * Called when some representation objects are added to the selected set.
     */
    public void objectsAdded(NetworkSelectionEvent e);

    /**
     * Called when some representation objects are removed from the selected
     * set.
     */
    public void objectsRemoved(NetworkSelectionEvent e);

} // interface NetworkSelectionListener
