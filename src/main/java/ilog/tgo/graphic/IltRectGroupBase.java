/*
 * Draws a rectangular group as the rectangle stored in the graphic's manager-coordinate shape
 * setting. initRect copies that rectangle into _rect. The graphic passes it, with the colors and
 * thicknesses kept by IltGroupBase, to DrawShape. The alarm border color is used only when the
 * alarm border is visible.
 */
package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

/**
 * Base element of a rectangular group: its rectangle filled with the group
 * color and outlined with its border.
 */
public class IltRectGroupBase extends IltGroupBase
{
    static {
        Trace.BeginInit(IltRectGroupBase.class);
    }

    /**
     * Graphic setting holding the rectangle of the group. Defaults to an empty rectangle.
     */
    public static IltGraphicSetting Shape =
        new IltGraphicSetting("IltRectGroupBase.Shape", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlvRect();
            }
        });

    public IltRectGroupBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    /**
     * The rectangle of the group in manager coordinates.
     */
    public void initRect()
    {
        IlvRect shape = (IlvRect)getRoot().getGraphicSetting(IltBaseElement.ShapeInManager);
        // A copy, so later reshaping of _rect leaves the rectangle held by the setting unchanged.
        _rect = new IlvRect(shape.x, shape.y, shape.width, shape.height);
        invalidateBoundingBox();
    }

    public IlvGraphic createGraphic()
    {
        return new Graphic() {
            public void draw(Graphics g, IlvTransformer t) {
                // Draws in the unexpanded box; the margin added by boundingBox stays outside the
                // shape.
                DrawShape(g, super.boundingBox(t, getRect()), 0, _foreground, _darkborder,
                          IltrThickness.RectangularGroupReliefThickness,
                          _alarmBorderVisible ? _alarmBorderColor : null, _alarmBorderThickness,
                          _selectionBorderForegroundColor, _selectionBorderThickness);
            }

            public IlvRect boundingBox(IlvTransformer t, IlvRect rect) {
                IlvRect bbox = super.boundingBox(t, rect);
                // Grows the box on each side by both border thicknesses plus one, e.g. 1 + 2 + 1 =
                // 4 units.
                bbox.expand(_alarmBorderThickness + _selectionBorderThickness + 1);
                return bbox;
            }
        };
    }

    static {
        // Registers the class as uncollectable, then closes the trace bracket opened by the first
        // static block.
        IltUncollectable.Register(IltRectGroupBase.class);
        Trace.EndInit(IltRectGroupBase.class);
    }
}
