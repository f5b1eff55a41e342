package ilog.tgo.model;

import static org.junit.Assert.assertEquals;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpDefaultAttribute;
import ilog.tgo.IltSystem;

import org.junit.Test;

public class IltObjectAttributeTest {

    /**
     * A copy of a holder shares the object system that the holder owns; giving the copy another
     * system leaves the holder's values in place.
     */
    @Test
    public void aCopyGivenAnotherSystemLeavesTheSharedOneInUse() throws Exception {
        IltSystem.Init();
        IlpAttribute speed = new IlpDefaultAttribute("speed", Integer.class, false);
        IltObjectSystem system = new IltObjectSystem("ObjectAttributeTest");
        system.addAttribute(speed, new Integer(10));
        IltObjectAttribute holder = new IltObjectAttribute(system);

        IltObjectAttribute copy = (IltObjectAttribute) holder.clone();
        assertEquals(new Integer(10), copy.getAttributeValue(speed));
        copy.setObjectSystem(new IltObjectSystem("ObjectAttributeTestOther"));
        assertEquals(new Integer(10), holder.getAttributeValue(speed));
    }
}
