/*
 * Wraps a Java class, business class or attribute in a weak reference that also holds its style
 * context, so a cleared reference can lead back to its context.
 */
package ilog.cpl.style;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
  The value of IlpStyleContext implemented as a weak reference.
*/
public class IlpStyleContextValue extends WeakReference {
    
    public IlpStyleContextValue(IlpStyleContext context, Object referent, ReferenceQueue queue) {
	// A null queue, as passed during deserialization, means this reference is never enqueued once
	// its referent is collected.
	super(referent, queue);
	this.context = context;
    }
    
    public IlpStyleContext getStyleContext() {
	return context;
    }

    protected IlpStyleContext context;  

}
