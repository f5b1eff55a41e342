package ilog.cpl.style;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** 
 * Serves as the main data structure for style information storage and keeps
 * track of style information by style context.
 */
public class IlpStyleMap {
	/** Style map. */
	protected Map styles;
	/** Reference queue for style objects. */
	protected ReferenceQueue refQueue;

	/** Logger. */
	protected static Logger logger =
	Logger.getLogger(((IlpStyleMap.ilpStyleMapClass == null) ?
				                   (ilpStyleMapClass = classForName("ilog.cpl.style.IlpStyleMap")) : IlpStyleMap.ilpStyleMapClass)
              .getName());

	/** Creates a new <code>IlpStyleMap</code> instance. */
	public IlpStyleMap() {
		// Use hashCode/equals to compare keys.
		styles = Collections.synchronizedMap(new HashMap());
		// Contexts built through getStyleContext get this queue, and cleanup() drains it to drop
		// their entries.
		refQueue = new ReferenceQueue();
	}

	/**
	 * Returns the number of key-value mappings in this map.
	 * @return the number of mappings.
	 */
	public int size() {
		return styles.size();
	}

	/**
	 * Returns <code>true</code> if this map contains no key-value mappings.
	 * @return <code>true</code> if this map is empty.
	 */
	public boolean isEmpty() {
		return styles.isEmpty();
	}

	/**
	 * Returns <code>true</code> if this map contains a mapping
	 * for the specified <i>IlpStyleContext</i>.
	 * @param context  The <code>IlpStyleContext</code> key whose presence
	 *                 in this map is to be tested.
	 * @return <code>true</code> if this map contains a mapping
	 *         for the specified <i>IlpStyleContext</i>.
	 */
	public boolean containsKey(IlpStyleContext context) {
		// A null context is answered false without reaching the map.
		if (context == null) {
			return false;
		}
		return styles.containsKey(context);
	}

	/**
	 * Returns <code>true</code> if this map maps one or more
	 * keys to the specified value.
	 * @param style  The style whose presence in this map is to be tested.
	 * @return <code>true</code> if this map maps one or more
	 *         keys to the specified value.
	 */
	public boolean containsValue(IlpStyle style) {
		if (style == null) {
			return false;
		}
		return styles.containsValue(style);
	}

	/**
	 * Returns the value to which the specified key this map maps.
	 * Returns <code>null</code> if the map contains no mapping for this key.
	 * @param context  The <code>IlpStyleContext</code> whose associated
	 *                 style is to be returned.
	 * @return the style to which this map maps the specified key, or
	 *         <code>null</code> if the map contains no mapping for this key.
	 */
	public IlpStyle get(IlpStyleContext context) {
		// Stale entries are purged before the lookup, even when the context is null, so a style
		// whose referenced value was collected is not returned.
		cleanup();
		if (context == null) {
			return null;
		}
		return (IlpStyle) styles.get(context);
	}

	/**
	 * Associates the specified style with the specified context in this map.
	 * @param style  The style to be associated with the specified context
	 * @return previous value associated with specified key, or <code>null</code>
	 *         if there was no mapping for key.
	 */
	public Object put(IlpStyle style) {
		// The key is the style's own context. A null style or a null context is ignored and
		// returns null, the same result as "no previous mapping".
		if (style == null) {
			return null;
		}
		IlpStyleContext context = style.getContext();
		if (context == null) {
			return null;
		}
		logger.log(Level.FINEST, "Add style {0} to cache.", new Object[]{context.getName()});
		// A style whose context equals an existing key replaces the earlier style, which is
		// returned.
		return styles.put(context, style);
	}

	/**
	 * Removes the mapping for this key from this map if present.
	 * @param context  The <code>IlpStyleContext</code> whose mapping is to be
	 *                 removed from this map.
	 * @return previous value associated with specified key, or <code>null</code>
	 *         if there was no mapping for key.
	 */
	public Object remove(IlpStyleContext context) {
		// Only an existing key is logged and removed; anything else returns null.
		if (context != null && styles.containsKey(context)) {
			logger.log(Level.FINER, "Remove style {0} to cache.", new Object[]{context.getName()});
			return styles.remove(context);
		} else {
			return null;
		}
	}

	/**
	 * Removes all mappings from this map.
	 */
	public void clear() {
		logger.log(Level.FINER, "Removing all styles from the style map");
		styles.clear();
	}

	/**
	 * Returns a {@link Collection} view of the keys contained in this map.
	 * @return the {@link Collection} of keys of this map.
	 *
	 * @see ilog.cpl.style.IlpStyleManager#getStyleContexts()
	 */
	public Collection getStyleContexts() {
		cleanup();
		// The result is an unmodifiable copy taken now; later changes to the map do not show in
		// it.
		return Collections.unmodifiableList(new ArrayList(styles.keySet()));
	}

	/**
	 * Returns a {@link Collection} view of the values contained in this map.
	 * @return the {@link Collection} of values of this map.
	 */
	public Collection getStyles() {
		cleanup();
		return Collections.unmodifiableList(new ArrayList(styles.values()));
	}

	/**
	 * Removes from the map all style contexts whose associated value have been
	 * garbage collected.
	 */
	protected void cleanup() {
		IlpStyleContextValue stv;
		// Every queued reference is taken to be an IlpStyleContextValue. Its context is removed
		// from the map, and references with no context are skipped.
		while ((stv = (IlpStyleContextValue) refQueue.poll()) != null) {
			IlpStyleContext context = stv.getStyleContext();
			if (context != null) {
				styles.remove(context);
			}
		}
	}

