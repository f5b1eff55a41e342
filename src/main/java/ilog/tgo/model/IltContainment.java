/*
 * Keeps a container's overview object and its detail-object children, keeps their graphics in each
 * of the owner's graphic managers in step with the expansion state, and forwards child state
 * changes to a state propagator. The setters for overview, details and propagator first detach
 * listeners and graphics tied to the old value, then install the new one and rebuild graphics
 * through refreshGraphics for every manager from owner.getGraphic().getManagers().
 * ModelChangeNotificator listens to the children model and caches the child list, so old
 * children's graphics can still be removed after the model has changed. Subclasses decide
 * expansion per manager: the overview is shown while collapsed and the details while expanded.
 * Shared interactor and tool-tip updates make a press on the container-status icon expand,
 * collapse or outside-expand the container.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltDecorationSource;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltIconDecorationAdder;
import ilog.tgo.graphic.IltObjectInteractor;
import ilog.tgo.graphic.IltObjectInteractorAdder;
import ilog.tgo.graphic.IltObjectInteractorContext;
import ilog.tgo.graphic.IltTextToolTip;
import ilog.tgo.graphic.IltToolTipAdder;
import ilog.tgo.graphic.IltToolTipFactory;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.resource.IltrString;
import ilog.tgo.util.Hashset;
import ilog.tgo.util.Set;
import ilog.tgo.util.UnionEnumerator;
import ilog.util.IlEmptyEnumerator;
import ilog.util.IlReflection;
import ilog.util.IlSingletonEnumerator;
import ilog.views.IlvGraphic;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvTransformer;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 Handles containment state and methods for the {@link ilog.tgo.model.IltContainer IltContainer} class.
 */
public abstract class IltContainment {

	/**
	 * The container this containment object belongs to.
	 */
	IltObject owner;

	/**
	 * The overview object.
	 */
	private IltStateHolder overviewObject;
	/**
	 * The detail objects.
	 */
	IltChildrenModel detailObjects;

	/**
	 * The state propagator.
	 */
	private IltStatePropagator statePropagator = new IltNoStatePropagator();
	/**
	 * The state change notificator.
	 */
	IltStateChangedListener stateChangeListener = new StateChangeNotificator();

	/**
	 * Holders that currently have stateChangeListener registered. observeHolder fills it only
	 * while hasStatePropagator is true, so the listeners can all be detached when the propagator
	 * goes away or the children are replaced.
	 */
	Set observedHolders = new Hashset();

	/**
	 * Listens to changes of the detail objects.
	 */
	ModelChangeNotificator modelChangeNotificator = createModelChangeNotificator();

	/**
	 * Constructs a containment object.
	 * @param owner The container this containment object belongs to.
	 */
	public IltContainment(IltObject owner)
	{
		// Field initializers run before this assignment, so createModelChangeNotificator is called
		// while owner is still null; an override must not read owner.
		this.owner = owner;
	}

	/**
	 * Returns the overview object.
	 */
	public IltStateHolder getOverviewObject() {
		return overviewObject;
	}

	/**
	 * Returns the detail objects.
	 */
	public IltChildrenModel getDetailObjects() {
		return detailObjects;
	}

	/**
	 * Returns the state propagator.
	 */
	public IltStatePropagator getStatePropagator() {
		return statePropagator;
	}
	
	/**
	 * True only for a non-null propagator other than the IltNoStatePropagator placeholder, and it
	 * decides whether children get state listeners. The computeState calls elsewhere only test for
	 * null, so they still run on the placeholder.
	 */
	boolean hasStatePropagator() {
		return statePropagator != null && !(statePropagator instanceof IltNoStatePropagator);
	}

	/**
	 * Returns a value indicating whether this containment object is expanded.
	 * @param manager The graphic manager.
	 * @return true if the container is expanded; false otherwise.
	 */
	public abstract boolean isExpanded(IltGraphicManager manager);

	/**
	 * Sets a value indicating whether this containment object is expanded.
	 * @param manager The graphic manager.
	 * @param expanded true to expand or false to collapse the container.
	 */
	public abstract void setExpanded(IltGraphicManager manager, boolean expanded);

	/**
	 * Sets the overview object.
	 */
	public void setOverviewObject(IltStateHolder overviewObject)
	{
		// Re-setting the same instance would tear down and rebuild every graphic for nothing.
		if (this.overviewObject == overviewObject) return;

		// Remove overview graphic from old overview object.
		if (this.overviewObject instanceof IltObject)
		{
			// For each manager, outside links are first put back on their real ends, so none stays
			// redirected to the overview graphic that is about to be removed.
			Enumeration enumeration = owner.getGraphic().getManagers();
			while (enumeration.hasMoreElements())
			{
				IltGraphicManager manager = (IltGraphicManager) enumeration.nextElement();
				// Put detail links back to original position.
				updateOutsideLinks(manager, true);
				((IltObject) this.overviewObject).removeGraphic(manager);
			}
		}

		this.overviewObject = overviewObject;

		// initGraphics rebuilds both overview and details. A holder that is not an IltObject gets
		// no graphic and is left out of overviewEnumeration.
		if (this.overviewObject instanceof IltObject)
		{
			Enumeration enumeration = owner.getGraphic().getManagers();
			while (enumeration.hasMoreElements())
			{
				initGraphics((IltGraphicManager) enumeration.nextElement());
			}
		}
	}

