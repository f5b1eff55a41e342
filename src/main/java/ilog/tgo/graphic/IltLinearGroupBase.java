package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

/**
 * Base element of a linear group: its polyline drawn as a wide line in the
 * group color, with its border.
 */
public class IltLinearGroupBase extends IltGroupBase
{
    static {
        Trace.BeginInit(IltLinearGroupBase.class);
    }

    /**
     * Graphic setting holding the polyline of the group. Defaults to a
     * segment from (0, 0) to (1, 0).
     */
    public static IltGraphicSetting Shape =
        new IltGraphicSetting("IltLinearGroupBase.Shape", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlpPolyline(new IlvPoint(0, 0), new IlvPoint(1, 0));
            }
        });

    protected IlpPolyline _shape;

    public IltLinearGroupBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    /**
     * Returns the polyline of the group, in manager coordinates.
     */
    public IlpPolyline getShape()
    {
        return _shape;
    }

    /**
     * Returns the width of the line.
     */
    public float getWidth()
    {
        return IltrThickness.LinearGroupWidth;
    }

    public void initResources()
    {
        super.initResources();
        _shape = (IlpPolyline)getRoot().getGraphicSetting(IltBaseElement.ShapeInManager);
    }

    /**
     * The box of the polyline.
     */
    public void initRect()
    {
        _rect = IltPolyGroupBase.PointsBox(_shape.getPoints());
        invalidateBoundingBox();
    }

    public IlvGraphic createGraphic()
    {
        return new Graphic() {
            public void draw(Graphics g, IlvTransformer t) {
                DrawShape(g, IltPolyGroupBase.PointsPath(_shape.getPoints(), t, false), getWidth(),
                          _foreground, _darkborder, (int)IltrThickness.LinearGroupReliefThickness,
                          _alarmBorderVisible ? _alarmBorderColor : null, _alarmBorderThickness,
                          _selectionBorderForegroundColor, _selectionBorderThickness);
            }

            public IlvRect boundingBox(IlvTransformer t, IlvRect rect) {
                IlvRect bbox = super.boundingBox(t, rect);
                bbox.expand(getWidth() / 2 + _alarmBorderThickness + _selectionBorderThickness + 1);
                return bbox;
            }
        };
    }

    static {
        IltUncollectable.Register(IltLinearGroupBase.class);
        Trace.EndInit(IltLinearGroupBase.class);
    }
}
