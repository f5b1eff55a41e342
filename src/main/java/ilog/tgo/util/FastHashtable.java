package ilog.tgo.util;

import ilog.util.IlEmptyEnumerator;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
  * FastHashtable.
  *
  * <p> A dictionary whose keys are compared by identity.
  * Up to MAX_LINEAR_SIZE entries, the keys and values are kept interlaced in a single array:<br>
  * [key, value, key, value, ...]<br>
  * Beyond that, the entries are stored in a bucket table.
  *
  * <p> 
  * Warning: this class is not synchronized.
  *
  */
public class FastHashtable extends Dictionary implements Cloneable, java.io.Serializable
{
  // Table of the instances registered by diag().
  private static FastHashtable diagnosticTable = new FastHashtable(); 
 
  /**
   * Registers this table in the shared diagnostic table. Whenever the number already registered is
   * a nonzero multiple of 100, it prints their mean size using integer division. A table
   * registered twice counts once, since keys are compared by identity.
   */
  public void diag() {
      int sum = 0;
      int n = 0;
      for( Enumeration keys = diagnosticTable.keys() ; keys.hasMoreElements(); ) {
          FastHashtable val = (FastHashtable) keys.nextElement();
          sum += val.size();
          n++;
          }
      if (n > 0 && n % 100 == 0) {
          System.out.println(sum /n);
          }
      diagnosticTable.put(this, null);
      }
  

   /** Class for the entries in the dictionnary, containing all the informations
     *  needed.
     */
   private static class Entry {
      /**
       * Cached key hash, reused by rehash so hashCode is not called again.
       */
      int hash;
      Object key;
      Object value;
      Entry next;

      protected Entry(int hash, Object key, Object value, Entry next) {
         this.hash = hash;
         this.key = key;
         this.value = value;
         this.next = next;
         }

      /**
       * Copies the whole chain by recursion, one call per following entry. Keys and values are
       * shared.
       */
      protected Object clone() {
         return new Entry(hash, key, value, (next==null ? null : (Entry)next.clone()));
         }

      public String toString() {
         return key.toString() + "=" + ((value!=null) ? (value.toString()) : ("null"));
         }
      }

   /** Dictionnary of the entries. */
   private transient Entry buckets[] = null;

   /** array of the entries when the dictionnary has at most MAX_LINEAR_SIZE entries. */
   private transient Object pairs[] = null;

   /** Used entries into the dictionnary. */
   private transient int count = 0;

   /** Rehashes the table when count exceeds this threshold. */
   private int threshold;

   /** The load factor for the hash table. */
   private float loadFactor;

   /**
    * Linear mode holds at most 15 pairs. The 16th distinct key switches the table to buckets for
    * good, and removals never switch it back.
    */
   private static final int MAX_LINEAR_SIZE =15;

   static final long serialVersionUID = -6948830195842092614L;

   /** Enumeration modes of HashtableEnumerator. */
   private static final int KEY_MODE = 1;
   private static final int VALUE_MODE = 2;

   /**   Value to return upon failure. */
   public final static Object NotFound = "FastHashtable.NotFound";

   /** Constructs a new, empty hashtable with the specified capacity and the specified load factor. 
     * @param capacity the initial capacity of the hashtable.
     * @param loadFactor a number between 0.0 and 1.0.
     * @exception IllegalArgumentException if the capacity is less than zero, or if the load factor is 
     * less than or equal to zero. 
     */
   public FastHashtable(int capacity, float loadFactor) {
      init(capacity, loadFactor);
      }

   /** Initializes a table with given values. */
   private void init(int capacity, float loadFactor) {
      if (capacity < 0) {
         throw new IllegalArgumentException("Illegal Capacity: "+capacity);
         }
      if (loadFactor <= 0 || Float.isNaN(loadFactor)) {
         throw new IllegalArgumentException("Illegal Load: "+loadFactor);
         }
      this.loadFactor = loadFactor;
      // Capacities above 15 start directly in bucket mode with an odd length. For example, 20
      // becomes 21 buckets with threshold (int)(21 × 0.75) = 15.
      if (capacity > MAX_LINEAR_SIZE) {
         if ((capacity & 1) == 0) {   // keeps the capacity odd
            capacity++;
            }
         buckets = new Entry[capacity];
         threshold = (int)(capacity * loadFactor);
         }
      else if (capacity > 0) {
         // Capacity 0 allocates nothing; the first put creates the pair array.
         pairs = new Object[2 * capacity];
         }
      }