	/**
	 * Sets the detail objects.
	 */
	public void setDetailObjects(IltChildrenModel detailObjects)
	{
		// Identity check: passing the current model again keeps its listeners, cache and graphics
		// unchanged.
		if (this.detailObjects == detailObjects) return;

		// Remove child graphics from old detail objects.
		if (this.detailObjects != null)
		{
         // Listeners exist only when a real propagator was installed, because observeHolder is
         // called only in that case.
         if (hasStatePropagator())
         {
				Enumeration enumeration = observedHolders.elements();
				while (enumeration.hasMoreElements()) {
					((IltStateHolder) enumeration.nextElement()).removeStateChangedListener(stateChangeListener);
				}
				observedHolders.removeAllElements();
         }

			// Graphics of the old children are removed in every manager while this.detailObjects
			// still points at the old model.
			Enumeration enumeration = owner.getGraphic().getManagers();
			while (enumeration.hasMoreElements())
			{
				IltGraphicManager manager = (IltGraphicManager) enumeration.nextElement();
				for (int i=0, n=this.detailObjects.getChildCount(); i<n; i++)
				{
					IltStateHolder child = this.detailObjects.getChild(i);
					if (child instanceof IltObject)
					{
						// Remove graphic
						removeChildGraphic(manager, (IltObject) child);
					}
				}
			}
			// Detaching from the old model stops its later events from reaching this containment.
			if (modelChangeNotificator != null)
				this.detailObjects.removeChildrenModelListener(modelChangeNotificator);

		}

		this.detailObjects = detailObjects;

		// updateCache(false) caches the new children only when the owner's graphic has managers
		// and drops the cache otherwise. The listener is then attached to the new model.
		if (modelChangeNotificator != null)
		{
			modelChangeNotificator.updateCache(false);
			this.detailObjects.addChildrenModelListener(modelChangeNotificator);
		}

		// Each new child is observed only when a real propagator exists; under the placeholder no
		// child gets a listener.
		if (hasStatePropagator())
		{
			for (int i=0, n=detailObjects.getChildCount(); i<n; i++)
			{
				observeHolder(detailObjects.getChild(i));
			}
		}

      // Container state is recomputed from the new children before their graphics are built.
      if (statePropagator != null)
         statePropagator.computeState((IltContainer) owner);

		// Create child graphic for new detail objects.
		{
			// Graphics for the new children are built in every manager of the owner.
			Enumeration enumeration = owner.getGraphic().getManagers();
			while (enumeration.hasMoreElements())
			{
				initGraphics((IltGraphicManager) enumeration.nextElement());
			}
		}
	}

	/**
	 * Sets the state propagator.
	 */
	public void setStatePropagator(IltStatePropagator statePropagator)
	{
		// Children of the current detail model are the ones observed if listening is switched on.
		setStatePropagator(statePropagator, detailObjects);
	}

	/**
	 * Sets the state propagator.
	 */
	public void setStatePropagator(IltStatePropagator statePropagator, IltChildrenModel detailObjects)
	{
      // Listeners are added or removed only when hasStatePropagator changes. For example,
      // replacing IltNoStatePropagator with a real propagator observes each child once, while
      // switching between two real propagators leaves the listeners alone, because
      // StateChangeNotificator reads the statePropagator field when each event arrives.
      boolean oldHas = hasStatePropagator();
      this.statePropagator = statePropagator;
      boolean newHas = hasStatePropagator();
      if (oldHas && !newHas) {
			Enumeration enumeration = observedHolders.elements();
			while (enumeration.hasMoreElements()) {
         	((IltStateHolder) enumeration.nextElement()).removeStateChangedListener(stateChangeListener);
        	}
			observedHolders.removeAllElements();
      }
      // The children observed come from the detailObjects parameter, which may differ from the
      // field.
      if (!oldHas && newHas && detailObjects != null) {
			for (int i=0, n=detailObjects.getChildCount(); i<n; i++)
				observeHolder(detailObjects.getChild(i));
      }
 		// State is recomputed whether or not the listening changed.
 		if (this.statePropagator != null)
 			this.statePropagator.computeState((IltContainer) owner);
	}

	/**
	 * The listener registration and the observedHolders entry are made together, so the set lists
	 * exactly what must later be detached.
	 */
	void observeHolder(IltStateHolder holder)
	{
		holder.addStateChangedListener(stateChangeListener);
		observedHolders.addElement(holder);
	}

	/**
	 * Reverses observeHolder for a single holder, as done when a child is removed.
	 */
	void unobserveHolder(IltStateHolder holder)
	{
		holder.removeStateChangedListener(stateChangeListener);
		observedHolders.removeElement(holder);
	}

	/**
	 * Factory hook; it runs from a field initializer, before the constructor body has set owner.
	 */
	ModelChangeNotificator createModelChangeNotificator() {
		return new ModelChangeNotificator();
	}

