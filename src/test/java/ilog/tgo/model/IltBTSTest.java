/*
 * Checks that a BTS lists only the antennas added to its default model as its children, and not
 * the equipment network element set on the same model.
 */
package ilog.tgo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ilog.tgo.IltSystem;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.Test;

public class IltBTSTest {

    /**
     * The children of a BTS are its antennas, whatever the place of its equipment.
     */
    @Test
    public void childrenAreAllAntennasWithoutTheEquipment() {
        IltSystem.Init();
        IltBTS bts = new IltBTS("Marseille", null);
        // Equipment and antennas both go through the detail-objects model, cast here to its
        // default implementation.
        IltBTSDefaultModel model = (IltBTSDefaultModel) bts.getDetailObjects();
        model.setEquipment(new IltNetworkElement("MarseilleEquipment", IltNetworkElement.Type.NE,
                                                 new IltBellcoreObjectState()));
        IltBTSAntenna north = new IltBTSAntenna("North");
        IltBTSAntenna south = new IltBTSAntenna("South");
        model.addChild(north);
        model.addChild(south);

        // The enumeration is copied into a list so that both its size and whether it contains the
        // equipment can be checked.
        List children = new ArrayList();
        for (Enumeration e = bts.getChildren(); e.hasMoreElements(); )
            children.add(e.nextElement());
        assertEquals(2, children.size());
        assertFalse(children.contains(model.getEquipment()));
    }
}
