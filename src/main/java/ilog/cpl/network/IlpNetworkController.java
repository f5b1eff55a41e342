/*
 * Connects a network view to a static model supplied by the caller, which it wraps in an automatic
 * visible model, and passes each create, remove, update, clone, relationship, move, expand,
 * collapse and load request to one of four pluggable handlers, logging entry and exit at FINE
 * level. The constructor installs one default handler for all four roles through setHandler, and
 * builds four interactors that map clicks and double clicks to expand and collapse actions.
 * Attaching pushes the visible model into the view, and detaching clears it before the base detach
 * runs. Any handler setter given a class other than the default one marks the controller as using
 * a custom handler.
 */
package ilog.cpl.network;

import ilog.cpl.graphic.IlpAbstractGraphicController;
import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPosition;
import ilog.cpl.interactor.IlpDefaultObjectInteractor;
import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.interactor.IlpInteractionContext;
import ilog.cpl.interactor.IlpObjectInteractor;
import ilog.cpl.interactor.IlpPopupMenuFactory;
import ilog.cpl.model.IlpAttributeGroup;
import ilog.cpl.model.IlpRepresentationObject;
import ilog.cpl.network.action.IlpCollapseObjectAction;
import ilog.cpl.network.action.IlpExpandObjectAction;
import ilog.cpl.service.IlpContext;
import ilog.cpl.util.logging.Level;