	/**
	 * Yields the overview object only when it is an IltObject, so callers can cast every element
	 * to IltObject; otherwise it yields nothing.
	 */
	Enumeration overviewEnumeration()
	{
		if (getOverviewObject() instanceof IltObject)
			return new IlSingletonEnumerator(getOverviewObject());
		else
			return IlEmptyEnumerator.Empty;
	}

	/**
	 * An Enumeration that also gives the model relation of the element most recently returned by
	 * nextElement.
	 */
	static abstract class EnumerationWithRelation implements Enumeration
	{
		abstract public boolean hasMoreElements();
		abstract public Object nextElement();
		abstract public Object nextRelation();
	}

	/**
	 * Iterates only the detail children that are IltObject instances. The child count is read once
	 * at creation, so children added afterwards are not visited. Example: for children [A, s, B]
	 * where s is not an IltObject, it yields A and then B, and after B the index is 3, so
	 * nextRelation reads the relation at position 2.
	 */
	EnumerationWithRelation detailEnumeration()
	{
		return new EnumerationWithRelation()
		{
			private int index = 0;
			private int size = detailObjects.getChildCount();

			// Moves index past non-IltObject children, so a true result means index sits on the
			// next element to return.
			public boolean hasMoreElements() {
				while (index < size)
					if (detailObjects.getChild(index) instanceof IltObject) return true; else ++index;
				return false;
			}

			// The post-increment leaves index one past the returned child, which nextRelation
			// relies on.
			public Object nextElement() {
				while (index < size)
					if (detailObjects.getChild(index) instanceof IltObject)
						return detailObjects.getChild(index++);
					else
						index += 1;
				// Reached when no IltObject child remains from the current index.
				throw new NoSuchElementException("IltContainer.detailObjects");
			}

			// Meaningful only after nextElement; index - 1 is the position of the child it
			// returned.
			public Object nextRelation() {
				return detailObjects.getChildRelation(index - 1);
			}
		};
	}

	/**
	 * The overview, if any, comes first, then the IltObject detail children.
	 */
	Enumeration allObjectsEnumeration() {
		return new UnionEnumerator(overviewEnumeration(), detailEnumeration());
	}

	/**
	 * Builds the updates applied to the overview object's graphic: the parent's inheritable
	 * updates, then the expansion icon and/or the outside-expansion icon according to the legend
	 * flags. If either icon is added, the status interactor and tool tip are added as well.
	 * Example: with only ContainerOutsideExpansionIconVisible true, the mapping holds the parent
	 * updates, the outside icon, the interactor and the tool tip.
	 */
	protected IltMapping createUpdatesForOverviewObject(IltGraphic parentGraphic) {
		IltMapping parentUpdates = parentGraphic.getCompositeGraphic().getInheritableGraphicUpdates();
		IltMapping mapping = new IltMapping();
		if (parentUpdates != null)
			mapping.add(parentUpdates);
		boolean travers = false;
		if (parentGraphic.getLegend().getBoolean(IltObject.ContainerExpansionIconVisible)) {
			mapping.add(expansionIconUpdate);
			travers = true;
		}
      if (parentGraphic.getLegend().getBoolean(IltObject.ContainerOutsideExpansionIconVisible)) {
	     mapping.add(outsideExpansionIconUpdate);
	     travers = true;
      }
		if (travers) {
			// Add interactor and tool tip for the container status icon
			mapping.add(containerStatusInteractorAdder);
			mapping.add(containerStatusToolTipAdder);
		}
		return mapping;
	}

	/**
	 * Detail-side counterpart that adds the collapse icon, together with its interactor and tool
	 * tip, when ContainerCollapseIconVisible is true.
	 */
	protected IltMapping createUpdatesForDetailObject(IltGraphic parentGraphic) {
		IltMapping parentUpdates = parentGraphic.getCompositeGraphic().getInheritableGraphicUpdates();
		IltMapping mapping = new IltMapping();
		if (parentUpdates != null)
			mapping.add(parentUpdates);
		if (parentGraphic.getLegend().getBoolean(IltObject.ContainerCollapseIconVisible)) {
			mapping.add(collapseIconUpdate);

			// Add interactor and tool tip for the container status icon
			mapping.add(containerStatusInteractorAdder);
			mapping.add(containerStatusToolTipAdder);
		}
		return mapping;
	}

	/**
	 * Objects with no graphic in this manager are skipped, since there is nothing to transform
	 * there.
	 */
	void applyTransformToObjects(IltGraphicManager manager, IlvTransformer t, IlpPositionSource source) {
		for (Enumeration enumeration = allObjectsEnumeration(); enumeration.hasMoreElements(); ) {
			IltObject object = (IltObject) enumeration.nextElement();
			if (object.getGraphic(manager) != null) {
				object.applyTransform(manager, t, source);
			}
		}
	}

