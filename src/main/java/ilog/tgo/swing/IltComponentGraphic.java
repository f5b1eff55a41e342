/*
 * Shows an IltObject's composite graphic as a Swing component whose children are the Components
 * supplied by the graphic's elements. This class acts as the graphic bag for those elements and as
 * the mouse listener on their components. Recomputing runs in two steps. doComputeGraphic removes
 * every child, recomputes the graphic and re-adds the ordinary elements. afterComputeGraphic then
 * adds the balloon and window elements at the front, resizes, recomputes the transformer and
 * revalidates the enclosing containers. Size, bounds, transformer and child handling go to an
 * optional IltComponentSpecifics, or else to the internal methods. Mouse events from children are
 * converted into this component's coordinates, routed to the hit element's interactor and then to
 * tool tip support; Swing work goes through InvokeSwing.
 */
package ilog.tgo.swing;

import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.key.IlpKey;
import ilog.tgo.composite.IltComponentGraphicWrapper;
import ilog.tgo.composite.IltcApplyToElement;
import ilog.tgo.composite.IltcCompositeGraphic;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltCompositeInteractions;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicElement;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLegendSubscriber;
import ilog.tgo.graphic.IltToolTipManager;
import ilog.tgo.model.IltObject;
import ilog.tgo.resource.IltrFont;
import ilog.tgo.util.Trace;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicBag;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvRegion;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvIcon;
import ilog.views.shared.IlvEmptyGraphicEnumeration;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class IltComponentGraphic extends JComponent implements IltGraphic, IltLegendSubscriber, IlvGraphicBag, MouseListener, MouseMotionListener
{
   /**
    * Owns the element tree, legend and interactions; nearly every method delegates to it, and
    * dispose sets it to null when no manager is attached.
    */
   private IltCompositeGraphic compositeGraphic;
   /**
    * Set by initializeParentComponent; the copies of mouse events handed to interactors and tool
    * tips have their coordinates converted into this container's space.
    */
   private Container parentContainer;
   /**
    * When non-null, takes over the transformer, preferred size, bounding box and adding or
    * removing child graphics; when null, the internal methods are used.
    */
   private IltComponentSpecifics specifics = null;
   /**
    * Translation used for hit-testing and measuring elements; set through computeTransformer and
    * reset to null by dispose.
    */
   private IlvTransformer transformer = null;
   /**
    * Cached result of updatePreferredSize; null until first requested or after dispose.
    */
   private Dimension preferredSize = null;
   
   /**
    * Fallback size when there is no composite graphic; internalGetPreferredSize returns this
    * shared instance itself, so changing it would change the fallback for every instance.
    */
   private static Dimension defaultSize = new Dimension(50,50);
   /**
    * The fallback size as a rectangle at the origin, returned when there is no composite graphic
    * or element hierarchy.
    */
   private static IlvRect defaultBounds = 
   new IlvRect(0.0f,0.0f,(float) defaultSize.width, (float) defaultSize.height); 
   

   /**
    * Both event masks are enabled so processMouseEvent and processMouseMotionEvent run even when
    * no listener is registered on this component.
    */
   public IltComponentGraphic(IltObject object, IltGraphicManager manager)
   {
      createGraphic(object, manager);
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
      enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
   }
   
   /**
    * The composite graphic must exist before the legend is read at the end. Registering as a style
    * listener routes legend changes into styleValueChanged and endChangingStyleValues.
    */
   protected void createGraphic(IltObject object, IltGraphicManager manager)
   {
      compositeGraphic = new IltCompositeGraphic(object, manager);
      object.initializeCreatedGraphic(manager, this);
      compositeGraphic.setInitialVisible(true);
      getLegend().addStyleListener(this);      
   }
   
   public void attachManager(IltObject object, IltGraphicManager mgr) {
	   // Only the manager is recorded, and it is recorded on the composite graphic.
	   compositeGraphic.setManagerNotNull(mgr);	   
   }
   
   /**
    * Does nothing without specifics.
    */
   public void initializeCreatedGraphic(IltGraphicManager manager)
   {
      if (this.specifics != null)
      {
         specifics.initializeCreatedGraphic(this,manager);          
      }      
   }      

   public void initializeParentComponent(Container parent)
   {
      // Must be set before mouse events arrive, because both mouse paths convert points into this
      // container.
      this.parentContainer = parent;
   }   
   
   Container getParentContainer()
   {
      return this.parentContainer;
   }
   
   public void setSpecifics(IltComponentSpecifics specifics)
   {
      this.specifics = specifics;
   }
   
   public IltComponentSpecifics getSpecifics()
   {
      return this.specifics;
   }   
   
   
   /**
    * Uses the specifics when present, otherwise internalComputeTransformer, which derives a
    * translation from the bounding box and insets.
    */
   public void computeTransformer()
   {
      if (this.specifics != null)
      {
         this.specifics.computeTransformer(this);
      }
      else
      {
         internalComputeTransformer();
      }      
   }
      
   /**
    * Besides caching the size, it also calls setSize, so the component is resized at once rather
    * than only at the next layout.
    */
   void updatePreferredSize() {
      Dimension dim = null;
      if (this.specifics != null) {
         dim = this.specifics.getPreferredSize(this);
      }
      else {
         dim = internalGetPreferredSize();
      }
      this.preferredSize = dim;
      setSize(dim);	   	   
   }
   
   public void setTransformer(IlvTransformer transform)
   {
      this.transformer = transform;      	
   }
   
   public IlvTransformer getTransformer()
   {
      return this.transformer;   	
   }
   
   public Dimension getPreferredSize()
   {      
      // Computed lazily on the first call; later calls return the cache until updatePreferredSize
      // runs again, for example from afterComputeGraphic or revalidateParents.
      if (this.preferredSize == null) {
    	  updatePreferredSize();  	 
      }    
      return this.preferredSize;
   }
      
   
   /**
    * Hit-tests only the children, so a point inside this component's bounds but outside every
    * child gives false. The point is shifted into each child's space: a child at (10,10) tests
    * (15,12) as (5,2).
    */
   public boolean contains(int x, int y)
   {
      boolean value = false;
      Component[] children = this.getComponents();
      for (int i = 0; i < children.length; i++)
      {
         Component cp = children[i];
         Point loc = cp.getLocation();
         if (cp.contains(x - loc.x, y - loc.y))
         {
            value = true;
            break;
         }
      }
      return value;
   }   
   
   protected void paintChildren(Graphics g) { 
	   // Holds the AWT tree lock so the child list does not change during the pass. Children are
	   // painted from the last index to the first, so the child at index 0 is drawn last and ends
	   // up on top.
	   synchronized(getTreeLock()) {
		   int i = getComponentCount() - 1;   
		   // With no children there is nothing to paint.
		   if (i < 0){         
			   return;
		   }	  
		   Component [] children = this.getComponents();
		   for ( i = children.length - 1; i >= 0 ; i-- )
            {
		      Component comp = children[i];
			   if ((comp != null) && (comp.isVisible()))
               {
		         // Only IltComponentGraphic and wrapper children are painted here; other children
		         // are skipped.
		         if ((comp instanceof IltComponentGraphic) ||
		             (comp instanceof IltComponentGraphicWrapper))
		         {
		            Rectangle compBounds = comp.getBounds();
					// The copy is translated to the child's origin and clipped to its bounds, so
					// the child paints in its own coordinates.
					Graphics cg = g.create(compBounds.x, compBounds.y,
										compBounds.width, compBounds.height);				
		            // A child with no foreground paints in white, and one with no font uses the
		            // node-name font.
		            cg.setColor((comp.getForeground() != null) ? comp.getForeground() : Color.white);
		            Font cfont = comp.getFont();
		            cg.setFont((cfont != null) ? cfont : IltrFont.NodeNameText);
		            try
                  {
						comp.paint(cg);
					}
		            finally
                  {						
						// Disposed in finally so the copied Graphics is released even if the
						// child's paint throws.
						cg.dispose();
					}
		         }	            	
		      }   		   
		   }	
	   }	   
   }
   
   // Paints no border; subclasses that need one may override this.

   protected void paintBorder(java.awt.Graphics g)
   {
   }     
   
   /**
    * Forwards the event only when the manager is an IltComponentManager that has tool tip support
    * and a tool tip manager. The callers check whether the event was consumed and then skip normal
    * Swing processing.
    */
   void dispatchToToolTip(MouseEvent e)
   {
      IltGraphicManager mgr = this.compositeGraphic.getCompositeGraphic().getManagerNotNull();
      if (mgr instanceof IltComponentManager)
      {
         IltComponentManager cmp = (IltComponentManager) mgr;
         if (IltToolTipManager.HasToolTipSupport(cmp))
         {
            IltToolTipManager tm = IltToolTipManager.GetToolTipManager(cmp);
            if (tm != null) {
               switch (e.getID()) {
                  case MouseEvent.MOUSE_CLICKED:
                  tm.mouseClicked(e);
                  break;
               case MouseEvent.MOUSE_DRAGGED:
                  tm.mouseDragged(e);
                  break;
               case MouseEvent.MOUSE_ENTERED:
                  tm.mouseEntered(e);
                  break;
               case MouseEvent.MOUSE_EXITED:
                  tm.mouseExited(e);
                  break;
               case MouseEvent.MOUSE_MOVED:
                  tm.mouseMoved(e);
                  break;
               case MouseEvent.MOUSE_PRESSED:
                  tm.mousePressed(e);
                  break;
               case MouseEvent.MOUSE_RELEASED:
                  tm.mouseReleased(e);
                  break;
               default:
                  break;
               }
               // Consumed whatever the event ID, including IDs the switch ignores.
               e.consume();
            }            
         }
      }
   }
    
   
   protected void processMouseMotionEvent(java.awt.event.MouseEvent event)
   {
      // The copy in parent-container coordinates goes to tool tips; the original, unconverted
      // event is passed to Swing's listeners unless the copy was consumed.
      Point tmp = SwingUtilities.convertPoint(event.getComponent(), event.getX(), event.getY(),
            getParentContainer());
      MouseEvent me = new MouseEvent(event.getComponent(),event.getID(), event.getWhen(),
            event.getModifiers(), tmp.x, tmp.y,
            event.getClickCount(),event.isPopupTrigger());
      dispatchToToolTip(me);
      if (!me.isConsumed()) {
    	  super.processMouseMotionEvent(event);
      }        
      me = null;
   }    
   
   /**
    * Hit-tests the elements with the original point in component space, using the current
    * transformer. The interactor registered for that element's name is chosen, or the default
    * interactor with the base graphic when no element is hit. The interactor receives the
    * translated event; tool tips, Swing listeners and a repaint follow.
    */
   public void processMouseEvent(MouseEvent eventOrigin, MouseEvent translatedEvent)
   {
      IltCompositeGraphic g = this.compositeGraphic;
      IltObject object = IltObject.FromGraphic(this);
      IltCompositeInteractions cui = g.getInteractions();
      IlvPoint p = new IlvPoint(eventOrigin.getPoint().x, eventOrigin.getPoint().y);
      IltGraphicElement elem = g.getGraphicElement(p, getTransformer());
      IlvObjectInteractor interactor = null;
      IlvGraphic graphic = null;
   
      if (elem != null)
      { 	
         interactor = cui.getInteractorOn(elem.getElementName()); 	
         graphic = elem.getGraphic();
      }
      else
      {
         interactor = cui.getInteractor();
         graphic = g.getBase().getGraphic();
      }
   
      if (interactor != null)
      {
         // The context comes from the manager when it is an IlvObjectInteractorContext. Without a
         // manager it comes from the parent container when that container is one. In any other
         // case the context stays null and the interactor is skipped.
         IltGraphicManager manager = g.getManagerNotNull();
         IlvObjectInteractorContext context = null;
      
         if (manager == null)
         {
            if (getParentContainer() instanceof IlvObjectInteractorContext)
            { 		
               context = (IlvObjectInteractorContext) getParentContainer();
            }
         }
         else if (manager instanceof IlvObjectInteractorContext)
         {
            context = (IlvObjectInteractorContext) manager;
         }
              	 	    	   
         if (context != null)
         {
            interactor.processEvent(graphic, translatedEvent, 
                                    IltCompositeInteractions.GetObjectContext(this, elem, context)); 
            
            // Ancestor graphic components recompute their size and transformer after the
            // interactor has run.
            revalidateParents(manager);
         }      
      }
      
      // Pass the event up to any parent tool tip manager or other observer.
   
      dispatchToToolTip(translatedEvent);
      if (!translatedEvent.isConsumed()) {
    	  super.processMouseEvent(eventOrigin);
      }
      p = null;
      elem = null;
      graphic = null;
      object = null;
      interactor = null;
      // Repaints after every mouse event, whether or not an interactor ran.
      repaint();	 	
   }

    
   protected void processMouseEvent(MouseEvent event)
   {
     
      // Builds a copy in parent-container coordinates for interactors and tool tips, while the
      // original keeps component coordinates for hit-testing.
      Point tmp = SwingUtilities.convertPoint(event.getComponent(), event.getX(), event.getY(),
                                              getParentContainer());
      MouseEvent me = new MouseEvent(event.getComponent(),event.getID(), event.getWhen(),
                                     event.getModifiers(), tmp.x, tmp.y,
                                     event.getClickCount(),event.isPopupTrigger());
      processMouseEvent(event,me);
   }
   
   /**
    * These listener methods are registered on each child component in addChildComponents. They
    * re-express a child's event in this component's space before the normal mouse path handles it.
    */
   public void mouseClicked(MouseEvent e) {  
      handleMouseEvent(e);
   }
   
   public void mouseEntered(MouseEvent e) {
      handleMouseEvent(e);
   }
   
   public void mouseExited(MouseEvent e) {
      handleMouseEvent(e);
   }
   
   public void mousePressed(MouseEvent e) {
      
     handleMouseEvent(e);
    
   }
   
   public void mouseReleased(MouseEvent e) {
      
      handleMouseEvent(e);
   
   }

   /**
    * Events whose source is not a wrapper are ignored, because convertEvent returns null for them.
    */
   void handleMouseEvent(MouseEvent orig) {
      MouseEvent me = convertEvent(orig);
      if (me != null)
      {      
         processMouseEvent(me);
         me = null;
      }
      
   }
   
   /**
    * Returns null unless the source is an IltComponentGraphicWrapper. The new event has this
    * component as its source: for a wrapper child at (20,30), a click at (5,5) becomes (25,35).
    */
   MouseEvent convertEvent(MouseEvent e)
   {
      MouseEvent me = null;
      Component src = e.getComponent();
      if (src instanceof IltComponentGraphicWrapper)
      {
         // Convert to 'this' coordinates.

        
         Point tpoint = SwingUtilities.convertPoint(src, e.getPoint(), this);
         me = new MouseEvent(this, e.getID(), e.getWhen(),
                 e.getModifiers(),
                 tpoint.x, tpoint.y,
                 e.getClickCount(), e.isPopupTrigger());
         tpoint = null;
      }
      return me;
   }
   
   public void mouseDragged(MouseEvent e) {
      handleMouseMotion(e);
   }
   
   public void mouseMoved(MouseEvent e) {
      handleMouseMotion(e);
   }
   
   /**
    * Motion counterpart of handleMouseEvent: it converts the event and feeds it to the
    * tool-tip-first motion path.
    */
   void handleMouseMotion(MouseEvent orig) {
      MouseEvent me = convertEvent(orig);
      if (me != null)
      {
         processMouseMotionEvent(me);
         me = null;
      }
    
   }
   
      
   
   /**
    * Uses the specifics when present, otherwise the union of all parts' bounds from the composite
    * graphic.
    */
   public IlvRect getBoundingBox(IlvTransformer transformer)
   {
      IlvRect r = null;
      
      if (this.specifics != null)
      {
         r =  this.specifics.getBoundingBox(transformer, this);
      }
      else
      {
         r = internalBoundingBox(transformer);
      }        
      return r;         
   }
   
   public IlvRect getBaseBounds()
   {
      return getBaseBounds(getTransformer());
   }
   
   /**
    * Bounds of the base element under the given transformer, or the 50x50 fallback when there is
    * no composite graphic or element hierarchy.
    */
   public IlvRect getBaseBounds(IlvTransformer transformer)
   {
      IlvRect rc = null;
      IltCompositeGraphic g = getCompositeGraphic();
      if ((g != null)&& (g.getHierarchyRoot() != null))
      {
         rc = g.getElementBounds(IltGraphicElementName.Base,transformer);
      }
      else
      {
         rc = defaultBounds;
      }
      return rc;
   }
   
   /**
    * Null when there is no composite graphic or no element lies under p; the current transformer
    * is applied.
    */
   public IltGraphicElement getGraphicElement(IlvPoint p)
   {
      IltGraphicElement elem = null;
      IltCompositeGraphic g = getCompositeGraphic();
      if (g != null)
      {
         elem = g.getGraphicElement(p, getTransformer());
      }
      return elem;
   }   
   
   /**
    * Adding and removing child graphics happen only through the specifics; without specifics both
    * calls do nothing.
    */
   public void addGraphic(IltGraphic gr)
   {
      if (this.specifics != null)
      {
         this.specifics.addGraphic(gr, this);      
      }
   }
   
   public void removeGraphic(IltGraphic gr)
   {
      if (this.specifics != null)
      {
         this.specifics.removeGraphic(gr, this);      
      }
   }
   
   
   public IltCompositeGraphic getCompositeGraphic() 
   {
      return this.compositeGraphic;
   }   

   public IltLegend getLegend()
   {
      // These accessors return null, or false, when the composite graphic is absent, for example
      // after dispose.
      return ((getCompositeGraphic() != null) ? getCompositeGraphic().getLegend() : null);
   }

   public IltCompositeInteractions getInteractions()
   {
      return ((getCompositeGraphic() != null) ? getCompositeGraphic().getInteractions() : null);
   }

   public IlvGraphic getProxy()
   {
      return ((getCompositeGraphic() != null) ? getCompositeGraphic().getProxy() : null);
   }
   
   public boolean isContainerGraphic()
   {
      return ((getCompositeGraphic() != null) ? getCompositeGraphic().isContainerGraphic() : false);
   }

   public IltGraphic getParentGraphic()
   {
      return ((getCompositeGraphic() != null) ? getCompositeGraphic().getParentGraphic() : null);
   }

   /**
    * Clears all child components, recomputes, then re-adds every element except the balloon and
    * the two window elements, which afterComputeGraphic adds later.
    */
   public void doComputeGraphic(IltObject object, IltGraphicManager manager)
   {
      IltCompositeGraphic cg = getCompositeGraphic();
      if (cg != null)
      {
         removeAllObjects(cg);
         cg.doComputeGraphic(object, manager);
         addVisibleElements(cg);
      }
   }

   public void afterComputeGraphic(IltObject object, IltGraphicManager mgr)
   {  
      IltCompositeGraphic cg = getCompositeGraphic();
      if (cg != null)
      {
         // Each call inserts at index 0, so SystemWindow ends up frontmost, then
         // InformationWindow, then AlarmBalloon, all in front of the ordinary elements.
         addElementsNamed(cg, IltGraphicElementName.AlarmBalloon);
         addElementsNamed(cg, IltGraphicElementName.InformationWindow);
         addElementsNamed(cg, IltGraphicElementName.SystemWindow);
         
         updatePreferredSize();
         computeTransformer();
         // With no parent this component lays itself out; otherwise the enclosing graphic
         // components are resized and revalidated.
         if (getParent() == null)
         {
            forceValidation();
         }
         else
         {
            revalidateParents(mgr);
         }                  
      }
   }

   /**
    * doLayout runs at once on the event dispatch thread, or is queued from any other thread.
    */
   public void forceValidation() {     
      // Force the new layout.
      InvokeSwing(new Runnable()
         {
            public void run()
            {
               doLayout();
            }
         });      
   }

   /* (non-Javadoc)
    * @see ilog.tgo.graphic.IltGraphic#recomputeGraphic(ilog.tgo.model.IltObject)
    */
   public void recomputeGraphic(final IltObject object) {
      // The whole recompute is run through InvokeSwing, so from other threads it is queued.
      InvokeSwing(new Runnable()
         {
            public void run()
            {
               // The IN_COMPUTE_GRAPHIC flag guards against re-entrant recomputation.
               if ((getLegend().getFlags() & IlpStyle.IN_COMPUTE_GRAPHIC) != 0)
               {
                  return;
               }
               // The flag covers only doComputeGraphic; it is cleared before afterComputeGraphic
               // runs.
               compositeGraphic.getLegend().setFlags(IlpStyle.IN_COMPUTE_GRAPHIC);
               doComputeGraphic(object, null);
               compositeGraphic.getLegend().resetFlags(IlpStyle.IN_COMPUTE_GRAPHIC);
               afterComputeGraphic(object, null);               
            }
         });      
      
   }

   protected void removeAllObjects(IltCompositeGraphic cg)
   {
      // For each element, the element's graphic is detached from this bag without a redraw, this
      // component stops listening to the element's component, and that component is removed.
      // Nothing happens when there is no hierarchy root.
      if ((cg != null)&&(cg.getHierarchyRoot() != null))
         cg.apply(new IltcApplyToElement()
            {
               public void apply(IltcGraphicElement element)
               {    
                  IlvGraphic graphic = element.getGraphic();
                  removeObject(graphic, false);
                  Component comp = element.getComponent();
                  comp.removeMouseListener(IltComponentGraphic.this);                     
                  comp.removeMouseMotionListener(IltComponentGraphic.this);           
                  remove(comp);
               }
            });
   }
   
   /**
    * Filter deciding which elements addChildComponents attaches.
    */
   private interface ApplyToGraphicElement {
      public boolean apply(IltcGraphicElement elem);
   }
   
   /**
    * index 0 inserts at the front; any other value inserts at the child count measured once before
    * the loop.
    */
   private void addChildComponents(IltCompositeGraphic cg, final int index, final ApplyToGraphicElement verification) {
      if ((cg != null)&&(cg.getHierarchyRoot() != null)) {
         final IltComponentGraphic owner = this;
         // The insertion position is fixed before any child is added.
         final int position = (index != 0) ? ((Container)owner).getComponentCount() : 0;
         cg.apply(new IltcApplyToElement()
            {
               public void apply(IltcGraphicElement element)
               {            
            	   // The element's graphic joins this bag, and its component gets this component
            	   // as its mouse listeners before being added.
            	   if (verification.apply((IltGraphicElement) element)) {  
	                  IlvGraphic graphic = element.getGraphic();
	                  owner.addObject(graphic,false);
	                  Component comp = element.getComponent();
	                  comp.addMouseListener(owner);                     
	                  comp.addMouseMotionListener(owner);           
	                  // Every accepted element goes to the same position, so each new one lands in
	                  // front of those added earlier in the same pass.
	                  owner.add(comp, position);
            	   }   
               }
            });   
      }
   }
   
   /**
    * Accepts every element except the AlarmBalloon, InformationWindow and SystemWindow names.
    */
   private void addVisibleElements(IltCompositeGraphic cg) {
	   addChildComponents(cg,-1,new ApplyToGraphicElement() {
		public boolean apply(IltcGraphicElement elem) {
			if (elem instanceof IltGraphicElement) {
				IltGraphicElementName name = ((IltGraphicElement)elem).getElementName();
				return !((name == IltGraphicElementName.AlarmBalloon) || (name == IltGraphicElementName.InformationWindow) 
						|| (name == IltGraphicElementName.SystemWindow));
			}			
			return true;
		}   
	   }); 
   }
   
   /**
    * Accepts only the element with the given name.
    */
   private void addElementsNamed(IltCompositeGraphic cg, final IltGraphicElementName elementName) {
	   addChildComponents(cg,0,new ApplyToGraphicElement() {
		public boolean apply(IltcGraphicElement elem) {
			if (elem instanceof IltGraphicElement) {					
				return (((IltGraphicElement)elem).getElementName() == elementName);
			}
			else return false;
		}   
	   }); 
   }

   /**
    * Opens a batch of legend changes that endChangingStyleValues closes.
    */
   public void startChangingStyleValues()
   {
      compositeGraphic.startChangingStyleValues();
   }

   public void styleValueChanged(IlpAbstractStyle theStyle, IlpKey theKey)
   {
      compositeGraphic.styleValueChanged(theStyle, theKey);   
   }

   public void endChangingStyleValues()
   {
      compositeGraphic.endChangingStyleValues();
      // A recompute is started here only when no manager is attached and the composite graphic
      // asks for one.
      if ((compositeGraphic.getManagerNotNull() == null) && (compositeGraphic.shouldRecompute()))
      {
         final IltObject object = IltObject.FromGraphic(this);
         // recomputeGraphic may only be queued, so fireGraphicChanged is passed through the same
         // path and runs after the recompute does.
         recomputeGraphic(object);
         InvokeSwing(new Runnable()
            {
               public void run()
               {
                  object.fireGraphicChanged(null, IltComponentGraphic.this);
               }
            });
      }

   }

   public boolean needStyleValue(IlpKey theKey)
   {
      return compositeGraphic.needStyleValue(theKey);      
   }

   public Collection getNeededStyleValues()
   {
      return compositeGraphic.getNeededStyleValues();      
   }

   /**
    * Makes this component the graphic's bag; passing true also schedules a redraw.
    */
   public void addObject(IlvGraphic obj, boolean b)
   {
      if (obj != null)
      {
         obj.setGraphicBag(this);
         if (b == true)
         {
            reDrawObj(obj);
         }
      }
   }

   /**
    * Detaches the graphic from any bag; passing true also schedules a redraw.
    */
   public void removeObject(IlvGraphic obj, boolean b)
   {
      if (obj != null)
      {
         obj.setGraphicBag (null);
         if (b == true)
         {
            reDrawObj(obj);
         }   
      }
   }

   /**
    * For an icon whose image is not fully loaded (ALLBITS clear), nothing happens. A fully loaded
    * icon triggers a full recompute of the object's graphic. Any other graphic repaints the bounds
    * of all parts with a 1-pixel margin, whatever obj is: bounds (10.4, 20.6, 30, 40) repaint (9,
    * 20, 32, 42).
    */
   public void reDrawObj(final IlvGraphic obj)
   {
      Runnable r = null;
      if (obj instanceof IlvIcon)
      {
    	 int status = checkImage(((IlvIcon)obj).getImage(),this);
    	 if ((status & ALLBITS) == 0) {
    		 //image not loaded
    		 return;
    	 }
         if (compositeGraphic == null) {
           return;
         }
         final IltObject object = IltObject.FromGraphic(this);
         final IltGraphicManager mgr = compositeGraphic.getManagerNotNull();  
         r = new Runnable()
            {
               public void run()
               {
                  object.computeGraphic(mgr, IltComponentGraphic.this);                  
               }
            };
      }
      else
      {
         if (compositeGraphic == null) return;
         r = new Runnable()
            {
               public void run()
               {
                  Rectangle2D.Float region = compositeGraphic.boundingBoxAllParts(getTransformer());      
                  repaint((int) Math.rint(region.x - 1), (int) Math.rint(region.y - 1),
                          (int) Math.rint(region.width + 2), 
                          (int) Math.rint(region.height + 2));                        
               }
            };
      }      
      InvokeSwing(r);      
   }

   public void reDrawRegion(IlvRegion re)
   {
      // Each rectangle is rounded and grown by one pixel on every side before repainting.
      for (Enumeration re2 = re.elements(); re2.hasMoreElements(); )
      {
         IlvRect element = (IlvRect) re2.nextElement();
         repaint((int) Math.rint(element.x - 1), (int) Math.rint(element.y - 1),
                 (int) Math.rint(element.width + 2), 
                 (int) Math.rint(element.height + 2)); 
      }
   }

   
   
   public void reshapeObject(IlvGraphic obj, IlvRect newRect, boolean b)
   {
     
      
   }

   public void moveObject(IlvGraphic obj, float dx, float dy, boolean b)
   {
      
      
   }


   /**
    * The region holds the bounding box from both before and after the change, so the old and the
    * new area are both redrawn.
    */
   public void applyToObject(IlvGraphic obj, IlvApplyObject applyObj, Object arg, boolean redraw)
   {
      IlvRegion re = null;
      IlvTransformer t = null;
      if (redraw == true)
      { 	 
         re = new IlvRegion();
         t = getTransformer();
         re.add(obj.boundingBox(t));	 
      }
      applyObj.apply(obj, arg);
      if (redraw == true)
      {
         re.add(obj.boundingBox(t));
         reDrawRegion(re);
      }
   }
   public boolean setObjectName(IlvGraphic obj, String name)
   {

      return false;
   }

   public IlvGraphicBag getGraphicBag()
   {
      
      return null;
   }

   public IlvGraphicEnumeration getObjects()
   {
       return IlvEmptyGraphicEnumeration.instance;
   }



   
   /**
    * Shifts the graphic so its bounding box's floored top-left corner lands at the insets. With a
    * box at (-12.5, 4) and insets left 2 and top 3, the translation is (15, -1). On an exception
    * the trace is printed and the transformer is left as it was.
    */
   public void internalComputeTransformer()
   {
       //  Needs to compute the transformer so graphic will paint properly.
         
      try
      {
         if (getCompositeGraphic() != null)
         {
            IlvRect bb = getBoundingBox(null);
            Insets insets = getInsets();
            int xTrans = -bb.xFloor() + insets.left;
            int yTrans = -bb.yFloor() + insets.top;
            setTransformer(new IlvTransformer(new IlvPoint(xTrans, yTrans)));
         }  
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }       
   }
   
   /**
    * Floors the untransformed bounding box size and adds the insets: width 40.7 with insets 2 and
    * 2 gives 44.
    */
   public Dimension internalGetPreferredSize()
   {
      Dimension pref = null;
      if (compositeGraphic != null)
      {
         IlvRect bb = getBoundingBox(null);
         Insets insets = getInsets();
         pref = new Dimension(bb.widthFloor() + insets.left + insets.right,
                              bb.heightFloor() + insets.top + insets.bottom);
      }
      else
      {
         pref = defaultSize;
      }      
      return pref;
   }
   
   
   /**
    * The point is mapped back through the inverse transformer, and both the mapped and the
    * original point are passed on; without a composite graphic the result is false.
    */
   public boolean internalContains(int x,int y)
   {
      IlvPoint p = new IlvPoint(x,y);
      IlvPoint sp = p;
      IlvTransformer transformer = getTransformer();
      if (transformer != null)
      {
         sp = new IlvPoint(p);
         transformer.inverse(sp);
      }
      IltcCompositeGraphic cg = getCompositeGraphic();
      boolean contains = false;
      if (cg != null)
      {
         contains =  cg.containsAllParts(sp,p,transformer);
      }
      return contains;             
   }
   
   /**
    * Falls back to the 50x50 rectangle when there is no composite graphic.
    */
   public IlvRect internalBoundingBox(IlvTransformer transformer)
   {
      IlvRect bb = null;
      IltcCompositeGraphic cg = getCompositeGraphic();
      if (cg != null)
      {
         bb = cg.boundingBoxAllParts(transformer);
      }
      else
      {
         bb = defaultBounds;
      }
         
      return bb;
   }
   

   /**
    * Walks up through consecutive IltComponentGraphic ancestors and updates each one's preferred
    * size and transformer. It stops at the first ancestor of any other type. The outermost graphic
    * ancestor reached is revalidated; if the direct parent is not a graphic, this component itself
    * is. With no parent, nothing happens.
    */
   void revalidateParents(IltGraphicManager mgr)
   {     
      Component cp = getParent();         
      Container containerToValidate = null;
      IltComponentGraphic gparent = null;
      while (cp != null)
      {

         if (!(cp instanceof IltComponentGraphic))
         {
            containerToValidate = (Container) cp;
            break;
         }
         else
         {
            containerToValidate = (Container) cp;
            gparent = (IltComponentGraphic) containerToValidate;
            IltObject.FromGraphic(gparent);
            gparent.updatePreferredSize();
            gparent.computeTransformer();            
         }
         cp = cp.getParent();
      }   
      cp = null;
      if (containerToValidate != null)
      {
         if (gparent != null)
         {
            gparent.revalidate();
            gparent.repaint();
         }
         else
         {
            revalidate();
            repaint();
         }

      }      
   }

   public void dispose()
   {
      // Children must be removed while the composite graphic still exists; it is dropped only when
      // no manager is attached.
      removeAllObjects(compositeGraphic);
      this.parentContainer = null;
      if (specifics != null)
      {
         specifics.dispose();
         this.specifics = null;
      }
      this.transformer = null;
      this.preferredSize = null;
      if (compositeGraphic.getManagerNotNull() == null)
         compositeGraphic = null;           
   }
   
   public String toString()
   {
      // Reports the associated object's label and class name.
      IltObject obj = IltObject.FromGraphic(this);
      StringBuffer sb = new StringBuffer("ComponentGraphic to ");
      sb.append(obj.getLabel());
      sb.append(" - Class = ");
      sb.append(obj.getClass().getName());
      return new String(sb);
      
   }
   
   void dumpDebugInfo() {
      // Prints this object's label and every child component to standard output.
      IltObject obj = IltObject.FromGraphic(this);
      System.out.println(" ------ Debugging " + obj.getLabel());     
      Component[] components = getComponents();
      for (int i = 0; i < components.length; i++) {
         Component comp = components[i];
         System.out.println("Component [" + i + "] = " + comp.toString());         
      }
      
      System.out.println("----------------------------------------------------------");
      
   }
   
   public static void InvokeSwing(Runnable run)
   {
      // Runs synchronously on the event dispatch thread, otherwise queues the work. Callers on
      // other threads cannot rely on it having run when this returns.
      if (SwingUtilities.isEventDispatchThread())
      {
         run.run();
      }
      else
      {
         SwingUtilities.invokeLater(run);
      }                    
   }

/** 
 * Warning!!! will throw a NoClassDefFoundError instead of a ClassNotFoundException.
 *
 */
   static Class loadClass(String s)
   {
      // Turns the checked lookup failure into an error, so the static initializer needs no
      // checked-exception handling.
      try
      {
         return Class.forName(s);
      }
      catch (ClassNotFoundException s1)
      {
         throw new NoClassDefFoundError(s1.getMessage());
      }
   }
   
   /**
    * Class object for this type, loaded on first use by the static initializer and reused
    * afterwards.
    */
   static Class classLiteral$ilog$tgo$swing$IltComponentGraphic; // cached class literal
   public static final boolean verboseComponent = false;
    static {
       // Brackets the class's static initialization with Trace begin and end calls; the second
       // expression finds the cache already filled.
       Trace.BeginInit(IltComponentGraphic.classLiteral$ilog$tgo$swing$IltComponentGraphic == null ? (IltComponentGraphic.classLiteral$ilog$tgo$swing$IltComponentGraphic = IltComponentGraphic.loadClass("ilog.tgo.swing.IltComponentGraphic")) : IltComponentGraphic.classLiteral$ilog$tgo$swing$IltComponentGraphic);
       Trace.EndInit(IltComponentGraphic.classLiteral$ilog$tgo$swing$IltComponentGraphic == null ? (IltComponentGraphic.classLiteral$ilog$tgo$swing$IltComponentGraphic = IltComponentGraphic.loadClass("ilog.tgo.swing.IltComponentGraphic")) : IltComponentGraphic.classLiteral$ilog$tgo$swing$IltComponentGraphic);
    }

}
