/*
 * Extends a legend with a second, per-class table of initial values keyed by IlpKey, kept next to
 * the local values held by the superclass. A lookup returns the superclass's local value first and
 * falls back to the initial table only when that lookup reports NotFound. Key listings merge the
 * keys of both sources. Default checks merge them as well. Most reads and writes of the initial
 * table lock on IlpAbstractStyle._StyleLock. Serialization is custom: a version byte, then the
 * table, then the associated class name.
 */
package ilog.tgo.graphic;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.key.IlpKey;
import ilog.util.IlFastHashtable;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashSet;

/**
 * The IltClassLegend contains an initial list of the values described for
 * an associated class.
 * 
 * The initial values are used when no local value has been set.
 */ 

public class IltClassLegend
    extends IltLegend
    implements Cloneable, Serializable {

    /**
     * Creates an associated style of the specified class.
     * @param cls The associated class.
     */
    public IltClassLegend(Class cls) {
        // initValues is set to null after the InitClassLegend call, so any initial table present
        // at that point is dropped.
        associatedClass = cls;
        IltClassLegends.InitClassLegend(this);
        initValues = null;
    }

    /**
     * Prints the hash code and class name, then the superclass output, then each initial entry
     * whose value is not null.
     */
    public void debug() {
        System.out.println("\n" + hashCode() + " class " + associatedClass.getName());
        super.debug();
        if(initValues != null) {
            for (Enumeration e = initValues.keys(); e.hasMoreElements();) {
                IlpKey k = (IlpKey) e.nextElement();
                Object v = initValues.get(k);
                if (v != null)
                    System.out.println("lazy : " + k.getName() + " " + v);
            }
        }
    }

    /**
     * When the superclass returns an empty collection, a fresh HashSet is built instead of adding
     * to it. A non-empty collection is extended in place. The contains check keeps keys from being
     * added twice.
     */
    protected Collection getOwnKnownKeys() {
        Collection s = super.getOwnKnownKeys();
        if (initValues != null) {
            if (s.isEmpty()) {
                s = new HashSet(initValues.size());
            }
            for(Enumeration e = initValues.keys(); e.hasMoreElements();) {
                IlpKey k = (IlpKey)e.nextElement();
                if (!s.contains(k))
                    s.add(k);
            }
            return s;
        }
        else
            return s;
    }

    /**
     * Initializes the style properties.
     */
    public void setInitValues(Object[] values) {
        // Allowed only while the table is null or empty; otherwise it throws. The whole table is
        // then replaced with one built from the array.
        if ((initValues != null) && (initValues.size() != 0))
            throw new RuntimeException("Internal error: this class legend is not empty: " + this);
        initValues = new IlFastHashtable(values);
    }

    /**
     * The copy gets its own clone of the table instead of sharing the original's reference.
     */
    public Object clone() {
        IltClassLegend s = (IltClassLegend)super.clone();
        if (initValues != null)
            s.initValues = (IlFastHashtable)initValues.clone();
        else
            s.initValues = null;
        return s;
    }

    /**
     * Returns a new union set when an initial table exists. For example, initial keys {A, B} with
     * superclass keys {B, C} give {A, B, C}. Otherwise it returns the superclass collection as is.
     */
    public Collection getKeys() {
        Collection s = super.getKeys();
        Collection all = null;
        if (initValues != null) {
            all = new HashSet(initValues.size() + s.size());
            for (Enumeration e = initValues.keys(); e.hasMoreElements();)
                all.add(e.nextElement());
            all.addAll(s);
            return all;
        } else
            return s;
    }

    /**
     * Finds the associated class.
     * @return The associated class of this object.
     */
    public Class getAssociatedClass() {
        return associatedClass;
    }

    ///////////////////////////
    // Fields introduced by this class
    ///////////////////////////

    /**
     * Whether this property has been explicitly set.
     * @param key Key of the property.
     * @return <code>true</code> if the property has been initialized.
     */
    public boolean hasInitValue(IlpKey key) {
        // Checks only the initial table and ignores the superclass local values.
        synchronized(IlpAbstractStyle._StyleLock) {
            if (initValues != null)
                return initValues.has(key);
            else
                return false;
        }
    }

    public void setInitValue(IlpKey key, Object value) {
        // A null key only prints a message; the put below still runs with it.
        if (key == null)
            System.out.println("setInit : null key to be set!");
        synchronized(IlpAbstractStyle._StyleLock) {
            if (initValues == null)
                initValues = new IlFastHashtable();
            initValues.put(key, value);
        }
    }

    public void removeInitValue(IlpKey key) {
        synchronized(IlpAbstractStyle._StyleLock) {
            if (initValues != null)
                initValues.remove(key);
        }
    }

    /**
     * A null key returns false without taking the lock. The initial table is checked before the
     * superclass.
     */
    public boolean hasDefaultValue(IlpKey key) {
        if (key == null)
            return false;
        synchronized(IlpAbstractStyle._StyleLock) {
            if (initValues != null && initValues.has(key))
                return true;
            return super.hasDefaultValue(key);
        }
    }

    public Object getLocalValueOrNotFound(IlpKey key, IlpStyle caller) {
        Object nf = IlpAbstractStyle.NotFound;
        // Order between initValue and value given at the creation : value
        // created by the user (in runtime) by default take the precedence
        // over the default values.
        Object r = super.getLocalValueOrNotFound(key, caller);
        // Reached only on a superclass miss; if the initial table also lacks the key, the NotFound
        // marker is returned.
        if ((r == nf) && (initValues != null)) {
            r = initValues.getOrNotFound(key);
        }
        return r;
    }

    public void doCopyAllValues(IlpStyle src) {
        synchronized(IlpAbstractStyle._StyleLock) {
            super.doCopyAllValues(src);
            // Merges the source's initial entries into this table. Source values overwrite equal
            // keys, and keys the source lacks are kept.
            if (src instanceof IltClassLegend) {
                IltClassLegend s = (IltClassLegend)src;
                if (s.initValues != null) {
                    Enumeration e = s.initValues.keys();
                    if (initValues == null)
                        initValues = new IlFastHashtable(s.initValues.size());
                    while (e.hasMoreElements()) {
                        IlpKey k = (IlpKey)e.nextElement();
                        initValues.put(k, s.initValues.get(k));
                    }
                }
            }
        }
    }

    ///////////////////////////
    // Private stuff (initialisation and persistence)
    ///////////////////////////

    private IlFastHashtable initValues;
    private Class associatedClass;

    private void writeObject(ObjectOutputStream os) throws IOException {
        final byte SERIAL_VERSION = 2;
        // readObject reads these three items back in this same order.
        os.writeByte(SERIAL_VERSION);
        os.writeObject(initValues);
        os.writeObject(associatedClass.getName());
    }

    private void readObject(ObjectInputStream os)
    throws IOException, ClassNotFoundException {
        byte serialVersion = os.readByte();

        switch(serialVersion) {
            // Version 1 data is rebuilt into a new table through convertTable. Version 2 data is
            // used directly after coercion. Any other version throws.
            case 1: {
                Dictionary d = (Dictionary)os.readObject();
                if ( d != null) {
                    IlFastHashtable tmp = (IlFastHashtable)coerceFastHashtable(d);
                    initValues = new IlFastHashtable(tmp.size());
                    convertTable(tmp, initValues);
                }

                // The class is resolved by name; if it cannot be loaded, Class.forName throws
                // ClassNotFoundException.
                associatedClass = Class.forName((String)os.readObject());
                break;
            }
            case 2: {
                Dictionary d = (Dictionary)os.readObject();
                if (d != null)
                    initValues = (IlFastHashtable)coerceFastHashtable(d);
                associatedClass = Class.forName((String)os.readObject());
                break;
            }
            default:
                throw new IlInvalidSerialVersionException(this, serialVersion);
        }
    }

    static final long serialVersionUID = 7648295300782828508L;
}
