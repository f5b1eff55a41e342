/*
 * Holds static loggers, one for each storage category, each created once at class load by
 * IlpLogger.CreateLogger with its dotted category name.
 */
package ilog.cpl.storage;

import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Logger;

/**
 * Internal CPL logging class.
 */
public class IlpStorageLoggers {

  public static Logger ilog_cpl_storage_IlpStyleReader =
    IlpLogger.CreateLogger("ilog.cpl.storage.IlpStyleReader");

  public static Logger ilog_cpl_storage_IlpStyleWriter =
    IlpLogger.CreateLogger("ilog.cpl.storage.IlpStyleWriter");

  public static Logger ilog_cpl_storage_write_Resource =
    IlpLogger.CreateLogger("ilog.cpl.storage.write.Resource");

  public static Logger ilog_cpl_storage_write_Style =
    IlpLogger.CreateLogger("ilog.cpl.storage.write.Style");

  public static Logger ilog_cpl_storage_IlpDeploymentParser =
    IlpLogger.CreateLogger("ilog.cpl.storage.IlpDeploymentParser");
}
