/*
 * Lets the library's move-object interaction drive a composite graphic. The ghost shown during the
 * drag is painted by the composite graphic, and the final move is applied to the composite
 * graphic's interactive proxy rather than to the picked graphic. Both overrides find the composite
 * graphic the same way: from the context when it is an IltObjectInteractorContext, and otherwise
 * through IltcCompositeManager.
 */
package ilog.tgo.interactor;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.graphic.IltObjectInteractorContext;
import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.objectinteractor.IlvMoveObjectInteractor;

import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

public class IltMoveObjectInteractor extends IlvMoveObjectInteractor {

	@Override
	protected void drawGhost(final IlvGraphic graphic, IlvObjectInteractorContext context) {
		final IltcCompositeGraphic graphic1;
		if (context instanceof IltObjectInteractorContext) {
			graphic1 = ((IltObjectInteractorContext)context).getGraphic();
		} else {
			graphic1 = IltcCompositeManager.GetCompositeGraphic(graphic);
		}
		// The wrapper only needs draw and boundingBox to serve as a ghost. It reports the picked
		// graphic's box so that the area redrawn around the ghost matches that graphic.
		super.drawGhost(new IlvGraphic() {

			@Override
			public void draw(Graphics g, IlvTransformer t) {
				graphic1.drawGhostCorrectly(g, t);
			}

			@Override
			public IlvGraphic copy() {
				return null;
			}

			@Override
			public IlvRect boundingBox(IlvTransformer t) {
				return graphic.boundingBox(t);
			}

			@Override
			public void applyTransform(IlvTransformer t) {
			}
		}, context);
	}

	@Override
	protected void performMove(IlvGraphic graphic, IlvPoint point, IlvObjectInteractorContext context) {
		final IltcCompositeGraphic graphic1;
		if (context instanceof IltObjectInteractorContext) {
			graphic1 = ((IltObjectInteractorContext)context).getGraphic();
		} else {
			graphic1 = IltcCompositeManager.GetCompositeGraphic(graphic);
		}
		Rectangle2D.Float bbox = graphic.boundingBox(null);
		// The delta is the target point minus the top-left corner of the untransformed box. For
		// example, a box at (10,20) and a point (30,25) give a translation of (20,5).
		float dx = point.x - bbox.x;
		float dy = point.y - bbox.y;
		graphic1.getInteractiveProxy().applyTransform(new IlvTransformer(1, 0, 0, 1, dx, dy));
	}

}
