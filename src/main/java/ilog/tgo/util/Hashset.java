/*
 * A set of objects kept in a chained hash table. Each bucket is a singly linked list of
 * HashsetEntry nodes that store the element's hashCode. An element's bucket is its hash with the
 * sign bit cleared, modulo the table length. addElement calls rehash once count reaches threshold
 * (capacity times loadFactor). Serialization writes the sizing fields and then the elements, and
 * readObject rebuilds the table by adding each element again. A null element throws
 * NullPointerException, because hashCode is called on it.
 */
package ilog.tgo.util;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class Hashset extends Set implements Cloneable, Serializable {
    private HashsetEntry table[];
    private int count;
    /**
     * Number of elements at which the next new element triggers rehash.
     */
    private int threshold;
    private float loadFactor;
    static final long serialVersionUID = 3101925535506950705L;

    public Hashset(int i, float f) {
        // Example: the default 101 buckets at 0.75 give a threshold of (int)75.75 = 75.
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
        HashsetEntry tab[] = table;
        int i = obj.hashCode();
        // Masking clears the sign bit so the modulo lands in 0..length-1. The cached hash is
        // compared before equals as a cheap filter.
        for (HashsetEntry entry = tab[(i & 0x7fffffff) % tab.length]; entry != null; entry = entry.next)
            if (entry.hash == i && entry.element.equals(obj))
                return true;

        return false;
    }

    protected void rehash() {
        int i = table.length;
        HashsetEntry oldTable[] = table;
        // The new length is 2n+1: 101 becomes 203, with threshold (int)152.25 = 152.
        int j = i * 2 + 1;
        HashsetEntry newTable[] = new HashsetEntry[j];
        threshold = (int)((float)j * loadFactor);
        table = newTable;
        // Existing nodes are relinked, not copied. Each goes to the head of its new bucket, so
        // chain order can reverse.
        for (int k = i; k-- > 0;) {
            HashsetEntry entry;
            for (HashsetEntry old = oldTable[k]; old != null;) {
                entry = old;
                old = old.next;
                int l = (entry.hash & 0x7fffffff) % j;
                entry.next = newTable[l];
                newTable[l] = entry;
            }

        }

    }

    /**
     * Returns true when an equal element was already present, replacing it with obj. Returns false
     * when a new entry was added.
     */
    public boolean addElement(Object obj) {
        HashsetEntry tab[] = table;
        int i = obj.hashCode();
        int j = (i & 0x7fffffff) % tab.length;
        for (HashsetEntry entry = tab[j]; entry != null; entry = entry.next)
            if (entry.hash == i && entry.element.equals(obj)) {
                entry.element = obj;
                return true;
            }

        // Size is checked only for a genuinely new element. After rehash the call recurses because
        // tab and j were computed for the old table.
        if (count >= threshold) {
            rehash();
            return addElement(obj);
        } else {
            HashsetEntry newEntry = new HashsetEntry();
            newEntry.hash = i;
            newEntry.element = obj;
            // New entries are pushed onto the head of the bucket's chain.
            newEntry.next = tab[j];
            tab[j] = newEntry;
            count++;
            return false;
        }
    }

    public boolean removeElement(Object obj) {
        HashsetEntry tab[] = table;
        int i = obj.hashCode();
        int j = (i & 0x7fffffff) % tab.length;
        HashsetEntry entry = tab[j];
        // prev tracks the predecessor so the node can be unlinked; removing a chain head updates
        // the bucket slot instead.
        for (HashsetEntry prev = null; entry != null; entry = entry.next) {
            if (entry.hash == i && entry.element.equals(obj)) {
                if (prev != null)
                    prev.next = entry.next;
                else
                    tab[j] = entry.next;
                count--;
                return true;
            }
            prev = entry;
        }

        return false;
    }

    public void removeAllElements() {
        // Empties every bucket but keeps the table length and threshold.
        HashsetEntry tab[] = table;
        int i = tab.length;
        while (--i >= 0)
            tab[i] = null;
        count = 0;
    }

    public Object clone() {
        try {
            Hashset copy = (Hashset)super.clone();
            copy.table = new HashsetEntry[table.length];
            int i = table.length;
            while (--i >= 0)
                copy.table[i] = table[i] == null ? null : (HashsetEntry)table[i].clone();
            return copy;
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    public boolean equals(Object obj) {
        // Two sets are equal when they have the same size and every element of other is contained
        // here; only Hashset instances can match.
        if (!(obj instanceof Hashset))
            return false;
        Hashset other = (Hashset)obj;
        if (other.size() != count)
            return false;
        Enumeration enumeration = other.elements();
        for (int i = count; i > 0; i--)
            if (!contains(enumeration.nextElement()))
                return false;

        return true;
    }

    public int hashCode() {
        // Sums the stored hashes, so the result does not depend on bucket layout or order.
        int i = 0;
        int j = table.length;
        while (--j >= 0) {
            for (HashsetEntry entry = table[j]; entry != null; entry = entry.next)
                i += entry.hash;

        }
        return i;
    }

    private synchronized void writeObject(ObjectOutputStream out)
            throws IOException {
        // Stream layout: version byte 1, threshold, loadFactor, table length, count, then count
        // elements in bucket order from the last bucket down. readObject reads them in this order.
        out.writeByte(1);
        out.writeInt(threshold);
        out.writeFloat(loadFactor);
        out.writeInt(table.length);
        out.writeInt(count);
        for (int i = table.length - 1; i >= 0; i--) {
            for (HashsetEntry entry = table[i]; entry != null; entry = entry.next)
                out.writeObject(entry.element);

        }

    }

    private synchronized void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        byte version = in.readByte();
        if (version == 1) {
            threshold = in.readInt();
            loadFactor = in.readFloat();
            int i = in.readInt();
            int j = in.readInt();
            // Size the table for the stored element count, capped at the original length
            int k = j / 20 + (int)((float)j * loadFactor) + 3;
            // Example: 4 elements at 0.75 give 0 + 3 + 3 = 6; that exceeds 4 and is even, so k
            // becomes 5. With 0 elements k is 3.
            if (k > j && (k & 1) == 0)
                k--;
            // Never larger than the saved table length when that length is positive.
            if (i > 0 && k > i)
                k = i;
            table = new HashsetEntry[k];
            // count restarts at 0 and addElement rebuilds the chains. The threshold read from the
            // stream is kept, not recomputed for k.
            for (count = 0; j > 0; j--)
                addElement(in.readObject());

        } else {
            // Any version byte other than 1 is rejected.
            throw new IlInvalidSerialVersionException(this, version);
        }
    }

    public String toString() {
        // Produces "{a, b}" in enumeration order; an empty set gives "{}".
        int i = size() - 1;
        StringBuffer buffer = new StringBuffer();
        Enumeration enumeration = elements();
        buffer.append("{");
        for (int j = 0; j <= i; j++) {
            buffer.append(enumeration.nextElement().toString());
            if (j < i)
                buffer.append(", ");
        }

        buffer.append("}");
        return buffer.toString();
    }

    /**
     * Walks the table array captured at creation, from the highest bucket index down and along
     * each chain.
     */
    static final class HashsetEnumerator implements Enumeration {
        int index;
        HashsetEntry table[];
        HashsetEntry entry;

        public boolean hasMoreElements() {
            if (entry != null) {
                return true;
            } else {
                // Moves index down to the next non-empty bucket and leaves entry set, so
                // nextElement returns it without searching again.
                do {
                    if (index-- <= 0)
                        return false;
                } while ((entry = table[index]) == null);
                return true;
            }
        }

        public Object nextElement() {
            // Repeats the bucket search when hasMoreElements was not called first.
            if (entry == null)
                do {
                    if (index-- <= 0)
                        break;
                } while ((entry = table[index]) == null);
            if (entry != null) {
                HashsetEntry current = entry;
                entry = current.next;
                return current.element;
            } else {
                throw new NoSuchElementException("HashsetEnumerator");
            }
        }

        HashsetEnumerator(HashsetEntry table[]) {
            this.table = table;
            // Starts at the table length because index is decremented before each read.
            index = table.length;
        }
    }

    static final class HashsetEntry {
        int hash;
        Object element;
        HashsetEntry next;

        /**
         * Copies this node and, recursively, the rest of its chain; element references are shared.
         */
        protected Object clone() {
            HashsetEntry copy = new HashsetEntry();
            copy.hash = hash;
            copy.element = element;
            copy.next = next == null ? null : (HashsetEntry)next.clone();
            return copy;
        }
    }
}
