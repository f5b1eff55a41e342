package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>IlpKeyStyleValueModifier</code> is an abstract class that defines the
 * common behavior of the key-style modifiers, that is, the modifiers needing a
 * key and style to be initialized.<br>
 * The key-style tuple indicates the reference for the style modification.
 */
@SuppressWarnings("unchecked")
public abstract class IlpKeyStyleValueModifier extends IlpStyleValueModifier {

	/** Remote key. */
	protected IlpKey remoteKey;
	/** Remote style. */
	protected IlpStyle remoteStyle;

	static final long serialVersionUID = 5950467838079908498L;

	/**
	 * Initializes a key-style modifier.
	 * 
	 * @param provider
	 *            Original property provider.
	 * @param remoteKey
	 *            Remote key.
	 * @param remoteStyle
	 *            Remote style (may be <code>null</code>).
	 */
	public IlpKeyStyleValueModifier(IlpStyleValueProvider provider,
			IlpKey remoteKey, IlpStyle remoteStyle) {
		// A null remoteStyle selects the per-style mode: remoteKey is then watched in each
		// dependent style itself, not in one shared remote style.
		super(provider);
		this.remoteKey = remoteKey;
		this.remoteStyle = remoteStyle;
	}

	/**
	 * Gets the remote key.
	 * 
	 * @return The remote key.
	 */
	public IlpKey getRemoteKey() {
		return remoteKey;
	}

	/**
	 * Gets the remote style.
	 * 
	 * @return The remote style.
	 */
	public IlpStyle getRemoteStyle() {
		return remoteStyle;
	}

	/**
	 * Returns the modifier as a string.
	 * 
	 * @return The modifier as a string.
	 */
	@Override
	public String toString() {
		MessageFormat mf = new MessageFormat(
				"{0} - Remote key = {1} - Remote style = {2}");
		String remKeyName = (remoteKey != null) ? remoteKey.getName()
				: "NOT DEFINED"; //$NON-NLS-1$
		String remStyleName = (remoteStyle != null) ? remoteStyle.getContext()
				.getName() : "NOT DEFINED"; //$NON-NLS-1$
		String remoteDescription = mf.format(new Object[] { this.getClass()
				.getName(), remKeyName, remStyleName });
		String superDescription = super.toString();
		StringBuffer output = new StringBuffer(remoteDescription);
		output.append("\n");
		output.append(superDescription);
		return output.toString();
	}

	/**
	 * Checks whether the element is equal to the given parameter.
	 * 
	 * @param o
	 *            Second key-style modifier.
	 * @return <code>true</code> if both modifiers are equal; <code>false</code>
	 *         otherwise.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		// Classes must match exactly, so instances of two different subclasses are never equal,
		// even with the same key and style.
		if ((this.getClass()).equals(o.getClass())) {
			IlpKeyStyleValueModifier rep = (IlpKeyStyleValueModifier) o;
			if (super.equals(o)) {
				if (remoteKey != null) {
					if (!remoteKey.equals(rep.remoteKey))
						return false;
				} else {
					if (remoteKey != rep.remoteKey)
						return false;
				}
				// remoteKey is compared with equals, and a null key matches only a null key;
				// remoteStyle is compared by identity.
				return remoteStyle == rep.remoteStyle;
			}
		}
		return false;
	}

	/**
	 * Adds the given style that is dependent on the described property to the
	 * modifier.
	 */
	@Override
	public void addDependentStyle(IlpKey key, IlpStyle style) {
		// Super runs first, so dependentStyles already holds this style's key list. A size of 1
		// then means this is the style's first key, so the listener is added once per style, not
		// once per key.
		super.addDependentStyle(key, style);
		if (remoteStyle == null) {
			// On the first dependency of this style, register for notification on the remote key
			List<IlpKey> depKeyList = (List<IlpKey>) dependentStyles.get(style);
			if (depKeyList != null && depKeyList.size() == 1)
				style.addStyleChangeListener(remoteKey, this);
		}
	}

	/**
	 * Removes the given style that is dependent on the described property from
	 * the modifier.
	 */
	@Override
	public void removeDependentStyle(IlpKey key, IlpStyle style) {
		// On the last dependency of this style, unregister for notification on the remote key
		if (remoteStyle == null && dependentStyles != null){
			List<IlpKey> depKeyList = (List<IlpKey>) dependentStyles
				.get(style);
		// This is checked before super removes the key. A size of 1 therefore means the style's
		// last key is about to go, and the listener added in addDependentStyle is dropped exactly
		// once.
		if (depKeyList != null && depKeyList.size() == 1)
			style.removeStyleChangeListener(remoteKey, this);
		}
		super.removeDependentStyle(key, style);
	}
	
	/**
	 * Stores the given listener to be notified when styles are changed.
	 * 
	 * @param listener
	 *            Listener to be notified.
	 */
	@Override
	public void addStyleChangeListener(StyleChangeListener listener) {
		// avoid registering a listener if the listener is null.
		if (listener == null)
			return;
		
		// Initialize
		if (this.styleListeners == null && remoteStyle != null) { // must only register when styleListeners are null
			// This is checked before super fills styleListeners, so the remote style is subscribed
			// only for the first listener.
			remoteStyle.addStyleChangeListener(this.remoteKey, this);
		}
		// Call super
		super.addStyleChangeListener(listener);
	}

