/*
 * Keeps one metadata record per model class in a static registry and exposes it through the
 * IlpClass attribute-group interface. FromClass finds or creates a record, and getParent lazily
 * links each record to the one for its Java superclass, stopping at IltObject, while registering
 * it as that parent's subclass. Attribute calls are delegated to a per-class object system that is
 * created on first use and chained to the parent's system. The mapper, attacher factory, style
 * getter and map-attribute strategy fall back to the nearest ancestor that sets one. Attacher
 * infos are built for each representation style from the parent's infos and are then configured.
 */
package ilog.tgo.model;

import ilog.cpl.IlpSystem;
import ilog.cpl.model.AttributeGroupEvent;
import ilog.cpl.model.AttributeGroupListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpMutableClass;
import ilog.cpl.model.IlpObject;
import ilog.tgo.graphic.IltClassLegend;
import ilog.tgo.graphic.IltGraphicRepresentationStyle;
import ilog.tgo.graphic.IltGraphicRepresentationStyleGetter;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.attribute.mapper.IltMapAttributeStrategy;
import ilog.tgo.model.common.attacher.IltAttacherConfigurationStrategy;
import ilog.tgo.model.common.attacher.IltAttacherFactory;
import ilog.tgo.model.common.attacher.IltAttacherInfo;
import ilog.tgo.model.common.attacher.IltAttacherInfoController;
import ilog.tgo.model.common.mapper.IltObjectMapper;
import ilog.tgo.util.Trace;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Meta information on data model classes.
 */
public class IltObjectInfo implements IlpMutableClass {
  private Class definingClass;
  private String description;
  private IltObjectSystem objectSystem;
  private IltObjectMapper objectMapper = null;
  private IltAttacherConfigurationStrategy attacherConfig = null;
  /**
   * Constructor taking (IlpClass, Object), looked up on the first newInstance call and reused
   * afterwards.
   */
  private Constructor constructor = null;
  /**
   * Resolved lazily by getParent; for IltObject it stays null and is recomputed on each call.
   */
  private IltObjectInfo parent = null;
  /**
   * Subclass records added by addSubClass; null until the first one arrives, and replaced by a
   * copy on each removal.
   */
  protected List _subclasses;

  public Class getDefiningClass() {
    return definingClass;
  }
  
  public String getDescription() {
    return description;
  }
  
  /**
   * Holds every record ever constructed, in construction order; created in the static initializer
   * and searched linearly by FromClass.
   */
  private static Vector allInfos;
  
  public static Enumeration AllObjectInfos() {
    return allInfos.elements();
  }
  
  public static IltObjectInfo FromClass(Class cls, boolean create) {
    // Matching uses Class identity, so the same class loaded by two class loaders gets two
    // separate records.
    for (int i = 0, nb = allInfos.size(); i < nb; i++) {
      IltObjectInfo ni = (IltObjectInfo)allInfos.elementAt(i);
      if (ni.getDefiningClass() == cls)
        return ni;
    }
    if (!create) return null;
    String name = cls.getName();
    // Initializing the class by name lets its static initializer construct and register its own
    // record, so the lookup is repeated with create false to avoid recursing.
    IltForceClassInit.LoadInit(name);
    IltObjectInfo result = IltObjectInfo.FromClass(cls, false);
    // No class declared a record, so a hint is printed and a record named after the class is
    // registered; later lookups then find it.
    if (result == null) {
      System.out.println("ilog.tgo.model.IltObject.IltObjectInfo: "
                         + "missing IltObjectInfo for class " + name
                         + ", try adding");
      System.out.println("  public static IltObjectInfo metainfo = "
                         + "new IltObjectInfo(" + name + ".class,\"" 
                         + name+ "\");");
      result = new IltObjectInfo(cls, name);
    }
    return result;
  }
  
  public IltObjectInfo(Class definingClass, String description) {
    this.definingClass = definingClass;
    this.description = description;
    // Registration happens on every construction, so two records for one class both stay in the
    // registry and FromClass returns the earlier one.
    allInfos.addElement(this);
    objectSystem = null;
    _subclasses = null;
  }