	/**
	 * With restore false, every outside link whose from or to end is a detail child is redirected
	 * to the overview object. With restore true, the overrides are cleared and the link's graphic
	 * is reconnected to its real ends. Redirecting needs an overview IltObject, so that case
	 * returns early without one.
	 */
	void updateOutsideLinks(IltGraphicManager manager, boolean restore) {
		if (!restore && !(overviewObject instanceof IltObject)) return;

		IltChildrenModel children = getDetailObjects();
		for (Enumeration enumeration = children.getOutsideLinks();
			 enumeration.hasMoreElements();) {
			IltAbstractLink link = (IltAbstractLink) enumeration.nextElement();
			// Both ends are checked separately, so a link whose two ends are detail children is
			// redirected at both ends. The override is recorded even without a graphic, while
			// setFrom/setTo run only when the link has one in this manager.
			if (getDetailObjects().getIndexOfChild(link.getFrom()) >= 0) {
				link.setFromOverride(manager, restore ? null : (IltObject) overviewObject);
				if (link.getGraphic(manager) != null) {
					link.setFrom(manager, restore ? link.getFrom() : (IltObject) overviewObject);
				}
			}
			if (getDetailObjects().getIndexOfChild(link.getTo()) >= 0) {
				link.setToOverride(manager, restore ? null : (IltObject) overviewObject);
				if (link.getGraphic(manager) != null) {
					link.setTo(manager, restore ? link.getTo() : (IltObject) overviewObject);
				}
			}
		}
	}

	/**
	 * Both this and isExpandedNow derive from isExpanded; this one decides overview visibility and
	 * the other decides detail visibility.
	 */
	boolean isCollapsed(IltGraphicManager manager) {
		return !isExpanded(manager);
	}

	boolean isExpandedNow(IltGraphicManager manager) {
		return isExpanded(manager);
	}

	/**
	 * The overview is visible only when visible is true and the container is collapsed, and the
	 * details only when visible is true and it is expanded. Non-link children are handled first,
	 * then links with no link set; links that belong to a link set are not touched. The cache is
	 * ensured before showing so the shown children can later be removed.
	 */
	void setChildrenVisibility(IltGraphicManager manager, boolean visible) {
		if (visible && modelChangeNotificator != null)
			modelChangeNotificator.ensureCache();

		boolean visOverview = visible && isCollapsed(manager);
		boolean visDetails = visible && isExpandedNow(manager);

		for (Enumeration enumeration = overviewEnumeration(); enumeration.hasMoreElements();) {
			((IltObject) enumeration.nextElement()).setVisible(manager, visOverview);
		}

		for (EnumerationWithRelation enumeration = detailEnumeration(); enumeration.hasMoreElements();) {
			IltObject child = (IltObject) enumeration.nextElement();
			if (!(child instanceof IltAbstractLink))
				child.setVisible(manager, visDetails);
		}

		for (EnumerationWithRelation enumeration = detailEnumeration(); enumeration.hasMoreElements();) {
			IltObject child = (IltObject) enumeration.nextElement();
			if (child instanceof IltAbstractLink && ((IltAbstractLink) child).getLinkSet() == null)
				child.setVisible(manager, visDetails);
		}
	}

	/**
	 * Creates or re-parents one child graphic under the parent graphic with the given updates.
	 * Graphic recomputation is delayed during the changes, and the finally block ends the delay
	 * even if a step throws.
	 */
	void createOrUpdateChild(IltGraphicManager manager, IltGraphic parentGraphic, IltObject child, Object relation, IltMapping updates, boolean parentIsLogical, boolean updateOnlyIfLogicalHasChanged) {
		IltGraphic childGraphic = child.getGraphic(manager);
		child.startDelayingComputeGraphic();
		try {
			if (childGraphic != null) {
				// For an existing graphic the logical flag is rewritten only when the caller
				// reports that the parent's logical value changed since the last refresh.
				if (childGraphic.getCompositeGraphic().isLogical() != parentIsLogical && updateOnlyIfLogicalHasChanged) {
					childGraphic.getLegend().setBoolean(IltObject.IsLogical, parentIsLogical);
				}
				childGraphic.getCompositeGraphic().setParentGraphic(parentGraphic);
				childGraphic.getCompositeGraphic().setParentGraphicUpdates(updates);
				// A visible graphic is recomputed to pick up the new updates; a hidden one is made
				// visible instead.
				if (childGraphic.getCompositeGraphic().isVisible())
					child.computeGraphic(manager);
				else
					child.setVisible(manager, true);
			} else {
				child.createGraphic(manager);
				childGraphic = child.getGraphic(manager);
				childGraphic.getCompositeGraphic().setParentGraphic(parentGraphic);
				childGraphic.getCompositeGraphic().setParentGraphicUpdates(updates);
				if (childGraphic.getCompositeGraphic().isLogical() != parentIsLogical) {
					childGraphic.getLegend().setBoolean(IltObject.IsLogical, parentIsLogical);
				}
				// A relation that is an IltChildInitializer initializes the child only when its
				// graphic is first created here.
				if (relation instanceof IltChildInitializer) {
					((IltChildInitializer) relation).initialize(child, childGraphic);
				}
				child.setVisible(manager, true);
			}
		} finally {
			child.endDelayingComputeGraphic();
		}
	}

