package ilog.tgo.graphic;

import ilog.util.IlAVector;

/**
 *  Holds the positions of secondary state decorations and the IN and OUT stage decorations.
 */
public class IltSecondaryStatePositioner {

  /**
   * One shared instance, so all callers see the same positions and IN and OUT states.
   */
  private static IltSecondaryStatePositioner instance = new IltSecondaryStatePositioner();
  private IltSecondaryStatePositioner() {}

  public static IltSecondaryStatePositioner GetInstance() {
    return instance;
  }

  /**
   * Indicates if this positioner must be used
   */
  public boolean isStackerActive() {
    // Active once at least one source has a position.
    return !positions.isEmpty();
  }

  /**
   * @param secondaryState the decoration source for which you set the position.
   * @param position position of the secondary decoration, or a negative value
   * to remove the position of this decoration source.
   */
  public void setPosition(IltDecorationSource secondaryState,
                          int position) {

    // Zero is a valid position; any negative value removes the entry.
    if(position >= 0) {
      // Replaces any earlier position for the same source.
      positions.put(secondaryState, new Integer(position));
    } else {
      positions.remove(secondaryState);
    }
  }

  public int getPosition(IltDecorationSource in) {
    Integer position =(Integer) positions.get(in);
    if(position != null) return position.intValue();
    // -1 means no position, the same as after removal.
    return -1;
  }

  /**
   * Set the IltDecorationSource used in the stacker as the IN stage.
   */
  public void setInState(IltDecorationSource inDecoration) {
    this.inState = inDecoration;
  }

  public IltDecorationSource getInState() {
    return inState;
  }

  /**
   * Set the IltDecorationSource used in the stacker as the OUT stage.
   */
  public void setOutState(IltDecorationSource outDecoration) {
    this.outState = outDecoration;
  }

  public IltDecorationSource getOutState() {
    return outState;
  }

  /**
   * key:IltDecorationSource
   * value:Integer position
   */
  private IlAVector positions = new IlAVector();

  /**
   * Decoration used as the 'IN' stage in the stacker
   */
  private IltDecorationSource inState;

  /**
   * Decoration used as the 'OUT' stage in the stacker
   */
  private IltDecorationSource outState;

}
