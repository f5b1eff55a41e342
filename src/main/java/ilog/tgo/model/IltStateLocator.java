package ilog.tgo.model;

/**
 * Interface that allows users of the State Entries
 * to filter out states when they perform specification
 * queries. 
 */
public 
interface IltStateLocator {	

	/**
	 * Filtering method for specification queries.
	 * @param state_path the state path.
	 * @return true for each accepted state definition, otherwise false
	 */
    public boolean 
    isValid(IltStatePath state_path);

}
