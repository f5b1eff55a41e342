package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
  An implementation of the <code>IlpStyleSearchStrategy</code> interface
  based on a depth-first search.

  @see IlpStyleSearchStrategy
 */
public class IlpStyleDepthFirstSearchStrategy implements IlpStyleSearchStrategy {

    /**
     * Returns the single instance of the strategy.
     */
    public static IlpStyleDepthFirstSearchStrategy GetStrategy() {
  	if (TheStrategy == null)
		TheStrategy = new IlpStyleDepthFirstSearchStrategy();
	return TheStrategy;
    }

    /**
     * Returns the first value found for <code>key</code> in given style
     * considered one by one in the order returned by
     * <code>getStyleSearchOrder</code>.
     * It proceeds in the following order:
     * <ul>
     *  <ol>In the style itself.</ol>
     *  <ol>In the style's basic default style, that is while
     *      <code>IlpStyleManagerInitializer.GetInstance().getStyle(style.getContext())</code>
     *      belongs to the style's computed default styles.</ol>
     *  <ol>Using a depth-first search in the style's default styles, proceeding
     *      though the <code>getComputedDefaultStyles</code> list.</ol>
     * </ul>
     * The style's computed default styles are fetched using the
     * <code>IlpStyle.getComputedDefaultStyles()</code> method.
     * @params key the searched key.
     * @params style the searched style.
     * @return the first value found or <code>IlpAbstractStyle.NotFound</code>.
     * @see IlpAbstractStyle#NotFound
     */
    public Object getValue(IlpKey key, IlpStyle style, IlpStyle root) {
	// find the locally set value, the local default value, or the global default value, depending which one is not NotFound:
	Object value=IlpAbstractStyle.NotFound;

	// A null style or key gives NotFound rather than an exception.
	if (style==null || key ==null) return value;
	
	// Search order: the style's local value, then the basic default style (only when it is among
	// the computed defaults), then declared default styles depth-first, then the other computed
	// defaults.
	value = style.getLocalValueOrNotFound(key, root); 
	if (value==IlpAbstractStyle.NotFound) {//if we did not find a value, look on the basic default
	    IlpStyle basicStyle = IlpStyleManagerInitializer.GetInstance().getStyle(style.getContext());
	    if (style.getComputedDefaultStyles().contains(basicStyle))
		value = basicStyle.getLocalValueOrNotFound(key, root); //this is the basic default value
	    if (value==IlpAbstractStyle.NotFound)//if we did not find a basic default value, look on the default styles
		value = getDefaultValue(key, style, root); //this is the default value
	}
	return value;
    }

    /**
     *  Finds the value for key on the default styles,
     *  using a depth first strategy on the default styles list.
     *  @params key the searched key.
     *  @params style the searched style.
     *  @return the first value found or <code>IlpAbstractStyle.NotFound</code>.
     */
    public Object getDefaultValue(IlpKey key, IlpStyle style, IlpStyle root) {
	Object value=IlpAbstractStyle.NotFound;
	List styles = style.getDefaultStyles();
	// Each default style is searched completely, including its own defaults, before the next
	// sibling. The default-style graph must be acyclic, since nothing here stops the recursion.
	for (Iterator it = styles.iterator(); it.hasNext();) {
	    IlpStyle defaultStyle=(IlpStyle)it.next();
	    value=getValue(key, defaultStyle, root);//recursively process the tree
	    if (value != IlpAbstractStyle.NotFound)
		break;
	}
	if (value==IlpAbstractStyle.NotFound) { //else look on the computed defaults
	    IlpStyle basicStyle = IlpStyleManagerInitializer.GetInstance().getStyle(style.getContext());
	    for (Iterator it = style.getComputedDefaultStyles().iterator(); it.hasNext();) {
		IlpStyle computedDefaultStyle=(IlpStyle)it.next();
		// The basic style is skipped because getValue has already consulted it for this style.
		if (computedDefaultStyle != basicStyle) {
		    value=getValue(key, computedDefaultStyle, root);//recursively process this computed default
		    if (value != IlpAbstractStyle.NotFound)
			break;
		}
	    }
	}

	return value;
    }

