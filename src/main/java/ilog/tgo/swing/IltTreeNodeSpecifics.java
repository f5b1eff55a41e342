/*
 * Sizes and places the node graphic of a tree row. getPreferredSize measures the node's bounding
 * box and enlarges the room above and below when the node's link graphic needs more.
 * computeTransformer then shifts the graphic by the stored above distance, so it reflects the link
 * only after getPreferredSize has run. initializeCreatedGraphic lets the graphic become logical
 * and takes IsLogical from the owning tree.
 */
package ilog.tgo.swing;

import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLogicalDrawer;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltObject;
import ilog.tgo.resource.IltrThickness;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Dimension;

public class IltTreeNodeSpecifics 
	extends IltDefaultComponentSpecifics {
	
	/**
	 * Added to every row's preferred width.
	 */
	private static int extraWidth = 70;
	private static int spacing = 10;
	
	
	/**
	 * Manages the distance above and the distance below
	 * the graphic : these distances are enlarged when
	 * the link needs more room.
	 **/
	
	private int aboveDistance;
	/**
	 * Both distances are reset to IltTree.DefaultDistance on each getPreferredSize call with a
	 * graphic, and aboveDistance is read by computeTransformer.
	 */
	private int belowDistance;

	private IltObjectTreeNode treeNode;

	private static Dimension defaultSize = null;
	
	/**
	 * Built lazily from the logical drawer's default size. The same Dimension instance is returned
	 * to every caller and every instance, so changing it changes it for all.
	 */
	private static Dimension getDefaultSize(){
		if( defaultSize == null ){
			defaultSize = new Dimension
				(IltLogicalDrawer.DefaultSizeWidth,IltLogicalDrawer.DefaultSizeHeight);
		}
		return defaultSize;
	}

                 
	public IltTreeNodeSpecifics(IltObjectTreeNode node)
	{
		this.treeNode = node;
	}

	/**
	 * The default size is returned when the graphic, the tree node or the composite graphic is
	 * missing.
	 */
	public Dimension getPreferredSize(IltComponentGraphic graphic){
	   if( graphic != null && this.treeNode != null ){
		   
	   	   IltCompositeGraphic gph = graphic.getCompositeGraphic();
	       if(gph != null){

			   this.aboveDistance = IltTree.DefaultDistance;
			   this.belowDistance = IltTree.DefaultDistance;

			   IlvRect rect = graphic.getBaseBounds(null);
			   IlvRect rectBB = graphic.getBoundingBox(null);
			   IltComponentGraphic linkGph = null;
			   IlvRect linkRectBB = null;
			   IlvRect linkRect = null;
			   linkGph = this.treeNode.getLinkComponent();
			   if( linkGph != null ){
				   linkRectBB = linkGph.getBoundingBox(null);
				   linkRect = linkGph.getBaseBounds(null);

				   if( linkRect != null  && linkRectBB != null){

					   int dY = linkRect.yFloor() + linkRect.heightFloor()/2 - rect.heightFloor()/2;

					   IlvTransformer transformer = new IlvTransformer(new IlvPoint(0,dY));
					   transformer.apply(linkRect);
					   transformer.apply(linkRectBB);

					   // When the link needs more room, the needed distance replaces the
					   // default: a default of 5 and distAbove of 8 give 8.
					   int distAbove = linkRect.yFloor()-linkRectBB.yFloor() - (rect.heightFloor()-linkRect.heightFloor())/2;
					   if(distAbove > this.aboveDistance) {
						   this.aboveDistance = distAbove;
					   }
					   // The room needed below the node, for example a link box at y 6 with height
					   // 30, a link base at y 10 with height 4 and a node height of 20, gives
					   // 6+30-10-2-10 = 14.
					   int distBelow = linkRectBB.yFloor() + linkRectBB.heightFloor() - linkRect.yFloor() - linkRect.heightFloor()/2 - rect.heightFloor()/2;
					   if(distBelow > this.belowDistance) {
						   this.belowDistance = distBelow;
					   }             
				   }
			   }

			   // Width adds extraWidth, and height adds both distances. A 40x20 box with distances
			   // 5 and 14 gives 110x39.
			   int width  = (int)(rectBB.widthFloor()  + extraWidth  );
			   int height = (int)(rectBB.heightFloor() + this.aboveDistance + this.belowDistance);
			   return new Dimension( width, height );
		   }else{
			   return getDefaultSize();
		   }
	   }
       return getDefaultSize();
	}

	/**
	 * Translates the graphic so its bounding box starts just right of the alarm border thickness
	 * and aboveDistance below the top. Invisible graphics keep their previous transformer, and
	 * failures are printed, not rethrown.
	 */
	public void computeTransformer( IltComponentGraphic gph )
	{
		if( gph == null )
			return;
		try{
			IltCompositeGraphic cgph = gph.getCompositeGraphic();
			if( cgph != null && cgph.isVisible() ){

				IlvRect rect   = gph.getBoundingBox(null);
				int     dX     = - rect.xFloor() + IltrThickness.AlarmBorderThickness + 1;
				int     dY     = 0;

				dY = - rect.yFloor() + this.aboveDistance;
				gph.setTransformer(new IlvTransformer(new IlvPoint(dX,dY)));
			}
		}catch( Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * initializes the created graphic 
	 * 
	 * - Sets the legend properties such as :</br>
	 * <li> CanBeLogical, set to true </li>
	 * <li> IsLogical, taken from the tree when the manager is a tree </li>
	 * <li> LabelPosition in case of links.</li>
	 * 
	 * @see IltLogicalDrawer
	 * 
	 **/
	public void initializeCreatedGraphic( IltComponentGraphic gph, 
			IltGraphicManager gManager)
	{
		super.initializeCreatedGraphic		  ( gph, gManager );

		IltCompositeGraphic composite = gph.getCompositeGraphic();
		IltLegend           legend    = composite.getLegend();

		legend.startChangingStyleValues();

		legend.setBoolean(IltObject.CanBeLogical,true);

		boolean isLogical = true;

		// Only a tree manager decides IsLogical; any other manager, or none, leaves the graphic
		// logical.
		if( gManager instanceof IltComponentTree ){
			IltComponentTree compTree = ((IltComponentTree)gManager);
			IltTree tree = compTree.getTree();
			isLogical = tree.isLogicalDrawing();
		}
		legend.setBoolean(IltObject.IsLogical, isLogical);


		IltObject object = IltObject.FromGraphic(gph);
		if( object instanceof IltAbstractLink) {

			// Link objects shown as tree rows are marked as not links on their composite graphic.
			composite.setLink( false);

			if( object instanceof IltLink ){
				
				legend.setInteger(IltObject.LabelPosition,2);
			}
		}  
	
		legend.endChangingStyleValues();    
	}
	
	/**
	 * After dispose, getPreferredSize ignores the link and returns the default size.
	 */
	public void dispose(){
		this.treeNode = null;
	}
}
