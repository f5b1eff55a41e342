/*
 * Maps one decoration position by running the inherited base mapping on the object and graphic,
 * with the position held in a field during that call so it can be read through getPosition(); the
 * field is cleared once the mapping returns.
 */
package ilog.tgo.model.common.attacher;

import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.common.mapper.IltBaseMapper;

/**
 * The default implementation for the position mapper.
 * 
 */
public class IltDefaultPositionMapper
extends IltBaseMapper
implements IltPositionMapper {
    
    /**
     * Non-null only while mapPosition is running; null before the first call and after a call
     * completes.
     */
    private IltDecorationPosition position;
    
    public IltDecorationPosition getPosition() {
        return position;
    }
    
    public void mapPosition(IltObject theLinkOrNode,
    IltCompositeGraphic theGraphic,
    IltDecorationPosition thePosition) {
        if (IltSystem.XGOVerbose) {
            System.out.println(
            "Mapping position "
            + thePosition.getName()
            + " to object "
            + theLinkOrNode.getLabel());
        }
        // The position is only available through getPosition() during the mapping.
        position = thePosition;
        super.map(theLinkOrNode, theGraphic);
        // Clearing here stops a read outside mapPosition from seeing the last mapped position.
        position = null;
    }

}
