package ilog.cpl.graphic;

import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.service.IlpContext;
import ilog.cpl.style.IlpStyle;
import ilog.cpl.util.selection.IlpRepresentationObjectSelectionModel;

import java.awt.Container;
import java.lang.reflect.Method;

/**
 * An <code>IlpGraphicViewSupport</code>
 * can be used to add <code>IlpGraphicView</code> functionality to an existing class.
 */
public class IlpGraphicViewSupport
    implements IlpGraphicView
{
    /**
     * The <a href="IlpGraphicView.html"><code>IlpGraphicView</code></a>
     * associated with this graphic view.
     */
    protected IlpGraphicView view = null;
    
    /**
     * The <a href="IlpGraphic.html"><code>IlpGraphic</code></a>
     * component class.
     * @see #getGraphicComponentClass
     */
    protected Class componentClass = Object.class;
    
    /**
     * The <a
     * href="IlpGraphicViewStyleManager.html"><code>IlpGraphicViewStyleManager</code></a>
     * associated with this graphic view
     */
    protected IlpGraphicViewStyleManager configuration = null;
    
    /**
     * The <a
     * href="IlpGraphicHolder.html"><code>IlpGraphicHolder</code></a>
     * associated with this graphic view.
     */
    protected IlpGraphicHolder holder = null;
    
    /**
     * The <a
     * href="IlpGraphicController.html"><code>IlpGraphicController</code></a>
     * associated with this graphic view.
     */
    protected IlpGraphicController controller = null;
    
    /**
     * Builds a new <code>IlpGraphicViewSupport</code>.
     * @param view the <a href="IlpGraphicView.html"><code>IlpGraphicView</code></a> to support
     * @param holder the graphic holder of the view
     * @param componentClass the <a href="IlpGraphic.html"><code>IlpGraphic</code></a> component class
     */
    public IlpGraphicViewSupport(IlpGraphicView view, IlpGraphicHolder holder, Class componentClass) {
        this.view = view;
        this.holder = holder;
        this.componentClass = componentClass;
    }
    
    /**
     * Returns the supported <a href="IlpGraphicView.html"><code>IlpGraphicView</code></a>.
     */
    public IlpGraphicView getGraphicView() {
        return this.view;
    }
    
    /**
     * Associates a <a href="IlpGraphicController.html"><code>IlpGraphicController</code></a> with the view
     */
    public void setController(IlpGraphicController controller) {
        // Setting the controller that is already set does nothing, so it is not detached and
        // reattached.
        if(controller != this.controller) {
            // The old controller is detached before the new one attaches. Null is accepted and
            // leaves the view without a controller.
            if(this.controller != null)
                this.controller.detach();
            this.controller = controller;
            if(this.controller != null)
                this.controller.attach(this.view);
        }
    }
    
    /**
     * Gets the <a
     * href="IlpGraphicController.html"><code>IlpGraphicController</code></a>
     * associated with this graphic view.
     */
    public IlpGraphicController getController() {
        return this.controller;
    }
    
    /**
     * Returns the context of the controller.
     */
    public IlpContext getContext() {
        // This needs a controller to be set, because the context comes from the controller.
        return this.controller.getContext();
    }
    
    /**
     * Gets the style manager associated with the view.
     */
    public IlpGraphicViewStyleManager getStyleManager() {
        return this.configuration;
    }
    
    /**
     * Associates a style manager with the view.
     */
    public void setStyleManager(IlpGraphicViewStyleManager config) {
        this.configuration = config;
    }
    
    /**
     * Associates a graphic holder with the view.
     */
    public void setGraphicHolder(IlpGraphicHolder h) {
        this.holder = h;
    }

    /**
     * Gets the graphic holder associated with this graphic view. If
     * none was set, returns an empty graphic holder.
     */
    public IlpGraphicHolder getGraphicHolder() {
        // Callers always get a holder, never null. Without a set holder they get the shared empty
        // holder.
        if (this.holder == null)
            return IlpEmptyGraphicHolder.GetGraphicHolder();
        else
            return this.holder;
    }
    
    /**
     * This support has no container or graphics of its own, so these lookups return null.
     */
    public Container getContainer() {
        return null;
    }
    
    public IlpGraphic getGraphic(IlpPoint p) {
        return null;
    }
    
    public IlpGraphic getInnermostGraphic(IlpPoint p) {
        return null;
    }
    
    public IlpRepresentationObject getRepresentationObject(IlpPoint p) {
        return null;
    }
    
    public IlpRepresentationObjectSelectionModel getRepresentationObjectSelectionModel() {
        // This graphic view support has no selectable graphic: it cannot
        // have a representation object selection model
        return null;
    }
 
    /**
     * Returns the Java class of the graphic components used by this
     * <a href="IlpGraphicView.html"><code>IlpGraphicView</code></a>.
     */
    public Class getGraphicComponentClass() {
        return this.componentClass;
    }

    
    /**
     * Calls the static <code>ExtendGraphicComponentClassStyle(String, IlpStyle)</code>
     * method of the named class, if that class can be found.
     */
    public static void ExtendGraphicComponentClassStyle(String styleName, String name, IlpStyle s) {
	try {
	    // If the class is missing, the call is silently ignored.
	    Class clazz = Class.forName(styleName);
	    // The parameter classes are resolved once and cached in static fields, then reused on
	    // later calls.
	    Method extendMethod
		= clazz.getMethod("ExtendGraphicComponentClassStyle",
				  stringClass    == null ? (stringClass    = loadClass("java.lang.String"))             : stringClass,
				  styleClass     == null ? (styleClass     = loadClass("ilog.cpl.style.IlpStyle")) : styleClass);
	    // The method is invoked with a null receiver, so it must be static. Other reflective
	    // failures are printed to standard error and not rethrown.
	    if(extendMethod != null)
		extendMethod.invoke(null, new Object[] { name, s });
	} catch(ClassNotFoundException ex) {
	    // ignore
	} catch(Exception ex) {
	    ex.printStackTrace(System.err);
	}
    }
    
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException ex) {
	    // The failure is turned into an Error, so the catch (Exception) in the caller does not
	    // swallow it.
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
    static Class stringClass, styleClass;
    
}
