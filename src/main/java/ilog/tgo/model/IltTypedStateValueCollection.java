package ilog.tgo.model;

/*************************************************************************
 * 
 * Extends the basic state value read/write operations with type specific   
 * accessors.
 * 
 ************************************************************************/
public interface IltTypedStateValueCollection extends IltStateValueCollection {
	/***************************************************************
	 * Return an aggregate value from a possibly-structured state value.
	 *
	 * @param state top of structured state
	 **************************************************************/
	IltAggregateStateValue getAggregate(IltAggregateState state);
	
	/***************************************************************
	 * Return a boolean value from a possibly-structured state value.
	 *
	 * @param state top of structured state
	 **************************************************************/
	boolean getBoolean(IltBooleanState state);
	
	/***************************************************************
	 * Return an integer value from a possibly-structured state value.
	 *
	 * @param state top of structured state
	 **************************************************************/
	int getInteger(IltNumericState state);
	
	/***************************************************************
	 * Return a float value from a possibly-structured state value.
	 *
	 * @param state top of structured state
	 **************************************************************/
	float getFloat(IltNumericState state);
	
	/***************************************************************
	 * Return a symbolic value from a possibly-structured state value.
	 *
	 * @param state top of structured state
	 **************************************************************/
	IltSymbolicStateValue getSymbolic(IltSymbolicState state);
	
	/***************************************************************
	 * Set a boolean value in a possibly structured state.
	 *
	 * @param state top of structured state
	 **************************************************************/
	boolean setBoolean(IltBooleanState state, boolean value);
	
	/***************************************************************
	 * Set an integer value in a possibly structured state.
	 *
	 * @param state top of structured state
	 **************************************************************/
	boolean setInteger(IltNumericState state, int integer);
	
	/***************************************************************
	 * Set a float value in a possibly structured state.
	 *
	 * @param state top of structured state
	 **************************************************************/
	boolean setFloat(IltNumericState state, float floatValue);
}
