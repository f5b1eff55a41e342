/*
 * Base comparator that lets callers register change listeners and notifies them through
 * fireStateChanged. Listeners are stored in an EventListenerList under the ChangeListener class,
 * which is resolved on first use and cached in a static field shared by all instances. Each
 * notification reuses the single ChangeEvent built in the constructor, whose source is either the
 * comparator itself or the object passed in. Subclasses supply compare and call fireStateChanged
 * after changing their ordering.
 */
package ilog.cpl.util;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public abstract class IlpAbstractComparator
  implements IlpMutableComparator
{

    // Constructor
    public IlpAbstractComparator()
    {
	changeEvent = new ChangeEvent(this);
    }

    // Constructor
    public IlpAbstractComparator(Object source)
    {
	changeEvent = new ChangeEvent(source);
    }

    // Model listener management

    public void addChangeListener(ChangeListener listener)
    {
	listenerList.add(
		 changeListenerClass == null ?
		 (changeListenerClass = classForName("javax.swing.event.ChangeListener")) :
		 changeListenerClass,
		 listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
	listenerList.remove(
		 changeListenerClass == null ?
		 (changeListenerClass = classForName("javax.swing.event.ChangeListener")) :
		 changeListenerClass,
		 listener);
    }

    protected void fireStateChanged()
    {
	Object[] listeners = listenerList.getListenerList();
	// The list array holds pairs of class and listener, so stepping back by 2 visits each pair
	// once, with the most recently added listener notified first; with two listeners the length is
	// 4 and i takes the values 2 and 0.
	for(int i = listeners.length-2; i>=0; i-=2)
	{
	    if (listeners[i] == (changeListenerClass == null ?
				 (changeListenerClass = classForName("javax.swing.event.ChangeListener")) :
				 changeListenerClass) )
		((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
	}
    }
    
    /**
     * Only the listeners registered under exactly the given type are returned.
     */
    public EventListener[] getListeners(Class listenerType)
    {
	return listenerList.getListeners(listenerType);
    }

    public abstract int compare(Object o1, Object o2);

    // Data members
    protected EventListenerList listenerList = new EventListenerList();
    protected ChangeEvent changeEvent;    
    /**
     * Null until addChangeListener, removeChangeListener or fireStateChanged first runs; the first
     * of them to run fills it.
     */
    static Class changeListenerClass=null;
    
    /**
     * Wraps the checked ClassNotFoundException in an unchecked error, so the callers need no
     * throws clause.
     */
    static private Class classForName(String className){
	try {
			return Class.forName(className);
	}
	catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
