package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpPolygon;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.geom.GeneralPath;

/**
 * Base element of a polygonal group: its polygon filled with the group color
 * and outlined with its border.
 */
public class IltPolyGroupBase extends IltGroupBase
{
    static {
        Trace.BeginInit(IltPolyGroupBase.class);
    }

    /**
     * Graphic setting holding the polygon of the group. Defaults to a polygon
     * of the single point (0, 0).
     */
    public static IltGraphicSetting Shape =
        new IltGraphicSetting("IltPolyGroupBase.Shape", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlpPolygon(new IlvPoint[] {new IlvPoint(0f, 0f)});
            }
        });

    protected IlpPolygon _shape;

    public IltPolyGroupBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    /**
     * Returns the polygon of the group, in manager coordinates.
     */
    public IlpPolygon getShape()
    {
        return _shape;
    }

    public void initResources()
    {
        super.initResources();
        _shape = (IlpPolygon)getRoot().getGraphicSetting(IltBaseElement.ShapeInManager);
    }

    /**
     * The box of the polygon.
     */
    public void initRect()
    {
        _rect = PointsBox(_shape.getPoints());
        invalidateBoundingBox();
    }

    /**
     * Returns the box of a list of points.
     */
    static IlvRect PointsBox(IlvPoint[] points)
    {
        IlvRect r = new IlvRect(points[0].x, points[0].y, 0, 0);
        for (int i = 1; i < points.length; i++)
            r.add(points[i]);
        return r;
    }

    /**
     * Returns the path through the points, in view coordinates.
     */
    static GeneralPath PointsPath(IlvPoint[] points, IlvTransformer t, boolean closed)
    {
        GeneralPath path = new GeneralPath();
        for (int i = 0; i < points.length; i++) {
            IlvPoint p = new IlvPoint(points[i].x, points[i].y);
            if (t != null)
                t.apply(p);
            if (i == 0)
                path.moveTo(p.x, p.y);
            else
                path.lineTo(p.x, p.y);
        }
        if (closed)
            path.closePath();
        return path;
    }

    public IlvGraphic createGraphic()
    {
        return new Graphic() {
            public void draw(Graphics g, IlvTransformer t) {
                DrawShape(g, PointsPath(_shape.getPoints(), t, true), 0, _foreground, _darkborder,
                          (int)IltrThickness.PolygonalGroupReliefThickness,
                          _alarmBorderVisible ? _alarmBorderColor : null, _alarmBorderThickness,
                          _selectionBorderForegroundColor, _selectionBorderThickness);
            }

            public IlvRect boundingBox(IlvTransformer t, IlvRect rect) {
                IlvRect bbox = super.boundingBox(t, rect);
                bbox.expand(_alarmBorderThickness + _selectionBorderThickness + 1);
                return bbox;
            }
        };
    }

    static {
        IltUncollectable.Register(IltPolyGroupBase.class);
        Trace.EndInit(IltPolyGroupBase.class);
    }
}
