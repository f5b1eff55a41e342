package ilog.tgo.composite;

import ilog.cpl.graphic.views.IlpViewsUtilities;
import ilog.cpl.graphic.views.IlpZoomPolicy;
import ilog.util.IlAVector;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvNamedProperty;
import ilog.views.IlvTransformer;
import ilog.views.event.TransformerChangedEvent;
import ilog.views.event.TransformerListener;

import java.util.Enumeration;

/**
 * <p>
 * An IltZoomPolicy specifies how graphics should be handled when a zoom transformation
 * is applied to the visual representation of the composite manager contents.
 * <p>
 * When a zoom transformation is applied to the view(s) displaying the contents of the composite manager,
 * it is possible to either let the displayed size of
 * the graphics scale accordingly, or to draw the graphics to their
 * "actual size", or to mix both techniques.
 * <p>
 * The subclasses are
 *  {@link IltLogicalZoomPolicy}, {@link IltPhysicalZoomPolicy} and {@link IltMixedZoomPolicy}.
 */

public abstract class IltZoomPolicy implements IlpZoomPolicy{

    /**
     * Key of the ZoomProperty stored on each manager.
     */
    private static String zoomPropertyName = "ilog.tgo.composite.IltZoomPolicy Zoom";
    
    private IltcCompositeManager compositeManager = null;
    private IlvManager manager = null;

    /**
     * Per-manager zoom state: the zoom listener chain and one transformer listener per view. Not
     * copied and not persistent.
     */
    static class ZoomProperty extends IlvNamedProperty {

        IltcZoomListener zoomListener = null;
        IlAVector viewListeners = new IlAVector();
        IlvManagerView view = null;

        public ZoomProperty() {
            super(zoomPropertyName);
        }

        public IlvNamedProperty copy() {
            return null;
        }

        public boolean isPersistent() {
            return false;
        }
    }

    /**
     * Created on first use. The manager must also be an IlvGraphic, or the cast throws
     * ClassCastException.
     */
    static ZoomProperty getZoomProperty(IlvManager manager) {
        ZoomProperty zp =
            (ZoomProperty)((IlvGraphic)manager).getNamedProperty(zoomPropertyName);
        if (zp == null) {
            zp = new ZoomProperty();
            ((IlvGraphic)manager).setNamedProperty(zp);
        }
        return zp;
    }

    static void addZoomListener(IlvManager manager, IltcZoomListener listener) {
        ZoomProperty zp = getZoomProperty(manager);
        // Listeners are chained by the multicaster, so many can share one field.
        zp.zoomListener = IltcZoomEventMulticaster.add(zp.zoomListener,
                                                                         listener);
    }

    static void removeZoomListener(IlvManager manager, IltcZoomListener l) {
        ZoomProperty zp = getZoomProperty(manager);
        zp.zoomListener = IltcZoomEventMulticaster.remove(zp.zoomListener, l);
    }

    void addViewListener(final IlvManagerView view) {
        final IlvManager manager = view.getManager();
        ZoomProperty zp = getZoomProperty(manager);
        // At most one listener per view. A second attach returns here, so onViewAttached runs only
        // on the first.
        TransformerListener l = (TransformerListener)zp.viewListeners.get(view);
        if (l != null)
            return;

        l = new TransformerListener() {
                // Forwards the change to every composite manager of this manager. Redraws are held
                // until all are updated and released even if one throws.
                public synchronized void transformerChanged(TransformerChangedEvent e) {
                    Enumeration e1 = IltcCompositeManager.GetCompositeManagers(manager);
                    manager.initReDraws();
                    try {
                        while (e1.hasMoreElements()) {
                            IltcCompositeManager cm = (IltcCompositeManager)e1.nextElement();
                            cm._zoomPolicy.
                                zoomTransformerChanged(view, (IlvTransformer)e.getOldValue(), (IlvTransformer)e.getNewValue());                            
                        }
                    } finally {
                        manager.reDrawViews();                        
                    }
                }
            };
        zp.viewListeners.put(view, l);
        view.addTransformerListener(l);
        // The listener is registered before the initial zoom is applied.
        onViewAttached(view, l);
    }

    void onViewAttached(IlvManagerView view, TransformerListener listener) {
    }
    
    void removeViewListener(IlvManagerView view) {
        IlvManager manager = view.getManager();
        ZoomProperty zp = getZoomProperty(manager);
        TransformerListener l = (TransformerListener)zp.viewListeners.get(view);
        if (l == null)
            return;
        // The zoom is undone before the listener and its map entry are removed.
        onViewDetached(view, l);                
        view.removeTransformerListener(l);
        zp.viewListeners.remove(view);
    }

