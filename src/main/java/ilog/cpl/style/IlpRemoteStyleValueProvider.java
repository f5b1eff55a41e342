package ilog.cpl.style;

import ilog.cpl.IlpSystem;
import ilog.cpl.style.key.IlpKey;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>IlpRemoteStyleValueProvider</code> is a class that returns the value of
 * a remote key, possibly in a different style.
 * <br>
 * The style is defined by the <code>remoteStyle</code> parameter of the class
 * constructor; without it, the local style is used.
 *
 */
@SuppressWarnings("unchecked")
public class IlpRemoteStyleValueProvider extends IlpAbstractStyleValueProvider implements StyleChangeListener {

	/** Remote key. */
	protected IlpKey remoteKey;
	/** Remote style. */
	protected IlpStyle remoteStyle;
	
	static final long serialVersionUID = 5532922626485472470L;

	/**
	 * Constructs a remote style value provider from a key.
	 * 
	 * @param remoteKey
	 *            Key.
	 */
	public IlpRemoteStyleValueProvider(IlpKey remoteKey) {
		super(true);
		// Set mutable
		this.remoteKey = remoteKey;
		this.remoteStyle = null;
	}

	/**
	 * Constructs a remote style value provider from a key and a style.
	 * 
	 * @param remoteKey
	 *            Key.
	 * @param remoteStyle
	 *            Style.
	 */
	public IlpRemoteStyleValueProvider(IlpKey remoteKey,
			IlpStyle remoteStyle) {
		super(true);
		// Set mutable
		this.remoteKey = remoteKey;
		this.remoteStyle = remoteStyle;
	}

	/**
	 * Determines the class of the object that is returned by the method <code>getValue</code>.
	 *
	 * This is delegated to the remote key.
	 * 
	 * @return The class of the value returned.
	 */
	
	public Class getValueType() {
		// The value type follows the remote key, so remoteKey must be set before this is called.
		return remoteKey.getValueType();
	}

	/**
	 * Gets the value of the remote key in the remote style for a style that is passed by the user.
	 * 
	 * @param key
	 *            Remote key.
	 * @param style
	 *            Style.
	 * @return The value of the remote key in the remote style.
	 */
	public Object getValue(IlpKey key, IlpStyle style) {
		// The key argument is not used. The value is always that of remoteKey, looked up in the
		// remote style when one is set and otherwise in the caller's style; the caller's style is
		// passed along in both cases.
		return getStyle(style).getValueOrNotFound(remoteKey, style);
	}

	/**
	 * Gets the remote style if it is driven by the instance, otherwise it returns the local style.
	 * 
	 * @param style Local style specified by the user
	 * 
	 * @return The remote style associated with this provider, otherwise the local style.
	 */
	public IlpStyle getStyle(IlpStyle style) {
		if (remoteStyle != null) {
			return remoteStyle;
		} else {
			return style;
		}
	}
	
	/**
	 * Gets the remote style driven by the instance.
	 * 
	 * @return The remote style associated with this provider.
	 */
	public IlpStyle getStyle() {
		return remoteStyle;
	}

	
	/**
	 * Gets the remote key of this provider.
	 * @return the remoteKey associated with this provider.
	 */
	public IlpKey getKey() {
		return remoteKey;
	}

	/**
	 * Returns the string associated with this provider.
	 * 
	 * @return The string associated with this provider.
	 */
	 public String getStringValue() {
		return null;
	}

	/**
	 * Returns the provider as a string.
	 * 
	 * @return The provider as a string.
	 */
	 public String toString() {
		MessageFormat mf = new MessageFormat(
				"{0} - Remote key = {1} - Remote style = {2}");
		String remKeyName = (remoteKey != null) ? remoteKey.getName()
				: "NOT DEFINED"; //$NON-NLS-1$
		String remStyleName = (remoteStyle != null) ? remoteStyle.getContext()
				.getName() : "NOT DEFINED"; //$NON-NLS-1$
		return mf.format(new Object[] { this.getClass().getName(), remKeyName,
				remStyleName });
	}
	
	/**
	 * Checks whether the element is equal to the given parameter.
	 * 
	 * @param o
	 *            Second remote style value provider.
	 * @return <code>true</code> if both providers are equal; <code>false</code>
	 *         otherwise.
	 */
	 public boolean equals(Object o) {
		if (o instanceof IlpRemoteStyleValueProvider) {
			IlpRemoteStyleValueProvider rep = (IlpRemoteStyleValueProvider) o;
			// Key and style are both compared by identity. instanceof lets a subclass instance
			// compare equal to this class.
			return (getKey() == rep.getKey() && getStyle() == rep.getStyle());
		}
		return false;
	}