import java.awt.AWTEvent;
import java.awt.Component;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class IlpNetworkController extends IlpAbstractGraphicController {

    protected IlpNetworkModel staticModel;
    protected IlpAutomaticNetworkVisibleModel visibleModel;
    protected IlpNetworkObjectHandler objectHandler;
    protected IlpNetworkPositionHandler positionHandler;
    protected IlpNetworkExpansionHandler expansionHandler;
    protected IlpNetworkLoadHandler loadHandler;
    
    
    /**
     * Set to true by any of the four handler setters when the handler's exact class differs from
     * the default class. Nothing in this class clears it, so it stays true even if the default
     * handler is installed again later.
     */
    protected boolean isUsingNonDefaultHandler = false;
    
    
    /**
     * Created here, unlike the other three interactors, which the constructor creates. Field
     * initializers run before the constructor body, so the constructor can add the single-click
     * collapse action to it.
     */
    private IlpObjectInteractor collapsionIconInteractor = new IlpDefaultObjectInteractor();
    
    
    private IlpObjectInteractor collapsionBackgroundInteractor;
    
    
    private IlpObjectInteractor expansionIconInteractor;
    
    
    private IlpObjectInteractor expansionInteractor;

    /**
     * Casts whatever view is attached. Before attach this returns null, so the three
     * event-component getters below need an attached view.
     */
    public IlpNetworkView getNetworkView() {
        return (IlpNetworkView) getView();
    }

    /**
     * The mouse, key and focus getters all return the same manager view, so every kind of listener
     * lands on one component.
     */
    public Component getMouseEventComponent() {
        return getNetworkView().getManagerView();
    }

    public Component getKeyEventComponent() {
        return getNetworkView().getManagerView();
    }

    public Component getFocusEventComponent() {
        return getNetworkView().getManagerView();
    }

    /**
     * Gets the static model of this controller. A static model is normally
     * provided by the user, and is a static representation of the model.
     *
     * @see IlpNetworkVisibleModel
     */
    public IlpNetworkModel getModel() {
        return staticModel;
    }

    /**
     * Sets the static model of this controller. A static model is normally
     * provided by the user, and is a static representation of the model.
     *
     * @see IlpNetworkVisibleModel
     */
    public void setModel(IlpNetworkModel staticModel) {
        // The identity check makes setting the same model again a no-op, so the visible model is
        // not rebuilt and the view keeps its current one.
        if (this.staticModel != staticModel) {
            this.staticModel = staticModel;
            IlpAutomaticNetworkVisibleModel oldVisibleModel = visibleModel;
            visibleModel = new IlpAutomaticNetworkVisibleModel(this.staticModel);
            // Without an attached view the new visible model is only stored, and attach hands it
            // to the view later.
            if (getView() != null) getNetworkView().setNVModel(visibleModel);
            // The old visible model is disposed only after the view has been switched, so the view
            // never holds a disposed model.
            if (oldVisibleModel != null) oldVisibleModel.dispose();
        }
    }

    /**
     * Gets the visible model of this controller. A visible model is a dynamic
     * representation of the model, that is provided to the view of the
     * {@link ilog.cpl.network.IlpNetworkView}.
     *
     * @see IlpNetworkVisibleModel
     */
    public IlpNetworkVisibleModel getVisibleModel() {
        return visibleModel;
    }

    /**
     * Calls the base attach directly, so a subclass that overrides attach can still run the base
     * behaviour without the model step.
     */
    protected void parentAttach(IlpGraphicView view) {
        super.attach(view);
    }

    public void attach(IlpGraphicView view) {
        parentAttach(view);
        // Runs after the base attach so that getNetworkView returns the newly attached view.
        getNetworkView().setNVModel(visibleModel);
    }

    protected void parentDetach() {
        super.detach();
    }

    public void detach() {
        // The model is cleared while the view is still attached, in the reverse order of attach.
        getNetworkView().setNVModel(null);
        parentDetach();
    }
    /**
     * Shared by all controllers and resolved by name on first use. It is then reused by every
     * handler setter's class comparison.
     */
    static Class handlerWithoutDataSourceClass;
    protected Class getDefaultHandlerClass() {
        if (handlerWithoutDataSourceClass == null)
            handlerWithoutDataSourceClass = classForName("ilog.cpl.network.IlpNetworkHandlerWithoutDataSource");
        return handlerWithoutDataSourceClass;
    }

    protected IlpNetworkHandler getDefaultHandler() {
        // The handler receives this controller. The constructor passes its result to setHandler,
        // so it fills all four handler roles.
        return new IlpNetworkHandlerWithoutDataSource(this);
    }

    public IlpNetworkObjectHandler getObjectHandler() {
        return objectHandler;
    }

    public void setObjectHandler(IlpNetworkObjectHandler objectHandler) {
        this.objectHandler = objectHandler;
        // The comparison uses the exact class, so a subclass of the default handler counts as
        // custom. A null handler is stored first, and then getClass throws NullPointerException.
        if (objectHandler.getClass() != getDefaultHandlerClass())
            isUsingNonDefaultHandler = true;
    }

    public IlpNetworkPositionHandler getPositionHandler() {
        return positionHandler;
    }

    public void setPositionHandler(IlpNetworkPositionHandler positionHandler) {
        this.positionHandler = positionHandler;
        if (positionHandler.getClass() != getDefaultHandlerClass())
            isUsingNonDefaultHandler = true;
    }

    public IlpNetworkExpansionHandler getExpansionHandler() {
        return expansionHandler;
    }

    public void setExpansionHandler(IlpNetworkExpansionHandler expansionHandler) {
        this.expansionHandler = expansionHandler;
        if (expansionHandler.getClass() != getDefaultHandlerClass())
            isUsingNonDefaultHandler = true;
    }

    public IlpNetworkLoadHandler getLoadHandler() {
        return loadHandler;
    }

    public void setLoadHandler(IlpNetworkLoadHandler loadHandler) {
        this.loadHandler = loadHandler;
        if (loadHandler.getClass() != getDefaultHandlerClass())
            isUsingNonDefaultHandler = true;
    }

    public void setEditingHandler(IlpNetworkEditingHandler handler) {
        // One editing handler fills both the object and the position role. Each setter checks its
        // own class, but both see the same class here.
        setObjectHandler(handler);
        setPositionHandler(handler);
    }

    public void setHandler(IlpNetworkHandler handler) {
        // Fills all four roles from one object. Passing an instance of the default class leaves
        // the custom flag unchanged, and any other class sets it four times.
        setEditingHandler(handler);
        setExpansionHandler(handler);
        setLoadHandler(handler);
    }

    /**
     * Returns true if the use of a custom handler has been detected.
     * (For an extensive list of methods that mark a custom handler as
     *  being used, see {@link #setObjectHandler(IlpNetworkObjectHandler)},
     * {@link #setPositionHandler(IlpNetworkPositionHandler)},
     * {@link #setExpansionHandler(IlpNetworkExpansionHandler)} and
     * {@link #setLoadHandler(IlpNetworkLoadHandler)})
     */
    public boolean isUsingCustomHandler() {
        return isUsingNonDefaultHandler;
    }
    
    
    
    /**
     * Each request method logs ">>", delegates to the matching handler and logs "<<". The closing
     * entry is not written if the handler throws, and the controller adds no logic of its own.
     */
    public void createObject(Class objectClass, IlpAttributeGroup attributes, Map properties, IlpPosition position) {
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, ">> createObject {0} at {1}",
                new Object[]{objectClass, position});
        objectHandler.handleCreateObject(objectClass, attributes, properties, position);
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, "<< createObject {0} at {1}",
                new Object[]{objectClass, position});
    }


    public void removeObject(Collection objects) {
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, ">> removeObject {0}", new Object[]{objects});
        objectHandler.handleRemoveObject(objects);
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, "<< removeObject {0}", new Object[]{objects});
    }

    public void updateObject(IlpRepresentationObject object, Map newAttributeValues) {
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, ">> updateObject {0} with {1}",
                new Object[]{object, newAttributeValues});
        objectHandler.handleUpdateObject(object, newAttributeValues);
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, "<< updateObject {0} with {1}",
                new Object[]{object, newAttributeValues});
    }

    public void cloneObject(Collection objects) {
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, ">> cloneObject {0}", new Object[]{objects});
        objectHandler.handleCloneObject(objects);
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, "<< cloneObject {0}", new Object[]{objects});
    }

    /**
     * Goes to the object handler, even though the relationship change carries a new position.
     */
    public void handleChangeRelationship(IlpRepresentationObject object, IlpRepresentationObject newParent, IlpPosition newPosition) {
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, ">> changeRelationship of {0} as child of {1} at {2}",
                new Object[]{object, newParent, newPosition});
        objectHandler.handleChangeRelationship(object, newParent, newPosition);
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, "<< changeRelationship of {0} as child of {1} at {2}",
                new Object[]{object, newParent, newPosition});
    }

    public void moveObject(Map moveToMap) {
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, ">> moveObject {0}", new Object[]{moveToMap});
        // Moves go to the position handler. The map is passed through unchanged, and its contents
        // are read only by the handler.
        positionHandler.handleMoveObject(moveToMap);
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, "<< moveObject {0}", new Object[]{moveToMap});
    }


    public void expandObject(IlpRepresentationObject newExpandedRepObject) {
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, ">> expandObject {0}", new Object[]{newExpandedRepObject});
        // Expansion and collapse both go to the expansion handler, so replacing that handler
        // changes both behaviours.
        expansionHandler.handleExpandObject(newExpandedRepObject);
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, "<< expandObject {0}", new Object[]{newExpandedRepObject});
    }

    public void collapseObject(IlpRepresentationObject newExpandedRepObject) {
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, ">> collapseObject {0}", new Object[]{newExpandedRepObject});
        expansionHandler.handleCollapseObject(newExpandedRepObject);
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, "<< collapseObject {0}", new Object[]{newExpandedRepObject});
    }

    public void load(URL inputSource) {
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, ">> load {0}", new Object[]{inputSource});
        // The handler alone decides what loading the URL does; the controller keeps no record of
        // the source.
        loadHandler.handleLoad(inputSource);
        IlpNetworkLoggers.ilog_cpl_network_controller.log(Level.FINE, "<< load {0}", new Object[]{inputSource});
    }

    public IlpObjectInteractor getCompleteObjectInteractor(final IlpRepresentationObject object) {
        // The configuration getters return null or 0 and the setters ignore their input, so this
        // interactor holds no gestures or key bindings. All behaviour comes from processEvent.
        return new IlpObjectInteractor() {
            public IlpPopupMenuFactory getPopupMenuFactory() {
                return null;
            }

            public void setPopupMenuFactory(IlpPopupMenuFactory factory) {
            }

            public Action getGestureAction(IlpGesture gesture) {
                return null;
            }

            public void setGestureAction(IlpGesture gesture, Action action) {

            }

            public int getGestureButton(IlpGesture gesture) {
                return 0;
            }

            public int getGestureModifiers(IlpGesture gesture) {
                return 0;
            }

            public Action getKeyStrokeAction(KeyStroke keyStroke) {
                return null;
            }

            public void setKeyStrokeAction(KeyStroke keyStroke, Action action) {

            }

            public boolean processEvent(IlpInteractionContext context, AWTEvent event) {
                // The view and graphic are looked up at each event rather than when the interactor
                // is created, so the interactor follows later attach, detach and graphic changes.
                IlpNetworkView view = (IlpNetworkView) IlpNetworkController.this.getView();
                IlpGraphic graphic = view.getGraphic(object);
                if (graphic != null) {
                    // The raw event is passed to the graphic's interactive proxy, with the manager
                    // view as the component.
                    return view.wrapGraphic(graphic).getInteractiveProxy().dispatchToObjects(event, view.getManagerView());
                }
                // Returns false when the object currently has no graphic in the view, so the event
                // is reported as not consumed.
                return false;
            }
        };
    }


    public IlpObjectInteractor getCollapsionIconInteractor() {
        return collapsionIconInteractor;
    }

    public void setCollapsionIconInteractor(IlpObjectInteractor collapsionIconInteractor) {
        this.collapsionIconInteractor = collapsionIconInteractor;
    }

    public IlpObjectInteractor getCollapsionBackgroundInteractor() {
        return collapsionBackgroundInteractor;
    }

    public void setCollapsionBackgroundInteractor(IlpObjectInteractor collapsionBackgroundInteractor) {
        this.collapsionBackgroundInteractor = collapsionBackgroundInteractor;
    }

    public IlpObjectInteractor getExpansionIconInteractor() {
        return expansionIconInteractor;
    }

    public void setExpansionIconInteractor(IlpObjectInteractor expansionIconInteractor) {
        this.expansionIconInteractor = expansionIconInteractor;
    }

    public IlpObjectInteractor getExpansionInteractor() {
        return expansionInteractor;
    }

    public void setExpansionInteractor(IlpObjectInteractor expansionInteractor) {
        this.expansionInteractor = expansionInteractor;
    }

    public IlpNetworkController(IlpContext context) {
        super(context);
        // Single click on the collapse icon collapses the object.
        collapsionIconInteractor.setGestureAction(IlpGesture.BUTTON1_CLICKED, new IlpCollapseObjectAction());
        collapsionBackgroundInteractor = new IlpDefaultObjectInteractor();
        // Double click on the collapsed background collapses it as well.
        collapsionBackgroundInteractor.setGestureAction(IlpGesture.BUTTON1_DOUBLE_CLICKED, new IlpCollapseObjectAction());
        expansionIconInteractor = new IlpDefaultObjectInteractor();
        // Single click on the expansion icon expands the object, which mirrors the collapse icon.
        expansionIconInteractor.setGestureAction(IlpGesture.BUTTON1_CLICKED, new IlpExpandObjectAction());
        expansionInteractor = new IlpDefaultObjectInteractor();
        // Double click expands, which mirrors the background collapse.
        expansionInteractor.setGestureAction(IlpGesture.BUTTON1_DOUBLE_CLICKED, new IlpExpandObjectAction());
        // Runs last, after the interactors are ready. With the default handler, each setter sees
        // the default class and the custom flag stays false. A subclass whose getDefaultHandler
        // returns another class sets the flag during construction.
        setHandler(getDefaultHandler());
    }

    static Class classForName(String className) {
        try {
            // Loads and initializes the class through this class's loader.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked exception becomes an unchecked error that carries its message, so
            // callers such as getDefaultHandlerClass need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    
}
