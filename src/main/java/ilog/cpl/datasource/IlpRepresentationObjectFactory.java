package ilog.cpl.datasource;

import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.IlpExpansionStrategy;

/**
 * A factory for {@link IlpRepresentationObject}s which are associated with a given
 * {@link IlpObject}.
 */
public interface IlpRepresentationObjectFactory {
	
    /**
     * Creates a representation object for a given domain object.
     * @param object the object to be represented.
     * @param expansionStrategy the expansion strategy associated with the representation.
     * @return a representation object.
     */
    IlpRepresentationObject createRepresentation(IlpObject object, IlpExpansionStrategy expansionStrategy);
	
}
