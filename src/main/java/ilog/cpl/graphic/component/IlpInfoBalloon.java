/*
 * Draws and hit-tests a balloon made of a rectangular body, a triangular pointer and a drop
 * shadow, each placed according to an integer orientation code. initResourcesFromStyles reads that
 * code, the pointer depth, the shadow thickness and the three colors from styles; the static
 * initializer registers the defaults (orientation 2, depth 10, thickness 2). The back component is
 * a BalloonComponent created once, on demand. It reads the owner's getters and color fields on
 * every paint and contains call, so it follows the owner's current settings. getHotSpot returns a
 * point next to the pointer tip for the same orientation.
 */
package ilog.cpl.graphic.component;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleManagerInitializer;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvRect;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * Info balloon attached to a graphic.
 * 
 */
public class IlpInfoBalloon
extends IlpBalloon
{
	/** Constructor. */
	public IlpInfoBalloon(IlpGraphicView graphicView,
			IlpRepresentationObject object, IlpGraphic child )
	{
		this(graphicView, object, null, child);
	}
	
	/** Constructor. */
	public IlpInfoBalloon(IlpGraphicView graphicView,
			IlpRepresentationObject object, IlpAttribute attribute,
			IlpGraphic graphic )
	{
		super(graphicView, object, attribute, graphic);
	}
	
	/** Constructor. */
	public IlpInfoBalloon(IlpGraphicView graphicView, 
			IlpRepresentationObject object, IlpAttribute attribute,
			IlpGraphic graphic, Insets insets, int orientation,
			int pointerDepth, int shadowThickness, Color balloonColor,
			Color balloonBorderColor, Color balloonShadowColor )
	{
		super(graphicView, object, attribute, graphic, insets, orientation,
				pointerDepth, shadowThickness, balloonColor,
				balloonBorderColor, balloonShadowColor);
	}
    
	protected void initResources( )
	{
		super.initResources();
	}

	
	/**
	 * Sets the orientation, pointer depth, shadow thickness and colors
	 */
	protected void initResourcesFromStyles(
			IlpStyle objectStyle, IlpStyle classStyle )
	{
		// The superclass sets the insets first; a null class style falls back to the
		// IlpInfoBalloon style registered below, and each value must be of the type it is cast to.
		// The constructor taking explicit values never reaches this method, because the superclass
		// constructor it uses skips styles.
		super.initResourcesFromStyles(objectStyle, classStyle);
		classStyle = classStyle != null ? classStyle :
			IlpStyleManagerInitializer.GetInstance().getStyle(
					infoBalloonClass == null ? (infoBalloonClass =
						classForName("ilog.cpl.graphic.component.IlpInfoBalloon")) :
						infoBalloonClass);
		orientation = ((Integer)getStyleValue(objectStyle, classStyle,
				InfoBalloonOrientation)).intValue();
		pointerDepth = ((Integer)getStyleValue(objectStyle, classStyle,
				InfoBalloonPointerDepth)).intValue();
		shadowThickness = ((Integer)getStyleValue(objectStyle,
				classStyle, InfoBalloonShadowThickness)).intValue();
		balloonColor = (Color)getStyleValue(objectStyle, classStyle,
				InfoBalloonColor);
		balloonBorderColor = (Color)getStyleValue(objectStyle, classStyle,
				InfoBalloonBorderColor);
		balloonShadowColor = (Color)getStyleValue(objectStyle, classStyle,
				InfoBalloonShadowColor);
	}
	
	protected void createBackComponent( )
	{
		// The null check keeps the first component, so repeated calls never replace it.
		if ( backComponent == null ) {
			backComponent = new BalloonComponent(this);
		}
	}
	
	/**
     * Returns the hotSpot as a relative location (in points) from the bounds origin
     * in the balloon.
	 * 
	 * @see IlpHotSpot#getHotSpot()
	 */ 
	public IlpPoint getHotSpot()
	{
		// Each case sits one point inward from the pointer tip that BalloonComponent paints. With
		// orientation 2, 60x40 bounds and shadow 2 the result is (1, 37), next to the tip at (0,
		// 37) when the component has the same size as these bounds.
		Rectangle2D.Float r = getAttachmentBounds();
		switch ( getOrientation() ) {
		case 2:
			return new IlpPoint(1.0f, r.height - shadowThickness - 1.0f );
		case 3:
		case 4:
			return new IlpPoint(1.0f, 1.0f);
		case 5:
		case 6:
		case 7:
			return new IlpPoint(r.width - shadowThickness - 1.0f, 1.0f );
		default:
			return new IlpPoint(r.width - shadowThickness - 1.0f,
					r.height - shadowThickness - 1.0f);
		}
	}
	
    static Class infoBalloonClass;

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
    

    /**
     * Swing component painted behind the balloon content; all of its geometry comes from its
     * current bounds and from the owner's orientation, pointer depth and shadow thickness.
     */
    public static class BalloonComponent
    extends JComponent
    {
    	private final IlpInfoBalloon owner;
    	public BalloonComponent(IlpInfoBalloon balloon)
    	{
    		owner = balloon;
    	}
    	/** Returns the bounds of the balloon body, without pointer and shadow. */
    	public IlpRect getBaseBounds( )
    	{
    		// The body is the component bounds minus the pointer depth along the pointer's axis
    		// and minus the shadow on the right and bottom. Orientations 3 to 6 also shift the
    		// origin past the pointer. Orientation 2 falls to the default case: a 60x40 component
    		// with depth 10 and shadow 2 gives (0, 0, 58, 28).
    		int pointerDepth = owner.getPointerDepth();
    		int shadowThickness = owner.getShadowThickness();
            Rectangle bb = getBounds();
            IlpRect br = new IlpRect();
			switch ( owner.getOrientation() ) {
			case 3:
				br.x = pointerDepth;
				br.width = (float)bb.getWidth() - pointerDepth -
					shadowThickness;
				br.height =	(float)bb.getHeight() - shadowThickness;
				break;
			case 4:
			case 5:
			case 6:
				br.y = pointerDepth;
				br.width = (float)bb.getWidth() - shadowThickness;
				br.height =	(float)bb.getHeight() - pointerDepth -
					shadowThickness;
				break;
			case 7:
				br.width = (float)bb.getWidth() - pointerDepth -
					shadowThickness;
				br.height =	(float)bb.getHeight() - shadowThickness;
				break;
			default:
				br.width = (float)bb.getWidth() - shadowThickness;
				br.height =	(float)bb.getHeight() - pointerDepth -
					shadowThickness;
			}
			return br;
    	}
    	
    	public void paint( Graphics g )
    	{
    		int pointerDepth = owner.getPointerDepth();
    		int shadowThickness = owner.getShadowThickness();
     		int orientation = owner.getOrientation();
    		IlvRect br = getBaseBounds();
            
    		// These are the inclusive corner pixels of the body; for a 58x28 body at the origin,
    		// bx2 = 57 and by2 = 27.
    		int bx1 = br.xFloor();
			int by1 = br.yFloor();
			int bx2 = bx1 + br.widthFloor() - 1;
			int by2 = by1 + br.heightFloor() - 1;

	    	synchronized ( g ) {
	    		Color color = g.getColor();
	    		// The caller's color is restored in the finally block even if drawing throws.
	    		try {
		    		// draw the shadow
		 			g.setColor(owner.balloonShadowColor);
					// The shadow starts as a band below the body, shifted right by
					// shadowThickness. The switch then adds columns bx2 + i to the right of the
					// body, shaped per orientation, and for orientations 2 and 7 adds diagonal
					// lines along the pointer.
					IlGraphicPrim._FillRect(g,
							bx1 + shadowThickness, by2 + 1,
							bx2,       by2 + shadowThickness	);
					switch ( orientation ) {
					case 2:
						for ( int i = 1; i <= shadowThickness; i++ ) {
							g.drawLine(bx1 + shadowThickness,
									by2 + pointerDepth - shadowThickness + i,
									bx1 + pointerDepth, by2 + i);
							IlGraphicPrim._FillRect(g,
									bx2 + i, by1 + shadowThickness,
		 							bx2 + i, by2 + shadowThickness	);
						}
						break;
					case 3:
					case 4:
						for ( int i = 1; i <= shadowThickness; i++ ) {
							IlGraphicPrim._FillRect(g,
									bx2 + i, by1 + i               ,
		 							bx2 + i, by2 + shadowThickness	);
						}
						break;
					case 5:
					case 6:
						for ( int i = 1; i <= shadowThickness; i++ ) {
							IlGraphicPrim._FillRect(g,
									bx2 + i, by1 + i - pointerDepth,
		 							bx2 + i, by2 + shadowThickness	);
						}
						break;
					case 7:
						for ( int i = 1; i <= shadowThickness; i++ ) {
							g.drawLine(bx2 + i, by1 + pointerDepth,
									bx2 + pointerDepth - shadowThickness + i,
									by1 + shadowThickness);
							IlGraphicPrim._FillRect(g,
									bx2 + i, by1 + pointerDepth - i,
		 							bx2 + i, by2 + shadowThickness	);
						}
						break;
		    		default:
						for ( int i = 1; i <= shadowThickness; i++ ) {
							IlGraphicPrim._FillRect(g,
									bx2 + i, by1 + shadowThickness ,
									bx2 + i, by2 + i + pointerDepth );
						}
		  			}
		    		// fill the balloon
		 			g.setColor(owner.balloonColor);
					// The interior is filled one pixel inside the corners so the border drawn last
					// stays visible; the triangle then fills the pointer where it joins that side
					// of the body.
					IlGraphicPrim._FillRect(g, bx1 + 1, by1 + 1, bx2 - 1, by2 - 1);
					switch ( orientation ) {
					case 2:
						IlGraphicPrim.FillPolygon(g,
								new int[] { bx1 + pointerDepth - 1, bx1 + 1, bx1 + 1 },
								new int[] { by2, by2, by2 + pointerDepth - 2 },
								3 );
						break;
					case 3:
						IlGraphicPrim.FillPolygon(g,
								new int[] { bx1 - pointerDepth + 1, bx1 + 1, bx1 + 1 },
								new int[] { by1, by1, by1 + pointerDepth + 2 },
								3 );
						break;
					case 4:
						IlGraphicPrim.FillPolygon(g,
								new int[] { bx1 + pointerDepth - 1, bx1 + 1, bx1 + 1 },
								new int[] { by1, by1, by1 - pointerDepth + 2 }, 3 );
						break;
					case 5:
					case 6:
						IlGraphicPrim.FillPolygon(g,
								new int[] { bx2 - pointerDepth + 1, bx2 - 1, bx2 - 1 },
								new int[] { by1, by1, by1 - pointerDepth + 2 }, 3 );
						break;
					case 7:
						IlGraphicPrim.FillPolygon(g,
								new int[] { bx2, bx2 + pointerDepth - 1, bx2 },
								new int[] { by1, by1, by1 + pointerDepth - 1 }, 3 );
						break;
					default:
						IlGraphicPrim.FillPolygon(g,
								new int[] { bx2 - pointerDepth + 1, bx2 - 1, bx2 - 1 },
								new int[] { by2, by2, by2 + pointerDepth - 2 }, 3 );
					}
					// draw the border
		 			g.setColor(owner.balloonBorderColor);
					// Each border is one five-point polygon tracing body and pointer together. The
					// tip is at (bx1, by2 + pointerDepth) for 2, (bx1 - pointerDepth, by1) for 3,
					// (bx1, by1 - pointerDepth) for 4, (bx2, by1 - pointerDepth) for 5 and 6, (bx2
					// + pointerDepth, by1) for 7, and (bx2, by2 + pointerDepth) otherwise.
					switch ( orientation ) {
					case 2:
						g.drawPolygon(
								new int[] { bx1, bx2, bx2, bx1 + pointerDepth, bx1 },
								new int[] { by1, by1, by2, by2, by2 + pointerDepth },
								5 );
						break;
					case 3:
						g.drawPolygon(
								new int[] { bx1 - pointerDepth, bx2, bx2, bx1, bx1 },
								new int[] { by1, by1, by2, by2, by1 + pointerDepth },
								5 );
						break;
					case 4:
						g.drawPolygon(
								new int[] { bx1, bx1 + pointerDepth, bx2, bx2, bx1 },
								new int[] { by1 - pointerDepth, by1, by1, by2, by2 },
								5 );
						break;
					case 5:
					case 6:
						g.drawPolygon(
								new int[] { bx1, bx2 - pointerDepth, bx2, bx2, bx1 },
								new int[] { by1, by1, by1 - pointerDepth, by2, by2 },
								5 );
						break;
					case 7:
						g.drawPolygon(
								new int[] { bx1, bx2 + pointerDepth, bx2, bx2, bx1 },
								new int[] { by1, by1, by1 + pointerDepth, by2, by2 },
								5 );
						break;
					default:
						g.drawPolygon(
								new int[] { bx1, bx2, bx2, bx2 - pointerDepth, bx1 },
								new int[] { by1, by1, by2 + pointerDepth, by2, by2 },
								5 );
					}
	    		} finally {
	    			g.setColor(color);
	    		}
	    	}
    	}
    	
    	public boolean contains( int x, int y )
    	{
    		// A point hits when it lies in the body rectangle, tested in the return statement, or
    		// in a region chosen by orientation. For 3 and 7 that region is only the pointer
    		// triangle. The other cases test the body shifted by shadowThickness, widened by a
    		// diagonal half-plane toward the pointer.
    		int pointerDepth = owner.getPointerDepth();
    		int shadowThickness = owner.getShadowThickness();
    		IlvRect br = getBaseBounds();
			int bx1 = br.xFloor();
			int by1 = br.yFloor();
			int bx2 = bx1 + br.widthFloor() - 1;
			int by2 = by1 + br.heightFloor() - 1;
			boolean contains;
			switch ( owner.getOrientation() ) {
			case 2:
				// With base (0, 0, 58, 28), shadow 2 and depth 10, the point (5, 32) lies below
				// the shifted rectangle but passes y + x = 37 <= 27 + 0 + 10, so it counts as
				// inside.
				contains =
					x >= bx1       + shadowThickness &&
					x <= bx2       + shadowThickness &&
					(y >= by1 + shadowThickness &&
					 (y <= by2 + shadowThickness ||
					  y + x <= by2 + bx1 + pointerDepth));
				break;
			case 3:
				// Only the triangle left of the top of the body matches: x from bx1 - pointerDepth
				// to bx1, y from by1 to by1 + pointerDepth, cut by the diagonal y - x <= by1 - bx1
				// + pointerDepth.
				contains =
					x >= bx1 - pointerDepth &&
					x <= bx1 &&
					(y >= by1 &&
					 y <= by1 + pointerDepth &&
					 y - x <= by1 - bx1 + pointerDepth);
				break;
			case 4:
				contains =
					x >= bx1       + shadowThickness &&
					x <= bx2       + shadowThickness &&
					(y <= by2 + shadowThickness &&
					 (y >= by1 + shadowThickness ||
					  y - x >= by1 - bx1 - pointerDepth));
				break;
			case 5:
			case 6:
				contains =
					x >= bx1       + shadowThickness &&
					x <= bx2       + shadowThickness &&
					(y <= by2 + shadowThickness &&
					 (y >= by1 + shadowThickness ||
					  y +	x >= by1 + bx2 - pointerDepth));
				break;
			case 7:
				contains =
					x >= bx2 &&
					x <= bx2 + pointerDepth &&
					(y >= by1 &&
					 y <= by1 + pointerDepth &&
					 y + x <= by1 + bx2 + pointerDepth);
				break;
			default:
				contains =
					x >= bx1       + shadowThickness &&
					x <= bx2       + shadowThickness &&
					(y >= by1 + shadowThickness &&
					 (y <= by2 + shadowThickness ||
					  y - x <= by2 - bx2 + pointerDepth));
			}
			return	(x >= bx1 &&
					 x <= bx2 &&
					 y >= by1 &&
					 y <= by2) ||
					contains;
    	}
    }
    
    static {
        // These class defaults apply when neither the object style nor a given class style
        // supplies a value; orientation 2 puts the pointer tip below the bottom-left corner of the
        // body.
        IlpStyle baseInfoBalloonStyle = 
        		IlpStyleManagerInitializer.GetInstance().createStyle(
        			infoBalloonClass == null ? (infoBalloonClass = 
        				classForName("ilog.cpl.graphic.component.IlpInfoBalloon")) : 
        				infoBalloonClass
        		);
    	baseInfoBalloonStyle.setValue(
    			IlpGraphic.InfoBalloonOrientation, 
    			2);
    	baseInfoBalloonStyle.setValue(
    			IlpGraphic.InfoBalloonColor, 
    			new Color(242, 242, 242));
    	baseInfoBalloonStyle.setValue(
    			IlpGraphic.InfoBalloonBorderColor, 
    			Color.black);
    	baseInfoBalloonStyle.setValue(
    			IlpGraphic.InfoBalloonShadowColor, 
    			new Color(153, 153, 153));
    	baseInfoBalloonStyle.setValue(
    			IlpGraphic.InfoBalloonShadowThickness, 2);
    	baseInfoBalloonStyle.setValue(
    			IlpGraphic.InfoBalloonPointerDepth, 10);
    }
}
