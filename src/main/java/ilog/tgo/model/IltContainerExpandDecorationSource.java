package ilog.tgo.model;

import ilog.tgo.graphic.IltDecorationSource;

/**
 * This interface defines a decoration source associated with
 * the expand decoration of a container.
 *
 */
public interface IltContainerExpandDecorationSource extends IltDecorationSource
{
	/**
	 * Returns the container associated with this source.
	 */
	IltObject getContainer();
}
