/*
 * Defines the strings used as entity state names, arranged as group names (OSI, BELLCORE, SONET,
 * Alarm, Trap, MISC, Performance, SNMP, SAN), category names, and the state values under each
 * category. It also provides a lookup that turns a few older names into their current ones. The
 * constants are plain strings, so the same text can appear in several groups; for example,
 * "Disabled" is the value of OPERATIONAL_STATE_DISABLED, BELLCORE_SECSTATE_DISABLED and
 * SONET_STATE_DISABLED, so a bare value does not name its group. The MISC, Performance, SNMP
 * counter and SAN values carry a prefix inside the string, which keeps them apart from the bare
 * names. GetCompatibilityName builds its table on the first call, under the class lock, and later
 * calls read that shared static map.
 */
package ilog.tgo.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The set entity state names definitions.
 * <br>
 * Defined state names in a separated class makes
 * the code more readable and very hard to wrongly
 * mistake state names.
 * <br>
 * State names are defined as static fields.
 */
public abstract
class IltStateNames 
{
    // groups

    /**
     * The users of the OSI state categories. 
     */
    public static String OSI = "OSI";
    
    /* 
     * Entity categories under OSI: 
     */
    public static String OSI_STATE = "OSIState";
    /**
     * Category name for the operational state. Its two values below reuse text found in other
     * groups, so code that compares values must also know the category or group to tell them
     * apart.
     */
    public static String OPERATIONAL_STATE = "Operational";
    public static String OPERATIONAL_STATE_DISABLED             = "Disabled";
    public static String OPERATIONAL_STATE_ENABLED              = "Enabled";    
    /**
     * Usage category. "Idle", "Active" and "Busy" are the same text as BELLCORE_SECSTATE_IDLE,
     * SONET_STATE_ACTIVE and BELLCORE_SECSTATE_BUSY, so equals() on the string alone cannot
     * separate them.
     */
    public static String USAGE_STATE = "Usage";
    public static String USAGE_STATE_IDLE                       = "Idle";
    public static String USAGE_STATE_ACTIVE                     = "Active";
    public static String USAGE_STATE_BUSY                       = "Busy";
    /**
     * Administrative category. ADMINISTRATIVE_STATE_LOCKED has the same text, "Locked", as
     * SONET_PROTECTION_LOCKED.
     */
    public static String ADMINISTRATIVE_STATE = "Administrative";
    public static String ADMINISTRATIVE_STATE_UNLOCKED          = "Unlocked";
    public static String ADMINISTRATIVE_STATE_SHUTTING_DOWN     = "ShuttingDown";
    public static String ADMINISTRATIVE_STATE_LOCKED            = "Locked";
    /**
     * From here down to the repair entries, the field names end in STATUS rather than STATE. The
     * strings carry neither word; the category text is just "Procedural", "Availability" and so
     * on.
     */
    public static String PROCEDURAL_STATUS = "Procedural";
    public static String PROCEDURAL_STATUS_INITIALIZATION_REQUIRED = "InitializationRequired";
    public static String PROCEDURAL_STATUS_INITIALIZING            = "Initializing";
    public static String PROCEDURAL_STATUS_TERMINATING             = "Terminating";
    public static String PROCEDURAL_STATUS_REPORTING               = "Reporting";
    /**
     * Availability category. AVAILABILITY_STATUS_FAILED is the same "Failed" text as
     * SNMP_STATE_FAILED.
     */
    public static String AVAILABILITY_STATUS = "Availability";
    public static String AVAILABILITY_STATUS_IN_TEST           = "InTest";
    public static String AVAILABILITY_STATUS_FAILED            = "Failed";
    public static String AVAILABILITY_STATUS_POWER_OFF         = "PowerOff";
    public static String AVAILABILITY_STATUS_OFF_DUTY          = "OffDuty";
    public static String AVAILABILITY_STATUS_DEGRADED          = "Degraded";
    public static String AVAILABILITY_STATUS_NOT_INSTALLED     = "NotInstalled";
    public static String AVAILABILITY_STATUS_DEPENDENCY        = "Dependency";
    public static String AVAILABILITY_STATUS_OFF_LINE          = "OffLine";
    public static String AVAILABILITY_STATUS_LOG_FULL          = "LogFull";
    public static String CONTROL_STATUS = "Control";
    public static String CONTROL_STATUS_SUBJECT_TO_TEST        = "SubjectToTest";
    public static String CONTROL_STATUS_RESERVED_FOR_TEST      = "ReservedForTest";
    public static String CONTROL_STATUS_PART_OF_SERVICES_LOCKED = "PartOfServicesLocked";
    public static String CONTROL_STATUS_SUSPENDED              = "Suspended";
    /**
     * The standby and repair categories each define a single value here.
     */
    public static String STANDBY_STATUS = "Standby";
    public static String STANDBY_STATUS_IN_STANDBY             = "InStandby";
    public static String REPAIR_STATUS = "Repair";
    public static String REPAIR_STATUS_UNDER_REPAIR            = "UnderRepair";


