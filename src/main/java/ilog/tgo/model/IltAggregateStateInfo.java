package ilog.tgo.model;

	/**
	 * IltAggregateState info.
	 *
	 */
public class IltAggregateStateInfo extends IltStateInfo {
	/**
	 * Build a IltAggregateStateInfo info for a state containing substates.
	 * @param cls The class to which this aggregate state info is associated.
	 * @param ccls The compatible values class.
	 * @param Name Name of the state.
	 */
	public IltAggregateStateInfo(Class cls, Class ccls, String Name)
	{
        // Class, compatible values class and name are handed unchanged to IltStateInfo.
        super(cls, ccls, Name);
	}
}
