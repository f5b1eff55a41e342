package ilog.cpl.tree.plaf;

import java.awt.event.ActionEvent;

import javax.swing.JTree;

/**
 * Moves the lead of an <code>IlpBasicTreeUI</code> tree to the first or last row, and with it
 * the selection or its extension from the anchor, as the flags say.
 */
public class TreeHomeAction extends TreeIncrementAction {

	/**
	 * @param direction -1 for the first row, 1 for the last one.
	 */
	public TreeHomeAction(IlpBasicTreeUI ui, int direction, String name,
			boolean addToSelection, boolean changeSelection) {
		super(ui, direction, name, addToSelection, changeSelection);
	}

	public void actionPerformed(ActionEvent e) {
		JTree tree = (JTree) e.getSource();
		int rowCount = tree.getRowCount();
		if (rowCount != 0)
			MoveLead(ui, tree, (direction < 0) ? 0 : rowCount - 1,
					addToSelection, changeSelection);
	}
}