    /**
     * The users of the Bellcore state categories.
     */
    public static String BELLCORE = "Bellcore";
   
    /* 
     * Entity categories under Bellcore: 
     * (first entries in the list are intended primary states, second level
     * secondary state names).
     * It is not prohibited to use primary state names (under Bellcore) also as
     * secondary states (if secondary states are any).
     */
    public static String BELLCORE_STATE = "BellcoreState";
    /**
     * Primary values of the BELLCORE_STATE category. Each joins two words, such as "EnabledIdle",
     * while the secondary values that follow each name one condition.
     */
    public static String BELLCORE_STATE_DISABLED_IDLE             = "DisabledIdle";
    public static String BELLCORE_STATE_ENABLED_IDLE              = "EnabledIdle";
    public static String BELLCORE_STATE_ENABLED_ACTIVE            = "EnabledActive";
    /**
     * Secondary values start here. Several repeat text used elsewhere; for example,
     * BELLCORE_SECSTATE_DISABLED and BELLCORE_SECSTATE_IDLE hold "Disabled" and "Idle", the same
     * as the OSI operational and usage values.
     */
    public static String BELLCORE_SECSTATE_BLOCKED                = "Blocked";
    public static String BELLCORE_SECSTATE_BUSY                   = "Busy";
    public static String BELLCORE_SECSTATE_COMBINED               = "Combined";
    public static String BELLCORE_SECSTATE_DIAGNOSTIC             = "Diagnostic";
    public static String BELLCORE_SECSTATE_DISCONNECTED           = "Disconnected";
    public static String BELLCORE_SECSTATE_DISABLED               = "Disabled";
    public static String BELLCORE_SECSTATE_EXERCISE               = "Exercise";
    public static String BELLCORE_SECSTATE_FACILITY_FAILURE       = "FacilityFailure";
    public static String BELLCORE_SECSTATE_FAR_END_PROCESSOR_OUTAGE = "FarEndProcessorOutage";
    public static String BELLCORE_SECSTATE_FAULT                  = "Fault";
    public static String BELLCORE_SECSTATE_FORCED                 = "Forced";
    public static String BELLCORE_SECSTATE_IDLE                   = "Idle";
    public static String BELLCORE_SECSTATE_IDLE_RECEIVE           = "IdleReceive";
    public static String BELLCORE_SECSTATE_IDLE_TRANSMIT          = "IdleTransmit";
    public static String BELLCORE_SECSTATE_INHIBIT_IN_PROGRESS    = "InhibitInProgress";
    public static String BELLCORE_SECSTATE_LOCKED_OUT             = "LockedOut";
    public static String BELLCORE_SECSTATE_LOOPBACK_TEST          = "LoopbackTest";
    public static String BELLCORE_SECSTATE_MISMATCH_OF_EQUIPMENT  = "MismatchOfEquipment";
    public static String BELLCORE_SECSTATE_MONITOR                = "Monitor";
    public static String BELLCORE_SECSTATE_MAINTENANCE            = "Maintenance";
    public static String BELLCORE_SECSTATE_MAINTENANCE_LIMITED    = "MaintenanceLimited";
    public static String BELLCORE_SECSTATE_OVERFLOW               = "Overflow";
    public static String BELLCORE_SECSTATE_PERFORMANCE_MONITOR_INHIBITED = "PerformanceMonitorInhibited";
    public static String BELLCORE_SECSTATE_POWER                  = "Power";
    public static String BELLCORE_SECSTATE_PRE_POST_SERVICE       = "PrePostService";
    public static String BELLCORE_SECSTATE_PROTECTION_RELEASE_INHIBITED = "ProtectionReleaseInhibited";
    public static String BELLCORE_SECSTATE_PROTECTION_SWITCH_EXERCISE   = "ProtectionSwitchExercise";
    public static String BELLCORE_SECSTATE_PROTECTION_SWITCH_INHIBITED  = "ProtectionSwitchInhibited";
    public static String BELLCORE_SECSTATE_PROTOCOL               = "Protocol";
    public static String BELLCORE_SECSTATE_REARRANGEMENT          = "Rearrangement";
    public static String BELLCORE_SECSTATE_RED_LINED              = "RedLined";
    public static String BELLCORE_SECSTATE_SUSPEND_BOTH           = "SuspendBoth";
    public static String BELLCORE_SECSTATE_SUPPORTED_ENTITY_ABSENT = "SupportedEntityAbsent";
    public static String BELLCORE_SECSTATE_SUPPORTED_ENTITY_EXISTS = "SupportedEntityExists";
    /**
     * The string in this field and in the next one begins "Supporting..." while the field names
     * say SUPPORTED. Code that matches by text must use the string, for example
     * "SupportingEntityOutage".
     */
    public static String BELLCORE_SECSTATE_SUPPORTED_ENTITY_OUTAGE = "SupportingEntityOutage";
    public static String BELLCORE_SECSTATE_SUPPORTED_ENTITY_SWAPPED = "SupportingEntitySwapped";
    public static String BELLCORE_SECSTATE_SUSPEND_ORIGINATION    = "SuspendOrigination";
    public static String BELLCORE_SECSTATE_SUSPEND_TERMINATION    = "SuspendTermination";
    public static String BELLCORE_SECSTATE_COLD_STANDBY           = "ColdStandby";
    public static String BELLCORE_SECSTATE_HOT_STANDBY            = "HotStandby";
    public static String BELLCORE_SECSTATE_STANDBY_INHIBITED      = "StandbyInhibited";
    public static String BELLCORE_SECSTATE_STANDBY_SWITCHED       = "StandbySwitched";
    public static String BELLCORE_SECSTATE_SWITCHED_SYSTEM_ACTIVITY = "SwitchedSystemActivity";
    public static String BELLCORE_SECSTATE_SOFTWARE_TRANSFER_INHIBITED = "SoftwareTransferInhibited";
    public static String BELLCORE_SECSTATE_SOFTWARE_TRANSFER_ONLY = "SoftwareTransferOnly";
    /**
     * These two are separate from the MISC values "Misc_SoftwareDownload" and
     * "Misc_SoftwareUpload". The compatibility table reaches those MISC values from
     * "SoftwareDownload" and "SoftwareUpload", never these.
     */
    public static String BELLCORE_SECSTATE_SOFTWARE_DOWNLOADING   = "SoftwareDownloading";
    public static String BELLCORE_SECSTATE_SOFTWARE_UPLOADING     = "SoftwareUploading";
    public static String BELLCORE_SECSTATE_TRANSFERRED            = "Transferred";
    public static String BELLCORE_SECSTATE_TERMINATED_BOTH        = "TerminatedBoth";
    public static String BELLCORE_SECSTATE_TERMINATED_FROM        = "TerminatedFrom";
    public static String BELLCORE_SECSTATE_TERMINATED_TO          = "TerminatedTo";
    public static String BELLCORE_SECSTATE_TEST                   = "Test";
    public static String BELLCORE_SECSTATE_TEST_FAILURE           = "TestFailure";
    public static String BELLCORE_SECSTATE_UNASSIGNED             = "Unassigned";
    public static String BELLCORE_SECSTATE_UNEQUIPPED             = "Unequipped";
    public static String BELLCORE_SECSTATE_WORKING                = "Working";


