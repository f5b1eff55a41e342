package ilog.util;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

/**
  *  A specialized hash caching pairs of <code>int</code> and objects.
  *
  */
public class IlInt2ObjHashMap
extends IlAbstractHashMap
implements Cloneable {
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
    public IlInt2ObjHashMap(int initialCapacity) {
        super(initialCapacity);
        for (int i = 0; i < _capacity; i++)
            _table[i] = null;
    }

    /**
      * Constructs a hash map and initializes the capacity to 17.
      */
    public IlInt2ObjHashMap() {
        this(17);
    }

    /**
     * Grows the table only when the request exceeds the current capacity; an equal or smaller
     * request changes nothing. The new size comes from NextGoodPrimeNumber, not from the argument
     * itself.
     */
    protected void ensureCapacity(int capacity) {
        if (capacity <= _capacity)
            return;
        // Bumping the count makes live iterators fail, since they still hold the old table.
        _modCount++;
        int oldCapacity = _capacity;
        _capacity = IlAbstractHashMap.NextGoodPrimeNumber(capacity);
        Entry[] oldTable = _table;
        Entry[] newTable = new Entry[_capacity];
        _table = newTable;
        // Resizes at 90% load: a capacity of 101 gives a threshold of (int)90.9 = 90.
        _threshold = (int)(_capacity * 0.9);
        // Entries are relinked, not copied; each is pushed on the front of its new bucket, so
        // order within a bucket can change.
        int i = oldCapacity;
        while (i-- > 0) {
            for (Entry old = oldTable[i]; old != null;) {
                Entry e = old;
                old = old.next;
                // Masking the sign bit keeps the index non-negative for negative keys: -5 becomes
                // 2147483643, and 2147483643 % 17 = 4.
                int index = (e.hash & 0x7fffffff) % _capacity;
                e.next = newTable[index];
                newTable[index] = e;
            }
        }
    }

    /**
      * Returns the object associated with the key <code>key</code> in this 
      * hash map.
      * @param key the key of the object you want
      * @return the object associated with key or null
      * if the object is not found
      */
    public Object get(int key) {
        Entry tab[] = _table;
        // The key is its own hash, so with 17 buckets the keys 3 and 20 share a bucket.
        int hash = key;
        int index = (hash & 0x7fffffff) % tab.length;
        for (Entry e = tab[index]; e != null; e = e.next) {
            if (e.hash == hash && key == e.key)
                return e.value;
        }
        // Null also comes back when the key maps to a null value; containsKey tells the two cases
        // apart.
        return null;
    }

    /**
      * Pairs the key <code>key</code> with the value <code>obj</code> in 
      * this map. 
      * @param key the key
      * @param obj the value
      * @return the previous value of the key if it was already set or null
      * if the key was not previously set.
      */
    public Object put(int key, Object obj) {
        // Makes sure the key is not already in the hashtable.
        Entry[] tab = _table;
        int hash = 0, index = 0;
        hash = key;
        index = (hash & 0x7fffffff) % tab.length;
        for (Entry e = tab[index]; e != null; e = e.next) {
            if (e.hash == hash && key == e.key) {
                Object old = e.value;
                e.value = obj;
                return old;
            }
        }
        // Only an insertion counts as a structural change; replacing the value of an existing key
        // leaves iterators valid.
        _modCount++;
        if (_count >= _threshold) {
            // Rehash the table if the _threshold is exceeded
            rehash();
            // rehash replaces the table, so the local copy and the bucket index must be refreshed
            // before inserting.
            tab = _table;
            index = (hash & 0x7fffffff) % tab.length;
        }
        // Creates the new entry.
        tab[index] = new Entry(hash, key, obj, tab[index]);
        _count++;
        return null;
    }

    /**
      * Removes the object associated with the key <code>key</code> 
      * from this hash map.
      * @param key the key specifying the object to remove from this hash map
      * @return the removed object or null if the key was not
      * found in this hash map
      */
    public Object remove(int key) {
        Entry[] tab = _table;
        int hash = key;
        int index = (hash & 0x7fffffff) % tab.length;
        Entry prev = tab[index];
        for (Entry e = prev; e != null; e = e.next) {
            if ((e.hash == hash) && (key == e.key)) {
                _modCount++;
                if (prev != e)
                    prev.next = e.next;
                else
                    tab[index] = e.next;
                _count--;
                Object oldValue = e.value;
                // The detached entry keeps no reference to the removed value.
                e.value = null;
                return oldValue;
            }
            prev = e;
        }
        return null;
    }

    /**
      * Removes all of the objects from this hash map.
      */
    public void clear() {
        Entry tab[] = _table;
        for (int index = tab.length; --index >= 0; )
            tab[index] = null;
        super.clear();
    }

    /**
      * Returns true if some objects are associated with the key <code>key</code> 
      * in this hash map. 
      * @param key the specified key
      */
    public boolean containsKey(int key) {
        Entry tab[] = _table;
        int hash = key;
        int index = (hash & 0x7fffffff) % tab.length;
        for (Entry e = tab[index]; e != null; e = e.next) {
            if (e.hash == hash && key == e.key)
                return true;
        }
        return false;
    }

    /**
      * Returns true if the specified object <code>value</code> is associated
      * with at least one key in this hash map.
      * @param value the object you seek in this hash map
      * @return true if the object is associated with at least one key
      */
    public boolean containsValue(Object value) {
        Entry tab[] = _table;

        // A null value is matched by identity and any other through its equals method, so equals
        // is never invoked on null.
        if (value == null) {
            for (int index = tab.length; --index >= 0; )
                for (Entry l = tab[index]; l != null; l = l.next)
                    if (l.value == null)
                        return true;
        } else {
            for (int index = tab.length; --index >= 0; )
                for (Entry l = tab[index]; l != null; l = l.next)
                    if (value.equals(l.value))
                        return true;
        }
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
        // Drops the ", " left after the last entry; with no entries there is none to drop. One
        // entry gives "{capacity=17 - count=1 - objects: 3=a}".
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
            IlInt2ObjHashMap t = 
                (IlInt2ObjHashMap)super.clone();
            // Each bucket chain is rebuilt through Entry.clone, so the copy has its own entries
            // while sharing the value objects.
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
            for (Entry ie = prev; ie != null; ie = ie.next) {
                if (ie == lastReturned) {
                    _modCount++;
                    // Keeping both counts in step lets this iterator go on after its own removal.
                    expectedModCount++;
                    if (prev == ie)
                        tab[index] = ie.next;
                    else
                        prev.next = ie.next;
                    _count--;
                    lastReturned = null;
                    return;
                }
                prev = ie;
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
        int key;
        Object value;
        Entry next;

        Entry(int hash, int key, Object value, Entry next) {
            this.hash = hash;
            this.key = key;
            this.value = value;
            this.next = next;
        }

        /**
         * Copies the rest of the chain recursively from this entry on; the value object is shared,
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
        public final int getKey() {
            return key;
        }

        /**
          * Returns the value of this entry object.
          * @return the value of this entry object.
          */
        public final Object getValue() {
            return value;
        }

        /**
          * Replaces the value corresponding to this entry with the specified
          * value. 
          * @return old value corresponding to the entry.
          */
        public final Object setValue(Object value) {
            Object oldValue = this.value;
            this.value = value;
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
            // Keys are compared as ints and values by identity, not with equals.
            if (!(o instanceof Entry))
                return false;
            Entry e = (Entry)o;
            return key == e.getKey() &&
                (value != null ?
                 value == e.getValue() : e.getValue() == null);
        }

        /**
          * Returns the hash code of this map entry.
          */
        public int hashCode() {
            // A null value contributes 0, so the hash is then the key alone.
            return key ^ (value==null ? 0 : value.hashCode());
        }

        public String toString() {
            return new StringBuffer().append(key).
                append("=").append(value).toString();
        }
    }
}
