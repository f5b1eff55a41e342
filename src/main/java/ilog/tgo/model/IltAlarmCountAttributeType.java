package ilog.tgo.model;

import ilog.tgo.util.Trace;

/**
 * Represents an alarm count attribute type instance.
 * <p>
 * An instance holds either an alarm number with its highest severity and
 * whether less severe alarms exist, or the not reporting and loss of
 * connectivity states, together with the string to display.
 */
public class IltAlarmCountAttributeType implements Comparable {

    /**
     * Each constructor sets only its own group of fields. The others keep these defaults.
     */
    int alarmNumber = 0;
    IltAlarm.Severity alarmSeverity = null;
    boolean otherLessSevereAlarms = false;
    boolean notReporting = false;
    boolean lossOfConnectivity = false;
    String alarmCountString = null;

    static {
        Trace.BeginInit(IltAlarmCountAttributeType.class);
        Trace.EndInit(IltAlarmCountAttributeType.class);
    }
    
    /**
     * Alarm-count form. The not reporting and loss of connectivity flags stay false.
     */
    IltAlarmCountAttributeType(int alarmNumber, 
                               IltAlarm.Severity  maxSeverity, 
                               boolean otherLessSevereAlarms,
                               String alarmCountString) {
        this.alarmNumber = alarmNumber;
        this.alarmSeverity = maxSeverity;
        this.otherLessSevereAlarms = otherLessSevereAlarms;
        this.alarmCountString = alarmCountString;
    }
        
    /**
     * State form. The alarm number stays 0, the severity null and the less-severe flag false.
     */
    IltAlarmCountAttributeType(boolean isNotReporting, 
                               boolean isLossOfConnectivity,
                               String alarmCountString) {
        this.notReporting = isNotReporting;
        this.lossOfConnectivity = isLossOfConnectivity;
        this.alarmCountString = alarmCountString;
    }
    
    /**
     * Retrieves the number of alarms of the maximum severity that are 
     * active for this object.
     * @see #getAlarmSeverity
     */
    public int getAlarmNumber() {
        return this.alarmNumber;
    }

    /**
     * Retrieves the maximum severity of the active alarms for this object.
     * <p>
     * @return the highest Severity used in an alarm for this object.
     */
    public IltAlarm.Severity getAlarmSeverity() {
        return this.alarmSeverity;
    }

    /**
     * Retrieves whether at least one alarm less severe than the current
     * highest alarm severity exists for this object.
     * <p>
     * @see #getAlarmNumber
     */
    public boolean hasOtherLessSevereAlarms() {
        return otherLessSevereAlarms;
    }

    /**
     * Retrieves the string for this alarm count attribute type
     */
    public String getAlarmCountString() {
        return this.alarmCountString;
    }

    /**
     * Tests whether this alarm attribute embeds the not reporting state.
     * <p>
     * @return A boolean indicating whether the not reporting state is embedded.
     */
    public boolean isNotReporting() {
        return this.notReporting;
    }
    
    /**
     * Tests whether this alarm attribute embeds the lost of connectivity state.
     * <p>
     * @return A boolean indicating whether the lost of connectivity
     * state is embedded.
     */
    public boolean isLossOfConnectivity() {
        return this.lossOfConnectivity;
    }
    
    /**
     * Returns the alarm count string.
     */
    public String toString() {
        return this.alarmCountString;
    }
    
    /**
     * Two alarm count attribute types are equal if 
     * <code>obj instanceof IltAlarmCountAttributeType </code> returns 
     * <code>true</code> and if the six fields used to define an alarm 
     * count attribute type have the same value.
     */ 
    public boolean equals(Object obj){
	if(!(obj instanceof IltAlarmCountAttributeType)) return false;
	IltAlarmCountAttributeType cp = (IltAlarmCountAttributeType) obj;
	return
	    (this.isNotReporting() == cp.isNotReporting()) 
	    && 
	    (this.isLossOfConnectivity() == cp.isLossOfConnectivity())
	    && 
	    (
	     this.getAlarmSeverity() == cp.getAlarmSeverity()
	     && 
	     (this.getAlarmNumber() ==   cp.getAlarmNumber())
	     && 
	     (this.hasOtherLessSevereAlarms() ==  cp.hasOtherLessSevereAlarms())
	     && 
	     (this.getAlarmCountString() == null ? cp.getAlarmCountString() == null
	      : this.getAlarmCountString().equals(cp.getAlarmCountString()))
	     );
    }
    
    public int hashCode() {
        int h = alarmNumber;
        h = 31 * h + (alarmSeverity == null ? 0 : alarmSeverity.hashCode());
        h = 31 * h + (otherLessSevereAlarms ? 1 : 0);
        h = 31 * h + (notReporting ? 1 : 0);
        h = 31 * h + (lossOfConnectivity ? 1 : 0);
        h = 31 * h + (alarmCountString == null ? 0 : alarmCountString.hashCode());
        return h;
    }

    public int compareTo(Object object) {
        if (!(object instanceof IltAlarmCountAttributeType)) 
            throw new ClassCastException();
        IltAlarmCountAttributeType count = (IltAlarmCountAttributeType) object;
        // We consider first the NotReporting state if present
        // If two instances are equal for this state, we compare for the
        // LossOfConnectivity state.
        // If two instances are equal for this state too, we compare for
        // the severity, the number of alarms, the presence of less severe
        // alarms and finally the alarm count string.
        if (this.isNotReporting() != count.isNotReporting()) {
            // A not reporting instance sorts before any instance that is reporting, whatever their
            // alarms.
            return (this.isNotReporting() ? -1 : 1);
        }
        
        if (this.isLossOfConnectivity() != count.isLossOfConnectivity()) {
            // Among instances with the same not reporting flag, loss of connectivity sorts first.
            return (this.isLossOfConnectivity() ? -1 : 1);
        }
        
        // A null severity sorts before any non-null severity; two non-null severities are
        // ordered by Severity.compareTo.
        if (this.getAlarmSeverity() != count.getAlarmSeverity()) {
            if (this.getAlarmSeverity() == null) return -1;
            if (count.getAlarmSeverity() == null) return 1;
            return this.getAlarmSeverity().compareTo(count.getAlarmSeverity());
        }
        
        if (this.getAlarmNumber() != count.getAlarmNumber()) {
            if (this.getAlarmNumber() == count.getAlarmNumber()) return 0;
            // Fewer alarms sort first. For example, a count of 2 comes before a count of 5.
            return (this.getAlarmNumber() < count.getAlarmNumber() ? -1 : 1);
        }
        
        // An instance without less severe alarms sorts before one that has them.
        if (this.hasOtherLessSevereAlarms() != count.hasOtherLessSevereAlarms())
            return (this.hasOtherLessSevereAlarms() ? 1 : -1);
            
        // A null string sorts before any non-null string, and two null strings compare equal.
        if (this.getAlarmCountString() == null) {
            return (count.getAlarmCountString() == null ? 0 : -1);
        }
        else if (count.getAlarmCountString() == null)
            return 1;
        else return this.getAlarmCountString().compareTo(count.getAlarmCountString());
    }

}
