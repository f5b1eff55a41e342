package ilog.cpl.interactor;

import javax.swing.JPopupMenu;

/**
 * Interface for a class that provides popup menus for an interactor.
 */
public interface IlpPopupMenuFactory {
	/**
	 * Creates a popup menu for the given interaction context.
	 * 
	 * @param context the interaction context for which the menu is created.
	 */
	public JPopupMenu createPopupMenu(IlpInteractionContext context);
}
