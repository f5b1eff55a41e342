/*
 * Lets the user click an equipment object (a shelf, shelf item or card item) in a view and puts a
 * helper rectangle, sized from the object's base rectangle, on a new manager layer just below the
 * object's layer, then selects that rectangle. Shelves and shelf items without a container get a
 * handled selection whose reshape interactor writes the released bounding box back to the model:
 * position and rescaled slot sizes for a shelf, a position rectangle for an item. Items inside a
 * container and card items get an invisible selection. The inner interactor shares the fields
 * object, graphic, rectangle and layer across mouse handling, creation and teardown, and it
 * listens to graphic and equipment model changes to rebuild or drop the rectangle. The outer
 * constructor installs that interactor and binds the update gesture to a move action.
 */
package ilog.cpl.equipment.interactor;

import ilog.cpl.equipment.EquipmentModelEvent;
import ilog.cpl.equipment.EquipmentModelListener;
import ilog.cpl.equipment.IlpEquipmentController;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.views.IlpSlotSizes;
import ilog.cpl.graphic.views.IlpViewsViewInteractor;
import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.model.AttributeValueEvent;
import ilog.cpl.model.IlpAttributeValueHolder;
import ilog.cpl.network.action.IlpMoveObjectsAction;
import ilog.tgo.composite.IltcCompositeManager;
import ilog.tgo.composite.IltcInvisibleSelection;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltCompositeInteractions;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltObjectInteractorContext;
import ilog.tgo.interactor.IltSelectInteractor;
import ilog.tgo.model.IltCardItem;
import ilog.tgo.model.IltGraphicChangedEvent;
import ilog.tgo.model.IltGraphicChangedListener;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltShelfItem;
import ilog.util.IlEnumInfo;
import ilog.views.IlvDrawSelection;
import ilog.views.IlvGraphic;
import ilog.views.IlvHandlesSelection;
import ilog.views.IlvManager;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvReshapeSelection;
import ilog.views.IlvSelection;
import ilog.views.graphic.IlvRectangle;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * Interactor to edit equipment objects: shelves, shelf items and card items.
 */
public class IlpEditEquipmentObjectInteractor extends IlpViewsViewInteractor {

    /**
     * The gestures of this interactor.
     */
    public static class Gesture extends IlpGesture {

        /**
         * Move object.
         */
        public static Gesture EQUIPMENTOBJECT_UPDATED;
        
        /**
         * Enumeration metadata for the Gesture class.
         */
        static public IlEnumInfo metainfo = new IlEnumInfo( Gesture.class );
    }
    
    /**
     * Helper rectangle for card items; its selection is invisible, so no handles appear and no
     * reshape interactor is attached.
     */
    class CardItemRectangle 
        extends IlvRectangle {
        private IltCompositeGraphic     graphic = null;
        
        public CardItemRectangle( IlvRect r, IltCompositeGraphic compoundGraphic )
        {
            super ( r );
            // The drawn box is one unit narrower and shorter than the base rectangle passed in.
            drawrect.width -= 1;
            drawrect.height -= 1;
            graphic = compoundGraphic;
        }

        public IlvSelection makeSelection()
        {
            // Direction is read from the legend when the selection is made, so the swap follows
            // the orientation current at that moment.
            int direction = graphic.getLegend().getInteger( IltObject.Direction );
            // directions 1 and 2 swap width and height
            if ( ( 1 == direction ) ||
                    ( 2 == direction ) )
            {
                // The swap keeps the center fixed: a 40x10 box at (0,0) moves to x 15, y -15 and
                // becomes 10x40, spanning 15..25 by -15..25 with its center still at (20,5).
                drawrect.x += ( ( drawrect.width / 2.0f ) - (drawrect.height / 2.0f));     
                drawrect.y += ( ( drawrect.height / 2.0f)  - (drawrect.width / 2.0f));
                
                float tmp =  drawrect.width;
                drawrect.width = drawrect.height;
                drawrect.height = tmp;
            }
            // Nothing is drawn for this selection, so the card item shows no handles.
            return new IltcInvisibleSelection( this );
        }
    }