  public IltObjectInfo getParent() {
    // The record adds itself to the parent's subclass list only when its parent is first resolved,
    // so a parent lists only children whose getParent has already run.
    if (parent == null) {
      parent = (definingClass == IltObject.class) 
        ? null 
        : IltObjectInfo.FromClass(definingClass.getSuperclass(), true);
      if (parent != null) parent.addSubClass(this);
    }
    return parent;
  }
  
  public boolean isInside(IltObjectInfo other) {
    // Walks up from other, so the result is true when this is other or one of its ancestors; for
    // example, A.isInside(C) is true when C's parent is B and B's parent is A.
    IltObjectInfo current = other;
    while (true) {
      if (current == this) return true;
      current =  current.getParent();
      if (current == null) return false;
    }
  }
  
  public IlpClass getSuperClass() {
    return getParent();
  }
  
  public Collection getSubClasses() {
    if (_subclasses != null)
      return Collections.unmodifiableList(_subclasses);
    else
      return Collections.EMPTY_LIST;
  }
  
  public boolean isSubClassOf(IlpClass parent) {
    // Strict test: false for the record itself, true only for a proper ancestor reached through
    // parent links; getParent runs first so the field is resolved before it is compared.
    if (getParent() != null) {
      if (parent == this.parent)
        return true;
      else
        return this.parent.isSubClassOf(parent);
    } else
      return false;
  }
  
  public boolean isAssignableFrom(IlpClass other) {
    // Non-strict test: true when other is this or any superclass reached through getSuperClass.
    IlpClass current = other;
    while (true) {
      if (current == this) return true;
      current = current.getSuperClass();
      if (current == null) return false;
    }
  }
  
  public IlpObject newInstance(Object context, boolean owner)
  {
    return newInstance(this, context, owner);
  }

  public IlpObject newInstance(IlpClass type, Object context, boolean owner)
  {
    // Returns null for abstract classes and whenever the reflective call fails, printing the stack
    // trace instead of throwing; the defining class needs a public constructor taking (IlpClass,
    // Object), which receives type and context.
    if (! Modifier.isAbstract(definingClass.getModifiers())) {
      try {
        if (constructor == null) {
          Class[] params = {classIlpClass != null ? classIlpClass : (classIlpClass = loadClass("ilog.cpl.model.IlpClass")),
              classObject != null ? classObject : (classObject = loadClass("java.lang.Object"))};
          constructor = definingClass.getConstructor(params);
        }
        Object[] args = {type, context};
        return(IlpObject)constructor.newInstance(args);
    	  } catch(Exception e) {
        e.printStackTrace();
      }
    }
	return null;
  }
  
  public void setSuperClass(IlpClass cls) {
    // The superclass comes from the Java hierarchy, so passing the current parent is a no-op and
    // any other class throws.
    if (cls != getParent()) 
      throw new UnsupportedOperationException();
  }
  
  public void addSubClass(IlpClass subclass) {
    // No duplicate check is made, so adding a subclass twice lists it twice.
    if (_subclasses == null) _subclasses = new ArrayList();
    _subclasses.add(subclass);
  }
  
  public void removeSubClass(IlpClass subclass) {
    if (_subclasses != null) {
      // Removal works on a fresh copy, so a view returned earlier by getSubClasses still shows the
      // removed entry; additions go into the current list in place.
      _subclasses = new ArrayList(_subclasses);
      _subclasses.remove(subclass);
    }
  }
  
  /**
   * 
   * @see ilog.cpl.model.IlpAttributeGroup#addAttributeGroup(IlpAttributeGroup)
   */
  public void addAttributeGroup(IlpAttributeGroup group) {
    // This and the attribute-group calls below go to the object system, which getObjectSystem
    // creates on first use.
    getObjectSystem().addAttributeGroup(group);
  }
  
  /**
   * 
   * @see ilog.cpl.model.IlpAttributeGroup#removeAttributeGroup(IlpAttributeGroup)
   */
  public void removeAttributeGroup(IlpAttributeGroup group) {
    getObjectSystem().removeAttributeGroup(group);
  }
  
  /**
   * 
   * @see ilog.cpl.model.IlpAttributeGroup#getName()
   */
  public String getName() {
    return getObjectSystem().getName();
  }
    
  public Collection getAttributes() {
    return getObjectSystem().getAttributes();
  }
  
