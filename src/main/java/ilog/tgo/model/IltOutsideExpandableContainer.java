package ilog.tgo.model;

/* Specifies the requirements of an expandable container using an outside rendering.
 */
public interface IltOutsideExpandableContainer extends IltContainer {

	/**
	 * Switches the container between outside-expanded and normal rendering.
	 */
	public void setOutsideExpanded(boolean set);
	
	public IltDetailExpansionRenderer getDetailRenderer();	

}
