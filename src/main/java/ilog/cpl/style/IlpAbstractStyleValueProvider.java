/*
 * Keeps the shared bookkeeping for style value providers: a notification flag, a table of
 * dependent keys for each style, and a reference-counted table of style change listeners. It also
 * offers hooks that subclasses override when dependents are added or removed. While notification
 * support is off, every registration call does nothing, so both tables stay null. The tables are
 * created lazily as synchronized collections and set back to null once they empty. Subclasses
 * supply the value lookup and call the fire methods to push events to the registered listeners.
 */
package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class IlpAbstractStyleValueProvider implements IlpStyleValueProvider, StyleChangeListener, Cloneable {

	protected boolean supportNotification;
	/**
	 * Maps each style to a synchronized list of the keys through which that style depends on this
	 * provider; a key appears at most once in a list.
	 */
	protected Map dependentStyles;
	/**
	 * Maps each listener to an Integer count. Adding L twice stores 1 and then 2, and L stops
	 * receiving events only after two removes.
	 */
	protected Map styleListeners;

	protected IlpAbstractStyleValueProvider(boolean supportNotification) {
		this.supportNotification = supportNotification;
		this.dependentStyles = null;
		this.styleListeners = null;
	}

	protected void setSupportNotification(boolean supportNotification) {
		this.supportNotification = supportNotification;
	}

	public boolean hasDependentStyles() {
		if (!this.supportNotification) {
			return false;
		}
		if (this.dependentStyles != null) {
			return (this.dependentStyles.size() > 0);

		}
		return false;
	}

	public void addDependentStyle(IlpKey key, IlpStyle style) {
		if (!this.supportNotification) {
			return;
		}
		if (this.dependentStyles == null) {
			this.dependentStyles = Collections.synchronizedMap(new HashMap());
		}
		List list = (List) this.dependentStyles.get(style);
		if (list == null) {
			list = Collections.synchronizedList(new ArrayList());
			this.dependentStyles.put(style, list);
		}
		// The contains check stops duplicate keys and makes the subclass hook run only on a key's
		// first registration for that style.
		if (!list.contains(key)) {
			list.add(key);
			specificAddDependentStyle(key, style);
		}
	}

	public void removeDependentStyle(IlpKey key, IlpStyle style) {
		if (!this.supportNotification) {
			return;
		}
		if (this.dependentStyles != null) {
			// The hook runs before the removal, and it runs even for a pair that was never
			// registered.
			specificRemoveDependentStyle(key, style);
			List list = (List) this.dependentStyles.get(style);
			if (list != null) {
				list.remove(key);
				if (list.size() == 0) {
					this.dependentStyles.remove(style);
				}
			}
			// Going back to null once the map is empty keeps hasDependentStyles false until the
			// next add rebuilds the map.
			if (this.dependentStyles.size() == 0) {
				this.dependentStyles = null;
			}
		}
	}

	public void addStyleChangeListener(StyleChangeListener listener) {
		if (!this.supportNotification) {
			return;
		}
		if (listener == null) {
			return;
		}
		if (this.styleListeners == null) {
			this.styleListeners = Collections.synchronizedMap(new HashMap());
		}
		Integer count = (Integer) this.styleListeners.get(listener);
		int i = 1;
		if (count != null) {
			i = count.intValue();
			i++;
		}
		this.styleListeners.put(listener, new Integer(i));
	}

	public void removeStyleChangeListener(StyleChangeListener listener) {
		if (!this.supportNotification) {
			return;
		}
		if (listener == null) {
			return;
		}
		if (this.styleListeners != null) {
			Integer count = (Integer) this.styleListeners.get(listener);
			if (count != null) {
				int i = count.intValue();
				i--;
				if (i == 0) {
					this.styleListeners.remove(listener);
				} else {
					this.styleListeners.put(listener, new Integer(i));
				}
			}
			if (this.styleListeners.size() == 0) {
				this.styleListeners = null;
			}
		}
	}
	
    protected void fireStyleChangeEvent(StyleChangeEvent event) {
        if (this.styleListeners != null) {
            // Copies the keys first so listeners may register or unregister during dispatch; each
            // listener is called once, whatever its count.
            for (Iterator it = new ArrayList(this.styleListeners.keySet()).iterator(); it.hasNext();) {
                StyleChangeListener listener = (StyleChangeListener) it.next();
                listener.styleChanged(event);
            }
        }
    }

    protected void fireStyleChangeEvent() {
		StyleChangeEvent event = null;
		Map listeners = this.styleListeners;
		if (listeners != null) {
			List snapshot;
			// Collections.synchronizedMap requires its views to be traversed while holding the
			// map's lock, so the copy is taken inside the lock.
			synchronized (listeners) {
				snapshot = new ArrayList(listeners.keySet());
			}
			for (Iterator it = snapshot.iterator(); it.hasNext();) {
				StyleChangeListener listener = (StyleChangeListener) it.next();
				List list = null;
				// Dependent lists are looked up with the listener itself as the key. A listener
				// that is also a dependent style gets a read-only view of its keys; any other
				// listener gets an event from this provider with an empty list.
				if (this.dependentStyles != null) {
					list = (List) this.dependentStyles.get(listener);
				}
				if (list != null) {
					event = new StyleChangeEvent(listener, Collections.unmodifiableList(list), true);
				} else {
					event = new StyleChangeEvent(this, Collections.EMPTY_LIST);
				}
				listener.styleChanged(event);
				event = null;
			}
		}
	}

	/**
	 * To be specialized for IlpStyleValueProviders that needs to interact with styles when new dependent styles are created or deleted.
	 */
	protected void specificAddDependentStyle(IlpKey key, IlpStyle style) {
	}

	/**
	 * To be specialized for IlpStyleValueProviders that needs to interact with styles when new dependent styles are created or deleted.
	 */
	protected void specificRemoveDependentStyle(IlpKey key, IlpStyle style) {
	}

	/**
	 * Only ForceStyleUpdate events are relayed, unchanged, to this provider's own listeners; every
	 * other event type is dropped.
	 */
	public void styleChanged(StyleChangeEvent changeEvent) {
		if (changeEvent.getType() == StyleChangeEvent.Type.ForceStyleUpdate) {
			if (styleListeners != null) {
				for (Iterator it = new ArrayList(this.styleListeners.keySet()).iterator(); it.hasNext();) {
					StyleChangeListener listener = (StyleChangeListener) it.next();
					listener.styleChanged(changeEvent);
				}
			}
		}
	}

	public Object clone() throws CloneNotSupportedException {
		try {
			IlpAbstractStyleValueProvider newValueProvider = (IlpAbstractStyleValueProvider) super.clone();
			newValueProvider.supportNotification = this.supportNotification;
			// The shallow copy would share both tables with the original, so the clone starts with
			// none. The catch only wraps an exception that implementing Cloneable rules out.
			newValueProvider.dependentStyles = null;
			newValueProvider.styleListeners = null;
			return newValueProvider;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		// Version 1 stores just the notification flag, so a deserialized provider starts with no
		// listeners and no dependents.
		s.writeByte(1);
		s.writeBoolean(this.supportNotification);

	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		byte version = s.readByte();
		if (version == 1) {
			this.supportNotification = s.readBoolean();
		} else {
			throw new IlInvalidSerialVersionException(this, version);
		}
	}

	public abstract Object getValue(IlpKey key, IlpStyle style);

	public abstract String getStringValue();

	public abstract Class getValueType();

	static final long serialVersionUID = -5571130720591239795L;
}
