package ilog.tgo.model;

/**
 * This exception class is thrown when an object has an inconsistent state, for
 * example when its state strongly supports mandatory sub-states.
 */
public class IltInvalidStateException extends RuntimeException {

    /**
     * Stored as given and may be null; neither constructor checks it.
     */
    private IltObject object;

    /**
     * Constructs and initializes an invalid state exception with a specified
     * object.
     * @param obj  the specified object for which this exception was thrown.
     */
    public IltInvalidStateException(IltObject obj) {
        // With this constructor, the detail message stays null.
        object = obj;
    }

    /**
     * Constructs and initializes an invalid state exception with a specified
     * detail message and the object for which this exception was thrown.
     * @param obj  the specified object.
     * @param message  the specified detail message.
     */
    public IltInvalidStateException(IltObject obj, String message) {
        super(message);
        object = obj;
    }

    /**
     * Returns the object for which this exception was thrown.
     * @return the object for which this exception was thrown.
     */
    public IltObject getObject() {
        return object;
    }
}
