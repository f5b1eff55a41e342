package ilog.tgo.model.state.mapper;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltStatePath;

/**
 * A state mapper is used to render the value of a state.
 *
 * Default implementations are IltDefaultStateMapper, IltPrimaryStateMapper and IltSecondaryStateMapper. 
 */
 
public interface IltStateMapper {

	
    /**
     * Renders a state.
     * 
     * @param object the object to render. Can be <code>null</code>.
     * @param component the composite in which the graphic for the object is
     *            stored. If <code>null</code> the entire model is used.
     * @param path path to the state into the object state system. Non-<code>null</code>.
     * @param value state value.
     */
     
    public void mapState(IltObject object,
                         IltCompositeGraphic component,
                         IltStatePath path,
                         Object value);

}
