package ilog.tgo.graphic;

import ilog.tgo.util.Trace;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Graphics;

/**
 * The drawer for the graphic representation of a card.
 */
abstract public class IltCardDrawer
    extends IltAbstractShelfDrawer {

  static Class thisClass;

  static {
    // thisClass is resolved on first use and reused by the EndInit call.
    Trace.BeginInit(thisClass == null
        ? (thisClass = classForName(
        "ilog.tgo.graphic.IltCardDrawer"))
        : thisClass);

    Trace.EndInit(thisClass == null
        ? (thisClass = classForName(
        "ilog.tgo.graphic.IltCardDrawer"))
        : thisClass);
  }

  /**
   * Draws the alarm border and the selection border of the card.
   * @param g         The graphics context to use for drawing the object.
   * @param xform     The transformer to use for the graphic object.
   * @param rect      The surrounding rectangle of the object.
   */
  protected void drawExtraBorders(Graphics g, IlvTransformer xform, IlvRect rect) {
    drawAlarmBorder(g, xform, rect, getBorderThickness());
    // Passed the border and alarm border thickness together, so the selection border lies past the
    // alarm border.
    drawSelectionBorder(g, xform, rect, getBorderThickness() + getAlarmBorderThickness());
  }

  protected boolean isExtraBorderOutside() {
    return false;
  }

  /**
   * Wraps the checked exception in an Error so the static initializer can call it.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
  }
  }

}
