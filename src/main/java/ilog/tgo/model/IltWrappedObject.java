/*
 * Models an object whose graphic wraps an AWT Component positioned by a single center point. The
 * component and the center are stored as graphic settings on the composite graphic. setCenterPoint
 * stores the center; updateShapeGraphicSettingInManager then maps it through the manager's zoom
 * transformer into ShapeInManager and notifies the graphic; finally the graphic is recomputed.
 * getBaseRectangle and setBaseRectangle convert between that center and a rectangle sized by the
 * component's preferred size, and applyTransform moves the center through any transformer. Class
 * metadata is built once in the static initializer.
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
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.graphic.IltWrappedBase;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.util.Trace;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.geom.Point2D;

/**********************************************************************
 * Internal
 **********************************************************************/
public class IltWrappedObject extends IltObject {
	/***************************************************************
	 * Internal
	 **************************************************************/
	public static IltObjectInfo metainfo;

	/**
	 * Cache of this class's Class object, filled by loadClass the first time it is needed.
	 */
	static Class wrappedObjectClass;

	/***************************************************************
	 * Internal
	 **************************************************************/
	static {
		// The metainfo is built between Trace.BeginInit and EndInit; only the first of these
		// expressions loads the class, and the later ones reuse the cached value.
		Trace.BeginInit((wrappedObjectClass == null?(wrappedObjectClass=loadClass("ilog.tgo.model.IltWrappedObject")):wrappedObjectClass));
		metainfo = new IltObjectInfo((wrappedObjectClass == null?(wrappedObjectClass=loadClass("ilog.tgo.model.IltWrappedObject")):wrappedObjectClass), "IltWrappedObject");
		Trace.EndInit((wrappedObjectClass == null?(wrappedObjectClass=loadClass("ilog.tgo.model.IltWrappedObject")):wrappedObjectClass));
	}

	/***************************************************************
	 * Internal
	 **************************************************************/
	public static IltObjectInfo GetIlpClass() {
		return metainfo;
	}

	/***************************************************************
	 * Returns the legend of this class.
	 **************************************************************/
	public static IltLegend GetClassLegend() {
		return metainfo.getLegend();
	}

	/***************************************************************
	 * Creates a new Wrapped object instance.
	 **************************************************************/
	public IltWrappedObject() {
		super(null);
	}

	/***************************************************************
	 * Creates a new Wrapped object instance.
	 **************************************************************/
	public IltWrappedObject(Object type) {
		super(type);
	}

	/**************************************************************
	 * Internal
	 **************************************************************/
	public IltWrappedObject(IlpClass theClass, Object type) {
		super(theClass, type);
	}

	/***************************************************************
	 * Returns the wrapped component.
	 **************************************************************/
	public Component getBase(IltGraphicManager manager) {
		IltGraphic gph = getGraphicNotNull(manager);
		// The component is kept as the InnerComponent setting of the composite graphic, which
		// setBase writes and getBaseRectangle reads for its size.
		return (Component) gph.getCompositeGraphic().getGraphicSetting(IltWrappedBase.InnerComponent);
	}

	/***************************************************************
	 * Sets the wrapped component.
	 **************************************************************/
	public void setBase(IltGraphicManager manager, Component comp) {
		IltGraphic gph = getGraphicNotNull(manager);
		gph.getCompositeGraphic().setGraphicSetting(IltWrappedBase.InnerComponent, comp);
	}

	/***************************************************************
	 * Internal
	 **************************************************************/
	public void computeGraphic(IltGraphicManager manager, IlvPoint delta) {
		super.computeGraphic(manager, delta);
	}

	/***************************************************************
	 * Internal
	 **************************************************************/
	public Object transformPosition(final IltGraphicManager manager, Object pos) {
		// Only IlvPoint positions are accepted; anything else throws IllegalArgumentException.
		if (!isValidPosition(pos)) {
			throw new IllegalArgumentException("Trying to set the center point of an off-page connector with an invalid parameter, not an IlvPoint");
		} else {
			IlvTransformer t = manager.getZoomTransformer();
			Object destPos = pos;
			if (t != null) {
				// The point is cloned before the zoom transform is applied, so the caller's stored
				// center is not moved in place; with no zoom transformer the same object is
				// returned unchanged.
				destPos = ((IlvPoint) pos).clone();
				t.apply((IlvPoint) destPos);
			}
			return destPos;
		}
	}

	/***************************************************************
	 * Internal
	 **************************************************************/
	public boolean isValidPosition(Object pos) {
		return pos instanceof IlvPoint;
	}

	/***************************************************************
	 * Internal
	 **************************************************************/
	public IltGraphicUpdate createPositionUpdate(Object psn, Object shapeInManager) {
		// The update writes the position to CenterPoint and the manager-space shape to
		// ShapeInManager together.
		return new IltShapeGraphicSettingSetter(IltWrappedBase.CenterPoint, psn, IltBaseElement.ShapeInManager, shapeInManager);
	}

