package ilog.tgo.model;

import java.util.Enumeration;

/**
 * The interface designing a state values collection.
 */
public interface IltStateValueCollection {

    /**
     * Sets the specified object as the value of the specified state.
     * @return This method returns <code>true</code> if state value is properly set.
     */
    public boolean set(IltState state, Object value) throws IltInvalidStateValueException;
    
    /**
     *  Clears the value of the specified state.
     */
    public boolean clear(IltState state);

    /**
     *  Tells if a value is set for the specified state.
     */
    public boolean has(IltState state);    
    
    /**
     *  Gets the state value at the specified state.
     */
    public Object get(IltState state);
    
    /**
     * Returns the enumeration of the states in the collection.
     */
    public Enumeration states();
    
    /**
     * Returns the enumeration of Object representing values.
     */
    public Enumeration values();    
    
}
