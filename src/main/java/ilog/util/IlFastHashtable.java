package ilog.util;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This class implements a hashtable with less overhead than the standard
 * JDK hashtable.
 * <ul>
 * <li>for hashtables with a limited number of entries (up to VECTOR_LIMIT),
 * handle entries in vector instead of hashtable to reduce memory overhead.
 * <li>remove synchronization
 * </ul>
 * This should be transparent for users.
 */

public class IlFastHashtable extends Dictionary 
    implements Cloneable, Serializable {
    // Only for hashtable diagnosis
    private static IlFastHashtable instances = new IlFastHashtable();

    /** Only for internal use */
    public static final Object NotFound = "IlFastHashtable.NotFound";

    /**
     * The hash table data.
     */
    private transient Entry buckets[] = null;
    /**
     * Small form: each key sits at an even slot and its value in the next slot, with the count
     * pairs packed at the front. At most one of vector and buckets is non-null, and once buckets
     * is set this class never returns to the vector form.
     */
    private transient Object vector[] = null;

    /**
     * The total number of entries in the hash table.
     */
    private transient int count = 0;

    /**
     * Rehashes the table when count exceeds this threshold.
     */
    private int threshold;

    /**
     * The load factor for the hashtable.
     */
    private float loadFactor;

    /**
     * Up to this many keys live in the vector, scanned linearly from the last pair down. No method
     * synchronizes, so concurrent writers need external locking.
     */
    private static final int VECTOR_LIMIT = 15;

    /**
     * Changing this makes previously written streams unreadable.
     */
    static final long serialVersionUID = -6948830195842092614L;

    /**
     * Prints the average size of the registered hashtables every 100
     * registrations, then registers this hashtable.
     */
    public void diag() {
        // Only for hashtable diagnosis
        int s = 0;
        // The loop counts only tables registered before this call, so the printed average excludes
        // this one. The static instances table keeps every registered table, and this class never
        // removes them.
        int no = 0;
        Enumeration e = IlFastHashtable.instances.keys();
        while (e.hasMoreElements()) {
            IlFastHashtable fh = (IlFastHashtable) e.nextElement();
            s += fh.size();
            no++;
        }
        if (no > 0 && (no % 100) == 0) {
            System.out.println(s / no);
        }
        IlFastHashtable.instances.put(this, null);
    }

    @SuppressWarnings("unchecked")
    public IlFastHashtable(int initialCapacity, float loadFactor) {
        init(initialCapacity, loadFactor);
    }

    /**
     * @param loadFactor a number greater than 0.0, it defines
     * the threshold for rehashing the hashtable into
     * a bigger one.
     * @exception IllegalArgumentException If the initial capacity
     * is negative.
     * @exception IllegalArgumentException If the load factor is
     * less than or equal to zero.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private void init(int initialCapacity, float loadFactor) {
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal Capacity: "
                    + initialCapacity);
        if (loadFactor <= 0 || Float.isNaN(loadFactor)) {
            throw new IllegalArgumentException("Illegal Load: " + loadFactor);
        }
        this.loadFactor = loadFactor;
        // Careful if we change vectors and use arraycopy in the code below
        if (initialCapacity > VECTOR_LIMIT) {
            // Bucket counts are kept odd: a requested 16 becomes 17, with threshold (int)(17 *
            // 0.75) = 12. Capacities 1 to 15 preallocate a vector of two slots per entry instead,
            // and 0 allocates nothing.
            if ((initialCapacity & 0x1) == 0) initialCapacity++;
            buckets = new Entry[initialCapacity];
            threshold = (int) (initialCapacity * loadFactor);
        } else if (initialCapacity > 0) vector = new Object[2 * initialCapacity];
    }

    /**
     * Creates a new hashtable.
     * @param initialCapacity the initial number of buckets
     * 
     * @exception IllegalArgumentException If the initial capacity
     * is negative.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public IlFastHashtable(int initialCapacity) {
        init(initialCapacity, 0.75f);
    }

    /**
     * Creates a new hashtable with initial entries specified in the provided array.
     * @param entries an array of object where the 0, 2, 4... elements define the 
     * keys while the 1, 3, 5... elements define the values. The key-value association
     * is hence defined as entries[2*i] tied to entries[2*i+1].
     */
    @SuppressWarnings("unchecked")
    public IlFastHashtable(Object[] entries) {
        int l = entries.length;
        init(l / 2, 0.75f);
        // Pairs are added from the end, so when the same key object appears twice, the earlier
        // pair's value wins. Sizing with l / 2 keeps up to 15 pairs in vector form.
        while (l > 0) {
            l -= 2;
            put(entries[l], entries[l + 1]);
        }
    }

    /**
     * Creates a new hashtable.
     */
    @SuppressWarnings("unchecked")
    public IlFastHashtable() {
        init(0, 0.75f);
    }

    /**
     * Returns the number of entries in the hash table.
     * @return the current size of the hashtable
     */
    @Override
    final public int size() {
        return count;
    }

    /**
     * Returns true if the hash table contains no values.
     * @return true if the hashtable has no entry
     */
    @Override
    final public boolean isEmpty() {
        return count == 0;
    }

    /**
     * Returns an enumeration of the keys in the hash table.
     * @return an enumeration of the keys
     * @see Enumeration
     */
    @Override
    final public Enumeration keys() {
        if (count == 0) return EMPTY_ENUMERATION;
        // Keys start at the last key slot and step back by 2, and values start one slot later. The
        // enumerator holds this array itself, not a copy.
        if (buckets == null)
            return new IlAVectorEnumerator(vector, (2 * count) - 2);
        else
            return new IlHashtableEnumerator(buckets, 1);
    }

    /**
     * Returns an enumeration of values in the hash table.
     * @return the enumeration of values
     * @see Enumeration
     */
    @Override
    final public Enumeration elements() {
        if (count == 0) return EMPTY_ENUMERATION;
        if (buckets == null)
            return new IlAVectorEnumerator(vector, (2 * count) - 1);
        else
            return new IlHashtableEnumerator(buckets, 2);
    }

    /**
     * Tests if an object is associated with the specified key in this
     * hashtable.
     * @param key the specified key object
     * @return true if key is associated with a value
     * otherwise false
     * Same as {@link #has(Object)}
     * See {@link #get(Object)}
     */
    final public boolean containsKey(Object key) {
        if (buckets == null) {
            Object[] v = vector;
            for (int i = (2 * count) - 2; i >= 0; i -= 2)
                if (v[i] == key) return true;
        } else {
            Entry[] table = buckets;
            // Keys match by identity (==), never by equals; hashCode only picks the bucket.
            // Masking off the sign bit keeps the index non-negative, so a hash of -5 (0xFFFFFFFB)
            // becomes 0x7FFFFFFB before the modulo.
            Entry entry = table[(key.hashCode() & 0x7FFFFFFF) % table.length];
            while (entry != null) {
                if (entry.key == key) return true;
                entry = entry.next;
            }
        }
        return false;
    }

    /**
     * Behaves exactly like containsKey.
     */
    final public boolean has(Object key) {
        if (buckets == null) {
            Object[] v = vector;
            for (int i = (2 * count) - 2; i >= 0; i -= 2)
                if (v[i] == key) return true;
        } else {
            Entry[] table = buckets;
            Entry entry = table[(key.hashCode() & 0x7FFFFFFF) % table.length];
            while (entry != null) {
                if (entry.key == key) return true;
                entry = entry.next;
            }
        }
        return false;
    }

    /**
     * Returns the value to which the key is mapped in this hashtable.
     * @param key a key for which to retrieve the mapped object
     * @return the object to which the key is mapped
     * Same as {@link #get(Object)}
     */
    final public Object get(Object key) {
        if (buckets == null) {
            Object[] v = vector;
            for (int i = (2 * count) - 2; i >= 0; i -= 2)
                if (v[i] == key) return v[i + 1];
        } else {
            Entry[] table = buckets;
            Entry entry = table[(key.hashCode() & 0x7FFFFFFF) % table.length];
            while (entry != null) {
                if (entry.key == key) return entry.value;
                entry = entry.next;
            }
        }
        return null;
    }

    /**
     * Returns NotFound rather than null so callers can tell an absent key from a key mapped to
     * null. Compare the result with == NotFound.
     */
    final public Object getOrNotFound(Object key) {
        if (buckets == null) {
            Object[] v = vector;
            for (int i = (2 * count) - 2; i >= 0; i -= 2)
                if (v[i] == key) return v[i + 1];
        } else {
            Entry[] table = buckets;
            Entry entry = table[(key.hashCode() & 0x7FFFFFFF) % table.length];
            while (entry != null) {
                if (entry.key == key) return entry.value;
                entry = entry.next;
            }
        }
        return NotFound;
    }

    /**
     * The hash table will be rehashed when the
     * number of keys exceeds the <i>threshold</i>.
     */
    @SuppressWarnings("unchecked")
    final private void rehash() {
        int oldCapacity = buckets.length;
        Entry[] oldMap = buckets;
        // 2n+1 keeps the bucket count odd, as init does, so 17 becomes 35. The cached hash avoids
        // calling hashCode again. Prepending reverses the order of each chain.
        int newCapacity = (oldCapacity * 2) + 1;
        Entry[] newMap = new Entry[newCapacity];
        threshold = (int) (newCapacity * loadFactor);
        buckets = newMap;
        int j = oldCapacity;
        while (--j >= 0) {
            Entry old = oldMap[j];
            while (old != null) {
                Entry e = old;
                old = old.next;
                int index = (e.hash & 0x7FFFFFFF) % newCapacity;
                e.next = newMap[index];
                newMap[index] = e;
            }
        }
    }

    public void putUnsecure(Object key, Object value) {
        put(key, value);
    }

    /**
     * Associates the given object with the given key.
     * @param key the hash table key
     * @param value the object to add
     * @return the collision object or null
     * Same as {@link #put(Object, Object)}
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    final public Object put(Object key, Object value) {
        if (buckets == null) {
            Object[] v = vector;
            for (int i = (2 * count) - 2; i >= 0; i -= 2)
                if (v[i] == key) {
                    Object old = v[i + 1];
                    v[i + 1] = value;
                    return old;
                }
            // Only the 16th distinct key gets here, so count is always 15. convertToTable then
            // builds 31 buckets with a threshold of (int)(31 * 0.75) = 23.
            if (count + 1 > VECTOR_LIMIT) {
                convertToTable(key, value);
                return null;
            }
            count++;
            // A table built with capacity 0, or emptied by clear in vector form, has no vector
            // yet. The first put allocates exactly one pair.
            if (v == null) {
                vector = new Object[2 * count];
            } else if (v.length < 2 * count) {
                // The vector grows one pair at a time. The copy moves the 2*count-2 slots of the
                // existing pairs.
                v = new Object[2 * count];
                System.arraycopy(vector, 0, v, 0, (2 * count) - 2);
                vector = v;
            }
            vector[(2 * count) - 2] = key;
            vector[(2 * count) - 1] = value;
            return null;
        }
        // Makes sure the key is not already in the hashtable.
        Entry tab[] = buckets;
        // In the bucket form the key must be non-null, since hashCode is called on it. The vector
        // form accepts a null key.
        int hash = key.hashCode();
        int index = (hash & 0x7FFFFFFF) % tab.length;
        Entry entry = tab[index];
        while (entry != null) {
            if (entry.key == key) {
                Object old = entry.value;
                entry.value = value;
                return old;
            }
            entry = entry.next;
        }
        // Rehash happens before inserting, once count reaches threshold. With 17 buckets the
        // threshold is 12, so the 13th entry moves the table to 35 buckets. The index must then be
        // recomputed against the new length.
        if (count >= threshold) {
            // Rehash the table if the threshold is exceeded
            rehash();
            tab = buckets;
            index = (hash & 0x7FFFFFFF) % tab.length;
        }
        // Creates the new entry.
        tab[index] = new Entry(hash, key, value, tab[index]);
        count++;
        return null;
    }

    @SuppressWarnings("unchecked")
    private void convertToTable(Object key, Object value) {
        int newCapacity = (count * 2) + 1;
        if (newCapacity < 11) newCapacity = 11;
        Entry[] newMap = new Entry[newCapacity];
        threshold = (int) (newCapacity * loadFactor);
        int j = 2 * count - 2;
        Object[] v = vector;
        while (j >= 0) {
            Object k = v[j];
            int hash = k.hashCode();
            int index = (hash & 0x7FFFFFFF) % newCapacity;
            newMap[index] = new Entry(hash, k, v[j + 1], newMap[index]);
            j -= 2;
        }
        {
            int hash = key.hashCode();
            int index = (hash & 0x7FFFFFFF) % newCapacity;
            newMap[index] = new Entry(hash, key, value, newMap[index]);
        }
        count++;
        vector = null;
        buckets = newMap;
    }

    /**
     * Removes the key (and its corresponding value) from this
     * hashtable.
     * @param key the key to remove
     * @return the value corresponding to the key
     */
    @SuppressWarnings("unchecked")
    final public Object remove(Object key) {
        if (buckets == null) {
            Object[] v = vector;
            for (int i = (2 * count) - 2; i >= 0; i -= 2)
                if (v[i] == key) {
                    Object old = v[i + 1];
                    count--;
                    // Every later pair shifts down one pair to keep the pairs packed. For example,
                    // with count 3, removing slot 0 moves the pairs at 2 and 4 down. The loop
                    // leaves i at 2*count, the vacated pair, which is then cleared so it holds no
                    // reference.
                    for (; i < 2 * count; i += 2) {
                        v[i] = v[i + 2];
                        v[i + 1] = v[i + 3];
                    }
                    vector[i] = null;
                    vector[i + 1] = null;
                    return old;
                }
            return null;
        } else {
            Entry tab[] = buckets;
            int hash = key.hashCode();
            int index = (hash & 0x7FFFFFFF) % tab.length;
            Entry e = tab[index];
            Entry prev;
            for (prev = null; e != null; prev = e, e = e.next) {
                if (e.key == key) {
                    if (prev != null)
                        prev.next = e.next;
                    else
                        tab[index] = e.next;
                    count--;
                    Object value = e.value;
                    // Clearing the value drops the reference held by the unlinked entry.
                    e.value = null;
                    return value;
                }
            }
            return null;
        }
    }

    /**
     * Clears this hashtable so that it contains no keys.
     */
    @SuppressWarnings("unchecked")
    final public void clear() {
        count = 0;
        if (buckets != null) {
            Entry tab[] = buckets;
            // Only the chains are dropped; the bucket array keeps its size and the table stays in
            // bucket form.
            for (int index = tab.length; --index >= 0; )
                tab[index] = null;
        } else {
            // The vector form releases its array, and the next put allocates a fresh one.
            vector = null;
        }
    }

    /**
     * Behaves exactly like clear.
     */
    @SuppressWarnings("unchecked")
    final public void empty() {
        count = 0;
        if (buckets != null) {
            Entry tab[] = buckets;
            for (int index = tab.length; --index >= 0; )
                tab[index] = null;
        } else {
            vector = null;
        }
    }

    /**
     * Creates a clone of this fast hashtable. The clone is a shallow copy
     * of the hashtable.
     * @return the clone
     */
    @Override
    @SuppressWarnings("unchecked")
    final public Object clone() {
        // Entry.clone copies each chain, so the clone's chains are independent while keys and
        // values are shared. The vector copy holds exactly count pairs.
        try {
            IlFastHashtable t = (IlFastHashtable) super.clone();
            t.count = count;
            t.threshold = threshold;
            t.loadFactor = loadFactor;
            if (buckets != null) {
                t.buckets = new Entry[buckets.length];
                for (int i = buckets.length - 1; i >= 0; i--)
                    t.buckets[i] = (buckets[i] != null)
                            ? (Entry) buckets[i].clone()
                            : null;
            } else if (vector != null) {
                Object v[] = new Object[2 * count];
                System.arraycopy(vector, 0, v, 0, 2 * count);
                t.vector = v;
            }
            return t;
        } catch (CloneNotSupportedException e) {
            // this should never happen, because the hashtable is cloneable
            throw new InternalError();
        }
    }

    /**
     * Returns a rather long string describing the hashtable.
     * The format is "{key[i]=value[i], ...}" ending with the last
     * entry.
     * @return the string describing the hashtable
     */
    @Override
    final public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        Enumeration enumeration = keys();
        while (enumeration.hasMoreElements()) {
            Object k = enumeration.nextElement();
            // Each value is fetched again with get, which costs one lookup per key.
            buf.append(new StringBuffer().append(k).append("=").append(get(k)).toString());
            if (enumeration.hasMoreElements())
                buf.append(", ");
        }
        buf.append("}");
        return buf.toString();
    }

    private static final int FORMAT_VERSION = 1;
    private static final int UNUSED_FORMAT = 2;

    /**
     * Stream layout: a format byte, count, load factor, then count key/value pairs. The vector
     * form writes pairs in insertion order, and the bucket form walks buckets from the highest
     * index. Array and Image values are wrapped in serializable holders before writing.
     */
    private void writeObject(ObjectOutputStream op) throws IOException {
        // write version
        op.writeByte(FORMAT_VERSION);
        op.writeInt(count);
        op.writeFloat(loadFactor);
        if (buckets == null) {
            int size = count;
            for (int i = 0; i < size; i++) {
                op.writeObject(vector[2 * i]);
                Object value = vector[2 * i + 1];
                if (value != null) {
                    if (value.getClass().isArray()) {
                        if (value instanceof int[]) value = new ilog.util.IlSerializableArray.Integer((int[]) value);
                        else if (value instanceof long[])
                            value = new ilog.util.IlSerializableArray.Long((long[]) value);
                        else if (value instanceof float[])
                            value = new ilog.util.IlSerializableArray.Float((float[]) value);
                        else if (value instanceof double[])
                            value = new ilog.util.IlSerializableArray.Double((double[]) value);
                        else value = new ilog.util.IlSerializableArray.Object(value);
                    } else if (value instanceof Image) {
                        value = new IlSerializableImage((Image) value);
                    }
                }
                op.writeObject(value);
            }
            return;
        }
        int size = buckets.length;
        for (int i = size - 1; i >= 0; i--) {
            for (Entry entry = buckets[i]; entry != null; entry = entry.next) {
                op.writeObject(entry.key);
                Object value = entry.value;
                if (value != null) {
                    if (value.getClass().isArray()) {
                        if (value instanceof int[]) value = new ilog.util.IlSerializableArray.Integer((int[]) value);
                        else if (value instanceof long[])
                            value = new ilog.util.IlSerializableArray.Long((long[]) value);
                        else if (value instanceof float[])
                            value = new ilog.util.IlSerializableArray.Float((float[]) value);
                        else if (value instanceof double[])
                            value = new ilog.util.IlSerializableArray.Double((double[]) value);
                        else value = new ilog.util.IlSerializableArray.Object(value);
                    } else if (value instanceof Image) {
                        value = new IlSerializableImage((Image) value);
                    }
                }
                op.writeObject(value);
            }
        }
    }

    private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {
        // read version
        final byte format_version = is.readByte();
        switch (format_version) {
            case FORMAT_VERSION: {
                int size = is.readInt();
                float lf = is.readFloat();
                buckets = null;
                vector = null;
                count = 0;
                // init picks the form from the stored count. Up to 15 pairs refill a vector sized
                // exactly for them, and larger tables are rebuilt through put. Both fields are
                // reset first because init assigns only one of them.
                init(size, lf);
                if (buckets == null) {
                    for (int i = 0; i < size; i++) {
                        Object key = is.readObject();
                        Object value = is.readObject();
                        // Only image holders are unwrapped here.
                        if (value instanceof IlSerializableImage) {
                            value = ((IlSerializableImage) value).getImage();
                        }
                        vector[(2 * i)] = key;
                        vector[(2 * i) + 1] = value;
                        count++;
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        Object key = is.readObject();
                        Object value = is.readObject();
                        if (value instanceof IlSerializableImage) {
                            value = ((IlSerializableImage) value).getImage();
                        }
                        put(key, value);
                    }
                }
                break;
            }
            case UNUSED_FORMAT:
            default:
                // Format 2 is rejected in the same way as any unknown byte.
                throw new IlInvalidSerialVersionException(this, format_version);
        }
    }

    private static class IlHashtableEnumerator implements Enumeration {
        Entry current = null;
        Entry last = null;
        Entry[] buckets;
        int index;

        // 1 key
        // 2 value
        // 3 entry
        int mode;

        /**
         * Mode 1 yields keys, 2 yields values, and 3 yields the entries themselves. Buckets are
         * walked from the highest index down.
         */
        IlHashtableEnumerator(Entry[] table, int mode) {
            this.buckets = table;
            this.index = buckets.length;
            this.mode = mode;
        }

        /**
         * Caches the entry it finds in current, so the following nextElement starts from it.
         * Calling this repeatedly does not skip entries.
         */
        public boolean hasMoreElements() {
            Entry e = current;
            while (e == null && index > 0) {
                e = buckets[--index];
            }
            current = e;
            return (e != null);

        }

        public Object nextElement() {
            Entry e = current;
            int i = index;
            Entry[] b = buckets;
            while (e == null && i > 0) {
                e = b[--i];
            }
            current = e;
            index = i;
            if (current != null) {
                Entry et = current;
                last = et;
                current = last.next;
                return mode == 1
                        ? et.key
                        : mode == 2
                        ? et.value
                        : (Object) et;
            } else {
                throw new NoSuchElementException("IlFastHashtable Enumerator");
            }
        }
    }

    private class IlAVectorEnumerator implements Enumeration {
        private Object vector[];
        private int index;

        IlAVectorEnumerator(Object[] v, int i) {
            vector = v;
            index = i;
        }

        public boolean hasMoreElements() {
            return (index >= 0);
        }

        /**
         * Reading past the first pair hits index -1 or -2, and the resulting bounds exception
         * becomes NoSuchElementException.
         */
        public Object nextElement() {
            try {
                Object tmp = vector[index];
                index -= 2;
                return tmp;
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new NoSuchElementException("IlAVectorEnumerator");
            }
        }
    }

    private static class EmptyEnumerator implements Enumeration {
        EmptyEnumerator() {
        }

        public boolean hasMoreElements() {
            return false;
        }

        public Object nextElement() {
            throw new NoSuchElementException("IlFastHashtable Enumerator");
        }
    }
    private static Enumeration EMPTY_ENUMERATION = new EmptyEnumerator();

    /**
     * Hashtable is implemented as an array of lists called buckets.
     * Each bucket is identified by an entry and a next reference to
     * chain buckets into lists.
     */
    private static class Entry {
        protected int hash;
        protected Object key;
        protected Object value;
        protected Entry next;

        /**
         * The hash is stored so rehash can redistribute entries without calling hashCode again.
         */
        protected Entry(int hash, Object key, Object value, Entry next) {
            this.hash = hash;
            this.key = key;
            this.value = value;
            this.next = next;
        }

        @SuppressWarnings("unchecked")
        protected Object clone() {
            // Recursion depth equals the length of the chain after this entry.
            return new Entry(hash,
                    key,
                    value,
                    (next == null) ? null : (Entry) next.clone());
        }

        /**
         * An entry only exists in the bucket form, where put has already called hashCode on the
         * key, so the key is non-null here.
         */
        public String toString() {
            return new StringBuffer().append(key.toString()).append("=").append(value != null
                    ? value.toString()
                    : "null").toString();
        }
    }
}
