/*
 * Shared loggers, created once when the class loads, under the category names passed to
 * IlpLogger.CreateLogger.
 */
package ilog.cpl.graphic;

import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Logger;

public class IlpGraphicLoggers {
    
    /**
     * Logger for event traces
     */
    public static Logger ilog_cpl_graphic_event = IlpLogger.CreateLogger("ilog.cpl.graphic.event");
    
    /**
     * Logger for the graphic view style manager category.
     */
    public static Logger ilog_cpl_graphic_IlpGraphicViewStyleManager = IlpLogger.CreateLogger("ilog.cpl.graphic.IlpGraphicViewStyleManager");
}
