package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This class defines the behavior of a {@link IlpInteractor}. It is responsible for recognizing gestures
 * from input events and for searching and invoking the action, if any, associated with the recognized
 * gestures or key strokes.
 * <p>
 * For an explanation of what a gesture is, see the description of the {@link IlpGesture} class. In order for
 * a subclass of {@link ilog.cpl.interactor.IlpAbstractInteractor} to run properly, it must have its maps
 * {@link #gestureActions} and {@link #keyStrokeActions} initialized. For example, you could build the following
 * map for the mouse gesture {@link IlpGesture#BUTTON1_CLICKED}:
 * <pre>
 * gestureActions.put(IlpGesture.BUTTON1_CLICKED, new AbstractAction() {
 *      public void actionPerformed(ActionEvent event) {
 *          // Display a window showing information about the element clicked
 *      }
 * });
 * </pre>
 * 
 * @see IlpGesture
 */
public abstract class IlpAbstractInteractor implements IlpInteractor {

    /**
     * Null means no popup menu is shown. displayPopupMenu still updates the selection on a popup
     * trigger but returns false, so the event goes on to gesture recognition.
     */
    protected IlpPopupMenuFactory popupMenuFactory;

    /**
     * A map from gestures to actions.
     */
    protected Map gestureActions = new HashMap();

    /**
     * A map from keystrokes to actions.
     */
    protected Map keyStrokeActions = new HashMap();
    
    private static final Logger logger = Logger.getLogger(IlpAbstractInteractor.class.getName());

    /**
     * Gets the factory responsible for creating the popup menu to display. The return may be null.
     * @return A factory responsible for creating the popup menu to display.
     */
    public IlpPopupMenuFactory getPopupMenuFactory() {
        return this.popupMenuFactory;
    }

    /**
     * Sets the factory responsible for creating the popup menu to display.
     * @param factory popup menu factory to set
     */
    public void setPopupMenuFactory(IlpPopupMenuFactory factory) {
        this.popupMenuFactory = factory;
    }

    /**
     * Gets the action associated with the given gesture.
     * @param gesture the gesture for which we want the associated action
     * @return the action associated with the given gesture
     */
    public Action getGestureAction(IlpGesture gesture) {
        return (Action)gestureActions.get(gesture);
    }

    /**
     * Associates the given gesture with the given action for future use by recognizing <code>gesture</code> in
     * {@link #processEvent processEvent}.
     * 
     * @param gesture the gesture that the given action will be associated with for future use
     * @param action the action to associate with the given gesture. If this parameter is null, the gesture is unattached
     */
    public void setGestureAction(IlpGesture gesture, Action action) {
        // A null action removes the mapping instead of storing null, so getGestureAction returns
        // null both for a gesture never bound and for a detached one.
        if (gesture==null) {
            throw new IllegalArgumentException("Cannot associate an action with a null gesture.");
        } else if (action==null) {
            gestureActions.remove(gesture);
        } else {
            gestureActions.put(gesture, action);
        }
    }

    /**
     * Gets the code of the mouse button for the given gesture.
     * By default, returns the code that represents the first button.
     * @param gesture the gesture for which we want the code of the mouse button
     * @return the code of the mouse button
     */
    public int getGestureButton(IlpGesture gesture) {
        // Returns the first-button mask for every gesture, whatever the argument.
        return MouseEvent.BUTTON1_MASK;
    }

    /**
     * Gets the modifiers (shift, ctrl, alt) of the given gesture.
     * @param gesture the gesture for which we want the modifiers
     * @return the modifiers of the given gesture
     */
    public int getGestureModifiers(IlpGesture gesture) {
        // Zero makes modifiersCompatible accept any modifier combination, so by default every
        // gesture matches whether or not shift, ctrl or alt is held.
        return 0;
    }

    /**
     * Gets the action associated with the given key stroke.
     * @param keyStroke the key stroke for which we want the associated action
     * @return the Action associated with the given key stroke
     */
    public Action getKeyStrokeAction(KeyStroke keyStroke) {
        return (Action)keyStrokeActions.get(keyStroke);
    }

    /**
     * Associates the given key stroke with the given action for future use by recognizing <code>keyStroke</code> in
     * {@link #processEvent processEvent}.
     * 
     * @param keyStroke the key stroke that the given action will be associated with for future use
     * @param action the action to associate with the given key stroke. If it is null, the key stroke is unattached
     */
    public void setKeyStrokeAction(KeyStroke keyStroke, Action action) {
        // As for gestures, a null action detaches the key stroke rather than storing null.
        if (keyStroke==null) {
            throw new IllegalArgumentException("Cannot associate an action with a null keystroke.");
        } else if (action==null) {
            keyStrokeActions.remove(keyStroke);
        } else {
            keyStrokeActions.put(keyStroke, action);
        }
    }

    /**
     * This method is responsible for dispatching the given event to the right low level event manager.
     * If a <code>KeyEvent</code> is given, this method calls {@link #processKeyEvent processKeyEvent}.
     * If a <code>MouseEvent</code> is given, this method calls {@link #delegateEvent delegateEvent} first: in this method,
     * subclasses may decide to delegate the given event to some inner interactors. If <code>delegateEvent</code>
     * returns false, we then call {@link #displayPopupMenu displayPopupMenu}, which may pop up a popup menu.
     * Finally, if neither <code>delegateEvent</code> or <code>displayPopupMenu</code> returns
     * true, we call {@link #processMouseOrFocusEvent processMouseOrFocusEvent}.
     * Note that {@link #delegateEvent delegateEvent} is not abstract and does nothing in this class.
     * If a <code>FocusEvent</code> is given, we simply call {@link #processMouseOrFocusEvent processMouseOrFocusEvent}
     * otherwise, we finish by returning false. This method translates events into gestures.
     * 
     * @param context the interaction context associated with the given event
     * @param event the event to process
     * @return a boolean indicating whether this method did anything with the given event
     * 
     * @see #processKeyEvent
     * @see #delegateEvent
     * @see #displayPopupMenu
     * @see #processMouseOrFocusEvent
     */
    public boolean processEvent(IlpInteractionContext context, AWTEvent event) {
        // The event must not be null, because hashCode is called before any type test.
        logger.log(Level.FINEST, "IlpAbstractInteractor processEvent (hash code = {0}) {1}", 
                new Object[] {new Integer(event.hashCode()), event});
        
        // Order matters for mouse events. Delegation wins over the popup, and a popup trigger that
        // shows a menu never reaches gesture recognition, so that press starts no BUTTON3
        // gestures.
        if (event instanceof KeyEvent) {
            return processKeyEvent(context, (KeyEvent)event);
        } else if (event instanceof MouseEvent) {
            MouseEvent me = (MouseEvent)event;
            if (delegateEvent(context, me)) return true;
            if (displayPopupMenu(context, me)) return true;
            return processMouseOrFocusEvent(context, event);
        } else if (event instanceof FocusEvent) {
            return processMouseOrFocusEvent(context, event);
        } else {
            // Any other event type is left unhandled and reported as such by returning false.
            logger.log(Level.FINER, "{0}: Don''t know how to manage this kind of event: {1}", 
                    new Object[] {this, event});
            return false;
        }
    }

    /**
     * This method implements the logic for interpreting mouse events.
     * Each mouse button may be associated with multiple gestures, for example,
     * button 1 can be associated with {@link IlpGesture#BUTTON1_CLICKED} and {@link IlpGesture#BUTTON1_DOUBLE_CLICKED}.
     * This method must be able to identify which of these gestures are possible, and which ones are not
     * possible during the three mouse actions - pressing, dragging, and releasing.
     * 
     * @param context the interaction context of this event
     * @param event the mouse (or focus) event to process
     * @return a boolean indicating whether this method did anything with the given event
     * 
     * @see IlpInteractionState
     * @see IlpGesture
     */
    protected boolean processMouseOrFocusEvent(IlpInteractionContext context, AWTEvent event) {
        // True once the action of at least one recognized gesture has been executed.
        boolean executed = false;
        logger.log(Level.FINEST, "IlpAbstractInteractor processMouseOrFocusEvent {0}", 
                new Object[] {event});

        // The state carries the gestures started by an earlier press that are still waiting for
        // their completing release.
        IlpInteractionState state = getInteractionState(context);
        if (event instanceof FocusEvent) {
            // Focus gains and losses map directly to FOCUS_IN and FOCUS_OUT without waiting for
            // further events.
            switch (event.getID()) {
            case FocusEvent.FOCUS_GAINED:
                executed = processGesture(IlpGesture.FOCUS_IN, context, state, event);
                break;
            case FocusEvent.FOCUS_LOST:
                executed = processGesture(IlpGesture.FOCUS_OUT, context, state, event);
                break;
            default:
                logger.log(Level.FINER, "{0}: Unrecognized event {1}", 
                        new Object[] {this, event});
                break;
            }
        } else {
            MouseEvent mouseEvent = (MouseEvent)event;
            // While gestures are pending, every mouse event is handled only by this branch and the
            // method returns early. A press arriving now discards the pending gestures but starts
            // no new ones, and moves, enters and exits produce no gesture of their own.
            if (state.hasIncompleteGestures()) {
                logger.log(Level.FINER, "{0}: assuming subsequent mouse event {1}", 
                        new Object[] {this, event});
                // In this loop, we test only the gestures listed as incomplete.
                // A gesture is completed by a release with the expected click count; a small drag keeps it
                // pending, and any other event discards it.
                for (Iterator iter = new HashSet(state.getIncompleteGestures()).iterator(); iter.hasNext();) {
                    IlpGesture currentGesture = (IlpGesture)iter.next();
                    if (currentGesture==IlpGesture.BUTTON1_CLICKED) {
                        if (event.getID()==MouseEvent.MOUSE_RELEASED && mouseEvent.getClickCount()==1 && modifiersCompatible(mouseEvent, IlpGesture.BUTTON1_CLICKED)) {
                            if (processGesture(currentGesture, context, state, event)) {
                                executed = true;
                            }
                        } else if (event.getID()!=MouseEvent.MOUSE_DRAGGED || isMouseDragged(context, mouseEvent)) {
                            logger.log(Level.FINER, "{0}: discarding gesture {1} because event is not BUTTON1_RELEASED", 
                                    new Object[] {this, currentGesture});
                            state.removeIncompleteGesture(currentGesture);
                        }
                    }

                    else if (currentGesture==IlpGesture.BUTTON2_CLICKED) {
                        if (event.getID()==MouseEvent.MOUSE_RELEASED && mouseEvent.getClickCount()==1 && modifiersCompatible(mouseEvent, IlpGesture.BUTTON2_CLICKED)) {
                            if (processGesture(currentGesture, context, state, event)) {
                                executed = true;
                            }
                        } else if (event.getID()!=MouseEvent.MOUSE_DRAGGED || isMouseDragged(context, mouseEvent)) {
                            logger.log(Level.FINER, "{0}: discarding gesture {1} because event is not BUTTON2_RELEASED", 
                                    new Object[] {this, currentGesture});
                            state.removeIncompleteGesture(currentGesture);
                        }
                    }

                    else if (currentGesture==IlpGesture.BUTTON3_CLICKED) {
                        if (event.getID()==MouseEvent.MOUSE_RELEASED && mouseEvent.getClickCount()==1 && modifiersCompatible(mouseEvent, IlpGesture.BUTTON3_CLICKED)) {
                            if (processGesture(currentGesture, context, state, event)) {
                                executed = true;
                            }
                        } else if (event.getID()!=MouseEvent.MOUSE_DRAGGED || isMouseDragged(context, mouseEvent)) {
                            logger.log(Level.FINER, "{0}: discarding gesture {1} because event is not BUTTON3_RELEASED", 
                                    new Object[] {this, currentGesture});
                            state.removeIncompleteGesture(currentGesture);
                        }
                    }

                    else if (currentGesture==IlpGesture.BUTTON1_DOUBLE_CLICKED) {
                        if (event.getID()==MouseEvent.MOUSE_RELEASED && mouseEvent.getClickCount()==2 && modifiersCompatible(mouseEvent, IlpGesture.BUTTON1_DOUBLE_CLICKED)) {
                            if (processGesture(currentGesture, context, state, event)) {
                                executed = true;
                            }
                        } else if (event.getID()!=MouseEvent.MOUSE_DRAGGED || isMouseDragged(context, mouseEvent)) {
                            logger.log(Level.FINER, "{0}: discarding gesture {1} because event is not BUTTON1_RELEASED", 
                                    new Object[] {this, currentGesture});
                            state.removeIncompleteGesture(currentGesture);
                        }
                    }

                    else if (currentGesture==IlpGesture.BUTTON2_DOUBLE_CLICKED) {
                        if (event.getID()==MouseEvent.MOUSE_RELEASED && mouseEvent.getClickCount()==2 && modifiersCompatible(mouseEvent, IlpGesture.BUTTON2_DOUBLE_CLICKED)) {
                            if (processGesture(currentGesture, context, state, event)) {
                                executed = true;
                            }
                        } else if (event.getID()!=MouseEvent.MOUSE_DRAGGED || isMouseDragged(context, mouseEvent)) {
                            logger.log(Level.FINER, "{0}: discarding gesture {1} because event is not BUTTON2_RELEASED", 
                                    new Object[] {this, currentGesture});
                            state.removeIncompleteGesture(currentGesture);
                        }
                    }

                    else if (currentGesture==IlpGesture.BUTTON3_DOUBLE_CLICKED) {
                        if (event.getID()==MouseEvent.MOUSE_RELEASED && mouseEvent.getClickCount()==2 && modifiersCompatible(mouseEvent, IlpGesture.BUTTON3_DOUBLE_CLICKED)) {
                            if (processGesture(currentGesture, context, state, event)) {
                                executed = true;
                            }
                        } else if (event.getID()!=MouseEvent.MOUSE_DRAGGED || isMouseDragged(context, mouseEvent)) {
                            logger.log(Level.FINER, "{0}: discarding gesture {1} because event is not BUTTON3_RELEASED", 
                                    new Object[] {this, currentGesture});
                            state.removeIncompleteGesture(currentGesture);
                        }
                    }
                }
                // executed stays false when the event only discarded gestures, or when the
                // completed gesture has no enabled action.
                if (!executed) {
                    logger.log(Level.FINER, "{0}: discarding event {1} because it didn''t fit on any incomplete gesture", 
                            new Object[] {this, event});
                }
                return executed;
            }

            switch (event.getID()) {

            case MouseEvent.MOUSE_PRESSED:
                // Recorded here so isMouseDragged can measure later drags from the press point. A
                // popup trigger clears it instead in displayPopupMenu.
                context.setStartingPosition(new IlpPoint(mouseEvent.getX(), mouseEvent.getY()));
                // According to the button pressed, add new incomplete gestures.
                if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                    logger.log(Level.FINER, "{0}: Starting incomplete gesture with BUTTON1 for {1}", 
                            new Object[] {this, event});

                    if (modifiersCompatible(mouseEvent, IlpGesture.BUTTON1_CLICKED)) {
                        state.addIncompleteGesture(IlpGesture.BUTTON1_CLICKED);
                    }
                    if (modifiersCompatible(mouseEvent, IlpGesture.BUTTON1_DOUBLE_CLICKED)) {
                        state.addIncompleteGesture(IlpGesture.BUTTON1_DOUBLE_CLICKED);
                    }
                } else if (SwingUtilities.isMiddleMouseButton(mouseEvent)) {
                    logger.log(Level.FINER, "{0}: Starting incomplete gesture with BUTTON2 for {1}", 
                            new Object[] {this, event});
                    if (modifiersCompatible(mouseEvent, IlpGesture.BUTTON2_CLICKED)) {
                        state.addIncompleteGesture(IlpGesture.BUTTON2_CLICKED);
                    }
                    if (modifiersCompatible(mouseEvent, IlpGesture.BUTTON2_DOUBLE_CLICKED)) {
                        state.addIncompleteGesture(IlpGesture.BUTTON2_DOUBLE_CLICKED);
                    }
                } else if (SwingUtilities.isRightMouseButton(mouseEvent)) {
                    logger.log(Level.FINER, "{0}: Starting incomplete gesture with BUTTON3 for {1}",
                            new Object[] {this, event});
                    if (modifiersCompatible(mouseEvent, IlpGesture.BUTTON3_CLICKED)) {
                        state.addIncompleteGesture(IlpGesture.BUTTON3_CLICKED);
                    }
                    if (modifiersCompatible(mouseEvent, IlpGesture.BUTTON3_DOUBLE_CLICKED)) {
                        state.addIncompleteGesture(IlpGesture.BUTTON3_DOUBLE_CLICKED);
                    }
                }
                break;

            // Moves are filtered by modifiersCompatible, while entering and exiting fire whatever
            // modifiers are held.
            case MouseEvent.MOUSE_MOVED:
                if (modifiersCompatible((MouseEvent)event, IlpGesture.MOUSE_MOVED)) {
                    executed = processGesture(IlpGesture.MOUSE_MOVED, context, state, event);
                }
                break;

            case MouseEvent.MOUSE_ENTERED:
                executed = processGesture(IlpGesture.MOUSE_ENTERED, context, state, event);
                break;

            case MouseEvent.MOUSE_EXITED:
                executed = processGesture(IlpGesture.MOUSE_EXITED, context, state, event);
                break;

            // Releases, clicks and drags that arrive with no pending gesture end up here and are
            // only logged. MOUSE_CLICKED itself never produces a gesture, because clicks are
            // recognised from releases and click counts.
            default:
                logger.log(Level.FINER, "{0}: Unmanaged mouse event {1}", 
                        new Object[] {this, event});
                break;

            }
        }
        return executed;
    }

    /**
     * This method is responsible for processing key events. It looks for a key stroke action
     * in {@link #keyStrokeActions}. If it is found, it executes it and returns true, otherwise it returns false.
     * 
     * @param context the interaction context associated with the key event
     * @param event the key event to process
     * @return a boolean indicating whether this method executed a key stroke action associated with the given key event
     * 
     * @see #keyStrokeActions
     */
    protected boolean processKeyEvent(IlpInteractionContext context, KeyEvent event) {
        Action action = getKeyStrokeAction(KeyStroke.getKeyStrokeForEvent(event));
        // An action that exists but is disabled is treated like no action: the method returns
        // false and the key event counts as unhandled.
        if (action!=null && action.isEnabled()) {
            action.actionPerformed(createActionEvent(context, event.getModifiers()));
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method is responsible for delegating the given event to an inner interactor.
     * By default, this method does nothing and returns false.
     * 
     * @param context the interaction context associated with the given event
     * @param event the event to be delegated
     * @return true if the given event was delegated, false otherwise
     */
    protected boolean delegateEvent(IlpInteractionContext context, MouseEvent event) {
        // Returning true here stops the event before popup handling and gesture recognition.
        return false;
    }
    
    /**
     * This method is responsible for creating and showing a popup menu if the given event is a popup trigger one.
     * The selection is first updated through {@link #manageSelection manageSelection}, then the popup menu is
     * created by the popup menu factory of this interactor, if any, and shown at the position of the event.
     * 
     * @param context the interaction context associated with the given event
     * @param event an event
     * @return true if a popup menu has been invoked, false otherwise
     */
    protected boolean displayPopupMenu(IlpInteractionContext context, MouseEvent event) {
        if (event.isPopupTrigger()) {
            // With no starting point, isMouseDragged always returns false, so drags after a popup
            // trigger never discard pending gestures.
            context.setStartingPosition(null);
            // The position is set before the factory runs, so createPopupMenu can read where the
            // menu was requested.
            context.setPosition(new IlpPoint(event.getX(), event.getY()));

            // Manage representation object
            IlpRepresentationObject repObj = null;
            if (context instanceof IlpViewInteractionContext) {
                IlpViewInteractionContext viewContext = (IlpViewInteractionContext) context;
                // With a view context, only the first object from the collection's iterator is
                // used. With a context that is neither a view nor an object context, repObj stays
                // null and the selection is cleared.
                if (!viewContext.getRepresentationObjects().isEmpty()) {
                    // Only the first representation object is used
                    repObj = (IlpRepresentationObject) viewContext.getRepresentationObjects().iterator().next();
                }
            } else if (context instanceof IlpObjectInteractionContext) {
                IlpObjectInteractionContext objContext = (IlpObjectInteractionContext) context;
                repObj = objContext.getRepresentationObject();
            }

            // getView must not return null here. A null selection model skips selection handling
            // but not the menu.
            IlpRepresentationObjectSelectionModel selModel = context.getView()
                    .getRepresentationObjectSelectionModel();
            if (selModel != null) {
                manageSelection(context, selModel, repObj);
            }
            IlpPopupMenuFactory factory = getPopupMenuFactory();
            if (factory != null) {
                final JPopupMenu popupMenu = factory.createPopupMenu(context);
                if (popupMenu != null) {
                    logger.log(Level.FINER, "{0}: Showing popup menu after event {1}", 
                            new Object[] {this, event});
                    // The event source is cast to Component, so popup trigger events must come
                    // from an AWT component.
                    final Component component = (Component) event.getSource();
                    final int x = event.getX();
                    final int y = event.getY();
                    // The menu is shown on a later turn of the event queue, after the current
                    // event has finished dispatching. The method still returns true at once.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            popupMenu.show(component, x, y);
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handling selection, when triggering a popup
     * 
     * @param context the interaction context of the popup trigger event
     * @param model the selection model of the view
     * @param repObj the representation object under the event, or null
     */
    protected void manageSelection(IlpInteractionContext context, IlpRepresentationObjectSelectionModel model, IlpRepresentationObject repObj) {
        // Triggering on an already selected object keeps the whole selection. An unselected object
        // replaces it, and empty space clears it.
        if (repObj==null) {
            model.clearSelection();
        } else if (!model.isRepresentationObjectSelected(repObj)) {
            model.clearSelection();
            model.addSelectionRepresentationObject(repObj);
        }
    }
    
    /**
     * This method is responsible for processing gestures.
     * It sets the gesture of the given <code>state</code> with <code>gesture</code> and the position of
     * <code>context</code> with the position of <code>event</code> if it is a mouse event. Then, this method
     * looks for an action in {@link #gestureActions} that corresponds to the given gesture. If it is found,
     * we execute it. This method finishes by checking whether <code>state</code> has still some incomplete gestures.
     * If all the gestures of the state were complete, it resets the state and the context.
     * 
     * @param gesture the gesture to process
     * @param context the interaction context associated with the given gesture
     * @param state the interaction state of the context of this interactor
     * @param event the event that generated the gesture. This event is used to add parameters to
     *              actions associated with gestures
     * @return a boolean indicating whether we executed an action
     * 
     * @see #getGestureAction
     */
    protected boolean processGesture(IlpGesture gesture, IlpInteractionContext context, IlpInteractionState state, AWTEvent event) {
        boolean executed = false;
        logger.log(Level.FINER, "{0}: Recognized gesture {1} after event {2}", 
                new Object[] {this, gesture, event});
        // Removing the gesture first lets the check below see whether any other gesture is still
        // pending.
        state.removeIncompleteGesture(gesture);
        state.setGesture(gesture);
        
        if (event instanceof MouseEvent) {
            MouseEvent me = (MouseEvent)event;
            // Only mouse events move the position. For focus events the context keeps its previous
            // position.
            context.setPosition(new IlpPoint(me.getX(), me.getY()));
        }

        Action action = getGestureAction(gesture);
        if (action!=null && action.isEnabled()) {
            int modifiers = 0;
            // Events that are not input events, such as focus events, give modifiers 0.
            if (event instanceof InputEvent) {
                modifiers = ((InputEvent)event).getModifiers();
            }
            action.actionPerformed(createActionEvent(context, modifiers));

            executed = true;
        }
        // The reset runs after the action, so the action still sees the position set above. While
        // other gestures are pending, the position and starting point are kept for them.
        if (!state.hasIncompleteGestures()) {
            // Reset the context and the state if there are no
            // other incomplete gestures.
            context.reset();
            state.reset();
        }
        return executed;
    }

    /**
     * Returns <code>true</code> if the given event is a drag event and the mouse position has changed by at least
     * {@link #DRAG_DISTANCE} pixels since the press position, otherwise <code>false</code>.
     * 
     * @param context the interaction context holding the press position
     * @param me the mouse event to check
     * @return boolean
     */
    protected boolean isMouseDragged(IlpInteractionContext context, MouseEvent me) {
        if (me.getID()==MouseEvent.MOUSE_DRAGGED) {
            // No starting position, as after a reset or a popup trigger, means the event never
            // counts as a drag. Each axis is checked separately: from (0, 0), a drag to (1, 1) is
            // not a drag but one to (0, 2) is.
            Point2D.Float startPoint = context.getStartingPosition();
            if ((startPoint!=null) &&
                    (Math.abs(startPoint.getX()-me.getX())>=DRAG_DISTANCE
                            || Math.abs(startPoint.getY()-me.getY())>=DRAG_DISTANCE)) {
                logger.log(Level.FINEST, "{0}: Mouse dragged", 
                        new Object[] {this});
                return true;
            }
        }
        return false;
    }

    /**
     * Returns <code>true</code> if the modifiers of the given event correspond to the given gesture.
     * 
     * @param me the mouse event to check
     * @param gesture the gesture to check
     * @return true if the modifiers of the given event correspond to the given gesture
     */
    protected boolean modifiersCompatible(MouseEvent me, IlpGesture gesture) {
        int baseModifiers = me.getModifiers();
        int gestureModifiers = getGestureModifiers(gesture);
        // Example with a gesture requiring shift (SHIFT_MASK 1): a left-button event with shift
        // has modifiers 16 | 1, and removing BUTTON1_MASK leaves 1, a match. With shift and ctrl
        // it leaves 3 and fails.
        if (gestureModifiers==0) {
            return true;
        }
        // Events without the first-button bit, including moves with no button held, accept any
        // modifiers even when the gesture requires some.
        if ((baseModifiers&InputEvent.BUTTON1_MASK)!=InputEvent.BUTTON1_MASK) {
            // if it is not the first button, then ignore all modifiers
            return true;
        }
        return (baseModifiers&~InputEvent.BUTTON1_MASK)==gestureModifiers;    
    }

    /**
     * Creates the action event to send with the given modifiers. This method is abstract because the type of the
     * returned event depends on the specialization of this interactor.
     * 
     * @param context current interaction context
     * @param modifiers the modifiers for the returned action event
     * @return the action event created
     */
    protected abstract ActionEvent createActionEvent(IlpInteractionContext context, int modifiers);
    
    /**
     * Returns the interaction state bound to the given context. This method is responsible for managing states.
     * 
     * @param context the current interaction context
     * @return the interaction state bound to the given context.
     */
    protected abstract IlpInteractionState getInteractionState(IlpInteractionContext context);

    /**
     * Shared by every interactor and not final, so changing it alters drag detection everywhere.
     * It is compared with >=, so a 2-pixel move on either axis already counts.
     */
    protected static int DRAG_DISTANCE = 2;
}