    /**
     * Returns the <code>IlpStyleValueOrigin</code> for the first value found
     * for <code>key</code> in given style considered one by one in the
     * order returned by
     * <code>getStyleSearchOrder</code>.
     * It proceeds in the following order:
     * <ul>
     *  <ol>In the style itself.</ol>
     *  <ol>In the style's basic default style, that is while
     *      <code>IlpStyleManagerInitializer.GetInstance().getStyle(style.getContext())</code>
     *      belongs to the style's computed default styles.</ol>
     *  <ol>Using a depth-first search in the style's default styles, proceeding
     *      though the <code>getComputedDefaultStyles</code> list.</ol>
     * </ul>
     * The style's computed default styles are fetched using the
     * <code>IlpStyle.getComputedDefaultStyles()</code> method.
     * @params key the searched key.
     * @params style the searched style.
     * @return a <code>IlpStyleValueOrigin</code> that stores the information
     *         related to the searched key.
     */
    public IlpStyleValueOrigin getValueOrigin(IlpKey key, IlpStyle style,
					      IlpStyle root)
    {
	if (style == null || key ==null)
	    return null;
	// A literal takes precedence over a value provider set on the same style.
	Object value = style.getLiteralOrNotFound(key);
	IlpStyleValueProvider valueProvider = null;
	if (value != IlpAbstractStyle.NotFound)
	    return new IlpStyleValueOrigin(style, null, value);
	Object obj = style.getValueProviderOrNotFound(key);
	if (obj != IlpAbstractStyle.NotFound) {
	    valueProvider = (IlpStyleValueProvider)obj;
	    return new IlpStyleValueOrigin(style, valueProvider, null);
	} else {//if we did not find a value, look on the basic default
	    IlpStyle basicStyle = IlpStyleManagerInitializer.GetInstance().getStyle(style.getContext());
	    if (style.getComputedDefaultStyles().contains(basicStyle)) {
		value = basicStyle.getLiteralOrNotFound(key); //this is the basic default value
		if (value != IlpAbstractStyle.NotFound)
		    return new IlpStyleValueOrigin(basicStyle, null, value);
		obj = basicStyle.getValueProviderOrNotFound(key);
		if (obj != IlpAbstractStyle.NotFound) {
		    valueProvider = (IlpStyleValueProvider)obj;
		    return
			new IlpStyleValueOrigin(basicStyle, valueProvider, null);
		}
	    }
            List styles = style.getDefaultStyles();
	    IlpStyleValueOrigin origin = null;
            for (Iterator it = styles.iterator(); it.hasNext();) {
		IlpStyle defaultStyle = (IlpStyle)it.next();
		// A null origin means the key was not found anywhere in that subtree.
		origin = getValueOrigin(key, defaultStyle, root);
		if (origin != null)
		    break;
            }

	    if (origin == null) { //else look on the computed defaults
		for (Iterator it = style.getComputedDefaultStyles().iterator(); it.hasNext();) {
		    IlpStyle computedDefaultStyle=(IlpStyle)it.next();
		    if (computedDefaultStyle != basicStyle) {
			origin = getValueOrigin(key, computedDefaultStyle, root);//recursively process this computed default
			if (origin != null)
			    break;
		    }
		}
	    }
	    return origin;
        }
    }
    
