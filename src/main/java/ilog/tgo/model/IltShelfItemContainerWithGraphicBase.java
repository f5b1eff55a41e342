/*
 * Keeps a grid of slots for a container object's children in step with its children model and with
 * the container's graphic under each graphic manager. Model events reach the inner notificator. It
 * reads each child's relation as a shelf item position, takes the child out of any earlier
 * container, and calls placeItem. placeItem records the child in the slot array and lays out or
 * creates its graphic for each manager. The public setItem and remove methods never write the slot
 * array; they change the default children model, whose events then drive placement, and
 * refreshGraphics lays out every single item again for one manager.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.views.IlpShelfItemPosition;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.util.IlpDirection;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicMultiplexer;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLogicalElementBase;
import ilog.tgo.graphic.IltShelfItemContainerBase;
import ilog.tgo.util.IltDirectionHandler;
import ilog.tgo.util.IltDirectionValueProvider;
import ilog.views.IlvRect;

import java.util.Enumeration;

/**
 * Base implementation for containers of IltShelfItem objects using a graphic
 * for each IltGraphicManager currently used.
 */
public class IltShelfItemContainerWithGraphicBase
		extends IltSelfContainment implements IltShelfItemContainer {
	/**
	 * Children model listener that turns each model change into slot array and graphic updates for
	 * the enclosing container.
	 */
	public class ShelfItemContainerModelChangeNotificator extends
			IltContainment.ModelChangeNotificator {
		public ShelfItemContainerModelChangeNotificator() {
			super();
		}
		void notifyChanged(boolean imminent) {
		}

		/**
		 * Rebuilds the whole layout from the model. Every single item is detached and its graphics
		 * removed, state listeners come off every observed holder, then each child is observed
		 * again and placed. A child whose relation is not a shelf item position gets column i, row
		 * 0 and spans of 1, so the third such child lands in column 2, row 0.
		 */
		public void allChildrenChanged(final IltChildrenModelEvent event) {
			// Emptying the slot array first matters because placeItem evicts whatever already
			// covers the target range. Left in place, the previous layout's items would be passed
			// to the owner's removeItem.
			detachAllItems();
			if (hasStatePropagator()) {
				for (final Enumeration e = observedHolders.elements(); e
						.hasMoreElements();)
					((IltStateHolder) e.nextElement())
							.removeStateChangedListener(stateChangeListener);
			}
			// The vector is cleared whether or not a state propagator exists.
			observedHolders.removeAllElements();
			final IltChildrenModel cm = event.getChildrenModel();
			for (int i = 0, back = cm.getChildCount(); i < back; ++i) {
				final IltStateHolder child = cm.getChild(i);
				observeHolder(child);
				if (child instanceof IltObject) {
					final Object relation = cm.getChildRelation(i);
					if (relation instanceof IlpShelfItemPosition) {
						final IlpShelfItemPosition shelfItemPosition = (IlpShelfItemPosition) relation;
						// Before placement, the child is taken out of whatever shelf container
						// held it, and a shelf item is linked to this owner.
						removeFromOldContainer((IltObject) child);
						placeItem(shelfItemPosition.getXIndex(),
								shelfItemPosition.getXSpan(),
								shelfItemPosition.getYIndex(),
								shelfItemPosition.getYSpan(), (IltObject) child);
					} else {
						removeFromOldContainer((IltObject) child);
						placeItem(i, 1.0f, 0, 1.0f, (IltObject) child);
					} // we consider the default relation to be (i, 1.0, 0,
						// 1.0)
				}
			}
			// The owner's state is recomputed once, after all children are placed, not once per
			// child.
			if (getStatePropagator() != null)
				getStatePropagator().computeState(
						(IltContainer) IltShelfItemContainerWithGraphicBase.this.owner);
		}

		/**
		 * The position is read before the inherited handler runs, and the item is placed only
		 * after it. A non-null relation that is not a shelf item position becomes column = child
		 * index, row 0, spans 1. A null relation leaves the child unplaced in the grid.
		 */
		public void childAdded(final IltChildrenModelEvent event) {
			final IltStateHolder s = event.getChildObject();
			IlpShelfItemPosition shelfItemPosition = null;
			if (s instanceof IltObject) {
				final Object relation = event.getChildrenModel()
						.getChildRelation(event.getChildIndex());
				if (relation instanceof IlpShelfItemPosition) {
					shelfItemPosition = (IlpShelfItemPosition) relation;
				} else if (relation != null)
					shelfItemPosition = new IlpShelfItemPosition(event
							.getChildIndex(), 0, 1.0f, 1.0f);
				removeFromOldContainer((IltObject) s);
			}
			super.childAdded(event);
			if (shelfItemPosition != null && s instanceof IltObject) {
				placeItem(shelfItemPosition.getXIndex(), shelfItemPosition
						.getXSpan(), shelfItemPosition.getYIndex(),
						shelfItemPosition.getYSpan(), (IltObject) s);
			}
		}

		/**
		 * The child's slot is freed and its graphics are removed for every manager before the
		 * inherited handler sees the removal. detachItem ignores a child that holds no slot.
		 */
		public void childRemoved(final IltChildrenModelEvent event) {
			final IltStateHolder s = event.getChildObject();
			if (s instanceof IltObject) {
				detachItem((IltObject) s, true);
			}
			super.childRemoved(event);
		}

		/**
		 * Only a move to a different shelf item position relocates the child. An equal position,
		 * or a new relation of another type, gets only the inherited handling.
		 */
		public void childRelationChanged(final IltChildrenModelEvent event) {
			final IltStateHolder s = event.getChildObject();
			if (s instanceof IltObject) {
				final Object newRelation = event.getNewChildRelation();
				if (newRelation instanceof IlpShelfItemPosition) {
					final IlpShelfItemPosition newShelfItemPosition = (IlpShelfItemPosition) newRelation;
					final Object oldRelation = event.getOldChildRelation();
					IlpShelfItemPosition oldShelfItemPosition = null;
					if (oldRelation instanceof IlpShelfItemPosition)
						oldShelfItemPosition = (IlpShelfItemPosition) oldRelation;
					// equals is called on the new position, so a null or non-position old relation
					// compares unequal and the child is moved.
					if (!newShelfItemPosition.equals(oldShelfItemPosition)) {
						if (hasStatePropagator()
								&& !observedHolders.contains(s))
							observeHolder(s);
						final IltObject child = (IltObject) s;
						// Graphics are kept (false) because the same object is placed again right
						// after. detachItem clears a shelf item's container link, which is why it
						// is set back to the owner next.
						detachItem(child, false);
						if (child instanceof IltShelfItem) {
							((IltShelfItem) child)
									.setContainer((IltShelfItemContainer) owner);
						}
						placeItem(newShelfItemPosition.getXIndex(),
								newShelfItemPosition.getXSpan(),
								newShelfItemPosition.getYIndex(),
								newShelfItemPosition.getYSpan(), child);
						// The owner's state is recomputed only after the child sits in its new
						// slot.
						if (getStatePropagator() != null)
							getStatePropagator()
									.computeState(
											(IltContainer) IltShelfItemContainerWithGraphicBase.this.owner);
					}
				}
			}
			super.childRelationChanged(event);
		}

	};

	/**
	 * Grid recording which item covers which column and row range. It is only set by the
	 * three-argument constructor, and the item lookups below read it directly, so they need it to
	 * be present.
	 */
	private IltSlotArray slotArray = null;

	/**
	 * Yields this container's graphic for each graphic manager. Placement, detaching and refresh
	 * all loop over its managers.
	 */
	private IltGraphicMultiplexer graphicMultiplexer;

	/**
	 * Leaves the slot array null; the methods that read it need the other constructor.
	 */
	public IltShelfItemContainerWithGraphicBase(IltObject detailObjects,
			IltGraphicMultiplexer graphicMultiplexer) {
		super(detailObjects);
		this.graphicMultiplexer = graphicMultiplexer;
	}

	public IltShelfItemContainerWithGraphicBase(IltObject detailObjects,
			IltGraphicMultiplexer graphicMultiplexer, IltSlotArray slotArray) {
		this(detailObjects, graphicMultiplexer);
		this.slotArray = slotArray;
	}

	/**
	 * Returns the ilog.tgo.model.IltSlotArray contained in this IltShelf.
	 */
	public IltSlotArray getSlotArray() {
		return slotArray;
	}

    /**
     * @see ilog.tgo.model.IltShelfItemContainer#setItem(int, int, IltObject);
     */
    public void setItem(final int slotX, final int slotY,
            final IltObject itemObject) {
        // Whole-slot placement, with a span of 1 in both directions.
        setItem(slotX, 1, slotY, 1, itemObject);
    }

    /**
     * @see ilog.tgo.model.IltShelfItemContainer#setItem(int, float, int, float, IltObject);
     */
    public void setItem(final int slotX, final float slotXSpan,
            final int slotY, final float slotYSpan, final IltObject itemObject) {
        // Negative spans are rejected; a span of zero passes this check.
        if (slotXSpan < 0 || slotYSpan < 0) {
            throw new IllegalArgumentException(
                "The slot span argument (slotXSpan or slotYSpan) must be greater than zero.");
        }
        // The item is not placed here. The position is stored as the child relation, and the
        // resulting model event makes the notificator place it.
        final IltChildrenModel detail = getDetailObjects();
        if (detail instanceof IltDefaultChildrenModel) {
            final IlpShelfItemPosition shelfItemPosition = new IlpShelfItemPosition(
                slotX, slotY, slotXSpan, slotYSpan);
            // An item already in the model only has its relation replaced, which reaches
            // childRelationChanged. A new item is added with the position, which reaches
            // childAdded.
            if (detail.getIndexOfChild(itemObject) >= 0) {
                ((IltDefaultChildrenModel) getDetailObjects()).setChildRelation(
                    itemObject, shelfItemPosition);
            } else {
                ((IltDefaultChildrenModel) getDetailObjects()).addChild(
                    itemObject, shelfItemPosition);
            }
        } else {
            throw new IltShelfItemContainerInvalidAPIUseException(
                "Cannot setItem in an IltShelfItemContainer when DetailObjects "
                + "is not a subclass of IltDefaultChildrenModel");
        }
    }

    /**
     * @see ilog.tgo.model.IltShelfItemContainer#removeItem(IltObject);
     */
	public boolean removeItem(final IltObject itemObject) {
		// Returns false without touching the model when the item holds no slot, even if it is a
		// child with no shelf position.
		if (!slotArray.contains(itemObject))
			return false;
		if (getDetailObjects() instanceof IltDefaultChildrenModel)
			((IltDefaultChildrenModel) getDetailObjects())
					.removeChild(itemObject);
		else
			throw new IltShelfItemContainerInvalidAPIUseException(
					"Cannot removeItem in IltShelfItemContainer "
							+ "when DetailObjects is not a subclass of IltDefaultChildrenModel");
		// The slot itself is freed later, by the removal event through childRemoved.
		return true;
	}

    /**
     * @see ilog.tgo.model.IltShelfItemContainer#removeAllItems();
     */
	public void removeAllItems() {
		if (getDetailObjects() instanceof IltDefaultChildrenModel)
			((IltDefaultChildrenModel) getDetailObjects()).removeAllChildren();
		else
			throw new IltShelfItemContainerInvalidAPIUseException(
					"Cannot removeAllItems in IltShelf "
							+ "when DetailObjects is not a subclass of IltDefaultChildrenModel");
	}

    /**
     * @see ilog.tgo.model.IltShelfItemContainer#getItem(int, int);
     */
	public IltObject getItem(final int slotX, final int slotY) {
		return slotArray.getItem(slotX, slotY);
	}

    /**
     * @see ilog.tgo.model.IltShelfItemContainer#getItems();
     */
	public Enumeration getItems() {
		return slotArray.getItems();
	}

    public Enumeration getSingleItems() {
        return slotArray.getSingleItems();
    }

    /**
     * @see ilog.tgo.model.IltShelfItemContainer#getItems(int, float, int, float);
     */
	public Enumeration getItems(final int firstColumn, final float columnSpan,
			final int firstRow, final float rowSpan) {
		// -1 is the one negative span allowed; any other negative column or row span throws.
		if (columnSpan < 0 && columnSpan != -1
				|| rowSpan < 0 && rowSpan != -1) {
			throw new IllegalArgumentException(
					"The slot span argument (slotXSpan or slotYSpan) must be greater than zero.");
		}
		return slotArray.getItems(firstColumn, columnSpan, firstRow, rowSpan);
	}

	/**
	 * @see ilog.tgo.model.IltShelfItemContainer#getSlotSpanX(int, int);
	 */
	public float getSlotSpanX(final int column, final int row) {
		return slotArray.getSlotSpanX(column, row);
	}

    /**
     * @see ilog.tgo.model.IltShelfItemContainer#getSlotSpanY(int, int);
     */
	public float getSlotSpanY(final int column, final int row) {
		return slotArray.getSlotSpanY(column, row);
	}

    /**
     * @see ilog.tgo.model.IltShelfItemContainer#getItemPosition(IltObject);
     */
	public IlpShelfItemPosition getItemPosition(final IltObject object) {
		// The position comes from the relation stored in the children model, not from the slot
		// array. The result is null for a null object, for an object not in the model, or for a
		// relation of another type.
		if (object != null) {
			final IltChildrenModel detailObjects = getDetailObjects();
			final int index = detailObjects.getIndexOfChild(object);
			if (index >= 0) {
				final Object relation = detailObjects.getChildRelation(index);
				if (relation != null && relation instanceof IlpShelfItemPosition)
					return (IlpShelfItemPosition) relation;
				return null;
			}
			return null;
		}
		return null;
	}

	/**
	 * @see ilog.tgo.model.IltShelfItemContainer#getSlotCount()
	 */
	public int getSlotCount() {
		// Count is columns times rows; for example, 4 columns by 2 rows gives 8.
		return slotArray.getSlotCountX() * slotArray.getSlotCountY();
	}

    /**
     * @see ilog.tgo.model.IltShelfItemContainer#getItemRect(IltGraphicManager, IltObject);
     */
	public IlvRect getItemRect(final IltGraphicManager graphicManager,
			IltObject object) {
		// A rectangle is produced only when the container has a graphic for the manager, its
		// composite is visible, its base is a shelf item container base, and the object has a
		// shelf position.
		final IltGraphic graphic = graphicMultiplexer
				.getGraphic(graphicManager);
		ilog.tgo.graphic.IltShelfItemContainerBase base = null;
		if (graphic != null) {

			final IltCompositeGraphic cg = graphic.getCompositeGraphic();
			if (cg.isVisible()) {
				final IltBaseElement be = cg.getBase();

				if (be instanceof ilog.tgo.graphic.IltShelfItemContainerBase)
					base = (ilog.tgo.graphic.IltShelfItemContainerBase) be;

			}
		}
		if (base != null) {
			final IlpShelfItemPosition gridPosition = getItemPosition(object);
			if (gridPosition != null)
				return base.getItemRect(gridPosition.getXIndex(),
						gridPosition.getXSpan(), gridPosition.getYIndex(),
						gridPosition.getYSpan(), null);
			return null;
		}
		return null;
	}

    /**
     * @see IltObject#setDirection(IlpDirection);
     */
	public void setDirection(IlpDirection direction) {
		// Unlike the int overloads, this one leaves the owner's own direction alone. Each single
		// item gets the value through its direction attribute when its attribute group has one,
		// otherwise as the integer direction in its legend.
		final Enumeration enumeration = getSingleItems();
		while (enumeration.hasMoreElements()) {
			final IltObject singleItem = (IltObject) enumeration.nextElement();
			final IlpAttribute directionAttribute = singleItem
					.getAttributeGroup().getAttribute("direction");
			if (null != directionAttribute) {
				singleItem.setAttributeValue(directionAttribute, direction);
			} else {
				singleItem.getLegend().setInteger(IltObject.Direction,
						IltDirectionValueProvider.FromIlpDirection(direction));
			}
		}
	}

    /**
     * @see IltObject#setDirection(int);
     */
	public void setDirection(final int direction) {
		// Only 8, 4, 1 and 2 are accepted; anything else throws IllegalArgumentException.
		if (direction == 8
			|| direction == 4
			|| direction == 1
			|| direction == 2) {
			final IltLegend legend = owner.getLegend();
			// The owner's change and all the children's changes are grouped between the start and
			// end of style changes.
			legend.startChangingStyleValues();
			legend.setInteger(IltObject.Direction, direction);
			// tries to adjust CardItems directions !
			int childrenDirection;
			// Children get a derived value. 1 gives 4, 4 gives 1, 8 gives 1, and 2 reaches the
			// default and gives 4.
			switch (direction) {
				case 1:
					childrenDirection = 4;
					break;
				case 4:
					childrenDirection = 1;
					break;
				case 8:
					childrenDirection = 1;
					break;
				default:
					childrenDirection = 4;
			}
			// Nested shelf and card containers take the derived value through their own
			// setDirection, so it spreads further down. Any other item only has it set in its
			// legend.
			final Enumeration items = getItems();
			while (items.hasMoreElements()) {
				final IltObject object = (IltObject) items.nextElement();
				if (object instanceof IltShelfItemContainer) {
					final IltShelfItemContainer singleItem = (IltShelfItemContainer) object;
					singleItem.setDirection(childrenDirection);
				} else if (object instanceof IltCardItemContainer) {
					final IltCardItemContainer singleItem = (IltCardItemContainer) object;
					singleItem.setDirection(childrenDirection);
				} else {
					object.getLegend().setInteger(IltObject.Direction,
							childrenDirection);
				}
			}
			legend.endChangingStyleValues();
		} else {
			throw new IllegalArgumentException();
		}
	}

    /**
     * @see IltObject#setDirection(int, int);
     */
	public void setDirection(final int direction, final int childDirection) {
		// Both values must be one of 8, 4, 1 or 2, otherwise IllegalArgumentException is thrown.
		if ((direction == 8
				|| direction == 4
				|| direction == 1 || direction == 2)
				&& (childDirection == 8
						|| childDirection == 4
						|| childDirection == 1 || childDirection == 2)) {
			final IltLegend legend = owner.getLegend();
			// tries to adjust CardItems directions !
			legend.startChangingStyleValues();
			legend.setInteger(IltObject.Direction, direction);
			final Enumeration items = getItems();
			while (items.hasMoreElements()) {
				final IltObject object = (IltObject) items.nextElement();
				if (object instanceof IltShelfItemContainer) {
					final IltShelfItemContainer singleItem = (IltShelfItemContainer) object;
					// Nested shelf containers get the two arguments swapped. For (1, 4), a nested
					// shelf is set to 4 and its own nested shelves to 1. Card containers and plain
					// items take childDirection.
					singleItem.setDirection(childDirection, direction);
				} else if (object instanceof IltCardItemContainer) {
					final IltCardItemContainer singleItem = (IltCardItemContainer) object;
					singleItem.setDirection(childDirection);
				} else {
					object.getLegend().setInteger(IltObject.Direction,
							childDirection);
				}
			}
			legend.endChangingStyleValues();
		} else {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Returns the IltGraphicMultiplexer that contains all graphic of the
	 * current IlpShelfItemContainer.
	 */
	public IltGraphicMultiplexer getGraphic() {
		return graphicMultiplexer;
	}

	// *************
	// private methods
	private void removeFromOldContainer(final IltObject object) {
		// A shelf item knows its container, so it is removed there and relinked to this owner.
		// Other objects are traced through the parent graphic of their graphic under each manager.
		if (object instanceof IltShelfItem) {
			final IltShelfItemContainer oldSIC = ((IltShelfItem) object)
					.getContainer();
			if (oldSIC != null)
				oldSIC.removeItem(object);
			((IltShelfItem) object)
					.setContainer((IltShelfItemContainer) owner);
		} else {
			if (graphicMultiplexer != null) {
				for (final Enumeration e = graphicMultiplexer.getManagers(); e
						.hasMoreElements();) {
					final IltGraphicManager gm = (IltGraphicManager) e
							.nextElement();
					IltObject oldContainer = null;
					// A missing graphic or parent graphic for a manager shows up as
					// NullPointerException. That leaves oldContainer null, and the next manager is
					// tried.
					try {
						oldContainer = IltObject.FromGraphic(object
								.getGraphic(gm).getParentGraphic());
					} catch (final NullPointerException ex) {
						// no graphic or parent graphic for this manager
					}

					// The first manager that leads to a shelf container decides. The loop stops
					// after the removal even if that container's model type made it throw.
					if (oldContainer instanceof IltShelfItemContainer) {
						try {
							((IltShelfItemContainer) oldContainer)
									.removeItem(object);
						} catch (final IltShelfItemContainerInvalidAPIUseException ex) {
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Evicts whatever already covers the target range, records the object in the slot array, then
	 * for each manager lays out or creates the object's graphic.
	 */
	private void placeItem(final int slotX, final float xSpan, final int slotY,
			final float ySpan, final IltObject object) {
		// Remove other elements in the slots span.
		final Enumeration effectedItems = getItems(slotX, xSpan, slotY, ySpan);
		while (effectedItems.hasMoreElements()) {
			final IltObject effectedItem = (IltObject) effectedItems
					.nextElement();
			((IltShelfItemContainer) owner).removeItem(effectedItem);
		}
		slotArray.setItem(slotX, xSpan, slotY, ySpan, object);
		if (graphicMultiplexer != null) {
			for (final Enumeration e = graphicMultiplexer.getManagers(); e
					.hasMoreElements();) {
				final IltGraphicManager gm = (IltGraphicManager) e.nextElement();
				final IltCompositeGraphic pcg = graphicMultiplexer
						.getGraphic(gm).getCompositeGraphic();
				// For a hidden container graphic, the object's graphic is only created, with no
				// bounds.
				if (pcg.isVisible()) {
					final IltBaseElement be = pcg.getBase();
					IltShelfItemContainerBase singleCard = null;
					IltcGraphicElement shapeElement = null;
					// A logical base gives the object the element's whole bounding box, a shelf
					// container base gives the rectangle of the object's grid cells, and any other
					// base raises an Error.
					if (be instanceof IltLogicalElementBase) {
						shapeElement = (IltLogicalElementBase) be;
					} else if (be instanceof ilog.tgo.graphic.IltShelfItemContainerBase) {
						singleCard = (ilog.tgo.graphic.IltShelfItemContainerBase) be;
					} else {
						throw new Error(
								"Invalid base element for IltShelfItem instance.");
					}
					IlvRect lrec;
					if (singleCard != null) {
						// The position is read from the model relation, which is already stored
						// when a model event drives the placement.
						final IlpShelfItemPosition gridPosition = getItemPosition(object);
						if (gridPosition != null)
							lrec = singleCard.getItemRect(gridPosition
									.getXIndex(), gridPosition.getXSpan(),
									gridPosition.getYIndex(), gridPosition
											.getYSpan(), null);
						else
							lrec = null;
					} else {
						lrec = shapeElement.getBoundingBox();
					}
					// With no target rectangle, the object computes its own graphic. Otherwise a
					// shelf item computes its graphic inside the rectangle, and any other object
					// gets a created graphic set to the rectangle and made visible.
					if (lrec == null) {
						object.computeGraphic(gm);
					} else {
						// this object does not resolve its own size, and is not
						// a
						// ShelfGridGraphicStyle, so we tell the containment
						// where to
						// place it
						if (object instanceof IltShelfItem) {
							object.computeGraphic(gm, lrec);
						} else {
							object.createGraphic(gm);
							object.setBaseRectangle(gm, lrec);
							object.setVisible(gm, true);
						}
					}
				} else {
					object.createGraphic(gm);
				}
			}
		}
	}

	/**
	 * Returns false and changes nothing when the object holds no slot. With destroyGraphic false
	 * the graphics stay, for an immediate re-placement.
	 */
	private boolean detachItem(final IltObject object,
			final boolean destroyGraphic) {
		if (slotArray.removeItem(object)) {
			if (graphicMultiplexer != null && destroyGraphic) {
				for (final Enumeration e = graphicMultiplexer.getManagers(); e
						.hasMoreElements();) {
					final IltGraphicManager gm = (IltGraphicManager) e
							.nextElement();
					object.removeGraphic(gm);
				}
			}
			// A shelf item's container link is cleared whether or not its graphics were removed.
			if (object instanceof IltShelfItem)
				((IltShelfItem) object).setContainer(null);
			return true;
		}
		return false;
	}

	/**
	 * Frees every single item and removes its graphics for each manager; the children model itself
	 * is not changed.
	 */
	private void detachAllItems() {
		final Enumeration e = getSingleItems();
		while (e.hasMoreElements()) {
			final IltObject item = (IltObject) e.nextElement();
			detachItem(item, true);
		}
	}

	/*
	 * Converts the direction of each single item through the given direction
	 * handler.
	 */
	protected void updateItemsDirection(final IltDirectionHandler directionHandler) {
		// Each item's integer direction is read from its legend, turned into an IlpDirection and
		// converted by the handler. The result is written back the same way
		// setDirection(IlpDirection) writes it.
		final Enumeration e = getSingleItems();
		while (e.hasMoreElements()) {
			final IltObject object = (IltObject) e.nextElement();
			final IlpAbstractStyle legend = object.getLegend();
			final IlpDirection converted = directionHandler
					.getDirection(IltDirectionValueProvider
							.ToIlpDirection(legend
									.getInteger(IltObject.Direction)));
			final IlpAttribute directionAttribute = object.getAttributeGroup()
					.getAttribute("direction");
			if (null != directionAttribute) {
				object.setAttributeValue(directionAttribute, converted);
			} else {
				legend.setInteger(IltObject.Direction,
						IltDirectionValueProvider.FromIlpDirection(converted));
			}
		}
	}

	/**
	 * Always throws, so this container never takes an overview object.
	 */
	public void setOverviewObject(IltStateHolder overview) {
		throw new RuntimeException("cannot set overviewObject on IltShelfItemContainer");
	}

	/**
	 * Moves the listener from the old model to the new one, then replays the new model through
	 * allChildrenChanged so the grid and graphics match it at once. Setting the same model again
	 * does nothing, and a null model leaves the current layout as it is.
	 */
	public void setDetailObjects(IltChildrenModel model) {
		if (detailObjects == model) {
			return;
		}
		if (detailObjects != null) {
			detailObjects.removeChildrenModelListener(modelChangeNotificator);
		}
		detailObjects = model;
		if (detailObjects != null) {
			detailObjects.addChildrenModelListener(modelChangeNotificator);
			modelChangeNotificator
					.allChildrenChanged(new IltChildrenModelEvent(
							detailObjects, 4));
		}
	}

	/**
	 * Supplies the shelf-specific notificator defined above.
	 */
	IltContainment.ModelChangeNotificator createModelChangeNotificator() {
		return new ShelfItemContainerModelChangeNotificator();
	}
	
	/**
	 * Shows or hides every single item's graphic under one manager, without touching the
	 * container's own graphic.
	 */
	public void setChildrenVisibility(IltGraphicManager gm, boolean state) {
		Enumeration enumeration = getSingleItems();
		while (enumeration.hasMoreElements()) {
			IltObject child = (IltObject) enumeration.nextElement();
			child.setVisible(gm, state);
		}
	}
	
	/**
	 * Intentionally empty: child graphics are handled in refreshGraphics instead.
	 */
	void onItemGraphicChanged(IltGraphicManager gm, IltObject childObject, Object childRelation, boolean added) {
	}
	
	/**
	 * Brings every single item's graphic under one manager in line with this container's graphic:
	 * grid bounds, logical flag, parenting and visibility. Nothing happens when the container has
	 * no graphic for that manager.
	 */
	void refreshGraphics(IltGraphicManager gm, boolean isNew, boolean changeParentGraphic) {
		IltGraphic handleGraphic = graphicMultiplexer.getGraphic(gm);
		if(handleGraphic != null){
			final boolean oldLogicalMode = handleGraphic.getCompositeGraphic().isLogical();
			boolean logicalMode = oldLogicalMode;
			final boolean containerVisible = handleGraphic.getCompositeGraphic().isVisible();
			if(containerVisible){
				IltShelfItemContainerBase manager = null;
				final IltBaseElement base = handleGraphic.getCompositeGraphic().getBase();
				if (base instanceof IltShelfItemContainerBase) {
					manager = (IltShelfItemContainerBase) base;
				}  

				// Asked once, before the loop. The logical flag is forced onto an existing child
				// graphic only when this reports a change, while newly made child graphics get it
				// whenever they differ.
				boolean needsRecreation = handleGraphic.getCompositeGraphic()._hasLogicalChanged(logicalMode);
				for (Enumeration e = getSingleItems(); e.hasMoreElements();) {
					IltObject child = (IltObject) e.nextElement();
					IlvRect targetBounds = null;
					if (manager != null) {
						IlpShelfItemPosition gridPosition = getItemPosition(child);
						if (gridPosition != null) {
							targetBounds = manager.getItemRect(
									gridPosition.getXIndex(), gridPosition
											.getXSpan(), gridPosition.getYIndex(),
									gridPosition.getYSpan(), null);
						}
					}
					// A null manager counts as no graphic, which sends the child down the creation
					// path.
					IltGraphic cg = (gm != null ? child.getGraphic(gm) : null);
					if (cg != null) {
						if(cg.getCompositeGraphic().isLogical() != logicalMode && needsRecreation){
							cg.getLegend().setBoolean(IltObject.IsLogical, logicalMode);
						}
						// Bounds are imposed only on non-logical child graphics, and only when a
						// grid rectangle exists.
						if (!cg.getCompositeGraphic().isLogical() && targetBounds != null) {
							// this object does not resolve its own size, and is not
							// a ShelfGridGraphicStyle, so we tell the containment where to place it
							if (child instanceof IltShelfItem) {
								child.computeGraphic(gm, targetBounds);
							} else {
								child.setBaseRectangle(gm, targetBounds);
							}
						}
						if (!cg.getCompositeGraphic().isVisible()) {
							// even if we don't touch bounds, its graphic is not 
							// visible, we must make it visible
							child.setVisible(gm, true);
						}
					} else {
						// managing child creation/binding
						if (targetBounds != null) {
							// this object does not resolve its own size, and is not
							// a ShelfGridGraphicStyle, so we tell the containment where to place it
							if (child instanceof IltShelfItem) {
								child.computeGraphic(gm, targetBounds);
							} else {
								child.createGraphic(gm);
								child.setBaseRectangle(gm, targetBounds);
								child.setVisible(gm, true);
							}
						} else {
							child.computeGraphic(gm);
						}
						// After creation, the child graphic is parented to this container's
						// graphic and given the container's logical flag.
						IltGraphic cg2 = child.getGraphic(gm);
						cg2.getCompositeGraphic().setParentGraphic(handleGraphic);
						if(cg2.getCompositeGraphic().isLogical() != logicalMode){
							cg2.getLegend().setBoolean(IltObject.IsLogical, logicalMode);
						}
					}
				}
				// The composite's current logical flag is stored back on it once every child has
				// been handled.
				handleGraphic.getCompositeGraphic()._setLogicalValue(handleGraphic.getCompositeGraphic().isLogical());
			}else{
				// container is not visible: children are only created and parented
				Enumeration e = getSingleItems();
				// While the container is hidden, child graphics get no bounds from the grid.
				while(e.hasMoreElements()){
					IltObject child = (IltObject)e.nextElement();
					child.createGraphic(gm);
					IltGraphic newGraphic = child.getGraphic(gm);
					newGraphic.getCompositeGraphic().setParentGraphic(handleGraphic);
					if(newGraphic.getCompositeGraphic().isLogical() != logicalMode){
						newGraphic.getLegend().setBoolean(IltObject.IsLogical, logicalMode);
					}
				}
			}
		}
	}

	/**
	 * @see ilog.tgo.model.IltShelfItemContainer#setItem(int, IltObject)
	 */
	public void setItem(int slotIndex, IltObject item) {
		// Single-row form: column slotIndex, row 0, spans of 1 and 1.
		setItem(slotIndex, 0, item);
	}

	/**
	 * @see ilog.tgo.model.IltShelfItemContainer#setItem(int, IltObject, float)
	 */
	public void setItem(int slotIndex, IltObject item, float slotSpan) {
		// Row 0 with a row span of 1; slotSpan becomes the column span.
		setItem(slotIndex, slotSpan, 0, 1, item);
	}

	/**
	 * @see ilog.tgo.model.IltShelfItemContainer#getItem(int)
	 */
	public IltObject getItem(int slotIndex) {
		// Looks up column slotIndex in row 0.
		return getItem(slotIndex, 0);
	}

	/**
	 * @see ilog.tgo.model.IltShelfItemContainer#getItems(int, float)
	 */
	public Enumeration getItems(int firstColumn, float columnSpan) {
		// Row 0 with a row span of 1.
		return getItems(firstColumn, columnSpan, 0, 1);
	}

	/**
	 * @see ilog.tgo.model.IltShelfItemContainer#findItem(IltObject)
	 */
	public int findItem(IltObject object) {
		// Gives the column index only, or -1 when the object has no shelf position in the model.
		final IlpShelfItemPosition shelfItemPosition = getItemPosition(object);
		if (null == shelfItemPosition)
			return -1;
		else
			return shelfItemPosition.getXIndex();
	}

	/**
	 * @see ilog.tgo.model.IltShelfItemContainer#getItemSpan(int)
	 */
	public float getItemSpan(int slotIndex) {
		// Column span of the slot at column slotIndex, row 0.
		return getSlotSpanX(slotIndex, 0);
	}
}
