package ilog.tgo.model.state.mapper;

import ilog.tgo.graphic.IltChartDecorationAdder;
import ilog.tgo.graphic.IltChartMapping;
import ilog.tgo.graphic.IltChartMappingValueGetter;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltCounterDecorationAdder;
import ilog.tgo.graphic.IltCounterMapping;
import ilog.tgo.graphic.IltCounterMappingValueGetter;
import ilog.tgo.graphic.IltDecorationAdder;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltDecorationType;
import ilog.tgo.graphic.IltDecorationTypeValueGetter;
import ilog.tgo.graphic.IltGaugeDecorationAdder;
import ilog.tgo.graphic.IltGaugeMapping;
import ilog.tgo.graphic.IltGaugeMappingValueGetter;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltIconDecorationAdder;
import ilog.tgo.graphic.IltImageMappingValueGetter;
import ilog.tgo.graphic.IltValueGetter;
import ilog.tgo.model.IltLimitedNumericState;
import ilog.tgo.model.IltNumericState;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltState;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.model.common.mapper.IltMapperUtil;
import ilog.tgo.resource.IltrImage;

import java.awt.Image;
import java.util.Hashtable;

/**
 * Mapper class for a secondary state.
 */
public class IltSecondaryStateMapper extends IltDefaultStateMapper
{

    /**
     * Created on first use by GetDefaultTypeGetter and then shared by all mappers.
     */
    private static IltDecorationTypeValueGetter defaultTypeGetter = null;

    /**
     * Return a value getter which returns decoration type "icon".
     *
     * @return a decoration type value getter which returns "icon".
     */
     
    public static IltDecorationTypeValueGetter GetDefaultTypeGetter() {
    	// Built once. The anonymous getter ignores its arguments and always answers Icon.
    	if (defaultTypeGetter == null) {
    		defaultTypeGetter = new IltDecorationTypeValueGetter() {
				public IltDecorationType get(IltObject object, IltGraphic decoration, IltStatePath path) {
					return IltDecorationType.Icon;
				}
				};
    	}
    	return defaultTypeGetter;
	}

    /**
     * Default image used when the state value is unknown.
     */

    static Image defaultImage = null;


    /**
     * Sets default image which is used as an icon decoration when state value is
     * unknown.
     * 
     * @param image the new default image. If <code>null</code>, the next call to
     * <code>GetDefaultImage</code> installs a new default image.
     * @see #GetDefaultImage
     */

    public static void SetDefaultImage(Image image) {
        defaultImage = image;
    }

    /**
     * Returns the default image to use for unknown states.
     *
     * @return default image or null
     */
     
    public static Image GetDefaultImage() {
        // A null default, whether initial or set through SetDefaultImage(null), is replaced here,
        // so this never returns null.
        if (defaultImage == null) {
            defaultImage = IltrImage.UnknownProduct;
        }
        return defaultImage;
    }

    /**
     * Default gauge mapping used when the state value is unknown.
     */

    static IltGaugeMapping defaultGaugeMapping = null;

    /**
     * The mapping is used to create a gauge decorations for unknown values.
     * 
     * @param gaugeMapping the color mapping
     * @see #GetDefaultGaugeMapping()
     */
     
    public static void SetDefaultGaugeMapping(IltGaugeMapping gaugeMapping) {
        defaultGaugeMapping = gaugeMapping;
    }

    /**
     * Returns the default gauge mapping to use for unknown states.
     *
     * @return the default mapping (must not be null)
     */
     
    public static IltGaugeMapping GetDefaultGaugeMapping() {
        // Built on first use and shared by all mappers. SetDefaultGaugeMapping(null) makes the
        // next call build a fresh one, so this never returns null.
        if (defaultGaugeMapping == null) {
            defaultGaugeMapping = new IltGaugeMapping("ilog/tgo/ilt_in1.png",
                    "ilog/tgo/ilt_in2.png");
        }
        return defaultGaugeMapping;
    }

    /**
     * Default chart mapping used when the state value is unknown.
     */

    static IltChartMapping defaultChartMapping = null;

    /**
     * The mapping is used to create a chart decoration for unknown values.
     * 
     * @param chartMapping the color mapping
     * @see #GetDefaultChartMapping()
     */
     
    public static void SetDefaultChartMapping(IltChartMapping chartMapping) {
        defaultChartMapping = chartMapping;
    }

    /**
    * Returns the default chart mapping to use for unknown states.
    *
    * @return the default mapping (must not be null)
    */

