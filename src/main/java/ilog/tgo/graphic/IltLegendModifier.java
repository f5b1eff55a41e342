package ilog.tgo.graphic;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.StyleChangeEvent;
import ilog.cpl.style.StyleChangeListener;
import ilog.cpl.style.StyleListener;
import ilog.cpl.style.key.IlpKey;
import ilog.tgo.model.IltObject;
import ilog.util.IlEnum;
import ilog.util.IlFastHashtable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Use this class to describe graphic appearance modifications that will be applied multiple times.
 */

public class IltLegendModifier 
    extends IltAbstractLegend
    implements IltGraphicUpdate, Cloneable
{
    
    /**
     * Maps a key to the key whose value it should take instead. It is created only by
     * setRemoteValue or readObject, so it stays null until a remote value is set.
     */
    protected IlFastHashtable remoteKeys;
    
    public void debug(){
        super.debug();
        if(remoteKeys != null){
            Enumeration e = remoteKeys.keys();
            while(e.hasMoreElements()){
                IlEnum key = (IlpKey) e.nextElement();
                IlpKey remoteKey = (IlpKey) remoteKeys.get(key);
                System.out.println("remote : "+key.getName()+" "+remoteKey);
            }
        }
    }
   
    /**
     * Creates an instance of IltLegendModifier.
     */
    public IltLegendModifier(){
    }
    
    /**
     * Creates an instance of IltLegendModifier initialized with the given literals.
     */
    public IltLegendModifier(Object[] objects){
        super.literals = new IlFastHashtable(objects);
    }
    
    /**
     * Returns a copy of this object.
     */
    @Override
    public Object clone(){
        // The copy gets its own remoteKeys table, so mappings changed on one object do not show up
        // in the other.
        IltLegendModifier result = (IltLegendModifier)super.clone();
        if (remoteKeys != null)
            result.remoteKeys = (IlFastHashtable) remoteKeys.clone();
        return result;
    }
    
    @Override
    public boolean resetToDefaultValue(IlpKey key){
        if(key == null)
            return false;
        // The remote mapping is dropped only when the superclass reports that it reset the key.
        // Otherwise the remote mapping is kept.
        synchronized (IlpAbstractStyle._StyleLock) {
            if (super.resetToDefaultValue(key)) {
                
                if(remoteKeys != null)
                  remoteKeys.remove(key);
                
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Returns null while no remote value has been set, because remoteKeys is not created here.
     */
    public IlpKey getRemoteValue(IlpKey key) {
        synchronized (IlpAbstractStyle._StyleLock) {
            return remoteKeys == null ? null : (IlpKey) remoteKeys.get(key);
        }
    }
    
    public void setRemoteValue(IlpKey key, IlpKey remoteKey){
        if(key == null)
            return;
        synchronized (IlpAbstractStyle._StyleLock) {
            // The table is created under the style lock, so concurrent callers cannot each install
            // a separate table.
            if(remoteKeys ==null)
                remoteKeys = new IlFastHashtable();
            this.remoteKeys.put(key, remoteKey);
        }
    }
    
    public void setValue(IltKey key, Object value){
        if(key==null)
                return;
        // The IltKey overloads ignore a null key and otherwise act on the IlpKey that
        // IltLegendKeyConverter yields for it.
        setValue(IltLegendKeyConverter.GetKey(key), value);
    }
    
    public void resetValue(IltKey key){
        if(key==null)
                return;
        resetLiteral(IltLegendKeyConverter.GetKey(key));
    }
    
    public void resetToDefaultValue(IltKey key){
        if(key==null)
            return;
        resetToDefaultValue(IltLegendKeyConverter.GetKey(key));
    }
    
    public Object getValue(IltKey key){
        if(key==null)
            return null;
        return getValue(IltLegendKeyConverter.GetKey(key));
    }
    
    public boolean hasValue(IltKey key){
        if(key==null)
            return false;
        return hasValue(IltLegendKeyConverter.GetKey(key));
    }
    
    public IltKey getRemoteValue(IltKey key){
        IlpKey remoteKey = getRemoteValue(IltLegendKeyConverter.GetKey(key));
        if (remoteKey == null)
            return null;
        // The result is looked up by name in IltKey.metainfo, so only keys registered there can be
        // returned.
        return (IltKey) IltKey.metainfo.get(remoteKey.getName());
    }
    
    public void setRemoteValue(IltKey key, IltKey remoteKey){
        if(key==null || remoteKey ==null)
            return;
        setRemoteValue(IltLegendKeyConverter.GetKey(key),IltLegendKeyConverter.GetKey(remoteKey));
    }
    
    public void setRemoteValue(IlpKey key, IltKey remoteKey){
        if(key==null || remoteKey ==null)
            return;
        setRemoteValue(key,IltLegendKeyConverter.GetKey(remoteKey));
    }
    
    public void setRemoteValue(IltKey key, IlpKey remoteKey){
        if(key==null || remoteKey ==null)
            return;
        setRemoteValue(IltLegendKeyConverter.GetKey(key),remoteKey);
    }
    
    /**
     * Modifies the graphic appearance of the given object based on the attributes registered by this
     * {@code IltLegendModifier}.
     *
     * @param object The object to modify.
     * @param legend The legend of the object.
     */
    public void apply(IltObject object, IltObjectLegend legend) {
        // Both dictionaries are changed under the style lock. The listeners below are notified
        // after the lock is released.
        synchronized (IlpAbstractStyle._StyleLock) {
            // Modification LiteralTable
            Dictionary dico = legend.localMapped();
            
            if (remoteKeys != null) {
                // Remote
                Dictionary remotes = legend.remoteMapped();
                
                // Each remote key is added to legend.remoteMapped() and removed from the dictionary from
                // legend.localMapped(), so that dictionary keeps no entry for it from before.
                Enumeration e = remoteKeys.keys();
                while (e.hasMoreElements()) {
                    IlpKey key = (IlpKey) e.nextElement();
                    remotes.put(key, remoteKeys.get(key));
                    
                    // Delete from InternalTable
                    dico.remove(key);
                }
            }
            
            // Literal
            IlFastHashtable modifierliterals = getLiterals();
            // Literals are written after the remotes. A key that has both a literal and a remote
            // mapping here ends up back in the dictionary from legend.localMapped().
            Enumeration e2 = modifierliterals.keys();
            while (e2.hasMoreElements()) {
                IlpKey key = (IlpKey) e2.nextElement();
                dico.put(key, modifierliterals.get(key));
            }
        }
        
        Iterator<StyleListener> it = legend.getStyleListeners().iterator();
        StyleListener listener;
        while (it.hasNext()) {
            listener = it.next();
            if (listener instanceof IlpStyle) {
                IlpStyle listeningStyle = (IlpStyle) listener;
                // The legend itself and styles that list it among their default styles are
                // skipped. Only other listening styles get the start/end pair.
                if (listeningStyle.equals(legend) || listeningStyle.getAllDefaultStyles().contains(legend)
                        )
                    continue;
                // make the listening style refresh its values
                listeningStyle.startChangingStyleValues();
                // This empty start/end pair makes the listening style refresh its values without
                // changing any of them.
                listeningStyle.endChangingStyleValues();
            }
        }
        
        notifyDependentValues(legend);
        
    }
    
    protected void notifyDependentValues(IlpStyle legend){
        
        // Every key listener gets one ForceStyleUpdate event whose source is the legend. The cast
        // assumes getStyleKeyListeners holds only StyleChangeListener elements.
        StyleChangeEvent event = new StyleChangeEvent(legend, StyleChangeEvent.Type.ForceStyleUpdate);
        for(StyleChangeListener listener : (Collection<StyleChangeListener>) legend.getStyleKeyListeners()){
            listener.styleChanged(event);
        }
    }
    
    /**
     * Updates the given diagram element graphic appearance, applying the attributes registered by
     * this {@code IltLegendModifier}.
     *
     * @param graphic The graphic representation of the diagram element to be modified.
     */
    public void apply(IltGraphic graphic) {
        IltObject object = IltObject.FromGraphic(graphic);
        // The style returned for the graphic must be an IltObjectLegend, or the cast throws
        // ClassCastException.
        apply(object,(IltObjectLegend) object.getStyle(graphic));
    }
    
    // Serialization
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The stream holds a version byte, a count, then key/remote-key pairs. Superclass state is
        // handled by the superclass's own serialization.
        out.writeByte(2); // Version 2 saves remote keys as IlpKey
        
        // remoteKeys
        if (remoteKeys != null) {
            out.writeInt(remoteKeys.size());
            Enumeration e = remoteKeys.keys();
            while (e.hasMoreElements()) {
                IlpKey key = (IlpKey) e.nextElement();
                IlpKey remoteKey = (IlpKey) remoteKeys.get(key);
                out.writeObject(key);
                out.writeObject(remoteKey);
            }
        } else {
            // A null table is written as count 0. readObject creates no table for 0, so remoteKeys
            // comes back null.
            out.writeInt(0);
        }
    }
    
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        // Version 1 stored IltKey pairs, which are converted to IlpKey keys while reading. Any
        // other version reads nothing more and leaves remoteKeys as it is.
        byte version = in.readByte();
        
        /**
         * <pre>
         * Version 1:
         *   - remote keys saved as IltKey
         * Version 2:
         *   - remote keys saved as IlpKey
         * </pre>
         */
        switch (version) {
        // VERSION 2 :
        case 2:
            int size = in.readInt();
            if (size > 0) {
                remoteKeys = new IlFastHashtable();
                for (int i = 0; i < size; i++) {
                    IlpKey key = (IlpKey) in.readObject();
                    IlpKey remoteKey = (IlpKey) in.readObject();
                    // setRemoteValue takes the style lock and skips pairs with a null key.
                    setRemoteValue(key, remoteKey);
                }
            }
            break;
        
        // VERSION 1, remote keys saved as IltKey and converted on read :
        case 1:
            int size2 = in.readInt();
            if (size2 > 0) {
                remoteKeys = new IlFastHashtable();
                for (int i = 0; i < size2; i++) {
                    IltKey key = (IltKey) in.readObject();
                    IltKey remoteKey = (IltKey) in.readObject();
                    setRemoteValue(IltLegendKeyConverter.GetKey(key), IltLegendKeyConverter.GetKey(remoteKey));
                }
            }
        // Version 1 falls through to here, which only leaves the switch.
        default:
            break;
        }
    }
    
    static final long serialVersionUID = -6211637640113175845L;
    
}
