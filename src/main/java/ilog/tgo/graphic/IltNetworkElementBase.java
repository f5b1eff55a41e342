package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Base element of a network element graphic: a shape drawn by the
 * IltNEDrawer stored in the base parameter Drawer, centered on the position
 * of the element.
 */
public class IltNetworkElementBase extends IltBaseElement
{
    static {
        Trace.BeginInit(IltNetworkElementBase.class);
    }

    /**
     * Base parameter holding the IltNEDrawer of the element.
     */
    public static final Object Drawer = "IltNetworkElementBase.Drawer";

    /**
     * Base parameter set to Boolean.TRUE when the element is not drawn.
     */
    public static final Object Hidden = "IltNetworkElementBase.Hidden";

    /**
     * Graphic setting holding the center of the element. Defaults to (0, 0).
     */
    public static IltGraphicSetting CenterPoint =
        new IltGraphicSetting("IltNetworkElement.CenterPoint", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlvPoint(0, 0);
            }
        });

    /**
     * Graphic setting holding a transformer scaling the size of the element.
     * Defaults to null, the preferred size of the drawer.
     */
    public static IltGraphicSetting SizeRatio =
        new IltGraphicSetting("IltNetworkElement.SizeRatio", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return null;
            }
        });

    /**
     * Graphic setting holding whether the element is collapsed. Defaults to false.
     */
    public static IltGraphicSetting Collapsed =
        new IltGraphicSetting("IltNetworkElement.Collapsed", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return Boolean.FALSE;
            }
        });

    /**
     * Graphic setting holding the offset of the label. Defaults to (0, 0).
     */
    public static IltGraphicSetting LabelOffset =
        new IltGraphicSetting("IltNetworkElement.LabelOffset", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlvPoint(0, 0);
            }
        });

    protected IltNEDrawer _drawer;
    protected IlvPoint _centerPoint;
    private boolean collapsed;
    private boolean hidden;
    private IlvTransformer sizeRatio;

    public IltNetworkElementBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    /**
     * Returns true when the element is drawn at the small size of its drawer.
     */
    public boolean isCollapsed()
    {
        return collapsed;
    }

    public void initResources()
    {
        super.initResources();
        IltCompositeGraphic root = getRoot();
        _centerPoint = (IlvPoint)root.getGraphicSetting(IltBaseElement.ShapeInManager);
        sizeRatio = (IlvTransformer)root.getGraphicSetting(SizeRatio);
        collapsed = root.getLegend().getBoolean(IltNetworkElement.IsCollapsed);
        hidden = root.getBaseParameterBoolean(Hidden, false);
        _drawer = (IltNEDrawer)root.getBaseParameter(Drawer);
        if (_drawer != null)
            initDrawerResources(_drawer);
    }

    public void initPaletteResources()
    {
        super.initPaletteResources();
        if (_drawer != null)
            initDrawerPaletteResources(_drawer);
    }

    /**
     * The preferred size of the drawer, or the size of the graphic of an
     * element without drawer, scaled by the size ratio and centered on the
     * center point.
     */
    public void initRect()
    {
        super.initRect();
        float width, height;
        if (_drawer != null) {
            Dimension size = _drawer.getPreferredSize(collapsed);
            width = size.width;
            height = size.height;
        } else {
            IlvRect bbox = getGraphic().boundingBox(null);
            width = bbox.width;
            height = bbox.height;
        }
        if (sizeRatio != null) {
            IlvRect r = new IlvRect(0, 0, width, height);
            sizeRatio.apply(r);
            width = r.width;
            height = r.height;
        }
        _rect.reshape(_centerPoint.x - 0.5f * width, _centerPoint.y - 0.5f * height, width, height);
        invalidateBoundingBox();
    }

    /**
     * A hidden element keeps its rectangle but draws nothing.
     */
    public IlvGraphic createGraphic()
    {
        if (hidden)
            return new Graphic() {
                public void draw(Graphics g, IlvTransformer t) {
                }
            };
        return new GraphicWithDrawer(_drawer);
    }

    static {
        IltUncollectable.Register(IltNetworkElementBase.class);
        Trace.EndInit(IltNetworkElementBase.class);
    }
}
