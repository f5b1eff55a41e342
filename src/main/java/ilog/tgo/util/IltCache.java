/*
 * A dictionary cache backed by a Hashtable, in which a pluggable CacheSizePolicy decides whether a
 * new key may be added and wraps every stored value, unwrapping it on each read. Object[] keys are
 * turned into CompositeKey so arrays with equal contents share one entry. With LimitedSize, each
 * unwrap counts as a use; when the cache is full, canPut first rebases the use counts and then
 * evicts a least-used entry or refuses the new one. A policy is bound to its cache through
 * setCache, and all public dictionary methods lock on the cache.
 */
package ilog.tgo.util;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A mapping (or hashtable) for caching objects.
 * Unlike hashtables, objects can be "put" only if they are accepted by the
 * cache size policy.
 */
public class IltCache extends Dictionary {
    
    /**
     * Decides admission of new keys and defines how values are wrapped in the table and unwrapped
     * on the way out.
     */
    private CacheSizePolicy policy;
    /**
     * Holds the values returned by policy.wrap, so every read through the public API must go
     * through policy.unwrap.
     */
    private Hashtable table;
    
    public IltCache() {
        policy = new NoSizeLimit();
        policy.setCache(this);
        table = new Hashtable();
    }
    
    /**
     * Rejects a policy that already has a cache, so one policy never counts or evicts the entries
     * of two tables.
     */
    public IltCache(CacheSizePolicy policy) {
        this.policy = policy;
        if (this.policy.getCache() != null) {
            throw new IllegalArgumentException("An instance of IltCache.CacheSizePolicy can only be used by one instance of IltCache.");
        }
        this.policy.setCache(this);
        table = new Hashtable();
    }
    
    /**
     * A negative size means unbounded, zero means nothing is ever admitted, and a positive size
     * caps the number of entries, e.g. IltCache(-1) gets NoSizeLimit.
     */
    public IltCache(int size) {
        if (size<0) {
            policy = new NoSizeLimit();
        } else if (size==0) {
            policy = new Empty();
        } else {
            policy = new LimitedSize(size);
        }
        policy.setCache(this);
        table = new Hashtable();
    }
    
    public synchronized int size() {
        return table.size();
    }
    
    public synchronized boolean isEmpty() {
        return table.isEmpty();
    }
    
    public synchronized Enumeration keys() {
        return table.keys();
    }
    
    public synchronized Enumeration elements() {
        // Values are unwrapped lazily in nextElement, so under LimitedSize iterating the elements
        // counts as one use of each value.
        final Enumeration wrappedEnum = table.elements();
        return new Enumeration() {
            public boolean hasMoreElements() {
                return wrappedEnum.hasMoreElements();
            }
            
            public Object nextElement() {
                return policy.unwrap(wrappedEnum.nextElement());
            }
        };
    }
    
    public synchronized Object get(Object key) {
        // Java arrays compare by identity, so without this conversion a fresh array with the same
        // contents would never find the stored entry.
        if (key instanceof Object[]) {
            key = new CompositeKey((Object[]) key);
        }
        return policy.unwrap(table.get(key));
    }
    
    public synchronized Object put(Object key, Object data) {
        // A plain put counts as cost 1.
        return put(key, data, 1);
    }
    
    public synchronized Object remove(Object key) {
        if (key instanceof Object[]) {
            key = new CompositeKey((Object[]) key);
        }
        return policy.unwrap(table.remove(key));
    }
    
    public synchronized Object put(Object key, Object data, long cost) {
        if (key instanceof Object[]) {
            key = new CompositeKey((Object[]) key);
        }
        // Null data is refused, and replacing an existing key skips canPut because the entry count
        // does not grow; a refusal returns null, the same as a put with no previous value.
        if (data==null || (!table.containsKey(key) && !policy.canPut(data, cost))) {
            return null;
        }
        // Hashtable.put returns the previous wrapped value, which is unwrapped so the caller gets
        // back the old data.
        return policy.unwrap(table.put(key, policy.wrap(data, cost)));
    }
    
    /**
     * Returns the raw wrapped value so the policy can inspect an entry without unwrap counting it
     * as a use; it runs while put already holds the lock, which Java's reentrant monitors allow.
     */
    private synchronized Object getEntry(Object key) {
        return table.get(key);
    }
    
    private synchronized Enumeration getRawElements() {
        return table.elements();
    }
    
    /**
     * This class can be consulted, to find out if entries can be put in the cache or not.
     */
    public static abstract class CacheSizePolicy {
        
        protected static final boolean verbose = false;
        
        /**
         * Set once by an IltCache constructor; the policy-taking constructor treats a non-null
         * value as meaning the policy is already in use.
         */
        private IltCache cache;
        
        /**
         * Called only for keys not yet in the table and may evict an entry to make room.
         */
        public abstract boolean canPut(Object data, long cost);
        
        /**
         * Wraps data, to allow the policy to monitor, how often an object is used.
         * Methods of this class work with the object returned by this method.
         * Subclasses can override this method and the unwrap method.
         * @param data the data.
         * @param cost the cost.
         */
        public Object wrap(Object data, long cost) {
            return data;
        }
        
        /**
         * Unwraps data, which was wrapped by wrap.
         * @param entry the data.
         */
        public Object unwrap(Object entry) {
            return entry;
        }
        
        /**
         * Sets the cache, the size of which is controlled.
         */
        protected void setCache(IltCache cache) {
            this.cache = cache;
        }
        
