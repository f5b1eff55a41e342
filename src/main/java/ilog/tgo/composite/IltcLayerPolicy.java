package ilog.tgo.composite;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.views.IlpLayer;
import ilog.cpl.graphic.views.IlpLayerPolicy;
import ilog.views.IlvManagerLayer;

/**
 * This abstract class is an helper class to define your
 * own policy for managing automatically the layers of
 * the base manager, in which objects are contained.
 *
 */
public abstract class IltcLayerPolicy
    implements IlpLayerPolicy
{
    /**
     * Method called each time a graphic element needs to be layered.
     * @param object The object that needs to be layered.
     * @param element The graphic element that needs to be layered.
     */
    public abstract IltcLayer getElementLayer(IltcCompositeGraphic object,
                                              IltcGraphicElement element);

    /**
     * The policy needs to be aware of the default layer
     * to be used to store object by default
     */
    public abstract IltcLayer getDefaultLayer(IltcCompositeGraphic object);

    public abstract boolean isRemovable(IltcLayer layer);

    /**
     * Returns the sub-network layer; null by default.
     *
     */
    public IlvManagerLayer getSubNetworkLayer() {
        // Subclasses override this to supply a layer.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public IlpLayer getDefaultLayer(IlpGraphic object) {
        // The object must be an IltcCompositeGraphic, or a ClassCastException is thrown.
        return getDefaultLayer((IltcCompositeGraphic)object);
    }
}
