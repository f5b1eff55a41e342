package ilog.cpl.tree.plaf;

import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Walks the hierarchy from the lead row of an <code>IlpBasicTreeUI</code> tree. Towards the
 * children, a collapsed node is expanded and an expanded one gives the lead to its first child;
 * towards the parent, an expanded node is collapsed and another gives the lead to its parent.
 */
public class TreeTraverseAction extends TreeIncrementAction {

	/**
	 * @param direction 1 towards the children, -1 towards the parent.
	 * @param changeSelection whether the new lead becomes the selection.
	 */
	public TreeTraverseAction(IlpBasicTreeUI ui, int direction, String name,
			boolean changeSelection) {
		super(ui, direction, name, false, changeSelection);
	}

	public void actionPerformed(ActionEvent e) {
		JTree tree = (JTree) e.getSource();
		int lead = tree.getLeadSelectionRow();
		if (lead == -1) {
			MoveLead(ui, tree, 0, false, changeSelection);
			return;
		}
		TreePath path = tree.getPathForRow(lead);
		boolean leaf = tree.getModel().isLeaf(path.getLastPathComponent());
		boolean expanded = tree.isExpanded(lead);
		if (direction > 0) {
			if (!leaf && !expanded)
				tree.expandRow(lead);
			else if (!leaf && tree.getModel().getChildCount(path.getLastPathComponent()) > 0)
				MoveLead(ui, tree, lead + 1, false, changeSelection);
		} else {
			if (!leaf && expanded) {
				tree.collapseRow(lead);
			} else {
				int parentRow = tree.getRowForPath(path.getParentPath());
				if (parentRow != -1)
					MoveLead(ui, tree, parentRow, false, changeSelection);
			}
		}
	}
}