	/**
	 * Creates the child's graphic in hidden form and attaches it to the parent, keeping the
	 * logical flag in line with the parent. No parent updates are set on this path.
	 */
	void prepareHiddenChild(IltGraphicManager manager, IltGraphic parentGraphic, IltObject child, boolean parentIsLogical) {
		boolean childNeedsGraphic = child.getGraphic(manager) == null;
		child.createGraphic(manager);
		child.setVisible(manager, false);
		IltGraphic childGraphic = child.getGraphic(manager);
		childGraphic.getCompositeGraphic().setParentGraphic(parentGraphic);
		if (childGraphic.getCompositeGraphic().isLogical() != parentIsLogical) {
			childGraphic.getLegend().setBoolean(IltObject.IsLogical, parentIsLogical);
		}
	}

	/**
	 * Shows the child only if the parent graphic is visible and the expansion state matches the
	 * role chosen by visOverview (collapsed for overview, expanded for detail); otherwise it
	 * prepares it hidden. enforceVisibleUpdate is false, so an existing child's logical flag is
	 * left as is.
	 */
	void addChildGraphic(IltGraphicManager manager, IltObject child, Object relation, boolean visOverview) {
		IltGraphic parentGraphic = owner.getGraphic(manager);
		if (parentGraphic != null) {
			boolean parentIsLogical = parentGraphic.getCompositeGraphic().isLogical();
			boolean wasJustRestored = parentGraphic.getCompositeGraphic().isVisible();
			boolean enforceVisibleUpdate = false;

			if (wasJustRestored && (visOverview ? isCollapsed(manager) : isExpandedNow(manager))) {
				createOrUpdateChild(manager, parentGraphic, child, relation, visOverview ? createUpdatesForOverviewObject(parentGraphic) : createUpdatesForDetailObject(parentGraphic), parentIsLogical, enforceVisibleUpdate);
			} else {
				prepareHiddenChild(manager, parentGraphic, child, parentIsLogical);
			}

		}
	}

	/**
	 * Rebuilds both the overview and the detail graphics for the manager.
	 */
	void initGraphics(IltGraphicManager manager) {
		refreshGraphics(manager, true, true);
	}

	/**
	 * Does nothing when the owner has no graphic in this manager. The visibility of overview and
	 * details both require the parent graphic to be visible.
	 */
	void refreshGraphics(IltGraphicManager manager, boolean overview, boolean details) {
		IltGraphic parentGraphic = owner.getGraphic(manager);
		if (parentGraphic != null) {
			if (modelChangeNotificator != null) // to refresh cache if needed
				modelChangeNotificator.ensureCache();
			boolean parentIsLogical = parentGraphic.getCompositeGraphic().isLogical();
			boolean wasJustRestored = parentGraphic.getCompositeGraphic().isVisible();
			boolean visOverview = wasJustRestored && isCollapsed(manager);
			boolean visDetails = wasJustRestored && isExpandedNow(manager);
			// True when the parent's logical value differs from the one stored by _setLogicalValue
			// at the end of the previous refresh.
			boolean enforceVisibleUpdate = parentGraphic.getCompositeGraphic()._hasLogicalChanged(parentIsLogical);

			if (overview && visOverview) {
				IltMapping overviewUpdates = createUpdatesForOverviewObject(parentGraphic);

				for (Enumeration enumeration = overviewEnumeration(); enumeration.hasMoreElements(); ) {
					IltObject child = (IltObject) enumeration.nextElement();
					createOrUpdateChild(manager, parentGraphic, child, null, overviewUpdates, parentIsLogical, enforceVisibleUpdate);
				}
			}

			// With details visible, non-link children are handled first, then links that have no
			// link set, and then outside links are restored to their real ends.
			if (details) {
				if (visDetails) {
					IltMapping detailUpdates = createUpdatesForDetailObject(parentGraphic);

					for (EnumerationWithRelation enumeration = detailEnumeration(); enumeration.hasMoreElements();) {
						IltObject child = (IltObject) enumeration.nextElement();
						if (!(child instanceof IltAbstractLink))
							createOrUpdateChild(manager, parentGraphic, child, enumeration.nextRelation(), detailUpdates, parentIsLogical, enforceVisibleUpdate);
					}

					for (EnumerationWithRelation enumeration = detailEnumeration(); enumeration.hasMoreElements();) {
						IltObject child = (IltObject) enumeration.nextElement();
						if (child instanceof IltAbstractLink && ((IltAbstractLink) child).getLinkSet() == null)
							createOrUpdateChild(manager, parentGraphic, child, enumeration.nextRelation(), detailUpdates, parentIsLogical, enforceVisibleUpdate);
					}
					// Reconnect detail links.
					updateOutsideLinks(manager, true);
				} else {
					// Disconnect detail links.
					updateOutsideLinks(manager, false);
					for (EnumerationWithRelation enumeration = detailEnumeration(); enumeration.hasMoreElements();) {
						IltObject child = (IltObject) enumeration.nextElement();
						prepareHiddenChild(manager, parentGraphic, child, parentIsLogical);
					}
				}
			}

			// The overview is prepared hidden whenever it is not shown, for example while the
			// container is expanded.
			if (overview && !visOverview) {
				for (Enumeration enumeration = overviewEnumeration(); enumeration.hasMoreElements();) {
					IltObject child = (IltObject) enumeration.nextElement();
					prepareHiddenChild(manager, parentGraphic, child, parentIsLogical);
				}
			}

			// Records the current logical value so the next refresh's _hasLogicalChanged compares
			// against it.
			parentGraphic.getCompositeGraphic()._setLogicalValue(parentGraphic.getCompositeGraphic().isLogical());
		}
	}

