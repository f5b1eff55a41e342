package ilog.tgo.model;

import ilog.cpl.model.AttributeGroupEvent;
import ilog.cpl.model.AttributeGroupListener;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.attribute.mapper.IltMapAttributeStrategy;
import ilog.tgo.model.common.event.IltListenerProvider;
import ilog.tgo.model.common.mapper.IltMapStrategy;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlAbstractEventListenerSupport;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlWeakEventListenerSupport;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;

/**
 * A class adding support for storing/retrieving attributes on <code>IltObject</code> instances
 * through their corresponding object system
 * 
 *
 */
public class IltObjectAttribute implements IlpAttributeValueHolder, IltListenerProvider, 
        AttributeGroupListener, Serializable, Cloneable {

    // Fields
    private IltObjectSystem objectSystem;

    private IltMapAttributeStrategy mapStrategy;

    private IlAbstractEventListenerSupport listenerSupport;

    /**
     * Nesting depth of start/end change calls. Buffering begins on the 0 to 1 step and is flushed
     * on the 1 to 0 step.
     */
    private int changeDepth;

    private boolean ownsObjectSystem;

    protected IltObject object;

   static final long	serialVersionUID	= 547818782385512732L;

    /**
     * Builds an <code>IltObjectAttribute</code> with the given <code>objectSystem</code> parameter.
     */
    public IltObjectAttribute(IltObjectSystem objectSystem) {
        // The given object system is marked as owned, so a later setObjectSystem disposes it.
        initialize();
        ownsObjectSystem = true;
        this.objectSystem = objectSystem;
        if (this.objectSystem != null) {
            this.objectSystem.addListener(this);
        }
    }

    /**
     * Builds an <code>IltObjectAttribute</code> attached to the specified <code>object</code> instance. The
     * object must not be <code>null</code>.
     */
    public IltObjectAttribute(IltObject object) {
        initialize();
        ownsObjectSystem = false;
        // A fresh object system holds this object's own attribute values, with the object's class
        // system as its default for everything else.
        objectSystem = new IltObjectSystem(null);
        objectSystem.setDefaultObjectSystem(object.getObjectInfo().getObjectSystem());
        IlpClass c = object.getIlpClass();
        // The object's class is added only when it differs from the object info, so the same group
        // is not registered twice.
        if(c != object.getObjectInfo()) objectSystem.addAttributeGroup(c);
        this.object = object;
        objectSystem.addListener(this);
    }

    public void setDefaultObjectSystem(IltObject object) {
        // An existing default is never replaced. The object must not be null.
        if(objectSystem.getDefaultObjectSystem() == null)
            objectSystem.setDefaultObjectSystem(object.getObjectInfo().getObjectSystem());
    }

    private void initialize() {
        mapStrategy = null;
        listenerSupport = null;
        changeDepth = 0;
        object = null;
    }

    // AttributeValueHolder API
    /**
     * Sets the object system used by this object attribute. If the previous object system was
     * owned by this object attribute, it is disposed.
     */
    public void setObjectSystem(IltObjectSystem objectSystem) {
        // An owned system is disposed before the listener is detached. An owned system may be
        // null, in which case nothing is disposed. Afterwards ownership is always false, so the
        // new system is never disposed here.
        if (ownsObjectSystem && this.objectSystem != null) {
            this.objectSystem.dispose();
        }
        if (this.objectSystem != null) {
            this.objectSystem.removeAttributeGroupListener(this);
        }
        this.objectSystem = objectSystem;
        if (this.objectSystem != null) {
            this.objectSystem.addAttributeGroupListener(this);
        }
        ownsObjectSystem = false;
    }

    /**
     * Returns the object system used by this object attribute.
     */
    public IltObjectSystem getObjectSystem() {
        return objectSystem;
    }

    /**
     * Returns the object this object attribute is attached to, or <code>null</code>.
     */
    public IltObject getIltObject() {
        return object;
    }

    /**
     * Maps the given object to the graphic node using the strategy returned by
     * {@link #getMapStrategy}.
     * 
     * @see #setMapStrategy
     * @see #getMapStrategy
     */
    public void map(IltObject obj, IltCompositeGraphic graphicComponent) {
        IltMapStrategy strategy = getMapStrategy(obj);
        if (strategy != null) {
            strategy.doMap(obj, graphicComponent);
        } else {
            throw new NullPointerException("missing map strategy");
        }
    }

    /**
     * Sets a local strategy to map the object to the graphic nodes. If not set, the object's one
     * is used
     * 
     * @see #getMapStrategy
     * @see #map(IltObject,IltCompositeGraphic)
     */
    public void setMapStrategy(IltMapAttributeStrategy strategy) {
        // Null is ignored, so a local strategy, once set, cannot be cleared through this method.
        if (strategy != null) {
            mapStrategy = strategy;
        }
    }

    /**
     * Returns the strategy used to map object to graphic nodes. If a local strategy is set,
     * this one is returned, else, it is the object's corresponding
     * {@link IltObjectInfo}object's one.
     * 
     * @see #setMapStrategy
     * @see #map(IltObject,IltCompositeGraphic)
     */
    public IltMapAttributeStrategy getMapStrategy(IltObject obj) {
        if (mapStrategy != null) {
            return mapStrategy;
        } else {
            // obj is dereferenced only when no local strategy is set.
            return obj.getObjectInfo().getMapAttributeStrategy();
        }
    }

    /**
     * Starts attribute changes for this object. This function must be closed with
     * {@link #endChangingObjectAttribute(IlpAttribute)}, else no events will ever be sent to the
     * listeners.
     */
    public synchronized void startChangingObjectAttribute() {
        // Only the outermost call starts buffering. For start, start, end, end, buffering starts
        // on the first call and the event fires on the last end.
        if (changeDepth++ == 0) {
            getListenerSupport().startBufferization();
        }
    }

    /**
     * Ends attribute changes for this object. This function must be called after having called
     * {@link #startChangingObjectAttribute()}and ensures buffered events are fired to the
     * listeners.
     */
    public void endChangingObjectAttribute(IlpAttribute attribute) {
        IlAbstractEventListenerSupport support = null;
        IlAVector changedAttributes = null;
        // The depth change and endBufferization happen under the lock, but listeners are notified
        // outside it. An end without a matching start leaves the depth at -1, and no buffering or
        // notification happens until the count returns to zero.
        synchronized (this) {
            if (--changeDepth == 0) {
                support = getListenerSupport();
                changedAttributes = support.endBufferization();
            }
        }
        // A single event is sent for the whole batch. It carries the attribute passed here, which
        // may be null, not each changed attribute.
        if (changedAttributes != null && support.hasListeners()) {
            support.notify(	AttributeValueEvent.Type.AttributeValueChange, 
                        	new AttributeValueEvent(this,attribute));
        }
    }

    /**
     * Ends attribute changes for this object. Calls {@link #endChangingObjectAttribute(IlpAttribute)}
     * with a <code>null</code> attribute as parameter.
     * 
     * @see #startChangingObjectAttribute()
     */
    public void endChangingObjectAttribute() {
        endChangingObjectAttribute(null);
    }

    // AttributeGroupListener API
    /**
     * Notification that an attribute was added on this class, a superclass or the default
     * attributes. Dispatches the {@link AttributeGroupListener}event to listeners.
     * 
     * @see AttributeGroupEvent#getAttribute()
     */
    public void attributeAdded(AttributeGroupEvent event) {
        fireEvent(event);
    }

    /**
     * Notification that an attribute was removed from this class, a superclass or the default
     * attributes. Dispatches the {@link AttributeGroupListener}event to listeners.
     * 
     * @see AttributeGroupEvent#getAttribute()
     */
    public void attributeRemoved(AttributeGroupEvent event) {
        fireEvent(event);
    }

    /**
     * Notification that an attribute property was changed in this class, a superclass or the
     * default attributes. Dispatches the {@link AttributeGroupListener}event to listeners.
     * 
     * @see AttributeGroupEvent#getAttribute()
     */
    public void attributeChanged(AttributeGroupEvent event) {
        fireEvent(event);
    }

    /**
     * Notification that a temporary or unknown change was made to this class, a superclass or the
     * default attributes. Dispatches the {@link AttributeGroupListener}event to listeners.
     * 
     * @see AttributeGroupEvent#getAttribute()
     */
    public void modelStructureChanged(AttributeGroupEvent event) {
        fireEvent(event);
    }

    // IlpAttributeValueHolder API
    /**
     * Returns the attribute group on which the attributes hold by this holder are defined. This
     * is always the <code>IltObjectSystem</code> instance used by this object attribute.
     */
    public IlpAttributeGroup getAttributeGroup() {
        return getObjectSystem();
    }

    /**
     * Returns the attribute value corresponding to the given attribute. This function just
     * forwards the call to its <code>IltObjectSystem</code> instance.
     * 
     * @see #setAttributeValue(IlpAttribute,Object)
     */
    public Object getAttributeValue(IlpAttribute attr) {
        // object is null when this holder was built from an object system.
        return objectSystem.getAttributeValue(object,attr);
    }

    /**
     * Returns <code>true</code> if the attribute has a value. This function simply call
     * {@link #hasAttribute}and {@link #getAttributeValue}to obtain the result.
     */
    public boolean hasAttributeValue(IlpAttribute attr) {
        // Compared by identity against the VALUE_NOT_SET marker.
        return hasAttribute(attr) && (getAttributeValue(attr) != VALUE_NOT_SET);
    }

    /*
     * (non-Javadoc)
     * 
     * @see ilog.cpl.model.IlpAttributeValueHolder#setAttributeValue(IlpAttribute, Object)
     */
    public void setAttributeValue(IlpAttribute attr, Object value) {
        // A null attribute is ignored silently. A missing object system throws instead.
        if (attr == null) {
            return;
        }
        if (objectSystem != null) {
            objectSystem.setAttributeValue(attr,value);
        } else {
            throw new IllegalArgumentException("Illegal attribute " + attr.getName());
        }
    }

    /**
     * Adds a new attribute value change listener.
     * 
     * @see #removeAttributeValueListener(AttributeValueListener)
     */
    public void addAttributeValueListener(AttributeValueListener listener) {
        if (listener != null) {
            getListenerSupport().addListener(listener);
        }
    }

    /**
     * Removes an attribute value change listener.
     * 
     * @see #addAttributeValueListener(AttributeValueListener)
     */
    public void removeAttributeValueListener(AttributeValueListener listener) {
        getListenerSupport().removeListener(listener);
    }

    /**
     * Fires the given attribute value event to the attached listeners.
     */
    public void fireEvent(AttributeValueEvent e) {
        getListenerSupport().notify(e.getType(), e);
    }

    /**
     * Fires the given attribute group event to the attached listeners as attribute value events.
     * This function just creates the corresponding event and calls {@link #fireEvent(AttributeValueEvent)}.
     */
    public void fireEvent(AttributeGroupEvent e) {
        // The event is only created when someone listens.
        if (getListenerSupport().hasListeners()) {
            fireEvent(new AttributeValueEvent(this,e.getAttribute()));
        }
    }

    /**
     * Returns <code>true</code> if the attribute is defined. This function just forwards the
     * call to its <code>IltObjectSystem</code> instance.
     */
    public boolean hasAttribute(IlpAttribute attribute) {
        return objectSystem.hasAttribute(attribute);
    }

    /**
     * Clears the attribute value. This function just forwards the call to its
     * <code>IltObjectSystem</code> instance.
     */
    public boolean clearAttribute(IlpAttribute attribute) {
        return objectSystem.clear(attribute);
    }

    /**
     * Returns a collection of all attributes defined on this attribute group. This method just
     * forwards the call to the associated attribute group.
     */
    public Collection getAttributes() {
        return objectSystem.getAttributes();
    }

    /**
     * Erases all the attributes stored in this attribute group. This method just forwards the call
     * to the associated attribute group.
     */
    public void resetAttributes() {
        objectSystem.reset();
    }

    /**
     * Returns the private attribute value change listener support for this object attribute. If it
     * does not exist, it is created.
     */
    protected IlAbstractEventListenerSupport getListenerSupport() {
        if (listenerSupport == null) {
            IlWeakEventListenerSupport l = new IlWeakEventListenerSupport();
            listenerSupport = l;
        }
        return listenerSupport;
    }

    /**
     * Clones this object.
     */
    public Object clone() throws CloneNotSupportedException {
        try {
            IltObjectAttribute copy = (IltObjectAttribute) super.clone();
            copy.ownsObjectSystem = false;
            // An owned object system is shared with the copy, which does not own it; a non-owned
            // one is cloned.
            copy.objectSystem = ownsObjectSystem ? objectSystem : 
                    					(IltObjectSystem) objectSystem.clone();
            if(copy.objectSystem != null) copy.objectSystem.addAttributeGroupListener(copy);
            copy.mapStrategy = mapStrategy;
            // The listener support is created lazily and may not exist yet
            copy.listenerSupport = listenerSupport == null ? null
                    : (IlAbstractEventListenerSupport)listenerSupport.clone();
            // The copy keeps the change depth, so a clone taken mid-batch needs its own matching
            // end calls before it fires events.
            copy.changeDepth = changeDepth;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    /**
     * Writes this object attribute to the given stream, preceded by a layout version number.
     */
    private void writeObject(ObjectOutputStream os) throws IOException {
        // Layout version 1 comes first, and readObject rejects any other value. Fields must be
        // read in this same order.
        os.writeByte(1);
        os.writeBoolean(ownsObjectSystem);
        os.writeInt(changeDepth);
        os.writeObject(objectSystem);
        os.writeObject(object);
    }

    /**
     * Reads this object attribute from the given stream, checking the layout version number.
     */
    private void readObject(ObjectInputStream is)throws IOException,ClassNotFoundException {
        byte oldserial = is.readByte();
        if (oldserial == 1) {
            // The map strategy and listener support are not serialized, so after reading they are
            // null and listeners must be added again.
            initialize();
            ownsObjectSystem = is.readBoolean();
            changeDepth = is.readInt();
            IltObjectSystem info = (IltObjectSystem) is.readObject();
            if (ownsObjectSystem && info != null) {
                // An owned system is replaced by the registered system with the same name, if one
                // exists, so the holder shares that instance. Otherwise the copy from the stream
                // is used.
                objectSystem = IltObjectSystemController.GetObjectSystem(info.getName());
                if(objectSystem == null) objectSystem = info;
            } else {
            	objectSystem = info;
            }
            if (objectSystem != null) {
                objectSystem.addAttributeGroupListener(this);
            }
            object = (IltObject)is.readObject();
        } else {
            throw new IlInvalidSerialVersionException(this,oldserial);
        }
    }

    // Trace
    static Class objectAttributeClass = null;

    static {
        Trace
                .BeginInit(objectAttributeClass == null ? (objectAttributeClass = classForName("ilog.tgo.model.IltObjectAttribute")) : objectAttributeClass);
        Trace
                .EndInit(objectAttributeClass == null ? (objectAttributeClass = classForName("ilog.tgo.model.IltObjectAttribute")) : objectAttributeClass);
    }

    // Utilities
    /**
     * Replacement for class forName
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // The checked exception becomes an Error so this can be called from a static
            // initializer.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
