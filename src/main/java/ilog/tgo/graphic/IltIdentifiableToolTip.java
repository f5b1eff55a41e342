package ilog.tgo.graphic;

/**
 * Interface to be implemented by tooltips that offer identity based behavior for retrieving information.
 * <p>
 * The identifier specifies if a new tooltip has to be built when the user requests the display
 * of a tooltip.
 * 
 */
public interface IltIdentifiableToolTip
{
  /**
   * Returns the identifier of this tooltip.
   * 
   * @see IltToolTipManager
   * @see IltToolTipManager.ToolTipPanel
   */
  public abstract Object getIdentifier();
}
