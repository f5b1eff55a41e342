package ilog.cpl.network;

import java.util.EventListener;

/**
 * Receiver of NetworkLinkEvent events.
 *
 * @see NetworkLinkEvent
 */
public interface NetworkLinkListener
	extends EventListener
{
	/**
	 * Notifies the listener that an end of this link changed.
	 */
	void endChanged(NetworkLinkEvent e);
}
