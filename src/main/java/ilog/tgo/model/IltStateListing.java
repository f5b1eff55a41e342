package ilog.tgo.model;

/**
 * Utility storing location of a state object
 * relative as the root of a sub-tree defined 
 * in an instantiation of a state listing object.
 */
public
interface IltStateListing {

	/** 
	 * Add a state to the current subtree
	 * @param FullName the full name of the state
	 */
    public void addLine(String FullName);

    /** 
     * Add a state to the current subtree
     * @param FullName the full name of the state
     * @param value the value  
     */
    public void addLine(String FullName, String value);
    
}
