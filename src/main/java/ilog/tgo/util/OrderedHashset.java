package ilog.tgo.util;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * This class implements an ordered hashset.
 */
 
public class
OrderedHashset
extends ilog.tgo.util.Set
implements java.lang.Cloneable, Serializable
{

    // --------------------------------------------------------------------
    //  Creation
    // --------------------------------------------------------------------
    
    /**
     * Constructs a new, empty Hashset with the specified initial
     * capacity and the specified load factor.
     * @exception IllegalArgumentException  If the initial capacity
     * is less than 
     * or equal to zero, or if the load factor is less than or equal to zero.
     */
    public 
    OrderedHashset(int initialCapacity, float loadFactor) {
	// Buckets chain through next. All entries also form one insertion-ordered list through before
	// and after, from head to tail.
	if ((initialCapacity <= 0) || (loadFactor <= 0.0)) {
	    throw new IllegalArgumentException();
	}
	this.loadFactor = loadFactor;
	this.buckets = new OrderedHashsetEntry[initialCapacity];
	// With the defaults, 101 buckets give a threshold of (int) 75.75 = 75.
	this.threshold = (int)(initialCapacity * loadFactor);
	this.head = null;
	this.tail = null;
    }

    /**
     * Constructs a new, empty Hashset with the specified initial
     * capacity and default load factor, which is <tt>0.75</tt>.
     * @exception IllegalArgumentException  If the initial capacity
     * is less than 
     * or equal to zero.
     */
    public 
    OrderedHashset(int initialCapacity) {
	this(initialCapacity, 0.75f);
    }

    /**
     * Constructs a new, empty Hashset with a default capacity and load
     * factor, which is <tt>0.75</tt>.
     */
    public 
    OrderedHashset() {
	this(101, 0.75f);
    }

    // --------------------------------------------------------------------
    //  Base methods
    // --------------------------------------------------------------------

    /**
     * Return the size.
     */    
    public int 
    size() {
	return this.count;
    }
  
    /**
     * Test if the hashset is empty.
     */    
    public boolean 
    isEmpty() {
	return (this.count == 0);
    }
	    
    /**
     * To iterate on the elements of the hashset in insertion order.
     * @return An enumeration.
     */    
    public Enumeration 
    elements() {
	return new OrderedHashsetEnumerator(this.head);
    }
   
    /**
     * Searches for the specified object in this hashset.
     * @param  theObject An object.
     * @return true if and only if an object
     * <tt>o</tt> exists such that <tt>o.equals(theObject)</tt>; 
     * <tt>false</tt> otherwise.  
     *
     */
    public boolean 
    contains(Object theObject) {
	OrderedHashsetEntry tab[] = this.buckets;
	// A null argument throws NullPointerException here.
	int hash = theObject.hashCode();
	// Masking off the sign bit keeps the % result a valid, non-negative bucket index.
	OrderedHashsetEntry e = tab[(hash & 0x7FFFFFFF) % tab.length];
	while (e != null) {
	    if ((e.hash == hash) && e.element.equals(theObject)) {
		return true;
	    }
	    e = e.next;
	}
	return false;
    } 

    // --------------------------------------------------------------------
    //  Methods
    // --------------------------------------------------------------------
    

    /**
     * Increases the capacity of and internally reorganizes this 
     * hashset, in order to accomodate and 
     * access its entries more efficiently.  This method is called 
     * automatically when the number of elements in the
     * hashset exceeds its capacity and load factor. 
     */
    protected void 
    rehash() {
	int oldCapacity = this.buckets.length;
	OrderedHashsetEntry oldMap[] = this.buckets;
	// 2n + 1 keeps the bucket count odd; for example, 101 becomes 203 with threshold 152.
	int newCapacity = oldCapacity * 2 + 1;
	OrderedHashsetEntry newMap[] = new OrderedHashsetEntry[newCapacity];

	this.threshold = (int)(newCapacity * this.loadFactor);
	this.buckets = newMap;

	// Only the next chains are rebuilt. before and after are untouched, so the insertion order
	// survives rehashing.
	for (int i = oldCapacity ; i-- > 0 ;) {
	    for (OrderedHashsetEntry old = oldMap[i] ; old != null ; ) {
		OrderedHashsetEntry e = old;
		old = old.next;

		int index = (e.hash & 0x7FFFFFFF) % newCapacity;
		e.next = newMap[index];
		newMap[index] = e;
	    }
	}
    }

    /**
     * Adds the specified object to this hashset. If an equal object is
     * already present, it is replaced by the given one and keeps its
     * position; otherwise the object is appended at the end of the order.
     *
     * @param   theObject the object to add.
     * @return  true if an equal object was already present, false otherwise.
     */    
    public boolean 
    addElement(Object theObject) {
	OrderedHashsetEntry tab[] = this.buckets;
	int hash = theObject.hashCode();
	int index = (hash & 0x7FFFFFFF) % tab.length;

	// Check if the element already exists and if so replace it
	for (OrderedHashsetEntry e = tab[index] ; e != null ; e = e.next) {
	    if ((e.hash == hash) && e.element.equals(theObject)) {
	    	// The entry keeps its hash and its place in the order; only the stored object changes.
	    	Object old = e.element;
		e.element = theObject;
		return true;
	    }
	}

	// The size check runs only for new elements. After a rehash, tab and index refer to the old
	// table, so the call restarts against the new one.
	if (this.count >= this.threshold) {
	    // Rehash the table if the threshold is exceeded
	    rehash();
	    return addElement(theObject);
	}
	
	// Creates the entry and adds it to the hashset
	OrderedHashsetEntry e = new OrderedHashsetEntry();
	e.hash = hash;
	e.element = theObject;
	e.next = tab[index];
	tab[index] = e;
	++(this.count);
	
	
	// Add to the end of the linked list
	e.before = this.tail;
	e.after = null;
	if (this.tail == null){
	    this.head = e;
	} else {
	    this.tail.after = e;
	} 
	this.tail = e;
	 
	return false;
    }
  
    /**
     * Removes the object theObject from this hashset.
     * @param   theObject the object to remove.
     *
     * @return  true if theObject was removed, false
     * if theObject does not exist in the hashset.
     */
    public boolean
    removeElement(Object theObject) {
	OrderedHashsetEntry tab[] = this.buckets;
	int hash = theObject.hashCode();
	int index = (hash & 0x7FFFFFFF) % tab.length;
	OrderedHashsetEntry e = tab[index];
	OrderedHashsetEntry prev = null;
	
	while (e != null) {
	    if ((e.hash == hash) && e.element.equals(theObject)) {
	        if (prev != null) {
		    prev.next = e.next;
		} else {
		    tab[index] = e.next;
		}
		--(this.count);
		
		// Unlinking from the order list must mirror the bucket unlinking above, or enumeration
		// would still return the removed object.
		if (e == this.head){ 
		    // if it is the first entry in the hashset
		    this.head = e.after; 
		} else {
		  e.before.after = e.after; 
                }
		if (e == this.tail) { 
		    // if it is the last element
		    this.tail = e.before;
	        } else {
		  e.after.before = e.before; 
                }
		
		return true;
	    }
	    prev = e;
	    e = e.next;
	}
	return false;
    } 

    /**
     * Clears this hashset so that it contains no elements.
     */    
    public void 
    removeAllElements() {
	OrderedHashsetEntry[] tab = this.buckets;
	// The bucket array keeps its length; clearing never shrinks capacity.
	int index = tab.length;
	while (--index >= 0){
	    tab[index] = null;
	}
	count = 0;
	this.head = null;
	this.tail = null;
    }


    /**
     * Creates a clone of this hashset.
     *
     * @return  a clone of the hashset.
     */
    public Object
    clone() {
	try {
	    OrderedHashset t = (OrderedHashset) super.clone();
	    // Entries are rebuilt by walking the insertion order, so the copy keeps the same order and
	    // bucket count. The element objects themselves are shared between both sets.
	    t.buckets = new OrderedHashsetEntry[buckets.length];
	    t.head = null;
	    t.tail = null;
	    
	    for (OrderedHashsetEntry e = this.head; e != null; e = e.after) {
		
	        // Copy the content of the OrderedHashsetEntry
	        int hash = e.hash;
	        int index = (hash & 0x7FFFFFFF) % t.buckets.length;
		OrderedHashsetEntry dup = new OrderedHashsetEntry();
		dup.hash = hash;
		dup.element = e.element;
		dup.next = t.buckets[index];
		t.buckets[index] = dup;
		
		// Add to the end of the linked list
		dup.before = t.tail;
		dup.after = null;
		if (t.tail == null) {
		    t.head = dup;
		} else {
		    t.tail.after = dup; 
		}
		t.tail = dup;
	    }
	    return t;
	} catch (CloneNotSupportedException e) {
	    // this shouldn't happen, since we are Cloneable
	    throw new InternalError();
	}
    }

    /**
     * Tests if the specified hashset is equal to the receiver.
     * Two hashset instances are equal if they contain
     * the same elements. 
     *
     * @param	o   the object to compare with.
     * @return	true if the two hashsets 
     * contain the same elements; false otherwise.
     */    
    public boolean 
    equals(Object o) {
	if (!(o instanceof OrderedHashset)) {
	    return false;
	}					     
	
	OrderedHashset t = (OrderedHashset) o;
	if (t.size() != this.count) {
	    return false;
	}
    	  
	Enumeration e = t.elements();
	// Order is ignored; same size plus containment of each of t's elements decides.
	for (int i = this.count ; i > 0 ; --i) {
	    if (!contains(e.nextElement())) {
	      return false;
	    }
	}
	
	return true;
    }

    /**
     * Return the hash code for the hashset.
     *
     * @return  the hash code for the hashset.
     */    
    public int
    hashCode() {
	// A sum of element hashes, independent of order and bucket layout.
	int h = 0;
	for (int i = this.buckets.length ; --i >= 0 ;) {
	    for (OrderedHashsetEntry e = this.buckets[i] ; e != null ; e = e.next) {
		h += e.hash;
	    }
	}
	return h;
    }

    /**
     * Save the hashset to a stream (i.e., serialize it).
     */
    private synchronized void 
    writeObject(ObjectOutputStream s)
    throws IOException
    {
  	// This version byte must match the one readObject accepts.
  	s.writeByte(1); //Version
  	
  	// Write out the threshold and loadFactor 
	s.writeInt(this.threshold); 
	s.writeFloat(this.loadFactor);

	// Write out the size of the buffer, then the number of elements
	s.writeInt(this.buckets.length);
	s.writeInt(this.count);

	// Write out the elements in insertion order
	// Elements are written head to tail. readObject re-adds them in this
	// stream order, which becomes the order after reading.
	for (OrderedHashsetEntry e = this.head ; e != null ; e = e.after) {
	      s.writeObject(e.element);
	}
    }

    /**
     * Reconstitute the hashset from a stream (i.e., deserialize it).
     */
    private synchronized void
    readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException
    {
  	byte vers = s.readByte(); //Version Number
  	if (vers == 1){
	    // Read in the threshold and loadFactor
  	    this.threshold = s.readInt();
            this.loadFactor = s.readFloat();

	    // Read in the number of buckets and the number of elements,
	    // then allocate the buckets
	    int numBuckets = s.readInt();
	    // This local shadows the count field, which addElement rebuilds from 0.
	    int count = s.readInt();
	    // For example, count 4 with load factor 0.75 gives 3 + 0 + 3 = 6. That is even and above
	    // 4, so it becomes 5. It is capped at the written bucket count.
	    int capacity = (int)(count * this.loadFactor) + (count / 20) + 3;
	    if ((capacity > count) && ((capacity & 1) == 0)) {
	      capacity--;
	    }
	    if ((numBuckets > 0) && (capacity > numBuckets)) {
	      capacity = numBuckets;
	    }
	    
	    this.buckets = new OrderedHashsetEntry[capacity];

	    // Read the elements and add them
	    this.count = 0;
	    for (; count > 0 ; count--) {
		Object k = s.readObject();
		addElement(k);
	    }
  	} else {
  	  // Any version byte other than 1 is rejected.
  	  throw new IlInvalidSerialVersionException(this, vers);
  	}
    }

    /**
     * Convert the hashset to string.
     */
    public String 
    toString() {
	int len = size()-1;
	StringBuffer sb = new StringBuffer();
	// Create an enumeration of the hashset
	Enumeration en = elements();
	sb.append("{");
	for (int i = 0; i<=len; i++) {
	    // Each element's toString is used; an empty set gives "{}".
	    sb.append(en.nextElement().toString());
	    if (i < len) {
	      sb.append(", ");
            }
	}
	sb.append("}");
	return sb.toString();
    }

    // --------------------------------------------------------------------
    //  Private members
    // --------------------------------------------------------------------

    /** The hashset data.
     * @serial
     */
    private OrderedHashsetEntry[] buckets;

    /**
     * The total number of entries in the hashset.
     * @serial
     */
    private int count;

    /**
     * The content of the table is rehashed into a bigger table
     * when the hashset's size reaches this threshold.
     * @serial
     */
    private int threshold;

    /**
     * The load factor for the hashset.
     * @serial
     */
    private float loadFactor;


    private OrderedHashsetEntry head;
    private  OrderedHashsetEntry tail;

    static final long 
    serialVersionUID = 3101925535506950705L;


    // --------------------------------------------------------------------
    //  Hash entry
    // --------------------------------------------------------------------

    /**
     * This class is the hash entry for the ordered hash
     * set. It keeps the ordering of the entries through links to the
     * entry before and after.
     */
    static final class
    OrderedHashsetEntry
    {
	int hash;
	Object element;
	OrderedHashsetEntry next;
	OrderedHashsetEntry after;
	OrderedHashsetEntry before;

        /**
         * Copies the bucket chain from this entry on. before and after are left null.
         */
        protected Object
        clone() {
	    OrderedHashsetEntry e = new OrderedHashsetEntry();
	    e.hash = hash;
	    e.element =  element;
	    e.next = (next != null) ? (OrderedHashsetEntry)next.clone() : null;
	    return e;
	}

    }

    // --------------------------------------------------------------------
    //  Enumerator
    // --------------------------------------------------------------------
    
    /**
     * This class implements an enumerator on a OrderedHashset
     * object.
     *
     */
    static final class 
    OrderedHashsetEnumerator
    implements Enumeration
    {
	/**
	 * Creates an enumerator starting at the given entry.
	 */
	OrderedHashsetEnumerator(OrderedHashsetEntry head) {
	    this.current = head;
	}
	
	/**
	 * hasMoreElements -
	 * @return boolean - true if there is a next element
	 */
	public boolean
	hasMoreElements() {
	    return (this.current != null);
	}
	
	/**
	 * nextElement - the data
	 * @return Object - the element
	 */
	public Object 
	nextElement() {
	    if (this.current != null) {
		OrderedHashsetEntry old = this.current;
		// Follows the insertion-order links, starting from the head passed in at creation.
		this.current = this.current.after;
		return old.element;
	    }
		    
	    throw new NoSuchElementException("OrderedHashsetEnumerator");
	}

	// --------------------------------------------------------------------
	//  Members
	// --------------------------------------------------------------------
	OrderedHashsetEntry current;
    }
}
