package ilog.tgo.model.common.attacher;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.model.IltObject;

/**
 * Provides a method to implement in order to create decorations.
 * A position mapper is responsible for creating decorations at a specified decoration position.
 * This type of mapper must implement mapPosition method.
 * 
 */
public interface IltPositionMapper {
    /**
     * Creates a decoration at a specified position.
     * 
     * @param theObject Specifies the node or the link involved in the attach operation.
     * @param theGraphic Specifies the composite graphic that must hold the decoration.
     * @param thePosition Specifies the decoration position where the decoration is to be created.
     */
    public void mapPosition(IltObject theObject,
    IltCompositeGraphic theGraphic,
    IltDecorationPosition thePosition);
}
