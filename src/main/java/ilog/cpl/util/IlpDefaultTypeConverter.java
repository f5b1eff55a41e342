package ilog.cpl.util;

import ilog.cpl.service.IlpContext;
import ilog.cpl.storage.IlpSAXSerializable;
import ilog.cpl.style.key.IlpEnumArrayKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Default implementation of {@link IlpTypeConverter}.<br>
 * It converts strings into numbers, booleans, characters, classes, colors
 * ("#RRGGBB", "r,g,b[,a]" or the name of a <code>java.awt.Color</code>
 * constant), fonts ("name-style-size"), points ("x,y"), images (a location of
 * the image repository), key strokes (such as "ctrl K"), swing constants (a name or a
 * number), enumerations (by name) and style keys (by name); other types are built through a static
 * <code>valueOf(String)</code> method or a constructor taking a string.<br>
 * The value handler of a type is the class named after the type followed by
 * <code>SAXInfo</code> (for example <code>IlpPointSAXInfo</code> for
 * <code>IlpPoint</code>), looked up along the super classes of the type.
 */
public class IlpDefaultTypeConverter implements IlpTypeConverter {

  static Logger logger = IlpLogger.CreateLogger("ilog.cpl.util.IlpDefaultTypeConverter");

  /** Marks a type without value handler in the handler cache. */
  private static final Object NO_HANDLER = new Object();

  /**
   * Value types and the style key classes created for them, by name.
   */
  private static final String[][] KEY_CLASSES = {
    { "java.lang.Boolean", "ilog.cpl.style.key.IlpBooleanKey" },
    { "java.lang.Integer", "ilog.cpl.style.key.IlpIntegerKey" },
    { "java.lang.Float", "ilog.cpl.style.key.IlpFloatKey" },
    { "java.lang.String", "ilog.cpl.style.key.IlpStringKey" },
    { "java.awt.Color", "ilog.cpl.style.key.IlpColorKey" },
    { "java.awt.Font", "ilog.cpl.style.key.IlpFontKey" },
    { "java.awt.Image", "ilog.cpl.style.key.IlpImageKey" },
    { "java.text.Format", "ilog.cpl.style.key.IlpFormatKey" },
    { "javax.swing.SwingConstants", "ilog.cpl.style.key.IlpSwingConstantKey" },
    { "ilog.cpl.service.IlpDomain", "ilog.cpl.style.key.IlpDomainKey" },
    { "ilog.cpl.service.IlpValueMap", "ilog.cpl.style.key.IlpValueMapKey" },
    { "ilog.cpl.graphic.IlpPoint", "ilog.cpl.style.key.IlpPointKey" },
    { "ilog.cpl.graphic.IlpRect", "ilog.cpl.style.key.IlpRectKey" },
    { "ilog.cpl.graphic.IlpGraphicRenderer", "ilog.cpl.style.key.IlpRendererKey" },
    { "ilog.cpl.interactor.IlpInteractor", "ilog.cpl.style.key.IlpInteractorKey" },
    { "ilog.util.IlLineStyle", "ilog.cpl.style.key.IlpLineStyleKey" },
    { "ilog.util.IlPattern", "ilog.cpl.style.key.IlpPatternKey" },
    { "[Ljava.lang.Integer;", "ilog.cpl.style.key.IlpIntegerArrayKey" },
    { "[Ljava.lang.Float;", "ilog.cpl.style.key.IlpFloatArrayKey" },
    { "[Ljava.lang.String;", "ilog.cpl.style.key.IlpStringArrayKey" }
  };

  protected IlpContext context;

  /** Value handlers, or NO_HANDLER, keyed by type. */
  protected Map handlers = new HashMap();

  /**
   * Creates a type converter.
   * @param context the context whose image repository converts images.
   */
  public IlpDefaultTypeConverter(IlpContext context) {
    this.context = context;
  }

