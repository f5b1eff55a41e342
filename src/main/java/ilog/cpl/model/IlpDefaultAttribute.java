package ilog.cpl.model;

import ilog.cpl.IlpSystem;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * *IlpDefaultAttribute* is a simple default implementation of the interface
 * {@link IlpAttribute IlpAttribute}.
 * 
 */
public class IlpDefaultAttribute implements IlpAttribute, Serializable {

  protected String name = null;
  protected Class valueClass = null;
  protected IlpAttributeGroup group = null;
  protected Object defaultValue = null;
  protected boolean isTransient = false;

    /**
     * Serial UID
     */
    static final long serialVersionUID = -8304849290823890663L;

  /**
   * Constructs an attribute with a given name and a value class.
   * @param name the name of this attribute.
   * @param valueClass the value class for this attribute.
   */
  public IlpDefaultAttribute(String name, Class valueClass)
  {
    this(name, valueClass, false);
  }

  public IlpDefaultAttribute(String name, Class valueClass, boolean isTransient)
  {
    this.name = name;
    // Only a null value class goes through the helper, which turns it into java.lang.Object.
    this.valueClass =  (valueClass == null) ? objectClassIfNull(valueClass) : valueClass;
    // With no default given, the default is VALUE_NOT_SET. The four-argument constructor stores
    // its argument as given, null included.
    this.defaultValue = IlpAttributeValueHolder.VALUE_NOT_SET;
    this.isTransient = isTransient;
  }

  /**
   * Constructs an attribute with a given name, a value class and a default
   * value.
   * @param name the name of this attribute.
   * @param valueClass the value class for this attribute.
   * @param defaultValue the default value for this attribute.
   */
  public IlpDefaultAttribute(String name, Class valueClass, Object defaultValue)
  {
    this(name, valueClass, defaultValue, false);
  }


  /**
   * Constructs an attribute with a given name, a value class and a default
   * value.
   * @param name the name of this attribute.
   * @param valueClass the value class for this attribute.
   * @param defaultValue the default value for this attribute.
   */
  public IlpDefaultAttribute(String name, Class valueClass,
			    Object defaultValue, boolean isTransient)
  {
    this.name = name;
    this.valueClass =  (valueClass == null) ? objectClassIfNull(valueClass) : valueClass;
    this.defaultValue = defaultValue;
    this.isTransient = isTransient;
  }

  /**
   * Returns the name of this attribute.
   *
   * @return the name of this attribute.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Returns the class that defines values for this attribute.
   *
   * @return the class that defines values for this attribute.
   */
  public Class getValueClass()
  {
    return valueClass;
  }

  /**
   * Returns the default value for this attribute.
   */
  public Object getDefaultValue()
  {
    return defaultValue;
  }

  /**
   * Returns the *IlpAttributeGroup* to which this attribute is attached.
   *
   * @return the *IlpAttributeGroup* for this attribute.
   */
  public IlpAttributeGroup getAttributeGroup() {
    return this.group;
  }

  /**
   * Assigns an *IlpAttributeGroup* to this attribute.
   *
   * @param group the *IlpAttributeGroup* to use for this attribute.
   */
  public void setAttributeGroup(IlpAttributeGroup group) {
    this.group = group;
  }

  /**
   * Tests whether this attribute is a transient attribute.
   * Transient attributes are not stored with value holder.
   * @return <code>true</code> if this attribute is transient; <code>false</code>
   *   otherwise.
   */
  public boolean isTransient() {
    return isTransient;
  }

  
  public String toString() {
      return name;
  }
  
    //
    // Serialization    
    
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.writeByte(1); // Serial version
        s.writeObject(name);
        // Class and group are written by name. On read they are resolved again through
        // Class.forName and the default context's class manager, so the group must be registered
        // there by then.
        s.writeObject(valueClass.getName());
        if (group!=null) {
            s.writeBoolean(true);
            s.writeObject(group.getName());
        }
        else
            s.writeBoolean(false);
        // A null default is written as a false flag. On read, the field then keeps null, since no
        // constructor runs during deserialization.
        if (defaultValue!=null) {
            s.writeBoolean(true);
            // The default value must itself be serializable. VALUE_NOT_SET resolves back to the
            // shared constant.
            s.writeObject(defaultValue); 
        }
        else
            s.writeBoolean(false);
        // The write order here must match the read order in readObject exactly.
        s.writeBoolean(isTransient);
    }

    private void readObject(ObjectInputStream s) 
        throws IOException, ClassNotFoundException 
    {
        byte version = s.readByte();
        if (version==1) { // Serial version
            name = (String) s.readObject();
            valueClass = resolveValueClass((String) s.readObject());
            if (s.readBoolean()) {
                String gName = (String) s.readObject();
                group = IlpSystem.GetDefaultContext().getClassManager().getClass(gName);
            }
            else
                group = null; 
            if (s.readBoolean())
                defaultValue = s.readObject();
            isTransient = s.readBoolean();
            return;
        }
        // Any version byte other than 1 is rejected.
        throw new IlInvalidSerialVersionException(this, version);
    }

    private static Class resolveValueClass(String cName) throws ClassNotFoundException {
        Class[] prims = { boolean.class, byte.class, char.class, short.class, int.class,
                          long.class, float.class, double.class, void.class };
        for (int i = 0; i < prims.length; i++)
            if (prims[i].getName().equals(cName))
                return prims[i];
        return Class.forName(cName);
    }

  //
  // Internal
  static Class objectClass=null;
  /**
   * Loads java.lang.Object once and keeps it in a static field. Any other class is returned
   * unchanged.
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

  static Class loadClass(String name)
  {
    Class c;
    try {
      c = Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing class is raised as an Error rather than a checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
    return c;
  }

}
