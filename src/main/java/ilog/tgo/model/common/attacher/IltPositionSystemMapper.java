package ilog.tgo.model.common.attacher;

import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.common.mapper.IltMapper;
import ilog.util.IlFastHashtable;

/**
 * A system mapper for mapping a decoration
 * position to the IltPositionMapper to use.
 * 
 */
public class IltPositionSystemMapper extends IltMapper {
    
    /**
     * The hashtable that stores the mapping between
     * IltDecorationPosition instances and their corresponding
     * IltPositionMapper instances that define how decorations
     * at a given position must be created.
     */
    private IlFastHashtable positionMappers = null;
    
    /**
     * Retrieves the hashtable that stores the mapping between
     * IltDecorationPosition instances and their corresponding
     * IltPositionMapper instances.
     * The hashtable is created on demand.
     */
    protected IlFastHashtable getPositionMappers() {
        // The table is created on first use by any caller, including get and remove. A lookup on
        // an empty system mapper therefore allocates it.
        if (positionMappers == null) {
            positionMappers = new IlFastHashtable();
        }
        return positionMappers;
    }    
    
    /**
     * Adds a mapping between a position and a position mapper in this system mapper.
     * 
     * @param thePosition A decoration position
     * @param thePositionMapper A position mapper
     * 
     */
    public void add(IltDecorationPosition thePosition, 
    IltPositionMapper thePositionMapper) {
        getPositionMappers().put(thePosition, thePositionMapper);
    }
    
    /**
     * Removes a mapping between the specified position and its corresponding position mapper.
     * 
     * @param thePosition A decoration position.
     */
    public void remove(IltDecorationPosition thePosition) {
        // A position with no mapping is a no-op here, since the result of remove is not checked.
        getPositionMappers().remove(thePosition);
    }

    /**
     * Retrieves the position mapper that has been mapped for a given
     * decoration position.
     * 
     * @param thePosition A decoration position.
     */
    public IltPositionMapper get(IltDecorationPosition thePosition) {
        // Returns null when no mapper is registered for the position. Callers in this package
        // treat that as "nothing to attach".
        return (IltPositionMapper) getPositionMappers().get(thePosition);
    }
    
    /**
     * Creates a decoration at the specified position for the given object and given graphic,
     * using the position mapper registered for that position.
     * 
     * @param theObject The object for which the decorations need to be created.
     * @param theGraphic The graphic that must hold the created decoration.
     * @param thePosition The position of the decoration.
     */
    public void mapPosition(IltObject theObject,
    IltCompositeGraphic theGraphic,
    IltDecorationPosition thePosition) {
        // When verbose output is on, both the object and the position must be non-null, because
        // their label and name are read before any check.
        if (IltSystem.XGOVerbose) {
            System.out.println(
            "["
            + theObject.getLabel() 
            + "] Mapping position "
            + thePosition.getName());
        }
        IltPositionMapper positionMapper = get(thePosition);
        // An unmapped position is skipped silently rather than reported. This matches how
        // IltDefaultAttachStrategy handles missing position mappers.
        if (positionMapper != null) {
            positionMapper.mapPosition(theObject, theGraphic, thePosition);
        }
    }
}
