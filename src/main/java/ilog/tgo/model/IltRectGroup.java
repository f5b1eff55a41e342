/*
 * Represents a group whose geometry is an IlvRect stored in the composite graphic's Shape setting,
 * with a copy in zoomed manager coordinates under ShapeInManager. Edits such as setCenterPoint and
 * applyTransform clone the rectangle, transform the clone and pass it to the inherited setShape.
 * updateShapeGraphicSettingInManager zooms the model rectangle into the manager copy through
 * transformPosition. The static initializer creates the class metadata and an integer
 * relief-thickness key, then sets its style literal.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.model.IlpClass;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpIntegerKey;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationPosition;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltRectGroupBase;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.resource.IltrThickness;
import ilog.tgo.util.Trace;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IltRectGroup extends IltGroup {

  public static IltObjectInfo metainfo;

  public static IltObjectInfo GetIlpClass() {
    return IltRectGroup.metainfo;
  }

  public static IltLegend GetClassLegend() {
    return IltRectGroup.metainfo.getLegend();
  }

  static final long serialVersionUID = 2465628592220751229L;
  /**
   * Integer style key, unlike the float relief key on polygonal groups; its default and its style
   * literal both come from IltrThickness.RectangularGroupReliefThickness.
   */
  public static IlpIntegerKey ReliefThickness;

  static Class rectGroupClass;

  public IltRectGroup(IltObjectState iltObjectState, String name) {
    super(iltObjectState, name);
  }

  public IltRectGroup(IltObjectState iltObjectState) {
    this(iltObjectState, null);
  }

  public IltRectGroup(Object id) {
    super(id);
  }

  public IltRectGroup(IlpClass ilpClass, Object id) {
    super(ilpClass, id);
  }

  /**
   * Writes only a version byte; readObject accepts the value 1 and throws
   * IlInvalidSerialVersionException for any other value.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeByte(1);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    byte version = in.readByte();
    if (version == 1) {
      return;
    }
    else {
      throw new IlInvalidSerialVersionException(this, version);
    }
  }

  protected void copyFrom(IltRectGroup object) {
    super.copyFrom(object);
  }

  /**
   * Builds a fresh instance with the same identifier, then copies state through copyFrom.
   */
  public IltObject cloneForRendering() {
    IltRectGroup result = new IltRectGroup(getIdentifier());

    result.copyFrom(this);
    return result;
  }

  public void computeGraphic(IltGraphicManager mgr, IlvRect defaultShape) {
    super.computeGraphic(mgr, defaultShape);
  }

  /**
   * Zooms a clone of the model rectangle into manager coordinates, leaving the caller's rectangle
   * unchanged; with no zoom transformer the same object is returned. Non-IlvRect values, null
   * included, raise IllegalArgumentException.
   */
  public Object transformPosition(IltGraphicManager mgr, Object position) {
    if (isValidPosition(position)) {
      IlvTransformer zt = mgr.getZoomTransformer();
      if (zt != null) {
        position = ((IlvRect) position).clone();
        zt.apply((IlvRect) position);
      }
      return position;
    }

    throw new IllegalArgumentException("Trying to set the shape of a rectangular group with an invalid parameter, not an IlvRect");
  }

  public boolean isValidPosition(Object value) {
    return value instanceof IlvRect;
  }

  public IltGraphicUpdate createPositionUpdate(Object oldPosition, Object newPosition) {
    return new IltShapeGraphicSettingSetter(IltRectGroupBase.Shape, oldPosition, IltBaseElement.ShapeInManager, newPosition);
  }

  /**
   * True when no graphic exists yet, without computing one; otherwise compares the current
   * rectangle with the Shape key's default.
   */
  public boolean usingDefaultShape(IltGraphicManager mgr) {
    IltGraphic graphic = getGraphic(mgr); // don't compute graphic
    if (graphic == null) {
      return true;
    }

    Object shape = getShape(mgr);
    return IltRectGroupBase.Shape.defaultValue(graphic.getCompositeGraphic()).equals(shape);
  }

  /**
   * Removes the label layout proxy, then, only when nearly visible, zooms the given position (or
   * the stored Shape setting when null) into ShapeInManager.
   */
  public void updateShapeGraphicSettingInManager(IltGraphicManager mgr, IltGraphic graphic, Object position, IlpPositionSource source) {
    removeLabelLayoutProxyInManager(mgr);
    if (isNearlyVisible(mgr, graphic)) {
      if (position == null) {
        position = graphic.getCompositeGraphic().getGraphicSetting(IltRectGroupBase.Shape);
      }
      setShapeInManagerGraphicSetting(graphic, transformPosition(mgr, position), source);
    }
  }

  public IlvRect getShape(IltGraphicManager mgr) {
    return getShape(mgr, getGraphicNotNull(mgr));
  }

  protected IlvRect getShape(IltGraphicManager mgr, IltGraphic graphic) {
    return (IlvRect) getGraphicSetting(mgr, graphic, IltRectGroupBase.Shape);
  }

  public void setShape(IltGraphicManager mgr, IlvRect shape) {
    setShape(mgr, getGraphicNotNull(mgr), shape, null);
  }

  public void setShape(IltGraphicManager mgr, IlvRect shape, IlpPositionSource source) {
    setShape(mgr, getGraphicNotNull(mgr), shape, source);
  }

  protected IlvRect getShapeInManager(IltGraphicManager mgr, IltGraphic graphic) {
    return (IlvRect) getGraphicSetting(mgr, graphic, IltBaseElement.ShapeInManager);
  }

  public void setShapeGraphicSetting(IltGraphic graphic, Object position) {
    graphic.getCompositeGraphic().setGraphicSetting(IltRectGroupBase.Shape, position);
  }

  public void setShapeInManagerGraphicSetting(IltGraphic graphic, Object position, IlpPositionSource source) {
    graphic.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, position);
    graphic.getCompositeGraphic().noteShapeChanged(position, source);
  }

  /**
   * Transforms a clone so the stored rectangle is replaced through setShape, not edited in place.
   */
  public void applyTransform(IltGraphicManager mgr, IltGraphic graphic, IlvTransformer transformer, IlpPositionSource source) {
    IlvRect shape = (IlvRect) getShape(mgr, graphic).clone();
    transformer.apply(shape);
    setShape(mgr, graphic, shape, source);
  }

  /**
   * Midpoint of the rectangle: (10, 20, 40, 60) gives (30, 50).
   */
  protected IlvPoint getCenterPoint(IltGraphicManager mgr, IltGraphic graphic) {
    Object shape = getShape(mgr, graphic);
    return new IlvPoint(((IlvRect) shape).x + 0.5f * ((IlvRect) shape).width, ((IlvRect) shape).y + 0.5f * ((IlvRect) shape).height);
  }

  /**
   * Translates by newCenter minus the current midpoint. With rect (10, 20, 40, 60) and newCenter
   * (0, 0) the offset is (-30, -50), giving (-20, -30, 40, 60).
   */
  public void setCenterPoint(IltGraphicManager mgr, IltGraphic graphic, IlvPoint newCenter, IlpPositionSource source) {
    IlvRect shape = getShape(mgr, graphic);
    IlvPoint center = new IlvPoint(shape.x + 0.5f * shape.width, shape.y + 0.5f * shape.height);
    IlvTransformer transformer = new IlvTransformer(new IlvPoint(newCenter.x - center.x, newCenter.y - center.y));
    shape = (IlvRect) shape.clone();
    transformer.apply(shape);
    setShape(mgr, graphic, shape, source);
  }

  public IlvRect getBaseRectangle(IltGraphicManager mgr) {
    IltGraphic graphic = getGraphicNotNull(mgr);
    return getShape(mgr, graphic);
  }

  /**
   * Uses rect directly as the new shape with source LAYOUT, without the bounds-to-rect transform
   * that polygonal groups need.
   */
  public void setBaseRectangle(IltGraphicManager mgr, IlvRect rect) {
    IltGraphic graphic = getGraphicNotNull(mgr);
    setShape(mgr, graphic, rect, IlpPositionSource.LAYOUT);
  }

  /**
   * An IlvRect built with no arguments, at the origin with zero size.
   */
  public Object defaultShape() {
    return new IlvRect();
  }

  public IltBaseElement createBase(IltcGraphicElementAggregate graphic) {
    return new IltRectGroupBase(graphic);
  }

  /**
   * Links attach at the rectangle center, whereas polygonal groups use PolyGravity.
   */
  public IlpAttachmentLocation getCenterLocation() {
    return IlpAttachmentLocation.Center;
  }

  public void setLinkConnectionDecoration(IltCompositeGraphic graphic, IltDecorationPosition position) {
  }

  public static void InitStyle() {
    IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass()).setLiteral(IltRectGroup.ReliefThickness, new Integer(IltrThickness.RectangularGroupReliefThickness));
  }

  public static void ForceInit(IltForceClassInit forcestatic) {
  }

  static {
    // Bracketed by Trace.BeginInit and Trace.EndInit. metainfo and ReliefThickness must be created
    // before InitStyle, which reads both.
    Trace.BeginInit(IltRectGroup.rectGroupClass == null ? (IltRectGroup.rectGroupClass = loadClass("ilog.tgo.model.IltRectGroup")) : IltRectGroup.rectGroupClass);
    IltRectGroup.metainfo = new IltObjectInfo(IltRectGroup.rectGroupClass == null ? (IltRectGroup.rectGroupClass = loadClass("ilog.tgo.model.IltRectGroup")) : IltRectGroup.rectGroupClass, "IltRectGroup");
    IltRectGroup.ReliefThickness = IlpIntegerKey.New("IltRectGroup.ReliefThickness", IltrThickness.RectangularGroupReliefThickness);
    InitStyle();
    Trace.EndInit(IltRectGroup.rectGroupClass == null ? (IltRectGroup.rectGroupClass = loadClass("ilog.tgo.model.IltRectGroup")) : IltRectGroup.rectGroupClass);
  }

  /**
   * Converts ClassNotFoundException into the unchecked NoClassDefFoundError so that the static
   * initializer can call it.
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
