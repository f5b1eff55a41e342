/*
 * Models a trail as a container object whose detail objects are an IltParallelLinkModel built over
 * its master links. An IltTrailContainment assigned to super.containment handles the detail
 * objects, the state propagator, child graphics, transforms and child visibility. The trail is its
 * own overview object and is placed by a center point kept in the CenterPoint graphic setting,
 * while ShapeInManager holds that point after the manager's zoom transform. Position changes store
 * the center, refresh ShapeInManager and then recompute the graphic, and larger operations wrap
 * their steps in delayed updates. Outside expansion shows a component supplied by the detail
 * renderer.
 */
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

public class IltTrail extends IltObject
  implements IltContainer, IltExpandableContainer, IltOutsideExpandableContainer
{

  /**
   * Class descriptor assigned in the static initializer and returned by GetIlpClass and
   * GetClassLegend.
   */
  public static IltObjectInfo metainfo;
  /**
   * Holds the links given to the constructor, or an empty IltDefaultChildrenModel; the detail
   * objects are a parallel link model built over it.
   */
  private IltChildrenModel masterLinks;
  /**
   * Supplies the outside-expansion component; while it is null, expanding does nothing.
   */
  private IltDetailExpansionRenderer detailRenderer;
  /**
   * Non-null only between an expansion that obtained a component and the next collapse.
   */
  private Component outsideComponent;

  public static IltObjectInfo GetIlpClass()
  {
    return metainfo;
  }

  public static IltLegend GetClassLegend()
  {
    return metainfo.getLegend();
  }

  /**
   * The trail is always its own overview object, which is why setOverviewObject refuses any
   * change.
   */
  public IltStateHolder getOverviewObject()
  {
    return this;
  }

  public IltChildrenModel getMasterLinks()
  {
    return masterLinks;
  }

  public IltChildrenModel getDetailObjects()
  {
    return super.containment.getDetailObjects();
  }

  public IltStatePropagator getStatePropagator()
  {
    return super.containment.getStatePropagator();
  }

  /**
   * This constructor and the next one start with an empty link model, because they take no links.
   */
  public IltTrail(Object identifier)
  {
    super(identifier);
    detailRenderer = null;
    outsideComponent = null;
    masterLinks = new IltDefaultChildrenModel();
    // Must be assigned before setDetailObjects below, which delegates through super.containment.
    super.containment = new IltTrailContainment(this);
    setDetailObjects(new IltParallelLinkModel(masterLinks));
  }

  public IltTrail(IlpClass ilpClass, Object identifier)
  {
    super(ilpClass, identifier);
    detailRenderer = null;
    outsideComponent = null;
    masterLinks = new IltDefaultChildrenModel();
    super.containment = new IltTrailContainment(this);
    setDetailObjects(new IltParallelLinkModel(masterLinks));
  }

  public IltTrail(IltChildrenModel links)
  {
    // The parallel link model wraps the same links model that becomes masterLinks.
    this(links, new IltParallelLinkModel(links));
  }

  public IltTrail(Enumeration enumeration)
  {
    this(((IltChildrenModel) (new IltDefaultChildrenModel(enumeration))));
  }

  public IltTrail(IltStateHolder links[])
  {
    this(((IltChildrenModel) (new IltDefaultChildrenModel(links))));
  }

  public IltTrail(IltChildrenModel links, IltParallelLinkModel parallelLinks)
  {
    // Passes a null object state and a null second argument to IltObject.
    super((IltObjectState)null, null);
    detailRenderer = null;
    outsideComponent = null;
    masterLinks = links;
    super.containment = new IltTrailContainment(this);
    setDetailObjects(parallelLinks);
  }

  public IltTrail(Enumeration enumeration, IltParallelLinkModel parallelLinks)
  {
    this(((IltChildrenModel) (new IltDefaultChildrenModel(enumeration))), parallelLinks);
  }

  public IltTrail(IltStateHolder links[], IltParallelLinkModel parallelLinks)
  {
    this(((IltChildrenModel) (new IltDefaultChildrenModel(links))), parallelLinks);
  }

  /**
   * Always throws Error, because the overview object is fixed to this trail.
   */
  public void setOverviewObject(IltStateHolder object)
  {
    throw new Error("IltTrail.setOverviewObject: overview object cannot be changed in this container class");
  }

  public void setDetailObjects(IltParallelLinkModel parallelLinks)
  {
    super.containment.setDetailObjects(parallelLinks);
  }

  /**
   * Casts to IltParallelLinkModel, so any other IltChildrenModel implementation causes a
   * ClassCastException.
   */
  public void setDetailObjects(IltChildrenModel model)
  {
    setDetailObjects((IltParallelLinkModel)model);
  }

  public void setStatePropagator(IltStatePropagator statePropagator)
  {
    super.containment.setStatePropagator(statePropagator);
  }

  /**
   * Expanding or collapsing is only a visibility change in the given manager.
   */
  public void setExpanded(IltGraphicManager manager, boolean expanded)
  {
    setVisible(manager, expanded);
  }

  public void computeGraphic(IltGraphicManager manager, IlvPoint point)
  {
    super.computeGraphic(manager, point);
  }

  /**
   * Throws IllegalArgumentException unless position is an IlvPoint. With a zoom transformer the result
   * is a transformed copy. Without one, position itself is returned.
   */
  public Object transformPosition(IltGraphicManager manager, Object position)
  {
    if(isValidPosition(position))
    {
      IlvTransformer transformer = manager.getZoomTransformer();
      if(transformer != null)
      {
        // Clones the point before transforming it so the stored center keeps its unzoomed value;
        // with a zoom of 2 and no translation, (10, 5) becomes (20, 10) while position stays (10,
        // 5).
        IlvPoint point = (IlvPoint)((IlvPoint)position).clone();
        transformer.apply(point);
        return point;
      } else
      {
        return position;
      }
    } else
    {
      throw new IllegalArgumentException("Trying to set the center point of a link list with an invalid parameter, not an IlvPoint");
    }
  }

  public boolean isValidPosition(Object position)
  {
    return position instanceof IlvPoint;
  }

  /**
   * One update sets the center point and the in-manager shape together.
   */
  public IltGraphicUpdate createPositionUpdate(Object position, Object positionInManager)
  {
    return new IltShapeGraphicSettingSetter(IltContainerBase.CenterPoint, position, IltBaseElement.ShapeInManager, positionInManager);
  }

  /**
   * The label layout proxy is always removed. The shape in the manager is updated only when the
   * graphic is nearly visible, and a null position means the stored center point is used.
   */
  public void updateShapeGraphicSettingInManager(IltGraphicManager manager, IltGraphic graphic, Object position, IlpPositionSource source)
  {
    removeLabelLayoutProxyInManager(manager);
    if(isNearlyVisible(manager, graphic))
    {
      if(position == null)
        position = graphic.getCompositeGraphic().getGraphicSetting(IltContainerBase.CenterPoint);
      // Throws IllegalArgumentException if the position, whether passed in or read from the stored
      // center, is not an IlvPoint.
      position = transformPosition(manager, position);
      graphic.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, position);
      graphic.getCompositeGraphic().noteShapeChanged(position, source);
    }
  }

  protected IlvPoint getCenterPoint(IltGraphicManager manager, IltGraphic graphic)
  {
    return (IlvPoint)getGraphicSetting(manager, graphic, IltContainerBase.CenterPoint);
  }

  public void setCenterPoint(IltGraphicManager manager, IltGraphic graphic, IlvPoint center, IlpPositionSource source)
  {
    // Steps run in this order: store the unzoomed center, derive the zoomed manager shape from it,
    // then recompute the graphic.
    graphic.getCompositeGraphic().setGraphicSetting(IltContainerBase.CenterPoint, center);
    updateShapeGraphicSettingInManager(manager, graphic, center, source);
    computeGraphic(manager, graphic);
  }

  public IlvPoint getCenterPointInManager(IltGraphicManager manager, IltGraphic graphic)
  {
    return (IlvPoint)getGraphicSetting(manager, graphic, IltBaseElement.ShapeInManager);
  }

  public void applyTransform(IltGraphicManager manager, IltGraphic graphic, IlvTransformer transformer, IlpPositionSource source)
  {
    // Updates stay delayed until the trail and all its children have moved, and the finally block
    // ends the delay even if a step throws.
    manager.startDelayingUpdates();
    try
    {
      // Cloned so the transformer does not change the point held in the graphic setting before the
      // new point is stored.
      IlvPoint center = (IlvPoint)((IlvPoint)getGraphicSetting(manager, graphic, IltContainerBase.CenterPoint)).clone();
      transformer.apply(center);
      graphic.getCompositeGraphic().setGraphicSetting(IltContainerBase.CenterPoint, center);
      updateShapeGraphicSettingInManager(manager, graphic, center, source);
      computeGraphic(manager, graphic);
      // Children receive the same transformer and source after the trail itself has moved.
      super.containment.applyTransformToObjects(manager, transformer, source);
    }
    finally
    {
      manager.endDelayingUpdates();
    }
  }

  /**
   * Builds a rectangle of the legend's logical size centered on the center point; a center of
   * (100, 50) with width 40 and height 20 gives x 80, y 40, 40 by 20.
   */
  public IlvRect getBaseRectangle(IltGraphicManager manager)
  {
    IltGraphic graphic = getGraphicNotNull(manager);
    Point2D.Float center = getCenterPoint(manager, graphic);
    float width = graphic.getLegend().getInteger(IltObject.LogicalWidth);
    float height = graphic.getLegend().getInteger(IltObject.LogicalHeight);
    return new IlvRect(center.x - 0.5F * width, center.y - 0.5F * height, width, height);
  }

  public void setBaseRectangle(IltGraphicManager manager, IlvRect rect)
  {
    IltGraphic graphic = getGraphicNotNull(manager);
    // Width and height are truncated to int, so 20.7 is stored as 20. The center below uses the
    // untruncated values, so getBaseRectangle may not return exactly rect.
    graphic.getLegend().setInteger(IltObject.LogicalWidth, (int)rect.width);
    graphic.getLegend().setInteger(IltObject.LogicalHeight, (int)rect.height);
    setCenterPoint(manager, graphic, new IlvPoint(rect.x + 0.5F * rect.width, rect.y + 0.5F * rect.height), IlpPositionSource.LAYOUT);
  }

  public Object defaultShape()
  {
    // Returns a new point at the origin on each call.
    return new IlvPoint(0.0F, 0.0F);
  }

  public IltBaseElement createBase(IltcGraphicElementAggregate aggregate)
  {
    return null;
  }

  public void initializeCreatedGraphic(IltGraphicManager manager, IltGraphic graphic)
  {
    // Both proxies are switched off before the superclass initializes the graphic.
    graphic.getCompositeGraphic().setLayoutProxyPresent(false);
    graphic.getCompositeGraphic().setInteractiveProxyPresent(false);
    super.initializeCreatedGraphic(manager, graphic);
  }

  public void createGraphic(IltGraphicManager manager)
  {
    super.createGraphic(manager);
    // Child graphics are initialized only after the trail's own graphic exists.
    super.containment.initGraphics(manager);
  }

  void computeGraphicNow(IltGraphicManager manager, IltGraphic graphic, IltGraphicUpdate update)
  {
    // Recomputes the trail and reinitializes child graphics within one delayed-update span, which
    // the finally block ends.
    manager.startDelayingUpdates();
    try
    {
      super.computeGraphicNow(manager, graphic, update);
      super.containment.initGraphics(manager);
    }
    finally
    {
      manager.endDelayingUpdates();
    }
  }

  void updateVisibility(IltGraphicManager manager, IltGraphic graphic, boolean wasVisible, boolean visible)
  {
    super.updateVisibility(manager, graphic, wasVisible, visible);
    // Children are shown or hidden only when the trail's visibility actually changes.
    if(wasVisible != visible)
      super.containment.setChildrenVisibility(manager, visible);
  }

  public void removeGraphic(IltGraphicManager manager)
  {
    IltGraphic graphic = getGraphic(manager);
    // Without a graphic nothing happens. Delayed updates and super.containment.removeAllChildGraphics apply only while the
    // graphic is visible.
    if(graphic != null)
      if(graphic.getCompositeGraphic().isVisible())
      {
        manager.startDelayingUpdates();
        try
        {
          super.removeGraphic(manager);
          super.containment.removeAllChildGraphics(manager);
        }
        finally
        {
          manager.endDelayingUpdates();
        }
      } else
      {
        super.removeGraphic(manager);
      }
  }

  protected void copyFrom(IltTrail trail)
  {
    super.copyFrom(trail);
    // Copies references, so both trails share the same link model, renderer and component.
    masterLinks = trail.masterLinks;
    detailRenderer = trail.detailRenderer;
    outsideComponent = trail.outsideComponent;
  }

  public IltObject cloneForRendering()
  {
    // The identifier constructor builds this copy's own containment before copyFrom overwrites the
    // fields.
    IltTrail trail = new IltTrail(getIdentifier());
    trail.copyFrom(this);
    return trail;
  }

  public IltDetailExpansionRenderer getDetailRenderer()
  {
    return detailRenderer;
  }

  public void setDetailRenderer(IltDetailExpansionRenderer renderer)
  {
    detailRenderer = renderer;
  }

  public boolean isOutsideExpanded()
  {
    // A component that exists but is hidden counts as not expanded.
    return outsideComponent != null && outsideComponent.isVisible();
  }

  public void setOutsideExpanded(boolean expanded)
  {
    if(expanded)
    {
      // Expanding when a component already exists leaves it unchanged, and without a renderer
      // nothing happens; the renderer receives the detail objects.
      if(outsideComponent == null && detailRenderer != null)
        outsideComponent = detailRenderer.getExpansionRendererComponent(super.containment.getDetailObjects());
    } else
    if(outsideComponent != null)
    {
      // Collapsing hides the component, calls removeNotify and drops the reference, so the next
      // expansion asks the renderer for a new component.
      outsideComponent.setVisible(false);
      outsideComponent.removeNotify();
      outsideComponent = null;
    }
  }

  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError so that the static
   * initializer can call it.
   */
  static Class loadClass(String className)
  {
    Class cls;
    try
    {
      cls = Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
    return cls;
  }

  static Class trailClass;

  static 
  {
    // The first expression loads trailClass and the other two reuse it; metainfo is created
    // between the two Trace calls.
    Trace.BeginInit((trailClass != null) ? trailClass : (trailClass = loadClass("ilog.tgo.model.IltTrail")));
    metainfo = new IltObjectInfo((trailClass != null) ? trailClass : (trailClass = loadClass("ilog.tgo.model.IltTrail")), "IltTrail");
    Trace.EndInit((trailClass != null) ? trailClass : (trailClass = loadClass("ilog.tgo.model.IltTrail")));
  }
}
