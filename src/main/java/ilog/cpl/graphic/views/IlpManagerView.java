package ilog.cpl.graphic.views;

import ilog.cpl.graphic.IlpAbstractGraphicController;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.interactor.IlpViewInteractor;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvTransformer;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.Vector;

/**
 * A manager view able to handle its own events, should you call
 * processEvent directly, and to keep track of zooming operations.
 * This manager view also takes care not to send local events to its
 * associated view interactor.
 * @see IlvManager
 * @see IlvTransformer
 * @see IlpGraphicView
 * @see IlpViewsViewInteractor
 */
public class IlpManagerView extends IlvManagerView{
    /**
     * An internal interactor that ignores all events, used to bypass the
     * standard inner interactor.
     */
    public static class DeafManagerViewInteractor
	extends IlvManagerViewInteractor {

	/**
	 * Empty on purpose: while this interactor is pushed, the standard inner interactor never sees
	 * the event.
	 */
	protected void processEvent(AWTEvent e) {
	    // cancels effect and propagation of the event
	}
    }


    /**
     * An interactor pushed temporarily to disable processing by the
     * standard inner interactor.
     */
    protected IlvManagerViewInteractor deafViewInteractor
	= new DeafManagerViewInteractor();

    /**
     * The events currently being processed by this IlpManagerView.
     */
    protected Vector processingEvents = new Vector ();

    /**
     * Predicate to determine whether an event is already in processing.
     */
    public boolean isProcessingEvent (AWTEvent e) {
	// Matches by equals against the events currently inside a forward call, nested calls included.
	return processingEvents.contains(e);
    }

    /**
     * Sets an event to be processed by the registered listeners only,
     * the inner interactor being switched off during processing.
     * @see #forwardEventToInteractorAndListeners
     */
    public void forwardEventToListeners(AWTEvent e) {
	logger.log(Level.FINEST, "IlpManagerView forwardEventToListeners {0}", new Object[]{e});
	processingEvents.addElement(e);
	try {
	    // The deaf interactor shadows the standard one only for this single dispatch.
	    pushInteractor(deafViewInteractor);
	    try {
		super.processEvent(e);
	    } finally {
		popInteractor();
	    }
	} finally {
	    // remove drops one occurrence. If none is found, the vector was altered during dispatch,
	    // and it is emptied so no stale event keeps isProcessingEvent true.
	    if (!processingEvents.remove(e)) {
		logger.log(Level.WARNING, "AWTEvent magically changed during processing");
		// something changed this vector !?
		processingEvents.removeAllElements();
	    }
	}
    }

    /**
     * Sets an event to be processed by the inner interactor and the
     * registered listeners.
     * @see #forwardEventToListeners
     */
    public void forwardEventToInteractorAndListeners(AWTEvent e) {
	logger.log(Level.FINEST, "IlpManagerView forwardEventToInteractorAndListeners {0}", new Object[]{e});
	processingEvents.addElement(e);
	try {
	    super.processEvent(e);
	} finally {
	    if (!processingEvents.remove(e)) {
		logger.log(Level.WARNING, "AWTEvent magically changed during processing");
		// something changed this vector !?
		processingEvents.removeAllElements();
	    }
	}
    }

    protected AWTEvent lastEvent1 = null;
    protected AWTEvent lastEvent2 = null;

    /**
     * Sets an event to be processed by the registered view interactor.
     * This version detects events re-sent to this IlpManagerView and passes
     * them directly to the base implementation. When the view interactor
     * dispatches an event to objects, the inner interactor is disabled while
     * dispatching to listeners, except for mouse released events.
     */
    protected void processEvent(AWTEvent e) {
	logger.log(Level.FINEST, "IlpManagerView processEvent {0}", new Object[]{e});
	// Identity check against the last two distinct events. An event sent back into this view goes
	// straight to the base implementation instead of being dispatched again. Only two are
	// remembered, so after two other events a resent one is dispatched again.
	if ((e != lastEvent1) && (e != lastEvent2)) {
	    // Events not recently seen by this view.
	    lastEvent2 = lastEvent1;
	    lastEvent1 = e;

	    // Requires cplView to be set and its controller to be an IlpAbstractGraphicController,
	    // otherwise this throws.
	    IlpAbstractGraphicController controller
		= (IlpAbstractGraphicController) cplView.getController();
	    IlpViewInteractor interactor = controller.getViewInteractor();
	    // When objects took the event, the inner interactor is switched off for it. MOUSE_RELEASED
	    // is the exception: it always reaches both the interactor and the listeners.
	    if (interactor instanceof IlpViewsViewInteractor
		&& ((IlpViewsViewInteractor) interactor)
			.dispatchToObjects(controller.getViewInteractionContext(), e)
		&& e.getID() != MouseEvent.MOUSE_RELEASED) {
		forwardEventToListeners(e);
	    } else {
		forwardEventToInteractorAndListeners(e);
	    }
	} else {
	    logger.log(Level.FINER, "IlpManagerView.processEvent: " +
			    "hiding re-sent event {0}", new Object[]{e});
	    IlpManagerView.super.processEvent(e);
	}
    }

