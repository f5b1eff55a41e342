package ilog.tgo.composite;

/**
 * This interface is a factory interface used to create objects
 * used to manage layers for <code>IltcCompositeManager</code>
 * instances.
 */
public interface IltcLayerPolicyFactory {
    /**
     * Returns a new default layer policy for the given IltcCompositeManager
     */
    IltcLayerPolicy create(IltcCompositeManager manager);
}
