/*
 * Adapts a single IltObject that is neither a container nor a link so that its composite graphic
 * can stand in a JViews manager as the collapsed face of a subnetwork. The constructor takes the
 * network from the given grapher's manager and draws the object through that grapher's parent. It
 * also installs graphic updates that add an expansion icon, a tooltip and mouse interactors,
 * places the shape, and sets the starting collapsed state. A manager expansion listener then hides
 * the composite graphic while the network is expanded and shows it while the network is collapsed.
 * When a JViews subnetwork container graphic is supplied, mouse events go to its view controller's
 * expansion interactors; otherwise the network's collapsed flag is set directly.
 */
package ilog.tgo.graphic;

import ilog.cpl.graphic.views.IlpPolygon;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.interactor.IlpDefaultObjectInteractionContext;
import ilog.cpl.interactor.IlpObjectInteractionContext;
import ilog.cpl.model.IlpObject;
import ilog.cpl.network.IlpNetworkController;
import ilog.cpl.network.IlpNetworkView;
import ilog.cpl.network.IlpSubNetworkContainerGraphic;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltContainer;
import ilog.tgo.model.IltContainerExpandDecorationSource;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltPolyGroup;
import ilog.tgo.model.IltRectGroup;
import ilog.tgo.model.common.mapper.IltMapping;
import ilog.tgo.resource.IltrImage;
import ilog.tgo.resource.IltrString;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.event.ManagerExpansionEvent;
import ilog.views.event.ManagerExpansionListener;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

public class IltJViewsCompositeWrapper extends IlvGraphic
{
	/**
	 * Parent of the grapher passed to the constructor; the object's graphic is created, shown and
	 * hidden in this grapher.
	 */
	IltCompositeGrapher grapher;
	IltObject object;
	/**
	 * Manager of the grapher passed to the constructor, cast to IltNetwork; it is the network
	 * whose collapsed state the interactors and the listener toggle.
	 */
	IltNetwork network;
	/**
	 * Point, polygon, rectangle or polyline used to place the object; applyShapeInManager decides
	 * which object kinds accept which shape.
	 */
	Object shape;
	IltCompositeGraphic compositeGraphic;
	/**
	 * May be null; when set, the ContainerStatus and Base interactors forward events to its view's
	 * controller instead of setting the collapsed flag themselves.
	 */
	IlpSubNetworkContainerGraphic containerGraphic;

	//----------------------------------------------------------------------------
	
	private final static String INDEPENDENT_POSITIONING_PROPERTY = "FreeCollapsedGraphic__"; 
	
	//----------------------------------------------------------------------------
		
	static IltObjectInteractor expandOnClickInteractor = new IltObjectInteractor() {
		// Expands the network behind an overview icon on a mouse press that carries neither the
		// middle nor the right button mask. It returns false in every case, so the event is never
		// reported as handled.
		protected boolean processMouseEvent(IlvGraphic g,
											MouseEvent e,
											IlvObjectInteractorContext ctx) {
			if (e.getID() == MouseEvent.MOUSE_PRESSED
				&& (e.getModifiers() & MouseEvent.BUTTON3_MASK) == 0
				&& (e.getModifiers() & MouseEvent.BUTTON2_MASK) == 0) {
				// The context is assumed to be an IltObjectInteractorContext; any other kind
				// raises ClassCastException here.
				IltDecorationSource src = ((IltObjectInteractorContext)ctx).getDecorationSource();
				if (src instanceof OverviewObjectIcon) {
					IltExpandCollapseInteractor.SetCollapsed(((OverviewObjectIcon)src).getNetwork(),false);
					return false;
				}
			}
			return false;
		}

	};
	
	//----------------------------------------------------------------------------
	
	static IltGraphicUpdate containerStatusInteractorAdder = new IltObjectInteractorAdder(IltGraphicElementName.ContainerStatus,
			expandOnClickInteractor);
	
	//----------------------------------------------------------------------------
	
	public static IltToolTipFactory ContainerStatusToolTipFactory = new IltToolTipFactory()
	{
		@Override
		public Component create(IltObjectInteractorContext context) 
		{
			// Element names are compared by identity, so only the shared ContainerStatus constant
			// matches. A tooltip is built only when the decoration source returns non-null text;
			// in every other case null means no tooltip.
			if(context.getElementName() == IltGraphicElementName.ContainerStatus)
			{
				IltDecorationSource decoSrc = context.getDecorationSource(); 
				if(decoSrc != null)
				{
					String tooltipText = decoSrc.getToolTipText(context.getObject());
					if(tooltipText != null)
					{
						return new IltTextToolTip(tooltipText);	
					}	
				}				
			}
			return null;
		}
	};
	