    void onViewDetached(IlvManagerView view, TransformerListener listener) {
    }
    
    /**
     * Returns the manager on which this policy is currently applied.
     * <p>
     * @return	The enclosing manager or <b>null</b>.
     */
    public IltcCompositeManager getManager() {
        return compositeManager;
    }

    /**
     * Sets the manager to which this policy is applied.
     * <p>
     * @param    manager  the manager to which the policy is applied.
     * @see #getManager
     */
    public void setManager(IltcCompositeManager manager) {
        // Setting the same manager again is a no-op.
        if (compositeManager == manager)
            return;
        if (compositeManager != null) {
            IltcCompositeManager cm = compositeManager;
            // The old manager is unbound under its own lock.
            synchronized (cm._manager) {
                unbindManager();
                cm.initZoomPolicy();                
            }
        }
        // Binding happens under the new manager's lock.
        if (manager != null) {
            synchronized (manager._manager) {
                manager._zoomPolicy.unbindManager();
                manager._zoomPolicy = this;
                bindManager(manager);                
            }
        }
    }

    void bindManager(IltcCompositeManager manager) {
        // Fields are set before attach, which reads the manager's views.
        compositeManager = manager;
        this.manager = manager.getManager();
        attach();
    }

    private void unbindManager() {
        // Detach needs the manager, so it runs before the fields are cleared.
        detach();
        compositeManager = null;
        this.manager = null;
    }

    /**
     * Attaches this policy to all the views of the manager.
     * 
     * @see #detach
     */
    public void attach() {
        // The policy must be bound, or manager is null.
        Enumeration views = manager.getViews();
        while (views.hasMoreElements())
            attachView((IlvManagerView)views.nextElement());
    }

    /**
     * Detaches this policy from all the views of the manager.
     * 
     * @see #attach
     */
    public void detach() {
        Enumeration views = manager.getViews();
        while (views.hasMoreElements())
            detachView((IlvManagerView)views.nextElement());
    }

    /**
     * Adds a transformer listener to the view.
     * 
     * @param    view  the view of the manager.
     * @see #detachView
     */
    public void attachView(IlvManagerView view) {
        addViewListener(view);
    }

    /**
     * Removes the transformer listener from the view.
     * 
     * @param    view  the view of the manager.
     * @see #attachView
     */
    public void detachView(IlvManagerView view) {
        removeViewListener(view);
    }

    public abstract void zoomTransformerChanged(IlvManagerView targetView, 
                                                IlvTransformer oldInternalTransformer, 
                                                IlvTransformer newInternalTransformer);
        
    /**
     * Applies a zoom transformation to the contents of the manager and of
     * its sub-managers, then notifies the zoom listeners.
     * 
     * @param    transform  the zoom transformation to apply.
     * @see #zoomTransformerChanged
     */
    public void applyTransformerToManagerContents(IlvTransformer transform) {
        // The wrappers are entered in order: redraw delay, contents adjusting, layout delay. Each
        // finally unwinds them in reverse, even on failure.
        synchronized (manager) {
            ZoomProperty zp = getZoomProperty(manager);            
            IlpViewsUtilities.StartDelayingRedraws(manager);
            try {
                manager.setContentsAdjusting(true);
                try {
                    compositeManager.startDelayingOptimizeLayout();
                    try {
                        applyTransformerToManagers(compositeManager, transform);                        
                    } finally {
                        compositeManager.endDelayingOptimizeLayout();
                    }
                    // Listeners are notified only after a transform that did not throw, and after
                    // the layout delay has ended.
                    if (zp.zoomListener != null)
                        zp.zoomListener.zoomChanged(new IltcZoomEvent(manager,
                                                                      transform));
                } catch (RuntimeException ex) {
                    // Runtime failures are printed and rethrown, not swallowed.
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    manager.setContentsAdjusting(false);        
                }
            } finally {
                IlpViewsUtilities.EndDelayingRedraws(manager);
            }
        }
    }

    /**
     * Depth first. Sub-managers are transformed before this manager's own zoom transformer and
     * graphics.
     */
    private static void applyTransformerToManagers(IltcCompositeManager manager,
                                                   IlvTransformer transform) {
        Enumeration e = manager.getManagers();
        while (e.hasMoreElements())
            applyTransformerToManagers((IltcCompositeManager)e.nextElement(), transform);
        manager._composeZoomTransformer(transform);
        e = manager._compositeGraphics.elements();
        while (e.hasMoreElements()) {
            IltcCompositeGraphic cg = (IltcCompositeGraphic)e.nextElement();
            cg.applyZoomTransform(transform);            
        }
    }    
}
