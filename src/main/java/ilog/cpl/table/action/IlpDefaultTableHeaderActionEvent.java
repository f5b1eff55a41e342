package ilog.cpl.table.action;

import ilog.cpl.interactor.IlpViewActionEvent;
import ilog.cpl.interactor.IlpViewInteractionContext;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.table.interactor.IlpTableHeaderInteractionContext;

/**
 * <b>Description</b>:<br>
 * The default event type sent to table header actions.<br>
 * 
 */
public class IlpDefaultTableHeaderActionEvent extends IlpViewActionEvent {

    protected IlpAttribute attribute;

    /** 
     * Basic constructor.
     */
    public IlpDefaultTableHeaderActionEvent(IlpViewInteractionContext context, int id) {
        super(context, id);
    }

    /** 
     * Get the attribute targeted by this event.
     */
    public IlpAttribute getAttribute() {
        // The context is read on each call; it must be an IlpTableHeaderInteractionContext or the
        // cast throws ClassCastException.
        return ((IlpTableHeaderInteractionContext)context).getAttribute();
    }

}
