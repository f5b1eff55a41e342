package ilog.cpl.graphic.views.action;

import ilog.cpl.interactor.IlpObjectActionEvent;
import ilog.cpl.interactor.IlpObjectInteractionContext;

import java.util.Map;

public class IlpUpdateObjectActionEvent extends IlpObjectActionEvent {

    /**
     * The map of changes.
     * Use with caution!
     */
    protected Map changes;
    
    /**
     * The change map is null until setNewValues is called. It is stored as passed, so later edits
     * by the caller also change this event.
     */
    public IlpUpdateObjectActionEvent(IlpObjectInteractionContext context,
				      int id) {
        super(context, id);
    }

    /** 
     * Returns the changes that must be applied to the target object.
     * Use with caution!
     * @return  the Map of changes represented as a PropertyName (String) to
     *      PropertyValue (Object) Map.
     */
    public Map getNewValues() {
        return changes;
    }

    public void setNewValues(Map changes) {
        this.changes = changes;
    }
}
