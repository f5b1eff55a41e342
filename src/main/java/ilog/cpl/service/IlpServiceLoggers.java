/*
 * Holds two public static loggers, each created once when this class loads and named by a fully
 * qualified class-name string.
 */
package ilog.cpl.service;

import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Logger;

public class IlpServiceLoggers{
  public static Logger ilog_cpl_service_IlpDefaultURLAccessService = IlpLogger.CreateLogger("ilog.cpl.service.IlpDefaultURLAccessService");  
  public static Logger ilog_cpl_service_IlpDefaultStyleService = IlpLogger.CreateLogger("ilog.cpl.service.IlpDefaultStyleService");
 }
