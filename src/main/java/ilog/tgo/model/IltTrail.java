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
 * A container that is always its own overview object. Its detail objects are an
 * IltParallelLinkModel built over the master links model.
 */
public class IltTrail extends IltObject
  implements IltContainer, IltExpandableContainer, IltOutsideExpandableContainer
{

  public static IltObjectInfo metainfo;
  private IltChildrenModel masterLinks;
  private IltDetailExpansionRenderer detailRenderer;
  private Component outsideComponent;

  public static IltObjectInfo GetIlpClass()
  {
    return metainfo;
  }

  public static IltLegend GetClassLegend()
  {
    return metainfo.getLegend();
  }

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

  public IltTrail(Object obj)
  {
    super(obj);
    detailRenderer = null;
    outsideComponent = null;
    masterLinks = new IltDefaultChildrenModel();
    // Must be assigned before setDetailObjects below, which delegates through super.containment.
    super.containment = new IltTrailContainment(this);
    setDetailObjects(new IltParallelLinkModel(masterLinks));
  }

  public IltTrail(IlpClass ilpclass, Object obj)
  {
    super(ilpclass, obj);
    detailRenderer = null;
    outsideComponent = null;
    masterLinks = new IltDefaultChildrenModel();
    super.containment = new IltTrailContainment(this);
    setDetailObjects(new IltParallelLinkModel(masterLinks));
  }

  /**
   * The given model becomes the master links and is wrapped in a new IltParallelLinkModel.
   */
  public IltTrail(IltChildrenModel iltchildrenmodel)
  {
    this(iltchildrenmodel, new IltParallelLinkModel(iltchildrenmodel));
  }

  public IltTrail(Enumeration enumeration)
  {
    this(((IltChildrenModel) (new IltDefaultChildrenModel(enumeration))));
  }

  public IltTrail(IltStateHolder iltstateholder[])
  {
    this(((IltChildrenModel) (new IltDefaultChildrenModel(iltstateholder))));
  }

  public IltTrail(IltChildrenModel iltchildrenmodel, IltParallelLinkModel iltparallellinkmodel)
  {
    super((IltObjectState)null, null);
    detailRenderer = null;
    outsideComponent = null;
    masterLinks = iltchildrenmodel;
    super.containment = new IltTrailContainment(this);
    setDetailObjects(iltparallellinkmodel);
  }

  public IltTrail(Enumeration enumeration, IltParallelLinkModel iltparallellinkmodel)
  {
    this(((IltChildrenModel) (new IltDefaultChildrenModel(enumeration))), iltparallellinkmodel);
  }

  public IltTrail(IltStateHolder ailtstateholder[], IltParallelLinkModel iltparallellinkmodel)
  {
    this(((IltChildrenModel) (new IltDefaultChildrenModel(ailtstateholder))), iltparallellinkmodel);
  }

  public void setOverviewObject(IltStateHolder iltstateholder)
  {
    // Always throws, because the overview object is fixed to this trail.
    throw new Error("IltTrail.setOverviewObject: overview object cannot be changed in this container class");
  }

  public void setDetailObjects(IltParallelLinkModel iltparallellinkmodel)
  {
    super.containment.setDetailObjects(iltparallellinkmodel);
  }

  /**
   * Any model that is not an IltParallelLinkModel throws ClassCastException here.
   */
  public void setDetailObjects(IltChildrenModel iltchildrenmodel)
  {
    setDetailObjects((IltParallelLinkModel)iltchildrenmodel);
  }

  public void setStatePropagator(IltStatePropagator iltstatepropagator)
  {
    super.containment.setStatePropagator(iltstatepropagator);
  }

  /**
   * Expanding only toggles visibility in the given manager.
   */
  public void setExpanded(IltGraphicManager iltgraphicmanager, boolean flag)
  {
    setVisible(iltgraphicmanager, flag);
  }

  public void computeGraphic(IltGraphicManager iltgraphicmanager, IlvPoint ilvpoint)
  {
    super.computeGraphic(iltgraphicmanager, ilvpoint);
  }

  /**
   * Throws IllegalArgumentException unless obj is an IlvPoint. With a zoom transformer the result
   * is a transformed copy. Without one, obj itself is returned.
   */
  public Object transformPosition(IltGraphicManager iltgraphicmanager, Object obj)
  {
    if(isValidPosition(obj))
    {
      IlvTransformer ilvtransformer = iltgraphicmanager.getZoomTransformer();
      if(ilvtransformer != null)
      {
        // Copied so the stored center point is not changed by apply.
        IlvPoint ilvpoint = (IlvPoint)((IlvPoint)obj).clone();
        ilvtransformer.apply(ilvpoint);
        return ilvpoint;
      } else
      {
        return obj;
      }
    } else
    {
      throw new IllegalArgumentException("Trying to set the center point of a link list with an invalid parameter, not an IlvPoint");
    }
  }

  public boolean isValidPosition(Object obj)
  {
    return obj instanceof IlvPoint;
  }

  public IltGraphicUpdate createPositionUpdate(Object obj, Object obj1)
  {
    return new IltShapeGraphicSettingSetter(IltContainerBase.CenterPoint, obj, IltBaseElement.ShapeInManager, obj1);
  }

  /**
   * The label layout proxy is always removed. The shape in the manager is updated only when the
   * graphic is nearly visible, and a null obj means the stored center point is used.
   */
  public void updateShapeGraphicSettingInManager(IltGraphicManager iltgraphicmanager, IltGraphic iltgraphic, Object obj, IlpPositionSource ilppositionsource)
  {
    removeLabelLayoutProxyInManager(iltgraphicmanager);
    if(isNearlyVisible(iltgraphicmanager, iltgraphic))
    {
      if(obj == null)
        obj = iltgraphic.getCompositeGraphic().getGraphicSetting(IltContainerBase.CenterPoint);
      obj = transformPosition(iltgraphicmanager, obj);
      iltgraphic.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, obj);
      iltgraphic.getCompositeGraphic().noteShapeChanged(obj, ilppositionsource);
    }
  }

  protected IlvPoint getCenterPoint(IltGraphicManager iltgraphicmanager, IltGraphic iltgraphic)
  {
    return (IlvPoint)getGraphicSetting(iltgraphicmanager, iltgraphic, IltContainerBase.CenterPoint);
  }

  /**
   * The untransformed point is stored as the center, while the zoomed copy becomes the shape in
   * the manager.
   */
  public void setCenterPoint(IltGraphicManager iltgraphicmanager, IltGraphic iltgraphic, IlvPoint ilvpoint, IlpPositionSource ilppositionsource)
  {
    iltgraphic.getCompositeGraphic().setGraphicSetting(IltContainerBase.CenterPoint, ilvpoint);
    updateShapeGraphicSettingInManager(iltgraphicmanager, iltgraphic, ilvpoint, ilppositionsource);
    computeGraphic(iltgraphicmanager, iltgraphic);
  }

  public IlvPoint getCenterPointInManager(IltGraphicManager iltgraphicmanager, IltGraphic iltgraphic)
  {
    return (IlvPoint)getGraphicSetting(iltgraphicmanager, iltgraphic, IltBaseElement.ShapeInManager);
  }

  public void applyTransform(IltGraphicManager iltgraphicmanager, IltGraphic iltgraphic, IlvTransformer ilvtransformer, IlpPositionSource ilppositionsource)
  {
    // The delay is ended in finally, so an exception in any step still releases it.
    iltgraphicmanager.startDelayingUpdates();
    try
    {
      // Cloned so the stored point is not changed in place before being set back.
      IlvPoint ilvpoint = (IlvPoint)((IlvPoint)getGraphicSetting(iltgraphicmanager, iltgraphic, IltContainerBase.CenterPoint)).clone();
      ilvtransformer.apply(ilvpoint);
      iltgraphic.getCompositeGraphic().setGraphicSetting(IltContainerBase.CenterPoint, ilvpoint);
      updateShapeGraphicSettingInManager(iltgraphicmanager, iltgraphic, ilvpoint, ilppositionsource);
      computeGraphic(iltgraphicmanager, iltgraphic);
      super.containment.applyTransformToObjects(iltgraphicmanager, ilvtransformer, ilppositionsource);
    }
    finally
    {
      iltgraphicmanager.endDelayingUpdates();
    }
  }

  /**
   * The rectangle is centred on the center point using the legend's logical size. A center of
   * (100,50) with width 20 and height 10 gives x 90, y 45, width 20, height 10.
   */
  public IlvRect getBaseRectangle(IltGraphicManager iltgraphicmanager)
  {
    IltGraphic iltgraphic = getGraphicNotNull(iltgraphicmanager);
    Point2D.Float float1 = getCenterPoint(iltgraphicmanager, iltgraphic);
    float f = iltgraphic.getLegend().getInteger(IltObject.LogicalWidth);
    float f1 = iltgraphic.getLegend().getInteger(IltObject.LogicalHeight);
    return new IlvRect(float1.x - 0.5F * f, float1.y - 0.5F * f1, f, f1);
  }

  public void setBaseRectangle(IltGraphicManager iltgraphicmanager, IlvRect ilvrect)
  {
    IltGraphic iltgraphic = getGraphicNotNull(iltgraphicmanager);
    // Width and height are truncated to int, so 20.7 is stored as 20. The center below uses the
    // untruncated values, so getBaseRectangle may not return exactly ilvrect.
    iltgraphic.getLegend().setInteger(IltObject.LogicalWidth, (int)ilvrect.width);
    iltgraphic.getLegend().setInteger(IltObject.LogicalHeight, (int)ilvrect.height);
    setCenterPoint(iltgraphicmanager, iltgraphic, new IlvPoint(ilvrect.x + 0.5F * ilvrect.width, ilvrect.y + 0.5F * ilvrect.height), IlpPositionSource.LAYOUT);
  }

  public Object defaultShape()
  {
    return new IlvPoint(0.0F, 0.0F);
  }

  public IltBaseElement createBase(IltcGraphicElementAggregate iltcgraphicelementaggregate)
  {
    // A trail has no base element.
    return null;
  }

  public void initializeCreatedGraphic(IltGraphicManager iltgraphicmanager, IltGraphic iltgraphic)
  {
    // Both proxies are turned off before the superclass initializes the graphic.
    iltgraphic.getCompositeGraphic().setLayoutProxyPresent(false);
    iltgraphic.getCompositeGraphic().setInteractiveProxyPresent(false);
    super.initializeCreatedGraphic(iltgraphicmanager, iltgraphic);
  }

  public void createGraphic(IltGraphicManager iltgraphicmanager)
  {
    super.createGraphic(iltgraphicmanager);
    super.containment.initGraphics(iltgraphicmanager);
  }

  void computeGraphicNow(IltGraphicManager iltgraphicmanager, IltGraphic iltgraphic, IltGraphicUpdate iltgraphicupdate)
  {
    iltgraphicmanager.startDelayingUpdates();
    try
    {
      super.computeGraphicNow(iltgraphicmanager, iltgraphic, iltgraphicupdate);
      super.containment.initGraphics(iltgraphicmanager);
    }
    finally
    {
      iltgraphicmanager.endDelayingUpdates();
    }
  }

  void updateVisibility(IltGraphicManager iltgraphicmanager, IltGraphic iltgraphic, boolean flag, boolean flag1)
  {
    super.updateVisibility(iltgraphicmanager, iltgraphic, flag, flag1);
    // Children are updated only when the two flags differ.
    if(flag != flag1)
      super.containment.setChildrenVisibility(iltgraphicmanager, flag1);
  }

  public void removeGraphic(IltGraphicManager iltgraphicmanager)
  {
    IltGraphic iltgraphic = getGraphic(iltgraphicmanager);
    // Without a graphic nothing happens. Delayed updates and super.containment.removeAllChildGraphics apply only while the
    // graphic is visible.
    if(iltgraphic != null)
      if(iltgraphic.getCompositeGraphic().isVisible())
      {
        iltgraphicmanager.startDelayingUpdates();
        try
        {
          super.removeGraphic(iltgraphicmanager);
          super.containment.removeAllChildGraphics(iltgraphicmanager);
        }
        finally
        {
          iltgraphicmanager.endDelayingUpdates();
        }
      } else
      {
        super.removeGraphic(iltgraphicmanager);
      }
  }

  /**
   * Shallow copy: the master links model, renderer and outside component are shared with the
   * source.
   */
  protected void copyFrom(IltTrail iltrail)
  {
    super.copyFrom(iltrail);
    masterLinks = iltrail.masterLinks;
    detailRenderer = iltrail.detailRenderer;
    outsideComponent = iltrail.outsideComponent;
  }

  public IltObject cloneForRendering()
  {
    // The fresh master links made by the constructor are replaced by copyFrom.
    IltTrail iltrail = new IltTrail(getIdentifier());
    iltrail.copyFrom(this);
    return iltrail;
  }

  public IltDetailExpansionRenderer getDetailRenderer()
  {
    return detailRenderer;
  }

  public void setDetailRenderer(IltDetailExpansionRenderer iltdetailexpansionrenderer)
  {
    detailRenderer = iltdetailexpansionrenderer;
  }

  public boolean isOutsideExpanded()
  {
    // Counts as expanded only while the component exists and is visible.
    return outsideComponent != null && outsideComponent.isVisible();
  }

  /**
   * Expanding creates the component once, and only if a renderer is set; it is not made visible
   * here. Collapsing hides and releases it, so the next expansion asks the renderer again.
   */
  public void setOutsideExpanded(boolean flag)
  {
    if(flag)
    {
      if(outsideComponent == null && detailRenderer != null)
        outsideComponent = detailRenderer.getExpansionRendererComponent(super.containment.getDetailObjects());
    } else
    if(outsideComponent != null)
    {
      outsideComponent.setVisible(false);
      outsideComponent.removeNotify();
      outsideComponent = null;
    }
  }

  static Class loadClass(String s)
  {
    Class class1;
    try
    {
      class1 = Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
    return class1;
  }

  static Class trailClass;

  static 
  {
    Trace.BeginInit((trailClass != null) ? trailClass : (trailClass = loadClass("ilog.tgo.model.IltTrail")));
    metainfo = new IltObjectInfo((trailClass != null) ? trailClass : (trailClass = loadClass("ilog.tgo.model.IltTrail")), "IltTrail");
    Trace.EndInit((trailClass != null) ? trailClass : (trailClass = loadClass("ilog.tgo.model.IltTrail")));
  }
}
