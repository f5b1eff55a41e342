package ilog.cpl.service;

import java.io.Serializable;
import java.util.Map;

/** This interface represents a map of values of specified
 * class.
 * <p>
 * All values contained in this map can be associated with keys, which are also Java objects.
 * Each value of the map is of the class <code>getValueClass</code>.  Likewise, each key is of
 * the class <code>getKeyClass</code>.  Additionally the values should correspond exactly to the 
 * the keys.  Two keys <i>x</i> and <i>y</i> are considered to be equal if <i>x.equals(y)</i>.
 * <p>
 * The map implementation should also support cloning (explicitly through <code>clone()</code>
 * operation or implicitly via the <code>Serializable</code> interface.
 * 
 * @see ilog.cpl.storage.IlpStorageAdapter
 */
public interface IlpValueMap extends Map, Serializable {

    /** Retrieves the class of keys contained in this map.
     * This method will <b>never</b> return null.
     */
    public Class getKeyClass();

    /** Retrieves the class of values contained in this map.
     * This method will <b>never</b> return null.
     */
    public Class getValueClass();

    /** Retrieves the value that corresponds to a given key in this map.
     * If there is no value in this map that corresponds to the
     * key provided <code>null</code> should be returned.
     * If <code>null</code> is a permissible result the implementation
     * should use the <code>Map</code> interface directly.
     */
    public Object getValue(Object key);

    /**
     * Adds a key-value pair to this map.
     * <p>
     * If the <code>key</code> value is not of class <code>getKeyClass()</code> it
     * should not be added.  Similarly, if the <code>value</code> is not of class
     * <code>getValueClass()</code> then it should not be added.
     * @return A <code>boolean</code> value indicating if the value was added successfully.
     */
    public boolean addValue(Object key, Object value);
}
