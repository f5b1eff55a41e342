package ilog.tgo.composite;

/**
 * Implemented by graphics that can return the composite owning them.
 */
public interface IltcAuxiliaryIlvGraphic {
	/**
	 * Returns the composite to which this graphic belongs.
	 */
	IltcCompositeGraphic getGraphic();
}
