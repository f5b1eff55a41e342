package ilog.cpl.graphic;

import ilog.cpl.interactor.IlpDefaultInteractorManager;
import ilog.cpl.interactor.IlpDefaultViewInteractionContext;
import ilog.cpl.interactor.IlpInteractionState;
import ilog.cpl.interactor.IlpInteractorManager;
import ilog.cpl.interactor.IlpMutableInteractorManager;
import ilog.cpl.interactor.IlpObjectInteractionContext;
import ilog.cpl.interactor.IlpObjectInteractor;
import ilog.cpl.interactor.IlpViewInteractionContext;
import ilog.cpl.interactor.IlpViewInteractor;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;

import javax.swing.event.MouseInputListener;

/**
 * Basic graphic controller manages connections to the view,
 * transmits events to the view interactor and manages
 * the interaction context to communicate with the view interactor.
 * The view interactor is passed a context that
 * it uses to access the graphic view, graphic objects and 
 * the mouse event data. Similarly keyboard events are passed
 * through controller to view interactor
 */ 
public abstract class IlpAbstractGraphicController 
                      implements IlpGraphicController, 
                                 MouseInputListener,
                                 KeyListener,
                                 FocusListener  {

    /** The data context to which the controller is associated. */
    protected IlpContext context;

    // The graphic view the controller manages
    protected IlpGraphicView view;

    // The top level view interactor mediator 
    // which processes events from the controller
    protected IlpViewInteractor viewInteractor;
    
    /**
     * Created in initInteractorManager with the context's interactor manager as its default
     * manager.
     */
    protected IlpDefaultInteractorManager interactorManager;

    // The interaction context to access the view
    protected IlpViewInteractionContext viewInteractionContext;

    // The default interactor
    protected IlpViewInteractor defaultInteractor;

    /**
     * Weak references keep the cached state from holding the last object and graphic in memory.
     * Once they are collected, get() returns null and the next lookup creates a new state.
     */
    protected WeakReference lastInteractedObject;
    protected WeakReference lastInteractedGraphic;
    protected IlpInteractionState lastInteractionState;
    

    /**
     * Creates a controller using the specified <code>IlpContext</code>.
     * @param context the graphic context
     * @throws IllegalArgumentException if the context is <code>null</code>
     */
    public IlpAbstractGraphicController(IlpContext context) {

        // Checked before initInteractorManager, which dereferences the context.
        if (context == null) {
            throw new IllegalArgumentException("Cannot create a graphic " +
                                               "controller with context equal " +
                                               "to null");
        }
        this.context = context;

        viewInteractor = null;
        
        // An overridable call from the constructor, so subclass fields are not yet initialized
        // when it runs.
        initInteractorManager(context);
    }

    /**
     * Returns the component used by the controller to get mouse events.
     * Returns the view by default.
     */
    public java.awt.Component getMouseEventComponent() {
        // Casts the view, so the view must be a java.awt.Component; returns null before attach.
        // attach, detach and setViewInteractor all register and unregister through these getters,
        // so an override must keep returning the same component or listeners stay registered.
        return (java.awt.Component) view;
    }

    /**
     * Returns the component used by the controller to get key events.
     * Returns the view by default.
     */
    public java.awt.Component getKeyEventComponent() {
        return (java.awt.Component) view;
    }

    /**
     * Returns the component used by the controller to get focus events.
     * Returns the view by default.
     */
    public java.awt.Component getFocusEventComponent() {
        return (java.awt.Component) view;
    }

    /**
     * Returns the data context to which the controller is attached.
     * The controller accesses objects and attributes 
     * either specific to the view or coming from the model, 
     * go through this data context.
     */
    public IlpContext getContext() {
        return context;
    }

    /**
     * Returns the graphic view which handles the events
     * Returns null if there is no view attached to the controller.
     */
    public IlpGraphicView getView() {
        return view;
    }

    /**
     * Returns the top level interactor which handles events from the controller
     */
    public IlpViewInteractor getViewInteractor() {
        return viewInteractor;
    }

    /**
     * Sets the top level interactor of the controller
     */
    public void setViewInteractor(IlpViewInteractor inter) {
        // Same interactor: it is not detached and reattached, and the listeners are left alone.
        if (inter == viewInteractor) {
            return;
        }

        // Listeners are present only while both a view and an interactor exist. They are added on
        // a null to non-null change and removed on the reverse, so swapping one interactor for
        // another leaves them in place.
        IlpViewInteractor oldInteractor = viewInteractor;
        if (viewInteractor != null) {
            // The old interactor is detached before the new one is attached.
            viewInteractor.detach();
        }
        this.viewInteractor = inter;         
        
        if (viewInteractor != null) { 
            viewInteractor.attach(this);
            if (oldInteractor == null && view != null) {
                // view already existed but interactor was null. Since events were not handled
                // we now add listeners
                
                // add listeners
                java.awt.Component view = getMouseEventComponent();
                view.addMouseListener(this);
                view.addMouseMotionListener(this);
                getKeyEventComponent().addKeyListener(this);
                getFocusEventComponent().addFocusListener(this);
            }
        } else { 
            // Reached only when inter is null and the previous interactor was not, because equal
            // values return early.
            if (view != null) {
                // view already exists and interactor is set to null
                
                // remove listeners
                java.awt.Component view = getMouseEventComponent();
                view.removeMouseListener(this);
                view.removeMouseMotionListener(this);
                getKeyEventComponent().removeKeyListener(this);
                getFocusEventComponent().removeFocusListener(this);
            }
        }
    }

    /**
     * Returns the default interactor 
     * used by the controller.
     */
    public IlpViewInteractor getDefaultViewInteractor() {
        return defaultInteractor;
    }

    /**
     * Sets the default interactor 
     * used by the controller.
     */
    public void setDefaultViewInteractor(IlpViewInteractor inter) {
        this.defaultInteractor = inter;
    }
    
    /* (non-Javadoc)
     * @see ilog.cpl.graphic.IlpGraphicController#setDefaultInteractorManager(ilog.cpl.interactor.IlpInteractorManager)
     */
    public void setDefaultInteractorManager(IlpInteractorManager manager) {
        interactorManager.setDefaultInteractorManager(manager);
    }
    
    /* (non-Javadoc)
     * @see ilog.cpl.graphic.IlpGraphicController#getDefaultInteractorManager()
     */
    public IlpInteractorManager getDefaultInteractorManager() {
        return interactorManager.getDefaultInteractorManager();
    }
    
    /**
     * @see ilog.cpl.graphic.IlpGraphicController#attach(ilog.cpl.graphic.IlpGraphicView)
     */
    public void attach(IlpGraphicView view) {
        // A controller serves one view at a time; detach must be called before attaching another.
        if (this.view != null) {
            throw new IllegalStateException("Controller already attached to a view");
        }
        // Must be set before initGraphicViewStyleManager, which reads this field rather than its
        // parameter.
        this.view = view;
        
        initGraphicViewStyleManager(context, view);
        
        viewInteractionContext = createViewInteractionContext(view);


        // With no interactor yet, listeners are deferred until setViewInteractor supplies one. The
        // event handlers therefore never run with a null viewInteractor.
        if (viewInteractor != null) {
            // add listeners 
	        java.awt.Component component = getMouseEventComponent();
	        component.addMouseListener(this);
	        component.addMouseMotionListener(this);
		    getKeyEventComponent().addKeyListener(this);
	        getFocusEventComponent().addFocusListener(this);
        }
    }
        
    /**
     * @see ilog.cpl.graphic.IlpGraphicController#detach()
     */
    public void detach() {
        // Must run before the field is cleared, because the event-component getters read the view
        // field.
        if (view != null && viewInteractor != null) {
            // remove listeners
	        java.awt.Component view = getMouseEventComponent();
	        view.removeMouseListener(this);
	        view.removeMouseMotionListener(this);
		    getKeyEventComponent().removeKeyListener(this);
	        getFocusEventComponent().removeFocusListener(this);
        }
        // Clearing the view lets attach be called again.
        this.view = null;
        viewInteractionContext = null;
    }
    
    /**
     * Returns the interaction context of the controller. This context is
     * created during attachment and can be used
     * by the view interactor to communicate with the controller and access 
     * additional data.
     */
    public IlpViewInteractionContext getViewInteractionContext() {
        return viewInteractionContext;
    }

    /**
     * Returns the interaction state for the interaction on the
     * specified object using the specified graphic representation.
     * The controller keeps the last state together with the last
     * interacted object and graphic. The last interaction state is only returned
     * for the last interacted object; otherwise a new state is created.
     * Interaction with the same object avoids having to create a new state.
     */
    public IlpInteractionState getObjectInteractionState(IlpObjectInteractionContext interactionContext) {
        // The cached state is reused only for the identical (==) object. When a graphic is given,
        // it must also be the identical last graphic. A null graphic matches whatever graphic was
        // stored.
        IlpRepresentationObject obj = interactionContext.getRepresentationObject();
        IlpGraphic gr = interactionContext.getGraphic();
        // check if the current interaction was initiated on the last state
        // The tests on last interacted objects test that it is really an interaction on the last interacted
        // object.
        if (lastInteractionState == null ||
            lastInteractedObject == null ||
            lastInteractedObject.get() != obj ||
            (gr != null && (lastInteractedGraphic == null || lastInteractedGraphic.get() != gr)))
        {
            // create a new last interaction state
            // store the current object and the current state
            lastInteractionState = new IlpInteractionState();
            lastInteractedObject = new WeakReference(obj);
            // A state created without a graphic stores null, so any later call that passes a
            // graphic creates a new state.
            lastInteractedGraphic = gr != null ? new WeakReference(gr) : null;
        }
        return lastInteractionState;
        
    }
    
    /**
     * Initializes the graphic view style manager
     * @param context The context to access the manager
     * @param view    The view to which the manager will be attached
     */
    protected void initGraphicViewStyleManager(IlpContext context, IlpGraphicView view) {
        IlpGraphicViewStyleManager manager = createGraphicViewStyleManager(context, view);
        // Relies on attach having already set this.view to the same view.
        this.view.setStyleManager(manager);
    }
    
    /**
     * Creates the graphic view style manager
     * @param context The context to access the manager
     * @param view    The view to which the manager will be attached
     * @return the graphic view style manager
     */
    protected IlpGraphicViewStyleManager createGraphicViewStyleManager(IlpContext context, IlpGraphicView view) {
        return new IlpDefaultGraphicViewStyleManager(context, view);
    }

    /**
     * Creates the interaction context of the controller. This context is
     * created during attachment and can be used
     * by the view interactor to communicate with the controller and access 
     * additional data.
     * If you override the IlpViewInteractionContext to add support for 
     * specific events, you can override this method to return your new context.
     */
    protected IlpViewInteractionContext createViewInteractionContext(IlpGraphicView view) {
        return new IlpDefaultViewInteractionContext(view);
    }

    /**
     * Initializes the interactor manager
     */
    protected void initInteractorManager(IlpContext context) {
        // The context's manager becomes the fallback for this controller's own interactor manager.
        IlpMutableInteractorManager parentManager = context.getInteractorManager();
        IlpDefaultInteractorManager manager = new IlpDefaultInteractorManager();
        // By default we delegate to the interactor manager specified by the context
        manager.setDefaultInteractorManager(parentManager);
        interactorManager = manager;
    }

    /**
     * Returns the interactor associated with the specified domain object.
     * The interactor is obtained from the interactor manager.
     * @param dataObject the domain object
     * @return An interactor instance or null
     */
    public IlpObjectInteractor getObjectInteractor(Object dataObject) {
        // Logged at FINE; the argument array is built on every call whatever the log level.
        IlpObjectInteractor res = interactorManager.getObjectInteractor(dataObject);
        logger.log(Level.FINE, "getObjectInteractor {0} -> {1}", new Object[] { dataObject, res });
        return res;
    }

    /**
     * Returns the interactor currently bound to the specified representation object.
     * @param ro The representation object.
     * @return the interactor
     */
    public IlpObjectInteractor getObjectInteractor(IlpRepresentationObject ro) {
        IlpObjectInteractor res = interactorManager.getObjectInteractor(ro);
        logger.log(Level.FINE, "getObjectInteractor {0} -> {1}", new Object[] { ro, res });
        return res;
    }
    
    /**
     * Returns the interactor currently bound to the specified representation object 
     * and attribute.
     * @param ro the representation object.
     * @param attribute the representation attribute.
     * @return the interactor
     */
    public IlpObjectInteractor getObjectInteractor(IlpRepresentationObject ro,
                                                   IlpAttribute attribute) {
        IlpObjectInteractor res = interactorManager.getObjectInteractor(ro, attribute);
        logger.log(Level.FINE, "getObjectInteractor {0},{1} -> {2}", new Object[] { ro, attribute, res });
        return res;
    }

    /**
     * Sets the interactor associated with the specified domain object.
     * The interactor is set in the interactor manager.
     * @param dataObject the domain object
     * @param interactor the interactor instance
     */
    public void setObjectInteractor(Object dataObject, 
                                    IlpObjectInteractor interactor) {
        logger.log(Level.FINE, "setObjectInteractor {0} <- {1}", new Object[] { dataObject, interactor });
        interactorManager.setObjectInteractor(dataObject, interactor);
    }

    /**
     * Sets the interactor for the specified representation object. 
     * This interactor will be given all events concerning the representation object.
     * @param ro The representation object.
     * @param interactor An instance of interactor
     */
    public void setObjectInteractor(IlpRepresentationObject ro,
                                    IlpObjectInteractor interactor) {
        logger.log(Level.FINE, "setObjectInteractor {0} <- {1}", new Object[] { ro, interactor });
        interactorManager.setObjectInteractor(ro, interactor);
    }
    
    /**
     * Sets the interactor associated with the specified representation object 
     * and attribute.
     * @param ro the representation object
     * @param attribute the representation attribute
     * @param interactor the interactor instance
     */
    public void setObjectInteractor(IlpRepresentationObject ro, 
                                    IlpAttribute attribute,
                                    IlpObjectInteractor interactor) {
        logger.log(Level.FINE, "setObjectInteractor {0},{1} <- {2}", new Object[] { ro, attribute, interactor });
        interactorManager.setObjectInteractor(ro, attribute, interactor);
    }

    /**
     * Removes all the interactors mapped on the representation object
     * @param ro The model representation object
     */
    public void removeObjectInteractors(IlpRepresentationObject ro) {
        interactorManager.removeObjectInteractors(ro);
    }

    /**
     * Override to transmit the event to the top level interactor
     */
    public void mouseClicked(MouseEvent event) {
        // Listeners are registered only while both a view and an interactor are set, so
        // viewInteractor and viewInteractionContext are non-null when the listener fires.
        viewInteractor.processEvent(viewInteractionContext, event);
    }

    /**
     * Override to transmit the event to the top level interactor
     */
    public void mousePressed(MouseEvent event) {
        viewInteractor.processEvent(viewInteractionContext, event);
    }

    /**
     * Override to transmit the event to the top level interactor
     */
    public void mouseReleased(MouseEvent event) {
        viewInteractor.processEvent(viewInteractionContext, event);
    }

    /**
     * Override to transmit the event to the top level interactor
     */
    public void mouseEntered(MouseEvent event) {
        viewInteractor.processEvent(viewInteractionContext, event);
    }

    /**
     * Override to transmit the event to the top level interactor
     */
    public void mouseExited(MouseEvent event) {
        viewInteractor.processEvent(viewInteractionContext, event);
    }

    /**
     * Override to transmit the event to the top level interactor
     */
    public void mouseDragged(MouseEvent event) {
        viewInteractor.processEvent(viewInteractionContext, event);
    }

    /**
     * Override to transmit the event to the top level interactor
     */
    public void mouseMoved(MouseEvent event) {
        viewInteractor.processEvent(viewInteractionContext, event);
    }
    
    /**
     * Override to transmit the event to the top level interactor
     */
    public void keyTyped(KeyEvent event) {
        viewInteractor.processEvent(viewInteractionContext, event);
    }

    /**
     * Override to transmit the event to the top level interactor
     */
    public void keyPressed(KeyEvent event) {
        viewInteractor.processEvent(viewInteractionContext, event);
    }

    /**
     * Override to transmit the event to the top level interactor
     */
    public void keyReleased(KeyEvent event) {
        viewInteractor.processEvent(viewInteractionContext, event);
    }
    
    /**
     * Override to transmit the event to the top level interactor
     */
    public void focusGained(FocusEvent event) {
        viewInteractor.processEvent(viewInteractionContext, event);
    }
    /**
     * Override to transmit the event to the top level interactor
     */
    public void focusLost(FocusEvent event) {
        viewInteractor.processEvent(viewInteractionContext, event);
    }    

    /**
     * Returns an interactor that can handle all edit actions for the representation object.
     */
    public IlpObjectInteractor getCompleteObjectInteractor(IlpRepresentationObject ro) {
        // Returns the same interactor as getObjectInteractor(ro).
        IlpObjectInteractor basicInteractor = getObjectInteractor(ro);
        return basicInteractor;
    }
    
    
    /**
     * Named after this class, so one logger is shared by every controller subclass.
     */
    private static final Logger logger = Logger.getLogger(IlpAbstractGraphicController.class.getName());
    
}
