/*
 * Container whose expanded state can be set for a given graphic manager.
 */
package ilog.tgo.model;

import ilog.tgo.graphic.IltGraphicManager;

public interface IltExpandableContainer extends IltContainer
{
	public void setExpanded(IltGraphicManager viewer, boolean value);
}
