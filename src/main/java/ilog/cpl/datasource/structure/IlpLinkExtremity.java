package ilog.cpl.datasource.structure;

import ilog.cpl.model.IlpObject;

import java.util.Collection;

/**
 * This interface represents the entry or exit point of an edge or arc in a graph
 * structure.
 * <p>
 * Implementations of
 * {@linkplain ilog.cpl.model.IlpAttributeValueBroadcaster
 * IlpAttributeValueBroadcaster} are required to broadcast to their
 * corresponding edges, when edges in the edge-set of an IlpObject change
 * in tandem with {@linkplain ilog.cpl.datasource.structure.IlpLinkExtremity
 * IlpLinkExtremity} events emitted by their <b>shared data source</b>.
 * 
 * @see ilog.cpl.datasource.structure.IlpContainer IlpContainer
 * @see ilog.cpl.datasource.structure.IlpLink IlpLink
 */
public interface IlpLinkExtremity {

	/**
	 * Returns the list of links that are registered for an object, meaning
	 * both links arriving to and departing from this object.
	 * 
	 * @param object
	 *            The reference object.
	 * @return the links for the given object.
	 */
	Collection getLinks(IlpObject object);
}
