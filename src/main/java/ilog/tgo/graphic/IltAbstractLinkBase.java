/*
 * Computes and stores the route of a link drawn between two graphics. The From and To settings
 * hold the end graphics. buildSkeleton turns the centres of their base bounding boxes into a
 * polyline with right-angle bends, for both the Skeleton and ShapeInManager defaults. Skeleton
 * gets the polyline with the manager zoom removed, while ShapeInManager keeps it in manager
 * coordinates. initResources reads both ends and the manager-coordinate shape, so these settings
 * must be resolvable by the time it runs.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.geom.Rectangle2D;

public abstract class IltAbstractLinkBase extends IltBaseElement
{
    /**
     * Setting holding the IltGraphic at the start of the link; it has no default and is transient.
     */
    public static IltGraphicSetting From;

    /**
     * Setting holding the IltGraphic at the end of the link; it has no default and is transient.
     */
    public static IltGraphicSetting To;

    /**
     * Composites of the two end graphics, cached by initResources; null when the matching setting
     * is unset.
     */
    private IltCompositeGraphic fromComposite, toComposite;

    public IltCompositeGraphic getFrom() {
        return fromComposite;
    }

    public IltCompositeGraphic getTo() {
        return toComposite;
    }

    public static IltGraphicSetting Skeleton;

    public static IltGraphicSetting ShapeInManager;

    /**
     * Polyline of the link in manager coordinates; initResources loads it from ShapeInManager, and
     * setSkeleton can replace it.
     */
    IlpPolyline skeleton;

    static {
        Trace.BeginInit(IltAbstractLinkBase.class);
        From = new IltGraphicSetting("IltAbstractLinkBase.From",
                                     new IltGraphicSettingDefault() {
                                         public Object computeDefault(
                                                 IltCompositeGraphic compositeGraphic) {
                                             return null; // No default
                                         }
                                     });
        To = new IltGraphicSetting("IltAbstractLinkBase.To",
                                   new IltGraphicSettingDefault() {
                                       public Object computeDefault(
                                               IltCompositeGraphic compositeGraphic) {
                                           return null; // No default
                                       }
                                   });
        From.setTransient(true);
        To.setTransient(true);
        Skeleton = new IltGraphicSetting("IltAbstractLinkBase.Skeleton",
                                         new IltGraphicSettingDefault() {
                                             public Object computeDefault(
                                                     IltCompositeGraphic compositeGraphic) {
                                                 return ComputeDefaultSkeleton(compositeGraphic);
                                             }
                                         });
        // ShapeInManager builds the same skeleton as Skeleton, but keeps it in manager coordinates.
        ShapeInManager = new IltGraphicSetting(
                "IltAbstractLinkBase.ShapeInManager",
                new IltGraphicSettingDefault() {
                    public Object computeDefault(
                            IltCompositeGraphic compositeGraphic) {
                        return buildSkeleton(compositeGraphic, true);
                    }
                });
        ShapeInManager.setTransient(true);

        IltUncollectable.Register(IltAbstractLinkBase.class);
        Trace.EndInit(IltAbstractLinkBase.class);
    }

    /**
     * Builds the link route from the centres of the two end graphics' base bounding boxes. If
     * either end or either end's manager is missing, it returns a two-point line from (-1,-1) to
     * (0,0).
     */
    private static IlpPolyline buildSkeleton(
            IltCompositeGraphic compositeGraphic, boolean inManagerCoordinates) {
        IltGraphic from = (IltGraphic) compositeGraphic.getGraphicSetting(From);
        IltGraphic to = (IltGraphic) compositeGraphic.getGraphicSetting(To);

        IltcCompositeManager manager;
        // The manager of the start end is captured inside this condition, so past it the variable
        // is known to be set.
        if (from == null
                || (manager = from.getCompositeGraphic().getManager()) == null
                || to == null
                || to.getCompositeGraphic().getManager() == null) {
            IlvPoint points[] = new IlvPoint[2];
            points[0] = new IlvPoint(-1, -1);
            points[1] = new IlvPoint(0, 0);
            return new IlpPolyline(points);
        }

        IlpPolyline result;
        IlvPoint points[] = new IlvPoint[4];
        Rectangle2D.Float r;
        r = from.getCompositeGraphic().getBase().getBoundingBox();
        // Midpoint of the start box; the end box midpoint fills the last slot, and the two bends
        // go between them.
        points[0] = new IlvPoint(r.x + 0.5f * r.width, r.y + 0.5f * r.height);
        r = to.getCompositeGraphic().getBase().getBoundingBox();
        points[3] = new IlvPoint(r.x + 0.5f * r.width, r.y + 0.5f * r.height);

        float dx = points[0].x - points[3].x;
        float dy = points[0].y - points[3].y;
        float d;
        // Mostly vertical pairs get a horizontal middle segment at the mean y, and the others get
        // a vertical one at the mean x; e.g. centres (0,0) and (10,40) give dx=-10, dy=-40, so
        // d=20 and the points are (0,0),(0,20),(10,20),(10,40).
        if (Math.abs(dx) < Math.abs(dy)) {
            d = 0.5f * (points[0].y + points[3].y);
            points[1] = new IlvPoint(points[0].x, d);
            points[2] = new IlvPoint(points[3].x, d);
        } else {
            d = 0.5f * (points[0].x + points[3].x);
            points[1] = new IlvPoint(d, points[0].y);
            points[2] = new IlvPoint(d, points[3].y);
        }

        result = new IlpPolyline(points);

        // Inverse-transform the result to remove the manager zoom transformer
        if (!inManagerCoordinates) {
            // The zoom is only removed when both ends share one manager; otherwise the route stays
            // in manager coordinates.
            if (manager != null
                    && manager == to.getCompositeGraphic().getManager()) {
                IlvTransformer t = manager._getInverseZoomTransformer();
                if (t != null) {
                    result.applyTransform(t);
                }
            }
        }

        return result;
    }

    /**
     * Default for Skeleton: the same route as ShapeInManager, but with the manager's inverse zoom
     * applied.
     */
    public static IlpPolyline ComputeDefaultSkeleton(
            IltCompositeGraphic compositeGraphic) {
        return buildSkeleton(compositeGraphic, false);
    }

    public IlpPolyline getSkeleton() {
        return skeleton;
    }

    /**
     * Replacing the route changes the extent, so the cached bounding box is invalidated to force a
     * recompute.
     */
    public void setSkeleton(IlpPolyline skeleton) {
        this.skeleton = skeleton;
        invalidateBoundingBox();
    }

    public IltAbstractLinkBase(IltcGraphicElementAggregate aggregate) {
        super(aggregate);
    }

    /**
     * Links report no connection rectangle.
     */
    public IlvRect linkConnectionRect() {
        return null;
    }

    /**
     * Must run after the From and To settings are set, because it caches the end composites and
     * takes the manager-coordinate route in one pass.
     */
    public void initResources() {
        super.initResources();

        IltCompositeGraphic composite = getRoot();
        IltGraphic from = (IltGraphic) composite.getGraphicSetting(From);
        this.fromComposite = from == null ? null
                : from.getCompositeGraphic();
        IltGraphic to = (IltGraphic) composite.getGraphicSetting(To);
        this.toComposite = to == null ? null : to.getCompositeGraphic();

        skeleton = (IlpPolyline) composite.getGraphicSetting(ShapeInManager);
    }

    // Calling this method forces the static initialization of the class.
    public static void ForceInit(IltForceClassInit forcer) {
    }
}
