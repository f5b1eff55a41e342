package ilog.cpl.table;

import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

/**
 * <b>Description</b>:<br>
 * An enumeration specifying the auto resize mode of a table.<br>
 * 
 */
public class IlpTableResizeMode extends IlEnum {

    /** 
     * Reflection support. 
     */
    public static IlEnumInfo metainfo = new IlEnumInfo(IlpTableResizeMode.classIlpTableResizeMode == null ? (IlpTableResizeMode.classIlpTableResizeMode = classForName("ilog.cpl.table.IlpTableResizeMode")) : IlpTableResizeMode.classIlpTableResizeMode, false); //$NON-NLS-1$

    /** 
     * Disable auto-resize. 
     */
    public static IlpTableResizeMode AUTO_RESIZE_OFF = new IlpTableResizeMode ("AUTO_RESIZE_OFF"); //$NON-NLS-1$
    
    /** 
     * Enable auto-resize of all the columns. 
     */
    public static IlpTableResizeMode AUTO_RESIZE_ALL_COLUMNS = new IlpTableResizeMode ("AUTO_RESIZE_ALL_COLUMNS"); //$NON-NLS-1$
    
    /** 
     * Enable auto-resize of the last visible column. 
     */
    public static IlpTableResizeMode AUTO_RESIZE_LAST_COLUMN = new IlpTableResizeMode ("AUTO_RESIZE_LAST_COLUMN"); //$NON-NLS-1$

    /**
     * Construct a new <code>IlpTableResizeMode</code> with the specified <code>name</code>.
     */
    public IlpTableResizeMode(String name) {
        // Every instance registers itself in metainfo, so metainfo must be declared before the
        // constants; static fields initialize in source order, and a null metainfo would fail
        // here. Extra instances become extra enum values.
        setName(name);
        metainfo.addElement(this);
    }
    
    static Class classIlpTableResizeMode;

    /**
     * The checked ClassNotFoundException is rethrown as NoClassDefFoundError.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }    

}
