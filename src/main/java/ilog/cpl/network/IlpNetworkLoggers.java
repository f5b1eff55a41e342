/*
 * Creates one shared logger for each area of the network component (model, view, controller,
 * configuration, selection, the event kinds and the handler) through IlpLogger.CreateLogger, each
 * named by its dotted category string. The loggers are public static fields set up when the class
 * loads, so other classes read them directly instead of creating their own.
 */
package ilog.cpl.network;

import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Logger;

public class IlpNetworkLoggers
{
    /**
     * The fields are not final, so code that assigns one changes the logger seen by every later
     * reader.
     */
    public static Logger ilog_cpl_network_model    = IlpLogger.CreateLogger("ilog.cpl.network.model");	
    public static Logger ilog_cpl_network_view    = IlpLogger.CreateLogger("ilog.cpl.network.view");
    public static Logger ilog_cpl_network_controller    = IlpLogger.CreateLogger("ilog.cpl.network.controller");
    public static Logger ilog_cpl_network_config    = IlpLogger.CreateLogger("ilog.cpl.network.config");
    public static Logger ilog_cpl_network_selection    = IlpLogger.CreateLogger("ilog.cpl.network.selection");
    /**
     * The event loggers share the ilog.cpl.network.event prefix, and the observe logger below adds
     * one more segment to the event model name.
     */
    public static Logger ilog_cpl_network_event_link    = IlpLogger.CreateLogger("ilog.cpl.network.event.link"); 
    public static Logger ilog_cpl_network_event_container                   = IlpLogger.CreateLogger("ilog.cpl.network.event.container"); 
    public static Logger ilog_cpl_network_event_model                   = IlpLogger.CreateLogger("ilog.cpl.network.event.model"); 
    public static Logger ilog_cpl_network_event_model_observe                   = IlpLogger.CreateLogger("ilog.cpl.network.event.model.observe"); 
    public static Logger ilog_cpl_network_event_visiblemodel                   = IlpLogger.CreateLogger("ilog.cpl.network.event.visiblemodel"); 
    public static Logger ilog_cpl_network_event_selection                   = IlpLogger.CreateLogger("ilog.cpl.network.event.selection");
    public static Logger ilog_cpl_network_event_attribute                   = IlpLogger.CreateLogger("ilog.cpl.network.event.attribute");
    public static Logger ilog_cpl_network_handler                   = IlpLogger.CreateLogger("ilog.cpl.network.handler");   
}
