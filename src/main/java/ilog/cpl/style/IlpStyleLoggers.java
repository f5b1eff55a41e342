package ilog.cpl.style;

import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Logger;

/**
 * <p> This class lists logger used by the <i>Style</i> module. </p>
 */
public class IlpStyleLoggers {
	/** Logger for package ilog.cpl.style. */
	public static Logger ilog_cpl_style = IlpLogger.CreateLogger("ilog.cpl.style");
	/** Logger relative to Style changes. */
	public static Logger ilog_cpl_style_change = IlpLogger.CreateLogger("ilog.cpl.style.change");
	/** To trap logging defined style keys. */
	public static Logger ilog_cpl_style_key = IlpLogger.CreateLogger("ilog.cpl.style.key");
}
