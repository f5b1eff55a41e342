package ilog.cpl.model;

/**
 * This interface defines operations to add or remove classes from a model.
 *
 *
 */
public interface IlpMutableClassManager extends IlpClassManager {

    /**
     * Adds the specified class to this model.
     */
    public void addClass(IlpClass clazz);

    /**
     * Removes the specified class from this model.
     */
    public void removeClass(IlpClass clazz);
}
