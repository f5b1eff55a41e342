/*
 * Checks how changes to a network element's alarms and object state reach listeners. Calls on the
 * element's alarm state update attribute values, such as highest severity and alarm count, that an
 * AttributeValueListener on the element hears and that getAttributeValue returns. A state value
 * refused with IltInvalidStateValueException must not stop a later setState from reaching an
 * IltObjectStateListener. Each test calls IltSystem.Init before it builds any model object.
 */
package ilog.tgo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.tgo.IltSystem;
import ilog.tgo.model.state.event.IltObjectStateEvent;
import ilog.tgo.model.state.event.IltObjectStateListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IltAlarmStateTest {

    /**
     * Alarms added, acknowledged and removed through the alarm state of a network element
     * update the alarm summary that the object's listeners read: highest severities and counts.
     */
    @Test
    public void alarmsUpdateTheSummaryOfTheObject() {
        IltSystem.Init();
        IltNetworkElement ne = new IltNetworkElement("AlarmStateParis", IltNetworkElement.Type.NE,
                                                     new IltBellcoreObjectState());
        // The listener stores the attribute of every change event, so the test can later check
        // that the highest-severity attribute was among the changes.
        final List changed = new ArrayList();
        ne.addAttributeValueListener(new AttributeValueListener() {
            public void attributeValueChange(AttributeValueEvent event) {
                changed.add(event.getAttribute());
            }
        });
        // No alarm has been added yet, so the highest-severity attribute has no value.
        assertNull(ne.getAttributeValue(IltObject.AlarmHighestSeverityAttribute));

        IltAlarm.State alarms = ne.getAlarmState();
        // One Major and two Critical alarms give the summary traced below: the count attribute
        // reports 3 alarms and Critical as its severity, the highest of the three.
        alarms.addNewAlarm(IltAlarm.Severity.Major);
        alarms.addNewAlarm(IltAlarm.Severity.Critical);
        alarms.addNewAlarm(IltAlarm.Severity.Critical);
        assertTrue(changed.contains(IltObject.AlarmHighestSeverityAttribute));
        assertSame(IltAlarm.Severity.Critical, ne.getAttributeValue(IltObject.AlarmHighestSeverityAttribute));
        IltAlarmCountAttributeType count =
            (IltAlarmCountAttributeType) ne.getAttributeValue(IltObject.AlarmCountAttribute);
        assertEquals(3, count.getAlarmNumber());
        assertSame(IltAlarm.Severity.Critical, count.getAlarmSeverity());

        // acknowledged critical alarms leave the major one the highest new alarm
        alarms.acknowledgeAllAlarms(IltAlarm.Severity.Critical);
        assertSame(IltAlarm.Severity.Major, ne.getAttributeValue(IltObject.NewAlarmHighestSeverityAttribute));
        assertSame(IltAlarm.Severity.Critical, ne.getAttributeValue(IltObject.AlarmHighestSeverityAttribute));
        // With no severity given, getNewAlarmCount counts new alarms of all severities. After the
        // two Criticals are acknowledged only the Major stays new, so it is 1, while the
        // acknowledged Critical count is 2.
        assertEquals(1, alarms.getNewAlarmCount());
        assertEquals(2, alarms.getAcknowledgedAlarmCount(IltAlarm.Severity.Critical));

        // After removal the highest severity goes back to null, but the count attribute still
        // holds a value, now with 0 alarms.
        alarms.removeAllAlarms();
        assertNull(ne.getAttributeValue(IltObject.AlarmHighestSeverityAttribute));
        count = (IltAlarmCountAttributeType) ne.getAttributeValue(IltObject.AlarmCountAttribute);
        assertEquals(0, count.getAlarmNumber());
        assertEquals(0, ne.getAlarmState().getAlarmCount());
    }

    /**
     * A value that the state refuses throws, and the state's listeners still hear the next change.
     */
    @Test
    public void aRefusedValueLeavesLaterChangesHeard() {
        IltSystem.Init();
        IltBellcoreObjectState state = new IltBellcoreObjectState();
        final List events = new ArrayList();
        // Only objectStateChanged records its event, so the final size counts change notifications
        // alone.
        state.addObjectStateListener(new IltObjectStateListener() {
            public void objectStateChanged(IltObjectStateEvent event) { events.add(event); }
            public void objectStateSet(IltObjectStateEvent event) { }
            public void objectStateCleared(IltObjectStateEvent event) { }
        });
        try {
            // The string is not a state value for the primary state path, so set must throw; fail
            // runs only if it returns normally.
            state.set(IltBellcore.GetPrimaryStatePath(), "no state");
            fail();
        } catch (IltInvalidStateValueException expected) {
        }
        state.setState(IltBellcore.State.EnabledActive);
        // Exactly one event, from setState, shows that the refused set sent no change and left the
        // listener registered.
        assertEquals(1, events.size());
    }
}
