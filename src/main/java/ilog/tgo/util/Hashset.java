package ilog.tgo.util;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Chained hash set based on each element's hashCode and equals. Null elements cannot be used,
 * because contains, addElement and removeElement call hashCode on the argument.
 */
public class Hashset extends Set implements Cloneable, Serializable {
    private HashsetEntry table[];
    private int count;
    private int threshold;
    private float loadFactor;
    static final long serialVersionUID = 3101925535506950705L;

    /**
     * Capacity and load factor must both be positive. The threshold is capacity times load factor,
     * truncated: the default 101 at 0.75 gives 75.
     */
    public Hashset(int i, float f) {
        if (i <= 0 || f <= 0.0F) {
            throw new IllegalArgumentException();
        } else {
            loadFactor = f;
            table = new HashsetEntry[i];
            threshold = (int)((float)i * f);
            return;
        }
    }

    public Hashset(int i) {
        this(i, 0.75F);
    }

    public Hashset() {
        this(101, 0.75F);
    }

    public int size() {
        return count;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public Enumeration elements() {
        return new HashsetEnumerator(table);
    }

    public boolean contains(Object obj) {
        HashsetEntry ahashsetentry[] = table;
        int i = obj.hashCode();
        // Clearing the sign bit keeps the bucket index non-negative for negative hash codes. The
        // cached hash is compared before equals is called.
        for (HashsetEntry hashsetentry = ahashsetentry[(i & 0x7fffffff) % ahashsetentry.length]; hashsetentry != null; hashsetentry = hashsetentry.next)
            if (hashsetentry.hash == i && hashsetentry.element.equals(obj))
                return true;

        return false;
    }

    /**
     * Grows to 2n+1 buckets and relinks the existing entries using their stored hash, without
     * calling hashCode again. Example: 101 buckets become 203, with a threshold of 152.
     */
    protected void rehash() {
        int i = table.length;
        HashsetEntry ahashsetentry[] = table;
        int j = i * 2 + 1;
        HashsetEntry ahashsetentry1[] = new HashsetEntry[j];
        threshold = (int)((float)j * loadFactor);
        table = ahashsetentry1;
        for (int k = i; k-- > 0;) {
            HashsetEntry hashsetentry;
            for (HashsetEntry hashsetentry1 = ahashsetentry[k]; hashsetentry1 != null;) {
                hashsetentry = hashsetentry1;
                hashsetentry1 = hashsetentry1.next;
                int l = (hashsetentry.hash & 0x7fffffff) % j;
                hashsetentry.next = ahashsetentry1[l];
                ahashsetentry1[l] = hashsetentry;
            }

        }

    }

    /**
     * Returns true if an equal element was already present, and that stored element is replaced by
     * obj. Returns false if obj was newly added.
     */
    public boolean addElement(Object obj) {
        HashsetEntry ahashsetentry[] = table;
        int i = obj.hashCode();
        int j = (i & 0x7fffffff) % ahashsetentry.length;
        for (HashsetEntry hashsetentry = ahashsetentry[j]; hashsetentry != null; hashsetentry = hashsetentry.next)
            if (hashsetentry.hash == i && hashsetentry.element.equals(obj)) {
                Object obj1 = hashsetentry.element;
                hashsetentry.element = obj;
                return true;
            }

        // The check runs before inserting, so the table grows once the count reaches the
        // threshold. The retry recomputes the bucket against the new table.
        if (count >= threshold) {
            rehash();
            return addElement(obj);
        } else {
            HashsetEntry hashsetentry1 = new HashsetEntry();
            hashsetentry1.hash = i;
            hashsetentry1.element = obj;
            hashsetentry1.next = ahashsetentry[j];
            ahashsetentry[j] = hashsetentry1;
            count++;
            return false;
        }
    }

    /**
     * Unlinks the first equal entry. The table never shrinks.
     */
    public boolean removeElement(Object obj) {
        HashsetEntry ahashsetentry[] = table;
        int i = obj.hashCode();
        int j = (i & 0x7fffffff) % ahashsetentry.length;
        HashsetEntry hashsetentry = ahashsetentry[j];
        for (HashsetEntry hashsetentry1 = null; hashsetentry != null; hashsetentry = hashsetentry.next) {
            if (hashsetentry.hash == i && hashsetentry.element.equals(obj)) {
                if (hashsetentry1 != null)
                    hashsetentry1.next = hashsetentry.next;
                else
                    ahashsetentry[j] = hashsetentry.next;
                count--;
                return true;
            }
            hashsetentry1 = hashsetentry;
        }

        return false;
    }

    /**
     * Keeps the current bucket count.
     */
    public void removeAllElements() {
        HashsetEntry ahashsetentry[] = table;
        int i = ahashsetentry.length;
        while (--i >= 0)
            ahashsetentry[i] = null;
        count = 0;
    }

    /**
     * Entries are copied chain by chain, so the clone's structure is independent. The elements
     * themselves are shared.
     */
    public Object clone() {
        try {
            Hashset hashset = (Hashset)super.clone();
            hashset.table = new HashsetEntry[table.length];
            int i = table.length;
            while (--i >= 0)
                hashset.table[i] = table[i] == null ? null : (HashsetEntry)table[i].clone();
            return hashset;
        }
        catch (CloneNotSupportedException _ex) {
            throw new InternalError();
        }
    }

    /**
     * Equal when the other Hashset has the same size and every one of its elements is contained
     * here. Bucket count and order don't matter.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Hashset))
            return false;
        Hashset hashset = (Hashset)obj;
        if (hashset.size() != count)
            return false;
        Enumeration enumeration = hashset.elements();
        for (int i = count; i > 0; i--)
            if (!contains(enumeration.nextElement()))
                return false;

        return true;
    }

    /**
     * Sum of the stored hash codes, so it does not depend on bucket order or table size.
     */
    public int hashCode() {
        int i = 0;
        int j = table.length;
        while (--j >= 0) {
            for (HashsetEntry hashsetentry = table[j]; hashsetentry != null; hashsetentry = hashsetentry.next)
                i += hashsetentry.hash;

        }
        return i;
    }

    /**
     * Stream layout: version byte 1, threshold, load factor, bucket count, element count, then
     * each element.
     */
    private synchronized void writeObject(ObjectOutputStream objectoutputstream)
            throws IOException {
        objectoutputstream.writeByte(1);
        objectoutputstream.writeInt(threshold);
        objectoutputstream.writeFloat(loadFactor);
        objectoutputstream.writeInt(table.length);
        objectoutputstream.writeInt(count);
        for (int i = table.length - 1; i >= 0; i--) {
            for (HashsetEntry hashsetentry = table[i]; hashsetentry != null; hashsetentry = hashsetentry.next)
                objectoutputstream.writeObject(hashsetentry.element);

        }

    }

    private synchronized void readObject(ObjectInputStream objectinputstream)
            throws IOException, ClassNotFoundException {
        byte byte0 = objectinputstream.readByte();
        if (byte0 == 1) {
            // The threshold is restored as written, not recomputed for the new bucket count.
            threshold = objectinputstream.readInt();
            loadFactor = objectinputstream.readFloat();
            int i = objectinputstream.readInt();
            int j = objectinputstream.readInt();
            // Size the table for the stored element count, capped at the original length
            int k = j / 20 + (int)((float)j * loadFactor) + 3;
            if (k > j && (k & 1) == 0)
                k--;
            if (i > 0 && k > i)
                k = i;
            table = new HashsetEntry[k];
            // count restarts at zero and each element is re-added, so the buckets are rebuilt from
            // current hash codes.
            for (count = 0; j > 0; j--)
                addElement(objectinputstream.readObject());

        } else {
            throw new IlInvalidSerialVersionException(this, byte0);
        }
    }

    public String toString() {
        int i = size() - 1;
        StringBuffer stringbuffer = new StringBuffer();
        Enumeration enumeration = elements();
        stringbuffer.append("{");
        for (int j = 0; j <= i; j++) {
            stringbuffer.append(enumeration.nextElement().toString());
            if (j < i)
                stringbuffer.append(", ");
        }

        stringbuffer.append("}");
        return stringbuffer.toString();
    }

    /**
     * Walks the buckets from the last index down, following each chain, over the bucket array
     * captured at creation.
     */
    static final class HashsetEnumerator implements Enumeration {
        int index;
        HashsetEntry table[];
        HashsetEntry entry;

        /**
         * Advances to the next non-empty bucket and caches its head in entry, so nextElement
         * starts from it.
         */
        public boolean hasMoreElements() {
            if (entry != null) {
                return true;
            } else {
                do {
                    if (index-- <= 0)
                        return false;
                } while ((entry = table[index]) == null);
                return true;
            }
        }

        public Object nextElement() {
            if (entry == null)
                do {
                    if (index-- <= 0)
                        break;
                } while ((entry = table[index]) == null);
            if (entry != null) {
                HashsetEntry hashsetentry = entry;
                entry = hashsetentry.next;
                return hashsetentry.element;
            } else {
                throw new NoSuchElementException("HashsetEnumerator");
            }
        }

        HashsetEnumerator(HashsetEntry ahashsetentry[]) {
            table = ahashsetentry;
            index = ahashsetentry.length;
        }
    }

    /**
     * hash caches the element's hashCode from the moment it was inserted.
     */
    static final class HashsetEntry {
        int hash;
        Object element;
        HashsetEntry next;

        /**
         * Copies the whole chain recursively. The elements are shared.
         */
        protected Object clone() {
            HashsetEntry hashsetentry = new HashsetEntry();
            hashsetentry.hash = hash;
            hashsetentry.element = element;
            hashsetentry.next = next == null ? null : (HashsetEntry)next.clone();
            return hashsetentry;
        }
    }
}
