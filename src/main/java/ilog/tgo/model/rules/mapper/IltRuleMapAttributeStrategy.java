package ilog.tgo.model.rules.mapper;

import ilog.cpl.model.AttributeGroupEvent;
import ilog.cpl.model.AttributeGroupListener;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.rules.engine.IlrContext;
import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectAttribute;
import ilog.tgo.model.IltObjectSystem;
import ilog.tgo.model.attribute.mapper.IltMapAttributeStrategy;
import ilog.tgo.model.rules.IltAttributeContextObjectFactory;
import ilog.tgo.model.rules.IltDefaultAttributeContextObjectFactory;
import ilog.tgo.model.rules.IltFlagContextObject;
import ilog.tgo.model.rules.IltRuleContext;
import ilog.tgo.util.Trace;

import java.util.Collection;
import java.util.Iterator;

/**
 * Default implementation for IltMapAttributeStrategy
 * using execution objects.
 */
public class IltRuleMapAttributeStrategy extends IltRuleStrategy 
                                         implements IltMapAttributeStrategy, 
                                         AttributeGroupListener {

    // Reference to default factory.
    static IltAttributeContextObjectFactory defaultFactory;
    // Reference to the attributes system.
    protected IltObjectSystem _attributes = null;
    // Reference to factory.
    protected IltAttributeContextObjectFactory _factory = null;
    
    /**
     * Gets the default generic factory.
     * 
     * @return The default factory.
     */
    public static IltAttributeContextObjectFactory GetDefaultAttributeContextObjectFactory () {
        // Created on the first request and then shared by every instance that has no factory of
        // its own.
        if (defaultFactory == null) {
            defaultFactory = new IltDefaultAttributeContextObjectFactory();
        }
        return defaultFactory;
    }
    
    /** 
     * Adds a shared ruleset to the system.
     * 
     * @param o The ruleset to add.
     */
    public static void AddSharedRuleSet(Object o)
    {
    	// Keyed by this class, so these shared rulesets apply only to IltRuleMapAttributeStrategy
    	// instances and not to the attach strategy.
    	registerSharedRules(mapAttributeStrategyClass == null ? (mapAttributeStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleMapAttributeStrategy")) : mapAttributeStrategyClass, o);
    }

    /**
     * Removes a shared ruleset from the system.
     * 
     * @param o The ruleset to remove.
     */
    public static void RemoveSharedRuleSet(Object o)
    {
    	unregisterSharedRules(mapAttributeStrategyClass == null ? (mapAttributeStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleMapAttributeStrategy")) : mapAttributeStrategyClass, o);    	
    }
    
    
    /**
     * Creates a new generic mapper using object system.
     */
    public IltRuleMapAttributeStrategy () {   
    	// Registers every instance under this class key, and dispose unregisters it.
    	registerStrategy(mapAttributeStrategyClass == null ? (mapAttributeStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleMapAttributeStrategy")) : mapAttributeStrategyClass,this);
    }
    
    /**
     * Creates a new generic mapper using object system.
     * 
     * @param system		 The attribute system.
     */
    public IltRuleMapAttributeStrategy (IltObjectSystem system) {
        // this() registers the instance before the object system is set.
        this();
        
        setObjectSystem(system);
    }
    
    /**
     * Creates a new generic mapper using just one attribute. This attribute
     * is used as a container, in order to consider its local object system
     * as initial system.
     * 
     * @param attribute	An attribute for initializing the system.
     */
    public IltRuleMapAttributeStrategy (IltObjectAttribute attribute) {
        this();
        
        // A null attribute leaves the object system unset, so only the shared rulesets are used.
        if (attribute != null) {
            setObjectSystem(attribute.getObjectSystem());
        }
    }
    
    /**
     * Disposes this object. Removes from shared strategies and stops listening to attributes.
     */
    public void dispose() {
        
    	// The object system is cleared before super.dispose, so its rules are removed and its
    	// listeners detached while the ruleset still exists.
    	unregisterStrategy(mapAttributeStrategyClass == null ? (mapAttributeStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleMapAttributeStrategy")) : mapAttributeStrategyClass ,this);
        
        _factory = null;
        
        setObjectSystem(null);
        super.dispose();
    }
    
    /**
     * Initializes the ruleset with the shared rulesets and the rules of the
     * object system.
     */
    protected void initializeRuleset() {         
        // Shared rulesets are merged first, then the rules of the whole object system tree, if one
        // is set.
        mergeSharedRulesets(mapAttributeStrategyClass == null ? (mapAttributeStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleMapAttributeStrategy")) : mapAttributeStrategyClass);        
        if (_attributes != null) {
            addAttributeGroup(_attributes);
        }
    } 
    
    /**
     * Sets the IltObjectSystem of the object it will map the graphic.
     * 
     * @param system 	The object system.
     */
    public void setObjectSystem(IltObjectSystem system) {
        // Before the ruleset exists only the reference is stored, and initializeRuleset adds the
        // rules later. Afterwards the old system's rules and listeners are removed before the new
        // system is added, so passing the same system removes and re-adds it.
        if (hasRuleset()) {
            if (_attributes != null) {
                removeAttributeGroup(_attributes);
            }
            _attributes = system;
            if (_attributes != null) {
                addAttributeGroup(_attributes);
            }
        } else {
            _attributes = system;
        }
    }
    
    /**
     * Gets the IltObjectSystem of the object it will map the graphic.
     *
     * @return The object system. 	
     */    
    public IltObjectSystem getObjectSystem() {
        return _attributes;
    }  
    
    /**
     * Adds the given attribute group (and its children groups) to the ruleset and listen its changes.
     * 
     * @param attributeGroup 	The attribute group to add.
     */
    protected void addAttributeGroup(IlpAttributeGroup attributeGroup) {
        if (attributeGroup == null) {
            return;
        }
        
        // For an object system, the default system is added first, then each other attribute
        // group, and only then this group's own rules. The recursion ends at groups that are not
        // object systems.
        if (attributeGroup instanceof IltObjectSystem) {
            IltObjectSystem system = (IltObjectSystem)attributeGroup;
            IltObjectSystem object = system.getDefaultObjectSystem();
            if (object != null) {
                addAttributeGroup(object);
            }
            Collection others = system.getOtherAttributeGroups();
            Iterator iterator = others.iterator();
            while (iterator.hasNext()) {
                IlpAttributeGroup group = (IlpAttributeGroup)iterator.next(); 
                addAttributeGroup(group);
            }
        }         
        mergeRules(attributeGroup); 
        // This strategy listens to every group it visits, and removeAttributeGroup detaches it
        // from the same set.
        attributeGroup.addAttributeGroupListener(this);  
    }
    
    /**
     * Removes the given attribute group (and its children groups) to the ruleset and stops listening its changes.
     * 
     * @param attributeGroup 	The attribute group to remove.
     */
    protected void removeAttributeGroup(IlpAttributeGroup attributeGroup) {
        if (attributeGroup == null) {
            return;
        }
        
        // Walks the tree in the same order as addAttributeGroup, so every rule merged and every
        // listener added there is undone.
        if (attributeGroup instanceof IltObjectSystem) {
            IltObjectSystem system = (IltObjectSystem)attributeGroup;
            IltObjectSystem object = system.getDefaultObjectSystem();
            if (object != null) {
                removeAttributeGroup(object);
            }
            Collection others = system.getOtherAttributeGroups();
            Iterator iterator = others.iterator();
            while (iterator.hasNext()) {
                IlpAttributeGroup group = (IlpAttributeGroup)iterator.next();
                removeAttributeGroup(group);
            }
        }
        removeRules(attributeGroup);
        attributeGroup.removeAttributeGroupListener(this);
    }
    
    /**
     * Gets the IltAttributeContextObjectFactory
     * @return The factory of attribute context objects. 
     * If no factory has set, then use the default one.
     */
    public IltAttributeContextObjectFactory getFactory() {
        if (_factory != null) {
            return _factory;
        }
        return GetDefaultAttributeContextObjectFactory();
    }
    
    
    /**
     * Sets the factory for the ruleset context objects. 
     * If no factory is set, the default one is used.
     * 
     * @param factory The context objects factory. 
     */
    public void setFactory(IltAttributeContextObjectFactory factory) {
        _factory = factory;
    }
    
    /**
     * Maps the attributes of the given object to the graphic.
     * 
     * @param object 			The object to map.
     * @param graphic 			The graphic to map.
     */
    public void doMap(IltObject object, IltCompositeGraphic graphic) {
        
        // May be null. In that case nothing is asserted, but the rules still fire.
        IltObjectAttribute object_attribute = object.getObjectAttribute();     
        
        IltRuleContext rule_context = getContext();      
        long time = 0;
        int count = 0;
        
        if (IltSystem.XGOVerbose) {
            System.out.println("Starting attribute map procedure to " + object.getLabel());
            rule_context.debug();
            time = System.currentTimeMillis();
        }
                              
        // assertObjects dereferences the object attribute, so this check must stay before the
        // call.
        if (object_attribute != null) {          
            assertObjects(object, graphic);
        }
        
        count = rule_context.fireAllRules();
        
        if (IltSystem.XGOVerbose) {
            time = System.currentTimeMillis() - time;
            System.out.println(object.getLabel() + " - " + count +  " rules fired in " + time + " ms.");
            // Unlike doAttach, the final debug dump comes after the finishing message.
            System.out.println("Finishing attribute map procedure to " + object.getLabel());
            rule_context.debug();
        }
    }
    
    /**
     * Does nothing; attributes are mapped through the ruleset in doMap.
     * 
     * @param object 			The object to map.
     * @param graphic 			The graphic to map.
     * @param attribute 		The attribute to map.
     * @param value				The value to assert.
     */
    public void doMapAttribute(IltObject object, IltCompositeGraphic graphic, IlpAttribute attribute, Object value) {
       
    }
    
    /**
     * Asserts the objects in the ruleset for the given object and its graphic.
     */
    protected void assertObjects(IltObject object, IltCompositeGraphic graphic) {
        
    	// Callers must ensure this is not null; doMap checks it before calling.
    	IltObjectAttribute object_attribute = object.getObjectAttribute();
    	IltAttributeContextObjectFactory factory = getFactory();
        IlrContext rule_context = getContext();
        
        IlpAttribute attribute;
        Collection attributes = object_attribute.getAttributes();
        
        // With no attributes, neither attribute context objects nor the HasAttributes and Clean
        // flags are asserted for this graphic.
        if ( ! attributes.isEmpty()) {  
        
            Iterator enumeration = attributes.iterator();            
            while (enumeration.hasNext()) {
                attribute = (IlpAttribute)enumeration.next();

                // The factory builds the context object for each attribute value.
                rule_context.assert_(factory.create(graphic, attribute, object_attribute.getAttributeValue(attribute)));
            }
            // Flags telling that the graphic has attributes and is clean.
            rule_context.assert_(new IltFlagContextObject(graphic, IltFlagContextObject.HasAttributes));
            // Clean is asserted last, after every attribute context object and the HasAttributes
            // flag.
            rule_context.assert_(new IltFlagContextObject(graphic, IltFlagContextObject.Clean));
        }      
        
    }
    
    // Interface AttributeGroupListener implementation.
    
    /**
     * The method called by the system when a new attribute is added to this
     * group or any other group.
     *
     * @param event An event indicating what attribute is added, to what group, etc.
     */
    public void attributeAdded(AttributeGroupEvent event) {

    }
    
    /**
     * The method called by the system when an attribute is removed from this
     * group or any other group.
     *
     * @param event An event indicating what attribute is removed, from what group, etc.
     */
    public void attributeRemoved(AttributeGroupEvent event) {

    }
    
    /**
     * The method called by the system when a value attached to an attribute
     * on this group changes.
     *
     * @param event An event indicating what attribute changed, in what group, etc.
     */
    public void attributeChanged(AttributeGroupEvent event) {
        
    }
    
    /**
     * The method called by the system when the structure of the group has
     * changed. This method is called when attributes are added to or removed
     * from the system.
     *
     * @param event An event indicating what groups are affected.
     */
    public void modelStructureChanged(AttributeGroupEvent event) {
        
    }   

    static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrows as an Error so the lookup can be used in static initializers and field
			// expressions, which may not throw checked exceptions.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class mapAttributeStrategyClass;

	static {
		Trace.BeginInit((mapAttributeStrategyClass == null) ? (mapAttributeStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleMapAttributeStrategy")) : mapAttributeStrategyClass);
		// Leaves the default factory unset, and GetDefaultAttributeContextObjectFactory creates it
		// on the first call.
		defaultFactory = null;
		Trace.EndInit((mapAttributeStrategyClass == null) ? (mapAttributeStrategyClass = loadClass("ilog.tgo.model.rules.mapper.IltRuleMapAttributeStrategy")) : mapAttributeStrategyClass);
	};
}
