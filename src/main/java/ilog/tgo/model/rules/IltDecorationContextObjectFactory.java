package ilog.tgo.model.rules;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;

/**
 * Lets callers change how decoration context objects are built. An implementation returns an
 * IltDecorationContextObject, or a subclass, for a graphic and a position.
 */
public interface IltDecorationContextObjectFactory {

    /**
     * Creates a decoration context object.
     * @param   graphic     the graphic object which the decoration is applied to.
     * @param   position    the position associated to the decoration.
     * @see     IltCompositeGraphic
     */
    public IltDecorationContextObject create(IltCompositeGraphic graphic,
                                             IltDecorationPosition position);
}
