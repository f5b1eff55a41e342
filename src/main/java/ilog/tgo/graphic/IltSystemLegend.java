/*
 * Keeps a table of initial values keyed by style key beside the legend's own values, and merges
 * those keys into the key sets reported by the superclass. Most reads and writes of the table are
 * guarded by the shared style lock. clone and doCopyAllValues carry the table into copies.
 * Serialization stores only the table, after a format byte.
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
import java.util.List;

public class IltSystemLegend extends IltLegend implements Cloneable, Serializable {

	private IlFastHashtable initValues = new IlFastHashtable();

    protected Collection getOwnKnownKeys() {
        // build the list of symbolic keys of the legend
        Collection keys = super.getOwnKnownKeys();
        if (initValues != null && initValues.size() > 0) {
            // A new set is used when the superclass returns an empty collection; a non-empty one
            // is extended in place.
            if(keys.isEmpty()) {
                keys = new HashSet(initValues.size());
            }
            for(Enumeration enu = initValues.keys();enu.hasMoreElements();) {
                IlpKey key = (IlpKey)enu.nextElement();
                if (!keys.contains(key)) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }
    
	/**
	 * Modifies the caller's list, appending each init key it lacks.
	 */
	public void addInitValues(List keys) {
		    synchronized(IlpAbstractStyle._StyleLock) {
		        if (initValues != null && initValues.size() > 0) {
		            for(Enumeration enu = initValues.keys();enu.hasMoreElements();) {
		                IlpKey key = (IlpKey)enu.nextElement();
		                if (!keys.contains(key)) {
		                    keys.add(key);
		                }
		            }
		        }
		    }
	}

	public boolean isEmpty() {
		// Looks only at the init table, not at values held by the superclass.
		return initValues == null || initValues.size() <= 0;
	}

	public Object clone() {
		IltSystemLegend legend = (IltSystemLegend) super.clone();
		// Gives the copy a cloned table, so the two legends do not use the same table object.
		legend.initValues = (IlFastHashtable) initValues.clone();
		return legend;
	}

    public Collection getKeys() {
        // build the list of symbolic keys of the legend
    	
        Collection keys = super.getKeys();
        if (initValues != null) {
            // When the table exists, the result is a new set holding both the init keys and the
            // superclass keys.
            Collection allKeys = new HashSet(initValues.size() + keys.size());
            for(Enumeration enu = initValues.keys();enu.hasMoreElements();) {
                allKeys.add(enu.nextElement());
            }
            allKeys.addAll(keys);        
            return allKeys;
        }
        return keys;
    }

    public boolean hasInitValue(IlpKey key) {
    	synchronized(IlpAbstractStyle._StyleLock) {
	        return initValues.has(key);
    	}
    }
    
    public void setInitValue(IlpKey key, Object value) {
        // A null key is only reported on standard output; the put is still attempted.
        if (key == null)
            System.out.println("setInit : null key to be set!");

    	synchronized(IlpAbstractStyle._StyleLock) {
	        initValues.put(key,value);
    	}
    }

    public void removeInitValue(IlpKey key) {
    	synchronized(IlpAbstractStyle._StyleLock) {
	        initValues.remove(key);
    	}
    }

    public IlFastHashtable getInitValues() {
        synchronized(IlpAbstractStyle._StyleLock) {
	        // Returns the live table, not a copy; the lock covers only reading the field.
	        return initValues;
    	}
    }

    public void doCopyAllValues(IlpStyle style) {
        synchronized(IlpAbstractStyle._StyleLock) {
            super.doCopyAllValues(style);
            if (style instanceof IltSystemLegend) {
                IltSystemLegend hier = (IltSystemLegend)style;
                // Entries from the other legend overwrite matching keys, and keys present only
                // here are kept.
                for(Enumeration keys = hier.initValues.keys();keys.hasMoreElements();) {
                    IlpKey key = (IlpKey)keys.nextElement();
                    initValues.put(key,hier.initValues.get(key));
                }
            }
        }
    }

	/*------------------------------------------------------------
	 Serialization 
	 ------------------------------------------------------------ */
    static final long serialVersionUID = 3845136014949436098L;

	private void writeObject(ObjectOutputStream s) throws IOException {
		s.writeByte(2);
		s.writeObject(initValues);
	}

	/**
	 * Field initializers do not run during deserialization, so each accepted format assigns
	 * initValues itself. Any format byte other than 1 or 2 throws.
	 */
	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		byte ver = s.readByte();
		if (ver == 1) { // old version with legacy keys
			IlFastHashtable hashtable = (IlFastHashtable) coerceFastHashtable((Dictionary) s
					.readObject());
			// Build an IlFastHashtable directly with CPL keys
			initValues = new IlFastHashtable(hashtable.size());
			// Format 1 keys are converted to current keys, reading keys and values from two
			// enumerations advanced together.
			Enumeration value, key = hashtable.keys();
			for (value = hashtable.elements(); key.hasMoreElements();)
				initValues.put(IltLegendKeyConverter.GetKey((IltKey) key
						.nextElement()), value.nextElement());
		} else if (ver == 2) {
			initValues = (IlFastHashtable) coerceFastHashtable((Dictionary) s
					.readObject());
		} else {
			// unrecognized version
			throw new IlInvalidSerialVersionException(this, ver);
		}
	}
}
