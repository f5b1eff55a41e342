/*
 * Keeps attribute values for a named attribute group in layers: values declared with each
 * attribute, local overrides set at run time, and a per-system cache of computed-attribute values.
 * A lookup that misses locally falls back first to a default object system and then to the other
 * registered attribute groups, in the order they were added. The system listens to every group it
 * inherits from, keeps its merged attribute list up to date on their events, and passes those
 * events on to its own listeners. Graphic mapping and text-attribute info use a mapper from a
 * replaceable factory and follow the same fallback order. Serialization stores the inherited
 * groups by name; reading resolves them through IltObjectSystemController and the default class
 * manager, and names that cannot yet be resolved wait for fixDependencies.
 */
package ilog.tgo.model;

import ilog.cpl.IlpSystem;
import ilog.cpl.model.AttributeGroupEvent;
import ilog.cpl.model.AttributeGroupListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpAttributeValueProvider;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpClassManager;
import ilog.cpl.model.IlpComputedAttribute;
import ilog.cpl.model.IlpMutableAttributeGroup;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.style.key.IlpStringKey;
import ilog.cpl.util.IlpLogger;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltSystemLegend;
import ilog.tgo.model.attribute.IltAttributeFormatter;
import ilog.tgo.model.attribute.IltTextAttributeInfo;
import ilog.tgo.model.attribute.mapper.IltAttributeMapper;
import ilog.tgo.model.attribute.mapper.IltObjectSystemMapper;
import ilog.tgo.model.attribute.mapper.IltObjectSystemMapperFactory;
import ilog.tgo.model.attribute.mapper.IltTextAttributeMapper;
import ilog.tgo.model.common.IltBaseSystem;
import ilog.tgo.model.common.mapper.IltMapper;
import ilog.tgo.util.Trace;
import ilog.util.IlFastHashtable;
import ilog.util.IlInvalidSerialVersionException;
import ilog.util.IlSerializableArray;
import ilog.util.IlSerializableImage;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Acts both as a mutable attribute group and as an IlpClass with no hierarchy: it has no
 * superclass, no subclasses, creates no instances and is assignable only from itself. It
 * implements AttributeGroupListener so that it can subscribe to the groups it inherits values
 * from.
 */
