package ilog.cpl.model;

import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class represents a computed attribute which
 * value is provided by a Java method.
 * Values for computed attributes are computed when
 * they are requested. To implement a custom computed attribute, you
 * simply need to extend this class and implement Java methods.
 * <p>
 * A computed attribute is defined by specifying a name and a class for its
 * values. Additionally, an method <code>getValue</code> must be overridden
 * to return the value of this attribute for any attribute value holder.
 * <p>
 * You also need to override the method {@link IlpAttributeValueProvider#isDependentOn(IlpAttribute)
 * isDependentOn} to indicate the class of dependencies through the computed
 * attribute.
 *
 * @see IlpAttribute
 * @see IlpAttributeValueProvider
 * @see IlpClass
 */
public abstract class IlpComputedAttribute
  extends IlpDefaultAttribute
  implements IlpAttributeValueProvider, Serializable {

    /**
     * Serial UID
     */
    static final long serialVersionUID = -7795863424043326076L;

  /**
   * Constructs an empty computed attribute.
   * @param name the attribute name.
   * @param valueClass the value class.
   */
  protected IlpComputedAttribute(String name, Class valueClass) {
    // A null value class becomes java.lang.Object.
    super(name, objectClassIfNull(valueClass));
  }

  // Define Constants
  static Class objectClass=null;
  /**
   * Loads java.lang.Object once and keeps it in a static field.
   */
  static Class objectClassIfNull(Class javaClass)
  {
    Class result = javaClass;
    if (javaClass == null) {
      if (objectClass == null) {
        objectClass = loadClass("java.lang.Object");
      }
      result = objectClass;
    }
    return result;
  }

  // Define Default methods

  /**
   * Tests whether this attribute is a transient attribute.
   * Always returns <code>true</code>.
   * @return <code>true</code>.
   */
  public boolean isTransient() {
    // The value is always derived from a holder, so it is never stored with one.
    return true;
  }

  /**
   * Returns the value of this computed attribute for a given value holder.
   */
  public abstract Object getValue(IlpAttributeValueHolder valueHolder);

  /**
   * Queries a dependency between this attribute and another
   * attribute.
   * @param attribute the attribute to check for dependencies.
   * @return <code>true</code> if this computed attribute is dependent of the
   * <code>attribute</code> so as to trigger recomputation.
   */
  public abstract boolean isDependentOn(IlpAttribute attribute);

  //
  // Serialization
  private void writeObject(ObjectOutputStream s) throws IOException {
    // IlpDefaultAttribute's writeObject writes name, value class, group and default value for its
    // own part of the object. This class adds only its version byte.
    s.writeByte(1); // Serial version
  }

  private void readObject(ObjectInputStream s) throws IOException {
    byte version = s.readByte();
    if (version==1) // Serial version
       return;
    // Any version byte other than 1 is rejected.
    throw new IlInvalidSerialVersionException(this, version);
  }

  //
  // Internal
  static Class loadClass(String name) {
    Class cl;
    try {
      cl = Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return cl;
  }
  
}
