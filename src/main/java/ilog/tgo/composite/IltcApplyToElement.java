/*
 * Callback whose apply method performs an action on a graphic element.
 */
package ilog.tgo.composite;

public interface IltcApplyToElement {
	/**
	 * executes process. 
	 */
	public void apply(IltcGraphicElement element);
}
