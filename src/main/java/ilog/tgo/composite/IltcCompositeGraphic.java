package ilog.tgo.composite;

import ilog.cpl.graphic.GraphicChangeEvent;
import ilog.cpl.graphic.GraphicChangeListener;
import ilog.cpl.graphic.IlpApplyToGraphic;
import ilog.cpl.graphic.IlpCallOnGraphic;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPositionSource;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.attachment.IlpAttachmentManager;
import ilog.cpl.graphic.views.IlpCallObject;
import ilog.cpl.graphic.views.IlpViewsUtilities;
import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.tgo.util.IltWithProperties;
import ilog.util.IlAVector;
import ilog.util.IlEventListenerSupport;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvLinkImage;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvSelection;
import ilog.views.IlvTransformer;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JComponent;

public class IltcCompositeGraphic implements IlpGraphic, IltcGraphicModifier, IltWithProperties
{
	/**
	 * Composite manager this graphic is attached to, or null. When it is non-null it performs
	 * transforms, and its zoom transformers adjust proxy geometry.
	 */
	IltcCompositeManager manager;
	/**
	 * Root of the element tree. The null-guarded methods return empty results without it, but
	 * contains, apply and call dereference it directly, so a root must be set before those are
	 * used.
	 */
	private IltcGraphicElementAggregate hierarchyRoot;
	protected IlpGraphicView _view;
	protected IlpRepresentationObject _ro;
	protected IlpAttribute _attribute;
	/**
	 * Created by the first addGraphicChangeListener. While it is null, fireEvent and
	 * removeGraphicChangeListener do nothing.
	 */
	protected IlEventListenerSupport _listenerSupport;

	protected boolean _isSelected = false;
	/**
	 * Property map created by the first non-null setProperty; null means no property has been
	 * stored yet.
	 */
	private IlAVector properties = null;
	IltcLayer layer;
	IltcLayer secondLayer;
	boolean flag;

	Vector list = new Vector();

	// The composite object is represented by two proxies:
	// - a unique layout proxy, used by the layout algorithms,
	// - a unique interactive proxy, used for the interactions.
	IlvGraphic layoutProxy;
	/**
	 * Whether the layout proxy should be registered with the manager. setLayoutProxyPresent
	 * compares against it so repeated calls change nothing.
	 */
	boolean layoutProxyPresent;

	IltcCompositeInteractiveProxy interactiveProxy;
	
	/**
	 * Same role as layoutProxyPresent, but for the interactive proxy.
	 */
	boolean interactiveProxyPresent;
	// end layout algorithms support.

	public IltcCompositeGraphic()
	{
		// Both proxies exist from construction, before any manager is attached, so both present
		// flags start true.
		layoutProxy = createNodeLayoutProxy();
		layoutProxyPresent = true;

		interactiveProxy = createNodeInteractiveProxy();
		interactiveProxyPresent = true;
	}

	// Implementation of IlpGraphic interface methods

	public IlpGraphicView getView()
	{
		return _view;
	}

	public void setView(IlpGraphicView view)
	{
		_view = view;
	}

	public IlpRepresentationObject getRepresentationObject()
	{
		return _ro;
	}

	public void setRepresentationObject(IlpRepresentationObject ro)
	{
		_ro = ro;
	}

	public void setAttribute(IlpAttribute attribute)
	{
		_attribute = attribute;
	}

	public IlpAttribute getAttribute()
	{
		return _attribute;
	}

	public JComponent getComponent()
	{
		throw new UnsupportedOperationException(
			"IltComponentGraphic must be created using IltObject.computeGraphic.");
	}

	public void addGraphicChangeListener(GraphicChangeListener l)
	{
		if(_listenerSupport == null)
		{
			_listenerSupport = new IlEventListenerSupport();
		}
		_listenerSupport.addListener(l);
	}

	public void removeGraphicChangeListener(GraphicChangeListener l)
	{
		if(_listenerSupport != null)
		{
			_listenerSupport.removeListener(l);
		}
	}

	public void fireEvent(GraphicChangeEvent event)
	{
		if(_listenerSupport != null)
		{
			// Listeners are notified under the event's own type, so start and end events share
			// this one path.
			_listenerSupport.notify(event.getType(), event);
		}
	}

