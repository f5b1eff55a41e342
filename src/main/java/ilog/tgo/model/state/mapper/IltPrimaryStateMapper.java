package ilog.tgo.model.state.mapper;

import ilog.tgo.graphic.IltBaseStyle;
import ilog.tgo.graphic.IltBaseStyleSetter;
import ilog.tgo.graphic.IltBaseStyleValueGetter;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltStatePath;

/**
 * Mapper of primary states to an object. This mapper recolors the base model and applies a new color. It uses the
 * default base style when no value getter is set.
 */
public class IltPrimaryStateMapper
    extends IltDefaultStateMapper
{

    /**
     * Shared by every mapper that has no value getter, so changing it affects all of them at their
     * next mapState call.
     */
    static IltBaseStyle defaultBaseStyle = IltBaseStyle.NoTraffic;

    /**
     * Sets the default base style.
     *
     * @param defaultStyle default base style (null resets it to <code>IltBaseStyle.NoTraffic</code>)
     */

    public static void SetDefaultBaseStyle(IltBaseStyle defaultStyle)
    {
        // Null is replaced by NoTraffic, so the default branch of getBaseStyle does not hand back
        // null.
        defaultBaseStyle = defaultStyle != null ? defaultStyle : IltBaseStyle.NoTraffic;
    }

    /**
     * Returns the default base style.
     *
     * @return default base style
     */
     
    public static IltBaseStyle GetDefaultBaseStyle()
    {
        return defaultBaseStyle;    
    }

    /**
     * Null means the static default base style is used (see getBaseStyle).
     */
    private IltBaseStyleValueGetter valueGetter;

    /**
     * Creates a new mapper which uses the default base style.
     */
     
    public IltPrimaryStateMapper()
    {
       this(null);   
    }

    /**
     * Creates a mapper using the given value getter to recolor graphics.
     *
     * @param bsvg base style value getter to recolor graphics (can be null -> in that case uses default base style)
     */
     
    public IltPrimaryStateMapper(IltBaseStyleValueGetter bsvg)
    {
        valueGetter = bsvg; 
    }

    /**
     * Sets the value getter to recolor graphics. If null then the default base style is used.
     *
     * @param bsvg the base style value getter. Can be null to reset the mapping to the default.
     */
     
    public void setValueGetter(IltBaseStyleValueGetter bsvg)
    {
        valueGetter = bsvg;
    }

    /**
     * Returns the value getter used to recolor graphics.
     *
     * @return the base style value getter or null if the mapper is using the default base style.
     */
     
    public IltBaseStyleValueGetter getValueGetter()
    {
        return valueGetter;
    }

    /**
     * Maps a state. When overridden, do not forget to call <code>super.mapState(object, component, path, value)</code>
     * at the end of the new implementation.
     *
     * @param object the object to render. Can be <code>null</code>.
     * @param component the composite in which the graphic for the object is stored. If <code>null</code> the entire model is
     * used.
     * @param path path to the state into the object state system. Non-<code>null</code>.
     * @param value value to render
     */
     
    public void mapState(IltObject object,
                         IltCompositeGraphic component,
                         IltStatePath path,
                         Object value)
    {
        IltBaseStyle baseStyle = getBaseStyle(object, component); 
        // A getter may return null. The graphic then keeps its current colors and only the
        // inherited mapping runs.
        if (baseStyle != null) {
            IltBaseStyleSetter bss = new IltBaseStyleSetter(baseStyle);
            bss.apply(component);
        }
        // The base style is applied first, so whatever the inherited mapping draws sits on the
        // recolored graphic.
        super.mapState(object, component, path, value);
    }

    /**
     * Returns the base style for the object. If the base style value getter is <code>null</code> then the default base style is returned.
     * 
     * @param object the object for which to return the base style. Can be
     *            <code>null</code>.
     * @param component the composite in which the graphic for the object is
     *            stored. Can be null.
     */

    protected IltBaseStyle getBaseStyle(IltObject object, IltCompositeGraphic component)
    {
        // The getter's result is cast, so a getter returning anything other than an IltBaseStyle
        // or null fails here with ClassCastException.
        if (valueGetter != null)
            return valueGetter.get(object, component);
        return GetDefaultBaseStyle();
    }

}
