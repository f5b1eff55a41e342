package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.IlpClass;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltContainerBase;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicSettingSetter;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Component;
import java.util.Enumeration;

/**
 * Shows either an overview object (collapsed) or detail objects (expanded), separately for each
 * graphic manager. Containment state lives in containment. The details can also be shown in a separate
 * Component obtained from a detail renderer.
 */
public class IltExpandableGroup
    extends IltObject
    implements IltContainer, IltExpandableContainer, IltOutsideExpandableContainer
{

     public static IltObjectInfo GetIlpClass()
     {return metainfo;}

     public static IltLegend GetClassLegend()
     {return metainfo.getLegend();}

    /**
     * Returns the object that this <code>IltExpandableContainer</code> uses to represent its collapsed state.
     *
     * @see #setOverviewObject
     */
    public IltStateHolder getOverviewObject()
    { return containment.getOverviewObject(); }

    /**
     * Returns the objects that this <code>IltExpandableContainer</code> uses to represent its expanded state.
     */
    public IltChildrenModel getDetailObjects()
    { return containment.getDetailObjects(); }

    /**
     * Returns the state propagator that is associated with this <code>IltExpandableContainer</code>.
     *
     * @see #setStatePropagator
     */
    public IltStatePropagator getStatePropagator()
    { return containment.getStatePropagator(); }

    /**
     * Returns whether this container is expanded in the given manager.
     *
     * @see #setExpanded
     */
    public boolean isExpanded(IltGraphicManager graphicManager)
    { return containment.isExpanded(graphicManager); }

    /**
     * Changes whether this container is expanded in the given manager.
     *
     * @see #isExpanded
     */
    public void setExpanded(IltGraphicManager graphicManager, boolean expanded)
    { containment.setExpanded(graphicManager, expanded);}


    //-------------------------------------------------------
    // Constructors and Initializers
    //-------------------------------------------------------

    /**
     * Create an object with all the data attributes empty.
     */
    public IltExpandableGroup() {
        // The cast picks the superclass constructor that takes an IltObjectState. No overview or
        // detail objects are set.
        super((IltObjectState) null, null);
        initializeExpandableGroup(null, null);
    }

    public IltExpandableGroup(Object identifier) {
        super(identifier);
        initializeExpandableGroup(null, null);
    }

    public IltExpandableGroup(IlpClass type, Object identifier) {
        super(type, identifier);
        initializeExpandableGroup(null, null);
    }

    /**
     * Create an object with given attributes.
     * @param overviewObject The object that will represent the "collapsed" state.
     * @param detailObjects The objects that will represent the "expanded" state.
     */
    public IltExpandableGroup(IltStateHolder overviewObject,
                                IltChildrenModel detailObjects) {
        super((IltObjectState) null, null);
        initializeExpandableGroup(overviewObject, detailObjects);
    }


    /**
     * Create an object with given attributes.
     * @param overviewObject The object that will represent the "collapsed" state.
     * @param detailObjects The objects that will represent the "expanded" state.
     */
    public IltExpandableGroup(IltStateHolder overviewObject,
                                Enumeration detailObjects) {
        // The enumeration is wrapped in an IltDefaultChildrenModel, and construction then follows
        // the IltChildrenModel constructor.
        this(overviewObject, new IltDefaultChildrenModel(detailObjects));
    }
    /**
     * Create an object with given attributes.
     * @param overviewObject The object that will represent the "collapsed" state.
     * @param detailObjects The objects that will represent the "expanded" state.
     */
    public IltExpandableGroup(IltStateHolder overviewObject,
                                IltStateHolder[] detailObjects) {
        this(overviewObject, new IltDefaultChildrenModel(detailObjects));
    }

    /**
     * Every constructor calls this, so containment is never null after construction. containment must be created
     * first because every setter delegates to it. A null argument leaves that value unset instead
     * of passing null to containment. Because this runs from constructors, an override runs before the
     * subclass's own field initializers.
     */
    protected void initializeExpandableGroup(IltStateHolder overviewObject,
                                               IltChildrenModel detailObjects) {
        containment = new IltExpandableGroupContainment(this);
        // Default settings
        if (overviewObject!=null)
            setOverviewObject(overviewObject);
        if (detailObjects!=null)
            setDetailObjects(detailObjects);
    }

    /**
     * Changes the object that this <code>IltExpandableContainer</code> uses to represent its collapsed state.
     * @param overviewObject the object that will represent the collapsed state.
     */
    public void setOverviewObject(IltStateHolder overviewObject)
    { containment.setOverviewObject(overviewObject);}

    /**
     * Changes the objects that this <code>IltExpandableContainer</code> uses to represent its expanded state.
     */
    public void setDetailObjects(IltChildrenModel detailObjects)
    { containment.setDetailObjects(detailObjects);}

    /**
     * Changes the state propagator that is associated with this <code>IltExpandableContainer</code>.
     * @param statePropagator the object that will represent the state propagator.
     */
    public void setStatePropagator(IltStatePropagator statePropagator)
    { containment.setStatePropagator(statePropagator); }


    // ================================================
    // Position API
    // ================================================

    /**
     * Not supported by this class: always throws an <code>Error</code>.
     */
    public Object transformPosition(IltGraphicManager manager,
                                      Object position)
    {
        // This throws an Error rather than an Exception, so catch (Exception) blocks do not
        // intercept it.
        throw new Error("IltExpandableGroup.transformPosition called");
    }

    public boolean isValidPosition(Object position)
    { return (position instanceof IlvPoint); }

    /**
     * The position is stored as the CenterPoint setting with no type check. Only isValidPosition
     * restricts it to IlvPoint, and getCenterPoint casts the setting back to IlvPoint.
     */
    public IltGraphicUpdate createPositionUpdate(Object position, Object constraints)
    { return new IltGraphicSettingSetter(IltContainerBase.CenterPoint, position); }

    /*
     * This method is used when the position (center point) of the graphic has changed.
     * The default implementation invokes the <code>removeLabelLayoutProxyInManager</code> method
     * to force the label layout proxy to be recomputed.
     */
    public void updateShapeGraphicSettingInManager(IltGraphicManager graphicManager,
                                                           IltGraphic graphic,
                                                           Object center,
                                                           IlpPositionSource source)
    { removeLabelLayoutProxyInManager(graphicManager);}


    /**
     * Returns the center point of this object, for the given <code>IltGraphicManager</code>.
     */
    protected IlvPoint getCenterPoint(IltGraphicManager graphicManager, IltGraphic graphic)
    { return (IlvPoint)getGraphicSetting(graphicManager, graphic, IltContainerBase.CenterPoint);}


    /*
     * If the box position changes, the position of child objects must change
     * as well. Actually, a translation must be applied.
     */
    public void setCenterPoint(IltGraphicManager graphicManager,
                                 IltGraphic graphic,
                                 IlvPoint center, IlpPositionSource source)
    {
        // Moving the group and translating its children happen in one delayed-update batch. The
        // finally block keeps startDelayingUpdates and endDelayingUpdates paired even if a step
        // throws.
        graphicManager.startDelayingUpdates();
        try {
            // The old center must be read before the new one is written, because it is needed for
            // the offset below.
            IlvPoint oldCenterPoint = (IlvPoint)getGraphicSetting(graphicManager, graphic, IltContainerBase.CenterPoint);
            graphic.getCompositeGraphic().setGraphicSetting(IltContainerBase.CenterPoint, center);
            updateShapeGraphicSettingInManager(graphicManager, graphic, center, source);
            computeGraphic(graphicManager, graphic);
            // Example: old center (10,20), new center (15,20) gives dx=5, dy=0, so children get
            // the pure translation (1,0,0,1,5,0). If the center does not change, containment.applyTransformToObjects is not
            // called.
            float dx = center.x - oldCenterPoint.x;
            float dy = center.y - oldCenterPoint.y;
            if (dx!=0 || dy!=0)
                containment.applyTransformToObjects(graphicManager, new IlvTransformer(1.0, 0.0, 0.0, 1.0, dx, dy), source);
        }
        finally {
            graphicManager.endDelayingUpdates();
        }
    }


    /*
     * If the box transformation changes, the position of child objects must change
     * as well. Actually, the same transformation must be applied.
     */
    public void applyTransform(IltGraphicManager graphicManager, IltGraphic graphic,
                                 IlvTransformer transformer, IlpPositionSource source)
    {
        graphicManager.startDelayingUpdates();
        try {
            // The transformer is applied to a copy, so the point held as the current setting is
            // not changed in place.
            IlvPoint center = (IlvPoint)((IlvPoint)getGraphicSetting(graphicManager, graphic, IltContainerBase.CenterPoint)).clone();
            transformer.apply(center);
            graphic.getCompositeGraphic().setGraphicSetting(IltContainerBase.CenterPoint, center);
            updateShapeGraphicSettingInManager(graphicManager, graphic, center, source);
            computeGraphic(graphicManager, graphic);
            // Unlike setCenterPoint, children receive the full transformer rather than only a
            // translation, and the call is made even for an identity transform.
            containment.applyTransformToObjects(graphicManager, transformer, source);
        }
        finally {
            graphicManager.endDelayingUpdates();
        }
    }

    //------------------------------------------------------------

    public IlvRect getBaseRectangle(IltGraphicManager manager)
    {return null;}

    //------------------------------------------------------------

    public void setBaseRectangle(IltGraphicManager manager, IlvRect rect)
    {}

    //------------------------------------------------------------

    public IltBaseElement createBase(IltcGraphicElementAggregate root)
    {return null;}

    //------------------------------------------------------------

    /*
     * by default the layout and interactive proxies are not present
     * a subclass may add a layout or interactive proxy by overriding
     * this method and setting setLayoutProxyPresent() and/or
     * setInteractiveProxyPresent() to true.
     *
     * @see IltContainer
     */
    public void initializeCreatedGraphic(IltGraphicManager manager, IltGraphic graphic)
    {
        // Both proxies are switched off before calling super, so the superclass initialization
        // runs with them disabled. A subclass that wants either proxy must override this.
        graphic.getCompositeGraphic().setLayoutProxyPresent(false);
        graphic.getCompositeGraphic().setInteractiveProxyPresent(false);
        super.initializeCreatedGraphic(manager, graphic);
    }


    //-------------------------------------------------------
    // Attributes propagation in graphic representation
    //-------------------------------------------------------

    public void createGraphic(IltGraphicManager graphicManager)
    {
        super.createGraphic(graphicManager);
        // The group's own graphic is created first, then containment.initGraphics runs.
        containment.initGraphics(graphicManager);
    }

    /*
     * Changes to graphic attributes and expanded status are propagated
     * to graphic representation.
     */
    void computeGraphicNow(IltGraphicManager graphicManager, IltGraphic graphic, IltGraphicUpdate gup)
    {
        // The superclass update and containment.initGraphics are applied in one delayed-update batch.
        graphicManager.startDelayingUpdates();
        try {
            super.computeGraphicNow(graphicManager, graphic, gup);
            containment.initGraphics(graphicManager);
        }
        finally {
            graphicManager.endDelayingUpdates();
        }
    }

    /*
     * We intercept graphic's "Visible" attribute changes to manage our children
     * visibility.
     */
    void updateVisibility(IltGraphicManager graphicManager, IltGraphic graphic,
                 boolean oldValue, boolean newValue)
    {
        // Children are touched only on a real change, so repeating the same visibility value
        // leaves them alone.
        super.updateVisibility(graphicManager, graphic, oldValue, newValue);
        // Manage children when visibility changes
        if (oldValue!=newValue)
            containment.setChildrenVisibility(graphicManager, newValue);
    }

    //-------------------------------------------------------
    // removeGraphic method
    //-------------------------------------------------------

    /*
     * Removes the graphic and the children graphics, but only when the
     * graphic exists and is visible.
     */
    public void removeGraphic(IltGraphicManager graphicManager)
    {
        // If the graphic is missing or not visible, this call removes nothing, including the
        // children.
        IltGraphic graphic = getGraphic(graphicManager);
        if (graphic!=null && graphic.getCompositeGraphic().isVisible()) {
            graphicManager.startDelayingUpdates();
            try {
                // The group's own graphic is removed before containment.removeAllChildGraphics runs, both inside one batch.
                super.removeGraphic(graphicManager);
                containment.removeAllChildGraphics(graphicManager);
            }
            finally {
                graphicManager.endDelayingUpdates();
            }
        }
    }


    //-------------------------------------------------------
    // Rendering support
    //-------------------------------------------------------

    protected void copyFrom(IltExpandableGroup other) {
        super.copyFrom(other);
        // These are reference assignments, so the original and the copy share the same renderer
        // and the same Component.
        this.detailRenderer = other.detailRenderer;
        this.outsideComponent = other.outsideComponent;
    }


    public IltObject cloneForRendering() {
        // The clone is built through the identifier constructor, so it gets its own new containment. This
        // class's copyFrom copies only the renderer and the outside component.
        IltExpandableGroup clone = new IltExpandableGroup(getIdentifier());
        clone.copyFrom(this);
        return clone;
    }


    //------------------------------------------------------------
    // Expansion rendering
    //------------------------------------------------------------

    private IltDetailExpansionRenderer detailRenderer = null;
    private Component outsideComponent = null;

    /**
     * Returns the detail expansion renderer associated with this object.
     */
    public IltDetailExpansionRenderer getDetailRenderer() {
        return detailRenderer;
    }

    /**
     * Sets the detail expansion renderer associated with this object.
     */
    public void setDetailRenderer(IltDetailExpansionRenderer renderer) {
        this.detailRenderer = renderer;
    }

    public boolean isOutsideExpanded() {
        // A component that exists but is not visible counts as not expanded.
        return outsideComponent!=null && outsideComponent.isVisible();
    }

    public void setOutsideExpanded(boolean on) {
        if (on) {
            // A component is requested only once and only if a renderer is set. With no renderer,
            // nothing happens and isOutsideExpanded stays false. This method never calls
            // setVisible(true) itself.
            if (outsideComponent==null && detailRenderer!=null) {
                // Ask the renderer for the component showing the detail objects.
                outsideComponent = detailRenderer.getExpansionRendererComponent(containment.getDetailObjects());
            }
        } else {
            // The reference is dropped, so the next setOutsideExpanded(true) asks the renderer for
            // a new component. Turning it off when it is already off does nothing.
            if (outsideComponent!=null) {
                outsideComponent.setVisible(false);
                outsideComponent.removeNotify();
                outsideComponent = null;
            }
        }
    }


    // ================================================
    // Internal attributes
    // ================================================
    public static IltObjectInfo metainfo;

    /**
     * metainfo is built between Trace.BeginInit and Trace.EndInit. GetIlpClass and GetClassLegend
     * return it, so it is set before any instance exists.
     */
    static
    {

    // The Class is loaded on first use and cached in iltExpandableGroupClass. The two later
    // expressions reuse the cached value.
    Trace.BeginInit(ilog.tgo.model.IltExpandableGroup.iltExpandableGroupClass== null ? (ilog.tgo.model.IltExpandableGroup.iltExpandableGroupClass=loadClass("ilog.tgo.model.IltExpandableGroup")) : ilog.tgo.model.IltExpandableGroup.iltExpandableGroupClass);
    metainfo = new IltObjectInfo( ilog.tgo.model.IltExpandableGroup.iltExpandableGroupClass== null ? (ilog.tgo.model.IltExpandableGroup.iltExpandableGroupClass=loadClass("ilog.tgo.model.IltExpandableGroup")) : ilog.tgo.model.IltExpandableGroup.iltExpandableGroupClass, "IltExpandableGroup");
    Trace.EndInit(ilog.tgo.model.IltExpandableGroup.iltExpandableGroupClass== null ? (ilog.tgo.model.IltExpandableGroup.iltExpandableGroupClass=loadClass("ilog.tgo.model.IltExpandableGroup")) : ilog.tgo.model.IltExpandableGroup.iltExpandableGroupClass);
    }

    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error, so the
     * static initializer needs no throws clause.
     */
    static Class loadClass(String s)
    {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
             throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class iltExpandableGroupClass;
}
