package ilog.tgo.model;

import java.util.Enumeration;

/**
 * Collects a list of IltStateInfo objects.
 */
public interface IltStateContainer {
    /**
     * Returns all IltState infos of a container
     */
    public Enumeration allStateInfos();
    /**
     * Returns <code>true</code> if the state container has a state info.
     */
    public boolean hasStateInfo(IltStateInfo info);
    /**
     * Add a state info to the container.
     */
    public void addStateInfo(IltStateInfo info);
    /**
     * Remove a state info from the container.
     */
    public void removeStateInfo(IltStateInfo info);
}