	/***************************************************************
	 * Internal
	 **************************************************************/
	public void updateShapeGraphicSettingInManager(final IltGraphicManager manager, final IltGraphic gph, Object psn, final IlpPositionSource source) {
		// The label layout proxy is removed first, even when the object is not nearly visible and
		// no shape is updated.
		removeLabelLayoutProxyInManager(manager);
		if (isNearlyVisible(manager, gph)) {
			// A null position falls back to the stored center point, so callers can ask for a
			// refresh without passing one.
			if (psn == null)
				psn = gph.getCompositeGraphic().getGraphicSetting(IltWrappedBase.CenterPoint);
			Object destPsn = transformPosition(manager, psn);
			// ShapeInManager holds the zoomed point that getCenterPointInManager later returns,
			// while CenterPoint keeps the untransformed one.
			gph.getCompositeGraphic().setGraphicSetting(IltBaseElement.ShapeInManager, destPsn);
			gph.getCompositeGraphic().noteShapeChanged(destPsn, source);
		}
	}

	/***************************************************************
	 * Returns the IlvPoint of the center of base in the graphic.
	 **************************************************************/
	protected IlvPoint getCenterPoint(IltGraphicManager manager, IltGraphic graphic) {
		return (IlvPoint) getGraphicSetting(manager, graphic, IltWrappedBase.CenterPoint);
	}

	/***************************************************************
	 * Sets the IlvPoint of the center of base in the graphic.
	 **************************************************************/
	public void setCenterPoint(IltGraphicManager manager, IltGraphic graphic, IlvPoint centerPoint, IlpPositionSource source) {
		// The center is stored first so the manager-space update and then computeGraphic both see
		// the new value.
		graphic.getCompositeGraphic().setGraphicSetting(IltWrappedBase.CenterPoint, centerPoint);
		updateShapeGraphicSettingInManager(manager, graphic, centerPoint, source);
		computeGraphic(manager, graphic);
	}

	public IlvPoint getCenterPointInManager(IltGraphicManager manager, IltGraphic graphic) {
		return (IlvPoint) getGraphicSetting(manager, graphic, IltBaseElement.ShapeInManager);
	}

	/***************************************************************
	 * Internal
	 **************************************************************/
	public IlvRect getBaseRectangle(IltGraphicManager manager) {
		IltGraphic gph = getGraphicNotNull(manager);
		// IlvPoint is read here through its Point2D.Float fields x and y.
		final Point2D.Float pt = getCenterPoint(manager, gph);

		Component c = (Component) getGraphicSetting(manager, IltWrappedBase.InnerComponent);
		Dimension dim = c.getPreferredSize();
		// The rectangle is centered on the point and takes the component's preferred size: center
		// (100, 50) with size 40 by 20 gives x 80, y 40, width 40, height 20.
		return new IlvRect(pt.x - 0.5f * dim.width, pt.y - 0.5f * dim.height, dim.width, dim.height);
	}

	/***************************************************************
	 * Internal
	 **************************************************************/
	public void setBaseRectangle(IltGraphicManager manager, IlvRect r) {
		final IltGraphic graphic = getGraphicNotNull(manager);
		// Inverse of getBaseRectangle: the rectangle's center becomes the new center point, tagged
		// as a layout change; the rectangle's size is not stored, since getBaseRectangle takes the
		// size from the component.
		setCenterPoint(manager, graphic, new IlvPoint(r.x + 0.5f * r.width, r.y + 0.5f * r.height), IlpPositionSource.LAYOUT);
	}

	/***************************************************************
	 * Internal
	 **************************************************************/
	public Object defaultShape() {
		// The default shape is a single point at the origin, matching the point-only positions
		// accepted by isValidPosition.
		return new IlvPoint(0.0f, 0.0f);
	}

	/***************************************************************
	 * Applies a global transform to this object.
	 **************************************************************/
	public void applyTransform(IltGraphicManager manager, IltGraphic graphic, IlvTransformer t, IlpPositionSource source) {
		// The center is cloned before transforming so the stored setting changes only through
		// setCenterPoint, which also refreshes the manager shape and the graphic.
		IlvPoint pt = (IlvPoint) getCenterPoint(manager, graphic).clone();
		t.apply(pt);
		setCenterPoint(manager, graphic, pt, source);
	}

	public IltBaseElement createBase(IltcGraphicElementAggregate aggregate) {
		return new IltWrappedBase(aggregate);
	}

	/** 
	 * Copies all settings from object into this object.
	 * 
	 * @param object The object to copy settings from.
	 **********************************************************************/
	protected void copyFrom(IltWrappedObject object) {
		super.copyFrom(object);
	}

	/** 
	 * Clones this object for rendering.
	 * 
	 * @return the clone of this object.
	 **********************************************************************/
	public IltObject cloneForRendering() {
		// The clone keeps the identifier and then copies settings through copyFrom, which here
		// only delegates to IltObject.
		IltWrappedObject dst = new IltWrappedObject(getIdentifier());
		dst.copyFrom(this);
		return dst;
	}

	public static void ForceInit(ilog.tgo.lang.IltForceClassInit forceInit) {
	}

	static Class loadClass(String name) {
		try {
			// A missing class becomes NoClassDefFoundError, so the static initializer can call
			// this without handling a checked exception.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
