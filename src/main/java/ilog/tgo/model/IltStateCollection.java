package ilog.tgo.model;

import java.util.Enumeration;

/**
 * Collection for IltState objects
 */
public interface IltStateCollection {
    /**
     * Adds a state to the collection.
     */
    public boolean add(IltState state);
    /**
     * Removes a state from the collection.
     */
    public boolean remove(IltState state);
    /**
     * Tests if a state is in the collection.
     */
    public boolean has(IltState state);
    /**
     * Returns an enumeration of all entries in the collection.
     */
    public Enumeration states();
}