	void removeChildGraphic(IltGraphicManager manager, IltObject child) {
		child.removeGraphic(manager);
	}

	/**
	 * Removes the graphics of the overview and of every IltObject detail child in this manager.
	 */
	void removeAllChildGraphics(IltGraphicManager manager) {
		for (Enumeration enumeration = allObjectsEnumeration(); enumeration.hasMoreElements();) {
			IltObject child = (IltObject) enumeration.nextElement();
			removeChildGraphic(manager, child);
		}
	}

	/** Listens to state changes in the detail objects of this composite. */
	public class StateChangeNotificator implements IltStateChangedListener
	{
		/**
		 * Each child state event is passed on for an incremental recompute, using whatever
		 * propagator is installed when the event arrives.
		 */
		public void stateChanged(IltStateChangedEvent e)
		{
			if (statePropagator != null) {
				statePropagator.computeStateIncrementally((IltContainer) owner, e);
			}
		}
	}

	/** Listens to changes in the detail objects of this composite. */
	public class ModelChangeNotificator implements IltChildrenModelListener
	{
		/**
		 * Copy of the children in model order as of the last cache update; null means there is no
		 * cache.
		 */
		private Vector holders;

		public IltChildrenModel getDetailObjects()
		{
			return detailObjects;
		}

		/**
		 * When forced, or when the owner's graphic has at least one manager, the cache is rebuilt
		 * from the model; otherwise it is dropped.
		 */
		void updateCache(boolean force) {
			// Cache the current children while graphics exist (or when forced),
			// so that their graphics can be removed later on; otherwise drop the cache.
			if (force || owner.getGraphic().getManagers().hasMoreElements()) {
				IltChildrenModel detailObjects_ = getDetailObjects();
				int count = detailObjects_.getChildCount();
				if (holders == null) {
					holders = new Vector(count);
				}
				// setSize reuses the vector and trims or pads it before refilling; for example, 5
				// cached holders and 3 children leave 3 slots, each overwritten.
				holders.setSize(count);
				for (int i = 0; i < count; i++) {
					holders.setElementAt(detailObjects_.getChild(i), i);
				}
			} else {
				holders = null;
			}
		}

		/**
		 * Builds the cache only when there is none, even if the owner has no managers.
		 */
		void ensureCache()
		{
			if (holders == null) {
				updateCache(true);
			}
		}

		/**
		 * The model has already replaced all its children, so the old graphics are found through
		 * the cached holders, not through the model.
		 */
		public void allChildrenChanged(IltChildrenModelEvent e)
		{
			// Remove child graphics in detail objects.
			if (owner.getGraphic().getManagers().hasMoreElements()) {
				if (holders != null) {
					Enumeration enumeration = holders.elements();
					while (enumeration.hasMoreElements()) {
						IltStateHolder child = (IltStateHolder) enumeration.nextElement();
						if (child instanceof IltObject) {
							IltObject object = (IltObject) child;
							for (Enumeration managers = owner.getGraphic().getManagers(); managers.hasMoreElements();) {
								IltGraphicManager manager = (IltGraphicManager) managers.nextElement();
								removeChildGraphic(manager, object);
							}
						}
					}
				}
			}

			// Listeners are detached from every previously observed holder and then attached to
			// each new child, but only while a real propagator exists. The set is cleared in every
			// case.
			if (hasStatePropagator()) {
				Enumeration enumeration = observedHolders.elements();
				while (enumeration.hasMoreElements()) {
					((IltStateHolder) enumeration.nextElement()).removeStateChangedListener(stateChangeListener);
				}
			}
			observedHolders.removeAllElements();
			if (hasStatePropagator()) {
				IltChildrenModel dobj = getDetailObjects();
				for (int i=0, n=dobj.getChildCount(); i<n; i++) {
					Object child = dobj.getChild(i);
					observeHolder((IltStateHolder) child);
				}
			}

			// With managers present, the cache is reset to the new children and only the detail
			// graphics are rebuilt in each manager.
			if (owner.getGraphic().getManagers().hasMoreElements()) {
				// reset cache
				updateCache(true);
				// Create child graphic for detail objects.
				{
					Enumeration managers = owner.getGraphic().getManagers();
					while (managers.hasMoreElements()) {
						IltGraphicManager manager = (IltGraphicManager) managers.nextElement();
						refreshGraphics(manager, false, true);
					}
				}
			}

			if (statePropagator != null) {
				statePropagator.computeState((IltContainer) owner);
			}

		}

