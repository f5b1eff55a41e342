package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;
import ilog.util.IlEventType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;
import java.util.EventObject;

/**
 * A class representing a change on one, several or all keys present in a style.
 */
public class StyleChangeEvent extends EventObject {

	/**
	 * Creates a StyleChangeEvent as a change on a single <tt>key</tt>.
	 * @param source The source for the event.
	 * @param key The key that has changed.
	 */
	public StyleChangeEvent(Object source, IlpKey key) {
		// A single-key change is always marked general.
		super(source);
		styleKeys = new ArrayList(1);
		styleKeys.add(key);
		generalNotification = true;
	}

	/**
	 * Creates a StyleChangeEvent which indicates that all keys specified in the collection have changed.
	 * @param styleKeys Collection of IlpKeys that have changed.
	 */
	public StyleChangeEvent(Object source, Collection styleKeys) {
		super(source);
		// The collection is stored as given, not copied. getStyleKeys returns a read-only view, so
		// later changes by the caller show through. Null is allowed and reads as empty.
		this.styleKeys = styleKeys;
		generalNotification = true;
	}

	/**
	 * Creates a StyleChangeEvent which indicates that all keys specified in the collection have changed.
	 * @param styleKeys Collection of IlpKeys that have changed.
	 * @param generalNotification true, if this notification affects the widget, and not only values related to style (style copy, ...).
	 */
	public StyleChangeEvent(Object source, Collection styleKeys, boolean generalNotification) {
		this(source, styleKeys);
		this.generalNotification = generalNotification;
	}

	/**
	 * Creates a general StyleChangeEvent of type <tt>type</tt>.
	 */
	public StyleChangeEvent(Object source, IlEventType type) {
		// Carries no keys, so getStyleKeys returns an empty list; the event is general.
		this(source, Collections.EMPTY_LIST);
		this.type = type;
	}

	/**
	 * Returns all the styleKeys that have been changed.
	 * @return the styleKeys that changed.
	 */
	public Collection getStyleKeys() {
		if (styleKeys != null) {
			return Collections.unmodifiableCollection(styleKeys);
		}
		else {
			return Collections.EMPTY_LIST;
		}
	}
	
	/**
	 * Returns the event type for the event.
	 * @return the event type for the event.
	 */
	public IlEventType getType() {
		return type;
	}
	
	/**
	 * Returns true, if this notification warns about some widget-related changes.
	 * 
	 * @return true, if this notification warns about some widget-related changes.
	 */
	public boolean isGeneral() {
		return generalNotification;
	}
	
	/**
	 * A set of style change event type.
	 */
	public static class Type {
		/**
		 * Style values have been changed.
		 */
		public static IlEventType StyleChanged = new IlEventType("STYLE_CHANGED") {
			// Both types deliver through styleChanged; listeners tell them apart with getType().
			public void notify(EventListener l, EventObject e) {
				((StyleChangeListener)l).styleChanged((StyleChangeEvent)e);
			}
		};

		/**
		 * Forces a style update.
		 */
		public static IlEventType ForceStyleUpdate = new IlEventType("FORCE_STYLE_UPDATE") {
			public void notify(EventListener l, EventObject e) {
				((StyleChangeListener)l).styleChanged((StyleChangeEvent)e);
			}
		};
	}

	/**
	 * Events built without an explicit type are StyleChanged.
	 */
	protected IlEventType type = Type.StyleChanged;
	protected Collection styleKeys;
	protected boolean generalNotification;

	static String evaluationLabel = "ILOG JTGO Evaluation";
}
