/*
 * Delivers events to listeners held by a subclass, with an optional buffering mode. Between
 * startBufferization and endBufferization, notify records each event with its type instead of
 * delivering it, and endBufferization returns those records to the caller without delivering them.
 * Outside buffering, each listener from getListeners is passed to the event type's notify.
 */
package ilog.util;

import java.util.Collection;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Iterator;

abstract public class IlAbstractEventListenerSupport implements Cloneable
{
  protected boolean bufferizing;
  protected IlAVector events;

  public IlAbstractEventListenerSupport()
    {
      events = null;
      bufferizing = false;
    }

  // abstract services

  abstract public void addListener(EventListener lst);
  abstract public void removeListener(EventListener lst);
  abstract public boolean hasListeners();
  abstract public Collection getListeners();

  // common services

  public void startBufferization()
    {
      bufferizing = true;
    }
  public IlAVector endBufferization()
    {
      // Returns null when nothing was notified since buffering started.
      IlAVector res = events;
      events = null;
      bufferizing = false;
      return res;
    }
  public void notify(IlEventType evKind, EventObject src_event)
    {
      if (bufferizing) {
        if (events == null)
          events = new IlAVector();
        // Events are identity keys, so notifying the same event object twice while buffering keeps
        // one entry with the latest type.
        events.put(src_event, evKind);
      } 
      else
        notifyListeners(evKind, src_event);
    }
  private void notifyListeners(IlEventType evKind, EventObject src_event)
    {
      if (hasListeners()) {
	Collection l = getListeners();
	for (Iterator it = l.iterator(); it.hasNext();) {
	  EventListener next = (EventListener) it.next();
	  evKind.notify(next, src_event);
	}
      }
    }

  public Object clone()
    {
      try
        {
          IlAbstractEventListenerSupport copy
	    = (IlAbstractEventListenerSupport)super.clone();
          // A clone starts outside buffering and shares no buffer with the original.
          copy.bufferizing = false;
          copy.events = null;
          return copy;
        }
      catch(CloneNotSupportedException e)
        {
          // this should never happen since we are cloneable
          throw new InternalError();
        }
    }
  
}
