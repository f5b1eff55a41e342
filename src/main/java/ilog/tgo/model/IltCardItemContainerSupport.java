/*
 * Keeps a container's card items in a children model, each stored with a CardItemRelation that
 * holds the item's offset from the container's corner and the directions of container and item. A
 * nested notificator handles children-model events. It detaches items from their previous
 * container, binds them to the owner, lays them out for each graphic manager the multiplexer
 * reports, and asks the state propagator to recompute the owner's state. The position methods
 * convert between an item's relative offset and absolute view coordinates according to the
 * container's direction. setDirection and updateItemsDirection carry a change of direction over to
 * the items, and refreshGraphics creates or repositions item graphics for one manager.
 */
package ilog.tgo.model;

import ilog.cpl.graphic.IlpRelativePoint;
import ilog.cpl.util.IlpDirection;
import ilog.tgo.composite.IltcGraphicElement;
import ilog.tgo.graphic.IltCardBase;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.graphic.IltGraphicMultiplexer;
import ilog.tgo.graphic.IltLegend;
import ilog.tgo.graphic.IltLogicalElementBase;
import ilog.tgo.util.IltDirectionHandler;
import ilog.tgo.util.IltDirectionValueProvider;
import ilog.views.IlvDirection;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;

/**
 * The basic class that encapsulates implementation of interface IltCardItemContainer interface.<br>
 * 
 * @see IltCardItemContainer
 * @see IltCardItem
 * @see IltCardItemDrawer
 *
 */
public class IltCardItemContainerSupport extends IltSelfContainment implements IltCardItemContainer
{
	/**
	 * Each override first updates containment, graphics and layout, then defers to the inherited
	 * handling, except allChildrenChanged, which rebuilds everything itself.
	 */
	public class CardItemContainerModelChangeNotificator extends ModelChangeNotificator
	{
		public CardItemContainerModelChangeNotificator() {}
		
		void setBusy(boolean isBusy)
		{
		}
		
		public void allChildrenChanged(IltChildrenModelEvent event) 
		{	
			// Old items lose their graphics in every manager and their container link before the
			// list is rebuilt from the event's model.
			detachAllChildren();
			// Listeners are removed from the previously observed holders because observedHolders
			// is cleared next and refilled through observeHolder.
			if (hasStatePropagator())
			{
				for (Enumeration enumChildren = observedHolders.elements(); enumChildren.hasMoreElements(); ){	
					IltStateHolder stateHolder = (IltStateHolder) enumChildren.nextElement();
					stateHolder.removeStateChangedListener(stateChangeListener);
				}
			}
			observedHolders.removeAllElements();
			IltChildrenModel model = event.getChildrenModel();
			for (int i = 0, childrenCount = model.getChildCount(); i < childrenCount; ++i)
			{
				IltStateHolder child = model.getChild(i);
				observeHolder(child);
                if (child instanceof IltObject)
                {
                	Object childRel = model.getChildRelation(i);
                
					attachChild((IltObject)child);
					// A missing or foreign relation becomes a zero offset; the direction values
					// passed here are overwritten inside layoutChild, so only the offset matters.
					if (childRel instanceof CardItemRelation)
						layoutChild((IltObject)child, (CardItemRelation)childRel);
					else
						layoutChild((IltObject)child, new CardItemRelation(0, 0, new IlvPoint()));
                }
			}
			
			// State is recomputed once, after every child is attached and laid out, not once per
			// child.
			if (getStatePropagator() != null)
				getStatePropagator().computeState((IltContainer)owner);
		}
		
		public void childAdded(IltChildrenModelEvent event) 
		{
			IltStateHolder child = event.getChildObject();
			// relation stays null when the model holds no relation for the child, so such a child
			// is attached but not laid out here; a non-null relation of another type is replaced
			// by a zero offset.
			CardItemRelation relation = null;
			if (child instanceof IltObject)
			{
				Object rel = event.getChildrenModel().getChildRelation(event.getChildIndex());
				if (rel instanceof CardItemRelation)
					relation = (CardItemRelation)rel;
				else if (rel != null)
					relation = new CardItemRelation(0, 0, new IlvPoint());
				
				attachChild((IltObject)child);
			}
			
			// Attachment happens before the inherited handling and layout after it.
			super.childAdded(event);
			
			if (relation != null && child instanceof IltObject)
				layoutChild((IltObject)child, relation);
		}
		
