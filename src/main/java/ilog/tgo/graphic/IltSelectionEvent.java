package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

import java.util.EventObject;

/**
 * Instances of this class identify selection
 * state changes in the model.
 */
public class IltSelectionEvent
    extends EventObject {

  /**
   * Creates a selection event.
   * @param graphic The graphic whose selection changed.
   * @param selected true if the graphic is selected.
   *
   * You will probably use IltObject.FromGraphic to determine the object
   * associated with the selected graphic.
   * @see IltObject
   */
  public IltSelectionEvent(IltCompositeGraphic graphic
                           , boolean selected) {
    // The graphic is the event source; getGraphic casts it back.
    super(graphic);
    this.graphicSelected = selected;
    // Events start outside a series; only same-package code can mark them with setPartOfSeries.
    this.partOfSeries    = false;
  }

  /**
   * Return the graphic associated with the selection.
   */
  public IltCompositeGraphic getGraphic() {
    return (IltCompositeGraphic) getSource();
  }

  /**
   * Return the object associated with the selected graphic.
   */
  public IltObject getObject() {
    return IltObject.FromGraphic(getGraphic());
  }

  /**
   * Return <code>true</code> if the object is selected,
   * <code>false</code> otherwise.
   */
  public boolean isGraphicSelected() {
    return graphicSelected;
  }

  void setPartOfSeries(boolean v) {
    partOfSeries = v;
  }

  /**
   * Return <code>true</code> if this event is part of a series of selection events.
   * See {@link IltSelectionListener#selectionEventSeriesBegin} and
   * {@link IltSelectionListener#selectionEventSeriesEnd}.
   */
  public boolean isPartOfSeries() {
    return partOfSeries;
  }

  private boolean graphicSelected;
  private boolean partOfSeries;
}
