/*
 * Holds a location in a tree, as a parent node and a child index, fixed at construction.
 */
package ilog.tgo.swing;

import javax.swing.tree.MutableTreeNode;

public class IltTreeNodePosition 
{
	private MutableTreeNode parent = null;
	private int index;
	public IltTreeNodePosition( MutableTreeNode parent, int index){
		this.parent = parent;
		this.index  = index;
	}
	
	public int getIndex(  ){
		return this.index;
	}
	
	public MutableTreeNode getParent(  ){
		return this.parent;
	}
}
