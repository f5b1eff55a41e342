package ilog.cpl.model.container;

import java.util.EventListener;

/**
 * An interface to receive events for container nodes.
 * 
 * Methods of this interface are called by RepresentationContainerEvent.
 * 
 */
public interface RepresentationContainerListener extends EventListener {
	/**
	 * Indicates that new children have been added.
	 */
	public void childrenAdded(RepresentationContainerEvent event);

	/**
	 * Indicates that children have been removed.
	 */
	public void childrenRemoved(RepresentationContainerEvent event);
}
