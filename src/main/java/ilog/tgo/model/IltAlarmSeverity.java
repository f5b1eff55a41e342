package ilog.tgo.model;

import ilog.util.IlEnum;

/**
 * The interface that defines alarm severities and their definitions.
 */
public interface IltAlarmSeverity {

    /**
     * Returns the name of this severity.
     */
    String getName();

    /**
     * Returns this severity's order.
     */
    int getSeverity();

    /**
     * Returns a hash code for this severity.
     */
    int hashCode();

    /**
     * Indicates wether the given severity equals this severity level.
     */
    boolean equals(Object obj);

    /**
     * Returns the canonical instance of this severity.
     */
    IlEnum intern();
}