    /**
     * Helper rectangle for shelf items inside a container; with no direction handling, its box
     * keeps the base rectangle's orientation and its selection is invisible.
     */
    class ShelfItemRectangle 
        extends IlvRectangle {
        public ShelfItemRectangle( IlvRect r )
        {
            super ( r );
            drawrect.width -= 1;
            drawrect.height -= 1;
        }

        public IlvSelection makeSelection()
        {                
            return new IltcInvisibleSelection( this );
        }
    }

    /**
     * Helper rectangle for shelves and shelf items without a container; its selection shows
     * handles and passes handle drags to the reshape interactor given at construction.
     */
    class Rectangle 
        extends IlvRectangle {
        private IltCompositeGraphic  graphic = null;
        private IlvObjectInteractor  shelfInteractor = null;
        private IlvManager           manager = null;
        private boolean              isShelf = false;
        
        public Rectangle( IlvRect r,
                          IlvManager m,
                          IlvObjectInteractor oi,
                          IltCompositeGraphic compoundGraphic )
        {
            super ( r );
            drawrect.width -= 1;
            drawrect.height -= 1;
            graphic = compoundGraphic;
            shelfInteractor = oi;
            manager = m;
            // Whether the object is a shelf is fixed at construction from the model object behind
            // the composite graphic.
            isShelf = ( IltObject.FromGraphic( graphic ) instanceof IltShelf );
        }

        public IlvSelection makeSelection()
        {
            int direction = graphic.getLegend().getInteger( IltObject.Direction );
            boolean swap = ( 1 == direction ) ||
            ( 2 == direction );
            // Shelves swap in the opposite case from other objects: they swap when direction is
            // neither 1 nor 2. The shelf swap also leaves x and y unchanged instead of
            // recentering.
            if ( swap && !isShelf )
            {
                drawrect.x += ( ( drawrect.width / 2.0f ) - (drawrect.height / 2.0f));     
                drawrect.y += ( ( drawrect.height / 2.0f)  - (drawrect.width / 2.0f));
                
                float tmp =  drawrect.width;
                drawrect.width = drawrect.height;
                drawrect.height = tmp;
            } else if ( !swap && isShelf )
            {
                float tmp =  drawrect.width;
                drawrect.width = drawrect.height;
                drawrect.height = tmp;
            }
            // Setting the object interactor on the selection sends handle drags to
            // shelfInteractor, which is a ShelfEdition or an ItemEdition, instead of to the
            // default reshape behavior.
            IlvHandlesSelection selection = new IlvDrawSelection( this );
            selection.setHandlesSize( 2.5f );
            manager.setObjectInteractor( selection, shelfInteractor );
            return selection;
        }
    }

    
    /**
     * Reshape interactor for a selected shelf; on release it converts the new bounding box into a
     * position, slot sizes and a center point.
     */
    protected class ShelfEdition extends IlvReshapeSelection
    {
        public ShelfEdition( IltShelf s, IltCompositeGraphic g )
        {
            shelf = s;
            graphic = g;
        }
    
        /** 
         * Called when the user releases a mouse button.
         * @return true if the selection was actually modified, false otherwise.
         */
        protected boolean handleButtonUp(IlvDrawSelection sel,
                                         MouseEvent e,
                                         IlvObjectInteractorContext c){
            boolean handled = false;
            // The model is updated only when the superclass reports that the release actually
            // changed the selection.
            if (super.handleButtonUp(sel,e,c)) {
                IlvRect b = sel.getObject().boundingBox(null);
                updateShelfShape(b);
                handled = true;
            }
            // The object interactor on the grapher's underlying manager is reset on every release,
            // whether or not a reshape happened.
            graphic.getManager().getManager().setObjectInteractor(null);
            return handled;
        }
        
