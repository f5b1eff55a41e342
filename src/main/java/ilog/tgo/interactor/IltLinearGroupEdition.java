package ilog.tgo.interactor;

import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.model.IltLinearGroup;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyPointsEdition;
import ilog.views.IlvPolyPointsInterface;
import ilog.views.graphic.IlvPolyline;

/**
 * An IlvPolyPointsEdition that changes the shape of the IltLinearGroup underlying an IltLinearGrapic when this
 * graphic object is edited.
 */
public class IltLinearGroupEdition extends IlvPolyPointsEdition {

  private IltLinearGroup group;

  private IltCompositeGrapher grapher;

  /**
   * Constructor
   * 
   * @param p
   *          the IltLinearGroup to edit
   * @param gp
   *          the IltCompositeGrapher to use to update the shape of the IltLinearGrapic associated with the edited group
   *          once the group's shape has been updated.
   */
  public IltLinearGroupEdition(IltLinearGroup p, IltCompositeGrapher gp) {
    super();
    this.group = p;
    this.grapher = gp;
  }

  /**
   * The superclass edits the polyline first; the new points are then pushed to the group.
   */
  protected void movePoint(IlvPolyPointsInterface ppi, IlvObjectInteractorContext context, IlvPoint point) {
    super.movePoint(ppi, context, point);
    updateFromPoints(ppi);
  }

  protected void insertPoint(IlvPolyPointsInterface ppi, IlvPoint point, IlvObjectInteractorContext context) {
    super.insertPoint(ppi, point, context);
    updateFromPoints(ppi);
  }

  protected void removePoint(final IlvPolyPointsInterface ppi, IlvObjectInteractorContext context) {
    // Removal is refused at two points or fewer, so the group always keeps at least two.
    if (ppi.getPointsCardinal() <= 2) {
      return;
    }
    super.removePoint(ppi, context);
    updateFromPoints(ppi);
  }

  private void updateFromPoints(final IlvPolyPointsInterface ppi) {
    // Assumes the edited object is an IlvPolyline; other IlvPolyPointsInterface implementations
    // throw ClassCastException.
    IlvPolyline polyline = (IlvPolyline) ppi;
    IlvPoint[] points = new IlvPoint[polyline.getPointsCardinal()];
    for (int i = 0; i < points.length; i++) {
      points[i] = polyline.getPointAt(i, null);
    }
    updateGroupShape(group, grapher, new IlpPolyline(points));
  }

  /**
   * Updates the shape of the linear group p underlying the IltLinearGraphic associated with the group, using a
   * IlpPolyline defined with the new polyline shape.
   */
  protected void updateGroupShape(IltLinearGroup p, IltCompositeGrapher gp, IlpPolyline ip) {
    p.setShape(gp, ip);
  }
}
