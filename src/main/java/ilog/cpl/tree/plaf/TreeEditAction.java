/*
 * Reacts to an action fired on a JTree by taking the lead path from the UI delegate, not from the
 * tree, and asking the tree to start editing it.
 */
package ilog.cpl.tree.plaf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Starts editing the lead row of an editable <code>IlpBasicTreeUI</code> tree.
 */
public class TreeEditAction extends AbstractAction {

	protected IlpBasicTreeUI ui;

	public TreeEditAction(IlpBasicTreeUI ui, String name) {
		super(name);
		this.ui = ui;
	}

	public void actionPerformed(ActionEvent e) {
		// The event source must be the JTree itself, or the cast fails.
		JTree tree = (JTree) e.getSource();
		TreePath lead = ui.getLeadSelectionPath();
		// With no lead path, or on a tree that is not editable, the action does nothing.
		if (lead != null && tree.isEditable())
			tree.startEditingAtPath(lead);
	}
}
