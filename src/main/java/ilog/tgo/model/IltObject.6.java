package ilog.tgo.model;

import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManager;
import ilog.cpl.style.key.IlpBooleanKey;
import ilog.cpl.style.key.IlpKey;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltCompositeInteractions;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicMultiplexer;
import ilog.tgo.graphic.IltGraphicSetting;
import ilog.tgo.graphic.IltGraphicSettings;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.graphic.IltObjectLegend;
import ilog.tgo.graphic.IltTinyElementBase;
import ilog.tgo.model.attribute.IltAttribute;
import ilog.tgo.util.IltWithProperties;
import ilog.tgo.util.Set;
import ilog.util.IlAVector;
import ilog.util.IlEventListenerSupport;
import ilog.util.IlSingletonEnumerator;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class IltObject implements IltWithProperties, Serializable, IltStateHolder, IltLegendSubscriber, IlpObject {
	/**
	 * Current object state, compared against the last notified state cv when listeners are fired.
	 */
	private IltObjectState cn;
	private IlEventListenerSupport cA = null;

	/**
	 * The "ObjectState" Attribute.
	 */
	public static IltAttribute ObjectStateAttribute;

	/**
	 * The "IsVisible" attribute key.
	 */
	public static IlpBooleanKey IsVisible;

	/**
	 * Yields the managers this object has graphics in and the graphic for each; whole-object
	 * operations iterate over it.
	 */
	private IltGraphicMultiplexer cJ;

	/**
	 * Global delay depth. Only the outermost EndDelayingComputeGraphic, the one that brings it
	 * back to zero, flushes the queued requests.
	 */
	private static int cI;
	/**
	 * Requests queued while the global delay count cI is nonzero, keyed by object. This table is
	 * also the lock for cI, cB and cE, so it is used even when nothing is delayed.
	 */
	private static HashtableOfManagerList cg;
	/**
	 * Per-object delay depth; while nonzero, requests for this object accumulate in cE instead of
	 * being computed.
	 */
	private int cB = 0;
	/**
	 * Pending local request: null when nothing is pending, otherwise one of the request forms
	 * merged by do__6.
	 */
	private Object cE = null;

	/**
	 * Merges a new recompute request into a pending one and returns the result. A request is
	 * Boolean.TRUE for all managers, a Vector of managers, or a single IltGraphicManager. TRUE
	 * absorbs everything else, so once it is added the result stays TRUE. A Vector is folded in
	 * one manager at a time through do__5.
	 */
	static Object do__6(Object pending, Object add) {
		if (add == Boolean.TRUE)
			return add;
		if (add instanceof Vector) {
			Vector mgrs = (Vector) add;
			int count = mgrs.size();
			for (int i = 0; i < count; ++i)
				pending = do__5(pending, (IltGraphicManager) mgrs.elementAt(i));
			return pending;
		}
		pending = do__5(pending, (IltGraphicManager) add);
		return pending;
	}

	/**
	 * Starts delaying the computation of object graphic.
	 * @see #EndDelayingComputeGraphic
	 */
	public static void StartDelayingComputeGraphic() {
		// Each call must be matched by one EndDelayingComputeGraphic; nested pairs cause a single
		// flush at the outermost end.
		synchronized (cg) {
			++cI;
		}
	}

	/**
	 * Ends delaying the computation of object graphic.
	 * @see #StartDelayingComputeGraphic
	 */
	public static void EndDelayingComputeGraphic() {
		Vector reqs;
		synchronized (cg) {
			--cI;
			// Inner ends only decrement the count and return without computing anything.
			if (cI == 0) {
				if (cg.isEmpty())
					return;
				// Move objects that are not locally delayed into an array.
				reqs = new Vector();
				// reqs is a flat list of pairs: even index holds the object, odd index holds its
				// merged request.
				for (Enumeration objects = cg.keys();
						objects.hasMoreElements(); ) {
					IltObject obj = (IltObject) objects.nextElement();
					Object pending = cg.get(obj);
					// Objects still under their own delay keep the request in cE, so their
					// endDelayingComputeGraphic computes it later.
					if (obj.cB == 0) {
						reqs.addElement(obj);
						reqs.addElement(pending);
						continue;
					}
					// Ensure that requests continue to be merged by local
					// object until object delays recomputation.
					obj.cE = do__6(obj.cE, pending);
				}
				// Cleared while still locked, so requests made during the computation below start
				// a fresh queue.
				cg.clear();
			} else
				return;
		}
		// Compute and then cascade updates on uniquely identified graphic
		// managers. Note that only managers for which getGraphic() returns a
		// non-null graphic are updated.
		Vector managers = new Vector();
		// Runs outside the lock, so listeners and computeGraphic never run while cg is held. Each
		// manager is collected once, even when several objects name it.
		for (int cnt = reqs.size(), i = 0; i < cnt; i += 2) {
			IltObject obj = (IltObject) reqs.elementAt(i);
			Object pending = reqs.elementAt(i + 1);
			// Collect all the managers that will be used for the update
			Enumeration enm = pending == Boolean.TRUE
				? obj.cJ.getManagers()
				: (pending instanceof Vector
					? ((Vector) pending).elements()
					: new IlSingletonEnumerator((IltGraphicManager) pending));
			for (; enm.hasMoreElements();) {
				IltGraphicManager mgr = (IltGraphicManager) enm.nextElement();
				if (!managers.contains(mgr))
					managers.addElement(mgr);
			}
		}
		// Start delaying graphic updates by all the collected managers
		for(Enumeration enm = managers.elements(); enm.hasMoreElements();)
			((IltGraphicManager) enm.nextElement()).startDelayingUpdates();
		// Every collected manager delays its updates exactly once, so the graphics computed below
		// cascade in one batch per manager.
		try {
			// Compute the graphics for all the managers that must be updated
			for (int cnt = reqs.size(), i = 0; i < cnt; i += 2) {
				IltObject obj = (IltObject) reqs.elementAt(i);
				Object pending = reqs.elementAt(i + 1);
				// A TRUE request recomputes every manager and fires the all-graphics event.
				// Narrower requests skip managers where the object has no graphic and fire no
				// all-graphics event.
				if (pending == Boolean.TRUE)
					obj.computeGraphic();
				else if (pending instanceof Vector) {
					for (Enumeration enm = ((Vector) pending).elements();
							enm.hasMoreElements();) {
						IltGraphicManager mgr = (IltGraphicManager) enm.nextElement();
						if (obj.getGraphic(mgr) != null)
							obj.computeGraphic(mgr);
					}
				} else {
					IltGraphicManager mgr = (IltGraphicManager) pending;
					if (obj.getGraphic(mgr) != null)
						obj.computeGraphic(mgr);
				}
			}
		} finally {
			// In a finally clause in case a listener throws an exception
			for(Enumeration enm = managers.elements(); enm.hasMoreElements();)
				((IltGraphicManager) enm.nextElement()).endDelayingUpdates();
		}
	}

	/**
	 * Increments the delay counter of this object, so that calls to
	 * {@link #computeGraphic}() are postponed.
	 * @see #computeGraphic
	 */
	public void startDelayingComputeGraphic() {
		synchronized (cg) {
			++cB;
		}
	}

	/**
	 * Ends delaying updates to the graphics when {@link
	 * #computeGraphic}() is called by decrementing the internal delay
	 * count and invoking {@link #computeGraphic}() if the count
	 * returns to zero.
	 * @see #computeGraphic
	 */
	public void endDelayingComputeGraphic() {
		Object pending;
		synchronized (cg) {
			--cB;
			// Only the outermost end computes; inner ends just decrement.
			if (cB == 0) {
				if (cE == null)
					return;
				pending = cE;
				cE = null;
				// A global delay is still active, so the merged request moves into the global
				// table instead of being computed now.
				if (cI != 0) {
					cg.addElements(this, pending);
					return;
				}
			} else
				return;
		}
		// Compute and then cascade updates on a single manager. Note that only the
		// managers for which getGraphic() returns a non-null graphic are updated.
		if (pending == Boolean.TRUE)
			computeGraphic();
		else if (pending instanceof Vector) {
			for (Enumeration enm = ((Vector) pending).elements(); enm.hasMoreElements();) {
				IltGraphicManager mgr = (IltGraphicManager) enm.nextElement();
				if (getGraphic(mgr) != null)
					computeGraphic(mgr);
			}
		} else {
			IltGraphicManager mgr = (IltGraphicManager) pending;
			if (getGraphic(mgr) != null)
				computeGraphic(mgr);
		}
	}

	/**
	 * Computes the graphic for the object in all the graphic managers
	 * where the object is registered/created. This method calls
	 * {@link #computeGraphic(IltGraphicManager) computeGraphic}(IltGraphicManager)
	 * for all these graphic managers, and then fires an all graphic
	 * changed notification by executing <CODE>fireAllGraphicChanged()</CODE>.
	 * @see #getGraphic
	 * @see #fireAllGraphicChanged
	 */
	public void computeGraphic() {
		// Delay or globally delay update requests as necessary.
		synchronized (cg) {
			// TRUE replaces any narrower pending request, because it already covers every manager.
			if (cB != 0) {
				cE = Boolean.TRUE;
				return;
			}
			// With no local delay but a global one, the full request is queued globally and merged
			// with whatever is queued there.
			if (cI != 0) {
				cg.addElements(this, Boolean.TRUE);
				return;
			}
		}
		// Update cascades on all the managers
		for(Enumeration enm = cJ.getManagers();
				enm.hasMoreElements();) {
			IltGraphicManager mgr = (IltGraphicManager) enm.nextElement();
			computeGraphic(mgr);
		}
		// This is the only place where the all-graphics event is fired for a recompute;
		// per-manager requests flushed from a delay do not fire it.
		fireAllGraphicChanged();
	}

	/**
	 * Copies the values of the specified object legend into the legend
	 * returned by {@link #getLegend()} and disposes the specified legend.
	 * Returns <code>true</code> if the values were copied.
	 * @see #getLegend
	 */
	public boolean setLegend(IltLegend legend) {
		IlpStyle myLegend = getLegend();
		// Copying is skipped for null, for this object's own legend (which would otherwise be
		// disposed), and for legends that are not IltObjectLegend; each of these returns false.
		if (legend != null && !legend.equals(myLegend)) {
			if (legend instanceof IltObjectLegend) {
				// The empty start/end pair that follows exists only to notify listeners of the
				// values copied here.
				myLegend.copyAllValues(legend);
				// Notify changes in style
				myLegend.startChangingStyleValues();
				myLegend.endChangingStyleValues();
				// The argument is disposed after copying, so the caller must not use it again.
				legend.dispose();
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates and returns the standard base element of the object.
	 * Each concrete class of objects should implement this method in
	 * order to create an element base corresponding to its structure.
	 * @see #createTinyBase
	 */
	public abstract IltBaseElement createBase(IltcGraphicElementAggregate composite);

	/**
	 * Creates and returns the tiny base element of the object.
	 * The default implementation of this method returns a new instance of the
	 * {@link IltTinyElementBase}.
	 * Each concrete class of objects can implement this method in
	 * order to create an element base corresponding to its structure.
	 * @see #createBase
	 */
	public IltBaseElement createTinyBase(IltcGraphicElementAggregate compositeGraphic) {
		return new IltTinyElementBase(compositeGraphic);
	}

	/**
	 * Returns the position of the center of the object in the specified
	 * graphic manager.
	 * @see #getCenterPoint(IltGraphicManager, IltGraphic)
	 */
	public IlvPoint getCenterPoint(IltGraphicManager graphicManager) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		return getCenterPoint(graphicManager, graphic);
	}

	/**
	 * Returns the position of the center of the object in the specified
	 * graphic manager and graphic representation.
	 * @see #getCenterPoint(IltGraphicManager)
	 */
	protected abstract IlvPoint getCenterPoint(IltGraphicManager   graphicManager,
											   IltGraphic          graphic);

	/**
	 * Sets the position of the center of the object in the specified
	 * graphic manager.
	 * @see #setCenterPoint(IltGraphicManager, IltGraphic, IlvPoint, IlpPositionSource)
	 */
	public void setCenterPoint(IltGraphicManager graphicManager,
							   IlvPoint center) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		setCenterPoint(graphicManager, graphic, center, null);
	}

	/**
	 * Sets the position of the center of the object in the specified
	 * graphic manager.
	 * @see #getCenterPoint(IltGraphicManager)
	 * @param graphicManager Specified graphic manager.
	 * @param center Specified new center point.
	 * @param source Thin object handling this position change.
	 */
	public void setCenterPoint(IltGraphicManager graphicManager,
							   IlvPoint center,
							   IlpPositionSource source) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		setCenterPoint(graphicManager, graphic, center, source);
	}

	/**
	* Sets the position of the center of the object in the specified
	* graphic manager and graphic.
	* @see #setCenterPoint(IltGraphicManager, IlvPoint, IlpPositionSource)
	*/
	public abstract void setCenterPoint(IltGraphicManager graphicManager,
										IltGraphic        graphic,
										IlvPoint          center,
										IlpPositionSource source);

	/**
	 * Returns the position of the center of the object in the specified
	 * graphic manager and graphic representation, taking the zoom transformer
	 * into account.
	 * @see #getCenterPoint(IltGraphicManager)
	 */
	public IlvPoint getCenterPointInManager(IltGraphicManager graphicManager,
											IltGraphic        graphic) {
		IlvPoint p = getCenterPoint(graphicManager, graphic);
		// The zoom is applied only when the object is visible in that manager; otherwise the
		// stored point is returned unchanged.
		if (isVisible(graphicManager)) {
			IlvTransformer zt = graphicManager.getZoomTransformer();
			if (zt != null) {
				// IlvTransformer.apply changes its argument in place, so a clone keeps the stored
				// center untouched. For example, with a zoom of scale 2, a center of (10,20) is
				// returned as (20,40).
				p = (IlvPoint) p.clone();
				zt.apply(p);
			}
		}
		return p;
	}

	/**
	 * Sets the position of the center of the object in the specified
	 * graphic manager and graphic, taking the zoom transformer into account.
	 * @see #setCenterPoint(IltGraphicManager, IlvPoint, IlpPositionSource)
	 */
	public void setCenterPointInManager(IltGraphicManager graphicManager,
										IltGraphic        graphic,
										IlvPoint          center,
										IlpPositionSource source) {
		if (isVisible(graphicManager)) {
			IlvTransformer zt = graphicManager.getZoomTransformer();
			if (zt != null) {
				// The caller's point is cloned before the inverse zoom is applied in place. With a
				// zoom of scale 2, (20,40) is stored as (10,20).
				center = (IlvPoint) center.clone();
				zt.inverse(center);
			}
		}
		setCenterPoint(graphicManager, graphic, center, source);
	}
   /**
	* Returns the base rectangle for the object in the specified
	* graphic manager.
	* @see #setBaseRectangle(IltGraphicManager, IlvRect)
	*/
	public abstract IlvRect getBaseRectangle(IltGraphicManager graphicManager);

	/**
	 * Returns the base rectangle for the object in the specified
	 * graphic manager, taking the zoom transformer into account.
	 * @see #getBaseRectangle
	 */
	public IlvRect getBaseRectangleInManager(IltGraphicManager graphicManager) {
		IlvRect r = getBaseRectangle(graphicManager);
		// getBaseRectangle may return null, which is passed back unchanged.
		if (r != null && isVisible(graphicManager)) {
			IlvTransformer zt = graphicManager.getZoomTransformer();
			if (zt != null) {
				r = (IlvRect) r.clone();
				zt.apply(r);
			}
		}
		return r;
	}

	/**
	 * Sets the base rectangle for the object in the specified
	 * graphic manager.
	 * @see #getBaseRectangle
	 */
	public abstract void setBaseRectangle(IltGraphicManager graphicManager,
										  IlvRect baseRect);

	/**
	 * Sets the base rectangle for the object in the specified
	 * graphic manager, taking the zoom transformer into account.
	 * @see #setBaseRectangle
	 */
	public void setBaseRectangleInManager(IltGraphicManager graphicManager,
										  IlvRect           baseRect) {
 		if (isVisible(graphicManager)) {
			IlvTransformer zt = graphicManager.getZoomTransformer();
			if (zt != null) {
				baseRect = (IlvRect) baseRect.clone();
				zt.inverse(baseRect);
			}
		}
		setBaseRectangle(graphicManager, baseRect);
	}

	/**
	* Returns a boolean indicating whether the object uses its standard
	* shape or not.
	* The default implementation returns false.
	*/
	public boolean usingDefaultShape(IltGraphicManager graphicManager) {
		return false;
	}

	/**
	 * Returns the thin object associated with <code>graphic</code>.
	 * @see #getGraphicNotNull
	 * @see #getGraphic
	 */
	public static IltObject FromGraphic(IltGraphic graphic) {
		return graphic.getCompositeGraphic().getObject();
	}

	/**
	 * Applies a transformation to the object's graphic.
	 */
	public final void applyTransform(IltGraphicManager graphicManager,
									 IlvTransformer    transformer) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		applyTransform(graphicManager, graphic, transformer);
	}

	/**
	 * Applies a transformation to the object's graphic in the specified
	 * graphic manager, passing the given position source.
	 */
	public final void applyTransform(IltGraphicManager   graphicManager,
									 IlvTransformer      transformer,
									 IlpPositionSource   source) {
		applyTransform(graphicManager,
					   getGraphicNotNull(graphicManager),
					   transformer,
					   source);
	}

	/**
	 * Applies a transformation to the specified graphic of the object,
	 * without a position source.
	 */
	public final void applyTransform(IltGraphicManager    graphicManager,
									 IltGraphic           graphic,
									 IlvTransformer       transformer) {
		applyTransform(graphicManager, graphic, transformer, null);
	}

	/**
	 * Applies a transformation to the object's graphic.
	 * Subclasses implement this method to be able to shape their graphic
	 * representation.
	 */
	public abstract void applyTransform(IltGraphicManager    graphicManager,
										IltGraphic           graphic,
										IlvTransformer       transformer,
										IlpPositionSource    source);

	/**
	 * Applies a transformation to the object's graphic, taking the zoom
	 * transformer into account.
	 */
	public final void applyTransformInManager(IltGraphicManager   graphicManager,
											  IltGraphic          graphic,
											  IlvTransformer      transformer,
											  IlpPositionSource   source) {
		// A null transformer makes this a no-op.
		if (transformer != null) {
			if (isVisible(graphicManager)) {
				IlvTransformer zt = graphicManager.getZoomTransformer();
				if (zt != null) {
					IlvTransformer zti = new IlvTransformer();
					// If the zoom cannot be inverted, the transformer is applied as given, without
					// the zoom correction.
					if (zt.computeInverse(zti)) {
						// zoom, then the transformation, then the inverse zoom
						IlvTransformer composed = (IlvTransformer) zt.clone();
						composed.compose(transformer);
						composed.compose(zti);
						transformer = composed;
					}
				}
			}
			applyTransform(graphicManager, graphic, transformer, source);
		}
	}

	/**
	 * Applies a transformation to the object's graphic, taking the zoom
	 * transformer into account.
	 */
	public final void applyTransformInManager(IltGraphicManager  graphicManager,
											  IlvTransformer     transformer) {
		applyTransformInManager(graphicManager,
								getGraphicNotNull(graphicManager),
								transformer,
								null);
	}		

	/**
	 * Returns the value of a graphic attribute in the specified graphic.
	 */
	public Object getGraphicSetting(IltGraphicManager  graphicManager,
									IltGraphic         graphic,
									IltGraphicSetting  attribute) {
		return graphic.getCompositeGraphic().getGraphicSetting(attribute);
	}

	/**
	 * Returns the value of the specified graphic setting.
	 * @see #getGraphicSetting
	 */
	public Object getGraphicSetting(IltGraphicManager   graphicManager,
									IltGraphicSetting   setting) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		return getGraphicSetting(graphicManager, graphic, setting);
	}

	/**
	 * Sets the value of the specified graphic setting.
	 * @see #getGraphicSetting
	 * @see #setGraphicSettings(IltGraphicManager, IltGraphicSettings)
	 */
	public void setGraphicSetting(IltGraphicManager   graphicManager,
								  IltGraphic          graphic,
								  IltGraphicSetting   setting,
								  Object              value) {
		graphic.getCompositeGraphic().setGraphicSetting(setting, value);
		// Only the given manager's graphic is recomputed, not every manager.
		computeGraphic(graphicManager, graphic);
	}

	/**
	 * Sets the value of the specified graphic setting.
	 * @see #getGraphicSetting
	 * @see #setGraphicSettings(IltGraphicManager, IltGraphicSettings)
	 */
	public void setGraphicSetting(IltGraphicManager   graphicManager,
								  IltGraphicSetting   setting,
								  Object              value) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		setGraphicSetting(graphicManager, graphic, setting, value);
	}

	/**
	 * Sets the value of the specified graphic setting in this data
	 * object's graphics in all of the graphic managers where it is used.
	 * This method is implemented by calling {@code setGraphicSetting()}
	 * for each of the managers in the object's graphic multiplexer.
	 * @see #getGraphicSetting
	 * @see #setGraphicSettings(IltGraphicManager, IltGraphicSettings)
	 * @see #setGraphicSetting(IltGraphicManager, IltGraphicSetting, Object)
	 * @see IltGraphicMultiplexer#getManagers
	 */
	public void setGraphicSetting(IltGraphicSetting   setting,
								  Object              value) {
		IltGraphicManager manager;
		// Applies the setting to the graphic in every manager the multiplexer lists, recomputing
		// each one.
		IltGraphicMultiplexer multiplexer = cJ;
		for(Enumeration enm = multiplexer.getManagers();
				enm.hasMoreElements();) {
			manager = (IltGraphicManager) enm.nextElement();
			IltGraphic graphic = multiplexer.getGraphic(manager);
			setGraphicSetting(manager, graphic, setting, value);
		}
	}

	/**
	 * Removes a graphic attribute.
	 */
	public void removeGraphicSetting(IltGraphicManager   graphicManager,
									 IltGraphic          graphic,
									 IltGraphicSetting   setting) {
		graphic.getCompositeGraphic().removeGraphicSetting(setting);
		computeGraphic(graphicManager, graphic);
	}

	/**
	 * Removes a graphic attribute.
	 */
	public void removeGraphicSetting(IltGraphicManager graphicManager,
									 IltGraphicSetting setting) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		removeGraphicSetting(graphicManager, graphic, setting);
	}

	/**
	 * Returns the selected state of a data object.
	 */
	public boolean isSelected(IltGraphicManager graphicManager) {
		Boolean value = (Boolean) getGraphicSetting(graphicManager,
													IltCompositeGraphic.Selected);
		// A missing Selected setting counts as not selected.
		if (value == null)
			return false;
		return value.booleanValue();
	}

	/**
	 * Returns the selected state of an element in a composite graphic.
	 */
	public boolean isSelected(IltGraphicManager  graphicManager,
							  IltGraphic         graphic) {
		Boolean value = (Boolean) getGraphicSetting(graphicManager,
													graphic,
													IltCompositeGraphic.Selected);
		if (value == null)
			return false;
		return value.booleanValue();
	}

	/**
	 * Used internally to mark a data object as being selected
	 * by storing the selected graphic setting in the specified graphic.
	 */
	public void setSelectedInternal(IltGraphicManager  graphicManager,
									IltGraphic         graphic,
									boolean            select) {
		// Nothing is set or recomputed when the state is already the requested one.
		if (select == isSelected(graphicManager))
			return;
		setGraphicSetting(graphicManager,
						  graphic,
						  IltCompositeGraphic.Selected,
						  select ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Marks an object as being (un)selected, updating the graphic.
	 */
	public void setSelected(IltGraphicManager graphicManager, boolean select) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		if (select == isSelected(graphicManager))
			return;
		// Selection goes through the composite graphic here rather than through setGraphicSetting.
		graphic.getCompositeGraphic().setSelected(select);
	}

	/**
	 * Returns the editable state of a data object.
	 */
	public boolean isEditable(IltGraphicManager graphicManager) {
		Boolean value = (Boolean) getGraphicSetting(graphicManager,
													IltCompositeGraphic.Editable);
		// A missing Editable setting counts as not editable.
		if (value == null)
			return false;
		return value.booleanValue();
	}

	/**
	 * Sets the editable state of a data object.
	 */
	public void setEditable(IltGraphicManager graphicManager, boolean editable) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		if (editable == isEditable(graphicManager))
			return;
		setGraphicSetting(graphicManager,
						  graphic,
						  IltCompositeGraphic.Editable,
						  editable ? Boolean.TRUE : Boolean.FALSE);
	}

	public IltGraphicSettings getGraphicSettings(IltGraphicManager graphicManager) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		return graphic.getCompositeGraphic().getGraphicSettings();
	}

	/**
	 * Redefines an object's graphic attributes.
	 * This method first resets all of the object's style attributes
	 * to their default values, keeping its visibility.  It then applies
	 * to the object the style values specified in the <code>settings</code>
	 * object.
	 * @param graphicManager The graphic manager.
	 * @param settings The new graphic settings to set.
	 * @see #getGraphicSettings
	 */
	public void setGraphicSettings(IltGraphicManager      graphicManager,
								   IltGraphicSettings     settings) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		// The order matters. Visibility is saved before the reset and restored after it. The
		// settings' own visibility is hidden while copying. Named settings are cleared before new
		// ones are applied. endChangingStyleValues comes last, so listeners see one change after
		// everything is in place.
		IltLegend legend = graphic.getLegend();
		// Save the object's visibility
		Object isVisible = legend.getValue(IsVisible);
		// Start changing style values in the local legend
		legend.startChangingStyleValues();
		// Reset local style values to default values
		for (IlpKey key : (Collection<IlpKey>) legend.getKeys()) {
			legend.resetToDefaultValue(key);
		}
		// Restore visibility
		legend.setValue(IsVisible, isVisible);
		// The visibility value removed below is put back after copying, so the caller's settings
		// end up with their original visibility value.
		IltLegend settingsLegend = settings.toLegend();
		// Store and then remove Visible from the settings so as to not lose
		// the object's visibility state
		boolean hadVisible = settingsLegend.hasValue(IsVisible);
		Object savedVisible = null;
		if (hadVisible) {
			savedVisible = settingsLegend.getValue(IsVisible);
			settingsLegend.resetToDefaultValue(IsVisible);
		}
		// Copy the new local values
		legend.doCopyAllValues(settingsLegend);
		// Restore the visibility value in the settings
		if (hadVisible)
			settingsLegend.setValue(IsVisible, savedVisible);
		// Now remove the old named settings from the graphic so that only those
		// defined in settings are there
		for_(graphicManager, graphic);
		// Applied after for_ cleared the graphic, so only the settings named here remain.
		settings.applyGraphicSettings(graphic.getCompositeGraphic());
		// Update the shape used for displaying the object's graphic node in the
		// graphic manager
		updateShapeGraphicSettingInManager(graphicManager,
			graphic,
			null,
			null);
		// Recomputed before endChangingStyleValues, so listeners notified at the end see the
		// updated graphic.
		computeGraphic(graphicManager, graphic);
		// Notify changes in style
		legend.endChangingStyleValues();
	}

	/**
	 * Restores an object's visibility.
	 * This method sets the value of the Visible atttribute, using the value
	 * defined in the <code>settings</code> object. When this value does not
	 * exist, the attribute is set to <code>true</code>.
	 */
	public void restoreVisibility(IltGraphicManager    graphicManager,
								  IltGraphicSettings   settings) {
		// A null settings object, or one without a visibility value, makes the object visible.
		boolean isVisible = true;
		if (settings != null)
			isVisible = settings.toLegend().getBoolean(IsVisible, true);
		setVisible(graphicManager, isVisible);
	}

	/**
	 * Removes the graphic settings of a graphic
	 * @param graphic the graphic
	 */
	void for_(IltGraphicManager graphicManager, IltGraphic graphic) {
		IltCompositeGraphic cGraphic = graphic.getCompositeGraphic();
		cGraphic.removeAllGraphicSettings();
	}

	/**
	 * Returns the list of interaction objects for the data object's
	 * graphic in the graphic manager specified by the
	 * <code>graphicManager</code> parameter.
	 * @see #getGraphicNotNull
	 */
	public IltCompositeInteractions getGraphicInteractions(IltGraphicManager graphicManager) {
		IltGraphic graphic = getGraphicNotNull(graphicManager);
		return graphic.getInteractions();
	}

	/**
	 * Returns the layout proxy of the composite graphic, or <code>null</code>
	 * if the current manager does not support proxies.
	 * @see #getGraphicInteractions(IltGraphicManager)
	 */
	public IlvGraphic getLayoutProxy(IltGraphicManager manager) {
		if (manager instanceof IltcCompositeManager) {
			// The graphic in an IltcCompositeManager is cast to IltCompositeGraphic to reach its
			// proxy.
			IltCompositeGraphic compositeGraphic = (IltCompositeGraphic) getGraphic(manager);
			return compositeGraphic.getProxy();
		}
		return null;
	}

	// === Style management

	/**
	 * Returns the legend of this object's graphic in the specified
	 * graphic manager.
	 */
	public IltLegend getLegend(IltGraphicManager manager) {
		return getGraphicNotNull(manager).getLegend();
	}

	/**
	 * Returns the legend of this object from the style manager of the
	 * default context.
	 * @see #setLegend
	 */
	public IltLegend getLegend() {
		return (IltLegend)
			IlpSystem.GetDefaultContext().getStyleManager().getStyle(this);
	}

	/**
	 * Returns the style of this object for the specified graphic.
	 * This method uses the graphic's view to retrieve the style manager,
	 * and falls back to {@link #getLegend()}.
	 */
	public IlpStyle getStyle(IltGraphic graphic) {
		// Falls back to the default context's legend when there is no graphic, view or style
		// manager, or when that manager returns no style.
		IlpStyle style = null;
		if (graphic != null) {
			IltCompositeGraphic cgraphic = graphic.getCompositeGraphic();
			IlpGraphicView view = cgraphic.getView();
			if (view != null) {
				IlpStyleManager sm = view.getStyleManager();
				if (sm != null) {
					style = sm.getStyle(this);
				}
			}
		}
		if (style == null) {
			style = getLegend();
		}
		return style;
	}

	/**
	Returns the user key mapped to the specified <code>key</code>.
	 * This implementation looks for this mapping in the
	 * {@link #getMappedForUserList mapped for user list} of this object.
	 * @see #getMappedForUserList
	 */
	public IlpKey mappedForUser(IlpKey key) {
		IlAVector mapped = getMappedForUserList();
		if (mapped != null) {
			// The NotFound sentinel tells a missing mapping apart from a stored value; a missing
			// mapping returns the key unchanged.
			Object result = mapped.getOrNotFound(key);
			return result != IlAVector.NotFound
			  ? (IlpKey) result
			  : key;
		}
		return key;
	}

	/**
	 * Returns a list of mappings between legend keys and keys
	 * exposed to the user as properties.
	 * <p>
	 * This method returns <code>null</code> by default and should be
	 * overridden to return the specific mappings.
	 * @see #mappedForUser
	 */
	public IlAVector getMappedForUserList() {
		return null;
	}

	/* ====================================================================== */
	// Style notification
	/* ====================================================================== */

	public void startChangingStyleValues() {}
	public void styleValueChanged(IlpAbstractStyle style, IlpKey key) {}
	public void endChangingStyleValues() {}

	public boolean needStyleValue(IlpKey key) {
	// Returns true only when the object info legend holds a value for the key.
	if (getObjectInfo().getLegend().hasValue(key)) {
		return true;
	}
	return false;
	}

	public Collection getNeededStyleValues(){
	return getLegend().getNeededStyleValues();
	}

	/**
		Returns the object associated with the specified <code>key</code>.
		 * This implements the method from the {@link IltWithProperties} interface.
		 * @see IltWithProperties#getProperty
	 */
	public Object getProperty(Object key) {
		return cw != null ? cw.get(key) : null;
	}

	private Hashtable cw = null;

	/**
	 * Shared by every IltObject: marking a key transient affects all instances.
	 */
	private static Set cK;

	/**
	 Associates the specified <code>value</code> with the specified <code>key</code> in this property list.
	 * A <code>null</code> value removes the key.
	 * This implements the method from the {@link IltWithProperties} interface.
	 * @see IltWithProperties#setProperty
	 */
	public void setProperty(Object key, Object value) {
		// The table is created only on the first non-null value. A null value removes the key
		// instead, since Hashtable rejects null values.
		if (value != null) {
			if (cw == null)
				cw = new Hashtable();
			cw.put(key, value);
		} else {
			if (cw != null)
				cw.remove(key);
		}
	}

	/**
	 Removes the value associated with the specified key.
	 * It does nothing if no such value exists. This implements the method from the
	 * {@link IltWithProperties} interface.
	 * @see IltWithProperties#removeProperty
	 */
	public void removeProperty(Object key) {
		if (cw != null)
			cw.remove(key);
	}

	/**
	 Returns true if the specified <code>key</code>'s value is set to be transient.
	 */
	public static boolean IsPropertyTransient(Object key) {
		return cK.contains(key);
	}

	/**
	 Sets the transience of the specified <code>key</code> to the specified <code>value</code>.
	 */
	public static void SetPropertyTransient(Object key, boolean value) {
		if (value)
			cK.addElement(key);
		else
			cK.removeElement(key);
	}

	private IltGraphicChangedListener cF = null;

	/**
	 Adds the specified graphic changed listener to receive modification notices from this data object.
	 */
	public void addGraphicChangedListener(IltGraphicChangedListener listener) {
		cF =
			IltGraphicChangedEventMulticaster.add(cF, listener);
	}

	/**
	 Removes the specified graphic changed listener so that it no longer receives
	 * modification notices from this data object.
	 */
	public void removeGraphicChangedListener(IltGraphicChangedListener listener) {
		cF =
			IltGraphicChangedEventMulticaster.remove(cF, listener);
	}

	public void fireGraphicChanged(IltGraphicManager manager, IltGraphic graphic) {
		// cF is null while no listener is registered, so no event object is built.
		if (cF != null) {
			IltGraphicChangedEvent event =
				new IltGraphicChangedEvent(this, manager, graphic);
			cF.graphicChanged(event);
		}
	}

	public void fireAllGraphicChanged() {
		if (cF != null) {
			IltGraphicChangedEvent event =
				new IltGraphicChangedEvent(this, (IltGraphicManager) null, (IltGraphic) null);
			cF.allGraphicChanged(event);
		}
	}

	/**
	 * Notifies relevant listeners that the object's state attribute
	 * has changed.
	 */
	public void forwardObjectStateChange() {
		// Attribute listeners are notified only when a listener support object exists.
		// Independently, ck forwards ObjectStateAttribute to its object system.
		if(cA != null)
			fireEvent(new AttributeValueEvent(AttributeValueEvent.Type.AttributeValueChange, this, ObjectStateAttribute));
	if (ck != null) {
		ck.getObjectSystem().do_(ObjectStateAttribute);
	}
	}

	private IltStateChangedListener cC = null;

	private IltObjectState cv = null;

	private IltObjectAttribute ck;

	/**
	 Adds the specified listener to the list of objects that receive
	 * notification of state changes.
	 */
	public void addStateChangedListener(IltStateChangedListener listener) {
		// Pending state changes are fired to the existing listeners before the new one is added,
		// so the new listener never receives a change that happened before it registered. m() runs
		// only when this is the first listener.
		boolean wasUnlistened = cC == null;
		fireStateChanged();
		cC = IltStateChangedEventMulticaster.add(cC, listener);
		if (wasUnlistened)
			m();
	}

	/**
	 Removes the specified listener so that it no longer receives
	 * object state change notifications.
	 */
	public void removeStateChangedListener(IltStateChangedListener listener) {
		// Pending changes are flushed first, so the listener being removed still receives them.
		fireStateChanged();
		cC = IltStateChangedEventMulticaster.remove(cC, listener);
		// With no listeners left, cv is cleared, so comparisons restart from null when a listener
		// is added again.
		if (cC == null)
			cv = null;
	}

	/**
	 Notifies the state listeners and then recomputes the object's graphics.
	 */
	public void fireStateChanged() {
		fireStateChangedListeners();
		computeGraphic();
	}

	/**
	 Fires a state change event available to all currently registered listeners.
	 * 1. Notifications are sent only if the current state to be notified differs
	 * from the last notified one.
	 * 2. After each notification, the notified state is updated.
	 */
	public void fireStateChangedListeners() {
		// Fires only when a listener exists and the current state differs from the last notified
		// one. When both are null, nothing is fired.
		if ((cC != null) &&
			(cv == null ? cn != null :
				!cv.equals(cn))) {
			IltStateChangedEvent event =
				new IltStateChangedEvent(this, cv, cn);
			cC.stateChanged(event);
			m();
		}
	}
}
