package ilog.tgo.model;

/**
 * The interface used to define object listeners that are interested in
 * graphic update events. 
 *
 */
public interface IltGraphicChangedListener {

	/**
	 * Invoked when a specific graphic changed in an object.
	 * <p>
	 * Users can get the object that was changed by looking in the event.
	 *
	 * @param e the graphic changed event object.
	 */
	public void graphicChanged(IltGraphicChangedEvent e);

	/**
	 * Same as <code>graphicChanged()</code>, but this method is invoked for each graphic
	 * in the object.
	 */
	public void allGraphicChanged(IltGraphicChangedEvent e);
}