	/**
	 * Static, so every wrapper adds this same tooltip adder instance.
	 */
	static IltGraphicUpdate containerStatusToolTipAdder = new IltToolTipAdder(IltGraphicElementName.ContainerStatus, 
			ContainerStatusToolTipFactory, false);
	
	//----------------------------------------------------------------------------
	
	IltGraphicUpdate overviewIconAdder = 
		new IltIconDecorationAdder(null,
		IltGraphicElementName.ContainerStatus,
		IltObject.DecorationPosition.ContainerStatus,
		IltrImage.ContainerExpansion,
		new OverviewObjectIcon());
			
	//----------------------------------------------------------------------------
	// JViews Container Wrapping
	public IltJViewsCompositeWrapper(IltObject object,
			  IltCompositeGrapher grapher,
			  Object shape,
			  boolean isExpanded,
			  IlpSubNetworkContainerGraphic jcontainer)
	{
		// Containers and links are rejected before any field is set, so no wrapper ever exists for
		// them.
		if(		(object instanceof IltContainer) 
				|| (object instanceof IltAbstractLink))
		{
			throw new RuntimeException("invalid IltObject : "+object);	
		}
		
		// Both lines read the constructor parameter, which hides the field: the network is the
		// given grapher's manager, while the field keeps that grapher's parent.
		network = (IltNetwork)grapher.getManager();		
		this.grapher =  grapher.getParentGrapher();
		this.object = object;
		// Must be assigned before createUpdatesForOverviewObject runs, because that method chooses
		// the interactors by whether this is null.
		containerGraphic = jcontainer;
		
		// Creates the object's graphic in the parent grapher only if none exists yet, so
		// getGraphicNotNull below has a graphic to return.
		if(this.object.getGraphic(this.grapher) == null)
		{		
			this.object.createGraphic(this.grapher);
		}
		this.compositeGraphic = this.object.getGraphicNotNull(this.grapher).getCompositeGraphic();
		// Replaces the composite graphic's parent updates with the overview mapping, then rebuilds
		// its layout proxy against the network; boundingBox later reads that proxy.
		compositeGraphic.setParentGraphicUpdates(createUpdatesForOverviewObject(compositeGraphic, network));
		compositeGraphic.reinitLayoutProxy(network);
		this.shape = shape;
		applyShapeInManager();
		// Expanded means the network is not collapsed and the overview graphic is forced
		// invisible; collapsed means the graphic is shown. The listener below keeps this pairing
		// on later changes.
		if (isExpanded ) {
			IltExpandCollapseInteractor.SetCollapsed(network, false);
			this.grapher.setForcedInvisible(compositeGraphic,true);			
		}
		else {
			IltExpandCollapseInteractor.SetCollapsed(network, true);
			this.grapher.setForcedInvisible(compositeGraphic,false);						
		}
		this.object.setVisible(this.grapher,true);
		((IlvManager)network).addManagerExpansionListener(new ManagerExpansionListener() {
			// On collapse the overview graphic is shown again and recomputed in the parent
			// grapher; managerExpanded does the reverse.
			public void managerCollapsed(ManagerExpansionEvent arg0) {
				IltJViewsCompositeWrapper.this.grapher.setForcedInvisible(compositeGraphic,false);				
				IltJViewsCompositeWrapper.this.object.computeGraphic(IltJViewsCompositeWrapper.this.grapher);
			}
			public void managerExpanded(ManagerExpansionEvent arg0) {				
				IltJViewsCompositeWrapper.this.grapher.setForcedInvisible(compositeGraphic,true);				
				IltJViewsCompositeWrapper.this.object.computeGraphic(IltJViewsCompositeWrapper.this.grapher);
			}
		});
	}
	

	
	//----------------------------------------------------------------------------
	
	@Override
	public IlvRect boundingBox(IlvTransformer t) { 
		// Bounds come from the layout proxy built in the constructor. This wrapper itself paints
		// nothing, and contains always returns false.
		return compositeGraphic.layoutProxyBoundingBox(t);
	}	
	@Override
	public IlvGraphic copy() { return null; }
	/**
	 * Transforms are handed to the object together with the parent grapher and the composite
	 * graphic.
	 */
	@Override
	public void applyTransform(IlvTransformer t) { object.applyTransform(grapher,compositeGraphic,t);  }
	@Override
	public void draw(Graphics g, IlvTransformer t) {  }
	@Override
	public boolean contains(IlvPoint p, IlvPoint sp, IlvTransformer t) { return false; }
	