  /**
   * Creates the Java value of the given type that a string stands for.
   * @return the value, or <code>null</code> if the string is
   * <code>null</code> or cannot be converted.
   */
  public Object createJavaInstance(Class type, String valueStr) {
    if (valueStr == null || type == null)
      return null;
    type = wrapperClass(type);
    String str = valueStr.trim();
    try {
      if (type == String.class || type == Object.class)
        return valueStr;
      if (Number.class.isAssignableFrom(type) && type.getName().startsWith("java.lang."))
        return convertStringToNumber(type, str);
      if (type == Boolean.class)
        return Boolean.valueOf(str);
      if (type == Character.class)
        return valueStr.length() == 0 ? null : new Character(valueStr.charAt(0));
      if (type == Class.class)
        return Class.forName(str);
      if (type == Color.class)
        return createColor(str);
      if (type == Font.class)
        return Font.decode(str);
      if (Image.class.isAssignableFrom(type))
        return str.length() == 0 ? null : context.getImageRepository().getImage(str);
      if (type == KeyStroke.class)
        return KeyStroke.getKeyStroke(str);
      if (type == SwingConstants.class) {
        if (str.length() > 0 && !Character.isDigit(str.charAt(str.length() - 1)))
          return SwingConstants.class.getField(str).get(null);
        return Integer.valueOf(str);
      }
      if (IlpKey.class.isAssignableFrom(type))
        return IlpKey.GetSharedInstance(str);
      if (IlEnum.class.isAssignableFrom(type))
        return getEnumInfo(type).get(str);
      try {
        Method valueOf = type.getMethod("valueOf", new Class[] { String.class });
        Object value = Modifier.isStatic(valueOf.getModifiers())
          ? valueOf.invoke(null, new Object[] { str }) : null;
        if (type.isInstance(value))
          return value;
      } catch (NoSuchMethodException e) {
        // Built through a constructor taking a string
      }
      Constructor constructor = type.getConstructor(new Class[] { String.class });
      return constructor.newInstance(new Object[] { valueStr });
    } catch (Exception e) {
      logger.log(Level.FINE, "Cannot convert {0} into a value of type {1}",
                 new Object[] { valueStr, type.getName() });
      return null;
    }
  }

  /**
   * Converts a value into another class.
   * @return the converted value, or <code>null</code> if the conversion is
   * not supported.
   */
  public Object convertTo(Class type, Object value) {
    if (value == null)
      return null;
    type = wrapperClass(type);
    if (type.isInstance(value))
      return value;
    if (value instanceof Number && Number.class.isAssignableFrom(type))
      return convertNumber(type, (Number) value);
    if (type == String.class)
      return createStringValue(value, null);
    if (value instanceof String)
      return createJavaInstance(type, (String) value);
    return null;
  }

  /**
   * Returns the string that stands for a value, in the form that
   * {@link #createJavaInstance} reads back.
   */
  public String createStringValue(Object value, IlpKey cplAttKey) {
    if (value == null)
      return "";
    if (value instanceof Color) {
      Color c = (Color) value;
      return c.getRed() + "," + c.getGreen() + "," + c.getBlue()
        + (c.getAlpha() == 255 ? "" : "," + c.getAlpha());
    }
    if (value instanceof Font) {
      Font f = (Font) value;
      String style = f.isBold() ? (f.isItalic() ? "BOLDITALIC" : "BOLD")
        : (f.isItalic() ? "ITALIC" : "PLAIN");
      return f.getName() + "-" + style + "-" + f.getSize();
    }
    if (value instanceof Image) {
      String location = context.getImageRepository().getImageLocation((Image) value);
      return location == null ? "" : location;
    }
    if (value instanceof Point2D)
      return ((Point2D) value).getX() + "," + ((Point2D) value).getY();
    if (value instanceof Class)
      return ((Class) value).getName();
    if (value instanceof IlEnum)
      return ((IlEnum) value).getName();
    return value.toString();
  }

  /**
   * Returns the value handler of a type: an instance of the class named
   * after the type, or after its nearest super class that has one, followed
   * by <code>SAXInfo</code>.
   * @return the handler, or <code>null</code> if there is none.
   */
  public synchronized IlpSAXSerializable getAttributeValueHandler(Class type) {
    if (type == null)
      return null;
    Object handler = handlers.get(type);
    if (handler == null) {
      handler = NO_HANDLER;
      for (Class c = type; c != null && handler == NO_HANDLER; c = c.getSuperclass()) {
        if (c.isArray() || c.isPrimitive() || c.getName().startsWith("java"))
          break;
        try {
          Class info = Class.forName(c.getName() + "SAXInfo");
          if (IlpSAXSerializable.class.isAssignableFrom(info)
              && !Modifier.isAbstract(info.getModifiers()))
            handler = info.newInstance();
        } catch (Exception e) {
          // No value handler for this class: try its super class
        }
      }
      handlers.put(type, handler);
    }
    return handler == NO_HANDLER ? null : (IlpSAXSerializable) handler;
  }

