package ilog.cpl.tree.plaf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Selects every row of an <code>IlpBasicTreeUI</code> tree, or clears its selection; the lead
 * stays where it is.
 */
public class TreeSelectAllAction extends AbstractAction {

	protected IlpBasicTreeUI ui;
	protected boolean selectAll;

	/**
	 * @param selectAll true to select every row, false to clear the selection.
	 */
	public TreeSelectAllAction(IlpBasicTreeUI ui, String name, boolean selectAll) {
		super(name);
		this.ui = ui;
		this.selectAll = selectAll;
	}

	public void actionPerformed(ActionEvent e) {
		JTree tree = (JTree) e.getSource();
		TreePath lead = ui.getLeadSelectionPath();
		if (selectAll) {
			if (tree.getRowCount() == 0)
				return;
			tree.setSelectionInterval(0, tree.getRowCount() - 1);
		} else {
			tree.clearSelection();
		}
		if (lead != null)
			ui.setLeadSelectionPath(lead);
	}
}