   /** Constructs a new, empty hashtable with the specified capacity and the default load factor. 
     * @param capacity the initial capacity of the hashtable.
     */
   public FastHashtable(int capacity) {
      this(capacity, 0.75f);
      }

   /** Constructs a new hashtable from an array of keys and elements. */
   public FastHashtable(Object keyelementPairsArray[]) {
      int n = keyelementPairsArray.length;
      // Expects an even length, with each key at an even index and its value after it. Pairs are
      // put from the end, so when a key repeats, the earliest pair in the array wins.
      init(n/2, 0.75f);
      while ( n > 0) {
         n-=2;
         put(keyelementPairsArray[n], keyelementPairsArray[n+1]);
         }
      }

   /** Constructs a new, empty hashtable. */
   public FastHashtable() {
      this(0, 0.75f);
      }

   /** Returns the number of keys in this dictionary. */
   public final int size() {
      return count;
      }

   /** Tests if this dictionary maps no keys to values. 
     * @return <code>true</code> if this dictionary maps no keys to values; <code>false</code> otherwise.
     */
   public final boolean isEmpty() {
      return count == 0; 
      }

   /** Returns an enumeration of the keys in this dictionary. 
     * @see java.util.Enumeration
     */
   public final Enumeration keys() {
      if (count == 0) {
         return IlEmptyEnumerator.Empty;
         }
      // Linear enumerators read the live pair array backwards, so keys come in reverse insertion
      // order. Elements start at the last odd index to give the matching values.
      return (buckets == null) 
         ? (Enumeration) new IlAVectorEnumerator(pairs, 2 * count - 2) 
         : (Enumeration) new HashtableEnumerator(buckets, KEY_MODE);
      }

   /** Returns an enumeration of the elements in this dictionary.
     * @see java.util.Enumeration
     */
   public final Enumeration elements() {
      if (count == 0) {
         return IlEmptyEnumerator.Empty;
         }
      return (buckets == null) 
         ? (Enumeration) new IlAVectorEnumerator(pairs, 2 * count - 1) 
         : (Enumeration) new HashtableEnumerator(buckets, VALUE_MODE);
      }

   /** Tests if the specified object is a key in this dictionary. 
     * @param key possible key.
     * @return  <code>true</code> if the specified object is an key in this dictionary; <code>false</code> 
     * otherwise.
     */
   public final boolean containsKey(Object key) {
      // Keys match by identity (==), never by equals. A null key can be found only in linear mode;
      // bucket mode calls key.hashCode().
      if (buckets==null) {
         Object[] p = pairs;
         int i = 2 * count - 2;
         while (i >= 0) {
            if (p[i] == key) {
               return true;
               }
            i -= 2;
            }
         return false;
         }
      else {
         Entry tab[] = buckets;
         // Masking the sign bit keeps the index non-negative for negative hash codes.
         Entry e = tab[(key.hashCode() & 0x7FFFFFFF) % tab.length];
         while (e != null) {
            if (e.key == key) {
               return true;
               }
            e = e.next;
            }
         }
      return false;
      }

   /** Tests if the specified object is a key in this dictionary. 
     * @param key possible key.
     * @return  <code>true</code> if the specified object is an key in this dictionary; <code>false</code> 
     * otherwise.
     */
   public final boolean has(Object key) {
      if (buckets==null) {
         Object[] p = pairs;
         int i = 2 * count - 2;
         while (i >= 0) {
            if (p[i] == key) {
               return true;
               }
            i -= 2;
            }
         return false;
         }
      else {
         Entry tab[] = buckets;
         Entry e = tab[(key.hashCode() & 0x7FFFFFFF) % tab.length];
         while (e != null) {
            if (e.key == key) {
               return true;
               }
            e = e.next;
            }
         }
      return false;
      }

