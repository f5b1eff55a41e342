package ilog.tgo.model;

/**
 * This class is the base class of state information object used for defining
 * integer states.
 */
public class IltIntegerStateInfo extends IltScalarStateInfo {

    /**
     * Constructs a new integer state information object recording information
     * about a new integer state.
     * @param stateClass  the specified integer state class.
     * @param defaultValueClass  the default specified state value class.
     * @param unit  the unit.
     */
    public IltIntegerStateInfo(Class stateClass, 
                               Class defaultValueClass, 
                               String unit) {
        // Adds no behavior of its own; all three arguments pass unchanged to the scalar state info
        // constructor.
        super(stateClass, defaultValueClass, unit);
    }
}
