/*
 * Extends DefaultTreeModel so that, while recursive creation is on, nodes pass through
 * IltObjectTreeNode.RecursiveCreation. Inserts under an IltObjectTreeNode go through that node's
 * own insert with the flag. Other parents are processed here and insert directly. Each insert then
 * fires nodesWereInserted for its single index.
 */
package ilog.tgo.swing;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class IltTreeModel extends DefaultTreeModel {
	private boolean recursiveCreation;
	

	/**
	 * Recursive creation is off here.
	 */
	public IltTreeModel( TreeNode root, boolean asksAllowsChildren ) {
		this(root, asksAllowsChildren, false);
	}
	
	public IltTreeModel(TreeNode root, boolean asksAllowsChildren, boolean recursiveCreation){
		super( root , asksAllowsChildren );
		this.recursiveCreation = recursiveCreation;
		if( this.recursiveCreation )
			IltObjectTreeNode.RecursiveCreation(root);
	}
	
	public void insertNodeInto(MutableTreeNode newChild,
							 MutableTreeNode parent,
							 int index) {
		
		// First of all : we treat the IltObjectTreeNode case : 
		// in this case : we should also create the object.
		if( parent instanceof IltObjectTreeNode ){
			// Use the IltObjectTreeNode.insert() method
			IltObjectTreeNode objectParent = (IltObjectTreeNode)parent;
			objectParent.insert(newChild,index, this.isRecursiveCreation());
		}
		else{
// For plain parents the recursive step runs on the child before it is attached.
if( this.recursiveCreation )
	IltObjectTreeNode.RecursiveCreation(newChild);			
			
			parent.insert(newChild, index);
		}
		// Listeners are notified only after the insert, with a one-element index array holding the
		// given index.
		int[] newIndexs = new int[1];
		newIndexs[0] = index;
		nodesWereInserted(parent, newIndexs);

	}

	/**
	 * Changing the flag affects only later inserts; the root is processed only by the constructor.
	 */
	void setRecursiveCreation( boolean b ){
		this.recursiveCreation = b;
	}

	boolean isRecursiveCreation( ){
		return this.recursiveCreation;
	}

}
