package ilog.cpl.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.IlpInstanceStyleContext;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleContext;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.style.IlpStyleMap;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The default implementation for the graphic view style manager.
 */
public class IlpBasicGraphicViewStyleManager implements IlpGraphicViewStyleManager {
    /**
     * the context
     */
    protected IlpContext context;
    
    /**
     * the default style manager
     */
    protected IlpStyleManager defaultStyleManager;
    
    /**
     * The style context of the view
     */
    protected IlpInstanceStyleContext viewStyleContext;
    
    /**
     * The style map of the view
     */
    protected IlpStyleMap styles = null;

    /*
     * Name of this class, used to obtain the logger.
     */
    static final String CLASS_NAME = "ilog.cpl.graphic.IlpBasicGraphicViewStyleManager";
     
    /*
     * Logger used.
     */
    static Logger logger = Logger.getLogger(CLASS_NAME);

     
    /**
     * Creates a graphic view style manager
     * @param context The context
     * @param view The graphic view for which the manager manages the style 
     */
    public IlpBasicGraphicViewStyleManager(IlpContext context, IlpGraphicView view) {
        // The default style manager is read from the context once, here. Later changes to the
        // context's style manager are not seen by this instance.
        this.context = context;
        this.defaultStyleManager = context.getStyleManager();
        styles = new IlpStyleMap();
        // The view's style context comes from this manager's own map. The no-argument getStyle()
        // therefore resolves the view style through the same cache as RO and attribute styles.
        this.viewStyleContext = styles.getStyleContext(view);
    }
 
    //// Accessors
    
    /**
     * Returns the default style manager
     * @return the default style manager
     */
    public IlpStyleManager getDefaultStyleManager() {
        return this.defaultStyleManager;
    }

    public IlpGraphicView getView() {
        // The view is read back from the view style context rather than kept in a separate field.
        return this.viewStyleContext.getGraphicView();
    }

    /**
     * This is the top default style for this style manager.
     * This base implementation does not use external style files.
     * Returns the style that defines the default values of all styles created by 
     * this style manager.
     * 
     * @return the top default style for all styles of the view
     */
    public IlpStyle getStyle() {
        // The first call builds the view style and caches it. Later calls return the cached
        // instance.
        return this.getStyle(viewStyleContext);
    }

    /** 
     * Returns the RO style of the specified RO.
     * 
     * @return The RO style of the specified RO.
     */
    public IlpStyle getStyle(IlpRepresentationObject ro) {
        if (ro == null) {
            logger.log(Level.FINE, "Asked for RO style with null RO param");
            return null;
        }

        IlpStyleContext context = styles.getStyleContext(ro);
        return this.getStyle(context);
    }

    /** 
     * Returns the Attribute Instance style of the specified RO's attribute instance style. 
     * If <code>Attribute</code> is <code>null</code>, the RO style is returned.
     * 
     * 
     * @param ro The RO whose style is returned.
     * @param attribute The attribute whose style instance is returned.
     * @return The RO's attribute instance style.
     */
    public IlpStyle getStyle(IlpRepresentationObject ro, IlpAttribute attribute) {
        if (ro == null) {
            logger.log(Level.FINE, "Asked for RO/attribute style with null RO param");
            return null;
        }

        if (attribute == null) {
            logger.log(Level.FINE, "Asked for RO/attribute style with null attribute param. Defaulting to pure RO style");
            return this.getStyle(ro);
        }
        
        // A style is created only when the attribute belongs to the RO's attribute group.
        // Otherwise null is returned and nothing is cached.
        if (ro.getAttributeGroup() != null && ro.getAttributeGroup().hasAttribute(attribute)) {
            IlpStyleContext context = styles.getStyleContext(ro, attribute);
            return this.getStyle(context);
        }
        else {        
            logger.log(Level.FINE, "Asked for RO/attribute style but attribute is not part of RO's attribute group.");
            return null;
        }
    }

    
    /**
     * Returns the IlpStyle instance defined by the specified name, or <code>null</code> if no such 
     * style is defined.
     * This method forwards the call to the default style manager.
     * 
     * @param name Style key.
     * @return The instance defined by the specified name, or <code>null</code> if no such class exists. 
     */ 
    public IlpStyle getStyle(String name) {
        // Returns null whenever there is no default style manager. The same holds for each
        // forwarding overload below.
        if (defaultStyleManager != null) return defaultStyleManager.getStyle(name);
        return null;
    }

