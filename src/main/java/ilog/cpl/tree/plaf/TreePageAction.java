package ilog.cpl.tree.plaf;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JTree;

/**
 * Moves the lead of an <code>IlpBasicTreeUI</code> tree by a page of visible rows up or down,
 * and with it the selection or its extension from the anchor, as the flags say.
 */
public class TreePageAction extends TreeIncrementAction {

	/**
	 * @param direction -1 for a page up, 1 for a page down.
	 */
	public TreePageAction(IlpBasicTreeUI ui, int direction, String name,
			boolean addToSelection, boolean changeSelection) {
		super(ui, direction, name, addToSelection, changeSelection);
	}

	public void actionPerformed(ActionEvent e) {
		JTree tree = (JTree) e.getSource();
		if (tree.getRowCount() == 0)
			return;
		int lead = Math.max(tree.getLeadSelectionRow(), 0);
		Rectangle rowBounds = tree.getRowBounds(lead);
		int rowHeight = (rowBounds == null || rowBounds.height == 0) ? 1 : rowBounds.height;
		int page = Math.max(1, tree.getVisibleRect().height / rowHeight - 1);
		MoveLead(ui, tree, lead + direction * page, addToSelection, changeSelection);
	}
}
