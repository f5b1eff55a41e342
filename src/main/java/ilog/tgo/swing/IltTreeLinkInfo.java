/*
 * Tracks the link or linear-group object drawn between a tree node and its parent, together with
 * the component graphic that draws it and whether the parent is the link's from-end. setLink
 * records that direction, removes the old graphic from its manager and builds a new one through
 * initialize. updateShape then lays the object out as a horizontal two-point polyline and refits
 * the component's bounds, and getOffset gives half the drawn width. attach and detach hook a tree
 * node to the object's graphic changes, and dispose releases the graphic.
 */
package ilog.tgo.swing;

import ilog.cpl.graphic.views.IlpPolyline;
import ilog.tgo.graphic.IltAbstractLinkBase;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLinearGroupBase;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltObject;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.Component;
import java.awt.Rectangle;

public class IltTreeLinkInfo {
	private IltObject object = null;
	private IltComponentGraphic graphic = null;
	private boolean isFrom = false;
	
	
	
	
	/**
	 * The graphic is disposed before the object and direction are cleared, so later calls see no
	 * link and getOffset falls back to the width it is given.
	 */
	public void dispose(){
		if( this.graphic != null ){
			this.graphic.dispose();
			this.graphic = null;
		}
		this.object = null;
		this.isFrom = false;
	}
	
	/**
	 * Registers the node as a graphic-change listener on the current object; detach undoes it, and
	 * both do nothing when either side is null.
	 */
	public void attach(IltObjectTreeNode node){
		if( node != null && this.object != null ){
			this.object.addGraphicChangedListener(node);
		}
	}
	
	public void detach(IltObjectTreeNode node){
		if( node != null && this.object != null ){
			this.object.removeGraphicChangedListener(node);
		}
	}
	
	/**
	 * isFrom becomes true only when the link's from-end is the parent node's object. It is left
	 * unchanged for a null object or one that is not an IltAbstractLink. For a link, parent must
	 * not be null, since parent.getObject() is called.
	 */
	public void setLink(IltObject object, IltObjectTreeNode parent){
		if( object != null ){


			if ( object instanceof IltAbstractLink ) {
				IltAbstractLink link = (IltAbstractLink)object;
				IltObject fromObj = link.getFrom();
				
				if( fromObj != parent.getObject() )
				{
					link.getTo();
					this.isFrom = false;
				}else{
					this.isFrom = true;
				}
			}
		}

		// The old graphic's manager is reused for the new graphic. It stays null when there was no
		// old graphic, and that selects the default-settings path in initialize.
		IltGraphicManager manager = null;
		if( ( this.graphic != null ) ){

			manager = this.graphic.getCompositeGraphic().getManagerNotNull();
			if( manager!= null){

				IltObject graphicObj = IltObject.FromGraphic(this.graphic);
				graphicObj.removeGraphic(manager);
			}
		}

		this.object = object;
		initialize(manager);
	}
	
	
	/**
	 * A null object leaves no graphic. Otherwise the new graphic always gets IltTreeLinkSpecifics,
	 * which getOffset relies on when it casts the specifics. A non-null manager is cast to
	 * IltComponentTree, so it must be one.
	 */
	private void initialize(IltGraphicManager manager){

		if( this.object == null ){
			this.graphic = null;
		}else{

			this.graphic = new IltComponentGraphic(this.object, manager);

			this.graphic.setSpecifics(new IltTreeLinkSpecifics());

			if( manager == null ){


				setDefaultGraphicSettings();

				this.graphic.initializeCreatedGraphic(null);
				this.graphic.initializeParentComponent(null);

			}else{
				attachTree( (IltComponentTree)manager );
			}
		}
	}
	
	void attachTree(IltComponentTree tree){

		if( this.object == null ){
			return;
		}
		if( tree == null ){
			return;
		}

		// Order matters: the manager is attached first, then the specifics initialize the graphic
		// for the tree, then the component is parented to the tree's container, which requires the
		// tree to also be an IltComponentManager.
		this.graphic.attachManager(this.object,tree);
		this.graphic.initializeCreatedGraphic( tree );
		this.graphic.initializeParentComponent( ((IltComponentManager)tree).getContainer() );
	}
	

	
	IltObject getObject(){

		return this.object;
	}
	
	IltComponentGraphic getComponentGraphic(){
		return this.graphic;
	}
	
	IltCompositeGraphic getCompositeGraphic(){
		if( this.graphic != null )
			return this.graphic.getCompositeGraphic();
		return null;
	}
	
	IltLegend getLegend(){
		IltCompositeGraphic graphic = getCompositeGraphic();
		if( graphic != null ){
			return graphic.getLegend();
		}
		return null;
	}
	
