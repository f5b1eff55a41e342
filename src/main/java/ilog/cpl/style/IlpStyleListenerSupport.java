package ilog.cpl.style;

import ilog.cpl.style.key.IlpKey;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.EventListenerList;

/**
 * <p> Utility to notify to registered listeners the change event. </p>
 */
public class IlpStyleListenerSupport implements StyleListener {
  /**
   * The source of the fired events.
   */
  protected Object source;
  /** Keys to watch. */
  protected Collection watchedKeys;
  /** Listeners. */
  protected EventListenerList listenerList;
  /** Nesting level of "startChangingStyleValues" calls. */
  protected int batchLevel;
  /** Collection of keys modified since "startChangingStyleValues" was called. */
  protected Set modifiedKeys;

  /** Constructor with a source. */
  public IlpStyleListenerSupport(Object o) {
    this(o, null);
  }

  /**
   * New style listener support.
   * 
   * @param o
   *            The source of style events.
   * @param keys
   *            Keys to watch. If null, all keys are watched.
   */
  public IlpStyleListenerSupport(Object o, Collection keys) {
    source = o;
    watchedKeys = keys;
    listenerList = new EventListenerList();
    modifiedKeys = new HashSet();
  }

  /**
   * Adds a change listener.
   * @param l style listener.
   */
  public void addStyleChangeListener(StyleChangeListener l) {
    // The listener class is loaded on first use and cached in a static field; add, remove and fire
    // must all use this same Class object, because firing matches entries by identity.
    listenerList.add(((styleChangeListenerClass == null) ?
        (styleChangeListenerClass = 
            classForName("ilog.cpl.style.StyleChangeListener")) : styleChangeListenerClass), 
        l);
  }

  /**
   * Removes a change listener.
   * @param l style listener.
   */
  public void removeStyleChangeListener(StyleChangeListener l) {
    listenerList.remove(((styleChangeListenerClass == null) ?
        (styleChangeListenerClass = 
            classForName("ilog.cpl.style.StyleChangeListener")) : styleChangeListenerClass), 
        l);
  }

  /**
   * Fires a style change event with all currently modified keys.
   */
  protected void fireStyleChangeEvent() {
    Object[] l2 = listenerList.getListenerList();
    StyleChangeEvent sce = null;
    // EventListenerList keeps a flat array of (class, listener) pairs, so stepping back by 2 from
    // length - 2 visits each pair with the listener at i + 1, newest first.
    for (int i = l2.length - 2; i >= 0; i -= 2) {
      if (l2[i] == ((styleChangeListenerClass == null) ?
                       (styleChangeListenerClass = 
                           classForName("ilog.cpl.style.StyleChangeListener")) : styleChangeListenerClass)) {
        // One event is built only if a matching listener exists and is shared by all listeners; it
        // gets a copy of the keys so the clear() after firing does not empty it.
        if (sce == null)
          sce = new StyleChangeEvent(source, new HashSet(modifiedKeys));
        ((StyleChangeListener) l2[i + 1]).styleChanged(sce);

      }
    }
  }

  /**
   * Call this method to notify the listener support that it will be notified of
   * multiple change events until a call to {@link #endChangingStyleValues()}
   * describing modifications external to the source that should be treated as a
   * single style modification.
   */
  public void startChangingStyleValues() {
    batchLevel++;
  }

  /** Implemented for StyleListener interface. */
  public void styleValueChanged(IlpAbstractStyle style, IlpKey key) {
    // A null watchedKeys records every key; the set drops duplicates. Outside a batch the key is
    // reported at once; inside one it is reported by the outermost endChangingStyleValues().
    if (watchedKeys == null || watchedKeys.contains(key)) {
      modifiedKeys.add(key);
      if (batchLevel == 0) {
        fireStyleChangeEvent();
        modifiedKeys.clear();
      }
    }
  }

  /**
   * Call this method to notify the listener support that it will no longer be
   * notified of changes explicitly reported with style events for the purpose
   * of describing modifications external to the focused style. If no style
   * change event occurred during the batch of modifications, no event is fired.
   * 
   * @see #startChangingStyleValues
   */
  public void endChangingStyleValues() {
    // The level is decremented before the test, so each end must match one start; an extra end
    // throws.
    if (0 > --batchLevel) {
      throw new IllegalStateException("More endChangingStyleValues() than startChangingStyleValues()");
    }
    // Only the outermost end fires. For example, start, start, end, end fires once, at the second
    // end. A batch that recorded no keys fires nothing.
    if (batchLevel == 0 && !modifiedKeys.isEmpty()) {
      fireStyleChangeEvent();
      modifiedKeys.clear();
    }
  }
  
  
static Class styleChangeListenerClass; 
/**
 * A missing class becomes NoClassDefFoundError, an unchecked Error, so callers need no throws
 * clause.
 */
static Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException exception) {
		throw new NoClassDefFoundError( exception.getMessage() );
	}
}


}
