package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Dimension;

/**
 * Base element of an object in the logical representation: a box of the
 * preferred size of the IltLogicalDrawer of the object, centered on its
 * position.
 */
public class IltLogicalElementBase extends IltBaseElement
{
    static {
        Trace.BeginInit(IltLogicalElementBase.class);
    }

    protected IltLogicalDrawer _drawer;
    private Dimension iconDimension;

    public IltLogicalElementBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    /**
     * Sets the size of the icon drawn in the box.
     */
    public void setIconDimension(int width, int height)
    {
        iconDimension = new Dimension(width, height);
        if (_drawer != null)
            _drawer.setIconDimension(width, height);
    }

    public void initResources()
    {
        super.initResources();
        IltCompositeGraphic root = getRoot();
        _drawer = IltObject.FromGraphic(root).createLogicalDrawer(root);
        if (iconDimension != null)
            _drawer.setIconDimension(iconDimension.width, iconDimension.height);
        initDrawerResources(_drawer);
    }

    public void initPaletteResources()
    {
        super.initPaletteResources();
        initDrawerPaletteResources(_drawer);
    }

    public void initRect()
    {
        super.initRect();
        CenterRect(_rect, getRoot(), _drawer.getPreferredSize());
        invalidateBoundingBox();
    }

    /**
     * Centers a rectangle of the given size on the position of the graphic
     * when it is a point, on the origin otherwise.
     */
    static void CenterRect(IlvRect rect, IltCompositeGraphic root, Dimension size)
    {
        Object shape = root.hasGraphicSetting(IltBaseElement.ShapeInManager)
            ? root.getGraphicSetting(IltBaseElement.ShapeInManager) : null;
        IlvPoint center = shape instanceof IlvPoint ? (IlvPoint)shape : new IlvPoint(0, 0);
        rect.reshape(center.x - 0.5f * size.width, center.y - 0.5f * size.height,
                     size.width, size.height);
    }

    public IlvGraphic createGraphic()
    {
        return new GraphicWithDrawer(_drawer);
    }

    static {
        IltUncollectable.Register(IltLogicalElementBase.class);
        Trace.EndInit(IltLogicalElementBase.class);
    }
}
