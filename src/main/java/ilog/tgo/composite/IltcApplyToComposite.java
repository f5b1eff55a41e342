/*
 * Callback whose apply method performs an action on a composite graphic.
 */
package ilog.tgo.composite;

public interface IltcApplyToComposite {
	/**
	 * executes process. 
	 */
	public void apply(IltcCompositeGraphic composite);
}
