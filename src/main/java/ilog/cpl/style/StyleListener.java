/*
 * Listener interface reporting each changed style value as a style and key pair, between start and
 * end notifications.
 */
package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;

import java.util.EventListener;

public interface StyleListener extends EventListener {

	public void startChangingStyleValues();
	
	public void styleValueChanged(IlpAbstractStyle style, IlpKey key);
	
	public void endChangingStyleValues();
}
