/*
 * Presents two Swing column models, one for fixed columns and one for free columns, as a single
 * column model whose indices run through the fixed columns first and then the free ones. Queries
 * add the fixed count to free-model indices. Mutators act on whichever sub-model holds the column,
 * and shift columns across the boundary when needed. The model listens to both sub-models and
 * re-fires their events with combined indices. The operationRunning flag, set while this model's
 * own mutators run, keeps those sub-model echoes from being forwarded during such operations.
 */
package ilog.cpl.table;

import ilog.cpl.model.IlpAttribute;

import java.util.Enumeration;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class IlpTableColumnModel
    extends DefaultTableColumnModel
    implements TableColumnModelListener, IlpAbstractTableColumnModel {
    /**
     * Holds columns 0 to getFixedColumnCount()-1 of the combined index space; the setter rejects
     * null, and nearly every method dereferences it.
     */
    protected TableColumnModel fixedColumnModel;
    /**
     * Holds the remaining columns; combined index i maps to free index i minus the fixed column
     * count.
     */
    protected TableColumnModel freeColumnModel;

    /**
     * Constructor.
     * <p>
     * Creates a modified <i>TableColumnModel</i> and attaches the two given column models to it.<br>
     * @param fixedTableColumnModel
     * The fixed <i>TableColumnModel</i> corresponding to the fixed columns.
     * @param freeTableColumnModel
     * The free <i>TableColumnModel</i> corresponding to the unfixed columns.
     */
    public IlpTableColumnModel(TableColumnModel fixedTableColumnModel, TableColumnModel freeTableColumnModel) {
        // Both setters register this model as a listener on the sub-model, so events from either
        // side are translated into combined indices from construction on.
        setFixedColumnModel(fixedTableColumnModel);
        setFreeColumnModel(freeTableColumnModel);
    }

    public void setFixedColumnModel(TableColumnModel fixedTableColumnModel) {
        if (fixedTableColumnModel == null)
            throw new IllegalArgumentException("setFixedColumnModel() - model cannot be null");
        // Passing the model already held does nothing, so this listener is never registered twice
        // on it; a replaced model is detached first so its events stop reaching this model.
        if (fixedTableColumnModel != fixedColumnModel) {
            if (fixedColumnModel != null)
                fixedColumnModel.removeColumnModelListener(this);
            fixedColumnModel = fixedTableColumnModel;
            fixedColumnModel.addColumnModelListener(this);
        }
    }

    public TableColumnModel getFixedColumnModel() {
        return fixedColumnModel;
    }

    public void setFreeColumnModel(TableColumnModel freeTableColumnModel) {
        if (freeTableColumnModel == null)
            throw new IllegalArgumentException("setFreeColumnModel() - model cannot be null");
        // Same swap rule as the fixed model: the current model is ignored, and an old model is
        // detached before the new one is listened to.
        if (freeTableColumnModel != freeColumnModel) {
            if (freeColumnModel != null)
                freeColumnModel.removeColumnModelListener(this);
            freeColumnModel = freeTableColumnModel;
            freeColumnModel.addColumnModelListener(this);
        }
    }

    public TableColumnModel getFreeColumnModel() {
        return freeColumnModel;
    }

    /**
     * True while one of this model's mutators changes the sub-models; the listener methods check
     * it so the events those changes trigger are not forwarded a second time.
     */
    protected boolean operationRunning = false;
    public void setColumnMargin(int columnMargin) {
        // Applies the margin to both sub-models and fires a single margin event; while either
        // model is unset the call is ignored.
        if (fixedColumnModel != null && freeColumnModel != null) {
            operationRunning = true;
            try {
                fixedColumnModel.setColumnMargin(columnMargin);
                freeColumnModel.setColumnMargin(columnMargin);
                fireColumnMarginChanged();
            }
            finally {
                operationRunning =false;
            }
        }
    }

    public int getColumnMargin() {
        // Reads the free model only; setColumnMargin writes the same value to both sub-models.
        return freeColumnModel.getColumnMargin();
    }

    public void setFixedColumnCount(int val) {
        // Negative counts are ignored and counts above the total are clamped, so at most every
        // column can be fixed.
        if (val < 0)
            return;
        int nbFixCols = getColumnCount();
        if (val > nbFixCols)
            val = nbFixCols;
        // From here nbFixCols is the current fixed count; an unchanged count returns without
        // touching either model.
        nbFixCols = fixedColumnModel.getColumnCount();
        if (val == nbFixCols)
            return;
        operationRunning = true;
        try {
            // Growing takes the leftmost free column each pass and appends it to the fixed model.
            // Example: 5 columns with 1 fixed and val 3 moves free index 0 twice, leaving the
            // combined order unchanged.
            if (val > nbFixCols) { // In the fixed header up here
                nbFixCols = val - nbFixCols;
                TableColumn col;
                for (int i = 0; i < nbFixCols; i++) {
                    col = freeColumnModel.getColumn(0);
                    freeColumnModel.removeColumn(col);
                    fixedColumnModel.addColumn(col);
                }
            }
            else { // Back to the free header down here
                // Shrinking walks from the last fixed column down to index val, appends each to
                // the free model, then moves it to free index 0 so the combined order is kept.
                // Example: fixed 3, val 1 moves fixed column 2 and then fixed column 1 to the
                // front of the free part.
                for (int i = nbFixCols - 1; i >= val; i--) {
                    TableColumn col = fixedColumnModel.getColumn(i);
                    fixedColumnModel.removeColumn(col);
                    freeColumnModel.addColumn(col);
                    freeColumnModel.moveColumn(freeColumnModel.getColumnCount() - 1, 0);
                }
            }
        }
        finally {
             operationRunning =false;
        }
    }

    public int getFixedColumnCount() {
        return fixedColumnModel.getColumnCount();
    }

    public boolean isColumnFixed(int columnIndex) {
        // Index-based test: true only inside both the fixed range and the total column count.
        return (columnIndex >= 0 && columnIndex < getFixedColumnCount() && columnIndex < getColumnCount());
    }

    public boolean isColumnFixed(TableColumn tableColumn) {
        boolean isFixed = false;
        // Compares references, not equals, so only the exact TableColumn instance held by the
        // fixed model counts.
        Enumeration<TableColumn> fixedColumns = fixedColumnModel.getColumns();
        while (!isFixed && fixedColumns.hasMoreElements())
            isFixed = (fixedColumns.nextElement() == tableColumn);
        return isFixed;
    }

    public void addColumn(TableColumn tableColumn) {
        operationRunning = true;
        try {
            // New columns always go to the end of the free model; the event spans 0 to the last
            // combined index rather than only the new position.
            freeColumnModel.addColumn(tableColumn);
            int colCount = getColumnCount();
            TableColumnModelEvent event = new TableColumnModelEvent(this, 0, colCount - 1);
            fireColumnAdded(event);
        }
        finally {
            operationRunning = false;
        }
    }

    public void removeColumn(TableColumn tableColumn) {
        operationRunning = true;
        try {
            int index = -1;
            // The combined index is found before removal because the event must report where the
            // column was; an unknown column fires nothing.
            int totalColCount = getColumnCount(); // Fixed + free columns
            for (int i = 0; i < totalColCount; i++) {
                if (tableColumn == getColumn(i)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                if (isColumnFixed(tableColumn))
                    fixedColumnModel.removeColumn(tableColumn);
                else
                    freeColumnModel.removeColumn(tableColumn);
                TableColumnModelEvent event = new TableColumnModelEvent(this, index, 0);
                fireColumnRemoved(event);
            }
        }
        finally {
            operationRunning = false;
        }
    }

    public void removeColumn(int columnIndex) {
        removeColumn(getColumn(columnIndex));
    }

    public void moveColumn(int fromIndex, int toIndex) {
        // Both arguments are combined indices and must lie within 0 to getColumnCount()-1.
        if ((fromIndex < 0) || (fromIndex >= getColumnCount()) ||
           (toIndex < 0) || (toIndex >= getColumnCount()))
           throw new IllegalArgumentException("moveColumn() - Index out of range");
        operationRunning = true;
        try {
            // The four cases depend on which side each index falls on. Crossing cases first move
            // the column between sub-models, which changes the fixed count later used to translate
            // toIndex.
            if (isColumnFixed(fromIndex)) {
                if (isColumnFixed(toIndex)) {
                    fixedColumnModel.moveColumn(fromIndex, toIndex);
                }
                else {
                    // Fixed to free example: 2 fixed and 3 free, move 0 to 3. After removal the
                    // fixed count is 1. The column is appended at free index 3 and moved to free
                    // index 3-1=2, which is combined index 3.
                    TableColumn col = fixedColumnModel.getColumn(fromIndex);
                    fixedColumnModel.removeColumn(col);
                    freeColumnModel.addColumn(col);
                    freeColumnModel.moveColumn(freeColumnModel.getColumnCount() - 1,
                                               toIndex - fixedColumnModel.getColumnCount());
                }
            }
            else {
                // Free to fixed example: 2 fixed, move 3 to 1. Free index 3-2=1 is taken, appended
                // at fixed index 2, and moved to fixed index 1.
                if (isColumnFixed(getColumn(toIndex))) {
                    TableColumn col = freeColumnModel.getColumn(fromIndex - fixedColumnModel.getColumnCount());
                    freeColumnModel.removeColumn(col);
                    fixedColumnModel.addColumn(col);
                    fixedColumnModel.moveColumn(fixedColumnModel.getColumnCount() - 1, toIndex);
                }
                else {
                    // Both indices are free, so each is translated by the unchanged fixed count.
                    freeColumnModel.moveColumn(fromIndex - fixedColumnModel.getColumnCount(),
                                               toIndex - fixedColumnModel.getColumnCount());
                }
            }
            // A single event carrying the combined indices as passed in.
            TableColumnModelEvent event = new TableColumnModelEvent(this, fromIndex, toIndex);
            fireColumnMoved(event);
        }
        finally {
            operationRunning = false;
        }
    }

    public int getColumnCount() {
        return fixedColumnModel.getColumnCount() + freeColumnModel.getColumnCount();
    }

    public Enumeration<TableColumn> getColumns() {
        // Yields every fixed column and then every free column, matching the combined index order.
        return new CustomEnumeration(fixedColumnModel.getColumns(), freeColumnModel.getColumns());
    }

    public TableColumn getColumn(int columnIndex) {
        // Example: with 2 fixed columns, index 1 reads fixed index 1 and index 4 reads free index
        // 2.
        return (columnIndex < fixedColumnModel.getColumnCount()) ?
            fixedColumnModel.getColumn(columnIndex) :
            freeColumnModel.getColumn(columnIndex - fixedColumnModel.getColumnCount());
    }

    public int getColumnIndex(Object identifier) {
        int modelIndex = -1;
        // An IllegalArgumentException from the fixed model, as DefaultTableColumnModel throws for
        // an absent identifier, routes the lookup to the free model; a miss there propagates.
        // Example: 2 fixed columns and free index 1 give 3.
        try {
            modelIndex = fixedColumnModel.getColumnIndex(identifier);
        }
        catch (IllegalArgumentException e) {
            modelIndex = freeColumnModel.getColumnIndex(identifier) + fixedColumnModel.getColumnCount();
        }
        return modelIndex;
    }

    public int getColumnIndexAtX(int xPosition) {
        // Positions left of the fixed width go to the fixed model; others are shifted by that
        // width. Example: fixed width 150 and 2 fixed columns, x=200 queries the free model at 50,
        // and free index 0 returns 2; -1 is returned unchanged.
        if (xPosition < fixedColumnModel.getTotalColumnWidth())
            return fixedColumnModel.getColumnIndexAtX(xPosition);
        else {
            int index = freeColumnModel.getColumnIndexAtX(xPosition - fixedColumnModel.getTotalColumnWidth());
            if (index != -1) index += getFixedColumnCount();
            return index;
        }

    }

    public int getTotalColumnWidth() {
        return fixedColumnModel.getTotalColumnWidth() + freeColumnModel.getTotalColumnWidth();
    }

    public void columnAdded(TableColumnModelEvent e) {
        // Forwards only changes made directly on a sub-model. A free-model index is shifted by the
        // fixed count and sent as toIndex with fromIndex 0, matching addColumn.
        if (!operationRunning) {
            TableColumnModelEvent event = e;
            int ind2 = event.getToIndex();
            if (event.getSource() == freeColumnModel)
                ind2 += fixedColumnModel.getColumnCount();
            event = new TableColumnModelEvent(this, 0, ind2);
            fireColumnAdded(event);
        }
    }

    public void columnRemoved(TableColumnModelEvent e) {
        // Removals get the same shift and are reported as fromIndex.
        if (!operationRunning) {
            TableColumnModelEvent event = e;
            int ind1 = event.getFromIndex();
            if (event.getSource() == freeColumnModel)
                ind1 += fixedColumnModel.getColumnCount();
            event = new TableColumnModelEvent(this, ind1, 0);
            fireColumnRemoved(event);
        }
    }

    public void columnMoved(TableColumnModelEvent e) {
        // Both ends of a free-model move are shifted; fixed-model indices are already combined
        // indices.
        if (!operationRunning) {
            TableColumnModelEvent event = e;
            int ind1 = event.getFromIndex();
            int ind2 = event.getToIndex();
            if (event.getSource() == freeColumnModel) {
                ind1 += fixedColumnModel.getColumnCount();
                ind2 += fixedColumnModel.getColumnCount();
            }
            event = new TableColumnModelEvent(this, ind1, ind2);
            fireColumnMoved(event);
        }
    }

    public void columnMarginChanged(ChangeEvent e) {
        // Margin echoes from setColumnMargin are dropped because that method fires its own event.
        if (!operationRunning) {
            fireColumnMarginChanged();
        }
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
        // Selection changes are forwarded even while an operation runs; free-model indices are
        // shifted so listeners see combined positions.
        ListSelectionEvent event = e;
        int ind1 = event.getFirstIndex();
        int ind2 = event.getLastIndex();
        if (event.getSource() == freeColumnModel) {
            ind1 += fixedColumnModel.getColumnCount();
            ind2 += fixedColumnModel.getColumnCount();
        }
        event = new ListSelectionEvent(this, ind1, ind2, event.getValueIsAdjusting());
        fireColumnSelectionChanged(event);
    }

    /**
     * Sets the position of an <code>IlpAttribute</code> among the other columns.
     */
    public void setColumnIndex(IlpAttribute attribute, int newIndex) {
        // An absent attribute yields index -1 and a bad newIndex fails the range check; either
        // IllegalArgumentException from moveColumn is rethrown as IndexOutOfBoundsException.
        if (attribute == null)
            throw new IllegalArgumentException("Cannot set index of attribute \"null\"");
        int oldIndex = getColumnIndex(attribute);
        try {
            moveColumn(oldIndex, newIndex);
        }
        catch (IllegalArgumentException e) {
            throw new IndexOutOfBoundsException(e.getMessage());
        }
    }
            
    /**
     * Returns the position of an <code>IlpAttribute</code> among the other columns.
     */
    public int getColumnIndex(IlpAttribute attribute) {
        int index = -1;
        if (attribute != null) {
            try {
                // Columns are looked up with the attribute's name as identifier; the catch turns a
                // miss in both sub-models into -1.
                index = getColumnIndex(attribute.getName());
            }
            catch (IllegalArgumentException e) {} // column name not found => -1
        }
        return index;
    }

    public void removeAllColumns() {
        // Always removes column 0 until none remain, firing one removed event per column.
        while (getColumnCount() > 0) {
            removeColumn(getColumn(0));
        }
    }
    
    public void addNewColumn(int width, Object headerValue) {
        // Goes through addColumn, so the column lands at the end of the free part.
        TableColumn newColumn = new TableColumn(width);
        newColumn.setHeaderValue(headerValue);
        addColumn(newColumn);
    }

    public void setColumnPreferredWidth(IlpAttribute attribute, int preferredWidth) {
        int index = getColumnIndex(attribute);
        TableColumn column = getColumn(index);
        column.setPreferredWidth(preferredWidth);
    }

    /**
     * Chains two enumerations, reading the first to its end before the second.
     */
    protected static class CustomEnumeration implements Enumeration {
        protected Enumeration firstEnumeration;
        protected Enumeration secondEnumeration;
        protected boolean firstPerformed = false;

        public CustomEnumeration(Enumeration firstEnumeration, Enumeration secondEnumeration) {
            this.firstEnumeration = firstEnumeration;
            this.secondEnumeration = secondEnumeration;
            // firstPerformed marks the first enumeration as exhausted; setting it here means an
            // empty fixed model starts reading from the second at once.
            firstPerformed = !firstEnumeration.hasMoreElements();
        }

        public boolean hasMoreElements() {
            return (!firstPerformed) ? firstEnumeration.hasMoreElements() :
                                       secondEnumeration.hasMoreElements();
        }

        public Object nextElement() {
            Object obj = (!firstPerformed) ? firstEnumeration.nextElement() :
                                             secondEnumeration.nextElement();
            // Rechecked after every read, so the switch happens right after the first
            // enumeration's last element.
            firstPerformed = !firstEnumeration.hasMoreElements();
            return obj;
        }
   }
}
