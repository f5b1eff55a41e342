/*
 * Turns a JavaBean's BeanInfo into a model class: each bean property except "class" becomes an
 * IlpBeansAttribute unless the name is already defined, and the add/remove listener methods of the
 * bean's PropertyChangeListener event set are recorded. newInstance builds a bean with
 * Beans.instantiate and wraps it in an IlpBeansObject, which uses the recorded add method to hear
 * the bean's property changes. When this class has no such methods, the getters look them up
 * through IlpBeansClass superclasses.
 */
package ilog.cpl.model;

import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class IlpBeansClass extends IlpDefaultClass
{
  protected Class			javaClass;
  protected Method addPropertyChangeListenerMethod;
  protected Method removePropertyChangeListenerMethod;

  static Class propertyChangeListenerClass;

  public IlpBeansClass(Class javaClass,
                       BeanInfo beanInfo,
                       IlpClass superClass) {
    super(javaClass.getName(), superClass, null);

    this.javaClass = javaClass;
    // Attributes are built before the event set is looked up; neither step depends on the other.
    createAttributes(beanInfo);
    EventSetDescriptor propertyChangeEventSet =
      getPropertyChangeEventSet(beanInfo);

    if (propertyChangeEventSet != null) {
      addPropertyChangeListenerMethod = propertyChangeEventSet.getAddListenerMethod();
      removePropertyChangeListenerMethod = propertyChangeEventSet.getRemoveListenerMethod();
    } else {
      addPropertyChangeListenerMethod = null;
      removePropertyChangeListenerMethod = null;
    }
  }

  protected void createAttributes(BeanInfo beanInfo)
  {
    PropertyDescriptor[] properties = beanInfo.getPropertyDescriptors();
    new ArrayList(properties.length);
    for (int i = 0; i< properties.length; i++) {
      PropertyDescriptor p = properties[i];
      String pName = p.getName();
      if (pName.equals("class")) // No attribute for the class property
        continue;
      // A name that getAttribute already resolves keeps its existing attribute, so the bean
      // property does not replace it.
      if (getAttribute(pName) == null) { // Only if not overridden
        IlpAttribute a = new IlpBeansAttribute(p, this);
        addAttribute(a);
      }
    }
  }


  public Class getJavaClass() {
    return javaClass;
  }

  public IlpObject newInstance(Object identifier, boolean isTransient) {
    IlpObject connectedObject = null;
    // Any failure to build or wrap the bean is swallowed and null is returned, which is the
    // IlpClass result for a failed creation.
    try {
      Object bean = Beans.instantiate(javaClass.getClassLoader(),
                                      javaClass.getName());
      connectedObject = new IlpBeansObject(bean, this, identifier);
    }
    catch (Exception ex) {
      // Do nothing
    }
    return connectedObject;
  }

  // ------------------------------------------------------------
  // Property change notification support: finds the event set of the
  // bean whose listener type is java.beans.PropertyChangeListener.

    protected EventSetDescriptor getPropertyChangeEventSet(BeanInfo beanInfo)
  {
    EventSetDescriptor result = null;
    EventSetDescriptor[] descriptors = beanInfo.getEventSetDescriptors();
    for (int i = 0; i < descriptors.length; i++) {
      EventSetDescriptor ed = descriptors[i];
      // The listener class is loaded once and cached in a static field shared by all instances;
      // with no event sets it is never loaded.
      if (propertyChangeListenerClass == null) {
        propertyChangeListenerClass =
          loadClass("java.beans.PropertyChangeListener");
      }
      // Class objects are compared by identity, and the first matching event set wins.
      if (propertyChangeListenerClass == ed.getListenerType()) {
        result = ed;
        break;
      }
    }
    return result;
  }


  /**
   * Returns the method used to add a property change listener. Can be
   * null if the a <code>java.bean.PropertyChangeListener</code> is not
   * implemented
   */
  public Method getAddPropertyChangeListenerMethod()
  {
    // Recursion climbs consecutive IlpBeansClass superclasses until one has a method; it stops
    // with null at the first superclass that is not an IlpBeansClass.
    if (addPropertyChangeListenerMethod == null &&
        getSuperClass() instanceof IlpBeansClass) {
      return ((IlpBeansClass) getSuperClass()).getAddPropertyChangeListenerMethod();
    }
    return addPropertyChangeListenerMethod;
  }

  /**
   * Returns the method used to remove a property change listener. Can be
   * null if the a <code>java.bean.PropertyChangeListener</code> is not
   * implemented.
   */
  public Method getRemovePropertyChangeListenerMethod()
  {
    if (removePropertyChangeListenerMethod == null &&
        getSuperClass() instanceof IlpBeansClass) {
      return ((IlpBeansClass) getSuperClass()).getRemovePropertyChangeListenerMethod();
    }
    return removePropertyChangeListenerMethod;
  }

  //
  // Internal
  static Class loadClass(String name) {

    Class cl;
    try {
      cl = Class.forName(name);
    } catch (ClassNotFoundException e) {
      // The checked exception becomes an Error, so callers need not declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }
    return cl;
  }

}
