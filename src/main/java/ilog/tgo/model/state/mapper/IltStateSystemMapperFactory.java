package ilog.tgo.model.state.mapper;

import ilog.tgo.model.IltStateSystem;

/**
 * Factory which creates all (primary state mapper, secondary mapper 1, ...,
 * secondary mapper n) for a given state system.
 */
public interface IltStateSystemMapperFactory
{
    /**
     * Creates the mappers for the given state system.
     * 
     * @param stateSystem the state system for which to create a state system
     *            mapping
     * @return the new state system mapper for the given state system
     */
    
    public IltStateSystemMapper create(IltStateSystem stateSystem);

}