    /**
     * Returns the IlpStyle instance defined for the specified IlpClass
     * This method forwards the call to the default style manager.
     * 
     * @param ic IlpClass
     * @return The instance defined by the class, or <code>null</code> if no such class exists. 
     */     
    public IlpStyle getStyle(IlpClass ic) {
        if (defaultStyleManager != null) return defaultStyleManager.getStyle(ic);
        return null;
    }
     
    /**
     * Returns the IlpStyle instance defined by the specified IlpObject
     * This method forwards the call to the default style manager.
     * 
     * @return IlpStyle
     */ 
    public IlpStyle getStyle(IlpObject ilpObject) {
        if (defaultStyleManager != null) return defaultStyleManager.getStyle(ilpObject);
        return null;
        
    }
      
    /**
     * Returns the IlpStyle instance defined by the specified IlpAttribute
     * This method forwards the call to the default style manager.
     * 
     * @return IlpStyle
     */ 
    public IlpStyle getStyle(IlpAttribute attribute) {
        if (defaultStyleManager != null) return defaultStyleManager.getStyle(attribute);
        return null;
    }
    
    /**
     * Returns the IlpStyle instance defined by the specified IlpAttribute
     * This method forwards the call to the default style manager.
     * 
     * @return IlpStyle
     */ 
    public IlpStyle getStyle(IlpAttribute attribute, IlpClass cl) {
        if (defaultStyleManager != null) return defaultStyleManager.getStyle(attribute, cl);
        return null;
    }
    
    /**
     * Returns the IlpStyle instance defined for a Java class.
     * This method forwards the call to the default style manager.
     * 
     * @param  clazz The Java class. 
     * @return The IlpStyle for the specified class, or null if no style is found
     */
    public IlpStyle getStyle(Class clazz) {
        if (defaultStyleManager != null) return defaultStyleManager.getStyle(clazz);
        return null;
    }  
                      
    /**
     * Resets the values of each one of these styles to their computed default values.
     */
    public void resetStyles() {
        Collection _styles = null;
        Iterator i = null;

        // Only styles cached in this manager's map are reset, not those held by the default style
        // manager. Null entries are skipped.
        _styles = styles.getStyles();
        for (i = _styles.iterator(); i.hasNext(); ) {
            IlpStyle style = (IlpStyle)i.next();
            if (style != null) style.resetValues();
        }
    }

    /**
     * This is the default implementation: this base view style manager does not use style files,
     * you have to implement it otherwise here, or do complete differently.
     */
    public void saveStyles() {
        // Basic implementation: does nothing.
        logger.log(Level.FINE, "Styles can not be saved - Basic implementation does not support saving style files.");
     }

    /**
     * This is the default implementation: this base view style manager does not use style files,
     * you have to implement it otherwise here, or do complete differently.
     */ 
    public void saveStyles(File filename) {
        // Basic implementation: does nothing.
        logger.log(Level.FINE, "Styles can not be saved - Basic implementation does not support saving style files.");        
    }

    /**
     * This is the default implementation: this base view style manager does not use style files,
     * you have to implement it otherwise here, or do complete differently.
     */
    public void loadStyles() {
        // Basic implementation: does nothing.
       logger.log(Level.FINE, "Styles can not be loaded - Basic implementation does not support loading style files.");        
    }
     
    /**
     * This is the default implementation: this base view style manager does not load style modules
     * and always returns an empty list.
     */
    public Collection loadStyleModule(String url) {
        // Basic implementation: does nothing.
        logger.log(Level.FINE, "Style module {0} can not be loaded - Basic implementation does not support loading style files.", new Object[] {url});
        // Returns the shared immutable empty list, so callers must not add to the result.
        return Collections.EMPTY_LIST;
    }

