package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpAttribute;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.model.IltObject;
import ilog.tgo.resource.IltrColor;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * The outer shape of an alarm balloon: a box holding the alarm decorations,
 * placed on the side of the object given by its orientation (1 left,
 * 2 right, 4 top, 8 bottom), with a pointer whose tip is the hot spot.
 */
public class IltAlarmBalloon extends IltGraphicElement
{
    /** Length of the pointer, in pixels. */
    static final int POINTER_DEPTH = 8;

    protected int _orientation;
    protected int _pointerDistance = -1;
    protected Color _color;
    protected Color _borderColor = IltrColor.Black;

    public IltAlarmBalloon(IlpAttribute attribute, IltGraphicElementName name, int orientation)
    {
        super(attribute, name, (IlvGraphic)null);
        _orientation = orientation;
        setGraphic(new BalloonGraphic());
    }

    /**
     * Sets the distance of the pointer from the left (or top) edge of the box;
     * a negative distance centers it.
     */
    public void setPointerDistance(int distance)
    {
        _pointerDistance = distance;
        invalidateBoundingBox();
    }

    /**
     * Returns the tip of the pointer, relative to the origin of the
     * attachment bounds of the balloon.
     */
    public IlpPoint pointerHotSpot()
    {
        IlvRect bounds = getAttachmentBounds();
        Polygon p = pointer(new IlvRect(0, 0, bounds.width, bounds.height), null);
        return new IlpPoint(p.xpoints[1], p.ypoints[1]);
    }

    public void initPaletteResources()
    {
        super.initPaletteResources();
        _color = getColor(getRoot(), IltObject.AlarmBalloonColor);
    }

    public void dropResources()
    {
        super.dropResources();
        dropColor(getRoot(), IltObject.AlarmBalloonColor);
    }

    /**
     * Returns the pointer triangle of a box, in view coordinates; its second
     * point is the tip. The pointer is on the side facing the object: the
     * bottom for a balloon placed on top of it (4), the top for one below it
     * (8), the right for one on its left (1), the left for one on its right (2).
     */
    Polygon pointer(IlvRect rect, IlvTransformer t)
    {
        IlvRect r = new IlvRect(rect.x, rect.y, rect.width, rect.height);
        if (t != null)
            t.apply(r);
        boolean horizontal = _orientation == 1 || _orientation == 2;
        float length = horizontal ? r.height : r.width;
        float half = Math.min(POINTER_DEPTH / 2f, length / 2);
        float d = _pointerDistance < 0 ? length / 2 : Math.min(length, _pointerDistance);
        float b0 = Math.max(0, Math.min(length - 2 * half, d - half));
        Polygon p = new Polygon();
        if (horizontal) {
            float x = _orientation == 2 ? r.x : r.x + r.width;
            float tip = _orientation == 2 ? x - POINTER_DEPTH : x + POINTER_DEPTH;
            p.addPoint((int)x, (int)(r.y + b0));
            p.addPoint((int)tip, (int)(r.y + d));
            p.addPoint((int)x, (int)(r.y + b0 + 2 * half));
        } else {
            float y = _orientation == 8 ? r.y : r.y + r.height;
            float tip = _orientation == 8 ? y - POINTER_DEPTH : y + POINTER_DEPTH;
            p.addPoint((int)(r.x + b0), (int)y);
            p.addPoint((int)(r.x + d), (int)tip);
            p.addPoint((int)(r.x + b0 + 2 * half), (int)y);
        }
        return p;
    }

    /**
     * Returns the outline of the box, in view coordinates.
     */
    Polygon body(IlvRect r)
    {
        int x0 = (int)r.x, y0 = (int)r.y;
        int x1 = x0 + (int)r.width - 1, y1 = y0 + (int)r.height - 1;
        return new Polygon(new int[] {x0, x1, x1, x0}, new int[] {y0, y0, y1, y1}, 4);
    }

    /**
     * The graphic of the balloon: the box at the rectangle of the element
     * and its pointer.
     */
    class BalloonGraphic extends IltcGraphicElement.Graphic
    {
        public void draw(Graphics g, IlvTransformer t)
        {
            IlvRect r = new IlvRect(getRect().x, getRect().y, getRect().width, getRect().height);
            if (t != null)
                t.apply(r);
            Polygon body = body(r);
            Polygon pointer = pointer(getRect(), t);
            if (_color != null) {
                g.setColor(_color);
                g.fillPolygon(body);
                g.fillPolygon(pointer);
            }
            if (_borderColor != null) {
                g.setColor(_borderColor);
                g.drawPolygon(body);
                g.drawPolyline(pointer.xpoints, pointer.ypoints, 3);
            }
        }

        /**
         * The box grown by the pointer on its side.
         */
        public IlvRect boundingBox(IlvTransformer t, IlvRect rect)
        {
            IlvRect bbox = super.boundingBox(t, rect);
            IlvPoint tip = new IlvPoint(pointer(rect, t).xpoints[1], pointer(rect, t).ypoints[1]);
            bbox.add(tip);
            bbox.width += 1;
            bbox.height += 1;
            return bbox;
        }
    }
}
