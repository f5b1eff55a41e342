package ilog.cpl.tree.plaf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Moves the lead of an <code>IlpBasicTreeUI</code> tree one row up or down, and with it the
 * selection or its extension from the anchor, as the flags say.
 */
public class TreeIncrementAction extends AbstractAction {

	protected IlpBasicTreeUI ui;
	protected int direction;
	protected boolean addToSelection;
	protected boolean changeSelection;

	/**
	 * @param direction -1 for the previous row, 1 for the next one.
	 * @param addToSelection whether the selection is extended from the anchor to the new lead.
	 * @param changeSelection whether the new lead becomes the selection (otherwise only the lead
	 * moves).
	 */
	public TreeIncrementAction(IlpBasicTreeUI ui, int direction, String name,
			boolean addToSelection, boolean changeSelection) {
		super(name);
		this.ui = ui;
		this.direction = direction;
		this.addToSelection = addToSelection;
		this.changeSelection = changeSelection;
	}

	public void actionPerformed(ActionEvent e) {
		JTree tree = (JTree) e.getSource();
		int rowCount = tree.getRowCount();
		if (rowCount == 0)
			return;
		int lead = tree.getLeadSelectionRow();
		int row = (lead == -1) ? (direction > 0 ? 0 : rowCount - 1) : lead + direction;
		MoveLead(ui, tree, row, addToSelection, changeSelection);
	}

	/**
	 * Moves the lead to <code>row</code>, kept within the rows, makes it visible and, as the flags
	 * say, extends the selection from the anchor to it or selects it alone.
	 */
	static void MoveLead(IlpBasicTreeUI ui, JTree tree, int row, boolean addToSelection,
			boolean changeSelection) {
		row = Math.max(0, Math.min(row, tree.getRowCount() - 1));
		TreePath path = tree.getPathForRow(row);
		if (path == null)
			return;
		if (addToSelection) {
			TreePath anchor = ui.getAnchorSelectionPath();
			int anchorRow = (anchor == null) ? -1 : tree.getRowForPath(anchor);
			if (anchorRow == -1) {
				tree.setSelectionPath(path);
			} else {
				tree.setSelectionInterval(Math.min(anchorRow, row), Math.max(anchorRow, row));
				ui.setAnchorSelectionPath(anchor);
			}
		} else if (changeSelection) {
			tree.setSelectionPath(path);
		}
		ui.setLeadSelectionPath(path);
		tree.scrollPathToVisible(path);
	}
}
