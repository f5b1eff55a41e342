package ilog.tgo.graphic;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * The main body of the graphic of a business object. It is the first child
 * of the hierarchy root of an IltCompositeGraphic; the decorations are
 * attached to it.
 * <p>
 * A base takes its resources from the composite graphic in
 * <code>initResources</code>, its rectangle in <code>initRect</code>, and
 * then builds its graphic with <code>createGraphic</code> (or its component
 * with <code>createComponent</code>).
 */
public abstract class IltBaseElement extends IltGraphicElement
{
    static {
        Trace.BeginInit(IltBaseElement.class);
    }

    /**
     * Graphic setting holding the shape of the object in manager
     * coordinates. Defaults to the default shape of the object.
     */
    public static IltGraphicSetting ShapeInManager =
        new IltGraphicSetting("IltBaseElement.ShapeInManager",
                              new IltGraphicSettingDefault() {
                                  public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                                      return compositeGraphic.getObject().defaultShape();
                                  }
                              });

    static {
        ShapeInManager.setTransient(true);
    }

    /**
     * Base parameter holding the IltBaseStyle of the object.
     */
    public static final Object BaseStyle = "IltBaseElement.BaseStyle";

    /**
     * Base parameter holding the decoration links connect to, if any.
     */
    public static final Object _LinkConnectionDecoration = "IltBaseElement._LinkConnectionDecoration";

    /**
     * Default color of the selection border.
     */
    public static Color SelectionBorderColor = new Color(0, 0, 255);

    /**
     * Whether the object is selected; read in <code>initResources</code>.
     */
    protected boolean isSelected;

    /**
     * Creates the base of the given hierarchy root and adds it as its first
     * child.
     */
    public IltBaseElement(IltcGraphicElementAggregate aggregate)
    {
        super(null, IltGraphicElementName.Base, (IlvGraphic)null);
        aggregate.addChild(this);
        initResources();
        initRect();
        setGraphic(createGraphic());
    }

    /**
     * Creates the base of the given hierarchy root, shown by a component.
     * A null component is replaced by the one <code>createComponent</code>
     * returns once the resources are known.
     */
    public IltBaseElement(IltcGraphicElementAggregate aggregate, JComponent component)
    {
        super(null, IltGraphicElementName.Base, component);
        aggregate.addChild(this);
        initResources();
        if (component == null)
            setComponent(createComponent());
        initRect();
    }

    /**
     * Creates the graphic object drawing this base.
     */
    public abstract IlvGraphic createGraphic();

    /**
     * Creates the component showing this base; none by default.
     */
    public JComponent createComponent()
    {
        return null;
    }

    /**
     * Returns the rectangle links connect to, or null when links use the
     * bounding box of the whole graphic; the rectangle of the base by default.
     */
    public IlvRect linkConnectionRect()
    {
        return getRect();
    }

    /**
     * Initializes the rectangle of the base. Subclasses compute it from their
     * resources after calling this method.
     */
    public void initRect()
    {
        if (_rect == null)
            _rect = new IlvRect();
    }

    /**
     * Reads the selection state of the graphic.
     */
    public void initResources()
    {
        super.initResources();
        readSelection();
    }

    public void initPaletteResources()
    {
        super.initPaletteResources();
        readSelection();
    }

    private void readSelection()
    {
        IltCompositeGraphic root = getRoot();
        isSelected = root != null
            && Boolean.TRUE.equals(root.getGraphicSetting(IltCompositeGraphic.Selected));
    }

    /**
     * Attaches a drawer to this base and gives it the base style and the
     * border settings of the legend.
     */
    protected void initDrawerResources(IltDrawer drawer)
    {
        IltCompositeGraphic root = getRoot();
        IlpAbstractStyle legend = root.getLegend();
        drawer.attach(this);
        drawer.style = (IltBaseStyle)root.getBaseParameter(BaseStyle);
        if (root.getGraphicRepresentationStyle() == IltGraphicRepresentationStyle.Tiny) {
            drawer.alarmBorderThickness = legend.getInteger(IltObject.TinyAlarmBorderThickness);
            drawer.borderThickness = legend.getInteger(IltObject.TinyBorderThickness);
        } else {
            drawer.alarmBorderThickness = legend.getInteger(IltObject.AlarmBorderThickness);
            drawer.borderThickness = (int)legend.getFloat(IltObject.BorderWidth);
        }
        drawer.selectionBorderThickness = legend.getInteger(IltObject.SelectionBorderThickness);
        drawer.baseSelectionBorderVisible = legend.getBoolean(IltObject.BaseSelectionBorderVisible);
        drawer.alarmBorderVisible = legend.getBoolean(IltObject.AlarmBorderVisible);
    }

    /**
     * Loads the colors of a drawer from the legend, with the selection
     * border when the object is selected.
     */
    protected void initDrawerPaletteResources(IltDrawer drawer)
    {
        IltCompositeGraphic root = getRoot();
        IltLegend legend = root.getLegend();
        drawer.loadLegendValues(root, legend);
        drawer.loadLegendBorders(legend, isSelected);
        drawer.initResources(root);
    }

    /**
     * Releases the colors held by the drawer of this base.
     */
    public void dropResources()
    {
        super.dropResources();
        if (_graphic instanceof GraphicWithDrawer)
            ((GraphicWithDrawer)_graphic).getDrawer().dropResources(getRoot());
    }

    /**
     * The rectangle of the base is recomputed from the resources, then taken
     * as its fixed position.
     */
    public void computeFixedCoordinates()
    {
        initRect();
        super.computeFixedCoordinates();
    }

    /**
     * Called once the elements of the graphic are in place: the base takes
     * up its bounding box again.
     */
    public void computePositionDependentThings()
    {
        invalidateBoundingBox();
    }

    /**
     * Returns a size fitting in maxWidth x maxHeight with the proportions of
     * width x height; a size that already fits is returned as is.
     */
    public static Rectangle2D.Float constrainSize(float maxWidth, float maxHeight,
                                                  float width, float height)
    {
        if (width <= maxWidth && height <= maxHeight)
            return new Rectangle2D.Float(0, 0, width, height);
        float ratio = Math.min(maxWidth / width, maxHeight / height);
        return new Rectangle2D.Float(0, 0, width * ratio, height * ratio);
    }

    /**
     * Draws a shape given in view coordinates: stroked lineWidth wide with a
     * border when lineWidth is positive, filled with a border otherwise, over
     * its alarm band and, outside it, its selection band. A null color skips
     * its part.
     */
    static void DrawShape(Graphics g, Shape shape, float lineWidth,
                          Color fill, Color border, int borderWidth,
                          Color alarm, int alarmWidth, Color selection, int selectionWidth)
    {
        Graphics2D g2 = (Graphics2D)g.create();
        try {
            if (alarm == null)
                alarmWidth = 0;
            if (selection != null && selectionWidth > 0) {
                g2.setColor(selection);
                g2.setStroke(new BasicStroke(lineWidth + 2 * (alarmWidth + selectionWidth)));
                g2.draw(shape);
            }
            if (alarmWidth > 0) {
                g2.setColor(alarm);
                g2.setStroke(new BasicStroke(lineWidth + 2 * alarmWidth));
                g2.draw(shape);
            }
            if (lineWidth > 0) {
                if (border != null) {
                    g2.setColor(border);
                    g2.setStroke(new BasicStroke(lineWidth));
                    g2.draw(shape);
                }
                if (fill != null) {
                    g2.setColor(fill);
                    g2.setStroke(new BasicStroke(Math.max(1, lineWidth - 2 * borderWidth)));
                    g2.draw(shape);
                }
            } else {
                if (fill != null) {
                    g2.setColor(fill);
                    g2.fill(shape);
                }
                if (border != null && borderWidth > 0) {
                    g2.setColor(border);
                    g2.setStroke(new BasicStroke(borderWidth));
                    g2.draw(shape);
                }
            }
        } finally {
            g2.dispose();
        }
    }

    /**
     * Calling this method forces the static initialization of the class.
     * Subclasses inherit it, which lets IltGraphicSetting load them by name.
     */
    public static void ForceInit(IltForceClassInit forcer)
    {
    }

    /**
     * The graphic object of a base: its shape is the rectangle of the base.
     */
    public abstract class Graphic extends IltcGraphicElement.Graphic
    {
        /**
         * Draws the outline of the base, as shown while it is dragged.
         */
        public void drawGhost(Graphics g, IlvTransformer t)
        {
            IlvRect r = boundingBox(t);
            g.drawRect((int)r.x, (int)r.y, (int)r.width - 1, (int)r.height - 1);
        }
    }

    /**
     * A graphic object drawn by an IltDrawer, in the rectangle of the base.
     */
    public class GraphicWithDrawer extends Graphic
    {
        private IltDrawer drawer;

        public GraphicWithDrawer(IltDrawer drawer)
        {
            this.drawer = drawer;
        }

        IltDrawer getDrawer()
        {
            return drawer;
        }

        private IlvRect viewRect(IlvTransformer t, IlvRect rect)
        {
            IlvRect r = new IlvRect(rect.x, rect.y, rect.width, rect.height);
            if (t != null)
                t.apply(r);
            return r;
        }

        public void draw(Graphics g, IlvTransformer t)
        {
            drawer.draw(g, t, viewRect(t, getRect()));
        }

        /**
         * The box of the rectangle in view coordinates, grown by the borders
         * the drawer draws outside it.
         */
        public IlvRect boundingBox(IlvTransformer t, IlvRect rect)
        {
            return drawer.boundingBox(viewRect(t, rect));
        }

        public boolean contains(IlvPoint p, IlvPoint tp, IlvTransformer t)
        {
            return drawer.contains(p, tp, t, viewRect(t, getRect()));
        }
    }

    static {
        IltUncollectable.Register(IltBaseElement.class);
        Trace.EndInit(IltBaseElement.class);
    }
}
