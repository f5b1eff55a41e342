package ilog.cpl.datasource;

/**
 * This interface refers to a factory of identifiers for a given data source. 
 * It can be used when creating objects from a default representation of an object.
 * 
 * @see ilog.cpl.storage.IlpDataSourceLoader
 */
public interface IlpIdentifierFactory {
	
	/**
	 * Creates an identifier for a given object.
	 * @param identifiableObject the object which an identifier is to be created for
	 * @return an identifier for this object.
	 */
	Object getIdentifier(Object identifiableObject);

}