  /**
   * Returns the style key of the given name. A key that does not exist yet
   * is created, of the key class that matches the value class.
   * @return the key, or <code>null</code> if it cannot be created.
   */
  public IlpKey getIlpKey(String key, Class valueClass) {
    IlpKey ilpKey = IlpKey.GetSharedInstance(key);
    if (ilpKey != null || key == null)
      return ilpKey;
    if (valueClass == null)
      return IlpKey.NewKey(key);
    valueClass = wrapperClass(valueClass);
    if (IlEnum.class.isAssignableFrom(valueClass))
      return IlpEnumKey.New(key, getEnumInfo(valueClass));
    if (valueClass.isArray() && IlEnum.class.isAssignableFrom(valueClass.getComponentType()))
      return IlpEnumArrayKey.New(key, getEnumInfo(valueClass.getComponentType()));
    for (int i = 0; i < KEY_CLASSES.length; i++) {
      try {
        if (Class.forName(KEY_CLASSES[i][0]).isAssignableFrom(valueClass)) {
          Method method = Class.forName(KEY_CLASSES[i][1]).getMethod("New", new Class[] { String.class });
          return (IlpKey) method.invoke(null, new Object[] { key });
        }
      } catch (Throwable e) {
        // The value type or its key class is not available
      }
    }
    return IlpKey.NewKey(key);
  }

  /**
   * Converts a string into a number of the given class.
   * Classes other than those of the primitive types give a <code>Double</code>.
   * @exception NumberFormatException if the string is not a number.
   */
  public static Number convertStringToNumber(Class type, String value) {
    type = wrapperClass(type);
    String s = value.trim();
    if (type == Integer.class)
      return Integer.valueOf(s);
    if (type == Long.class)
      return Long.valueOf(s);
    if (type == Short.class)
      return Short.valueOf(s);
    if (type == Byte.class)
      return Byte.valueOf(s);
    if (type == Float.class)
      return Float.valueOf(s);
    return Double.valueOf(s);
  }

  /**
   * Converts a number into a number of the given class.
   * Classes other than those of the primitive types give a <code>Double</code>.
   */
  public static Number convertNumber(Class type, Number value) {
    type = wrapperClass(type);
    if (type.isInstance(value) && type != Number.class)
      return value;
    if (type == Integer.class)
      return new Integer(value.intValue());
    if (type == Long.class)
      return new Long(value.longValue());
    if (type == Short.class)
      return new Short(value.shortValue());
    if (type == Byte.class)
      return new Byte(value.byteValue());
    if (type == Float.class)
      return new Float(value.floatValue());
    return new Double(value.doubleValue());
  }

  /**
   * Returns the color named by a string: "#RRGGBB" (or any number that
   * <code>Color.decode</code> reads), "r,g,b" or "r,g,b,a", or the name of a
   * color constant of <code>java.awt.Color</code>.
   */
  protected Color createColor(String str) throws Exception {
    if (str.indexOf(',') >= 0) {
      StringTokenizer tokens = new StringTokenizer(str, ", ");
      int r = Integer.parseInt(tokens.nextToken());
      int g = Integer.parseInt(tokens.nextToken());
      int b = Integer.parseInt(tokens.nextToken());
      int a = tokens.hasMoreTokens() ? Integer.parseInt(tokens.nextToken()) : 255;
      return new Color(r, g, b, a);
    }
    if (str.length() > 0 && (str.charAt(0) == '#' || Character.isDigit(str.charAt(0))))
      return Color.decode(str);
    Field field = Color.class.getField(str);
    return (Color) field.get(null);
  }

  /**
   * Returns the enumeration info of an enumeration class, which may be held
   * by one of its super classes.
   */
  static IlEnumInfo getEnumInfo(Class type) {
    IlEnumInfo info = null;
    for (Class c = type; info == null && c != null && c != IlEnum.class; c = c.getSuperclass())
      info = IlEnumInfo.FromClass(c);
    return info;
  }

  /**
   * Returns the wrapper class of a primitive type, or the type itself.
   */
  static Class wrapperClass(Class type) {
    if (!type.isPrimitive())
      return type;
    if (type == Integer.TYPE) return Integer.class;
    if (type == Boolean.TYPE) return Boolean.class;
    if (type == Float.TYPE) return Float.class;
    if (type == Double.TYPE) return Double.class;
    if (type == Long.TYPE) return Long.class;
    if (type == Short.TYPE) return Short.class;
    if (type == Byte.TYPE) return Byte.class;
    if (type == Character.TYPE) return Character.class;
    return type;
  }
}
