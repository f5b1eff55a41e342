/*
 * Maps non-null keys to non-null values with hash buckets, and also threads every entry onto a
 * doubly linked list so that keys(), elements() and toString() return entries in insertion order.
 * Each entry sits on two chains at once: its bucket chain through next, which rehash rebuilds, and
 * the order chain through before and after, anchored by head and tail, which rehash leaves alone.
 * put appends to the order chain only for a new key, so replacing a value keeps its position, and
 * remove unlinks the entry from both chains. Custom serialization writes the pairs in order, and
 * readObject re-puts them to rebuild both chains.
 */
package ilog.tgo.util;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This is modified version of the Hashtable class.
 * Here, the hash table's entries can be enumerated in the insertion order.
 *
 */
public class OrderedHashtable extends Dictionary
  implements Cloneable, Serializable {
  /**
   * One mapping: next links entries in the same bucket, before and after link all entries in
   * insertion order, and hash caches key.hashCode() so that lookups and rehash can compare and
   * place entries without calling it again.
   */
  static final class OrderedHashtableEntry {
    int hash;
    Object key;
    Object value;
    OrderedHashtableEntry next;
    OrderedHashtableEntry after;
    OrderedHashtableEntry before;
  }

  /**
   * Walks the order chain from the given entry through after links, yielding keys when keys is
   * true and values otherwise; it keeps no copy and reads each after link only when nextElement is
   * called.
   */
  static final class OrderedHashtableEnumerator implements Enumeration {

    boolean keys;
    OrderedHashtableEntry entry;

    OrderedHashtableEnumerator(OrderedHashtableEntry start, boolean keys) {
      entry = start;
      this.keys = keys;
    }

    public boolean hasMoreElements() {
      return (entry != null);
    }

    public Object nextElement() {
      if (entry != null) {
        OrderedHashtableEntry e = entry;
        entry = e.after;
        return (keys ? e.key : e.value);
      } else
        throw new NoSuchElementException("OrderedHashtableEnumerator");
    }
  }

  /**
   * Bucket array; an entry's slot is (hash & 0x7FFFFFFF) % table.length, so the slot changes
   * whenever the length does.
   */
  private OrderedHashtableEntry[] table;
  private int count;
  /**
   * Entry count at which adding a new key first calls rehash, set to (int)(capacity * loadFactor);
   * with the defaults of 101 and 0.75 it is 75.
   */
  private int threshold;
  private float loadFactor;

  /**
   * First and last entries in insertion order; both are null exactly when the table has no
   * entries.
   */
  private OrderedHashtableEntry head;
  private OrderedHashtableEntry tail;

  static final long serialVersionUID = 2523519053864113241L;

  public OrderedHashtable(int initialCapacity, float loadFactor) {
    if ((initialCapacity <= 0) || (loadFactor <= 0.0))
      throw new IllegalArgumentException();
    this.loadFactor = loadFactor;
    table = new OrderedHashtableEntry[initialCapacity];
    threshold = (int)(initialCapacity*loadFactor);

    head = null;
    tail = null;
  }

  public OrderedHashtable(int initialCapacity) {
    this(initialCapacity, 0.75f);
  }

  public OrderedHashtable() {
    this(101, 0.75f );
  }

  public int size() {
    return count;
  }

  public boolean isEmpty() {
    return count == 0;
  }

  public Enumeration keys() {
    return new OrderedHashtableEnumerator(head, true);
  }

  public Enumeration elements() {
    return new OrderedHashtableEnumerator(head, false);
  }

  public boolean contains(Object value) {
    if (value == null) {
      throw new NullPointerException();
    }

    OrderedHashtableEntry tab[] = table;
    // Values are not indexed, so every bucket is scanned and the cost grows with capacity as well
    // as with size.
    for (int i = tab.length ; i-- > 0 ;) {
      OrderedHashtableEntry e;
      for (e = tab[i] ; e != null ; e = e.next) {
        if (e.value.equals(value)) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean containsKey(Object key) {
    OrderedHashtableEntry tab[] = table;

    int hash = key.hashCode();
    // Masking clears the sign bit so that the remainder is never negative; for example, hash 205
    // with 101 slots lands in slot 3.
    int index = (hash & 0x7FFFFFFF) % tab.length;
    for (OrderedHashtableEntry e = tab[index] ; e != null ; e = e.next) {
      if ((e.hash == hash) && e.key.equals(key)) {
        return true;
      }
    }

    return false;
  }

  public Object get(Object key) {
    OrderedHashtableEntry tab[] = table;
    int hash = key.hashCode();
    int index = (hash & 0x7FFFFFFF) % tab.length;
    for (OrderedHashtableEntry e = tab[index] ; e != null ; e = e.next) {
      if ((e.hash == hash) && e.key.equals(key)) {
        return e.value;
      }
    }

    // put rejects null values, so a null result here means the key is absent.
    return null;
  }

  protected void rehash() {
    int oldCapacity = table.length;
    OrderedHashtableEntry oldMap[] = table;

    // Doubling plus one keeps the capacity odd: 101 becomes 203, and the threshold becomes
    // (int)(203 * 0.75) = 152.
    int newCapacity = oldCapacity * 2 + 1;
    OrderedHashtableEntry newMap[] = new OrderedHashtableEntry[newCapacity];
    threshold = (int)(newCapacity * loadFactor);

    table = newMap;

    for (int i = oldCapacity ; i-- > 0 ;) {
      // Each entry is pushed onto the front of its new bucket, so the order within a bucket may
      // reverse; before and after are not touched, so enumeration order is kept.
      for (OrderedHashtableEntry old = oldMap[i] ; old != null ; ) {
        OrderedHashtableEntry e = old;
        old = old.next;

        int index = (e.hash & 0x7FFFFFFF) % newCapacity;
        e.next = newMap[index];
        newMap[index] = e;
      }
    }
  }

  public Object put(Object key, Object value) {
    // Check if value is null
    if (value == null)
      throw new NullPointerException();

    // Makes sure the key is not already in the hashtable.
    OrderedHashtableEntry tab[] = table;
    // A null key throws NullPointerException here, after the null-value check has passed.
    int hash = key.hashCode();
    int index = (hash & 0x7FFFFFFF) % tab.length;
    for (OrderedHashtableEntry e = tab[index] ; e != null ; e = e.next) {
      if ((e.hash == hash) && e.key.equals(key)) {
        // For an existing key only the value changes, so the entry keeps its place in insertion
        // order and the count stays the same.
        Object old = e.value;
        e.value = value;
        return old;
      }
    }

    if (count >= threshold) {
      // Rehash the table if the threshold is exceeded
      rehash();
      // The retry is needed because tab and index still refer to the old array; the second call
      // computes both again against the grown table.
      return put(key, value);
    }
    // Creates the new entry.
    OrderedHashtableEntry e = new OrderedHashtableEntry();
    e.hash = hash;
    e.key = key;
    e.value = value;
    e.next = tab[index];
    tab[index] = e;
    ++count;

    // Append at the tail of the order chain; when the table is empty, tail is null and the new
    // entry becomes the head as well.
    e.before = tail;
    e.after = null;

    if (tail == null)
      head = e;
    else
      tail.after = e;
    tail = e;

    return null;
  }

  public Object remove(Object key) {
    OrderedHashtableEntry tab[] = table;
    int hash = key.hashCode();
    int index = (hash & 0x7FFFFFFF) % tab.length;
    OrderedHashtableEntry e = tab[index];

    // prev holds the bucket predecessor so that the match can be spliced out of the singly linked
    // bucket chain.
    for (OrderedHashtableEntry prev = null ; e != null ; prev = e, e = e.next) {
      if ((e.hash == hash) && e.key.equals(key)) {
        if (prev != null) {
          prev.next = e.next;
        } else {
          tab[index] = e.next;
        }
        count--;

        // Head and tail are special cases when unlinking from the order chain, because the head
        // has no before entry and the tail has no after entry.
        if (e == head)
          head = e.after;
        else
          e.before.after = e.after;

        if (e == tail)
          tail = e.before;
        else
          e.after.before = e.before;

        return e.value;
      }
    }
    return null;
  }

  public void clear() {
    OrderedHashtableEntry tab[] = table;
    // The array keeps its capacity, and threshold is unchanged; only the entries and the order
    // chain are dropped.
    for (int index = tab.length; --index >= 0; )
      tab[index] = null;
    count = 0;
    head = tail = null;
  }

  public Object clone() {
    try {
      // super.clone copies count, threshold and loadFactor; table, head and tail are then replaced
      // so that the copy shares no entries with this table, though keys and values are the same
      // objects.
      OrderedHashtable t = (OrderedHashtable)super.clone();
      t.table = new OrderedHashtableEntry[table.length];
      t.head = t.tail = null;
      // Walking in insertion order and appending each copy rebuilds the clone's order chain in the
      // same order; the table length is unchanged, so each copy lands in the same bucket index.
      for (OrderedHashtableEntry e = head ; e != null ; e = e.after) {
        int hash = e.hash;
        int index = (hash & 0x7FFFFFFF) % table.length;
        OrderedHashtableEntry copy = new OrderedHashtableEntry();
        copy.hash = hash;
        copy.key = e.key;
        copy.value = e.value;
        copy.next = t.table[index];
        t.table[index] = copy;

        copy.before = t.tail;
        copy.after = null;

        if (t.tail == null)
          t.head = copy;
        else
          t.tail.after = copy;
        t.tail = copy;
      }
      return t;
    } catch (CloneNotSupportedException e) {
      // this shouldn't happen, since we are Cloneable
      throw new InternalError();
    }
  }

  private synchronized void writeObject(ObjectOutputStream s)
    throws IOException {
    // Stream layout: version byte 1, threshold, loadFactor, table length, count, then count
    // key/value pairs in insertion order, without the entry objects themselves.
    s.writeByte(1); // version
    s.writeInt(threshold);
    s.writeFloat(loadFactor);
    s.writeInt(table.length);
    s.writeInt(count);
    // Write out keys and values (alternating)
    for (OrderedHashtableEntry e = head ; e != null ; e = e.after) {
      s.writeObject(e.key);
      s.writeObject(e.value);
    }
  }

  private synchronized void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException {
    byte version = s.readByte();
    if (version != 1)
      throw new IlInvalidSerialVersionException(this, version);

    // Read in threshold, loadfactor, and any hidden stuff
    threshold = s.readInt();
    loadFactor = s.readFloat();
    if (loadFactor <= 0 || Float.isNaN(loadFactor))
      throw new InvalidObjectException("Illegal load factor: " + loadFactor);

    // Read the original length of the array and number of elements
    int origlength = s.readInt();
    int elements = s.readInt();
    if (elements < 0)
      throw new InvalidObjectException("Illegal element count: " + elements);

    // Compute new capacity
    long length = (long)Math.min(elements*loadFactor, (float)Integer.MAX_VALUE)
      + (elements/20) + 3;
    // The capacity is roughly elements * loadFactor, plus 5 percent of elements, plus 3, made odd
    // when that exceeds elements, and capped at the written length: 100 elements at 0.75 give 75 +
    // 5 + 3 = 83, while 4 elements give 3 + 0 + 3 = 6, which then becomes 5.
    if (length > elements && (length&1) == 0)
      length--;
    // A written length of zero or less is ignored rather than used as a cap.
    if (origlength > 0 && length > origlength)
      length = origlength;
    if (length > Integer.MAX_VALUE)
      throw new InvalidObjectException("Illegal capacity: " + length);

    table = new OrderedHashtableEntry[(int)length];
    // head and tail start null on a deserialized object, so re-putting the pairs in stream order
    // rebuilds insertion order, and put rehashes once count reaches the threshold read above.
    count = 0;

    // Read the keys and values
    for ( ; elements > 0 ; elements--) {
      Object key = s.readObject();
      Object value = s.readObject();
      // A key that appears twice in the stream replaces the earlier value instead of adding a
      // second entry.
      put(key, value);
    }
  }

  public String toString() {
    // keys() and elements() walk the same chain, so the i-th key pairs with the i-th value; max is
    // -1 for an empty table, which gives {}.
    int max = size() - 1;
    StringBuffer buf = new StringBuffer();

    Enumeration keys = keys();
    Enumeration elems = elements();
    buf.append("{");

    for (int i = 0; i <= max; i++) {
      String s1, s2;
      s1 = keys.nextElement().toString();
      s2 = elems.nextElement().toString();
      buf.append(s1 + "=" + s2);
      if (i < max) buf.append(", ");
    }
    buf.append("}");

    return buf.toString();
  }
}
