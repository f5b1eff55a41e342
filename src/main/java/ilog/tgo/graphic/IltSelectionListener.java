package ilog.tgo.graphic;

/**
 * Classes implementing this interface are alerted
 * when the selection changes.
 */
public interface IltSelectionListener {
  /**
   * This method is called when the selection status
   * of an object is changed.
   * @param e This object contains the selected object
   * as well as the new status of the selection.
   *
   */
  public void selectionChanged(IltSelectionEvent e);
  /**
   * This method is called prior to the processing
   * of a series of selectionChanged.
   */
  public void selectionEventSeriesBegin();
  /**
   * This method is called at the end of a series of
   * selectionChanged calls.
   */
  public void selectionEventSeriesEnd();
}
