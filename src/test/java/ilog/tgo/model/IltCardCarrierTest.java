/*
 * Checks that shrinking a card carrier from four filled slots to two leaves only two cards among
 * its items, so the cards of slots 2 and 3 are gone.
 */
package ilog.tgo.model;

import static org.junit.Assert.assertEquals;

import ilog.tgo.IltSystem;

import java.util.Enumeration;

import org.junit.Test;

public class IltCardCarrierTest {

    /**
     * Fewer slots take out every card that stood in the slots cut off.
     */
    @Test
    public void fewerSlotsRemoveTheCardsOfEveryCutSlot() {
        IltSystem.Init();
        IltCardCarrier carrier = new IltCardCarrier(new IltBellcoreObjectState(), 4);
        for (int slot = 0; slot < 4; slot++)
            carrier.setItem(slot, new IltCard(new IltBellcoreObjectState(), "Card" + slot));
        carrier.setSlotCount(2);
        int cards = 0;
        // The loop only counts: nextElement advances the enumeration and its result is dropped.
        for (Enumeration e = carrier.getItems(); e.hasMoreElements(); e.nextElement())
            cards++;
        assertEquals(2, cards);
    }
}
