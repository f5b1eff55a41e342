package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/************************************************************************
 * Holds an incoming stored style definition temporarily until all the
 * default styles have been resolved into real IlpStyle objects
 */

public class IlpStoredStyle extends IlpStyle {

    /**
     * True if this style refers to an actual style, and was completely
     * defined once all the default styles had been resolved
     */
    protected boolean completed = false;

    /**
     * Constructor when the style is being deserialized
     *
     * @param id the serializable ID of the style
     */
    public IlpStoredStyle(IlpStorageStyleIdentifier id) {
        super();
        // A null ID is only reported on standard error; construction goes on and the style then
        // has no identifier.
        if (id == null) {
            System.err.println("IlpStoredStyle: ID is null");
        }
        this.id = id;
        unresolvedDefaultStyles = null;
        unresolvedValueProviders = null;
    }

    /**
     * Constructor when the style is being deserialized, and some
     * of the defaults and unresolved value providers have been
     * already computed
     *
     * @param id the serializable ID of the style
     * @param unresolvedDefaultStyles is the list of styles this style refers to, that could
     *        not been already resolved into real IlpStyle objects
     * @param unresolvedValueProviders is the list of value providers that could
     *        not been already resolved into real value providers
     */
    public IlpStoredStyle(IlpStorageStyleIdentifier id,List unresolvedDefaultStyles,Map unresolvedValueProviders) {
        super();
        if (id == null) {
            System.err.println("IlpStoredStyle: ID is null");
        }
        this.id = id;
        // The list and map are kept as given, not copied, so later addUnresolved calls change the
        // caller's objects.
        this.unresolvedDefaultStyles = unresolvedDefaultStyles;
        this.unresolvedValueProviders = unresolvedValueProviders;
    }

    /**
     * Constructor
     *
     * @param context is the context for the incoming style definition
     */
    public IlpStoredStyle(IlpStyleContext context) {
        super(context);
        unresolvedDefaultStyles = null;
        unresolvedValueProviders = null;
        // With a null context the ID stays null.
        if (context != null)
            id = context.getStyleIdentifier();
    }

    /**
     * Constructor
     */
    public IlpStoredStyle() {
        super();
        id = null;
        unresolvedDefaultStyles = null;
        unresolvedValueProviders = null;
    }

    /**
     * Disposer
     */
    public void dispose() {
        super.dispose();
        // The ID and the unresolved references are cleared only after the superclass has disposed.
        resetIncompleteValues();
    }

    /**
     * Returns true if this style holds a copy of real style, because all
     * the referenced default styles have been resolved
     */
    public boolean isCompleted() {
        return completed;
    }

    /**
     * Set/Reset the flag indicating that this style holds a copy of real style,
     * because all the referenced default styles have been resolved
     */
    public void setCompleted(boolean v) {
        completed = v;
    }

    /**
     * Returns the identifier of this style
     *
     * @return IlpStorageStyleIdentifier
     */
    public IlpStorageStyleIdentifier getStyleIdentifier(){
        return id;
    }

    /**
     * Returns the map of references to resolve
     *
     * @return Map
     */
    public Map getUnresolvedValueProviders() {
        return unresolvedValueProviders;
    }

    /**
     * Adds a {key, references} entry in the unresolved references maps
     *
     * @param key is the style key to add an unresolved reference
     * @param provider is an incomplete value provider
     */
    public void addUnresolvedValueProvider(IlpKey key,IlpStyleValueProvider provider) {
        // Only unresolved providers are recorded; any other provider, and null, is ignored. A
        // second provider for the same key replaces the first.
        if (provider instanceof IlpUnresolvedStyleValueProvider == false)
            return;
        if (unresolvedValueProviders == null)
            unresolvedValueProviders = new HashMap();
        unresolvedValueProviders.put(key,provider);
    }

    /**
     * Returns the identifiers of the styles this style is based on
     *
     * @return List of IlpStorageStyleIdentifier
     */
    public List getUnresolvedDefaultStyles(){
        return unresolvedDefaultStyles;
    }

    /**
     * Adds an identifier of a style this style is based on
     *
     * @param source is the identifier of a style this style is based on
     */
    public void addUnresolvedDefaultStyle(IlpStorageStyleIdentifier source) {
        if (unresolvedDefaultStyles == null)
            unresolvedDefaultStyles = new ArrayList();
        // Duplicates are not filtered, so adding the same identifier twice keeps both entries.
        unresolvedDefaultStyles.add(source);
    }

