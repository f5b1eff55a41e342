/*
 * Style store that works as a legend, with typed getters and setters over the key/value table it
 * inherits. There are two key families. Methods taking IlpKey subtypes use the table directly;
 * they wrap line styles and patterns from outside into the Ilt types and always store points as
 * IlpPoint. Methods taking IltKey subtypes first translate the key through
 * IltLegendKeyConverter.GetKey, then use the same table. Serialization writes only a version byte;
 * when it reads versions 1 to 3, it imports a table keyed by IltKey into literals, converting both
 * keys and values.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStoredStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleContext;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpLineStyleKey;
import ilog.cpl.style.key.IlpPatternKey;
import ilog.cpl.style.key.IlpPointKey;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.grprim.IltPattern;
import ilog.tgo.lang.IltEnum;
import ilog.util.IlFastHashtable;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlLineStyle;
import ilog.util.IlPattern;
import ilog.views.IlvPoint;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Dictionary;
import java.util.Enumeration;

public abstract class IltAbstractLegend extends IlpStoredStyle
   implements Serializable, Cloneable
{

   public IltAbstractLegend()
   {
   }

   public IltAbstractLegend(IlpStyle defaultStyle)
   {
      this();
      // Runs the no-arg setup first, then registers defaultStyle as a fallback through
      // appendDefaultStyle.
      appendDefaultStyle(defaultStyle);
   }

   public IltAbstractLegend(IlpStyleContext context)
   {
      super(context);
   }

   public Object clone()
   {
      // The cast only checks that the copy made by the superclass is still a legend; the declared
      // return type stays Object.
      return (IltAbstractLegend)super.clone();
   }

   /**
    * A value that is not an IltLineStyle, including null, is wrapped in a new LineStyleWrapper on
    * every call, so repeated calls return different wrapper objects.
    */
   public IltLineStyle getLineStyle(IlpLineStyleKey key)
   {
      IlLineStyle result = (IlLineStyle)super.getValue(key);
      if(result instanceof IltLineStyle)
         return (IltLineStyle)result;
      else
         return new IltLineStyle.LineStyleWrapper(result);
   }

   public IltLineStyle getLineStyle(IlpLineStyleKey key, IltLineStyle dval)
   {
      // getValueOrNotFound tells an absent key apart from a stored value: an absent key yields
      // dval, and any stored value is returned as is or wrapped.
      Object result = getValueOrNotFound(key);
      if(result == IlpAbstractStyle.NotFound)
         return dval;
      if(result instanceof IltLineStyle)
         return (IltLineStyle)result;
      else
         return new IltLineStyle.LineStyleWrapper((IlLineStyle)result);
   }

   public IltPattern getPattern(IlpPatternKey key)
   {
      IlPattern result = (IlPattern)super.getValue(key);
      if(result == null)
         return null;
      if(result instanceof IltPattern)
         return (IltPattern)result;
      else
         return new IltPattern.PatternWrapper(result);
   }

   /**
    * Three outcomes: an absent key gives dval, a stored null gives null, and any other value is
    * returned directly if it is an IltPattern, or else wrapped.
    */
   public IltPattern getPattern(IlpPatternKey key, IltPattern dval)
   {
      Object result = getValueOrNotFound(key);
      if(result == IlpAbstractStyle.NotFound)
         return dval;
      if(result == null)
         return (IltPattern)result;
      IlPattern ret = (IlPattern)result;
      if(ret instanceof IltPattern)
         return (IltPattern)ret;
      else
         return new IltPattern.PatternWrapper(ret);
   }

   public void setLineStyle(IlpLineStyleKey key, IltLineStyle value)
   {
      super.setValue(key, value);
   }

   public void setPattern(IlpPatternKey key, IltPattern value)
   {
      super.setValue(key, value);
   }

   /**
    * Points are stored only as IlpPoint. Any other IlvPoint is copied through new IlpPoint(value),
    * so later reads see that type.
    */
   public void setPoint(IlpPointKey key, IlvPoint value)
   {
      if(value instanceof IlpPoint)
         super.setValue(key, value);
      else
         super.setValue(key, new IlpPoint(value));
   }

   /**
    * This and the IltKey overloads below translate the key with IltLegendKeyConverter.GetKey, then
    * read or write the translated key in the same table.
    */
   public boolean getBoolean(IltKey.Boolean key)
   {
      return super.getBoolean(IltLegendKeyConverter.GetKey(key));
   }

   public boolean getBoolean(IltKey.Boolean key, boolean dval)
   {
      return super.getBoolean(IltLegendKeyConverter.GetKey(key), dval);
   }

   public int getInteger(IltKey.Integer key)
   {
      // The stored value may be any Number and is narrowed with intValue, so a stored Float 2.7
      // comes back as 2. A null or non-numeric result throws IllegalArgumentException naming the
      // key.
      Object result = super.getValue(IltLegendKeyConverter.GetKey(key));
      if(result instanceof Number)
         return ((Number)result).intValue();
      else
         throw new IllegalArgumentException("Could not retrieve value for key " + key.getName());
   }

   public int getInteger(IltKey.Integer key, int dval)
   {
      // dval is boxed as the default for the superclass call. It is also returned when the result
      // is not a Number, so a stored String yields dval instead of an exception.
      Object result = super.getValue(IltLegendKeyConverter.GetKey(key), new Integer(dval));
      if(result instanceof Number)
         return ((Number)result).intValue();
      else
         return dval;
   }

   public float getFloat(IltKey.Float key)
   {
      // Same rule as getInteger, but using floatValue, so a stored Integer 3 returns 3.0f. A null
      // or non-numeric result throws.
      Object result = super.getValue(IltLegendKeyConverter.GetKey(key));
      if(result instanceof Number)
         return ((Number)result).floatValue();
      else
         throw new IllegalArgumentException("Could not retrieve value for key " + key.getName());
   }

   public float getFloat(IltKey.Float key, float dval)
   {
      // Falls back to dval both for the superclass default and for any result that is not a
      // Number.
      Object result = super.getValue(IltLegendKeyConverter.GetKey(key), new Float(dval));
      if(result instanceof Number)
         return ((Number)result).floatValue();
      else
         return dval;
   }

   public String getString(IltKey.String key)
   {
      return super.getString(IltLegendKeyConverter.GetKey(key));
   }

   public String getString(IltKey.String key, String dval)
   {
      return super.getString(IltLegendKeyConverter.GetKey(key), dval);
   }

   public String[] getStringArray(IltKey.StringArray key)
   {
      return super.getStringArray(IltLegendKeyConverter.GetKey(key));
   }

   public String[] getStringArray(IltKey.StringArray key, String dval[])
   {
      return super.getStringArray(IltLegendKeyConverter.GetKey(key), dval);
   }

   public Color getColor(IltKey.Color key)
   {
      return super.getColor(IltLegendKeyConverter.GetKey(key));
   }

   public Color getColor(IltKey.Color key, Color dval)
   {
      return super.getColor(IltLegendKeyConverter.GetKey(key), dval);
   }

   public Font getFont(IltKey.Font key)
   {
      return super.getFont(IltLegendKeyConverter.GetKey(key));
   }

   public Font getFont(IltKey.Font key, Font dval)
   {
      return super.getFont(IltLegendKeyConverter.GetKey(key), dval);
   }

   public Image getImage(IltKey.Image key)
   {
      return super.getImage(IltLegendKeyConverter.GetKey(key));
   }

   public Image getImage(IltKey.Image key, Image dval)
   {
      return super.getImage(IltLegendKeyConverter.GetKey(key), dval);
   }

   public IltLineStyle getLineStyle(IltKey.LineStyle key)
   {
      // Goes through the IlpLineStyleKey overload, so the same wrapping of line styles that are
      // not IltLineStyle applies here.
      return getLineStyle(IltLegendKeyConverter.GetKey(key));
   }

   public IltLineStyle getLineStyle(IltKey.LineStyle key, IltLineStyle dval)
   {
      return getLineStyle(IltLegendKeyConverter.GetKey(key), dval);
   }

   public IltPattern getPattern(IltKey.Pattern key)
   {
      // Unlike the IlpPatternKey overload, the stored value is cast directly with no wrapping. A
      // stored IlPattern that is not an IltPattern throws ClassCastException.
      return (IltPattern)super.getValue(IltLegendKeyConverter.GetKey(key));
   }

   public IltPattern getPattern(IltKey.Pattern key, IltPattern dval)
   {
      // An absent key gives dval. Any stored value, including null, is cast to IltPattern as it
      // is.
      Object result = getValueOrNotFound(IltLegendKeyConverter.GetKey(key));
      if(result == IlpAbstractStyle.NotFound)
         return dval;
      else
         return (IltPattern)result;
   }

   public IltEnum getEnum(IltKey.Enum key)
   {
      return (IltEnum)super.getEnum(IltLegendKeyConverter.GetKey(key));
   }

   public IltEnum getEnum(IltKey.Enum key, IltEnum dval)
   {
      return (IltEnum)super.getEnum(IltLegendKeyConverter.GetKey(key), dval);
   }

   public Object getEnumArray(IltKey.EnumArray key)
   {
      return super.getEnumArray(IltLegendKeyConverter.GetKey(key));
   }

   public Object getEnumArray(IltKey.EnumArray key, Object dval)
   {
      return super.getEnumArray(IltLegendKeyConverter.GetKey(key), dval);
   }

   public IlvPoint getPoint(IltKey.Point key)
   {
      return (IlvPoint)super.getValue(IltLegendKeyConverter.GetKey(key));
   }

   public IlvPoint getPoint(IltKey.Point key, IlvPoint dval)
   {
      return (IlvPoint)super.getValue(IltLegendKeyConverter.GetKey(key), dval);
   }

   public void setBoolean(IltKey.Boolean key, boolean value)
   {
      // Booleans are stored as the shared Boolean.TRUE and Boolean.FALSE constants rather than new
      // objects.
      super.setValue(IltLegendKeyConverter.GetKey(key), value ? Boolean.TRUE : Boolean.FALSE);
   }

   public void setInteger(IltKey.Integer key, int value)
   {
      super.setValue(IltLegendKeyConverter.GetKey(key), new Integer(value));
   }

   public void setFloat(IltKey.Float key, float value)
   {
      super.setValue(IltLegendKeyConverter.GetKey(key), new Float(value));
   }

   public void setString(IltKey.String key, String value)
   {
      super.setValue(IltLegendKeyConverter.GetKey(key), value);
   }

   public void setColor(IltKey.Color key, Color value)
   {
      super.setValue(IltLegendKeyConverter.GetKey(key), value);
   }

   public void setFont(IltKey.Font key, Font value)
   {
      super.setValue(IltLegendKeyConverter.GetKey(key), value);
   }

   public void setImage(IltKey.Image key, Image value)
   {
      super.setValue(IltLegendKeyConverter.GetKey(key), value);
   }

   public void setLineStyle(IltKey.LineStyle key, IltLineStyle value)
   {
      super.setValue(IltLegendKeyConverter.GetKey(key), value);
   }

   public void setPattern(IltKey.Pattern key, IltPattern value)
   {
      super.setValue(IltLegendKeyConverter.GetKey(key), value);
   }

   public void setEnum(IltKey.Enum key, IltEnum value)
   {
      super.setValue(IltLegendKeyConverter.GetKey(key), value);
   }

   public void setPoint(IltKey.Point key, IlvPoint value)
   {
      // Applies the same IlpPoint conversion as setPoint with an IlpPointKey, after translating
      // the key.
      if(value instanceof IlpPoint)
         super.setValue(IltLegendKeyConverter.GetKey(key), value);
      else
         super.setValue(IltLegendKeyConverter.GetKey(key), new IlpPoint(value));
   }

   /**
    * This setValue overload for point keys gives callers of setValue the same IlpPoint conversion.
    */
   public void setValue(IlpPointKey key, IlvPoint value)
   {
      if(value instanceof IlpPoint)
         super.setValue(key, value);
      else
         super.setValue(key, new IlpPoint(value));
   }

   /**
    * Walks the keys and elements enumerations side by side and relies on both visiting entries in
    * the same order. Every source key must be an IltKey. A value that is itself an IltKey is
    * translated as a key; any other value goes through ConvertValue with both the old key and the
    * new one. Two source keys that translate to the same key overwrite each other in destination.
    */
   protected void convertTable(IlFastHashtable source, IlFastHashtable destination)
   {
      java.util.Enumeration ks = source.keys();
      java.util.Enumeration vs = source.elements();
      while(ks.hasMoreElements())
      {
         IltKey key = (IltKey)ks.nextElement();
         IlpKey convertedKey = IltLegendKeyConverter.GetKey(key);
         Object val = vs.nextElement();
         if(val instanceof IltKey)
            val = IltLegendKeyConverter.GetKey((IltKey)val);
         else
            val = IltLegendKeyConverter.ConvertValue(key, convertedKey, val);
         destination.put(convertedKey, val);
      }

   }

   /**
    * An IlFastHashtable is returned unchanged. Any other Dictionary is copied entry by entry into
    * a new IlFastHashtable sized to source.size(). Each key is cast to IltKey, so a key of another
    * type throws ClassCastException.
    */
   protected Dictionary coerceFastHashtable(Dictionary source)
   {
      if(source instanceof IlFastHashtable)
         return source;
      IlFastHashtable dest = new IlFastHashtable(source.size());
      Enumeration ep = source.keys();
      do
      {
         if(!ep.hasMoreElements())
            break;
         IltKey key = (IltKey)ep.nextElement();
         dest.put(key, source.get(key));
      } while(true);
      return dest;
   }

   private void writeObject(ObjectOutputStream s)
      throws IOException
   {
      // Only the version number 4 is written and no table follows it, which matches the empty
      // version 4 branch in readObject.
      s.writeByte(4);
   }

   private void readObject(ObjectInputStream s)
      throws IOException, ClassNotFoundException
   {
      byte serial_version = s.readByte();
      // transientInit runs before the version check, so it runs even when an unknown version then
      // throws.
      transientInit();
      switch(serial_version)
      {
      default:
         // Any version outside 1 to 4 is rejected with IlInvalidSerialVersionException.
         throw new IlInvalidSerialVersionException(this, serial_version);

      case 1: // '\001'
      case 2: // '\002'
      case 3: // '\003'
         // Versions 1 to 3 carry one more object: a Dictionary keyed by IltKey, or null, in which
         // case nothing is imported.
         Object val = s.readObject();
         if(val != null)
         {
            IlFastHashtable p = (IlFastHashtable)coerceFastHashtable((Dictionary)val);
            // literals is created only when it is absent, sized to the incoming table. Otherwise
            // the translated entries are merged into the existing table, and entries that share a
            // key are overwritten.
            if(literals == null)
               literals = new IlFastHashtable(p.size());
            convertTable(p, literals);
         }
         break;

      case 4: // '\004'
         break;
      }
   }

   static final long serialVersionUID = -3524311978573858775L;
}
