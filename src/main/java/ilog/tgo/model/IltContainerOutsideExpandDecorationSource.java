package ilog.tgo.model;

import ilog.tgo.graphic.IltDecorationSource;

/**
 * This interface defines a decoration source associated with
 * the outside expand decoration of a container.
 *
 */
public interface IltContainerOutsideExpandDecorationSource extends IltDecorationSource
{
	/**
	 * Returns the container associated with this source.
	 */
	IltObject getContainer();
}
