package ilog.cpl.util;

import ilog.util.IlEmptyEnumerator;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IlpI18NUtil
{
	/**
	 * Load a ResourceBundle for the given locale. Returns null and prints
	 * the problem on the error stream if the bundle cannot be loaded.
	 */
	public static ResourceBundle LoadResourceBundle(String rb, Locale lc,
		String name)
	{
		// Returns null on failure, so callers must handle a null bundle. name only appears in the
		// messages, and exceptions other than the three caught propagate.
		ResourceBundle b = null;

		try
		{
			b = ResourceBundle.getBundle(rb, lc);
		} catch (SecurityException ex)
		{
			System.err.println(ex.getClass().getName() + ": " + ex.getMessage());
			System.err.println(name + " will continue in English");
		} catch (ClassFormatError ex)
		{
			System.err.println(ex.getClass().getName() + ": " + ex.getMessage());
			System.err.println(name + " will continue in English");
		} catch (MissingResourceException ex)
		{
			System.err.println(ex.getClass().getName() + ": " + ex.getMessage());
			System.err.println("Cannot find translation for " + ex.getKey());
			System.err.println(name + " will continue in English");
		}

		return b;
	}

	/**
	 * Implementation of an empty ResourceBundle.
	 */
	public static class EmptyResourceBundle
	  extends ResourceBundle
	{
		/**
		 * @see java.util.ResourceBundle#handleGetObject(String)
		 */
		protected Object handleGetObject(String key)
		{
			// Returning null for every key makes getObject throw MissingResourceException unless a
			// parent bundle supplies the key.
			return null;
		}

		/**
		 * @see java.util.ResourceBundle#getKeys()
		 */
		public Enumeration getKeys()
		{
			return IlEmptyEnumerator.Empty;
		}
	}
}
