package ilog.cpl.graphic.views.action;

import ilog.cpl.interactor.IlpViewActionEvent;
import ilog.cpl.interactor.IlpViewInteractionContext;

import java.util.Map;

/**
 * The target model objects and positions are in a map from model
 * objects to IlpPosition objects.
 */
public class IlpMoveObjectsActionEvent extends IlpViewActionEvent {

    /**
     * The new visual specifications for the moved objects,
     * represented as IlpPosition instances.
     */
    protected Map newPositions;
    
    /**
     * The position map is stored as passed and is null until setTargetPositions is called. The
     * caller's later changes to the map remain visible here.
     */
    public IlpMoveObjectsActionEvent(IlpViewInteractionContext context, int id){
        super(context, id);
    }

    public Map getTargetPositions() {
        return newPositions;
    }

    public void setTargetPositions(Map positions) {
        this.newPositions = positions;
    }

}