    /**
     * The user of the SONET state categories.
     */
    public static String SONET = "SONET";
   
    /**
     * A separate group name beside SONET. No category or value constant in this class is built on
     * it.
     */
    public static String BISONET = "BISONET";
    
    /* 
     * Entity categories under SONET: 
     * (first entries in the list are intended primary states, second level
     * secondary state names).
     * It is not prohibited to use primary state names (under SONET) also as
     * secondary states (if secondary states are any).
     */
    public static String SONET_STATE = "SONETState";
    /**
     * A second SONET category name. Nothing in this class ties the SONET_STATE_* values below to
     * one category or the other.
     */
    public static String SONET_REVERSE_STATE = "SONETReverseState";
    /**
     * "Disabled" and "Active" here are the same text as the OSI operational and usage values.
     */
    public static String SONET_STATE_DISABLED      = "Disabled";
    public static String SONET_STATE_INACTIVE      = "Inactive";
    public static String SONET_STATE_ACTIVE        = "Active";
    public static String SONET_STATE_ACTIVE_PROTECTING = "ActiveProtecting";
    public static String SONET_STATE_TROUBLED_PROTECTED = "TroubledProtected";
    public static String SONET_STATE_TROUBLED_UNPROTECTED = "TroubledUnprotected";
    
    /**
     * SONET_PROTECTION, SONET_FROM_PROTECTIONS and SONET_TO_PROTECTIONS are category names. The
     * entries from SONET_PROTECTION_LOCKED onward are protection values, and "Locked" equals
     * ADMINISTRATIVE_STATE_LOCKED.
     */
    public static String SONET_PROTECTION = "Protection";
    public static String SONET_FROM_PROTECTIONS = "FromProtections";
    public static String SONET_TO_PROTECTIONS = "ToProtections";
    public static String SONET_PROTECTION_LOCKED      = "Locked";
    public static String SONET_PROTECTION_EXERCISOR   = "Exercisor";
    public static String SONET_PROTECTION_WAIT_TO_RESTORE = "WaitToRestore";
    public static String SONET_PROTECTION_FORCED_SWITCH   = "ForcedSwitch";
    public static String SONET_PROTECTION_MANUAL_SWITCH   = "ManualSwitch";
    public static String SONET_PROTECTION_PENDING         = "Pending";
    
