package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p> Default search strategy of IlpStyle. Looks for style values in the
 * style, then in its default styles, then in computed default styles. </p>
 */
public class IlpStyleMixedBreadthSearchStrategy implements IlpStyleSearchStrategy {
  protected static IlpStyleMixedBreadthSearchStrategy TheStrategy = null;

  /**
   * Returns the sole instance of the
   * <code>IlpStyleMixedBreadthSearchStrategy</code> class.
   * 
   * @return the sole instance of the
   *         <code>IlpStyleMixedBreadthSearchStrategy</code> class.
   */
  public static IlpStyleMixedBreadthSearchStrategy GetStrategy() {
    // Created on the first call and shared by every caller.
    if (TheStrategy == null) {
      TheStrategy = new IlpStyleMixedBreadthSearchStrategy();
    }

    return TheStrategy;
  }

  /**
   * The default constructor of this class is protected to prevent developers
   * from creating instances of this class: they should instead use method
   * {@link #GetStrategy()}.
   */
  protected IlpStyleMixedBreadthSearchStrategy() {
  }

  /**
   * Returns the local value of <i>key</i> in <i>style</i>, or else its default
   * value; <i>IlpAbstractStyle.NotFound</i> if there is none.
   *
   * @param key The searched key.
   * @param style The lookup style of the search. It is the style where to begin
   *              search (to get style defaults hierarchy).
   * @param referenceStyle The style which requests the value.
   * @return The style value, NotFound if not found.
   */
  public Object getValue(IlpKey key, IlpStyle style, IlpStyle referenceStyle) {
    // Only referenceStyle and key are checked; style must be non-null.
    if (referenceStyle == null || key == null) {
      return IlpAbstractStyle.NotFound;
    }

    // The local value wins. Defaults are searched only when it is the NotFound sentinel, compared
    // by identity, so any other result, including null, ends the search.
    Object value = style.getLocalValueOrNotFound(key, referenceStyle);

    if (value == IlpAbstractStyle.NotFound) {
      value = getDefaultValue(key, style, referenceStyle);
    }

    return value;
  }

  /**
   * Return the first default value of <i>style</i>. Each direct default style
   * is searched depth first, in order; then the computed default styles are
   * searched using their own search strategy.
   *
   * @param key The searched key.
   * @param style The lookup style of the search. Has to return this style or deeper style values. 
   * @param referenceStyle The style which requests the value. (May be used by strategy to
   * take decisions to modify entries).
   * @return The default style value, NotFound if not found.
   */
  public Object getDefaultValue(IlpKey key, IlpStyle style, IlpStyle referenceStyle) {
    if (style == null || key == null) {
      return IlpAbstractStyle.NotFound;
    }

    Object value = IlpAbstractStyle.NotFound;

    List defaultStyles = style.getDefaultStyles();
    Iterator it = null;
    IlpStyle defaultStyle = null;

    // Search each direct default, depth first.
    IlpStyleDepthFirstSearchStrategy strat = IlpStyleDepthFirstSearchStrategy.GetStrategy();

    // Each direct default is searched to its full depth before the next one. For example, with
    // defaults [A, B], a value in A's own default is returned even if B holds one.
    for (it = defaultStyles.iterator(); it.hasNext();) {
      defaultStyle = (IlpStyle) it.next();
      value = strat.getValue(key, defaultStyle, referenceStyle);

      if (value != IlpAbstractStyle.NotFound) {
        return value;
      }
    }

    // Try computed defaults.
    List computedDefaults = style.getComputedDefaultStyles();

    // Computed defaults come only after all direct defaults miss, and each uses its own strategy,
    // which may differ from this one.
    for (it = computedDefaults.iterator(); it.hasNext();) {
      defaultStyle = (IlpStyle) it.next();
      value = defaultStyle.getSearchStrategy()
          .getValue(key, defaultStyle, referenceStyle);

      if (value != IlpAbstractStyle.NotFound) {
        return value;
      }
    }

    return IlpAbstractStyle.NotFound;
  }