	/**
	 * Removes the given listener from the list of listeners to be notified when
	 * styles are changed.
	 * 
	 * @param listener
	 *            Listener to be removed from the list of listeners to notify.
	 */
	@Override
	public void removeStyleChangeListener(StyleChangeListener listener) {
		// Call super
		super.removeStyleChangeListener(listener);
		// Update remote style listener support
		if (this.styleListeners == null && remoteStyle != null) { // must only unregister when styleListeners are null
			// This is checked after super, so the remote subscription is dropped only once
			// styleListeners is back to null.
			remoteStyle.removeStyleChangeListener(this.remoteKey, this);
		}
	}

	/**
	 * Notifies the listeners if they are not dependent on this provider.
	 * 
	 * @param event
	 *            Style change event.
	 */
	@Override
	public void styleChanged(StyleChangeEvent event) {


		// Forced updates skip the remoteKey filter and go straight to the superclass.
		if(event.getType() == StyleChangeEvent.Type.ForceStyleUpdate) {
			super.styleChanged(event);
			return;
		}
		
		Collection keysChanged = event.getStyleKeys();
		Object source = event.getSource();

		// Does the remote key belong to the changed keys?
		if (keysChanged.contains(remoteKey)) {
			// Style change event localization
			StyleChangeEvent localEvent = event;
			// Scope private:
			// For all dependent styles (always present when in private) we have to
			// warn their listeners
			if (remoteStyle == null) {
				// Here it really depends on what we have
				// In case we have a vector shape style that points to a colored shape style
				// that shares the same style, then the vector shape style is private, but
				// the local listener is the colored shape style, and it shall not be warned
				// in private scope
				if (dependentStyles != null){
					// Loop on dependent styles
					for (Map.Entry entry : (Set<Map.Entry>) dependentStyles.entrySet()) {
						IlpStyle depStyle = (IlpStyle) entry.getKey();
						// Is it really our dependent style that has changes
						if (depStyle == source){
							List<IlpKey> trueKeyList = (List<IlpKey>) entry.getValue();
							// The event is rebuilt with the dependent style as source and carries
							// the keys that style holds through this modifier.
							StyleChangeEvent trueEvent = new StyleChangeEvent(depStyle, trueKeyList, false);
							// Loop on listeners
							if (styleListeners != null){
							for (StyleChangeListener listener : (Set<StyleChangeListener>) styleListeners.keySet()){
								// A listener that is itself a dependent style is told only when it
								// is the style that changed. Any other listener is told about
								// every matching change.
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
				// Whenever dependentStyles exists the method returns here, even if no entry
				// matched the source. fireStyleChangeEvent below is reached only when there are no
				// dependent styles.
				return;
				}
				// fire event
				fireStyleChangeEvent(localEvent);
			} else // Public case
			if (remoteStyle == source) {
				// Fire event to all listeners,
				// transformed into a local event for dependent styles
				if (styleListeners != null) {
					// Only events whose source is remoteStyle itself are forwarded; the same key
					// changing in another style is ignored here.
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
							// Dependent styles receive their own key list with the remote style as
							// source; other listeners receive the original event unchanged.
							listenerEvent = new StyleChangeEvent(source,
									keyList, true);
						} else {
							listenerEvent = event;
						}
						listener.styleChanged(listenerEvent);
					}
				}
			}
		} else {
			// If unrelated then propagate (close styles should already be listening)
			super.styleChanged(event);
		}
	}

	/**
	 * Returns a new <code>IlpKeyStyleValueModifier</code> object that is a copy
	 * (clone) of this one.
	 * 
	 * @return A clone of this <code>IlpKeyStyleValueModifier</code> object.
	 * @exception CloneNotSupportedException
	 *                If the class does not implement the
	 *                <code>Cloneable</code> interface.
	 */
	public Object clone() throws CloneNotSupportedException {
		IlpKeyStyleValueModifier klone = null;
		try 
		{
			klone = (IlpKeyStyleValueModifier) super.clone();
			// Key and style are shared by reference with the clone, not copied.
			klone.remoteKey = remoteKey;
			klone.remoteStyle = remoteStyle;
		} 
		catch (CloneNotSupportedException e) 
		{
			throw new InternalError();
		}
		return klone;
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		byte version = 1;
		// Only this class's two fields are written, after a version byte. readObject must read
		// them back in the same order.
		s.writeByte(version); // store the current version
		s.writeObject(remoteKey);
		s.writeObject(remoteStyle);
	}

	private void readObject(ObjectInputStream s) throws IOException,
			ClassNotFoundException {
		byte version = s.readByte();
		// Only format version 1 is understood; any other byte raises
		// IlInvalidSerialVersionException.
		if (version == 1) {
			try {
				remoteKey = (IlpKey) s.readObject();
				remoteStyle = (IlpStyle) s.readObject();
			} catch (ClassCastException e) {
				IOException ioe = new IOException(e.getMessage());
				ioe.initCause(e);
				throw ioe;
			}
		} else {
			throw new IlInvalidSerialVersionException(this, version);
		}
	}
}
