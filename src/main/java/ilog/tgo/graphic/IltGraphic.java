package ilog.tgo.graphic;

import ilog.tgo.model.IltObject;
import ilog.views.IlvGraphic;

/**
 * Interface for objects having a graphical representation.
 */
public interface IltGraphic {

  /**
   * Gets this IltGraphic's associated IltCompositeGraphic.
   * @return this IltGraphic's associated IltCompositeGraphic.
   */
  IltCompositeGraphic getCompositeGraphic();

  /**
   * Gets the IltLegend used by this IltGraphic.
   * @return this IltGraphic's associated IltLegend.
   */
  IltLegend getLegend();
  
  /**
   * Gets the IltInteractions used by this IltGraphic.
   * @return the IltInteractions defining how this IltGraphic should react to multiple events sources.
   */
  IltCompositeInteractions getInteractions();
  
  /**
   * Gets this IltGraphic's IlvGraphic image.
   * @return this IltGraphic's IlvGraphic image.
   */
  IlvGraphic getProxy();
  
  /**
   * Gets whether this IltGraphic is a container for other IltGraphic.
   * @return true if this IltGraphic is a container for other IltGraphic objects, else false.
   */
  boolean isContainerGraphic();
  
  /**
   * Gets this IltGraphic's parent graphic.
   * @return this IltGraphic's parent graphic, null if this IltGraphic has no parent graphic.
   */
  IltGraphic getParentGraphic();

  /**
   * Computes the graphic attached to this IltGraphic, called instead of
   * IltGraphicManager.computeGraphic
   * @param obj The object associated with this IltGraphic.
   * @param gmgr The graphic manager taking care of this graphic.
   */
  public void doComputeGraphic(IltObject obj, IltGraphicManager gmgr);
  
  /**
   * Adjusts graphic at state changes,  called instead of 
   * IltGraphicManager.postProcessGraphic
   * @param obj The object associated with this IltGraphic.
   * @param gmgr The graphic manager taking care of this graphic.
   */
  public void afterComputeGraphic(IltObject obj, IltGraphicManager gmgr);
  
}