	/**
	 * Adds the given style that is dependent on the described property to the provider.
	 */
	@Override
	public void addDependentStyle(IlpKey key, IlpStyle style) {
		// Check for recursive
		if (key == remoteKey && (remoteStyle == style || remoteStyle == null)){
			// With remoteStyle null the remote key is read in the local style, so key == remoteKey
			// would make the provider read the very value it provides. The same holds when
			// remoteStyle is the style being registered.
			throw new IllegalArgumentException("Setting a recursive remote style value provider for key " + key.getName());
		}
		super.addDependentStyle(key, style);
		if (remoteStyle == null)
		{
			// if not dependent on remote key
			List<IlpKey> depKeyList = (List<IlpKey>) dependentStyles.get(style);
			// There is no null check because super.addDependentStyle has just added the key. A
			// size of 1 means the style's first key, so the listener is added once per style.
			if (depKeyList.size() == 1) style.addStyleChangeListener(this.remoteKey, this);
		}
	}
	
	/**
	 * Removes the given style that is dependent on the described property from the provider.
	 */
	@Override
	 public void removeDependentStyle(IlpKey key, IlpStyle style) {
		if (dependentStyles != null) {
			List<IlpKey> depKeyList = (List<IlpKey>) dependentStyles.get(style);
			// This is tested before super removes the key, so a size of 1 means the last key for
			// this style is going.
			if ((remoteStyle == null) && (depKeyList != null) && depKeyList.size() == 1) 
				style.removeStyleChangeListener(this.remoteKey, this);
		}
		super.removeDependentStyle(key, style);		
	}
	

	/**
	 *  Stores the given listener to be notified when styles are changed.
	 * @param listener Listener to be notified.
	 */
	 public void addStyleChangeListener(StyleChangeListener listener) {
		// If the listener is null ignore
		if (listener == null)
			return;
		
		// Initialize first style listener
		if (styleListeners == null) {
			// Listeners are reference-counted, so a listener added twice must be removed twice.
			// The first listener also subscribes this provider to remoteKey in the remote style.
			styleListeners = Collections
					.synchronizedMap(new HashMap<StyleChangeListener, Integer>());
			if (remoteStyle != null) {
				remoteStyle.addStyleChangeListener(this.remoteKey, this);
			}
		}
		// Add listener (increment counter)
		Integer value = (Integer) styleListeners.get(listener);
		// Example: adding A twice stores 2; one removal leaves 1; the second removal drops the
		// entry.
		int counter = 1;
		if (value != null) {
			counter = value.intValue();
			counter++;
		}
		styleListeners.put(listener, new Integer(counter));
	}

	/**
	 * Removes the given listener from the list of listeners to be notified when styles are changed.
	 * @param listener Listener to be removed from the list of listeners to notify.
	 */
	 public void removeStyleChangeListener(StyleChangeListener listener) {
		// If the listener is null ignore
		if (listener == null)
			return;
		if (styleListeners != null) {
			// Remove listener (decrement counter)
			Integer value = (Integer) styleListeners.get(listener);
			// Removing a listener that was never added changes no count.
			if (value != null) { // Just in case
				int counter = value.intValue();
				counter--;
				if (counter == 0) {
					styleListeners.remove(listener);
				} else {
					// Put back new value
					styleListeners.put(listener, new Integer(counter));
				}
			}
			// Once the last listener goes, the remote subscription is dropped and the map is set
			// to null, so the next add subscribes again.
			if (styleListeners.size() == 0) {
				if (remoteStyle != null) {
					remoteStyle.removeStyleChangeListener(this.remoteKey, this);
				}
				styleListeners = null;
			}
		}
	}