  public Collection getDeclaredAttributes() {
    return getObjectSystem().getDeclaredAttributes();
  }
    
  public IlpAttribute getAttribute(String attrName) {
    return getObjectSystem().getAttribute(attrName);
  }
  
  public boolean hasAttribute(IlpAttribute attribute) {
    return getObjectSystem().hasAttribute(attribute);
  }
  
  public void addAttributeGroupListener(AttributeGroupListener listener) {
    getObjectSystem().addAttributeGroupListener(listener);
  }
  
  public void removeAttributeGroupListener(AttributeGroupListener listener) {
    getObjectSystem().removeAttributeGroupListener(listener);
  }
  
  public void fireEvent(AttributeGroupEvent event) {
    getObjectSystem().fireEvent(event);
  }

  
  public void addAttribute(IlpAttribute attribute) {
    // The attribute is added to the object system first and then pointed back at this record as
    // its group; removeAttribute clears that link.
    getObjectSystem().addAttribute(attribute);
    attribute.setAttributeGroup(this);
  }
  
  public void addAttribute(IlpAttribute attribute, Object group) {
    getObjectSystem().addAttribute(attribute, group);
    attribute.setAttributeGroup(this);
  }
  
  public void removeAttribute(IlpAttribute attribute) {
    getObjectSystem().removeAttribute(attribute);
    attribute.setAttributeGroup(null);
  }

  
  public void setObjectMapper(IltObjectMapper mapper) {
    objectMapper = mapper;
  }
  
  public IltObjectMapper getObjectMapper() {
    // Walks up the parent chain to the first record that sets a mapper; returns null when no
    // ancestor sets one.
    if (objectMapper == null) return ((getParent() == null) ? null : getParent().getObjectMapper());
    else return objectMapper;
  }
  
  public void setAttacherConfig(IltAttacherConfigurationStrategy config) {
    // Unlike the mapper and factory, this strategy is not looked up in ancestors, and it takes
    // effect only when configureAttacher runs on an existing controller.
    attacherConfig = config;
  }
  
  private IltAttacherFactory attacherFactory = null;
  
  public void setAttacherFactory(IltAttacherFactory factory) {
    attacherFactory = factory;
  }
  
  public IltAttacherFactory getAttacherFactory() {
    if (attacherFactory == null) return ((getParent() == null) ? null : getParent().getAttacherFactory());
    else return attacherFactory;
  }
  
  
  /**
   * Created on first access by getAttacherInfoController.
   */
  private IltAttacherInfoController attacherInfoController = null;
  
  public IltAttacherInfoController getAttacherInfoController() {
    if (attacherInfoController == null) createAttacherInfoController();
    return attacherInfoController;
  }
  
  private void createAttacherInfoController() {
    attacherInfoController = new IltAttacherInfoController();
    // one attacher info per representation style, inheriting the parent's defaults
    IltAttacherInfo info = new IltAttacherInfo();
    // Asking the parent for its info first creates the parent's controller, so controllers are
    // built from the root down.
    if (getParent() != null)  info.initDefaultInfo(getParent().getAttacherInfo(IltGraphicRepresentationStyle.Symbolic));
    attacherInfoController.setAttacherInfo(IltGraphicRepresentationStyle.Symbolic, info);
    info = new IltAttacherInfo();
    if (getParent() != null) info.initDefaultInfo(getParent().getAttacherInfo(IltGraphicRepresentationStyle.Logical)); 
    attacherInfoController.setAttacherInfo(IltGraphicRepresentationStyle.Logical, info);
    info = new IltAttacherInfo();
    if (getParent() != null) info.initDefaultInfo(getParent().getAttacherInfo(IltGraphicRepresentationStyle.Tiny)); 
    attacherInfoController.setAttacherInfo(IltGraphicRepresentationStyle.Tiny, info);
    // Configuration runs last so it can override the inherited defaults.
    configureAttacher();
  }
  