	/**
	 * Makes a new context with the passed name.
	 * The corresponding style object must be acquired by passing the style context
	 * to {@link #get(IlpStyleContext)}.
	 * 
	 * @return a new style context.
	 *
	 * @see #get(ilog.cpl.style.IlpStyleContext)
	 * @see ilog.cpl.style.IlpStyleManager#getStyle(java.lang.String)
	 */
	public IlpStyleContext getStyleContext(String name) {
		// A name-based context is created without this map's queue, so cleanup() never removes it.
		return new IlpStyleContext(name);
	}

	/**
	 * Makes a new context with the passed class.
	 * The corresponding style object must be acquired by passing the style context
	 * to {@link #get(IlpStyleContext)}.
	 * 
	 * @return a new style context.
	 *
	 * @see #get(ilog.cpl.style.IlpStyleContext)
	 * @see ilog.cpl.style.IlpStyleManager#getStyle(java.lang.Class)
	 */
	public IlpStyleContext getStyleContext(Class cls) {
		// The queue is passed on so that reclaiming the referenced value later lets cleanup() drop
		// the entry.
		return new IlpStyleContext(cls, refQueue);
	}

	/**
	 * Get an new style context for the given context class.
	 *
	 * @param context The context class.
	 * @return the style context. (newly created)
	 *
	 * @see ilog.cpl.style.IlpStyleManager#getStyle(ilog.cpl.model.IlpClass)
	 * @see #get(ilog.cpl.style.IlpStyleContext)
	 */
	public IlpStyleContext getStyleContext(IlpClass context) {
		return new IlpStyleContext(context, refQueue);
	}

	/**
	 * Get a new style context for the given attribute and context class.
	 * This style context is the object in which styles for attribute in the context
	 * of the given context class are given.
	 *
	 * @param attribute the attribute.
	 * @param context the context class.
	 * @return a new style context.
	 *
	 * @see #get(ilog.cpl.style.IlpStyleContext)
	 * @see ilog.cpl.style.IlpStyleManager#getStyle(ilog.cpl.model.IlpAttribute, ilog.cpl.model.IlpClass)
	 */
	public IlpStyleContext getStyleContext(IlpAttribute attribute, IlpClass context) {
		return new IlpStyleContext(attribute, context, refQueue);
	}

	/**
	 * Get an new style context for the given IlpObject.
	 *
	 * @param object The regular object.
	 * @return the style context. (newly created)
	 *
	 * @see ilog.cpl.style.IlpStyleManager#getStyle(ilog.cpl.model.IlpObject)
	 * @see #get(ilog.cpl.style.IlpStyleContext)
	 */
	public IlpInstanceStyleContext getStyleContext(IlpObject object) {
		return new IlpInstanceStyleContext(object, refQueue);
	}

	/**
	 * Get an new style context for the given IlpRepresentationObject.
	 *
	 * @param object The representation object.
	 * @return the style context. (newly created)
	 *
	 * @see #get(ilog.cpl.style.IlpStyleContext)
	 */
	public IlpInstanceStyleContext getStyleContext(IlpRepresentationObject object) {
		return new IlpInstanceStyleContext(object, refQueue);
	}

	/**
	 * Get an new style context for the given IlpRepresentationObject and attribute.
	 *
	 * @param object The representation object.
	 * @param attribute The attribute which the style is for.
	 * @return the style context. (newly created)
	 *
	 * @see #get(ilog.cpl.style.IlpStyleContext)
	 */
	public IlpInstanceStyleContext getStyleContext(IlpRepresentationObject object, IlpAttribute attribute) {
		return new IlpInstanceStyleContext(object, attribute, refQueue);
	}


	/**
	 * Get an new style context for the given IlpGraphicView.
	 * @param view A graphic view.
	 * @return a new corresponding style context.
	 */
	public IlpInstanceStyleContext getStyleContext(IlpGraphicView view) {
		return new IlpInstanceStyleContext(view, refQueue);
	}

	/**
	 * Returns a new style context for a storage styles module.
	 * 
	 * @param styleKey the style identifier to get the context from.
	 * @param context the context (since <i>styleKey</i> is a relative identifier)
	 */
	public IlpStyleContext getStyleContext(IlpStorageStyleIdentifier styleKey, IlpContext context) {
		// Only style type 100 yields an instance context; every other type falls back to a plain
		// IlpStyleContext.
		switch (styleKey.getStyleType()) {
		// Instance style type.
		case IlpStorageStyleIdentifier.ILPOBJECT_STYLE:
			return new IlpInstanceStyleContext (context, styleKey, refQueue);
		default:
			return new IlpStyleContext (context, styleKey, refQueue);
		}
	}


	/**
	 * Associates a style context with the passed IlpObject.
	 * This calls <code>context.setIlpObject(object, refQueue)</code>.
	 *
	 * @param context The style context.
	 * @param object The ilog object (ie: the instance to which a style is added).
	 */
	public void setIlpObject(IlpInstanceStyleContext context, IlpObject object) {
		// The object is bound with this map's queue, so its collection is reported to cleanup();
		// the context must not be null.
		context.setIlpObject(object, refQueue);
	}


	static Class ilpStyleMapClass; 
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError( exception.getMessage() );
		}
	}


}
// class IlpStyleMap
