/*
 * Looks up localized strings of the equipment package in one resource bundle, caching a bundle per
 * locale in a static map. A bundle that fails to load is replaced by an empty one, and a missing
 * key yields the caller's default.
 */
package ilog.cpl.equipment;

import ilog.cpl.service.IlpContext;
import ilog.cpl.util.IlpI18NUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized strings of the equipment package.
 */
public class IlpEquipmentI18N {
    protected static final String BUNDLE_NAME =
        "ilog.cpl.equipment.Messages";

    /**
     * Maps each Locale to its ResourceBundle; entries are never removed.
     */
    protected static Map catalogs = new HashMap();

    // Retrieve the string for the given key resource, and returns the default
    // value if not found
    public static String GetString(
        String key,
        String defaultValue,
        Locale locale) {
        ResourceBundle catalog =
            (ResourceBundle) catalogs.get(locale);
        if (catalog == null) {
            catalog =
                IlpI18NUtil.LoadResourceBundle(
                    BUNDLE_NAME,
                    locale,
                    "ILOG JTGO");
            // Because the empty bundle is cached, a locale whose bundle failed to load is not
            // retried on later calls.
            if (catalog == null)
                catalog =
                    new IlpI18NUtil.EmptyResourceBundle();
            catalogs.put(locale, catalog);
        }
        try {
            String s = catalog.getString(key);
            if (s != null)
                return s;
        } catch (MissingResourceException e) {
        }
        // Reached when the key is missing or maps to null.
        return defaultValue;

    }

    // Idem, with IlpContext as parameter
    public static String GetString(
        String key,
        String defaultValue,
        IlpContext context) {
        // context must be non-null, since its locale is read directly.
        return GetString(
            key,
            defaultValue,
            context.getLocale());
    }

}