    public static IltChartMapping GetDefaultChartMapping() {
        // Same lazy rule as the gauge default: shared, rebuilt after SetDefaultChartMapping(null),
        // never null.
        if (defaultChartMapping == null) {
            defaultChartMapping = new IltChartMapping("ilog/tgo/ilt_chart_in1.png",
                    "ilog/tgo/ilt_chart_in2.png");
        }
        return defaultChartMapping;
    }

    /**
     * Default counter mapping used when the state value is unknown.
     */

    static IltCounterMapping defaultCounterMapping = null;

    /**
     * The mapping is used to create a counter decoration for unknown values.
     * 
     * @param counterMapping the counter mapping
     * @see #GetDefaultCounterMapping()
     */
     
    public static void SetDefaultCounterMapping(IltCounterMapping counterMapping) {
        defaultCounterMapping = counterMapping;
    }

    /**
    * Returns the default counter mapping to use for unknown states.
    *
    * @return the default mapping (must not be null)
    */

    public static IltCounterMapping GetDefaultCounterMapping() {
        // Same lazy rule: shared, rebuilt after SetDefaultCounterMapping(null), never null.
        if (defaultCounterMapping == null) {
            defaultCounterMapping = new IltCounterMapping();
        }
        return defaultCounterMapping;
    }
 
    /**
     * Return the default decoration type for the given state.
     * 
     * @param state A state to analyze to determine the decoration type.
     * @return A decoration type for the state.
     */

    public static IltDecorationType GetDefaultStateDecorationType(IltState state) {
        // The limited check comes first, so a state that is both limited numeric and numeric gets
        // a gauge rather than a counter.
        if (state instanceof IltLimitedNumericState)
            return IltDecorationType.Gauge;
        if (state instanceof IltNumericState)
            return IltDecorationType.Counter;
        return IltDecorationType.Icon;
    }

    // Members

    private IltDecorationTypeValueGetter typeGetter = null;
    /**
     * Exactly one of decorationType and typeGetter drives getDecorationType. A null decorationType
     * means the getter is used.
     */
    private IltDecorationType decorationType = IltDecorationType.Icon;
    /**
     * Created on first use by getConfiguration. It maps each decoration type to at most one value
     * getter.
     */
    private Hashtable configuration = null;

    // Constructors

    /**
     * Type will be set to icon.
     */
    public IltSecondaryStateMapper() {
        decorationType = IltDecorationType.Icon;
        typeGetter = null;
        configuration = null;
    }

    /**
     * Create a secondary state mapper for the given state path. If the state is a limited numeric state then the
     * decoration type is set to gauge, if it is a numeric state it is set to counter, otherwise it is an icon.
     * @param path the path for which to create a secondary state mapper. Non-null.
     */
    public IltSecondaryStateMapper(IltStatePath path) {
        // path must be non-null. Only its last component decides the decoration type.
        setDecorationType(GetDefaultStateDecorationType(path.getLastPathComponent()));
    }


    /**
     * Creates a mapper and set the image getter to <code>imageGetter</code>.
     *
     * @param imageGetter image getter to use (get state value from an object
     *            and return an image to map to the object).
     * @see #registerImageMappingValueGetter
     */
     
    public IltSecondaryStateMapper(IltImageMappingValueGetter imageGetter) {
        // this() resets the type to Icon first, so the image getter is registered on a mapper that
        // draws icons.
        this();
        if (imageGetter != null) {
            registerImageMappingValueGetter(imageGetter);
        }
    }

    /**
     * Sets the decoration type. If decorationType is null, then Icon is used as default.
     * 
     * @param decorationType type of decoration which must be added to the object
     *            (use null to use Icon).
     * @see #setDecorationTypeValueGetter
     */

    public void setDecorationType(IltDecorationType decorationType) {
        this.decorationType = decorationType == null ? IltDecorationType.Icon : decorationType;
        // Clearing the getter keeps the two settings exclusive, so the fixed type is used from now
        // on.
        this.typeGetter = null;
    }

    /**
     * Sets the decoration type getter. 
     * 
     * @param typeGetter getter for the decoration type. If null then Icon is used.
     * @see #setDecorationType
     */

    public void setDecorationTypeValueGetter(IltDecorationTypeValueGetter typeGetter) {
    	// Nulling the fixed type switches getDecorationType to the getter. The getter is never
    	// null after the next line, because null falls back to the shared always-Icon getter.
    	this.decorationType = null;
        this.typeGetter = typeGetter != null ? typeGetter : GetDefaultTypeGetter(); 
    }

    /**
     * Registers the icon decoration image getter to use. Note that previously
     * registered getter will be discarded.
     * 
     * @param imageGetter image getter to use (Use null to use the default
     *            getter).
     */

