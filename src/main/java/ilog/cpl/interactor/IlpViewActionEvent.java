package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;

import java.awt.event.ActionEvent;
import java.util.Collection;

/**
 * An ActionEvent that fires a view request.
 *
 */
public class IlpViewActionEvent extends ActionEvent
{
    protected IlpViewInteractionContext context;

    /**
     * Constructor.
     * @param context the view interaction context.
     * @param modifiers the modifiers.
     */
    public IlpViewActionEvent(
        IlpViewInteractionContext context, int modifiers)
    {
        super(context.getView(), ActionEvent.ACTION_PERFORMED, null, modifiers);
        // Only a reference is kept: the getters read the context's current values, so a reset
        // after the event is created changes what they return.
        this.context = context;
    }

    public IlpGraphicView getView()
    {
        return (IlpGraphicView) getSource();
    }

    public IlpPoint getPosition()
    {
        return context.getPosition();
    }

    public IlpPoint getStartingPosition()
    {
        return context.getStartingPosition();
    }

    public Collection getRepresentationObjects()
    {
        // In the default context this is a read-only live view.
        return context.getRepresentationObjects();
    }

    /**
     * Convenience method to return the first representation object of this event,
     * returning null if there is none.
     * @return the first representation object of <code>this</code>, or null.
     */
    public IlpRepresentationObject getRepresentationObject()
    {
        // With the default context the objects sit in a HashSet, so which one comes first is not
        // defined.
        return getRepresentationObjects().isEmpty()
                ? null
                : (IlpRepresentationObject)getRepresentationObjects().iterator().next();
    }

    /**
     * Convenience method to return the ILP object of the first representation
     * object of this event, or null if there is none.
     * @return the ILP object of the first representation object, or null.
     */
    public IlpObject getIlpObject()
    {
        // Null when the context holds no representation object.
        return getRepresentationObject() == null ? null
               : getRepresentationObject().getIlpObject();
    }
}
