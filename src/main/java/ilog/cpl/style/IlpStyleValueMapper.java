package ilog.cpl.style;

import ilog.cpl.service.IlpValueMap;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpValueMapKey;
import ilog.cpl.util.logging.Level;
import ilog.util.IlInvalidSerialVersionException;

import java.util.Map;

/**
 * Represents a style value from another style property (column).
 */
public class IlpStyleValueMapper extends IlpKeyStyleValueModifier
{

  /** The value map type **/
  protected Class valueMapType = objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass;

  /**
   * Loaded lazily by loadClass; the valueMapType initializer fills it on first construction,
   * before any constructor body runs.
   */
  static final long           serialVersionUID = -5966999889508326085L;
  static Class objectClass;

  /**
   * Create a rule to map the value of a style property into the value of another property.
   * @param valueProvider the style property whose value will be mapped.
   * @param remoteKey the style property containing the value map.
   */
  public IlpStyleValueMapper(IlpStyleValueProvider valueProvider, IlpValueMapKey remoteKey, Class type)
  {
    // The cast selects the IlpStyle constructor, since a bare null would match both three-argument
    // constructors. The type is set afterwards and replaces the Object default.
    this(valueProvider, remoteKey, (IlpStyle)null);
    this.valueMapType = type;
  }

  /**
   * Create a rule to map the value of a style property into the value of another property.
   * @param valueProvider the style property whose value will be mapped.
   * @param remoteKey the style property containing the value map.
   */
  public IlpStyleValueMapper(IlpStyleValueProvider valueProvider, IlpValueMapKey remoteKey, IlpStyle remoteStyle)
  {
    super(valueProvider, remoteKey, remoteStyle);
  }

  /**
   * Modify the value.
   * @param key the key for which the value was requested.
   * @param style the style for which the value was requested.
   * @param value the original value from the value provider.
   * @return the modified value.
   */
  public Object modifyValue(IlpKey key, IlpStyle style, Object value)
  {
    if (remoteKey == null)
      return IlpAbstractStyle.NotFound;

    // Get the current map.
    // Use remoteStyle when it is set, otherwise use the same style as the call.
    Map remoteMap = remoteStyle != null ? (IlpValueMap)remoteStyle.getValue(remoteKey) : (IlpValueMap)style.getValue(remoteKey);
    if (remoteMap != null)
    {
      // containsKey separates a key mapped to null, which returns null, from a missing key, which
      // returns NotFound.
      if (remoteMap.containsKey(value))
        return remoteMap.get(value);
      else
        logger.log(Level.FINEST, "Value map does not contain mapped value for {0}", new Object[]{value});
    }
    else 
      logger.log(Level.FINEST, "Undefined value map.");

    return IlpAbstractStyle.NotFound;
  }

  public Class getValueType()
  {
    // Only an explicit remoteStyle is consulted. Without one, the type given at construction
    // (Object by default) is reported.
    IlpValueMap remoteMap = remoteStyle != null ? (IlpValueMap)remoteStyle.getValue(remoteKey) : null;
    if (remoteMap != null)
      return remoteMap.getValueClass();
    else
      return valueMapType;
  }

  public String getStringValue()
  {
    // There is no string form, so IlpStyleValueModifier.clone cannot rebuild this provider through
    // a String constructor.
    return null;
  }

  /**
   * Tells if the given value modifier is equal to this value mapper.
   * Two value mappers are considered equal if they are equal as modifiers
   * and their value map types are the same.
   */
  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;

    // The classes must match exactly, so a subclass instance never equals this one.
    if (!this.getClass().equals(obj.getClass()))
      return false;

    IlpStyleValueMapper other = (IlpStyleValueMapper)obj;

    if (!super.equals(obj))
      return false;

    // Class objects are compared by identity.
    return valueMapType == other.valueMapType;
  }

  /**
   * Clones the value mapper.
   * @return the clone.
   */
  public Object clone() throws CloneNotSupportedException
  {
    IlpStyleValueMapper thisCopy = null;
    try
    {
      thisCopy = (IlpStyleValueMapper)super.clone();
    }
    catch ( CloneNotSupportedException e )
    {
      throw new InternalError();
    }
    thisCopy.valueMapType = valueMapType;
    return thisCopy;
  }
  
  /**
   * Writes this beans to an output stream
   * @param s an output stream
   */
  private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException
  {
      // Format version byte; readObject rejects any other value. Only this class's field is
      // written here, and the superclass writes its own.
      s.writeByte(1);
      s.writeObject(valueMapType.getName());
  }

  /**
   * Reads in this beans from an input stream
   * @param s an input stream
   */
  private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, java.lang.ClassNotFoundException 
  {
    byte b = s.readByte();
    switch ( (int) b )
    {
    case 1:
    {
        String typeName = (String)s.readObject();
        try
        {
          // A type that cannot be loaded here falls back to Object instead of failing
          // deserialization.
          valueMapType = Class.forName(typeName);
        }
        catch (Exception e)
        {
          valueMapType = objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass;
        }
        break;
    }
    default:
      throw new IlInvalidSerialVersionException(this, b);
    }
  }
  


  /**
   * Wraps the checked exception in an Error so this can be called from field initializers.
   */
  private static Class loadClass(String name) 
  {
      try
      {
        return Class.forName(name);
      }
      catch (ClassNotFoundException e)
      {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
  }
  
}
