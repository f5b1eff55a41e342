/*
 * Holds line thickness, width and outline settings as public static fields with default values,
 * all assigned between a Trace.BeginInit call and a Trace.EndInit call. Java runs static blocks
 * and field initializers in textual order, so each field here is set after BeginInit and before
 * EndInit. The fields are not final, so other code can reassign them at run time. The class is
 * abstract with a private constructor and is never instantiated.
 */
package ilog.tgo.resource;

import ilog.tgo.util.Trace;

/**
 * Line thicknesses constants.
 */
public abstract class IltrThickness {
  /**
   * Cached Class object passed to both Trace calls; the first static block fills it through
   * classForName and the last block reuses it.
   */
  static Class thisClass;

  // Trace brackets the initialization of the constants below.
  static {
    Trace.BeginInit(thisClass == null ?
      thisClass = classForName("ilog.tgo.resource.IltrThickness") :
      thisClass);
  }

  public static int    AlarmBorderThickness                 = 2;
  public static int    TinyAlarmBorderThickness             = 1;
  public static int    SelectionBorderThickness             = 2;
  public static int    CarryingTrafficBorderThickness       = 2;
  public static int    NoTrafficBorderThickness             = 1;
  public static int    OutOfServiceBorderThickness          = 2;
  public static int    NotInstalledBorderThickness          = 2;
  public static int    RectangularGroupReliefThickness      = 2;
  public static float  LinearGroupReliefThickness           = 2.0f;
  public static float  PolygonalGroupReliefThickness        = 1.0f;
  public static int    LogicalGroupReliefThickness          = 4;
  public static int    LogicalElementReliefThickness        = 2;
  public static int    TinyGroupReliefThickness             = 3;
  public static int    TinyElementReliefThickness           = 2;
  public static int    OffPageConnectorReliefThickness      = 1;
  public static int    OffPageConnectorReliefDistance       = 4;
  public static float  LinearGroupWidth                     = 8.0f;
  public static boolean PolygonalGroupOutlineInside         = false;
  public static float  PolygonalGroupOutlineOffset          = 0.0f;
  public static float  PolygonalGroupOutlineWidth           = 8.0f;
  public static boolean PolygonalGroupOutlineDisplay        = true;
  public static boolean PolygonalGroupFillInterior          = true;
  public static int    OffPageConnectorWidth                = 19;
  public static int    ShelfOutlineThickness                = 1;
  public static int    ShelfItemBorderThickness             = 2;
  public static int    CardCarrierBorderThickness           = 1;
  public static int    TreeLinkCenterWidth                  = 2;
  public static int    TreeLinkBorderWidth                  = 0;
  public static int    TreeLinkThickness                    = 2;
  public static int    LabelBackgroundBorderThickness       = 1;
  
  public static boolean SelectionBorderMattersForSelection  = false;

  private IltrThickness() {
  }

  /**
   * Looks up a class by name and turns the checked ClassNotFoundException into a
   * NoClassDefFoundError, so a static initializer can call it.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static {
    // This block comes after every field initializer, so EndInit runs only once all values above
    // are set; by now thisClass is already filled.
    Trace.EndInit(thisClass == null ?
      thisClass = classForName("ilog.tgo.resource.IltrThickness") :
      thisClass);
  }
}
