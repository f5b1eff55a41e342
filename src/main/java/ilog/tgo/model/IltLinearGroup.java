/*
 * Models a group whose position is a polyline rather than a rectangle. The polyline is kept in two
 * graphic settings: Shape holds model coordinates and ShapeInManager holds the result of the
 * manager's zoom transformer. transformPosition maps from model to zoomed coordinates, and
 * setShapeInManager inverts the zoom to map back. applyTransform, setCenterPoint and
 * setBaseRectangle transform a clone of the current shape and store it through setShape, leaving
 * the stored polyline object untouched. Static setup creates the Width and ReliefThickness style
 * keys and registers their default thicknesses through InitStyle.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.attachment.IlpAttachmentLocation;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.model.IlpClass;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpFloatKey;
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
import ilog.tgo.graphic.IltLinearGroupBase;
import ilog.tgo.graphic.IltLogicalPolyline;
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
import java.util.Enumeration;

public class IltLinearGroup extends IltGroup {
    public static IltObjectInfo metainfo;
    static final long serialVersionUID = 2825854042029801025L;
    /**
     * Style key for the group's width, defaulting to IltrThickness.LinearGroupWidth.
     */
    public static IlpFloatKey Width;
    /**
     * Style key for the relief thickness, defaulting to IltrThickness.LinearGroupReliefThickness.
     */
    public static IlpFloatKey ReliefThickness;
    static Class ownClass;

    static {
        // InitStyle must run after both keys exist, because it stores them as style literals.
        Trace.BeginInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltLinearGroup")) : ownClass);
        metainfo = new IltObjectInfo(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltLinearGroup")) : ownClass, "IltLinearGroup");
        Width = IlpFloatKey.New("IltLinearGroup.Width", IltrThickness.LinearGroupWidth);
        ReliefThickness = IlpFloatKey.New("IltLinearGroup.ReliefThickness", IltrThickness.LinearGroupReliefThickness);
        InitStyle();
        Trace.EndInit(ownClass == null ? (ownClass = loadClass("ilog.tgo.model.IltLinearGroup")) : ownClass);
    }

    /**
     * Returns the same metainfo object, which InitStyle uses as the class to style.
     */
    public static IltObjectInfo GetIlpClass() {
        return metainfo;
    }

    public static IltLegend GetClassLegend() {
        return metainfo.getLegend();
    }

    public IltLinearGroup(IltObjectState state, String name) {
        super(state, name);
    }

    /**
     * Delegates to the state-and-name constructor with a null name.
     */
    public IltLinearGroup(IltObjectState state) {
        super(state, (String)null);
    }

    public IltLinearGroup(Object identifier) {
        super(identifier);
    }

    public IltLinearGroup(IlpClass ilpClass, Object identifier) {
        super(ilpClass, identifier);
    }

    /**
     * Writes only version byte 1; this class adds no serialized fields of its own.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeByte(1);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        // Any version other than 1 throws IlInvalidSerialVersionException.
        byte version = stream.readByte();
        switch(version) {
            case 1:
                return;
            default:
                throw new IlInvalidSerialVersionException(this, version);
        }
    }

    protected void copyFrom(IltLinearGroup group) {
        super.copyFrom(group);
    }

    /**
     * Builds a new group with the same identifier and copies this group's state into it through
     * copyFrom.
     */
    public IltObject cloneForRendering() {
        IltLinearGroup group = new IltLinearGroup(this.getIdentifier());
        group.copyFrom(this);
        return group;
    }

    public void computeGraphic(IltGraphicManager manager, IlpPolyline polyline) {
        super.computeGraphic(manager, polyline);
    }

    /**
     * Accepts only an IlpPolyline, otherwise throws IllegalArgumentException. With a zoom
     * transformer it returns a transformed clone, leaving the given shape unchanged; without one
     * it returns the same object.
     */
    public Object transformPosition(IltGraphicManager manager, Object position) {
        if (this.isValidPosition(position)) {
            IlvTransformer zoomTransformer = manager.getZoomTransformer();
            if (zoomTransformer != null) {
                IlpPolyline polyline = (IlpPolyline)((IlpPolyline)position).clone();
                polyline.applyTransform(zoomTransformer);
                return polyline;
            } else {
                return position;
            }
        } else {
            throw new IllegalArgumentException("Trying to set the shape of a linear group with an invalid parameter, not an IlpPolyline");
        }
    }

    public boolean isValidPosition(Object position) {
        return position instanceof IlpPolyline;
    }

    public IltGraphicUpdate createPositionUpdate(Object position, Object positionInManager) {
        return new IltShapeGraphicSettingSetter(IltLinearGroupBase.Shape, position, IltBaseElement.ShapeInManager, positionInManager);
    }

    /**
     * True when this manager has no graphic; otherwise compares the stored Shape with the default
     * Shape for the composite graphic using equals.
     */
    public boolean usingDefaultShape(IltGraphicManager manager) {
        IltGraphic graphic = this.getGraphic(manager);
        if (graphic == null) {
            return true;
        } else {
            IlpPolyline shape = this.getShape(manager);
            IltCompositeGraphic compositeGraphic = graphic.getCompositeGraphic();
            return IltLinearGroupBase.Shape.defaultValue(compositeGraphic).equals(shape);
        }
    }

    /**
     * The label layout proxy is removed before the visibility test, so it is dropped even when
     * nothing is recomputed. A null shape falls back to the Shape setting already on the graphic
     * before it is zoomed and stored.
     */
    public void updateShapeGraphicSettingInManager(IltGraphicManager manager, IltGraphic graphic, Object shape, IlpPositionSource source) {
        this.removeLabelLayoutProxyInManager(manager);
        if (this.isNearlyVisible(manager, graphic)) {
            if (shape == null) {
                shape = graphic.getCompositeGraphic().getGraphicSetting(IltLinearGroupBase.Shape);
            }

            // Converts model coordinates to zoomed coordinates; throws if the resolved shape is
            // not an IlpPolyline.
            shape = this.transformPosition(manager, shape);
            this.setShapeInManagerGraphicSetting(graphic, shape, source);
        }

    }

    public IlpPolyline getShape(IltGraphicManager manager) {
        return this.getShape(manager, this.getGraphicNotNull(manager));
    }

    protected IlpPolyline getShape(IltGraphicManager manager, IltGraphic graphic) {
        Object shape = this.getGraphicSetting(manager, graphic, IltLinearGroupBase.Shape);
        return (IlpPolyline)shape;
    }

    /**
     * Stores a model-coordinate shape with a null position source.
     */
    public void setShape(IltGraphicManager manager, IlpPolyline polyline) {
        this.setShape(manager, this.getGraphicNotNull(manager), polyline, (IlpPositionSource)null);
    }

    public void setShape(IltGraphicManager manager, IlpPolyline polyline, IlpPositionSource source) {
        this.setShape(manager, this.getGraphicNotNull(manager), polyline, source);
    }

    /**
     * Converts the IltLogicalPolyline with upgrade and delegates to the IlpPolyline overload.
     */
    public void setShape(IltGraphicManager manager, IltLogicalPolyline polyline) {
        this.setShape(manager, polyline.upgrade());
    }

    public IlpPolyline getShapeInManager(IltGraphicManager manager, IltGraphic graphic) {
        Object shape = this.getGraphicSetting(manager, graphic, IltBaseElement.ShapeInManager);
        return (IlpPolyline)shape;
    }

    /**
     * Takes a polyline in zoomed coordinates. When the group is visible and the zoom has an
     * inverse, a clone is mapped back through it; otherwise the polyline is stored as given.
     * Example: under a zoom that doubles coordinates, point (40, 20) is stored as (20, 10).
     */
    public void setShapeInManager(IltGraphicManager manager, IltGraphic graphic, IlpPolyline polyline, IlpPositionSource source) {
        if (this.isVisible(manager)) {
            IlvTransformer zoomTransformer = manager.getZoomTransformer();
            if (zoomTransformer != null) {
                // Undo the zoom so the shape is stored in model coordinates.
                IlvTransformer inverse = new IlvTransformer();
                if (zoomTransformer.computeInverse(inverse)) {
                    polyline = (IlpPolyline)polyline.clone();
                    polyline.applyTransform(inverse);
                }
            }
        }

        this.setShape(manager, graphic, polyline, source);
    }

    public void setShapeGraphicSetting(IltGraphic graphic, Object shape) {
        graphic.getCompositeGraphic().setGraphicSetting(IltLinearGroupBase.Shape, shape);
    }

    /**
     * Records the zoomed shape, then passes the shape and its source to noteShapeChanged.
     */
    public void setShapeInManagerGraphicSetting(IltGraphic graphic, Object shape, IlpPositionSource source) {
        graphic.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, shape);
        graphic.getCompositeGraphic().noteShapeChanged(shape, source);
    }

    /**
     * Transforms a clone of the model-coordinate shape and stores it through setShape with the
     * given source.
     */
    public void applyTransform(IltGraphicManager manager, IltGraphic graphic, IlvTransformer transformer, IlpPositionSource source) {
        IlpPolyline polyline = (IlpPolyline)this.getShape(manager, graphic).clone();
        polyline.applyTransform(transformer);
        this.setShape(manager, graphic, polyline, source);
    }

    /**
     * Returns a new point built from the polyline's median point.
     */
    protected IlvPoint getCenterPoint(IltGraphicManager manager, IltGraphic graphic) {
        IlpPolyline shape = this.getShape(manager, graphic);
        return new IlvPoint(shape.getMedian().point);
    }

    /**
     * Moves the whole polyline so its median lands on the given point. Example: median (10, 10)
     * and target (15, 20) give a translation of (5, 10), applied to every point of a clone.
     */
    public void setCenterPoint(IltGraphicManager manager, IltGraphic graphic, IlvPoint point, IlpPositionSource source) {
        IlpPolyline shape = this.getShape(manager, graphic);
        IlvPoint median = new IlvPoint(shape.getMedian().point);
        IlvPoint translation = new IlvPoint(point.x - median.x, point.y - median.y);
        IlvTransformer transformer = new IlvTransformer(translation);
        shape = (IlpPolyline)shape.clone();
        shape.applyTransform(transformer);
        this.setShape(manager, graphic, shape, source);
    }

    /**
     * The base rectangle is the bounding box of the model-coordinate polyline.
     */
    public IlvRect getBaseRectangle(IltGraphicManager manager) {
        IlpPolyline shape = this.getShape(manager, this.getGraphicNotNull(manager));
        IlvRect bounds = (IlvRect)shape.getBounds2D();
        return bounds;
    }

    /**
     * Builds a transformer from the current bounds to rect with computeTransformer and applies it
     * with LAYOUT as the source.
     */
    public void setBaseRectangle(IltGraphicManager manager, IlvRect rect) {
        IltGraphic graphic = this.getGraphicNotNull(manager);
        IlpPolyline shape = this.getShape(manager, graphic);
        IlvRect bounds = (IlvRect)shape.getBounds2D();
        IlvTransformer transformer = new IlvTransformer();
        IlvTransformer.computeTransformer(bounds, rect, transformer);
        this.applyTransform(manager, graphic, transformer, IlpPositionSource.LAYOUT);
    }

    /**
     * The default shape is a polyline holding a single point at the origin.
     */
    public Object defaultShape() {
        IlvPoint[] points = new IlvPoint[]{new IlvPoint(0.0F, 0.0F)};
        return new IlpPolyline(points);
    }

    public IltBaseElement createBase(IltcGraphicElementAggregate aggregate) {
        return new IltLinearGroupBase(aggregate);
    }

    /**
     * Attachments to the center are placed at LinearMiddle.
     */
    public IlpAttachmentLocation getCenterLocation() {
        return IltAttachmentLocation.LinearMiddle;
    }

    /**
     * Only the first decoration at the position is used; if there is none, the base parameter is
     * left unchanged.
     */
    public void setLinkConnectionDecoration(IltCompositeGraphic graphic, IltDecorationPosition position) {
        Enumeration decorations = graphic.getAttacher().getDecorationsAt(position);
        if (decorations.hasMoreElements()) {
            IltcGraphicChild child = (IltcGraphicChild)decorations.nextElement();
            graphic.setBaseParameter(IltBaseElement._LinkConnectionDecoration, child);
        }

    }

    /**
     * Stores ReliefThickness and Width, with Float defaults from IltrThickness, as literals of
     * this class's style; called from the static initializer.
     */
    public static void InitStyle() {
        IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass()).setLiterals(new Object[]{ReliefThickness, new Float(IltrThickness.LinearGroupReliefThickness), Width, new Float(IltrThickness.LinearGroupWidth)});
    }

    /**
     * The body is empty; calling it initializes the class, and so runs its static setup, if that
     * has not happened yet.
     */
    public static void ForceInit(IltForceClassInit init) {
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
     * static initializer can call it.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
