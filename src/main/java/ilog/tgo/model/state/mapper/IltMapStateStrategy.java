package ilog.tgo.model.state.mapper;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltStatePath;
import ilog.tgo.model.common.mapper.IltMapStrategy;

/**
 * Strategy used to map an object state
 * onto an object's graphic.
 *
 * @see IltMapStrategy
 * @see IltListStateStrategy
 */
public interface IltMapStateStrategy extends IltMapStrategy {

    /**
     * Maps the given state value of the given object onto the
     * object's graphic.
     * <p>
     *
     * @param object The corresponding object
     * @param graphic The graphic to modify
     * @param state   The state to map onto the graphic
     * @param value   The state value to map
     */
    public abstract void 
	doMapState(IltObject object,
		   IltCompositeGraphic graphic,
		   IltStatePath state,
		   Object value);

}
