package ilog.cpl.tree.plaf;

import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.SwingConstants;

/**
 * Scrolls an <code>IlpBasicTreeUI</code> tree to the left or right, and makes the lead row the
 * selection or extends the selection to it, as the flags say.
 */
public class TreeScrollLRAction extends ScrollAction {

	protected IlpBasicTreeUI ui;
	protected boolean addToSelection;
	protected boolean changeSelection;

	/**
	 * @param direction -1 to scroll left, 1 to scroll right.
	 */
	public TreeScrollLRAction(IlpBasicTreeUI ui, int direction, String name,
			boolean addToSelection, boolean changeSelection) {
		super(null, SwingConstants.HORIZONTAL, 10 * direction);
		putValue(NAME, name);
		this.ui = ui;
		this.addToSelection = addToSelection;
		this.changeSelection = changeSelection;
	}

	public void actionPerformed(ActionEvent e) {
		JTree tree = (JTree) e.getSource();
		super.actionPerformed(e);
		int lead = tree.getLeadSelectionRow();
		if (lead != -1)
			TreeIncrementAction.MoveLead(ui, tree, lead, addToSelection, changeSelection);
	}
}
