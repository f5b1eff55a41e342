package ilog.tgo.graphic;

import ilog.tgo.awt.IltPopupMenuFactory;
import ilog.tgo.model.IltObject;
import ilog.tgo.swing.IltJPopupMenuFactory;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.PopupMenu;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This class dispatches the received events to one of the elementary
 * interactors.
 * <P>
 * Mouse event processing detects the case of a
 * <code>PopupMenuFactory</code> set. The mouse interactor is called in a second
 * step only if no popup menu was shown.
 */
// **********************************************************************
// IltObjectInteractor
// **********************************************************************
public class IltObjectInteractor
extends IlvObjectInteractor {
    
    private IltFocusInteractor          focusInteractor;
    private IltKeyInteractor            keyInteractor;
    private IltMouseInteractor          mouseInteractor;
    private IltMouseMotionInteractor    mouseMotionInteractor;
    private IltPopupMenuFactory         popupMenuFactory;

    /**
     * Shared by all instances and created lazily by setJPopupMenuFactory, so the Swing-only code
     * in SwingTrampolineImpl is instantiated only once a Swing factory has been set.
     */
    private static SwingTrampoline swingTrampoline = null;

    private IltJPopupMenuFactory jPopupMenuFactory;

    /**
     * The default constructor.
     * Creates an empty interactor.
     */
    public IltObjectInteractor()
    {
    }


    
    //  *******************************************************************
    //  Accessing embedded interactors
    //  *******************************************************************
    /**
     * Returns the <code>IltFocusInteractor</code> in charge of the 
     * <code>FocusEvent</code> events.
     * @see #setMouseInteractor
     * @see #setMouseMotionInteractor
     */
    public IltFocusInteractor getFocusInteractor()
    {
        return focusInteractor;
    }

    /**
     * Sets the <code>IltFocusInteractor</code> in charge of the 
     * <code>FocusEvent</code> events.
     * @param focusInteractor The new interactor.
     * @see #getMouseInteractor
     * @see #getMouseMotionInteractor
     */
    public void setFocusInteractor(IltFocusInteractor focusInteractor)
    {
        this.focusInteractor = focusInteractor;
    }


    /**
     * Returns the <code>IltKeyInteractor</code> in charge of the
     * <code>KeyEvent</code>s.
     * @see #setMouseInteractor
     * @see #setMouseMotionInteractor
     */
    public IltKeyInteractor getKeyInteractor()
    {
        return keyInteractor;
    }

    /**
     * Sets the <code>IltKeyInteractor</code> in charge of the
     * <code>KeyEvent</code>s.
     * @param keyInteractor The new interactor.
     * @see #getMouseInteractor
     * @see #getMouseMotionInteractor
     */
    public void setKeyInteractor(IltKeyInteractor keyInteractor)
    {
        this.keyInteractor = keyInteractor;
    }


    /**
     * Returns the <code>IltMouseInteractor</code> in charge of the
     * <code>MouseEvent</code>s.
     * @see #setMouseMotionInteractor
     * @see #setMouseInteractor
     */
    public IltMouseInteractor getMouseInteractor()
    {
        return mouseInteractor;
    }

    /**
     * Sets the <code>IltMouseInteractor</code> in charge of the
     * <code>MouseEvent</code>s.
     * @param mouseInteractor The new interactor.
     * @see #setMouseMotionInteractor
     * @see #getMouseInteractor
     */
    public void setMouseInteractor(IltMouseInteractor mouseInteractor)
    {
        this.mouseInteractor = mouseInteractor;
    }


    /**
     * Returns the <code>IltMouseMotionInteractor</code> in charge of the
     * <code>MouseEvent</code>s.
     * @see #setMouseMotionInteractor
     * @see #getMouseInteractor
     */
    public IltMouseMotionInteractor getMouseMotionInteractor()
    {
        return mouseMotionInteractor;
    }

    /**
     * Sets the <code>IltMouseMotionInteractor</code> in charge of the
     * <code>MouseEvent</code>s.
     * @param mouseMotionInteractor The new interactor.
     * @see #getMouseMotionInteractor
     * @see #setMouseInteractor
     */
    public void setMouseMotionInteractor(IltMouseMotionInteractor 
        mouseMotionInteractor)
    {
        this.mouseMotionInteractor = mouseMotionInteractor;
    }


    /**
     * Returns the <code>IltPopupMenuFactory</code> to use for this interactor.
     * If the factory is not set, no popup menu can be created.
     * @see #setPopupMenuFactory
     */
    public IltPopupMenuFactory getPopupMenuFactory()
    {
        return popupMenuFactory;
    }

    /**
     * Sets the <code>IltPopupMenuFactory</code> to use.
     * If the factory is not set, no popup menu can be created.
     * @param popupMenuFactory The new factory.
     * @see #getPopupMenuFactory
     * @see #setJPopupMenuFactory
     */
    public void setPopupMenuFactory(IltPopupMenuFactory popupMenuFactory)
    {
        this.popupMenuFactory = popupMenuFactory;
    }

    /**
     * Returns the <code>IltJPopupMenuFactory</code> to use for this interactor.
     */
    public IltJPopupMenuFactory getJPopupMenuFactory()
    {
        return jPopupMenuFactory;
    }

    /**
     * Sets the <code>IltJPopupMenuFactory</code> to use. When set, it takes
     * precedence over the <code>IltPopupMenuFactory</code>.
     */
    public void setJPopupMenuFactory(IltJPopupMenuFactory factory)
    {
        // Created even when factory is null. This guarantees swingTrampoline exists whenever
        // processMouseEvent reads it with a non-null jPopupMenuFactory.
        if(swingTrampoline == null)
            swingTrampoline = new SwingTrampolineImpl();
        jPopupMenuFactory = factory;
    }


    //  *******************************************************************
    //  Processing events
    //  *******************************************************************
    /**
     * Processes the specified event and calls the appropriate 
     * sub-interactors.
     * @param graphic The graphic over which the event occurred.
     * @param event The event.
     * @param context The context associated with the event.
     * @return <code>true</code> if the event was processed by one of the 
     * sub-interactors, <code>false</code> otherwise.
     * @see #processKeyEvent
     * @see #processMouseEvent
     * @see #processMouseMotionEvent
     * @see #processFocusEvent
     */
    public boolean processEvent(IlvGraphic graphic,
                                AWTEvent event,
                                IlvObjectInteractorContext context) 
    {
        // Type order matters here: focus and key events go to their own interactors before any
        // mouse handling. Events of any other type are not handled and return false.
        if (event instanceof FocusEvent)
            return processFocusEvent(graphic, (FocusEvent)event, context);
        else if (event instanceof KeyEvent)
            return processKeyEvent(graphic, (KeyEvent)event, context);
        else if (event instanceof MouseEvent) {
            int id = event.getID();
            // Only drag and move go to the motion interactor. Every other MouseEvent id (press,
            // release, click, enter, exit, and wheel events, which are MouseEvents too) goes to
            // processMouseEvent.
            if (id == MouseEvent.MOUSE_DRAGGED ||
                id == MouseEvent.MOUSE_MOVED)
                return processMouseMotionEvent(graphic, 
                                               (MouseEvent)event, 
                                               context);
            else
                return processMouseEvent(graphic, (MouseEvent)event, context);
        }
        return false;
    }
    
    /**
     * Calls the <code>IltFocusInteractor</code> in charge of FocusEvent.
     * @see #getMouseInteractor
     * @see #getMouseMotionInteractor
     */
    protected boolean 
        processFocusEvent(IlvGraphic graphic,
                          FocusEvent event, 
                          IlvObjectInteractorContext context) 
    {
        if (focusInteractor != null)
            return focusInteractor.processFocusEvent(graphic, event, context);
        return false;
    }
    
    /**
     * Calls the <code>IltKeyInteractor</code> in charge of KeyEvent.
     * @see #getMouseInteractor
     * @see #getMouseMotionInteractor
     */
    protected boolean 
        processKeyEvent(IlvGraphic graphic, 
                        KeyEvent event, 
                        IlvObjectInteractorContext context) 
    {
        if (keyInteractor != null)
            return keyInteractor.processKeyEvent(graphic, event, context);
        return false;
    }

    /**
     * Calls the <code>IltMouseInteractor</code> in charge of MouseEvent.
     * If a popup can be built, the popup is displayed, otherwise the
     * processing is delegated to <code>IltMouseInteractor</code>.
     * @see #getMouseInteractor
     * @see #getMouseMotionInteractor
     * @see #setPopupMenuFactory
     */
    protected boolean
        processMouseEvent(IlvGraphic graphic, 
                          MouseEvent event, 
                          IlvObjectInteractorContext context) 
    {
      
        if (popupMenuFactory != null || jPopupMenuFactory != null) {
            int id = event.getID();
            // A popup is considered on both press and release, because isPopupTrigger may be true
            // on either one depending on the platform. Without a view source or a tgo context
            // there is no container to show the menu in, so the event goes straight to the mouse
            // interactor.
            if ((id == MouseEvent.MOUSE_PRESSED || 
                 id == MouseEvent.MOUSE_RELEASED) 
                && event.isPopupTrigger() &&
                (event.getSource()  instanceof IlvManagerView || 
                 context instanceof IltObjectInteractorContext)) {
       
                // The event source view takes precedence over the context's container. The
                // context's container may be null when it cannot be found.
                Container container = 
                    event.getSource() instanceof IlvManagerView ? 
                    (IlvManagerView)(event.getSource()) : 
                    (context instanceof IltObjectInteractorContext ? 
                     ((IltObjectInteractorContext)context).getContainer() : 
                     null);

                // When both factories are set, the Swing factory wins and the AWT factory is never
                // asked, even if the Swing factory returns no menu. A null Swing menu makes
                // showPopup return false, and the event falls through to the mouse interactor.
                if(jPopupMenuFactory != null) {
                    final int showX = event.getX();
                    final int showY = event.getY();
                    // Without a tgo context the factory gets null for the object, graphic and
                    // element name, so factories must accept nulls.
                    if( context instanceof IltObjectInteractorContext ) {
                        if(swingTrampoline.showPopup(jPopupMenuFactory, 
                            ((IltObjectInteractorContext)context).getObject(),
                            ((IltObjectInteractorContext)context).getGraphic(),
                            ((IltObjectInteractorContext)context).getElementName(),
                            container, 
                            showX, showY))
                            return true;
                    } else {
                        if(swingTrampoline.showPopup(jPopupMenuFactory,
                            null, null, null,
                            container, 
                            showX, showY))
                            return true;
                    }
                } else if(popupMenuFactory != null && container != null) {
                    PopupMenu menu = null;
                    if (context instanceof IltObjectInteractorContext) {
                        menu = popupMenuFactory.create
                            (((IltObjectInteractorContext)context).getObject(),
                             ((IltObjectInteractorContext)context).getGraphic(),
                             ((IltObjectInteractorContext)context).getElementName()
                             );
                    } else {
                        menu = popupMenuFactory.create(null, null, null);
                    }
                    
                    // A null menu means no popup for this target, and the event then reaches the
                    // mouse interactor below.
                    if (menu != null) {
                        int showX = event.getX();
                        int showY = event.getY();
                        // The field is cleared before deactivate runs, so it never refers to a
                        // popup that has already been torn down. At most one release-triggered AWT
                        // popup stays attached at a time, across all instances, because
                        // popupActive is static.
                        if (popupActive != null) {
                            PopupActive pact = popupActive;
                            popupActive = null;
                            pact.deactivate();
                        }
                        final PopupActive popupAct = new PopupActive(container,
                                                                      menu);
                        // A press-triggered popup is not recorded in popupActive. It detaches
                        // itself when its top-level window is activated again or the mouse enters
                        // that window, which happens once the menu has closed.
                        if (id == MouseEvent.MOUSE_PRESSED) {
                            popupAct.frameListener = 
                                new PopupFrameListener() {
                                public void windowActivated(WindowEvent e) {
                                    popupAct.deactivate();
                                }
                        
                                public void mouseEntered(MouseEvent e) {
                                    popupAct.deactivate();
                                }
                        
                            };
                        } else if (id == MouseEvent.MOUSE_RELEASED) { 
                            // A release-triggered popup has no frame listener. It stays added to
                            // its container until the next AWT popup replaces it.
                            popupActive = popupAct;
                        }
                        // Must run before show: AWT requires a PopupMenu to have a parent
                        // containing the origin component, and activate adds the menu to
                        // container.
                        popupAct.activate();
                        menu.show(container, showX, showY);
                        return true;
                    }
                }
            }
        }
        // Reached when no factory is set, the event is not a popup trigger, or no menu was
        // produced.
        if (mouseInteractor != null)
            return mouseInteractor.processMouseEvent(graphic, event, context);
        return false;
    }
    
    /**
     * Calls the <code>IltMouseMotionInteractor</code> in charge of 
     * MouseEvent.
     * @see #getMouseInteractor
     * @see #getMouseMotionInteractor
     */
    protected boolean 
        processMouseMotionEvent(IlvGraphic graphic, 
                                MouseEvent event,
                                IlvObjectInteractorContext context) 
    {
        if (mouseMotionInteractor != null)
            return mouseMotionInteractor.processMouseMotionEvent(graphic, 
                                                                 event, 
                                                                 context);
        return false;
    }

    //  *******************************************************************
    //  Popup menu helper
    //  *******************************************************************
    private static class PopupActive {

        private Container container;
        private PopupMenu menu;
        private Window window;
        PopupFrameListener frameListener;
        private boolean active = false;
      
        public PopupActive(Container container, PopupMenu menu) {
            this.container = container;
            this.menu = menu;
            // Walks to the root of the component tree. window stays null when that root is not a
            // Window, and then no listeners are attached.
            Component comp = container;
            while (comp.getParent() != null) {
                comp = comp.getParent();
            }
            window = (comp instanceof Window) ? (Window)comp : null;
        }

        public void activate() {
            if (!active) {
                // frameListener must be assigned before activate. Setting it later leaves it
                // unregistered, and deactivate would then remove listeners that were never added.
                if (window != null && frameListener != null) {
                    window.addWindowListener(frameListener);
                    window.addMouseListener(frameListener);
                }
                container.add(menu);
                active = true;
            }
        }

        public synchronized void deactivate() {
            if (active) {
                // Listeners are removed from the same window they were added to. That window was
                // fixed in the constructor, even if the container has moved since.
                container.remove(menu);
                if (window != null && frameListener != null) {
                    window.removeWindowListener(frameListener);
                    window.removeMouseListener(frameListener);
                }
                active = false;
            }
        }
    }

    private static PopupActive popupActive = null;

    /**
     * Listener adapter with empty bodies. Subclasses only supply windowActivated and mouseEntered,
     * the two events that end a press-triggered popup.
     */
    private static abstract class PopupFrameListener
        implements WindowListener, MouseListener {
    
        public void windowOpened(WindowEvent e) {
        }
    
        public void windowClosing(WindowEvent e) {
        }

        public void windowClosed(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e){
        }
    
        public void windowDeiconified(WindowEvent e){
        }

        public abstract void windowActivated(WindowEvent e);

        public void windowDeactivated(WindowEvent e){
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public abstract void mouseEntered(MouseEvent e);

        public void mouseExited(MouseEvent e) {
        }
    }

    private static abstract class SwingTrampoline
    {
        abstract boolean showPopup(IltJPopupMenuFactory factory,
                                   IltObject object,
                                   IltCompositeGraphic graphic,
                                   IltGraphicElementName elementName,
                                   Component component,
                                   int x,
                                   int y);
    }

    private static class SwingTrampolineImpl extends SwingTrampoline
    {
        private SwingTrampolineImpl()
        {
            super();
        }

        /**
         * Returns true as soon as the factory produces a menu. Showing is deferred with
         * invokeLater until the current event dispatch completes, so true does not mean the menu
         * is already visible.
         */
        boolean showPopup(IltJPopupMenuFactory factory,
                          IltObject object,
                          IltCompositeGraphic graphic,
                          IltGraphicElementName elementName,
                          Component component,
                          int x,
                          int y)
        {
            final JPopupMenu menu = factory.create(object, graphic, elementName);
            if(menu != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        // x and y are the event's coordinates, relative to the event source. They
                        // are used as is against component.
                        menu.show(component, x, y);
                    }
                });
                return true;
            } else
                return false;
        }
    }

}
