/*
 * Enumeration info for tgo enums: its constructors pass their arguments straight to IlEnumInfo,
 * and class loading is bracketed by Trace init calls.
 */
package ilog.tgo.lang;

import ilog.tgo.util.Trace;
import ilog.util.IlEnumInfo;

/**
 * Enum info
 */
public class IltEnumInfo extends IlEnumInfo {

    /**
     * Cached Class for IltEnumInfo, set the first time the static block needs it.
     */
    static Class enumInfoClass;

    static
	{
	
		Trace.BeginInit(enumInfoClass == null ? (enumInfoClass = classForName("ilog.tgo.lang.IltEnumInfo")) : enumInfoClass);
		Trace.EndInit(enumInfoClass == null ? (enumInfoClass = classForName("ilog.tgo.lang.IltEnumInfo")) : enumInfoClass);
	}

    public IltEnumInfo(Class enumClass, boolean fromFy) {
        super(enumClass, fromFy);
    }

    public IltEnumInfo(Class enumClass) {
        super(enumClass);
    }

    public IltEnumInfo(Class enumClass, boolean fromFy, boolean ord) {
        super(enumClass, fromFy, ord);
    }
    
	/**
	 * Rethrows a missing class as NoClassDefFoundError, since static blocks cannot throw checked
	 * exceptions.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
