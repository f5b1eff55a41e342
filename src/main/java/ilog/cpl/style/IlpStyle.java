package ilog.cpl.style;

import ilog.cpl.IlpSystem;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlEmptyEnumerator;
import ilog.util.IlFastHashtable;
import ilog.util.IlInvalidSerialVersionException;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

/**
 * A named style which can contain values for style keys.
 */
public class IlpStyle
    extends IlpAbstractStyle
    implements StyleChangeListener, Serializable, Cloneable {
    protected IlpStyleContext styleContext;
    protected IlFastHashtable valueProviders;
    protected List definedDefaultStyles;
    protected List computedDefaultStyles;
    protected List defaultStylesCache;
    protected StyleListener owner;
    protected WeakHashMap styleListeners;
    protected IlFastHashtable styleKeyListeners;

    protected static Logger logger = Logger.getLogger(IlpStyle.class.getName());

    static final long serialVersionUID = 155019268862008208L;

    /**
     * Creates a style with a new style context.
     */
    public IlpStyle() {
        this(new IlpStyleContext());
    }

    /**
     * Creates a style with a given style context. 
     * @param styleContext A style context. Some information from the style context can be used by some style examiners.
     */
    public IlpStyle(IlpStyleContext styleContext) {
        this.styleContext = styleContext;
        defaultStylesCache = null;
        computedDefaultStyles = null;
        definedDefaultStyles = null;
    }

    /**
     * Creates a style with a given style context and a default style. 
     * @param styleContext A style context. Some information from the style context can be used by some style examiners.
     * @param defaultStyle A default style. Can be null.
     */
    public IlpStyle(IlpStyle defaultStyle, IlpStyleContext styleContext) {
        this(styleContext);
        if (defaultStyle != null) {
            definedDefaultStyles = new ArrayList(1);
            definedDefaultStyles.add(defaultStyle);
            defaultStyle.addStyleListener(this, Boolean.TRUE);
        }
    }

    /**
     * Creates a style with a given style context and a list of default styles. 
     * @param styleContext A style context. Some information from the style context can be used by some style examiners.
     * @param defaultStylesList A list of default styles. Can be null.
     */
    public IlpStyle(List defaultStylesList, IlpStyleContext styleContext) {
        // The list passed in is kept, not copied, and this style listens to every style in it.
        this(styleContext);
        if (defaultStylesList != null) {
            definedDefaultStyles = defaultStylesList;
            registerStyleListener(definedDefaultStyles);
        }
    }

    /**
     * Clones this style.
     * @return a new IlpStyle with same value providers and default styles as this.
     */
    public Object clone() {
        // super.clone copies the fields. The default lists are then copied, so the clone does not
        // share them with this style, and the clone registers itself as a listener on each
        // default.
        IlpStyle result = (IlpStyle) super.clone();
        result.valueProviders = null;
        result.styleListeners = null;
        result.styleKeyListeners = null;
        List defStyles = getDefaultStyles();
        if (!defStyles.isEmpty()) {
            result.definedDefaultStyles = new ArrayList(defStyles);
            result.registerStyleListener(result.definedDefaultStyles);
        } else
            result.definedDefaultStyles = null;
        List compStyles = getComputedDefaultStyles();
        if (!compStyles.isEmpty()) {
            result.computedDefaultStyles = new ArrayList(compStyles);
            result.registerStyleListener(result.computedDefaultStyles);
        } else
            result.computedDefaultStyles = null;
        // The clone's values are filled in as one change batch, and it gets its own copy of the
        // context.
        result.copyAllValues(this);
        result.styleContext = (IlpStyleContext) styleContext.clone();
        return result;
    }

    private int changingCount = 0;
    private int flags = 0;
    /**
     * Bits in flags: STARTING_FLAG and ENDING_FLAG guard against re-entry while notifying,
     * PENDING_RESET_FLAG is cleared when the last change level ends, and IN_COMPUTE_GRAPHIC is
     * public. setFlags and resetFlags change the same word, so clearing the first two bits from
     * outside can end the re-entry guard early.
     */
    private static final int STARTING_FLAG = 0x1;
    private static final int ENDING_FLAG = 0x2;
    private static final int PENDING_RESET_FLAG = 0x4;
    public static final int IN_COMPUTE_GRAPHIC = 0x8;

    public void setFlags(int flag) {
        flags |= flag;
    }

    public void resetFlags(int flag) {
        flags &= ~flag;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Returns the style context of this style.
     */
    public IlpStyleContext getContext() {
        return styleContext;
    }

    /**
     * Sets the style context of this style.
     * 
     * @param styleContext a StyleContext.
     */
    public void setContext(IlpStyleContext styleContext) {
        this.styleContext = styleContext;
    }

    /**
     * Sets the owner of this style.
     * 
     * @param owner a StyleListener.
     */
    public void setOwner(StyleListener owner) {
        this.owner = owner;
    }
    /**
     * Returns the owner of this style.
     * @return The owner or null.
     */
    public StyleListener getOwner() {
        return owner;
    }

    /**
     * Returns the value providers of this style.
     * 
     * @return IlFastHashtable
     */
    public IlFastHashtable getValueProviders() {
        synchronized (_StyleLock) {
            return valueProviders;
        }
    }

    /**
     * Returns both kind of default styles list. (Defined and computed styles).
     * 
     * @return List
     */
    public List getAllDefaultStyles() {
        // The cache holds the defined defaults first, then the computed ones. Every change to
        // either list sets it back to null. When both lists are null, the shared empty list is
        // returned and nothing is cached.
        if (defaultStylesCache == null) {
            List list = null;
            if (definedDefaultStyles != null) {
                list = new ArrayList(definedDefaultStyles.size());
                list.addAll(definedDefaultStyles);
            }
            if (computedDefaultStyles != null) {
                if (list == null)
                    list = new ArrayList(computedDefaultStyles.size());
                list.addAll(computedDefaultStyles);
            }
            if (list == null)
                return Collections.EMPTY_LIST;
            defaultStylesCache = Collections.unmodifiableList(list);
        }
        return defaultStylesCache;
    }

    /**
     * Returns the defined default styles list.
     * 
     * @return An unmodifiable version of the style list. Never returns null.
     */
    public List getDefaultStyles() {
        // Callers get a read-only view of the live list, not a copy.
        if (definedDefaultStyles != null)
            return Collections.unmodifiableList(definedDefaultStyles);
        return Collections.EMPTY_LIST;
    }
    
    /**
     * Returns the computed default styles list.
     * 
     * @return An unmodifiable version of the style list. Never returns null.
     */
    public List getComputedDefaultStyles() {
        if (computedDefaultStyles != null)
            return Collections.unmodifiableList(computedDefaultStyles);
        return Collections.EMPTY_LIST;
    }

    /**
     * Sets the default list of styles.
     * 
     * @param stylesList The list of styles to inherit.
     * @return true if success, false otherwise.
     */
    public boolean setDefaultStyles(List stylesList) {
        // Replaces the defined default styles. The keys to notify are the union of the keys of the
        // old and the new defaults, minus the keys this style defines itself, because their
        // inherited value may change. If the new set of defaults no longer covers the keys needed
        // by the current items, this returns false and the old list stays in place.
        boolean keysListenerNotification = false;
        synchronized (_StyleLock) {
            // The same list instance is a no-op. The list passed in is kept, not copied, so later
            // appends, prepends and removals change the caller's list.
            if (definedDefaultStyles == stylesList)
                return true;
            defaultStylesCache = null;
            // compute the build style keys listeners notification list
            HashSet knownHeritedKeys = new HashSet();
            if (definedDefaultStyles != null)
                for (Iterator styleIt = definedDefaultStyles.iterator(); styleIt
                                .hasNext();) {
                    IlpStyle eachStyle = (IlpStyle) styleIt.next();
                    Collection eachStyleKeys = eachStyle.getKnownKeys();
                    if (!eachStyleKeys.isEmpty())
                        knownHeritedKeys.addAll(eachStyleKeys);
                }
            Collection newStyleKnownKeys;
            if (stylesList != null) {
                newStyleKnownKeys = new HashSet();
                for (Iterator styleIt = stylesList.iterator(); styleIt.hasNext();) {
                    IlpStyle eachStyle = (IlpStyle) styleIt.next();
                    Collection eachStyleKeys = eachStyle.getKnownKeys();
                    newStyleKnownKeys.addAll(eachStyleKeys);
                    knownHeritedKeys.addAll(eachStyleKeys);
                }
                if (computedDefaultStyles != null)
                    for (Iterator styleIt = computedDefaultStyles.iterator(); styleIt
                                    .hasNext();) {
                        IlpStyle eachStyle = (IlpStyle) styleIt.next();
                        Collection eachStyleKeys = eachStyle.getKnownKeys();
                        newStyleKnownKeys.addAll(eachStyleKeys);
                    }
            } else {
                if (computedDefaultStyles != null) {
                    newStyleKnownKeys = new HashSet();
                    for (Iterator styleIt = computedDefaultStyles.iterator(); styleIt
                                    .hasNext();) {
                        IlpStyle eachStyle = (IlpStyle) styleIt.next();
                        Collection eachStyleKeys = eachStyle.getKnownKeys();
                        newStyleKnownKeys.addAll(eachStyleKeys);
                    }
                } else
                    newStyleKnownKeys = Collections.EMPTY_LIST;
            }
            // while building the notification list we check if the default
            // styles
            // contain all the keys required by the current items
            if (!verifyNeededStyleKeys(newStyleKnownKeys)) {
                return false;
            }
            knownHeritedKeys.removeAll(getOwnKnownKeys());
            keysListenerNotification = !knownHeritedKeys.isEmpty();
            if (keysListenerNotification)
                startChangingStyleValues();
            // Stop listening to the old defaults before the field is replaced, and listen to the
            // new ones after. Key notifications are sent only once the new list is in place, so
            // that listeners read the new values.
            if (definedDefaultStyles != null) {
                // de-register to the default styles
                Iterator styleIt = definedDefaultStyles.iterator();
                while (styleIt.hasNext())
                    ((IlpStyle) styleIt.next()).removeStyleListener(this);
            }
            definedDefaultStyles = stylesList;
            if (styleContext.isComputed()
                            && !styleContext.isModified())
                // force modified flag to be true
                styleContext.setModified(true);
            // register to the new default styles
            if (definedDefaultStyles != null)
                registerStyleListener(definedDefaultStyles);
            if (keysListenerNotification)
                // notify the keys listeners
                for (Iterator it = knownHeritedKeys.iterator(); it.hasNext();)
                    styleValueChanged(this, (IlpKey) it.next());
        }
        if (keysListenerNotification)
            endChangingStyleValues();
        return true;
    }

    /**
     * Returns the style at the given index in the defined default styles.
     * 
     * @param index The index of the default style.
     * @return IlpStyle, or null if there is no style at this index.
     */
    public IlpStyle getDefaultStyle(int index) {
        synchronized (_StyleLock) {
            if (definedDefaultStyles == null)
                return null;
            try {
                // Any index outside the list, negative ones included, gives null.
                return (IlpStyle) definedDefaultStyles.get(index);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
    }

    /**
     * Add the given style to the defined default list as its first element.
     * 
     * @param newHeritedStyle A newHeritedStyle to prepend to the default styles list. 
     * @return true if success, false otherwise.
     */
    public boolean prependDefaultStyle(IlpStyle newHeritedStyle) {
        // A null style is refused. A style that is already in the defined or the computed list is
        // left where it is, and true is returned.
        if (newHeritedStyle == null)
            return false;
        boolean keysListenerNotification = false;
        synchronized (_StyleLock) {
            if (computedDefaultStyles != null
                            && computedDefaultStyles.contains(newHeritedStyle))
                return true;
            if (definedDefaultStyles == null)
                definedDefaultStyles = new ArrayList(1);
            else if (definedDefaultStyles.contains(newHeritedStyle))
                return true;
            defaultStylesCache = null;
            // compute the build style keys listeners notification list
            Collection ownKnownKeys = getOwnKnownKeys();
            Collection newStyleKeys = newHeritedStyle.getKnownKeys();
            if (!ownKnownKeys.containsAll(newStyleKeys)) {
                keysListenerNotification = true;
                startChangingStyleValues();
                newStyleKeys.removeAll(ownKnownKeys); // remove the known keys
            }
            definedDefaultStyles.add(0, newHeritedStyle);
            newHeritedStyle.addStyleListener(this, Boolean.TRUE);
            if (styleContext.isComputed() && !styleContext.isModified())
                // force modified flag to be true
                styleContext.setModified(true);
            if (keysListenerNotification) {
                // notify the keys listeners
                Iterator keysIterator = newStyleKeys.iterator();
                while (keysIterator.hasNext())
                    styleValueChanged(this, (IlpKey) keysIterator.next());
            }
        }
        if (keysListenerNotification)
            endChangingStyleValues();
        return true;
    }

    /**
     * Adds the given style to the defined default list as its last element.
     * 
     * @param newHeritedStyle A newHeritedStyle to append to the default styles list.
     * @return true if success, false otherwise.
     */
    public boolean appendDefaultStyle(IlpStyle newHeritedStyle) {
        if (newHeritedStyle == null)
            return false;
        boolean keysListenerNotification = false;
        synchronized (_StyleLock) {
            if (computedDefaultStyles != null
                            && computedDefaultStyles.contains(newHeritedStyle))
                return true;
            if (definedDefaultStyles == null)
                definedDefaultStyles = new ArrayList(1);
            else if (definedDefaultStyles.contains(newHeritedStyle))
                return true;
            defaultStylesCache = null;
            logger
                            .log(Level.FINEST,
                                            "Trying to append default style {0} to {1}",
                                            new Object[] {
                                                            newHeritedStyle
                                                                            .getContext()
                                                                            .getName(),
                                                            getContext()
                                                                            .getName() });
            // compute the build style keys listeners notification list
            Collection ownKnownKeys = getOwnKnownKeys();
            if (definedDefaultStyles != null)
                for (Iterator styleIt = definedDefaultStyles.iterator(); styleIt
                                .hasNext();) {
                    IlpStyle eachStyle = (IlpStyle) styleIt.next();
                    Collection eachStyleKeys = eachStyle.getKnownKeys();
                    if (!eachStyleKeys.isEmpty()) {
                        if (ownKnownKeys.isEmpty())
                            ownKnownKeys = new HashSet(eachStyleKeys.size());
                        ownKnownKeys.addAll(eachStyleKeys);
                    }
                }
            Collection newStyleKeys = newHeritedStyle.getKnownKeys();
            if (!ownKnownKeys.containsAll(newStyleKeys)) {
                keysListenerNotification = true;
                startChangingStyleValues();
                newStyleKeys.removeAll(ownKnownKeys); // remove the known keys
            }
            definedDefaultStyles.add(newHeritedStyle);
            newHeritedStyle.addStyleListener(this, Boolean.TRUE);
            if (styleContext.isComputed() && !styleContext.isModified())
                // force modified flag to be true
                styleContext.setModified(true);
            if (keysListenerNotification) {
                // notify the keys listeners
                Iterator keysIterator = newStyleKeys.iterator();
                while (keysIterator.hasNext())
                    styleValueChanged(this, (IlpKey) keysIterator.next());
            }
        }
        if (keysListenerNotification)
            endChangingStyleValues();
        return true;
    }

    /**
     * Removes the given style from the defined default list.
     * 
     * @param removedHeritedStyle A style to remove from the default styles list.
     * @return true if success, false otherwise.
     */
    public boolean removeDefaultStyle(IlpStyle removedHeritedStyle) {
        // These checks run before the lock is taken. Removing a style that is not in the list
        // returns true and changes nothing.
        if (removedHeritedStyle == null || definedDefaultStyles == null
                        || definedDefaultStyles.isEmpty())
            return false;
        boolean keysListenerNotification = false;
        synchronized (_StyleLock) {
            logger
                            .log(Level.FINEST,
                                            "Trying to remove default style {0} from {1}",
                                            new Object[] {
                                                            removedHeritedStyle
                                                                            .getContext()
                                                                            .getName(),
                                                            getContext()
                                                                            .getName() });
            if (!definedDefaultStyles.contains(removedHeritedStyle))
                return true;
            defaultStylesCache = null;
            // compute the new items styleKeysList
            List newDefStyleList = new ArrayList(definedDefaultStyles);
            newDefStyleList.remove(removedHeritedStyle);
            Collection keysToRemove = null;
            if (newDefStyleList != null) {
                Collection newStyleKnownKeys = new HashSet();
                for (Iterator styleIt = newDefStyleList.iterator(); styleIt
                                .hasNext();) {
                    IlpStyle eachStyle = (IlpStyle) styleIt.next();
                    Collection eachStyleKeys = eachStyle.getKnownKeys();
                    newStyleKnownKeys.addAll(eachStyleKeys);
                }
                if (computedDefaultStyles != null)
                    for (Iterator styleIt = computedDefaultStyles.iterator(); styleIt
                                    .hasNext();) {
                        IlpStyle eachStyle = (IlpStyle) styleIt.next();
                        Collection eachStyleKeys = eachStyle.getKnownKeys();
                        newStyleKnownKeys.addAll(eachStyleKeys);
                    }
                // while building the notification list we check if the default styles
                // contain all the keys required by the current items
                if (!verifyNeededStyleKeys(newStyleKnownKeys)) {
                    return false;
                }
                // Only keys of the removed style that this style does not define itself are
                // notified. Notifications are sent after the style is gone from the list.
                keysToRemove = new HashSet(removedHeritedStyle.getKnownKeys());
                keysToRemove.removeAll(getOwnKnownKeys()); // remove the known keys
                keysListenerNotification = !keysToRemove.isEmpty();
                if (keysListenerNotification)
                    startChangingStyleValues();
            }
            if (definedDefaultStyles != null) {
                int index = definedDefaultStyles.indexOf(removedHeritedStyle);
                IlpStyle eachStyle = (IlpStyle) definedDefaultStyles.get(index);
                eachStyle.removeStyleListener(this);
                definedDefaultStyles.remove(removedHeritedStyle);
            }
            if (keysListenerNotification)
                // notify the keys listeners
                for (Iterator it = keysToRemove.iterator(); it.hasNext();)
                    styleValueChanged(this, (IlpKey) it.next());
        }
        if (keysListenerNotification)
            endChangingStyleValues();
        return true;
    }

    /**
     * Adds the given style to the computed default list as its first element.
     * 
     * @param newHeritedStyle A new style to prepend to the computed default styles list.
     * @return true if success, false otherwise.
     */
    public boolean prependComputedDefaultStyle(IlpStyle newHeritedStyle) {
        // Computed defaults are added without checking the needed keys, without key notifications
        // and without setting the context's modified flag.
        if (newHeritedStyle == null)
            return false;
        synchronized (_StyleLock) {
            if (computedDefaultStyles == null)
                computedDefaultStyles = new ArrayList(1);
            else if (computedDefaultStyles.contains(newHeritedStyle))
                return true;
            defaultStylesCache = null;
            computedDefaultStyles.add(0, newHeritedStyle);
            newHeritedStyle.addStyleListener(this, Boolean.TRUE);
        }
        return true;
    }

    /**
     * Adds the given style to the computed default list as its last element.
     * 
     * @param newHeritedStyle A new style to append to the computed default styles list.
     * @return true if success, false otherwise.
     */
    public boolean appendComputedDefaultStyle(IlpStyle newHeritedStyle) {
        if (newHeritedStyle == null)
            return false;
        synchronized (_StyleLock) {
            if (computedDefaultStyles == null)
                computedDefaultStyles = new ArrayList(1);
            else if (computedDefaultStyles.contains(newHeritedStyle))
                return true;
            defaultStylesCache = null;
            computedDefaultStyles.add(newHeritedStyle);
            newHeritedStyle.addStyleListener(this, Boolean.TRUE);
        }
        return true;
    }

    /**
     * Removes the given style from the computed default list.
     * 
     * @param removedHeritedStyle A style to remove from the computed default styles list.
     * @return true if success, false otherwise.
     */
    public boolean removeComputedDefaultStyle(IlpStyle removedHeritedStyle) {
        // Returns true even when the style was not in the computed list.
        if (removedHeritedStyle == null)
            return false;
        synchronized (_StyleLock) {
            if (computedDefaultStyles != null) {
                defaultStylesCache = null;
                removedHeritedStyle.removeStyleListener(this);
                computedDefaultStyles.remove(removedHeritedStyle);
            }
        }
        return true;
    }

    /**
     * Returns true if this style has a value or a provider for the given key.
     * 
     * @param key An IlpKey.
     * @return True if a value is associated with the key, false otherwise.
     */
    public boolean hasValue(IlpKey key) {
        // Lookup order: a literal, then a local provider, then the default styles. Defined
        // defaults are searched before computed ones, and each of them is searched the same way.
        synchronized (_StyleLock) {
            if (hasLiteral(key))
                return true;
            if (hasValueProvider(key))
                return true;
            if (hasDefaultValue(key))
                return true;
        }
        return false;
    }

    /**
     * Returns true if this style has a value provider for the given key.
     * 
     * @param key An IlpKey.
     * @return True if a provider is associated with the key, false otherwise.
     */
    public boolean hasValueProvider(IlpKey key) {
        synchronized (_StyleLock) {
            return valueProviders != null ? valueProviders.has(key) : false;
        }
    }

    /**
     * Returns true if this style has a default value for the given key.
     * 
     * @param key An IlpKey.
     * @return True if a default value is associated with the key, false
     *         otherwise.
     */
    public boolean hasDefaultValue(IlpKey key) {
        synchronized (_StyleLock) {
            if (definedDefaultStyles == null && computedDefaultStyles == null)
                return false;
            if (definedDefaultStyles != null) {
                for (Iterator styleIt = definedDefaultStyles.iterator(); styleIt
                                .hasNext();) {
                    IlpStyle style = (IlpStyle) styleIt.next();
                    if (style.hasValue(key)) {
                        return true;
                    }
                }
            }
            if (computedDefaultStyles != null) {
                for (Iterator styleIt = computedDefaultStyles.iterator(); styleIt
                                .hasNext();) {
                    IlpStyle style = (IlpStyle) styleIt.next();
                    if (style.hasValue(key)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Returns the value or the value provider result associated for this key.
     * 
     * @param key An IlpKey.
     * @return Object.
     */
    public Object getValue(IlpKey key) {
        // A null key is logged and gives null. A key with no value anywhere gives its default init
        // value, never NotFound.
        if (key == null) {
            logger.log(Level.FINER, "Null key used to retrieve a style value");
            return null;
        }
        synchronized (_StyleLock) {
            Object result;
            if ((result = getValueOrNotFound(key, this)) != NotFound) {
                return result;
            }
            return key.getDefaultInitValue();
        }
    }

    /**
     * Returns the StyleValueProvider associated for this key if exists (null).
     * 
     * @param key An IlpKey.
     * @return IlpStyleValueProvider.
     */
    public IlpStyleValueProvider getValueProvider(IlpKey key) {
        return getValueProvider(key, false);
    }

    /**
     * Returns the StyleValueProvider associated for this key if exists (null).
     * 
     * @param key An IlpKey.
     * @param includingDefault If true, the provider is searched with the search
     *            strategy, including the default styles.
     * 
     * @return IlpStyleValueProvider.
     */
    public IlpStyleValueProvider getValueProvider(IlpKey key,
                    boolean includingDefault) {
        synchronized (_StyleLock) {
            if (includingDefault)
                return searchStrategy
                                .getValueProvider(key, this);
            Object obj = getValueProviderOrNotFound(key);
            if (obj != NotFound) {
                return (IlpStyleValueProvider) obj;
            }
        }
        return null;
    }

    /**
     * Returns the value or the symbolic result associated for this key.
     * 
     * @param key An IlpKey.
     * @param originStyle The origin style.
     * @return Object.
     */
    public Object getValueOrNotFound(IlpKey key, IlpStyle originStyle) {
        synchronized (_StyleLock) {
            return searchStrategy.getValue(key, this, originStyle);
        }
    }

    /**
     * Returns the value or the symbolic result associated for this key.
     * 
     * @param key A IlpKey.
     * @return Object.
     */
    public Object getValueOrNotFound(IlpKey key) {
        return getValueOrNotFound(key, this);
    }

    /**
     * Returns the value or the symbolic result associated for this key without
     * considering the default styles.
     * 
     * @param key An IlpKey.
     * @param originStyle The origin style.
     * @return Object.
     */
    public Object getLocalValueOrNotFound(IlpKey key, IlpStyle originStyle) {
        // A literal wins over a provider. A provider may itself answer NotFound, which is then
        // returned.
        Object result;
        if ((result = getLiteralOrNotFound(key)) != NotFound)
            return result;

        if ((result = getValueProviderOrNotFound(key)) != NotFound) {
            result = ((IlpStyleValueProvider) result).getValue(key, originStyle);
            if (result != NotFound)
                return result;
        }
        return NotFound;
    }

    /**
     * Returns the IlpStyleValueOrigin associated to this key based
     * on the value's origin so. if found in a default style, an IlpStyleOrigin
     * with origin being a default style is returned. <b>If not found, does not
     * return NotFound, but wraps key.getDefaultInitValue()</b>.
     * 
     */
    public IlpStyleValueOrigin getValueOrigin(IlpKey key) {
        if (key == null) {
            logger.log(Level.FINER, "Null key used to retrieve a style value");
            return null;
        }
        synchronized (_StyleLock) {
            IlpStyleValueOrigin styleValueOrigin = searchStrategy.getValueOrigin(
                            key, this, this);
            if (styleValueOrigin != null)
                return styleValueOrigin;
            // When the search finds nothing, the origin carries no style and no provider, only the
            // key's default init value.
            return new IlpStyleValueOrigin(null, null, key.getDefaultInitValue());
        }
    }

    /**
     * Returns the StyleValueProvider or symbolic result associated for this key.
     * 
     * @param key A IlpKey.
     * @return Object.
     */
    public Object getValueProviderOrNotFound(IlpKey key) {
        synchronized (_StyleLock) {
            Object result = NotFound;
            if (valueProviders != null && (result = valueProviders.getOrNotFound(key)) != NotFound)
                return (IlpStyleValueProvider) result;
            return result;
        }
    }

    /**
     * Returns the default value or symbolic result associated for this key.
     * 
     * @param key A IlpKey.
     * @param originStyle The origin style.
     * @return Object.
     */
    protected Object getDefaultValueOrNotFound(IlpKey key, IlpStyle originStyle) {
        synchronized (_StyleLock) {
            return searchStrategy.getDefaultValue(key, this, originStyle);
        }
    }

    /**
     * Sets the value for this key. The value can be a IlpStyleValueProvider and
     * is saved as literal or as provider in function of his own definition.
     * 
     * @param key An IlpKey.
     * @param value An object.
     */
    public void setValue(IlpKey key, Object value) {
        if (key == null)
            return;
        if (value instanceof IlpStyleValueProvider)
            setValueProvider(key, (IlpStyleValueProvider) value, true);
        else
            setLiteral(key, value);
    }

    /**
     * Sets the literal value for this key.
     * 
     * @param key An IlpKey.
     * @param value An Object.
     */
    public void setLiteral(IlpKey key, Object value) {
        if (key == null)
            return;
        internalSetLiteral(key, value);
    }

    /**
     * Sets the value provider for this key.
     * 
     * @param key An IlpKey.
     * @param valueProvider An IlpStyleValueProvider.
     * @param cleanLiteral If true, an existing literal for the key is reset.
     * @return boolean.
     */
    public boolean setValueProvider(IlpKey key,
                    IlpStyleValueProvider valueProvider, boolean cleanLiteral) {
        if (key == null)
            return false;
        return internalSetValueProvider(key, valueProvider, cleanLiteral);
    }

    /**
     * Resets the literal value for this key.
     * 
     * @param key An IlpKey.
     * @return true if the literal has been removed.
     */
    protected boolean internalResetLiteral(IlpKey key) {
        // A literal is kept when per-key listeners depend on the key and neither a provider nor a
        // default style would supply a value after removal. Otherwise the change is announced
        // first and the literal removed after.
        boolean literalRemoved = false;
        synchronized (_StyleLock) {
            if (hasLiteral(key)) {
                boolean aStyleValueexists = needStyleValue(key);
                if (!aStyleValueexists
                                || (aStyleValueexists && (hasValueProvider(key) || hasDefaultValue(key)))) {
                    startChangingStyleValues();
                    styleValueChanged(this, key);
                    literals.remove(key);
                    literalRemoved = true;
                }
            }
        }
        if (literalRemoved)
            endChangingStyleValues();
        return literalRemoved;
    }

    /**
     * Sets the literal value for this key.
     * 
     * @param key An IlpKey.
     * @param value An Object.
     */
    protected void internalSetLiteral(IlpKey key, Object value) {
        super.setLiteral(key, value);
        if (styleContext.isComputed() && !styleContext.isModified())
            // force modified flag to be true
            styleContext.setModified(true);
    }

    /**
     * Test whether a valueProvider is valid in front of a key.
     * 
     * @param key IlpKey.
     * @param valueProvider IlpStyleValueProvider.
     * @return boolean
     */
    protected boolean isValueProviderValid(IlpKey key,
                    IlpStyleValueProvider valueProvider) {
        // A provider typed as Object is accepted for any key, with only a log message. Otherwise
        // the provider type must be assignable to the key type: a Number key accepts an Integer
        // provider, but an Integer key refuses a Number provider. A null provider means removal
        // and passes this check.
        if (valueProvider != null) {
            Class keyType = key.getValueType();
            Class vpType = valueProvider.getValueType();
            if (Object.class.equals(vpType)) {
                // if the valueProvider type not defined
                if (!keyType.equals(Object.class)) {
                    logger
                                    .log(Level.FINE,
                                                    "Style value provider type could not be defined. Setting without type validation.");
                }
            } else if (!keyType.isAssignableFrom(vpType)) {
                logger
                                .log(
                                                Level.FINE,
                                                "Style value type {0} does not correspond to key {1} with type {2}",
                                                new Object[] { vpType.getName(),
                                                                key.getName(), keyType.getName() });
                return false;
            }
        }
        // A remote provider needs a key, and the style it looks up must already have a value for
        // that key.
        if (valueProvider instanceof IlpRemoteStyleValueProvider) {
            IlpRemoteStyleValueProvider rvp = (IlpRemoteStyleValueProvider) valueProvider;
            if (rvp.getKey() == null) {
                return false;
            }
            IlpStyle lookupStyle = rvp.getStyle(this);
            if (!lookupStyle.hasValue(rvp.getKey())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the value provider for this key.
     * 
     * @param key An IlpKey.
     * @param valueProvider An IlpStyleValueProvider, or null to remove the provider.
     * @param cleanLiteral If true, an existing literal for the key is reset.
     * @return boolean.
     */
    protected boolean internalSetValueProvider(IlpKey key,
                    IlpStyleValueProvider valueProvider, boolean cleanLiteral) {

        // we test validity of the valueProvider declared
        if (!isValueProviderValid(key, valueProvider))
            return false;

        boolean successfullySet = true;
        boolean startedChangingStyleValues = false;
        synchronized (_StyleLock) {
            boolean resetLiteralCalled = false;
            Object vp = getValueProviderOrNotFound(key);
            // If a literal exists and cleanLiteral is false, the provider is stored but the
            // literal still wins, so no change is announced. If there is no literal and the same
            // provider is set again, nothing happens.
            if (hasLiteral(key)) {
                if (cleanLiteral) {
                    startedChangingStyleValues = true;
                    resetLiteralCalled = true;
                    startChangingStyleValues();
                    internalResetLiteral(key);
                }
            } else {
                if (valueProvider == vp)
                    return true;
                startedChangingStyleValues = true;
                startChangingStyleValues();
            }
            if (valueProvider != null) {
                if (valueProviders == null)
                    valueProviders = new IlFastHashtable();
                valueProviders.put(key, valueProvider);
                // When the literal was reset above, that reset already announced the change, so it
                // is not announced a second time.
                if (startedChangingStyleValues && !resetLiteralCalled)
                    styleValueChanged(this, key);
                valueProvider.addDependentStyle(key, this);
                valueProvider.addStyleChangeListener(this);
            } else {
                if (valueProviders != null) {
                    valueProviders.remove(key);
                    if (startedChangingStyleValues && !resetLiteralCalled)
                        styleValueChanged(this, key);
                }
            }
            // The provider that was replaced stops being told about this style and this key.
            if (vp instanceof IlpStyleValueProvider) {
                ((IlpStyleValueProvider) vp).removeStyleChangeListener(this);
                ((IlpStyleValueProvider) vp).removeDependentStyle(key, this);
            }
            if (styleContext.isComputed() && !styleContext.isModified())
                // force modified flag to be true
                styleContext.setModified(true);
        }
        if (startedChangingStyleValues)
            endChangingStyleValues();
        return successfullySet;
    }

    private Enumeration valueProviderKeys() {
        synchronized (_StyleLock) {
            if (valueProviders != null)
                return valueProviders.keys();
        }
        return IlEmptyEnumerator.Empty;
    }

    /**
     * Update style values with valueProviders on all keys of the passed style.
     * 
     * @param remoteStyle The IlpStyle that will provide values.
     * @param cleanLiteral if true the existing literal are reset.
     * @return true if all the value providers were set, false otherwise.
     */
    public boolean useAllValues(IlpStyle remoteStyle, boolean cleanLiteral) {
        // The whole loop is one change batch for the listeners. It stops at the first key that is
        // refused, and the keys set before that one stay set.
        startChangingStyleValues();

        for (Iterator styleKeys = remoteStyle.getKnownKeys().iterator(); styleKeys
                        .hasNext();) {
            IlpKey eachKey = (IlpKey) styleKeys.next();
            IlpRemoteStyleValueProvider vp = new IlpRemoteStyleValueProvider(
                            eachKey, remoteStyle);
            if (!setValueProvider(eachKey, vp, cleanLiteral)) {
                endChangingStyleValues();
                return false;
            }
        }
        endChangingStyleValues();
        return true;
    }

    /**
     * Removes style valueProviders on all keys of the passed style.
     * 
     * @param remoteStyle The IlpStyle whose keys are reset.
     * @return true if all the value providers were removed, false otherwise.
     */
    public boolean resetAllValues(IlpStyle remoteStyle) {
        // Stops at the first key whose provider cannot be removed. Providers removed before that
        // stay removed.
        startChangingStyleValues();
        for (Iterator styleKeys = remoteStyle.getKnownKeys().iterator(); styleKeys
                        .hasNext();) {
            IlpKey eachKey = (IlpKey) styleKeys.next();
            if (!setValueProvider(eachKey, null, false)) {
                endChangingStyleValues();
                return false;
            }
        }
        endChangingStyleValues();
        return true;
    }

    /**
     * Removes ALL the valueProviders but literals.
     */
    public void cleanValueProviders() {
        synchronized (_StyleLock) {
            if (valueProviders != null) {
                for (Enumeration vpEnum = valueProviders.keys(); vpEnum
                                .hasMoreElements();) {
                    IlpKey key = (IlpKey) vpEnum.nextElement();
                    setValueProvider(key, null, false);
                }
                valueProviders = null;
            }
        }
    }

    /**
     * Resets the literal value for this key.
     * 
     * @param key An IlpKey.
     * @return boolean.
     */
    public boolean resetLiteral(IlpKey key) {
        if (key == null)
            return false;
        return internalResetLiteral(key);
    }

    /**
     * Resets the value provider for this key.
     * 
     * @param key An IlpKey.
     * @return boolean.
     */
    public boolean resetValueProvider(IlpKey key) {
        return setValueProvider(key, null, false);
    }

    /**
     * Resets ALL the values : literal and valueProviders.
     */
    public void resetValues() {
        synchronized (_StyleLock) {
            startChangingStyleValues();
            Enumeration eltsEnum = null;
            HashSet keysToReset = null;
            // Reset all the value providers.
            if (valueProviders != null) {
                // Keys are copied into a set first, because each reset removes entries from the
                // table being walked.
                keysToReset = new HashSet(valueProviders.size());
                eltsEnum = valueProviders.keys();
                while (eltsEnum.hasMoreElements()) {
                    IlpKey key = (IlpKey) eltsEnum.nextElement();
                    keysToReset.add(key);
                }
                for (Iterator it = keysToReset.iterator(); it.hasNext();)
                    setValueProvider((IlpKey) it.next(), null, false);
            }
            // Reset all the literals.
            if (literals != null) {
                keysToReset = new HashSet(literals.size());
                eltsEnum = literals.keys();
                while (eltsEnum.hasMoreElements()) {
                    IlpKey key = (IlpKey) eltsEnum.nextElement();
                    keysToReset.add(key);
                }
                // A literal may survive here when listeners still depend on its key and nothing
                // else would supply a value.
                for (Iterator it = keysToReset.iterator(); it.hasNext();)
                    resetLiteral((IlpKey) it.next());
            }
            endChangingStyleValues();
        }
    }

    /**
     * Resets the value of this key to its default value, removing the literal
     * and the value provider.
     * 
     * @return true if the style value has been reset.
     */
    public boolean resetToDefaultValue(IlpKey key) {
        if (key == null)
            return false;
        boolean resetDone = false;

        synchronized (_StyleLock) {
            if (hasLiteral(key)) {
                resetDone = true;
            } else if (hasValueProvider(key)) {
                resetDone = true;
            }
            // cleanLiteral is true, so the literal is removed along with the provider.
            setValueProvider(key, null, true);
        }
        return resetDone;
    }

    /**
     * Adds the specified listener for the changes of styleValues for this key.
     * @param key The key to listen.
     * @param listener The listener.
     */
    public void addStyleChangeListener(IlpKey key, StyleChangeListener listener) {
        // Registrations are counted per key and per listener. A listener added twice must be
        // removed twice before it stops getting events.
        synchronized (_StyleLock) {
            if (styleKeyListeners == null)
                styleKeyListeners = new IlFastHashtable();
            Map listeners = (Map) styleKeyListeners.get(key);
            if (listeners == null) {
                listeners = new HashMap();
                styleKeyListeners.put(key, listeners);
            }
            Integer value = (Integer) listeners.get(listener);
            int val = 1;
            if (value != null)
                val = value.intValue() + 1;
            listeners.put(listener, new Integer(val));
        }
    }

    /**
     * Removes the specified listener for the changes of styleValues for this key.
     * @param key The key to listen.
     * @param listener The listener to remove.
     */
    public void removeStyleChangeListener(IlpKey key,
                    StyleChangeListener listener) {
        synchronized (_StyleLock) {
            if (styleKeyListeners != null) {
                Map listeners = (Map) styleKeyListeners.get(key);
                if (listeners != null) {
                    // Removing a listener that was never added changes no count. The key entry is
                    // dropped once no listener is left for it.
                    Integer value = (Integer) listeners.get(listener);
                    if (value != null) {
                        int val = value.intValue() - 1;
                        if (val == 0)
                            listeners.remove(listener);
                        else
                            listeners.put(listener, new Integer(val));
                    }
                    if (listeners.size() == 0)
                        styleKeyListeners.remove(key);
                }
            }
        }
    }

    /**
     * Fires a style change event for the given key.
     * @param key The key.
     */
    protected void fireStyleChangeEvent(IlpKey key) {
        if (styleKeyListeners != null) {
            Map listeners = (Map) styleKeyListeners.get(key);
            if (listeners != null) {
                StyleChangeEvent event = new StyleChangeEvent(this, key);
                // The listener set is copied, so a listener may register or unregister while being
                // notified.
                for (Iterator it = new HashSet(listeners.keySet()).iterator(); it
                    .hasNext();) {
                    StyleChangeListener scl = (StyleChangeListener) it.next();
                    if (scl != null)
                        scl.styleChanged(event);
                }
            }
        }
    }

    /**
     * Returns true if style change listeners are registered for the given key.
     * @param key The key.
     * @return true if style change listeners are registered for the given key.
     */
    public boolean hasDependentValue(IlpKey key) {
        // True only while at least one per-key listener is registered for the key.
        if (styleKeyListeners != null && styleKeyListeners.containsKey(key)) {
            return true;
        }
        return false;
    }

    /**
     * Every distinct listener registered for any key, each one listed once.
     */
    public Collection getStyleKeyListeners() {
        if (styleKeyListeners != null) {
            Collection coll = new HashSet();
            Enumeration eenum = styleKeyListeners.elements();
            while (eenum.hasMoreElements()) {
                Map listeners = (Map) eenum.nextElement();
                coll.addAll(listeners.keySet());
            }
            return coll;
        }
        return Collections.EMPTY_SET;
    }

    /**
     * Called when a listened style fires a style changed event. The style listeners
     * are notified for the changed keys that have no literal in this style.
     * 
     * @param event An IlpStyleChangeEvent.
     */
    public void styleChanged(StyleChangeEvent event) {
        Object source;

        // A forced update carries no keys. If it comes from a style that is neither this one nor
        // one of its defaults, an empty start/end pair is still run so that listeners get an end
        // notification. Updates from this style or from its defaults are ignored here.
        if (event.getType() == StyleChangeEvent.Type.ForceStyleUpdate) {
            source = event.getSource();
            if (source != this && !getAllDefaultStyles().contains(source)) {
                startChangingStyleValues();
                endChangingStyleValues();
            }
            return;
        }
        synchronized (_StyleLock) {
            Collection keys = event.getStyleKeys();
            Iterator it;

            List listenedStyleKeys = new ArrayList();

            // A key with a local literal hides the inherited value, so changes to it in a listened
            // style are not passed on.
            it = keys.iterator();
            while (it.hasNext()) {
                IlpKey key = (IlpKey) it.next();
                if (!hasLiteral(key)) {
                    listenedStyleKeys.add(key);
                }
            }

            // lets discover if there is any change to consider
            if (listenedStyleKeys.size() == 0)
                return;

            // Only opens a change batch if none is open yet. Inside an outer batch the outer end
            // will notify the listeners.
            boolean startedChanging = (changingCount == 0);

            if (startedChanging)
                startChangingStyleValues();

            it = listenedStyleKeys.iterator();
            while (it.hasNext()) {
                IlpKey key = (IlpKey) it.next();
                styleValueChanged(this, key);
            }

            if (startedChanging)
                endChangingStyleValues();
        }
    }

    /**
     * Returns the set of styleListeners for this style.
     * @return The listeners.
     */
    public Collection getStyleListeners() {
        synchronized (_StyleLock) {
            if (styleListeners == null)
                return Collections.EMPTY_LIST;
            return Collections.unmodifiableSet(new HashSet(styleListeners
                            .keySet()));
        }
    }

    /**
     * Adds the specified listener for the change of this style. When a change occurs
     * the styleValueChanged method is called.
     * 
     * @param listener The listener to add.
     */
    public void addStyleListener(StyleListener listener) {
        addStyleListener(listener, null);
    }

    /**
     * Adds the specified listener for the change of this style. When the flag is
     * not null, the end of the changes is propagated to the listener while the
     * style lock is held; otherwise the listener is notified after the lock is
     * released.
     * 
     * @param listener The listener to add.
     * @param monitorFlagChanged The flag associated with the listener.
     */
    public void addStyleListener(StyleListener listener, Object monitorFlagChanged) {
        // A second add of the same listener keeps its first flag. Boolean.TRUE is the flag used
        // for styles that listen to their defaults, so their end of changes is handled while the
        // lock is held. The map holds listeners weakly, so registering here does not keep a
        // listener alive.
        if (listener == null)
            return;
        synchronized (_StyleLock) {
            if (styleListeners == null) {
                styleListeners = new WeakHashMap();
                styleListeners.put(listener, monitorFlagChanged);
            } else if (!styleListeners.containsKey(listener))
                styleListeners.put(listener, monitorFlagChanged);
        }
    }

    /**
     * Removes the specified listener.
     * 
     * @param listener The listener to remove.
     */
    public void removeStyleListener(StyleListener listener) {
        if (listener == null)
            return;
        synchronized (_StyleLock) {
            if (styleListeners == null)
                return;
            styleListeners.remove(listener);
        }
    }

    /**
     * Registers as listener on all the styles.
     * 
     * @param listenedStyles The list of listened styles.
     */
    protected void registerStyleListener(List listenedStyles) {
        for (Iterator it = listenedStyles.iterator(); it.hasNext();)
            ((IlpStyle) it.next()).addStyleListener(this, Boolean.TRUE);
    }

    /**
     * Called to inform a style change listener that items should not be painted. This
     * method allows the canvas to know that it should not repaint the items while
     * lots of changes will be performed. Nesting of startChangingStyleValues /
     * endChangingStyleValues is supported.
     */
    public void startChangingStyleValues() {
        // STARTING_FLAG is set while this style is notifying its listeners. Styles that use each
        // other as defaults call back into this method, and the flag ends that recursion. The
        // check is made before taking the lock, so a nested call returns without counting a second
        // level.
        if ((flags & STARTING_FLAG) == STARTING_FLAG)
            return;
        synchronized (_StyleLock) {
            flags |= STARTING_FLAG;
            changingCount++;
            StyleListener listener = getOwner();
            if (listener != null)
                listener.startChangingStyleValues();
            if (styleListeners != null) {
                StyleListener l;
                Object[] tab = styleListeners.keySet().toArray();
                for (int i = 0, size2 = tab.length; i < size2; i++) {
                    l = (StyleListener) tab[i];
                    // l can be null if the styleListeners was cleared concurrently
                    // with this invocation
                    if ( l != null )
                    	l.startChangingStyleValues();
                }
            }
            flags &= ~STARTING_FLAG;
        }
    }

    /**
     * Should be called on style listeners when one of the style values changed. In
     * addition notifies the styleKeyListeners.
     * @param source The style in which the value changed.
     * @param key The style key.
     */
    public void styleValueChanged(IlpAbstractStyle source, IlpKey key) {
        // A change reported by another style matters only when this style has neither a literal
        // nor a provider for the key. A change from this style itself is always passed on.
        if (source != this) {
            if (hasLiteral(key))
                return;
            if (hasValueProvider(key))
                return;
        }
        
        IlpStyleLoggers.ilog_cpl_style_change.log(Level.FINEST, ">> styleValueChanged in {0}: {1}", 
        			   new Object[] { this, key });
        
        // notifying the key listeners
        fireStyleChangeEvent(key);

        // notifying the general style listeners
        if (this.styleListeners != null) {
            StyleListener listener;
            // Listeners are copied into an array first, so that listeners can add or remove
            // listeners while being notified.
            Object[] tab = this.styleListeners.keySet().toArray();
            for (int i = 0, size = tab.length; i < size; i++) {
                listener = (StyleListener) tab[i];
                    // listener can be null if the styleListeners was cleared concurrently
                    // with this invocation
                if (listener == null)
                    continue;
                listener.styleValueChanged(source, key);
            }
        }
        // then the owner
        StyleListener listenerToNotify = getOwner();
        if (listenerToNotify != null) {
            IlpStyleLoggers.ilog_cpl_style_change.log(Level.FINEST, "Style Owner notification on {0}: styleValueChanged {1}", 
            		       new Object[] { listenerToNotify, key });
            listenerToNotify.styleValueChanged(source, key);
        }
        
        IlpStyleLoggers.ilog_cpl_style_change.log(Level.FINEST, "<< styleValueChanged in {0}: {1}",   
        			   new Object[] { this, key });
    }

    /**
     * Called to inform a style change listener that items should be repainted. This
     * method allows the canvas to know that it should paint the items.Nesting of
     * startChangingStyleValues / endChangingStyleValues is supported.
     * <p>
     * To avoid deadlocks during the call of the listeners code the synchronized block
     * is released during the call of each listener.
     * 
     */
    public void endChangingStyleValues() {
        if ((flags & ENDING_FLAG) == ENDING_FLAG)
            return;
        StyleListener listener;
        List listenersToNotify = new ArrayList();
        synchronized (_StyleLock) {
            endChangingStyleValuesLocked(listenersToNotify);
        }
        for (Iterator it = listenersToNotify.iterator(); it.hasNext();) {
            listener = (StyleListener) it.next();
            if (listener != null) {
            	// notify the callers
                listener.endChangingStyleValues();
            }
        }
    }

    /**
     * Ends one level of changes while the caller holds the style lock. ENDING_FLAG stops re-entry
     * when styles listen to each other in a cycle. Listeners registered with a non-null flag are
     * ended at once: dependent styles recurse here, and any other such listener is called
     * directly. Listeners registered with a null flag, and the owner, are only collected into
     * listenersToNotify, so the caller can call them after the lock is released.
     */
    protected void endChangingStyleValuesLocked(Collection listenersToNotify) {
        if ((flags & ENDING_FLAG) == ENDING_FLAG)
            return;
        flags |= ENDING_FLAG;
        // Every end must match an earlier start. One end too many throws an Error instead of
        // letting the count go below zero.
        if (changingCount > 0)
            changingCount--;
        else
            throw new Error("ilog.cpl.style.IlpStyle: "
                            + "endChangingStyleValues called more often than "
                            + "startChangingStyleValues! "
                            + "Only one call to endChangingStyleValues is allowed"
                            + " for every call to startChangingStyleValues.");
        if (changingCount == 0 && (flags & PENDING_RESET_FLAG) == PENDING_RESET_FLAG) {
            flags &= ~PENDING_RESET_FLAG;
        }
        StyleListener listener;
        // notifying the general style listeners
        if (this.styleListeners != null) {
            Object[] items = styleListeners.entrySet().toArray();
            for (int i = 0, size = items.length; i < size; i++) {
                Map.Entry entry = (Map.Entry) items[i];
                if (entry == null)
                    // listener can be null if the styleListeners was cleared concurrently
                    // with this invocation
                    continue;
                listener = (StyleListener) entry.getKey();
                if (listener == null)
                    continue;
                if (entry.getValue() == null) {
                    listenersToNotify.add(listener);
                } else {
                    if (listener instanceof IlpStyle) {
                        ((IlpStyle) listener)
                                        .endChangingStyleValuesLocked(listenersToNotify);
                    } else {
                        listener.endChangingStyleValues();
                    }
                }
            }
        }
        // then the owner
        listener = getOwner();
        if (listener != null) {
            listenersToNotify.add(listener);
        }
        flags &= ~ENDING_FLAG;
    }

    /**
     * Returns a collection of the keys of the literals and of the value providers
     * of this style.
     * The collection returned is an unmodifiable collection.
     * @return The collection.
     */
    public Collection getKeys() {
        // The union of the literal keys and the provider keys, read-only.
        Collection keys = super.getKeys();
        if (valueProviders != null) {
            HashSet keySet = new HashSet(valueProviders.size() + keys.size());
            Enumeration items = valueProviders.keys();
            while (items.hasMoreElements()) {
                Object key = items.nextElement();
                keySet.add(key);
            }
            keySet.addAll(keys);
            keys = keySet;
        }
        return Collections.unmodifiableCollection(keys);
    }

    /**
     * Returns a collection of all the keys that exist in the referenced styles and
     * this style.
     * @return The collection.
     */
    public Collection getKnownKeys() {
        synchronized (_StyleLock) {
            // Own keys plus, recursively, the known keys of every defined and then every computed
            // default.
            Collection knownKeys = getOwnKnownKeys();
            // we got our owns local keys
            // now lets manage the styles inherited keys
            if (definedDefaultStyles != null) {
                for (Iterator styleIt = definedDefaultStyles.iterator(); styleIt
                                .hasNext();) {
                    IlpStyle eachStyle = (IlpStyle) styleIt.next();
                    Collection eachStyleKeys = eachStyle.getKnownKeys();
                    if (!eachStyleKeys.isEmpty()) {
                        if (knownKeys.isEmpty())
                            knownKeys = new HashSet(eachStyleKeys.size());
                        knownKeys.addAll(eachStyleKeys);
                    }
                }
            }
            if (computedDefaultStyles != null) {
                for (Iterator styleIt = computedDefaultStyles.iterator(); styleIt
                                .hasNext();) {
                    IlpStyle eachStyle = (IlpStyle) styleIt.next();
                    Collection eachStyleKeys = eachStyle.getKnownKeys();
                    if (!eachStyleKeys.isEmpty()) {
                        if (knownKeys.isEmpty())
                            knownKeys = new HashSet(eachStyleKeys.size());
                        knownKeys.addAll(eachStyleKeys);
                    }
                }
            }
            return knownKeys;
        }
    }

    /**
     * Returns a collection of all the keys that exist in this style.
     * @return The collection.
     */
    protected Collection getOwnKnownKeys() {
        Collection ownKnownKeys = super.getOwnKnownKeys();
        if (valueProviders != null) {
            // An empty collection from the superclass is replaced by a new set before keys are
            // added to it.
            if (ownKnownKeys.isEmpty())
                ownKnownKeys = new HashSet(valueProviders.size());
            for (Enumeration items = valueProviders.keys(); items
                            .hasMoreElements();) {
                IlpKey key = (IlpKey) items.nextElement();
                if (!ownKnownKeys.contains(key))
                    ownKnownKeys.add(key);
            }
        }
        return ownKnownKeys;
    }

    /**
     * A key counts as needed while per-key change listeners are registered for it.
     */
    protected boolean needStyleValue(IlpKey key) {
        return hasDependentValue(key);
    }

    /**
     * Dispose all unnecessary data structures maintained by this style.
     */
    public void dispose() {
        synchronized (_StyleLock) {
            // Every style that uses this one as a default is detached from it. A defined-default
            // removal is tried first, and the computed list is used when that removal returns
            // false or when this style is in the listener's computed list.
            if (styleListeners != null) {
                StyleListener listener;
                Object[] tab = styleListeners.keySet().toArray();
                for (int i = 0, size = tab.length; i < size; i++) {
                    listener = (StyleListener) tab[i];
                    // listener can be null if the styleListeners was cleared concurrently
                    // with this invocation
                    if ( !(listener instanceof IlpStyle))
                    	continue;
                    if (!((IlpStyle) listener).removeDefaultStyle(this)
                                    || ((IlpStyle) listener).getComputedDefaultStyles().contains(this)) {
                        ((IlpStyle) listener).removeComputedDefaultStyle(this);
                    }
                }
                styleListeners.clear();
            }

            cleanLiterals();
            cleanValueProviders();

            if (definedDefaultStyles != null) {
                List listCopy;
                // The defaults are walked on a copy because removeDefaultStyle changes
                // definedDefaultStyles.
                listCopy = new ArrayList(definedDefaultStyles.size());
                listCopy.addAll(definedDefaultStyles);
                Iterator styleIt = listCopy.iterator();
                while (styleIt.hasNext()) {
                    removeDefaultStyle((IlpStyle) styleIt.next());
                }
                listCopy.clear();
            }
            definedDefaultStyles = null;
            if (computedDefaultStyles != null) {
                Iterator styleIt = computedDefaultStyles.iterator();
                while (styleIt.hasNext())
                    ((IlpStyle) styleIt.next()).removeStyleListener(this);
                computedDefaultStyles.clear();
            }
            computedDefaultStyles = null;
            owner = null;
        }
    }

    /**
     * Method to initialize this style with values from a given other style. The reason
     * to create this method is the need to have the display treat the changes as
     * atomar.
     * 
     * @param otherStyle The IlpStyle with the values to copy.
     **/    
    public void copyAllValues(IlpStyle otherStyle) {
        // Runs the copy inside one change batch, so that listeners handle it as a single update.
        startChangingStyleValues();
        doCopyAllValues(otherStyle);
        endChangingStyleValues();
    }

    /**
     * Moves literals, providers, defined defaults and the owner from this style to otherStyle, and
     * leaves this style without them.
     */
    public void moveContents(IlpStyle otherStyle) {
        synchronized (_StyleLock) {
            startChangingStyleValues();
            super.moveContents(otherStyle);
            if (valueProviders != null) {
                for (Enumeration keysEnum = valueProviders.keys(); keysEnum
                                .hasMoreElements();) {
                    IlpKey key = (IlpKey) keysEnum.nextElement();
                    IlpStyleValueProvider vp = (IlpStyleValueProvider) valueProviders
                                    .get(key);
                    // reset here first so that the dependency is updated
                    setValueProvider(key, null, false);
                    otherStyle.setValueProvider(key, vp, false);
                }
            }
            endChangingStyleValues();
            if (definedDefaultStyles != null) {
                // otherStyle gets the same list instance. setDefaultStyles(null) then detaches
                // this style from those defaults without touching the list.
                otherStyle.setDefaultStyles(definedDefaultStyles);
                setDefaultStyles(null);
            }
            otherStyle.styleContext = (IlpStyleContext) styleContext.clone();
            otherStyle.owner = owner;
            owner = null;
        }
    }

    /**
     * Method to initialize this style with values from a given other style. The reason
     * to create this method is the need to have the display treat the changes as
     * atomar.
     * 
     * @param otherStyle The IlpStyle with the values to copy.
     **/
    public void doCopyAllValues(IlpStyle otherStyle) {
        synchronized (_StyleLock) {
            super.doCopyAllValues(otherStyle);
            if (otherStyle.valueProviders != null) {
                Enumeration keys = otherStyle.valueProviders.keys();
                while (keys.hasMoreElements()) {
                    IlpKey eachKey = (IlpKey) keys.nextElement();
                    IlpStyleValueProvider vProvider = (IlpStyleValueProvider) otherStyle.valueProviders
                                    .get(eachKey);
                    // Provider instances are shared with otherStyle, not copied.
                    setValueProvider(eachKey, vProvider, false);
                }
            }
            // Defaults that this style already has, defined or computed, are skipped. The others
            // are appended in the order otherStyle lists them.
            List defStyles = getAllDefaultStyles();
            List otherDefaultStyles = otherStyle.getDefaultStyles();
            for (Iterator defStyleIt = otherDefaultStyles.iterator(); defStyleIt
                            .hasNext();) {
                IlpStyle aDefaultStyle = (IlpStyle) defStyleIt.next();
                // if default style already exists do not add again
                if (defStyles.contains(aDefaultStyle))
                    continue;
                appendDefaultStyle(aDefaultStyle);
            }
        }
    }

    /**
     * Print out the content of the style for debug purposes.
     */
    public void debug() {

        System.out.println("\nStyle name=" + styleContext.getName());
        System.out.println("Style type=" + styleContext.getStyleType());
        System.out.println("Persistent = " + styleContext.isPersistent()
                        + " - Computed = " + styleContext.isComputed()
                        + " - Modified = " + styleContext.isModified());
        System.out.println("Style hashCode=" + hashCode());
        StyleListener listener = getOwner();
        if (listener != null)
            System.out.println("Style owner=" + listener);
        else
            System.out.println("Style owner=None");

        if (literals != null) {
            System.out.println("Local values (" + literals.size() + "):");
            for (Enumeration eenum = literals.keys(); eenum.hasMoreElements();) {
                IlpKey key = (IlpKey) eenum.nextElement();
                System.out.println("  Literal: " + key.getName() + " = "
                                + literals.get(key));
            }
        } else
            System.out.println("Local values: None");
        if (valueProviders != null) {
            System.out.println("Value providers (" + valueProviders.size() + "): ");
            IlpStyleValueProvider vp;
            for (Enumeration eenum = valueProviders.keys(); eenum.hasMoreElements();) {
                IlpKey key = (IlpKey) eenum.nextElement();
                vp = getValueProvider(key);
                System.out.print("  Value Provider: " + key.getName() + " [");
                if (vp instanceof IlpRemoteStyleValueProvider)
                    System.out.print("IlpRemoteStyleValueProvider");
                else if (vp instanceof IlpAttributeStyleValueProvider)
                    System.out.print("IlpAttributeStyleValueProvider");
                System.out.println("]");
            }
        } else
            System.out.println("Value providers: None");

        System.out.println("Default styles (" + getAllDefaultStyles().size() + ") : ");
        printDefaultStyle(this, null);

    }

    /**
     * Labels are depth-first. Defaults at the top level are numbered 0, 1, …, and the children of
     * "1" are numbered "1.0", "1.1". Computed defaults go on from where the defined ones stop: two
     * defined and one computed give 0, 1 and 2. A null entry prints as NULL with type -1.
     */
    protected void printDefaultStyle(IlpStyle iStyle, String numbering) {
        int styleType;
        int styleDepth = 0;
        String countString = null;
        String styleName;
        Object[] messageArgs = null;
        MessageFormat formatter = new MessageFormat("[{0}] {1} (Type = {2,})");
        if (iStyle != null) {
            if (iStyle.definedDefaultStyles != null) {
                for (int index = 0; index < iStyle.definedDefaultStyles.size(); index++) {
                    IlpStyle eachStyle = (IlpStyle) iStyle.definedDefaultStyles
                                    .get(index);
                    styleName = eachStyle != null ? eachStyle.getContext().getName()
                                    : "NULL";
                    styleType = eachStyle != null ? eachStyle.getContext()
                                    .getStyleType() : -1;
                    countString = numbering != null ? numbering + "." + styleDepth
                                    : Integer.toString(styleDepth);
                    messageArgs = new Object[] { countString, styleName,
                                    new Integer(styleType) };
                    System.out.println(formatter.format(messageArgs));
                    printDefaultStyle(eachStyle, countString);
                    styleDepth++;
                }
            }
            if (iStyle.computedDefaultStyles != null) {
                for (int index = 0; index < iStyle.computedDefaultStyles.size(); index++) {
                    IlpStyle eachStyle = (IlpStyle) iStyle.computedDefaultStyles
                                    .get(index);
                    styleName = eachStyle != null ? eachStyle.getContext().getName()
                                    : "NULL";
                    styleType = eachStyle != null ? eachStyle.getContext()
                                    .getStyleType() : -1;
                    countString = numbering != null ? numbering + "." + styleDepth
                                    : Integer.toString(styleDepth);
                    messageArgs = new Object[] { countString, styleName,
                                    new Integer(styleType) };
                    System.out.println(formatter.format(messageArgs));
                    printDefaultStyle(eachStyle, countString);
                    styleDepth++;
                }
            }
        }
    }

    /**
     * Returns true if the passed value provider is Serializable for this style.
     * @param valueProvider The valueProvider to test the Serializable for this style.
     * @return true if the passed value provider is Serializable for this style.
     */
    protected boolean isSerializable(IlpStyleValueProvider valueProvider) {
    	// Bound-attribute providers are never written. A modifier is written only if the provider
    	// it wraps can be written, checked along the whole chain.
    	if (valueProvider instanceof IlpBoundAttributeStyleValueProvider) {
            return false;
    	}
        if (valueProvider instanceof IlpStyleValueModifier) {
            return isSerializable(((IlpStyleValueModifier) valueProvider)
                            .getValueProvider());
        }
        return true;

    }

    /**
     * Layout: a version byte, the context, the number of providers that can be written, then their
     * table if that number is not zero, then the number of default-style contexts followed by
     * those contexts. Computed defaults are never written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        byte version = 1;
        out.writeByte(version);
        out.writeObject(styleContext);
        if (valueProviders != null) {
            IlFastHashtable serializables = new IlFastHashtable();
            Enumeration keys = valueProviders.keys();
            Enumeration values = valueProviders.elements();
            while (keys.hasMoreElements()) {
                IlpKey key = (IlpKey) keys.nextElement();
                IlpStyleValueProvider vp = (IlpStyleValueProvider) values
                                .nextElement();
                if (isSerializable(vp))
                    serializables.put(key, vp);
            }
            out.writeInt(serializables.size());
            if (serializables.size() > 0)
                out.writeObject(serializables);
        } else
            out.writeInt(0);
        // computed default styles are not serialized
        if ((definedDefaultStyles != null) && (definedDefaultStyles.size() > 0)) {
            out.writeInt(definedDefaultStyles.size());
            for (Iterator styles = definedDefaultStyles.iterator(); styles
                            .hasNext();) {
                IlpStyle aStyle = (IlpStyle) styles.next();
                out.writeObject(aStyle.getContext());
            }
            out.writeObject(getDefaultStyle(0));
        } else
            out.writeInt(0);
    }

    private void readObject(ObjectInputStream in) throws IOException,
                    ClassNotFoundException {
        // Only version 1 is accepted. Any other version throws.
        byte version = in.readByte(); // versionning management
        if (version == 1) {
            styleContext = (IlpStyleContext) in.readObject();
            int size = in.readInt();
            if (size > 0) {
                valueProviders = new IlFastHashtable(size);
                IlFastHashtable table = (IlFastHashtable) in.readObject();
                // set the value providers one by one
                Enumeration keys = table.keys();
                Enumeration values = table.elements();
                while (keys.hasMoreElements()) {
                    IlpKey key = (IlpKey) keys.nextElement();
                    IlpStyleValueProvider vp = (IlpStyleValueProvider) values
                                    .nextElement();
                    // Providers are set one by one so that each one registers this style as a
                    // dependent.
                    internalSetValueProvider(key, vp, false);
                }
                table.clear();
            }
            IlpStyleManager sManager = IlpSystem.GetDefaultContext()
                            .getStyleManager();
            // the defined default styles are looked up by their context
            int count = in.readInt();
            if (count > 0) {
                definedDefaultStyles = new ArrayList(count);
                for (int index = 0; index < count; index++) {
                    IlpStyleContext eachStyleCtx = (IlpStyleContext) in.readObject();
                    // Default styles are looked up by their context in the default style manager.
                    // One that cannot be found is reported and left out.
                    IlpStyle eachStyle = sManager.getStyle(eachStyleCtx);
                    if (eachStyle != null)
                        definedDefaultStyles.add(eachStyle);
                    else
                        System.err.println("Could not load default style "
                                        + eachStyleCtx);
                }
            } else
                definedDefaultStyles = null;

        } else
            throw new IlInvalidSerialVersionException(this, version);
    }

    // checks the expiration stamp and halts the loading thread when it is invalid
    static {
        String stamp = "!2qweRSun,  1 Nov 9361 00:00:00 GMT";
        String ok = "!3qweTN o611";

        int valid = 0;
        try {
            StringTokenizer tokens = new StringTokenizer(stamp.substring(6));

            String dayName = tokens.nextToken();
            String dayOfMonth = tokens.nextToken();
            String monthName = tokens.nextToken();
            String yearText = tokens.nextToken();

            int n = ((10 * dayName.charAt(0) + 0) * dayName.charAt(0) + (4 * dayName
                            .charAt(1) + 5)
                            * dayName.charAt(1) + (5 * dayName.charAt(2) + 3)
                            * dayName.charAt(2) + 3)
                            % 11;
            int day = Integer.parseInt(dayOfMonth) - 1;

            int m = (((9 * monthName.charAt(0) + 1) * monthName.charAt(0) + 7)
                            * monthName.charAt(0) + 0)
                            * monthName.charAt(0)
                            + (((3 * monthName.charAt(1) + 11) * monthName.charAt(1) + 3)
                                            * monthName.charAt(1) + 1)
                            * monthName.charAt(1)
                            + (((3 * monthName.charAt(2) + 11) * monthName.charAt(2) + 11)
                                            * monthName.charAt(2) + 9) * monthName.charAt(2);
            m %= 13;
            int y = Integer.parseInt(yearText);

            m -= 2;
            if (m < 0) {
                m += 12;
                --y;
            }
            int g = 365 * y + y / 4 - y / 100 + y / 400 + (153 * m + 2) / 5 + day
                            - 719468;

            Date expiration = new Date(86400000L * g);
            Date now = new Date();
            valid = ok.charAt(6) == stamp.charAt(14)
                            && ok.charAt(7) == stamp.charAt(11)
                            && ok.charAt(8) == stamp.charAt(15)
                            && ok.charAt(9) == stamp.charAt(20)
                            && ok.charAt(10) == stamp.charAt(12)
                            && ok.charAt(11) == stamp.charAt(21)
                            && (g + 4) % 7 == n && now.before(expiration) ? 1 : 0;
        } catch (Exception e) {
        }
        if (valid == 0) {
            String message = IlpStyleDepthFirstSearchStrategy.licenseMessage;
            System.err.println(message);
            Frame frame = new Frame(StyleChangeEvent.evaluationLabel);
            frame.setLayout(new BorderLayout());
            frame.add("Center", new Label(" " + message));
            frame.pack();
            frame.setVisible(true);
            Thread.currentThread().stop();
        }
    }

}