   /** Returns the value to which the key is mapped in this dictionary. 
     * @param key a key in the dictionary.
     * @return the element to which the key is mapped in this dictionary; <code>null</code> 
     * if the key is not mapped to any element in this dictionary.
     */
   public final Object get(Object key) {
      // A null result means either no mapping or a null value; getOrNotFound tells the two apart.
      if (buckets==null) {
         Object[] p = pairs;
         int i = 2 * count - 2;
         while (i >= 0) {
            if (p[i] == key) {
               return p[i+1];
               }
            i -= 2;
            }
         return null;
         }
      else {
         Entry tab[] = buckets;
         Entry e = tab[(key.hashCode() & 0x7FFFFFFF) % tab.length];
         while (e != null) {
            if (e.key == key) {
               return e.value;
               }
            e = e.next;
            }
         }
      return null;
      }

   /** Returns the value to which the key is mapped in this dictionary. 
     * @param key a key in the dictionary.
     * @return the element to which the key is mapped in this dictionary; <code>NotFound</code> if 
     * the key is not mapped to any element in this dictionary.
     */
   public final Object getOrNotFound(Object key) {
      if (buckets == null) {
         Object[] p = pairs;
         int i = 2 * count - 2;
         while (i >= 0) {
            if (p[i] == key) {
               return p[i+1];
               }
            i -= 2;
            }
         return NotFound;
         }
      else {
         Entry tab[] = buckets;
         Entry e = tab[(key.hashCode() & 0x7FFFFFFF) % tab.length];
         while (e != null) {
            if (e.key == key) {
               return e.value;
               }
            e = e.next;
            }
         }
      return NotFound;
      }

   /** Increases the capacity of the hashtable and internally reorganizes it, 
     * in order to give better performance when storing and accessing elements.
     */
   private void rehash() {
      int oldCapacity = buckets.length;
      Entry oldMap[] = buckets;
      // Doubling plus one keeps the length odd. For example, 21 becomes 43 buckets, with threshold
      // 32 at load 0.75.
      int newCapacity = (oldCapacity * 2) + 1;

      Entry newMap[] = new Entry[newCapacity];

      threshold = (int)(newCapacity * loadFactor);
      buckets = newMap;

      Entry e;
      int index;
      int n = oldCapacity;
      do {
         e = oldMap[--n];
         while (e != null) {
            Entry old = e;
            e = e.next;

            // Relinks the existing entries instead of copying them; order within a bucket
            // reverses.
            index = (old.hash & 0x7FFFFFFF) % newCapacity;
            old.next = newMap[index];
            newMap[index] = old;
            }
         }
      while(n > 0);
      }

   /** Same as put. */
   public void putUnsecure(Object a, Object b) { 
      put(a, b);
      }

   /** Maps the specified key to the specified element in this dictionary.  
     * The element can be retrieved by calling the <code>get</code> method with the same key.
     * @param key the hashtable key.
     * @param value the element.
     * @return the previous value to which the key was mapped in this dictionary, or null if the 
     * key did not have a mapping.
     * @exception NullPointerException If a null key is specified once the table uses buckets.
     */
   public final Object put(Object key, Object value) {

      if (buckets==null) {
         Object[] p = pairs;
         int i = 2 * count - 2;
         while (i >= 0) {
            if (p[i] == key) {
               Object old = p[i+1];
               p[i+1] = value;
               return old;
               }
            i -= 2;
            }
         // Reaching here means the key is new. With 15 pairs already stored, it goes straight into
         // the new bucket table.
         if (count +1 > MAX_LINEAR_SIZE) {
            convertToBuckets(key,value);
            return null;
            }
     
         /* Creates the new entry. */
         count++;
         // Grows the array by exactly one pair when full, copying the 2 × (count − 1) slots
         // already in use.
         if (p == null) {
            pairs = new Object[2 * count];
            }
         else if (p.length < 2 * count) {
            Object[] n = new Object[2 * count];
            System.arraycopy(p, 0, n, 0, 2 * count - 2);
            pairs = n;
            }
         pairs[2 * count - 2] = key;
         pairs[2 * count - 1] = value;
         }
      else {      
         Entry tab[] = buckets;
 
         /* key already in hashtable, replace value */
         int hash = key.hashCode();
         int index = (hash & 0x7FFFFFFF) % tab.length;
         Entry e = tab[index];
         while (e != null) {
            if (e.key == key) {
               Object old = e.value;
               e.value = value;
               return old;
               }
            e = e.next;
            }

         // Growth is checked before insertion, and the index is recomputed because the bucket
         // count changed.
         if (count>=threshold) {
            /* Increases the capacity of the hashtable and reorganizes it. */
            rehash();

            tab = buckets;
            index = (hash & 0x7FFFFFFF) % tab.length;
            }
     
         /* Creates the new entry. */
         count++;
         tab[index] = new Entry(hash, key, value, tab[index]);
         }

      return null;
      }

