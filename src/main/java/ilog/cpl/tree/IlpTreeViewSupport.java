package ilog.cpl.tree;

import ilog.cpl.datasource.AdapterEvent;
import ilog.cpl.datasource.AdapterListener;
import ilog.cpl.graphic.IlpDefaultGraphicHolder;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicController;
import ilog.cpl.graphic.IlpGraphicHolder;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpGraphicViewStyleManager;
import ilog.cpl.graphic.IlpGraphicViewSupport;
import ilog.cpl.model.IlpObject;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.style.IlpStyleListenerSupport;
import ilog.cpl.style.StyleChangeEvent;
import ilog.cpl.style.StyleChangeListener;
import ilog.cpl.style.StyleListener;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.tree.TreeSelectionModel;

/**
 * Helper class for implementations of <code>javax.swing.JTree</code>
 * acting as graphic views.
 * 
 * <p>
 * An IlpTreeViewSupport adapts access to the <code>TreeSelectionModel</code>
 * of a JTree. An additional 
 * context parameter is used to implement (setBackground)
 * and invalidateLayoutCache(). A JTree subclass using this support will mostly
 * relay all methods to the support.
 * </p>
 */
public class IlpTreeViewSupport extends IlpGraphicViewSupport implements
        AdapterListener {

    protected StyleListener graphicViewStyleListener;

    protected IlpTreeViewSupportContext supportContext;

    /**
     * Maps each representation object to the listener added in addROStyleListener, so the listener
     * can be detached when the object is removed.
     */
    HashMap styleListeners = new HashMap();

    /**
     * Creates a support object for the specified graphic view. This constructor
     * uses {@link IlpDefaultGraphicHolder} as the default graphic holder for
     * this view.
     * 
     * @param graphicView The graphic view.
     * @param supportContext The support context to provide some features that
     *            are defined by the <code>JTree</code> object in question.
     * @param componentClass The graphic component class for this component.
     */
    public IlpTreeViewSupport(IlpGraphicView graphicView,
            IlpTreeViewSupportContext supportContext, Class componentClass) {
        super(graphicView, new IlpDefaultGraphicHolder(), componentClass);

        this.supportContext = supportContext;
    }

    /**
     * Overwritten to check if the controller has no graphic view.
     * @throws IllegalArgumentException if the controller has a graphicView
     */
    @Override
    public void setController(IlpGraphicController controller) {
        // Null is accepted to clear the controller. A non-null controller must not already be
        // attached to a view.
        if (controller!=null) {
            if (controller.getView() != null)
                throw new IllegalArgumentException("controller must be"
                        + " an IlpTreeController without a view");
        }
        super.setController(controller);
    }

    /**
     * Overwritten to remove and add the graphic view style listener from the old and new 
     * styles.
     */
    public void setStyleManager(IlpGraphicViewStyleManager styleManager) {
        // The listener has to come off the old style before super replaces the manager, because
        // getStyleManager returns the new one afterwards.
        IlpGraphicViewStyleManager oldStyleManager = getStyleManager();
        if (oldStyleManager != null) {
            IlpStyle oldStyle = oldStyleManager.getStyle();
            if (oldStyle != null)
                oldStyle.removeStyleListener(getGraphicViewStyleListener());
        }
        super.setStyleManager(styleManager);
        if (styleManager != null) {
            IlpStyle newStyle = styleManager.getStyle();
            if (newStyle != null)
                newStyle.addStyleListener(getGraphicViewStyleListener());
        }
        // Null means every property changed, forcing a full refresh of the background and the
        // layout.
        graphicViewStyleChanged(null);
    }

    /**
     * @see IlpSelectionSource#getRepresentationObjectSelectionModel()
     */
    public IlpRepresentationObjectSelectionModel getRepresentationObjectSelectionModel() {
        TreeSelectionModel tsm = supportContext.getSelectionModel();
        if (tsm instanceof IlpRepresentationObjectSelectionModel)
            return (IlpRepresentationObjectSelectionModel) tsm;
        else
            return null;
    }

    /**
     * @see IlpGraphicView#graphicViewStyleChanged(Collection)
     */
    public void graphicViewStyleChanged(Collection changed) {
        IlpGraphicViewStyleManager styleManager = getStyleManager();
        if (styleManager != null) {
            IlpAbstractStyle style = styleManager.getStyle();
            // When the style defines no background, the look-and-feel default is used so that an
            // earlier style colour does not linger.
            if ((changed == null)||(changed.contains(IlpTreeKeys.BackgroundColor))) {
                Color bgColor = style != null ? style.getColor(IlpTreeKeys.BackgroundColor) : null;
                if (bgColor == null)
                    bgColor = supportContext.getDefaultBackground();
                supportContext.setBackground(bgColor);
            }

            // Focus mode and border thickness can change row sizes, so cached row layout must be
            // recomputed.
            if ((changed == null)||(changed.contains(IlpObject.SelectionFocusMode))||
               (changed.contains(IlpObject.FocusBorderThickness))) {
                supportContext.invalidateLayoutCache();
            }
        }
    }

    /**
     * @return the style listener for the graphic view, created on first use
     *         by {@link #createGraphicViewStyleListener()}.
     */
    public StyleListener getGraphicViewStyleListener() {
        // A single lazily created instance is kept so that removing it in setStyleManager matches
        // the instance that was added.
        if (graphicViewStyleListener == null)
            graphicViewStyleListener = createGraphicViewStyleListener();
        return graphicViewStyleListener;
    }

    /**
     * @return a style listener for the graphic view. The created style listener
     *         calls {@link #graphicViewStyleChanged(java.util.Collection)} for
     *         the following properties, if they are re-defined for the style:
     *         <ul>
     *         <li>IlpObject.FocusBorderThickness
     *         <li>IlpObject.SelectionFocusMode
     *         <li>BackgroundColor
     *         </ul>
     */
    public StyleListener createGraphicViewStyleListener() {
        HashSet propertyKeys = new HashSet();
        propertyKeys.add(IlpObject.FocusBorderThickness);
        propertyKeys.add(IlpObject.SelectionFocusMode);
        propertyKeys.add(IlpTreeKeys.BackgroundColor);
        // Only changes to these three keys are reported to graphicViewStyleChanged.
        IlpStyleListenerSupport ssl = new IlpStyleListenerSupport(this, propertyKeys);
        ssl.addStyleChangeListener(new StyleChangeListener() {
            public void styleChanged(StyleChangeEvent evt) {
                // Other event types are ignored.
                if (evt.getType() == StyleChangeEvent.Type.StyleChanged)
                    graphicViewStyleChanged(evt.getStyleKeys());
            }
        });
        return ssl;
    }
    
    
    
    /**
     * @see AdapterListener#representationObjectsAdded(AdapterEvent)
     */
    public void representationObjectsAdded(AdapterEvent e) {
    }

    /**
     * @see AdapterListener#representationObjectsRemoved(AdapterEvent)
     */
    public void representationObjectsRemoved(AdapterEvent e) {
        // update graphics to reflect removed objects
        Iterator iterator = e.getRepresentationObjects().iterator();
        IlpGraphicViewStyleManager manager = getStyleManager();
        while (iterator.hasNext()) {
            IlpRepresentationObject ro = (IlpRepresentationObject) iterator
                    .next();
            IlpGraphicHolder ggh = getGraphicHolder();
            // The listener is removed from the style the manager returns for the object at this
            // moment.
            IlpStyle style = manager != null ? manager.getStyle(ro) : null;
            if (style!=null)
            {
                StyleListener listener = (StyleListener)styleListeners.get(ro);
                if (listener!=null)
                {
                    style.removeStyleListener(listener);
                    styleListeners.remove(ro);
                }
            }
            // The graphic is dropped from the holder only when one exists for the object.
            IlpGraphic g = ggh.getGraphic(ro);
            if (g != null) {
                // call removeGraphic reflectively; failures are ignored
                try
                {
                    // The class is loaded by name to avoid a compile-time dependency. A missing
                    // class or method, a graphic of another type, or an exception thrown by the
                    // call are all caught. The holder removal below still runs in each of these
                    // cases.
                    Class ic = Class.forName("ilog.tgo.graphic.IltCompositeGraphic");
                    Method m = ic.getMethod("removeGraphic");
                    m.invoke(g);
                } catch (Exception e1)
                {
                       
                }
                ggh.removeGraphic(ro);
            }
        }
    }
    
    /**
     * Adds a style listener on a representation object style that notifies
     * the tree model when the style changes.
     * 
     * @param ro The representation object to add the listener for.
     */
    public void addROStyleListener(IlpRepresentationObject ro)
    {
        IlpGraphicViewStyleManager manager = getStyleManager();
        if (manager!=null)
        {
            IlpStyle style = manager.getStyle(ro);
            if (style!=null)
            {
                // The listener support is created with ro as its source, and the handler casts the
                // event source to IlpTreeNode. ro must therefore be an IlpTreeNode.
                IlpStyleListenerSupport ssl = new IlpStyleListenerSupport(ro);
                 ssl.addStyleChangeListener(
                    new StyleChangeListener()
                    {
                        public void styleChanged(StyleChangeEvent evt)
                        {
                            if (evt.getType() == StyleChangeEvent.Type.StyleChanged) {
                              // This assumes the graphic view is an IlpTreeView whose model is an
                              // IlpTreeModel.
                              IlpTreeModel model = (IlpTreeModel)((IlpTreeView)getGraphicView()).getModel();
                              model.nodeChanged((IlpTreeNode)evt.getSource());
                            }
                        }
                    }
                );
                // The entry is recorded so representationObjectsRemoved can find and detach this
                // listener later.
                styleListeners.put(ro, ssl);
                style.addStyleListener(ssl);
            }
        }
    }
}
