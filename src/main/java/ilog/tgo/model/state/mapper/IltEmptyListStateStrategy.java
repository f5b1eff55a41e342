package ilog.tgo.model.state.mapper;

import ilog.tgo.model.IltObjectState;
import ilog.tgo.model.IltStateListing;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.util.Trace;

/**
 * An <code>IltListStrategy</code> that lists nothing.
 *
 * @see IltListStateStrategy
 */
public class IltEmptyListStateStrategy implements IltListStateStrategy {

    static {
	// The class keeps no state. The static block only records initialization with Trace, so one
	// instance can serve any number of objects.
	Trace.BeginInit(IltEmptyListStateStrategy.class);
	Trace.EndInit(IltEmptyListStateStrategy.class);
    }

    /**
     * Constructs an <code>IltEmptyListStateStrategy</code>
     */
    public IltEmptyListStateStrategy() {
    }

    /**
     * Does nothing: no state is added to the listing object.
     * <p>
     *
     * @param state The object state.
     * @param listing  The listing object.
     */
    @Override
    public void doList(IltObjectState state, IltStateListing listing) {}

    /**
     * Does nothing: no state is added to the listing object.
     * <p>
     *
     * @param objstate The object state.
     * @param listing  The listing object.
     * @param path     The state path
     * @param value    The candidate state value.
     */
    public void doListState(IltObjectState objstate,
			    IltStateListing listing,
			    IltStatePath path,
			    Object value) {}
}
