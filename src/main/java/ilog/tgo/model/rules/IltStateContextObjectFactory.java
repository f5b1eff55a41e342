package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltStatePath;

/**
 * State context object factory interface.
 * <P>
 * An object that implements this interface can be used to create state context objects.
 */
public interface IltStateContextObjectFactory {

	/**
	 * Creates an instance of IltStateContextObject with the specified
	 * graphic, and the specified path which represent the state path Component,
	 * and the specified value.
	 * 
	 * @param graphic
	 *            the graphic associated with the specified state.
	 * @param path
	 *            the state path Component.
	 * @param value
	 *            the value of the state.
	 */
	public IltStateContextObject create(IltCompositeGraphic graphic, IltStatePath path, Object value);
	
}
