package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltObject;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvRect;

import java.awt.Dimension;

/**
 * Base element of an object in the tiny representation: a small box drawn
 * by the tiny drawer of the object, centered on its position.
 */
public class IltTinyElementBase extends IltBaseElement
{
    static {
        Trace.BeginInit(IltTinyElementBase.class);
    }

    protected IltDrawer _drawer;

    public IltTinyElementBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    public void initResources()
    {
        super.initResources();
        IltCompositeGraphic root = getRoot();
        _drawer = IltObject.FromGraphic(root).createTinyDrawer(root);
        initDrawerResources(_drawer);
    }

    public void initPaletteResources()
    {
        super.initPaletteResources();
        initDrawerPaletteResources(_drawer);
    }

    /**
     * The preferred size of a tiny drawer, the default tiny size for other
     * drawers.
     */
    public void initRect()
    {
        super.initRect();
        Dimension size = _drawer instanceof IltTinyDrawer
            ? ((IltTinyDrawer)_drawer).getPreferredSize()
            : new Dimension(IltTinyDrawer.DefaultSizeWidth, IltTinyDrawer.DefaultSizeHeight);
        IltLogicalElementBase.CenterRect(_rect, getRoot(), size);
        invalidateBoundingBox();
    }

    public IlvGraphic createGraphic()
    {
        return new GraphicWithDrawer(_drawer);
    }

    static {
        IltUncollectable.Register(IltTinyElementBase.class);
        Trace.EndInit(IltTinyElementBase.class);
    }
}
