package ilog.tgo.graphic;

import java.awt.Container;

/**
 * The tool tip support interface to implement
 * for the container of graphics or links
 */
public interface IltContainerToolTipSupport {
	
	/**
	 * The object locator to get the IltObject from the container of
	 * the graphic
	 * @return The object locator.
	 */
	public IltObjectLocator getObjectLocator();

	/**
	 * Get the container of the graphics or links.
	 * Used to get the cursor to display the tool tip and to get
	 * the decoration size.
	 * @return The container of graphics or links
	 */
	public Container getContainer();
}