    /** 
     * Returns the style described by the specified style context.
     * The returned style extends the map of styles.
     * 
     * @param context The style context that describes the returned style.
     * @return the style described by the specified style context or null.
     */
    public IlpStyle getStyle(IlpStyleContext context) {
        // Styles are cached per context, so a context gets one style instance until removeStyle
        // drops it.
        if (this.styles.containsKey(context)) 
            return styles.get(context);

        IlpStyle style = null;

        // Only instance contexts of types 110, 120 and 130 are built and cached here. Every other
        // context is answered by the default style manager and is never cached in this map.
        if (context instanceof IlpInstanceStyleContext) {
            IlpInstanceStyleContext c =  (IlpInstanceStyleContext)context;
            switch (c.getStyleType()) {
                case IlpInstanceStyleContext.REPRESENTATION_OBJECT_STYLE : // representation object style
                    style = this.prepareROStyle(c);
                    break;
                case IlpInstanceStyleContext.REPRESENTATION_OBJECT_ATTRIBUTE_STYLE : // attribute in representation object style
                    style = this.prepareROAttributeStyle(c);
                    break;
                case IlpInstanceStyleContext.GRAPHIC_VIEW_STYLE : // graphic view style
                    style = this.prepareGraphicViewStyle(c);
                    break;
                default:
                	// This returns directly and bypasses the put below, so these styles stay out
                	// of the local map.
                	if (defaultStyleManager != null) return defaultStyleManager.getStyle(context); 
                    return null;          
            }
            
            // A null result is not cached, so the next request for the same context tries to build
            // it again.
            if (style != null) {
                this.styles.put(style);
                return style;
            }
            else {
                logger.log(Level.FINE, "Could not retrieve style for context {0}", new Object[]{context.getName()});
                return null;
            }
        }
        else {
        	if (defaultStyleManager != null) return defaultStyleManager.getStyle(context);
            return null;
        }        
    }
    
    /**
     * Erases all the RO styles (and RO/attribute styles) of the specified RO.
     * @param ro the representation object
     * @return if the RO style was removed
     */
    public boolean removeStyle(IlpRepresentationObject ro) {
        if (ro == null) {
            logger.log(Level.FINE, "Asked for RO style with null RO param");
            return false;
        }
        
        // Attribute styles are removed before the RO style. The return value reflects only whether
        // the RO style itself was removed.
        if (ro.getAttributeGroup() != null) {
            Collection attributes = ro.getAttributeGroup().getAttributes();
            for (Iterator iter = attributes.iterator(); iter.hasNext();) this.removeStyle(styles.getStyleContext(ro, (IlpAttribute) iter.next()));
        }
        return this.removeStyle(styles.getStyleContext(ro));
    }

    /**
     * Erases the style described by the context
     * @param context the style context
     * @return if it was removed
     */
    public boolean removeStyle(IlpStyleContext context) {
        if (context == null) return false;
        IlpStyle style = null;
        if (styles.containsKey(context)) style = styles.get(context); 
        if (style != null) {
            // remove style from other styles default styles.
            for (Iterator iter = styles.getStyles().iterator(); iter.hasNext();) {
                IlpStyle other = (IlpStyle) iter.next();
                if (other != null) {
                    // Remove all direct references to the removed style.
                    other.removeDefaultStyle(style);
                    other.removeComputedDefaultStyle(style);
                }
            }
            style.dispose();
            styles.remove(context);
            return true;
        }
        return false;
    }
 
    public List getStyleContexts() {
        // A copy is returned, so callers can iterate while styles are added or removed.
        return new ArrayList(styles.getStyleContexts());
    }
       
    /**
     * This method is called by the getStyle(IlpStyleContext context) method.
     * It is used internally to prepare a style for the specified context.
     * @param context the style context
     * @return the style
     */
    protected IlpStyle prepareROStyle(IlpInstanceStyleContext context) {
        IlpStyle roStyle = null;
        // Without a representation object no style is built. The null result is then left uncached
        // by getStyle(IlpStyleContext).
        if (context.getRepresentationObject() != null) {
            roStyle = new IlpStyle(context);
            // getStyle() may build and cache the view style first. The view style is always a
            // default of an RO style, and the business object style is added only when the default
            // manager has one.
            roStyle.appendComputedDefaultStyle(this.getStyle());
            //add Ilog object style between view style and ro style
            IlpObject ilpObject = context.getIlpObject();
            IlpStyle roObjectStyle = defaultStyleManager.getStyle(ilpObject);
            if (roObjectStyle != null) {
                //RO > IlpObject > View
                roStyle.appendComputedDefaultStyle(roObjectStyle);
                logger.log(Level.FINEST, "First default is business object style: {0}", new Object[]{roObjectStyle.getContext().getName()});
            }
            else {
                if (ilpObject != null) {
                    logger.log(Level.FINE, "Could not retrieve the style for object: {0}", new Object[]{ilpObject.getIdentifier()});
                }
                else{
                	logger.log(Level.FINE, "Could not retrieve style for unknown Business object.");
                }
            }
         }
        return roStyle;
    }

