package ilog.tgo.model;

import static org.junit.Assert.*;

import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.tgo.IltSystem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IltAlarmStateTest {

    @Test
    public void alarmsUpdateTheSummaryOfTheObject() {
        IltSystem.Init();
        IltNetworkElement ne = new IltNetworkElement("AlarmStateParis", IltNetworkElement.Type.NE, new IltBellcoreObjectState());
        final List events = new ArrayList();
        ne.addAttributeValueListener(new AttributeValueListener() {
            public void attributeValueChange(AttributeValueEvent e) { events.add(e.getAttribute()); }
        });
        IltAlarm.State alarms = ne.getAlarmState();
        System.out.println("initial " + ne.getAttributeValue(IltObject.AlarmHighestSeverityAttribute) + " " + ne.getAttributeValue(IltObject.AlarmCountAttribute));
        alarms.addNewAlarm(IltAlarm.Severity.Major);
        alarms.addNewAlarm(IltAlarm.Severity.Critical);
        alarms.addNewAlarm(IltAlarm.Severity.Critical);
        alarms.acknowledgeAlarm(IltAlarm.Severity.Critical);
        System.out.println("events " + events);
        System.out.println("highest " + ne.getAttributeValue(IltObject.AlarmHighestSeverityAttribute));
        System.out.println("new highest " + ne.getAttributeValue(IltObject.NewAlarmHighestSeverityAttribute));
        System.out.println("ack highest " + ne.getAttributeValue(IltObject.AckAlarmHighestSeverityAttribute));
        IltAlarmCountAttributeType c = (IltAlarmCountAttributeType) ne.getAttributeValue(IltObject.AlarmCountAttribute);
        System.out.println("count " + c);
        IltAlarmCountAttributeType n = (IltAlarmCountAttributeType) ne.getAttributeValue(IltObject.NewAlarmCountAttribute);
        System.out.println("new count " + n);
        System.out.println("state counts " + alarms.getNewAlarmCount() + " " + alarms.getAcknowledgedAlarmCount() + " " + ne.getAlarmState().getAlarmCount());
        alarms.removeAllAlarms();
        System.out.println("events " + events);
        System.out.println("after remove highest " + ne.getAttributeValue(IltObject.AlarmHighestSeverityAttribute) + " " + ne.getAttributeValue(IltObject.AlarmCountAttribute));
    }
}
