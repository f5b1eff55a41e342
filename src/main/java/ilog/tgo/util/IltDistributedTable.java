package ilog.tgo.util;

import java.util.Dictionary;
import java.util.Enumeration;

/**
 * Hashtables store key and value pairs, in which the key is any Java object.
 * This class provides hashtables that takes any object that implements 
 * {@link ilog.tgo.util.IltWithProperties} as keys.
 *
 */
public class IltDistributedTable
    extends Dictionary
{

    /** Constructor. */
    public IltDistributedTable() {
        super(); 
    }

    /** 
     * Not supported; always throws an Error.
     */
    public int size() {
        // This object holds no entries: each value is stored as a property on its key, under this
        // table, so the table cannot count or list them.
        throw new Error("ilog.tgo.util.IltDistributedTable: size() called");
    }

    /**
     * Not supported; always throws an Error.
     */
    public boolean isEmpty() {
        throw new Error("ilog.tgo.util.IltDistributedTable: isEmpty() called");
    }

    /** 
     * Not supported; always throws an Error.
     */
    public Enumeration keys() {
        throw new Error("ilog.tgo.util.IltDistributedTable: keys() called");
    }

    /** 
     * Not supported; always throws an Error.
     */
    public Enumeration elements() {
        throw new Error("ilog.tgo.util.IltDistributedTable: elements() called");
    }
    
    /**
     * Returns the value to which the key is mapped in this hashtable.
     */
    public Object get(Object key) {
        // A key that cannot hold properties simply has no value here, whereas put and remove throw
        // an Error for it.
        if ( key instanceof IltWithProperties)
            return ((IltWithProperties) key).getProperty(this);
        return null;
    }
    
    /**
     * Maps the specified key to the specified value in this hashtable.
     */
    public Object put(Object key, Object data) {
        if ( key instanceof IltWithProperties) {
            IltWithProperties withProps = (IltWithProperties) key;
            // The old value is read before being replaced, so the previous mapping, or null, is
            // returned.
            Object old = withProps.getProperty(this);
            withProps.setProperty(this, data);
            return old;
        } else {
            throw new Error("ilog.tgo.util.IltDistributedTable: key not instance of ilog.tgo.util.IltWithProperties: " + key);
        }
    }

    /**
     * Removes the key (and its corresponding value) from this hashtable.
     */
    public Object remove(Object key) {
        if ( key instanceof IltWithProperties) {
            IltWithProperties withProps = (IltWithProperties) key;
            Object old = withProps.getProperty(this);
            withProps.removeProperty(this);
            return old;
        } else {
            throw new Error("ilog.tgo.util.IltDistributedTable: key not instance of ilog.tgo.util.IltWithProperties: " + key);
        }
    }

}
