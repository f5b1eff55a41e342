package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicChild;

/**
 * A decoration factory creates the decoration of a graphic and the right moment.
 * This interface must be implemented by the developer.
 * <p>When an IltDecorationFactory is called, it 
 * returns the decoration to add to the graphic.
 *
 * <p>If you intend to implement this interface,
 * think about the <i>arguments</i> that you need. 
 * Indeed, the decoration depends on others decorations or on the object being represented.
 */
public interface IltDecorationFactory {
	
	/**
	 * Creates the graphic decoration depending of the IltObject, the decoration mapping,
	 * the decoration adder itself and one object.
	 * @param graphic The concerned graphic.
	 * @param name The name of the decoration.
	 * @param obj An object that can bring useful data like for instance the adder itselft
	 * or the object being represented.
	 * @return The decoration created depending of the data send by the arguments.
	 */
	public IltcGraphicChild create(IltGraphic graphic,IltGraphicElementName name,Object obj);
}
