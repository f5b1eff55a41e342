package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

/**
 * Base element of a subnetwork: the graphic object given in the setting
 * JViewsGraphic, centered on the center point of the subnetwork. Without
 * such a graphic the base is an empty point.
 */
public class IltSubNetworkBase extends IltBaseElement
{
    static {
        Trace.BeginInit(IltSubNetworkBase.class);
    }

    /**
     * Graphic setting holding the center of the subnetwork. Defaults to (0, 0).
     */
    public static IltGraphicSetting CenterPoint =
        new IltGraphicSetting("IltSubNetworkBase.CenterPoint", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlvPoint(0, 0);
            }
        });

    /**
     * Graphic setting holding the graphic object showing the subnetwork. Defaults to null.
     */
    public static IltGraphicSetting JViewsGraphic =
        new IltGraphicSetting("IltSubNetworkBase.JViewsGraphic", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return null;
            }
        });

    static {
        JViewsGraphic.setTransient(true);
    }

    protected IlvGraphic _subnetworkGraphic;
    protected IlvPoint _centerPoint;

    public IltSubNetworkBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    public void initResources()
    {
        super.initResources();
        IltCompositeGraphic root = getRoot();
        _centerPoint = (IlvPoint)root.getGraphicSetting(IltBaseElement.ShapeInManager);
        _subnetworkGraphic = (IlvGraphic)root.getGraphicSetting(JViewsGraphic);
    }

    /**
     * The box of the graphic, centered on the center point.
     */
    public void initRect()
    {
        super.initRect();
        IlvRect bbox = _subnetworkGraphic != null ? _subnetworkGraphic.boundingBox(null) : new IlvRect(0, 0, 1, 1);
        _rect.reshape(_centerPoint.x - 0.5f * bbox.width, _centerPoint.y - 0.5f * bbox.height,
                      bbox.width, bbox.height);
        invalidateBoundingBox();
    }

    public IlvGraphic createGraphic()
    {
        if (_subnetworkGraphic != null)
            return _subnetworkGraphic;
        return new Graphic() {
            public void draw(Graphics g, IlvTransformer t) {
            }
        };
    }

    public IlvRect linkConnectionRect()
    {
        return getRect();
    }

    public static void ForceInit(IltForceClassInit forcer)
    {
    }

    static {
        IltUncollectable.Register(IltSubNetworkBase.class);
        Trace.EndInit(IltSubNetworkBase.class);
    }
}
