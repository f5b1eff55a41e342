package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltShelfItem;
import ilog.views.IlvRect;

/**
 * Graphic representation for a card.
 */
public class IltCardBase
    extends IltAbstractShelfBase {

  /**
   * Constructor.
   * @param composite   The graphic aggregate that contains the graphic representation
   */
  public IltCardBase(IltcGraphicElementAggregate composite) {
    super(composite);
  }

  /**
   * Initializes all internal resources from the legend, the parent model object, and the composite's properties.
   * <p>
   * If the card has no container and its direction is 1 or 2, the width and height
   * of its rectangle are swapped around the rectangle's center.
   * </p>
   */
  public void initResources() {
    // Runs after super.initResources, so _rect is already set. The cast requires the model object
    // to be an IltShelfItem. The swap keeps the center: a 40x10 rect at (0,0), center (20,5),
    // becomes 10x40 at (15,-15).
    super.initResources();
    IltCompositeGraphic graphic = getRoot();
    IltObject item = IltObject.FromGraphic(graphic);
    if (null == ((IltShelfItem) item).getContainer()) {
      int d = graphic.getLegend().getInteger(IltObject.Direction);
      boolean isVertical = (d == 2) || (d == 1);
      if (isVertical) {
        float xcenter = _rect.x + _rect.width * 0.5f;
        float ycenter = _rect.y + _rect.height * 0.5f;
        _rect = new IlvRect(xcenter - _rect.height * 0.5f,
                            ycenter - _rect.width * 0.5f,
                            _rect.height,
                            _rect.width);
      }
    }
  }
}