		public void childRemoved(IltChildrenModelEvent event) 
		{
			IltStateHolder child = event.getChildObject();
			// delete is true, so the child's graphics are removed from every manager before the
			// inherited removal runs.
			if (child instanceof IltObject)
				resetChild((IltObject)child, true);	
			
			super.childRemoved(event);
		}
		
		public void childRelationChanged(IltChildrenModelEvent event) 
		{
			IltStateHolder child = event.getChildObject();
			if (child instanceof IltObject)
			{
				Object newRel = event.getNewChildRelation();
				Object oldRel = event.getOldChildRelation();
				// CardItemRelation does not override equals, so this compares references: any new
				// relation object counts as a change, even with equal values.
				if (newRel instanceof CardItemRelation && !newRel.equals(oldRel))
				{
					if (hasStatePropagator() && !observedHolders.contains(child))
						observeHolder(child);
					
					CardItemRelation cardItemRelation = (CardItemRelation)newRel;
					// When an older relation existed, the child is reset without deleting its
					// graphics and then bound to the owner again, so its graphic is only
					// repositioned by layoutChild.
					if (oldRel != null)
					{
						resetChild((IltObject)child, false);
						if (child instanceof IltCardItem)
							((IltCardItem)child).setContainer((IltCardItemContainer)owner);
					}
					
					layoutChild((IltObject)child, cardItemRelation);
					
					if (getStatePropagator() != null)
						getStatePropagator().computeState((IltContainer)owner);					
				}
			}			
			super.childRelationChanged(event);
		}
	}
	
	/**
	 * Mutable record of one item's placement. relativePos is the offset in the container's
	 * unturned frame; layoutChild overwrites parentDir and childDir from the legends each time it
	 * runs.
	 */
	public class CardItemRelation
	{
		public CardItemRelation(int parentDir, int childDir, IlvPoint relativePos)
		{
			this.parentDir = parentDir;
			this.childDir = childDir;
			// A null position becomes (0, 0), so relations built here never carry a null offset.
			this.relativePos = null == relativePos ? new IlvPoint(0, 0) : relativePos;
		}
		
		public int parentDir = IlvDirection.Top;
		public int childDir = IlvDirection.Top;
		public IlvPoint relativePos = null;
	}
	
	
	/**
	 * Creates instance of IltCardItemContainerSupport class.
	 * 
	 * @param container container for the child objects
	 * 
	 * @param multiplexer multiplexer that provides the container's graphic for each graphic manager.
	 */
	public IltCardItemContainerSupport(IltCardItemContainer container, IltGraphicMultiplexer multiplexer)
	{
		// The container must also be an IltObject, otherwise this cast throws ClassCastException.
		super((IltObject)container);
		
		// A default children model is installed because setItem, getItems, removeItem and
		// removeAllItems all throw IllegalStateException with any other model type.
		setDetailObjects(new IltDefaultChildrenModel());
		
		this.multiplexer = multiplexer;
	}
		
	/**
	 * Sets position of specified child item relative to container. 
	 * 
	 * @param item child item to be moved
	 * @param pt position to be set for child item
	 */
	public void setItem(IltCardItem item, IlvPoint pt)
	{
		// Directions are read from the legends at call time. A known item only gets its relation
		// replaced, while a new item is added with the relation and then bound to the owner.
		if (getDetailObjects() instanceof IltDefaultChildrenModel)
		{	
			int parentDir = owner.getLegend().getInteger(IltObject.Direction);
			int childDir = item.getLegend().getInteger(IltObject.Direction);			
			
			CardItemRelation relation = new CardItemRelation(parentDir, childDir, pt);
			IltDefaultChildrenModel model = (IltDefaultChildrenModel)getDetailObjects(); 		
			if (model.getIndexOfChild(item) != -1)
				model.setChildRelation(item, relation);
			else
			{
				model.addChild(item, relation);
				item.setContainer((IltCardItemContainer)owner);
			}			
		}
		else
			throw new IllegalStateException("Method IltCardItemContainer.setItem cannot be invoked when the children model object is not instance of IltDefaultChildrenModel class.");		
	}
		