    /**
     * Builds a new style for a attribute instance style according to a given context. 
     * This method is called by the getStyle(IlpStyleContext context).
     * @param context the style context
     * @return the style, or null if it could not be built
     */
    protected IlpStyle prepareROAttributeStyle(IlpInstanceStyleContext context) {
        // Fallback order: first the attribute style for the class. If that is missing, the plain
        // attribute style. If that is also missing, the value class style and then the
        // IlpAttribute class style, and both of these may be appended.
        IlpAttribute attribute = context.getAttribute();
        IlpClass cl = context.getIlpClass();  
        IlpStyle style = null;
        
        // cl can be null here.
        if (attribute != null) {
        	IlpAttributeValueHolder ro = context.getRepresentationObject();
            // Null is returned when the attribute or RO is missing or the attribute is not in the
            // RO's group.
            if (ro != null) {
                if (ro.getAttributeGroup() != null && ro.getAttributeGroup().hasAttribute(attribute)) { 
                    style = new IlpStyle(context);
                    IlpStyle attributeStyle = defaultStyleManager.getStyle(attribute, cl);
                    if (attributeStyle != null) {
                        style.appendComputedDefaultStyle(attributeStyle);
                        logger.log(Level.FINEST,"First default is attribute style: {0} in class {1}", new Object[]{attributeStyle.getContext().getName(),cl.getName()});
                    }
                    else {
                        attributeStyle = defaultStyleManager.getStyle(attribute);

                        if (attributeStyle != null) {
                            style.appendComputedDefaultStyle(attributeStyle);
                            logger.log(Level.FINEST,"First default is attribute style: {0}", new Object[]{attributeStyle.getContext().getName()});
                        }
                        else {
                            logger.log(Level.FINER, "Could not retrieve the style for attribute: {0} and class: {1}", new Object[]{attribute.getName(), cl != null ? cl.getName() : null});

                            Class valueClass;
                            // get style for attribute value class
                            if ((valueClass = attribute.getValueClass()) != null) {
                                IlpStyle valueClassStyle = defaultStyleManager.getStyle(valueClass);
                                if (valueClassStyle != null) {
                                    style.appendComputedDefaultStyle(valueClassStyle);
                                    logger.log(Level.FINEST,"Appended default value type class: {0}", new Object[]{valueClass});
                                }
                                else logger.log(Level.FINE, "Could not find style for value type " + valueClass.getName());
                            }
                            else logger.log(Level.FINEST,"Attribute {0} value class is not defined", new Object[]{attribute.getName()});

                            // Get style for attribute Java class
                            IlpStyle attributeClassStyle = defaultStyleManager.getStyle(IlpAttribute.class);
                            if (attributeClassStyle != null) {
                                style.appendComputedDefaultStyle(attributeClassStyle);
                                logger.log(Level.FINEST,"Appended default IlpAttribute java class style");
                            }
                            else logger.log(Level.FINE, "Could not find style for IlpAttribute java class.");

                        }
                        logger.log(Level.FINEST,"Created representation object attribute style: {0}", new Object[]{context.getName()});
                    }
                }
                else logger.log(Level.FINE, "Attribute {0} is not part of this object's attribute group.", new Object[]{attribute.getName()});
            }
        }
        return style;
    }
    

    /**
     * Builds the Graphic View style for the given context, using the style of the view's
     * graphic component class as its computed default style.
     * This method is called by the getStyle(IlpStyleContext context)
     * @param context the style context
     * @return the view style
     */
    protected IlpStyle prepareGraphicViewStyle(IlpInstanceStyleContext context) {
        
        // The view style is always returned, even when no style exists for the graphic component
        // class.
        IlpStyle viewStyle = new IlpStyle(context);
        //get the style for the view's graphic component class
        Class graphicComponentClass = context.getGraphicView().getGraphicComponentClass();
        IlpStyle classStyle = defaultStyleManager.getStyle(graphicComponentClass);
        if (classStyle != null) viewStyle.appendComputedDefaultStyle(classStyle);
        else logger.log(Level.FINE, "Could not retrieve the style for class: {0}", new Object[]{graphicComponentClass});
        return viewStyle;
    }
 
  }
