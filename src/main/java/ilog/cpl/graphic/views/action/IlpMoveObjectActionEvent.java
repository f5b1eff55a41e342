/*
 * Object action event that carries a target position for a move; the position is null until
 * setTargetPosition stores it, and getTargetPosition returns that same reference.
 */
package ilog.cpl.graphic.views.action;

import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.interactor.IlpObjectActionEvent;
import ilog.cpl.interactor.IlpObjectInteractionContext;

public class IlpMoveObjectActionEvent extends IlpObjectActionEvent {

    /**
     * The new visual specification.
     */
    protected IlpPosition newPosition;
    
    public IlpMoveObjectActionEvent(IlpObjectInteractionContext context, int id) {
        super(context, id);
    }

    public IlpPosition getTargetPosition() {
        return newPosition;
    }

    public void setTargetPosition(IlpPosition position) {
        this.newPosition = position;
    }

}
