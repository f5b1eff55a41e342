/*
 * Keeps listeners in a Swing EventListenerList, created on the first add, with each listener filed
 * under its own runtime class. getListeners presents the list as a read-only List of the listener
 * objects.
 */
package ilog.util;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;
import java.util.EventListener;

import javax.swing.event.EventListenerList;

public class IlEventListenerSupport
  extends IlAbstractEventListenerSupport
{
  protected EventListenerList listeners;

  public IlEventListenerSupport()
    {
      super();
      listeners = null;
    }

  public void addListener(EventListener lst)
    {
      if (listeners == null)
        listeners = new EventListenerList();
      // Both add and remove take the class from the listener object itself, so removal matches
      // only the same object.
      listeners.add((Class) lst.getClass(), lst);            
    }
  public void removeListener(EventListener lst)
    {
      if (listeners != null)
        listeners.remove((Class) lst.getClass(), lst);             
    }

    public boolean hasListeners() {
	if(listeners == null) {
	    return false;
	} else {
	    return listeners.getListenerCount() > 0;
	}
    }

    public Collection getListeners() {
	if(listeners == null) {
	    // WARNING: this empty list return object
	    // should not be modified by clients!
	    return Collections.EMPTY_LIST;
	} else {
	    final Object listenerList[] = listeners.getListenerList();
	    // The backing array alternates class and listener, so listeners sit at odd slots and the
	    // size is half the array length; this AbstractList defines no set or add, so modifying it
	    // throws UnsupportedOperationException.
	    return new AbstractList() {
		public int size()    { return listenerList.length >> 1; }
		public Object get(int i) { return listenerList[2*i+1]; } 
	    };
	}
    }


  public Object clone()
    {
      IlEventListenerSupport copy = (IlEventListenerSupport)super.clone();
      // The clone starts with no listeners.
      copy.listeners = null;
      // listeners should be registered again explicitly
      return copy;
    }

}
