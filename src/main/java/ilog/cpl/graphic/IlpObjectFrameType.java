package ilog.cpl.graphic;

import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

/**
 * Enumeration of the pre-defined frame types that
 * can be used to represent object frames.
 */
public class IlpObjectFrameType extends IlEnum {
    
    // meta information for the enumeration values
    public static IlEnumInfo metainfo=new IlEnumInfo(IlpObjectFrameType.objectFrameTypeClass == null ? (IlpObjectFrameType.objectFrameTypeClass = loadClass("ilog.cpl.graphic.IlpObjectFrameType")) : IlpObjectFrameType.objectFrameTypeClass,false);
    
    
    /**
     * These must stay below metainfo: static fields initialize in textual order, and the
     * constructor adds each value to metainfo.
     */
    public static IlpObjectFrameType TITLEBAR_FRAME = new IlpObjectFrameType("TITLEBAR_FRAME");
    public static IlpObjectFrameType FILLED_RECTANGLE_FRAME = new IlpObjectFrameType("FILLED_RECTANGLE_FRAME");
    public static IlpObjectFrameType NO_FRAME = new IlpObjectFrameType("NO_FRAME");
    
    
    /**
     * Creates instances of this class.
     */
    public IlpObjectFrameType(String name) {
        // Every instance, including ones created outside this class, is registered in metainfo.
        setName(name);
        metainfo.addElement(this);
    }
    
    
    /**
     * A missing class becomes an Error instead of a checked exception, so it can be used in a
     * static field initializer.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    static Class objectFrameTypeClass;
    
}
