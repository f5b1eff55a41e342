/*
 * Sets up the graphics that draw tree links. After the base initialization, the graphic is marked
 * as neither logical nor able to become logical, and links and linear groups get a placeholder
 * unit polyline as their shape. The transformer is cleared, and the link width is worked out from
 * the legend's center and border widths.
 */
package ilog.tgo.swing;

import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.graphic.IltAbstractLinkBase;
import ilog.tgo.graphic.IltBaseElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLinearGroupBase;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltObject;
import ilog.views.IlvPoint;

public class IltTreeLinkSpecifics 
	extends 
		IltDefaultComponentSpecifics {
	public IltTreeLinkSpecifics(){
		super();
	}
	


	/**
	 *
	 * Initializes the created graphic with the default values :
	 * it is not logical and cannot be logical.<br>
	 * Links and linear groups get a unit horizontal polyline
	 * as their shape.
	 * 
	 **/
	public void initializeCreatedGraphic( IltComponentGraphic component,
										  IltGraphicManager manager   )
	{
		super.initializeCreatedGraphic	(component,manager);
		IltCompositeGraphic composite = component.getCompositeGraphic();
		IltLegend           legend    = composite.getLegend();
		IltObject           object    = IltObject.FromGraphic(component);

		// Style changes are batched between startChangingStyleValues and endChangingStyleValues,
		// so the legend sees all these values as one change.
		legend.startChangingStyleValues();      

		legend.setBoolean(IltObject.IsLogical,          false);

		legend.setBoolean(IltObject.CanBeLogical,    false);

		// The unit polyline (0,0) to (1,0) stands until IltTreeLinkInfo.updateShape writes the
		// real horizontal shape.
		IlpPolyline linkShape = 
			new IlpPolyline( new IlvPoint[] { new IlvPoint( 0.0f, 0.0f ),
								new IlvPoint( +1.0f, 0.0f ) } );

		if( object instanceof IltLink ) {
			legend.setInteger(IltObject.LabelPosition,      8 );
			composite.setGraphicSetting( IltAbstractLinkBase.ShapeInManager, linkShape );
			composite.setGraphicSetting( IltAbstractLinkBase.Skeleton,       linkShape );
			
			// Only IltLink objects get the shape-changed notification; linear groups just receive
			// the settings.
			composite.noteShapeChanged( linkShape, null );
		}

		if( object instanceof IltLinearGroup ) {
			composite.setGraphicSetting( IltBaseElement.ShapeInManager,     linkShape );
			composite.setGraphicSetting( IltLinearGroupBase.Shape,          linkShape );
		}
		
		legend.endChangingStyleValues();      
	}

	

	/**
	 * Link graphics use no transformer; a failure is printed and not rethrown.
	 */
	public void computeTransformer( IltComponentGraphic gph ){
		try{
			gph.setTransformer(null);
		}catch( Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Computes center width plus twice the border width, truncated to int. A center of 3.0 with a
	 * border of 1.5 gives 6. With neither value set and defaultWidth 4, the result is 4. A null
	 * composite returns defaultWidth.
	 */
	public int getLinkWidth( IltComponentGraphic graphic, 
							 int defaultWidth ){
		int ret = defaultWidth;
		
		IltCompositeGraphic composite = graphic.getCompositeGraphic();
		if( composite != null){
			
			IltLegend l = composite.getLegend();
			
			float cwidth = l.hasValue(IltObject.CenterWidth)  ? 
						   l.getFloat(IltObject.CenterWidth) : (float)defaultWidth;
						   
			float bwidth = l.hasValue(IltObject.BorderWidth) ? 
						   l.getFloat(IltObject.BorderWidth) : (float)0;
			ret = (int)( cwidth + 2*bwidth);
		}
		return ret;
	}
}
