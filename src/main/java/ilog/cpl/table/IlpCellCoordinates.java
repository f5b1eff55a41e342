package ilog.cpl.table;

/**
 * Wrapper class for wrapping coordinates of a cell.
 */

public class IlpCellCoordinates
{

    /** Index of the row in which this cell is. */
    protected int rowIndex = -1;
    /** Index of the column in which this cell is. */
    protected int columnIndex = -1;

    /**
     * Sole constructor.
     */
    public IlpCellCoordinates()
    {
    }

    /**
     * Constructs <code>IlpCellCoordinates</code> for a cell in position
     * <code>rowIndex</code> <code>columnIndex</code>
     * @param rowIndex the index of the row in which the cell is located
     * @param columnIndex the index of the column in which the cell is located
     */
    public IlpCellCoordinates(int rowIndex, int columnIndex)
    {
        // The indices are stored unchecked. A negative index means no cell, as with the -1
        // defaults.
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
    }

    /**
     * Returns the index of the row in which this cell is located
     */
    public int getRowIndex()
    {
        return rowIndex;
    }

    /**
     * Returns the index of the column in which this cell is located
     */
    public int getColumnIndex()
    {
        return columnIndex;
    }

    /**
     * Returns true if <code>obj</code> is referring to the
     * same coordinates
     */
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof IlpCellCoordinates))
            return false;
        IlpCellCoordinates coordinates
        = (IlpCellCoordinates)obj;
        // Equality compares both indices and nothing else.
        return getColumnIndex() == coordinates.getColumnIndex()
               && getRowIndex() == coordinates.getRowIndex();
    }

    /**
     * Returns a hash code consistent with <code>equals</code>
     */
    public int hashCode()
    {
        return 31 * getRowIndex() + getColumnIndex();
    }

    /**
     * Returns the string for this cell coordinates
     */
    public String toString()
    {
        // Produces "(row,column)", for example "(3,5)".
        return new StringBuffer()
        .append("(")
        .append(rowIndex)
        .append(",")
        .append(columnIndex)
        .append(")")
        .toString();
    }

}