		/** Called when a object was added in the detail objects of this composite. */
		public void childAdded(IltChildrenModelEvent e)
		{
			// The relation is read at the event's index so the new graphic can be initialized from
			// it.
			IltStateHolder child = e.getChildObject();
			Object relation = e.getChildrenModel().getChildRelation(e.getChildIndex());

			if (hasStatePropagator()) {
				observeHolder(child);
			}
			if (statePropagator != null) {
				statePropagator.computeState((IltContainer) owner);
			}

			// Inserting at the event's index keeps the cache in model order.
			if (holders != null) { // cache holds references => update on incremental changes
				holders.insertElementAt(child, e.getChildIndex());
			} else { // no cache yet: build it if graphics exist
				updateCache(false);
			}

			// Only IltObject children get graphics, and they are always added in the detail role.
			if (child instanceof IltObject) {
				for (Enumeration enumeration = owner.getGraphic().getManagers(); enumeration.hasMoreElements();) {
					IltGraphicManager manager = (IltGraphicManager) enumeration.nextElement();
					addChildGraphic(manager, (IltObject) child, relation, false);
				}
			}

		}

		/** Called when a child was removed from the detail objects of this composite. */
		public void childRemoved(IltChildrenModelEvent e)
		{
			// Listening, state and cache are updated before the child's graphics are removed from
			// every manager.
			IltStateHolder child = e.getChildObject();

			if (hasStatePropagator()) {
				unobserveHolder(child);
			}
			if (statePropagator != null) {
				statePropagator.computeState((IltContainer) owner);
			}

			// Removing at the event's index keeps the cache aligned with the model.
			if (holders != null) // cache references => update on incremental changes
				holders.removeElementAt(e.getChildIndex());
			else // no cache yet: build it if graphics exist
				updateCache(false);

			if (child instanceof IltObject) {
				for (Enumeration enumeration = owner.getGraphic().getManagers(); enumeration.hasMoreElements(); ) {
					IltGraphicManager manager = (IltGraphicManager) enumeration.nextElement();
					removeChildGraphic(manager, (IltObject) child);
				}
			}
		}

		/** Called when a child object was exchanged with another object. */
		public void childRelationChanged(IltChildrenModelEvent e)
		{
			// Nothing to do here.
		}
	}

