package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;

/**
 * Base element of an object holding shelf items in slots, drawn by an
 * IltShelfItemContainerDrawer. It gives the rectangles of the items.
 */
public abstract class IltShelfItemContainerBase extends IltAbstractShelfBase
{
    static {
        Trace.BeginInit(IltShelfItemContainerBase.class);
    }

    /**
     * Graphic setting holding the IltSlotArray of the object.
     */
    public static IltGraphicSetting SlotArray =
        new IltGraphicSetting("IltShelfItemContainerBase.SlotArray", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return null;
            }
        });

    /**
     * Graphic setting holding the IltSlotSizes of the object.
     */
    public static IltGraphicSetting SlotSizes =
        new IltGraphicSetting("IltShelfItemContainerBase.SlotSizes", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return null;
            }
        });

    protected IltShelfItemContainerBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    /**
     * Returns the rectangle, in manager coordinates, of an item placed at the
     * given slot position, within the given rectangle or, when it is null,
     * within the rectangle of this base.
     */
    public IlvRect getItemRect(int xIndex, float xSpan, int yIndex, float ySpan, IlvRect rect)
    {
        return ((IltShelfItemContainerDrawer)_drawer).getItemRect(xIndex, xSpan, yIndex, ySpan,
                                                                  rect != null ? rect : getRect());
    }

    static {
        IltUncollectable.Register(IltShelfItemContainerBase.class);
        Trace.EndInit(IltShelfItemContainerBase.class);
    }
}