  public void configureAttacher() {
    // Does nothing until the controller exists, because createAttacherInfoController applies the
    // configuration when it builds one; without a strategy, each of the three style infos is reset
    // with set(null, null).
    if (attacherInfoController != null) {
      if (attacherConfig != null) {
        attacherConfig.configure(attacherInfoController);
      } else {
        attacherInfoController.getAttacherInfo(IltGraphicRepresentationStyle.Symbolic).set(null, null);
        attacherInfoController.getAttacherInfo(IltGraphicRepresentationStyle.Logical).set(null, null);
        attacherInfoController.getAttacherInfo(IltGraphicRepresentationStyle.Tiny).set(null, null);
      }
    }
  }
  
  public IltAttacherInfo getAttacherInfo(IltGraphicRepresentationStyle style) {
    return getAttacherInfoController().getAttacherInfo(style);
  }
  
  public void setAttacherInfo(IltGraphicRepresentationStyle style, IltAttacherInfo info) {
    getAttacherInfoController().setAttacherInfo(style, info);
  }
  
  
  private IltGraphicRepresentationStyleGetter graphicStyleGetter = null;
  
  public void setGraphicRepresentationStyleGetter(IltGraphicRepresentationStyleGetter getter) {
    graphicStyleGetter = getter;
  }
  
  public IltGraphicRepresentationStyleGetter getGraphicRepresentationStyleGetter() {
    if (graphicStyleGetter == null) return ((getParent() == null) ? null : getParent().getGraphicRepresentationStyleGetter());
    else return graphicStyleGetter;
  }
  
  public IltClassLegend getLegend() {
    // The legend is whatever style the default context's style manager holds for this record; the
    // cast fails if it is another kind of style.
    return (IltClassLegend)IlpSystem.GetDefaultContext().getStyleManager().getStyle(this);
  }
  
  public boolean hasLocalObjectSystem() {
    return objectSystem != null;
  }
  
  public boolean hasObjectSystem() {
    if (hasLocalObjectSystem()) return true;
    // Reads the parent field without calling getParent, so ancestors count only after the parent
    // has been resolved.
    return parent != null ? parent.hasObjectSystem() : false;
  }
  
  public boolean hasObjectSystemAttributes() {
    // A local but empty system returns false without consulting the parent; otherwise the answer
    // comes from the nearest resolved ancestor that has a system.
    if (hasLocalObjectSystem()) return ! objectSystem.isEmpty() ;
    return parent != null ? parent.hasObjectSystemAttributes() : false;
  }
  
  public IltObjectSystem getObjectSystem() {
    if (objectSystem == null) {
      initializeObjectSystem();
    }
    return objectSystem;
  }
  
  protected void initializeObjectSystem() {
    // The parent's system is obtained, and created if needed, before this one is stored, and it
    // becomes this system's default; the root record gets no default.
    IltObjectSystem system = IltObjectSystem.New(definingClass.getName());
    if (getParent() != null)
      system.setDefaultObjectSystem(getParent().getObjectSystem());
    objectSystem = system;
  }
  
  private IltMapAttributeStrategy mapAttributeStrategy;
  
  public void setMapAttributeStrategy(IltMapAttributeStrategy strategy) {
    mapAttributeStrategy = strategy;
  }
  
  public IltMapAttributeStrategy getMapAttributeStrategy() {
    if (mapAttributeStrategy == null) return ((getParent() == null) ? null : getParent().getMapAttributeStrategy());
	return mapAttributeStrategy;
  }
  
 public String toString() {
   return getClass().getName() + "[class=" + definingClass.getName() + "]";
 }
 
	 /**
	  * Class objects loaded by name on first use and then cached.
	  */
	 static Class classIltObjectInfo;
	 static Class classIltObject;
	 static Class classIlpClass;
	 static Class classObject;

	 static {
		 Trace.BeginInit(classIltObjectInfo != null ? classIltObjectInfo : (classIltObjectInfo = loadClass("ilog.tgo.model.IltObjectInfo")));
		 // The registry is created inside this class's static initialization, so it exists before
		 // any record can be constructed.
		 allInfos = new Vector();
		 Trace.EndInit(classIltObjectInfo != null ? classIltObjectInfo : (classIltObjectInfo = loadClass("ilog.tgo.model.IltObjectInfo")));
	 }

 static Class loadClass(String className) {
    try {
      // A missing class becomes NoClassDefFoundError, an Error, so callers need no
      // checked-exception handling.
      return Class.forName(className);
   } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
   }
 }


}