	// Interactor for the container status icons (expand, collapse, outside expand).
	private static IltObjectInteractor containerStatusInteractor = new IltObjectInteractor() {
		// The Class object for IlpRepresentationObject, looked up on first use and then reused. It
		// is shared across all containers because the interactor is static.
		Class representationObjectClass; // cached for the reflective expandObject/collapseObject lookup

		// Acts only on a mouse press without Alt or Meta. The kind of decoration source on the
		// pressed element chooses expand, collapse or outside-expand, and the method returns true
		// when the container supports that action.
		protected boolean processMouseEvent(IlvGraphic object,
											MouseEvent event,
											IlvObjectInteractorContext context)
		{
			if (event.getID() == MouseEvent.MOUSE_PRESSED &&					
				(event.getModifiers() & InputEvent.ALT_MASK) == 0 &&
				(event.getModifiers() & InputEvent.META_MASK) == 0)
			{
				IltObjectInteractorContext iltContext = (IltObjectInteractorContext) context;
				IltCompositeGraphic iltCompositeGraphic = iltContext.getGraphic();
				IltDecorationSource decorationSource = iltContext.getDecorationSource();
				if (decorationSource instanceof IltContainerExpandDecorationSource) {
					IltObject container =	((IltContainerExpandDecorationSource) decorationSource).getContainer();
					if (container instanceof IltExpandableContainer) {
						IlpGraphicView view = null;
						IlpRepresentationObject repObj = null;
						IltcCompositeGraphic cg = (IltCompositeGraphic)container.getGraphic(iltCompositeGraphic.getManager());
						if (cg != null)
						{
							view = cg.getView();
							repObj = cg.getRepresentationObject();
						}
						// When the view is an IlpNetworkView, tested by class name, the expansion
						// goes through the view's expandObject(IlpRepresentationObject), looked up
						// and invoked by reflection. Otherwise setExpanded is called on the
						// container directly. Reflection errors are printed.
						if (IlReflection.InstanceOf(view, "ilog.cpl.network.IlpNetworkView")) {
							try {
								view.getClass().getMethod("expandObject", 
														  representationObjectClass == null ? 
														  (representationObjectClass = classForName("ilog.cpl.model.IlpRepresentationObject")) :
														  representationObjectClass)
									.invoke(view, new Object[] { repObj });
								
							}
							catch (NoSuchMethodException ex) {
								ex.printStackTrace();
							} catch (IllegalAccessException ex) {
								ex.printStackTrace();
							} catch (InvocationTargetException ex) {
								ex.getTargetException().printStackTrace();
							}
							catch(NullPointerException ex) {
								ex.printStackTrace();
							}
						}
						else ((IltExpandableContainer) container).setExpanded(iltCompositeGraphic.getManager(), true);
						// Returns true once the container is expandable, including when the
						// reflective call failed.
						return true;
					} else {
						System.out.println("Container cannot be expanded: " + container);
					}
				} else if (decorationSource instanceof IltContainerCollapseDecorationSource) {
					IltObject container = ((IltContainerCollapseDecorationSource) decorationSource).getContainer();
					if (container instanceof IltExpandableContainer) {
						IlpGraphicView view = null;
						IlpRepresentationObject repObj = null;
						IltcCompositeGraphic cg = (IltCompositeGraphic)container.getGraphic(iltCompositeGraphic.getManager());
						if (cg != null)
						{
							view = cg.getView();
							repObj = cg.getRepresentationObject();
						}
						// Mirrors the expand branch, calling collapseObject on a network view or
						// setExpanded(false) otherwise.
						if (IlReflection.InstanceOf(view, "ilog.cpl.network.IlpNetworkView")) {
							try {
								view.getClass().getMethod("collapseObject", 
														  representationObjectClass == null ? 
														  (representationObjectClass = classForName("ilog.cpl.model.IlpRepresentationObject")) :
														  representationObjectClass)
									.invoke(view, new Object[] { repObj });
							}
							catch (NoSuchMethodException ex) {
								ex.printStackTrace();
							} catch (IllegalAccessException ex) {
								ex.printStackTrace();
							} catch (InvocationTargetException ex) {
								ex.getTargetException().printStackTrace();
							}
							catch(NullPointerException ex) {
								ex.printStackTrace();
							}
						}else  ((IltExpandableContainer) container).setExpanded(iltCompositeGraphic.getManager(), false);
						return true;
					} else {
						System.out.println("Container cannot be collapsed: " + container);
					}
				} else if (decorationSource instanceof IltContainerOutsideExpandDecorationSource) {
					// Outside expansion needs no view call; the container is switched directly.
					IltObject container =	((IltContainerOutsideExpandDecorationSource) decorationSource).getContainer();
					if (container instanceof IltOutsideExpandableContainer) {
						((IltOutsideExpandableContainer) container).setOutsideExpanded(true);
						return true;
					} else {
						System.out.println("Container cannot be outside expanded: " + container);
					}
				}
			}

			return false;
		}
		
		// A missing class is rethrown as NoClassDefFoundError carrying the original message.
		private Class classForName(String className) {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException ex) {
				throw new NoClassDefFoundError(ex.getMessage());
			}
		}
	};
	
	/**
	 * Attaches the status interactor to the ContainerStatus graphic element.
	 */
	static IltGraphicUpdate containerStatusInteractorAdder =
		new IltObjectInteractorAdder(IltGraphicElementName.ContainerStatus, containerStatusInteractor);

	/**
	 * A tool tip factory that shows tool tips for the container status expansion icons.
	 */
	public static IltToolTipFactory ContainerStatusToolTipFactory = new IltToolTipFactory() {
		// Returns a tool tip only for the ContainerStatus element whose decoration source gives
		// non-null text; otherwise null.
		public Component create(IltObjectInteractorContext context) {
			if (context.getElementName() == IltGraphicElementName.ContainerStatus) {
				IltDecorationSource decorationSource = context.getDecorationSource();
				if (decorationSource != null) {
					String text = decorationSource.getToolTipText(context.getObject());
					if (text != null) {
						return new IltTextToolTip(text);
					}
				}
			}
			return null;
		}
	};

	static IltGraphicUpdate containerStatusToolTipAdder =
		new IltToolTipAdder(IltGraphicElementName.ContainerStatus, ContainerStatusToolTipFactory, false);

	/**
	 * Decoration source for the overview's expansion icon; the interactor reads getContainer to
	 * know which container to expand.
	 */
	public class OverviewObjectIcon implements IltContainerExpandDecorationSource
	{
		public String getToolTipText(IltObject object)
		{
			return IltrString.Container_Expand;
		}

		public IltObject getContainer()
		{
			return owner;
		}
	}

   /**
    * Source for the outside-expansion icon, which shows the same tool-tip text as the expand icon.
    */
   public class OverviewObjectIcon2 implements IltContainerOutsideExpandDecorationSource
   {
      public String getToolTipText(IltObject object)
      {
         return IltrString.Container_Expand;
      }

      public IltObject getContainer()
      {
         return owner;
      }
   }

	/**
	 * Decoration source for the detail-side collapse icon, which the interactor treats as a
	 * collapse request.
	 */
	public class DetailObjectIcon implements IltContainerCollapseDecorationSource
	{
		public String getToolTipText(IltObject object)
		{
			return IltrString.Container_Collapse;
		}

		public IltObject getContainer()
		{
			return owner;
		}
	}

	/**
	 * Each containment builds its own icon updates, because each decoration source returns this
	 * containment's owner.
	 */
	IltGraphicUpdate expansionIconUpdate = new IltIconDecorationAdder(null,                                                                         
                                                                      IltGraphicElementName.ContainerStatus,
                                                                      IltObject.DecorationPosition.ContainerStatus,
                                                                      IltrImage.ContainerExpansion,
                                                                      new OverviewObjectIcon());

   IltGraphicUpdate outsideExpansionIconUpdate = new IltIconDecorationAdder(null,
                                                                            IltGraphicElementName.ContainerStatus,
                                                                            IltObject.DecorationPosition.ContainerStatus,
                                                                            IltrImage.OutsideExpansion,
                                                                            new OverviewObjectIcon2());


	IltGraphicUpdate collapseIconUpdate = new IltIconDecorationAdder(null,                                                                         
                                                                    IltGraphicElementName.ContainerStatus,
                                                                    IltObject.DecorationPosition.ContainerStatus,
                                                                    IltrImage.ContainerCollapsion,
                                                                    new DetailObjectIcon());
}
