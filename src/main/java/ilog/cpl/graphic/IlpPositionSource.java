package ilog.cpl.graphic;

import ilog.util.IlEnum;
import ilog.util.IlEnumInfo;

/**
 * Enumeration describing where the position of an object is coming from.
 */
public class IlpPositionSource extends IlEnum {
    public static IlpPositionSource BACKEND = null;

    public static IlpPositionSource USER = null;

    public static IlpPositionSource LAYOUT = null;

    // meta information for the enumeration values
    public static IlEnumInfo metainfo = new IlEnumInfo(IlpPositionSource.positionSourceClass == null ? (IlpPositionSource.positionSourceClass = loadClass("ilog.cpl.graphic.IlpPositionSource")) : IlpPositionSource.positionSourceClass);

    /**
     * A missing class becomes an Error, so it can be used in the static metainfo initializer.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    /**
     * Cached after the first lookup and used when metainfo is initialized.
     */
    static Class positionSourceClass;
}
