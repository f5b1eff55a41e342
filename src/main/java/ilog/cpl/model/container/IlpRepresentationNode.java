package ilog.cpl.model.container;

import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.util.IlpExpansionStrategy;

import java.util.List;

/**
 * A basic interface for representation nodes
 * such as representation containers and branches.
 * 
 */

public interface IlpRepresentationNode extends IlpRepresentationObject {
	/**
	 * Whether the node is a leaf or not.
	 */
	public boolean isLeaf();

	/**
	 * Returns an ordered collection of the children of this node.
	 */
	public List getChildren();

	/**
	 * Registers an event listener for node events.
	 */
	public void addRepresentationContainerListener(RepresentationContainerListener l);

	/**
	 * Unregisters an event listener.
	 */
	public void removeRepresentationContainerListener(RepresentationContainerListener l);

	/**
	 * Returns the parent node.
	 */
	public IlpRepresentationNode getParent();

	/**
	 * Whether this node allows children nodes.
	 */
	public boolean getAllowsChildren();
	
	/**
	 * Returns the expansion strategy for the node.
	 */
	public IlpExpansionStrategy getExpansionStrategy();
}
