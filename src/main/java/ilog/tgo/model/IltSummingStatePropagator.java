/*
 * Derives a container's alarm state by summing the per-severity new and acknowledged alarm counts
 * of its children. computeState rebuilds the sum from scratch and installs a fresh object state on
 * the container. computeStateIncrementally instead adjusts the container's existing alarm counts
 * by the difference between one child's old and new state, so the container must already hold an
 * object state, such as one installed by computeState.
 */
package ilog.tgo.model;

import java.util.Enumeration;

public class IltSummingStatePropagator implements IltStatePropagator {
    /**
     * The container argument is not used; each call returns a fresh IltAlarmObjectState.
     */
    public IltObjectState createObjectState(IltContainer container) {
        return new IltAlarmObjectState();
    }
    /**
     * A container without a children model keeps its current state. Children with no state or no
     * alarms are skipped; for the rest, each severity's new and acknowledged counts are added only
     * when positive, and the summed state is installed once all children are processed.
     */
    public void computeState(IltContainer container) {
        IltChildrenModel children = container.getDetailObjects();
        if (children == null)
            return;
        IltObjectState objectState = createObjectState(container);
        IltAlarm.State alarmState = (IltAlarm.State)objectState.getAlarmState();
        int i = children.getChildCount();
        for (int j = 0; j < i; j++) {
            IltStateHolder child = children.getChild(j);
            if (child.getObjectState() != null) {
                IltAlarm.State childAlarmState = (IltAlarm.State)child.getObjectState().getAlarmState();
                if (childAlarmState != null && childAlarmState.getAlarmCount() > 0) {
                    Enumeration enumeration = IltAlarm.Severity.metainfo.elements();
                    for (; enumeration.hasMoreElements(); ) {
                        IltAlarm.Severity severity = (IltAlarm.Severity)
                            enumeration.nextElement();
                        int k = childAlarmState.getNewAlarmCount(severity);
                        if (k > 0)
                            alarmState.setNewAlarmCount(severity,
                                                            alarmState.getNewAlarmCount(severity)
								+ k);
                        k = childAlarmState.getAcknowledgedAlarmCount(severity);
                        if (k > 0)
                            alarmState.setAcknowledgedAlarmCount(severity,
								     (alarmState.getAcknowledgedAlarmCount
								      (severity))
								     + k);
                    }
                }
            }
        }
        container.setObjectState(objectState);
    }
    /**
     * Modifies the container's alarm state in place instead of replacing it, and does nothing when
     * neither the old nor the new child state carries alarms. For each severity the new-minus-old
     * count is added: a child going from 2 to 5 new alarms of one severity adds 3, and a child
     * whose state becomes null subtracts all its old counts.
     */
    public void computeStateIncrementally(IltContainer container,
                                          IltStateChangedEvent event) {
        IltObjectState oldObjectState = event.getOldState();
        IltObjectState newObjectState = event.getNewState();
        IltAlarm.State oldAlarmState = (oldObjectState != null
                                         ? (IltAlarm.State)oldObjectState.getAlarmState() : null);
        IltAlarm.State newAlarmState
            = newObjectState != null ? (IltAlarm.State)newObjectState.getAlarmState() : null;
        if ((oldAlarmState == null || oldAlarmState.getAlarmCount() <= 0)
	    && (newAlarmState == null || newAlarmState.getAlarmCount() <= 0)) return;
        IltAlarm.State containerAlarmState = ((IltAlarm.State)
					    container.getObjectState().getAlarmState());
        Enumeration enumeration = IltAlarm.Severity.metainfo.elements();
        // Apply the per-severity difference between the new and the old state
        for (; enumeration.hasMoreElements(); ) {
            IltAlarm.Severity severity = (IltAlarm.Severity)
                enumeration.nextElement();
            int newDelta = (newAlarmState != null
                     ? newAlarmState.getNewAlarmCount(severity) : 0);
            newDelta -= (oldAlarmState != null ? oldAlarmState.getNewAlarmCount(severity)
		  : 0);
            if (newDelta != 0)
                containerAlarmState.setNewAlarmCount(severity,
                                                   containerAlarmState.getNewAlarmCount(severity) + newDelta);
            int acknowledgedDelta = (newAlarmState != null
                     ? newAlarmState.getAcknowledgedAlarmCount(severity) : 0);
            acknowledgedDelta -= (oldAlarmState != null ? oldAlarmState.getAcknowledgedAlarmCount(severity)
            		: 0);
            if (acknowledgedDelta != 0)
                containerAlarmState.setAcknowledgedAlarmCount(severity,
                                                            (containerAlarmState
							     .getAcknowledgedAlarmCount
							     (severity))
                                                            + acknowledgedDelta);
        }
    }
}
