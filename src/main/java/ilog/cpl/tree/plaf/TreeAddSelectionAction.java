package ilog.cpl.tree.plaf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Toggles the selection of the lead row of an <code>IlpBasicTreeUI</code> tree, leaving the
 * other selected rows selected.
 */
public class TreeAddSelectionAction extends AbstractAction {

	protected IlpBasicTreeUI ui;
	protected boolean changeAnchor;

	/**
	 * @param changeAnchor whether the anchor moves to the lead (otherwise it is kept).
	 */
	public TreeAddSelectionAction(IlpBasicTreeUI ui, String name, boolean changeAnchor) {
		super(name);
		this.ui = ui;
		this.changeAnchor = changeAnchor;
	}

	public void actionPerformed(ActionEvent e) {
		JTree tree = (JTree) e.getSource();
		TreePath lead = ui.getLeadSelectionPath();
		if (lead == null)
			return;
		TreePath anchor = ui.getAnchorSelectionPath();
		if (tree.isPathSelected(lead))
			tree.removeSelectionPath(lead);
		else
			tree.addSelectionPath(lead);
		ui.setAnchorSelectionPath(changeAnchor ? lead : anchor);
		ui.setLeadSelectionPath(lead);
	}
}
