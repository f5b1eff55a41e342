package ilog.cpl.tree.plaf;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * Moves the lead of an <code>IlpBasicTreeUI</code> tree to the first or last row, and with it
 * the selection or its extension from the anchor, as the flags say.
 */
public class TreeHomeAction extends AbstractAction {

	protected IlpBasicTreeUI ui;
	protected int direction;
	protected boolean addToSelection;
	protected boolean changeSelection;

	/**
	 * @param direction -1 for the first row, 1 for the last one.
	 */
	public TreeHomeAction(IlpBasicTreeUI ui, int direction, String name,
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
		if (rowCount != 0)
			TreeIncrementAction.MoveLead(ui, tree, (direction < 0) ? 0 : rowCount - 1,
					addToSelection, changeSelection);
	}
}
