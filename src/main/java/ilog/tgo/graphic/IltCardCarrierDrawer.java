package ilog.tgo.graphic;

import ilog.tgo.util.Trace;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * The drawer for the graphic representation of a card carrier.
 */
abstract public class IltCardCarrierDrawer
    extends IltShelfItemContainerDrawer {

  int bottomSpacing;

  static Class thisClass;

  static {
    Trace.BeginInit(thisClass == null
        ? (thisClass = classForName(
        "ilog.tgo.graphic.IltCardCarrierDrawer"))
        : thisClass);

    Trace.EndInit(thisClass == null
        ? (thisClass = classForName(
        "ilog.tgo.graphic.IltCardCarrierDrawer"))
        : thisClass);
  }

  /**
   * Pixels per slot unit along the main axis, chosen so that all slots plus the bottom spacing
   * fill the rect. A slot total of 90, spacing 10 and length 200 give 2.0. A non-positive total
   * gives 0, which shrinks the strip and all slots to nothing.
   */
  private float computeScale(IlvRect rect) {
    float size = _slotSizes.calcSizeX() + bottomSpacing;
    if (size > 0) {
      float rectsize = isVertical()
          ? rect.height
          : rect.width;
      return rectsize / size;
    } else {
      return 0.0f;
    }
  }

  /**
   * Computes the rectangle of the bottom strip of the carrier.
   * Its thickness is the scaled bottom spacing, limited to the size of the
   * surrounding rectangle; its side depends on the direction.
   * @param rect The surrounding rectangle of the container.
   * @return The rectangle of the bottom strip.
   */
  protected IlvRect getBottomRect(IlvRect rect) {
    IlvRect r = (IlvRect) rect.clone();
    float scale = computeScale(rect);

    float d = 0.0f;

    // The strip is never thicker than the rectangle.
    if (isVertical()) {
      d = r.height < bottomSpacing * scale ? r.height : bottomSpacing * scale;
    } else {
      d = r.width < bottomSpacing * scale ? r.width : bottomSpacing * scale;
    }

    // Direction 1 puts the strip on the right edge, 2 on the left, 8 on the top, and any other
    // value on the bottom.
    switch (_direction) {
      case 1:
        r.x = r.x + r.width - d;
        r.width = d;
        break;
      case 2:
        r.width = d;
        break;
      case 8:
        r.height = d;
        break;
      default:
        r.y = r.y + r.height - d;
        r.height = d;
    }

    r.floor();
    return r;
  }

  /**
   * Returns the surrounding rectangle without the strip given by
   * {@link #getBottomRect(IlvRect)}.
   * @param rect The surrounding rectangle of the container.
   * @return The rectangle that holds the slots.
   */
  protected IlvRect getSlotsBBox(IlvRect rect) {
    IlvRect r = (IlvRect) rect.clone();
    Rectangle2D.Float bottombbox = getBottomRect(rect);
    // Trims the same edge that getBottomRect used, so the slots and the strip never overlap.
    switch (_direction) {
      case 1:
        r.width -= bottombbox.width;
        break;
      case 8:
        r.y += bottombbox.height;
        r.height -= bottombbox.height;
        break;
      case 2:
        r.x += bottombbox.width;
        r.width -= bottombbox.width;
        break;
      default:
        r.height -= bottombbox.height;
    }
    return r;
  }

  /**
   * Computes the rectangle of a slot, using the full slot size.
   * @param slot          The number of the slot.
   * @param smallestsize  Passed on to {@link #getSlotRect(int,float,int,float,IlvRect)}.
   * @param rect          The surrounding rectangle of the container.
   * @return The rectangle of the slot.
   */
  protected IlvRect getSlotRect(int slot, int smallestsize, IlvRect rect) {
    return getSlotRect(slot, 1.0f, smallestsize, 1.0f, rect);
  }

  /**
   * Computes the rectangle of a slot inside {@link #getSlotsBBox(IlvRect)}.
   * The slot offset and size come from the slot sizes, scaled to the rectangle.
   * @see #getSlotRect(int,int,IlvRect)
   */
  protected IlvRect getSlotRect(int slot, float size, int smallestsize, float dx, IlvRect rect) {
    IlvRect r = getSlotsBBox(rect);
    float totalLength = _slotSizes.calcSizeX();
    float scale = computeScale(rect);

    // Slot 0 always lies at the end opposite the strip, because directions 2 and 8 measure the
    // offset back from totalLength. E.g. totalLength 90, scale 2, offset 30 and size 20 in
    // direction 2 give x += 80 and width 40.
    switch (_direction) {
      case 1:
        r.x += _slotSizes.getSlotXDec(slot) * scale;
        r.width = _slotSizes.getSlotXSize(slot, size) * scale;
        break;
      case 2:
        r.x += (totalLength - _slotSizes.getSlotXDec(slot) - _slotSizes.getSlotXSize(slot, size)) * scale;
        r.width = _slotSizes.getSlotXSize(slot, size) * scale;
        break;
      case 8:
        r.y += (totalLength - _slotSizes.getSlotXDec(slot) - _slotSizes.getSlotXSize(slot, size)) * scale;
        r.height = _slotSizes.getSlotXSize(slot, size) * scale;
        break;
      default:
        r.y += _slotSizes.getSlotXDec(slot) * scale;
        r.height = _slotSizes.getSlotXSize(slot, size) * scale;
    }

    r.floor();
    return r;
  }

  /**
   * Borders go only around the bottom strip. The selection border is passed the border plus alarm
   * border thickness, so it lies past the alarm border.
   */
  protected void drawExtraBorders(Graphics g, IlvTransformer xform, IlvRect rect) {
    IlvRect bottombbox = getBottomRect(rect);
    drawAlarmBorder(g, xform, bottombbox, getBorderThickness());
    drawSelectionBorder(g, xform, bottombbox, getBorderThickness() + getAlarmBorderThickness());
  }

  protected boolean isExtraBorderOutside() {
    return false;
  }

  protected void initResources(IltCompositeGraphic graphic) {
    super.initResources(graphic);
    // Read here, so computeScale and getBottomRect use the value from the last initResources. The
    // setting must hold an Integer.
    bottomSpacing = ((Integer) graphic.getGraphicSetting(IltCardCarrierBase.BottomSpacing)).intValue();
  }

  protected IlvRect getSlotRect(int slot, IlvRect rect) {
    return getSlotRect(slot, 1.0f, rect);
  }

  protected IlvRect getSlotRect(int slot, float size, IlvRect rect) {
    return getSlotRect(slot, size, 0, 1.0f, rect);
  }

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
  }
  }

}