public class IltObjectSystem extends IltBaseSystem implements IlpMutableAttributeGroup, IlpClass, 
                                                              AttributeGroupListener {
  /*===========================================================================
   * Static
   ===========================================================================*/
  private static IltObjectSystemMapperFactory defaultMapperFactory;
  /**
   * Used by createMapper; SetObjectSystemMapperFactory replaces it for every object system, and
   * passing null restores the default factory.
   */
  private static IltObjectSystemMapperFactory mapperFactory;
  protected static Logger ilog_tgo_model_IltObjectSystem;
  static {
    Trace.BeginInit(IltObjectSystem.class);
    defaultMapperFactory = 
        new IltObjectSystemMapperFactory()
        {
          // The default factory ignores the system argument and gives each system a plain
          // IltObjectSystemMapper.
          public IltObjectSystemMapper create(IltObjectSystem system) {
            return new IltObjectSystemMapper();
          }
        };    
    mapperFactory = defaultMapperFactory;    
    ilog_tgo_model_IltObjectSystem = IlpLogger.CreateLogger(IltObjectSystem.class.getName());
    Trace.EndInit(IltObjectSystem.class);
  }

  /**
   * Returns the system IltObjectSystemController already knows under this name, if there is one;
   * only otherwise is a new system built and handed to InitObjectSystem.
   */
  public static IltObjectSystem New(String name) {
    IltObjectSystem system = IltObjectSystemController.GetObjectSystem(name);
    if(system==null) {
      system = new IltObjectSystem(name);
      IltObjectSystemController.InitObjectSystem(system);
    }
    return system;
  }

  /**
   * The mapper is used only when a new system is built; a system the controller already knows
   * keeps its own mapper and is returned as is.
   */
  public static IltObjectSystem New(String name, IltObjectSystemMapper mapper) {
    IltObjectSystem system = IltObjectSystemController.GetObjectSystem(name);
    if(system==null) {
      system = new IltObjectSystem(name, mapper);
      IltObjectSystemController.InitObjectSystem(system);
    }
    return system;
  }

  /*===========================================================================
   * Instance Members
   ===========================================================================*/
  // Names of attribute groups not yet resolved after deserialization
  private Vector pendingGroupNames = null;
  
  /** Local Attributes */
  protected Map _initialAttributes;
  // separate set attributes from initial attributes
  protected Map _localAttributes;
  /**
   * Computed-attribute values cached by getComputedAttributeValue, keyed by attribute;
   * invalidateDependentAttributes drops the entries whose inputs change.
   */
  protected Map _computedAttributes;
  /**
   * Merged attribute list built on demand by getAttributeCollection; null means it must be
   * rebuilt.
   */
  protected Collection _cacheAttributes;
  /** Default Attribute Group */
  protected IltObjectSystem _defaultSystem;
  /** Other Attribute Groups */
  protected List  _otherObjectSystems;
  /** Attribute verification flag */
  protected boolean _verifyAttribute;

  /**
   * Only the class version for Java serialization; writeObject and readObject also write and check
   * their own format byte.
   */
  static final long serialVersionUID = 4697876552619271999L;
  
  
  /*===========================================================================
   * Constructors & Initializers
   ===========================================================================*/
  public IltObjectSystem(String name) {
    super(name);
    initialize();
  }
  
  public IltObjectSystem(String name, IltMapper mapper) {
    super(name, mapper);
    initialize();
  }
  
  /**
   * Every collection starts out null and is created by its getter on first use, so the code
   * throughout treats a null field as empty and reads the fields directly to avoid allocating
   * maps.
   */
  protected void initialize() {
    _initialAttributes = null;
    _localAttributes = null;
    _computedAttributes = null;
    _cacheAttributes = null;
    _defaultSystem = null;
    _otherObjectSystems = null;
    _verifyAttribute = false; // default when setting values is to accept all  
  }
  
  /*===========================================================================
   * Commands
   ===========================================================================*/
  public void enableAttributeChecking() {
    _verifyAttribute = true;
  }
  
  public void disableAttributeChecking() {
    _verifyAttribute = false;
  }
  
  /**
   * With checking off, any attribute is accepted, even one this system does not know; with it on,
   * the attribute must be in getAttributeCollection, which also holds inherited attributes.
   */
  public boolean isAttributeValid(IlpAttribute attr) {
    if(_verifyAttribute)
      return hasAttribute(attr);
    return true;
  }
  
  /*===========================================================================
   * Attributes Management
   ===========================================================================*/
  public Map getInitialAttributes() {
    // Each getter wraps a HashMap with Collections.synchronizedMap, so single calls are
    // thread-safe but iterating over one of these maps still needs the caller to lock it.
    if (_initialAttributes == null)
      _initialAttributes = Collections.synchronizedMap(new HashMap());
    return _initialAttributes;
  }
  
  public Map getLocalAttributes() {
    if (_localAttributes == null)
      _localAttributes = Collections.synchronizedMap(new HashMap());
    return _localAttributes;
  }
  
  public Map getComputedAttributes() {
    if (_computedAttributes == null)
      _computedAttributes = Collections.synchronizedMap(new HashMap());
    return _computedAttributes;
  }
  
  /**
   * Builds the list as declared attributes first, then the default system's collection (built the
   * same way, recursively), then the attributes of each other group, skipping duplicates by
   * equals. For example, declared {a,b}, default {b,c} and one group {d} give [a,b,c,d]. Local
   * values do not add attributes. The result is cached and is the live list, so callers must not
   * change it.
   */
  public Collection getAttributeCollection() {
    // Cache the list of attributes
    if (_cacheAttributes == null) {
      List attrs = Collections.synchronizedList(new ArrayList());
      if (_initialAttributes != null)
        attrs.addAll(_initialAttributes.keySet());
      IltObjectSystem defAttr = getDefaultObjectSystem();
      if (defAttr != null) {
        Collection c = defAttr.getAttributeCollection();
        for (Iterator i = c.iterator(); i.hasNext(); ) {
          IlpAttribute attr = (IlpAttribute) i.next();
          if (!attrs.contains(attr))
            attrs.add(attr);
        }
      }
      if (_otherObjectSystems != null) {
        Iterator i = _otherObjectSystems.iterator();
        while (i.hasNext()) {
          IlpAttributeGroup g = (IlpAttributeGroup) i.next();
          Collection c = g.getAttributes();
          for (Iterator k = c.iterator(); k.hasNext(); ) {
            IlpAttribute attr = (IlpAttribute) k.next();
            if (!attrs.contains(attr))
              attrs.add(attr);
          }
        }
      }
      _cacheAttributes = attrs;
    }
    return _cacheAttributes;
  }
  
  /**
   * The read-only view wraps the live cache, and invalidateCacheAttributes empties that list
   * before dropping it, so a view obtained earlier shows no attributes after the next structure
   * change.
   */
  public Collection getAttributes() {
    return Collections.unmodifiableCollection(getAttributeCollection());
  }

  /**
   * Returns a copy of the attributes declared directly here, taken at call time; inherited
   * attributes are not included.
   */
  public Collection getDeclaredAttributes() {
    if (_initialAttributes != null) {
      Set attrs = _initialAttributes.keySet();
      if (attrs.size() > 0) {
        HashSet s = new HashSet(attrs.size());
        s.addAll(attrs);
        return Collections.unmodifiableSet(s);
      }
    }
    return Collections.EMPTY_SET;
  }
  
  /**
   * Linear search in collection order, so an attribute declared here is found before an inherited
   * one with the same name, then the default system's, then those of the other groups; null when
   * no name matches.
   */
  public IlpAttribute getAttribute(String name) {
    if (name == null)
      throw new IllegalArgumentException("Attribute name is invalid.");
    
    Iterator i = getAttributeCollection().iterator();
    while (i.hasNext()) {
      IlpAttribute t = (IlpAttribute) i.next();
      if (name.equals(t.getName()))
        return t;
    }
    return null;
  }
  
  /**
   * Membership uses equals on the merged collection, so inherited attributes count as present.
   */
  public boolean hasAttribute(IlpAttribute attr) {
    if ((attr == null))
      throw new IllegalArgumentException("Invalid attribute");
    return getAttributeCollection().contains(attr);
  }
  
  public void addAttributeGroupListener(AttributeGroupListener l) {
    super.addListener(l);
  }
  
  public void removeAttributeGroupListener(AttributeGroupListener l) {
    super.removeListener(l);
  }
  
  /**
   * The event's own type selects the notification channel in the base system.
   */
  public void fireEvent(AttributeGroupEvent e) {
    super.notify(e.getType(), e);
  }
  
  /**
   * Stores the VALUE_NOT_SET marker as the initial value; getAttributeValue then returns that
   * marker from this system and does not look at the default system or the other groups.
   */
  public void addAttribute(IlpAttribute attribute) {
    addAttribute(attribute, IlpAttributeValueHolder.VALUE_NOT_SET);
  }
  
  /**
   * Always returns true. An existing key only has its value replaced, without event or cache
   * change; because put returns null both for a new key and for a stored null, adding again an
   * attribute whose value is null is handled as a new addition.
   */
  public boolean addAttribute(IlpAttribute attr, Object value) {
    if (attr==null)
      throw new 
	IllegalArgumentException("Invalid attribute");

    if (getInitialAttributes().put(attr, value) == null) { // Otherwise it is an update
      addAttributeToCache(attr);
      // Makes this system the owning group of the attribute, which readMap later relies on to find
      // the live attribute instance.
      attr.setAttributeGroup(this);
      if (hasListeners())
        fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeAdded, this, attr));
    }
    return true;
  }

  /**
   * Does nothing when no initial map exists. Otherwise it drops both the local and the initial
   * value, the mapper entry and the owner link, and fires AttributeRemoved, whether or not the
   * attribute was declared here.
   */
  public void removeAttribute(IlpAttribute attribute) {
    if (attribute==null)
      throw new
	IllegalArgumentException("Invalid attribute");
    if (_initialAttributes != null) {
      if (_localAttributes != null) _localAttributes.remove(attribute);

      _initialAttributes.remove(attribute);
      removeAttributeFromCache(attribute);
      IltObjectSystemMapper objectSystemMapper = (IltObjectSystemMapper) getMapper();
      objectSystemMapper.remove(attribute);
      attribute.setAttributeGroup(null);
      if (hasListeners())
        fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeRemoved, this, attribute));
    }
  }
  
  public IlpClass getSuperClass() {
    return null;
  }
  
  public Collection getSubClasses() {
    return Collections.EMPTY_SET;
  }
  
  public boolean isSubClassOf(IlpClass cls) {
    return false;
  }
  
  /**
   * Only identity counts, since an object system has no subclasses.
   */
  public boolean isAssignableFrom(IlpClass cls) {
    return (cls == this);
  }
  
  /**
   * An object system cannot create objects; both newInstance overloads return null.
   */
  public IlpObject newInstance(Object name, boolean d) {
    return null;
  }
  
  public IlpObject newInstance(IlpClass domain, Object key, boolean direction) {
    return null;
  }
  
  /*
   * returns if the object system contains any attributes
   * @return if the object system is empty.
   */
  public boolean isEmpty() {
    // Only declared attributes count; local values alone do not make a system non-empty. The
    // default system is checked recursively, and every other group through its attribute list.
    if(_initialAttributes!=null && !_initialAttributes.isEmpty())
      return false;
    IltObjectSystem associatedObjectSystem = getDefaultObjectSystem();
    if(associatedObjectSystem != null && !associatedObjectSystem.isEmpty())
      return false;
    if(_otherObjectSystems!=null) {
      Iterator it = _otherObjectSystems.iterator();
      while(it.hasNext()) {
        IlpAttributeGroup attrGroup = (IlpAttributeGroup) it.next();
        if(! attrGroup.getAttributes().isEmpty())
          return false;
      }
    }
    return true;
  }

  /*
   * Removes all values, the default object system and the other
   * attribute groups from the current object system
   */
  public void dispose() {
    // Order matters: removeAllValues fires AttributeRemoved, and setDefaultObjectSystem(null)
    // unsubscribes from the default system and fires ModelStructureChanged. The other groups are
    // then unsubscribed without any event. Mapper entries and computed values are kept.
    removeAllValues();
    setDefaultObjectSystem(null);
    if(_otherObjectSystems != null) {
      for(Iterator i = _otherObjectSystems.iterator(); i.hasNext(); ) {
        IlpAttributeGroup group = (IlpAttributeGroup) i.next();
        group.removeAttributeGroupListener(this);
      }
      _otherObjectSystems.clear();
      _otherObjectSystems = null;
    }
    invalidateCacheAttributes();
  }
  
  /*
   *	copies initial and current attributes and values from the parameter
   *  object system in the current object system.
   */
  public void copyAllValues(IltObjectSystem objectSystem) {
    // A null source leaves this system unchanged.
    if (objectSystem == null)
      return;
    Map initialAttributes = getInitialAttributes();
    // Initial values are replaced, but local values are merged, so a local override that the
    // source lacks is kept. The copied attributes keep their original owning group, and the
    // default system is not copied.
    initialAttributes.clear();
    initialAttributes.putAll(objectSystem.getInitialAttributes());
    getLocalAttributes().putAll(objectSystem.getLocalAttributes());
    
    // Add attributes groups
    Collection otherGroups = objectSystem.getOtherAttributeGroups();
    // Goes through addAttributeGroup, which skips groups already present and fires
    // ModelStructureChanged for each group it adds.
    for (Iterator j = otherGroups.iterator(); j.hasNext(); ) {
      IlpAttributeGroup t = (IlpAttributeGroup) j.next();
      addAttributeGroup(t);
    }
    invalidateCacheAttributes();
    if (hasListeners())
      fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.ModelStructureChanged, this));
  }
  
  /*===========================================================================
   * Attribute Values
   ===========================================================================*/
  
  public Object getAttributeValue(IlpAttribute attribute) {
    // Passes a null holder, so value providers are evaluated without an object.
    return getAttributeValue(null, attribute);
  }
  
  /**
   * Attributes that provide their own value are evaluated here: computed ones through this
   * system's cache, others on every call. Plain attributes look in the local overrides, then in
   * the initial values, then in the default system (recursively), then in each IltObjectSystem
   * among the other groups, in order. For example, initial x=1 and default x=2 give 1; after
   * setAttributeValue(x,3) the result is 3, and after clear(x) it is 1 again. A stored null is
   * returned as null.
   */
  public Object getAttributeValue(IlpAttributeValueHolder object, IlpAttribute attribute) {
    if (attribute == null) {
      throw new IllegalArgumentException("Invalid attribute");
    }
    if (attribute instanceof IlpAttributeValueProvider) {
      if (attribute instanceof IlpComputedAttribute)
        return getComputedAttributeValue(object, (IlpComputedAttribute) attribute);
      return ((IlpAttributeValueProvider)attribute).getValue(object);
    } else {
      Object value = null;
      // always look for in the local attributes first.
      if (_localAttributes != null && _localAttributes.containsKey(attribute)) {
        return _localAttributes.get(attribute);
      } else if (_initialAttributes != null && _initialAttributes.containsKey(attribute)) {
        return _initialAttributes.get(attribute);
      } else {
        IltObjectSystem parent = getDefaultObjectSystem();
        if (parent != null) {
          value = parent.getAttributeValue(object, attribute);
          if (value != IlpAttributeValueHolder.VALUE_NOT_SET)
            return value;
        }
        if (_otherObjectSystems != null) {
          Iterator i = _otherObjectSystems.iterator();
          while (i.hasNext()) {
           IlpAttributeGroup g = (IlpAttributeGroup) i.next();
           // Groups that are not object systems, such as plain classes, supply attributes to the
           // collection but never values.
           if (g instanceof IltObjectSystem) {
             value = ((IltObjectSystem) g).getAttributeValue(object, attribute);
             if (value != IlpAttributeValueHolder.VALUE_NOT_SET)
               return value;
           }
          }
        }
      }
      // Returned when no layer holds the attribute, so callers test for this marker rather than
      // for null.
      return IlpAttributeValueHolder.VALUE_NOT_SET;
    }
  }
  
  public boolean setAttributeValue(IlpAttribute attribute, Object value) {
    if (attribute == null) {
      throw new IllegalArgumentException("Invalid attribute");
    }
    // Computed and provider attributes cannot be stored; their values come only from the
    // attribute.
    if (attribute instanceof IlpAttributeValueProvider) {
      throw new IllegalArgumentException("Attribute " + attribute.getName() + " has its own value.");
    }
    // typechecking
    Class type = attribute.getValueClass();
    if (type != null && value != null && value != IlpAttributeValueHolder.VALUE_NOT_SET) {
      // Check if type is compatible with attribute type
      if(!type.isAssignableFrom(value.getClass())) {
	// A type mismatch is only logged at FINE level, and the value is still stored.
	ilog_tgo_model_IltObjectSystem.log(Level.FINE, 
		   "Type mismatch for attribute {0} - Expected type {1} - Value type {2}", 
		   new Object[]{attribute.getName(), type, value.getClass()});	
      }
    }
    
    // Setting the VALUE_NOT_SET marker means removing the local override.
    if (value == IlpAttributeValueHolder.VALUE_NOT_SET) {
      return clear(attribute);
    }
    // Returns false only when attribute checking is on and the attribute is unknown to this
    // system.
    if (isAttributeValid(attribute)) {
      // the value must always be set locally, even if present in the initialValues.
      Object oldValue = getLocalAttributes().put(attribute, value);
      // Because of the identity test, the event fires whenever the old and new references differ,
      // even when the values are equal; storing the same reference again fires nothing. A first
      // set from no override counts as a change, unless the new value is null.
      if (oldValue != value || (oldValue!=null && !oldValue.equals(value))) {
        if (hasListeners())
          fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeChanged, this, attribute));
        invalidateDependentAttributes(attribute);
      }
      return true;
    }
    ilog_tgo_model_IltObjectSystem.log(Level.FINE, "Attribute {0} was not accepted by system {1}", 
               new Object[] {attribute.getName(), getName()});
    return false;
  }
  
  public boolean clear(IlpAttribute attribute){ 
    // Only the local override is removed, so the value falls back to the initial or inherited one.
    // The result is true only if a non-null override was removed; removing a stored null removes
    // the entry but returns false and fires no event.
    if (isAttributeValid(attribute)) {
      if (_localAttributes != null && _localAttributes.remove(attribute) != null) {
        if (hasListeners()) {
          fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeChanged, this, attribute));
        }
        invalidateDependentAttributes(attribute);
        return true;
      }
    }
    return false;
  }
  
  /**
   * Drops both value layers; the attributes keep their owning group, and the computed cache is
   * kept. A single AttributeRemoved event with no attribute is fired.
   */
  public void removeAllValues() {
    if (_localAttributes != null) {
      _localAttributes.clear();
      _localAttributes = null;
    }
    if (_initialAttributes != null) { 
      _initialAttributes.clear(); 
      _initialAttributes = null; 
    }
    invalidateCacheAttributes();
    
    if (hasListeners()) {
      fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeRemoved, this));
    }
  }
  
  /**
   * Drops only the local overrides, so values return to their initial or inherited state; one
   * AttributeChanged event with no attribute is fired, and only if an override was removed. Cached
   * computed values are not invalidated.
   */
  public void reset() {
    boolean b = false;
    if (_localAttributes != null) {
      b = !_localAttributes.isEmpty();
      _localAttributes.clear();
      _localAttributes = null;
      if (b && hasListeners())
        fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeChanged, this));
    }    
  }
  
  public void addAttributeGroup(IlpAttributeGroup g) {
    // Null and the system itself are ignored, and a group already in the list is only logged.
    if (g == null || g == this) 
      return;
    if (_otherObjectSystems != null) {
      if (_otherObjectSystems.contains(g)) {
        ilog_tgo_model_IltObjectSystem.log(Level.FINEST, "Attribute group {0} is already registered " +
                  "in Object System {1}", new Object[]{g.getName(), 
                getName()});
        return;
      }
    } else {
      _otherObjectSystems = Collections.synchronizedList(new ArrayList());
    }
    _otherObjectSystems.add(g);
    // The subscription makes changes in the group reach this system's cache, and through it this
    // system's listeners.
    g.addAttributeGroupListener(this);
        
    invalidateCacheAttributes();
    if (hasListeners())
      fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.ModelStructureChanged, this));
  }
  
  /**
   * A group that is not registered is only logged. The list is set back to null once it is empty,
   * which keeps null meaning that there are no groups.
   */
  public void removeAttributeGroup(IlpAttributeGroup g) {
    if (g == null || g == this)
      return;
    if (_otherObjectSystems != null) {
      if (_otherObjectSystems.contains(g)) {
        _otherObjectSystems.remove(g);
        g.removeAttributeGroupListener(this);
        invalidateCacheAttributes();
        if (hasListeners()) 
          fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.ModelStructureChanged, this));
      } else {
        ilog_tgo_model_IltObjectSystem.log(Level.FINEST, "Attribute group {0} is not part of system {1}", 
                  new Object[]{g.getName(), getName()});
      }
      if (_otherObjectSystems.size() == 0) {
        _otherObjectSystems = null;
      }
    }
  }

  /**
   * Returns a collection of IlpAttributeGroup (AttributeClass or ObjectSystem) if
   * some additional attribute groups are defined. These attribute groups will be used 
   * in inheritance declaration chain. 
   */
  public Collection getOtherAttributeGroups() {
    // Read-only view of the live list, or the shared empty list when there are no groups.
    if (_otherObjectSystems != null)
      return Collections.unmodifiableList(_otherObjectSystems);
    else 
      return Collections.EMPTY_LIST;
  }

  /*===========================================================================
   * TGO Objects management
   ===========================================================================*/
  protected boolean validateMapper(IltMapper mapper) {
    // Accepts either no mapper or an IltObjectSystemMapper; the casts of getMapper in this class
    // depend on this rule.
    return ((mapper == null) || (mapper instanceof IltObjectSystemMapper));
  }
  
  protected IltMapper createMapper() {
    // Reads the factory at call time, so a factory set later applies to mappers created after
    // that.
    return mapperFactory.create(this);
  }
  
  public static void SetObjectSystemMapperFactory(IltObjectSystemMapperFactory factory) {
    mapperFactory = (factory == null) ? defaultMapperFactory : factory; 
  }
  
  /**
   * Searches in the same order as value lookup: its own mapper, then the default system, then the
   * other object systems. The first text mapper found ends the search even when its info is null,
   * while a mapper of another kind for the attribute does not; null when nothing matches.
   */
  public IltTextAttributeInfo getTextAttributeInfo(IlpAttribute attr) {
    IltTextAttributeInfo info = null;
    Object object = null;
    
    // (1): Check current object system
    IltObjectSystemMapper objectSystemMapper = (IltObjectSystemMapper) getMapper();
    if (objectSystemMapper != null) {  
      IltAttributeMapper res = objectSystemMapper.get(attr);
      if (res instanceof IltTextAttributeMapper) {
        IltTextAttributeMapper textMapper = (IltTextAttributeMapper) res;
        info = textMapper.getInfo();
        return info;
      }
    }
    
    // (2): Check the default object group
    IltObjectSystem parent = getDefaultObjectSystem();
    if (parent != null) {
      info = parent.getTextAttributeInfo(attr);
      if (info != null) return info;
    }

    // (3): Check the reference attribute groups
    if (_otherObjectSystems != null) {
      Iterator i = _otherObjectSystems.iterator();
      while (i.hasNext()) {
        IlpAttributeGroup g = (IlpAttributeGroup) i.next();
        if (g instanceof IltObjectSystem) {
          info = ((IltObjectSystem) g).getTextAttributeInfo(attr);
          if (info != null) return info;
        }
      }
    }
    
    return info;
  }

  /**
   * Offers the attribute to its own mapper, then to the default system, then to each other object
   * system; the first one that reports success ends the search. Messages are printed only when
   * XGOVerbose is set.
   */
  public boolean mapAttribute(IltObject object, IltCompositeGraphic compositeGraphic, 
                              IlpAttribute attribute, Object value) {
    IltObjectSystemMapper mapper = (IltObjectSystemMapper) getMapper();
    if ((mapper != null) && mapper.mapAttribute(object, compositeGraphic, attribute, value)) {
      if(ilog.tgo.IltSystem.XGOVerbose)
        System.out.println("Object System "+getName()+" mapped attribute "+ attribute.getName());
      return true;
    }
    
    IltObjectSystem parent = getDefaultObjectSystem();
    if ((parent != null) && parent.mapAttribute(object, compositeGraphic, attribute, value)) { 
      return true;
    }
    
    if (_otherObjectSystems != null) {
      Iterator i = _otherObjectSystems.iterator();
      while (i.hasNext()) {
        IlpAttributeGroup g = (IlpAttributeGroup) i.next();
        if (g instanceof IltObjectSystem) {
          if (((IltObjectSystem) g).mapAttribute(object, compositeGraphic, 
                                                 attribute, value)) {
            return true;
          }
        }
      }
    }
    if (ilog.tgo.IltSystem.XGOVerbose)
      System.out.println("Attribute "+ attribute.getName() +" could not be mapped.");
    return false;
  }
  
  /**
   * Stores the value as for addAttribute, then attaches text info built from a style key; the next
   * overload builds it from a string id.
   */
  public void addAttribute(IlpAttribute attribute, Object value, IlpStringKey key, IltAttributeFormatter formatter) {
    addAttribute(attribute, value);
    modify(attribute, new IltTextAttributeInfo(key, formatter));
  }
  
  public void addAttribute(IlpAttribute attribute, Object value, String id, 
			   IltAttributeFormatter formatter) {
    addAttribute(attribute, value);
    modify(attribute, new IltTextAttributeInfo(id, formatter));
  }

  /**
   * Sets the text attribute info of the given attribute, adding a text
   * attribute mapper if none exists.
   * @param attribute attribute to be modified.
   */
  public void modify(IlpAttribute attribute, IltTextAttributeInfo info) {
    IltObjectSystemMapper objectSystemMapper = (IltObjectSystemMapper) getMapper();
    Object object = null;
    IltAttributeMapper res = objectSystemMapper.get(attribute); 
    // An existing text mapper is updated in place, so anything holding it sees the new info.
    if (res instanceof IltTextAttributeMapper) {
      IltTextAttributeMapper t = (IltTextAttributeMapper) res;
      t.setInfo(info);
    } else {
      objectSystemMapper.add(attribute, new IltTextAttributeMapper(info));
    }
  }
  
  public void setDefaultObjectSystem(IltObjectSystem system) {
    // The new system must be known to IltObjectSystemController by name, or the call fails before
    // anything changes; null removes the default.
    if (system != null) {
      if (IltObjectSystemController.GetObjectSystem(system.getName()) == null)
        throw new IllegalArgumentException("Object system "+ system.getName() +" is unknown.");
    }
    IltObjectSystem s = getDefaultObjectSystem();
    if (s != null) {
      // Moves the listener subscription from the old default to the new one, so this system
      // follows events only from its current parent. ModelStructureChanged fires even when the
      // default does not change.
      s.removeAttributeGroupListener(this);
    }
    _defaultSystem = system;
    if (system != null) {
      system.addAttributeGroupListener(this);
    }
    invalidateCacheAttributes();
    if (hasListeners())
      fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.ModelStructureChanged, this));
  }
  
  public IltObjectSystem getDefaultObjectSystem() {
    return _defaultSystem;
  }
	
  /*===========================================================================
   * Notifications
   ===========================================================================*/
  protected boolean validateListener(EventListener l) {
    // Only attribute-group listeners may register.
    return l instanceof AttributeGroupListener;
  }
  
  protected void notifyEndChangingSystem() {
    // When ending the buffering returns non-null, exactly one ModelStructureChanged event is sent;
    // a null return sends nothing.
    if (_listenerSupport.endBufferization() != null) {
      if (_listenerSupport.hasListeners()) 
        _listenerSupport.notify(AttributeGroupEvent.Type.ModelStructureChanged, 
                      new AttributeGroupEvent(AttributeGroupEvent.Type.ModelStructureChanged, this));
    }
  }
  
  /*===========================================================================
   * Misc
   ===========================================================================*/
  public Object clone() {
    // The three value maps are copied entry by entry into new synchronized maps, so the clone and
    // the original do not share maps, though they do share keys and values.
    IltObjectSystem objectSystem = ((IltObjectSystem) super.clone());
    if (_localAttributes != null) {
      objectSystem._localAttributes = Collections.synchronizedMap(new HashMap());
      for (java.util.Iterator i = _localAttributes.entrySet().iterator(); i.hasNext(); ) {
        java.util.Map.Entry e = (java.util.Map.Entry) i.next();
        objectSystem._localAttributes.put(e.getKey(), e.getValue());
      }
    }
    if (_initialAttributes != null) {
      objectSystem._initialAttributes = Collections.synchronizedMap(new HashMap());
      for (java.util.Iterator i = _initialAttributes.entrySet().iterator(); i.hasNext(); ) {
        java.util.Map.Entry e = (java.util.Map.Entry) i.next();
        objectSystem._initialAttributes.put(e.getKey(), e.getValue());
      }
    }
    if (_computedAttributes != null) {
      objectSystem._computedAttributes = Collections.synchronizedMap(new HashMap());
      for (java.util.Iterator i = _computedAttributes.entrySet().iterator(); i.hasNext(); ) {
        java.util.Map.Entry e = (java.util.Map.Entry) i.next();
        objectSystem._computedAttributes.put(e.getKey(), e.getValue());
      }
    }    
    objectSystem._cacheAttributes = null;
    IltObjectSystem defg = getDefaultObjectSystem();
    if (defg != null)
      objectSystem.setDefaultObjectSystem(defg);
    // Cleared first so that addAttributeGroup builds a new list and subscribes the clone to each
    // group.
    objectSystem._otherObjectSystems = null;
    if (_otherObjectSystems != null) {
      Iterator it = _otherObjectSystems.iterator();
      while (it.hasNext()) {
        IlpAttributeGroup group = (IlpAttributeGroup) it.next();
        objectSystem.addAttributeGroup(group);
      }
    }
    return objectSystem;
  }

  /*===========================================================================
   * Persistence
   ===========================================================================*/
  public void fixDependencies() {
    // Each pending name is resolved first as a registered object system, then as a class in the
    // default context's class manager. Names still unknown stay pending for a later call, and the
    // list becomes null once all are resolved. A class that is found must also be an attribute
    // group, or the cast fails.
    if (pendingGroupNames == null)
      return;
    IlpClassManager classManager = IlpSystem.GetDefaultContext().getClassManager();
    Enumeration e = pendingGroupNames.elements();
    Vector newGroupNames = new Vector();
    while (e.hasMoreElements()) {
      String name = (String) e.nextElement();
      IltObjectSystem sys = IltObjectSystemController.GetObjectSystem(name);
      if (sys!=null) {
        internalAddAttributeGroup((IlpAttributeGroup)sys);
      } else {
        IlpClass aClass = classManager.getClass(name);
        if ((aClass!=null)) {
          internalAddAttributeGroup((IlpAttributeGroup)aClass);
        } else {
          newGroupNames.addElement(name);
        }
      }
    }
    if (newGroupNames.size()>0) {
      pendingGroupNames.removeAllElements();
      pendingGroupNames = newGroupNames;
    } else {
      pendingGroupNames = null;
    }
  }

  /**
   * Registers a group the way addAttributeGroup does, but with no self check, no logging, no cache
   * invalidation and no events, as fits use while reading.
   */
  protected void internalAddAttributeGroup(IlpAttributeGroup group) {
    boolean changed = false;
    if (_otherObjectSystems == null) {
      _otherObjectSystems = Collections.synchronizedList(new ArrayList());
      changed = true;
    } else if (!_otherObjectSystems.contains(group)) {
      changed = true;
    }
    if (changed) {
      _otherObjectSystems.add(group);
      group.addAttributeGroupListener(this);
    }
  }

  private void writeObject(ObjectOutputStream o) throws IOException {
    // Version ID
    o.writeByte(2);
    IltBaseSystem defNs;
    if ((defNs = getDefaultObjectSystem()) != null) {
      o.writeBoolean(true);
      o.writeObject(defNs.getName());
    } else {
      o.writeBoolean(false);
    }
    writeMap(o, _initialAttributes);
    writeMap(o, _localAttributes);
    int size = (_otherObjectSystems!=null)?_otherObjectSystems.size():0;
    Vector groupNames = new Vector(size);
    if (_otherObjectSystems!=null) {
      Iterator it = _otherObjectSystems.iterator();
      while (it.hasNext()) {
        IlpAttributeGroup group = (IlpAttributeGroup) it.next();
        groupNames.addElement(group.getName());
      }
    }
    o.writeObject(groupNames);
  }
    
  private void readObject(ObjectInputStream o) throws IOException, ClassNotFoundException {
    // Format 1 read a legend object and mapped its keys to attributes through IltSNMP.System;
    // format 2 reads the maps written by writeMap. Both then resolve the groups before setting the
    // default system by name, and a default name the controller does not know is dropped. Any
    // other format byte throws IlInvalidSerialVersionException.
    byte v = o.readByte();
    if (v==1) {
      // Previous version.
      boolean hasDef = o.readBoolean();
      String defNS = null;
      if (hasDef) {
        defNS = (String) o.readObject();
      }
      IltSystemLegend systemLegend = (IltSystemLegend) o.readObject();
      IlFastHashtable initValues = systemLegend.getInitValues();
      if (initValues!=null) {
        Map initAtts = getInitialAttributes();
        Enumeration en1 = initValues.keys();
        Enumeration en2 = initValues.elements();
        while (en1.hasMoreElements()) {
          IlpKey key = (IlpKey) en1.nextElement();
          Object elem = en2.nextElement();
          IlpAttribute att = IltSNMP.System.GetAttribute(key);
          initAtts.put(att, elem);
        }
      }
      IlFastHashtable literals = systemLegend.getLiterals();
      if (literals!=null) {
        Map localAtts = getLocalAttributes();
        Enumeration en1 = literals.keys();
        Enumeration en2 = literals.elements();
        while (en1.hasMoreElements()) {
          IlpKey key = (IlpKey) en1.nextElement();
          Object elem = en2.nextElement();
          IlpAttribute att = IltSNMP.System.GetAttribute(key);
          localAtts.put(att, elem);
        }
      }
      pendingGroupNames = (Vector) o.readObject();
      _otherObjectSystems = null;
      fixDependencies();
      if (defNS!=null) {
        IltObjectSystem defSys = IltObjectSystemController.GetObjectSystem(defNS);
        if (defSys!=null) {
          setDefaultObjectSystem(defSys);
        }
      }
    } else if (v==2) {
     // Version 2
     boolean hasDef = o.readBoolean();
     String defNS = null;
     if (hasDef) {
       defNS = (String) o.readObject();
     }
     _initialAttributes = readMap(o);
     _localAttributes = readMap(o);
     pendingGroupNames = (Vector) o.readObject();
     _otherObjectSystems = null;
     fixDependencies();
     if (defNS!=null) {
       IltObjectSystem defSys = IltObjectSystemController.GetObjectSystem(defNS);
       if (defSys!=null) {
         setDefaultObjectSystem(defSys);
       }
     }     
    } else
      throw new IlInvalidSerialVersionException(this, v);
  }

  /**
   * Writes a count followed by key-value pairs; a null map is written as 0, so readMap returns
   * null for both a null map and an empty one.
   */
  protected void writeMap(ObjectOutputStream o, Map map) throws IOException {
    if (map == null) {
      o.writeInt(0);
      return;
    }
    o.writeInt(map.size());
    for (java.util.Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
      java.util.Map.Entry entry = (java.util.Map.Entry) i.next();
      o.writeObject(entry.getKey());
      Object elem = entry.getValue();
      if (elem != null) {
        Class clazz = elem.getClass();
        // Primitive and object arrays and images are replaced by their IlSerializable wrappers
        // before writing, and readMap unwraps them.
        if (clazz.isArray()) {
          if (elem instanceof int[]) 
            elem = new IlSerializableArray.Integer((int[]) elem);
          else if (elem instanceof long[])
            elem = new IlSerializableArray.Long((long[]) elem);
          else if (elem instanceof float[])
            elem = new IlSerializableArray.Float((float[]) elem);
          else if (elem instanceof double[])
            elem = new IlSerializableArray.Double((double[]) elem);
          else
            elem = new IlSerializableArray.Object(elem);
        } else if (elem instanceof Image) {
          elem = new IlSerializableImage((Image)elem);
        } 
      }
      o.writeObject(elem);
    }
  }

  /**
   * Returns null for a count of 0, which keeps the rule that a null field means empty. The result
   * is wrapped with synchronizedMap, like the maps the getters create.
   */
  protected Map readMap(ObjectInputStream o) throws IOException, ClassNotFoundException {
    int size = o.readInt();
    if (size > 0) {
      Map map = new HashMap(size);
      for (int i=0; i<size; i++) {
        IlpAttribute attr = (IlpAttribute) o.readObject();
        // The deserialized attribute is swapped for the instance its owning group returns for the
        // same name, so the values are keyed by the live attribute rather than a copy; when it has
        // no group or the name is not found, the read copy is kept.
        IlpAttributeGroup group = attr.getAttributeGroup();
        if (group!=null) {
          IlpAttribute aa = group.getAttribute(attr.getName());
          if (aa!=null) {
            attr = aa;
          }
        }
        Object elem = o.readObject();
        if (elem instanceof IlSerializableImage) {
          elem = ((IlSerializableImage)elem).getImage();
        } else if (elem instanceof IlSerializableArray.Double) {
          elem = ((IlSerializableArray.Double)elem).intern();
        } else if (elem instanceof IlSerializableArray.Float) {
          elem = ((IlSerializableArray.Float)elem).intern();
        } else if (elem instanceof IlSerializableArray.Integer) {
          elem = ((IlSerializableArray.Integer)elem).intern();
        } else if (elem instanceof IlSerializableArray.Long) {
          elem = ((IlSerializableArray.Long)elem).intern();
        } else if (elem instanceof IlSerializableArray.Number) {
          elem = ((IlSerializableArray.Number)elem).intern();
        } else if (elem instanceof IlSerializableArray.Object) {
          elem = ((IlSerializableArray.Object)elem).intern();
        }
        map.put(attr, elem);
      }
      return Collections.synchronizedMap(map);
    }
    return null;
  }
  
