package ilog.tgo.model.state.mapper;

import ilog.tgo.model.IltStatePath;

/**
 * Factory which creates a state mapper for a given state path.
 */
public interface IltStateMapperFactory
{

    /**
     * Creates a new state mapper which applies to the given path.
     * 
     * @param path the path for which to create a state mapper
     * @return a new state mapper for the  given path or <code>null</code> if
     *         the factory cannot create a given mapper for the path.
     */

    public IltStateMapper create(IltStatePath path);

}
