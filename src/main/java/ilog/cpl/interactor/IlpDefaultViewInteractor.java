package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpAbstractGraphicController;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicController;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

/**
 * Default implementation of a view interactor.
 *
 * This class implements the most basic operations of the IlpViewInteractor interface.
 * It provides no highly abstractions, but provide the basic implementation of what
 * a viewer should do in the whole interaction process.
 *
 * It works together with an attached graphic controller, which supplies the
 * object interactors events are delegated to.
 */
public class IlpDefaultViewInteractor
    extends IlpAbstractInteractor
    implements IlpViewInteractor
{
    /**
     * One state object is shared by every context this interactor serves.
     */
    protected IlpInteractionState interactionState;
    protected IlpGraphicController controller;
    protected boolean usingObjectInteractor;
    
    /**
     * Constructor.
     */
    public IlpDefaultViewInteractor()
    {
        this.interactionState = new IlpInteractionState();
        // Delegation to object interactors is on by default.
        this.usingObjectInteractor = true;
    }

    /**
     * Attaches the given graphic controller to the interactor.
     * @param controller  a graphic controller.
     */
    public void attach(IlpGraphicController controller)
    {
        // Attaching the current controller again does nothing; a different one needs detach()
        // first.
        if (controller == null)
        {
            throw new IllegalArgumentException(
                "Cannot attach a null controller, use detach() instead"); //$NON-NLS-1$
        }
        else if (controller == this.controller)
        {
            return;
        }
        else if (this.controller != null)
        {
            throw new IllegalStateException(
                "View interactor already attached to a controller"); //$NON-NLS-1$
        }
        this.controller = controller;
    }

    /**
     * Detaches the previously attached graphic controller, if any.
     */
    public void detach()
    {
        this.controller = null;
    }

    /**
     * Tells if the view interactor is using delegation to interact with the object.
     * A viewer should delegate zo a more low-level interactor as soon as an object
     * is sensible to an interaction.
     * @return the boolean value.
     */
    public boolean isUsingObjectInteractor()
    {
        return usingObjectInteractor;
    }
    
    public IlpGraphicController getController()
    {
        return controller;
    }

    public void setUsingObjectInteractor(boolean usingObjectInteractor)
    {
        this.usingObjectInteractor = usingObjectInteractor;
    }

    protected IlpInteractionState getInteractionState(IlpInteractionContext context)
    {
        // The context is ignored; every context gets the same shared state.
        return interactionState;
    }
    
    protected boolean delegateEvent(IlpInteractionContext context, MouseEvent event)
    {
        logger.log(Level.FINEST,
            "IlpDefaultViewInteractor entered delegateEvent {0}", new Object[] { event }); //$NON-NLS-1$

        boolean consumed = false; // Return value
            
        // processEvent has already rejected other context types, so this cast holds on that path.
        IlpViewInteractionContext vcontext = (IlpViewInteractionContext) context;
        IlpGraphicView view = context.getView();

        // Event coordinates are used directly as the view position.
        IlpPoint pos = new IlpPoint(event.getX(), event.getY());
        
        // What's inside the view at position
        IlpGraphic graphic = view.getGraphic(pos);
        IlpRepresentationObject drs = null;
        // A graphic hit wins; the representation object at the position is only looked up when no
        // graphic is found.
        if (graphic != null) {
            // Update context
            vcontext.addGraphic(graphic);
            drs = graphic.getRepresentationObject();
        }
        else
        {
           drs = view.getRepresentationObject(pos);
           if (drs != null)
              vcontext.addRepresentationObject(drs);
        }
        
        // Delegation needs an attached controller that is an IlpAbstractGraphicController, as the
        // cast and call below assume.
        if (isUsingObjectInteractor() &&
            drs != null)
        {
            // Get an interactor if defined for the given representation object
            IlpInteractor interactor =
            	((IlpAbstractGraphicController)this.getController()).getCompleteObjectInteractor(drs);
            if (interactor != null)
            {
                // Get attached object interaction context
                IlpObjectInteractionContext ocontext = vcontext.getObjectContext();
                // The object context is kept only while both the representation object and the
                // graphic are the same instances, compared by identity, and the graphic may be
                // null on both sides. This keeps the object interactor's state across events over
                // the same object.
                if (ocontext == null || 
                    ocontext.getRepresentationObject() != drs ||
                    ocontext.getGraphic() != graphic)
                {
                    if (graphic != null)
                    {
                    	ocontext = new IlpDefaultObjectInteractionContext(view, graphic);
                    }
                    else
                    {
                    	ocontext = new IlpDefaultObjectInteractionContext(view, drs);
                    }
                    vcontext.setObjectContext(ocontext);
                }
                
                // If the object interactor consumes the event, the view context and the shared
                // state are reset. This clears the collected graphics and representation objects.
                logger.log(Level.FINEST, "Delegating event to object interactor"); //$NON-NLS-1$
                
                // Delegate event to the object interactor
                consumed = interactor.processEvent(ocontext, event);

                // If event was consumed reset interaction state
                if (consumed)
                {
                    // Reset interaction context
                    context.reset();
                    // Reset interaction state
                    getInteractionState(context).reset();
                }
            }
        }

        // False when nothing is under the pointer, delegation is off, no interactor is found, or
        // the object interactor did not consume the event.
        return consumed;
    }
    
    public boolean processEvent(IlpInteractionContext context, AWTEvent event)
    {
        // delegateEvent and createActionEvent cast to a view context, so other types are refused
        // here.
        if (!(context instanceof IlpViewInteractionContext))
            throw new IllegalArgumentException(
                "The given interaction context is not instance of IlpViewInteractionContext"); //$NON-NLS-1$
        return super.processEvent(context, event);
    }
    
    protected ActionEvent createActionEvent(
            IlpInteractionContext context, int modifiers)
    {
        // The event keeps the context itself, not a snapshot of it.
        return new IlpViewActionEvent((IlpViewInteractionContext) context, modifiers);
    }
    
    /** The logger. */
    private static final Logger logger =
        Logger.getLogger((IlpDefaultViewInteractor.viewInteractorClass == null ?
            viewInteractorClass = classForName("ilog.cpl.interactor.IlpDefaultViewInteractor")
        :
            IlpDefaultViewInteractor.viewInteractorClass).getName()); 

    static Class viewInteractorClass;
    
    static Class classForName(String name) {
        try
        {
            return Class.forName(name);
        } catch (ClassNotFoundException ex)
        {
            // Converts the checked exception to an error so the lookup can be used inside a static
            // field initializer.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
