package ilog.cpl.style;

import ilog.cpl.IlpSystem;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.util.IlpTypeConverter;
import ilog.cpl.util.logging.Level;
import ilog.util.IlInvalidSerialVersionException;

/**
 * Represents a Value Modifier that converts a value into another type.
 * The conversion must be possible as defined by the type converter of the context.
 */ 
public class IlpStyleValueTypeConverter extends IlpStyleValueModifier
{
	/** Context holding the type converter **/
	protected IlpContext context;
	/** Type converter **/
	protected IlpTypeConverter converter;
	/** Target value type **/
	protected Class valueType;
	
	static final long           serialVersionUID                          = 1275959098561685097L;
	/**
	 * Loaded lazily. The Object class also serves as the no-conversion target type.
	 */
	static Class objectClass;

	/**
	 * Creates style value Modifier that converts a value into another type.
	 * @param ctx The context holding the type converter to perform the conversion
	 * @param valueProvider The inner value provider whose value will be converted to the valueType
	 * @param valueType the type of the value returned by the getValue method of this style value provider
	 */
	public IlpStyleValueTypeConverter(IlpContext ctx, IlpStyleValueProvider valueProvider, Class valueType)
	{
		super(valueProvider);
		
		// setContext also resolves the converter, and a null ctx falls back to the default
		// context.
		setContext(ctx);
		
		// A null valueType is stored as Object, which makes modifyValue pass values through
		// unchanged.
		this.valueType = valueType == null 
			? objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass
			: valueType;
	}

	/**
	 * Modify value.
	 * @param key the key for which the value was requested.
	 * @param style the style for which the value was requested.
	 * @param value the original value from the value provider.
	 * @return the modified value.
	 */
	public Object modifyValue(IlpKey key, IlpStyle style, Object value)
	{
		// NotFound from the inner provider is passed on and never converted.
		if (value == IlpAbstractStyle.NotFound)
			return value;

		// Object targets and null values need no conversion.
		if (valueType == (objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass) || value == null)
		{
			return value;
		}
		else
		{
			if (converter != null)
			{
				try
				{
					return converter.convertTo(valueType, value);
				}
				catch(Exception ex)
				{
					logger.log(Level.FINE, "Could not convert value from type {0} to type {1} for key {2} in style {3}",
							new Object[] {value.getClass().getName(), valueType.getName(), key.getName(), style.getContext().getName()});
				}
			}
			else
				logger.log(Level.FINE, "Could not convert value from type {0} to type {1} for key {2} in style {3} - Type converter is not defined",
						new Object[] {value.getClass().getName(), valueType.getName(), key.getName(), style.getContext().getName()});
			// A failed or impossible conversion yields NotFound rather than the unconverted value,
			// so the key reads as unresolved.
			return IlpAbstractStyle.NotFound;
		}
	}

	/**
	 * @see ilog.cpl.style.IlpStyleValueProvider#getValueType()
	 */
	public Class getValueType()
	{
		return valueType;
	}

	/**
	 * @see ilog.cpl.style.IlpStyleValueProvider#getStringValue()
	 */
	public String getStringValue()
	{
		// There is no string form, so IlpStyleValueModifier.clone cannot rebuild this provider
		// through a String constructor.
		return null;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
	  java.text.MessageFormat fmt = new java.text.MessageFormat("{0} - Target type = {1}");
	  // For a String target this gives "<class name> - Target type = java.lang.String", followed
	  // on a new line by the inner provider's description.
	  String thisDescription = fmt.format(new Object[]{getClass().getName(), valueType.getName()});
	  String parentDescription = super.toString();
	  return thisDescription + "\n" + parentDescription;
	}

  /**
   * Sets the context holding the type converter; the default context is used when none is given.
   * @param ctx the context holding the type converter to perform the conversion.
   */
  public void setContext(IlpContext ctx)
  {
    if(ctx != null)
      this.context = ctx;
    else
      context = IlpSystem.GetDefaultContext();
    // If no context is available, the converter keeps its previous value, which is null right
    // after construction.
    if(context != null)
      converter = context.getTypeConverter();
  }

  /**
   * Equality is based on equality of the inner value provider and on equality of value type.
   * @return <code>true</code> if the given object has an equal inner value provider and value type.
   */
  public boolean equals(Object obj)
  {
    if(obj == null)
      return false;

    if(!this.getClass().equals(obj.getClass()))
      return false;

    IlpStyleValueTypeConverter other = (IlpStyleValueTypeConverter)obj;

    if(!super.equals(obj))
      return false;

    // Unlike in IlpStyleValueMapper, value types are compared with equals.
    return valueType.equals(other.getValueType());
  }


  /**
   * Clones the value typeConverter.
   * @return the clone.
   */
  public Object clone() throws CloneNotSupportedException
  {
    IlpStyleValueTypeConverter thisCopy = null;
    try
    {
      thisCopy = (IlpStyleValueTypeConverter)super.clone();
    }
    catch(CloneNotSupportedException e)
    {
      throw new InternalError();
    }

    // The copy shares context and converter with the original.
    thisCopy.context = this.context;
    thisCopy.converter = this.converter;
    thisCopy.valueType = this.valueType;
    return thisCopy;
  }

  
  /**
   * Writes this beans to an output stream
   * @param s an output stream
   */
  private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException
  {
      s.writeByte(1);
      // Only the type name is written. Context and converter are not serialized, and readObject
      // resets them to the defaults.
      s.writeObject(valueType.getName());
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
        // An unloadable type falls back to Object, so the restored converter passes values through
        // unchanged.
        valueType = Class.forName(typeName);
      }
      catch (Exception e)
      {
        valueType = objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass;
      }
      // Reset the context and type converter to the defaults.
      context = IlpSystem.GetDefaultContext();
      converter = context.getTypeConverter();
      break;
    }
    default:
      throw new IlInvalidSerialVersionException(this, b);
    }
  }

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
