package ilog.tgo.graphic;

/**
 * Simple interface representing an update of a graphic object.
 *
 */
public abstract interface IltGraphicUpdate
{
	/**
	 * Applies the update to the specified IltGraphic.
	 * @param g graphic
	 */
	public abstract void apply(IltGraphic g);
}
