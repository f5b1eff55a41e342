package ilog.tgo.swing;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Dimension;

/**
 * A specific class for IltComponent objects.
 */
public interface IltComponentSpecifics {

  /**
   * Initialize the component graphic once it has been fully built.
   */
  public void initializeCreatedGraphic (IltComponentGraphic graphic, IltGraphicManager manager);

  /**
   * Returns the bounding box including all its children.
   * 
   * @param tr The transform that should be applied to get the bounding box
   * @param graphic The component graphic for which the bounding box is asked for
   * @return IlvRect The (possibly transformed) bounding box
   */
  public IlvRect getBoundingBox(IlvTransformer tr, IltComponentGraphic graphic);

  
  /**
   * Recompute the component graphic transformer if it has any.
   */
  public void computeTransformer(IltComponentGraphic graphic);
  
  /**
   * Returns the preferred size of the component.
   * 
   * @return Dimension The preferred size of the component.
   */
  public java.awt.Dimension getPreferredSize(IltComponentGraphic graphic);

  /**
   * Add a graphic to the container graphic
   */
  public void addGraphic (IltGraphic graphic, IltComponentGraphic container);

  /**
   * Remove a graphic from the container graphic
   */
  public void removeGraphic (IltGraphic graphic, IltComponentGraphic container);

  /**
   * Disposes all resources used by the specifics.
   */
  public void dispose();  

}