    /**
     * Call the super class implementation of this method, possibly before
     * updating some private variables, so as to track transformation
     * changes to the view.
     */
    public void verifyTransformer() {
	super.verifyTransformer();
	// Restoring a saved level must not record a new one, or repeated zoomBack calls would keep
	// pushing instead of walking back.
	if (zoomBack) {
	    // avoid registering zoom back levels
	    return;
	}
	IlvTransformer transformer = getTransformer();
	// Starting from identity means the first real zoom records identity as the level to return to.
	if (lastTransformer == null) {
	    // non null default initialisation,
	    // the same transformer may pop twice in a row
	    lastTransformer = new IlvTransformer();
	}
	// Only the linear part is compared, so a pure translation records no level.
	if (lastTransformer.getx11() != transformer.getx11()
	    || lastTransformer.getx12() != transformer.getx12()
	    || lastTransformer.getx21() != transformer.getx21()
	    || lastTransformer.getx22() != transformer.getx22()) {
	    if (zooms == null) {
		zooms = new LinkedList();
	    }
	    zooms.addLast(lastTransformer);
	    // Keeps at most maxTransformer levels, 20 by default, dropping the oldest first.
	    if (zooms.size() > maxTransformer) {
		zooms.removeFirst();
	    }
	    lastTransformer = transformer;
	}
    }

    /**
     * Recalls previous transformation.
     * We avoid adding a storage level after a zooming back operation.
     * Repaints the view if requested.
     */
    public void zoomBack(boolean b) {
	if (zooms == null || zooms.isEmpty()) {
	    return;
	}
	// The restored level becomes lastTransformer, so the next comparison is made against it.
	lastTransformer = (IlvTransformer) zooms.removeLast();
	// The flag is reset in finally, so a failing setTransformer cannot leave recording disabled.
	zoomBack = true;
	try {
	    setTransformer(lastTransformer);
	} finally {
	    zoomBack = false;
	}
	if (b) {
	    IlpManagerView.this.repaint();
	}
    }

    protected IlvTransformer lastTransformer;
    protected int maxTransformer = 20;
    // default max zooms stored = 20

    protected LinkedList zooms;
    protected boolean zoomBack = false;

    /**
     * Attach a manager view to a given CPL graphic view.
     * @see IlvManagerView
     */
    public IlpManagerView(IlpGraphicView cplView) {
	super();
	this.cplView = cplView;
    }

    /**
     * Attach a manager view to a given CPL graphic view.
     * @see IlvManagerView
     */
    public IlpManagerView(IlpGraphicView cplView, IlvManager manager) {
	super(manager);
	this.cplView = cplView;
    }

    /**
     * Attach a manager view to a given CPL graphic view.
     * @param cplView The CPL graphic view this manager view is attached to.
     * @param manager Specifies the manager the view is to display.
     * @param transformer Specifies the initial transformer to use
     * for the whole view.
     */
    public IlpManagerView(
	IlpGraphicView cplView,
	IlvManager manager,
	IlvTransformer transformer)
    {
	super(manager, transformer);
	this.cplView = cplView;
    }

    // ---------------------------------------------------------------------
    // Property "graphicView" is read-only
    protected IlpGraphicView cplView;
    /**
     * Get the CPL graphic view this manager view is attached to.
     */
    public IlpGraphicView getGraphicView() {
	return cplView;
    }


	static Class abstractInteractorClass;

    /**
     * The logger is named after IlpAbstractInteractor, resolved by name when this class
     * initialises. A missing class surfaces as NoClassDefFoundError.
     */
    private static final Logger logger = Logger.getLogger(((abstractInteractorClass==null?(abstractInteractorClass = loadClass("ilog.cpl.interactor.IlpAbstractInteractor")) : abstractInteractorClass)).getName());
	/**
	* Loads a class.
	*/
	private static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
