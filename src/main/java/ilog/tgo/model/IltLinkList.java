package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.IlpClass;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltContainerBase;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.util.Enumeration;

/**
	A link list object. The link list has a set of children but no overview
	object. The children of the list are expected to be links (not checked).
	A link list should typically be used to edit a group of links as a whole
	at the elbow nodes.
*/
public class IltLinkList extends IltObject implements IltContainer, 
IltOutsideExpandableContainer {

  /**
   * Assigned once in the static initializer below.
   */
  public static IltObjectInfo metainfo;

  public static IltObjectInfo GetIlpClass() {
    return metainfo;
  }

  public static IltLegend GetClassLegend() {
    return metainfo.getLegend();
  }

  // ********** expansion management **********

  /**
   * Returns this object.
   */
  public IltStateHolder getOverviewObject() {
    // A link list is its own overview; setOverviewObject always throws.
    return this;
  }

  /**
   * Returns the children model of the object. The containment abstraction makes no
   * distinction between <i>overview</i> and <i>detail</i> objects.
   */
  public IltChildrenModel getDetailObjects() {
    return containment.getDetailObjects();
  }

  /**
   * Returns the object that propagates state changes to and from the set of children
   * of this container.
   */
  public IltStatePropagator getStatePropagator() {
    return containment.getStatePropagator();
  }

  // ********** initialization **********

  /**
   * Creates a link list and fills it with the specified children model.
   */
  public IltLinkList(IltChildrenModel detailObjects) {
    super((IltObjectState) null, null);
    initializeLinkList(detailObjects);
  }
  
  /**
   * The enumeration is wrapped in a new IltDefaultChildrenModel.
   */
  public IltLinkList(Enumeration detailObjects) {
    this(new IltDefaultChildrenModel(detailObjects));
  }
  
  /**
   * The array is wrapped in a new IltDefaultChildrenModel.
   */
  public IltLinkList(IltStateHolder[] detailObjects) {
    this(new IltDefaultChildrenModel(detailObjects));
  }

  /**
   * Creates a link list with the specified object identifier.
   */
  public IltLinkList(Object identifier) {
    // No children model is set by this constructor.
    super(identifier);
    initializeLinkList(null);
  }

  public IltLinkList(IlpClass type, Object identifier) {
    super(type, identifier);
    initializeLinkList(null);
  }

  public IltLinkList() {
    super((IltObjectState) null, null);
    initializeLinkList(null);
  }

  /**
   * Initializes the objects. To be called from all constructors.
   */
  protected void initializeLinkList(IltChildrenModel detailObjects) {
    // Created first, because setDetailObjects only delegates to it.
    containment = new IltSelfContainment(this);
    if (detailObjects != null) {
      setDetailObjects(detailObjects);
    }
  }

  // ********** SmartObject **********

  /**
   * Call not allowed in this class for that method, a link list does not have an
   * overview object.
   */
  public void setOverviewObject(IltStateHolder overviewObject) {
    // Throws Error, not an Exception, so callers catching Exception do not catch it.
    throw new Error("IltLinkList.setOverviewObject: overview object cannot be changed in this container class");
  }

  /**
   * Sets the children model of the object. The containment abstraction makes no
   * distinction between <i>overview</i> and <i>detail</i> objects.
   */
  public void setDetailObjects(IltChildrenModel detailObjects) {
    containment.setDetailObjects(detailObjects);
  }

  /**
   * Sets the object that propagates state changes to and from the set of children
   * of this container.
   */
  public void setStatePropagator(IltStatePropagator statePropagator) {
    containment.setStatePropagator(statePropagator);
  }

  // ********** graphics management **********

  /**
   * Reveal protected access.
   */
  public void computeGraphic(IltGraphicManager mgr, IlvPoint center) {
    super.computeGraphic(mgr, center);
  }

  /**
   * Overridden to handle a zoom transformation in the manager.
   */
  public Object transformPosition(IltGraphicManager mgr, Object point) {
    // Only IlvPoint is accepted; anything else throws IllegalArgumentException.
    if (isValidPosition(point)) {
      IlvTransformer t = mgr.getZoomTransformer();
      if (t != null) {
        // Cloned so the caller's point is left unchanged. Example: a zoom of factor 2 maps (10, 5)
        // to (20, 10) in the copy only.
        IlvPoint p = (IlvPoint) (((IlvPoint) point).clone());
        t.apply(p);
        return p;
      } else {
        // Without a zoom the same instance is returned, not a copy.
        return point;
      }
    } else {
    	throw new IllegalArgumentException("Trying to set the center point of a link list with an invalid parameter, not an IlvPoint");
    }
  }

  /**
   * Defines the valid type for a position.
   */
  public boolean isValidPosition(Object position) {
    return position instanceof IlvPoint;
  }

  /**
   * Returns a newly created <tt>IltGraphicUpdate</tt> for setting a position.
   */
  public IltGraphicUpdate createPositionUpdate(Object point, Object shape) {
    return new IltShapeGraphicSettingSetter(IltContainerBase.CenterPoint, point,
      IltBaseElement.ShapeInManager, shape);
  }

  /**
   * Updates the physical shape of the graphic element in the manager. Removes the
   * label layout proxy and, if the graphic is nearly visible in the manager, sets the
   * transformed position as the shape in the manager.
   * @param mgr The graphic manager to update.
   * @param grf The graphic with attached shape information.
   * @param shape The graphic shape setting. If <tt>null</tt>,
   * <tt>CenterPoint</tt> is used.
   * @param source The source of graphic shape change.
   */
  public void updateShapeGraphicSettingInManager(IltGraphicManager mgr, IltGraphic grf,
    Object shape, IlpPositionSource source) {
    // The label layout proxy is removed on every call, even when the graphic is not nearly
    // visible.
    removeLabelLayoutProxyInManager(mgr);
    if (isNearlyVisible(mgr, grf)) {
      if (shape == null) {
        // A null shape falls back to the stored center point.
        shape = grf.getCompositeGraphic().getGraphicSetting(IltContainerBase.CenterPoint);
      }
      Object shapeInManager = transformPosition(mgr, shape);
      grf.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, shapeInManager);
      grf.getCompositeGraphic().noteShapeChanged(shapeInManager, source);
    }
  }

  // CenterPoint point

  /**
   * Returns the center point.
   */
  protected IlvPoint getCenterPoint(IltGraphicManager mgr, IltGraphic grf) {
    return (IlvPoint) getGraphicSetting(mgr, grf, IltContainerBase.CenterPoint);
  }

  /**
   * Sets the center point.
   */
  public void setCenterPoint(IltGraphicManager mgr, IltGraphic grf, IlvPoint newCenterPoint,
    IlpPositionSource source) {
    // The order is: store the center, then the manager shape derived from it, then recompute the
    // graphic.
    grf.getCompositeGraphic().setGraphicSetting(IltContainerBase.CenterPoint, newCenterPoint);
    // update the physical shape location in the manager
    updateShapeGraphicSettingInManager(mgr, grf, newCenterPoint, source);
    // compute the whole graphic
    computeGraphic(mgr, grf);
  }

  /**
   * Returns the center point in the manager.
   */
  public IlvPoint getCenterPointInManager(IltGraphicManager mgr, IltGraphic grf) {
    return (IlvPoint) getGraphicSetting(mgr, grf, IltBaseElement.ShapeInManager);
  }

  /**
   * Transforms the object by applying an IlvTransformer to the center point.
   */
  public void applyTransform(IltGraphicManager mgr, IltGraphic grf, IlvTransformer transformer,
    IlpPositionSource source) {
    // The own center is transformed and recomputed before the children, all within one
    // delayed-update block.
    mgr.startDelayingUpdates();
    try {
      // get the old center point
      IlvPoint p1 = (IlvPoint) ((IlvPoint) getGraphicSetting(mgr, grf, IltContainerBase.CenterPoint)).clone();
      transformer.apply(p1);
      // reset the center point in the transformed graphic
      grf.getCompositeGraphic().setGraphicSetting(IltContainerBase.CenterPoint, p1);
      // update the physical shape location in the manager
      updateShapeGraphicSettingInManager(mgr, grf, p1, source);
      // compute the whole graphic
      computeGraphic(mgr, grf);
      // apply transform to the children
      containment.applyTransformToObjects(mgr, transformer, source);
    } finally {
      mgr.endDelayingUpdates();
    }
  }

  /**
   * Returns the base object's rectangle.
   */
  public IlvRect getBaseRectangle(IltGraphicManager mgr) {
    IltGraphic grf = getGraphicNotNull(mgr);
    Point2D.Float center = getCenterPoint(mgr, grf);
    // Centered on the center point. Example: center (100, 50) with width 40 and height 20 gives x
    // 80, y 40, size 40 by 20.
    float logicalWidth = grf.getLegend().getInteger(IltObject.LogicalWidth);
    float logicalHeight = grf.getLegend().getInteger(IltObject.LogicalHeight);
    return new IlvRect(center.x - (0.5f * logicalWidth), center.y - (0.5f * logicalHeight),
      logicalWidth, logicalHeight);
  }

  /**
   * Sets the node rectangle.
   */
  public void setBaseRectangle(IltGraphicManager mgr, IlvRect rect) {
    IltGraphic grf = getGraphicNotNull(mgr);
    // Width and height are truncated to int, but the center below uses the unrounded size.
    // Example: x 0 and width 40.7 store 40 with center x 20.35.
    grf.getLegend().setInteger(IltObject.LogicalWidth, (int) rect.width);
    grf.getLegend().setInteger(IltObject.LogicalHeight, (int) rect.height);
    setCenterPoint(mgr, grf, new IlvPoint(rect.x + (0.5f * rect.width),
      rect.y + (0.5f * rect.height)), IlpPositionSource.LAYOUT);
  }

  // ---------- IltContainer implementation special methods ----------

  /**
   * Creates a 0,0 point!!
   */
  public Object defaultShape() {
    // A new point at the origin is returned on each call.
    return new IlvPoint(0, 0);
  }

  /**
   * Returns null.
   */
  public IltBaseElement createBase(IltcGraphicElementAggregate aggregate) {
    return null;
  }

  /**
   * Initializes a new created graphic.
   * Disables the layout and interactive proxies before the inherited initialization.
   */
  public void initializeCreatedGraphic(IltGraphicManager mgr, IltGraphic grf) {
    grf.getCompositeGraphic().setLayoutProxyPresent(false);
    grf.getCompositeGraphic().setInteractiveProxyPresent(false);
    super.initializeCreatedGraphic(mgr, grf);
  }

  /**
   * Creates the graphic and its children.
   */
  public void createGraphic(IltGraphicManager mgr) {
    super.createGraphic(mgr);
    containment.initGraphics(mgr);
  }

  /**
   * Updates all the graphic.
   */
  void computeGraphicNow(IltGraphicManager mgr, IltGraphic grf, IltGraphicUpdate upd) {
    // The finally block pairs every startDelayingUpdates with endDelayingUpdates, even if an
    // update throws.
    mgr.startDelayingUpdates();
    try {
      super.computeGraphicNow(mgr, grf, upd);
      containment.initGraphics(mgr);
    } finally {
      mgr.endDelayingUpdates();
    }
  }

  /**
   * Propagates a change of the nearly visible state to the children.
   */
  void updateVisibility(IltGraphicManager mgr, IltGraphic grf, boolean newNearlyVisible,
    boolean coreNearlyVisible) {
    super.updateVisibility(mgr, grf, newNearlyVisible, coreNearlyVisible);
    // Children are touched only when the state actually changes, and they receive
    // coreNearlyVisible.
    if (newNearlyVisible != coreNearlyVisible) {
      containment.setChildrenVisibility(mgr, coreNearlyVisible);
    }
  }

  /**
   * Removes the graphic and its children.
   */
  public void removeGraphic(IltGraphicManager mgr) {
    IltGraphic grf = getGraphic(mgr);
    // Returns before startDelayingUpdates, so an early exit leaves no unmatched delay.
    if ((grf == null) || !grf.getCompositeGraphic().isVisible()) {
      return;
    }
    mgr.startDelayingUpdates();
    try {
      super.removeGraphic(mgr);
      containment.removeAllChildGraphics(mgr);
    } finally {
      mgr.endDelayingUpdates();
    }
  }
  
  // ---------- Inside/outside expansion management ----------

  /**
   * Expansion renderer.
   */
  private IltDetailExpansionRenderer detailRenderer = null;

  /**
   * Outside view component.
   */
  private Component outsideComponent = null;

  /**
  * Copies information from the specified object.
  */
  protected void copyFrom(IltLinkList from) {
   // Renderer and component are shared by reference with the source.
   super.copyFrom(from);
   detailRenderer = from.detailRenderer;
   outsideComponent = from.outsideComponent;
  }
  
  /**
   * Clones the contents and returns it as a new object.
   */
  public IltObject cloneForRendering() {
    IltLinkList clone = new IltLinkList(getIdentifier());
    clone.copyFrom(this);
    return clone;
  }
  
  /**
   * Returns the expansion renderer. 
   */
  public IltDetailExpansionRenderer getDetailRenderer() {
    return detailRenderer;
  }
  
  /**
   * Sets the expansion renderer.
   */
  public void setDetailRenderer(IltDetailExpansionRenderer expRenderer) {
    detailRenderer = expRenderer;
  }
  
  // ********** IltOutsideExpandableContainer **********

  /**
   * Indicates whether the component is displayed outside or not.
   */
  public boolean isOutsideExpanded() {
    // False when a component exists but is hidden.
    return ((outsideComponent != null) && (outsideComponent.isVisible()));
  }

  /**
   * Sets whether the component should be displayed.
   */
  public void setOutsideExpanded(boolean expanded) {
    if (expanded) {
      if (outsideComponent == null) {
        if (detailRenderer != null) {
          // Created once and kept. Without a renderer nothing is created.
          outsideComponent = detailRenderer.getExpansionRendererComponent(containment.getDetailObjects());
        }
      }
    } else {
      if (outsideComponent != null) {
        // Hidden, released, then dropped, so the next expansion builds a new component.
        outsideComponent.setVisible(false);
        outsideComponent.removeNotify();
        outsideComponent = null;
      }
    }
  }
  

  // ********** class initialization **********

  /**
   * Loads the class with the specified name.
   */
  static Class classForName(String s) {
	  try {
		  return Class.forName(s);
	  }
	  catch(ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
	  }
  }

  static Class thisClass;

  static {
    /*
     * Initializes object information. Called only once, at initialization of this class..
     */
    Trace.BeginInit((thisClass == null) ? (thisClass = classForName("ilog.tgo.model.IltLinkList")) : thisClass);
    // thisClass is loaded on the first use and reused afterwards.
    metainfo = new IltObjectInfo((thisClass == null) ? (thisClass = classForName("ilog.tgo.model.IltLinkList"))
    : thisClass, "IltLinkList");
    Trace.EndInit((thisClass == null) ? (thisClass = classForName("ilog.tgo.model.IltLinkList")) : thisClass);
  }
}
