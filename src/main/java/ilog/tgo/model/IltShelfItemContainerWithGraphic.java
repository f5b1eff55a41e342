package ilog.tgo.model;

import ilog.tgo.graphic.IltGraphicMultiplexer;

/**
 * <code>IltShelfItemContainerWithGraphic</code> is a shelf item container
 * to which an <code>IltSlotSizes</code> defining the sizes of its slots can be attached.
 * @see IltSlotSizes
 */
public class IltShelfItemContainerWithGraphic extends IltShelfItemContainerWithGraphicBase
{
	private IltSlotSizes slotSizes = null;
	
	/**
	 * Constructs a <code>IltShelfItemContainerWithGraphic</code>
	 * @param obj The <code>IltObject</code> to which this class is attached
	 * @see IltSlotSizes
	 */
	public IltShelfItemContainerWithGraphic( IltObject obj, IltGraphicMultiplexer gTmpl ) {
		super( obj, gTmpl );
	}

	/**
	 * Constructs a <code>IltShelfItemContainerWithGraphic</code>
	 * @param obj The <code>IltObject</code> to which this class is attached
	 * @see IltSlotSizes
	 */
	public IltShelfItemContainerWithGraphic( IltObject obj, IltGraphicMultiplexer gTmpl, IltSlotArray slotArray ) {
		super( obj, gTmpl, slotArray );
	}

	/**
	 * Constructs a <code>IltShelfItemContainerWithGraphic</code>
	 * @param obj The <code>IltObject</code> to which this class is attached
	 * @see IltSlotSizes
	 */
	public IltShelfItemContainerWithGraphic( IltObject obj, IltGraphicMultiplexer gTmpl, IltSlotArray slotArray, IltSlotSizes slotSizes )
	{
		this( obj, gTmpl, slotArray );
		this.slotSizes = slotSizes;
	}

	/**
	 * Sets the slot sizes of this shelf
	 */
	public void setSlotSizes( IltSlotSizes slotSizes ) {
		this.slotSizes = slotSizes;
	}

	/**
	 * Returns the <code>IltSlotSizes</code>
	 */
	public IltSlotSizes getSlotSizes( ) { return slotSizes; }

}
