/*
 * Holds a static logger named after this class and offers CreateLogger, which looks up a Logger by
 * name and enables global handlers on it.
 */
package ilog.cpl.util;

import ilog.cpl.util.logging.Logger;

public class IlpLogger {

    static Logger logger = CreateLogger(IlpLogger.loggerClass==null ?
      (IlpLogger.loggerClass = classForName("ilog.cpl.util.IlpLogger")).getName() : IlpLogger.loggerClass.getName());

    /**
     * Sets global handlers on whatever Logger.getLogger returns for the name, so each call for the
     * same name applies that setting again.
     */
    public static Logger CreateLogger(String name) {
        Logger result = Logger.getLogger(name);
        result.setUseGlobalHandlers(true);
        return result;
    }

    // Not instantiable
    private IlpLogger(){
    }

    // Helpers
    static private Class classForName(String className){
	try{
		return Class.forName(className);
	}
	catch(ClassNotFoundException e){
		throw new NoClassDefFoundError(e.getMessage());
	}
    }

    private static Class loggerClass = null;
}