/*===========================================================================
 * Events
 ===========================================================================*/  
  public void attributeAdded(AttributeGroupEvent evt) {
    // With an attribute, the cache gets it appended (only if a cache exists); without one, the
    // cache is dropped. In both cases the same event object, with its original source, is passed
    // on to this system's listeners.
    IlpAttribute attr = evt.getAttribute();
    if (attr != null) {
      addAttributeToCache(attr);
    } else {
      invalidateCacheAttributes();
    }
    fireEvent(evt);
  }

  /**
   * A removed attribute may still come from another layer, so the cache is rebuilt rather than
   * edited.
   */
  public void attributeRemoved(AttributeGroupEvent evt) {
    invalidateCacheAttributes();
    fireEvent(evt);
  }

  public void attributeChanged(AttributeGroupEvent evt) {
    fireEvent(evt);
    // Runs after forwarding, so listeners get the original change before the events for the
    // computed attributes it invalidates.
    invalidateDependentAttributes(evt.getAttribute());
  }

  public void modelStructureChanged(AttributeGroupEvent evt) {
    invalidateCacheAttributes();
    fireEvent(evt);
  }

  /**
   * Computed values are cached per system until invalidateDependentAttributes drops them. A cached
   * null is returned as is because containsKey is tested.
   */
  public Object getComputedAttributeValue(
        IlpAttributeValueHolder holder, IlpComputedAttribute attr) {
    Object value = null;
    // get the value and add it when absent in the cache
    
    if (_computedAttributes != null && _computedAttributes.containsKey(attr))
      return _computedAttributes.get(attr);

    // If not in cache, compute the value
    if (value == null) {
      // A miss always computes, since value is still null here, and stores the result, including
      // null.
      value = attr.getValue(holder);
      getComputedAttributes().put(attr, value);
    }
    return value;
  }  

  void invalidateDependentAttributes(IlpAttribute attr) {
    if (_computedAttributes != null) {
      boolean hasListeners = hasListeners();
      // Iterates over a copy of the keys because entries are removed during the loop. Only direct
      // dependents are dropped: if c1 depends on x and c2 on c1, changing x drops c1 and fires
      // AttributeChanged for it, but c2 stays cached.
      Set computedAttributes = new HashSet(_computedAttributes.keySet());
      for (Iterator i = computedAttributes.iterator(); i.hasNext(); ) {
        IlpComputedAttribute ca = (IlpComputedAttribute) i.next();
        if (ca.isDependentOn(attr)) {
          _computedAttributes.remove(ca);
          if (hasListeners)
            fireEvent(new AttributeGroupEvent(AttributeGroupEvent.Type.AttributeChanged, this, ca));
        }
      }
    }
  }

  protected void invalidateCacheAttributes() {
    if (_cacheAttributes != null) {
      // Clears the list itself before dropping it, which also empties any read-only view handed
      // out by getAttributes.
      _cacheAttributes.clear();
      _cacheAttributes = null;
    }
  }

  protected void addAttributeToCache(IlpAttribute attr) {
    // Without a cache nothing is done, because the next rebuild will include the attribute.
    // Appending can give another order than a rebuild: a cached [a,b], where b comes from the
    // default system, becomes [a,b,c] when c is declared, while a rebuild gives [a,c,b].
    if ((_cacheAttributes != null) && !_cacheAttributes.contains(attr)) {
      _cacheAttributes.add(attr);
    }
  }

  protected void removeAttributeFromCache(IlpAttribute attr) {
    // Removes the attribute even if another layer also supplies it; the next rebuild restores it.
    if (_cacheAttributes != null) {
      _cacheAttributes.remove(attr);
    }
  }

  public void debug() {
    // Prints the default system first, recursively, then the local values, then the initial values
    // with their owning group's name when there is one, then the names of the other groups.
    System.out.println(">> Debugging "+getName()+" object system.");
    if(_defaultSystem != null)
      _defaultSystem.debug();
    if(_localAttributes!=null) {
      Set entries = _localAttributes.entrySet();
      Iterator it = entries.iterator();
      while(it.hasNext()) {
        Map.Entry entry = (Map.Entry)it.next();
        IlpAttribute attr = (IlpAttribute) entry.getKey();
        System.out.println(attr.getName()+" : "+entry.getValue());
      }
    }
    if(_initialAttributes!=null) {
      Set entries = _initialAttributes.entrySet();
      Iterator it = entries.iterator();
      while(it.hasNext()) {
        Map.Entry entry = (Map.Entry)it.next();
        IlpAttribute attr = (IlpAttribute) entry.getKey();
        if(attr.getAttributeGroup()!=null)
          System.out.println(attr.getAttributeGroup().getName()+ " - "+attr.getName()+" : "+entry.getValue());
        else
          System.out.println(attr.getName()+" : "+entry.getValue());
      }
    }
    if(_otherObjectSystems != null) {
      if(_otherObjectSystems.isEmpty())
        System.out.println("Using attribute groups: None");
      else
        System.out.println("Using attribute groups: ");
      List allGroups = _otherObjectSystems;
      for(Iterator i = allGroups.iterator(); i.hasNext(); ) {
        IlpAttributeGroup group = (IlpAttributeGroup)i.next();
        System.out.println(group.getName());  
      }
    } else {
      System.out.println("Using attribute groups: None");
    }
    System.out.println("----------------------------------------------------");
  }
}
