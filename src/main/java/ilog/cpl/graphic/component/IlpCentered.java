/*
 * Wraps a single child graphic in a padded box. The constructors add the child as child 0, then
 * either read the padding from styles or take it as given. computeAttachmentBounds sizes the box
 * as the child size plus the insets, and computeChildrenAttachmentCoordinates offsets the child by
 * the left and top insets. createComponent builds the Swing-side component and passes it the back
 * component through getBackComponent, which subclasses may override. A static initializer
 * registers a class style whose CenteredInsets default of 3 applies when no class style is found.
 */
package ilog.cpl.graphic.component;

import ilog.cpl.graphic.IlpComponentGraphic;
import ilog.cpl.graphic.IlpCompositeGraphic;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpInnerComponentSpecifics;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;

import java.awt.Component;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

/**
 * Graphic whose child is centered in it.
 * 
 */
public class IlpCentered
extends IlpCompositeGraphic
{
	/** Insets between the graphic and its children. */
	protected Insets insets;
	
	/** Component under the graphic. */
	protected Component backComponent;

	/** Constructor. */
	public IlpCentered(IlpGraphicView graphicView,
			IlpRepresentationObject object, Component backComponent,
			IlpGraphic graphic )
	{
		this(graphicView, object, null, backComponent, graphic);
	}

	/** Constructor. */
	public IlpCentered(IlpGraphicView graphicView,
			IlpRepresentationObject object, IlpAttribute attribute,
			Component backComponent, IlpGraphic graphic )
	{
		super(graphicView, object, attribute);
		addChild(graphic);
		this.backComponent = backComponent;
		IlpStyle ilpObjectStyle = null;
		IlpStyle ilpClassStyle = null;
		// With no view there is no style manager, so both styles stay null and the insets come
		// from the IlpCentered class style registered in the static initializer.
		if (graphicView != null) {
			if (attribute != null) {
				ilpObjectStyle = graphicView.getStyleManager().getStyle(
						object, attribute);
			} else {
				ilpObjectStyle = graphicView.getStyleManager().getStyle(object);
			}
			ilpClassStyle = graphicView.getStyleManager().getStyle(
					this.getClass());
		}
		// This is a virtual call, so a subclass override runs here, before the subclass
		// constructor body and its field initializers.
		initResourcesFromStyles(ilpObjectStyle, ilpClassStyle);
	}

	/** Constructor. */
	public IlpCentered(IlpGraphicView graphicView,
			IlpRepresentationObject object, IlpAttribute attribute,
			Component backComponent, IlpGraphic graphic, Insets inInsets )
	{
		super(graphicView, object, attribute);
		// Styles are not consulted on this path; the given insets are stored directly, and the
		// layout methods dereference them.
		insets = inInsets;
		addChild(graphic);
		this.backComponent = backComponent;
	}

	
	/**
	 * Sets the insets
	 */
	protected void initResourcesFromStyles(
			IlpStyle objectStyle, IlpStyle classStyle )
	{
		// The style value must be an Integer and applies to all four sides; with a null classStyle
		// the IlpCentered class style is used, so the default gives Insets(3, 3, 3, 3).
		int insetValue = ((Integer)getStyleValue(objectStyle, 
				(classStyle != null ? classStyle : IlpStyleManagerInitializer
						.GetInstance().getStyle(centeredClass == null
								? (centeredClass = classForName(
										"ilog.cpl.graphic.component.IlpCentered"))
								: centeredClass)),
				CenteredInsets)).intValue();
		insets = new Insets(insetValue, insetValue, insetValue, insetValue);
	}

	protected Component getOuter( )
	{
		return backComponent;
	}
	
	protected IlpGraphic getInner( )
	{
		return (IlpGraphic)getChild(0);
	}
	
	/** Returns the insets between the graphic and its children (in points).
	 */
	public Insets getInsets( )
	{
		return insets;
	}

	public void computeFixedCoordinates( )
	{
		super.computeFixedCoordinates();
		computeAttachmentBounds();
	}
	
	
	protected void computeChildrenAttachmentCoordinates( )
	{
		super.computeChildrenAttachmentCoordinates();
		Rectangle2D.Float rect = getAttachmentBounds();
		Rectangle2D.Float r = getInner().getAttachmentBounds();
		// The child sits inside the padding, e.g. with this graphic at (0, 0) and insets of 3 it
		// is placed at (3, 3).
		r.x = rect.x + insets.left;
		r.y = rect.y + insets.top;
	}
	
	public void computeAttachmentBounds( )
	{
		// attachRect is reused across calls: its size is cleared before being recomputed, and its
		// origin is always reset to 0,0.
		if ( attachRect == null )
			attachRect = new IlpRect();
		else {
			attachRect.width = 0.0f;
			attachRect.height = 0.0f;
		}
		Rectangle2D.Float r = getInner().getAttachmentBounds();
		// For a 40x20 child with insets of 3 this gives 46x26.
		attachRect.width = r.width + insets.left + insets.right;
		attachRect.height = r.height + insets.top + insets.bottom;
		attachRect.x = 0.0f;
		attachRect.y = 0.0f;
	}
	
	protected void createComponent( )
	{
		IlpComponentGraphic comp = new IlpComponentGraphic(this);
		// The component is installed without invalidation and then given the back component;
		// setBackComponent goes through getBackComponent, so a subclass that builds its back
		// component on demand builds it at this point.
		setComponentNoInvalidate(comp);
		setBackComponent(comp);
		comp.setSpecifics(new IlpInnerComponentSpecifics());
	}
	
	protected void setBackComponent( IlpComponentGraphic comp )
	{
		comp.setBackComponent(getBackComponent());
	}
	
	protected Component getBackComponent( )
	{
		return backComponent;
	}

    static Class centeredClass;

    /** Loads a class by name, failing with a NoClassDefFoundError. */
    static Class classForName(String s)
    {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	static {
		// Registers the class style that initResourcesFromStyles falls back to, with an insets
		// default of 3.
		IlpStyle centeredStyle = 
			IlpStyleManagerInitializer.GetInstance().createStyle(
				centeredClass == null ? (centeredClass = 
					classForName("ilog.cpl.graphic.component.IlpCentered")) : 
					centeredClass
			);
		centeredStyle.setValue(CenteredInsets, 3);
	}
}