	/**
	 * Returns all child items for the container.
	 * 
	 * @see IltCardItemContainer#getItems
	 *
	 */
	public Enumeration getItems()
	{
		if (getDetailObjects() instanceof IltDefaultChildrenModel)
			return ((IltDefaultChildrenModel)getDetailObjects()).getChildren();
		else 
			throw new IllegalStateException("Method IltCardItemContainer.getItems cannot be invoked when the children model object is not instance of IltDefaultChildrenModel class.");
	}
		
	/**
	 * Removes specified child item from all children collection.
	 * 
	 * @param item the child item to be removed
	 */
	public void removeItem(IltCardItem item)
	{
		if (getDetailObjects() instanceof IltDefaultChildrenModel)
			((IltDefaultChildrenModel)getDetailObjects()).removeChild(item);
		else 
			throw new IllegalStateException("Method IltCardItemContainer.removeItem cannot be invoked when the children model object is not instance of IltDefaultChildrenModel class.");
	}
		
	/**
	 * Removes all items from all children collection.
	 */
	public void removeAllItems()
	{
		if (getDetailObjects() instanceof IltDefaultChildrenModel)
			((IltDefaultChildrenModel)getDetailObjects()).removeAllChildren();
		else 
			throw new IllegalStateException("Method IltCardItemContainer.removeAllItems cannot be invoked when the children model object is not instance of IltDefaultChildrenModel class.");
	}
	
	/**
	 * Returns the count of all child items in the collection.
	 */
	public int getItemCount()
	{
		// Unlike the other item methods, this works with any children model.
		return getDetailObjects().getChildCount();
	}
		
	/**
	 * Returns the absolute position of the container's bounding box first point.
	 * 
	 * @param manager graphic manager
	 * 
	 * @param graphic graphic object for the view
	 * 
	 * @return the absolute position of the container's bounding box first point.
	 */
	public IlvPoint getParentPosition(IltGraphicManager manager, IltGraphic graphic)
	{
		IlvPoint parentPos = null;
		// The owner must be an IltShelfItem; the result is null when it has no shape for this
		// manager and graphic.
		Rectangle2D.Float baseRect = ((IltShelfItem)owner).getShape(manager, graphic);
		if (baseRect != null)
			parentPos = new IlvPoint(baseRect.x, baseRect.y);
		return parentPos; 
	}
	
	/**
	 * Returns the relative position of specifed item for the container.
	 * 
	 * @param item specified item
	 */	
	public IlvPoint getChildPosition(IltCardItem item)
	{
		IlvPoint childPos = null;
		CardItemRelation relation = getChildRelation(item);
		if (relation != null)
			childPos = relation.relativePos;
		return childPos;
	}
	
	/**
	 * Returns the absolute view position for specified item.
	 * 
	 * @param manager graphic manager
	 * 
	 * @param item specified item
	 * 
	 * @return the absolute view position for specified item.
	 * 
	 * @see IltCardItemContainer#getViewPosition
	 */
	public IlvPoint getViewPosition(IltGraphicManager manager, IltCardItem item)
	{
		int dir = owner.getLegend().getInteger(IltObject.Direction);
		Rectangle2D.Float baseRect = owner.getBaseRectangle(manager);
		
		// Example: a base rectangle (0, 0, 100, 40) has its centre at (50, 20) and becomes (30,
		// -30, 40, 100), the same box turned a quarter around its centre.
		if (null == ((IltShelfItem)owner).getContainer() &&  (IlvDirection.Left == dir || IlvDirection.Right == dir))
		{
			// Top-level item turned Left or Right: swap width and height around the center
			float mx = baseRect.x + 0.5f * baseRect.width;
			float my = baseRect.y + 0.5f * baseRect.height;
			baseRect = new IlvRect(mx - 0.5f * baseRect.height,  
									my - 0.5f * baseRect.width,
									baseRect.height,
									baseRect.width
									);
		}
		
		CardItemRelation relation = getChildRelation(item);
		IlvPoint result = null;
		if (relation != null)
		{
			Point2D.Float rPoint = relation.relativePos;
			// Example with base (10, 20, 100, 40) and offset (5, 8): Top gives (15, 28), Left
			// gives (18, 55), Right gives (102, 25), Bottom gives (105, 52). Any other direction
			// is handled as Top. The result is null when the item is not a child.
			switch(dir)
			{
				case IlvDirection.Top: result = new IlvPoint(baseRect.x + rPoint.x, baseRect.y + rPoint.y);
										break;
				case IlvDirection.Left: result = new IlvPoint(baseRect.x + rPoint.y, baseRect.y + baseRect.height - rPoint.x);
										break;
				case IlvDirection.Right: result = new IlvPoint(baseRect.x + baseRect.width - rPoint.y, baseRect.y + rPoint.x);
										break;
				case IlvDirection.Bottom: result = new IlvPoint(baseRect.x + baseRect.width - rPoint.x, baseRect.y + baseRect.height - rPoint.y);
										break;
				default: result = new IlvPoint(baseRect.x + rPoint.x, baseRect.y + rPoint.y);
											break;
			}									
		}
		return result;
	}
	
