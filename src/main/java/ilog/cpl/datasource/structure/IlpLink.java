package ilog.cpl.datasource.structure;

import ilog.cpl.model.IlpObject;

/**
 * This interface represents a link in a graph structure or hierarchy.
 * <p>
 * Implementations of
 * {@linkplain ilog.cpl.model.IlpAttributeValueBroadcaster
 * IlpAttributeValueBroadcaster} are required to broadcast to their
 * corresponding link "to" and "from" objects (<i>see below</i>) in tandem with
 * {@linkplain ilog.cpl.datasource.structure.IlpLink IlpLink} events emitted by
 * their <b>shared data source</b>.
 * </p>
 * <p>
 * <b>Note</b>: <i>a directed link is assumed:</i> an "IlpLink" has a "from"
 * link extremity and a "to" link extremity.
 * </p>
 * 
 * @see ilog.cpl.datasource.structure.IlpContainer IlpContainer
 * @see ilog.cpl.datasource.structure.IlpLinkExtremity IlpLinkExtremity
 */
public interface IlpLink {

	/**
	 * Returns the "to" object for a given "IlpLink".
	 * 
	 * @param link
	 *            the given "IlpLink".
	 * @return The "to" {@linkplain IlpObject}.
	 */
	Object getTo(IlpObject link);
	
	/**
	 * Returns the "from" object for a given "IlpLink".
	 * 
	 * @param link
	 *            the given "IlpLink".
	 * @return The "from" {@linkplain IlpObject}.
	 */
	Object getFrom(IlpObject link);
}
