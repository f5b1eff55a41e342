package ilog.tgo.model.common;

import ilog.tgo.model.common.event.IltListenerProvider;
import ilog.tgo.model.common.event.IltSystemEvent;
import ilog.tgo.model.common.mapper.IltMapper;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlAbstractEventListenerSupport;
import ilog.util.IlEventType;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlWeakEventListenerSupport;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;
import java.util.EventObject;

/**
 * <p>An internal class for representing a system (linker, attacher, compositor)
 * defined by a name and a <code>IltMapper</code> for linking
 * <code>IltGraphic</code> and <code>IltObject</code>.</p>
 * 
 */
public abstract class IltBaseSystem
implements IltListenerProvider, Cloneable, Serializable {
    // -- Fields
    ///////////////////////////////////////////////////////////////////////////
    
    protected String _name;
    protected IltMapper _mapper;
    protected IlAbstractEventListenerSupport _listenerSupport;
    protected int _counter = 0;
    
    static final long serialVersionUID = 8941525188239291570L;

    // -- Constructors
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Creates a IltBaseSystem instance with the given name, using
     * the mapper created by <code>createMapper()</code>.
     * 
     * @param name The name of the system.
     */
    public IltBaseSystem(String name) {
        // createMapper and createListenerSupport are called from the constructor. Subclass
        // overrides therefore run before the subclass's own field initializers, and must not
        // depend on subclass state.
        _name = name;
        _mapper = createMapper();
        _listenerSupport = createListenerSupport();
    }
    
    /**
     * Creates a IltBaseSystem instance setting the given name and using
     * the given IltMapper.
     * 
     * @param name The name of the system.
     * @param mapper An IltMapper to be used to link the Object to its
     * graphic. Null is allowed here
     */
    public IltBaseSystem(String name, IltMapper mapper) {
        // Unlike setMapper, this path does not call validateMapper, so any mapper, including null,
        // is accepted as is.
        _name = name;
        _mapper = mapper;
        _listenerSupport = createListenerSupport();
    }
    
    
    // -- Public methods
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Returns the name of the system.
     */
    public String getName() {
        return _name;
    }
    
    /**
     * Gets the mapper instance that is used to map the
     * instances defined by this mapping.
     * 
     * @return The mapper instance.
     */
    public IltMapper getMapper() {
        return _mapper;
    }
    
    /**
     * Sets the mapper instance that is used to map the
     * instances defined by this mapping.
     * 
     * @param mapper The mapper instance.
     * 
     * @exception IllegalArgumentException if the mapper instance
     * is not accepted by the system implementation
     */
    public void setMapper(IltMapper mapper) throws IllegalArgumentException {
        // The mapper is replaced only if the subclass accepts it. Otherwise the previous mapper
        // stays in place.
        if (validateMapper(mapper)) {
            _mapper = mapper;
        } else {
            throw new IllegalArgumentException(
                    "Mapper instance is not accepted as a mapper to this system.");
        }
    }
    
    /**
     * Resets the mapper instance with a new default mapper, as created
     * by <code>createMapper()</code>.
     */
    public void resetMapper() {
        _mapper = createMapper();
    }
    
    // -- Protected / internal methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Tests whether a mapper instance can be used in the implementation of 
     * the system.
     * 
     * @param mapper A mapper instance.
     * 
     * @return <code>true</code> if the mapper can be used in this system,
     * <code>false</code> if it cannot.
     */
    protected abstract boolean validateMapper(IltMapper mapper);
    
    /**
     * Creates a mapper instance to create the system.
     * This method must create an appropriate mapper depending on
     * this system implementation.
     * 
     * @return An IltMapper instance or <code>null</code>
     */
    protected abstract IltMapper createMapper();
    
    // -- Listeners
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Creates the listener supports of mapping.
     * 
     * @return The listener supports.
     */
    protected IlAbstractEventListenerSupport createListenerSupport() {
        // Listeners are held by a weak-reference support. A listener kept alive only by this
        // system may stop receiving events.
        return new IlWeakEventListenerSupport();
    }
    
    /**
     * Validates listener of object type.
     * 
     * @param listener The listener that needs to be validated.
     * 
     * @return <code>true</code> if listener of valid type,<code>false</code>
     * otherwise.
     */
    protected abstract boolean validateListener(EventListener listener);
    
    /**
     * Adds a listener to mapping.
     * 
     * @param listener The listener to add.
     */
    public void addListener(EventListener listener) {
        // Listeners rejected by validateListener are dropped silently, with no exception.
        if (validateListener(listener)) {
            _listenerSupport.addListener(listener);
        }
    }
    
    /**
     * Removes a listener from mapping.
     * 
     * @param listener The listener to remove.
     */
    public void removeListener(EventListener listener) {
     _listenerSupport.removeListener(listener);
    }
    
    /**
     * Tests whether the mapping has listeners.
     * 
     * @return <code>true</code> if listeners exist, <code>false</code>
     * otherwise.
     */
    protected boolean hasListeners() {
        return _listenerSupport.hasListeners();
    }

    /**
     * Notifies all listeners of the given event type with the given event.
     * 
     * @param eventType The type of event.
     * @param event The event to notify.
     */
    protected void notify(IlEventType eventType, EventObject event) {
        _listenerSupport.notify(eventType, event);
    }
    
    /**
     * Records the fact that the mapping just started changing. 
     * 
     * <p>This method is used before modifying this mapping in order to be
     * able to batch the change notification. The method 
     * <code>#isChangingSystem()</code> can be used to check whether this
     * mapping is between a call to <code>startChangingSystem</code> and
     * a call to <code>endChangingSystem</code>.</p>
     * 
     * <p>After having called <code>startChangingSystem()</code>, it is
     * necessary to call <code>endChangingSystem()</code>.</p>
     */
    public void startChangingSystem() {
        // Nesting is counted. Every start must be matched by exactly one endChangingSystem for the
        // batched notification to be sent. startBufferization is called on each nested start.
        _counter++;
        _listenerSupport.startBufferization();
    }
    
    /**
     * Records the fact that the mapping just stopped changing. 
     * 
     * <p>This method is used after modifying a mapping in order to be
     * able to batch notifications changes.</p>
     * 
     * <p>It must be called after <code>startChangingSystem()</code> has
     * been called. When the outermost change ends, it calls
     * <code>notifyEndChangingSystem()</code>.</p>
     */
    public void endChangingSystem() {
        _counter--;
        // Only the call that brings the counter back to zero sends the notification. For example,
        // two starts followed by two ends notify once, on the second end.
        if (!isChangingSystem()) {
            notifyEndChangingSystem();
        }
    }
    
    /**
     * Notifies "System Changed" for this mapping: the method
     * <code>endChangingSystem()</code> calls this method when the
     * outermost change ends.
     * 
     * <p>This method checks that buffered changes exist and then notifies
     * all the listeners with a <code>SystemChanged</code> event type.</p>
     */
    protected void notifyEndChangingSystem() {

        // Buffering is ended even when no one listens, so the next outermost change starts from an
        // empty buffer.
        IlAVector vector = _listenerSupport.endBufferization();
        if (vector != null) {
            // A SystemChanged event is sent only when changes were buffered and at least one
            // listener is registered.
            if (_listenerSupport.hasListeners()) {
                _listenerSupport.notify(
                        IltSystemEvent.Type.SystemChanged,
                        new IltSystemEvent(this, vector));
            }
        }
    }
    
    /**
     * Checks whether this mapping is between a call to <code>startChangingSystem()</code>
     * and <code>endChangingSystem()</code>. 
     * 
     * @return <code>true</code> if this mapping is changing, <code>false</code>
     * otherwise.
     */
    public boolean isChangingSystem() {
        return _counter > 0;
    }
    
    /**
     * Creates a clone of this mapping. 
     * 
     * @return A clone of this mapping.
     */
    public Object clone() {
        try {
            // super.clone copies _counter as well, so a clone taken mid-change starts with the
            // same nesting depth.
            IltBaseSystem system = (IltBaseSystem)super.clone();

            system._name = _name;
            // The mapper instance is shared between the original and the clone, not copied.
            system._mapper = _mapper;
            // The clone gets a fresh, empty listener support, so listeners of the original are not
            // notified by the clone.
            system._listenerSupport = createListenerSupport();
            return system;
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }

    // -- Serialization
    ///////////////////////////////////////////////////////////////////////////
    
    /**
     * Saves a <code>IltBaseSystem</code> to an output stream.
     * 
     * @param out The output stream to where it is saved.
     * 
     * @see #readObject
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        int version = 1;
        
        // The format is a version byte followed by the name. The mapper, listeners and counter are
        // not written.
        out.writeByte(version);
        
        out.writeObject(_name);
    }
    
    /**
     * Reads a <code>IltBaseSystem</code> from an input stream.
     * 
     * @param in The input stream from where it is read.
     * 
     * @see #writeObject
     */
    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {

        byte savedVersion = in.readByte();
        int version = 1;
        
        // Only version 1 is readable. Any other byte fails the whole read.
        if (savedVersion != version) {
            throw new IlInvalidSerialVersionException(this, savedVersion);
        }

        _name = (String)in.readObject();
        // The mapper is rebuilt with createMapper on read. A mapper installed with setMapper or
        // the two-argument constructor is replaced by the default one. _counter is not written, so
        // it is zero after reading.
        _mapper = createMapper();
        _listenerSupport = createListenerSupport();
 
    }
    
    
    // -- Implementation 
    
    // Class initialization trace hooks
    static Class class_ilog_tgo_model_common_IltBaseSystem = null;
    static
    {
        Trace.BeginInit((class_ilog_tgo_model_common_IltBaseSystem == null) ? (class_ilog_tgo_model_common_IltBaseSystem = classForName("ilog.tgo.model.common.IltBaseSystem")) : class_ilog_tgo_model_common_IltBaseSystem);
        Trace.EndInit((class_ilog_tgo_model_common_IltBaseSystem == null) ? (class_ilog_tgo_model_common_IltBaseSystem = classForName("ilog.tgo.model.common.IltBaseSystem")) : class_ilog_tgo_model_common_IltBaseSystem);
    }

    /**
     * Converts the checked ClassNotFoundException into an Error, so this method can be used inside
     * a static initializer.
     */
    static java.lang.Class classForName( String className )
    {
        try
        {
            return java.lang.Class.forName( className ) ;
        }
        catch ( java.lang.ClassNotFoundException e )
        {
            throw new java.lang.NoClassDefFoundError( e.getMessage() ) ;
        }
    }
    
}