	/**
	 * Returns the relative position of specified view point for the rectangle of the container.
	 * 
	 * @param manager graphic manager
	 * 
	 * @param pt IlvPoint object
	 * 
	 * @return the relative position of specified view point for the rectangle of the container.
	 * 
	 * @see IltCardItemContainer#getRelativePosition
	 */
	public IlpRelativePoint getRelativePosition(IltGraphicManager manager, IlvPoint pt)
	{
		int dir = owner.getLegend().getInteger(IltObject.Direction);
		Rectangle2D.Float baseRect = owner.getBaseRectangle(manager);
		
		if (null == ((IltShelfItem)owner).getContainer() && (IlvDirection.Left == dir || IlvDirection.Right == dir))
		{
			// Top-level item turned Left or Right: swap width and height around the center
			float mx = baseRect.x + 0.5f * baseRect.width;
			float my = baseRect.y + 0.5f * baseRect.height;
			baseRect = new IlvRect(mx - 0.5f * baseRect.height,  
									my - 0.5f * baseRect.width,
									baseRect.height,
									baseRect.width
									);
		}

		IlpRelativePoint rPoint = null;
		// Inverse of getViewPosition. With base (10, 20, 100, 40), the Left view point (18, 55)
		// maps to (40 - 55 + 20, 18 - 10) = (5, 8), which matches the example there.
		switch(dir)
		{
			case IlvDirection.Top: rPoint = new IlpRelativePoint(pt.x - baseRect.x, pt.y - baseRect.y);
									break;
			case IlvDirection.Left: rPoint = new IlpRelativePoint(baseRect.height - pt.y + baseRect.y, pt.x - baseRect.x);
									break;
			case IlvDirection.Right: rPoint = new IlpRelativePoint(pt.y - baseRect.y, baseRect.width - pt.x + baseRect.x);
									break;
			case IlvDirection.Bottom: rPoint = new IlpRelativePoint(baseRect.width - pt.x + baseRect.x, baseRect.height - pt.y + baseRect.y);
									break;
			default: rPoint = new IlpRelativePoint(pt.x - baseRect.x, pt.y - baseRect.y);
										break;
		}									
							
		return rPoint;
	}
	
	/**
	 * Modifies the direction of the container.
	 * 
	 * @param newDirection new directin for the container
	 * 
	 * @see IltCardItemContainer#setDirection
	 */
	public void setDirection(int newDirection)
	{
		// Only the four sides are accepted, so the switches in the position methods never fall to
		// their default case after this setter.
		if (newDirection != IlvDirection.Right &&
				newDirection != IlvDirection.Left &&
				newDirection!= IlvDirection.Bottom &&
				newDirection != IlvDirection.Top)
			throw new IllegalArgumentException("Invalid direction. The only accepted directions for IltCardItemContainer.setDirection method are: IlvDirection.Top; IlvDirection.Bottom; IlvDirection.Left and IlvDirection.Right.");
		
		IltLegend legend = owner.getLegend();
		int oldDirection = legend.getInteger(IltObject.Direction);
		// The owner's new direction and every item's new direction are written between
		// startChangingStyleValues and endChangingStyleValues.
		legend.startChangingStyleValues();
		legend.setInteger(IltObject.Direction, newDirection);
		
		// Each item's direction is mapped through a handler built from the container's old and new
		// directions, converting between the integer and IlpDirection forms.
		IltDirectionHandler handler = new IltDirectionHandler(IltDirectionValueProvider.ToIlpDirection(oldDirection), 
																	IltDirectionValueProvider.ToIlpDirection(newDirection));
		
		for (Enumeration enumChildren = getItems(); enumChildren.hasMoreElements(); )
		{
			IltObject child = (IltObject) enumChildren.nextElement();			
			int direction = child.getLegend().getInteger(IltObject.Direction);
			int newChildDir = IltDirectionValueProvider.FromIlpDirection(handler.getDirection(IltDirectionValueProvider.ToIlpDirection(direction)));			
			child.getLegend().setInteger(IltObject.Direction, newChildDir);
		}	
		
		legend.endChangingStyleValues();
	}
	
