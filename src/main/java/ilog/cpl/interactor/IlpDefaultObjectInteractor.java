package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpAbstractGraphicController;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;

/**
 * This class defines a default object interactor.
 * It defines which method has to be overriden to create
 * an interactor object with the appropriate specific type of action event.
 */
public class IlpDefaultObjectInteractor extends IlpAbstractInteractor implements IlpObjectInteractor {

    /**
     * Gets the interaction state bound to the given interaction context.
     * @param context an interaction context
     * @return the interaction state bound to the given interaction context
     */
    protected IlpInteractionState getInteractionState(IlpInteractionContext context) {
        // The view's controller must be an IlpAbstractGraphicController, otherwise the cast fails.
        // The interaction state is obtained from that controller for this context, not stored in
        // this interactor.
        IlpAbstractGraphicController ctrl = (IlpAbstractGraphicController) context.getView().getController();
        return ctrl.getObjectInteractionState((IlpObjectInteractionContext) context);
    }
    
    /**
     * This method processes and interprets mouse and keyboard events. It specializes
     * {@link ilog.cpl.interactor.IlpAbstractInteractor#processEvent IlpAbstractInteractor.processEvent} to ensure
     * that given <code>context</code> is an instance of {@link ilog.cpl.interactor.IlpObjectInteractionContext}.
     * In case it is not the case, the method throws an <code>IllegalArgumentException</code>.
     * 
     * @param context the interaction context
     * @param event the mouse or key event
     * @return true if the event was process in a specific manner, false if it was only ignored
     * @exception IllegalArgumentException if <code>context</code> is not an instance of {@link ilog.cpl.interactor.IlpObjectInteractionContext}
     */
    public boolean processEvent(IlpInteractionContext context, AWTEvent event) {
        // The check runs before super.processEvent, so the casts in getInteractionState and
        // createActionEvent cannot fail on the context type for events entering here.
        if (!(context instanceof IlpObjectInteractionContext)) {
            throw new IllegalArgumentException("The given interaction context is not instance of IlpObjectInteractionContext");
        }
        return super.processEvent(context, event);
    }

    /**
     * This method creates and returns an object action event with the given object interaction context and modifiers.
     * 
     * @param context the interaction context bound to the return action event
     * @param modifiers the modifiers for the action event get
     * @return the action event created
     */
    protected ActionEvent createActionEvent(IlpInteractionContext context, int modifiers) {
        // The cast relies on the context type check in processEvent.
        return new IlpObjectActionEvent((IlpObjectInteractionContext)context, modifiers);
    }
}
