/*
 * Turns an object interaction into an ActionEvent with ID ACTION_PERFORMED, so it can be passed to
 * a gesture's Action: the view is the event source, and the graphic, representation object and
 * position are taken from the object interaction context.
 */
package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpRepresentationObject;

import java.awt.event.ActionEvent;

/**
 * An ActionEvent that represents an IlpObject request.
 *
 */
public class IlpObjectActionEvent extends ActionEvent
{
    protected IlpGraphic      graphic;
    protected IlpRepresentationObject representationObject;
    protected IlpPoint        position;
    
    /**
     * Constructor.
     * @param context  the object context associated with this event.
     * @param modifiers  the modifiers.
     */
    public IlpObjectActionEvent(IlpObjectInteractionContext context, int modifiers)
    {
        // The command string is null; the caller's modifiers are kept as given.
        super(context.getView(), ActionEvent.ACTION_PERFORMED, null, modifiers);
        // The three values are read once here, so the getters return these stored references and
        // never query the context again.
        this.graphic = context.getGraphic();
        this.representationObject = context.getRepresentationObject();
        this.position = context.getPosition();
    }

    public IlpGraphicView getView()
    {
        // This cast holds because the constructor passes the context's view as the source.
        return (IlpGraphicView) getSource();
    }

    public IlpGraphic getGraphic()
    {
        return graphic;
    }

    public IlpRepresentationObject getRepresentationObject()
    {
        return representationObject;
    }
    
    public IlpPoint getPosition()
    {
        return position;
    }
}