    /**
     * This style has been completed, so that the style DAG has been built
     * And all the default style accesses refer to real style objects
     * All the unresolved values can be deleted
     */
    public void resetIncompleteValues() {
        // After this call getStyleIdentifier returns null and both getUnresolved accessors return
        // null.
        id = null;
        unresolvedValueProviders = null;
        unresolvedDefaultStyles = null;
    }

    /**
     * Copies all values (when >= 2 styles have been merged)
     *
     * @param style is the source style where values are copied from
     */
    public void doCopyAllValues(IlpStyle style) {
        // The lock covers both the superclass copy and the merge, so neither is seen half-done.
        synchronized(_StyleLock) {
            super.doCopyAllValues(style);

            if (style instanceof IlpStoredStyle) {
                boolean needToChange = false;
                boolean startedChanging = false;

                IlpStoredStyle srcStyle = (IlpStoredStyle)style;
                // merge incomplete valueProviders maps
                Map srcUnresolvedValueProviders = srcStyle.getUnresolvedValueProviders();
                if (srcUnresolvedValueProviders != null && srcUnresolvedValueProviders.size() > 0) {
                    if (unresolvedValueProviders == null) {
                        startChangingStyleValues();
                        needToChange = true;
                        startedChanging = true;
                        // no need to copy the references: just set them
                        unresolvedValueProviders = new HashMap(srcUnresolvedValueProviders);
                        // we made changes in the style, so we have to reset the completed flag
                        // telling us that all the references in style defaults have been resolved
                        Iterator procEntries = srcUnresolvedValueProviders.entrySet().iterator();
                        Map.Entry procEntry;
                        IlpKey key;
                        while (procEntries.hasNext()) {
                            procEntry = (Map.Entry)procEntries.next();
                            key = (IlpKey)procEntry.getKey();
                            // Only keys with no literal on this style are reported as changed.
                            if (hasLiteral(key) == false)
                                styleValueChanged(this,key);
                        }
                        endChangingStyleValues();
                    } else {
                        Iterator procEntries = srcUnresolvedValueProviders.entrySet().iterator();
                        Map.Entry procEntry;
                        IlpKey key;
                        while (procEntries.hasNext()) {
                            // The change bracket is opened lazily, and only once, so each
                            // startChangingStyleValues is matched by one endChangingStyleValues.
                            if (startedChanging == false) {
                                startChangingStyleValues();
                                startedChanging = true;
                            }
                            needToChange = true;
                            procEntry = (Map.Entry)procEntries.next();
                            key = (IlpKey)procEntry.getKey();
                            // For a key present in both maps, the source's provider wins.
                            unresolvedValueProviders.put(key, procEntry.getValue());
                            if (hasLiteral(key) == false)
                                styleValueChanged(this,key);
                        }
                        if (startedChanging)
                            endChangingStyleValues();
                    }
                }

                // merge unresolved default styles lists
                List srcDefaults = srcStyle.getUnresolvedDefaultStyles();
                // Identifiers are appended without duplicate checks, so merging the same source
                // twice lists each of its defaults twice.
                if (srcDefaults != null && srcDefaults.size() > 0) {
                    for(Iterator iter = srcDefaults.iterator(); iter.hasNext(); ){
                        addUnresolvedDefaultStyle((IlpStorageStyleIdentifier)iter.next());
                    }
                    needToChange = true;
                }

                // the aggregated style still have unresolved styles
                // or unresolved value providers
                if (isCompleted() && needToChange)
                    setCompleted(false);
            }
        }
    }

    // ===== Methods used to customize the serialization process
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Write serial version
        out.writeByte(1);
    }

    /**
     * writeObject writes only this version byte and none of this class's fields. After reading,
     * completed is false and id and both collections are null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte serialVersion = in.readByte();
        switch(serialVersion) {
            case 1 :
                //V1 initial
                break;
            default:
                // Only version 1 is accepted; any other byte fails the whole read.
                throw new IlInvalidSerialVersionException(this, serialVersion);
        }
    }

    /**
     * Identifier of this style
     */
    protected IlpStorageStyleIdentifier id;

    /**
     * This style might be a base style - a style which a real style is based on
     * Since a style can refer to another style, that may not been given before in the
     * incoming style stream there may be styles stored as identifiers that cannot been resolved
     * from a StyleManager first. This list gathers all these unresolved styles when the style
     * is deserialized. When the style is initialized, the style references are resolved then
     */
    protected List unresolvedDefaultStyles;

    /**
     * This indicates all references that cannot be resolved from another style, because the
     * referenced style has not already defined
     */
    protected Map unresolvedValueProviders;

    static final long serialVersionUID = 6851235010929521886L;
}
