package ilog.cpl.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * IlpFilteredIterator is an iterator which combines another iterator and a
 * filter. The elements returned by this iterator are the ones from the source
 * iterator which matche the filter.
 * 
 * Methods remove() propagates the remove() to the original iterator. So both
 * iterators remain coherent.
 */
public class IlpFilteredIterator implements Iterator {
	/**
	 * Creates a FilteredIterator which returns all elements of <B>whole </B>
	 * which are accepted by <B>filter </B>.
	 * 
	 * @param whole
	 *            An iterator with all the elements to filter
	 * @param filter
	 *            The filter used to select the elements.
	 */
	public IlpFilteredIterator(Iterator whole, IlpFilter filter) {
		this.whole = whole;
		this.filter = filter;
		state = 0;
	}

	/**
	 * state 1 means next holds an accepted element not yet returned, and 0 means none is pending.
	 * -1 means whole is exhausted, and it is final.
	 */
	public boolean hasNext() {
		if (state > 0)
			return true;
		if (state == 0) {
			while (whole.hasNext()) {
				Object obj = whole.next();
				if (filter.accept(obj)) {
					next = obj;
					state = 1;
					return true;
				}
			}
		}
		state = -1;
		return false;
	}

	public Object next() {
		if (state > 0) {
			state = 0;
			return next;
		}
		if (state == 0) {
			while (whole.hasNext()) {
				Object obj = whole.next();
				if (filter.accept(obj)) {
					state = 0;
					return obj;
				}
			}
		}
		state = -1;
		throw new NoSuchElementException("IlpFilteredIterator");
	}

	/**
	 * remove is allowed only right after next() with no look-ahead, because hasNext() may already
	 * have advanced whole past the returned element.
	 */
	public void remove() {
		if (state == 0)
			whole.remove();
		else
			throw new UnsupportedOperationException();
	}

	protected final Iterator whole;

	protected final IlpFilter filter;

	protected int state;

	// Object that we found, so that we only return it once
	protected Object next;
}
