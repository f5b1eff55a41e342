/*
 * View action event carrying the objects to remove; the collection is null until setObjects, and
 * getObjects returns the stored reference itself, not a copy.
 */
package ilog.cpl.graphic.views.action;

import ilog.cpl.interactor.IlpViewActionEvent;
import ilog.cpl.interactor.IlpViewInteractionContext;

import java.util.Collection;

public class IlpRemoveObjectsActionEvent extends IlpViewActionEvent {

    protected Collection objects;
    
    public IlpRemoveObjectsActionEvent(IlpViewInteractionContext context,
				       int id) {
        super(context, id);
    }

    public Collection getObjects() {
        return objects;
    }

    public void setObjects(Collection objects) {
        this.objects = objects;
    }

}
