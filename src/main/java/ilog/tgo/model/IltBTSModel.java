package ilog.tgo.model;

/**
 * In IltBTSDefaultModel the equipment is also one of the children.
 */
public interface IltBTSModel
    extends IltChildrenModel
{
    /**
     * Returns equipement of the model.
     */
    public IltStateHolder getEquipment();
}
