/*
 * Reshape selection that, when the superclass reports that a button-up was handled, passes the
 * selected graphic's untransformed bounding box to the IltRectGroup as its new shape.
 */
package ilog.tgo.interactor;

import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.model.IltRectGroup;
import ilog.views.IlvDrawSelection;
import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvRect;
import ilog.views.IlvReshapeSelection;

import java.awt.event.MouseEvent;

public class IltRectGroupEdition extends IlvReshapeSelection {
	
	private IltRectGroup group;
	private IltCompositeGrapher grapher;
	
	public IltRectGroupEdition(IltRectGroup group,IltCompositeGrapher grapher) {
		this.group = group;
		this.grapher = grapher;
	}

	@Override
	protected boolean handleButtonUp(final IlvDrawSelection sel,
			final MouseEvent event, final IlvObjectInteractorContext ioc) {
		// When the superclass returns false, the group is left untouched and false is passed on.
		if (super.handleButtonUp(sel,event,ioc)) {
			IlvGraphic shape = sel.getObject();
			updateGroupShape(group,grapher,shape.boundingBox(null));
			return true;
		}
		return false;
	}
	
	/**
	 * Subclasses can override this hook to change how the rectangle reaches the group.
	 */
	protected void updateGroupShape(IltRectGroup group,IltCompositeGrapher grapher,IlvRect shape) {
		group.setShape(grapher, shape);
	}
}
