package ilog.tgo.model;

import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.views.IlvGraphic;

/**
 * This interface is used to create JViews graphic objects.
 */

public interface IltIlvGraphicFactory {

	/**
	 * Creates a JViews graphic object for the given TGO object.
	 *
	 * @param object the TGO object whose graphic will be created.
	 * @param table the composite graphic of the object.
	 */

	public IlvGraphic create(IltObject object, IltcCompositeGraphic table);
}