	//----------------------------------------------------------------------------
	
	public boolean isIndependentPositioning() { return (this.getProperty(INDEPENDENT_POSITIONING_PROPERTY) != null);}
	
	/**
	 * The flag is stored as a property on this graphic: true stores Boolean.TRUE and false removes
	 * it. isIndependentPositioning only tests for presence, so any non-null value under that key
	 * also counts as true.
	 */
	public void setIndependentPositioning(boolean value)
	{
		if(value)
		{
			this.setProperty(INDEPENDENT_POSITIONING_PROPERTY, Boolean.TRUE);
		}
		else
		{
			this.removeProperty(INDEPENDENT_POSITIONING_PROPERTY);
		}
	}
	//----------------------------------------------------------------------------
	
	private void applyShapeInManager()
	{
		// A null shape, or a shape that does not fit the object's kind, leaves placement
		// unchanged. A point centres any object, a polygon applies only to IltPolyGroup, a
		// rectangle only to IltRectGroup and a polyline only to IltLinearGroup. For example, a
		// rectangle given for an IltPolyGroup matches no branch and is ignored.
		if(shape != null)
		{
			if(shape instanceof IlvPoint)
			{
				IlvPoint thePoint = (IlvPoint)shape;
				object.setCenterPointInManager(grapher, compositeGraphic, thePoint,null);
			}		
			else if(shape instanceof ilog.cpl.graphic.views.IlpPolygon
					&& object instanceof IltPolyGroup)
			{
				ilog.cpl.graphic.views.IlpPolygon poly = (ilog.cpl.graphic.views.IlpPolygon)shape;				
				((IltPolyGroup) object).setShapeInManager(grapher, compositeGraphic, poly,null);
				
			}	
			else if(shape instanceof ilog.views.IlvRect && object instanceof IltRectGroup){
				IlvRect rect = (ilog.views.IlvRect)shape;	
				// Unlike the other branches, the rectangle is applied without the composite
				// graphic.
				object.setBaseRectangleInManager(grapher, rect);
			}
			
			else if(shape instanceof ilog.cpl.graphic.views.IlpPolyline
					&& object instanceof IltLinearGroup)
			{
				ilog.cpl.graphic.views.IlpPolyline poly = (ilog.cpl.graphic.views.IlpPolyline)shape;
				((IltLinearGroup) object).setShapeInManager(grapher, compositeGraphic, poly,null);
			}				
		}
	}
	//----------------------------------------------------------------------------
	
	public IlpSubNetworkContainerGraphic getContainerGraphic()
	{
		return containerGraphic;
	}
	
	//----------------------------------------------------------------------------
	
	protected IltMapping createUpdatesForOverviewObject(IltGraphic grapher, IlvManager manager)
	{
		// Starts from the composite graphic's inheritable updates, when there are any, then
		// appends the icon, interactor and tooltip adders in that order.
		IltMapping valueGraphicUpdates = grapher.getCompositeGraphic().getInheritableGraphicUpdates();
		IltMapping finalGraphicUpdates = new IltMapping();
		if(valueGraphicUpdates != null)
		{
			finalGraphicUpdates.add(valueGraphicUpdates);
		}

		boolean hasExpansionIcon = false;
		// With the legend's SubnetworkExpansionIconVisible off, no icon, status interactor or
		// tooltip is added; only the Base interactor below.
		if(grapher.getLegend().getBoolean(IlpObject.SubnetworkExpansionIconVisible))
		{
			finalGraphicUpdates.add(overviewIconAdder);
			hasExpansionIcon = true; 
		}
		if(hasExpansionIcon)
		{
			// With a JViews container, each wrapper gets its own status interactor bound to that
			// view. Without one, all wrappers share the static interactor that uncollapses the
			// network on a press.
			if(containerGraphic != null)
			{
				finalGraphicUpdates.add(new IltObjectInteractorAdder(IltGraphicElementName.ContainerStatus, new ContainerStatusInteractor(this, grapher.getCompositeGraphic())));
			}
			else
			{
				finalGraphicUpdates.add(containerStatusInteractorAdder);
				
			}
			finalGraphicUpdates.add(containerStatusToolTipAdder);
		}
		// The Base element gets a per-wrapper interactor in both cases. It either forwards to the
		// view's expansion interactor or expands the manager on a double press.
		if(containerGraphic != null)
		{
			
			finalGraphicUpdates.add(new IltObjectInteractorAdder(IltGraphicElementName.Base, new ContainerBaseInteractor(this, grapher.getCompositeGraphic())));		
		}
		else
		{
			finalGraphicUpdates.add(new IltObjectInteractorAdder(IltGraphicElementName.Base,
				new TgoContainerBaseInteractor(this,manager)));			
		}
		return finalGraphicUpdates;
	}
	
	
	//----------------------------------------------------------------------------

