package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.grprim.Ilt1DPalette;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.grprim.IltPolyline;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Line2D;

/**
 * Base element of a link graphic: its skeleton drawn with the IltLineSpec
 * stored in the base parameter _LineSpec, over a wider line in the selection
 * color when the link is selected.
 */
public class IltLinkBase extends IltAbstractLinkBase
{
    static {
        Trace.BeginInit(IltLinkBase.class);
    }

    /**
     * Base parameter holding the IltLineSpec drawing the link.
     */
    public static final Object _LineSpec = "IltLinkBase._LineSpec";

    /**
     * Base parameter holding the IltBaseStyle of the reverse direction.
     */
    public static final Object ReverseBaseStyle = "IltLinkBase.ReverseBaseStyle";

    /**
     * The line spec used when the mapping gives none: a black line 2 wide.
     */
    public static IltLineSpec DefaultLineSpec =
        IltLineSpec.NewSimpleLineSpec(2, Ilt1DPalette.New1DPalette(IltLineStyle.Solid, Color.black, null));

    /**
     * Graphic setting for the label position. Defaults to 0, the position
     * computed from the slope of the link.
     */
    public static IltGraphicSetting LabelPosition =
        new IltGraphicSetting("IltLinkBase.LabelPosition", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new Integer(0);
            }
        });

    /**
     * Graphic setting for the label offset. Defaults to (0, 0).
     */
    public static IltGraphicSetting LabelOffset =
        new IltGraphicSetting("IltLinkBase.LabelOffset", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlvPoint(0, 0);
            }
        });

    /**
     * Graphic setting for the decorations offset. Defaults to (0, 0).
     */
    public static IltGraphicSetting DecorationsOffset =
        new IltGraphicSetting("IltLinkBase.DecorationsOffset", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlvPoint(0, 0);
            }
        });

    protected IltLineSpec _lineSpec;
    protected IltLineSpec _selectionLineSpec;

    public IltLinkBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    /**
     * Returns the thickness of the line.
     */
    public float getWidth()
    {
        return _lineSpec.getThickness();
    }

    public void initResources()
    {
        super.initResources();
        _lineSpec = (IltLineSpec)getRoot().getBaseParameter(_LineSpec);
        if (_lineSpec == null)
            _lineSpec = DefaultLineSpec;
    }

    /**
     * Builds the selection line when the link is selected.
     */
    public void initPaletteResources()
    {
        super.initPaletteResources();
        IltCompositeGraphic root = getRoot();
        Color color = isSelected ? getColor(root, IltObject.SelectionBorderForegroundColor) : null;
        _selectionLineSpec = color == null ? null
            : IltLineSpec.NewSimpleLineSpec(getWidth() + 2 * root.getLegend().getInteger(IltObject.SelectionBorderThickness),
                                            Ilt1DPalette.New1DPalette(IltLineStyle.Solid, color, null));
        invalidateBoundingBox();
    }

    public void dropResources()
    {
        super.dropResources();
        dropColor(getRoot(), IltObject.SelectionBorderForegroundColor);
    }

    /**
     * The box of the skeleton.
     */
    public void initRect()
    {
        super.initRect();
        IlvPoint[] points = getSkeleton().getPoints();
        _rect.reshape(points[0].x, points[0].y, 0, 0);
        for (int i = 1; i < points.length; i++)
            _rect.add(points[i]);
        invalidateBoundingBox();
    }

    public IlvGraphic createGraphic()
    {
        return new LinkGraphic();
    }

    /**
     * Draws the skeleton of the link.
     */
    class LinkGraphic extends Graphic
    {
        private float halfWidth()
        {
            IltLineSpec spec = _selectionLineSpec != null ? _selectionLineSpec : _lineSpec;
            return 0.5f * spec.getThickness() + 1;
        }

        private IltPolyline polyline(IlvTransformer t)
        {
            IlvPoint[] points = getSkeleton().getPoints();
            int[] xs = new int[points.length];
            int[] ys = new int[points.length];
            for (int i = 0; i < points.length; i++) {
                IlvPoint p = new IlvPoint(points[i].x, points[i].y);
                if (t != null)
                    t.apply(p);
                xs[i] = Math.round(p.x);
                ys[i] = Math.round(p.y);
            }
            return new IltPolyline(xs, ys, points.length);
        }

        public void draw(Graphics g, IlvTransformer t)
        {
            IltPolyline polyline = polyline(t);
            if (_selectionLineSpec != null)
                _selectionLineSpec.drawPolyline(g, polyline);
            _lineSpec.drawPolyline(g, polyline);
        }

        /**
         * The box of the skeleton, grown by half the line width in view
         * coordinates.
         */
        public IlvRect boundingBox(IlvTransformer t, IlvRect rect)
        {
            IlvRect bbox = super.boundingBox(t, rect);
            bbox.expand(halfWidth());
            return bbox;
        }

        public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t)
        {
            IltPolyline polyline = polyline(t);
            float d = halfWidth();
            for (int i = 1; i < polyline.npoints; i++)
                if (Line2D.ptSegDist(polyline.xpoints[i - 1], polyline.ypoints[i - 1],
                                     polyline.xpoints[i], polyline.ypoints[i], tp.x, tp.y) <= d)
                    return true;
            return false;
        }

        public void applyTransform(IlvTransformer t)
        {
            super.applyTransform(t);
            if (t != null)
                getSkeleton().applyTransform(t);
        }

        public void translate(float dx, float dy)
        {
            super.translate(dx, dy);
            getSkeleton().applyTransform(new IlvTransformer(new IlvPoint(dx, dy)));
        }
    }

    static {
        IltUncollectable.Register(IltLinkBase.class);
        Trace.EndInit(IltLinkBase.class);
    }
}
