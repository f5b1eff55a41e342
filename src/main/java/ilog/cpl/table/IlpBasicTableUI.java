/*
 * Swing UI delegate for IlpJTable that replaces BasicTableUI's keyboard, focus and mouse handling.
 * installKeyboardActions takes one action map from UIManager, building and caching it on first
 * use, plus the ancestor input map, and installs both on the table. Paging actions work out row or
 * column deltas, then hand them to the navigational logic they inherit. That logic reads anchor
 * and lead from the row and column selection models and calls changeSelection. The mouse handler
 * keeps a target table during a drag so the selection can cross between the view's row header
 * table and its free table, and it marks the view's selection model as adjusting from press to
 * release.
 */
package ilog.cpl.table;

import ilog.cpl.util.logging.Level;
import ilog.cpl.util.logging.Logger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.CellEditor;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * The UI delegate for {@link ilog.cpl.table.IlpJTable}.
 */

public class IlpBasicTableUI
extends BasicTableUI
{
    /**
     * Used only by the mouse handler, for FINEST and FINER tracing of drag handling.
     */
    private static final Logger logger
    = Logger.getLogger(IlpBasicTableUI.class.getName());

    /**
     * Sole constructor.
     */
    public IlpBasicTableUI()
    {
    }

    /**
     * Returns an instance of this UI delegate. This method is used
     * by the infrastructure.
     * @param c the component for which this UI delegate is created
     */
    public static ComponentUI createUI(JComponent c)
    {
        // Each component gets its own delegate, because the focus and mouse handlers read the
        // table through the delegate that created them.
        return new IlpBasicTableUI();
    }

    /**
     * Returns the special mouse input handler for {@link ilog.cpl.table.IlpJTable}.
     */
    protected MouseInputListener createMouseInputListener()
    {
        return new IlpMouseInputHandler(this);
    }

    /**
     * Returns the special focus handler for {@link ilog.cpl.table.IlpJTable}.
     */
    protected FocusListener createFocusListener()
    {
        return new IlpFocusHandler(this);
    }

    /**
     * Only the WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input map is installed, so the bindings also
     * fire while a descendant of the table, such as a cell editor, has the focus.
     */
    protected void installKeyboardActions()
    {
        ActionMap map = getActionMap();
        SwingUtilities.replaceUIActionMap(table, map);
        InputMap inputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        SwingUtilities.replaceUIInputMap(table, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);
    }

    /**
     * Any other condition yields null, so no map is registered for it.
     */
    InputMap getInputMap(int condition)
    {
        if (condition == JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            return (InputMap)(UIManager.get("Table.ancestorInputMap"));
        else return null;
    }

    ActionMap getActionMap()
    {
        // A value already stored under this key is used as it is, and createActionMap is not
        // called; otherwise the new map is cached, so every later table shares the same action
        // instances.
        ActionMap map = (ActionMap)(UIManager.get("Table.actionMap"));
        if (map == null)
        {
            map = createActionMap();
            if (map != null)
                UIManager.put("Table.actionMap", map);
        }
        return map;
    }

    ActionMap createActionMap()
    {
        // ActionMapUIResource marks the map as supplied by the UI, so Swing swaps it out when the
        // UI is replaced.
        ActionMap map =  new ActionMapUIResource();
        // Arguments are column delta, row delta, toggle, extend and inSelection; extend makes the
        // move carry the lead instead of the anchor.
        map.put("selectNextColumn", new IlpNavigationalAction(1, 0, false, false, false));
        map.put("selectPreviousColumn", new IlpNavigationalAction(-1, 0, false, false, false));
        map.put("selectNextRow", new IlpNavigationalAction(0, 1, false, false, false));
        map.put("selectPreviousRow", new IlpNavigationalAction(0, -1, false, false, false));
        map.put("selectNextColumnExtendSelection", new IlpNavigationalAction(1, 0, false, true, false));
        map.put("selectPreviousColumnExtendSelection",
        new IlpNavigationalAction(-1, 0, false, true, false));
        map.put("selectNextRowExtendSelection", new IlpNavigationalAction(0, 1, false, true, false));
        map.put("selectPreviousRowExtendSelection",
        new IlpNavigationalAction(0, -1, false, true, false));

        // IlpPagingAction arguments are extend, forwards, vertically and toLimit; toLimit jumps to
        // the first or last row or column instead of moving one page.
        map.put("scrollUpChangeSelection", new IlpPagingAction(false, false, true, false));
        map.put("scrollDownChangeSelection", new IlpPagingAction(false, true, true, false));
        map.put("selectFirstColumn", new IlpPagingAction(false, false, false, true));
        map.put("selectLastColumn", new IlpPagingAction(false, true, false, true));
        map.put("scrollUpExtendSelection", new IlpPagingAction(true, false, true, false));
        map.put("scrollDownExtendSelection", new IlpPagingAction(true, true, true, false));
        map.put("selectFirstColumnExtendSelection", new IlpPagingAction(true, false, false, true));
        map.put("selectLastColumnExtendSelection", new IlpPagingAction(true, true, false, true));


        map.put("scrollLeftChangeSelection", new IlpPagingAction(false, false, false, false));
        map.put("scrollRightChangeSelection", new IlpPagingAction(false, true, false, false));
        map.put("selectFirstRow", new IlpPagingAction(false, false, true, true));
        map.put("selectLastRow", new IlpPagingAction(false, true, true, true));

        map.put("scrollRightExtendSelection", new IlpPagingAction(true, true, false, false));
        map.put("scrollLeftExtendSelection", new IlpPagingAction(true, false, false, false));
        map.put("selectFirstRowExtendSelection", new IlpPagingAction(true, false, true, true));
        map.put("selectLastRowExtendSelection", new IlpPagingAction(true, true, true, true));

        // Navigation within the selection.
        map.put("selectNextColumnCell", new IlpNavigationalAction(1, 0, true, false, true));
        // These use inSelection, so the move wraps inside the selected block, or inside the whole
        // table when one cell or less is selected.
        map.put("selectPreviousColumnCell", new IlpNavigationalAction(-1, 0, true, false, true));
        map.put("selectNextRowCell", new IlpNavigationalAction(0, 1, true, false, true));
        map.put("selectPreviousRowCell", new IlpNavigationalAction(0, -1, true, false, true));

        map.put("selectAll",new IlpSelectAllAction());
        map.put("cancel",new CancelEditingAction());

        map.put("startEditing",new StartEditingAction());
        return map;
    }

    /**
     * Select All the cells in table.
     */
    protected static class IlpSelectAllAction
    extends AbstractAction
    {
        /**
         * An IlpJTable routes select-all to its IlpTableView, so the view rather than the bare
         * table decides what gets selected.
         */
        public void actionPerformed(ActionEvent e)
        {
            JTable table = (JTable)e.getSource();
            if (table instanceof IlpJTable)
                ((IlpJTable)table).getIlpTableView().selectAll();
            else table.selectAll();
        }
    }

    protected static class StartEditingAction
    extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            JTable table = (JTable)e.getSource();

            // While the table lacks focus, this press only commits any edit in progress and takes
            // the focus; a refused stopCellEditing leaves the focus where it is. A second press
            // starts editing.
            if (!table.hasFocus())
            {
                CellEditor cellEditor = table.getCellEditor();
                if (cellEditor != null && !cellEditor.stopCellEditing())
                    return;
                table.requestFocus();
                return;
            }

            // Start editing the anchor cell.
            ListSelectionModel rSelectionModel
                = table.getSelectionModel();
            ListSelectionModel cSelectionModel
                = table.getColumnModel().getSelectionModel();

            // Edits the cell at the row anchor and the column anchor; with an anchor of -1 no
            // editor opens and the editor component stays null.
            table.editCellAt(rSelectionModel.getAnchorSelectionIndex(),
                cSelectionModel.getAnchorSelectionIndex());
            // Moving the focus to the editor sends the following keystrokes into it.
            Component editorComp = table.getEditorComponent();
            if (editorComp != null)
                editorComp.requestFocus();
        }
    }

    protected static class CancelEditingAction
    extends AbstractAction
    {
        /**
         * removeEditor drops the editor without calling stopCellEditing, so an uncommitted value
         * is discarded.
         */
        public void actionPerformed(ActionEvent e)
        {
            ( (JTable)e.getSource() ).removeEditor();
        }
    }

    /**
     * An action for paging through cells in a table, or for moving
     * to its first or last row or column.
     **/
    protected static class IlpPagingAction
    extends IlpNavigationalAction
    {
        protected boolean forwards;
        protected boolean vertically;
        protected boolean toLimit;

        /**
         * Passes zero deltas with toggle and inSelection off. actionPerformed writes the real dx
         * and dy into the inherited fields on every call, so the superclass always takes its
         * table-range path.
         */
        private IlpPagingAction(boolean extend,
                                boolean forwards, boolean vertically, boolean toLimit)
        {
            super(0, 0, false, extend, false);
            this.forwards = forwards;
            this.vertically = vertically;
            this.toLimit = toLimit;
        }

        public void actionPerformed(ActionEvent e)
        {
            JTable table = (JTable)e.getSource();
            if (toLimit)
            {
                if (vertically)
                {
                    int rowCount = table.getRowCount();
                    dx = 0;
                    // A whole row count is used as the delta and moveWithinTableRange clips it.
                    // With 50 rows and anchor 10, forwards gives 60, clipped to 49, and backwards
                    // gives -40, clipped to 0.
                    dy = (forwards) ? rowCount : -rowCount;
                }
                else
                {
                    int colCount = table.getColumnCount();
                    dx = (forwards) ? colCount : -colCount;
                    dy = 0;
                }
            }
            else
            {
                // The table must sit in a viewport whose parent is a JScrollPane; otherwise the
                // key does nothing.
                Container container = table.getParent().getParent();
                if (!(container instanceof JScrollPane))
                    return;

                // The viewport's size is one page.
                Dimension view = table.getParent().getSize();
                ListSelectionModel m = (vertically)
                                       ? table.getSelectionModel()
                                       : table.getColumnModel().getSelectionModel();

                // With extend the lead moves and without it the anchor moves, matching the index
                // pair that moveWithinTableRange updates.
                int lead = (extend) ? m.getLeadSelectionIndex()
                           : m.getAnchorSelectionIndex();

                if (vertically)
                {
                    // Offsets the lead row's rectangle by one viewport height. With 20-pixel rows
                    // and a 200-pixel viewport, lead 5 at y=100 becomes y=300, which is row 15, so
                    // dy=10.
                    Rectangle r = table.getCellRect(lead, 0, true);
                    r.y += (forwards) ? view.height : -view.height;
                    dx = 0;
                    int row = table.rowAtPoint(r.getLocation());
                    // Past the end, rowAtPoint gives -1; using the row count lets the clip land on
                    // the last row. Backwards, -1 is kept: lead 5 gives dy=-6, which clips to row
                    // 0.
                    if (row == -1 && forwards)
                        row = table.getRowCount();
                    dy = row - lead;
                }
                else
                {
                    // Same paging along columns, using the viewport width and columnAtPoint.
                    Rectangle r = table.getCellRect(0, lead, true);
                    r.x += (forwards) ? view.width : -view.width;
                    int col = table.columnAtPoint(r.getLocation());
                    if (col == -1 && forwards)
                        col = table.getColumnCount();
                    dx = col - lead;
                    dy = 0;
                }
            }
            // The superclass applies the dx and dy computed above.
            super.actionPerformed(e);
        }
    }

    /**
     * <code>IlpNavigationalAction</code> moves by <code>dx</code> columns
     * and <code>dy</code> rows, and will either <code>extend</code>
     * the current selection or <code>change</code> the current selection.
     * With <code>inSelection</code>, the motion cycles within the
     * current selection.
     **/
    protected static class IlpNavigationalAction
    extends AbstractAction
    {
        /**
         * Deltas in columns (dx) and rows (dy) applied on each action.
         */
        protected int dx;
        protected int dy;
        protected boolean toggle;
        protected boolean extend;
        protected boolean inSelection;

        /**
         * Scratch state reloaded from both selection models at the start of each actionPerformed
         * and changed by the move methods. The cached action map shares these instances across
         * tables, so nothing here lasts between calls.
         */
        protected int anchorRow;
        protected int anchorColumn;
        protected int leadRow;
        protected int leadColumn;

        public IlpNavigationalAction(int dx, int dy,
                                     boolean toggle, boolean extend, boolean inSelection)
        {
            this.dx = dx;
            this.dy = dy;
            this.toggle = toggle;
            this.extend = extend;
            this.inSelection = inSelection;
        }

        /**
         * Clamps i to the range a to b-1. For i=7, a=0, b=5 the result is 4, and for i=-2 it is 0.
         * With b=0, as in an empty table, it is -1, because min is applied last.
         */
        protected int clipToRange(int i, int a, int b)
        {
            return Math.min(Math.max(i, a), b - 1);
        }

        /**
         * useLead picks the lead pair, used when extending, so the anchor stays fixed; otherwise
         * the anchor pair moves.
         */
        protected void moveWithinTableRange(
            JTable table, int dx, int dy, boolean useLead)
        {
            if (useLead)
            {
                leadRow = clipToRange(leadRow + dy, 0, table.getRowCount());
                leadColumn = clipToRange(leadColumn + dx, 0, table.getColumnCount());
            }
            else
            {
                anchorRow = clipToRange(anchorRow + dy, 0, table.getRowCount());
                anchorColumn = clipToRange(anchorColumn + dx, 0, table.getColumnCount());
            }
        }

        /**
         * Counts every index from min to max, gaps included. An empty model reports -1 for both
         * ends, which gives a span of 1.
         */
        protected int selectionSpan(ListSelectionModel model)
        {
            return model.getMaxSelectionIndex() - model.getMinSelectionIndex() + 1;
        }

        /**
         * Tests y against the half-open range from the selection's minimum to its maximum plus
         * one.
         */
        protected int compare(int y, ListSelectionModel m)
        {
            return compare(y, m.getMinSelectionIndex(), m.getMaxSelectionIndex() + 1);
        }

        protected int compare(int y, int a, int b)
        {
            // -1 below a, 1 at or beyond b, 0 inside the range a to b-1.
            return (y < a) ? -1 : (y >= b) ? 1 : 0;
        }

        /**
         * @return <code>true</code> if the motion should, ultimately,
         * end up as part of the selection.
         */
        protected boolean moveWithinSelectedRange(
            JTable table, int dx, int dy, boolean recursed)
        {
            // Moves the anchor and wraps it inside a block: the selection's bounding box when that
            // covers more than one cell, otherwise the whole table.
            ListSelectionModel rsm = table.getSelectionModel();
            ListSelectionModel csm = table.getColumnModel().getSelectionModel();

            int row = anchorRow + dy;
            int column = anchorColumn + dx;

            int rowSpan = selectionSpan(rsm);
            int columnSpan = selectionSpan(csm);
            // With a single cell selected or an empty selection, the product is 1, so wrapping
            // falls back to the whole table.
            boolean multiple = (rowSpan * columnSpan > 1);
            int relativeRow;
            int relativeColumn;

            if (multiple)
            {
                relativeRow = compare(row, rsm);
                relativeColumn = compare(column, csm);
            }
            else
            {
                // The assignments inside the arguments replace the spans with the table sizes, so
                // the wrap below moves by whole-table lengths.
                relativeRow =  compare(row, 0, rowSpan = table.getRowCount());
                relativeColumn = compare(column, 0, columnSpan = table.getColumnCount());
            }

            // Wraps by one span. Selected rows 2 to 4 give a span of 3; anchor 4 plus dy 1 is row
            // 5, relative 1, so the new anchor is 5-3=2.
            anchorRow = row - (relativeRow * rowSpan);
            anchorColumn = column - (relativeColumn * columnSpan);

            // The second pass receives the row overflow as dx and the column overflow as dy.
            // Wrapping past the last selected column therefore steps down one row, and wrapping
            // past the last row steps one column right.
            if (!recursed)
                return moveWithinSelectedRange(table, relativeRow, relativeColumn, true);
            else return multiple;
        }

        public void actionPerformed(ActionEvent e)
        {
            JTable table = (JTable)e.getSource();

            ListSelectionModel rsm = table.getSelectionModel();
            // Anchor and lead are read fresh on each call, because the instance is shared and
            // holds nothing between calls.
            anchorRow = rsm.getAnchorSelectionIndex();
            leadRow = rsm.getLeadSelectionIndex();

            ListSelectionModel csm = table.getColumnModel().getSelectionModel();
            anchorColumn = csm.getAnchorSelectionIndex();
            leadColumn = csm.getLeadSelectionIndex();

            int oldAnchorRow = anchorRow;
            int oldAnchorColumn = anchorColumn;
            // stops current editing
            if (table.isEditing() && !table.getCellEditor().stopCellEditing())
                return;

            if (!inSelection)
            {
                moveWithinTableRange(table, dx, dy, extend);

                // Without extend, the moved anchor becomes a single-cell selection. With extend,
                // the moved lead is passed with extend true, so the selection reaches from the
                // anchor to it.
                if (!extend)
                    table.changeSelection(anchorRow, anchorColumn, false, extend);
                else table.changeSelection(leadRow, leadColumn, false, extend);
            }
            else
            {
                // With a multi-cell selection, toggle and extend are both passed true instead of
                // collapsing the selection; otherwise the new anchor becomes the only selected
                // cell.
                if (moveWithinSelectedRange(table, dx, dy, false))
                    table.changeSelection(anchorRow, anchorColumn, true, true);
                else table.changeSelection(anchorRow, anchorColumn, false, false);
            }
        }
    }

    /**
     * Focus handler that repaints the anchor cell of the table view
     * when the table gains or loses the focus.
     */
    public static class IlpFocusHandler
    extends BasicTableUI.FocusHandler
    {
        /**
         * Kept so the handler can reach the table the delegate is installed on.
         */
        private final IlpBasicTableUI ui;

        public IlpFocusHandler(IlpBasicTableUI ui)
        {
            // BasicTableUI.FocusHandler is an inner class, so it must be built on an enclosing
            // delegate instance.
            ui.super();
            this.ui = ui;
        }

        /**
         * Casts the table to IlpJTable. Anchor coordinates of -1 mean there is no anchor, so
         * nothing is repainted.
         */
        protected void repaintAnchor()
        {
            IlpTableView view = ( (IlpJTable)ui.table)
                                .getIlpTableView();
            if (view == null)
                return;
            IlpCellCoordinates coordinates = view.getAnchorCoordinates();
            if (coordinates.getRowIndex() >= 0 && coordinates.getColumnIndex() >= 0)
                view.repaintCell(coordinates.getRowIndex(),
                    coordinates.getColumnIndex());
        }

        /**
         * When the table has a view, only the anchor cell is repainted; otherwise the base handler
         * runs.
         */
        public void focusGained(FocusEvent e)
        {
            if ( ( (IlpJTable)ui.table)
                    .getIlpTableView() == null)
                super.focusGained(e);
            else repaintAnchor();
        }

        public void focusLost(FocusEvent e)
        {
            if ( ( (IlpJTable)ui.table)
                    .getIlpTableView() == null)
                super.focusLost(e);
            else repaintAnchor();
        }
    }

    /**
     * A class responsible for handling mouse events in the tables.
     * It keeps track of the target of the current selection drag
     * (the row header table or the free table) and lets the drag
     * move from one to the other.
     */
    public static class IlpMouseInputHandler
    extends BasicTableUI.MouseInputHandler
    {
        /**
         * Table that receives drag selection. Each press resets it to the delegate's table, and it
         * switches between the header and free tables when a drag crosses their boundary.
         */
        protected JTable targetTable;
        private final IlpBasicTableUI ui;

        public IlpMouseInputHandler(IlpBasicTableUI ui)
        {
            ui.super();
            this.ui = ui;
        }

        /**
         * Presses other than the left button, or presses while the view is disabled, are ignored,
         * and so is the matching adjusting flag.
         */
        public void mousePressed(MouseEvent e)
        {
            if (shouldIgnore(e))
                return;
            // Set before the base handler so the selection changes made by the press already count
            // as adjusting.
            setValueIsAdjusting(true);
            super.mousePressed(e);
            targetTable = ui.table;
        }

        public void mouseDragged(MouseEvent e)
        {
            if (shouldIgnore(e))
                return;
            // The view is taken from the current target, which may differ from the delegate's
            // table after a crossing.
            IlpTableView view = ( (IlpJTable)targetTable)
                                .getIlpTableView();
            if (view == null)
            {
                normalMouseDragged(e);
                return;
            }
            MouseEvent convertedEvent = e;
            // Convert the event into the coordinates of the target table.
            if (targetTable != ui.table)
            {
                logger.log(Level.FINEST,
                    "Converting event for target table");
                convertedEvent = SwingUtilities.convertMouseEvent(
                    ui.table, e, targetTable);
            }
            final Point p = convertedEvent.getPoint();
            int row = targetTable.rowAtPoint(p);
            int col = targetTable.columnAtPoint(p);
            // Only the column is tested, so a point beyond the last row but inside the columns
            // still goes to normalMouseDragged, which then ignores it.
            if (col != -1)
            {
                logger.log(Level.FINEST,
                    "Drag event inside table's range ==> do normal job");
                normalMouseDragged(convertedEvent);
            }
            else
            {
                //We are outside the table Range
                logger.log(Level.FINEST,
                    "Drag event outside table's range");
                IlpJTable headerTable = view.getRowHeaderTable();
                JTable freeTable = view.getTable();
                // In view coordinates, x beyond the header table's width counts as the free side,
                // and x below it as the header side.
                Point p2 = SwingUtilities.convertPoint(targetTable, p, view);
                if ( (targetTable == headerTable
                        && p2.x > headerTable.getWidth()) ||
                        (targetTable == freeTable
                        && p2.x < headerTable.getWidth()) )
                {
                    logger.log(Level.FINER,
                        "Target table becoming {0} ",
                        new Object[]
                        {
                            (targetTable == freeTable)
                            ? "header table"
                            : "free table",
                        });
                    targetTable
                    = (targetTable == freeTable)
                      ? headerTable
                      :freeTable;
                    // Scroll the free table to show its first column
                    if (targetTable == freeTable
                        && freeTable.getColumnCount() > 0)
                    {
                        Rectangle rect
                        = targetTable.getCellRect(row, 0, false);
                        if (rect != null)
                        {
                            logger.log(Level.FINEST,
                                "Scrolling to see the first column");
                            targetTable.scrollRectToVisible(rect);
                        }
                    }
                    // Re-enters with the original event so it is converted for the new target.
                    // Both tests use strict bounds, so the same point cannot switch the target
                    // back, and the recursion stops.
                    mouseDragged(e);
                    return;
                }
                // No crossing: normalMouseDragged sees column -1 and leaves the selection alone.
                normalMouseDragged(convertedEvent);
            }
        }

        /**
         * The normal way of proceeding the changes of selection
         */
        protected void normalMouseDragged(MouseEvent e)
        {
            if (shouldIgnore(e))
                return;
            // An active editor may refuse to let the drag change the selection.
            CellEditor editor = targetTable.getCellEditor();
            if (editor == null || editor.shouldSelectCell(e))
            {
                Point p = e.getPoint();
                int row = targetTable.rowAtPoint(p);
                int column = targetTable.columnAtPoint(p);
                // A point over no cell leaves the selection unchanged.
                if (column == -1 || row == -1)
                    return;
                logger.log(Level.FINER,
                    "Changing selection to row {0} and column {1}",
                    new Object[]
                    {
                        new Integer(row),
                        new Integer(column)
                    });
                // toggle false and extend true stretch the selection from its anchor to the cell
                // under the pointer.
                targetTable.changeSelection(row, column, false, true);
            }
        }

        public void mouseReleased(MouseEvent e)
        {
            if (shouldIgnore(e))
                return;
            // Cleared before the base handler, pairing with the flag set in mousePressed.
            setValueIsAdjusting(false);
            super.mouseReleased(e);
        }

        /**
         * Casts the delegate's table to IlpJTable, so this handler expects that table type.
         */
        protected boolean shouldIgnore(MouseEvent e)
        {
            Component view = ( (IlpJTable)ui.table)
                             .getIlpTableView();
            return !SwingUtilities.isLeftMouseButton(e)
                   || (view != null && !view.isEnabled());
        }

        /**
         * Does nothing when the table has no view; otherwise sets the adjusting flag on the view's
         * selection model.
         */
        protected void setValueIsAdjusting(boolean b)
        {
            IlpTableView view = ( (IlpJTable)ui.table)
                                .getIlpTableView();
            if (view == null)
                return;
            logger.log(Level.FINEST,
                "Setting adjusting to {0}",
                new Object[] { new Boolean(b) });
            view
            .getSelectionModel()
            .setAdjusting(b);
        }
    }

}