	/**
	 * The polyline runs from xCenter to xParent at height pos, with the ends swapped for a
	 * from-end link. For example, pos=20, xCenter=40, xParent=10 and isFrom give (10,20) to
	 * (40,20). The shape is written only when no shape exists yet or the new one differs. It goes
	 * through the manager when there is one, otherwise it is stored as a setting on this graphic.
	 */
	void updateShape(int pos, int xCenter, int xParent){
		if( this.graphic != null ){
			boolean update = false;

			if(isFrom){
				int tmp = xParent;
				xParent = xCenter;
				xCenter = tmp;
			}

			IlpPolyline linkShape = new IlpPolyline( new IlvPoint[] { new IlvPoint( xCenter, pos ),
					   new IlvPoint( xParent, pos ) } );

			IltCompositeGraphic composite = this.graphic.getCompositeGraphic();
			IltObject obj = getObject();
			IlpPolyline skeleton = null;

			IltGraphicManager manager = composite.getManagerNotNull();
			if( obj instanceof IltAbstractLink ) {
				if( manager != null)
					skeleton = ((IltAbstractLink)obj).getShape(manager);
				else
					skeleton = (IlpPolyline)((IltAbstractLink)obj).getGraphicSetting(manager,this.graphic, IltAbstractLinkBase.Skeleton );

				if( skeleton != null ){
					if(!linkShape.equals(skeleton) )
						update = true;
				}else{
					update = true;
				}

				if( update ){
					if(manager!=null)
						((IltAbstractLink)obj).setShape(manager, linkShape);
					else
						obj.internalSetShape(manager,this.graphic, linkShape);

				}
			}
			else {
				if( obj instanceof IltLinearGroup ) {
					if( manager != null)
						skeleton = ((IltLinearGroup)obj).getShape(manager);
					else
						skeleton = (IlpPolyline)((IltLinearGroup)obj).getGraphicSetting(manager,this.graphic, IltLinearGroupBase.Shape );
					if( skeleton != null ){
						if(!linkShape.equals(skeleton) )
							update = true;
					}else{
						update = true;
					}

					if( update ){
						if(manager!=null)
							((IltLinearGroup)obj).setShape(manager, linkShape);
						else
							obj.internalSetShape(manager,this.graphic,linkShape);
					}
				}
			}
			// Bounds are refitted only after a shape change, using the floored bounding box of the
			// graphic.
			if(update){
				IlvRect rect = this.graphic.getBoundingBox(null);
				((Component)this.graphic).setBounds(new Rectangle( rect.xFloor(), rect.yFloor(), rect.widthFloor(), rect.heightFloor() ));
			}
		}
	}
	
	/**
	 * Used when there is no manager. Links lose their from and to ends and their layout proxy,
	 * then take the tree UI's default skeleton; linear groups only take the skeleton.
	 */
	private void setDefaultGraphicSettings(){
		IltCompositeGraphic composite = this.graphic.getCompositeGraphic();		
		IltObject object = getObject();
		IlpPolyline skeleton = IltTreeUI.TreeLinkDefaultSkeleton;
		if( object instanceof IltAbstractLink) {
			composite.setGraphicSetting(IltAbstractLinkBase.From, null);
			composite.setGraphicSetting(IltAbstractLinkBase.To,   null);
			composite.setLayoutProxyPresent(false);
			object.setShapeGraphicSetting(composite, skeleton);
		}else if( object instanceof IltLinearGroup) {
			object.setShapeGraphicSetting(composite, skeleton);
		}
	}
	
	/**
	 * Returns half the drawn width, rounded down: 7 gives 3 and 8 gives 4. The width is 0 when the
	 * arrow at this end is shown; that is the from arrow when isFrom is set and the to arrow
	 * otherwise. Without an arrow the width comes from the specifics, and without a graphic
	 * linkWidth is used as is.
	 */
	int getOffset(int linkWidth){
		IltComponentGraphic comp = getComponentGraphic();
		int width = linkWidth ;
		if( comp != null ){
			// There is already a gph
			IltTreeLinkSpecifics specs = 
				(IltTreeLinkSpecifics)comp.getSpecifics();
			boolean hasarrow = false;
			if( this.object instanceof IltAbstractLink ){
				if ( this.isFrom )
					hasarrow = comp.getLegend().getBoolean(IltLink.HasFromArrow);
				else
					hasarrow = comp.getLegend().getBoolean(IltLink.HasToArrow);
			}
			width = hasarrow ? 0 : specs.getLinkWidth(comp,linkWidth);
		}
		return (width % 2 == 0 ? width/2 : (width-1)/2);
	}
}
