package ilog.cpl.style;

/**
 * Records where a style value came from: the defining style, the provider that computed it, and
 * the literal value. In toString, a null provider reads as literal and a null style as default.
 */
public class IlpStyleValueOrigin
{
  protected IlpStyle              originStyle;
  protected IlpStyleValueProvider provider;
  protected Object                literalValue;

  /**
   * Creates a new style value origin.
   * @param originStyle The style where the value is defined
   * @param provider The style value provider that provide the value from the
   *        origin style.
   * @param literalValue the value defined literally in the origin style
   */
  public IlpStyleValueOrigin(IlpStyle originStyle, IlpStyleValueProvider provider, Object literalValue)
  {
    super();
    this.originStyle = originStyle;
    this.provider = provider;
    this.literalValue = literalValue;
  }

  /**
   * @return The style where the value is defined
   */
  public IlpStyle getOriginStyle()
  {
    return originStyle;
  }

  /**
   * @return the style value provider that provide the value from the origin
   *         style
   */
  public IlpStyleValueProvider getValueProvider()
  {
    return provider;
  }

  /**
   * Retrieves the value defined literally in the origin style for this
   * key/style pair. If no value is defined for the key, this method may
   * return a default or null value.
   * @return the literal value defined for this key/style pair
   */
  public Object getLiteralValue()
  {
    return literalValue;
  }

  /**
   * Equality test for style value origins.
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof IlpStyleValueOrigin))
      return false;
    IlpStyleValueOrigin otherOrigin = (IlpStyleValueOrigin)obj;

    // Style and provider must be the same instances. The literal value is compared with equals,
    // and two null literals are equal.
    return (originStyle == otherOrigin.getOriginStyle())
           && (provider == otherOrigin.getValueProvider())
           && (literalValue != null ? literalValue.equals(otherOrigin.getLiteralValue())
                                   : (literalValue == otherOrigin.getLiteralValue()));
  }

  /**
   * Returns a string representation of this origin object.
   */
  public String toString()
  {
    StringBuffer strb= new StringBuffer();
    strb.append(getClass().getName());
    strb.append("[");
    
    // The output is the class name followed by [context,provider=...], [context,literal] or
    // [default].
    if (originStyle != null)
    {
      strb.append(originStyle.getContext().toString());
      if (provider != null)
      {
        strb.append(",provider=");
        strb.append(provider.toString());
      }
      else
      {
        strb.append(",literal");
      }
    }
    else
      strb.append("default");
    
    strb.append("]");
    
    return strb.toString();
  }
}
