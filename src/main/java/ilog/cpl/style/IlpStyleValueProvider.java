package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;
import ilog.cpl.util.logging.Logger;

import java.io.Serializable;

/**
 * An object that computes the value of a style key, in place of a literal
 * value stored in the style. A style registers itself to its providers as a
 * dependent style and as a style change listener, so that it is told when the
 * value of a provider changes.
 *
 * @see IlpStyle#setValueProvider(IlpKey, IlpStyleValueProvider, boolean)
 * @see IlpAbstractStyleValueProvider
 */
public interface IlpStyleValueProvider extends Serializable {

	/**
	 * Logger of the style value providers.
	 */
	public static final Logger logger = IlpStyleLoggers.ilog_cpl_style;

	/**
	 * Returns the value of the given key for the given style, or
	 * {@link IlpAbstractStyle#NotFound} if this provider has none.
	 */
	public Object getValue(IlpKey key, IlpStyle style);

	/**
	 * Returns a string that describes this provider.
	 */
	public String getStringValue();

	/**
	 * Returns the type of the values computed by this provider.
	 */
	public Class getValueType();

	/**
	 * Records that the value of the given key of the given style depends on this provider.
	 */
	public void addDependentStyle(IlpKey key, IlpStyle style);

	/**
	 * Removes a dependency recorded by {@link #addDependentStyle}.
	 */
	public void removeDependentStyle(IlpKey key, IlpStyle style);

	/**
	 * Adds a listener that is told when the values of this provider change.
	 */
	public void addStyleChangeListener(StyleChangeListener listener);

	/**
	 * Removes a listener added by {@link #addStyleChangeListener}.
	 */
	public void removeStyleChangeListener(StyleChangeListener listener);
}
