package ilog.cpl.model;

import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Logger;

import java.util.Collection;

/**
 * This interface defines a manager of the classes of business objects
 * ({@link IlpClass}), which finds a class by its name or by its Java class.
 *
 * @see IlpMutableClassManager
 * @see IlpDefaultClassManager
 */
public interface IlpClassManager {

    /**
     * Logger of the class managers.
     */
    public static final Logger LOGGER = IlpLogger.CreateLogger("ilog.cpl.model.IlpClassManager");

    /**
     * Returns the class of the given name, or <code>null</code> if none.
     */
    public IlpClass getClass(String className);

    /**
     * Returns the class that stands for the given Java class, or <code>null</code> if none.
     */
    public IlpClass getClass(Class classType);

    /**
     * Returns all the classes of this manager.
     */
    public Collection getClasses();

    /**
     * Returns the classes of this manager that have no super class.
     */
    public Collection getRootClasses();

    /**
     * Tests whether a class of the given name is registered in this manager.
     */
    public boolean hasClass(String className);

    /**
     * Tests whether the given class is registered in this manager.
     */
    public boolean hasClass(IlpClass ilpClass);
}