   /* the hashtable is too big for linear search: convert the data to a buckets table.
    */
   private void convertToBuckets(Object key, Object value) {
      // Sized at 2 × count + 1 but at least 11. Converting from 15 pairs gives 31 buckets and
      // threshold 23 at load 0.75.
      int newCapacity = (count*2) + 1;
      if (newCapacity < 11) {
         newCapacity = 11;
         }
      Entry newMap[] = new Entry[newCapacity];
      threshold = (int)(newCapacity * loadFactor);
      Object[] p = pairs;
      int i = 2 * count - 2;
      int index;
      while (i >= 0) {
         Object k = p[i];
         // Every stored key must be non-null here. A null key stored in linear mode makes this
         // throw NullPointerException, leaving the pair array and count unchanged.
         int h = k.hashCode(); 
         index = (h & 0x7FFFFFFF) % newCapacity;
         newMap[index] = new Entry(h, k, p[i+1], newMap[index]);
         i -= 2;
         }   
      /* Creates the new entry. */
      int hash = key.hashCode();
      index = (hash & 0x7FFFFFFF) % newCapacity;
      newMap[index] = new Entry(hash, key, value, newMap[index]);
      count++;
      pairs = null;
      buckets = newMap;
      }


   /** Removes the key (and its corresponding value) from this hashtable. This method does nothing if 
     * the key is not in the hashtable.
     * @param key the key that needs to be removed.
     * @return the value to which the key had been mapped in this hashtable, or null if the key 
     * did not have a mapping.
     */
   public final Object remove(Object key) {
      if (buckets == null) {
         Object[] p = pairs;
         int i = 2 * count - 2;
         while (i >= 0) {
            if (p[i] == key) {
               /* key found */
               Object old = p[i+1];
               // Shifts the later pairs down one slot to keep the array contiguous and in
               // insertion order. The vacated last pair is then cleared so it holds no references.
               --count;
               for (; i < 2*count ; i += 2) {
                  p[i] = p[i+2]; 
                  p[i+1] = p[i+3];
                  }
               pairs[i] = null;
               pairs[i+1] = null;
               return old;
               }
            i -= 2;
            }
         }
      else {
         Entry tab[] = buckets;
         int index = (key.hashCode() & 0x7FFFFFFF) % tab.length;
         Entry e = tab[index];
         for(Entry prev = null ; e != null ; prev = e, e = e.next) {
            if (e.key == key) {
               if (prev != null) {
                  prev.next = e.next;
                  }
               else {
                  tab[index] = e.next;
                  }
               count--;
               Object oldValue = e.value;
               e.value = null;
               return oldValue;
               }
            }
         }
      // Also reached for a missing key in either mode, and for an empty linear table whose pair
      // array is null.
      return null;
      }

   /**
     * Clears this hashtable so that it contains no keys.
     */
   public final void clear() {
      count = 0;
      // Bucket mode keeps its array and stays in bucket mode; linear mode drops its pair array.
      // empty() behaves the same.
      if (buckets != null) {
         Entry tab[] = buckets;
         int index = tab.length;
         while (--index >= 0) {
            tab[index] = null;
            }
         }
      else {
         pairs = null;
         }
      }

   /**
     * Empties this hashtable.
     */
   public final void empty() {
      count = 0;
      if (buckets != null) {
         Entry tab[] = buckets;
         int index = tab.length;
         while (--index >= 0) {
            tab[index] = null;
            }
         }
      else {
         pairs = null;
         }
      }