        /**
         * Rescales each slot by the ratio of the new box to the base rectangle. With base width
         * 100, x slots {50,50} and a new width of 150, the ratio is 1.5 and the slots become
         * {75,75}. Rounding can make the total drift: {33,34,33} times 1.5 gives {50,51,50}, which
         * is 151, not 150.
         */
        protected void updateShelfShape( IlvRect b )
        {
            IltCompositeGrapher grapher = graphic.getManager();
            Rectangle2D.Float baseRect = shelf.getBaseRectangle( grapher );
            int direction = 
                shelf.getStyle(graphic).getInteger( IltObject.Direction );
            boolean swap = ( 4 == direction ) ||
            ( 8 == direction );
            
            int[] xSlotSizes = shelf.getXSlotSizes();
            int[] newXSlotSizes = new int[xSlotSizes.length];
            float ratio;
            // When swapped, the box height is measured against the base width and, further down,
            // the box width against the base height.
            if ( swap )
                ratio = (float)b.height / baseRect.width;
            else
                ratio = (float)b.width / baseRect.width;
            for ( int i = 0; i < xSlotSizes.length; i++ )
               newXSlotSizes[i] = Math.round(xSlotSizes[i] * ratio);

            
            int[] ySlotSizes = shelf.getYSlotSizes();
            int[] newYSlotSizes = new int[ySlotSizes.length];
            if ( swap )
                ratio = (float)b.width / baseRect.height;
            else
                ratio = (float)b.height / baseRect.height;
                
            for ( int i = 0; i < ySlotSizes.length; i++ )
                newYSlotSizes[i] = Math.round(ySlotSizes[i] * ratio );

            // Position and slot sizes are written to the model object first; the shelf's own slot
            // sizes and center are then updated to match.
            IlpAttributeValueHolder model = 
                graphic.getRepresentationObject().getIlpObject();
            model.setAttributeValue( IltObject.PositionAttribute,
                                     new IlpPoint( b.x,b.y ) );
            IlpSlotSizes s = new IlpSlotSizes( newXSlotSizes, newYSlotSizes );
            model.setAttributeValue( IltShelf.SlotSizesAttribute, s );
            shelf.setSlotSizes(newXSlotSizes, newYSlotSizes);

            // update the center point
            IlvPoint centerPt = 
                new IlvPoint( swap?b.x+0.5f*b.height:b.x+0.5f*b.width, 
                              swap?b.y+0.5f*b.width:b.y+0.5f*b.height );
            // With swap, half the height is added to x and half the width to y: b = (10,20,40,100)
            // gives a center of (60,40), and without swap (30,70).
            shelf.setCenterPoint( grapher, centerPt );
        }

        private IltShelf           shelf = null;
        private IltCompositeGraphic graphic = null;
    }

    /**
     * Reshape interactor for a single item; on release it stores the box, mapped back to base
     * orientation, as the item's position.
     */
    protected class ItemEdition extends IlvReshapeSelection
    {
        public ItemEdition( IltObject o, IltCompositeGrapher g )
        {
            item = o;
            grapher = g;
        }
    
        /** 
         * Called when the user releases a mouse button.
         * @return true if the selection was actually modified, false otherwise.
         */
        protected boolean handleButtonUp(IlvDrawSelection sel,
                                         MouseEvent e,
                                         IlvObjectInteractorContext c){
            boolean handled = false;
            if (super.handleButtonUp(sel,e,c)) {
                IlvRect b = sel.getObject().boundingBox(null);
                updateObjectShape(b);
                handled = true;
            }
            ((IlvGraphic)grapher.getManager()).setObjectInteractor(null);
            return handled;
        }
        
        protected void updateObjectShape( IlvRect b )
        {
            // Items store a full rectangle as their position, while shelves store only a point
            // plus slot sizes.
            item.setAttributeValue( IltObject.PositionAttribute, 
                                   swapShape( b ) );
        }

        /**
         * Reverses the orientation swap applied in Rectangle.makeSelection. A displayed box
         * (15,-15,10,40) at direction 1 gets x += 5-20 and y += 20-5 and is resized to 40x10,
         * which gives back (0,0,40,10).
         */
        protected IlpRect swapShape( IlvRect b )
        {
            IlpRect rect = new IlpRect(b);
            // Direction comes from the item's legend in this grapher, so it must agree with what
            // the graphic showed when the selection was made.
            int direction = item.getLegend(grapher).getInteger( IltObject.Direction );
            boolean swap = ( 1 == direction ) ||
                ( 2 == direction );
            boolean isShelf = item instanceof IltShelf;
            if ( swap && !isShelf )
            {
                rect.x += ( ( b.width / 2.0f ) - (b.height / 2.0f));     
                rect.y += ( ( b.height / 2.0f)  - (b.width / 2.0f));
                
                rect.width = b.height;
                rect.height = b.width;
            } else if ( !swap && isShelf )
            {
                rect.width = b.height;
                rect.height = b.width;
            }
            return rect;
        }

