/*
 * Moves the selected graphics of a manager while the user drags them, as the move-selection
 * sub-interactor of IltSelectInteractor. The ghost is drawn through an XORGraphics wrapper, and
 * each trigger event is forwarded to the owning IltSelectInteractor after the superclass has
 * handled it. translateSelections(dx, dy) runs the view-based overload, turning on contents
 * adjusting when the move-selection manager differs from the view's manager. The overload checks
 * each selected object with objectIsMoveable or canMove, skips it if objectIsRedundant, and
 * translates it through its own graphic bag. For opaque moves, rectangleDragged applies the
 * translation at once under a temporary redraw mode.
 */
package ilog.tgo.interactor;

import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltCompositeInteractiveProxy;
import ilog.tgo.graphic.IltCompositeLinkInteractiveProxy;
import ilog.tgo.graphic.IltJViewsCompositeWrapper;
import ilog.tgo.graphic.IltNetwork;
import ilog.tgo.grprim.IltGraphicPrim;
import ilog.tgo.model.IltBTS;
import ilog.tgo.model.IltChildrenModel;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltStateHolder;
import ilog.views.IlvApplyObject;
import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvRegion;
import ilog.views.IlvTransformer;
import ilog.views.interactor.IlvSelectInteractorMoveSelection;

import java.awt.AWTEvent;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;

/**
 * The jviews XORGraphics is used instead of the java.awt.Graphics
 * object in drawGhost.
 * 
 */
public class IltSelectInteractorMoveSelection extends IlvSelectInteractorMoveSelection {

	/**
	 * Constructs a moving selection instance.
	 * @param interactor The IltSelectInteractor instance.
	 */
	public IltSelectInteractorMoveSelection(IltSelectInteractor interactor) {
		super(interactor);
	}

	/**
	 * xor mode is realized for jviews XORGraphics instead of for the java.awt.Graphics object
	 */
    public void drawGhost(Graphics g) {
        // IltSelectInteractor.drawGhostMove unwraps this XORGraphics again, so auxiliary composite
        // graphics draw on the original Graphics.
        super.drawGhost(new IltGraphicPrim.XORGraphics(g));
    }

    /**
     * The superclass decides the result. The event is then passed to the select interactor's
     * processEvent whatever that result is. The cast holds because the constructor only accepts an
     * IltSelectInteractor.
     */
    protected boolean trigger(AWTEvent event, float x, float y) {
		boolean b = super.trigger(event, x, y);
		((IltSelectInteractor)getSelectInteractor()).processEvent(event);
		return b;
	}
	
	/**
	 * Does nothing unless the move is opaque.
	 */
	protected void rectangleDragged(AWTEvent event, float x, float y) {
		if (getSelectInteractor().isOpaqueMove()) {
			final IlvManagerView v = getManagerView();
			getManager().initReDraws();
			// Keeps the current redraw mode so that the finally block can restore it even if the
			// translation throws.
			int redrawMode = v.getRedrawMode();
			try {
				v.setRedrawMode(1);
				translateSelections(x, y);
			    // Replaces the accumulated redraw region with its single bounding rectangle, so
			    // reDrawViews repaints one area.
			    final IlvRegion region = v.getRegion();
			    final IlvRect reg = region.boundingBox();
			    region.empty();
			    region.add(reg);
			} finally {
				getManager().reDrawViews();
			    v.setRedrawMode(redrawMode);
			}
			super.attach(v);
		}
	}
	
	/**
	 * Used as a fallback when objectIsMoveable returns false. A logical composite link proxy
	 * defers to the manager. A non-logical one never moves.
	 */
	private boolean canMove(IlvGraphic g) {
		final IlvManager manager = getManager();
		if (g instanceof IltCompositeLinkInteractiveProxy) {
			final IltCompositeGraphic c = (IltCompositeGraphic)((IltCompositeLinkInteractiveProxy)g).getGraphic();
			if (c.isLogical())
				return manager.isMoveable(g);
			else
				return false;
		}
		else if (manager instanceof IlvGrapher && ((IlvGrapher)manager).isLink(g)) {
			// A link moves only when both end nodes are selected and moveable
			final IlvLinkImage link = (IlvLinkImage)g;
			final IlvGraphic nodeFrom = link.getFrom();
			final IlvGraphic nodeTo = link.getTo();
			// A link moves only if both of its end nodes are selected and moveable.
			return (manager.isSelected(nodeFrom)) && (manager.isMoveable(nodeFrom)) && (manager.isSelected(nodeTo)) && (manager.isMoveable(nodeTo));
		} else {
			return manager.isMoveable(g);
		}
	}

	/**
	 * A logical composite link proxy is always moveable. A non-logical one is moveable when its
	 * model object is editable in the graphic's manager.
	 */
	protected boolean objectIsMoveable(IlvGraphic g) {
		if (g instanceof IltCompositeLinkInteractiveProxy) {
			final IltCompositeGraphic c = (IltCompositeGraphic)((IltCompositeLinkInteractiveProxy)g).getGraphic();
			if (c.isLogical())
				return true;
			return IltObject.FromGraphic(c).isEditable(c.getManager());
		} else {
			return ((IlvManagerViewInteractor)this).getManager().isMoveable(g);
		}
	}
	
