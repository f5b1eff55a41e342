/*
 * Polygon point editing that keeps an IltPolyGroup's shape in step with the edited polygon. After
 * each move, insertion or accepted removal handled by the library, the polygon's points are copied
 * into a new IlpPolygon and handed to the group. The edited object must be an IlvPolygon, since it
 * is cast to one.
 */
package ilog.tgo.interactor;

import ilog.cpl.graphic.views.IlpPolygon;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.model.IltPolyGroup;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvPolyPointsEdition;
import ilog.views.IlvPolyPointsInterface;
import ilog.views.graphic.IlvPolygon;

public class IltPolyGroupEdition extends IlvPolyPointsEdition {
	
	private IltPolyGroup group;
	private IltCompositeGrapher grapher;
	
	public IltPolyGroupEdition(IltPolyGroup group,IltCompositeGrapher grapher) {
		this.group = group;
		this.grapher = grapher;
	}

	@Override
	protected void movePoint(IlvPolyPointsInterface s,
			IlvObjectInteractorContext context,IlvPoint p) {
		super.movePoint(s,context,p);
		refreshGroupShape(s);
	}

	@Override
	protected void insertPoint(IlvPolyPointsInterface s, IlvPoint p,
			IlvObjectInteractorContext context) {
		super.insertPoint(s, p, context);
		refreshGroupShape(s);
	}	
	
	@Override
	protected void removePoint(IlvPolyPointsInterface s,
			IlvObjectInteractorContext context) {
		// Removal is refused at three points or fewer, so the polygon never drops below a triangle
		// and nothing is refreshed then.
		if (s.getPointsCardinal() <= 3) { return; }
		super.removePoint(s,context);
		refreshGroupShape(s);
	}
	
	private void refreshGroupShape(IlvPolyPointsInterface s) {
		IlvPolygon poly = (IlvPolygon)s;
		IlvPoint[] points = new IlvPoint[poly.getPointsCardinal()];
		for (int i = 0; i < points.length; i++) {
			// A null transformer reads each point in the polygon's own coordinates.
			points[i] = poly.getPointAt(i,null);
		}
		updateGroupShape(group,grapher,new IlpPolygon(points));
	}
	
	/**
	 * Subclasses can override this hook to change how the new shape reaches the group.
	 */
	protected void updateGroupShape(IltPolyGroup group,IltCompositeGrapher grapher,IlpPolygon shape) {
		group.setShape(grapher, shape);
	}
}
