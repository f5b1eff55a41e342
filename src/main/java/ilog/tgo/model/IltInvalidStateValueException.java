package ilog.tgo.model;

/**
 * This exception class is thrown when a particular value in the list of values
 * passed to an object constructor is not valid for this object.
 */
public class IltInvalidStateValueException extends RuntimeException {

    /**
     * Both fields are stored exactly as given, and either may be null.
     */
    private IltState state;
    private Object value;

    /**
     * Constructs and initializes an invalid state exception with a specified state
     * and invalid value.
     * @param st  the specified state.
     * @param v  the specified value.
     */
    public IltInvalidStateValueException(IltState st, Object v) {
        // With this constructor, the detail message stays null.
        state = st;
        value = v;
    }

    /**
     * Constructs and initializes an invalid state exception with a specified
     * detail message, state, and invalid value.
     * @param st  the specified state.
     * @param v  the specified value.
     * @param message  the specified detail message.
     */
    public IltInvalidStateValueException(IltState st, Object v, String message) {
        super(message);
        state = st;
        value = v;
    }

    /**
     * Returns the state for which this exception was thrown.     
     * @return the state for which this exception was thrown.
     */
    public IltState getState() {
        return state;
    }

    /**
     * Returns the invalid value.
     * @return the invalid value.
     */
    public Object getValue() {
        // Returns the rejected value as passed, which may be null.
        return value;
    }
}