    /**
     * The user of the alarmed state categories.
     */
    public static String ALARM = "Alarm";
    
    /* 
     * Entity categories under ALARMED: 
     */
    public static String ALARM_NEWALARMS  = "New";
    public static String ALARM_ACKALARMS  = "Acknowledged";
    /**
     * Unlike the MISC and Performance values, the Alarm values carry no group prefix in their
     * text.
     */
    public static String ALARM_LOSS_OF_CONNECTIVITY = "LossOfConnectivity";
    public static String ALARM_NOT_REPORTING = "NotReporting";

    /** 
     * The user of trap state names.
     */
    public static String TRAP = "Trap";

    /**
     * The user of the MISC state categories.
     */
    public static String MISC = "MISC";
    
    /* 
     * Entity categories under MISC: 
     * (first entries in the list are intended primary states, second level
     * secondary state names).
     * It is not prohibited to use primary state names (under MISC) also as
     * secondary states (if secondary states are any).
     */
    public static String MISC_SECSTATE_SOFTWARE_UPLOAD        = "Misc_SoftwareUpload";
    /**
     * Each MISC value is an older name with "Misc_" put in front. The compatibility table maps the
     * older name back to these values, so "DoorAjar" becomes "Misc_DoorAjar".
     */
    public static String MISC_SECSTATE_SOFTWARE_DOWNLOAD        = "Misc_SoftwareDownload";
    public static String MISC_SECSTATE_SOFTWARE_LIMIT_EXCEEDED  = "Misc_SoftwareLimitExceeded";
    public static String MISC_SECSTATE_MISMATCHED_CARD        = "Misc_MismatchedCard";
    public static String MISC_SECSTATE_UNKNOWN_CARD                 = "Misc_UnknownCard";
    public static String MISC_SECSTATE_DOOR_AJAR                    = "Misc_DoorAjar";
    public static String MISC_SECSTATE_LOW_TEMPERATURE_WARNING      = "Misc_LowTemperatureWarning";
    public static String MISC_SECSTATE_HIGH_TEMPERATURE_WARNING     = "Misc_HighTemperatureWarning";
    public static String MISC_SECSTATE_TEST_PASSED                  = "Misc_TestPassed";
    public static String MISC_SECSTATE_TEST_FAILED                  = "Misc_TestFailed";
    public static String MISC_SECSTATE_THRESHOLD_CROSSING                  = "Misc_ThresholdCrossing";
    public static String MISC_SECSTATE_PLAN_TO_REMOVE                  = "Misc_PlanToRemove";
    public static String MISC_SECSTATE_UNDER_REPAIR                  = "Misc_UnderRepair";
    

    /**
     * The user of the performance state categories.
     */
    public static String PERFORMANCE = "Performance";
    
