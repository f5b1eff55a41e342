/*
 * Sets up the graphic and bounds of a BTS antenna base element through a drawer object held in
 * _drawer. initResources has to run before initRect and initPaletteResources. It reads the origin
 * point, the representation style and the drawer from the root composite graphic, attaches the
 * drawer, and copies border thicknesses and visibility flags from the legend into it. The later
 * methods then use those fields. createGraphic wraps the same drawer instance, so the element and
 * its rendered graphic share it. Static blocks mark the start and end of class initialization for
 * tracing and register the class as uncollectable.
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

import java.awt.geom.Rectangle2D;

public class IltBTSAntennaBase extends IltBaseElement {
    /**
     * Assigned in initResources from the root's Drawer base parameter and null until then, so
     * createGraphic, initRect and initPaletteResources rely on that call having been made first.
     */
    protected IltBTSAntennaDrawer _drawer;
    protected IlvPoint originPoint;
    protected IltGraphicRepresentationStyle graphicRepresentationStyle;

    /**
     * Caches the Class found by classForName, so the later static blocks reuse it instead of
     * looking the name up again.
     */
    static Class cachedClass;

    static {
        Trace.BeginInit(cachedClass != null ? cachedClass : (cachedClass = classForName("ilog.tgo.graphic.IltBTSAntennaBase")));
    }

    /**
     * Key under which the root composite graphic stores the drawer, which initResources casts to
     * IltBTSAntennaDrawer.
     */
    public static final Object Drawer = "IltBTSAntennaBase.Drawer";
    /**
     * Graphic setting holding the origin point of the shape.
     * Defaults to the point (0, 0).
     */
    public static IltGraphicSetting Origin = new IltGraphicSetting("IltBTSAntennaBase.Origin", new IltGraphicSettingDefault() {
        public Object computeDefault(IltCompositeGraphic compositeGraphic) {
            return new IlvPoint(0, 0);
        }
    });
    /**
     * Transient graphic setting used as a Java2D cache.
     * Defaults to <code>null</code>.
     */
    public static IltGraphicSetting Java2DCache = new IltGraphicSetting("IltBTSAntennaBase.Java2DCache", new IltGraphicSettingDefault() {
        public Object computeDefault(IltCompositeGraphic compositeGraphic) {
            return null;
        }
    });

    static {
        IltBTSAntennaBase.Java2DCache.setTransient(true);
    }

    public IltBTSAntennaBase(IltcGraphicElementAggregate source) {
        super(source);
    }

    public IlvGraphic createGraphic() {
        return new IltBaseElement.GraphicWithDrawer(_drawer);
    }

    public IlvRect linkConnectionRect() {
        return getRect();
    }

    public void initRect() {
        super.initRect();
        IltCompositeGraphic root = getRoot();
        // The drawer derives the bounds from the root and the origin point that initResources
        // read.
        _rect = _drawer.getRect(root, originPoint);
        // For the Tiny style, only width and height are replaced by constrainSize's result for a
        // 14 by 14 limit, so x and y stay as the drawer computed them.
        if (graphicRepresentationStyle == IltGraphicRepresentationStyle.Tiny) {
            Rectangle2D.Float constrainSize = constrainSize(14.0F, 14.0F, _rect.width, _rect.height);
            _rect.width = constrainSize.width;
            _rect.height = constrainSize.height;
        }
    } //---- initRect

    public void initPaletteResources() {
        super.initPaletteResources();
        IltCompositeGraphic root = getRoot();
        IltLegend legend = root.getLegend();
        _drawer.loadLegendValues(root, legend);
        // The current selection state is passed in, so the loaded borders match whether the
        // element is selected.
        _drawer.loadLegendBorders(legend, isSelected);
        _drawer.initResources(root);
    }

    public void initResources() {
        super.initResources();
        IltCompositeGraphic root = getRoot();
        IlpAbstractStyle legend = root.getLegend();
        // The origin comes from the ShapeInManager setting, not from the Origin setting declared
        // above.
        originPoint = (IlvPoint)root.getGraphicSetting(IltBaseElement.ShapeInManager);

        graphicRepresentationStyle = root.getGraphicRepresentationStyle();
        _drawer = (IltBTSAntennaDrawer)root.getBaseParameter(Drawer);
        _drawer.attach(this);
        _drawer.style = (IltBaseStyle)root.getBaseParameter(IltBaseElement.BaseStyle);
        // The Tiny style reads both thicknesses as integers from the tiny keys. Otherwise the
        // border width is a float that the int cast truncates, so 2.7 becomes 2.
        if (graphicRepresentationStyle == IltGraphicRepresentationStyle.Tiny) {
            _drawer.alarmBorderThickness = legend.getInteger(IltObject.TinyAlarmBorderThickness);
            _drawer.borderThickness = legend.getInteger(IltObject.TinyBorderThickness);
        } else {
            _drawer.alarmBorderThickness = legend.getInteger(IltObject.AlarmBorderThickness);
            _drawer.borderThickness = (int)legend.getFloat(IltObject.BorderWidth);
        }
        // These three values are read the same way whatever the representation style.
        _drawer.selectionBorderThickness = legend.getInteger(IltObject.SelectionBorderThickness);
        _drawer.baseSelectionBorderVisible = legend.getBoolean(IltObject.BaseSelectionBorderVisible);
        _drawer.alarmBorderVisible = legend.getBoolean(IltObject.AlarmBorderVisible);
    } //---- initResources

    public static void ForceInit(IltForceClassInit iltForceClassInit) {
    }

    static {
        IltUncollectable.Register(cachedClass != null ? cachedClass : (cachedClass = classForName("ilog.tgo.graphic.IltBTSAntennaBase")));
    }

    static {
        Trace.EndInit(cachedClass != null ? cachedClass : (cachedClass = classForName("ilog.tgo.graphic.IltBTSAntennaBase")));
    }

    /**
     * A class that cannot be found becomes a NoClassDefFoundError, so the static initializers need
     * no checked exception handling.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
