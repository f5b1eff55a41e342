/*
 * Draws an off-page connector as a right-pointing pentagon inside a square centered on the manager
 * position of the graphic. initResources reads the center, the depressed flag and the border
 * thicknesses, and initPaletteResources reads the colors. initRect then uses the center to place
 * the square, and the graphic draws in view coordinates from those cached fields. Call
 * initResources before initRect, because initRect reads _centerPoint. Nulls in the alarm and
 * selection colors tell DrawShape to leave those borders out.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltObject;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Base element of an off-page connector: a square with an arrow head on its
 * right, with a relief border that is inverted while the connector is
 * depressed.
 */
public class IltOffPageConnectorBase extends IltBaseElement
{
    static {
        // Opens the trace bracket that the last static block closes. Java runs static initializers
        // in textual order, so the settings below are built inside the bracket.
        Trace.BeginInit(IltOffPageConnectorBase.class);
    }

    /**
     * Graphic setting holding the center of the connector. Defaults to (0, 0).
     */
    public static IltGraphicSetting CenterPoint =
        new IltGraphicSetting("IltOffPageConnectorBase.CenterPoint", new IltGraphicSettingDefault() {
            // Each call builds a new point, so graphics never share one default instance.
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlvPoint(0, 0);
            }
        });

    /**
     * Graphic setting holding whether the connector is depressed. Defaults to false.
     */
    public static IltGraphicSetting Depressed =
        new IltGraphicSetting("IltOffPageConnectorBase.Depressed", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return Boolean.FALSE;
            }
        });

    /**
     * Graphic setting for the label position. Defaults to 8.
     */
    public static IltGraphicSetting LabelPosition =
        new IltGraphicSetting("IltOffPageConnectorBase.LabelPosition", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new Integer(8);
            }
        });

    /**
     * Graphic setting for the label offset. Defaults to (0, 0).
     */
    public static IltGraphicSetting LabelOffset =
        new IltGraphicSetting("IltOffPageConnectorBase.LabelOffset", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlvPoint(0, 0);
            }
        });

    /**
     * Cached by initResources and initPaletteResources and read by draw, so a setting or legend
     * change shows only after these are run again.
     */
    protected IlvPoint _centerPoint;
    protected boolean _depressed;
    protected Color _foreground, _bright, _dark, _alarmBorderColor, _selectionColor;
    protected int _alarmBorderThickness, _selectionBorderThickness;

    public IltOffPageConnectorBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    public void initResources()
    {
        super.initResources();
        IltCompositeGraphic root = getRoot();
        _centerPoint = (IlvPoint)root.getGraphicSetting(IltBaseElement.ShapeInManager);
        // Boolean.TRUE.equals treats a null or non-Boolean setting as not depressed.
        _depressed = Boolean.TRUE.equals(root.getGraphicSetting(Depressed));
        _alarmBorderThickness = root.getLegend().getInteger(IltObject.AlarmBorderThickness);
        _selectionBorderThickness = root.getLegend().getInteger(IltObject.SelectionBorderThickness);
    }

    public void initPaletteResources()
    {
        super.initPaletteResources();
        IltCompositeGraphic root = getRoot();
        _foreground = getColor(root, IltObject.ForegroundColor);
        _bright = getColor(root, IltObject.BorderColor);
        _dark = getColor(root, IltObject.BorderColor2);
        // Left null when the legend hides the alarm border, and DrawShape then gets no alarm
        // color.
        _alarmBorderColor = root.getLegend().getBoolean(IltObject.AlarmBorderVisible)
            ? getColor(root, IltObject.AlarmBorderColor) : null;
        // Null unless the graphic is selected, so only a selected connector gets a selection
        // border.
        _selectionColor = isSelected ? getColor(root, IltObject.SelectionBorderForegroundColor) : null;
    }

    public void dropResources()
    {
        super.dropResources();
        IltCompositeGraphic root = getRoot();
        dropColor(root, IltObject.ForegroundColor);
        dropColor(root, IltObject.BorderColor);
        dropColor(root, IltObject.BorderColor2);
        dropColor(root, IltObject.AlarmBorderColor);
        dropColor(root, IltObject.SelectionBorderForegroundColor);
    }

    public void initRect()
    {
        super.initRect();
        // w is a float, so w / 2 is exact: with w = 15 and center (100, 50), the square runs from
        // (92.5, 42.5) with side 15.
        float w = IltrThickness.OffPageConnectorWidth;
        _rect.reshape(_centerPoint.x - w / 2, _centerPoint.y - w / 2, w, w);
        invalidateBoundingBox();
    }

    public IlvGraphic createGraphic()
    {
        return new Graphic() {
            public void draw(Graphics g, IlvTransformer t) {
                // Uses the unexpanded box of the base graphic so the shape fills the square
                // itself, not the border margin added by boundingBox below.
                IlvRect r = super.boundingBox(t, getRect());
                // Subtracting 1 keeps the right and bottom edges on the last pixel inside the box:
                // x0 = 0 and width 20 give x1 = 19.
                int x0 = (int)r.x, y0 = (int)r.y, x1 = x0 + (int)r.width - 1, y1 = y0 + (int)r.height - 1;
                // The arrow starts at 60% of the width: for x0 = 0, width 20, height 20 this gives
                // xm = 12 and ym = 9, so the tip is at (19, 9).
                int xm = x0 + (int)(0.6f * r.width), ym = (y0 + y1) / 2;
                Polygon shape = new Polygon(new int[] {x0, xm, x1, xm, x0}, new int[] {y0, y0, ym, y1, y1}, 5);
                // A depressed connector passes the dark border color instead of the bright one,
                // which inverts the relief.
                DrawShape(g, shape, 0, _foreground, _depressed ? _dark : _bright,
                          IltrThickness.OffPageConnectorReliefThickness,
                          _alarmBorderColor, _alarmBorderThickness, _selectionColor, _selectionBorderThickness);
            }

            public IlvRect boundingBox(IlvTransformer t, IlvRect rect) {
                IlvRect bbox = super.boundingBox(t, rect);
                // Grows the box on each side by both border thicknesses plus one: with thicknesses
                // 2 and 3 that is 6 units.
                bbox.expand(_alarmBorderThickness + _selectionBorderThickness + 1);
                return bbox;
            }
        };
    }

    static {
        // Registers the class as uncollectable, then closes the trace bracket opened at the top.
        IltUncollectable.Register(IltOffPageConnectorBase.class);
        Trace.EndInit(IltOffPageConnectorBase.class);
    }
}