   /**
     * Creates a shallow copy of this hashtable. All the structure of the 
     * hashtable itself is copied, but the keys and 
     * values are not cloned.
     *
     * @return  a clone of the hashtable.
     */
   public final Object clone() {
      try { 
         FastHashtable t = (FastHashtable)super.clone();
         t.count = count;
         t.threshold = threshold;
         t.loadFactor = loadFactor;
   
         // super.clone shares both arrays, so each is replaced by a copy here. The clone's
         // structure is independent while keys and values stay shared. The pair copy keeps only
         // the 2 × count used slots.
         if (buckets != null) {
            t.buckets = new Entry[buckets.length];
            int index = buckets.length;
            while (--index >= 0) {
               t.buckets[index] = (buckets[index] != null) 
                  ? (Entry)buckets[index].clone() 
                  : null;
               }
            }
         else if (pairs != null) {
            Object[] a = new Object[2 * count];
            System.arraycopy(pairs, 0, a, 0, 2 *count);
            t.pairs = a;
            } 
      return t;     
      } 
      catch (CloneNotSupportedException e) { 
         // this shouldn't happen, since we are Cloneable
         throw new InternalError();
         }
      }

   /**
     * Returns a rather long string representation of this hashtable.
     */
   public final String toString() {
      StringBuffer s = new StringBuffer();
      s.append("{"); 

      java.util.Enumeration keys = keys();
      while (keys.hasMoreElements()) {
         Object key = keys.nextElement();
         s.append(key + "=" + get(key));
         if (keys.hasMoreElements()) {
            s.append(", ");
            }
         }
      s.append("}");
      return s.toString();
      }

   // enumerates inside a pair vector
   private class IlAVectorEnumerator implements Enumeration {
      private Object[] array;
      private int index;

      /**
       * Steps down by 2 from the given index. Starting at an even index yields keys; starting at
       * an odd one yields values.
       */
      IlAVectorEnumerator(Object[] array, int index) {
         this.array = array;
         this.index = index;
         }

      public boolean hasMoreElements() {
         return index >= 0;
         }
  
      public Object nextElement() {
         try {
            Object val = array[index];
            index -= 2;
            return val;
            }
         catch (java.lang.ArrayIndexOutOfBoundsException err) {
         // Reached only when nextElement is called after the start of the array has been passed.
         throw new java.util.NoSuchElementException("IlAVectorEnumerator");
         }
         }
      }


   // enumerates inside a fastHashtable
   private static class HashtableEnumerator implements Enumeration {
         Entry nxt = null;
         Entry lst = null;
         Entry tab[];
         int index;
         int mode;     

         HashtableEnumerator(Entry[] table, int m) {
            tab = table;
            index = tab.length;
            mode = m;
            }

         public boolean hasMoreElements() {            
            Entry e = nxt;
            int i = index;
            Entry[] t = tab;
            // Search for the next non-empty bucket, from the end of the table
            while ((e == null) && (i > 0)) {
               i--;
               e = t[i];
               }
            nxt = e;
            index = i;
            return e != null;
            }

         public Object nextElement() {
            Entry e = nxt;
            int i = index;
            Entry[] t = tab;
            // Search for the next non-empty bucket, from the end of the table
            while ((e == null) && (i > 0)) {
               i--;
               e = t[i];
               }
            nxt = e;
            index = i;
            if (nxt != null) {
               // Get next entry, which is at this.index
               e = lst = nxt;
               nxt = e.next;
               // Any mode other than KEY_MODE and VALUE_MODE yields the Entry itself.
               return (mode == KEY_MODE) 
                  ? e.key 
                  : ((mode == VALUE_MODE) ? e.value : e);
               }
            throw new NoSuchElementException("FastHashtable Enumerator");
            }
      }

