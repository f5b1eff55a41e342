/*
 * Models a subnetwork node positioned by a single center point, whose graphic wraps a JViews
 * graphic supplied through setBase and whose layout proxy is seeded from the held IltNetwork. The
 * center lives in the CenterPoint graphic setting; setCenterPoint stores it, derives the zoomed
 * ShapeInManager setting through transformPosition and recomputes the graphic. The rectangle
 * accessors convert between that center and a box sized by the JViews graphic's bounding box, and
 * applyTransform moves the center. Class metadata is built once in the static initializer.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.IlpClass;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltNetwork;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.graphic.IltSubNetworkBase;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.util.Trace;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class IltSubNetwork extends IltObject {
    IltNetwork network;
    public static IltObjectInfo metainfo;
    static Class ownClass;
    
    public static IltObjectInfo GetIlpClass() {
        return metainfo;
    }
    public static IltLegend GetClassLegend() {
        return metainfo.getLegend();
    }
    public IltSubNetwork() {
        super(null);
    }
    public IltSubNetwork(Object identifier) {
        super(identifier);
    }
    public IltSubNetwork(IlpClass iclass, Object identifier) {
        super(iclass, identifier);
    }
    public void setNetwork(IltNetwork network) {
        this.network = network;
    }
    public IltNetwork getNetwork() {
        return this.network;
    }
    
    /**
     * getBaseRectangle later takes its size from this graphic's bounding box.
     */
    public void setBase(IltGraphicManager manager, IlvGraphic graphic) {
    	IltGraphic g = getGraphicNotNull(manager);
        g.getCompositeGraphic().setGraphicSetting(IltSubNetworkBase.JViewsGraphic, 
                graphic);
    }
    
    public void computeGraphic(IltGraphicManager manager, IlvPoint origin) {
        super.computeGraphic(manager, origin);
    }
    /**
     * Maps the anchor into manager coordinates with the zoom transformer, working on a clone so
     * the stored CenterPoint is not altered; with no zoom transformer the same point is returned.
     * A non-IlvPoint shape throws IllegalArgumentException.
     */
    public Object transformPosition(IltGraphicManager manager,
                                    Object shape) {
        if (isValidPosition(shape)) {
            IlvTransformer itransformer = manager.getZoomTransformer();
            if (itransformer != null) {
                IlvPoint point = (IlvPoint) ((IlvPoint) shape).clone();
                itransformer.apply(point);
                return point;
            }
            return shape;
        }
        throw new IllegalArgumentException("Trying to set the center point of an off-page connector " + 
						   "with an invalid parameter, not an IlvPoint");
    }
    public boolean isValidPosition(Object shape) {
        return shape instanceof IlvPoint;
    }
    public IltGraphicUpdate createPositionUpdate(Object anchor, Object shape) {
        return new IltShapeGraphicSettingSetter(IltSubNetworkBase.CenterPoint, anchor,
                                                IltBaseElement.ShapeInManager, shape);
    }
    /**
     * The label layout proxy is removed first; ShapeInManager is refreshed and the composite
     * notified only when the graphic is nearly visible, with a null anchor falling back to the
     * stored CenterPoint.
     */
    public void updateShapeGraphicSettingInManager(IltGraphicManager manager, IltGraphic graphic, Object anchor, 
    												IlpPositionSource source) {
    	removeLabelLayoutProxyInManager(manager);
        if (isNearlyVisible(manager, graphic)) {
            if (anchor == null)
                anchor = graphic.getCompositeGraphic().getGraphicSetting(IltSubNetworkBase.CenterPoint);
            Object shape = transformPosition(manager, anchor);
            graphic.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, shape);
            graphic.getCompositeGraphic().noteShapeChanged(shape, source);
        }
    }
    protected IlvPoint getCenterPoint(IltGraphicManager manager, IltGraphic graphic) {
        return (IlvPoint) getGraphicSetting(manager, graphic, IltSubNetworkBase.CenterPoint);
    }
    /**
     * The center is stored first, the manager-space shape is refreshed from it, and the graphic is
     * recomputed last from both settings.
     */
    public void setCenterPoint(IltGraphicManager manager, IltGraphic graphic, IlvPoint point, 
    							IlpPositionSource source) {
        graphic.getCompositeGraphic().setGraphicSetting(IltSubNetworkBase.CenterPoint, point);
        updateShapeGraphicSettingInManager(manager, graphic, point, source);
        computeGraphic(manager, graphic);
    }
    public IlvPoint getCenterPointInManager(IltGraphicManager manager, IltGraphic graphic) {
        return (IlvPoint) getGraphicSetting(manager, graphic, IltBaseElement.ShapeInManager);
    }
    /**
     * Centers a box the size of the JViews graphic's bounding box on the center point: center
     * (100, 50) with a 40 by 20 box gives (80, 40, 40, 20). A JViews graphic must have been set
     * through setBase.
     */
    public IlvRect getBaseRectangle(IltGraphicManager manager) {
    	IltGraphic g = getGraphicNotNull(manager);
        Point2D.Float point = getCenterPoint(manager, g);
        IlvGraphic ig = (IlvGraphic)getGraphicSetting(manager, IltSubNetworkBase.JViewsGraphic);
        Rectangle2D.Float rect = ig.boundingBox();
        return new IlvRect(point.x - 0.5F * rect.width, point.y - 0.5F * rect.height,
                rect.width, rect.height);
    }
    /**
     * Keeps only the rectangle's center, so (80, 40, 40, 20) gives center (100, 50); the size is
     * ignored and the move is reported as coming from layout.
     */
    public void setBaseRectangle(IltGraphicManager manager, IlvRect rect) {
        setCenterPoint(manager, getGraphicNotNull(manager), new IlvPoint(rect.x + 0.5F * rect.width, rect.y + 0.5F * rect.height), 
        		IlpPositionSource.LAYOUT);
    }
    public Object defaultShape() {
        return new IlvPoint(0.0F, 0.0F);
    }
    /**
     * Clones the center before transforming so the stored point is not mutated, then uses
     * setCenterPoint so shape and graphic follow.
     */
    public void applyTransform(IltGraphicManager manager, IltGraphic graphic,
                               IlvTransformer transformer, IlpPositionSource source) {
        IlvPoint point = (IlvPoint) (getCenterPoint(manager, graphic)).clone();
        transformer.apply(point);
        setCenterPoint(manager, graphic, point, source);
    }
    public IltBaseElement createBase(IltcGraphicElementAggregate graphic) {
        return new IltSubNetworkBase(graphic);
    }
    /**
     * The layout proxy is reinitialized with the held network and both proxies are switched off
     * before the superclass initialization runs.
     */
    public void initializeCreatedGraphic(IltGraphicManager manager, IltGraphic graphic) {
      graphic.getCompositeGraphic().reinitLayoutProxy(network);
      graphic.getCompositeGraphic().setLayoutProxyPresent(false);
      graphic.getCompositeGraphic().setInteractiveProxyPresent(false);
        super.initializeCreatedGraphic(manager, graphic);
    }
    protected void copyFrom(IltSubNetwork source) {
        super.copyFrom(source);
    }
    public IltObject cloneForRendering() {
        IltSubNetwork copy = new IltSubNetwork(getIdentifier());
        copy.copyFrom(this);
        return copy;
    }
    public static void ForceInit(IltForceClassInit forceclassinit) {

    }
    static Class classForName(String string) {
        Class foundClass;
        try {
            foundClass = Class.forName(string);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return foundClass;
    }
    static {
        // The metadata is registered under the name IltSubNetwork between the Trace markers.
        Trace.BeginInit((ownClass == null) ? (ownClass = classForName("ilog.tgo.model.IltSubNetwork")) : ownClass);
        metainfo = new IltObjectInfo((ownClass == null) ? (ownClass = classForName("ilog.tgo.model.IltSubNetwork")) : ownClass, "IltSubNetwork");
        Trace.EndInit((ownClass == null) ? (ownClass = classForName("ilog.tgo.model.IltSubNetwork")) : ownClass);
    }
}
