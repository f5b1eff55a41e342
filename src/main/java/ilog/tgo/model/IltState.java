/*
 * Abstract base for named, described states that are deduplicated per state category. getStateInfo
 * finds the IltStateInfo registered for the runtime class, and intern and readResolve replace an
 * instance with the registered one of the same name. Equality compares names by identity after
 * lazy interning. The name and description setters notify state listeners only when the value
 * actually changes. Properties live in a lazily created table, and keys in the shared static
 * transient set are left out on serialization. The static initializer builds the metainfo category
 * and the transient-key set before any instance is used.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltDecorationSource;
import ilog.tgo.model.common.event.IltListenerProvider;
import ilog.tgo.model.state.IltStateModification;
import ilog.tgo.model.state.event.IltStateEvent;
import ilog.tgo.model.state.event.IltStateListener;
import ilog.tgo.util.Hashset;
import ilog.tgo.util.IltWithProperties;
import ilog.tgo.util.Set;
import ilog.tgo.util.Trace;
import ilog.util.IlEventListenerSupport;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <code>IltState</code> describes a generic state for {@link ilog.tgo.model.IltObject} instances. 
 * It is <code>abstract</code>, so concrete state types are based on it.
 * <P>
 * A IltState object is an interned object. The interned states are
 * organized in {@link ilog.tgo.model.IltStateInfo IltStateInfo} objects which can be interpreted as
 * "classes". The interned objects 
 * inside an IltStateInfo describe the currently valid instances of IltState subclasses.
 */
public abstract class IltState implements IltDecorationSource, IltWithProperties, IltListenerProvider, Serializable {
    /**
     * The lookup matches the exact runtime class through IltStateInfo.FromClass, so a subclass
     * with no IltStateInfo of its own gets null here, not its parent's category.
     */
    public IltStateInfo getStateInfo() {
        return IltStateInfo.FromClass(getClass());
    }

    /**
     * Tests the category of this state against a given category.
     *
     * @param stateInfo the category info
     *
     * @return <code>true</code> if the info specified is the category of
     *         this state or one of its descendants.
     * @see #getStateInfo
     * @see IltStateInfo#AllStateInfos
     */
    public boolean isInside(IltStateInfo stateInfo) {
        // IltStateInfo.isInside walks up from the argument's parents looking for this state's
        // category. So the result is true when the argument is that category or descends from it:
        // with category A and an argument for subclass B of A, the walk from B reaches A.
        return getStateInfo().isInside(stateInfo);
    }

    /**
     * Intern State.
     * 
     * @return The interned State object.
     */
    public IltState intern() {
        // Returns the state already registered in this category under the same name, after
        // compatibility-name mapping, or this instance when nothing matches or the name is null.
        return getStateInfo().intern(this);
    }

    /**
     * Returns the description for the state.
     * 
     * @return The description of the state.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description for the state.
     * 
     * @param description The new description.
     */
    public void setDescription(String description) {
        String oldDesc = this.description;
        String newDesc = this.description = description;
        // The old value is captured before assignment so the event can carry both values;
        // fireStateChanged drops the event when they are equal.
        fireStateChanged(IltStateModification.Type.DescriptionChanged, oldDesc, newDesc);
    }

    /**
     * Check if the state has a description.
     * @return true if the state has a description. 
     */
    protected boolean hasDescription() {
        return getDescription() != null;
    }

    /**
     * Get the name of the state.
     * @return   the name.
     */
    public String getName() {
        return name;
    }

    /**
     * Set the name.
     * @param name the new name.
     */
    protected void setName(String name) {
        String oldName = this.name;
        this.name = name;
        // Clearing the flag makes equals re-intern the new string before comparing by identity;
        // otherwise an equal but non-interned name would compare unequal.
        nameInterned = false;
        fireStateChanged(IltStateModification.Type.NameChanged, oldName, name);
    }

    /**
     * Only the description is added to the listing; the value argument is not used at this level.
     */
    public void list(IltStateListing listing, Object value) {
        if (hasDescription())
            listing.addLine(getDescription());
    }

