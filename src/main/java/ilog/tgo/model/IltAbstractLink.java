/*
 * Models a link between two objects and maps it onto a graphic in each graphic manager. The link's
 * ends come from a chain: pending "next" ends, then per-manager overrides, then a delegate link,
 * then the logical from/to fields. A containing link set supplies the ends when the graphic is
 * initialized and none of those is set. Once a graphic exists, its ends live in the From/To
 * graphic settings of its composite graphic. Its polyline lives in two settings: Skeleton in model
 * coordinates, and ShapeInManager after the manager's zoom transform. Shape changes go through
 * setShape, which writes Skeleton, refreshes ShapeInManager and then recomputes the graphic.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpClass;
import ilog.cpl.style.IlpAttributeStyleValueProvider;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.cpl.style.key.IlpColorKey;
import ilog.cpl.style.key.IlpEnumKey;
import ilog.cpl.style.key.IlpFloatKey;
import ilog.cpl.style.key.IlpLineStyleKey;
import ilog.tgo.composite.IltcCompositeGrapher;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.composite.IltcReshapeComposite;
import ilog.tgo.graphic.IltAbstractLinkBase;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltBiLineSpec;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicSettings;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLineSpec;
import ilog.tgo.graphic.IltLinkBase;
import ilog.tgo.graphic.IltLinkPort;
import ilog.tgo.graphic.IltLogicalPolyline;
import ilog.tgo.graphic.IltShapeGraphicSettingSetter;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.lang.IltForceClassInit;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Trace;
import ilog.util.IlAVector;
import ilog.util.IlInvalidSerialVersionException;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class IltAbstractLink extends IltObject {
	public static class Mapper extends IltObject.Mapper {
		static java.lang.Class mapperClass;
		/**
		 * Chooses the line spec stored as the base _LineSpec parameter. The link's own
		 * representation wins when non-null. Otherwise the legend is asked for the inner spec
		 * (true) and, if one exists, it is paired with the outer spec (false) in an IltBiLineSpec.
		 * If no inner spec exists, the outer spec alone is used. DefaultLineSpec is the last
		 * fallback.
		 */
		public void applyBaseStyleMapping(IltCompositeGraphic graphic, IltObject object) {
			IltLineSpec representation = ((IltAbstractLink)object).getRepresentation();
			if(representation == null) {
				IltLegend legend = graphic.getLegend();
				representation = IltLineSpec.NewLineSpecFromLegendValues(legend, true);
				if(representation != null) {
					IltLineSpec outerSpec = IltLineSpec.NewLineSpecFromLegendValues(legend, false);
					// The outer spec is passed first and the inner spec second.
					representation = new IltBiLineSpec(outerSpec, representation);
				} else
					representation = IltLineSpec.NewLineSpecFromLegendValues(legend, false);
			}
			if(representation == null)
				representation = IltLinkBase.DefaultLineSpec;
			graphic.setBaseParameter(IltLinkBase._LineSpec, representation);
		}

		public Mapper(String name) {
			super(name);
		}

		/**
		 * Turns a missing class into NoClassDefFoundError, so the lookup can run inside a static
		 * initializer without a checked exception.
		 */
		static java.lang.Class loadClass(String name) {
			try {
				return java.lang.Class.forName(name);
			} catch(java.lang.ClassNotFoundException e) {
				throw new java.lang.NoClassDefFoundError(e.getMessage());
			}
		}

		static  {
			// mapperClass caches the Class object, so the name is resolved only on first use; both
			// trace calls bracket this class's static initialization.
			Trace.BeginInit(mapperClass == null? ( mapperClass = loadClass("ilog.tgo.model.IltAbstractLink$Mapper")): mapperClass);
			Trace.EndInit( mapperClass == null? ( mapperClass = loadClass("ilog.tgo.model.IltAbstractLink$Mapper")): mapperClass);
		}
	}

	/**
	 * When non-null, the link belongs to this set: the set supplies ends at display time,
	 * removeGraphic goes through the set, and restoreVisibility does nothing.
	 */
	private IltLinkSet linkSet = null;
	/**
	 * When non-null, getFrom, getTo, setFrom and setTo forward to this link instead of using
	 * logicalFrom and logicalTo.
	 */
	IltAbstractLink delegate;
	private IltObject logicalFrom;
	private IltObject logicalTo;
	/**
	 * Transient, so readObject must recreate it; each constructor creates it too, because the
	 * field has no initializer.
	 */
	protected transient PropertyChangeSupport propSupport;
	// Per-manager replacements for the from/to extremities
	private IlAVector fromOverrides;
	/**
	 * Both maps are keyed by graphic manager and created lazily on the first non-null put.
	 */
	private IlAVector toOverrides;
	// Extremities to use the next time the graphic is initialized
	private IltObject pendingFrom;
	private IltObject pendingTo;
	public static IltObjectInfo metainfo;
	public static float DefaultLinkDistance;
	/**
	 * Port attributes hold IltLinkPort values; InitStyle maps each onto the FromPort/ToPort enum
	 * key through a style value provider.
	 */
	public static IltAttribute FromPortAttribute;
	public static IltAttribute ToPortAttribute;
	public static IlpEnumKey FromPort;
	public static IlpEnumKey ToPort;
	/**
	 * writeObject and readObject define the stream format themselves, so this UID must stay
	 * matched with that format.
	 */
	static final long serialVersionUID = 5562807098741472648L;
	/**
	 * Style keys created in the static block with IltLink-prefixed names; InitStyle gives them
	 * literal defaults (zero widths, solid line, null colors).
	 */
	static IlpFloatKey InnerCenterWidth;
	static IlpFloatKey InnerBorderWidth;
	static IlpLineStyleKey InnerLineStyle;
	static IlpColorKey InnerForegroundColor;
	static IlpColorKey InnerBackgroundColor;
	/**
	 * Class objects cached on first use by loadClass inside the static block.
	 */
	static java.lang.Class linkClass;
	static java.lang.Class linkPortClass;
	/**
	 * Returns the shared metainfo built in the static block, before any instance exists.
	 */
	public static IltObjectInfo GetIlpClass() {
		return metainfo;
	}

	public static IltLegend GetClassLegend() {
		return metainfo.getLegend();
	}

	public IltAbstractLink(Object object) {
		super(object);
		propSupport = new PropertyChangeSupport(this);
	}

	public IltAbstractLink(IlpClass ilpClass, Object object) {
		super(ilpClass, object);
		propSupport = new PropertyChangeSupport(this);
	}

	public IltAbstractLink(IltObjectState state, String name) {
		super(state, name);
		propSupport = new PropertyChangeSupport(this);
	}

	public IltLinkSet getLinkSet() {
		return linkSet;
	}

	/**
	 * Returns the same field as getLinkSet.
	 */
	public IltLinkSet _getLinkSet() {
		return linkSet;
	}

	/**
	 * Only stores the reference; it does not register the link with the set.
	 */
	public void _setLinkSet(IltLinkSet set) {
		linkSet = set;
	}

	public IltAbstractLink getDelegateFromTo() {
		return delegate;
	}

	/**
	 * Listeners receive the "from" and "to" events fired by setLogicalFrom and setLogicalTo.
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		propSupport.addPropertyChangeListener(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		propSupport.removePropertyChangeListener(listener);
	}

	public IltObject getLogicalFrom() {
		return logicalFrom;
	}

	/**
	 * With a delegate, the delegate may itself forward, so the result comes from the last link in
	 * the delegate chain.
	 */
	public IltObject getFrom() {
		return delegate != null?delegate.getFrom():getLogicalFrom();
	}

	public IltObject getLogicalTo() {
		return logicalTo;
	}

	public IltObject getTo() {
		return delegate != null?delegate.getTo():getLogicalTo();
	}

	/**
	 * PropertyChangeSupport fires nothing when old and new values are equal and non-null, so
	 * re-setting the same end is silent.
	 */
	public void setLogicalFrom(IltObject from) {
		IltObject oldFrom = logicalFrom;
		logicalFrom = from;
		propSupport.firePropertyChange("from", oldFrom, from);
	}

	/**
	 * With a delegate, the delegate changes and fires the event; this link's logicalFrom and
	 * listeners are untouched.
	 */
	public void setFrom(IltObject object) {
		if(delegate != null)
			delegate.setFrom(object);
		else
			setLogicalFrom(object);

	}

	public void setLogicalTo(IltObject to) {
		IltObject oldTo = logicalTo;
		logicalTo = to;
		propSupport.firePropertyChange("to", oldTo, to);
	}

	public void setTo(IltObject object) {
		if(delegate != null)
			delegate.setTo(object);
		else
			setLogicalTo(object);

	}

	/**
	 * Returns null both when no map exists yet and when the manager has no entry.
	 */
	private IltObject getFromOverride(IltGraphicManager manager) {
		return fromOverrides != null?( IltObject)fromOverrides.get(manager):null;
	}

	private IltObject getToOverride(IltGraphicManager manager) {
		return toOverrides != null?( IltObject)toOverrides.get(manager):null;
	}

	/**
	 * A null object removes the manager's entry instead of storing null, so a lookup then falls
	 * through to getFrom. For example, setFromOverride(m, a) then setFromOverride(m, null) leaves
	 * resolveFrom(m) equal to getFrom().
	 */
	public void setFromOverride(IltGraphicManager manager, IltObject object) {
		if(object != null) {
			if(fromOverrides == null)
				fromOverrides = new IlAVector();

			fromOverrides.put(manager, object);
		} else
			if(fromOverrides != null)
				fromOverrides.remove(manager);
	}

	public void setToOverride(IltGraphicManager manager, IltObject object) {
		if(object != null) {
			if(toOverrides == null)
				toOverrides = new IlAVector();

			toOverrides.put(manager, object);
		} else
			if(toOverrides != null)
				toOverrides.remove(manager);
	}

	/**
	 * Resolution order is the override for this manager first, then the delegate or logical end
	 * via getFrom.
	 */
	private IltObject resolveFrom(IltGraphicManager manager) {
		IltObject override = getFromOverride(manager);
		return override != null?override:getFrom();
	}

	private IltObject resolveTo(IltGraphicManager manager) {
		IltObject override = getToOverride(manager);
		return override != null?override:getTo();
	}

	/**
	 * Reads the From setting written by setFrom(manager, graphic, object) and maps the end graphic
	 * back to its IltObject; null when the setting is absent.
	 */
	public IltObject getFrom(IltGraphic graphic) {
		IltGraphic fromGraphic = (IltGraphic)graphic.getCompositeGraphic().getGraphicSetting(IltAbstractLinkBase.From);
		return fromGraphic != null? IltObject.FromGraphic(fromGraphic):null;
	}

	public IltObject getTo(IltGraphic graphic) {
		IltGraphic toGraphic = (IltGraphic)graphic.getCompositeGraphic().getGraphicSetting(IltAbstractLinkBase.To);
		return toGraphic != null? IltObject.FromGraphic(toGraphic):null;
	}

	/**
	 * When a graphic exists in the manager's hierarchy, the displayed end is authoritative;
	 * otherwise the override or logical end is used.
	 */
	public IltObject getFrom(IltGraphicManager manager) {
		IltGraphic graphic = getGraphicInHierarchy(manager);
		return graphic != null?getFrom(graphic):resolveFrom(manager);
	}

	public IltObject getTo(IltGraphicManager manager) {
		IltGraphic graphic = getGraphicInHierarchy(manager);
		return graphic != null?getTo(graphic):resolveTo(manager);
	}

	/**
	 * No-op for a null manager or when the end is already this object, compared by identity.
	 * Updates are delayed, and endDelayingUpdates runs in finally, so an exception still ends the
	 * delay. If the new end is neither end of the containing link set, the link leaves that set.
	 */
	public void setFrom(IltGraphicManager manager, IltObject object) {
		if(manager != null)
			if(getFrom(manager) != object) {
				manager.startDelayingUpdates();

				try {
					IltGraphic graphic = getGraphicNotNull(manager);
					if(linkSet != null)
						if(object != linkSet.getFrom(manager) && object != linkSet.getTo(manager))
							linkSet.removeLink(this);

					// Visibility is read once before the change, so the same value decides both
					// the removeFromManager call and the recompute afterwards.
					boolean visible = graphic.getCompositeGraphic().isVisible();
					// Removing before the change detaches the link from its old end. Afterwards,
					// postCreateGraphic re-adds it with the new end graphics.
					if(visible)
						removeFromManager(manager, graphic);

					// Writes the new From setting, creating the end's graphic if the manager has
					// none yet.
					setFrom(manager, graphic, object);
					if(visible) {
						computeGraphic(manager);
						postCreateGraphic(manager, graphic);
					}
				} finally {
					manager.endDelayingUpdates();
				}
			}

	}

	/**
	 * Same sequence as setFrom(manager, object), applied to the second end.
	 */
	public void setTo(IltGraphicManager manager, IltObject object) {
		if(manager != null)
			if(getTo(manager) != object) {
				manager.startDelayingUpdates();

				try {
					IltGraphic graphic = getGraphicNotNull(manager);
					if(linkSet != null)
						if(object != linkSet.getFrom(manager) && object != linkSet.getTo(manager))
							linkSet.removeLink(this);

					boolean visible = graphic.getCompositeGraphic().isVisible();
					if(visible)
						removeFromManager(manager, graphic);

					setTo(manager, graphic, object);
					if(visible) {
						computeGraphic(manager);
						postCreateGraphic(manager, graphic);
					}
				} finally {
					manager.endDelayingUpdates();
				}
			}

	}

	/**
	 * A null object falls back to getFrom() and throws Error if that is also null. An end that has
	 * no graphic in the manager's hierarchy gets one computed here, so displaying a link also
	 * displays its ends.
	 */
	public void setFrom(IltGraphicManager manager, IltGraphic graphic, IltObject object) {
		if(object == null) {
			object = getFrom();
			if(object == null)
				throw new Error("Trying to display a link with no first extremity. You must call setFrom before displaying the link.");
		}

		IltGraphic endGraphic = object.getGraphicInHierarchy(manager);
		if(endGraphic == null) {
			object.computeGraphic(manager);
			endGraphic = object.getGraphic(manager);
		}

		graphic.getCompositeGraphic().setGraphicSetting(IltAbstractLinkBase.From, endGraphic);
	}

	/**
	 * Mirror of the three-argument setFrom for the second end, with the same fallback, Error and
	 * end-graphic creation.
	 */
	public void setTo(IltGraphicManager manager, IltGraphic graphic, IltObject object) {
		if(object == null) {
			object = getTo();
			if(object == null)
				throw new Error("Trying to display a link with no second extremity. You must call setTo before displaying the link.");
		}

		IltGraphic endGraphic = object.getGraphicInHierarchy(manager);
		if(endGraphic == null) {
			object.computeGraphic(manager);
			endGraphic = object.getGraphic(manager);
		}

		graphic.getCompositeGraphic().setGraphicSetting(IltAbstractLinkBase.To, endGraphic);
	}

	/**
	 * The pending end is consumed by the next initializeVisibleGraphic on a composite grapher,
	 * which then clears it.
	 */
	public void setNextFrom(IltObject object) {
		pendingFrom = object;
	}

	public void setNextTo(IltObject object) {
		pendingTo = object;
	}

	/**
	 * Resolution order is the pending end, then the per-manager override, then the delegate or
	 * logical end.
	 */
	public IltObject getNextFrom(IltGraphicManager manager) {
		return pendingFrom != null?pendingFrom:resolveFrom(manager);
	}

	public IltObject getNextTo(IltGraphicManager manager) {
		return pendingTo != null?pendingTo:resolveTo(manager);
	}

	/**
	 * Accepts only IlpPolyline and throws IllegalArgumentException otherwise. With a zoom
	 * transformer, a clone is transformed, so the caller's polyline keeps model coordinates; for
	 * example, a scale of 2 maps (10,5) to (20,10). Without a zoom, the same object is returned.
	 */
	public Object transformPosition(IltGraphicManager manager, Object position) {
		if(isValidPosition(position)) {
			IlvTransformer zoomTransformer = manager.getZoomTransformer();
			if(zoomTransformer != null) {
				IlpPolyline polyline = ( IlpPolyline)( ( IlpPolyline)position).clone();
				polyline.applyTransform(zoomTransformer);
				return polyline;
			} else
				return position;
		} else
			throw new IllegalArgumentException("Trying to set the shape of a link with an invalid parameter, not an IlpPolyline");
	}

	public boolean isValidPosition(Object position) {
		return position instanceof IlpPolyline;
	}

	/**
	 * A single update that sets Skeleton to shape and ShapeInManager to shapeInManager together.
	 */
	public IltGraphicUpdate createPositionUpdate(Object shape, Object shapeInManager) {
		return new IltShapeGraphicSettingSetter(ilog.tgo.graphic.IltAbstractLinkBase.Skeleton, shape, ilog.tgo.graphic.IltAbstractLinkBase.ShapeInManager, shapeInManager);
	}

	/**
	 * With no graphic, the link counts as using the default shape. Otherwise the current Skeleton
	 * is compared by equals with the default skeleton computed for this composite graphic.
	 */
	public boolean usingDefaultShape(IltGraphicManager manager) {
		IltGraphic graphic = getGraphic(manager);
		if(graphic == null)
			return true;
		else {
			IlpPolyline shape = getShape(manager);
			IltCompositeGraphic compositeGraphic = graphic.getCompositeGraphic();
			return (( IlpPolyline)ilog.tgo.graphic.IltAbstractLinkBase.Skeleton.defaultValue(compositeGraphic)).equals(shape);
		}
	}

	/**
	 * The label layout proxy is always removed first. ShapeInManager is refreshed only when the
	 * graphic is nearly visible. It is taken from the given shape, or from the stored Skeleton
	 * when shape is null, and passed through the zoom. When the graphic is not nearly visible, the
	 * old ShapeInManager stays.
	 */
	public void updateShapeGraphicSettingInManager(IltGraphicManager manager, IltGraphic graphic, Object shape, IlpPositionSource source) {
		removeLabelLayoutProxyInManager(manager);
		if(isNearlyVisible(manager, graphic)) {
			if(shape == null)
				shape = graphic.getCompositeGraphic().getGraphicSetting(ilog.tgo.graphic.IltAbstractLinkBase.Skeleton);

			shape = transformPosition(manager, shape);
			setShapeInManagerGraphicSetting(graphic, shape, source);
		}

	}

	/**
	 * Drops only the zoomed copy; Skeleton is kept.
	 */
	protected void forgetShapeGraphicSettingInManager(IltGraphicManager manager, IltGraphic graphic) {
		graphic.getCompositeGraphic().removeGraphicSetting(ilog.tgo.graphic.IltAbstractLinkBase.ShapeInManager);
	}

	/**
	 * Creates the graphic if needed and returns the Skeleton in model coordinates.
	 */
	public IlpPolyline getShape(IltGraphicManager manager) {
		IltGraphic graphic = getGraphicNotNull(manager);
		return getShape(manager, graphic);
	}

	protected IlpPolyline getShape(IltGraphicManager manager, IltGraphic graphic) {
		return ( IlpPolyline)getGraphicSetting(manager, graphic, ilog.tgo.graphic.IltAbstractLinkBase.Skeleton);
	}

	public void setShape(IltGraphicManager manager,  IlpPolyline polyline) {
		IltGraphic graphic = getGraphicNotNull(manager);
		setShape(manager, graphic, polyline, null);
	}

	public void setShape(IltGraphicManager manager,  IlpPolyline polyline,  IlpPositionSource source) {
		IltGraphic graphic = getGraphicNotNull(manager);
		setShape(manager, graphic, polyline, source);
	}

	/**
	 * Converts the logical polyline with upgrade and then follows the IlpPolyline path with a null
	 * source.
	 */
	public void setShape(IltGraphicManager manager,  IltLogicalPolyline polyline) {
		setShape(manager, polyline.upgrade());
	}

	/**
	 * Order matters: Skeleton is stored first, then ShapeInManager is derived from it, and only
	 * then is the graphic recomputed, so it sees both.
	 */
	public void setShape(IltGraphicManager manager, IltGraphic graphic,  IlpPolyline polyline,  IlpPositionSource source) {
		setShapeGraphicSetting(graphic, polyline);
		updateShapeGraphicSettingInManager(manager, graphic, polyline, source);
		computeGraphic(manager, graphic);
	}

	protected IlpPolyline getShapeInManager(IltGraphicManager manager, IltGraphic graphic) {
		return ( IlpPolyline)getGraphicSetting(manager, graphic, ilog.tgo.graphic.IltAbstractLinkBase.ShapeInManager);
	}

	/**
	 * Reads the setting straight from the composite graphic without going through a manager.
	 */
	public IlpPolyline getShapeInManager(IltGraphic graphic) {
		return ( IlpPolyline)graphic.getCompositeGraphic().getGraphicSetting(ilog.tgo.graphic.IltAbstractLinkBase.ShapeInManager);
	}

	/**
	 * The polyline arrives in manager coordinates and is mapped back by the inverse zoom before
	 * setShape. For example, a zoom of scale 2 turns (20,10) into (10,5). If the zoom has no
	 * inverse, or the graphic is neither nearly visible nor forced, the polyline is stored
	 * unchanged.
	 */
	protected void setShapeInManagerAux(IltGraphicManager manager, IltGraphic graphic,  IlpPolyline polyline,  IlpPositionSource source, boolean force) {
		if(force || isNearlyVisible(manager, graphic)) {
			IlvTransformer zoomTransformer = manager.getZoomTransformer();
			if(zoomTransformer != null) {
				IlvTransformer inverse = new IlvTransformer();
				if(zoomTransformer.computeInverse(inverse)) {
					polyline = ( IlpPolyline)polyline.clone();
					polyline.applyTransform(inverse);
				}
			}
		}

		setShape(manager, graphic, polyline, source);
	}

	/**
	 * Returns at once when the displayed shape already equals the target. A composite graphic
	 * attached to a composite manager in a composite grapher is reshaped with redraws batched, and
	 * reDrawViews runs in finally. A visible graphic in a non-null manager is reshaped directly,
	 * and any other case goes through setShapeInManagerAux.
	 */
	public void setShapeInManager(IltGraphicManager manager, IltGraphic graphic,  IlpPolyline polyline,  IlpPositionSource source, boolean force) {
		IlpPolyline current = getShapeInManager(manager, graphic);
		if(current.equals(polyline))
			return;
		if(manager instanceof IltCompositeGrapher && graphic instanceof IltCompositeGraphic && ((IltCompositeGraphic)graphic).getManager() != null) {
			( (IltCompositeGrapher)manager).getManager().initReDraws();

			try {
				applyShapeInManager((IltCompositeGrapher)manager, (IltCompositeGraphic)graphic, ((IltCompositeGraphic)graphic).getBase(), polyline, source, force);
			} finally {
				( (IltCompositeGrapher)manager).getManager().reDrawViews();
			}
		} else if(manager != null && graphic.getCompositeGraphic().isVisible()) {
			applyShapeInManager(manager, graphic, graphic.getCompositeGraphic().getBase(), polyline, source, force);
		} else
			setShapeInManagerAux(manager, graphic, polyline, source, force);

	}

	/**
	 * For a link base in a composite grapher, the shape is mapped to model coordinates only when
	 * the link is visible there. It is then stored as Skeleton, and ShapeInManager is refreshed.
	 * The base is reshaped through applyToObject, which rebuilds the graphic hierarchy from its
	 * root. Other combinations fall back to setShapeInManagerAux. This path calls no
	 * computeGraphic, unlike setShape.
	 */
	private void applyShapeInManager(IltGraphicManager manager, IltGraphic graphic, final IltBaseElement base, final IlpPolyline shapeInManager,  IlpPositionSource source, boolean force) {
		if(base instanceof IltAbstractLinkBase && manager instanceof IltCompositeGrapher && graphic instanceof IltCompositeGraphic) {
			IltCompositeGrapher grapher = (IltCompositeGrapher)manager;
			final IltCompositeGraphic compositeGraphic = (IltCompositeGraphic)graphic;
			IlpPolyline shape = shapeInManager;
			if(isVisible(grapher)) {
				IlvTransformer zoomTransformer = grapher.getZoomTransformer();
				if(zoomTransformer != null) {
					IlvTransformer inverse = new IlvTransformer();
					if(zoomTransformer.computeInverse(inverse)) {
						shape = ( IlpPolyline)shape.clone();
						shape.applyTransform(inverse);
					}
				}
			}

			setShapeGraphicSetting(compositeGraphic, shape);
			updateShapeGraphicSettingInManager(grapher, compositeGraphic, shape, source);
			grapher.applyToObject(compositeGraphic, new IltcReshapeComposite() {
				public void apply(IltcCompositeGraphic reshaped) {
					((IltAbstractLinkBase)base).setSkeleton(shapeInManager);
					IltcGraphicElementAggregate hierarchyRoot = compositeGraphic.getHierarchyRoot();
					compositeGraphic.initHierarchy2(hierarchyRoot, base);
				}
			}
);
		} else
			setShapeInManagerAux(manager, graphic, shapeInManager, source, force);

	}

	/**
	 * The center is a fresh copy of the Skeleton's median point, so later changes to the polyline
	 * do not move it.
	 */
	protected IlvPoint getCenterPoint(IltGraphicManager manager, IltGraphic graphic) {
		 IlpPolyline skeleton = ( IlpPolyline)getGraphicSetting(manager, graphic, ilog.tgo.graphic.IltAbstractLinkBase.Skeleton);
		IlvPoint center = new IlvPoint(skeleton.getMedian().point);
		return center;
	}

	/**
	 * Translates the whole polyline so its median lands on point. For example, median (10,10) and
	 * target (15,7) give offset (5,-3), and every vertex shifts by that offset. The clone keeps
	 * the stored Skeleton intact until setShape replaces it.
	 */
	public void setCenterPoint(IltGraphicManager manager, IltGraphic graphic, IlvPoint point,  IlpPositionSource source) {
		 IlpPolyline shape = getShape(manager, graphic);
		Point2D.Float center = new IlvPoint(shape.getMedian().point);
		IlvPoint offset = new IlvPoint(point.x - center.x, point.y - center.y);
		IlvTransformer translation = new IlvTransformer(offset);
		 IlpPolyline moved = ( IlpPolyline)shape.clone();
		moved.applyTransform(translation);
		setShape(manager, graphic, moved, source);
	}

	/**
	 * Returns the bounds of the model-coordinate Skeleton, not the zoomed shape.
	 */
	public IlvRect getBaseRectangle(IltGraphicManager manager) {
		IltGraphic graphic = getGraphicNotNull(manager);
		 IlpPolyline shape = getShape(manager, graphic);
		return (IlvRect)shape.getBounds2D();
	}

	/**
	 * Builds the transformer that maps the current bounds onto rect and applies it to every vertex
	 * with source LAYOUT. For example, bounds (0,0,10,10) into (0,0,20,10) double each x
	 * coordinate.
	 */
	public void setBaseRectangle(IltGraphicManager manager, IlvRect rect) {
		IltGraphic graphic = getGraphicNotNull(manager);
		IlvRect bounds = (IlvRect)getShape(manager, graphic).getBounds2D();
		IlvTransformer transformer = new IlvTransformer();
		IlvTransformer.computeTransformer(bounds, rect, transformer);
		applyTransform(manager, graphic, transformer, IlpPositionSource.LAYOUT);
	}

	public void setShapeGraphicSetting(IltGraphic graphic, Object shape) {
		graphic.getCompositeGraphic().setGraphicSetting(ilog.tgo.graphic.IltAbstractLinkBase.Skeleton, shape);
	}

	/**
	 * The composite graphic is told of the change only after the setting holds the new shape.
	 */
	public void setShapeInManagerGraphicSetting(IltGraphic graphic, Object shape,  IlpPositionSource source) {
		IltCompositeGraphic compositeGraphic = graphic.getCompositeGraphic();
		compositeGraphic.setGraphicSetting(ilog.tgo.graphic.IltAbstractLinkBase.ShapeInManager, shape);
		compositeGraphic.noteShapeChanged(shape, source);
	}

	/**
	 * A null manager yields 0 without touching any graphic; otherwise the graphic is created if
	 * needed.
	 */
	public float getWidth(IltGraphicManager manager) {
		if(manager == null) {
			return 0.0F;
		} else {
			IltGraphic graphic = getGraphicNotNull(manager);
			return getWidth(manager, graphic);
		}
	}

	public abstract float getWidth(IltGraphicManager manager, IltGraphic graphic);

	/**
	 * Wrapping the computation in delayed updates lets the end and shape settings it writes reach
	 * the manager together; endDelayingUpdates runs in finally.
	 */
	void computeGraphicNow(IltGraphicManager manager, IltGraphic graphic, IltGraphicUpdate update) {
		if(manager != null) {
			manager.startDelayingUpdates();

			try {
				super.computeGraphicNow(manager, graphic, update);
			} finally {
				manager.endDelayingUpdates();
			}
		} else
			super.computeGraphicNow(manager, graphic, update);

	}

	/**
	 * Runs only for composite graphers. Ends come from getNextFrom/getNextTo first. A link in a
	 * set takes any missing end from the set. Otherwise the delegate's ends in this manager, or
	 * the existing From/To settings, are used. A still-missing end throws Error. A default
	 * skeleton is computed only when none is stored yet, so a shape set earlier survives
	 * reinitialization.
	 */
	public void initializeVisibleGraphic(IltGraphicManager manager, IltGraphic graphic) {
		super.initializeVisibleGraphic(manager, graphic);
		if(manager instanceof IltCompositeGrapher) {
			IltObject nextFrom = getNextFrom(manager);
			IltObject nextTo = getNextTo(manager);
			if(getLinkSet() != null) {
				if(nextFrom == null)
					nextFrom = getLinkSet().getFrom(manager);

				if(nextTo == null)
					nextTo = getLinkSet().getTo(manager);

				// The set's ends in this manager are null until the set itself is displayed there.
				if(nextFrom == null || nextTo == null)
					throw new Error("Cannot display an IltAbstractLink contained in a link set before the link set is displayed. Try displaying the link set instead. this = " + this);
			} else {
				if(nextFrom == null)
					nextFrom = delegate != null?delegate.getFrom(manager):getFrom(graphic);

				if(nextTo == null)
					nextTo = delegate != null?delegate.getTo(manager):getTo(graphic);

				if(nextFrom == null || nextTo == null)
					throw new Error("Cannot display an IltAbstractLink with missing ends. this = " + this);
			}

			setFrom(manager, graphic, nextFrom);
			setTo(manager, graphic, nextTo);
			// Clearing the pending ends makes them apply to exactly one initialization.
			setNextFrom(null);
			setNextTo(null);
			boolean hasSkeleton = graphic.getCompositeGraphic().hasGraphicSetting(ilog.tgo.graphic.IltAbstractLinkBase.Skeleton);
			if(!hasSkeleton) {
				IltCompositeGraphic compositeGraphic = graphic.getCompositeGraphic();
				IlpPolyline skeleton = ilog.tgo.graphic.IltAbstractLinkBase.ComputeDefaultSkeleton(compositeGraphic);
				setShapeGraphicSetting(graphic, skeleton);
				updateShapeGraphicSettingInManager(manager, graphic, skeleton, null);
			}
		}

	}

	/**
	 * Registers the graphic according to the manager's kind. A composite grapher adds a logical
	 * composite as a node, and anything else as a link between the end graphics, which are created
	 * if missing. A composite manager that is not a grapher uses addObject, a plain manager uses
	 * addGraphic, and a null manager does nothing.
	 */
	public void postCreateGraphic(IltGraphicManager manager, IltGraphic graphic) {
		IltCompositeGraphic fromGraphic;
		if(manager instanceof IltcCompositeManager)
			if(manager instanceof IltcCompositeGrapher) {
				IltObject from = getFrom(graphic);
				IltObject to = getTo(graphic);
				if(graphic.getCompositeGraphic().isLogical()) {
					((IltcCompositeGrapher)manager).addNode((IltCompositeGraphic)graphic);
				} else {
					fromGraphic = (IltCompositeGraphic)from.getGraphicNotNullInHierarchy(manager);
					IltCompositeGraphic toGraphic = (IltCompositeGraphic)to.getGraphicNotNullInHierarchy(manager);
					((IltcCompositeGrapher)manager).addLink((IltCompositeGraphic)graphic, fromGraphic, toGraphic);
				}
			} else
				( (IltcCompositeManager)manager).addObject((IltCompositeGraphic)graphic);
		else
			if(manager != null)
				manager.addGraphic(graphic);

	}

	/**
	 * Inverse of postCreateGraphic: a composite grapher chooses removeLink or removeNode by isLink
	 * instead of by isLogical.
	 */
	void doRemoveFromManager(IltGraphicManager manager, IltGraphic graphic) {
		if(manager instanceof IltcCompositeManager)
			if(manager instanceof IltcCompositeGrapher) {
				if(graphic.getCompositeGraphic().isLink())
					( (IltcCompositeGrapher)manager).removeLink((IltCompositeGraphic)graphic);
				else
					( (IltcCompositeGrapher)manager).removeNode((IltCompositeGraphic)graphic);
			} else
				( (IltcCompositeManager)manager).removeObject((IltCompositeGraphic)graphic);
		else
			if(manager != null)
				manager.removeGraphic(graphic);

	}

	/**
	 * Only when the containing set is displayed in this manager is the link removed from the set
	 * before the normal removal, with updates delayed. With a null manager, only the set
	 * membership is dropped.
	 */
	public void removeGraphic(IltGraphicManager manager) {
		if(linkSet != null && linkSet.getGraphic(manager) != null) {
			if(manager != null) {
				manager.startDelayingUpdates();

				try {
					linkSet.removeLink(this);
					super.removeGraphic(manager);
				} finally {
					manager.endDelayingUpdates();
				}
			} else
				linkSet.removeLink(this);

		} else
			super.removeGraphic(manager);
	}

	/**
	 * A link inside a link set skips restoring its visibility entirely.
	 */
	public void restoreVisibility(IltGraphicManager manager, IltGraphicSettings settings) {
		if(getLinkSet() != null)
			return;
		super.restoreVisibility(manager, settings);
	}

	void removeGraphicSettings(IltGraphicManager manager, IltGraphic graphic) {
		IltCompositeGraphic compositeGraphic = graphic.getCompositeGraphic();
		// The From and To settings are saved around super.removeGraphicSettings and put back
		// afterwards, so the extremities survive whatever it does to the settings.
		Object fromSetting = compositeGraphic.getGraphicSetting(IltAbstractLinkBase.From);
		Object toSetting = compositeGraphic.getGraphicSetting(IltAbstractLinkBase.To);
		super.removeGraphicSettings(manager, graphic);
		compositeGraphic.setGraphicSetting(IltAbstractLinkBase.From, fromSetting);
		compositeGraphic.setGraphicSetting(IltAbstractLinkBase.To, toSetting);
	}

	public void applyTransform(IltGraphicManager manager, IltGraphic graphic, IlvTransformer transformer, IlpPositionSource source) {
		if(manager == null) {
			System.out.println("IltAbstractLink.applyTransform: manager is null, shouldn't happen");
		} else {
			 // The stored Skeleton is cloned before transforming, so it is replaced only through
			 // setShape.
			 IlpPolyline shape = ( IlpPolyline)getShape(manager, graphic).clone();
			shape.applyTransform(transformer);
			setShape(manager, graphic, shape, source);
		}
	}

	/**
	 * Forwards the flag to the composite graphic of this manager's graphic.
	 */
	public void setLinkLayoutProxyPresent(IltGraphicManager manager, boolean present) {
		IltGraphic graphic = getGraphic(manager);
		graphic.getCompositeGraphic().setLayoutProxyPresent(present);
	}

	/**
	 * Returning null makes the Mapper build the line spec from the legend; a subclass that returns
	 * a spec bypasses the legend.
	 */
	public IltLineSpec getRepresentation() {
		return null;
	}

	/**
	 * Version byte 1 is followed by the two logical ends only. Delegate, overrides, pending ends,
	 * link set and listeners are not written.
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		byte version = 1;
		stream.writeByte(version);
		stream.writeObject(logicalFrom);
		stream.writeObject(logicalTo);
	}

	/**
	 * Only version 1 is accepted; any other byte throws IlInvalidSerialVersionException. The
	 * fields not in the stream are reset, and propSupport is rebuilt, because it is transient and
	 * no constructor runs during deserialization.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		byte version = stream.readByte();
		if(version == 1) {
			logicalFrom = (IltObject)stream.readObject();
			logicalTo = (IltObject)stream.readObject();
			pendingFrom = null;
			pendingTo = null;
			linkSet = null;
			propSupport = new PropertyChangeSupport(this);
		} else
			throw new IlInvalidSerialVersionException(this, version);
	}

	/**
	 * Only the superclass state is copied; ends, delegate and overrides are not.
	 */
	protected void copyFrom(IltAbstractLink link) {
		super.copyFrom(link);
	}

	/**
	 * Uses getFrom and getTo, so the ends shown are the delegate's when one is set.
	 */
	public String toString() {
		return super.toString() + "[from = " + getFrom() + ", to = " + getTo() + "]";
	}

	/**
	 * Walks up through _getLinkSet while each set is itself a link, keeping the last set reached.
	 * It returns that set's graphic in the manager, or null when the link is in no set.
	 */
	public IltGraphic getOutermostParentGraphic(IltGraphicManager manager) {
		IltLinkSet current = _getLinkSet();
		Object outermost = current;

		IltGraphic graphic;
		for(graphic = null; current != null; current = current instanceof IltAbstractLink?( (IltAbstractLink)current)._getLinkSet():null)
			outermost = current;

		if(outermost instanceof IltObject) {
			graphic = ( (IltObject)outermost).getGraphic(manager);
			return graphic;
		} else
			return graphic;
	}

	/**
	 * The attributes must already exist, so the static block calls this only after creating them.
	 */
	public static void InitObjectSystem() {
		metainfo.addAttribute(FromPortAttribute, null);
		metainfo.addAttribute(ToPortAttribute, null);
	}

	/**
	 * The class style sets literal defaults for the inner keys and takes FromPort/ToPort from the
	 * port attributes through value providers. Each port attribute's own style is made invisible
	 * and given a caption label and a tooltip.
	 */
	public static void InitStyle() {
		IlpStyle style = IlpStyleManagerInitializer.GetInstance().createStyle(GetIlpClass());
		style.setLiterals(new Object[] {InnerCenterWidth, new Float(0.0F), InnerBorderWidth, new Float(0.0F), InnerLineStyle, IltLineStyle.Solid, InnerForegroundColor, null, InnerBackgroundColor, null});
		IlpAttributeStyleValueProvider provider = new IlpAttributeStyleValueProvider(FromPortAttribute);
		style.setValue(FromPort, provider);
		provider = new IlpAttributeStyleValueProvider(ToPortAttribute);
		style.setValue(ToPort, provider);
		style = IlpStyleManagerInitializer.GetInstance().createStyle(FromPortAttribute);
		style.setValue(IlpAttribute.Visible, Boolean.FALSE);
		style.setValue(IlpAttribute.CaptionLabelString, IltrString.From_Port);
		style.setValue(IlpAttribute.CaptionToolTipString, IltrString.From_Port_ToolTip);
		style = IlpStyleManagerInitializer.GetInstance().createStyle(ToPortAttribute);
		style.setValue(IlpAttribute.Visible, Boolean.FALSE);
		style.setValue(IlpAttribute.CaptionLabelString, IltrString.To_Port);
		style.setValue(IlpAttribute.CaptionToolTipString, IltrString.To_Port_ToolTip);
	}

	/**
	 * Empty body; calling any static method forces this class's static initializer to run.
	 */
	public static void ForceInit(IltForceClassInit init) {
	}

	static java.lang.Class loadClass(String name) {
		try {
			return java.lang.Class.forName(name);
		} catch(java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	static  {
		// Order matters: metainfo is needed by the attributes, the attributes are needed by
		// InitObjectSystem and InitStyle, and the key objects must exist before InitStyle uses
		// them as literals.
		Trace.BeginInit(linkClass == null? ( linkClass = loadClass("ilog.tgo.model.IltAbstractLink")): linkClass);
		metainfo = new IltObjectInfo(linkClass == null? ( linkClass = loadClass("ilog.tgo.model.IltAbstractLink")): linkClass, "IltAbstractLink");
		DefaultLinkDistance = 2.0F;
		// Both port attributes share one cached Class object for IltLinkPort.
		FromPortAttribute = IltAttribute.New("fromPort",  linkPortClass == null? ( linkPortClass = loadClass("ilog.tgo.graphic.IltLinkPort")): linkPortClass, metainfo);
		ToPortAttribute = IltAttribute.New("toPort",  linkPortClass == null? ( linkPortClass = loadClass("ilog.tgo.graphic.IltLinkPort")): linkPortClass, metainfo);
		FromPort = IlpEnumKey.New("IltAbstractLink.FromPort", IltLinkPort.metainfo, null);
		ToPort = IlpEnumKey.New("IltAbstractLink.ToPort", IltLinkPort.metainfo, null);
		InnerCenterWidth = IlpFloatKey.New("IltLink.InnerCenterWidth", 0.0F);
		InnerBorderWidth = IlpFloatKey.New("IltLink.InnerBorderWidth", 0.0F);
		InnerLineStyle = IlpLineStyleKey.New("IltLink.InnerLineStyle", IltLineStyle.Solid);
		InnerForegroundColor = IlpColorKey.New("IltLink.InnerForegroundColor", null);
		InnerBackgroundColor = IlpColorKey.New("IltLink.InnerBackgroundColor", null);
		InitObjectSystem();
		// The Mapper is registered on metainfo, so applyBaseStyleMapping supplies the line spec
		// for abstract links.
		metainfo.setObjectMapper(new Mapper("Mapper for abstract links"));
		InitStyle();
		Trace.EndInit( linkClass == null? ( linkClass = loadClass("ilog.tgo.model.IltAbstractLink")): linkClass);
	}
}
