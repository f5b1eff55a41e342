package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltSlotArray;
import ilog.tgo.model.IltSlotSizes;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;

/**
 * Drawer of an object holding shelf items in slots. It reads the slot
 * array, the slot sizes and the direction of the object it draws.
 */
public abstract class IltShelfItemContainerDrawer extends IltAbstractShelfDrawer
{
    static {
        Trace.BeginInit(IltShelfItemContainerDrawer.class);
        Trace.EndInit(IltShelfItemContainerDrawer.class);
    }

    protected IltSlotArray _slotArray;
    protected IltSlotSizes _slotSizes;
    protected int _direction;

    protected void initResources(IltCompositeGraphic graphic)
    {
        super.initResources(graphic);
        _slotArray = (IltSlotArray)graphic.getGraphicSetting(IltShelfItemContainerBase.SlotArray);
        _slotSizes = (IltSlotSizes)graphic.getGraphicSetting(IltShelfItemContainerBase.SlotSizes);
        _direction = graphic.getLegend().getInteger(IltObject.Direction);
    }

    /**
     * Returns true when the slots follow one another from top to bottom,
     * that is unless the direction is 1 (left) or 2 (right).
     */
    protected boolean isVertical()
    {
        return _direction != 1 && _direction != 2;
    }

    /**
     * Returns the thickness of the relief border of a slot.
     */
    protected int getSlotBorderThickness()
    {
        return IltrThickness.ShelfItemBorderThickness;
    }

    protected int getSlotCount()
    {
        return _slotArray.getSlotCountX();
    }

    protected IltObject getItem(int slot)
    {
        return _slotArray.getItem(slot, 0);
    }

    protected float getItemSpan(int slot)
    {
        return _slotArray.getSlotSpanX(slot, 0);
    }

    protected int getSlotSepSize()
    {
        return _slotSizes.getSlotSepSize();
    }

    /**
     * Returns the part of the rectangle of the object that holds the slots.
     */
    protected IlvRect getSlotsBBox(IlvRect rect)
    {
        return (IlvRect)rect.clone();
    }

    /**
     * Returns the rectangle of a slot, the column of the slots box at the
     * offset of the slot, scaled to the box.
     */
    protected IlvRect getSlotRect(int slot, float size, IlvRect rect)
    {
        IlvRect r = getSlotsBBox(rect);
        float total = _slotSizes.calcSizeX();
        float scale = total > 0 ? r.width / total : 0;
        r.x += _slotSizes.getSlotXDec(slot) * scale;
        r.width = _slotSizes.getSlotXSize(slot, size) * scale;
        return r;
    }

    /**
     * Returns the rectangle of an item placed at the given slot position.
     */
    public IlvRect getItemRect(int xIndex, float xSpan, int yIndex, float ySpan, IlvRect rect)
    {
        return getSlotRect(xIndex, xSpan, rect);
    }
}