    /**
     * At this level a state carries no value: there is no created value, no default, and isValid
     * accepts every value.
     */
    public Object createValue() {
        return null;
    }

    public boolean hasDefault() {
        return false;
    }

    public Object getDefault() {
        return null;
    }

    public boolean isValid(Object value) {
        return true;
    }

    /**
     * Only names are compared, so states of different subclasses with the same name are equal, and
     * two states with null names are equal too. Both objects' name fields are replaced by their
     * interned strings the first time they take part in a comparison.
     */
    public boolean equals(Object obj) {
        if (obj instanceof IltState) {
            IltState state2 = (IltState) obj;

            // names are interned lazily so that they can be compared by identity
            if (!nameInterned) {
                if (name != null) {
                    name = name.intern();
                }
                nameInterned = true;
            }

            if (!state2.nameInterned) {
                if (state2.name != null) {
                    state2.name = state2.name.intern();
                }
                state2.nameInterned = true;
            }
            return name == state2.name;
        }
        return false;
    }

    /**
     * Stays consistent with equals because equal names give equal String hash codes; a null name
     * hashes to 0.
     */
    public int hashCode() {
        return (name != null) ? name.hashCode() : 0;
    }

    /**
     * Matches when the whole path's string form equals the given text; a null text is reported
     * only when isValid runs, not when the locator is created.
     */
    public static IltStateLocator FromNameLocator(final String state) {
        return new IltStateLocator() {
            public boolean isValid(IltStatePath path) {
                if (state != null)
                    return state.equals(path.toString());
                else
                    throw new IllegalArgumentException("Argument must be a valid instance of type java.lang.String.");
            }
        };
    }

    /**
     * Matches on the name of the path's last component only, so the same state name under any
     * parent matches.
     */
    public static IltStateLocator FromStateNameLocator(final String state) {
        return new IltStateLocator() {
            public boolean isValid(IltStatePath path) {
                if (state != null) {
                    IltState lastPath = path.getLastPathComponent();
                    return state.equals(lastPath.getName());
                } else
                    throw new IllegalArgumentException("Argument must be a valid instance of type java.lang.String.");
            }
        };
    }

    /**
     * Matches the last component through IltState.equals, which means by name.
     */
    public static IltStateLocator FromStateLocator(final IltState state) {
        return new IltStateLocator() {
            public boolean isValid(IltStatePath path) {
                if (state != null)
                    return state.equals(path.getLastPathComponent());
                else
                    throw new IllegalArgumentException("Argument must be a valid instance of type IltState.");
            }
        };
    }

    /**
     * A base state is a leaf: only the path ending at this state is offered to the locator, and
     * addInvisibles is not consulted here.
     */
    void collectPaths(Vector paths, IltStatePath tmpPath, IltStateLocator locator, boolean addInvisibles) {
        IltStatePath newPath = new IltStatePath(tmpPath, this);
        if (locator.isValid(newPath)) {
            paths.addElement(newPath);
        }
    }

    public String getToolTipText(IltObject obj) {
        return getDescription();
    }

    public Object getProperty(Object key) {
        return (properties != null) ? properties.get(key) : null;
    }

    /**
     * A null value removes the key rather than storing it, since Hashtable rejects null values.
     */
    public void setProperty(Object key, Object value) {
        if (value != null) {
            if (properties == null) {
                properties = new Hashtable();
            }
            properties.put(key, value);
        } else if (properties != null) {
            properties.remove(key);
        }
    }

    public void removeProperty(Object key) {
        if (properties != null) {
            properties.remove(key);
        }
    }

    /**
     * The transient set is static, so marking a key affects the serialization of every state.
     */
    public static boolean IsPropertyTransient(Object key) {
        return transientProperties.contains(key);
    }

    public static void SetPropertyTransient(Object key, boolean transientFlag) {
        if (transientFlag) {
            transientProperties.addElement(key);
        } else {
            transientProperties.removeElement(key);
        }
    }

    /**
     * addListener silently ignores anything that is not an IltStateListener.
     */
    protected boolean validateListener(EventListener listener) {
        return listener instanceof IltStateListener;
    }

