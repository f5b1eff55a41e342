package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

/**
 * Base element of a subnetwork: the box of the graphic object given in the
 * setting JViewsGraphic, where that graphic lies. Without such a graphic, or
 * with an empty one, the base is an empty point on the center point of the
 * subnetwork.
 */
public class IltSubNetworkBase extends IltBaseElement
{
    static {
        Trace.BeginInit(IltSubNetworkBase.class);
    }

    /**
     * Graphic setting holding the center of the subnetwork. Defaults to the
     * center of the graphic in JViewsGraphic.
     */
    public static IltGraphicSetting CenterPoint =
        new IltGraphicSetting("IltSubNetworkBase.CenterPoint", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                IlvGraphic graphic = (IlvGraphic)compositeGraphic.getGraphicSetting(JViewsGraphic);
                IlvRect bbox = graphic != null ? graphic.boundingBox(null) : new IlvRect();
                return new IlvPoint(bbox.x + 0.5f * bbox.width, bbox.y + 0.5f * bbox.height);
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
        // An empty graphic, such as a network holding no object yet, has no box to show.
        if (_subnetworkGraphic != null && _subnetworkGraphic.boundingBox(null).isEmpty())
            _subnetworkGraphic = null;
        // Otherwise its center is where the graphic now lies, not a default taken while it was empty.
        else if (_subnetworkGraphic != null)
            root.setGraphicSetting(CenterPoint, CenterPoint.defaultValue(root));
    }

    /**
     * The box of the graphic, where the graphic is drawn; without a graphic,
     * a point on the center point.
     */
    public void initRect()
    {
        super.initRect();
        if (_subnetworkGraphic != null)
            _rect.reshape(_subnetworkGraphic.boundingBox(null));
        else
            _rect.reshape(_centerPoint.x - 0.5f, _centerPoint.y - 0.5f, 1, 1);
        invalidateBoundingBox();
    }

    /**
     * The network graphic is a node of the parent manager itself, with its own
     * interactor, so the base draws nothing and takes no clicks.
     */
    public IlvGraphic createGraphic()
    {
        return new Graphic() {
            public void draw(Graphics g, IlvTransformer t) {
            }
            public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t) {
                return false;
            }
        };
    }

    static {
        IltUncollectable.Register(IltSubNetworkBase.class);
        Trace.EndInit(IltSubNetworkBase.class);
    }
}