	/**
	 * Returns true when the object should not be translated on its own. For a child of a BTS, the
	 * detail children are scanned in order. If a selected sibling comes before the object, the
	 * object is redundant. For example, with children A, B and C where only A is selected, C is
	 * redundant, but A itself is not.
	 */
	protected boolean objectIsRedundant(IlvGraphic obj) {
		if (obj instanceof IltCompositeInteractiveProxy) {
			final IltCompositeGraphic cg = (IltCompositeGraphic)((IltCompositeInteractiveProxy)obj).getGraphic();
			final IltCompositeGraphic parent = (IltCompositeGraphic)cg.getParentGraphic();
			if (parent != null) {
				final IltObject po = IltObject.FromGraphic(parent);
				if (po instanceof IltBTS) {
					final IltCompositeGrapher grapher = parent.getManager();
					boolean selectionFound = false;
					// Search now for objects in this BTS
					final IltChildrenModel cm = ((IltBTS)po).getDetailObjects();
					for (int i=0, c=cm.getChildCount();i<c;i++) {
						final IltStateHolder child = cm.getChild(i);
						if (child instanceof IltObject) {
							final IltCompositeGraphic cchild = (IltCompositeGraphic)((IltObject)child).getGraphic(grapher);
							if (cchild != null) {
								if (cchild == cg) {
									// The current object
									if (selectionFound)
										return true;
									else
										break;
								}
								if (((IltObject)child).isSelected(grapher)) {
									selectionFound = true;
								}
							}
						}
					}
				}
			}
		}

		// A collapsed subnetwork shown by a wrapper that has a container graphic is left for its
		// parent to move.
		if (obj instanceof IltNetwork) {
			final IltNetwork subnetwork = (IltNetwork) obj;
			subnetwork.getCompositeGrapher();
			if (subnetwork.isCollapsed()) {
				final IlvGraphic gc = subnetwork.getCollapsedGraphic();
				if (gc instanceof IltJViewsCompositeWrapper) {
					final Object topc = ((IltJViewsCompositeWrapper)gc).getContainerGraphic();
					if (topc != null) {
						// Let the parent move it if selected
						return true;
					}
				}
			}
		}
		return false;
	}

	protected void translateSelections(float dx, float dy) {
		// A zero delta returns before any adjusting or redraw work starts.
		if ((dx == 0) && (dy == 0)) {
			return;
		}
		final IlvManager manager = getManager();
		final IlvManager move = getSelectInteractor().getMoveSelectionManager();
		final boolean adjusting = manager != move;
		if (adjusting)
			manager.setContentsAdjusting(true);
		try {
			translateSelections(dx, dy, getManagerView());
		} finally {
			if (adjusting)
				manager.setContentsAdjusting(false);
		}
	}
	
    public void translateSelections(float dx,
            final float dy,
            final IlvManagerView view) {

        final IlvManager manager = getManager();
        // Contents adjusting is turned on only when more than one object is selected, counting
        // nested managers.
        synchronized(manager) {
            final boolean adjusting = manager.getSelectedObjectsCount(true) > 1;

            // One point is reused for every object, because applyToObject runs each apply call
            // before the next object is taken.
            final IlvPoint  p        = new IlvPoint();
            manager.initReDraws();
        	try {
        		if (adjusting) manager.setContentsAdjusting(true);
	            IlvGraphicEnumeration objects = manager.getSelectedObjects(true);

                while(objects.hasMoreElements()) {
                    final IlvGraphic obj = objects.nextElement();
                    if (objectIsMoveable(obj) || canMove(obj)) {
                        if (!objectIsRedundant(obj)) {
                            final IlvManager graphicBag =
                                (IlvManager) obj.getGraphicBag();
                            // Each object is moved in the coordinates of its own bag, which may be
                            // a nested manager.
                            final IlvTransformer t =
                                graphicBag.getDrawingTransformer(view);
                            graphicBag.applyToObject(
                                                     obj,
		                                             new IlvApplyObject() {
                                public void apply(IlvGraphic obj,
		                                          Object arg) {
                                    // dx and dy are in view pixels. The object's centre is mapped
                                    // to the view, shifted, and mapped back. For example, with a
                                    // scale of 2, a centre at (10,10) and dx = dy = 4: the centre
                                    // maps to (20,20), moves to (24,24), maps back to (12,12), and
                                    // the translation is (2,2).
                                    if (t != null) {
                                    	final Rectangle2D.Float r = obj.boundingBox(null);
                                    	// Center of the object, moved in view coordinates
                                    	p.setLocation(r.x+r.width/2,r.y+r.height/2);
                                        t.apply(p);
                                        p.x += dx;
                                        p.y += dy;
                                        t.inverse(p);
                                        p.x-=r.x+r.width/2;
                                        p.y-=r.y+r.height/2;
                                    } else {
                                    	// Without a transformer, the deltas are applied unchanged.
                                    	p.x = dx;
                                    	p.y = dy;
                                    }
                                    obj.translate(p.x,p.y);
                                }}, null, true);
                        }
                    }
                }
          } finally {
              // Pairs with initReDraws above, so the views repaint even if a translation fails.
              manager.reDrawViews();
              if (adjusting) manager.setContentsAdjusting(false);
          }
        }
    }
}
