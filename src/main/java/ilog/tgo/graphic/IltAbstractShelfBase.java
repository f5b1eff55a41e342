/*
 * Base for shelf elements whose drawing is delegated to a drawer object taken from the composite's
 * base parameters. initResources reads the rectangle setting and the drawer. It attaches the
 * drawer and copies the base style plus border visibility and thickness values from the legend
 * into it. initPaletteResources then has the drawer load legend values and borders and initialize
 * itself, so it depends on initResources having set _drawer first.
 */
package ilog.tgo.graphic;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

/**
 * Base class for shelf elements, drawn by an IltAbstractShelfDrawer.
 */
public abstract class IltAbstractShelfBase extends IltBaseElement
{
    /**
     * Key object whose string value is "Thickness".
     */
    public static final Object _Thickness = "Thickness";

    /**
     * Drawer that renders this element; set only in initResources.
     */
    protected IltAbstractShelfDrawer _drawer;

    /**
     * Wraps the current drawer in a graphic, so it should be called once initResources has
     * assigned _drawer.
     */
    public IlvGraphic createGraphic() {
        return new GraphicWithDrawer(_drawer);
    }

    /**
     * Links connect to the shelf's own rectangle, which initResources takes from the Rect setting.
     */
    public IlvRect linkConnectionRect() {
        return getRect();
    }

    // Parameters

    public static final Object Drawer = "IltAbstractShelfBase.Drawer";

    // Graphic settings

    public static IltGraphicSetting Rect;
    /**
     * Label position setting, defaulting to the integer 4.
     */
    public static IltGraphicSetting LabelPosition;
    /**
     * Label offset setting, defaulting to a point at the origin.
     */
    public static IltGraphicSetting LabelOffset;

    static {
        Trace.BeginInit(IltAbstractShelfBase.class);
        Rect = new IltGraphicSetting("IltAbstractShelfBase.Rect",
                                     new IltGraphicSettingDefault() {
                                         public Object computeDefault(
                                                 IltCompositeGraphic compositeGraphic) {
                                             // Default shelf rectangle is 10 by 10 at the origin.
                                             return new IlvRect(0, 0, 10, 10);
                                         }
                                     });

        LabelPosition = new IltGraphicSetting("IltAbstractShelfBase.LabelPosition",
                                              new IltGraphicSettingDefault() {
                                                  public Object computeDefault(
                                                          IltCompositeGraphic compositeGraphic) {
                                                      return new Integer(4);
                                                  }
                                              });
        LabelOffset = new IltGraphicSetting("IltAbstractShelfBase.LabelOffset",
                                            new IltGraphicSettingDefault() {
                                                public Object computeDefault(
                                                        IltCompositeGraphic compositeGraphic) {
                                                    return new IlvPoint();
                                                }
                                            });
        IltUncollectable.Register(IltAbstractShelfBase.class);
        Trace.EndInit(IltAbstractShelfBase.class);
    }

    public void initResources() {
        super.initResources();

        IltCompositeGraphic composite = getRoot();
        IlpAbstractStyle legend = composite.getLegend();

        _rect = (IlvRect) composite.getGraphicSetting(Rect);
        _drawer = (IltAbstractShelfDrawer) composite
                .getBaseParameter(IltAbstractShelfBase.Drawer);
        // The drawer is attached before its fields are filled from the style and legend below.
        _drawer.attach(this);

        _drawer.style = (IltBaseStyle) composite
                .getBaseParameter(IltBaseElement.BaseStyle);

        _drawer.selectionBorderThickness = legend
                .getInteger(IltObject.SelectionBorderThickness);
        _drawer.alarmBorderThickness = legend
                .getInteger(IltObject.AlarmBorderThickness);
        _drawer.baseSelectionBorderVisible = legend
                .getBoolean(IltObject.BaseSelectionBorderVisible);
        _drawer.alarmBorderVisible = legend
                .getBoolean(IltObject.AlarmBorderVisible);
        // Border width comes from the legend as a float and is truncated to an int, so 1.9 becomes
        // 1.
        _drawer.borderThickness = (int) legend.getFloat(IltObject.BorderWidth);
    }

    /**
     * Dereferences _drawer, so initResources must have run first; borders are loaded according to
     * the current selection state.
     */
    public void initPaletteResources() {
        super.initPaletteResources();

        IltCompositeGraphic composite = getRoot();
        IltLegend legend = composite.getLegend();
        _drawer.loadLegendValues(composite, legend);
        _drawer.loadLegendBorders(legend, isSelected);
        _drawer.initResources(composite);
    }

    protected IltAbstractShelfBase(IltcGraphicElementAggregate aggregate) {
        super(aggregate);
    }

    // Calling this method forces the static initialization of the class.
    public static void ForceInit(IltForceClassInit forcer) {
    }
}