    /**
     * The listener support is created only when the first valid listener is added.
     */
    public synchronized void addListener(EventListener listener) {
        if (validateListener(listener)) {
            if (listeners == null) {
                listeners = new ilog.util.IlEventListenerSupport();
            }
            listeners.addListener(listener);
        }
    }

    public synchronized void addAllListener(EventListener listener) {
        addListener(listener);
    }

    public synchronized void removeListener(EventListener listener) {
        if (listeners != null) {
            listeners.removeListener(listener);
        }
    }

    public void removeAllListener(EventListener listener) {
        removeListener(listener);
    }

    /**
     * Nothing is fired when there are no listeners or when old equals new, with two nulls counting
     * as equal. For example, setDescription("a") on a state already described as "a" fires
     * nothing. The parameters carry names as well as descriptions.
     */
    protected synchronized void fireStateChanged(IltStateModification.Type type, Object oldDesc, Object newDesc) {
        if (listeners != null && listeners.hasListeners()) {
            if (oldDesc != null) {
                if (oldDesc.equals(newDesc))
                    return;
            } else if (newDesc == null)
                return;

            IltStateModification info = new IltStateModification(type, oldDesc, newDesc);
            IltStateEvent event = new IltStateEvent(this, info);

            listeners.notify(IltStateEvent.Type.StateChanged, event);
        }
    }

    /**
     * Writes stream version 2: description, name, the count of non-transient properties, then that
     * many key/value pairs. The count comes from a first pass so the reader knows how many pairs
     * follow, and both passes must skip the same keys. Listeners and the intern flag are not
     * written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeByte(2);

        out.writeObject(description);
        out.writeObject(name);

        int size = 0;

        if (properties != null) {
            Enumeration keys = properties.keys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                if (!this.transientProperties.contains(key))
                    size++;
            }
        }

        out.writeInt(size);

        if (properties != null) {
            Enumeration keys = properties.keys();
            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                if (!this.transientProperties.contains(key)) {
                    out.writeObject(key);
                    out.writeObject(properties.get(key));
                }
            }
        }
    }

    /**
     * Version 1 streams carry only the description, and version 2 adds the name and properties.
     * Properties go through setProperty, so the lazy table is created only if a pair is read. Any
     * other version byte is rejected.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte version = in.readByte();

        switch (version) {
            case 1:
                description = (String) in.readObject();
                break;
            case 2:
                description = (String) in.readObject();
                name = (String) in.readObject();
                nameInterned = false;
                int size = in.readInt();
                for (int i = 0; i < size; i++) {
                    Object key = in.readObject();
                    Object value = in.readObject();
                    this.setProperty(key, value);
                }
                break;
            default:
                throw new IlInvalidSerialVersionException(this, version);
        }
    }


    /**
     * A deserialized state is swapped for the registered instance with the same name, so stream
     * copies resolve to the category's own objects.
     */
    protected Object readResolve() throws ObjectStreamException {
        return intern();
    }

    /**
     * The no-argument constructor is the one IltStateInfo.createState reaches through newInstance.
     */
    protected IltState() {
        listeners = null;
        name = null;
        description = null;
    }

    /**
     * The setters fire events here, but listeners are still null during construction, so nothing
     * is sent.
     */
    protected IltState(String name, String descr) {
        this();
        setName(name);
        setDescription(descr);
    }

    private IlEventListenerSupport listeners;

    private boolean nameInterned = false;

    private String name;

    private String description;

    private Hashtable properties = null;

    /**
     * Shared by all states and created in the static initializer.
     */
    private static Set transientProperties;

    public static IltStateInfo metainfo;

    static final long serialVersionUID = -1184780177823605068L;

    static Class ownClass;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        Trace.BeginInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltState") : ownClass);
        // Building the category scans IltState's public static fields of type IltState through
        // reflection and appends the category to the global list.
        metainfo = new IltStateInfo(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltState") : ownClass,
                                            "IltState - base class for all state instances.");
        transientProperties = new Hashset();
        Trace.EndInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltState") : ownClass);
    }
}
