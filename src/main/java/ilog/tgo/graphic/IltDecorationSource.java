package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;

/**
 * This interface must be implemented by developpers if they create
 * their own decorations.
 * <p>IltDecorationSource provides the model data that will be displayed
 * by a decoration in the right corner of a graphic.
 */
public interface IltDecorationSource {
  
  /**
   * Gets the tool tip for the decoration.  
   * @param obj The concerned IltObject.
   * @return The tool tip for a decoration.
   */
  public String getToolTipText(IltObject obj);

}