	public IlpGraphic getParent()
	{
		return null;
	}

	public void setParent(IlpGraphic parent)
	{
		// The composite is always top level: getParent returns null and setting a parent throws.
		throw new UnsupportedOperationException("IltCompositeGraphic can not have a parent.");
	}

	public boolean contains(Point point)
	{
		// No null check here, unlike getAttachmentBounds, so a hierarchy root is required.
		return hierarchyRoot.contains(point);
	}

	public IlpRect getAttachmentBounds()
	{
		if(hierarchyRoot != null)
		{
			return hierarchyRoot.getAttachmentBounds();
		}
		else
		{
			// Without a root the bounds are a default rect rather than null.
			return new IlpRect();
		}
	}

	public IlpAttachmentManager getAttachmentManager()
	{
		if(hierarchyRoot != null)
		{
			return hierarchyRoot.getAttachmentManager();
		}
		else
		{
			return null;
		}
	}
	
	public void computeFixedCoordinates()
	{
		// Unlike the query methods, the coordinate computations treat a missing root as an error
		// rather than returning a default.
		if(hierarchyRoot != null)
			hierarchyRoot.computeFixedCoordinates();
		else
			throw new Error("Could not compute fixed coordinates on illegal aggregate");
	}

	public void computeAttachmentCoordinates()
	{
		if(hierarchyRoot != null)
			hierarchyRoot.computeAttachmentCoordinates();
		else
			throw new Error("Could not compute attachment coordinates on illegal aggregate");
	}
	
	public Collection getChildren()
	{
		if(hierarchyRoot != null)
		{
			return hierarchyRoot.getChildren();
		}
		else
		{
			return Collections.EMPTY_LIST;
		}
	}

	public int getChildCount()
	{
		if(hierarchyRoot != null)
		{
			return hierarchyRoot.getChildCount();
		}
		else
		{
			return 0;
		}
	}

	public void addChild(IlpGraphic child)
	{
		// Children come only from the hierarchy root; this wrapper rejects direct child edits.
		throw new UnsupportedOperationException();
	}

	public void removeChild(IlpGraphic child)
	{
		throw new UnsupportedOperationException();
	}

	public void removeChildren()
	{
		throw new UnsupportedOperationException();
	}

	public void apply(IltcApplyToElement apply)
	{
		hierarchyRoot.apply(apply);
	}

	public void apply(IlvApplyObject object, Object arg)
	{
		hierarchyRoot.apply(object, arg);
	}

	public Object call(IltcCallOnElement call)
	{
		return hierarchyRoot.call(call);
	}

	public Object call(IlpCallObject call)
	{
		return hierarchyRoot.call(call);
	}

	public void apply(IlpApplyToGraphic apply)
	{
		hierarchyRoot.apply(apply);
	}

	public void apply(IlpApplyToGraphic apply, boolean before)
	{
		hierarchyRoot.apply(apply, before);
	}

	public Object call(IlpCallOnGraphic call)
	{
		return hierarchyRoot.call(call);
	}

	// Implementation of IltcGraphicModifier interface methods

	public IltcGraphicElementAggregate getHierarchyRoot()
	{
		return hierarchyRoot;
	}

