package ilog.util;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

/**
  *  A specialized hash caching pairs of object and <code>int</code>.
  *
  */
public class IlObj2IntHashMap
extends IlAbstractHashMap
implements Cloneable
{
    /**
     * Field initializers run after the superclass constructor, so this table is sized from the
     * capacity that constructor has already set.
     */
    protected Entry[] _table = new Entry[_capacity];

    /**
      * @param initialCapacity the initial capacity of the hash map. This
      * capacity can increase but never smaller than the initial capacity.
      * 
      */
    public IlObj2IntHashMap(int initialCapacity) {
        super(initialCapacity);
        for (int i = 0; i < _capacity; i++)
            _table[i] = null;
    }

    /**
      * Constructs a hash map and initializes the capacity to 17.
      */
    public IlObj2IntHashMap() {
        this(17);
    }

    /**
     * Grows only when the request exceeds the current capacity; the new size comes from
     * NextGoodPrimeNumber, and the count bump makes live iterators fail.
     */
    protected void ensureCapacity(int capacity) {
        if (capacity <= _capacity)
            return;
        _modCount++;
        int oldCapacity = _capacity;
        _capacity = IlAbstractHashMap.NextGoodPrimeNumber(capacity);
        Entry[] oldTable = _table;
        Entry[] newTable = new Entry[_capacity];
        _table = newTable;
        // Resizes at 90% load: a capacity of 101 gives a threshold of (int)90.9 = 90.
        _threshold = (int)(_capacity * 0.9);
        int i = oldCapacity;
        while (i-- > 0) {
            for (Entry old = oldTable[i]; old != null;) {
                Entry e = old;
                old = old.next;
                // A null key has hash 0, so it always lands in bucket 0 again.
                int index = (e.hash & 0x7fffffff) % _capacity;
                e.next = newTable[index];
                newTable[index] = e;
            }
        }
    }

    /**
      * Returns the int associated with the key <code>key</code> in this 
      * hash map.
      * @param key the key of the int you want
      * @return the int associated with key or {@link Integer#MIN_VALUE}
      * if the int is not found
      */
    public int get(Object key) {
        Entry tab[] = _table;
        if (key != null) {
            int hash = key.hashCode();
            int index = (hash & 0x7fffffff) % tab.length;
            for (Entry e = tab[index] ; e != null ; e = e.next) {
                if ((e.hash == hash) && key.equals(e.key)) {
                    return e.value;
                }
            }
            // MIN_VALUE also comes back when it is the stored value; containsKey tells the two
            // cases apart.
            return Integer.MIN_VALUE;
        }
        // A null key is always stored in bucket 0 with hash 0, so only that bucket is scanned,
        // matching by identity.
        Entry first = tab[0];
        for (Entry e = first; e != null; e = e.next) {
            if (e.key == null)
                return e.value;
        }
        return Integer.MIN_VALUE;
    }

    /**
      * Pairs the key <code>key</code> with the value <code>anInt</code> in 
      * this map. 
      * @param key the key
      * @param anInt the value
      * @return the previous value of the key if it was already set or
      * {@link Integer#MIN_VALUE} if the key was not previously set.
      */
    public int put(Object key, int anInt) {
        // Makes sure the key is not already in the hashtable.
        Entry tab[] = _table;
        // For a null key both stay 0, which places its entry in bucket 0.
        int hash = 0, index = 0;

        if (key != null) {
            hash = key.hashCode();
            index = (hash & 0x7fffffff) % tab.length;
            for (Entry e = tab[index] ; e != null ; e = e.next) {
                if ((e.hash == hash) && key.equals(e.key)) {
                    int old  = e.value;
                    e.value  = anInt;
                    return old;
                }
            }
        } else {
            Entry first = tab[0];
            for (Entry e = first; e != null; e = e.next) {
                if (e.key == null) {
                    int old = e.value;
                    e.value = anInt;
                    return old;
                }
            }
        }
        // Only an insertion counts as a structural change; overwriting a value keeps iterators
        // valid.
        _modCount++;
        if (_count >= _threshold) {
            // Rehash the table if the _threshold is exceeded
            rehash();
            // rehash replaces the table, so the index is recomputed; it stays 0 for a null key.
            tab = _table;
            index = (hash & 0x7fffffff) % tab.length;
        }
        // Creates the new entry.
        tab[index] = new Entry(hash, key, anInt, tab[index]);
        _count++;
        return Integer.MIN_VALUE;
    }

    /**
      * Removes the int associated with the key <code>key</code> 
      * from this hash map.
      * @param key the key specifying the int to remove from this hash map
      * @return the removed int or {@link Integer#MIN_VALUE} if the key was not
      * found in this hash map
      */
    public int remove(Object key) {
        Entry[] tab = _table;
        if (key != null) {
            int hash = key.hashCode();
            int index = (hash & 0x7fffffff) % tab.length;
            Entry prev = tab[index];
            for (Entry e = prev; e != null; e = e.next) {
                if ((e.hash == hash) && key.equals(e.key)) {
                    _modCount++;
                    if (prev != e)
                        prev.next = e.next;
                    else
                        tab[index] = e.next;
                    _count--;
                    int oldValue = e.value;
                    // The detached entry is reset to the not-found marker.
                    e.value = Integer.MIN_VALUE;
                    return oldValue;
                }
                prev = e;
            }
            return Integer.MIN_VALUE;
        }
        // Null key: the same unlinking, confined to bucket 0.
        Entry prev = tab[0];
        for (Entry e = prev; e != null; e = e.next) {
            if (e.key == null) {
                _modCount++;
                if (prev != e)
                    prev.next = e.next;
                else
                    tab[0] = e.next;
                _count--;
                int oldValue = e.value;
                e.value = Integer.MIN_VALUE;
                return oldValue;
            }
            prev = e;
        }
        return Integer.MIN_VALUE;
    }

    /**
      * Removes all of the int from this hash map.
      */
    public void clear() {
        Entry tab[] = _table;
        for (int index = tab.length; --index >= 0; )
            tab[index] = null;
        super.clear();
    }

    /**
      * Returns true if some int are associated with the key <code>key</code> 
      * in this hash map. 
      * @param key the specified key
      */
    public boolean containsKey(Object key) {
        Entry tab[] = _table;
        if (key != null) {
            int hash = key.hashCode();
            int index = (hash & 0x7fffffff) % tab.length;
            for (Entry e = tab[index] ; e != null ; e = e.next) {
                if ((e.hash == hash) && key.equals(e.key)) {
                    return true;
                }
            }
            return false;
        }
        Entry first = tab[0];
        for (Entry e = first; e != null; e = e.next) {
            if (e.key == null)
                return true;
        }
        return false;
    }

    /**
      * Returns true if the specified <code>int</code> <code>aValue</code> is 
      * associated
      * with at least one key in this hash map.
      * @param aValue the int you seek in this hash map
      * @return true if the int is associated with at least one key
      */
    public boolean containsValue(int aValue) {
        Entry tab[] = _table;
        // Values are compared with ==, so Integer.MIN_VALUE is searched like any other int.
        for (int index = tab.length; --index >= 0; )
            for (Entry l = tab[index]; l != null; l = l.next)
                if (aValue == l.value)
                    return true;
        return false;
    }

    public String toString() {
        Entry tab[] = _table;
        StringBuffer sb = new StringBuffer();
        sb.append(new StringBuffer().append("{capacity=").
                  append(_capacity).append(" - count=").
                  append(_count).append(" - objects: ").toString());
        for (int index = tab.length; --index >= 0; )
            for (Entry i = tab[index]; i != null; i = i.next)
                sb.append
                    (new StringBuffer().append(i.toString()).
                     append(", ").toString());
        // Drops the ", " left after the last entry; with no entries there is none to drop.
        if (_count > 0)
            sb.setLength(sb.length() - 2);
        sb.append("}");
        return sb.toString();
    }

    /**
      * Returns a clone of this object.
      *
      * @return A clone of this object.
      */
    public Object clone() {
        try {
            IlObj2IntHashMap t = 
                (IlObj2IntHashMap)super.clone();
            // Each bucket chain is rebuilt through Entry.clone, so the copy has its own entries
            // while sharing the key objects.
            t._table = new Entry[_table.length];
            int i = _capacity;
            while (i-- > 0) {
                t._table[i] = 
                    (_table[i] != null) ?
                        (Entry)_table[i].clone() : null;
            }
            // The copy starts with its own modification count, independent of this map's.
            t._modCount = 0;
            return t;
            
        } catch (CloneNotSupportedException e) {
            // This shouldn't happen, in this case we just rethrow an
            // internal error (most likely an unchecked exception will
            // be thrown)
            throw new InternalError();
        }
    }

    /**
      * Returns an iterator on the entries of this IlHashMap
      * @return an iterator on the entries of this IlHashMap
      */
    public java.util.Iterator iterator() {
        return new Iterator();
    }

    /**
      * Iterator over the entries of the table.
      */
    private class Iterator 
    implements java.util.Iterator {
        /**
         * The iterator keeps the table it was created on; buckets are visited from the last index
         * down to 0.
         */
        Entry tab[] = _table;
        int index = _table.length;
        Entry e = null;
        Entry lastReturned = null;

        private int expectedModCount = _modCount;

        /**
         * hasNext does not check for concurrent modification; only next and remove do.
         */
        public boolean hasNext() {
            while (e == null && index > 0)
                e = tab[--index];
            return e != null;
        }

        public Object next() {
            if (_modCount != expectedModCount)
                throw new ConcurrentModificationException();
            while (e == null && index > 0)
                e = tab[--index];
            if (e != null) {
                Entry m = lastReturned = e;
                e = e.next;
                return m;
            }
            throw new NoSuchElementException();
        }

        /**
         * Valid once per call to next: lastReturned is cleared after a removal, so a second call
         * throws IllegalStateException.
         */
        public void remove() {
            if (lastReturned == null)
                throw new IllegalStateException();
            if (_modCount != expectedModCount)
                throw new ConcurrentModificationException();
            Entry tab[] = this.tab;
            int index = (lastReturned.hash & 0x7fffffff) % tab.length;
            Entry prev = tab[index];
            for (Entry e = prev; e != null; e = e.next) {
                if (e == lastReturned) {
                    _modCount++;
                    // Keeping both counts in step lets this iterator go on after its own removal.
                    expectedModCount++;
                    if (prev == e)
                        tab[index] = e.next;
                    else
                        prev.next = e.next;
                    _count--;
                    lastReturned = null;
                    return;
                }
                prev = e;
            }
            // The entry was not found in its bucket, so the table changed under the iterator.
            throw new ConcurrentModificationException();
        }
    }

    /**
      * A key/value pair, chained with the other entries of its bucket.
      */
    public static class Entry {
        int hash;
        Object key;
        int value;
        Entry next;

        Entry(int hash, Object key, int anInt, Entry next) {
            this.hash = hash;
            this.key = key;
            this.value = anInt;
            this.next = next;
        }

        /**
         * Copies the rest of the chain recursively from this entry on; the key object is shared,
         * not copied.
         */
        protected Object clone() {
            return new Entry(hash, key, value,
                             (next == null ? null : (Entry) next.clone()));
        }

        /**
          * Returns the key of this entry object.
          * @return the key of this entry object.
          */
        public final Object getKey() {
            return key;
        }

        /**
          * Returns the value of this entry object.
          * @return the value of this entry object.
          */
        public final int getValue() {
            return value;
        }

        /**
          * Replaces the value corresponding to this entry with the specified
          * value. 
          * @return old value corresponding to the entry.
          */
        public final int setValue(int aNewValue) {
            int oldValue = this.value;
            this.value = aNewValue;
            return oldValue;
        }

        /**
          * Compares the specified object with this entry. 
          * @return  <code>true</code> if the specified object is equal to this 
          * entry. 
          * This implementation first casts the specified object to an map entry. 
          * Then, it compares the two entries keys and values.
          */
        public boolean equals(Object o) {
            if (!(o instanceof Entry))
                return false;
            Entry e       = (Entry)o;
            // Keys are compared with equals, values with ==.
            return (key == null ? e.getKey() == null : key.equals(e.getKey()))
                && (value == e.getValue());
        }

        /**
          * Returns the hash code of this map entry.
          */
        public int hashCode() {
            // Combines the int value and the key's hash with XOR.
            return value ^ (key == null ? 0 : key.hashCode());
        }

        public String toString() {
            return new StringBuffer().append(key).
                append("=").append(value).toString();
        }
    }
}
