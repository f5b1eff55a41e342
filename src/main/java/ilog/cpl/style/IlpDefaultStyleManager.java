package ilog.cpl.style;

import ilog.cpl.IlpSystem;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.service.IlpDefaultStyleService;
import ilog.cpl.service.IlpStyleService;
import ilog.cpl.storage.IlpDefaultStorageAdapter;
import ilog.cpl.storage.IlpStorageAdapter;
import ilog.cpl.style.key.IlpKey;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default implementation of the IlpStyleManager interface.
 *
 */
public class IlpDefaultStyleManager
    implements IlpStyleManager
{


  public IlpDefaultStyleManager() {
    // Uses the system default context for URL access and identifier resolution.
    this(IlpSystem.GetDefaultContext());
  }

  public IlpDefaultStyleManager(IlpContext context) {
    this(new IlpDefaultStyleService(context), context);
  }

  /**
   * Creates a new style manager and configure it to use the given style
   * service.
   *
   * @param service The service to use to load and save styles.
   * @param context The context that contains the manager.
   */
  public IlpDefaultStyleManager(IlpStyleService service, IlpContext context) {
    this.service = service;
    this.context = context;

    // The cache starts empty; styles enter it only through prepareStyle.
    styles = new IlpStyleMap();

  }

  /* ---------------------------------------------------------------------- *
   * Style manager state.
   * ---------------------------------------------------------------------- */

  /**
   * Sets the style service to be used by this style manager for reading and
   * writing styles.
   */
  public void setStyleService(IlpStyleService service) {
    if (logger.isLoggable(Level.FINER)) {
      logger.log(Level.FINER, "Style service has been changed for style manager");
    }
    // The cache is kept, so styles read through the old service remain and are returned first.
    this.service = service;
  }

  /**
   * Gets the style service associated with the style manager.
   */
  public IlpStyleService getStyleService() {
    return service;
  }


  /* ---------------------------------------------------------------------- *
   * Style manager operations.
   * ---------------------------------------------------------------------- */

  /**
   * Returns the style identify by the given identifier.
   */
  public IlpStyle getStyle(String styleName) {
    if (styleName == null)
      return null;

    return getStyle(styles.getStyleContext(styleName));
  }

  /**
   * Returns the style for the specified class defined in the model.
   */
  public IlpStyle getStyle(IlpClass ilplClass) {
    if (ilplClass == null)
      return null;

    return getStyle(styles.getStyleContext(ilplClass));
  }

  /**
   * Returns the style for the specified object. Note that this does not
   * provide access to the styles of the object's class. To access those
   * styles one should uses the <code>getIlpClass</code> method to access
   * the object's ilp class and use the <code>getStyle</code> method
   * that accepts an <code>IlpClass</code> as a parameter.
   */
  public IlpStyle getStyle(IlpObject object) {
    if (object == null)
      return null;

    return getStyle(styles.getStyleContext(object));
  }

  /**
   * Returns the style of an attribute in the business class that declares
   * it. To obtain style for an attribute in a specified class one should use
   * the <code>getStyle(IlpAttribute, IlpClass)</code>.
   */
  public IlpStyle getStyle(IlpAttribute attribute) {
    if (attribute == null)
      return null;
    IlpAttributeGroup group = attribute.getAttributeGroup();
    // Only attributes whose group is an IlpClass have styles here; others are logged and give
    // null.
    if (group instanceof IlpClass)
      return getStyle(attribute, (IlpClass)group);
    else {
      logger.log(Level.FINE, "Style manager only handle attributes declared in a business class");
      return null;
    }
  }

  /**
   * Returns the style of an attribute for a class defined in the model.
   */
  public IlpStyle getStyle(IlpAttribute attribute, IlpClass ilplClass) {
    if (attribute == null || ilplClass == null)
      return null;
    IlpAttributeGroup group = attribute.getAttributeGroup();
    if (group instanceof IlpClass) {
      // The class must have the attribute, either declared or inherited; other pairs are logged
      // and give null.
      if (ilplClass.hasAttribute(attribute)) {
        return getStyle(styles.getStyleContext(attribute, ilplClass));
      }
      else {
        logger.log(Level.FINER,
                   "IlpClass {0}, where the attribute was declared, is not"
                   + " assignable from class {1}",
                   new Object[]{group.getName(), ilplClass.getName()});
        return null;
      }
    }
    else
      return null;
  }

  /**
   * Returns the style of a Java class.
   */
  public IlpStyle getStyle(Class javaClass) {
    if (javaClass == null)
      return null;

    return getStyle(styles.getStyleContext(javaClass));
  }

  /**
   * Returns the style with the specified style context. If a style is not
   * present in this instance of the style manager, then the
   * <code>getStyle(IlpStyleContext)</code> method on the style service is
   * called to obtain it. When available, the
   * <code>IltLegend.AdaptStyle</code> method is then invoked to adapt it.
   */
  public IlpStyle getStyle(IlpStyleContext context) {
    if (context == null)
      return null;

    // Cached styles still go through prepareStyle on every call; prepareStyle appends defaults
    // only to an empty list, so repeat calls don't stack them. The map holds no null style, and
    // one lookup keeps a context whose entry get purges as collected from answering null.
    IlpStyle cached = styles.get(context);
    if (cached != null)
      return prepareStyle(cached, context);
    else {
      IlpStyle style = getStyleFromService(context);
      if (style == null)
        return null;
      else
        return prepareStyle(style, context);
    }

  }

  /**
   * Removes the style associated with the context passed in argument. Only
   * instance styles can be removed. The style is disposed, removed from the
   * local cache and removed from the style service.
   */
  public boolean removeStyle(IlpStyleContext styleContext) {
    if (styleContext == null)
      return false;

    // Only instance style contexts, or contexts whose style type is 5, can be removed; any other
    // context returns false and nothing changes.
    if (!(styleContext instanceof IlpInstanceStyleContext)
        && styleContext.getStyleType() != IlpStyleContext.NAMED_STYLE)
      return false;

    if (styles == null || styleContext == null)
      return false;

    IlpStyle style = null;

    // Lookup the style in the local style manager.
    if (styles.containsKey(styleContext))
      style = styles.get(styleContext);
    // Lookup the style in the style service.
    else {
      if (service != null)
        style = service.getStyle(styleContext.getStyleIdentifier());
    }

    // The style has been found, dispose of it.
    if (style != null)
      style.dispose();

    // Remove the style from the local cache.
    styles.remove(styleContext);

    // Remove the style from the service.
    if (service != null)
      service.removeStyle(styleContext);

    // True means removal was attempted, even when no style was found to dispose.
    return true;
  }


  /**
   * Returns the list of style contexts currently managed by the style manager.
   * The list includes the style contexts of all the styles for which
   * <code>getStyle</code> has previously been invoked, and the style contexts
   * of all the styles that have already been persisted. If a style has not
   * already been created, it does not appear in the list.
   * <p>
   * <b>Note:</b> The result is not cached. It is computed each time this
   * method is invoked. Note that sometimes the style contexts are not the same
   * style contexts that were registered with the style service, but more
   * recent equivalent contexts.
   */
  public List getStyleContexts() {
    List styleContexts = new ArrayList();
    // Cached contexts come first. Service identifiers are then mapped to contexts and added only
    // if no equal context is present, so a cached context wins over its stored equivalent.
    styleContexts.addAll(styles.getStyleContexts());

    if (service != null) {
      List identifiers = service.getStyleIdentifiers();
      for (Iterator iter = identifiers.iterator(); iter.hasNext();) {
        IlpStorageStyleIdentifier identifier =
            (IlpStorageStyleIdentifier)iter.next();
        IlpStyleContext styleContext = styles.getStyleContext(identifier,
            context);
        if (styleContext != null && !styleContexts.contains(styleContext))
          styleContexts.add(styleContext);
      }
    }

    return styleContexts;

  }

  /*
   * Resets the values of styles held by this manager.
   * <p>
   * This method iterates over all the style contexts returned by
   * getStyleContexts() and calls IlpStyle.resetValues() on their styles.
   */
  public void resetStyles() {
    List styleContexts = getStyleContexts();
    IlpStyleContext styleContext = null;
    IlpStyle style = null;
    for (Iterator iter = styleContexts.iterator(); iter.hasNext();) {
      styleContext = (IlpStyleContext)iter.next();
      // getStyle may load and cache styles that were only in the service, so resetting can grow
      // the cache.
      style = getStyle(styleContext);
      if (style != null)
        style.resetValues();
    }
  }

  /**
   * Saves the contents of the computed and persisted styles into the style
   * service.
   */
  public void saveStyles() {
    if (service != null) {
      Collection styleCollection = styles.getStyles();
      if (!styleCollection.isEmpty()) {
        ArrayList styleList = new ArrayList();
        for (Iterator iter = styleCollection.iterator();
             iter.hasNext(); ) {
          IlpStyle style = (IlpStyle)iter.next();
          if (style != null) {
            IlpStyleContext context = style.getContext();
            // Only add persisted styles, or computed styles that were
            // modified, to the list.
            if (context.isPersistent() || (context.isComputed() && context.isModified())) {
              styleList.add(style);
            }
          }
        }
        // The service always gets one saveAll call, with an empty list when the cache is empty.
        service.saveAll(styleList);
      }
      else {
				//empty style list
        service.saveAll(Collections.EMPTY_LIST);
      }
    }
  }


  /**
   * Saves the contents of the computed and persisted styles into the style
   * file that is passed as an argument.
   */
  public void saveStyles(File file) {
    if (service != null) {
      // Create a storage adapter on the file.
      IlpDefaultStorageAdapter adapter =
        new IlpDefaultStorageAdapter(file, file);

      Collection styleCollection = styles.getStyles();
      if (!styleCollection.isEmpty()) {
        // Sized to the full cache; the filter below may keep fewer.
        ArrayList styleList = new ArrayList(styles.size());
        for (Iterator iter = styleCollection.iterator();
             iter.hasNext(); ) {
          IlpStyle style = (IlpStyle)iter.next();
          if (style != null) {
            IlpStyleContext context = style.getContext();
            // Only add persisted styles, or computed styles that were
            // modified, to the list.
            if (context.isPersistent() || (context.isComputed() && context.isModified())) {
              styleList.add(style);
            }
          }
        }
        // Only the file adapter is passed, so styles go to this file and not to the service's own
        // storage.
        service.saveAll(adapter, styleList);
      }
      else {
				//empty style list
        service.saveAll(adapter, Collections.EMPTY_LIST);
      }
    }
  }

  /**
   * Loads all the styles in a module. The loading is delegrated to the
   * module's service.
   *
   * @param moduleName The name of the module to be loaded. The module must
   *       be found in the file with the path {moduleName}.xml. The
   *       method {@link IlpURLAccessService#getFileLocation} is used to
   *       obtain the file's URL.
   *
   */
  public Collection loadStyleModule(String moduleName) {
    logger.log(Level.FINEST, "Loading style module {0}", new Object[]{moduleName});
    if (service != null) {
      // Access the module through the context service.
      URL url = context.getURLAccessService().getFileLocation(moduleName + ".xml");
      // A missing module file is only logged; the adapter is still built and loading continues.
      if (url == null)
        logger.log(Level.FINE, "Cannot find  {0}.xml", new Object[]{moduleName});
      // Create an IlpDefaultStorageAdapter on the module's URL.
      IlpDefaultStorageAdapter adapter =
          new IlpDefaultStorageAdapter(url);

      List moduleStyles = service.loadModule(adapter);
      mergeModuleStyles(moduleStyles);
      // The returned list comes from the service, and the merge does not change it.
      return moduleStyles;
    } else {
      logger.log(Level.FINE,
                 "Unable to load style module {0}. Style service is undefined.",
                 new Object[]{moduleName});
      logger.log(Level.FINEST, "Style module {0} loading completed", new Object[]{moduleName});
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * Loads all the styles in a file. The loading is delegated to the
   * module's service.
   *
   * @param file The file containing the styles to be loaded.
   *
   */
  public Collection loadStyleModule(File file) {
    // file is dereferenced before the service check, so a null file throws even when the service
    // is unset.
    logger.log(Level.FINEST, "Loading style module {0}", new Object[]{file.getAbsolutePath()});
    if (service != null) {
      // Create an IlpDefaultStorageAdapter on the file.
      IlpDefaultStorageAdapter adapter =
          new IlpDefaultStorageAdapter(file, file);

      List moduleStyles = service.loadModule(adapter);
      mergeModuleStyles(moduleStyles);
      return moduleStyles;
    } else {
      logger.log(Level.FINE,
                 "Unable to load style module {0}. Style service is undefined.",
                 new Object[]{file.getAbsolutePath()});
      logger.log(Level.FINEST, "Style module {0} loading completed", new Object[]{file.getAbsolutePath()});
      return Collections.EMPTY_LIST;
    }
  }

  /**
   * Loads all the styles in a file. The loading is delegated to the module's
   * style service.
   *
   * @param adapter An adapter, suited for the style service, to the module to
   *   be loaded.
   */
  public Collection loadStyleModule(IlpStorageAdapter adapter) {
    logger.finest("Loading style module {0}", new Object[]{adapter});
    if (service != null) {
      List moduleStyles = service.loadModule(adapter);
      mergeModuleStyles(moduleStyles);
      return moduleStyles;
    } else {
      logger.fine("Unable to load style module {0}. Style service is undefined.",
                  new Object[]{adapter});
      return Collections.EMPTY_LIST;
    }
  }


  /**
   * Loads all the styles from the style service.
   */
  public void loadStyles() {
    if (service != null){
      // Loaded styles stay in the service; the cache fills only through later getStyle calls.
      service.loadAll();
    } else{
      logger.log(Level.FINE, "Can not load styles. Style service is undefined.");
    }
  }



  /* ---------------------------------------------------------------------- *
   * General utility methods.
   * ---------------------------------------------------------------------- */

  /**
   * Merges styles of a module that is about to be loaded with
   * the local styles. If context of a style from the module is equivalent
   * of the context of a local style, then the contents of the two styles
   * are merged.
   */
  protected void mergeModuleStyles(List styles) {
    logger.log(Level.FINEST, "Starting to merge module styles");
    for (Iterator iter = styles.iterator(); iter.hasNext(); ) {
      IlpStyleContext styleContext = (IlpStyleContext)iter.next();
      IlpStyle moduleStyle = null;
      // Only module contexts already cached locally are merged; the others stay in the service.
      // Each list element is cast to IlpStyleContext, and service must be non-null. Every
      // loadStyleModule overload checks this before calling.
      if (this.styles.containsKey(styleContext)) {
        IlpStyle localStyle = this.styles.get(styleContext);
        // Get the loaded style from the service and not from the
        // style manager.
        IlpStyle loadedStyle = service.getStyle(styleContext);
        if (localStyle != null && loadedStyle != null) {
          // When the service already holds the cached object, nothing needs copying, but the style
          // may still need completing below.
          if (localStyle != loadedStyle) {
            logger.log(Level.FINER, "Style {0} read from module is already " +
                       "present in Style Manager. Merging style contents",
                       new Object[]{styleContext.getName()});
            // Complete the loaded style if necessary.
            if (loadedStyle instanceof IlpStoredStyle) {
              if (!((IlpStoredStyle)loadedStyle).isCompleted())
                loadedStyle = completeStyle(
                    (IlpStoredStyle)loadedStyle,
                    localStyle.getContext());
            }
            // Merge the complete loaded style with the local one.
            localStyle.copyAllValues(loadedStyle);
          }
          if(localStyle instanceof IlpStoredStyle
              && !((IlpStoredStyle)localStyle).isCompleted()) {
            logger.log(Level.FINEST,
                "Completing style {0} after loading it from module",
                new Object[]{styleContext.getName()});
            completeStyle((IlpStoredStyle)localStyle, localStyle.getContext());
          }
        }
      }
    }
  }


  /**
   * Resolves all references inside a partial style that was loaded
   * as part of a style module (either by loading module or fixing styles
   * on object involution).
   */
  public IlpStyle completeStyle(IlpStoredStyle loadedStyle,
                                IlpStyleContext context) {
    // Get the context of the style.
    if (context == null) {
      if (loadedStyle.getStyleIdentifier() == null) {
        context = new IlpStyleContext();
        if (logger.isLoggable(Level.FINE))
          logger.log(Level.FINE, "Loaded style contains no style identifier");
      }
      else {
        // With no context given, one is derived from the stored identifier; a style with no
        // identifier gets a fresh, empty IlpStyleContext, so the rest of the method always has a
        // context to mark and track.
        context = styles.getStyleContext(loadedStyle.getStyleIdentifier(),
                                         this.context);
      }
    }
    // Set the context's modified flag to true so that the loaded style gets
    // saved when saveStyles is called.
    context.setModified(true);
    loadedStyle.setContext(context);

    // Check for cycles in inheritance definitions.
    if (stylesInProgress == null)
      stylesInProgress = new HashSet();

    // Cycle detection: completing a style can resolve default styles through getStyle, which may
    // reach completeStyle again for another stored style. A context already in this set means the
    // chain has looped back, so null is returned and the outer call finishes and removes its own
    // entry.
    if (stylesInProgress.contains(context)) {
      if (logger.isLoggable(Level.FINE))
        logger.log(Level.FINE,
                   "WARNING: Encountered an inheritance cycle involving style "
                   + context.getName());
      return null;
    }

    // So far so good. Continue with the completion process.
    stylesInProgress.add(context);

    // Add the default styles whose identifiers are yet to be resolved.
    List unresolvedDefaultStyles = loadedStyle.getUnresolvedDefaultStyles();
    if (unresolvedDefaultStyles != null) {
      for (Iterator iter = unresolvedDefaultStyles.iterator();
           iter.hasNext(); ) {
        IlpStorageStyleIdentifier styleIdentifier =
            (IlpStorageStyleIdentifier)iter.next();
        IlpStyleContext referencedStyleContext = styles
            .getStyleContext(styleIdentifier, this.context);
        if (referencedStyleContext != null)
          loadedStyle.appendDefaultStyle(getStyle(referencedStyleContext));
        else {
          logger.log(Level.FINE,
                     "Ignoring default style {0}. Unable to create style context",
                     new Object[]{styleIdentifier});
        }
      }
    }

    // Add the unresolved value providers, if any.
    Map unresolvedProviders = loadedStyle.getUnresolvedValueProviders();
    if (unresolvedProviders != null) {
      Set keys = unresolvedProviders.keySet();
      for (Iterator iter = keys.iterator(); iter.hasNext();) {
        IlpKey key = (IlpKey)iter.next();
        IlpUnresolvedStyleValueProvider unresolvedProvider =
            (IlpUnresolvedStyleValueProvider)unresolvedProviders.get(key);
        IlpStyleValueProvider provider =
            unresolvedProvider.resolveStyleValueProvider(this, loadedStyle,
                this.context, key);
        // Each placeholder provider is swapped for its resolved provider under the same key.
        // Resolution gets this manager and the manager's own context, not the style's context.
        loadedStyle.setValueProvider(key, provider, false);
      }

    }

    // Call resetIncompleteValues to compute the values whose computation
    // depended on the presence of a complete style hierarchy.
    loadedStyle.resetIncompleteValues();

    // Give the processed style the final flag of completion.
    loadedStyle.setCompleted(true);
    // The context leaves the set only after completion succeeds, so a reference reached again
    // during the same resolution is reported as a cycle.
    stylesInProgress.remove(context);

    return loadedStyle;
  }


  /**
   * Gets the style identified by the given styleContext from the style service.
   */
  protected IlpStyle getStyleFromService(IlpStyleContext styleContext) {
    IlpStyle result = null;

    if (service != null) {
      result = service.getStyle(styleContext);
    }
    // If the style that was read in is not complete, then there is still
    // some work to do.
    if (result != null && result instanceof IlpStoredStyle) {
      if (!((IlpStoredStyle)result).isCompleted()) {
        // A cycle found during completion makes completeStyle return null, and the lookup then
        // yields no style.
        result = completeStyle((IlpStoredStyle)result, styleContext);
        if (result == null)
          return null;
      }
    }
    IlpStyle postStyle = postCreateStyle(result, styleContext);
    // A non-null result can only come from the service, so service is non-null here. If adaptation
    // produced a different object, the service entry is replaced so later lookups return the
    // adapted style.
    if (result != null && postStyle != result) {
      service.removeStyle(styleContext);
      service.setStyle(styleContext, postStyle);
    }
    return postStyle;
  }

  /**
   * This method is called after a style has been read from data store or
   * created as computed style. Additional initialization or completion
   * of style definition can be performed here.
   */
  protected IlpStyle postCreateStyle(IlpStyle result,
      IlpStyleContext styleContext) {
    // A null result means the style service returned no style for this
    // style context.
    IlpStyle postStyle = result;
    try {
      Class clz = Class.forName("ilog.tgo.graphic.IltLegend");
      // Loaded reflectively, so this class works when ilog.tgo.graphic.IltLegend is not on the
      // classpath. The Class arguments are looked up once and kept in static fields.
      Method method = clz.getMethod("AdaptStyle", new Class[] {styleContextClass == null ? (styleContextClass = classForName("ilog.cpl.style.IlpStyleContext")) : styleContextClass, styleClass == null ? (styleClass = classForName("ilog.cpl.style.IlpStyle")) : styleClass});
      if (method != null) {
        // AdaptStyle is static, so the receiver is null. Its return value replaces the style, and
        // it may be null.
        postStyle = (IlpStyle)method.invoke(null,  new Object[] {styleContext,
                                                           result});
      }
    }
    catch (ClassNotFoundException e) {
    }
    catch (Exception e) {
    }
    // When AdaptStyle cannot be loaded or fails, the exception is ignored and postStyle still
    // holds the service result. A null style becomes a new computed style unless the style type is
    // 0; for type 0 the null is returned.
    if (postStyle == null) {
      if (styleContext.getStyleType() != IlpStyleContext.DEFAULT) {
        postStyle = new IlpStyle(styleContext);
        styleContext.setComputed(true);
        if (logger.isLoggable(Level.FINEST))
          logger.log(Level.FINEST, "Created new style " + postStyle
                     .getContext().getName());
      }
    }
    else {
      if (logger.isLoggable(Level.FINEST))
        logger.log(Level.FINEST, "Retrieved style " + postStyle.getContext()
                   .getName() + " from service");
    }
    return postStyle;
  }


  /**
   * Sets up the default style framework for a given style and adds it to the
   * styles map if needed.
   */
  protected IlpStyle prepareStyle(IlpStyle style, IlpStyleContext styleContext) {
    // The style type selects which prepare method builds the default style chain. Other types are
    // cached unchanged. A type of 100 must come with an IlpInstanceStyleContext; otherwise the
    // style is returned without being prepared or cached.
    if (styleContext.getStyleType() == IlpInstanceStyleContext.ILPOBJECT_STYLE) {

      if (!(styleContext instanceof IlpInstanceStyleContext)) {
        logger.log(Level.FINE, "Style {0} claims to be an instance style but isn't", new Object[]{styleContext.getName()});
        return style;
      }
      else
        style =  prepareBizObjectStyle((IlpInstanceStyleContext)styleContext,
                                       style);
    }
    else if (styleContext.getStyleType() == IlpStyleContext.JAVA_CLASS_STYLE) {
      style = prepareJavaClassStyle(styleContext, style);
    }
    else if (styleContext.getStyleType() == IlpStyleContext.ILPCLASS_STYLE)
      style = prepareBizClassStyle(styleContext, style);
    else if (styleContext.getStyleType() == IlpStyleContext.ATTRIBUTE_STYLE)
      style = prepareBizAttributeStyle(styleContext, style);

    if (style != null) {
      // The first style cached for a context is kept; a later style for an equal context is
      // returned but not stored.
      if (!styles.containsKey(styleContext))
        styles.put(style);
    }
    return style;
  }

  protected IlpStyle prepareBizObjectStyle(IlpInstanceStyleContext styleContext,
                                           IlpStyle style) {
    if (styleContext == null || style == null)
      return style;

    // Make sure the style holds an instance style context.
    IlpInstanceStyleContext instanceContext = null;
    IlpStyleContext context = style.getContext();
    if (context instanceof IlpInstanceStyleContext)
      instanceContext = (IlpInstanceStyleContext)context;

    if (instanceContext != null) {
      // An instance context kept in the cache may lack its IlpObject. The object from the
      // requesting context is filled in through the map, so the map stays consistent.
      if (instanceContext.getIlpObject() == null && styleContext.getIlpObject() != null)
        styles.setIlpObject(instanceContext, styleContext.getIlpObject());
    }
    else {
      // Update the context the contains identifiers sufficient to access the
      // IlpObject instance.
      if (logger.isLoggable(Level.FINER))
        logger.log(Level.FINEST,
                   "Style " + context.getName() +
                   " has been corrected to become instance style " +
                   styleContext.getName());
      style.setContext(styleContext);
    }

    // Create the style framework if necessary.
    List computedDefaultStyles = style.getComputedDefaultStyles();
    // Defaults are appended only while the computed list is empty. prepareStyle runs on every
    // getStyle call, so without this check the parent would be appended again on each lookup.
    if (computedDefaultStyles.isEmpty()) {
      IlpClass ilpClass = styleContext.getIlpClass();
      // An instance style inherits from the style of its object's IlpClass, which is prepared
      // recursively through getStyle.
      IlpStyle ilpClassStyle = getStyle(styles.getStyleContext(ilpClass));
      if (ilpClassStyle != null) {
        style.appendComputedDefaultStyle(ilpClassStyle);
        if (logger.isLoggable(Level.FINEST)) {
          logger.log(Level.FINEST,
                     "Created instance style {0} with parent {1}",
                     new Object[]{style.getContext().getName(), ilpClassStyle.getContext().getName()});
        }
      }
      else {
        if (logger.isLoggable(Level.FINE)) {
          logger.log(Level.FINE, "WARNING: Failed to get parent style for instance"
                     + " style {0} could not create",
                     new Object[]{style.getContext().getName()});
        }
      }
    }

    return style;
  }

  protected IlpStyle prepareJavaClassStyle(IlpStyleContext context,
                                           IlpStyle style) {
    List computedDefaultStyles = style.getComputedDefaultStyles();
    if (computedDefaultStyles.isEmpty()) {
      Class javaClass = context.getJavaClass();
      if (javaClass == null)
        return style;

      // Add the static style of the Java class to style.
      IlpStyle javaClassStaticStyle = IlpStyleManagerInitializer.GetInstance()
          .getStyle(javaClass);
      if (javaClassStaticStyle != null) {
        style.appendComputedDefaultStyle(javaClassStaticStyle);
        if (logger.isLoggable(Level.FINEST)) {
          logger.log(Level.FINEST,
                     "Appended predefined class style " +
                     javaClassStaticStyle.getContext().getName());
        }
      }
      else {
        if (logger.isLoggable(Level.FINEST)) {
          logger.log(Level.FINEST,
                     "No predefined class style for " + javaClass.getName());
        }
      }
      // Add the super classes styles to style.
      Class superClass = javaClass.getSuperclass();
      // Defaults are appended in this order: the class's static style, the superclass style, then
      // matching interface styles. The superclass step recurses until java.lang.Object, which is
      // never added. For C extends B, C gets [static C, style B] and B gets [static B].
      if (superClass != null && superClass !=
          (objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass)) {

        IlpStyle javaClassStyle = getStyle(styles.getStyleContext(superClass));
        if (javaClassStyle != null) {
          style.appendComputedDefaultStyle(javaClassStyle);
          if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "Appended default Java class style: "
                       + javaClassStyle.getContext().getName());
          }
        }
        else {
          logger.log(Level.FINE,
                     "WARNING: Could not find style for java class parent " +
                     javaClass.getSuperclass().getName());
        }
      }

      // Add the styles of the interfaces that extend IlpRepresentationObject.
      Class[] interfaces = javaClass.getInterfaces();
      for (int i = 0; i < interfaces.length; i++) {
        Class javaInterface = interfaces[i];
        // Only interfaces assignable to IlpRepresentationObject add a default; other interfaces
        // are ignored.
        if ((representationObjectClass == null ? (representationObjectClass = classForName("ilog.cpl.model.IlpRepresentationObject")) : representationObjectClass)
            .isAssignableFrom(javaInterface)) {
          IlpStyle interfaceStyle = getStyle(styles.getStyleContext(javaInterface));
          if (interfaceStyle != null) {
            style.appendComputedDefaultStyle(interfaceStyle);
          }
          else {
            logger.log(Level.FINE,
                       "WARNING: Could not find style for java interface " +
                       javaInterface);
          }
        }
      }
    }

    return style;
  }


  /**
   * Sets up the default style framework for a BizClass style
   */
  protected IlpStyle prepareBizClassStyle(IlpStyleContext context,
                                       IlpStyle style) {

    List computedDefaultStyles;
    // The Ilp class object.
    IlpClass ilpClass = context.getIlpClass();
    IlpStyleContext existingContext = style.getContext();
    if (existingContext != null) {
      // The stored context is replaced only when it lacks the IlpClass and the requesting context
      // has one, so a richer cached context is kept.
      if (existingContext.getIlpClass() == null && ilpClass != null)
        style.setContext(context);
    }
    else
      style.setContext(context);

    if (ilpClass != null) {
      computedDefaultStyles = style.getComputedDefaultStyles();
      if (computedDefaultStyles.isEmpty()) {
        // fetch IlpClass's statically defined default Style:
        IlpStyle ilpClassDefStyle = IlpStyleManagerInitializer.GetInstance().getStyle(ilpClass);
        if (ilpClassDefStyle != null) {
          style.appendComputedDefaultStyle (ilpClassDefStyle);
          logger.log (Level.FINEST, "Appended static IlpClass style: {0}",
                      new Object[]{ilpClass.getName()});
        }
        else
          logger.log (Level.FINEST, "Static IlpClass style for {0} does not exist.",
                      new Object[]{ilpClass.getName()});


        // fetch and instantiate the IlpClass parent's style:
        if (ilpClass.getSuperClass() != null) {
          IlpStyleContext superClassContext = styles.getStyleContext(ilpClass.getSuperClass());
          IlpStyle ilpClassStyle = getStyle(superClassContext);
          if (ilpClassStyle != null) {
            style.appendComputedDefaultStyle(ilpClassStyle);
            logger.log(Level.FINEST,
                "Appended default IlpClass style: " +
                ilpClassStyle.getContext().getName());
          }
          else {
            logger.log(Level.FINE,
                "WARNING: Could not find style for IlpClass parent " +
                ilpClass.getSuperClass().getName());
          }
        }
        // ilpClass has no parent:
        // just install default IlpObject style
        else
        {
          // A root IlpClass falls back to the IlpObject Java class style as its parent.
          IlpStyleContext objectClassContext = styles.getStyleContext(ilpObjectClass == null ? (ilpObjectClass = classForName("ilog.cpl.model.IlpObject")) : ilpObjectClass);
          IlpStyle ilpObjectClassStyle = getStyle(objectClassContext);
          if (ilpObjectClassStyle != null) {
            style.appendComputedDefaultStyle(ilpObjectClassStyle);
            logger.log(Level.FINEST,
                       "Appended IlpObject Java class style");
          }
          else {
            logger.log(Level.FINE,
                       "WARNING: Could not find style for IlpObject java class.");
          }
        }
      }
    }
    return style;
  }


  /**
   * Sets up the default style framework for a biz attribute style
   */
  protected IlpStyle prepareBizAttributeStyle(IlpStyleContext context,
                                 IlpStyle style) {

    IlpClass ilpClass;
    // The attribute object.
    IlpAttribute attribute = context.getAttribute();
    IlpStyleContext existingContext = style.getContext();
    if (existingContext != null) {
      if (existingContext.getAttribute() == null && attribute != null)
        style.setContext(context);
    }
    else
      style.setContext(context);
    if (attribute != null) {
      List computedDefaultStyles = style.getComputedDefaultStyles();
      if (computedDefaultStyles.isEmpty()) {
        // Add the parent to the framework of style.
        ilpClass = context.getIlpClass();
        // Without a class in the context no parent chain can be built, so the style stays without
        // defaults.
        if (ilpClass == null) {
          if (logger.isLoggable(Level.FINE))
            logger.log(Level.FINE,
                       "Attribute {0} is not defined in a model class.",
                       new Object[]{attribute.getName()});
          return style;
        }
        IlpClass parentClass = ilpClass.getSuperClass();
        // Look for attribute's style in super class
        if (parentClass != null && parentClass.hasAttribute(attribute)) {
          IlpStyle parentStyle = getStyle(styles.getStyleContext(
                                   attribute, parentClass));
          if (parentStyle != null) {
            style.appendComputedDefaultStyle(parentStyle);
            if (logger.isLoggable(Level.FINEST)) {
              logger.log(Level.FINEST,
                         "Appended attribute {0} style from class {1}.",
                         new Object[]{attribute.getName(), parentClass.getName()});
            }
            return style;
          }
          else
            logger.log(Level.FINE,
                       "WARNING: Could not find style for attribute {0} from class {1}.",
                       new Object[]{attribute.getName(), parentClass.getName()});
        }
        // Look for attribute's style in the declaring class
        IlpAttributeGroup attributeGroup = attribute.getAttributeGroup();
        // The equals test keeps an attribute viewed from its own declaring class from taking its
        // own style as parent.
        if (attributeGroup instanceof IlpClass &&
            !attributeGroup.equals(ilpClass)) {
          IlpStyle classStyle = getStyle(styles.getStyleContext(attribute,
                                         (IlpClass)attributeGroup));
          if (classStyle != null) {
            style.appendComputedDefaultStyle(classStyle);
            if (logger.isLoggable(Level.FINEST)) {
              logger.log(Level.FINEST,
                         "Appended attribute {0} style from class {1}.",
                         new Object[]{attribute.getName(), attributeGroup.getName()});
            }
            return style;
          }
          else
            logger.log(Level.FINE,
                       "WARNING: Could not find style for attribute {0} from class {1}.",
                       new Object[]{attribute.getName(), attributeGroup.getName()});
        }
        // Add the static default style of the attribute.
        // fetch Attribute's statically defined style:
        IlpStyle attrDefStyle = IlpStyleManagerInitializer.GetInstance().getStyle(attribute);
        if (attrDefStyle != null) {
          style.appendComputedDefaultStyle (attrDefStyle);
          logger.log (Level.FINEST, "Appended static IlpAttribute style: {0}",
                      new Object[]{attribute.getName()});
        }
        else
          logger.log (Level.FINEST, "Static IlpAttribute style for {0} does not exist.",
                      new Object[]{attribute.getName()});

        // Add the value class style to the framework of style.
        Class valueClass = attribute.getValueClass();
        if (valueClass != null) {
          IlpStyle valueClassStyle = getStyle(styles.getStyleContext(valueClass));
          if (valueClassStyle != null) {
            style.appendComputedDefaultStyle(valueClassStyle);
            if (logger.isLoggable(Level.FINEST)) {
              logger.log(Level.FINEST,
                         "Appended default value type class: " +
                         valueClassStyle.getContext().getName());
            }
          }
          else {
            logger.log(Level.FINE,
                       "WARNING: Could not find style for value type " +
                       valueClass.getName());
          }
        }
        // Add the IlpAttribute to the framework of style.
        IlpStyle attributeStyle = getStyle(styles.getStyleContext(
                                    ilpAttributeClass == null ? (ilpAttributeClass = classForName("ilog.cpl.model.IlpAttribute")) : ilpAttributeClass));

        if (attributeStyle != null) {
          style.appendComputedDefaultStyle(attributeStyle);
          if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST,
                       "Appended default IlpAttribute java class style");
          }
        }
        else {
          logger.log(Level.FINE,
                     "WARNING: Could not find style for IlpAttribute java class.");
        }
      }
    }

    return style;
  }


  /* ---------------------------------------------------------------------- *
   * Data members.
   * ---------------------------------------------------------------------- */

  /**
   * The style service currently associated with the style manager.
   */
  protected IlpStyleService service;

  protected IlpContext context;

  /**
   * The styles managed by this style manager. Indexed by style context.
   */
  protected IlpStyleMap styles = null;

  /**
   * The manager logging instance.
   */
  protected static Logger logger = Logger.getLogger((IlpDefaultStyleManager.styleManagerClass
                                                     == null ? (IlpDefaultStyleManager.styleManagerClass = classForName("ilog.cpl.style.IlpStyleManager")) : IlpDefaultStyleManager.styleManagerClass)
    .getName());

  /**
   * The set of all styles that are currently being processed
   * by completeStyle() method.
   */
  protected Collection stylesInProgress = null;

  /**
   * Lazily filled caches of Class objects, each set on its first use through classForName.
   */
  static Class styleManagerClass, styleContextClass, styleClass,
      objectClass, representationObjectClass, ilpObjectClass, ilpAttributeClass;

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // The checked exception is rethrown as an unchecked error so lookups can run inside
      // expressions and static initialisers.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
