package ilog.tgo.model;

import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.AttributeValueListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.IlpRemoteStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.cpl.style.key.IlpPointKey;
import ilog.cpl.util.IlpIDGenerator;
import ilog.tgo.composite.IltcCallOnElement;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltChartDecoration;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGaugeDecoration;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicMultiplexer;
import ilog.tgo.graphic.IltInfoIconData;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.state.event.IltObjectStateEvent;
import ilog.tgo.util.IltWithProperties;
import ilog.tgo.util.Set;
import ilog.util.IlAVector;
import ilog.util.IlEmptyEnumerator;
import ilog.util.IlEventListenerSupport;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * An object from the business model which is translated into a graphic in a
 * visualization.
 */
public abstract class IltObject 
    implements IltWithProperties, Serializable, IltStateHolder, 
               IltLegendSubscriber, IlpObject
{
    protected Object _identifier;
    /**
     * Transient; readObject restores it from getObjectInfo() or from the stored class name.
     */
    protected transient IlpClass ilpClass;

    private IltObjectState objectState;
    
    /**
     * A listener for object state attribute events.
     */
    public class ObjectStateAttributeEventForwarder 
        implements IltStateChangedListener {
        /**
         * Called when the state of this object changes.
         *
         * @param e   The <code>IltStateChangedEvent</code>.
         */
        public void stateChanged(IltStateChangedEvent e) {
            //The following sends an event meaning the property has 
            //changed to all listeners
            //(see addAttributeValueListener(AttributeValueListener))
            forwardObjectStateChange();
        }
    };
    /**
     * Null while no attribute value listener is registered; the forwarder below exists only
     * together with it.
     */
    private IlEventListenerSupport attributeListeners = null;
    private ObjectStateAttributeEventForwarder objectStateAttributeEventForwarder;

    public static IltAttribute ObjectStateAttribute;
    public static IltAttribute LogicalTypeAttribute;
    public static IltAttribute TinyTypeAttribute;

    public static IlpIntegerKey AlarmBalloonPosition;

    public static IlpIntegerKey Direction;

    public static IlpIntegerKey LabelPosition;
    public static IlpPointKey LabelOffset;

    public static IlpIntegerKey LabelDirection;

    // Legend support
    private IltGraphicMultiplexer graphicMultiplexer; 
    /**
     * May be null; writeObject then stores a property count of zero.
     */
    private Hashtable properties = null;
    // Property keys that are not serialized
    private static Set nonSerializedKeys;

    // Object State support
    private IltObjectState objectStateCopy = null;
    private StateChangeNotificator stateChangeNotificator;

    // Object Attribute support
    private AttributeChangeNotificator attributeChangeNotificator;
    private IltObjectAttribute objectAttribute;
    
    /**
     * If true, when attaching decorations to this shape, 
     * their direction is automatically set to the shape 's direction.
     * @see #setAutomaticDecorationsDirection(boolean)
     */
    protected boolean _automaticDecorationsDirection;

    /**
     * Each constant tags one stream layout that readObject can read, and writeObject always writes
     * the last one. Layout 1 has no constant but is still read.
     */
    private static final byte BINARY_V8_SERIAL_VERSION = 2; 
    private static final byte BINARY_V85_SERIAL_VERSION = 3;
    private static final byte BINARY_V9_SERIAL_VERSION = 4;
    private static final byte BINARY_V94_SERIAL_VERSION = 5;
    private static final byte BINARY_V951_SERIAL_VERSION = 6;

    /**
     * Called when a state of this object is set.
     * Fires the state changed listeners, then updates the gauge and chart
     * decorations bound to a limited numeric state, or recomputes the graphics.
     */
    public void fireSetState(IltObjectStateEvent event) {
        fireStateChangedListeners();
        final IltState st = event.getState();
        if (st instanceof IltLimitedNumericState) {
            final Object current = event.getValue();
            final IltLimitedNumericState lnst = 
                (IltLimitedNumericState)st;
            // For a limited numeric state, each manager's graphic is searched for a gauge or chart
            // decoration whose source is this state. Such a decoration receives the new value
            // directly instead of a full recompute.
            Enumeration e = graphicMultiplexer.getManagers();
            IltGraphicManager manager;
            while(e.hasMoreElements()) {
                manager = (IltGraphicManager)e.nextElement();
                IltcCompositeGraphic cg =
                    graphicMultiplexer.getGraphic(manager).
                    getCompositeGraphic();
                // Graphics without a hierarchy root are skipped entirely: they are neither updated
                // nor recomputed.
                if (cg.getHierarchyRoot() != null) {
                    Object gd = cg.call
                        (new IltcCallOnElement()
                        {
                            public Object call(IltcGraphicElement elt)
                            {
                                if (elt instanceof IltGaugeDecoration)
                                {
                                    IltGaugeDecoration dec =
                                        (IltGaugeDecoration)elt;
                                    if (st.equals(dec.getDecorationSource()))
                                    {
                                        dec.setValue(lnst.getValue(current));
                                        return dec;
                                    }
                                }
                                else if (elt instanceof IltChartDecoration)
                                {
                                    IltChartDecoration decoration =
                                        (IltChartDecoration)elt;
                                    if (st.equals(decoration.getDecorationSource())) {
                                        decoration.setValues(lnst.getValues(current));
                                        return decoration;
                                    }
                                }
                                return null;
                            }
                        });
                    // A null result means no bound decoration was updated in this graphic, so this
                    // manager's graphic is recomputed in full.
                    if (gd == null) {
                        computeGraphic(manager);
                    }
                }
            }
            // Every manager was handled above, so the general computeGraphic below is skipped.
            return;
        }
        computeGraphic();
    }

    /**
     * Keeps a clone of the current object state, so that the copy is not
     * shared with other objects.
     */
    private void copyObjectState() {
        if (objectState == null) objectStateCopy = objectState ;
        else {
            try {
                objectStateCopy = (IltObjectState)objectState.clone();
            } catch (CloneNotSupportedException cnse) {
                // Missing clone support is treated as a programming error, so an Error is thrown
                // rather than a checked exception.
                throw new Error("IltObjectState is not cloneable - please add clone method to class " +
                                objectState.getClass().getName());
            }
        }
    }

    /**
     * Fires an attribute changed event.
     */
    public void fireAttributeChanged(final AttributeValueEvent event) {
        // The cached objectState is refreshed from the attribute before computeGraphic runs, so
        // the graphic reflects the new state. VALUE_NOT_SET is stored as null.
        if (event.getAttribute() == ObjectStateAttribute) {
            Object o = getObjectAttribute().getAttributeValue(ObjectStateAttribute);
            if (o == IlpAttributeValueHolder.VALUE_NOT_SET) {
                o = null;
            }
            objectState = (IltObjectState)o;
        }
        
        computeGraphic();
        
        // The event is re-sourced to this object. Nothing is fired while no attribute value
        // listener is registered.
        if (attributeListeners != null) {
            // Fire event from object state attribute event
            fireEvent(new AttributeValueEvent(event.getType(), this, 
                                              event.getAttribute()));
        }
    }

    /**
     * Called when the shape of a graphic of this object is set.
     * Does nothing by default.
     */
    public void setShapeGraphicSetting(IltGraphic g, Object p) {
    }

    public void setShapeInManagerGraphicSetting(IltGraphic g, Object p, IlpPositionSource positionSource) {
    }

    /**
     * Reaction to setShape.
     * Call setShapeGraphicSetting and setShapeInManagerGraphicSetting of this.
     */
    public void internalSetShape(IltGraphicManager gm, IltGraphic g, Object p) {
        // Positions rejected by isValidPosition are ignored: no setting is changed and nothing is
        // recomputed.
        if (isValidPosition(p)) {
            setShapeGraphicSetting(g, p);
            setShapeInManagerGraphicSetting(g, p, null);
            computeGraphic(gm, g);
        }
    }

    /**
     * Removes the label layout proxy of this object in the specified manager.
     */
    public void updateShapeGraphicSettingInManager(IltGraphicManager m, IltGraphic g, Object p, IlpPositionSource positionSource) {
        removeLabelLayoutProxyInManager(m);
    }

    protected void forgetShapeGraphicSettingInManager(IltGraphicManager m, IltGraphic g) {
        g.getCompositeGraphic().removeGraphicSetting(IltBaseElement.ShapeInManager);
    }

    /**
     * Should be overriden by subclasses.
     *
     * By default throws an <code>Error</code>.
     */
    public Object defaultShape() {
        throw new Error("trying to make visible an object without a shape or position or center point");
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Always writes the newest layout. The order here (class name, identifier, object
        // attribute, properties, legend, flag) must stay in step with the
        // BINARY_V951_SERIAL_VERSION branch of readObject.
        oos.writeByte(BINARY_V951_SERIAL_VERSION);
        // ilpClass is transient, so only its name is stored.
        oos.writeObject(ilpClass.getName());
        oos.writeObject(_identifier);
        oos.writeObject(objectAttribute);

        // A null table is written as a count of zero, which reads back as no properties.
        if (properties == null) oos.writeInt(0);
        else {
            // Two passes over the same keys. The count goes first because readObject loops exactly
            // that many times, so it must leave out the same nonSerializedKeys that the second
            // pass skips. Example: 5 keys, 2 of them non-serialized, write a count of 3 followed
            // by 3 key/value pairs.
            int l = 0;
           Enumeration e = properties.keys();
           while (e.hasMoreElements()) {
               Object key = e.nextElement();
               if (!nonSerializedKeys.contains(key)) l += 1;
           }
           oos.writeInt(l);
           e = properties.keys();
           while (e.hasMoreElements()) {
               Object key = e.nextElement();
               if (!nonSerializedKeys.contains(key)) {
                   oos.writeObject(key);
                   oos.writeObject(properties.get(key));
               }
           }
        }
        // Only the main legend is written.
        oos.writeObject(getLegend());
        oos.writeBoolean(_automaticDecorationsDirection);
    }

    /**
     * Reads the layout selected by the leading version byte. Byte 1 and the constants
     * BINARY_V8_SERIAL_VERSION through BINARY_V951_SERIAL_VERSION are accepted; any other byte
     * throws IlInvalidSerialVersionException. Each branch must read fields in exactly the order
     * the matching writer wrote them, or every later read returns the wrong object.
     */
    private void readObject(ObjectInputStream ois) throws IOException,
                                                          ClassNotFoundException {
        int len;
        byte b = ois.readByte();
        // ilpClass is transient, so it is reset to getObjectInfo() first; only the newest layout
        // can replace it from the stream.
        ilpClass = getObjectInfo();
        // Older layouts carry no identifier, so these branches draw a fresh one from
        // IlpIDGenerator. Reading the same stream twice yields two different identifiers.
        if (b==1) {
            initializeNotificators();
            _identifier = IlpIDGenerator.GetID();
            initStyle();
            setObjectState((IltObjectState)ois.readObject());
            Object label = ois.readObject();
            setLabel((String)label);

            // In this layout the properties come as one IlAVector whose keys and elements are
            // walked in step. A null vector means no properties.
            IlAVector tmp = (IlAVector)ois.readObject();
            if (tmp != null) {
                Enumeration eKeys = tmp.keys();
                Enumeration eValues = tmp.elements();
                while (eKeys.hasMoreElements()) {
                    setProperty(eKeys.nextElement(), eValues.nextElement());
                }
            }
            setLogicalType(LogicalType.Standard);
            setTinyType(TinyType.Standard);
            _automaticDecorationsDirection = false;
        } else if (b==BINARY_V8_SERIAL_VERSION) {
            initializeNotificators();
            _identifier = IlpIDGenerator.GetID();
            initStyle();

            setObjectState((IltObjectState)ois.readObject());
            setLabel((String)ois.readObject());
            setLogicalType(LogicalType.Standard);
            setTinyType(TinyType.Standard);

            len = ois.readInt();
            for (int i = 0; i < len; i++) {
                setProperty(ois.readObject(), ois.readObject());
            }
            setLegend((IltLegend)ois.readObject());
            _automaticDecorationsDirection = false;
        } else if (b==BINARY_V85_SERIAL_VERSION) {
            initializeNotificators();
            _identifier = IlpIDGenerator.GetID();
            initStyle();
            
            setObjectState((IltObjectState)ois.readObject());
            setLabel((String)ois.readObject());
            
            len = ois.readInt();
            for (int i = 0; i < len; i++) {
                setProperty(ois.readObject(), ois.readObject());
            }
            setLegend((IltLegend)ois.readObject());
            
            setLogicalType((LogicalType)ois.readObject());
            _automaticDecorationsDirection = false;
            setTinyType(TinyType.Standard);
        } else if (b==BINARY_V9_SERIAL_VERSION) {
            initializeNotificators();
            _identifier = IlpIDGenerator.GetID();
            initStyle();          
            
            // From this layout on, the object attribute comes first in the stream. Here the object
            // state still follows as its own entry.
            objectAttribute = (IltObjectAttribute)ois.readObject();
            if (objectAttribute != null) {
                objectAttribute.addAttributeValueListener(attributeChangeNotificator);
            }
            
            setObjectState((IltObjectState)ois.readObject());
            setLabel((String)ois.readObject());
            
            len = ois.readInt();
            for (int i = 0; i < len; i++) {
                setProperty(ois.readObject(), ois.readObject());
            }
            setLegend((IltLegend)ois.readObject());
            
            setLogicalType((LogicalType)ois.readObject());
            setTinyType(TinyType.Standard);
            boolean autom = ois.readBoolean();
            _automaticDecorationsDirection = false;
            if (autom)
                setAutomaticDecorationsDirection(true);
        } else if (b==BINARY_V94_SERIAL_VERSION) {
            initializeNotificators();
            _identifier = IlpIDGenerator.GetID();
            initStyle();          
            
            // In this layout the object state is not a separate stream entry. It is taken from the
            // ObjectStateAttribute value of the attribute just read, then wired to the notificator
            // and to this object directly instead of through setObjectState.
            objectAttribute = (IltObjectAttribute)ois.readObject();
            if (objectAttribute != null) {
                objectAttribute.addAttributeValueListener(attributeChangeNotificator);
                Object o = objectAttribute.getAttributeValue(ObjectStateAttribute);
                objectState = (IltObjectState)o;
                if (objectState != null) {
                    objectState.addObjectStateListener(stateChangeNotificator);
                    objectState.attach(this);
                }
            }
            
            len = ois.readInt();
            for (int i = 0; i < len; i++) {
                setProperty(ois.readObject(), ois.readObject());
            }
            setLegend((IltLegend)ois.readObject());
            
            setLogicalType((LogicalType)ois.readObject());
            setTinyType(TinyType.Standard);
            boolean autom = ois.readBoolean();
            _automaticDecorationsDirection = false;
            if (autom)
                setAutomaticDecorationsDirection(true);
        } else if (b==BINARY_V951_SERIAL_VERSION) {
            initializeNotificators();
            String className = (String)ois.readObject();
            IlpContext context = IlpSystem.GetDefaultContext();
            
            // The class is looked up by the name writeObject stored. If the default context does
            // not know that name, the class from getObjectInfo() set above is kept.
            IlpClass cls = context.getClassManager().getClass(className);
            if (cls != null && cls != ilpClass) {
                ilpClass = cls;
            }
            

            // Only this layout restores the stored identifier instead of generating one.
            _identifier = ois.readObject();
            initStyle();
            
            objectAttribute = (IltObjectAttribute)ois.readObject();
            if (objectAttribute != null) {
                objectAttribute.addAttributeValueListener(attributeChangeNotificator);
                Object o = objectAttribute.getAttributeValue(ObjectStateAttribute);
                objectState = (IltObjectState)o;
                if (objectState != null) {
                    objectState.addObjectStateListener(stateChangeNotificator);
                    objectState.attach(this);
                }
            }
            
            len = ois.readInt();
            for (int i = 0; i < len; i++)
                setProperty(ois.readObject(), ois.readObject());
            setLegend((IltLegend)ois.readObject());
            boolean autom = ois.readBoolean();
            _automaticDecorationsDirection = false;
            if (autom)
                setAutomaticDecorationsDirection(true);
        } else {
            throw new IlInvalidSerialVersionException(this, b);
        }
        // Runs after every accepted branch, so any restored attribute uses this object as its
        // default object system.
        if (objectAttribute != null)
            objectAttribute.setDefaultObjectSystem(this);
    }

    protected void copyFrom(IltObject obj)
    {
        // Plain reference copies: identifier, class, state and object attribute are shared with
        // obj, not cloned.
        _identifier = obj._identifier;
        ilpClass = obj.ilpClass;
        objectState = obj.objectState;
        objectAttribute = obj.getObjectAttribute();
        _automaticDecorationsDirection = obj._automaticDecorationsDirection;
    }
    
    /**
     * Returns a copy of this object used for rendering.
     */
    public abstract IltObject cloneForRendering();

    /**
     * Updates the object attribute and the object state of this object from obj.
     */
    public void updateFrom(IltObject obj) {
        // obj.getObjectAttribute() creates an attribute on obj if it has none. The attribute is
        // then shared between both objects, and VALUE_NOT_SET maps to a null state as in
        // fireAttributeChanged.
        objectAttribute = obj.getObjectAttribute();
        Object o = objectAttribute.getAttributeValue(ObjectStateAttribute);
        if (o == IlpAttributeValueHolder.VALUE_NOT_SET) {
            o = null;
        }
        objectState = (IltObjectState)o;
    }

    /**
     * Always returns the <code>IlEmptyEnumerator.Empty</code> enumeration.
     * @return an empty enumeration object
     */
    public Enumeration getChildren() {
        return IlEmptyEnumerator.Empty;
    }

    /** 
     * Returns the value of the position of the label in the graphic
     * that represents this object in the specified manager.
     * @param gm   The <code>IltGraphicManager</code> to which this
     *             <code>IltObject</code> instance is attached.
     * @return The value of the position of the label.
     * @see #setLabelPosition(IltGraphicManager, int)
     */
    public int getLabelPosition(IltGraphicManager gm) {
        return getLabelPosition(getGraphicNotNull(gm));
    }

    /** 
     * Returns the value of the offset of the label in the graphic
     * that represents this object in the specified manager.
     * @param gm   The <code>IltGraphicManager</code> to which this <code>IltObject</code>
     *             instance is attached.
     * @return The value of the offset label.
     * @see #setLabelOffset(IltGraphicManager, IlvPoint)
     */
    public IlvPoint getLabelOffset(IltGraphicManager gm) {
        return getLabelOffset(getGraphicNotNull(gm));
    }

    /** 
     * Returns the value of the position of the label in the specified graphic.
     * @param g   The graphic.
     * @return The value of the position of the label.
     * @see #setLabelPosition(IltGraphicManager, int)
     */
    public int getLabelPosition(IltGraphic g) {
        // With no graphic, an Error is thrown instead of returning a default.
        if (g == null) {
            throw new Error("No graphic representation for " + this + ".");
        }
        
        return g.getLegend().getInteger(LabelPosition);
    }

    /** 
     * Returns the value of the offset of the label in the specified graphic.
     * @param g   The graphic.
     * @return The value of the offset label.
     * @see #setLabelOffset(IltGraphicManager, IlvPoint)
     */
    public IlvPoint getLabelOffset(IltGraphic g) {
        if (g == null)
            throw new Error("No graphic representation for " + this + ".");
        
        return (IlvPoint)g.getLegend().getValue(LabelOffset);
    }

    /** 
     * Sets the value of the position of the label in the graphic
     * that represents this object in the specified manager.
     * @param gm  The <code>IltGraphicManager</code> to which this <code>IltObject</code>
     *            instance is attached.
     * @param i   The position of the label.
     * @see #getLabelPosition(IltGraphicManager)
     */
    public void setLabelPosition(IltGraphicManager gm, int i) {
        getGraphicNotNull(gm).getLegend().setInteger(LabelPosition, i);
    }

    /** 
     * Sets the value of the offset of the label in the graphic
     * that represents this object in the specified manager.
     * @param gm  The <code>IltGraphicManager</code> to which this
     *            <code>IltObject</code> instance is attached.
     * @param p   The new label offset.
     * @see #getLabelOffset(IltGraphicManager)
     */
    public void setLabelOffset(IltGraphicManager gm, IlvPoint p) {
        getGraphicNotNull(gm).getLegend().setValue(LabelOffset, p);
    }

    /**
     * Resets to default the label position of the graphic from <code>gm</code> that 
     * represents the object in <code>gm</code>.
     */
    public void resetLabelPosition(IltGraphicManager gm) {
        getGraphicNotNull(gm).getLegend().resetToDefaultValue(LabelPosition);
    }

    /**
     * Resets to default the label offset of the graphic from <code>gm</code> that 
     * represents the object in <code>gm</code>.
     */
    public void resetLabelOffset(IltGraphicManager gm) {
        getGraphicNotNull(gm).getLegend().resetToDefaultValue(LabelOffset);
    }

    /** 
     * Returns the value of the position of the label from the legend of this object.
     * @return The position of the label.
     * @see #setLabelPosition(int)
     */
    public int getLabelPosition() {
        return getLegend().getInteger(LabelPosition);
    }

    /** 
     * Returns the value of the offset of the label from the legend of this object.
     * @return The offset of the label.
     * @see #setLabelOffset(IlvPoint)
     */
    public IlvPoint getLabelOffset() {
        return (IlvPoint)getLegend().getValue(LabelOffset);
    }

    /** 
     * Sets the value of the position of the label in the legend of this object.
     * @param i   The position of the label.
     * @see #getLabelPosition()
     */
    public void setLabelPosition(int i) {
        getLegend().setInteger(LabelPosition, i);
    }

    /** 
     * Sets the value of the offset of the label in the legend of this object.
     * @param p   The offset of the label.
     * @see #getLabelOffset()
     */
    public void setLabelOffset(IlvPoint p) {
        getLegend().setValue(LabelOffset, p);
    }

    /**
     * Resets to default the label position of the graphic that represents the object.
     */
    public void resetLabelPosition() {
        getLegend().resetToDefaultValue(LabelPosition);
    }

    /**
     * Resets to default the label offset of the graphic that represents the object.
     */
    public void resetLabelOffset() {
        getLegend().resetToDefaultValue(LabelOffset);
    }

    public int getDefaultLabelPosition(IltGraphic g) {
        return 8;
    }

    /**
     * Acts only when the manager is an IltCompositeGrapher and this object's graphic there is an
     * IltCompositeGraphic; otherwise nothing happens.
     */
    protected void removeLabelLayoutProxyInManager(IltGraphicManager gm) {
        if (gm instanceof IltCompositeGrapher &&
            getGraphic(gm) instanceof IltCompositeGraphic) {
            ((IltCompositeGrapher)gm).removeLabelLayoutProxy(
                (IltCompositeGraphic)getGraphic(gm)
                );
        }
    }

    public void initializeObjectAttribute() {
        objectAttribute = new IltObjectAttribute(this);
        objectAttribute.addAttributeValueListener(attributeChangeNotificator);
    }

    /**
     * Maps attributes from this object to graphics in cg.
     */
    public void mapObjectAttribute(IltCompositeGraphic cg) {
        // If the object has no attribute and its class has no object system attributes, none is
        // created and nothing is mapped.
        if (objectAttribute == null) {
            if (getObjectInfo().hasObjectSystemAttributes())
                initializeObjectAttribute();
            else
                return;
        }
        IltInfoIconData iconData =
            (IltInfoIconData)cg.getGraphicSetting
            (IltCompositeGraphic.SystemIcon);
        // Mapping runs between getTempContents and updateContents on the system icon data; keep
        // these three calls in this order.
        iconData.getTempContents();
        objectAttribute.map(this, cg);
        iconData.updateContents();
    }

    public IltObjectAttribute getObjectAttribute() {
        // Created lazily, so attribute getters work even before any attribute value has been set.
        if (objectAttribute == null) {
            initializeObjectAttribute();
        }
        return objectAttribute;
    }
    
    /**
     * Sets the object attribute of this object.
     */
    public void setObjectAttribute(IltObjectAttribute objectAttribute) {
        // Passing the current instance does nothing. Null, or an attribute whose object system
        // chain never reaches this object's system, throws IllegalArgumentException and leaves the
        // current attribute in place.
        if (this.objectAttribute == objectAttribute)
            return;
        if (objectAttribute == null)
            throw new IllegalArgumentException();
        if (validateObjectSystem(objectAttribute.getObjectSystem()) == false)
            throw new IllegalArgumentException();
            
        // The listener moves from the old attribute to the new one, so changes to the old
        // attribute no longer reach this object.
        if (this.objectAttribute != null)
            this.objectAttribute.removeAttributeValueListener(attributeChangeNotificator);
        this.objectAttribute = objectAttribute;
        if (this.objectAttribute != null)
            this.objectAttribute.addAttributeValueListener(attributeChangeNotificator);
        computeGraphic();
    }

    /**
     * Verifies that the specified object system is compatible with this object.
     * To be overriden if necessary. By default, check only that one object system in the
     * hierarchy of obj's object system is the same as the one returned by this object's getObjectInfo().
     */
    protected boolean validateObjectSystem(IltObjectSystem obj) {
        IltObjectSystem objectInfoOS = getObjectInfo().getObjectSystem();
        // Walks obj and its chain of default object systems. The match is by identity with this
        // class's object system, and a null obj returns false.
        for (IltObjectSystem os = obj; os != null; os = os.getDefaultObjectSystem()) {
            if (os == objectInfoOS)
                return true;
        }
        return false;
    }
    
    public Object getIdentifier() {
        return _identifier;
    }

    /**
     * Class management
     */
    public IlpClass getIlpClass() {
        return ilpClass;
    }

    public void setIlpClass(IlpClass ilpClass) {
        // Null and the current class are ignored without opening a change bracket.
        if (ilpClass == this.ilpClass) return;
        if (ilpClass == null) return;

        IltObjectAttribute objectAttribute = this.getObjectAttribute();
        
        IltObjectInfo objectInfo = this.getObjectInfo();
        objectAttribute.startChangingObjectAttribute();

        // Only getObjectInfo() itself or one of its subclasses is accepted. Any other class is
        // ignored silently, although the change bracket still opens and closes. The previous
        // class's attribute group is removed unless it was getObjectInfo(), whose group is never
        // added here.
        if (ilpClass == objectInfo) {
            if (this.ilpClass != null && this.ilpClass != objectInfo) {
                objectAttribute.getObjectSystem().
                    removeAttributeGroup(this.ilpClass);
            }
            this.ilpClass = ilpClass;
        } else {
            if (ilpClass.isSubClassOf(objectInfo)) {
                if (this.ilpClass != null && this.ilpClass != objectInfo) {
                    objectAttribute.getObjectSystem().
                        removeAttributeGroup(this.ilpClass);
                }
                this.ilpClass = ilpClass;
                objectAttribute.getObjectSystem().addAttributeGroup(ilpClass);
            }
        }

        objectAttribute.endChangingObjectAttribute();
    }
    
    /**
     * Attributes management
     */
    public IlpAttributeGroup getAttributeGroup() {
        return getObjectAttribute().getAttributeGroup();
    }

    public Object getAttributeValue(IlpAttribute attribute) {
        return getObjectAttribute().getAttributeValue(attribute);
    }

    public boolean hasAttributeValue(IlpAttribute attribute) {
        return getObjectAttribute().hasAttribute(attribute);
    }

    public void setAttributeValue(IlpAttribute attribute, Object value) {
        // The object state goes through setObjectState instead of being stored directly;
        // VALUE_NOT_SET clears it.
        if (attribute == ObjectStateAttribute) {
            if (value == IlpAttributeValueHolder.VALUE_NOT_SET) {
                setObjectState(null);
            } else {
                setObjectState((IltObjectState)value);
            }
            return;
        }
        // Clearing the logical or tiny type stores Standard instead of null or VALUE_NOT_SET.
        if (attribute == LogicalTypeAttribute) {
            if (value == IlpAttributeValueHolder.VALUE_NOT_SET ||
                value == null) {
                getObjectAttribute().setAttributeValue(attribute, LogicalType.Standard);
                return;
            }
        } else {
            if (attribute == TinyTypeAttribute) {
                if (value == IlpAttributeValueHolder.VALUE_NOT_SET ||
                    value == null) {
                    getObjectAttribute().setAttributeValue(attribute, TinyType.Standard);
                    return;
                }
            }
        }

        getObjectAttribute().setAttributeValue(attribute, value);
    }

    public void addAttributeValueListener(AttributeValueListener l) {
        // The first listener creates the support and registers one forwarder for state changes.
        if (attributeListeners == null) {
            attributeListeners = new IlEventListenerSupport();
            objectStateAttributeEventForwarder = 
                new ObjectStateAttributeEventForwarder();
            addStateChangedListener(objectStateAttributeEventForwarder);
        }

        attributeListeners.addListener(l);
    }

    public void removeAttributeValueListener(AttributeValueListener l) {
        if (attributeListeners != null) {
            attributeListeners.removeListener(l);
            // Removing the last listener drops both the support and the forwarder, so state
            // changes stop being forwarded.
            if (!attributeListeners.hasListeners()) {
                attributeListeners = null;
                removeStateChangedListener(objectStateAttributeEventForwarder);
                objectStateAttributeEventForwarder = null;
            }
        }
    }

    /**
     * Fires an event.
     */
    public void fireEvent(AttributeValueEvent e) {
        if (attributeListeners!=null) {
            attributeListeners.notify(e.getType(), e);
        }
    }

    /**
     * If a subclass wants to provide default values for its attributes
     * at creation time, it should override this method.
     */
    public void initializeDefaultValues()
    {
    }
    
    /**
     * If <code>b</code> is true, binds in this object's style:
     * <ul>
     * <li>AlarmBalloonPosition to the object's Direction property,</li>
     * <li>LabelDirection to the object's Direction property.</li>
     * </ul>
     * Otherwise, these bindings are removed.
     */
    public void setAutomaticDecorationsDirection(boolean b) {
        setAutomaticDecorationsDirection(IlpSystem.GetDefaultContext(), b);
    }

    public void setAutomaticDecorationsDirection(IlpContext ctx, boolean b) {
        // An unchanged value returns early, so the bindings are not reapplied.
        if (_automaticDecorationsDirection == b)
            return;
        // The style from the context's style manager is preferred; this object's legend is used
        // when the context or the manager yields none.
        IlpStyle legend = null;
        if (ctx != null) {
            IlpStyleManager styleManager = ctx.getStyleManager();
            if (styleManager != null)
                legend = styleManager.getStyle(this);
        }
        if (legend == null)
            legend = getLegend();
        _automaticDecorationsDirection = b;

        // Both bindings change inside one start/end bracket.
        legend.startChangingStyleValues();

        // When on, both keys take their values from Direction in the same style. When off, both
        // providers are removed.
        if (b) {
            legend.setValueProvider
                (IltObject.AlarmBalloonPosition,
                 new IlpRemoteStyleValueProvider(IltObject.Direction,
                                                     legend), false);
            legend.setValueProvider
                (IltObject.LabelDirection,
                 new IlpRemoteStyleValueProvider(IltObject.Direction,
                                                     legend), false);
        } else {
            legend.setValueProvider(IltObject.AlarmBalloonPosition, null, false);
            legend.setValueProvider(IltObject.LabelDirection, null, false);
        }
        legend.endChangingStyleValues();
    }

    /**
     * @return true if automatic direction is applied to decorations,
     * false, otherwise.
     * @see #setAutomaticDecorationsDirection(boolean)
     */
    public boolean getAutomaticDecorationsDirection() {
        return _automaticDecorationsDirection;
    }
    
}
