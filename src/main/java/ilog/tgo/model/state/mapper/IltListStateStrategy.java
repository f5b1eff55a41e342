package ilog.tgo.model.state.mapper;

import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltStateListing;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.common.mapper.IltListStrategy;

/**
 * An interface used to abstract the way in which state listing
 * is to be done. Implementations provide a way to define which
 * states should be added to a list object, and how.
 *
 * @see IltListStrategy
 * @see IltMapStateStrategy
 */
public interface IltListStateStrategy extends IltListStrategy {

    /**
     * Does the listing of the given state of the given object state into
     * the given listing object. The previous content
     * of the listing object is not removed.
     * <p>
     *
     * @param state    The object state to list.
     * @param listing  The listing object.
     * @param path     The state path
     * @param value    The candidate state value.
     */
    public abstract void 
	doListState(IltObjectState state,
		    IltStateListing listing, 
		    IltStatePath path,
		    Object value);
}