  /**
   * Return the origin of the value of <i>key</i> in <i>style</i> or its default
   * styles, see {@link #getDefaultValue(IlpKey, IlpStyle, IlpStyle)} for details.
   * 
   * @param key
   *        The searched key.
   * @param style
   *        The lookup style of the search. It is the style where to begin
   *        search.
   * @return The more precise style default value creator.
   */
  public IlpStyleValueOrigin getValueOrigin(IlpKey key, IlpStyle style, IlpStyle referenceStyle) {
    if (style == null || key == null) {
      return null;
    }

    // On the same style a literal takes precedence over a value provider.
    Object value = style.getLiteralOrNotFound(key);

    if (value != IlpAbstractStyle.NotFound) {
      // The origin marks a literal with a null provider and a provider with a null value.
      return new IlpStyleValueOrigin(style, null, value);
    } else {
      value = style.getValueProviderOrNotFound(key);

      if (value != IlpAbstractStyle.NotFound) {
        return new IlpStyleValueOrigin(style, (IlpStyleValueProvider) value, null);
      }
    }

    IlpStyleValueOrigin res = null;
    List defaultStyles = style.getDefaultStyles();
    Iterator it = null;
    IlpStyle defaultStyle = null;
    IlpStyleDepthFirstSearchStrategy strat = IlpStyleDepthFirstSearchStrategy.GetStrategy();

    for (it = defaultStyles.iterator(); it.hasNext();) {
      defaultStyle = (IlpStyle) it.next();
      res = strat.getValueOrigin(key, defaultStyle, referenceStyle);

      if (res != null) {
        return res;
      }
    }

    // Try internal (computed) defaults.
    List computedDefaults = style.getComputedDefaultStyles();

    for (it = computedDefaults.iterator(); it.hasNext();) {
      defaultStyle = (IlpStyle) it.next();
      res = defaultStyle.getSearchStrategy()
          .getValueOrigin(key, defaultStyle, referenceStyle);

      if (res != null) {
        return res;
      }
    }

    return null;
  }

  /**
   * Get the computer of <i>key</i> through defaults hierarchy of <i>style</i>.
   * Searched object has to be an IlpStyleValueProvider.
   * 
   * @param key
   *        The searched key.
   * @param style
   *        The lookup style of the search.
   * @return The more precise computer of <i>key</i> using <i>style</i>.
   */
  public IlpStyleValueProvider getValueProvider(IlpKey key, IlpStyle style) {
    if (style == null || key == null) {
      return null;
    }

    Object value = style.getValueProviderOrNotFound(key);

    // The instanceof test rejects both NotFound and null.
    if (value instanceof IlpStyleValueProvider) {
      return (IlpStyleValueProvider) value;
    }

    List defaultStyles = style.getDefaultStyles();
    IlpStyleValueProvider res = null; // default value for a value provider
    Iterator it = null;
    IlpStyle defaultStyle = null;
    IlpStyleDepthFirstSearchStrategy strat = IlpStyleDepthFirstSearchStrategy.GetStrategy();

    for (it = defaultStyles.iterator(); it.hasNext();) {
      defaultStyle = (IlpStyle) it.next();
      value = strat.getValueProvider(key, defaultStyle);

      if (value instanceof IlpStyleValueProvider) {
        return (IlpStyleValueProvider) value;
      }
    }

    // Try internal (computed) defaults.
    List computedDefaults = style.getComputedDefaultStyles();

    for (it = computedDefaults.iterator(); it.hasNext();) {
      defaultStyle = (IlpStyle) it.next();
      value = defaultStyle.getSearchStrategy()
          .getValueProvider(key, defaultStyle);

      if (value instanceof IlpStyleValueProvider) {
        return (IlpStyleValueProvider) value;
      }
    }

    // Still null here, so null means no provider was found anywhere in the hierarchy.
    return res;
  }

  /**
   * @return The list of styles that are parsed in order to get defaults styles
   *         of a requesting style (built-in also). This order corresponds to
   *         the search order of style value using this strategy.
   *         <p>
   *         This order is the order in which style for a given aspect are
   *         searched. The search order includes all default styles of the main
   *         style and those of its defaults styles... Attributes styles
   *         (style.getAttribute...) are not searched with this order.
   * @param style
   *        the style to get the search order from
   */
  public List getStyleSearchOrder(IlpStyle style) {
    // The capacity of 25 is only a sizing hint.
    return this.getStyleSearchOrder(style, new ArrayList (25));
  }

  /**
   * @param style
   *        the style to get the search order from
   * @param styles
   *        the list to fill (can be empty or not) with default styles in the
   *        search order (result)
   * @return The list of styles that are parsed in order to get defaults styles
   *         of the requesting style. This order corresponds to the search order
   *         of style using this strategy.
   *         <p>
   *         The search order includes all default styles of the main
   *         style and those of its defaults styles... Attributes styles
   *         (style.getAttribute...) are not searched with this order.
   */
  public List getStyleSearchOrder(IlpStyle style, List styles) {
    // With a null list a new one is made; otherwise results are appended to the caller's list,
    // which is returned.
    if (styles == null) {
      styles = new ArrayList (25);
    }

    // Add current style to the result list.
    styles.add(style);
    Iterator defaults = null;
    IlpStyleDepthFirstSearchStrategy strat = IlpStyleDepthFirstSearchStrategy.GetStrategy();
    for (defaults = style.getDefaultStyles().iterator(); defaults.hasNext();) {
      IlpStyle defaultStyle = (IlpStyle) defaults.next();
      strat.getStyleSearchOrder(defaultStyle, styles);
    }

    // Also get all computed default styles order.
    for (defaults = style.getComputedDefaultStyles().iterator(); defaults.hasNext();) {
      IlpStyle defaultStyle = (IlpStyle) defaults.next();
      defaultStyle.getSearchStrategy().getStyleSearchOrder(defaultStyle, styles);
    }

    return styles;
  }
}
