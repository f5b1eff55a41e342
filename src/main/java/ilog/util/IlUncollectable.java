package ilog.util;

import java.util.Vector;

/**
 * This utility class can be used to keep objects alive permanently.
 **/
public class IlUncollectable {

    /**
     * Keeps the given object alive permanently.
     **/
    public static void Register(Object aRegistrant) {
        registry.addElement(aRegistrant);
    }

    private static Vector registry = new Vector();

    // never started; it only holds a reference to the IlUncollectable class
    private static Thread keeper = new Thread() {

        Class cachedClass;

        public Object permanentReference =
            cachedClass == null
            ? (cachedClass = classForName("ilog.util.IlUncollectable"))
            : cachedClass;

        Class classForName(String aClassname) {
            try {
                return Class.forName(aClassname);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
    };
}
