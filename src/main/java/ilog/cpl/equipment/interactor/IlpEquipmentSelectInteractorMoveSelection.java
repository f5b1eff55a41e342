package ilog.cpl.equipment.interactor;

import ilog.cpl.equipment.IlpDefaultEquipmentNode;
import ilog.cpl.equipment.IlpEquipmentController;
import ilog.cpl.equipment.IlpEquipmentView;
import ilog.cpl.equipment.IlpMutableEquipmentModel;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpShelfItemPosition;
import ilog.cpl.graphic.views.action.IlpMoveObjectActionEvent;
import ilog.cpl.interactor.IlpDefaultObjectInteractionContext;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.model.container.IlpRepresentationNode;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.interactor.IltSelectInteractor;
import ilog.tgo.interactor.IltSelectInteractorMoveSelection;
import ilog.tgo.model.IltCardCarrier;
import ilog.tgo.model.IltCardItem;
import ilog.tgo.model.IltCardItemContainer;
import ilog.tgo.model.IltContainer;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltShelfItem;
import ilog.tgo.model.IltShelfItemContainer;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.interactor.IlvMoveRectangleInteractor;
import ilog.views.interactor.IlvSelectInteractorMoveSelection;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;

import javax.swing.Action;

/**
 * This class handles mouse events for objects being dragged in the view. It
 * checks that the dragged object is a valid target and handles the dropping
 * logic for such an object. It can only be associated to an
 * {@link IlpEditEquipmentObjectInteractor.EditEquipmentObjectInteractor EditEquipmentObjectInteractor}.
 */
public class IlpEquipmentSelectInteractorMoveSelection extends IltSelectInteractorMoveSelection {
	/**
	 * Pointer to the object currently being dragged around.
	 */
	protected IlpObject _bizObj = null;

	/**
	 * Pointer to the representation object currently being dragged around.
	 */
	protected IlpRepresentationNode _repObj = null;

	/**
	 * Pointer to the graphic currently being dragged around.
	 */
	protected IltCompositeGraphic _compGraphic = null;

	/**
	 * Pointer to the view where the interaction is performed.
	 */
	protected IlpEquipmentView _view = null;

	/**
	 * constructor of the IlpEquipmentSelectInteractorMoveSelection class
	 * 
	 * @param interactor
	 *                      The select interactor this move selection belongs to.
	 * @see ilog.views.interactor.IlvSelectInteractorMoveSelection
	 * @see ilog.tgo.interactor.IltSelectInteractor
	 */
	public IlpEquipmentSelectInteractorMoveSelection(IltSelectInteractor interactor) {
		super(interactor);
	}

