package ilog.cpl.util;

/**
 * Global switches, all off by default, that any code can change at run time. The class cannot be
 * instantiated.
 */
public class IlpDebug {
    /**
     * Display debugging messages in the area of Data Dictionary storage read
     * related issues.
     */
    public static boolean storage_read_DataDictionary = false;

    /**
     * Display debugging messages in the area of Type Dictionary storage read
     * related issues.
     */
    public static boolean storage_read_TypeDictionary = false;

    /**
     * Display debugging messages in the area of Type Dictionary service related
     * issues.
     */
    public static boolean service_use_TypeDictionary = false;

    public static boolean style_nullreturn = false;

    private IlpDebug() {
    }
}
