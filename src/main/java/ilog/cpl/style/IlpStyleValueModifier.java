package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;
import ilog.cpl.util.logging.Level;
import ilog.util.IlInvalidSerialVersionException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a style property whose value is defined using another style property as input.
 */
public abstract class IlpStyleValueModifier extends IlpAbstractStyleValueProvider
                                            implements StyleChangeListener
{
  /** The value provider shared between all styles. **/
  protected IlpStyleValueProvider provider;
  static final long               serialVersionUID                          =
                                                                             5357660273648557965L;
  /**
   * Loaded lazily, on first use by clone.
   */
  static Class                    stringClass;

  /**
   * Create a modified style property.
   * @param valueProvider the style property whose value will be modified.
   */
  public IlpStyleValueModifier(IlpStyleValueProvider valueProvider)
  {
    super(true);
    this.provider = valueProvider;
  }

  /**
   * Modify the value
   * @param key the key for which the value was requested.
   * @param style the style for which the value was requested.
   * @param value the original value from the value provider.
   * @return the modified value.
   */
  public abstract Object modifyValue(IlpKey key, IlpStyle style, Object value);

  /**
   * @return the value of the style property for the given key and style
   * @param style The style object
   * @param key is a set of properties
   */
  public Object getValue(IlpKey key, IlpStyle style)
  {
    // Every lookup goes through provider and then modifyValue. Unlike the listener methods, this
    // path does not check for a null provider.
    Object value = provider.getValue(key, style);
    return modifyValue(key, style, value);
  }

  /**
   * @return the value provider for the given style property
   */
  public IlpStyleValueProvider getValueProvider()
  {
    return provider;
  }

  public String toString()
  {
    return provider.toString();
  }

  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;

    if (!this.getClass().equals(obj.getClass()))
      return false;

    IlpStyleValueModifier other = (IlpStyleValueModifier)obj;
    return provider.equals(other.provider);
  }

  protected void specificAddDependentStyle(IlpKey key, IlpStyle style)
  {
    if (provider != null)
      provider.addDependentStyle(key, style);
  }

  protected void specificRemoveDependentStyle(IlpKey key, IlpStyle style)
  {
    if (provider != null)
      provider.removeDependentStyle(key, style);
  }

  /**
   * Adds a style change listener.
   * @param listener the change listener.
   */
  public void addStyleChangeListener(StyleChangeListener listener)
  {
    if (listener == null)
      return;
    
    // styleListeners is null before the first listener is added, so this modifier registers with
    // its provider only once. The provider's events then reach the listeners through styleChanged.
    if ((styleListeners == null) && (provider != null))
      provider.addStyleChangeListener(this);
    super.addStyleChangeListener(listener);
  }

  /**
   * Removes a style change listener.
   * @param listener the change listener.
   */
  public void removeStyleChangeListener(StyleChangeListener listener)
  {
    if (listener == null)
      return;

    super.removeStyleChangeListener(listener);

    // Unregisters from the provider only once no listener is left, mirroring
    // addStyleChangeListener.
    if ((styleListeners == null) && (provider != null))
      provider.removeStyleChangeListener(this);
  }

  /**
   * Called when a style changes.
   */
  public void styleChanged(StyleChangeEvent sce)
  {
    // Forced updates go to the superclass handling and bypass the dependent-style filtering below.
    if (sce.getType() == StyleChangeEvent.Type.ForceStyleUpdate)
    {
      super.styleChanged(sce);
      return;
    }
    
    if (styleListeners == null)
      return;
    Object source = sce.getSource();
    StyleChangeEvent dependentStyleChangeEvent = null;
    for (Iterator it = styleListeners.keySet().iterator(); it.hasNext();)
    {
      StyleChangeListener listener = (StyleChangeListener)it.next();
      List targetStyles = null;
      if (dependentStyles != null)
        targetStyles = (List)dependentStyles.get(listener);
      // A listener with recorded dependent styles gets a new event targeting those styles. Other
      // listeners get the original event.
      if (targetStyles != null)
        dependentStyleChangeEvent = new StyleChangeEvent(source, targetStyles, sce.isGeneral());
      else
        dependentStyleChangeEvent = sce;
      // General events reach every listener. Other events reach a listener with dependent styles
      // only when that listener is itself the source.
      if (sce.isGeneral())
        listener.styleChanged(dependentStyleChangeEvent); // Fire the event to this listener
      else
      {
        if (dependentStyles == null || !dependentStyles.containsKey(listener))
          // Fire the event if the listener does not have dependent styles
          listener.styleChanged(dependentStyleChangeEvent);
        // Else fire the event only if the source is the listener, i.e. the concerned style is the style of this listener
        else if (listener == source)
          listener.styleChanged(dependentStyleChangeEvent);
      }
    }
  }

  /**
   * Clones the style property.
   * @return the clone.
   */
  public Object clone() throws CloneNotSupportedException
  {
    IlpStyleValueModifier thisCopy = null;
    try
    {
      thisCopy = (IlpStyleValueModifier)super.clone();

      Class thisValueProviderClass = provider != null ? provider.getClass() : null;
      // 1. Try to use the clone() method.
      if (provider != null)
      {
        // The copy strategies run in order: public clone(), then a String constructor fed
        // getStringValue(), then the no-argument constructor. If all of them fail, the copy shares
        // the original provider.
        try
        {
          // getMethod finds only public methods, so a provider that keeps Object's protected clone
          // falls through to the constructors.
          Method cloneMethod = thisValueProviderClass.getMethod("clone", (Class[])null);
          thisCopy.provider = (IlpStyleValueProvider)cloneMethod.invoke(provider, (Object[])null);
        }
        catch (Exception e)
        {
          // Any failure here, or a clone() that returns null, moves on to the constructor
          // strategies.
          thisCopy.provider = null;
        }
        if (thisCopy.provider == null)
        {
          // 2. Use the constructor with a String parameter.
          String valueProviderString = provider.getStringValue();
          try
          {
            // A provider whose getStringValue() returns null goes straight to the no-argument
            // constructor.
            if (valueProviderString != null)
            {
              Class[] cParameters = new Class[] {stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass};
              try
              {
                Constructor stringModifierConstructor = thisValueProviderClass.getConstructor(cParameters);
                Object[] inivocationParameters = new Object[] {valueProviderString};
                if (stringModifierConstructor != null)
                {
                  thisCopy.provider = (IlpStyleValueProvider)stringModifierConstructor.newInstance(inivocationParameters);
                }
              }
              catch (NoSuchMethodException nsme)
              {
                // Continue
              }
            }
            // 3. Use the default constructor.
            if (thisCopy.provider == null)
            {
              Constructor modifierConstructor = thisValueProviderClass.getConstructor(new Class[] {});
              if (modifierConstructor != null)
              {
                thisCopy.provider = (IlpStyleValueProvider)modifierConstructor.newInstance(new Object[] {});
              }
            }
          }
          catch (NoSuchMethodException nsme)
          {
            logger.log(Level.FINE,
                       "Clone Error: {0} does not have a String or default constructor",
                       new Object[] {provider.getClass().getName()});
            // Fallback: the copy shares the same provider instance as the original.
            thisCopy.provider = provider;
          }
          catch (Exception e)
          {
            logger.log(Level.FINE, "Clone Error: {0}", new Object[] {e.getMessage()});
            e.printStackTrace();
            thisCopy.provider = provider;
          }
        }
      }
      else
        thisCopy.provider = null;

    }
    catch (CloneNotSupportedException nsme)
    {
    }
    return thisCopy;
  }
  
  /**
   * Writes this beans to an output stream
   * @param s an output stream
   */
  private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException
  {
      // Format version byte; readObject accepts only 1.
      s.writeByte(1);
      s.writeObject(provider);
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
      provider = (IlpStyleValueProvider)s.readObject();
      break;
    default:
      throw new IlInvalidSerialVersionException(this, b);
    }
  }

  /**
   * Wraps ClassNotFoundException in an unchecked Error.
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
