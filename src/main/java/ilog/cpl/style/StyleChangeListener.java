/*
 * Receives StyleChangeEvents; both event types in StyleChangeEvent.Type dispatch through
 * styleChanged.
 */
package ilog.cpl.style;

import java.util.EventListener;

public interface StyleChangeListener extends EventListener {

	public void styleChanged(StyleChangeEvent event);

}