	public void setHierarchyRoot(IltcGraphicElementAggregate aggregate)
	{
		// Start and end events bracket the swap so listeners can treat the root change as one
		// update. A null aggregate clears the root and the events still fire.
		fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.StartGraphicChange, this));
		if(aggregate != null)
			aggregate.setParent(this);
		hierarchyRoot = aggregate;
		fireEvent(new GraphicChangeEvent(GraphicChangeEvent.Type.EndGraphicChange, this));
	}

	public void applyTransform(IlvTransformer t)
	{
	    applyTransform(t, null);
	}

	public void applyTransform(final IlvTransformer t, IlpPositionSource source)
	{
		// Delegate to the manager if attached
		if(manager != null)
		{
			// When attached, the manager applies the transform to this object instead of the
			// per-leaf loop below.
			manager.applyTransformObject(this, t);
		}
		else
		{
			// The manager is not doing the transform on its own, we have to do
			// it ourselves.
			apply(new IlvApplyObject()
				  {
								  public void apply(IlvGraphic obj, Object arg)
								  {
												  // Each leaf graphic is transformed in place by the
												  // same transformer.
												  obj.applyTransform(t);
								  }
				  }, null);
		}
	}

	public void applyZoomTransform(IlvTransformer t)
	{
		// Delegate to applyTransform
		applyTransform(t, null);
	}

	public IlvObjectInteractor getInteractor(IltcGraphicElement elem)
	{
		return null;
	}

	public IlvRect linkConnectionRect()
	{
	    // Link endpoints attach to the full bounding box that the manager computes for this
	    // graphic.
	    return IltcCompositeManager.computeFullBoundingBox(this);
	}

	public IlvRect layoutProxyBoundingBox(IlvTransformer t)
	{
		// Cloned so transforming bbox below cannot alter the rect returned by linkConnectionRect.
		IlvRect bbox = (IlvRect) linkConnectionRect().clone();

		IlvTransformer t2;
		// With a zoom-aware manager, the manager's inverse zoom is composed ahead of the caller's
		// transform, so the box is reported in the coordinates layouts see. For example, if the
		// inverse zoom halves sizes and t is null, a 100 by 40 box becomes 50 by 20.
		if(manager != null && (t2 = manager._getInverseZoomTransformer()) != null)
		{
			// Cloned so composing does not modify the manager's own transformer.
			t2 = (IlvTransformer) t2.clone();
			if(t != null)
				t2.compose(t);
			t = t2;
		}

		if(t != null)
			t.apply(bbox);

		return bbox;
	}

	public void layoutProxyApplyTransform(IlvTransformer t)
	{
		IlvTransformer t2;
		// A layout move is wrapped as inverse zoom, then t, then zoom, turning a move in layout
		// coordinates into one in manager coordinates. For example, with a zoom that scales by 2
		// and t translating by 10, a point x maps to (x/2+10)*2 = x+20.
		if(manager != null && t != null && (t2 = manager._getInverseZoomTransformer()) != null)
		{
			t2 = (IlvTransformer) t2.clone();
			t2.compose(t);
			t2.compose(manager._getZoomTransformer());
			t = t2;
		}
		applyTransform(t, IlpPositionSource.LAYOUT);
	}

	public IltcCompositePart createCompositePart(IltcLayer layer)
	{
		return new IltcCompositePart(this,layer);
	}

	public IltcCompositeLayoutProxy createNodeLayoutProxy()
	{
		return new IltcCompositeLayoutProxy(this);
	}

	public IltcCompositeLinkLayoutProxy createLinkLayoutProxy(IltcCompositeGraphic from, IltcCompositeGraphic to)
	{
		return new IltcCompositeLinkLayoutProxy(this,from,to);
	}

	public IltcCompositeInteractiveProxy createNodeInteractiveProxy()
	{
		return new IltcCompositeInteractiveProxy(this);
	}

	public IltcCompositeInteractiveProxy createLinkInteractiveProxy()
	{
		return new IltcCompositeInteractiveProxy(this);
	}

	public void drawGhostCorrectly(Graphics g, IlvTransformer t)
	{
		// Reads the manager's inverse zoom, so this needs an attached manager;
		// drawAllPartsCorrectly composes the same way.
		drawGhost(g,IlpViewsUtilities.compose(manager._getInverseZoomTransformer(),t));
	}

	protected void drawGhost(final Graphics g, IlvTransformer t)
	{
	    drawAllParts(g,t);
	}
	
	public void drawAllPartsCorrectly(Graphics g, IlvTransformer t)
	{
		drawAllParts(g,IlpViewsUtilities.compose(manager._getInverseZoomTransformer(),t));
	}

	/**
	 * draws the representation of all the composite parts
	 */
	public void drawAllParts(final Graphics g, final IlvTransformer t)
	{
		this.apply(new IlvApplyObject()
		{
						public void apply(IlvGraphic obj, Object arg)
						{
										// Each leaf draws itself with the same graphics and
										// transformer, in the order the hierarchy root visits
										// them.
										obj.draw(g, t);
						}
		}, null);
	}

	/**
	 * provides with the bounding box of all the composite parts.
	 */
	public IlvRect boundingBoxAllParts(final IlvTransformer t)
	{
		// Starts empty and stays empty when there is no root or no leaf.
		IlvRect bBox = new IlvRect();
		if(hierarchyRoot != null)
		{
			this.apply(new IlvApplyObject()
			{
							public void apply(IlvGraphic obj, Object arg)
							{
									IlvRect localBB = obj.boundingBox(t);
									IlvRect result = (IlvRect)arg;
									// The first leaf's box replaces the empty rect instead of
									// being merged into it; later boxes are unioned in.
									if(result.isEmpty())
										result.reshape(localBB.x, localBB.y, localBB.width,
												localBB.height);
									else
										result.add(localBB);
							}
			}, bBox);
		}
		return bBox;
	}

	/**
	 * provides with the answer of test whether p (+- around) is within this Composite Graphic
	 * taking into account all the composite parts.
	 */
	public boolean containsAllParts(final IlvPoint p, final IlvPoint around,
			final IlvTransformer t)
	{
		// Each leaf answers with itself when it contains p, else null. A non-null overall result
		// means some part was hit.
		return call(new IlpCallObject()
		{
		    public Object call(IlvGraphic obj)
		    {
						return (obj.contains(p, around, t)) ? obj : null;
		    }
		}) != null;
	}

	/**
	 * Declares a dirty region to the manager
	 */
	public void invalidateRegion(IltcGraphicElement element)
	{
	    // The element's untransformed box is mapped through the manager's inverse zoom, when one
	    // exists, and then invalidated in the underlying manager.
	    IlvRect bBox = element.getGraphic().boundingBox(null);
	    IlvTransformer t = manager._getInverseZoomTransformer();
	    if(t!= null) IlpViewsUtilities.TransformedBoundingBox(t, bBox, false);
	    manager.getManager().invalidateRegion(bBox);
	}

	public boolean isSelectable()
	{
	    return true;
	}

	public IlvSelection makeSelection()
	{
	    // Wraps the interactive proxy, which is null while no manager is attached.
	    return new IltcInvisibleSelection(
				getInteractiveProxy());
	}

	public void setSelected(boolean isSelected)
	{
	    _isSelected = isSelected;
	}

	// Implementation of IltcGraphicModifier interface methods

	public void noteAddToCompositeManager(IltcCompositeManager manager)
	{
	}
	
	/**
	 * Attach and detach notifications need no action here.
	 */
	public void noteRemoveFromCompositeManager(IltcCompositeManager manager)
	{
	}
	
	// implementation of IltWithProperties interface

	public Object getProperty(Object key)
	{
		// Null both for an unknown key and when no property was ever set.
		return (properties!=null)?properties.get(key):null;
	}

	public void setProperty(Object key, Object value)
	{
		// A null value removes the key, so null is never stored.
		if(value != null)
		{
			if(properties == null)
				properties = new IlAVector();
			properties.put(key, value);
		}
		else if(properties != null)
		{
			properties.remove(key);
		}
	}

	public void removeProperty(java.lang.Object key) {
		if(properties != null)
			properties.remove(key);
	}

	public IltcCompositeManager _getManager()
	{
		return manager;
	}

	// Layout algorithms support
	// ways to reinitialize the layout proxy representation which is used by layout algorithms

	public void reinitLayoutProxy(IlvGraphic layoutProxy)
	{
		this.layoutProxy = layoutProxy;
		layoutProxyPresent = true;
	}

	public void reinitLayoutProxy()
	{
		layoutProxy = createNodeLayoutProxy();
		layoutProxyPresent = true;
	}

	public IlvGraphic getLayoutProxy()
	{
		// Detached graphics expose no layout proxy, even though the proxy object exists.
		if(manager != null)
			return layoutProxy;
		else
			return null;
	}

	public boolean isLayoutProxyPresent()
	{
		return layoutProxyPresent;
	}

	public void setLayoutProxyPresent(boolean present)
	{
		// Repeating the current state does nothing, so the manager never sees a duplicate add or
		// remove.
		if(present == layoutProxyPresent)
			return;
		if(present)
		{
			// Turning the proxy on builds a fresh layout proxy, replacing any proxy given to
			// reinitLayoutProxy, before the manager registers it.
			layoutProxy = createNodeLayoutProxy();
			layoutProxyPresent = true;
			if(manager != null)
			{
				manager.addLayoutProxyObject(this);
			}
		}
		else
		{
			if(manager != null)
			{
				// The manager drops the proxy while the flag still reads true; the flag is cleared
				// afterwards.
				manager.removeLayoutProxyObject(this);
			}
			layoutProxyPresent = false;
		}
	}

	// Interactive support
	public IlvGraphic getProxy()
	{
		// The generic proxy is the layout proxy.
		return getLayoutProxy();
	}

	protected void dropResources()
	{
		this.apply(new IltcApplyToElement()
		{
						public void apply(IltcGraphicElement element)
						{
							element.dropResources();
						}
		});
	}

    public Object getLayoutProxyShape()
    {
        // Returns a value comparable with equals: FALSE when no proxy is exposed, a LinkImageShape
        // for link proxies, otherwise the proxy's bounding box.
        IlvGraphic layoutProxy = getLayoutProxy();
        if ( layoutProxy == null )
        {
            return Boolean.FALSE;
        }
        else if ( layoutProxy instanceof IlvLinkImage )
        {
            // Link proxies are compared by line width and point sequence rather than by bounding
            // box alone.
            final IlvLinkImage linkImage = (IlvLinkImage) layoutProxy;
            return new LinkImageShape( linkImage.getLineWidth(),
                    linkImage.getLinkPoints( null ) );
        }
        else
        {
            return layoutProxy.boundingBox( null );
        }
    }

	public IltcCompositeInteractiveProxy getInteractiveProxy()
	{
		if(manager != null)
			return interactiveProxy;
		else
			return null;
	}

	public boolean isInteractiveProxyPresent()
	{
		return interactiveProxyPresent;
	}

	public void setInteractiveProxyPresent(boolean present)
	{
		if(present == interactiveProxyPresent)
			return;
		if(present)
		{
			// Unlike the layout proxy, the existing interactive proxy object is reused rather than
			// recreated.
			interactiveProxyPresent = true;
			if(manager != null)
			{
				manager.addInteractiveProxyObject(this);
			}
		}
		else
		{
			if(manager != null)
			{
				manager.removeInteractiveProxyObject(this);
			}
			interactiveProxyPresent = false;
		}
	}

	public void dispose()
	{
		// Only the layout proxy is disposed, which clears its back-reference to this graphic; the
		// interactive proxy is not touched.
		IlvGraphic proxy = layoutProxy;

		if(proxy instanceof IltcCompositeLayoutProxy)
		{
			((IltcCompositeLayoutProxy) proxy).dispose();
		}
		else if(proxy instanceof IltcCompositeLinkLayoutProxy)
		{
			((IltcCompositeLinkLayoutProxy) proxy).dispose();
		}

	}

	/**
	 * The LinkImageShape class allows to compute equality between two shapes.
	 */
	private static class LinkImageShape
	{
        private final float lineWidth;
        private final IlvPoint[] linkPoints;
        public LinkImageShape( final float lineWidth, final IlvPoint[] linkPoints )
        {
            this.lineWidth = lineWidth;
            this.linkPoints = linkPoints;
        }
        
        public boolean equals( final Object object )
        {
            if ( object instanceof LinkImageShape )
            {
                final LinkImageShape otherShape = (LinkImageShape) object;
                // Widths must match exactly under float equality.
                if ( this.lineWidth == otherShape.lineWidth )
                {
                    final IlvPoint[] otherPoints = otherShape.linkPoints;
                    // Points are compared pairwise in order, so the same points in reverse order
                    // are not equal.
                    if ( this.linkPoints.length == otherPoints.length )
                    {
                        for ( int i = 0, n = this.linkPoints.length; i < n; i++ )
                        {
                            if ( !this.linkPoints[ i ].equals( otherPoints[ i ] ) )
                            {
                                return false;
                            }
                        }
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
        }
	}

}
