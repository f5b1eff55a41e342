package ilog.cpl.style;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Instances of this class hold a collection of {@link IlpStyle} that are
 * provided during the initialisation phase of the application.
 * <p>
 * Note: at the moment, only created styles not associated with a specific
 * IlpContext are managed.
 * 
 */
public class IlpStyleManagerInitializer {
  /**
   * Returns the sole instance of the <code>IlpStyleManagerInitializer</code>
   * class.
   * 
   * @return the sole instance of the <code>IlpStyleManagerInitializer</code>
   *         class.
   */
  public static IlpStyleManagerInitializer GetInstance() {
    // Created on the first call; every caller then shares this one instance.
    if (TheInitializer == null) {
      TheInitializer = new IlpStyleManagerInitializer();
    }

    return TheInitializer;
  }

  /**
   * Returns the style associated with the given type in the manager.
   * 
   * @param type
   *          the given Java class.
   * 
   * @return the style associated with the given type in the manager.
   */
  public IlpStyle getStyle(Class type) {
    // The inheritance flag must be true here, as in createStyle(Class), or the lookup context
    // would not match the one stored.
    return getStyle(new IlpStyleContext(type,
    /* use inheritance */true, null));
  }

  /**
   * Returns the style associated with the given IlpClass in the manager.
   * <p>
   * 
   * @param context
   *          the given class.
   * 
   * @return the style associated with the given IlpClass in the manager.
   */
  public IlpStyle getStyle(IlpClass context) {
    return getStyle(new IlpStyleContext(context, null));
  }

  /**
   * Returns the style associated with the given IlpAttribute in the manager.
   * <p>
   * 
   * @param attribute
   *          the given attribute.
   * 
   * @return the style associated with the given IlpAttribute.
   */
  public IlpStyle getStyle(IlpAttribute attribute) {
    return getStyle(new IlpStyleContext(attribute, null));
  }

  /**
   * Creates (if not already existing) and returns the style associated with the
   * given type in the manager. The created style is not saved with the other
   * styles.
   * 
   * @param type
   *          the given Java class.
   * 
   * @return the style associated with the given type in the manager.
   */
  public IlpStyle createStyle(Class type) {
    return createStyle(new IlpStyleContext(type,
    /* use inheritance */true, null));
  }

  /**
   * Creates (if not already existing) and returns the style associated with the
   * given IlpClass in the manager. The style is not saved with the other styles.
   * <p>
   * 
   * @param context
   *          the given class.
   * 
   * @return the style associated with the given IlpClass.
   */
  public IlpStyle createStyle(IlpClass context) {
    return createStyle(new IlpStyleContext(context, null));
  }

  /**
   * Creates (if not already existing) and returns the style associated with the
   * given IlpAttribute in the manager. The created style is not saved with the
   * other styles.
   * <p>
   * 
   * @param attribute
   *          the given attribute.
   * 
   * @return the style associated with the given IlpAttribute.
   */
  public IlpStyle createStyle(IlpAttribute attribute) {
    return createStyle(new IlpStyleContext(attribute, null));
  }

  /**
   * Creates (if not already existing) and returns the style associated with the
   * given context in this manager. The created style is not saved with the
   * other styles.
   * 
   * @param context
   *          the given context.
   * 
   * @return the style associated with the given context.
   */
  protected IlpStyle createStyle(IlpStyleContext context) {
    // The map does not exist until the first createStyle call.
    if (initialStyles == null) {
      initialStyles = Collections.synchronizedMap(new HashMap());
    }

    // An equal context finds the style stored earlier, so repeated calls return the same instance.
    IlpStyle resultStyle = (IlpStyle) initialStyles.get(context);

    if (resultStyle == null) {
      // Persistence is turned off only when a new entry is made. The passed context itself becomes
      // the map key.
      context.setPersistence(false);
      // Guarantee that style will not be saved.
      resultStyle = new IlpStyle(context);
      initialStyles.put(context, resultStyle);
    }

    return resultStyle;
  }

  /**
   * Returns the style associated with the given context in the manager.
   * 
   * @param context
   *          the style context.
   * 
   * @return the style associated with the given context in the manager.
   */
  public IlpStyle getStyle(IlpStyleContext context) {
    // Before any createStyle call there is no map, so every lookup returns null.
    if (initialStyles != null) {
      return (IlpStyle) initialStyles.get(context);
    }

    return null;
  }

  /** The sole instance of this class. */
  protected static IlpStyleManagerInitializer TheInitializer = null;
  /**
   * The styles that are initially provided during the initialisation phase.
   */
  protected Map initialStyles = null;

  /**
   * The default constructor of this class is protected to prevent developers
   * from creating instances of this class: they should instead use method
   * {@link #GetInstance()}.
   */
  protected IlpStyleManagerInitializer() {
  }
}
