package ilog.tgo.graphic;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.lang.IltUncollectable;
import ilog.tgo.model.IltCardItem;
import ilog.tgo.model.IltObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.geom.Rectangle2D;

/**
 * Graphic representation for the <code>IltCardItem</code> object.
 */
public class IltCardItemBase
    extends IltBaseElement {

  /**
   * Base parameter key under which the card item's drawer is looked up.
   */
  public final static Object Drawer =
      "IltCardItemBase.Drawer";
  /**
   * Center used for items that are not moveable; defaults to the origin (0,0).
   */
  public static IltGraphicSetting CenterPoint = new IltGraphicSetting(
      "IltCardItemBase.CenterPoint",
      new IltGraphicSettingDefault() {
    public Object computeDefault(IltCompositeGraphic graphic) {
      return new IlvPoint(0f, 0f);
    }
  });

  /**
   *  The drawer for the card item object.
   */
  protected IltCardItemDrawer _drawer;

  /**
   *  The center of the shape.
   */
  protected IlvPoint _centerPoint;

  /**
   * The current graphic representation on the card item.
   */
  protected IltGraphicRepresentationStyle graphicRepresentationStyle;

  static Class thisClass;

  static {
    IltUncollectable.Register(thisClass == null
        ? (thisClass = classForName(
        "ilog.tgo.graphic.IltCardItemBase"))
        : thisClass);
  }

  /**
   * Constructor.
   * @param composite   The graphic aggregate that contains the graphic representation
   */
  public IltCardItemBase(IltcGraphicElementAggregate composite) {
    super(composite);
  }

  /**
  * Initializes all internal resources from the legend, the parent model object, and the composite's properties.
   */
  public void initResources() {
    super.initResources();
    IltCompositeGraphic graphic = getRoot();
    IlpAbstractStyle style = graphic.getLegend();
    graphicRepresentationStyle = graphic.getGraphicRepresentationStyle();
    IltObject object = IltObject.FromGraphic(graphic);
    // Any model object other than an IltCardItem is rejected with IllegalStateException.
    if (object instanceof IltCardItem) {
      if (((IltCardItem) object).isItemMoveable(graphic)) {
        _centerPoint =
            (IlvPoint) graphic.getGraphicSetting(IltBaseElement.ShapeInManager);
        //if the item is moveable, we get its position in the graphic which may
        // differ from the position given by the CardCarrier.
      } else {
        _centerPoint = (IlvPoint) graphic.getGraphicSetting(CenterPoint);
      }

      // Must run before initPaletteResources, initRect and createGraphic, which use _drawer
      // without a null check.
      _drawer = (IltCardItemDrawer) graphic.getBaseParameter(Drawer);
      _drawer.attach(this);
      _drawer.style = (IltBaseStyle) graphic.getBaseParameter(IltBaseElement.BaseStyle);
      // Tiny items take their thicknesses from separate settings. Otherwise BorderWidth is
      // truncated, so 2.7 gives 2.
      if (graphicRepresentationStyle == IltGraphicRepresentationStyle.Tiny) {
        _drawer.alarmBorderThickness = style.getInteger(IltObject.TinyAlarmBorderThickness);
        _drawer.borderThickness = style.getInteger(IltObject.TinyBorderThickness);
      } else {
        _drawer.alarmBorderThickness = style.getInteger(IltObject.AlarmBorderThickness);
        _drawer.borderThickness = (int) style.getFloat(IltObject.BorderWidth);
      }
      _drawer.selectionBorderThickness = style.getInteger(IltObject.SelectionBorderThickness);
      _drawer.baseSelectionBorderVisible = style.getBoolean(IltObject.BaseSelectionBorderVisible);
      _drawer.alarmBorderVisible = style.getBoolean(IltObject.AlarmBorderVisible);
    } else {
      throw new IllegalStateException("Invalid object associated with IltCardItemBase: " + object.getClass().getName()        );
  }
  }

  /**
   * Initializes from the composite resources not retrieved using the <code>initResources</code> method.
   */
  public void initPaletteResources() {
    // Requires initResources to have set _drawer.
    super.initPaletteResources();
    IltCompositeGraphic graphic = getRoot();
    IltLegend style = graphic.getLegend();
    _drawer.loadLegendValues(graphic, style);
    _drawer.loadLegendBorders(style, isSelected);
    _drawer.initResources(graphic);
  }

  /**
   * Initializes the rectangle with the surrounded rectangle of the drawer and the desired rectangle of the composite.
   */
  public void initRect() {
    super.initRect();
    float width = _drawer.getWidthSize();
    float height = _drawer.getHeightSize();

    // Directions 1 and 2 swap the drawer's width and height, as for cards and carriers.
    int dir = getRoot().getLegend().getInteger(IltObject.Direction);
    boolean isVertical = (dir == 2) ||
        (dir == 1);
    if (isVertical) {
      float s = width;
      width = height;
      height = s;
    }

    // Tiny items pass 14 by 14 as limits to constrainSize before resizing.
    if (graphicRepresentationStyle == IltGraphicRepresentationStyle.Tiny) {
      Rectangle2D.Float r = constrainSize(14.0f,
                                          14.0f,
                                          width,
                                          height);
      resizeRect(r.width, r.height);
    } else {
      resizeRect(width, height);
    }

  }

  /**
   * Creates the graphic object that the implements the drawer.
   * @return The graphic object.
   */
  public IlvGraphic createGraphic() {
    return new GraphicWithDrawer(_drawer);
  }

  /**
   * Returns the rectangle for a link to be connected to this object.
   * @return the rectangle for a link to be connected to this object.
   */
  public IlvRect linkConnectionRect() {
    return getRect();
  }

  /**
   * Forces class initialization.
   * @param arg      A constant defined with the <code>IltForceClassInit</code> class.
   */
  public static void ForceInit(IltForceClassInit arg) {
  }

  /**
   * Sets the size of the rectangle of the object, keeping it centered on the center point.
   * @param x            The width of the rectangle
   * @param y            The height of the rectangle
   */
  protected void resizeRect(float x, float y) {

    // Keeps the rect centered on _centerPoint, which initResources must have set. Center (50,20)
    // and size 10x6 give x 45 and y 17.
    _rect.x = _centerPoint.x - 0.5f * x;
    _rect.y = _centerPoint.y - 0.5f * y;

    _rect.width = x;
    _rect.height = y;

    // Called after the rect changes so the bounding box is not left stale.
    invalidateBoundingBox();
  }

  /**
   * Wraps the checked exception in an Error so the static initializer can call it.
   */
  static Class classForName(String s) {
    try {
      return Class.forName(s);
    } catch (java.lang.ClassNotFoundException ex) {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
  }
  }
}
