package ilog.cpl.graphic.views.action;

import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.interactor.IlpViewActionEvent;
import ilog.cpl.interactor.IlpViewInteractionContext;

/**
 * An action event to create a node.
 */
public class IlpCreateNodeActionEvent extends IlpViewActionEvent {

    /**
     * The visual specification of the node to create.
     */
    protected IlpPosition newPosition;
    
    /**
     * The target position is null until setTargetPosition is called.
     */
    public IlpCreateNodeActionEvent(IlpViewInteractionContext context,
				    int id) {
	super(context, id);
    }

    public IlpPosition getTargetPosition() {
        return newPosition;
    }

    public void setTargetPosition(IlpPosition position) {
        this.newPosition = position;
    }

}
