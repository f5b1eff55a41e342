package ilog.tgo.graphic;

import ilog.cpl.IlpSystem;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.StyleListener;
import ilog.cpl.style.key.IlpKey;
import ilog.tgo.model.IltObject;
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
import java.util.Iterator;

/**
 * An augmentation to the <code>IltLegend</code> for object support.
 * This style adds two tables of mapping:
 * <p>
 * The <code>localMappings</code> table maps some <code>IlpKey</code> to 
 * a value in the legend itself. 
 * The <code>remoteMappings</code> table maps some <code>IlpKey</code> to 
 * another <code>IlpKey</code> whose value is looked up in the parsing style.
 * <p>
 * When no local value is found, the key is first mapped for the user,
 * then looked up in the local mappings, then in the remote mappings.
 */
public class IltObjectLegend extends IltLegend
    implements Cloneable, Serializable {

    /** Holds the local mapping of the current legend.
     * @associates  IlpKey
     * @supplierCardinality  0..*
     */
    private IlFastHashtable localMappings  = new IlFastHashtable(20);
    
    /** Holds the remote mapping of the current legend.
     * @associates  IlpKey
     * @supplierCardinality  0..*
     */
    private IlFastHashtable remoteMappings = new IlFastHashtable(0);
    
    static final long serialVersionUID = 5362419883298198164L;

    public Object clone() {
        IltObjectLegend clonedLegend = (IltObjectLegend) super.clone();
        // Only the hashtables are cloned, not the keys and values.
        clonedLegend.localMappings  = 
            (IlFastHashtable)this.localMappings.clone();
        clonedLegend.remoteMappings = 
            (IlFastHashtable)this.remoteMappings.clone();
        return clonedLegend;
    }

    // ---------------------------------------------------------------------------------
    // debug
    // ---------------------------------------------------------------------------------
    public void debug() {
        super.debug();
        Enumeration enumeration = localMappings.keys();
        while (enumeration.hasMoreElements()) {
            IlpKey key = (IlpKey) enumeration.nextElement();
            System.out.println
                ("local mapped : " + key.getName() + " " + localMappings.get(key));
        }
        enumeration = remoteMappings.keys();
        while (enumeration.hasMoreElements()) {
            IlpKey key = (IlpKey) enumeration.nextElement();
            IlpKey rkey = (IlpKey) remoteMappings.get(key);
            System.out.println
                ("remote mapped : " + key.getName() + " " + rkey.getName());
        }
    }
    
    /**
     * Returns the list of defined key, including local and remote mapped.
     */
    protected Collection getOwnKnownKeys() {
        // When the superclass returns an empty collection, a fresh HashSet is used instead, so
        // keys are never added to the superclass's empty collection.
        Collection knownKeys = super.getOwnKnownKeys();
        // Remember local mapped.
        if (localMappings != null) {
            // Create the known key list if not still done.
            if (knownKeys.isEmpty()) knownKeys = new HashSet(localMappings.size());
            // For all map add their key in the list.
            Enumeration e = localMappings.keys();
            while (e.hasMoreElements()) {
                IlpKey k = (IlpKey) e.nextElement();
                if (!knownKeys.contains(k)) knownKeys.add(k);
            }
        }
        // Remember remote mapped.
        if (remoteMappings != null) {
            // Create the known key list if not still done.
            if (knownKeys.isEmpty()) knownKeys = new HashSet(remoteMappings.size());
            // For all map add their key in the list.
            Enumeration e = remoteMappings.keys();
            while (e.hasMoreElements()) {
                IlpKey k = (IlpKey) e.nextElement();
                if (!knownKeys.contains(k)) knownKeys.add(k);
            }
        }
        return knownKeys;
    }

    /**
     * Returns the dictionary holding the local mappings of this legend,
     * indexed by the source <code>IlpKey</code>.
     */
    Dictionary localMapped() {
        return localMappings;
    }

    /**
     * Returns the dictionary holding the remote mappings of this legend,
     * indexed by the source <code>IlpKey</code>.
     */
    Dictionary remoteMapped() {
        return remoteMappings;
    }

    /**
     * Returns a mapping for a key if defined.
     * Checks if the listeners of the context style contain an
     * <code>IltObject</code> instance to act as the mapping source.
     * @param key The <code>IlpKey</code> to map.
     */
    protected IlpKey getMappedForUserKey(IlpKey key) {
        // The first style listener that is an IltObject decides the mapping. With no style for the
        // context, or no such listener, the key is returned unchanged.
        IlpStyle style = 
            IlpSystem.GetDefaultContext().getStyleManager().getStyle(getContext());
        if (style != null) {
            Iterator it = style.getStyleListeners().iterator();
            while (it.hasNext()) {
                StyleListener listener = (StyleListener)it.next();
                if (listener instanceof IltObject)
                    return ((IltObject)listener).mappedForUser(key);
            }
        }
        return key;
    }
    
    //
    // IlpStyle implementation
    //
  
    /**
     * Returns the value of a key if defined, falling back to the local
     * and remote mappings.
     */
    public Object getLocalValueOrNotFound(IlpKey key, IlpStyle parsingStyle) {
        Object value = IlpAbstractStyle.NotFound;
        // Lookup order: the legend's own value for the original key, then the local mapping, then
        // the remote mapping. The two mapping lookups use the key after user mapping, not the
        // original key.
        value = super.getLocalValueOrNotFound(key, parsingStyle);
        if (value == IlpAbstractStyle.NotFound) {
            // No value yet: look for a mapping.
            IlpKey mappedKey = getMappedForUserKey(key);
            value = getLocalMappedValueOrNotFound(mappedKey);
            if (value == IlpAbstractStyle.NotFound) {
                // Search remote mapped value of the mapped key.
                value = getRemoteMappedValueOrNotFound(mappedKey, parsingStyle);
            }
        }
        return value;
    }

    /**
     * Returns the remote mapped value of a key if defined.
     */
    protected Object getRemoteMappedValueOrNotFound(IlpKey key, 
                                                    IlpStyle parsingStyle) {
        // Two-step resolution. If remoteMappings maps A to B, the value for A is parsingStyle's
        // full value for B, not this legend's local value.
        Object value = remoteMappings.getOrNotFound(key);
        if (value != IlpAbstractStyle.NotFound) {
            IlpKey mappedKey = (IlpKey)value;
            value = parsingStyle.getValueOrNotFound(mappedKey);
        }
        return value;
    }

    /**
     * Clear the local and remote mappings.
     */
    void clearMappings() {
        // Both tables are emptied under the shared style lock, so a reader holding that lock never
        // sees one table cleared and the other not.
        synchronized(IlpAbstractStyle._StyleLock){
            localMappings .empty();
            remoteMappings.empty();
        }
    }
    
    public void doCopyAllValues(IlpStyle source) {
        synchronized(IlpAbstractStyle._StyleLock){
            super.doCopyAllValues(source);
            // Mappings are merged, not replaced. Keys present in source overwrite existing
            // entries, and entries that source lacks are kept. A source that is not an
            // IltObjectLegend contributes no mappings.
            if (source instanceof IltObjectLegend) {
                IltObjectLegend s = (IltObjectLegend) source;
                Enumeration e = s.localMappings.keys();
                while (e.hasMoreElements()) {
                    IlpKey k = (IlpKey) e.nextElement();
                    localMappings.put(k, s.localMappings.get(k));
                }
                e = s.remoteMappings.keys();
                while (e.hasMoreElements()) {
                    IlpKey k = (IlpKey) e.nextElement();
                    remoteMappings.put(k, s.remoteMappings.get(k));
                }
            }
        }
    }
    
    /**
     * Returns the value of a key in <code>IltObjectLegend.localMappings</code>,
     * or <code>NotFound</code>.
     */
    public Object getLocalMappedValueOrNotFound(IlpKey key) {
        return localMappings.getOrNotFound(key);
    }

    /**
     * Returns the value of a key through
     * <code>IltObjectLegend.remoteMappings</code>, using this legend as
     * the parsing style, or <code>NotFound</code>.
     */
    public Object getRemoteMappedValueOrNotFound(IlpKey key) {
        // This legend is its own parsing style here, so the target key is resolved through this
        // legend's full value lookup.
        return getRemoteMappedValueOrNotFound(key, this);
    }

    // ---------------------------------------------------------------------------------
    // IO management
    // ---------------------------------------------------------------------------------
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only the version byte and the two tables are written. readObject must read them back in
        // this same order: version, local, then remote.
        out.writeByte(2); // file version number
        out.writeObject(localMappings);
        out.writeObject(remoteMappings);
    }
    
    private void readObject(ObjectInputStream in) 
        throws IOException, ClassNotFoundException {
        byte version = in.readByte();
        // Version 1 streams are copied entry by entry into fresh tables. The tables are sized from
        // the stored table, or default to 20 and 0 like the field initializers.
        if (version == 1) {
            IlFastHashtable dico = 
                (IlFastHashtable)
                coerceFastHashtable((Dictionary)in.readObject());
            if (dico != null)
                localMappings  = new IlFastHashtable(dico.size());
            else 
                localMappings  = new IlFastHashtable(20);
            convertTable(dico, localMappings);
            dico = (IlFastHashtable)
                coerceFastHashtable((Dictionary)in.readObject());
            if (dico != null)
                remoteMappings = new IlFastHashtable(dico.size());
            else 
                remoteMappings = new IlFastHashtable(0);
            convertTable(dico, remoteMappings);
        } else if (version == 2) {
            // Version 2 streams use the stored tables directly, after coercion. Any other version
            // byte is rejected.
            localMappings = (IlFastHashtable) 
                coerceFastHashtable((Dictionary) in.readObject());
            remoteMappings = (IlFastHashtable)
                coerceFastHashtable((Dictionary)in.readObject());
        } else {
            throw new IlInvalidSerialVersionException(this, version);
        }
    }
} // IltObjectLegend
