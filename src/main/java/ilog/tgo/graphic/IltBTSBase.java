/*
 * Draws the equipment disk of a BTS. The constructor of IltBaseElement runs initResources, then
 * initRect, then createGraphic, so the center and radius read here set the square the disk fills.
 * initPaletteResources loads the colors the drawing uses, and dropResources releases them.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltBTS;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Ellipse2D;

/**
 * Base element of a BTS: the equipment disk at the center of its antennas,
 * filled with the foreground color of the BTS.
 */
public class IltBTSBase extends IltBaseElement
{
    static {
        // Opens the traced static initialization that the Trace.EndInit call in the last static
        // block closes.
        Trace.BeginInit(IltBTSBase.class);
    }

    /**
     * Graphic setting holding the center of the BTS. Defaults to (0, 0).
     */
    public static IltGraphicSetting CenterPoint =
        new IltGraphicSetting("IltBTSBase.CenterPoint", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlvPoint(0, 0);
            }
        });

    /**
     * Graphic setting holding the children model of the antennas. Defaults to null.
     */
    public static IltGraphicSetting Antennas =
        new IltGraphicSetting("IltBTSBase.Antennas", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return null;
            }
        });

    /**
     * Graphic setting holding the guard against nested positioning. Defaults to null.
     */
    public static IltGraphicSetting InPositionning =
        new IltGraphicSetting("IltBTSBase.InPositionning", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return null;
            }
        });

    static {
        Antennas.setTransient(true);
        InPositionning.setTransient(true);
    }

    protected IlvPoint _centerPoint;
    protected int _radius;
    protected Color _foreground, _border, _alarmBorderColor, _selectionColor;
    protected int _alarmBorderThickness, _selectionBorderThickness;

    public IltBTSBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    public void initResources()
    {
        super.initResources();
        IltCompositeGraphic root = getRoot();
        // The center comes from the ShapeInManager setting, not from CenterPoint, and is cast to
        // IlvPoint, so that setting must hold a point for a BTS.
        _centerPoint = (IlvPoint)root.getGraphicSetting(IltBaseElement.ShapeInManager);
        _radius = root.getLegend().getInteger(IltBTS.BTSEquipmentRadius);
        _alarmBorderThickness = root.getLegend().getInteger(IltObject.AlarmBorderThickness);
        _selectionBorderThickness = root.getLegend().getInteger(IltObject.SelectionBorderThickness);
    }

    public void initPaletteResources()
    {
        super.initPaletteResources();
        IltCompositeGraphic root = getRoot();
        _foreground = getColor(root, IltObject.ForegroundColor);
        _border = getColor(root, IltObject.BorderColor);
        // The alarm band color stays null when the legend hides alarm borders, and DrawShape then
        // draws no alarm band.
        _alarmBorderColor = root.getLegend().getBoolean(IltObject.AlarmBorderVisible)
            ? getColor(root, IltObject.AlarmBorderColor) : null;
        // The selection band is drawn only for a selected object; super.initPaletteResources has
        // just refreshed isSelected.
        _selectionColor = isSelected ? getColor(root, IltObject.SelectionBorderForegroundColor) : null;
    }

    public void dropResources()
    {
        super.dropResources();
        IltCompositeGraphic root = getRoot();
        dropColor(root, IltObject.ForegroundColor);
        dropColor(root, IltObject.BorderColor);
        dropColor(root, IltObject.AlarmBorderColor);
        dropColor(root, IltObject.SelectionBorderForegroundColor);
    }

    /**
     * The square around the disk.
     */
    public void initRect()
    {
        super.initRect();
        // For example, center (50, 50) and radius 10 give the square (40, 40, 20, 20).
        _rect.reshape(_centerPoint.x - _radius, _centerPoint.y - _radius, 2 * _radius, 2 * _radius);
        invalidateBoundingBox();
    }

    public IlvGraphic createGraphic()
    {
        return new Graphic() {
            public void draw(Graphics g, IlvTransformer t) {
                // The disk is inscribed in the box before the override below grows it, so the
                // bands drawn around the disk fall inside the grown box.
                IlvRect r = super.boundingBox(t, getRect());
                // A line width of 0 makes DrawShape fill the disk and then outline it 1 pixel
                // wide.
                DrawShape(g, new Ellipse2D.Float(r.x, r.y, r.width, r.height), 0, _foreground, _border, 1,
                          _alarmBorderColor, _alarmBorderThickness, _selectionColor, _selectionBorderThickness);
            }

            public IlvRect boundingBox(IlvTransformer t, IlvRect rect) {
                IlvRect bbox = super.boundingBox(t, rect);
                // The bands are strokes centered on the outline, so they reach out by the alarm
                // plus selection thickness; the extra pixel covers the border. For example,
                // thicknesses 2 and 3 grow each side by 6.
                bbox.expand(_alarmBorderThickness + _selectionBorderThickness + 1);
                return bbox;
            }
        };
    }

    static {
        IltUncollectable.Register(IltBTSBase.class);
        Trace.EndInit(IltBTSBase.class);
    }
}
