package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;

import java.util.List;

/**
 * <p> Defines the basic interface of any style search strategy. </p>
 */
public interface IlpStyleSearchStrategy {
  /**
   * Return object style value using directly defaults of the style, except if
   * the key has a creator. The default trough style defaults strategy cannot be
   * configured.
   * 
   * @param key
   *        The parameter key, like <code>aStyle.getLocalValueOrNotFound(aKey,
   *        null)</code> .
   * @param style
   *        The searched style.
   * @param requestingStyle
   *        The style requesting the value (to trap cyclic calls of
   *        getValue(Ilp, Ilp)...).
   * @return the corresponding value. Returns <code>NotFound</code> if not
   *         found.
   */
  public Object getValue(IlpKey key, IlpStyle style, IlpStyle requestingStyle);

  /**
   * Return object style default value using this search strategy on the
   * <i>style</i> hierarchy. To be useful and comprehensible, implementations
   * should search in direct defaults of <i>style</i>, not in the style itself
   * (non local value): this method return a hierarchy default value, not for
   * its own style.
   * 
   * @param key
   *        The parameter key, like <code>aStyle.getLocalValueOrNotFound(aKey,
   *        null)</code> .
   * @param style
   *        The searched style (returned style is among its defaults styles
   *        only).
   * @param referenceStyle
   *        The style requesting the value.
   * @return the corresponding value. Returns <code>NotFound</code> if not
   *         found.
   */
  public Object getDefaultValue(IlpKey key, IlpStyle style, IlpStyle referenceStyle);

  /**
   * Return the origin of the style value of <i>key</i>.
   * Implementations should always
   * <ul>
   * <li>If a literal value is given for this <i>style</i>, that
   * literal is returned with this <i>style</i> as origin.
   * <li>Otherwise, if the style has a value creator for this key, that creator is
   * returned for this style.
   * <li>Otherwise, the <i>style</i> defaults hierarchy is searched for a
   * literal value or a value computer.
   * </ul>
   * 
   * @param key
   *        The parameter key, like <code>aStyle.getLocalValueOrNotFound(aKey,
   *        null)</code> .
   * @param style
   *        The searched style.
   * @param referenceStyle
   *        The style requesting the value.
   * @return the corresponding value.
   */
  public IlpStyleValueOrigin getValueOrigin(IlpKey key, IlpStyle style, IlpStyle referenceStyle);

  /**
   * Get the computer of <i>key</i> using this search strategy.
   * 
   * @param key
   *        The searched key.
   * @param style
   *        The lookup style of the search.
   * @return The more precise computer of <i>key</i> using <i>style</i>.
   */
  public IlpStyleValueProvider getValueProvider(IlpKey key, IlpStyle style);

  /**
   * @return The order in which styles are parsed in order to get defaults
   *         styles for a given style. The first style in the list is the
   *         searching style; the last elements of the list are used when other
   *         styles do not include a value for the searched key.
   *         <p>
   *         Attributes styles ({@link IlpStyle#getAttributeStyle}) are not
   *         parsed in this order.
   */
  public List getStyleSearchOrder(IlpStyle style);

  /**
   * @return The order in which styles are parsed in order to get defaults
   *         styles for a given style, appended to <i>currentSearchOrder</i>.
   *         The first style added is the searching style; the last elements
   *         of the list are used when other styles do not include a value for
   *         the searched key.
   *         <p>
   *         Attributes styles ({@link IlpStyle#getAttributeStyle}) are not
   *         parsed in this order.
   */
  public List getStyleSearchOrder(IlpStyle style, List currentSearchOrder);
}
