package ilog.tgo.graphic;

import ilog.tgo.grprim.Ilt2DPalette;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;

/**
 * Drawer of a shelf: a grid of slots sized by the slot sizes of the shelf,
 * inside an outline.
 */
public abstract class IltShelfDrawer extends IltShelfItemContainerDrawer
{
    static {
        Trace.BeginInit(IltShelfDrawer.class);
        Trace.EndInit(IltShelfDrawer.class);
    }

    /**
     * The palette of the outline of the shelf.
     */
    protected Ilt2DPalette _shelfOutlinePalette;

    protected void initResources(IltCompositeGraphic graphic)
    {
        super.initResources(graphic);
        _shelfOutlinePalette = getDarkPalette();
    }

    /**
     * Returns the rectangle of the slot at column x and row y.
     */
    protected IlvRect getSlotRect(int x, int y, IlvRect rect)
    {
        return getItemRect(x, 1, y, 1, rect);
    }

    /**
     * Returns the rectangle covering the slots from (xIndex, yIndex) over
     * the given spans, scaled to the slots box.
     */
    public IlvRect getItemRect(int xIndex, float xSpan, int yIndex, float ySpan, IlvRect rect)
    {
        IlvRect r = getSlotsBBox(rect);
        float totalX = _slotSizes.calcSizeX();
        float totalY = _slotSizes.calcSizeY();
        float scaleX = totalX > 0 ? r.width / totalX : 0;
        float scaleY = totalY > 0 ? r.height / totalY : 0;
        r.x += _slotSizes.getSlotXDec(xIndex) * scaleX;
        r.y += _slotSizes.getSlotYDec(yIndex) * scaleY;
        r.width = _slotSizes.getSlotXSize(xIndex, xSpan) * scaleX;
        r.height = _slotSizes.getSlotYSize(yIndex, ySpan) * scaleY;
        return r;
    }

    protected boolean isExtraBorderOutside()
    {
        return true;
    }
}
