package ilog.cpl.tree.plaf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * Selects the rows of an <code>IlpBasicTreeUI</code> tree from the anchor to the lead.
 */
public class TreeExtendSelectionAction extends AbstractAction {

	protected IlpBasicTreeUI ui;

	public TreeExtendSelectionAction(IlpBasicTreeUI ui, String name) {
		super(name);
		this.ui = ui;
	}

	public void actionPerformed(ActionEvent e) {
		JTree tree = (JTree) e.getSource();
		int lead = tree.getLeadSelectionRow();
		if (lead != -1)
			TreeIncrementAction.MoveLead(ui, tree, lead, true, true);
	}
}
