package ilog.cpl.table.selection;

import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

/**
 * This small class represents all selection modes available
 */
public class IlpTableSelectionMode extends IlEnum {

    //------------------------------
    // Class Variables
    // -----------------------------
    public static IlEnumInfo metainfo;
	/**  Selection Mode: Empty Selection*/
	public static IlpTableSelectionMode EMPTY_SELECTION;
	/**  Selection Mode: Single Object Selection*/
	public static IlpTableSelectionMode SINGLE_OBJECT_SELECTION;
	/**  Selection Mode: Multiple Objects Selection*/
	public static IlpTableSelectionMode MULTIPLE_OBJECTS_SELECTION;
	/**  Selection Mode: Single Attribute Selection*/
	public static IlpTableSelectionMode SINGLE_ATTRIBUTE_SELECTION;
	/**  Selection Mode: Multiple Attributes Selection*/
	public static IlpTableSelectionMode MULTIPLE_ATTRIBUTES_SELECTION;
	/**  Selection Mode: Single Cell Selection*/
	public static IlpTableSelectionMode SINGLE_CELL_SELECTION;
	/**  Selection Mode: Multiple Cells Selection*/
	public static IlpTableSelectionMode MULTIPLE_CELLS_SELECTION;
	/**
	 * The cached Class lets classForName run at most once.
	 */
	static Class cachedClass;
    
    /**
     * Creates a new selection mode
     * @param selectionMode Its name
     */
    public IlpTableSelectionMode(String selectionMode) {
        setName(selectionMode) ;
        // Each constructed mode registers itself in metainfo, so metainfo must exist before any
        // mode is created.
        metainfo.addElement(this);
    }
    static
    {
        // This must stay first in the static block, because the constructors below add to
        // metainfo. Moving it later would throw a NullPointerException during class
        // initialization.
        metainfo = new IlEnumInfo(cachedClass == null ? (cachedClass = classForName("ilog.cpl.table.selection.IlpTableSelectionMode")) 
			: cachedClass, false); 
        // These seven instances are the only modes that
        // IlpDefaultTableSelectionModel.setSelectionMode accepts, since it compares by identity.
        EMPTY_SELECTION = new IlpTableSelectionMode("EMPTY_SELECTION");
        SINGLE_OBJECT_SELECTION = new IlpTableSelectionMode("SINGLE_OBJECT_SELECTION");
        MULTIPLE_OBJECTS_SELECTION = new IlpTableSelectionMode("MULTIPLE_OBJECTS_SELECTION");
        SINGLE_ATTRIBUTE_SELECTION = new IlpTableSelectionMode("SINGLE_ATTRIBUTE_SELECTION");
        MULTIPLE_ATTRIBUTES_SELECTION = new IlpTableSelectionMode("MULTIPLE_ATTRIBUTES_SELECTION");
        SINGLE_CELL_SELECTION = new IlpTableSelectionMode("SINGLE_CELL_SELECTION");
        MULTIPLE_CELLS_SELECTION = new IlpTableSelectionMode("MULTIPLE_CELLS_SELECTION");
    }
    static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException e)
		{
			// A static initializer cannot throw the checked ClassNotFoundException, so it is
			// rethrown as an Error.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