        private IltObject           item = null;
        private IltCompositeGrapher grapher = null;
    }
    
    
    /**
     * An interactor for editing the equipment model
     */
    public class EditEquipmentObjectInteractor 
        extends IltSelectInteractor
        implements EquipmentModelListener, IltGraphicChangedListener
    {
        /**
         * Layer created by addLayerAndSelect just below the object's layer and removed again in
         * partialDeselect.
         */
        private IlvManagerLayer layer = null;
        private IltObject       object = null;
        private IltCompositeGraphic graphic = null;
        private IlvGraphic        rectangle = null;
        /**
         * Set after each graphicChanged call so that further graphic changes are ignored; it is
         * cleared by attributeValueChange, which then rebuilds, and by the move trigger.
         */
        boolean                   skipGraphicChange = false;
        
        public EditEquipmentObjectInteractor()
        {        
        }
        
        /**
         * Does nothing when no rectangle exists. It removes the helper layer under the manager
         * lock, deselects the object only if it still has a graphic in the grapher, and stops
         * listening to it. The graphic and rectangle fields stay set; clearSelection resets them.
         */
        public void partialDeselect()
        {
            if (rectangle == null)
                return;
            if (layer != null){
                synchronized(super.getManager()){
                    super.getManager().removeLayer(layer.getIndex(), true);
                }
                layer = null;
            }
            if ( object != null )
            {
                IltGraphic tmpg = object.getGraphic(graphic.getManager());
                if ( null != tmpg )
                    object.setSelected( graphic.getManager(), false );
                object.removeGraphicChangedListener( this );
                object = null;
            }
        }

        /**
         * Full reset; because it checks rectangle first, a second call does nothing.
         */
        private void clearSelection()
        {
            if ( rectangle != null )
            {
                partialDeselect();
                graphic = null;
                rectangle = null;
            }
        }
        
        /**
         * Requires object, graphic and rectangle to be set already. The rectangle is made
         * non-movable, so the selection's handles reshape it but a drag does not shift it. The
         * listener registered here is removed in partialDeselect.
         */
        private void addLayerAndSelect()
        {
            IlvManager manager = super.getManager();
            IltcCompositeManager icm = graphic.getManager();
            layer = icm.addIlvManagerLayerBelow(icm.getLayer( graphic ) );
            synchronized(manager){
                manager.addObject(rectangle, layer.getIndex(), true);
                manager.setMoveable(rectangle, false);
            }
            manager.setSelected(rectangle, true, true);
            object.addGraphicChangedListener( this );
        }
        
        /**
         * Mouse down callback: selects the equipment object under the
         * mouse and puts an editing rectangle on it.
         */
        protected boolean mouseDown(MouseEvent event)
        {
            IlvManager manager = super.getManager();
            IlvPoint pt = new IlvPoint(event.getX(), event.getY());
            // Resolves which composite graphic and equipment object lie under the click point in
            // this view.
            IltObjectInteractorContext oic =
                IltCompositeInteractions.GetObjectContext(pt, getManagerView());
            if (oic != null) {
                IltCompositeGraphic g = oic.getGraphic();
                IltObject   o = oic.getObject();
                if ( o != null ) 
                {
                    // Clicking the object that is already selected skips the rebuild and goes
                    // straight to the default handling below.
                    if ( o != object )
                    {
                        // The previous rectangle and layer are torn down before a new object is
                        // taken, so at most one helper layer exists at a time.
                        clearSelection();
                        if ( o instanceof IltShelf ) {
                            object = o;
                            graphic = g;
                            createShelfRectangle();
                            // Order matters: the rectangle is built, the default mouse-down runs,
                            // and only then is the layer added and the rectangle selected.
                            super.mouseDown( event );
                            addLayerAndSelect();
                            return true;
                        }
                    
                        if ( o instanceof IltShelfItem ) { 
                            if ( null == ((IltShelfItem)o).getContainer())
                            {
                                object = o;
                                graphic = g;
                                createShelfItemRectangle();
                                super.mouseDown( event );
                                addLayerAndSelect();
                                return true;
                            } else {
                                object = o;
                                graphic = g;
                                createContainedShelfItemRectangle();
                                super.mouseDown( event );
                                addLayerAndSelect();
                                return true;
                            }
                        }
                        
                        if ( o instanceof IltCardItem ) {
                            if ( null == ((IltCardItem)o).getContainer())
                            {
                                object = o;
                                graphic = g;
                                createCardItemRectangle();
                                super.mouseDown( event );
                                addLayerAndSelect();
                                return true;
                            } else {
                                object = o;
                                graphic = g;
                                createContainedCardItemRectangle();
                                super.mouseDown( event );
                                addLayerAndSelect();
                                return true;
                            }
                        }
                    }
                }
                else
                    clearSelection();
            } else
                clearSelection();
            // Reached for objects of other types as well; after clearSelection the object field is
            // null, so nothing remains selected.
            return super.mouseDown(event);
        }
    
        protected void mouseDownMultipleSelection(MouseEvent event)
        {
            // Multiple-selection clicks are handled as single clicks.
            mouseDown( event );
        }
        
        
        
        public void attach(IlvManagerView view) {
            super.attach(view);
            // Single selection is forced. The controller must be an IlpEquipmentController, or the
            // cast fails while attaching.
            setMultipleSelectionMode(false);
            ((IlpEquipmentController)IlpEditEquipmentObjectInteractor.this.getController()).
                    getEquipmentModel().addEquipmentModelListener(this);
        }
        
        protected void detach() {
            ((IlpEquipmentController)IlpEditEquipmentObjectInteractor.this.getController()).
                    getEquipmentModel().removeEquipmentModelListener(this);
            // The model listener is removed first, and the selection is cleared while the view is
            // still attached, so the manager is still reachable for removing the layer.
            clearSelection();
            super.detach();
        }

        private void createShelfRectangle()
        {
            IltShelf shelf = (IltShelf)object;
            IlvRect box = shelf.getBaseRectangle( graphic.getManager());
            IlvObjectInteractor oi = getShelfEditionInteractor( shelf,
                                                               graphic );
            rectangle = new Rectangle( box,
                                      super.getManager(),
                                      oi,
                                      graphic );
        }

        private void createShelfItemRectangle()
        {
            IltShelfItem item = (IltShelfItem)object;
            IlvRect box = item.getBaseRectangle( graphic.getManager() );
            
            // A shelf item without a container also uses the handled Rectangle, with an item
            // reshape interactor that writes a position rectangle.
            IlvObjectInteractor oi = getShelfItemInteractor( item, 
                                                             graphic.getManager() );
            rectangle = new Rectangle( box,
                                      super.getManager(),
                                      oi,
                                      graphic );
        }


        private void createCardItemRectangle()
        {
            IlvRect box = object.getBaseRectangle( graphic.getManager() );
            rectangle = new CardItemRectangle( box,
                                               graphic );
        }
        
        private void createContainedShelfItemRectangle()
        {
            IlvRect box = object.getBaseRectangle( graphic.getManager() );
            rectangle = new ShelfItemRectangle( box );
        }

        private void createContainedCardItemRectangle()
        {
            IlvRect box = object.getBaseRectangle( graphic.getManager() );
            // Built the same way as for a card item without a container: an invisible,
            // direction-aware box.
            rectangle = new CardItemRectangle( box,
                                               graphic );
        }

        
        //
        // IltGraphicChangedListener
        //
        public void allGraphicChanged(IltGraphicChangedEvent e)
        {
            // A change to all graphics is handled exactly like a single change.
            graphicChanged(e);
        }
        
        public void graphicChanged(IltGraphicChangedEvent e)
        {
            // The event argument is never read, so attributeValueChange can pass null here.
            if ( !skipGraphicChange && ( rectangle != null ) && ( layer != null ) )
            {
                IlvManager manager = super.getManager();
                // Remove then add in order to invalidate things
                synchronized(manager){
                    manager.removeObject(rectangle, true);
                }
                if (object instanceof IltShelf){
                    createShelfRectangle();
                } else
                if (object instanceof IltShelfItem){
                    if ( null == ((IltShelfItem)object).getContainer())
                        createShelfItemRectangle();    
                    else
                        createContainedShelfItemRectangle();
                } else
                if (object instanceof IltCardItem){
                    if ( null == ((IltCardItem)object).getContainer())
                        createCardItemRectangle();
                    else
                        createContainedCardItemRectangle();
                }
                synchronized(manager){
                    manager.addObject(rectangle, layer.getIndex(), true);
                    manager.setMoveable(rectangle, false);
                }
                manager.setSelected(rectangle, true, true);
            }
            // The flag is set even when no rebuild happened, so later graphic changes are skipped
            // until an attribute change or a move clears it.
            skipGraphicChange = true;
        }  
        
        
        //
        // EquipmentModelListener
        //
        public void rootObjectAdded(EquipmentModelEvent e)
        {}

        public void rootObjectRemoved(EquipmentModelEvent e)
        {
            // Drops the selection when the removed root object's identifier matches the selected
            // object's identifier.
            if ( e.getObject().getIlpObject().getIdentifier() == 
                 ( ( null == object )?null:object.getIdentifier() ) )
                clearSelection();    
        }

        public void childrenAdded(EquipmentModelEvent e)
        {
        }

        public void childrenRemoved(EquipmentModelEvent e)
        {
            // Same identifier check as for root removal, applied to the event's object when
            // children are removed.
            if ( e.getObject().getIlpObject().getIdentifier() == 
                 ( ( null == object )?null:object.getIdentifier() ) )
                clearSelection();
        }

        public void eventSeriesBegin()
        {
        }

        public void eventSeriesEnd()
        {
        }

        public void attributeValueChange(AttributeValueEvent e)
        {
            // Acts only when a graphic change was skipped; it clears the flag and rebuilds, and
            // graphicChanged then sets the flag again.
            if ( skipGraphicChange )
            {
                skipGraphicChange = false;
                graphicChanged( null );    
            }
        }
        
        
        protected IlvManagerViewInteractor getMoveSelectionInteractor() {
            IlpEquipmentSelectInteractorMoveSelection msi = 
            
                new IlpEquipmentSelectInteractorMoveSelection(this){
                /**
                 * Define method called by kernel to create a trigger.
                 */
                protected boolean trigger(AWTEvent e, float nx, float ny){
                    // Starting a move clears the flag, so the graphic change that the move causes
                    // rebuilds the rectangle at its new place.
                    skipGraphicChange = false;
                    return super.trigger(e, nx, ny);
                }
            };
            return msi;
            
        }
        
        /**
         * Factory hook for the shelf reshape interactor, used by createShelfRectangle.
         */
        protected IlvObjectInteractor 
            getShelfEditionInteractor( IltShelf shelf,
                                       IltCompositeGraphic graphic )
        {   
            return new ShelfEdition( shelf, graphic );
        }
        
        protected IlvObjectInteractor
            getShelfItemInteractor( IltShelfItem item,
                                    IltCompositeGrapher grapher )
        {
            // Factory hook for the item reshape interactor, used by createShelfItemRectangle.
            return new ItemEdition( item, grapher );
        }
        
        protected IlvObjectInteractor
            getShelfItemInContainerInteractor( IltShelfItem item,
                                               IltCompositeGrapher grapher )
        {
            return null;
        }
        
        
        protected IlvObjectInteractor getCardItemInteractor( IltCardItem item,
                                                             IltCompositeGrapher grapher )
        {
            return new ItemEdition( item, grapher );
        }
        
        
        protected IlvObjectInteractor getItemInContainerInteractor( IltObject item,
                                                                    IltCompositeGrapher grapher )
        {
            return null;
        }
    }

    public IlpEditEquipmentObjectInteractor()
    {
        // Installs the inner interactor and binds EQUIPMENTOBJECT_UPDATED to a move-objects
        // action.
        setViewsInteractor( new EditEquipmentObjectInteractor() );
        setGestureAction(Gesture.EQUIPMENTOBJECT_UPDATED, new IlpMoveObjectsAction());
    }
}
