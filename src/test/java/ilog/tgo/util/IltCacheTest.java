package ilog.tgo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A cache limited to a number of entries, keyed by arrays as the image drawers key it.
 */
public class IltCacheTest {

    /** A new value for a key already held replaces the old one in a full cache, and evicts nothing. */
    @Test
    public void putReplacesValueInFullCache() {
        IltCache cache = new IltCache(2);
        cache.put(new Object[] {"a", "b"}, "first");
        cache.put(new Object[] {"c", "d"}, "other");
        assertEquals("first", cache.put(new Object[] {"a", "b"}, "second"));
        assertEquals("second", cache.get(new Object[] {"a", "b"}));
        assertEquals("other", cache.get(new Object[] {"c", "d"}));
    }
}