    /**
     * Returns the first <code>IlpStyleValueProvider</code> found for
     * <code>key</code> in given style considered one by one in the order
     * returned by <code>getStyleSearchOrder</code>.
     * It proceeds in the following order:
     * <ul>
     *  <ol>In the style itself.</ol>
     *  <ol>In the style's basic default style, that is while
     *      <code>IlpStyleManagerInitializer.GetInstance().getStyle(style.getContext())</code>
     *      belongs to the style's computed default styles.</ol>
     *  <ol>Using a depth-first search in the style's default styles, proceeding
     *      though the <code>getComputedDefaultStyles</code> list.</ol>
     * </ul>
     * The style's computed default styles are fetched using the
     * <code>IlpStyle.getComputedDefaultStyles()</code> method.
     * @params key the searched key.
     * @params style the searched style.
     * @return the first value provider found or <b>null</b>.
     */
    public IlpStyleValueProvider getValueProvider(IlpKey key, IlpStyle style) {
	// style must not be null. Unlike getValue, there is no null check here.
	Object provider = style.getValueProviderOrNotFound(key);
	IlpStyleValueProvider valueProvider = null;
	if (provider == IlpAbstractStyle.NotFound) {
	    IlpStyle basicStyle = IlpStyleManagerInitializer.GetInstance().getStyle(style.getContext());
	    if (style.getComputedDefaultStyles().contains(basicStyle)) {
		provider = basicStyle.getValueProviderOrNotFound(key);
		// instanceof also rejects NotFound, so the search continues.
		if (provider instanceof IlpStyleValueProvider)
		    return (IlpStyleValueProvider)provider;
	    }
	    List styles = style.getDefaultStyles();
	    IlpStyleValueProvider vp = null;
	    for (Iterator it = styles.iterator(); it.hasNext();) {
		IlpStyle defaultStyle = (IlpStyle)it.next();
		vp = getValueProvider(key, defaultStyle);
		if (vp instanceof IlpStyleValueProvider)
		    return vp;
            }
	    for (Iterator it = style.getComputedDefaultStyles().iterator(); it.hasNext();) {
		IlpStyle computedDefaultStyle = (IlpStyle)it.next();
		if (computedDefaultStyle != basicStyle) {
		    vp = getValueProvider(key, computedDefaultStyle);//recursively process this computed default
		    if (vp instanceof IlpStyleValueProvider)
			return vp;
		}
	    }
	    return null;
        } else
	    return (IlpStyleValueProvider)provider;
    }

    /**
     * Return an ordered list of the styles that are used 
     * by the {@link #getValue(IlpKey, IlpStyle, IlpStyle)} 
     * method and the {@link #getValueProvider(IlpKey, IlpStyle)}
     * method.
     * <br>
     * The root style and its default styles
     * are traversed in a depth first order.
     * <br>
     * If a style has default styles, these default styles are traversed
     * first and then the computed default styles are traversed.
     * @param root the style whose search order is computed.
     * @return a <code>List</code> containing the style search order.
     */

    public List getStyleSearchOrder(IlpStyle root) {
	// The capacity of 25 is only a sizing hint.
	return getStyleSearchOrder(root, new ArrayList(25));
    }

    public List getStyleSearchOrder(IlpStyle root, List results) {
	if (results == null)
	    results = new ArrayList(25);
	// Pre-order: the root comes before its defaults. results is a list, so a style reachable along
	// two paths appears twice.
	results.add(root);
	List styles=root.getDefaultStyles();
	for (Iterator it = styles.iterator(); it.hasNext();) {
	    IlpStyle defaultStyle=(IlpStyle)it.next();
	    getStyleSearchOrder(defaultStyle, results);
	}	
	// The basic default style is never added through the computed defaults, although getValue
	// consults it.
	IlpStyle basicStyle = IlpStyleManagerInitializer.GetInstance().getStyle(root.getContext());
	for (Iterator it = root.getComputedDefaultStyles().iterator(); it.hasNext();) {
	    IlpStyle computedDefaultStyle = (IlpStyle)it.next();
	    if (computedDefaultStyle != basicStyle)
		getStyleSearchOrder(computedDefaultStyle, results);
	}	    
	return results;
    }

    /**
     * Protected, so instances come only from GetStrategy or subclasses.
     */
    protected IlpStyleDepthFirstSearchStrategy() {}
    protected static IlpStyleDepthFirstSearchStrategy TheStrategy = null;
    static String licenseMessage = "Your ILOG JTGO Evaluation License has expired!";
}
