package ilog.cpl.graphic.views;

import ilog.cpl.graphic.IlpAbstractGraphicController;
import ilog.cpl.graphic.IlpGraphicController;
import ilog.cpl.interactor.IlpDefaultViewInteractor;
import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.interactor.IlpInteractionContext;
import ilog.cpl.interactor.IlpViewInteractionContext;
import ilog.cpl.interactor.IlpViewInteractor;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.event.InteractorChangedEvent;
import ilog.views.event.InteractorListener;

import java.awt.AWTEvent;

import javax.swing.Action;

/**
 * {@link IlpViewInteractor} wrapper for an
 * {@link IlvManagerViewInteractor}.
 * dispatchToObjects passes the event on only when an object interactor is
 * used, and processEvent forwards the event to the manager view, which
 * handles it with the {@link IlvManagerViewInteractor}.
 */
public class IlpViewsViewInteractor extends IlpDefaultViewInteractor
                                    implements IlpViewInteractor {

    /**
     * The logger is looked up by the IlpAbstractInteractor class name, so this class logs under
     * the same hierarchy and level settings as the other interactors. If that class cannot be
     * loaded, class initialization fails with NoClassDefFoundError.
     */
    private static final Logger LOGGER =
        Logger.getLogger(className("ilog.cpl.interactor.IlpAbstractInteractor").
                         getName()); // to get same logger hierarchy

    protected IlvManagerViewInteractor viewsInteractor;


    public IlvManagerViewInteractor getViewsInteractor() {
        return viewsInteractor;
    }
    
    /**
     * This fires when the manager view drops this interactor and installs nothing in its place,
     * for example when a pushed interactor is popped. Any other interactor change is ignored.
     */
    protected InteractorListener viewsInteractorListener = new InteractorListener() {
            public void interactorChanged(InteractorChangedEvent event) {
                // check whether we've been the original interactor before
                // changing (eg, pushed out by a push interactor).
                if (event.getOldValue() == viewsInteractor &&
                    event.getNewValue() == null) {
                    // reset the IlvManagerView to employ ourself
                    IlpAbstractGraphicController controller =
                        (IlpAbstractGraphicController) getController();


                    // A permanent interactor that ignores the pop is put straight back on the
                    // manager view. Any other interactor makes the controller switch to its
                    // default view interactor.
                    if (viewsInteractor instanceof IlpPermanentInteractorInterface &&
			((IlpPermanentInteractorInterface) viewsInteractor).ignorePopInteractor() ) {
                        ((IlvManagerView) ((IlpViewsView) controller.getView()).
                         getManagerView()).setInteractor(viewsInteractor);
                    }
                    else {
                        controller.setViewInteractor(controller.getDefaultViewInteractor());
                    }
                }
            }
        };

    public IlpViewsViewInteractor(IlvManagerViewInteractor viewsInteractor) {
        this.viewsInteractor = viewsInteractor;
    }
    
    public IlpViewsViewInteractor() {
        super();
    }

    public void setViewsInteractor(IlvManagerViewInteractor viewsInteractor) {
        this.viewsInteractor = viewsInteractor;
    }

    @Override
    public void attach(IlpGraphicController controller) {
        super.attach(controller);
        IlvManagerView managerView =
            ((IlpViewsView) controller.getView()).getManagerView();
        // The interactor is installed before the listener is added, so this installation does not
        // reach the listener.
        managerView.setInteractor(viewsInteractor);

        // get notified if the IlvManagerView's interactor changes
	managerView.addInteractorListener(viewsInteractorListener);
    }

    @Override
    public void detach() {
        IlvManagerView managerView =
            ((IlpViewsView) getController().getView()).getManagerView();
        // The listener must be removed first. Otherwise setInteractor(null) produces exactly the
        // old-is-ours, new-is-null change that makes the listener reinstall an interactor.
        managerView.removeInteractorListener(viewsInteractorListener);
        managerView.setInteractor(null);
        super.detach();
    }

    /**
     * Dispatches the event to the object interactor when one is used;
     * otherwise there is nothing to dispatch (handled directly in
     * processEvent).
     */
    public boolean dispatchToObjects(IlpViewInteractionContext context,
                                     AWTEvent event) {
        LOGGER.log(Level.FINEST,
                   "IlpViewsViewInteractor dispatchToObjects {0}", new Object[] { event });

        //there is a potential object interactor to dispatch to....
        if (isUsingObjectInteractor()) {
            // This calls the inherited processEvent, not the override below. Object dispatch
            // therefore goes through the base interactor instead of being forwarded to the manager
            // view.
            return super.processEvent(context, event);
        }
        else {
            //we should return false.
            return false;
        }
    }

    /**
     * Process the event with the {@link IlvManagerViewInteractor}.
     * 
     */
    public boolean processEvent(IlpInteractionContext context,
                                AWTEvent event) {
        LOGGER.log(Level.FINEST,
                   "IlpViewsViewInteractor processEvent {0}", new Object[] { event });
        
        IlpManagerView managerView =
            ((IlpViewsView) controller.getView()).getManagerView();
        // An event the manager view is already processing is not passed back to it, which keeps
        // the forwarding from re-entering itself.
        if (!managerView.isProcessingEvent(event)) {
            LOGGER.log(Level.FINEST,
                       "IlpViewsViewInteractor forwarding to IlpManagerView {0} with view " +
                       "interactor = {1}", new Object[] { event,
                       ((IlvManagerView) managerView).getInteractor() });
            
            managerView.processEvent(event);
        }
        // The event always counts as handled, even when it was not forwarded.
        return true;
    }

    public Action getGestureAction(IlpGesture gesture) {
	// Gestures from this interactor take precedence over the view's default gestures.
	Action action = super.getGestureAction(gesture);
	if (action != null) {
	    // first use gestures from the "immediate" view interactor
	    return action;
	}
	// second, use gestures registered by the view
	return ((IlpViewsView) getController().getView()).
            getDefaultGestureAction(gesture);
    }

    
    /**
     * Turns a missing class into an Error, so callers such as static initializers need no
     * checked-exception handling.
     */
    static Class className(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
