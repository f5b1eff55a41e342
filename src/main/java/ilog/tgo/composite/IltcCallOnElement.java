package ilog.tgo.composite;

/**
 * Like IltcApplyToElement, but returns an object for each element.
 */
public interface IltcCallOnElement {
	/**
	 * executes process.
	 * @return Resulting object is returned.
	 */
	Object call(IltcGraphicElement element);
}