	/**
	 * Notifies the listeners if they are not dependent on this provider.
	 * @param event Style change event.
	 */
	@Override
	 public void styleChanged(StyleChangeEvent event) {
		// Forced updates reach every listener unchanged, whatever keys they name.
		if(event.getType() == StyleChangeEvent.Type.ForceStyleUpdate) {
			if (styleListeners != null) {
				for (StyleChangeListener listener : (Set<StyleChangeListener>) styleListeners.keySet()) {
					listener.styleChanged(event);
				}
			}
			return;
		}
		// Events that do not name remoteKey are dropped without being forwarded.
		Collection keysChanged = event.getStyleKeys();
		Object source = event.getSource();

		// Does the remote key belong to the changed keys?
		if (keysChanged.contains(remoteKey)) {
			// Style change event localization
			StyleChangeEvent localEvent = event;
			// For all dependent styles (if present) we have to warn their listeners
			if (remoteStyle == null) {
				if (dependentStyles != null){
					// Loop on dependent styles
					for (Map.Entry entry : (Set<Map.Entry>) dependentStyles.entrySet()) {
						IlpStyle depStyle = (IlpStyle) entry.getKey();
						// Is it really our dependent style that has changes
						if (depStyle == source){
							List<IlpKey> trueKeyList = (List<IlpKey>) entry.getValue();
							StyleChangeEvent trueEvent = new StyleChangeEvent(depStyle, trueKeyList, false);
							// Loop on listeners
							if (styleListeners != null){
							for (StyleChangeListener listener : (Set<StyleChangeListener>) styleListeners.keySet()){
								if (dependentStyles.containsKey(listener)){
									// Must warn listeners on local style changes
									// If listener triggers the update since it registers this, then must use
									// local style instead of true originator source
									if (listener == source){
										// Must use true style
										listener.styleChanged(trueEvent);
									}
								}
								else{
									listener.styleChanged(trueEvent);
								}
							}
							}
						}
					}
				// This returns whenever dependentStyles exists, whether or not an entry matched.
				// fireStyleChangeEvent is reached only when there are no dependent styles.
				return;
				}
				fireStyleChangeEvent(localEvent);
			} else
			// If public listeners are already warned
			if (remoteStyle == source) {
				// Fire event to all listeners,
				// transformed into a local event for dependent styles
				if (styleListeners != null) {
					// Only events whose source is remoteStyle itself are relayed. Dependent styles
					// get their own key list with the remote style as source; other listeners get
					// the original event.
					for (StyleChangeListener listener : (Set<StyleChangeListener>) styleListeners.keySet()) {
						StyleChangeEvent listenerEvent;
						List<IlpKey> keyList = null;
						// Get Keys
						if (dependentStyles != null) {
							keyList = (List<IlpKey>) dependentStyles
									.get(listener);
						}
						// Make up event
						if (keyList != null) {
							listenerEvent = new StyleChangeEvent(source,
									keyList, true);
						} else {
							listenerEvent = event;
						}
						listener.styleChanged(listenerEvent);
					}
				}
			}
		}
	}

	/**
	 * Returns a new <code>IlpRemoteStyleValueProvider</code> object that is a
	 * copy (clone) of this one.
	 * 
	 * @return A clone of this <code>IlpRemoteStyleValueProvider</code> object.
	 * @exception CloneNotSupportedException
	 *                If the class does not implement the
	 *                <code>Cloneable</code> interface.
	 */
	public Object clone() throws CloneNotSupportedException {
		IlpRemoteStyleValueProvider klone = null;
		try {
			klone = (IlpRemoteStyleValueProvider) super.clone();
			// Key and style are shared with the clone by reference.
			klone.remoteKey = remoteKey;
			klone.remoteStyle = remoteStyle;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
		return klone;
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		byte version = 1;
		s.writeByte(version); // store the current version
		s.writeObject(getKey());
		if (getStyle() != null) {
			s.writeBoolean(true);
			// The style is written as its context, behind a presence flag, and is rebuilt from
			// that context on reading.
			s.writeObject(getStyle().getContext());
		} else {
			s.writeBoolean(false);
		}
	}

	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		byte version = s.readByte();
		// Only version 1 is understood, and the field order must match writeObject.
		if (version == 1) {
			remoteKey = (IlpKey) s.readObject();
			if (s.readBoolean()) {
				IlpStyleContext remoteCtx = (IlpStyleContext) s.readObject();
				// The style is looked up through the default context's style manager, so the
				// restored provider refers to whatever style that manager returns for the context.
				remoteStyle = IlpSystem.GetDefaultContext().getStyleManager()
						.getStyle(remoteCtx);
			}
			// Can't keep current register of dependent style
			// Listeners will be updated through style context change events
			dependentStyles = null;
			styleListeners = null;
		} else {
			throw new IlInvalidSerialVersionException(this, version);
		}
	}
}
