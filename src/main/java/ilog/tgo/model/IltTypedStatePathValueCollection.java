package ilog.tgo.model;

/*************************************************************************
 * 
 * Extends the basic state value read/write operations with type specific   
 * accessors.
 *
 ************************************************************************/
public interface IltTypedStatePathValueCollection extends IltStatePathValueCollection {
	/***************************************************************
	 * Return an aggregate value from a possibly-structured state value.
	 *
	 * @param statePath path to aggregate substate
	 **************************************************************/
	IltAggregateStateValue getAggregate(IltStatePath statePath);
	
	/***************************************************************
	 * Return a boolean value from a possibly-structured state value.
	 *
	 * @param statePath path to boolean substate
	 **************************************************************/
	boolean getBoolean(IltStatePath statePath);
	
	/***************************************************************
	 * Return an integer value from a possibly-structured state value.
	 *
	 * @param statePath path to integer substate
	 **************************************************************/
	int getInteger(IltStatePath statePath);
	
	/***************************************************************
	 * Return a float value from a possibly-structured state value.
	 *
	 * @param statePath path to float substate
	 **************************************************************/
	float getFloat(IltStatePath statePath);
	
	/***************************************************************
	 * Return a symbolic value from a possibly-structured state value.
	 *
	 * @param statePath path to symbolic substate
	 **************************************************************/
	IltSymbolicStateValue getSymbolic(IltStatePath statePath);
	
	/***************************************************************
	 * Set a boolean value in a possibly structured state.
	 *
	 * @param statePath path to boolean substate
	 **************************************************************/
	boolean setBoolean(IltStatePath statePath, boolean value);

	/***************************************************************
	 * Set an integer value in a possibly structured state.
	 *
	 * @param statePath path to integer substate
	 **************************************************************/
	boolean setInteger(IltStatePath statePath, int integer);
	
	/***************************************************************
	 * Set a float value in a possibly structured state.
	 *
	 * @param statePath path to float substate
	 **************************************************************/
	boolean setFloat(IltStatePath statePath, float floatValue);
}
