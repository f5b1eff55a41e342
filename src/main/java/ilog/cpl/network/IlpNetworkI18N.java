/*
 * Looks up localized network messages, loading the ilog.cpl.network.Messages bundle once per
 * locale into a shared static cache. A locale without a bundle caches an empty bundle, so loading
 * is not retried and every key returns the caller's default.
 */
package ilog.cpl.network;

import ilog.cpl.service.IlpContext;
import ilog.cpl.util.IlpI18NUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class IlpNetworkI18N {

	static protected final String BUNDLE_NAME = "ilog.cpl.network.Messages"; //$NON-NLS-1$
	static protected Map catalogs = new HashMap();
	
	public static String GetString(String key,String defaultValue,Locale locale) {
		ResourceBundle resources =
			(ResourceBundle) catalogs.get(locale);
		if (resources == null) {
			resources = IlpI18NUtil.LoadResourceBundle(
				BUNDLE_NAME,
				locale,
				"ILOG JTGO"); //$NON-NLS-1$
			if(resources==null)
				resources = new IlpI18NUtil.EmptyResourceBundle();
			catalogs.put(locale, resources);
		}
		try {
			String value = resources.getString(key);
			if(value!=null)
				return value;
		} catch(MissingResourceException e) {
			
		}
		return defaultValue;
	}
	
	/**
	 * Resolves the message with the context's locale.
	 */
	public static String GetString(String key,String defaultValue,IlpContext locale) {
		return GetString(key,defaultValue,locale.getLocale());
	}
}
