package ilog.cpl.service;

import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Default implementation of <code>IlpValueMap</code>, extending Java's <code>HashMap</code>
 * class.
 * <p>
 * This class should <i>not</i> be used directly, as it is merely a default implementation of the
 * <code>IlpValueMap</code> interface. It is the default implementation of the <code>IlpValueMap</code>
 * interface because it extends Java's <code>HashMap</code> class, but other classes should not
 * assume this to be true.
 */
public class IlpDefaultValueMap extends HashMap implements IlpValueMap {

    /**
     * Never null after construction: a null argument is replaced by Object.class, which accepts
     * any key or value.
     */
    protected Class keyClass;
    protected Class valueClass;

    static Logger logger = Logger.getLogger(IlpDefaultValueMap.class.getName());

    /** Constructor that allows key and value classes to be specified.
     */
    public IlpDefaultValueMap(Class keyClass, Class valueClass) {
	this.keyClass = keyClass;
	this.valueClass = valueClass;
	if (this.keyClass == null) {
	    logger.log(Level.FINE,"Creating value map with null key class using Object.class");
	    this.keyClass = Object.class;
	}
	if (this.valueClass == null) {
	    logger.log(Level.FINE,"Creating value map with null value class");
	    this.valueClass = Object.class;
	}
    }

    /** Constructor that allows key and value classes to be specified, and at the same time a map
     * of values to include.
     *
     * @param keyClass The class of the keys in the map.
     * @param valueClass The class of the values in the map.
     * @param map A map object from which key-value pairs will be included in this map.
     * @see #addValue
     */
    public IlpDefaultValueMap(Class keyClass, Class valueClass, Map map) {
	// The source map must not be null, because size() is called before anything else. Entries go
	// through addValue, so wrong-typed entries are dropped and only logged.
	super(map.size());
	this.keyClass = keyClass;
	this.valueClass = valueClass;
	if (this.keyClass == null) {
	    logger.log(Level.FINE,"Creating value map with null key class");
	    this.keyClass = Object.class;
	}
	if (this.valueClass == null) {
	    logger.log(Level.FINE,"Creating value map with null value class");
	    this.valueClass = Object.class;
	}
	Iterator iterator = map.entrySet().iterator();
	while (iterator.hasNext()) {
	    Map.Entry entry = (Map.Entry) iterator.next();
	    // A rejected entry is skipped rather than failing the whole construction.
	    if (!addValue(entry.getKey(), entry.getValue())) {
		logger.log(Level.FINER,"Map entry for key {0} with value {1} could not be added to map",
		    new Object[] { entry.getKey(), entry.getValue() });
	    }
	}
    }

    /** Clones this <code>IlpDefaultValueMap</code> object.
     *
     * @return a clone of this <code>IlpDefaultValueMap</code> object.
     */
    public Object clone() {
	// The copy refills through addValue, so any entry that put() stored outside the key or value
	// class is not carried over. Keys and values are shared with this map.
	return new IlpDefaultValueMap(keyClass, valueClass, this);
    }

    /** Returns the class of keys in this map.
     */
    public Class getKeyClass() {
	return keyClass;
    }

    /** Returns the class of values in this map.
     */
    public Class getValueClass() {
	return valueClass;
    }

    /** Retrieves the value corresponding to the given key.
     *
     * @return Returns the value with key equal to <code>key</code>, otherwise returns
     * <code>null</code> if no such value exists.
     */
    public Object getValue(Object key) {
	return this.get(key);
    }

    /**
     * Adds a key-value pair to this map.
     * <p>
     * If the <code>key</code> value is not of class <code>getKeyClass()</code> it
     * is not added.  Similarly, if the <code>value</code> is not of class
     * <code>getValueClass()</code> then it is not added.
     * @return A <code>boolean</code> value indicating if the value was added successfully.
     */
    public boolean addValue(Object key, Object value) {
	boolean valueAdded = true;
	// A null key or a null value always passes its type check and is stored.
	if (!(key == null) && !keyClass.isInstance(key)) {
	    logger.log(Level.FINER,"Key {0} is not of correct type to be added to the value map",
		       new Object[] { key });
	    valueAdded = false;
	}
	if (!(value == null) && !valueClass.isInstance(value)) {
	    logger.log(Level.FINER,"Value {0} is not of correct type to be added to the value map",
		       new Object[] { value });
	    valueAdded = false;
	}
	// Nothing is stored unless both checks pass, so a rejected call leaves any existing mapping
	// for the key unchanged.
	if (valueAdded) {
	    put(key, value);
	}
	return valueAdded;
    }

    /**
     * Only this class's own state is written: a version byte, then the two class names. HashMap
     * serializes its entries itself. The write order must match readObject.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
	out.writeByte(1);
	out.writeObject(keyClass.getName());
	out.writeObject(valueClass.getName());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	// Only version 1 is understood. Any other byte throws before the class names are read.
	byte _serialVersion = in.readByte();
	int _expectedSerialVersion = 1;
	if (_serialVersion == _expectedSerialVersion) {
	    // The names are resolved with Class.forName, so both classes must be loadable where the
	    // map is read.
	    keyClass = Class.forName((String) in.readObject());
	    valueClass = Class.forName((String) in.readObject());
	} else {
	    throw new IlInvalidSerialVersionException(this, _serialVersion);
	}
    }

    static final long serialVersionUID = -7675252538971277884L;

}
