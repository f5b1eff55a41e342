package ilog.cpl.graphic.views.action;

import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.interactor.IlpViewActionEvent;
import ilog.cpl.interactor.IlpViewInteractionContext;
import ilog.cpl.model.IlpRepresentationObject;

/**
 * An action event that carries the information for creating a link.
 */
public class IlpCreateLinkActionEvent extends IlpViewActionEvent {

    /**
     * The source node of the link to be created.
     */
    protected IlpRepresentationObject fromNode;

    /**
     * The target node of the link to be created.
     */
    protected IlpRepresentationObject toNode;

    /**
     * The visual specification, in case of a poly-link.
     */
    protected IlpPolyline newPosition;

    
    /**
     * fromNode, toNode and newPosition stay null until their setters are called. The setters store
     * the references as given.
     */
    public IlpCreateLinkActionEvent(IlpViewInteractionContext context,
				    int id) {
	super(context, id);
    }

    public IlpRepresentationObject getFromNode() {
	return fromNode;
    }

    public IlpRepresentationObject getToNode() {
	return toNode;
    }

    public void setFromNode(IlpRepresentationObject node) {
	this.fromNode = node;
    }

    public void setToNode(IlpRepresentationObject node) {
	this.toNode = node;
    }

    public IlpPolyline getNewPosition() {
        return newPosition;
    }

    public void setNewPosition(IlpPolyline polyline) {
        this.newPosition = polyline;
    }

}
