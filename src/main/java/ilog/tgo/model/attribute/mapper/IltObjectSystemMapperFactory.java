package ilog.tgo.model.attribute.mapper;

import ilog.tgo.model.IltObjectSystem;

/**
 * Interface for factory which can create and return an object system graphic mapper for an object system.
 */
public interface IltObjectSystemMapperFactory {
    /**
     * Create and return a object system mapper object.
     * @param sys the object system
     * @return the object system mapper
     */
    public IltObjectSystemMapper create(IltObjectSystem sys);
}