	/**
	 * Always throws, whatever the argument.
	 */
	public void setOverviewObject(IltStateHolder overviewObject)
	{
		throw new RuntimeException("Cannot invoke setOverviewObject method for IltCardItemContainer. Its overview object is set automatically.");
	}
	
	/**
	 * For one manager: if the container's composite graphic is visible, each item's graphic is
	 * created or repositioned at its view position. Otherwise each item's graphic is only created
	 * and parented. In both cases the item takes the container's logical flag. Nothing happens
	 * when the container has no graphic for the manager.
	 */
	void refreshGraphics(IltGraphicManager manager, boolean force, boolean changed)
	{
		IltGraphic graphic = multiplexer.getGraphic(manager);
		if (graphic != null)
		{	
			boolean isLogical = graphic.getCompositeGraphic().isLogical();
			if (graphic.getCompositeGraphic().isVisible())
			{
				// Existing item graphics copy the logical flag only when the container's flag has
				// changed, so this check gates the update below.
				boolean changedLogical = graphic.getCompositeGraphic()._hasLogicalChanged(isLogical);
	
				for (Enumeration enumChildren = getItems(); enumChildren.hasMoreElements(); )
				{
					IltCardItem child = (IltCardItem)enumChildren.nextElement();
					IlvPoint viewPos = getViewPosition(manager, child);
					IltGraphic childGraphic = child.getGraphic(manager);
					if (childGraphic == null)
					{
						// With no relation there is no view position, so the graphic is computed
						// without one.
						if (viewPos == null)
							child.computeGraphic(manager);					
						else
							child.computeGraphic(manager, viewPos);
						
						childGraphic = child.getGraphic(manager);
						// Parenting makes the item's graphic part of the container's graphic for
						// this manager.
						childGraphic.getCompositeGraphic().setParentGraphic(graphic);
						if (childGraphic.getCompositeGraphic().isLogical() != isLogical)
							childGraphic.getLegend().setBoolean(IltObject.IsLogical, isLogical);
					}
					else
					{	
						if (childGraphic.getCompositeGraphic().isLogical() != isLogical && changedLogical)
							childGraphic.getLegend().setBoolean(IltObject.IsLogical, isLogical);
						
						// Logical item graphics are not moved to view coordinates; only
						// non-logical ones are recomputed at viewPos.
						if (!childGraphic.getCompositeGraphic().isLogical() && viewPos != null)
							child.computeGraphic(manager, viewPos);
							
						if (!childGraphic.getCompositeGraphic().isVisible())
							child.setVisible(manager, true);	
					}
				}
			}
			else
			{
				for (Enumeration enumChildren = getItems(); enumChildren.hasMoreElements(); )
				{
					IltObject child = (IltObject) enumChildren.nextElement();
					child.createGraphic(manager);
                    IltGraphic childGraphic = child.getGraphic(manager);
					childGraphic.getCompositeGraphic().setParentGraphic(graphic);
					if (childGraphic.getCompositeGraphic().isLogical() != isLogical)
						childGraphic.getLegend().setBoolean(IltObject.IsLogical, isLogical);
				}
			}
		}
	}
	
	/**
	 * Unlike setDirection, this writes the mapped IlpDirection through the DirectionAttribute
	 * attribute and leaves the container's own direction alone.
	 */
	public void updateItemsDirection(IltDirectionHandler dirHandler)
	{
		for (Enumeration enumChildren = getItems(); enumChildren.hasMoreElements(); )
		{
			IltCardItem child = (IltCardItem) enumChildren.nextElement();
			IlpDirection dir = dirHandler.getDirection(IltDirectionValueProvider.ToIlpDirection(child.getLegend().getInteger(IltObject.Direction)));
			child.setAttributeValue(IltCardItem.DirectionAttribute, dir);
		}
	}
	