	public class OverviewObjectIcon implements IltContainerExpandDecorationSource
	{
		@Override
		public String getToolTipText(IltObject source){return IltrString.Container_Expand;}
		@Override
		public IltObject getContainer(){return null;}	
		public IltNetwork getNetwork(){return network;}		
	}
	
	//----------------------------------------------------------------------------
	
	private static class TgoContainerBaseInteractor extends IltObjectInteractor {
		private final IltJViewsCompositeWrapper owner;
		IlvManager manager;
		
		TgoContainerBaseInteractor(IltJViewsCompositeWrapper owner, IlvManager manager) {
			this.owner = owner;
			this.manager = manager;
		}
		@Override
		protected boolean processMouseEvent(IlvGraphic g, MouseEvent e,
											IlvObjectInteractorContext ctx) 
		{
			// Only a press with a click count of exactly 2 is consumed, and it uncollapses the
			// manager; single or triple presses and all other event types return false.
			switch (e.getID()) {
				case MouseEvent.MOUSE_PRESSED:
					if (e.getClickCount() == 2) {
						IltExpandCollapseInteractor.SetCollapsed(manager,false);
						return true;
					}
			}
			return false;
			
		}
	}
	//----------------------------------------------------------------------------
	
	private static class ContainerBaseInteractor extends IltObjectInteractor {
		/**
		 * Interaction context for the wrapped graphic, built once at
		 * construction.  It is passed to the view controller's expansion
		 * interactor each time an event occurs over the graphic.
		 */
		protected IlpObjectInteractionContext context;
		private final IltJViewsCompositeWrapper owner;
		
		/**
		 * Requires owner.containerGraphic to be non-null, and createUpdatesForOverviewObject
		 * builds this interactor only in that case. The composite graphic is unwrapped into the
		 * view's own object to build the context.
		 */
		ContainerBaseInteractor(IltJViewsCompositeWrapper owner, IltCompositeGraphic grapher) {
			this.owner = owner;
			IlpNetworkView view = owner.containerGraphic.getView();
			context =
				new IlpDefaultObjectInteractionContext(view,
													   view.unwrapGraphic(grapher));
		}

		@Override
		protected boolean processMouseEvent(IlvGraphic g, MouseEvent e,
											IlvObjectInteractorContext ctx) 
		{
			IltObject obj = ((IltObjectInteractorContext)ctx).getObject();
			// The controller's expansion interactor decides the handled result. The context built
			// at construction is reused, and the incoming context is only cast.
			return ((IlpNetworkController)owner.containerGraphic.getView().getController()).
					getExpansionInteractor().processEvent(context, e);
		}
	}
	
	//---------------------------------------------------------------------------------------
	// 
	private static class ContainerStatusInteractor extends IltObjectInteractor {
		/**
		 * Interaction context for the wrapped graphic, built once at
		 * construction.  It is passed to the view controller's expansion
		 * icon interactor each time an event occurs over the graphic.
		 */
		protected IlpObjectInteractionContext context;
		private final IltJViewsCompositeWrapper owner;
		
		/**
		 * Same construction rule as ContainerBaseInteractor: it needs a non-null containerGraphic,
		 * and the only caller checks for that first.
		 */
		ContainerStatusInteractor(IltJViewsCompositeWrapper owner, IltCompositeGraphic grapher) {
			this.owner = owner;
			IlpNetworkView view = owner.containerGraphic.getView();
			context =
				new IlpDefaultObjectInteractionContext(view,
													   view.unwrapGraphic(grapher));
		}

		@Override
		protected boolean processMouseEvent(IlvGraphic g, MouseEvent e,
											IlvObjectInteractorContext ctx) 
		{
			IltObject obj = ((IltObjectInteractorContext)ctx).getObject();
			// Forwards to the expansion icon interactor rather than the expansion interactor, so
			// presses on the status icon and on the base reach different controller handlers.
			return ((IlpNetworkController)owner.containerGraphic.getView().getController()).
					getExpansionIconInteractor().processEvent(context, e);
		}
	}
	
	//---------------------------------------------------------------------------------------
}
