package ilog.cpl.graphic;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.service.IlpDefaultStyleService;
import ilog.cpl.style.IlpDefaultStyleManager;
import ilog.cpl.style.IlpInstanceStyleContext;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleBreadthFirstSearchStrategy;
import ilog.cpl.style.IlpStyleContext;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.style.IlpStyleMixedBreadthSearchStrategy;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.util.Iterator;

/**
 * Style manager for one graphic view. It keeps its own style service and layers each style it
 * prepares over the shared styles of the context's style manager.
 */
public class IlpDefaultGraphicViewStyleManager extends IlpDefaultStyleManager implements IlpGraphicViewStyleManager
{

	protected IlpStyleManager defaultStyleManager;
	protected IlpInstanceStyleContext viewStyleContext;
	
	/**
	 * The view's own instance context is built here, so getStyle() with no argument resolves the
	 * view style.
	 */
	public IlpDefaultGraphicViewStyleManager(IlpContext ctx, IlpGraphicView view) {
		// Uses a new style service rather than the context's, so styles set here stay local to
		// this view. The shared manager is kept separately as the source of shared default layers.
		super(new IlpDefaultStyleService(ctx), ctx);
		this.defaultStyleManager = ctx.getStyleManager();
		this.viewStyleContext = this.styles.getStyleContext(view);
	}

	public IlpStyleManager getDefaultStyleManager(){
		return defaultStyleManager;
	}
	
	public IlpGraphicView getView(){
		return viewStyleContext.getGraphicView();
	}

	public IlpStyle getStyle(){
		return getStyle(viewStyleContext);
	}
	
	/**
	 * Retrieve the style associated with the specified representation object.
	 * @param obj the specified representation object
	 * @return the retrieved style
	 */
	public IlpStyle getStyle(IlpRepresentationObject obj){
		// A null representation object is logged and answered with null rather than an exception.
		if(obj==null){
			logger.log(Level.FINE, "Asked for RO style with null RO param");
			return null;
		}
		return getStyle(styles.getStyleContext(obj));
	}
	/**
	 * Retrieve the style associated with the specified representation object's attribute.
	 * This should be used when it is know that there are some relevant attribute style
	 * values for the specified attribute and representation object. Otherwise,
	 * use the getStyle(IlpRepresentationObject) method, and access the attribute style via
	 * the retrieved object's style.
	 * @param obj the specified representation object
	 * @param attr the specified attribute
	 * @return the retrieved attribute style
	 */
	public IlpStyle getStyle(IlpRepresentationObject obj, IlpAttribute attr) {
		if(obj==null){
			logger.log(Level.FINE, "Asked for RO/attribute style with null RO param");
			return null;
		}
		// A null attribute is not an error here. It falls back to the style of the object itself.
		if(attr==null){
			logger.log(Level.FINE, "Asked for RO/attribute style with null attribute param. Defaulting to pure RO style");
			return getStyle(obj);
		}
		// Only attributes that belong to the object's attribute group get a style. Any other
		// attribute returns null, even when a style exists for it elsewhere.
		if (obj.getAttributeGroup() != null && obj.getAttributeGroup().hasAttribute(attr)){
			return getStyle(styles.getStyleContext(obj, attr));
		}
		logger.log(Level.FINE, "Asked for RO/attribute style but attribute is not part of RO's attribute group.");
		return null;
	}
	
