package ilog.cpl.interactor;

import java.awt.AWTEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * An <em>interactor</em> is an object which describes how to 
 * interact with an element in a particular context.
 *
 * Basically, the role of an interactor is to process events
 * and to translate the event's content into a change of state.
 * 
 * <p>
 * Depending on the source of the event, we can define several types of
 * interactors. For example, an IlpObjectInteractor should handle events that
 * occur over an object in a view, while an IlpViewInteractor primarily
 * handles events occurred over the view itself. The view interactor can
 * delegate event processing to the object interactors.
 * </p>
 */
public interface IlpInteractor
{
    /**
     * Returns the popup-menu factory used by this interactor, if any.
     */
    public IlpPopupMenuFactory getPopupMenuFactory();
    /**
     * Sets the popup-menu factory used by this interactor.
     * @param factory the new factory
     */
    public void setPopupMenuFactory(IlpPopupMenuFactory factory);
	/**
	 * Returns the Action associated with a given gesture.
	 * @param gesture the gesture
	 * @return the Action associated with a given gesture.
	 */    
	public Action getGestureAction(IlpGesture gesture);
	/**
	 * Sets the given action for the given gesture.
	 * @param gesture the gesture
	 * @param action the associated action
	 */    
	public void setGestureAction(IlpGesture gesture, Action action);
	/**
	 * Returns the mouse button associated with the given gesture.
	 */    
	public int getGestureButton(IlpGesture gesture);
	/**
	 * Returns the modifiers associated with the given gesture.
	 */    
	public int getGestureModifiers(IlpGesture gesture);
	/**
	 * Returns the Action associated with a given keyStroke.
	 * @param keyStroke the keyStroke
	 * @return the Action associated with a given keyStroke, or <b>null</b>
	 */    
	public Action getKeyStrokeAction(KeyStroke keyStroke);
	/**
	 * Sets the given action for the given keyStroke.
	 * @param keyStroke the keyStroke
	 * @param action the associated action
	 */    
	public void setKeyStrokeAction(KeyStroke keyStroke, Action action);
    /**
     * Process event. The interactor determines which event is being
     * fired and if all conditions are fulfilled (which depends on
     * a current gesture in progress) it updates the interaction state. 
     * 
     * @param context the context of interaction.
     * @param event the event to process.
     * @return true if the event was consumed.
     * @see AWTEvent#getID() 
     */    
    public boolean processEvent(IlpInteractionContext context, AWTEvent event);
}
