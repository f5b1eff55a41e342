package ilog.tgo.model;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicMultiplexer;
import ilog.util.IlAVector;

import java.util.Enumeration;

/**
 * Container of IltShelfItem objects using a graphic for each
 * IltGraphicManager currently used, keeping separate slot sizes for each
 * graphic of the container.
 */
public class IltShelfItemContainerWithMultipleGraphic
		extends
			IltShelfItemContainerWithGraphicBase {

	/**
	 * Maps each container graphic to its own IltSlotSizes, so different managers can size slots
	 * independently.
	 */
	private IlAVector slotSizesByGraphic = new IlAVector();

	/**
	 * Creates a new IltShelfItemContainerWithMultipleGraphic.
	 * 
	 * @param detailObjects
	 *            The container object.
	 * @param graphicMultiplexer
	 *            The graphics of the container.
	 */
	public IltShelfItemContainerWithMultipleGraphic(
			final IltObject detailObjects,
			final IltGraphicMultiplexer graphicMultiplexer) {
		super(detailObjects, graphicMultiplexer);
	}

	/**
	 * Creates a new IltShelfItemContainerWithMultipleGraphic.
	 * 
	 * @param detailObjects
	 *            The container object.
	 * @param graphicMultiplexer
	 *            The graphics of the container.
	 * @param slotArray
	 *            The shelf slot storage array
	 */
	public IltShelfItemContainerWithMultipleGraphic(
			final IltObject detailObjects,
			final IltGraphicMultiplexer graphicMultiplexer,
			final IltSlotArray slotArray) {
		super(detailObjects, graphicMultiplexer, slotArray);
	}

	// ------------------------------------------------------------
	/**
	 * Sets the x and y slot sizes matrix for the specified graphic of the
	 * container.
	 * 
	 * @param graphic
	 *            the IltGraphic of the container
	 * @param sizes
	 *            The sizes to set
	 */
	public void setSlotSizes(final IltGraphic graphic, final IltSlotSizes sizes) {
		final IltSlotSizes current = getSlotSizes(graphic);
		if (current != null) {
			// Setting the instance already bound does nothing. Otherwise the old entry is removed
			// before the new one is put.
			if (current == sizes)
				return;
			slotSizesByGraphic.remove(graphic);
		}
		slotSizesByGraphic.put(graphic, sizes);
	}

	/**
	 * Returns the IltSlotSizes object for a specified IltGraphic. If the
	 * IltSlotSizes is absent and the graphic is not null, a new IltSlotSizes
	 * will be created and bound to it.
	 * 
	 * @param parent
	 *            The graphic of the container
	 * @return The related slot sizes (created if not found)
	 */
	public IltSlotSizes forceGetSlotSizes(final IltGraphic parent) {
		IltSlotSizes sizes;
		sizes = getSlotSizes(parent);
		// A null graphic returns null and creates nothing.
		if (sizes == null && parent != null) {
			sizes = new IltSlotSizes();
			setSlotSizes(parent, sizes);
		}
		return sizes;
	}

	/**
	 * Returns the IltSlotSizes object for a specified IltGraphic or null if
	 * not found.
	 * 
	 * @param parent
	 *            The graphic of the container
	 * @return The related slot sizes (or null if not found)
	 */
	public IltSlotSizes getSlotSizes(final IltGraphic parent) {
		return (IltSlotSizes) slotSizesByGraphic.get(parent);
	}

	/**
	 * Removes the IltSlotSizes object on a specified IltGraphic.
	 * 
	 * @param parent
	 *            The graphic of the container
	 */
	public void removeSlotSizes(final IltGraphic parent) {
		if (slotSizesByGraphic.get(parent) != null)
			slotSizesByGraphic.remove(parent);
	}

	/**
	 * Returns an enumeration on all the slot sizes set for this container.
	 */
	public Enumeration getSlotSizes() {
		return slotSizesByGraphic.elements();
	}

	/**
	 * Returns an enumeration for all the graphics currently set for this
	 * container.
	 */
	public Enumeration getGraphics() {
		return slotSizesByGraphic.keys();
	}

	void removeAllChildGraphics(IltGraphicManager manager) {
		// After the base class clears the manager, the sizes for the container's graphic under
		// that manager are dropped too.
		super.removeAllChildGraphics(manager);
		IltGraphic parentGraphic = owner.getGraphic(manager);
		removeSlotSizes(parentGraphic);
	}

}