	/**
	 * Removes the style registered for a specific representation object,
	 * together with the styles of its attributes.
	 * @param obj the specified representation object
	 * @return true if a style has been removed
	 */
	public boolean removeStyle(IlpRepresentationObject obj){
		if(obj==null){
			logger.log(Level.FINE, "Asked for RO style with null RO param");
			return false;
		}
		// Attribute styles are removed before the object style. The return value reflects only the
		// object style's removal, so removed attribute styles alone still give false.
		if(obj.getAttributeGroup()!=null){
			Iterator it = obj.getAttributeGroup().getAttributes().iterator();
			while(it.hasNext()){
				IlpAttribute attr = (IlpAttribute)it.next();
				removeStyle( styles.getStyleContext(obj, attr));
			}
		}	
		return removeStyle(styles.getStyleContext(obj));
	}
	
		
	/**
	 * Prepares the style for the given context with its default layers, according to the style type:
	 * <ul>
	 * 	<li>NAMED: the default is the named style of the default style manager.
	 * 	<li>JAVA_CLASS: the shared Java class style, then the style of the parent Java class.
	 * 	<li>BIZ_CLASS: the shared business class style, then the style of the parent business class
	 *  (or of the IlpObject Java class when there is no parent).
	 * 	<li>BIZ_ATTRIBUTE: the shared attribute style, then the first attribute style found in the
	 *  class hierarchy or the attribute's own class, otherwise the value class style and the
	 *  IlpAttribute Java class style.
	 * 	<li>BIZ_OBJECT: the shared business object style, then the local style of the object's class.
	 * 	<li>RO: the view style, then the local business object style.
	 * 	<li>RO_ATTRIBUTE: the attribute style, with fallbacks to the value class style and the
	 *  IlpAttribute Java class style.
	 * 	<li>GRAPHIC: the style of the graphic component class of the view.
	 * </ul>
	 * The prepared style is cached when not yet present.
	 * @param thisStyle the style to prepare
	 * @param context the specified or created style context
	 * @return the created or cleaned up style for the context
	 */
	protected IlpStyle prepareStyle(IlpStyle thisStyle, IlpStyleContext context) {
		// Each preparer appends default layers only while the style has no computed defaults yet.
		// Preparing the same style twice therefore leaves its existing layers unchanged.
		int styleType = context.getStyleType();
		switch (styleType) {
			case IlpStyleContext.NAMED_STYLE:
				thisStyle = prepareNamedStyle(context, thisStyle);
				break;
			case IlpStyleContext.JAVA_CLASS_STYLE:
				thisStyle = prepareJavaClassStyle(context, thisStyle);
				break;
			case IlpStyleContext.ILPCLASS_STYLE:
				thisStyle = prepareBizClassStyle(context, thisStyle);
				break;
			case IlpStyleContext.ATTRIBUTE_STYLE:
				thisStyle = prepareBizAttributeStyle(context, thisStyle);
				break;
			case IlpInstanceStyleContext.ILPOBJECT_STYLE:
				// The instance-style types need an IlpInstanceStyleContext. A context that reports
				// such a type without being one returns here, before the caching step, so its
				// style is neither prepared nor cached.
				if(!(context instanceof IlpInstanceStyleContext)){
					logger.log(Level.FINE, "Style {0} claims to be an instance style but isn't", 
						new Object[]{context.getName()});
					return thisStyle;
				} else {
					thisStyle = prepareBizObjectStyle((IlpInstanceStyleContext)context, thisStyle);
				}
				break;
			case IlpInstanceStyleContext.REPRESENTATION_OBJECT_STYLE:
				if(!(context instanceof IlpInstanceStyleContext)){
					logger.log(Level.FINE, "Style {0} claims to be an instance style but isn't", 
						new Object[]{context.getName()});
					return thisStyle;
				} else {
					thisStyle = prepareROStyle((IlpInstanceStyleContext)context, thisStyle);
				}
				break;
			case IlpInstanceStyleContext.REPRESENTATION_OBJECT_ATTRIBUTE_STYLE:
				if(!(context instanceof IlpInstanceStyleContext)){
					logger.log(Level.FINE, "Style {0} claims to be an instance style but isn't", 
						new Object[]{context.getName()});
					return thisStyle;
				} else {
					thisStyle = prepareROAttributeStyle((IlpInstanceStyleContext)context, thisStyle);
				}
				break;
			case IlpInstanceStyleContext.GRAPHIC_VIEW_STYLE:
				if(!(context instanceof IlpInstanceStyleContext)){
					logger.log(Level.FINE, "Style {0} claims to be an instance style but isn't", 
						new Object[]{context.getName()});
					return thisStyle;
				} else {
					thisStyle = prepareGraphicViewStyle((IlpInstanceStyleContext)context, thisStyle);
				}
				break;
			// An unknown type adds no layers, but a non-null style still reaches the cache below.
			default:
				logger.log(Level.FINE, "Unknown style type " + styleType);
				break;
		}
		// If we have a style to trace cache it
		if( thisStyle != null && ! styles.containsKey(context) ){
			styles.put(thisStyle);
			if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, "Add style {0} to cache.", new Object[]{thisStyle.getContext().getName()});
		}
		return thisStyle;
	}
	
	protected IlpStyle prepareNamedStyle(IlpStyleContext context, IlpStyle thisStyle){
		// thisStyle must not be null here. A named style gets at most one default, the shared
		// style of the same name.
		if(thisStyle.getComputedDefaultStyles().isEmpty()) {
			if(this.defaultStyleManager != null){
				// Try to find the shared named style
				IlpStyle defaultStyle = this.defaultStyleManager.getStyle( context);
				if(defaultStyle!=null){
					thisStyle.appendComputedDefaultStyle(defaultStyle);
					if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, 
						"Appended Named style: " + defaultStyle.getContext().getName());
				}
				else {
					logger.log(Level.FINE, "WARNING: Could not find named style "+context.getName());
				}
			}
		} // else no local named style concept
		return thisStyle;
	}
		
	protected IlpStyle prepareJavaClassStyle(IlpStyleContext context, IlpStyle thisStyle){
		// Layer order is shared style first, then the parent class style. The order of appending
		// is the order the defaults are listed in.
		if(thisStyle.getComputedDefaultStyles().isEmpty()) {
			Class javaClass = context.getJavaClass();
			if( javaClass != null ){
				// Try to find shared style for this class
				IlpStyle sharedStyle = null;
				if(this.defaultStyleManager != null){
					sharedStyle = this.defaultStyleManager.getStyle( context );
					if(sharedStyle!=null){
						thisStyle.appendComputedDefaultStyle(sharedStyle);
						if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, 
							"Appended Shared Java class style: " + sharedStyle.getContext().getName());
					}
					else {
						logger.log(Level.FINE, "WARNING: Could not find shared style for Java class "+javaClass.getName());
					}
				}
				Class parentJavaClass = null;
				// Object is never used as a parent layer. Interfaces and primitive types have a
				// null superclass, so they get only the shared layer.
				if((parentJavaClass = javaClass.getSuperclass()) != null && 
					parentJavaClass != Object.class) {
					IlpStyle localStyle = getStyle(parentJavaClass);
					if( localStyle != null){
						thisStyle.appendComputedDefaultStyle(localStyle);
						if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, 
							"Appended default Local Java class style: " + localStyle.getContext().getName());
					}
					else {
						logger.log(Level.FINE, "WARNING: Could not find style for java class parent " + 
							javaClass.getSuperclass().getName());
					}
				}
			}
		} // else no local java class concept
		return thisStyle;
	}
	
	protected IlpStyle prepareBizClassStyle(IlpStyleContext context, IlpStyle thisStyle){
		IlpClass bizClass = context.getIlpClass();
		// Make sure the style's context carries the business class.
		IlpStyleContext aContext = thisStyle.getContext();
		if(aContext != null){
			if(aContext.getIlpClass() == null && bizClass != null) 
				thisStyle.setContext(context);
		}
		else {
			thisStyle.setContext(context);
		}
		
		// A context without a business class keeps its empty defaults, so it is retried on every
		// later preparation.
		if(bizClass != null && thisStyle.getComputedDefaultStyles().isEmpty()) {
			// First the shared style of the business class
			IlpStyle sharedStyle = null;
			if( defaultStyleManager != null ) {
				sharedStyle = defaultStyleManager.getStyle( context );
				if(sharedStyle!=null){
					thisStyle.appendComputedDefaultStyle(sharedStyle);
					if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, 
						"Appended Shared business class style: " + bizClass.getName());
				}
				else {
					logger.log(Level.FINE, "WARNING: Could not find shared style for business class "+bizClass.getName());
				}
			}

			// Then the local style of the parent business class
			IlpClass parentBizClass = bizClass.getSuperClass();
			if(parentBizClass != null) {
				IlpStyle localStyle = getStyle(parentBizClass);
				if(localStyle!=null){
					thisStyle.appendComputedDefaultStyle(localStyle);
					logger.log(Level.FINEST, "Appended default local business class style: " + parentBizClass.getName());
				} else {
					logger.log(Level.FINE, "WARNING: Could not find local style for business class parent "
						+ parentBizClass.getName());
				}
			} else {
				// Add the IlpObject java class style by default, in the absence of other parent
				IlpStyle localStyle = getStyle(IlpObject.class);
				if(localStyle!=null){
					thisStyle.appendComputedDefaultStyle(localStyle);
					logger.log(Level.FINEST, "Appended local IlpObject Java class style");
				} else {
					logger.log(Level.FINE, "WARNING: Could not find local style for IlpObject java class.");
				}
			}					
		}
		return thisStyle;
	}
	
	protected IlpStyle prepareBizAttributeStyle(IlpStyleContext context, IlpStyle thisStyle) {
		IlpAttribute bizAttr = context.getAttribute();
		// Make sure the style's context carries the attribute.
		IlpStyleContext aContext = thisStyle.getContext();
		if(aContext != null){
			if(aContext.getAttribute() == null && bizAttr != null) {
				thisStyle.setContext(context);
			}
		}
		else {
			thisStyle.setContext(context);
		}

		if(bizAttr != null && thisStyle.getComputedDefaultStyles().isEmpty()) {
			IlpClass bizClass = context.getIlpClass();
			// The context fix above still applies, but no layers are added. Because the defaults
			// stay empty, a later call tries again.
			if(bizClass == null) {
				if(logger.isLoggable(Level.FINE)) logger.log(Level.FINE, "Attribute {0} is not defined in a model class.",  
					new Object[]{bizAttr.getName()});
				return thisStyle;
			}
			IlpStyle sharedStyle = null;
			if(defaultStyleManager != null) {
				sharedStyle = defaultStyleManager.getStyle( context );
				if(sharedStyle!=null) {
					thisStyle.appendComputedDefaultStyle(sharedStyle);
					if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, "Appended SHARED attribute {0} style from class {1}.",  
						new Object[]{bizAttr.getName(), bizClass.getName()});
				} else {
					logger.log(Level.FINE, "WARNING: Could not find SHARED style for attribute {0} from class {1}.",  
						new Object[]{bizAttr.getName(), bizClass.getName()});
				}
			}
			
			// Try the attribute style from the parent class.
			IlpClass parentBizClass = bizClass.getSuperClass();	
			// Only a parent that also has the attribute is consulted. A match returns at once, so
			// the value class and IlpAttribute layers are added only when nothing in the hierarchy
			// was found.
			if(parentBizClass != null && parentBizClass.hasAttribute(bizAttr)) {	
				IlpStyle localStyle = getStyle(bizAttr, parentBizClass);
				if(localStyle!=null) {
					thisStyle.appendComputedDefaultStyle(localStyle);
					if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, "Appended attribute {0} style from class {1}.",  
						new Object[]{bizAttr.getName(), parentBizClass.getName()});
					return thisStyle;
				} else {
					logger.log(Level.FINE, "WARNING: Could not find style for attribute {0} from class {1}.",  
						new Object[]{bizAttr.getName(), parentBizClass.getName()});
				}
			}
			
			// No default found in the hierarchy: check if we can create the default
			// pointing at the attribute's attribute group.
			IlpAttributeGroup attrGroup = bizAttr.getAttributeGroup();
			// The defining attribute group is used only when it is a class other than the one this
			// style is for.
			if(attrGroup instanceof IlpClass && !attrGroup.equals(bizClass)){
				IlpStyle localStyle = getStyle(bizAttr, (IlpClass)attrGroup);
				if(localStyle!=null) {
					thisStyle.appendComputedDefaultStyle(localStyle);
					if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, "Appended attribute {0} style from class {1}.",  
						new Object[]{bizAttr.getName(), attrGroup.getName()});
					return thisStyle;
				} else {
					logger.log(Level.FINE, "WARNING: Could not find style for attribute {0} from class {1}.",  
						new Object[]{bizAttr.getName(), attrGroup.getName()});
				}
			}
			
			// otherwise, auxiliary defaults are the java class defaults.
			Class valueJavaClass = bizAttr.getValueClass();
			if(valueJavaClass != null) {
				IlpStyle localStyle = getStyle(valueJavaClass);
				if(localStyle != null) {
					thisStyle.appendComputedDefaultStyle(localStyle);
					if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, "Appended default value type class: " + localStyle.getContext().getName());
				}
				else {
					logger.log(Level.FINE, "WARNING: Could not find style for value type "+valueJavaClass.getName());
				}
			}
			
			// Add the IlpAttribute java class style by default
			IlpStyle localStyle = getStyle(IlpAttribute.class);
			if(localStyle!=null){
				thisStyle.appendComputedDefaultStyle(localStyle);
				if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, "Appended default IlpAttribute java class style");
			} else {
				logger.log(Level.FINE, "WARNING: Could not find style for IlpAttribute java class.");
			}
		}
		return thisStyle;
	}
	
	protected IlpStyle prepareBizObjectStyle(IlpInstanceStyleContext context, IlpStyle thisStyle) {
		// Null input is returned as is, with no layers and no logging.
		if(context == null || thisStyle == null) 
			return thisStyle;

		IlpInstanceStyleContext contextToModify = null;
		if(thisStyle.getContext() instanceof IlpInstanceStyleContext){
			contextToModify = (IlpInstanceStyleContext)thisStyle.getContext();
		}
		if(contextToModify != null){
			// Set the business object on the style's context if it is missing
			if(contextToModify.getIlpObject() == null && context.getIlpObject() != null)
				this.styles.setIlpObject(contextToModify, context.getIlpObject());
		}
		else {
			// Otherwise we might need to fix the context for interactive access
			if(logger.isLoggable(Level.FINER)) logger.log(Level.FINEST, 
				"Style {0} has been corrected to become instance style {1}", 
				new Object[]{thisStyle.getContext() != null ? thisStyle.getContext().getName() : null, context.getName()});
			// A style whose context is not an instance context takes over the given instance
			// context.
			thisStyle.setContext(context);
		}
		
		if( thisStyle.getComputedDefaultStyles().isEmpty() ){
			IlpStyle aStyle = null;
			// First try with the defined shared style for this object from the style service.
			if( defaultStyleManager != null ){
				aStyle = defaultStyleManager.getStyle(context);
				if(aStyle!=null) {
					thisStyle.appendComputedDefaultStyle(aStyle);
					if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, 
						"Appended Shared business object style: " + context.getName());
				}
				else {
					logger.log(Level.FINE, "WARNING: Could not find shared style for business object "
						+ context.getName());
				}
			}	
			// Then the local style of the object's class.
			IlpClass bizClass = context.getIlpClass();
			if(bizClass!=null){
				IlpStyle localStyle = getStyle(bizClass);
				if(localStyle!=null){
					thisStyle.appendComputedDefaultStyle(localStyle);
					if(logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, 
						"Created instance style {0} with parent LOCAL {1}", 
						new Object[]{thisStyle.getContext().getName(), localStyle.getContext().getName()});
				}
				else if(logger.isLoggable(Level.FINE)) logger.log(Level.FINE, 
					"WARNING: Failed to get LOCAL parent style for instance style {0} could not create", 
					new Object[]{thisStyle.getContext().getName()});
			}	
		}
		return thisStyle;
	}
	
	protected IlpStyle prepareROStyle(IlpInstanceStyleContext context, IlpStyle thisStyle){
		// Without a representation object the style keeps no defaults. The view style always comes
		// first, so view-wide settings are listed before the business object's local style.
		if( context.getRepresentationObject()!=null && 
			thisStyle.getComputedDefaultStyles().isEmpty() ) {
			thisStyle.appendComputedDefaultStyle(getStyle());
			
			IlpObject object = context.getIlpObject();
			if(object!=null){
				IlpStyle defaultStyle = getStyle(object);
				if(defaultStyle!=null){
					thisStyle.appendComputedDefaultStyle(defaultStyle);
					logger.log(Level.FINEST, 
						"Second default is LOCAL business object style: {0}",
						new Object[]{defaultStyle.getContext().getName()});
				} else {
					logger.log(Level.FINE, "Could not retrieve the LOCAL style for object: {0}",  
						new Object[]{object.getIdentifier()});
				}
			} 
			else { 
				logger.log(Level.FINE, "Could not retrieve style for unknown Business object.");
			}	
		}
		return thisStyle;
	}
	
	protected IlpStyle prepareROAttributeStyle(IlpInstanceStyleContext context, IlpStyle thisStyle){
			if(!thisStyle.getComputedDefaultStyles().isEmpty()) 
				return thisStyle;
			
			IlpAttribute attr = context.getAttribute();
			IlpClass roClass = context.getIlpClass();
			// The attribute must belong to the representation object's attribute group. Otherwise
			// only a log entry is written and the style stays without defaults.
			if(attr != null){
				IlpAttributeValueHolder rootIlpRO = context.getRepresentationObject();
				if(rootIlpRO != null){
					if((rootIlpRO.getAttributeGroup() != null) && 
					   (rootIlpRO.getAttributeGroup().hasAttribute(attr))){
					   	    // Lookup order is the attribute in the object's class, then the
					   	    // attribute alone. The value class and IlpAttribute layers are added
					   	    // only when both lookups return null.
					   	    IlpStyle aStyle = getStyle( attr, roClass);
							if(aStyle != null){
								thisStyle.appendComputedDefaultStyle(aStyle);
								logger.log(Level.FINEST, 
									"First default is attribute style: {0} in class {1}", 
									new Object[]{aStyle.getContext().getName(), roClass.getName()});
							} else {
								//Make sure we get at least the attribute value from generic class.
								aStyle = getStyle(attr);
								if(aStyle != null){
									thisStyle.appendComputedDefaultStyle(aStyle);
									logger.log(Level.FINEST, "First default is attribute style: {0}", 
										new Object[]{aStyle.getContext().getName()});
								} else {
				
									logger.log(Level.FINER, 
										"Could not retrieve the style for attribute: {0} and class: {1}",  
										new Object[]{attr.getName(), roClass != null?roClass.getName():null});

									//Now fall back to the value object class style or the default mother of all attributes, IlpAttribute java class
									Class valueJavaClass = attr.getValueClass();
									if(valueJavaClass != null){
										aStyle = getStyle(valueJavaClass);
										if(aStyle != null){
											thisStyle.appendComputedDefaultStyle(aStyle);
											logger.log(Level.FINEST, 
												"Appended default value type class: {0}",  
												new Object[]{valueJavaClass});
										} else {
											logger.log(Level.FINE, "Could not find style for value type "+valueJavaClass.getName());
										}
									} else {
										logger.log(Level.FINEST, "Attribute {0} value class is not defined", new Object[]{attr.getName()});
									}
									
									// Add the IlpAttribute java class style by default
									aStyle = getStyle(IlpAttribute.class);
									if(aStyle!=null){
										thisStyle.appendComputedDefaultStyle(aStyle);
										logger.log(Level.FINEST, "Appended default IlpAttribute java class style");
									} else {
										logger.log(Level.FINE, "Could not find style for IlpAttribute java class.");
									}
								}
								logger.log(Level.FINEST, 
									"Created representation object attribute style: {0}", 
									new Object[]{context.getName()});
							}
					} else {
						logger.log(Level.FINE, 
							"Attribute {0} is not part of this object's attribute group.",  
							new Object[]{attr.getName()});
					}
				}
			} 
		return thisStyle;
	}
		
	protected IlpStyle prepareGraphicViewStyle(IlpInstanceStyleContext context, IlpStyle thisStyle) {
		if(thisStyle.getComputedDefaultStyles().isEmpty()) {
			// The view must be set on this context. The default is the style of the view's graphic
			// component class.
			Class localClass = context.getGraphicView().getGraphicComponentClass();
			IlpStyle localStyle = getStyle(localClass);
			if(localStyle != null) {
				thisStyle.appendComputedDefaultStyle(localStyle);
			} else {
				logger.log(Level.FINE, 
					"Could not retrieve the style for class: {0}",  
					new Object[]{localClass});
			}
		}
		return thisStyle;
	}
	
	//-----------------------------------------------------------------------------------------------
	// Overrides of the base style manager
	//-----------------------------------------------------------------------------------------------
	
	protected IlpStyle postCreateStyle(IlpStyle style, IlpStyleContext context) {
		// Every non-null style gets its search strategy here. Type 110 gets the mixed breadth
		// strategy and all other types get breadth-first.
		style = super.postCreateStyle(style, context);
		if(style != null) {
			if(context.getStyleType() == IlpInstanceStyleContext.REPRESENTATION_OBJECT_STYLE) {
				// Representation object styles use the mixed breadth search strategy.
				style.setSearchStrategy(IlpStyleMixedBreadthSearchStrategy.GetStrategy());
			}
			else {
				style.setSearchStrategy(IlpStyleBreadthFirstSearchStrategy.GetStrategy());
			}	
		}
		return style;
	}

	// initialize the logger variable used in this class 	
	static Logger logger = Logger.getLogger(IlpDefaultGraphicViewStyleManager.class.getName());

}
