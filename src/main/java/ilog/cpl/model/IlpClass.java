package ilog.cpl.model;

import java.util.Collection;

/**
 *
 * *IlpClass* extends an {@link IlpAttributeGroup} to represent a class
 * of objects whose attributes are represented by instances
 * of the {@link IlpAttribute IlpAttribute} class.
 * Additionally, an *IlpClass* supports representing objects
 * that are the instances of the associated class through the
 * {@link ilog.cpl.model.IlpObject IlpObject} and
 * the {@link #newInstance(ilog.cpl.model.IlpClass, java.lang.Object, boolean) newInstance} methods.
 * 
 * @see IlpObject
 * @see ilog.cpl.model.IlpBeansClass
 * @see ilog.cpl.model.IlpDefaultClass
 * @see ilog.cpl.model.IlpBeansObject
 * @see ilog.cpl.model.IlpObjectSupport
 */
public interface IlpClass extends IlpAttributeGroup {

  /**
   * Returns the super class of this class.
   * @return the super class of this class. <code>null</code> if this class
   * has no super class.
   */
  public IlpClass getSuperClass();

  /**
   * Returns all the subclasses of this class.
   * @return the subclasses of this class.
   * @see #getSuperClass()
   * @see #isSubClassOf(IlpClass)
   */
  public Collection getSubClasses();

  /**
   * Tests if a given class is a subclass of this class.
   * @return <code>true</code> if the argument class is a subclass
   * of this class; <code>false</code> otherwise.
   * @see #getSuperClass()
   * @see #getSubClasses()
   */
  public boolean isSubClassOf(IlpClass model);

  /**
   * Tests whether an object from a given model can be a value
   * for an attribute that has this class as value class.
   * @param model the model to test.
   * @return <code>true</code> if objects from <code>model</code>
   * can be value for an attribute of this model.
   */
  public boolean isAssignableFrom(IlpClass model);

  /**
   * Creates a new instance for this class.
   * @param identifier the optional identifier of the object to create
   * (can be <code>null</code> if the class of the object has no
   * identifier attribute).
   * @param checkInstanceLimitation whether or not the new instance
   * must be constrained by the instance limitation.
   * @return the new instance if the creation succeeds; returns
   * <code>null</code> otherwise.
   */
  public IlpObject newInstance(Object identifier, boolean checkInstanceLimitation);

  /**
   * Creates a new instance for this class and a mapping from
   * attributes in another class.
   * @param mappingClass the other class.
   * @param identifier the optional identifier of the object to create
   * (can be <code>null</code> if the class of the object has no
   * identifier attribute).
   * @param checkInstanceLimitation whether or not the new instance
   * must be constrained by the instance limitation.
   * @return the new instance if the creation succeeds; returns
   * <code>null</code> otherwise.
   */
  public IlpObject newInstance(IlpClass mappingClass,
                               Object identifier,
                               boolean checkInstanceLimitation);
}
