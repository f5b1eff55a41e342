package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltSlotSizes;
import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

/**
 * Base element of a shelf: its rectangle starts at the top left point of the
 * shelf and takes the total size of its slots.
 */
public class IltShelfBase extends IltShelfItemContainerBase
{
    static {
        Trace.BeginInit(IltShelfBase.class);
    }

    /**
     * Graphic setting holding the top left point of the shelf. Defaults to (0, 0).
     */
    public static IltGraphicSetting TopLeftPoint =
        new IltGraphicSetting("IltShelfBase.TopLeftPoint", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IlvPoint(0, 0);
            }
        });

    /**
     * Graphic setting holding the IltShelf.NumbersParameters of the slot numbers.
     */
    public static IltGraphicSetting NumbersParameters =
        new IltGraphicSetting("IltShelfBase.NumbersParameters", new IltGraphicSettingDefault() {
            public Object computeDefault(IltCompositeGraphic compositeGraphic) {
                return new IltShelf.NumbersParameters();
            }
        });

    public IltShelfBase(IltcGraphicElementAggregate aggregate)
    {
        super(aggregate);
    }

    public void initRect()
    {
        IltCompositeGraphic root = getRoot();
        IlvPoint topLeft = (IlvPoint)root.getGraphicSetting(IltBaseElement.ShapeInManager);
        IltSlotSizes slotSizes = (IltSlotSizes)root.getGraphicSetting(SlotSizes);
        if (slotSizes != null)
            _rect = new IlvRect(topLeft.x, topLeft.y, slotSizes.calcSizeX(), slotSizes.calcSizeY());
        super.initRect();
        invalidateBoundingBox();
    }

    static {
        IltUncollectable.Register(IltShelfBase.class);
        Trace.EndInit(IltShelfBase.class);
    }
}