        /**
         * Gets the cache, the size of which is controlled.
         */
        protected IltCache getCache() {
            return cache;
        }
    }
    
    /**
     * A cache with no size limit.
     */
    public static final class NoSizeLimit extends CacheSizePolicy {
        public final boolean canPut(Object obj, long cost) {
            return true;
        }
    }
    
    /**
     * A policy, that prohibits putting objects in the cache.
     */
    public static final class Empty extends CacheSizePolicy {
        /**
         * Always refusing means no key is ever stored, so every put returns null.
         */
        public final boolean canPut(Object obj, long cost) {
            return false;
        }
    }
    
    /**
     * Keeps the caller's array by reference, so changing that array after it is used as a key
     * changes the key's hash and equality.
     */
    public static final class CompositeKey {
        
        Object[] values;
        
        public CompositeKey(Object[] values) {
            this.values = values;
        }
        
        public final boolean equals(Object another) {
            if (another instanceof CompositeKey) {
                Object[] anotherValues = ((CompositeKey) another).values;
                if (values.length != anotherValues.length) {
                    return false;
                }
                for(int i=0; i<values.length; i++) {
                    // The == test also covers two nulls at the same position.
                    if (!((values[i] == anotherValues[i]) || (values[i] != null && values[i].equals(anotherValues[i])))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        
        private static final int rotateLeft(int w, int x) {
            // Java masks shift counts to five bits, so x = 0 gives w | w = w; e.g.
            // rotateLeft(0x80000001, 1) = 2 | 1 = 3.
            return w<<x | w>>>(32-x);
        }
        
        /**
         * Each element's hash is rotated by its position before summing, so [a, b] and [b, a]
         * usually hash differently; null elements add 0, and equal arrays always give equal sums.
         */
        public final int hashCode() {
            int res = 0;
            if (values != null) {
                int i;
                for(i=0; i<values.length; i++) {
                    if (values[i] != null) {
                        int h = values[i].hashCode();
                        res += rotateLeft(h, i);
                    }
                }
            }
            return res;
        }
        
    }
    
    /**
     * A basic cache, that caches up to a number of objects.
     */
    public static final class LimitedSize extends CacheSizePolicy {
        
        private int capacity;
        
        /**
         * Creates a cache accepting up to size entries. The size is not in bytes!
         * @param size the number of cache entries.
         */
        public LimitedSize(int size) {
            this.capacity = size;
        }
        
        public boolean canPut(Object data, long cost) {
            if (data == null) {
                return false;
            }
            IltCache cache = getCache();
            // While below capacity, any non-null data is admitted.
            if (cache.size()<capacity) {
                return true;
            } else {
                // Rebasing first guarantees at least one entry has gain 0 before the scan looks
                // for a victim.
                rebase();
                Enumeration keys = cache.keys();
                while (keys.hasMoreElements()) {
                    Object key = keys.nextElement();
                    WrappedValue value = (WrappedValue) cache.getEntry(key);
                    if (value.gain==0) {
                        // The first zero-gain entry whose removeCost is below the new cost is
                        // evicted; otherwise its removeCost shrinks, so repeated attempts wear it
                        // down. With unit costs, removeCost 1 is not below 1 and drops to 0, and
                        // the next attempt evicts it.
                        if (value.removeCost<cost) {
                            cache.remove(key);
                            return true;
                        } else {
                            value.removeCost -= cost;
                        }
                    }
                }
                // No eviction happened, so the new key is refused.
                return false;
            }
        }
        
        public Object wrap(Object value, long cost) {
            if (value==null || value instanceof WrappedValue) {
                return value;
            }
            WrappedValue res = new WrappedValue();
            res.data = value;
            // Costs of 1 or less keep the defaults, so zero or negative costs behave as cost 1.
            if (cost>1) {
                res.cost = cost;
                res.removeCost = cost;
            }
            return res;
        }
        
        public Object unwrap(Object value) {
            if (value==null) {
                return value;
            }
            WrappedValue entry = (WrappedValue) value;
            // Each use adds the entry's cost to its gain and restores its full removeCost, so a
            // recently read entry is harder to evict.
            entry.gain += entry.cost;
            entry.removeCost = entry.cost;
            return entry.data;
        }
        
        private void rebase() {
            IltCache cache = getCache();
            // Subtracting the smallest gain from every entry leaves the least used ones at 0, e.g.
            // gains 3, 5, 3 become 0, 2, 0; on an empty table neither loop runs.
            long min = Long.MAX_VALUE;
            Enumeration elements = cache.getRawElements();
            while (elements.hasMoreElements()) {
                WrappedValue value = (WrappedValue) elements.nextElement();
                min = (value.gain<min)?value.gain:min;
            }
            elements = cache.getRawElements();
            while (elements.hasMoreElements()) {
                WrappedValue value = (WrappedValue) elements.nextElement();
                value.gain -= min;
            }
        }
        
        /**
         * cost weighs each use, gain accumulates use since the last rebase, and removeCost is the
         * eviction resistance left.
         */
        private static final class WrappedValue {
            Object data = null;
            long cost = 1;
            long gain = 0;
            long removeCost = 1;
            
            public String toString() {
                return "Data: "+data+",\tgain = "+gain+",\tcost = "+cost+",\tremoveCost = "+removeCost;
            }
        }
    }
    
}
