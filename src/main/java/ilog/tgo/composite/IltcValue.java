package ilog.tgo.composite;

/**
 * Pairing an attribute descriptor with its value.
 *
 */
public interface IltcValue {
    /**
     * Return the name of this value.
     * @return the name of this value.
     */
    String getName();

    /**
     * Return the value of this attribute value pair.
     * @return the value of this attribute value pair.
     */
    Object get();

    /**
     * Set the value of this attribute value pair.
     * @param value The new value for this attribute value pair.
     */
    void set(Object value);
}
