/*
 * Groups several links into one composite link whose graphic draws them side by side as parallel
 * lines between the set's two end objects. Children are kept in an ordered vector. Adding or
 * removing a child moves it between sets, reattaches its per-manager graphic under the set's
 * graphic and refreshes the set's layout in every graphic manager, with updates delayed around the
 * work. A shape-changed listener installed in preCreateGraphic splits the set's shape into one
 * offset polyline per child. End changes, visibility and logical mode pass from the set down to
 * its children, and registered listeners get added or removed events after each change.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.model.IlpClass;
import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.tgo.composite.IltcGraphicElementAggregate;
import ilog.tgo.graphic.IltAbstractLinkBase;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicUpdate;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLineSpec;
import ilog.tgo.graphic.IltLinkBase;
import ilog.tgo.graphic.IltLinkSetBase;
import ilog.tgo.graphic.IltLogicalDrawer;
import ilog.tgo.graphic.IltShapeChangedEvent;
import ilog.tgo.graphic.IltShapeChangedListener;
import ilog.tgo.grprim.IltLineStyle;
import ilog.tgo.resource.IltrColor;
import ilog.tgo.util.Trace;
import ilog.util.IlEventListenerSupport;
import ilog.util.IlEventType;
import ilog.util.IlInvalidSerialVersionException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.Vector;

public class IltLinkSet extends IltAbstractLink {
	/**
	 * Created on the first addLinkSetListener call and null until then, so every notify site
	 * checks for null first; it is transient and writeObject does not save it.
	 */
	protected transient IlEventListenerSupport listenerSupport = null;
	
	/**
	 * An event representing a change in the content of a link set.
	 */
	public static class LinkSetEvent extends EventObject {
		/**
		 * An enumeration of the possible types of {@link LinkSetEvent}s.
		 */
		public static class Type {
			public static IlEventType LinksAdded = 
				new IlEventType("LINKS_ADDED") {
					// Casts the listener and the event and forwards to linksAdded; LinksRemoved
					// below does the same for linksRemoved.
					public void notify(EventListener listener, EventObject event) {
						((LinkSetListener)listener).linksAdded((LinkSetEvent)event);
					}
				};
			
			public static IlEventType LinksRemoved = 
				new IlEventType("LINKS_REMOVED") {
					public void notify(EventListener listener, EventObject event) {
						((LinkSetListener)listener).linksRemoved((LinkSetEvent)event);
					}
				};
		}
		
		/**
		 * Always read-only: the single-link constructor wraps the link in a singleton list and the
		 * list constructor wraps the given list in an unmodifiable view, so receivers cannot
		 * change it through getLinks.
		 */
		protected List links;
		protected IlEventType type;

		/**
		 * Constructs a new link set event.
		 * @param type The type of the event.
		 * @param source The source object that initiated the event.
		 * @param link The link that triggers the event.
		 */
		public LinkSetEvent(IlEventType type, IltLinkSet source, IltAbstractLink link) {
			super(source);
			this.type = type;
			this.links = Collections.singletonList(link);
		}
		
		/**
		 * Constructs a new link set event.
		 * @param type The type of the event.
		 * @param source The source object that initiated the event.
		 * @param links The involved links, exposed as an unmodifiable list.
		 */
		public LinkSetEvent(IlEventType type, IltLinkSet source, List links) {
			super(source);
			this.type = type;
			this.links = Collections.unmodifiableList(links);
		}
		
		/**
		 * Returns the type of this event.
		 * @return The type of this event.
		 */
		public IlEventType getType() {
			return type;
		}
		
		/**
		 * Returns the link set that raised this event.
		 * @return The link set that raised this event.
		 */
		public IltLinkSet getLinkSet() {
			return (IltLinkSet)getSource();
		}
		
		/**
		 * Returns the links involved in this event.
		 * @return The links involved in this event.
		 */
		public List getLinks() {
			return links;
		}
	}
	
	/**
	 * A listener of link set events.
	 */
	public interface LinkSetListener extends EventListener {
		/**
		 * Called when links have been added to a link set.
		 * @param e The event describing the change.
		 */
		public void linksAdded(LinkSetEvent e);
		
		/**
		 * Called when links have been removed from a link set.
		 * @param e The event describing the change.
		 */
		public void linksRemoved(LinkSetEvent e);
	}
	
	/**
	 * <p>Adds a listener for link set events.
	 * @param l The listener to add.
	 */
	public void addLinkSetListener(LinkSetListener l) {
		if (listenerSupport == null) {
			listenerSupport = new IlEventListenerSupport();
		}
		listenerSupport.addListener(l);
	}
	
	/**
	 * Removes a listener for link set events.
	 * @param l The listener to remove.
	 */
	public void removeLinkSetListener(LinkSetListener l) {
		// Removing a listener before any was added does nothing.
		if (listenerSupport != null) {
			listenerSupport.removeListener(l);
		}
	}
	
	static final boolean DEBUG = false;
	
	/**
	 * Marks a ShapeInManager setting as needing recomputation. Its equals always returns false, so
	 * it never compares equal to anything, itself included; wrapShapeInManager creates it and
	 * updateVisibility looks for it with instanceof.
	 */
	public static class InvalidLogicalPolyline extends IlpPolyline {
		public InvalidLogicalPolyline(IlpPolyline shape) {
			super(shape);
		}
		
		public boolean equals(Object o) {
			return false;
		}
	}
	
	public static IltObjectInfo metainfo;
	
	/**
	 * Transient and not written by writeObject, so a deserialized set has no owner until setOwner
	 * is called.
	 */
	protected transient IltObject _owner = null;

	public static IltObjectInfo GetIlpClass() {
		return metainfo;
	}

	public IltObject getOwner() {
		return _owner;
	}

	public void setOwner(IltObject owner) {
		this._owner = owner;
	}

	/**
	 * Order matters: it fixes the order in which children are stacked across the set's width in
	 * the shape listener and in getWidth.
	 */
	private Vector links = new Vector();

	/**
	 * Seeds the LinkDistance setting of each graphic built later through initializeCreatedGraphic;
	 * each manager's own value can then differ through setLinkDistance(manager, ...).
	 */
	private float linkDistance = IltAbstractLink.DefaultLinkDistance;

	public IltLinkSet() {
		// The casts pick the two-argument super constructor, with a null state and a null
		// identifier.
		super((IltObjectState) null, (String) null);
	}

	public IltLinkSet(Object identifier) {
		super(identifier);
	}

	public IltLinkSet(IlpClass c, Object identifier) {
		super(c, identifier);
	}

	public boolean isEmpty() {
		return links.isEmpty();
	}

	public int getCount() {
		return links.size();
	}

	public boolean hasLink(IltAbstractLink softLink) {
		return links.contains(softLink);
	}

	public void addLink(IltAbstractLink softLink) {
		addLink(softLink, links.size());
	}

	/**
	 * pos must lie between 0 and getCount(), or insertElementAt throws. At that point the link may
	 * already have been taken out of its old set and the set's ends may already be set.
	 */
	public void addLink(IltAbstractLink softLink, int pos) {
		IltLinkSet oldLinkSet = softLink._getLinkSet();

		// A link already in this set returns at once with no event. A link in another set is first
		// removed from it, which fires that set's removed event, so a link is in at most one set
		// at a time.
		if (oldLinkSet != null) {
			if (oldLinkSet == this) {
				return;
			} else {
				oldLinkSet.removeLink(softLink);
			}
		}
		// Only a set with neither end set copies the ends of the incoming link. After that,
		// updateLinkGraphic moves later children onto the set's ends instead.
		if (getLogicalFrom() == null && getLogicalTo() == null) {
			if (softLink.getLogicalFrom() != null) {
				setFrom(softLink.getLogicalFrom());
			}
			if (softLink.getLogicalTo() != null) {
				setTo(softLink.getLogicalTo());
			}
		}
		links.insertElementAt(softLink, pos);
		softLink._setLinkSet(this);
		// For each manager the child is attached and the layout proxy is requested. The finally
		// block pairs endDelayingUpdates with startDelayingUpdates even if an exception is thrown.
		Enumeration managers = getGraphic().getManagers();
		while (managers.hasMoreElements()) {
			IltGraphicManager manager = (IltGraphicManager) managers
					.nextElement();
			manager.startDelayingUpdates();
			try {
				updateLinkGraphic(softLink, manager, getGraphicNotNull(manager));
				refreshLayout(manager, true);
			} finally {
				manager.endDelayingUpdates();
			}
		}
		// Fired only after all managers are updated, and only when at least one listener is
		// registered.
		if (listenerSupport != null && listenerSupport.hasListeners()) {
			LinkSetEvent e = new LinkSetEvent(LinkSetEvent.Type.LinksAdded, this, softLink); 
			listenerSupport.notify(e.getType(), e);
		}
	}

	public boolean removeLink(IltAbstractLink softLink) {
		return removeLinkAux(softLink) >= 0;
	}

	/**
	 * Returns the index the link had, or -1 when it is absent; in that case nothing changes and no
	 * event is fired. Example: removing b from [a, b, c] returns 1 and leaves [a, c].
	 */
	public int removeLinkAux(IltAbstractLink softLink) {

		int result = links.indexOf(softLink);

		if (result >= 0) {
			links.removeElement(softLink);
			softLink._setLinkSet(null);
			// Computed once before the loop. When the last child leaves, refreshLayout gets false,
			// so the set's layout proxy is turned off.
			boolean removeLayoutProxy = links.isEmpty();
			Enumeration managers = getGraphic().getManagers();
			while (managers.hasMoreElements()) {
				IltGraphicManager manager = (IltGraphicManager) managers
						.nextElement();
				manager.startDelayingUpdates();
				try {
					// The detached child gets its own layout proxy back, and its parent graphic
					// and inherited updates are cleared, so it is laid out and drawn on its own
					// again before computeGraphic recomputes it.
					softLink.setLinkLayoutProxyPresent(manager, true);
					softLink.getGraphic(manager).getCompositeGraphic()
							.setParentGraphic(null);
					softLink.getGraphic(manager).getCompositeGraphic()
							.setParentGraphicUpdates(null);
					softLink.computeGraphic(manager);
					refreshLayout(manager, !removeLayoutProxy);
				} finally {
					manager.endDelayingUpdates();
				}
			}
			if (listenerSupport != null && listenerSupport.hasListeners()) {
				LinkSetEvent e = new LinkSetEvent(LinkSetEvent.Type.LinksRemoved, this, softLink); 
				listenerSupport.notify(e.getType(), e);
			}
		}
		return result;
	}

	/**
	 * An empty set returns with no event.
	 */
	public void removeAllLinks() {
		if (links.isEmpty()) {
			return;
		}
		// A fresh vector replaces the old one before the back-pointers are cleared. oldLinks then
		// stays a fixed snapshot of the removed children, which is also handed to the event.
		Vector oldLinks = links;
		links = new Vector();
		for (Enumeration e = oldLinks.elements(); e.hasMoreElements();) {
			((IltAbstractLink) e.nextElement())._setLinkSet(null);
		}
		Enumeration managers = getGraphic().getManagers();
		while (managers.hasMoreElements()) {
			IltGraphicManager manager = (IltGraphicManager) managers
					.nextElement();
			manager.startDelayingUpdates();
			try {
				for (Enumeration e = oldLinks.elements(); e.hasMoreElements();) {
					((IltAbstractLink) e.nextElement())
							.setLinkLayoutProxyPresent(manager, true);
				}
				// false because the set is now empty, which turns its layout proxy off.
				refreshLayout(manager, false);
			} finally {
				manager.endDelayingUpdates();
			}
		}
		
		if (listenerSupport != null && listenerSupport.hasListeners()) {
			// A single LinksRemoved event carries every removed child, in its former order.
			LinkSetEvent e = new LinkSetEvent(LinkSetEvent.Type.LinksRemoved, this, oldLinks); 
			// the event wraps the removed links in an unmodifiable list
			listenerSupport.notify(e.getType(), e);
		}
	}

	/**
	 * Enumerates the live vector; getChildren returns the same enumeration.
	 */
	public Enumeration getLinks() {
		return links.elements();
	}

	public Enumeration getChildren() {
		return getLinks();
	}

	/**
	 * Fits one child to the set's graphic in one manager. A child with no graphic there gets its
	 * pending ends adjusted, and a graphic is created only while the set is visible. A child with
	 * a graphic gets its actual ends adjusted. Either way it is then attached under the set's
	 * parent graphic.
	 */
	private void updateLinkGraphic(IltAbstractLink link,
			IltGraphicManager manager, IltGraphic linkSetGraphic) {

		if (link.getGraphic(manager) == null) {

			IltObject prevFrom = link.getNextFrom(manager);
			IltObject prevTo = link.getNextTo(manager);
			IltObject newFrom = getFrom(linkSetGraphic);
			IltObject newTo = getTo(linkSetGraphic);
			// True only when the child's ends differ from the set's in both directions, so a
			// reversed child keeps its direction. Example: for set A→B, a child B→A stays as it
			// is, while a child A→C becomes A→B.
			if ((prevFrom != newFrom || prevTo != newTo)
					&& (prevFrom != newTo || prevTo != newFrom)) {
				link.setNextFrom(newFrom);
				link.setNextTo(newTo);
			}
			if (linkSetGraphic.getCompositeGraphic().isVisible()) {
				link.createGraphic(manager);
				link.setLinkLayoutProxyPresent(manager, false);
				link.setVisible(manager, true);
			} else {
				// A hidden set creates no child graphic here; it only marks the child invisible.
				link.setVisible(manager, false);
			}
		} else {
			if (!linkSetGraphic.getCompositeGraphic().isVisible()) {
				link.setVisible(manager, false);
			}
			IltObject prevFrom = link.getFrom(manager);
			IltObject prevTo = link.getTo(manager);
			IltObject newFrom = getFrom(linkSetGraphic);
			IltObject newTo = getTo(linkSetGraphic);
			if ((prevFrom != newFrom || prevTo != newTo)
					&& (prevFrom != newTo || prevTo != newFrom)) {
				link.setFrom(manager, newFrom);
				link.setTo(manager, newTo);
			}
			if (linkSetGraphic.getCompositeGraphic().isVisible()) {
				link.setLinkLayoutProxyPresent(manager, false);
				link.setVisible(manager, true);
			}
		}
		{
			// The child takes the set's parent graphic and the set's inheritable updates, so it
			// renders in the same container. Its IsLogical legend value is written only when it
			// differs from the set's logical mode.
			boolean logical = linkSetGraphic.getCompositeGraphic().getLogical();
			IltGraphic childGraphic = link.getGraphicNotNull(manager);
			childGraphic.getCompositeGraphic().setParentGraphic(
					linkSetGraphic.getCompositeGraphic().getParentGraphic());
			childGraphic.getCompositeGraphic().setParentGraphicUpdates(
					linkSetGraphic.getCompositeGraphic()
							.getInheritableGraphicUpdates());
			if (childGraphic.getCompositeGraphic().getLogical() != logical) {
				childGraphic.getLegend().setBoolean(IltObject.IsLogical,
						logical);
			}
			link.computeGraphic(manager);
		}
	}

	/**
	 * The layout proxy is turned on only when requested and when this set is not itself inside
	 * another link set. The shape is then marked stale, and composite graphers re-optimize the
	 * layout.
	 */
	private void refreshLayout(IltGraphicManager manager, boolean layoutProxy) {

		IltCompositeGraphic compositeGraphic = getGraphic(manager)
				.getCompositeGraphic();
		compositeGraphic.setLayoutProxyPresent(layoutProxy
				&& getLinkSet() == null);
		wrapShapeInManager(compositeGraphic);
		if (manager instanceof IltCompositeGrapher) {
			((IltCompositeGrapher) manager).optimizeLayout();
		}

	}

	/**
	 * The stored ShapeInManager setting must be an IlpPolyline. It is wrapped only when not
	 * already wrapped, so marker wrappers never nest.
	 */
	private void wrapShapeInManager(IltCompositeGraphic compositeGraphic) {
		IlpPolyline graphicSetting = (IlpPolyline) compositeGraphic
				.getGraphicSetting(IltAbstractLinkBase.ShapeInManager);
		if ((graphicSetting instanceof InvalidLogicalPolyline) == false) {
			graphicSetting = new InvalidLogicalPolyline(graphicSetting);
		}
		compositeGraphic.setGraphicSetting(
				IltAbstractLinkBase.ShapeInManager, graphicSetting);
	}

	/**
	 * super creates the set's own graphic first, because updateLinkGraphic reads its visibility,
	 * parent and logical mode for each child.
	 */
	public void createGraphic(final IltGraphicManager manager) {
		manager.startDelayingUpdates();
		try {
			super.createGraphic(manager);
			if (manager == null) {
				return;
			}
			IltGraphic linkSetGraphic = getGraphicNotNull(manager);
			for (Enumeration e = links.elements(); e.hasMoreElements();) {
				updateLinkGraphic((IltAbstractLink) e.nextElement(), manager,
						linkSetGraphic);
			}
		} finally {
			manager.endDelayingUpdates();
		}
	}

	/**
	 * The listener re-lays the children whenever the set's shape changes. removeRedundantPoints is
	 * called on the clone, not on newShape.
	 */
	public IltGraphic preCreateGraphic(final IltGraphicManager manager) {
		IltGraphic preCreateGraphic = super.preCreateGraphic(manager);
		preCreateGraphic.getCompositeGraphic().addShapeChangedListener(
				new IltShapeChangedListener() {
					public void shapeChanged(
							IltShapeChangedEvent shapeChangedEvent) {
						IltCompositeGraphic compositeGraphic = shapeChangedEvent
								.getGraphic();
						Object newShape = shapeChangedEvent.getNewShape();
						Enumeration e = links.elements();
						if (e.hasMoreElements()) {
							IlpPolyline shape = (IlpPolyline) ((IlpPolyline) newShape)
									.clone();
							shape.removeRedundantPoints();
							boolean first = true;
							float linkDistance = getLinkDistance(manager,
									compositeGraphic);
							// Stacking starts at minus half the total width. Each child's centre
							// sits at dist plus half its width, and the link distance is added
							// before every child after the first. Example: widths 4 and 6 with
							// distance 2 give a total of 12 and dist -6; the first centre is -4
							// and dist becomes -2; the second gets dist 0, centre 3, and ends at
							// 6.
							float dist = -0.5f
									* getWidth(manager, compositeGraphic);
							while (e.hasMoreElements()) {
								if (!first) {
									dist += linkDistance;
								} else {
									first = false;
								}
								IltAbstractLink link = (IltAbstractLink) e
										.nextElement();
								// The child's graphic is created before its width is read, as
								// getWidth also does.
								link.createGraphic(manager);
								float width = link.getWidth(manager);
								// The flag is true when the child's from end differs from the
								// set's from end, for example a child drawn B→A in a set A→B.
								IlpPolyline shapeInManager = shape
										.computeParallel(dist + 0.5f * width,
												link.getFrom(manager) != getFrom(compositeGraphic));
								link
										.setShapeInManager(
												manager,
												link
														.getGraphicNotNull(manager),
												shapeInManager, shapeChangedEvent
														.getNewShapeSource(),
												true);
								dist += width;
							}
						}
					}
				});
		return preCreateGraphic;
	}

	/**
	 * Attaches every child to the legendGraphic passed in, not to one looked up from the manager.
	 */
	public void postCreateGraphic(IltGraphicManager manager,
			IltGraphic legendGraphic) {
		super.postCreateGraphic(manager, legendGraphic);
		if (manager == null) {
			return;
		}
		for (Enumeration e = links.elements(); e.hasMoreElements();) {
			updateLinkGraphic((IltAbstractLink) e.nextElement(), manager,
					legendGraphic);
		}
	}

	/**
	 * After super recomputes the set, the set's logical mode is copied into the legend of each
	 * child whose mode differs. Each child is expected to have a graphic in this manager.
	 */
	void computeGraphicNow(IltGraphicManager manager, IltGraphic linkSetGraphic,
			IltGraphicUpdate update) {
		super.computeGraphicNow(manager, linkSetGraphic, update);
		if (linkSetGraphic == null) {
			return;
		}
		boolean logical = linkSetGraphic.getCompositeGraphic().getLogical();
		if (manager == null) {
			return;
		}
		Enumeration e = links.elements();
		if (e.hasMoreElements()) {
			manager.startDelayingUpdates();
			try {
				while (e.hasMoreElements()) {
					IltGraphic graphic = ((IltAbstractLink) e.nextElement())
							.getGraphic(manager);
					if (graphic.getCompositeGraphic().getLogical() != logical) {
						graphic.getLegend().setBoolean(IltObject.IsLogical,
								logical);
					}
				}
			} finally {
				manager.endDelayingUpdates();
			}
		}
	}

	/**
	 * The set's graphic is removed first and then each child's graphic for this manager, all in
	 * one delayed batch.
	 */
	public void removeGraphic(IltGraphicManager manager) {
		manager.startDelayingUpdates();
		try {
			super.removeGraphic(manager);
			for (Enumeration e = links.elements(); e.hasMoreElements();) {
				((IltAbstractLink) e.nextElement()).removeGraphic(manager);
			}
		} finally {
			manager.endDelayingUpdates();
		}
	}

	/**
	 * When hiding, children are hidden before the set. When showing, the set is shown first and
	 * then its children.
	 */
	void updateVisibility(IltGraphicManager manager, IltGraphic linkSetGraphic,
			boolean previousVisible, boolean visible) {
		if (manager == null) {
			super.updateVisibility(manager, linkSetGraphic, previousVisible, visible);
			return;
		}
		manager.startDelayingUpdates();
		try {
			if (previousVisible && !visible) {
				for (Enumeration e = getLinks(); e.hasMoreElements();) {
					((IltAbstractLink) e.nextElement()).setVisible(manager,
							visible);
				}
			}
			super.updateVisibility(manager, linkSetGraphic, previousVisible, visible);
			// A non-logical set shown with a stale marker shape gets a plain polyline copy set
			// through setShapeInManager, so the marker is replaced.
			if (visible && !linkSetGraphic.getCompositeGraphic().isLogical()) {
				IlpPolyline shape = (IlpPolyline) linkSetGraphic
						.getCompositeGraphic().getGraphicSetting(
								IltAbstractLinkBase.ShapeInManager);
				if (shape instanceof InvalidLogicalPolyline) {
					setShapeInManager(manager, linkSetGraphic,
							new IlpPolyline(shape), null, visible);
				}
			}
			if (!previousVisible && visible) {
				for (Enumeration e = getLinks(); e.hasMoreElements();) {
					((IltAbstractLink) e.nextElement()).setVisible(manager,
							visible);
				}
			}
		} finally {
			manager.endDelayingUpdates();
		}
	}

	/**
	 * Adds up the children's widths plus the link distance between each pair of neighbours, so n
	 * children give n-1 gaps and an empty set gives 0. Example: widths 4 and 6 with distance 2
	 * give 12. Child graphics are created as a side effect.
	 */
	public float getWidth(IltGraphicManager manager,
			IltGraphic linkSetGraphic) {
		float result = 0;
		Enumeration e = links.elements();
		if (e.hasMoreElements()) {
			float linkDistance = getLinkDistance(manager, linkSetGraphic);
			boolean first = true;
			while (e.hasMoreElements()) {
				if (!first) {
					result += linkDistance;
				} else {
					first = false;
				}
				IltAbstractLink link = (IltAbstractLink) e.nextElement();
				link.createGraphic(manager);
				result += link.getWidth(manager);
			}
		}
		return result;
	}

	/**
	 * Only a child that already has newFrom at one of its ends is updated, and on that same end,
	 * so its direction is kept. Other children are not changed here before super updates the set.
	 */
	public void setFrom(IltGraphicManager manager, IltObject newFrom) {

		manager.startDelayingUpdates();
		try {
			for (Enumeration e = links.elements(); e.hasMoreElements();) {
				IltAbstractLink link = (IltAbstractLink) e.nextElement();
				IltObject prevFrom = link.getFrom(manager);
				IltObject prevTo = link.getTo(manager);
				if (prevFrom == newFrom) {
					link.setFrom(manager, newFrom);
				} else if (prevTo == newFrom) {
					link.setTo(manager, newFrom);
				}
			}
			super.setFrom(manager, newFrom);
		} finally {
			manager.endDelayingUpdates();
		}
	}

	/**
	 * Mirrors setFrom for the to end.
	 */
	public void setTo(IltGraphicManager manager, IltObject newTo) {
		manager.startDelayingUpdates();
		try {
			for (Enumeration e = links.elements(); e.hasMoreElements();) {
				IltAbstractLink link = (IltAbstractLink) e.nextElement();
				IltObject prevFrom = link.getFrom(manager);
				IltObject prevTo = link.getTo(manager);
				if (prevFrom == newTo) {
					link.setFrom(manager, newTo);
				} else if (prevTo == newTo) {
					link.setTo(manager, newTo);
				}
			}
			super.setTo(manager, newTo);
		} finally {
			manager.endDelayingUpdates();
		}
	}

	/**
	 * Unlike setFrom, forwards the pending end to every child without checking.
	 */
	public void setNextFrom(IltObject modelObject) {
		super.setNextFrom(modelObject);
		for (Enumeration e = links.elements(); e.hasMoreElements();) {
			IltAbstractLink link = (IltAbstractLink) e.nextElement();
			link.setNextFrom(modelObject);
		}
	}

	public void setNextTo(IltObject modelObject) {
		super.setNextTo(modelObject);
		for (Enumeration e = links.elements(); e.hasMoreElements();) {
			IltAbstractLink link = (IltAbstractLink) e.nextElement();
			link.setNextTo(modelObject);
		}
	}

	public float getLinkDistance(IltGraphicManager manager) {
		return getLinkDistance(manager, getGraphicNotNull(manager));
	}

	/**
	 * The setting is read as a Float; initializeCreatedGraphic stores one in each graphic it sets
	 * up.
	 */
	public float getLinkDistance(IltGraphicManager manager,
			IltGraphic linkSetGraphic) {
		return ((Float) getGraphicSetting(manager, linkSetGraphic,
				IltLinkSetBase.LinkDistance)).floatValue();
	}

	/**
	 * An unchanged distance returns early. Otherwise the value is stored, the shape is marked
	 * stale and only this manager's graphic is recomputed.
	 */
	public void setLinkDistance(IltGraphicManager manager, float newDistance) {
		if (newDistance == getLinkDistance(manager)) {
			return;
		}
		IltGraphic linkSetGraphic = getGraphicNotNull(manager);
		setGraphicSetting(manager, linkSetGraphic,
				IltLinkSetBase.LinkDistance, new Float(newDistance));
		wrapShapeInManager(linkSetGraphic.getCompositeGraphic());
		computeGraphic(manager, linkSetGraphic);
	}

	public float getLinkDistance() {
		return linkDistance;
	}

	/**
	 * Updates the field, marks each manager's shape stale and recomputes. This method writes no
	 * LinkDistance setting itself; the field reaches graphics through initializeCreatedGraphic.
	 */
	public void setLinkDistance(float newDistance) {
		linkDistance = newDistance;
		Enumeration managers = getGraphic().getManagers();
		while (managers.hasMoreElements()) {
			IltGraphicManager manager = (IltGraphicManager) managers
					.nextElement();
			wrapShapeInManager(getGraphic(manager).getCompositeGraphic());
		}
		computeGraphic();
	}

	public void initializeCreatedGraphic(IltGraphicManager manager,
			IltGraphic result) {
		super.initializeCreatedGraphic(manager, result);
		result
				.getCompositeGraphic()
				.setGraphicSetting(IltLinkSetBase.LinkDistance,
						new Float(linkDistance));
	}

	/**
	 * A base element and an interactive proxy are provided only when the legend's CanBeLogical is
	 * true. The default style in InitStyle sets it to false, so by default this returns null.
	 */
	public IltBaseElement createBase(IltcGraphicElementAggregate aggregate) {
		IltCompositeGraphic compositeGraphic = (IltCompositeGraphic) aggregate
				.getParent();
		if (compositeGraphic.getLegend().getBoolean(IltObject.CanBeLogical)) {
			compositeGraphic.setInteractiveProxyPresent(true);
			return new IltLinkBase(aggregate);
		}
		compositeGraphic.setInteractiveProxyPresent(false);
		return null;
	}

	protected IltLogicalDrawer createStandardLogicalDrawer(
			IltCompositeGraphic compositeGraphic) {
		IltLegend legend = compositeGraphic.getLegend();
		// The drawer is sized from the LogicalWidth and LogicalHeight legend values, and its line
		// spec is built from the same legend.
		int width = legend.getInteger(IltObject.LogicalWidth);
		int height = legend.getInteger(IltObject.LogicalHeight);
		IltLogicalDrawer logicalDrawer = new IltLogicalDrawer(width, height);
		logicalDrawer.setLineSpec(IltLineSpec.NewLineSpecFromLegendValues(
				legend, false));
		return logicalDrawer;
	}

	/**
	 * Written in this order: a version byte of 1, the children vector, then the default link
	 * distance. readObject reads them back in the same order.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeByte(1);
		out.writeObject(links);
		out.writeFloat(linkDistance);
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		byte version = in.readByte();
		// Any version byte other than 1 is rejected before the rest is read.
		if (version != 1) {
			throw new IlInvalidSerialVersionException(this, version);
		}
		links = (Vector) in.readObject();
		linkDistance = in.readFloat();
		// Sets each child's back-pointer to this set again, so _getLinkSet agrees with the
		// restored vector.
		for (Enumeration e = links.elements(); e.hasMoreElements();) {
			((IltAbstractLink) e.nextElement())._setLinkSet(this);
		}
	}

	/**
	 * Copies only linkDistance beyond what super copies; children are not copied, so a clone from
	 * cloneForRendering starts with no links.
	 */
	protected void copyFrom(IltLinkSet orig) {
		super.copyFrom(orig);
		linkDistance = orig.linkDistance;
	}

	public IltObject cloneForRendering() {
		IltLinkSet clone = new IltLinkSet(getIdentifier());
		clone.copyFrom(this);
		return clone;
	}

	static final long serialVersionUID = -427159172065645954L;

	static Class ownClass;

	/**
	 * Turns the checked ClassNotFoundException into an error, so this can be used inside the
	 * static initializer.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static {
		// ownClass is loaded by the first of these expressions and reused by the others. metainfo
		// must be set before InitStyle runs, because InitStyle reads it through GetIlpClass.
		Trace.BeginInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltLinkSet") : ownClass);
		metainfo = new IltObjectInfo(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltLinkSet") : ownClass,
				"IltLinkSet");
		IltLinkSet.InitStyle();
		Trace.EndInit(ownClass == null ? ownClass = classForName("ilog.tgo.model.IltLinkSet") : ownClass);
	}
	    
	    public static void InitStyle() {
	        IlpStyleManagerInitializer init = IlpStyleManagerInitializer
	                .GetInstance();
	        // The literals alternate key and value: no logical base, solid grey relief lines, no
	        // arrows by default, arrow sizes and colours for when arrows are turned on, and
	        // in-place network expansion.
	        init.createStyle(GetIlpClass())
	        .setLiterals(new Object[] { IltObject.CanBeLogical, Boolean.FALSE,
	                IltObject.ReliefBorders, Boolean.TRUE, IltObject.CenterWidth,
	                new Float(6.0f), IltObject.BorderWidth, new Float(4.0f),
	                IltObject.LineStyle, IltLineStyle.Solid,
	                IltObject.ForegroundColor, IltrColor._28PctGrey,
	                IltObject.BorderColor, IltrColor._10PctGrey,
	                IltObject.BorderColor2, IltrColor._60PctGrey,
	                IltLink.HasFromArrow, Boolean.FALSE, IltLink.HasToArrow,
	                Boolean.FALSE, IltLink.FromArrowSize, new Float(8.0),
	                IltLink.ToArrowSize, new Float(8.0),
	                IltLink.FromArrowColor, IltrColor.BaseElementActive,
	                IltLink.FromArrowReliefBorders, Boolean.TRUE,
	                IltLink.FromArrowBorderColor,
	                IltrColor.BaseElementActiveBright,
	                IltLink.FromArrowBorderColor2,
	                IltrColor.BaseElementActiveDark,
	                IltLink.ToArrowColor, IltrColor.BaseElementActive,
	                IltLink.ToArrowReliefBorders, Boolean.TRUE,
	                IltLink.ToArrowBorderColor,
	                IltrColor.BaseElementActiveBright,
	                IltLink.ToArrowBorderColor2,
	                IltrColor.BaseElementActiveDark,
	                IlpObject.NetworkExpansion, IlpObject.ExpansionType.IN_PLACE });
	    }
	}