    public void registerImageMappingValueGetter(IltImageMappingValueGetter imageGetter) {
        registerValueGetter(IltDecorationType.Icon, imageGetter);
    }

    /**
     * Registers the gauge color mapping getter to use. Note that previously
     * registered getter will be discarded.
     * 
     * @param mappingGetter mapping getter
     */

    public void registerGaugeMappingValueGetter(IltGaugeMappingValueGetter mappingGetter) {
        registerValueGetter(IltDecorationType.Gauge, mappingGetter);
    }

    /**
     * Registers the chart mapping getter to use. Note that previously
     * registered getter will be discarded.
     * 
     * @param mappingGetter mapping getter
     */

    public void registerChartMappingValueGetter(IltChartMappingValueGetter mappingGetter) {
        registerValueGetter(IltDecorationType.Chart, mappingGetter);
    }

    /**
     * Registers the counter mapping getter to use. Note that previously
     * registered getter will be discarded.
     * 
     * @param mappingGetter mapping getter
     */

    public void registerCounterMappingValueGetter(IltCounterMappingValueGetter mappingGetter) {
        registerValueGetter(IltDecorationType.Counter, mappingGetter);
    }

    /**
     * Internal renderer.
     */

    public void internalMapState(IltObject object,
                         IltCompositeGraphic component,
                         IltStatePath path,
                         Object value) {
        // From here on, both component and object are dereferenced, so no decoration is drawn
        // when either is null.
        if (object == null || component == null) {
            return;
        }
        component.getLegend();
        IltObjectState os = object.getObjectState();
        // Nothing is drawn when icons are hidden for this object or when its object state is not
        // valid.
        if (IltObject.GetIconsVisiblePredicate().isValid(object, component)) {
            if (os.isValid()) {
                IltState state = path.getLastPathComponent();
                // The type may come from a per-object getter, so one mapper can draw different
                // decoration kinds for different objects.
                IltDecorationType type = getDecorationType(object, component, path);
                IltGraphicElementName name = IltMapperUtil.GetElementNameForDecoration(state,
                        IltGraphicElementName.SecondaryStateModifiers);
                IltDecorationPosition position = IltMapperUtil.GetPositionForDecoration(state,
                        IltObject.DecorationPosition.SecStateModifier);
                IltDecorationAdder adder = null;
                IltAttribute attribute = IltObject.ObjectStateAttribute;
                if (type == IltDecorationType.Icon) {
                    Image image = getImage(object, component, path);
                    // A registered getter that returns null yields no icon. The default image is
                    // used only when no getter is registered.
                    if (image != null) {
                        adder = new IltIconDecorationAdder(attribute,
                                                              name,
                                                              position,
                                                              image,
                                                              state);
                    }
                }
                else if (type == IltDecorationType.Gauge) {
                    // The cast below needs a limited numeric state. A type getter that picks Gauge
                    // for any other state gets this exception.
                    if (!(state instanceof IltLimitedNumericState)) {
                        throw new IllegalArgumentException("Gauge decorations can only be used with limited numeric states.");
                    }
                    IltGaugeMapping mapping = getGaugeMapping(object, component, path);
                    if (mapping != null) {
                        adder = new IltGaugeDecorationAdder(attribute,
                                                              name,
                                                              position,
                                                              mapping,
                                                              (IltLimitedNumericState)state);
                    }
                }
                else if (type == IltDecorationType.Chart) {
                    // Same rule as for gauges: a chart needs a limited numeric state for the cast
                    // below.
                    if (!(state instanceof IltLimitedNumericState)) {
                        throw new IllegalArgumentException("Chart decorations can only be used with limited numeric states.");
                    }
                    IltChartMapping mapping = getChartMapping(object, component, path);
                    if (mapping != null) {
                        adder = new IltChartDecorationAdder(attribute,
                                                              name,
                                                              position,
                                                              mapping,
                                                              (IltLimitedNumericState)state);
                    }
                }
                else if (type == IltDecorationType.Counter) {
                    // Counters accept any numeric state, limited ones included.
                    if (!(state instanceof IltNumericState)) {
                        throw new IllegalArgumentException("Counter decorations can only be used with numeric states.");
                    }
                    IltCounterMapping mapping = getCounterMapping(object, component, path);
                    if (mapping != null) {
                        adder = new IltCounterDecorationAdder(attribute,
                                                              name,
                                                              position,
                                                              mapping,
                                                              (IltNumericState)state);
                    }
                }
                // adder stays null in two cases: a null image or mapping, or a type that matches
                // none of the four branches, such as null from a type getter. In either case no
                // decoration is added.
                if (adder != null) {
                    adder.apply(component);
                }
            }
        }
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
                         Object value) {
        // The decoration is added before the inherited mapping runs.
        internalMapState(object, component, path, value);
        super.mapState(object, component, path, value);
    }

