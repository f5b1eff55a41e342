/*
 * Makes a containment whose overview object is its own owner, so the object never collapses. It
 * reports itself expanded and collapsed at once, ignores setExpanded, and refreshes its graphics
 * when they are initialized. Updates for the detail graphic come from its composite graphic's
 * inheritable updates.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.model.common.mapper.IltMapping;

public class IltSelfContainment extends IltContainment {

    public IltSelfContainment(IltObject detail) {
	super(detail);
    }

    public IltStateHolder getOverviewObject() {
	return owner;
    }

    public boolean isExpanded(IltGraphicManager grManager) {
	return true;
    }

    public void setExpanded(IltGraphicManager grManager, boolean expand) {
	// do nothing
    }

    boolean isCollapsed(IltGraphicManager grManager) {
	return true;
    }

    boolean isExpandedNow(IltGraphicManager grManager) {
	return true;
    }

    void initGraphics(IltGraphicManager grManager) {
	refreshGraphics(grManager, false, true);
    }

    protected IltMapping createUpdatesForDetailObject(IltGraphic grDetail) {
	return grDetail.getCompositeGraphic().getInheritableGraphicUpdates();
    }

}
