package ilog.cpl.table;

import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.table.selection.IlpTableSelectionMode;

/**
 * <b>Description</b>:<br>
 * The keys handled by <code>IlpTable</code>.<br>
 * 
 */
public interface IlpTableKeys {

    /** 
     * The key for the auto resize mode property of a table. 
     * @see IlpTableResizeMode    
     */
    public static final IlpEnumKey AutoResizeMode = IlpEnumKey.New(
            "IlpTable.AutoResizeMode", //$NON-NLS-1$ 
            IlpTableResizeMode.metainfo, IlpTableResizeMode.AUTO_RESIZE_OFF);

    /** 
     * The key for the selection mode property of a table. 
     * @see IlpTableSelectionMode      
     */
    public static final IlpEnumKey SelectionMode = IlpEnumKey.New(
            "IlpTable.SelectionMode", //$NON-NLS-1$ 
            IlpTableSelectionMode.metainfo, IlpTableSelectionMode.MULTIPLE_OBJECTS_SELECTION);

    /** 
     * The key for the background color property of a table. 
     */
    public static final IlpColorKey BackgroundColor = IlpColorKey.New(
            "IlpTable.BackgroundColor", null); //$NON-NLS-1$       

}