    /* 
     * Entity categories under Performance: 
     */
    public static String PERFORMANCE_SECSTATE_INPUT                           = "Performance_SecState_Input";
    /**
     * Each Performance value starts with "Performance_SecState_". The In and Out entries come in
     * plain, Kb, Mb and Gb variants. These are separate names, and this class does no conversion
     * between them.
     */
    public static String PERFORMANCE_SECSTATE_IN                              = "Performance_SecState_In";
    public static String PERFORMANCE_SECSTATE_IN_KB                           = "Performance_SecState_In_Kb";
    public static String PERFORMANCE_SECSTATE_IN_MB                           = "Performance_SecState_In_Mb";
    public static String PERFORMANCE_SECSTATE_IN_GB                           = "Performance_SecState_In_Gb";
    public static String PERFORMANCE_SECSTATE_OUTPUT                          = "Performance_SecState_Output";
    public static String PERFORMANCE_SECSTATE_OUT                             = "Performance_SecState_Out";
    public static String PERFORMANCE_SECSTATE_OUT_KB                          = "Performance_SecState_Out_Kb";
    public static String PERFORMANCE_SECSTATE_OUT_MB                          = "Performance_SecState_Out_Mb";
    public static String PERFORMANCE_SECSTATE_OUT_GB                          = "Performance_SecState_Out_Gb";
    public static String PERFORMANCE_SECSTATE_PRINT                           = "Performance_SecState_Print";
    public static String PERFORMANCE_SECSTATE_GENERIC                         = "Performance_SecState_Generic";
    public static String PERFORMANCE_SECSTATE_POWER                           = "Performance_SecState_Power";
    public static String PERFORMANCE_SECSTATE_TEMPERATURE                     = "Performance_SecState_Temperature";
    public static String PERFORMANCE_SECSTATE_BANDWIDTH                       = "Performance_SecState_Bandwidth";

    
    /**
     * The user of the SNMP state categories.
     */
    public static String SNMP = "SNMP";
   
    /* 
     * Entity categories under SNMP: 
     * (first entries in the list are intended primary states, second level
     * secondary state names).
     * It is not prohibited to use primary state names (under SNMP) also as
     * secondary states (if secondary states are any).
     */ 
    public static String SNMP_STATE                        = "SNMPState";
    /**
     * SNMP primary values are bare words; "Failed" is the same text as AVAILABILITY_STATUS_FAILED.
     * The compatibility table maps the older "SNMP_State_*" spellings onto these.
     */
    public static String SNMP_STATE_UP                     = "Up";
    public static String SNMP_STATE_DOWN                   = "Down";
    public static String SNMP_STATE_TESTING                = "Testing";
    public static String SNMP_STATE_SHUTDOWN               = "Shutdown";
    public static String SNMP_STATE_FAILED                 = "Failed";
    