   /**  @exclude */
   private void writeObject(java.io.ObjectOutputStream out)
   throws java.io.IOException {
      // Stream format 1: version byte, count, load factor, then count key/value pairs. Only these
      // are written; threshold is rebuilt by init on reading.
      out.writeByte(1);    
      out.writeInt(count);
      out.writeFloat(loadFactor);
      // objects are not cloned.
      if (buckets == null) {
         int sl = count;
         for ( int i = 0 ; i < sl; i++ ) {
            out.writeObject(pairs[2 * i]);
            Object o = pairs[2 * i + 1];
            if (o != null) {
               // Before writing, array values are wrapped in the SerializableArray subclass
               // matching their element type, and java.awt.Image values in a SerializableImage.
               if (o.getClass().isArray()) {
                  ilog.tgo.util.SerializableArray p;
                  if (o instanceof int[]) {
                     p = new ilog.tgo.util.SerializableArray.Integer((int[])o);
                     }
                  else if (o instanceof long[]) {
                     p = new ilog.tgo.util.SerializableArray.Long((long[])o);
                     }
                  else if (o instanceof float[]) {
                     p = new ilog.tgo.util.SerializableArray.Float((float[])o);
                     }
                  else if (o instanceof double[]) {
                     p = new ilog.tgo.util.SerializableArray.Double((double[])o);
                     }
                  else {
                     p = new ilog.tgo.util.SerializableArray.Object(o);
                     }
                  o = p;
                  }
               else if (o instanceof java.awt.Image) {
                  o = new ilog.tgo.util.SerializableImage((java.awt.Image) o);
                  }
               }
            out.writeObject(o);
            }
         }
      else {
         // Bucket mode writes buckets from the last down, so pair order in the stream need not
         // match insertion order.
         for ( int i = buckets.length - 1 ; i >= 0; i-- ) {
            Entry e = buckets[i];
            while (e != null) {
                  out.writeObject(e.key);
                  Object o = e.value;
                  if (o != null) {
                     if (o.getClass().isArray()) {
                        ilog.tgo.util.SerializableArray p;
                        if (o instanceof int[]) {
                           p = new ilog.tgo.util.SerializableArray.Integer((int[])o);
                           }
                        else if (o instanceof long[]) {
                           p = new ilog.tgo.util.SerializableArray.Long((long[])o);
                           }
                        else if (o instanceof float[]) {
                           p = new ilog.tgo.util.SerializableArray.Float((float[])o);
                           }
                        else if (o instanceof double[]) {
                           p = new ilog.tgo.util.SerializableArray.Double((double[])o);
                           }
                        else {
                           p = new ilog.tgo.util.SerializableArray.Object(o);
                           }
                        o = p;
                        }
                     else if (o instanceof java.awt.Image) {
                        o = new ilog.tgo.util.SerializableImage((java.awt.Image) o);
                        }
                     }
                  out.writeObject(o);
               e = e.next;
               }
            }
         }
 
  }

   private void readObject(java.io.ObjectInputStream in) 
   throws java.io.IOException, java.lang.ClassNotFoundException {
      byte version = in.readByte();
      switch(version) {
         case 1: {
            int size   = in.readInt();
            float lf   = in.readFloat();

            // Fields are reset explicitly, then init chooses the mode from the stored count, as
            // when constructing with that capacity.
            buckets    = null;
            pairs      = null;
            count      = 0;
            init(size, lf);
 
            if (buckets == null) {
               // Up to 15 pairs are stored directly with no duplicate check, so the stream must
               // hold distinct keys. SerializableImage values are unwrapped back to images.
               for ( int i =0; i < size; i++ ) {
                  pairs[2 * i] = in.readObject();
                  Object o = in.readObject();
                  if (o instanceof ilog.tgo.util.SerializableImage) {
                     o = ((ilog.tgo.util.SerializableImage)o).getImage();
                     }
                  pairs[2 * i + 1] = o;
                  count++;
                  }
               } 
            else {
               // Larger counts go through put, which may rehash along the way. A count of 20 gives
               // 21 buckets with threshold 15, so the 16th pair triggers growth to 43.
               for ( int i =0; i< size ; i++ ) {
                  Object key = in.readObject();
                  Object object = in.readObject();
                  if (object instanceof ilog.tgo.util.SerializableImage) {
                     object = ((ilog.tgo.util.SerializableImage)object).getImage();
                     }
                  put(key, object);
                  }
               }
            }
         break;
         default:
            // Any version byte other than 1 is rejected.
            throw new IltInvalidSerialVersionException(this, version);
        }
      }


  }
