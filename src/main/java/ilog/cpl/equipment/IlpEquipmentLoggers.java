package ilog.cpl.equipment;

import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Logger;

/**
 * The loggers used in the equipment and equipmentController package.
 */
public class IlpEquipmentLoggers
{

   /** A logger to monitor changes to the model
    */
   public static Logger ilog_cpl_equipment_event_model = IlpLogger.CreateLogger("ilog.cpl.equipment.event.model");

   /** A logger to monitor changes to the attributes on an IlpObject
    */
   public static Logger ilog_cpl_equipment_event_attribute = IlpLogger.CreateLogger("ilog.cpl.equipment.event.attribute");

    /** A logger to monitor the view
     */
   public static Logger ilog_cpl_equipment_view = IlpLogger.CreateLogger("ilog.cpl.equipment.event.view");

    /** A logger to monitor the {@link IlpNetworkHandler} used in the controller
     */
   public static Logger ilog_cpl_equipment_handler = IlpLogger.CreateLogger("ilog.cpl.equipment.handler");
   
    /** A logger to monitor the controller
     */
    public static Logger ilog_cpl_equipment_controller = IlpLogger.CreateLogger("ilog.cpl.equipment.controller");
}
