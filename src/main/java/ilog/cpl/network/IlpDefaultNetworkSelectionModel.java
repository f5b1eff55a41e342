/*
 * Keeps the current selection as a hash set of representation objects and also shows it as the
 * business objects those representations carry, using the mapper. Every edit funnels into
 * addSelectionRepresentationObject, removeSelectionRepresentationObject or clearSelection. These
 * fire a selection event only when the set actually changes. The IlpObject-based methods first
 * translate through the mapper and do nothing, or answer empty, while no mapper is set. The
 * read-only collections uros and ubos are live views over the same set, so callers see later
 * changes without fetching them again.
 */
package ilog.cpl.network;

import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.IlpFilter;
import ilog.cpl.util.IlpFilteredIterator;
import ilog.cpl.util.IlpRepresentationObjectMapper;
import ilog.cpl.util.logging.Level;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class IlpDefaultNetworkSelectionModel extends
		IlpAbstractNetworkSelectionModel {

	/**
	 * uros and bos wrap this exact instance when the object is built, so the selection must be
	 * changed by mutating this set; assigning a new set would leave those views on the old one.
	 */
	protected Set ros = new HashSet();
	protected final Collection uros = Collections.unmodifiableCollection(ros);

	protected static final IlpRepresentationObject[] EMPTY_ARRAY = new IlpRepresentationObject[0];

	protected IlpRepresentationObjectMapper mapper = null;

	/**
	 * Live view of the selection as business objects: the iterator skips representations whose
	 * getIlpObject is null and returns the IlpObject of each of the others.
	 */
	protected final Collection bos = new AbstractCollection() {

		public Iterator iterator() {
			return new IlpFilteredIterator(ros.iterator(), new IlpFilter() {

				public boolean accept(Object object) {
					return ((IlpRepresentationObject) object).getIlpObject() != null;
				}

			}) {

				public Object next() {
					return ((IlpRepresentationObject) super.next())
							.getIlpObject();
				}

			};
		}

		public int size() {
			int i = 0;
			// Counts rather than using ros.size() so that size agrees with what the iterator
			// yields; for example, three selected representations, one without an IlpObject, give
			// 2.
			for (IlpRepresentationObject object : (Set<IlpRepresentationObject>) ros) {
				if (object.getIlpObject() != null)
					i++;
			}
			return i;
		}

		// Membership is tested by mapping the business object back to its representation, so it
		// needs a mapper; a non-IlpObject argument, a missing mapper or an unmapped object all
		// give false.
		public boolean contains(Object object) {
			if (object instanceof IlpObject) {
				if (mapper == null) {
					return false;
				}
				IlpRepresentationObject representationObject = mapper
						.getRepresentationObject((IlpObject) object);
				if (representationObject == null)
					return false;
				else
					return ros.contains(representationObject);
			}
			return false;
		}
	};

	protected final Collection ubos = Collections.unmodifiableCollection(bos);

	public IlpRepresentationObject getSelectedRepresentationObject() {
		if (ros.isEmpty()) {
			return null;
		}
		// With several objects selected, which one comes first depends on HashSet iteration order,
		// not on the order they were selected in.
		return (IlpRepresentationObject) ros.iterator().next();
	}

	public Collection getSelectedRepresentationObjects() {
		return uros;
	}

	public boolean isRepresentationObjectSelected(
			IlpRepresentationObject representationObject) {
		return ros.contains(representationObject);
	}

	public void addSelectionRepresentationObject(IlpRepresentationObject object) {
		if (object == null) {
			return;
		}
		// The check keeps a repeated add from firing a second OBJECTS_SELECTED event for an object
		// already selected.
		if (!ros.contains(object)) {
			IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
					"adding to model selection: {0}", new Object[] { object });
			ros.add(object);
			fireNetworkSelectionEvent(new NetworkSelectionEvent(this,
					NetworkSelectionEvent.Type.OBJECTS_SELECTED,
					new IlpRepresentationObject[] { object }));
		} else {
			IlpNetworkLoggers.ilog_cpl_network_selection
					.log(Level.FINE,
							"already contained in model selection: {0}", new Object[] { object });
		}
	}

	public void removeSelectionRepresentationObject(
			IlpRepresentationObject object) {
		if (object == null) {
			return;
		}
		if (ros.contains(object)) {
			IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
					"removing from model selection: {0}", new Object[] { object });
			ros.remove(object);
			fireNetworkSelectionEvent(new NetworkSelectionEvent(this,
					NetworkSelectionEvent.Type.OBJECTS_DESELECTED,
					new IlpRepresentationObject[] { object }));
		} else {
			IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
					"already not contained in model selection: {0}", new Object[] { object });
		}
	}

	public void clearSelection() {
		// Clearing an empty selection fires no event.
		if (!ros.isEmpty()) {
			// The array is taken before the set is cleared, so the OBJECTS_DESELECTED event can
			// still list every object that was removed.
			IlpRepresentationObject[] objects = (IlpRepresentationObject[]) ros
					.toArray(EMPTY_ARRAY);
			IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
					"removing all from model selection: {0}", new Object[] { ros });
			ros.clear();
			fireNetworkSelectionEvent(new NetworkSelectionEvent(this,
					NetworkSelectionEvent.Type.OBJECTS_DESELECTED, objects));
		}
	}

	public IlpObject getSelectedObject() {
		if (mapper == null) {
			return null;
		}
		// The bos iterator skips representations without an IlpObject, so this returns the first
		// one that has one, or null if none does.
		Iterator objects = bos.iterator();
		if (objects.hasNext()) {
			return (IlpObject) objects.next();
		}
		return null;
	}

	public Collection getSelectedObjects() {
		if (mapper == null) {
			// Without a mapper callers get a fixed empty list instead of the live view.
			return Collections.EMPTY_LIST;
		}
		return ubos;
	}

	public boolean isObjectSelected(IlpObject object) {
		if (mapper == null) {
			return false;
		}
		return bos.contains(object);
	}

	public void addSelectionObject(IlpObject object) {
		if (object == null) {
			return;
		}
		if (mapper == null) {
			IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
					"cannot add {0} to selection model, adapter not known",
					new Object[] { object });
			return;
		}
		// If the mapper has no representation for the object, it yields null and
		// addSelectionRepresentationObject ignores it.
		addSelectionRepresentationObject(mapper.getRepresentationObject(object));
	}

	public void removeSelectionObject(IlpObject object) {
		if (object == null) {
			return;
		}
		if (mapper == null) {
			IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
					"cannot remove {0} from selection model, adapter not known",
					new Object[] { object });
			return;
		}
		removeSelectionRepresentationObject(mapper
				.getRepresentationObject(object));
	}

	public IlpRepresentationObjectMapper getRepresentationObjectMapper() {
		return mapper;
	}

	/**
	 * The selected representations are kept as they are; only the IlpObject-based queries and
	 * edits go through the new mapper from now on.
	 */
	public void setRepresentationObjectMapper(IlpRepresentationObjectMapper mapper) {
		IlpNetworkLoggers.ilog_cpl_network_selection.log(Level.FINE,
				"replacing IlpRepresentationObjectMapper {0} with {1}", new Object[]{this.mapper,mapper});
		this.mapper = mapper;
	}

}