    // Interface
    public static String SNMP_INTERFACE_INOCTETS           = "SNMP_Interface_InOctets";
    /**
     * The interface counters, like the IP, ICMP, TCP, UDP, EGP and SNMP groups below, are built as
     * "SNMP_" plus the group plus the counter, for example "SNMP_Interface_InUcastPkts".
     */
    public static String SNMP_INTERFACE_IN_UCAST_PKTS      = "SNMP_Interface_InUcastPkts";
    public static String SNMP_INTERFACE_IN_NUCAST_PKTS     = "SNMP_Interface_InNUcastPkts";
    public static String SNMP_INTERFACE_IN_DISCARDS        = "SNMP_Interface_InDiscards";
    public static String SNMP_INTERFACE_IN_ERRORS          = "SNMP_Interface_InErrors";
    public static String SNMP_INTERFACE_IN_UNKNOWN_PROTOS  = "SNMP_Interface_InUnknownProtos";
    public static String SNMP_INTERFACE_OUT_OCTETS         = "SNMP_Interface_OutOctets";
    public static String SNMP_INTERFACE_OUT_UCAST_PKTS     = "SNMP_Interface_OutUcastPkts";
    public static String SNMP_INTERFACE_OUT_NUCAST_PKTS    = "SNMP_Interface_OutNUcastPkts";
    public static String SNMP_INTERFACE_OUT_DISCARDS       = "SNMP_Interface_OutDiscards";
    public static String SNMP_INTERFACE_OUT_ERRORS         = "SNMP_Interface_OutErrors";
    // IP
    public static String SNMP_IP_FORWARDING                = "SNMP_IP_Forwarding";
    public static String SNMP_IP_IN_RECEIVES               = "SNMP_IP_InReceives";
    public static String SNMP_IP_IN_HDR_ERRORS             = "SNMP_IP_InHdrErrors";
    public static String SNMP_IP_IN_ADDR_ERRORS            = "SNMP_IP_InAddrErrors";
    public static String SNMP_IP_FORW_DATAGRAMS            = "SNMP_IP_ForwDatagrams";
    /**
     * The string ends in "InUnknownProtos" while the field name says PROTOCOLS; match on the
     * string text.
     */
    public static String SNMP_IP_IN_UNKNOWN_PROTOCOLS      = "SNMP_IP_InUnknownProtos";
    public static String SNMP_IP_IN_DISCARDS               = "SNMP_IP_InDiscards";
    public static String SNMP_IP_IN_DELIVERS               = "SNMP_IP_InDelivers";
    public static String SNMP_IP_OUT_REQUESTS              = "SNMP_IP_OutRequests";
    public static String SNMP_IP_OUT_DISCARDS              = "SNMP_IP_OutDiscards";
    /**
     * The string reads "OutNoRoutes" (plural), unlike the singular field name.
     */
    public static String SNMP_IP_OUT_NO_ROUTE              = "SNMP_IP_OutNoRoutes";
    // ICMP
    public static String SNMP_ICMP_IN_MSGS                 = "SNMP_ICMP_InMsgs";
    public static String SNMP_ICMP_OUT_MSGS                = "SNMP_ICMP_OutMsgs";
    public static String SNMP_ICMP_IN_ERRORS               = "SNMP_ICMP_InErrors";
    public static String SNMP_ICMP_OUT_ERRORS              = "SNMP_ICMP_OutErrors";
    // TCP
    public static String SNMP_TCP_CONNECTIONS              = "SNMP_TCP_CurrentEstablished";
    /**
     * The field just above, SNMP_TCP_CONNECTIONS, holds "SNMP_TCP_CurrentEstablished", a text not
     * derived from its field name.
     */
    public static String SNMP_TCP_IN_SEGS                  = "SNMP_TCP_InSegs";
    public static String SNMP_TCP_OUT_SEGS                 = "SNMP_TCP_OutSegs";
    public static String SNMP_TCP_IN_ERRORS                = "SNMP_TCP_InErrors";
    public static String SNMP_TCP_RETRANSEGS               = "SNMP_TCP_RetranSegs";
    // UDP
    public static String SNMP_UDP_IN_DATAGRAMS             = "SNMP_UDP_InDatagrams";
    public static String SNMP_UDP_OUT_DATAGRAMS            = "SNMP_UDP_OutDatagrams";
    public static String SNMP_UDP_IN_ERRORS                = "SNMP_UDP_InErrors";
    // EGP
    public static String SNMP_EGP_IN_MSGS                  = "SNMP_EGP_InMsgs";
    public static String SNMP_EGP_OUT_MSGS                 = "SNMP_EGP_OutMsgs";
    public static String SNMP_EGP_IN_ERRORS                = "SNMP_EGP_InErrors";
    public static String SNMP_EGP_OUT_ERRORS               = "SNMP_EGP_OutErrors";    
    // SNMP
    public static String SNMP_SNMP_IN_PKTS                 = "SNMP_SNMP_InPkts";
    public static String SNMP_SNMP_OUT_PKTS                = "SNMP_SNMP_OutPkts";


    /**
     * The user of the SAN state categories.
     */
    public static String SAN = "SAN";

    /**
     * Each SAN value has the prefix "SAN_SecState_" followed by the field-name suffix exactly as
     * written, so SAN_SECSTATE_CPU is "SAN_SecState_CPU" and SAN_SECSTATE_Usage is
     * "SAN_SecState_Usage".
     */
    public static String SAN_SECSTATE_IO                   = "SAN_SecState_IO";
    public static String SAN_SECSTATE_Allocated            = "SAN_SecState_Allocated";
    public static String SAN_SECSTATE_Available             = "SAN_SecState_Available";
    public static String SAN_SECSTATE_BackRecovery             = "SAN_SecState_BackRecovery";
    public static String SAN_SECSTATE_Bandwidth             = "SAN_SecState_Bandwidth";
    public static String SAN_SECSTATE_Capacity             = "SAN_SecState_Capacity";
    public static String SAN_SECSTATE_CapacityUtilization             = "SAN_SecState_CapacityUtilization";
    public static String SAN_SECSTATE_CPU                  = "SAN_SecState_CPU";
    public static String SAN_SECSTATE_DataAccessDelay                  = "SAN_SecState_DataAccessDelay";
    public static String SAN_SECSTATE_Fragmentation                  = "SAN_SecState_Fragmentation";
    public static String SAN_SECSTATE_LostData                  = "SAN_SecState_LostData";
    public static String SAN_SECSTATE_Usage                  = "SAN_SecState_Usage";
    
