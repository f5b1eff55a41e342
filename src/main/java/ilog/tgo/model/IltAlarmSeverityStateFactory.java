package ilog.tgo.model;

/**
 * <code>IltAlarmSeverityStateFactory</code> is an interface defining how to create an <code>IltAlarmSeverityState</code> for a given severity.
 */
public interface IltAlarmSeverityStateFactory {
    /**
     * Create a new instance of an <code>IltAlarmSeverityState</code> with the specified severity.
     * @param severity The new state's severity level.
     */
    IltAlarmSeverityState create(IltAlarmSeverity severity);
}
