package ilog.cpl.table;

import ilog.cpl.service.IlpContext;
import ilog.cpl.util.IlpI18NUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <b>Description</b>:<br> 
 * This class is used to handle the internationalization of the <code>ilog.cpl.table</code> package.<br>
 * It provides methods to access the resource bundle.<br>
 * 
 */
public class IlpTableI18N {

    /** Localization properties file. */
    protected static final String BUNDLE_NAME = "ilog.cpl.table.Messages"; //$NON-NLS-1$

    /**  A <code>Map</code> of localization property files. It associates local bundles with their local properties.*/
    protected static Map catalogs = new HashMap();

    /**
     * Returns the localized string that matches the given identifier in the property file associated with a specific <code>Locale</code>. 
     * @param name The name.
     * @param defaultValue The default value.
     * @param locale A specific <code>Locale</code>. Cannot be <code>null</code>. 
     * @return The associated string or the default value.
     */     
     public static String GetString(String name, String defaultValue, Locale locale) {
        ResourceBundle bundle = (ResourceBundle)catalogs.get(locale);
        if (bundle == null) {
            bundle = IlpI18NUtil.LoadResourceBundle(BUNDLE_NAME, locale, "ILOG JTGO"); //$NON-NLS-1$
            // An empty bundle makes every lookup below fall through to defaultValue.
            if (bundle == null) 
                bundle = new IlpI18NUtil.EmptyResourceBundle();
            catalogs.put(locale, bundle);
        }

        // An absent key raises MissingResourceException; that and a null result both yield
        // defaultValue.
        try {
            String str = bundle.getString(name);
            if (str != null)
                return str;
        } catch(MissingResourceException e) {
            //return default.
        }

        return defaultValue;
    }

    /**
     * Returns the localized string that matches the given identifier in the property file associated with the given <code>IlpContext</code>'s locale. 
     * @param name The name.
     * @param defaultValue The default value.
     * @param context The given context specifying a <code>Locale</code>. Cannot be <code>null</code>. 
     * @return The associated string or the default value.
     */        
    public static String GetString(String name, String defaultValue, IlpContext context) {
        // context must be non-null; its locale is also the cache key.
        return GetString(name, defaultValue, context.getLocale());
    }

}
