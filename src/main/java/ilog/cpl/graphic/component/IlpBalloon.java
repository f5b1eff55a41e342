package ilog.cpl.graphic.component;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpHotSpot;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

/**
 * Balloon attached to another graphic.
 * <p>
 * The back component is created lazily, when it is first requested.
 */
public abstract class IlpBalloon
extends IlpCentered
implements IlpHotSpot
{
	/**
	 * Selects a branch in the switch statements below. Any value not listed in a switch takes its
	 * default branch.
	 */
	protected int	orientation;
	
	/**
	 * Extra space kept for the pointer. It is added to the width or to the height, depending on
	 * the orientation.
	 */
	protected int	pointerDepth;
	
	protected int	shadowThickness;
	
	/** Balloon color. */
	protected Color	balloonColor;

	/** Balloon border color. */
	protected Color	balloonBorderColor;

	/** Balloon shadow color. */
	protected Color	balloonShadowColor;

	/** Constructor. */
	public IlpBalloon(IlpGraphicView graphicView,
			IlpRepresentationObject object, IlpAttribute attribute,
			IlpGraphic graphic )
	{
		// No back component is passed here. getBackComponent creates it through
		// createBackComponent when it is first requested.
		super(graphicView, object, attribute, null, graphic);
	}
	
	/** Constructor. */
	public IlpBalloon(IlpGraphicView graphicView,
			IlpRepresentationObject object, IlpAttribute attribute,
			IlpGraphic graphic, Insets insets, int orientation,
			int pointerDepth, int shadowThickness, Color balloonColor,
			Color balloonBorderColor, Color balloonShadowColor )
	{
		super(graphicView, object, attribute, null, graphic, insets);

		this.orientation = orientation;
		this.pointerDepth = pointerDepth;
		this.shadowThickness = shadowThickness;
		this.balloonColor = balloonColor;
		this.balloonBorderColor = balloonBorderColor;
		this.balloonShadowColor = balloonShadowColor;
	}

	protected void initResources( )
	{
		super.initResources();
	}
	
	protected void initResourcesFromStyles(
			IlpStyle objectStyle, IlpStyle classStyle )
	{
		super.initResourcesFromStyles(objectStyle, classStyle);
	}
	/**
	 * Returns the orientation of the balloon.
	 * 
	 * @return the balloon orientation.
	 */
	public int getOrientation( )
	{
		return orientation;
	}
	
	/** 
	 * Returns the pointer depth of this balloon.
	 * 
	 * @return the pointer depth in points.
	 */
	public int getPointerDepth()
	{
		return pointerDepth;
	}
	
	/**
	 * Returns the shadow thickness.
	 * 
	 * @return the shadow thickness.
	 */
	public int getShadowThickness()
	{
		return shadowThickness;
	}

	
	/** Computes the location of the children.
	 * Takes the insets and the orientation into account.
	 */
	protected void computeChildrenAttachmentCoordinates( )
	{
		// Overwrites the child position the superclass has just set, so that the child stays out
		// of the pointer space.
		super.computeChildrenAttachmentCoordinates();
		Rectangle2D.Float rect = getAttachmentBounds();
		Rectangle2D.Float r = getChild(0).getAttachmentBounds();
		// Case 3 shifts the child right by the pointer depth, and cases 4 to 6 shift it down. With
		// insets 3 and pointer depth 10 the child offset is (13, 3) or (3, 13).
		switch ( getOrientation() ) {
		case 3:
			r.x = pointerDepth + rect.x + insets.left;
			r.y = rect.y + insets.top;
			break;
		case 4:
		case 5:
		case 6:
			r.x = rect.x + insets.left;
			r.y = rect.y + insets.top + pointerDepth;
			break;
		default:
			r.x = rect.x + insets.left;
			r.y = rect.y + insets.top;
		}
	}
	
	/** Computes the total size of the balloon.
	 * Takes the child size, insets and orientation in account.
	 */
	public void computeAttachmentBounds( )
	{
		if ( attachRect == null )
			attachRect = new IlpRect();
		else {
			attachRect.width = 0.0f;
			attachRect.height = 0.0f;
		}
		Rectangle2D.Float r = getChild(0).getAttachmentBounds();
		// Cases 3 and 7 add the pointer depth to the width; all other cases add it to the height.
		// The shadow thickness is always added to both. Example for the default branch with a 100
		// by 20 child, insets 3, pointer depth 10 and shadow 2: 108 by 38.
		switch ( getOrientation() ) {
		case 3:
		case 7:
			attachRect.width = r.width + insets.left + insets.right;
			attachRect.width = attachRect.width + pointerDepth + shadowThickness;
			attachRect.height = r.height + insets.top + insets.bottom;
			attachRect.height += shadowThickness;
			break;
		default:
			attachRect.width = r.width + insets.left + insets.right;
			attachRect.width += shadowThickness;
			attachRect.height = r.height + insets.top + insets.bottom;
			attachRect.height = attachRect.height + pointerDepth + shadowThickness;
		}
		attachRect.x = 0.0f;
		attachRect.y = 0.0f;
	}
	
	/**
	 * Overrides the plain field read so that the back component exists before it is handed to the
	 * component graphic.
	 */
	protected Component getBackComponent( )
	{
		if ( backComponent == null )
			createBackComponent();
		return backComponent;
	}
	
	protected abstract void createBackComponent( );
	
	/**
     * Returns the hotSpot as a relative location (in points) from the bounds origin
     * in the balloon.
	 * 
	 * @see IlpHotSpot#getHotSpot()
	 */ 
	public abstract IlpPoint getHotSpot();

}
