package ilog.tgo.model;

import java.util.Enumeration;

/**
 * A container's state is the per-severity sum of its children's new and acknowledged alarm counts.
 */
public class IltSummingStatePropagator implements IltStatePropagator {
    public IltObjectState createObjectState(IltContainer iltcontainer) {
        return new IltAlarmObjectState();
    }
    /**
     * Rebuilds the sum from scratch and replaces the container state. A null children model leaves
     * the current state untouched. Children with no object state or no alarms add nothing. For
     * example, two children with 2 and 3 new alarms of one severity give 5.
     */
    public void computeState(IltContainer iltcontainer) {
        IltChildrenModel iltchildrenmodel = iltcontainer.getDetailObjects();
        if (iltchildrenmodel == null)
            return;
        IltObjectState iltobjectstate = createObjectState(iltcontainer);
        IltAlarm.State iltalarm_state = (IltAlarm.State)iltobjectstate.getAlarmState();
        int i = iltchildrenmodel.getChildCount();
        for (int j = 0; j < i; j++) {
            IltStateHolder iltstateholder = iltchildrenmodel.getChild(j);
            if (iltstateholder.getObjectState() != null) {
                IltAlarm.State childAlarmState = (IltAlarm.State)iltstateholder.getObjectState().getAlarmState();
                if (childAlarmState != null && childAlarmState.getAlarmCount() > 0) {
                    Enumeration enumeration = IltAlarm.Severity.metainfo.elements();
                    for (; enumeration.hasMoreElements(); ) {
                        IltAlarm.Severity iltalarm_severity = (IltAlarm.Severity)
                            enumeration.nextElement();
                        int k = childAlarmState.getNewAlarmCount(iltalarm_severity);
                        if (k > 0)
                            iltalarm_state.setNewAlarmCount(iltalarm_severity,
                                                            iltalarm_state.getNewAlarmCount(iltalarm_severity)
								+ k);
                        k = childAlarmState.getAcknowledgedAlarmCount(iltalarm_severity);
                        if (k > 0)
                            iltalarm_state.setAcknowledgedAlarmCount(iltalarm_severity,
								     (iltalarm_state.getAcknowledgedAlarmCount
								      (iltalarm_severity))
								     + k);
                    }
                }
            }
        }
        iltcontainer.setObjectState(iltobjectstate);
    }
    /**
     * Adds the difference between one child's new and old alarm counts to the container state,
     * counting a null old or new state as zero. The container must already have an object state.
     * For example, a child moving from 3 new alarms to 1 new and 2 acknowledged of one severity
     * lowers the container's new count by 2 and raises its acknowledged count by 2.
     */
    public void computeStateIncrementally(IltContainer iltcontainer,
                                          IltStateChangedEvent iltstatechangedevent) {
        IltObjectState iltobjectstate = iltstatechangedevent.getOldState();
        IltObjectState newObjectState = iltstatechangedevent.getNewState();
        IltAlarm.State iltalarm_state = (iltobjectstate != null
                                         ? (IltAlarm.State)iltobjectstate.getAlarmState() : null);
        IltAlarm.State newAlarmState
            = newObjectState != null ? (IltAlarm.State)newObjectState.getAlarmState() : null;
        // Nothing to do when neither state has alarms.
        if ((iltalarm_state == null || iltalarm_state.getAlarmCount() <= 0)
	    && (newAlarmState == null || newAlarmState.getAlarmCount() <= 0)) return;
        IltAlarm.State containerAlarmState = ((IltAlarm.State)
					    iltcontainer.getObjectState().getAlarmState());
        Enumeration enumeration = IltAlarm.Severity.metainfo.elements();
        // Apply the per-severity difference between the new and the old state
        for (; enumeration.hasMoreElements(); ) {
            IltAlarm.Severity iltalarm_severity = (IltAlarm.Severity)
                enumeration.nextElement();
            int i = (newAlarmState != null
                     ? newAlarmState.getNewAlarmCount(iltalarm_severity) : 0);
            i -= (iltalarm_state != null ? iltalarm_state.getNewAlarmCount(iltalarm_severity)
		  : 0);
            // A zero difference skips the setter call.
            if (i != 0)
                containerAlarmState.setNewAlarmCount(iltalarm_severity,
                                                   containerAlarmState.getNewAlarmCount(iltalarm_severity) + i);
            int newi = (newAlarmState != null
                     ? newAlarmState.getAcknowledgedAlarmCount(iltalarm_severity) : 0);
            newi -= (iltalarm_state != null ? iltalarm_state.getAcknowledgedAlarmCount(iltalarm_severity)
            		: 0);
            if (newi != 0)
                containerAlarmState.setAcknowledgedAlarmCount(iltalarm_severity,
                                                            (containerAlarmState
							     .getAcknowledgedAlarmCount
							     (iltalarm_severity))
                                                            + newi);
        }
    }
}
