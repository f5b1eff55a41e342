package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;

/**
 * IltPortBase is a base class for port elements of a card.
 */
public class IltPortBase
    extends IltCardItemBase {
  /**
   * Create a new port base element
   *
   * @param target The aggregate this element will belong to.
   */
  public IltPortBase(
      IltcGraphicElementAggregate target) {
    // Only forwards the target; port bases add no state to the card item base.
    super(target);
  }
}
