package ilog.cpl.graphic.views.config;

import ilog.cpl.service.IlpContext;
import ilog.cpl.util.IlpConcatenatedIterator;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * J base configuration bean for a JavaBean.
 */

public class IlpBeanConfiguration {
  protected static Logger logger;
	
  protected String classname;
  /**
   * propertysettings keeps every setting in insertion order, including repeated names, and is what
   * createInstance applies. propertymap keeps only the latest value per name, for getProperty.
   */
  protected List propertysettings;
  protected Map propertymap;

  static {
    logger = Logger.getLogger("ilog.cpl.graphic.views.config");
  }
  
  public IlpBeanConfiguration() {
    propertysettings = new ArrayList();
    propertymap = new HashMap();
  }

  /**
   * Gets the class name property of the bean.
   * @return The class name property of the bean
   */
  public String getClassName() {
    return classname;
  }

  /**
   * Sets the class name property of the bean.
   * @param classname The class name property of the bean
   */
  public void setClassName(String classname) {
    this.classname = classname;
  }

  /**
   * Gets the list of all property settings of the bean.
   * @return The list of all property settings of the bean
   */
  public List getPropertySettings() {
    return propertysettings;
  }

  /**
   * Gets a property setting value of the bean.
   * @param propertyname The property name of the property to get the value of.
   * @return The property setting value of the bean
   */
  public String getProperty(String propertyname) {
    return (String)propertymap.get(propertyname);
  }

  /**
   * Adds a property setting of the bean.
   * @param propertyname The property name of the property to set
   * @param value The value of the property
   */
  public void addPropertySetting(String propertyname,
				 String value) {
    // Both collections are updated together. A repeated name appears twice in the list but only
    // with its latest value in the map.
    propertysettings.add(new PropertySetting(propertyname, value));
    propertymap.put(propertyname, value);
  }

  // createInstance
  public Object createInstance(IlpContext ctx,
			       Class[] types,
			       Object[] args, 
			       List extraPropertySettings) {
    // get the designated class
    Class clazz = null;
    try {
      // A class that cannot be found logs a warning and yields null rather than throwing.
      clazz = Class.forName(classname);
    } catch (ClassNotFoundException e) {
      logger.log(Level.WARNING, "A Java class named ''{0}'' doesn''t exist.",
		 new Object[] { classname });
      return null;
    }

    // see if it happens to be a Bean
    BeanInfo binfo = null;
    // Bean introspection is tried only for no-argument construction. Introspection failures are
    // ignored and fall through to plain reflection.
    if (types == null && args == null) {
      try {
	binfo = Introspector.getBeanInfo(clazz);
      } catch (IntrospectionException e) {
      } catch (NoClassDefFoundError e) {
      }
    }
    // Extra settings run after the configured ones, so for the same property their value is the
    // one left set.
    Iterator it = propertysettings.iterator();
    if (extraPropertySettings != null) {
      it = new IlpConcatenatedIterator(it, extraPropertySettings.iterator());
    }
    if (binfo != null) {
      Object bean = null;
      try {
	bean = 
	  Beans.instantiate(clazz.getClassLoader(), 
			    clazz.getName());
      } catch (IOException ioe) {
	ioe.printStackTrace();
      } catch (ClassNotFoundException cne) {
	cne.printStackTrace();
      }
      if (bean == null) return null;
      PropertyDescriptor[] pdsc = binfo.getPropertyDescriptors();
      for (; it.hasNext(); ) {
	PropertySetting ps = (PropertySetting)it.next();
	String pname = ps.property;
	String value = ps.value;
	// set the property
	for (int i=0; i<pdsc.length; i++) {
	  // Indexed properties are skipped, and only the first descriptor with a matching name is
	  // used. A name with no match or no setter is ignored.
	  if (pdsc[i] instanceof IndexedPropertyDescriptor) continue;
	  if (pdsc[i].getName().equals(pname)) {
	    Method m = pdsc[i].getWriteMethod();
	    if (m != null) {
	      Class cl = m.getParameterTypes()[0];
	      // A value the converter cannot turn into the setter's type yields null, and the setter
	      // is not called.
	      Object obj = ctx.getTypeConverter().createJavaInstance(cl, value);
	      if (obj != null) {
		try {
		  m.invoke(bean, obj);
		} catch (IllegalAccessException iae) {
		  iae.printStackTrace();
		} catch (IllegalArgumentException iae2) {
		  iae2.printStackTrace();
		} catch (InvocationTargetException e) {
		  e.getTargetException().printStackTrace();
		}
	      }
	    }
	    break;
	  }
	}
      }
      return bean;
    } else {
      Object obj = null;
      if (types == null && args == null) {
	try {
	  obj = clazz.newInstance();
	} catch (InstantiationException e) {
	  e.printStackTrace();
	} catch (IllegalAccessException e) {
	  e.printStackTrace();
	}
      } else {
	try {
	  obj = clazz.getConstructor(types).newInstance(args);	
	} catch (NoSuchMethodException e) {
	  e.printStackTrace();
	} catch (InstantiationException e) {
	  e.printStackTrace();
	} catch (IllegalAccessException e) {
	  e.printStackTrace();
	} catch (InvocationTargetException e) {
	  e.getTargetException().printStackTrace();
	}
      }
      if (obj == null) return null;
      // Without a BeanInfo, properties map to public one-argument methods named "set" plus the
      // capitalized name. "backgroundColor" matches setBackgroundColor; the first match wins.
      Method[] mths = clazz.getMethods();
      for (; it.hasNext(); ) {
	PropertySetting ps = (PropertySetting)it.next();
	String pname = ps.property;
	String value = ps.value;
	// set the property
	for (int i=0; i<mths.length; i++) {
	  if (mths[i].getName().startsWith("set") &&
	      Introspector.
	      decapitalize(mths[i].getName().substring(3)).
	      equals(pname) &&
	      mths[i].getParameterTypes().length == 1) {
	    Method m = mths[i];
            Class cl = m.getParameterTypes()[0];
            Object aobj = null;
            // Only a parameter declared as java.lang.Boolean, not primitive boolean, accepts "on"
            // and "off". All other values go through the type converter.
            if (cl == (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))) && "on".equals(value))
              aobj = Boolean.TRUE;
            else if (cl == (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean"))) && "off".equals(value))
              aobj = Boolean.FALSE;
	    else aobj = ctx.getTypeConverter().createJavaInstance(cl, value);
	    if (aobj != null) {
	      try {
		m.invoke(obj, aobj);
	      } catch (IllegalAccessException iae) {
		iae.printStackTrace();
	      } catch (IllegalArgumentException iae2) {
		iae2.printStackTrace();
	      } catch (InvocationTargetException e) {
		e.getTargetException().printStackTrace();
	      }
	    }
	    break;
	  }
	}
      }
      return obj;
    }
  }

  /**
   * These overloads pass no constructor types or arguments, which allows the bean path.
   */
  public Object createInstance(IlpContext ctx, 
			       List extraPropertySettings) {
    return createInstance(ctx, null, null, extraPropertySettings);
  }

  public Object createInstance(IlpContext ctx) {
    return createInstance(ctx, (List)null);
  }

  public static class PropertySetting {
    public String property;
    public String value;
    
    public PropertySetting(String property, String value) {
      this.property = property;
      this.value = value;
    }
  }


  static Class classForName(String n) {
    try {
      return Class.forName(n);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
  /**
   * Resolved on first use by the Boolean check in createInstance and reused afterwards.
   */
  static Class booleanClass;
}
