/*
 * Holds the list of origin identifiers that bounds a hierarchical view and decides from it which
 * objects count as roots. setOrigins and resetOrigins swap the list between calls to
 * stopRepresentation and beginRepresentation, then fire an "origins" property change.
 * testRootObject reads both origins and showOrigin to classify an object, and a style manager is
 * kept for subclasses.
 */
package ilog.cpl.datasource;

import ilog.cpl.datasource.structure.IlpChild;
import ilog.cpl.graphic.IlpGraphicViewStyleManager;
import ilog.cpl.model.IlpObject;
import ilog.cpl.service.IlpContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class IlpAbstractHierarchyAdapter extends IlpAbstractAdapter {
    protected List roots = new ArrayList();
    /**
     * Starts as the immutable shared empty list, and returns to it whenever the origins are
     * cleared or set to an empty list.
     */
    protected List origins = Collections.EMPTY_LIST;
    protected boolean showOrigin = false;
    protected IlpGraphicViewStyleManager styleManager;

    public IlpAbstractHierarchyAdapter() {
	super();
    }

    public IlpAbstractHierarchyAdapter(IlpContext context) {
	super(context);
    }

    public synchronized void resetOrigins() {
	// When there are already no origins, nothing is restarted and no property event fires.
	if (origins.size() != 0) {
	    stopRepresentation();
	    List oldValue = origins;
	    origins = Collections.EMPTY_LIST;
	    showOrigin = false;
	    beginRepresentation();
	    propSupport.firePropertyChange("origins", oldValue, origins);
	}
    }

    public synchronized void setOrigins(List origins, boolean showOrigin) {
	stopRepresentation();
	List oldValue = this.origins;
	// A null list throws here, before any state changes but after stopRepresentation has run. A
	// non-empty list is copied, so later edits by the caller do not reach the adapter.
	if (origins.size() == 0) {
	    this.origins = Collections.EMPTY_LIST;
	}
	else {
	    this.origins = new ArrayList(origins);
	}
	this.showOrigin = showOrigin;
	beginRepresentation();
	propSupport.firePropertyChange("origins", oldValue, this.origins);
    }

    public synchronized List getOrigins() {
	// Returns a copy so callers cannot mutate the internal list.
	return new ArrayList(origins);
    }

    public boolean isEmptyOrigins() {
	return origins.isEmpty();
    }

    public boolean isOrigin(Object identifier) {
	return origins.contains(identifier);
    }

    public boolean isShowingOrigin() {
	return showOrigin;
    }

    protected boolean testRootObject(IlpObject object) {
	boolean ok;
	// With showOrigin set, the origins themselves are the roots. Otherwise, with no origins, a
	// parentless object is a root, and with origins [A], any object whose parent is A is a root.
	// The && binds before the ||.
	if (isShowingOrigin()) {
	    ok = origins.contains(object.getIdentifier());
	}
	else {
	    IlpChild structChildren = dataSource.getChildInterface(object);
	    Object parent = (structChildren != null)?
		structChildren.getParent(object) : null;
	    ok = isEmptyOrigins() && (parent == null)
		|| ((parent != null) && origins.contains(parent));
	}
	return ok;
    }

    public void setGraphicViewStyleManager(IlpGraphicViewStyleManager styleManager) {
	this.styleManager = styleManager;
    }

    public IlpGraphicViewStyleManager getGraphicViewStyleManager() {
	return styleManager;
    }
}
