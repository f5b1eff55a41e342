/*
 * Represents a group object whose geometry is an IlpPolygon. The polygon is held in the composite
 * graphic's Shape setting, and a second copy in zoomed manager coordinates is kept under
 * ShapeInManager. Geometry edits (setCenterPoint, setBaseRectangle, applyTransform) clone the
 * current polygon, transform the clone and hand it to the inherited setShape.
 * updateShapeGraphicSettingInManager pushes a model polygon through transformPosition into the
 * manager copy, and setShapeInManager runs the opposite way with the inverse zoom. The static
 * initializer builds the class metadata and the fill and outline style keys, then installs their
 * default literals through InitStyle.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.graphic.views.IlpPolygon;
import ilog.cpl.model.IlpClass;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpPatternKey;
import ilog.tgo.composite.IltcGraphicChild;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAttachmentLocation;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLogicalPolygon;
import ilog.tgo.graphic.IltPolyGroupBase;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.resource.IltrPattern;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

public class IltPolyGroup extends IltGroup {

  /**
   * Class metadata created in the static initializer; GetIlpClass and GetClassLegend read it, so
   * both depend on that initializer having run.
   */
  public static IltObjectInfo metainfo;

  public static IltObjectInfo GetIlpClass() {
    return IltPolyGroup.metainfo;
  }

  public static IltLegend GetClassLegend() {
    return IltPolyGroup.metainfo.getLegend();
  }

  static final long serialVersionUID = 2825854042029801025L;
  /**
   * Fill and outline style keys, each created with a name and a default in the static initializer;
   * InitStyle then assigns style literals to every one of them except OutlineColor.
   */
  public static IlpPatternKey FillPattern;
  public static IlpColorKey FillForegroundColor;
  public static IlpColorKey FillBackgroundColor;
  public static IlpBooleanKey OutlineInside;
  public static IlpFloatKey OutlineOffset;
  public static IlpFloatKey OutlineWidth;
  public static IlpFloatKey ReliefThickness;
  public static IlpColorKey OutlineColor;
  public static IlpBooleanKey OutlineDisplay;
  public static IlpBooleanKey FillInterior;

  /**
   * Cached Class object for this type, filled on first use by loadClass inside the static
   * initializer and reused afterwards.
   */
  static Class polyGroupClass;

  public IltPolyGroup(IltObjectState iltObjectState, String name) {
    super(iltObjectState, name);
  }

  public IltPolyGroup(IltObjectState iltObjectState) {
    this(iltObjectState, null);
  }

  public IltPolyGroup(Object id) {
    super(id);
  }

  public IltPolyGroup(IlpClass ilpClass, Object id) {
    super(ilpClass, id);
  }

  /**
   * Writes only a version byte for this class level; readObject must read exactly that byte back.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeByte(1);
  }

  /**
   * Only version 1 is accepted; any other byte raises IlInvalidSerialVersionException instead of
   * silently reading an unknown layout.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    byte version = in.readByte();
    if (version == 1) {
      return;
    }
    else {
      throw new IlInvalidSerialVersionException(this, version);
    }
  }

  protected void copyFrom(IltPolyGroup object) {
    super.copyFrom(object);
  }

  /**
   * Builds a fresh instance with the same identifier, then copies state through copyFrom, which
   * here adds nothing beyond the superclass copy.
   */
  public IltObject cloneForRendering() {
    IltPolyGroup result = new IltPolyGroup(getIdentifier());

    result.copyFrom(this);
    return result;
  }

  public void computeGraphic(IltGraphicManager mgr, IlpPolygon defaultShape) {
    super.computeGraphic(mgr, defaultShape);
  }

  /**
   * Converts a model polygon into manager coordinates. The zoom is applied to a clone so the
   * caller's polygon, which may be the stored Shape setting, is not changed; with no zoom
   * transformer the same object comes back. Anything that is not an IlpPolygon, null included,
   * ends in IllegalArgumentException.
   */
  public Object transformPosition(IltGraphicManager mgr, Object position) {
    if (isValidPosition(position)) {
      IlvTransformer zt = mgr.getZoomTransformer();
      if (zt != null) {
        position = ((IlpPolygon) position).clone();
        ((IlpPolygon) position).applyTransform(zt);
      }
      return position;
    }

    throw new IllegalArgumentException("Trying to set the shape of a polygonal group with an invalid parameter, not an IlpPolygon");
  }

  public boolean isValidPosition(Object value) {
    return value instanceof IlpPolygon;
  }

  public IltGraphicUpdate createPositionUpdate(Object oldPosition, Object newPosition) {
    return new IltShapeGraphicSettingSetter(IltPolyGroupBase.Shape, oldPosition, IltBaseElement.ShapeInManager, newPosition);
  }

  /**
   * Returns true when no graphic exists yet, using getGraphic so nothing gets computed; otherwise
   * compares the current polygon with the Shape key's default for this composite graphic.
   */
  public boolean usingDefaultShape(IltGraphicManager mgr) {
    IltGraphic graphic = getGraphic(mgr); // don't compute graphic
    if (graphic == null) {
      return true;
    }

    Object shape = getShape(mgr);
    return IltPolyGroupBase.Shape.defaultValue(graphic.getCompositeGraphic()).equals(shape);
  }

  /**
   * Drops the label layout proxy first, then refreshes the manager copy only when the graphic is
   * nearly visible. A null position means the stored Shape setting is reused; the result is zoomed
   * and stored as ShapeInManager.
   */
  public void updateShapeGraphicSettingInManager(IltGraphicManager mgr, IltGraphic graphic, Object position, IlpPositionSource source) {
    removeLabelLayoutProxyInManager(mgr);
    if (isNearlyVisible(mgr, graphic)) {
      if (position == null) {
        position = graphic.getCompositeGraphic().getGraphicSetting(IltPolyGroupBase.Shape);
      }
      setShapeInManagerGraphicSetting(graphic, transformPosition(mgr, position), source);
    }
  }

  public IlpPolygon getShape(IltGraphicManager mgr) {
    return getShape(mgr, getGraphicNotNull(mgr));
  }

  protected IlpPolygon getShape(IltGraphicManager mgr, IltGraphic graphic) {
    return (IlpPolygon) getGraphicSetting(mgr, graphic, IltPolyGroupBase.Shape);
  }

  public void setShape(IltGraphicManager mgr, IlpPolygon shape) {
    setShape(mgr, getGraphicNotNull(mgr), shape, null);
  }

  public void setShape(IltGraphicManager mgr, IlpPolygon shape, IlpPositionSource source) {
    setShape(mgr, getGraphicNotNull(mgr), shape, source);
  }

  /**
   * The logical polygon is converted with upgrade before delegating to the IlpPolygon overload.
   */
  public void setShape(IltGraphicManager mgr, IltLogicalPolygon shape) {
    setShape(mgr, shape.upgrade());
  }

  protected IlpPolygon getShapeInManager(IltGraphicManager mgr, IltGraphic graphic) {
    return (IlpPolygon) getGraphicSetting(mgr, graphic, IltBaseElement.ShapeInManager);
  }

  /**
   * Takes a polygon in manager coordinates and maps it back to model coordinates with the inverse
   * zoom before storing it. Example: with a zoom scaling by 2, a manager point (40, 20) becomes
   * (20, 10). The mapping is skipped when the object is not visible, when there is no zoom
   * transformer or when the inverse cannot be computed, and the shape is then stored as given.
   */
  public void setShapeInManager(IltGraphicManager mgr, IltGraphic graphic, IlpPolygon shape, IlpPositionSource source) {
    if (isVisible(mgr)) {
      IlvTransformer zt = mgr.getZoomTransformer();
      if (zt != null) {
        IlvTransformer inverse = new IlvTransformer();
        if (zt.computeInverse(inverse)) {
          shape = (IlpPolygon) shape.clone();
          shape.applyTransform(inverse);
        }
      }
    }
    setShape(mgr, graphic, shape, source);
  }

  public void setShapeGraphicSetting(IltGraphic graphic, Object position) {
    graphic.getCompositeGraphic().setGraphicSetting(IltPolyGroupBase.Shape, position);
  }

  /**
   * Stores the manager copy first, then notifies the composite graphic with the same position and
   * source.
   */
  public void setShapeInManagerGraphicSetting(IltGraphic graphic, Object position, IlpPositionSource source) {
    graphic.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, position);
    graphic.getCompositeGraphic().noteShapeChanged(position, source);
  }

  /**
   * Clones before transforming so the stored polygon is replaced through setShape rather than
   * changed in place.
   */
  public void applyTransform(IltGraphicManager mgr, IltGraphic graphic, IlvTransformer transformer, IlpPositionSource source) {
    IlpPolygon shape = (IlpPolygon) getShape(mgr, graphic).clone();
    shape.applyTransform(transformer);
    setShape(mgr, graphic, shape, source);
  }

  /**
   * Uses the polygon's median point, copied into a new IlvPoint.
   */
  protected IlvPoint getCenterPoint(IltGraphicManager mgr, IltGraphic graphic) {
    Object shape = getShape(mgr, graphic);
    return new IlvPoint(((IlpPolygon) shape).getMedian().point);
  }

  /**
   * Moves the polygon by a pure translation from its median to newCenter. Example: median (10, 10)
   * and newCenter (30, 5) give an offset of (20, -5) applied to every vertex of the cloned
   * polygon.
   */
  public void setCenterPoint(IltGraphicManager mgr, IltGraphic graphic, IlvPoint newCenter, IlpPositionSource source) {
    IlpPolygon shape = getShape(mgr, graphic);
    IlvPoint center = new IlvPoint(shape.getMedian().point);
    IlvTransformer transformer = new IlvTransformer(new IlvPoint(newCenter.x - center.x, newCenter.y - center.y));
    shape = (IlpPolygon) shape.clone();
    shape.applyTransform(transformer);
    setShape(mgr, graphic, shape, source);
  }

  public IlvRect getBaseRectangle(IltGraphicManager mgr) {
    IltGraphic graphic = getGraphicNotNull(mgr);
    IlvRect rect = (IlvRect) getShape(mgr, graphic).getBounds2D();
    return rect;
  }

  /**
   * Fits the polygon into rect by computing the transformer that maps its current bounds onto
   * rect, then applying it with source LAYOUT. Example: bounds (0, 0, 10, 10) and rect (5, 5, 20,
   * 20) scale by 2 and shift by 5, so vertex (10, 0) lands at (25, 5). With null bounds nothing
   * happens.
   */
  public void setBaseRectangle(IltGraphicManager mgr, IlvRect rect) {
    IltGraphic graphic = getGraphicNotNull(mgr);
    IlvRect bbox = (IlvRect) getShape(mgr, graphic).getBounds2D();

    if (bbox != null) {
      IlvTransformer transfo = new IlvTransformer();
      IlvTransformer.computeTransformer(bbox, rect, transfo);
      applyTransform(mgr, graphic, transfo, IlpPositionSource.LAYOUT);
    }
  }

  /**
   * A polygon with a single vertex at the origin.
   */
  public Object defaultShape() {
    return new IlpPolygon(new IlvPoint[]{new IlvPoint(0f, 0f)});
  }

  public IltBaseElement createBase(IltcGraphicElementAggregate graphic) {
    return new IltPolyGroupBase(graphic);
  }

  public IlpAttachmentLocation getCenterLocation() {
    return IltAttachmentLocation.PolyGravity;
  }

  /**
   * The first decoration found at position becomes the link connection decoration; when there is
   * none, the base parameter is left as it was.
   */
  public void setLinkConnectionDecoration(IltCompositeGraphic graphic, IltDecorationPosition position) {
    Enumeration e = graphic.getDecorationContainer().getDecorationsAt(position);
    if (e.hasMoreElements()) {
      IltcGraphicChild decorationChild = (IltcGraphicChild) e.nextElement();
      graphic.setBaseParameter(IltBaseElement._LinkConnectionDecoration, decorationChild);
    }
  }

  /**
   * Sets style literals as alternating key and value entries: fill colors and pattern come from
   * the resource constants, boolean flags are boxed from IltrThickness switches, and sizes are
   * wrapped in Float. It needs metainfo and the keys to exist already, which the static
   * initializer ensures by calling it after creating them.
   */
  public static void InitStyle() {
    IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass()).setLiterals(
        new Object[]{IltPolyGroup.FillBackgroundColor, null, IltPolyGroup.FillForegroundColor,
                     IltrColor.PlanToAddGrey, IltPolyGroup.FillInterior,
                     IltrThickness.PolygonalGroupFillInterior ? Boolean.TRUE : Boolean.FALSE,
                     IltPolyGroup.FillPattern, IltrPattern.GroupFilling, IltPolyGroup.OutlineDisplay,
                     IltrThickness.PolygonalGroupOutlineDisplay ? Boolean.TRUE : Boolean.FALSE,
                     IltPolyGroup.OutlineInside,
                     IltrThickness.PolygonalGroupOutlineInside ? Boolean.TRUE : Boolean.FALSE,
                     IltPolyGroup.OutlineOffset, new Float(IltrThickness.PolygonalGroupOutlineOffset),
                     IltPolyGroup.OutlineWidth, new Float(IltrThickness.PolygonalGroupOutlineWidth),
                     IltPolyGroup.ReliefThickness,
                     new Float(IltrThickness.PolygonalGroupReliefThickness)});
  }

  public static void ForceInit(IltForceClassInit forcestatic) {
  }

  static {
    // Bracketed by Trace.BeginInit and Trace.EndInit. The order matters: metainfo and all style
    // keys must exist before InitStyle reads them.
    Trace.BeginInit(IltPolyGroup.polyGroupClass == null ? (IltPolyGroup.polyGroupClass = loadClass("ilog.tgo.model.IltPolyGroup")) : IltPolyGroup.polyGroupClass);
    IltPolyGroup.metainfo = new IltObjectInfo(IltPolyGroup.polyGroupClass == null ? (IltPolyGroup.polyGroupClass = loadClass("ilog.tgo.model.IltPolyGroup")) : IltPolyGroup.polyGroupClass, "IltPolyGroup");
    IltPolyGroup.FillPattern = IlpPatternKey.New("IltPolyGroup.FillPattern", IltrPattern.GroupFilling);
    IltPolyGroup.FillForegroundColor = IlpColorKey.New("IltPolyGroup.FillForegroundColor", IltrColor.PlanToAddGrey);
    IltPolyGroup.FillBackgroundColor = IlpColorKey.New("IltPolyGroup.FillBackgroundColor", null);
    IltPolyGroup.OutlineInside = IlpBooleanKey.New("IltPolyGroup.OutlineInside", false);
    IltPolyGroup.OutlineOffset = IlpFloatKey.New("IltPolyGroup.OutlineOffset", IltrThickness.PolygonalGroupOutlineOffset);
    IltPolyGroup.OutlineWidth = IlpFloatKey.New("IltPolyGroup.OutlineWidth", IltrThickness.PolygonalGroupOutlineWidth);
    IltPolyGroup.ReliefThickness = IlpFloatKey.New("IltPolyGroup.ReliefThickness", IltrThickness.PolygonalGroupReliefThickness);
    IltPolyGroup.OutlineColor = IlpColorKey.New("IltPolyGroup.OutlineColor", null);
    IltPolyGroup.OutlineDisplay = IlpBooleanKey.New("IltPolyGroup.OutlineDisplay", false);
    IltPolyGroup.FillInterior = IlpBooleanKey.New("IltPolyGroup.FillInterior", false);
    InitStyle();
    // Registers FillForegroundColor in the inherited _MappedForUser table against MappedColor.
    IltPolyGroup._MappedForUser.put(IltPolyGroup.FillForegroundColor, IltObject.MappedColor);
    Trace.EndInit(IltPolyGroup.polyGroupClass == null ? (IltPolyGroup.polyGroupClass = loadClass("ilog.tgo.model.IltPolyGroup")) : IltPolyGroup.polyGroupClass);
  }

  /**
   * Turns a missing class into NoClassDefFoundError, an unchecked error that the static
   * initializer may throw without declaring it.
   */
  static Class loadClass(String classname) {
    try {
      return Class.forName(classname);
    }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
