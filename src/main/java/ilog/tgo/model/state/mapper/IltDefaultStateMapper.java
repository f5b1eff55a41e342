package ilog.tgo.model.state.mapper;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.common.mapper.IltBaseMapper;
import ilog.tgo.model.common.mapper.IltMapping;

import java.util.Enumeration;

/**
 * A state mapper that holds any number of mapping instances.
 * All the mappings are applied to a graphic when the
 * {@link #mapState mapState} method is called.
 * <p>
 * This class is one possible implementation of the IltStateMapper
 * interface.
 *
 * @see IltBaseMapper
 * @see IltMapping
 */
public class IltDefaultStateMapper extends IltBaseMapper
    implements IltStateMapper {

    /**
     * Constructs an IltDefaultStateMapper
     */
    public IltDefaultStateMapper() {
        super();
    }

    /**
     * Applies the set of settings held by this mapper when the given
     * state has been changed.
     * <p>
     * All the mappings of this mapper are applied to the given graphic,
     * in the order returned by <code>mappings()</code>.
     *
     * @param object The object whose state changed.
     * @param graphic The graphic of the object, that will
     * receive modifications.
     * @param state The state that changed.
     * @param value The value of the state that changed.
     */
    public void mapState(IltObject object,
                         IltCompositeGraphic graphic,
                         IltStatePath state,
                         Object value) {
        // apply the mappings in order
        Enumeration mappings = mappings();
        // Mappings run in the order given by mappings(), so a later mapping can overwrite an
        // earlier one. The state and value are not used, so every state change gives the same
        // result.
        while (mappings.hasMoreElements()) {
            IltMapping mapping = (IltMapping)mappings.nextElement();
            mapping.map(object, graphic);
        }
    }
}
