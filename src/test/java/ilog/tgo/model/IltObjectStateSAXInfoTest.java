/*
 * Parses inline XML through IlpDefaultDataSource and checks what it builds. The objectState
 * attribute of each added network element becomes an instance of the class named by javaClass. Its
 * primary and secondary states, alarm counts and loss-of-connectivity flag are filled from the
 * nested elements. Trap counts are filled too, whichever order the ack and new entries come in.
 * The object is then fetched back from the data source by its id.
 */
package ilog.tgo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.cpl.datasource.IlpDefaultDataSource;
import ilog.tgo.IltSystem;

import java.io.StringReader;

import org.junit.Test;
import org.xml.sax.InputSource;

public class IltObjectStateSAXInfoTest {

    /**
     * A data file sets the primary and secondary states and the alarm counts of a network
     * element; the data source reads them into the object's state.
     */
    @Test
    public void statesAndAlarmsAreReadFromADataFile() throws Exception {
        IltSystem.Init();
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        // Paris gets state EnabledActive, secondary state Fault, loss of connectivity, 2 new
        // Critical alarms and 1 acknowledged Minor alarm.
        dataSource.parse(new InputSource(new StringReader("<cplData>"
            + "<addObject id=\"Paris\"><class>ilog.tgo.model.IltNetworkElement</class>"
            + "<attribute name=\"objectState\" javaClass=\"ilog.tgo.model.IltBellcoreObjectState\">"
            + "<state>EnabledActive</state><secState>Fault</secState>"
            + "<alarms lossOfConnectivity=\"true\"><new severity=\"Critical\">2</new>"
            + "<ack severity=\"Minor\">1</ack></alarms>"
            + "</attribute></addObject></cplData>")));

        // The id given in addObject is the key for getObject.
        IltObject paris = (IltObject) dataSource.getObject("Paris");
        IltBellcoreObjectState state = (IltBellcoreObjectState) paris.getObjectState();
        assertSame(IltBellcore.State.EnabledActive, state.getState());
        assertTrue(state.hasSecState(IltBellcore.SecState.Fault));
        IltAlarm.State alarms = paris.getAlarmState();
        assertEquals(2, alarms.getNewAlarmCount(IltAlarm.Severity.Critical));
        assertEquals(1, alarms.getAcknowledgedAlarmCount(IltAlarm.Severity.Minor));
        // The acknowledged Minor alarm must not also be counted as new.
        assertEquals(0, alarms.getNewAlarmCount(IltAlarm.Severity.Minor));
        assertTrue(alarms.getLossOfConnectivity());
    }

    /**
     * A trap type with both acknowledged and new counts keeps both, in the order the writer
     * puts them (ack first) and in the other order.
     */
    @Test
    public void trapCountsOfOneTypeAreBothRead() throws Exception {
        IltSystem.Init();
        IlpDefaultDataSource dataSource = new IlpDefaultDataSource();
        // Both trap types carry one ack and one new count, with the order of the two entries
        // differing between the types.
        dataSource.parse(new InputSource(new StringReader("<cplData>"
            + "<addObject id=\"Router\"><class>ilog.tgo.model.IltNetworkElement</class>"
            + "<attribute name=\"objectState\" javaClass=\"ilog.tgo.model.IltTrapObjectState\">"
            + "<traps><ack type=\"ColdStart\">1</ack><new type=\"ColdStart\">2</new>"
            + "<new type=\"WarmStart\">3</new><ack type=\"WarmStart\">4</ack></traps>"
            + "</attribute></addObject></cplData>")));

        IltObject router = (IltObject) dataSource.getObject("Router");
        // The trap counts are read from the trap state of the object state, cast to IltTrap.State.
        IltTrap.State traps = (IltTrap.State) router.getObjectState().getTrapState();
        // Each of the four counts is distinct, from 1 to 4, so a count swapped between ack and
        // new, or one entry overwriting the other, shows up as a wrong number.
        assertEquals(1, traps.getAcknowledgedAlarmCount(IltTrap.Type.ColdStart));
        assertEquals(2, traps.getNewAlarmCount(IltTrap.Type.ColdStart));
        assertEquals(3, traps.getNewAlarmCount(IltTrap.Type.WarmStart));
        assertEquals(4, traps.getAcknowledgedAlarmCount(IltTrap.Type.WarmStart));
    }
}
