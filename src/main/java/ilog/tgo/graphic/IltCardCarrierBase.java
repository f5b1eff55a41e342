package ilog.tgo.graphic;

import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltCardCarrier;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltShelfItem;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;

/**
 * Graphic representation for {@link IltCardCarrier}.
 */
public class IltCardCarrierBase
    extends IltShelfItemContainerBase {

  static public IltGraphicSetting BottomSpacing;
  static Class thisClass;

  static {
    // thisClass is resolved by the first of these calls and reused by the later ones. BeginInit
    // and EndInit bracket the setting definitions.
    Trace.BeginInit(thisClass == null
        ? (thisClass = classForName(
        "ilog.tgo.graphic.IltCardCarrierBase"))
        : thisClass);

    BottomSpacing = new IltGraphicSetting(
        "IltCardCarrierBase.BottomSpacing",
        new IltGraphicSettingDefault() {
      // Must return an Integer, because IltCardCarrierDrawer.initResources casts this setting to
      // Integer.
      public Object computeDefault(IltCompositeGraphic graphic) {
        return new Integer(IltCardCarrier._defaultBottomSpacing);
      }
    }
    );
    IltUncollectable.Register(thisClass == null
        ? (thisClass = classForName(
        "ilog.tgo.graphic.IltCardCarrierBase"))
        : thisClass);
    Trace.EndInit(thisClass == null
        ? (thisClass = classForName(
        "ilog.tgo.graphic.IltCardCarrierBase"))
        : thisClass);
  }

  /**
   * Constructor.
   * @param composite   The graphic aggregate that contains the graphic representation
   */
  public IltCardCarrierBase(IltcGraphicElementAggregate composite) {
    super(composite);
  }

  /**
   * Initializes all internal resources from the legend, the parent model object, and the composite's properties.
   * <p>
   * If the object has no container and its direction is 1 or 2, the width and height
   * of its rectangle are swapped around the rectangle's center.
   * </p>
   */
  public void initResources() {
    super.initResources();
    IltCompositeGraphic graphic = getRoot();
    IltObject item = IltObject.FromGraphic(graphic);
    // The cast requires an IltShelfItem. The vertical swap keeps the center: a 100x30 rect at
    // (10,10), center (60,25), becomes 30x100 at (45,-25).
    if (null == ((IltShelfItem) item).getContainer()) {
      int d = graphic.getLegend().getInteger(IltObject.Direction);
      boolean isVertical = (d == 2) || (d == 1);
      if (isVertical) {
        float xcenter = _rect.x + _rect.width * 0.5f;
        float ycenter = _rect.y + _rect.height * 0.5f;
        _rect = new IlvRect(xcenter - _rect.height * 0.5f,
                            ycenter - _rect.width * 0.5f,
                            _rect.height,
                            _rect.width);
      }
    }
  }

  /**
   * Forces class initialization.
   * @param arg      A constant defined with the <code>IltForceClassInit</code> class.
   */
  public static void ForceInit(IltForceClassInit arg) {
  }

  /**
   * Turns the checked ClassNotFoundException into an Error so the static initializer can use it.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
  }
  }

}
