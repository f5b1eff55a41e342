package ilog.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * WeakHashMap-based implementation of IlAbstractEventListenerSupport.
 *
 * The objects held as the (weak) hash map keys are the listeners
 */
public class IlWeakEventListenerSupport extends IlAbstractEventListenerSupport {

    // Construction:

    public IlWeakEventListenerSupport() {
    }

    // Overrides:

    // Does nothing if already present.
    public void addListener(EventListener aListener) {
        if (listeners == null)
            listeners = new WeakHashMap();
        listeners.put(aListener, null);
    }

    public void removeListener(EventListener aListener) {
        if (listeners != null)
            listeners.remove(aListener);
    }

    public boolean hasListeners() {
        if (listeners == null)
            return false;
        // the weak hash map drops listeners that became unreachable
        return listeners.size() > 0;
    }

    public Collection getListeners() {
        if (listeners == null)
            return Collections.EMPTY_LIST;
        Set keys = listeners.keySet();
        return Collections.unmodifiableList(new ArrayList(keys));
    }

    /** Clones this support object: the cloned collection is always empty.
     *
     * @return the cloned object.
     */
    public Object clone() {
        IlWeakEventListenerSupport aClone = (IlWeakEventListenerSupport) super.clone();
        // don't clone the contents
        aClone.listeners = null;
        return aClone;
    }

    protected WeakHashMap listeners = null;

}
