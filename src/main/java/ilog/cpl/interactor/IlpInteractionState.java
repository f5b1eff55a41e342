package ilog.cpl.interactor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class defines the state of a basic interactor.
 * It is designed to be subclassed if a user needs more details which are specific
 * of a subclass of interactor.
 * <p>
 * This interaction state represents the gesture happening during an interactor
 * state. It also holds information about <i>incomplete gestures</i>. These
 * gestures are gestures which can be recognized, but that require other events
 * occur before one of them is completely recognized as gestures.
 * </p><p>
 * State information associated with incomplete gestures are stored in a
 * Map data structure.
 * </p>
 * @see IlpViewInteractor
 * @see IlpObjectInteractor
 * @see IlpDefaultInteractionContext
 */
public class IlpInteractionState
{
    protected IlpGesture gesture;
    /**
     * A state can only be stored for a gesture in this set; see setIncompleteGestureState.
     */
    protected Set incompleteGestures;
    protected Map incompleteGestureProperties;

    /**
     * Constructor.
     */
    public IlpInteractionState()
    {
        this.incompleteGestures = new HashSet();
        this.incompleteGestureProperties = new HashMap();
    }
    
    /**
     * Returns the gesture currently being performed.
     * @return an {@link IlpGesture}.
     */
    public IlpGesture getGesture()
    {
        return gesture;
    }
    
    /**
     * Sets the current gesture.
     * @param gesture an {@link IlpGesture}.
     */
    public void setGesture(IlpGesture gesture)
    {
        this.gesture = gesture;
    }
        
    /**
	 * Returns the incomplete gestures currently pending, if any.
	 * @return a sub set of all gestures or an empty collection.
	 * @see #setIncompleteGestureState(IlpGesture, Object)
	 */
    public Set getIncompleteGestures()
    {
        // Read-only live view of the pending gestures.
        return Collections.unmodifiableSet(incompleteGestures);
    }

    /**
     * Tells if there is some incomplete gestures pending.
     */
    public boolean hasIncompleteGestures()
    {
        return ! incompleteGestures.isEmpty();
    }

	/**
	 * Adds an incomplete gesture.
	 * @param gesture the incomplete gesture.
	 * <p>Exception : IllegalArgumentException is thrown if gesture is <b>null</b>.</p>
	 */    
    public void addIncompleteGesture(IlpGesture gesture)
    {
        if (gesture == null)
            throw new IllegalArgumentException("Trying to add a null incomplete gesture");               
        incompleteGestures.add(gesture);
    }

	/**
	 * Removes an incomplete gesture, if present.
	 * @param gesture the gesture.
	 * @return true if the gesture was found.
	 */    
	public boolean removeIncompleteGesture(IlpGesture gesture)
	{
		// The state must be cleared before the gesture leaves the set, because
		// setIncompleteGestureState rejects gestures that are not in it. A null gesture finds no
		// state and just returns false.
		if (getIncompleteGestureState(gesture) != null)
		{
			setIncompleteGestureState(gesture, null);
		}
		return incompleteGestures.remove(gesture);
	}

	/**
	 * Returns the state associated with the given incomplete gesture.
	 * @param gesture the incomplete gesture.
	 * @return the state associated with the gesture.
	 */    
    public Object getIncompleteGestureState(IlpGesture gesture)
    {
		return incompleteGestureProperties.get(gesture);        
    }

	/**
	 * Sets the state associated with the given incomplete gesture.
	 * @param gesture the incomplete gesture.
	 * @param incompleteGestureState the state associated with the incomplete gesture.
	 */    
    public void setIncompleteGestureState(
        IlpGesture gesture, Object incompleteGestureState)
    {
        // Add the gesture first, or this throws. A null state is accepted and reads back the same
        // as no state.
        if (gesture == null || ! incompleteGestures.contains(gesture))
            throw new IllegalArgumentException(
                "Trying to set additional state to an invalid gesture");               
        incompleteGestureProperties.put(gesture, incompleteGestureState);
    }
    
    /**
     * Resets the interaction state, to its initial values.
     */    
    public void reset()
    {
        // Clears the current gesture, the pending set and their states together.
        gesture = null;
        incompleteGestures.clear();
        incompleteGestureProperties.clear();
    }
}
