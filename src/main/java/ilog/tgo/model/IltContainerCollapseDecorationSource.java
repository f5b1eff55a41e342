package ilog.tgo.model;

import ilog.tgo.graphic.IltDecorationSource;

/**
 * This interface defines a decoration source associated with
 * the collapse decoration of a container.
 *
 */
public interface IltContainerCollapseDecorationSource extends IltDecorationSource
{
	/**
	 * Returns the container associated with this source.
	 */
	IltObject getContainer();
}