	protected CardItemRelation getChildRelation(IltObject child)
	{
		// Returns null for non-children. A stored relation of another type makes the cast throw
		// ClassCastException.
		int index = getDetailObjects().getIndexOfChild(child);
		if (index >= 0)
			return (CardItemRelation)getDetailObjects().getChildRelation(index);
		else
			return null;
	}
	
	private void detachAllChildren()
	{
		for (Enumeration childrenEnum = getItems(); childrenEnum.hasMoreElements(); )
			resetChild((IltObject)childrenEnum.nextElement(), true);
	}
	
	/**
	 * delete decides whether graphics are dropped for every manager; card items always lose their
	 * container link.
	 */
	private void resetChild(IltObject child, boolean delete)
	{			
		if (multiplexer != null && delete)
		{
			for (Enumeration manEnum = multiplexer.getManagers(); manEnum.hasMoreElements(); )
				child.removeGraphic((IltGraphicManager)manEnum.nextElement());
		}
	
		if (child instanceof IltCardItem)
			((IltCardItem)child).setContainer(null);
	}
	
	/**
	 * A card item is first removed from any previous container, which fires that model's removal,
	 * and is then bound to the owner. For other objects, the first manager whose graphic parent
	 * belongs to a card-item container triggers a removal attempt, and the exceptions listed below
	 * are swallowed.
	 */
	private void attachChild(IltObject child)
	{
		if (child instanceof IltCardItem)
		{
			IltCardItemContainer oldContainer = ((IltCardItem)child).getContainer();
			if (oldContainer != null)
				oldContainer.removeItem((IltCardItem)child);
			
			((IltCardItem)child).setContainer((IltCardItemContainer)owner);
		}
		else if (multiplexer != null)
		{
			for (Enumeration manEnum = multiplexer.getManagers(); manEnum.hasMoreElements(); )
			{
				IltObject parentObject = IltObject.FromGraphic(child.getGraphic((IltGraphicManager)manEnum.nextElement()).getParentGraphic());
				if (parentObject instanceof IltCardItemContainer)
				{
					try
					{	
						((IltCardItemContainer)parentObject).removeItem((IltCardItem)child);
					}
					catch (IllegalStateException e) {}
					catch (ClassCastException e) {}
					break;
				}
			}
		}
	}
	
	private void layoutChild(IltObject child, CardItemRelation relation)
	{		
		// Directions are refreshed from the legends on every layout, so the stored values follow
		// the current legend state.
		relation.parentDir = owner.getLegend().getInteger(IltObject.Direction);
		relation.childDir = child.getLegend().getInteger(IltObject.Direction);
		
		if (multiplexer != null)
		{
			for (Enumeration manEnum = multiplexer.getManagers(); manEnum.hasMoreElements(); )
			{
				IltGraphicManager graphicManager = (IltGraphicManager)manEnum.nextElement();
				IltCompositeGraphic compGraphic = multiplexer.getGraphic(graphicManager).getCompositeGraphic();
				// A hidden container still gets an item graphic, computed without a position.
				if (compGraphic.isVisible())
				{	
					IltcGraphicElement base = compGraphic.getBase();
					if (base instanceof IltCardBase)
					{
						// The child must be an IltCardItem here; the item is placed at its view
						// position for this manager.
						child.computeGraphic(graphicManager, getViewPosition(graphicManager, (IltCardItem)child));	
					}
					else if (base instanceof IltLogicalElementBase)
					{
						// On a logical base, the item is computed inside the base's bounding box,
						// or without bounds when the box is null.
						IlvRect baseRect = base.getBoundingBox();
						if (baseRect == null)
							child.computeGraphic(graphicManager);
						else
							child.computeGraphic(graphicManager, baseRect);
					}
					else
						throw new Error("Invalid base element for IltCardItem instance.");
					
				}
				else
					child.computeGraphic(graphicManager);
			}
		}
	}
	
	ModelChangeNotificator createModelChangeNotificator()
	{	
		return new CardItemContainerModelChangeNotificator();
	}
	
	/**
	 * May be null; detaching, attaching and layoutChild then skip all graphic work, but
	 * refreshGraphics dereferences it directly.
	 */
	private IltGraphicMultiplexer multiplexer = null;
}
