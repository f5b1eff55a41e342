package ilog.tgo.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ilog.tgo.IltSystem;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class IltSlotArrayTest {

    /**
     * A shelf of more than ten rows keeps a card in each slot, and removes the one asked for.
     */
    @Test
    public void cardsOfAShelfOfMoreThanTenRowsStayApart() {
        IltSystem.Init();
        IltShelf shelf = new IltShelf(2, 20, 12, 10, 0);
        IltCard low = new IltCard("Low");
        IltCard top = new IltCard("Top");
        shelf.setItem(0, 10, low);
        shelf.setItem(1, 0, top);
        assertEquals(Arrays.asList(new Object[] { low, top }), Collections.list(shelf.getItems()));
        assertTrue(shelf.removeItem(low));
        assertEquals(Collections.singletonList(top), Collections.list(shelf.getItems()));
    }
}