    /**
     * Returns the configuration hash table.
     * 
     * @return hash table to store configuration for image, gauge, chart and
     *         counter mappings.
     * @see #registerValueGetter
     */

    protected Hashtable getConfiguration() {
        if (configuration == null) {
            // Created lazily, so mappers that never register a getter carry no table.
            configuration = new Hashtable(5);
        }
        return configuration;
    }

    /**
     * Registers a getter for a given decoration type.
     * 
     * @param type decoration type.
     * @param getter the value getter for the given decoration type. If 
     * <code>null</code> then any previously set value getter for the given 
     * decoration type is removed.
     */

    protected void registerValueGetter(IltDecorationType type, IltValueGetter getter) {
        // Hashtable rejects null values, so a null getter becomes a removal. The matching get*
        // method then falls back to its static default.
        if (getter == null) 
            getConfiguration().remove(type);
        else 
            getConfiguration().put(type, getter);
    }

    /**
     * Returns the decoration type for the state.
     * 
     * @param object the object to render. Can be null.
     * @param component the composite in which the graphic for the object is
     *            stored. Can be null.
     * @param path path to the state into the object state system. Non-null.
     * @return A decoration type
     */

    protected IltDecorationType getDecorationType(IltObject object, IltGraphic component, IltStatePath path) {
    	if (decorationType == null) {
			// typeGetter is non-null whenever decorationType is null. Only
			// setDecorationTypeValueGetter nulls the type, and it always installs a getter.
			return typeGetter.get(object, component, path);
    	}
        return decorationType;
    }

    /**
     * Return the image to use for the given object and component.
     * 
     * @param object the object to render. Can be null.
     * @param component the composite in which the graphic for the object is
     *            stored. Can be null.
     * @param path path to the state into the object state system. Non-null.
     * @return image to use for <code>object</code> or <code>null</code> if
     *         none.
     */

    protected Image getImage(IltObject object, IltGraphic component, IltStatePath path) {
        // The entry is cast to the icon getter type. Anything else stored under Icon through
        // registerValueGetter fails with ClassCastException.
        IltImageMappingValueGetter getter = (IltImageMappingValueGetter)getConfiguration().get(IltDecorationType.Icon);
        if (getter != null) {
            return getter.get(object, component, path);
        }
        return GetDefaultImage();
    }

    /**
     * Return the gauge mapping to use for the given object and component.
     * 
     * @param object the object to render. Can be null.
     * @param component the component in which the graphic for the object is
     *            stored. Can be null.
     * @param path path to the state into the object state system. Non-null.
     * @return mapping
     */

    protected IltGaugeMapping getGaugeMapping(IltObject object, IltGraphic component, IltStatePath path) {
        // The static default applies only when no getter is registered. A registered getter's null
        // result is returned unchanged and suppresses the gauge.
        IltGaugeMappingValueGetter getter = (IltGaugeMappingValueGetter)getConfiguration().get(IltDecorationType.Gauge);
        if (getter != null) {
            return getter.get(object, component, path);
        }
        return GetDefaultGaugeMapping();
    }

    /**
     * Return the chart mapping to use for the given object and component.
     * 
     * @param object the object to render. Can be null.
     * @param component the composite in which the graphic for the object is
     *            stored. Can be null.
     * @param path path to the state into the object state system. Non-null.
     * @return mapping
     */

    protected IltChartMapping getChartMapping(IltObject object, IltGraphic component, IltStatePath path) {
        // Same fallback rule as getGaugeMapping, for charts.
        IltChartMappingValueGetter getter = (IltChartMappingValueGetter)getConfiguration().get(IltDecorationType.Chart);
        if (getter != null) {
            return getter.get(object, component, path);
        }
        return GetDefaultChartMapping();
    }

    /**
     * Return the counter mapping to use for the given object and component.
     * 
     * @param object the object to render. Can be null.
     * @param component the composite in which the graphic for the object is
     *            stored. Can be null.
     * @param path path to the state into the object state system. Non-null.
     * @return mapping
     */

    protected IltCounterMapping getCounterMapping(IltObject object, IltGraphic component, IltStatePath path) {
        // Same fallback rule as getGaugeMapping, for counters.
        IltCounterMappingValueGetter getter = (IltCounterMappingValueGetter)getConfiguration().get(IltDecorationType.Counter);
        if (getter != null) {
            return getter.get(object, component, path);
        }
        return GetDefaultCounterMapping();
    }

}