	/*
	 * Check which object is being dragged
	 */
	protected void processMouseEvent(MouseEvent event) {
		// The base interactor handles the press first, and only then is the dragged object
		// recorded.
		super.processMouseEvent(event);

		if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			// store the graphic that is being dragged
			_view = (IlpEquipmentView) ((IlpManagerView) event.getSource()).getGraphicView();

			IlpPoint curMousePos = new IlpPoint(event.getX(), event.getY());
			IlpGraphic graphic = _view.getGraphic(curMousePos);
			if (null != graphic) {
				IltCompositeGraphic compGraphic = _view.wrapGraphic(graphic);
				IlpObject bizObj = compGraphic.getRepresentationObject().getIlpObject();
				// Only shelf items, card items and shelves are recorded. Pressing on anything else
				// leaves the fields as the last trigger left them, so the next trigger only
				// delegates to the base class.
				if (bizObj instanceof IltShelfItem || bizObj instanceof IltCardItem || bizObj instanceof IltShelf) {
					_compGraphic = compGraphic;
					_bizObj = bizObj;
					_repObj = (IlpRepresentationNode) _compGraphic.getRepresentationObject();
				}
			}
		}
	}

	/*
	 * A zero delta means the mouse pressed/released sequence did not result in
	 * a drag; the stored drag state is simply cleared.
	 */

	protected boolean trigger(AWTEvent event, float dx, float dy) {

		if (!(dx == 0 && dy == 0)) { // changed location
			if (null != _compGraphic) {
				if (event instanceof MouseEvent) {
					IlpDefaultEquipmentNode curParent = (IlpDefaultEquipmentNode) _repObj.getParent();
					IlpPoint curMousePos = new IlpPoint(((MouseEvent) event).getX(), ((MouseEvent) event).getY());
					IlpRect compWorldRect = getDropRect(dx, dy);
					IlpGraphic graphic = _view.getGraphic(curMousePos);

					if (graphic != null) {
						IlpDefaultEquipmentNode objBeingDraggedOver = (IlpDefaultEquipmentNode) _view
								.wrapGraphic(graphic).getRepresentationObject();
						IlpObject objDroppedOver = objBeingDraggedOver.getIlpObject();
						// position dragged cards by the center of their
						// dragged rectangle and not the mouse location
						if (_bizObj instanceof IltCardItem) {
							curMousePos.x = compWorldRect.x + compWorldRect.width / 2;
							curMousePos.y = compWorldRect.y + compWorldRect.height / 2;
						}
						// The order matters. A drop on itself and a move inside the current parent
						// are checked before a drop on a foreign container, so a container parent
						// is never handled as a new target.
						if (objDroppedOver.equals(_bizObj)) {
							println("EABE - object dropped over itself");
							dropOverItself(curParent, _repObj, curMousePos);
						} else if (objBeingDraggedOver.equals(curParent)) {
							IlpPosition pos = getRelativePosition(curMousePos,
									getRenderingObj(objBeingDraggedOver));
							if (null != pos) {
								println("EABE - object moving within a container " + pos);
								applyPosition(_repObj, pos);
							} else {
								println("EABE - moving within container failed - ignoring");
							}
						} else if (objDroppedOver instanceof IltContainer
								&& !isContainerRelated(_repObj, objBeingDraggedOver)) {
							println("EABE - object dropped over a new container");
							((IlpEditEquipmentObjectInteractor.EditEquipmentObjectInteractor) ((IlvSelectInteractorMoveSelection)this).getSelectInteractor())
									.partialDeselect();
							dropOverContainer(curParent, objBeingDraggedOver, _repObj, curMousePos);
						} else {
							// object dropped over an unrelated IlpObject so
							// ignore
							println("EABE - Ignoring interaction,\n\t" + _bizObj + "\n         was dropped over\n\t"
									+ objDroppedOver);
						}
					} else {
						// nothing under the mouse: the object was dropped
						// directly in the view
						println("EABE - object dropped directly in the view");
						if (curParent != null) {
							if (curParent.getIlpObject() instanceof IltShelfItemContainer) {
								IltObject parentObject = getRenderingObj(curParent);
								Rectangle2D.Float oldBounds = new IlpRect(
										parentObject.getBaseRectangle(_view.getCompositeGrapher()));
								IlpPosition pos = getRelativePosition(new IlpPoint(curMousePos.x, curMousePos.y), parentObject);
								IlvTransformer zoom = _compGraphic.getManagerNotNull().getZoomTransformer();
								if (zoom != null)
									zoom.inverse(curMousePos);

								// The test is strict, so a point lying on the parent's edge counts
								// as outside and leads to a drop into the view.
								if (curMousePos.x > oldBounds.x && curMousePos.x < oldBounds.x + oldBounds.width
										&& curMousePos.y > oldBounds.y && curMousePos.y < oldBounds.y + oldBounds.height) {
									// object is still inside its parent
									println("EABE ABORTING DROP INTO VIEW OPERATION " + pos);
									applyPosition(_repObj, pos);
									_compGraphic = null;
									_bizObj = null;
									_repObj = null;
									_view = null;
									return super.trigger(event, dx, dy);
								}
							}
							((IlpEditEquipmentObjectInteractor.EditEquipmentObjectInteractor) ((IlvSelectInteractorMoveSelection)this).getSelectInteractor())
									.partialDeselect();
							println("EABE - performing drop operation");
							dropOverView(_repObj, compWorldRect);
						} else {
							println("EABE - doing nothing, delegating to shape listener");
						}
					}
				}
				// Drag state is cleared after every moved trigger, so the next press starts from
				// scratch.
				_compGraphic = null;
				_bizObj = null;
				_repObj = null;
				_view = null;
			}
		} else { // did not move from spot
			// _view is not cleared here. The next press overwrites it.
			_compGraphic = null;
			_bizObj = null;
			_repObj = null;
		}
		return super.trigger(event, dx, dy);
	}

	/*
	 * Object being moved was dropped over itself.
	 * @param pParent The parent of the object being moved.
	 * @param pDragged the representation object of the object being moved around
	 * @param pMouseLocation the mouse location where the object was dropped
	 */
	protected void dropOverItself(IlpDefaultEquipmentNode pParent, IlpRepresentationNode pDragged,
			IlpPoint pMouseLocation) {
		IlpPosition pos = null;

		if (null != pParent) {
			pos = getRelativePosition(pMouseLocation, getRenderingObj(pParent));
			if (pos != null) {
				println("EABE - drop over itself - RELATIVE POS: " + pos);
				applyPosition(pDragged, pos);
			} else {
				println("EABE - drop over itself failed");
			}
		}
	}

	/*
	 * Object being moved was dropped on a container that can hold it.
	 * @param pParent The existing parent of the drag object.
	 * @param pTarget the target for the object being moved around.
	 * @param pDragged The representation object of the object being dragged
	 * @param pMouseLocation the mouse location where the object was dropped
	 */

	protected void dropOverContainer(IlpDefaultEquipmentNode pParent, IlpDefaultEquipmentNode pTarget,
			IlpRepresentationNode pDragged, IlpPoint pMouseLocation) {
		IlpPosition pos;

		// Shelf items go only into shelf item containers and card items only into card item
		// containers. Anything else leaves the model untouched.
		if (!canDropInto(pDragged, pTarget)) {
			return;
		}

		pos = getRelativePosition(pMouseLocation, getRenderingObj(pTarget));
		if (pos != null) {
			// The node is detached before the controller attaches it to the target. A node without
			// a parent is a root of the model, so it is removed from the roots instead.
			if (pParent == null) {
				((IlpMutableEquipmentModel) _view.getEquipmentModel()).removeRootObject(pDragged);
			} else {
				pParent.removeChild(pDragged);
			}
			changeRelationship(pDragged, pTarget, pos);
		} else {
			println("EABE - drop over container failed");
		}
	}

	/*
	 * Object being moved was dropped on the view. The relationship change is
	 * delegated to the controller with no target.
	 * @param pDragged the representation object of the object being moved around
	 * @param pPos the position of the dropped rect
	 */
	protected void dropOverView(IlpRepresentationNode pDragged, IlpPosition pPos) {
		IlvManagerView mgrView = (IlvManagerView) _view.getManagerView();
		IlvTransformer trans = mgrView.getTransformer();
		if (trans != null) {
			// Maps the view coordinates back to manager coordinates in place, choosing rectangle
			// or point by the runtime type.
			if (pPos instanceof IlvRect)
				trans.inverse((IlvRect) pPos);
			else if (pPos instanceof IlvPoint)
				trans.inverse((IlvPoint) pPos);
		}
		changeRelationship(pDragged, null, pPos);
	}

	/*
	 * Delegates the logic and the actual application of the parent/child
	 * relationship to the controller since it knows the model structure.
	 * @param pDragged the representation object of the object being moved around
	 * @param pTarget the target for the object being moved around.
	 * @param pPos the position of the dropped rect
	 */
	private void changeRelationship(IlpRepresentationNode pDragged, IlpDefaultEquipmentNode pTarget, IlpPosition pPos) {
		IlpEquipmentController equipController = (IlpEquipmentController) _view.getController();
		equipController.handleChangeRelationship(pDragged, pTarget, pPos);
		// Puts the moved object back in the selection after partialDeselect cleared it.
		_view.addSelectionObject(pDragged.getIlpObject());
	}

	/*
	 * Ensures that a parent/child relationship between a component and a node is plausible. 
	 * For example, a single card can only be put in a card item container.
	 */
	private boolean canDropInto(IlpRepresentationNode pDragged, IlpRepresentationNode pTarget) {
		IlpObject objBeingDragged = pDragged.getIlpObject();
		IlpObject objBeingDraggedOver = pTarget.getIlpObject();

		if (objBeingDraggedOver instanceof IltShelfItemContainer) {
			return objBeingDragged instanceof IltShelfItem;
		} else if (objBeingDraggedOver instanceof IltCardItemContainer) {
			return objBeingDragged instanceof IltCardItem;
		}
		return false;
	}

	/*
	 * Applies the provided position to the representation object.
	 * The move then goes to the EQUIPMENTOBJECT_UPDATED gesture action, and so to the controller.
	 * @param pDragged the representation object of the object being moved
	 * around.
	 * @param pPos the position of the dropped rect
	 */
	private void applyPosition(IlpRepresentationObject pDragged, IlpPosition pPos) {
		// A null position is only logged, and the view keeps its current position.
		if (pPos != null) {
			_view.setPosition(pDragged, pPos, IlpPositionSource.USER);
			Action action = _view.getController().getViewInteractor()
					.getGestureAction(IlpEditEquipmentObjectInteractor.Gesture.EQUIPMENTOBJECT_UPDATED);
			if (action != null && action.isEnabled()) {
				IlpMoveObjectActionEvent event = new IlpMoveObjectActionEvent(
						new IlpDefaultObjectInteractionContext(_view, _view.getGraphic(pDragged)), 0);
				event.setTargetPosition(pPos);
				action.actionPerformed(event);
			}
		} else {
			println("EABE - 1 Updating null position for " + pDragged.getIlpObject());
		}
	}

	/*
	 * Checks if an IlpObject is a child somewhere in the hierarchy of another
	 * IlpObject.
	 * @param pDragged The dragged representation IlpObject
	 * @param pTarget the target representation IlpObject
	 */
	protected boolean isContainerRelated(IlpRepresentationNode pDragged, IlpRepresentationNode pTarget) {
		boolean ret = false;
		IlpRepresentationNode currentParent;

		currentParent = pTarget.getParent();
		// The whole ancestor chain of the target is walked without an early exit. The result is
		// true if the dragged node is any ancestor, but the target itself is not compared.
		for (; null != currentParent; currentParent = currentParent.getParent()) {
			if (currentParent.equals(pDragged))
				ret = true;
		}
		return ret;
	}

	/**
	 * Gets the bounding rect of the component being dragged using the delta mouse
	 * position and the original drag rectangle.
	 */
	private IlpRect getDropRect(float pDX, float pDY) {
		IlpRect bounds;
		if (_compGraphic == null) {
			// Without a recorded graphic, the rectangle tracked by the move interactor is used as
			// it is.
			IlvRect rect = ((IlvMoveRectangleInteractor) this).getRectangle();
			return new IlpRect(rect);
		} else {
			// The base rectangle is mapped to view coordinates and then offset by the drag delta.
			// For example, x 10 with dx 5 gives x 15, with the size unchanged.
			bounds = new IlpRect(IltObject.FromGraphic(_compGraphic).getBaseRectangle(_view.getCompositeGrapher()));
			IlvManagerView mgrView = (IlvManagerView) _view.getManagerView();
			IlvTransformer trans = mgrView.getTransformer();
			if (trans != null) {
				trans.apply(bounds);
			}
			return new IlpRect(bounds.x + pDX, bounds.y + pDY, bounds.width, bounds.height);
		}
	}

	/*
	 * Gets the relative position of an object inside a container.
	 * @param pMouseLocation The location of the dropped object.
	 * @param pContObj the container of the object.
	 */
	protected IlpPosition getRelativePosition(IlpPoint pMouseLocation, IltObject pContObj) {

		IlpPosition relPos = null;
		if (pContObj instanceof IltShelf) {
			relPos = getPosInShelf(pMouseLocation, (IltShelf) pContObj);
		} else if (pContObj instanceof IltCardCarrier) {
			relPos = getPosInCardCarrier(pMouseLocation, (IltCardCarrier) pContObj);
		} else if (pContObj instanceof IltCardItemContainer) {
			relPos = getPosInCardItemContainer(pMouseLocation, (IltCardItemContainer) pContObj);
		} else {
			// Containers other than shelves, card carriers and card item containers give no
			// position.
			println("EABE - Could not get relative position for container " + pContObj);
			return null;
		}
		return relPos;
	}

	/*
	 * Gets the relative position inside the shelf.
	 * @param pMouseLocation The location of the dropped object.
	 * @param pShelf the shelf.
	 */
	protected IlpPosition getPosInShelf(IlpPoint pMouseLocation, IltShelf pShelf) {

		IlpShelfItemPosition pos;
		Rectangle2D.Float shelfBounds = pShelf.getBaseRectangle(_view.getCompositeGrapher());
		pShelf.getGraphic(_view.getCompositeGrapher());

		int dir = pShelf.getStyle(_compGraphic).getInteger(IltObject.Direction);
		// Direction values 4 and 8 swap width and height when locating the center, so the
		// unrotated frame is centered the same way as the drawn shelf.
		boolean rotated = (dir == 4 || dir == 8);
		IlpPoint center = (rotated ? new IlpPoint(shelfBounds.x + shelfBounds.height / 2, shelfBounds.y
				+ shelfBounds.width / 2) : new IlpPoint(shelfBounds.x + shelfBounds.width / 2, shelfBounds.y
				+ shelfBounds.height / 2));
		Point2D.Float origin = (rotated ? new IlpPoint(center.x - shelfBounds.width / 2, center.y - shelfBounds.height
				/ 2) : new IlpPoint(shelfBounds.x, shelfBounds.y));

		// first we need to change our coordinates to manager-space
		IlvManagerView mgrView = (IlvManagerView) _view.getManagerView();
		IlvTransformer trans = mgrView.getTransformer();
		if (trans != null) {
			// This converts the caller's point in place, so any later use of that point by the
			// caller sees manager coordinates.
			trans.inverse(pMouseLocation);
		}

		// Any direction value other than 2, 8 or 1 rotates by 90.
		double angle = 0;
		if (dir == 2) {
			angle = 0;
		} else if (dir == 8) {
			angle = 270;
		} else if (dir == 1) {
			angle = 180;
		} else {
			angle = 90;
		}

		// Rotating the point about the center brings it into the shelf's unrotated frame, so the
		// slot lookup below only has to work along plain x and y.
		trans = new IlvTransformer(center, angle);
		trans.apply(pMouseLocation);

		// A point outside the shelf yields null, and every caller treats null as a failed drop and
		// leaves the position unchanged.
		if (pMouseLocation.x < origin.x || pMouseLocation.x > origin.x + shelfBounds.width
				|| pMouseLocation.y < origin.y || pMouseLocation.y > origin.y + shelfBounds.height) {
			return null;
		}

		float sum = 0;
		int[] slotSizes = pShelf.getXSlotSizes();
		for (int i = 0; i < slotSizes.length; i++)
			sum += slotSizes[i];

		float width = shelfBounds.width;
		float scaledWidth = (pMouseLocation.x - origin.x) / width;
		int index = 0;
		// cumulative share of the slots up to and including the current one
		float inc = slotSizes[index] / sum;
		// The running share starts at slot 0 and adds the next slot's share after each step, so
		// the first slot whose cumulative share reaches scaledWidth wins. For example, slots
		// {1,1,2} with a sum of 4 and scaledWidth 0.6 give shares 0.25, 0.5 and 1.0, so index is
		// 2. A point exactly on a boundary (0.5) stays in the lower slot (1) because the test is
		// strict.
		for (; inc < scaledWidth; inc += (slotSizes[index] / sum)) {
			index++;
		}

		sum = 0;
		slotSizes = pShelf.getYSlotSizes();
		for (int i = 0; i < slotSizes.length; i++)
			sum += slotSizes[i];

		float height = shelfBounds.height;
		float scaledHeight = (pMouseLocation.y - origin.y) / (height);
		int index2 = 0;
		inc = slotSizes[index2] / sum;
		for (; inc < scaledHeight; inc += (slotSizes[index2] / sum)) {
			index2++;
		}

		// The moved item keeps the spans it has and stays inside the shelf; an item without a shelf
		// position takes one slot.
		IlpPosition current = _view.getPosition(_repObj);
		if (current instanceof IlpShelfItemPosition) {
			IlpShelfItemPosition spans = (IlpShelfItemPosition) current;
			pos = new IlpShelfItemPosition(Math.min(index, pShelf.getXSlotSizes().length - (int) Math.ceil(spans.getXSpan())),
					Math.min(index2, slotSizes.length - (int) Math.ceil(spans.getYSpan())), spans.getXSpan(), spans.getYSpan());
		} else {
			pos = new IlpShelfItemPosition(index, index2, 1, 1);
		}
		// A drop covering a slot that another item takes is refused, as a drop onto that item is.
		IltObject moved = getRenderingObj(_repObj);
		for (Enumeration items = pShelf.getItems(pos.getXIndex(), pos.getXSpan(), pos.getYIndex(), pos.getYSpan()); items.hasMoreElements();) {
			if (items.nextElement() != moved)
				return null;
		}

		return pos;
	}

	/*
	 * Gets the relative position inside a Card Carrier
	 * @param pMouseLocation The location of the dropped object.
	 * @param pContObj the card carrier
	 */
	protected IlpPosition getPosInCardCarrier(IlpPoint pMouseLocation, IltCardCarrier pContObj) {

		// Works on a copy because the height and the position of these bounds are changed below.
		IlvRect bounds = (IlvRect) pContObj.getBaseRectangle(_view.getCompositeGrapher()).clone();
		pContObj.getGraphic(_view.getCompositeGrapher());

		int dir = pContObj.getStyle(_compGraphic).getInteger(IltObject.Direction);
		boolean rotated = (dir == 4 || dir == 8);

		IlpPoint center = new IlpPoint(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);

		// first we need to change our coordinates to manager-space
		IlvManagerView mgrView = (IlvManagerView) _view.getManagerView();
		IlvTransformer trans = mgrView.getTransformer();
		if (trans != null) {
			trans.inverse(pMouseLocation);
		}

		double angle = 0;
		if (dir == 2) {
			angle = 270;
		} else if (dir == 8) {
			angle = 180;
		} else if (dir == 1) {
			angle = 90;
		} else {
			angle = 0;
		}

		trans = new IlvTransformer(center, angle);
		trans.apply(pMouseLocation);

		// if it's in a container then move the whole origin x,y
		// to the current container
		if (null != pContObj.getContainer()) {
			trans.apply(bounds);
		}
		// The bottom spacing strip is cut off the usable height, so a drop there falls outside the
		// carrier and returns null.
		float rem = pContObj.getBottomSpacing();
		bounds.height -= rem;

		if (pMouseLocation.x < bounds.x || pMouseLocation.x > bounds.x + bounds.width
				|| pMouseLocation.y < bounds.y || pMouseLocation.y > bounds.y + bounds.height) {
			return null;
		}

		float sum = 1;

		float width = 1; // x size of all slots
		float scaledWidth = 1;
		int index = 0;

		float height = bounds.height;
		float scaledHeight = (pMouseLocation.y - bounds.y) / (height);
		float inc = 1.0F / pContObj.getSlotCount();
		int index2;
		// Slots are equal here. For example, with 4 slots and scaledHeight 0.6 the share goes
		// 0.25, 0.5, 0.75, giving index2 = 2. The slot found along the height becomes the first
		// coordinate, while the second is always 0 and the width is always 1.
		for (index2 = 0; inc < scaledHeight; index2++) {
			inc += (sum / pContObj.getSlotCount());
		}

		return new IlpShelfItemPosition(index2, index, width, 1);
	}

	/*
	 * Gets the relative position inside a Card Item
	 * @param pMouseLocation The location of the dropped object.
	 * @param pContObj the card.
	 */
	protected IlpPosition getPosInCardItemContainer(IlpPoint pMouseLocation, IltCardItemContainer pContObj) {
		IlvManagerView mgrView = (IlvManagerView) _view.getManagerView();
		IlvTransformer trans = mgrView.getTransformer();
		if (trans != null) {
			trans.inverse(pMouseLocation);
		}

		return pContObj.getRelativePosition(_view.getCompositeGrapher(), pMouseLocation);
	}

	/*
	 * Gets the formal object that may be rendered inside a container. This
	 * is used to get bounding rectangles for more accurate calculations of
	 * the drop location.
	 */
	protected IltObject getRenderingObj(IlpRepresentationObject pContObj) {
		return IltObject.FromGraphic(_view.wrapGraphic(_view.getGraphic(pContObj)));
	}

	/**
	 * The argument is discarded, so all trace calls in this class produce no output.
	 */
	public static void println(String x) {
	}
}