    /**
     * Table from older names to current names, shared by all callers. It stays null until the
     * first GetCompatibilityName call. Being protected, it can also be read or replaced by
     * subclasses.
     */
    protected static Map CompatibilityNames = null; 

    /**
     * Maps an older state name to its current name.
     * @return the current name, or null if the name has no mapping
     */
    public static String
    GetCompatibilityName(String name) 
    {
        // Locking on the class object makes the null check and the build a single step, so two
        // first callers cannot both build the table. The check must stay inside the lock, because
        // the map is assigned before it is filled.
        synchronized (IltStateNames.class) {
            if(CompatibilityNames == null) {
                InitializeCompatibilityTable();
            }
        }
        // The read happens after the lock is released. Any name without an entry returns null,
        // including a current name such as "Misc_DoorAjar"; a null argument also returns null,
        // since HashMap accepts a null key. Example: "SNMP_State_Down" returns "Down".
        return (String) CompatibilityNames.get(name);
    }
    
    /**
     * Builds a new table and replaces any earlier one. It relies on the caller holding the class
     * lock, because the new map becomes visible through CompatibilityNames before its entries are
     * added.
     */
    protected static void 
    InitializeCompatibilityTable()
    {
        // synchronizedMap makes each get and put lock on the map. The initial capacity of 70 is
        // well above the 19 entries added below, so filling the map never triggers a resize.
        CompatibilityNames = Collections.synchronizedMap( new HashMap(70) );
        
        // Values are copied from the fields when the table is built, so the table keeps the text
        // those fields held at the first lookup. Each key here is the MISC value without its
        // "Misc_" prefix.
        CompatibilityNames.put("SoftwareUpload", MISC_SECSTATE_SOFTWARE_UPLOAD );
        CompatibilityNames.put("SoftwareDownload", MISC_SECSTATE_SOFTWARE_DOWNLOAD );
        CompatibilityNames.put("SoftwareLimitExceeded", MISC_SECSTATE_SOFTWARE_LIMIT_EXCEEDED );
        CompatibilityNames.put("MismatchedCard", MISC_SECSTATE_MISMATCHED_CARD        );
        CompatibilityNames.put("UnknownCard", MISC_SECSTATE_UNKNOWN_CARD);
        CompatibilityNames.put("DoorAjar", MISC_SECSTATE_DOOR_AJAR);
        CompatibilityNames.put("LowTemperatureWarning", MISC_SECSTATE_LOW_TEMPERATURE_WARNING);
        CompatibilityNames.put("HighTemperatureWarning", MISC_SECSTATE_HIGH_TEMPERATURE_WARNING);
        CompatibilityNames.put("TestPassed", MISC_SECSTATE_TEST_PASSED);
        CompatibilityNames.put("TestFailed", MISC_SECSTATE_TEST_FAILED);
        CompatibilityNames.put("ThresholdCrossing", MISC_SECSTATE_THRESHOLD_CROSSING );
        CompatibilityNames.put("PlanToRemove", MISC_SECSTATE_PLAN_TO_REMOVE);
        // This key is the same text as REPAIR_STATUS_UNDER_REPAIR. A lookup of that OSI value
        // therefore returns "Misc_UnderRepair", the MISC value.
        CompatibilityNames.put("UnderRepair", MISC_SECSTATE_UNDER_REPAIR);
        
        // SNMP state names
        CompatibilityNames.put("SNMP Primary State", SNMP_STATE );
        // Older SNMP values carried an "SNMP_State_" prefix that the current values drop; for
        // example, "SNMP_State_Shutdown" maps to "Shutdown".
        CompatibilityNames.put("SNMP_State_Up", SNMP_STATE_UP );
        CompatibilityNames.put("SNMP_State_Down", SNMP_STATE_DOWN );
        CompatibilityNames.put("SNMP_State_Testing", SNMP_STATE_TESTING );
        CompatibilityNames.put("SNMP_State_Shutdown", SNMP_STATE_SHUTDOWN );
        CompatibilityNames.put("SNMP_State_Failed", SNMP_STATE_FAILED );
    }

}
