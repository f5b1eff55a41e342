package ilog.tgo.model;

import ilog.cpl.model.IlpClass;

/**
 * Factory creating <code>IltObject</code> instances for a given class.
 * 
 */
public interface IltObjectFactory {

    /**
     * Returns a new <code>IltObject</code> instance for the provided class and identifier.
     */
	public IltObject create(IlpClass info, Object id);
}
