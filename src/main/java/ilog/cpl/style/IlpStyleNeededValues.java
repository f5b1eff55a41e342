package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;

import java.util.Collection;

/**
 * This interface is used to specify which style keys need to be computed for a rendering.
 */
public interface IlpStyleNeededValues {
	/** Returns true if renderer will use this key for a rendering, false otherwise. */
	public boolean needStyleValue(IlpKey key);

	/**
	 * Returns the set of the keys requested by this renderer.
	 * @return the set of key implied in painting.
	 */
	public Collection getNeededStyleValues();
}
