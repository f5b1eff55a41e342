package ilog.cpl.tree.plaf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * Expands the lead row of an <code>IlpBasicTreeUI</code> tree if it is collapsed, and collapses
 * it if it is expanded.
 */
public class TreeToggleAction extends AbstractAction {

	public TreeToggleAction(IlpBasicTreeUI ui, String name) {
		super(name);
	}

	public void actionPerformed(ActionEvent e) {
		JTree tree = (JTree) e.getSource();
		int lead = tree.getLeadSelectionRow();
		if (lead == -1)
			return;
		if (tree.isExpanded(lead))
			tree.collapseRow(lead);
		else
			tree.expandRow(lead);
	}
}
