package ilog.tgo.graphic;

import ilog.tgo.swing.IltToolTipSwingSupport;
import ilog.tgo.util.IltTimer;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.awt.IlvManagerViewPanel;
import ilog.views.awt.IlvScrollManagerView;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * Handles tooltips for manager views and other containers.
 * <p>
 * Each container with tooltip support has its own tooltip manager instance and a dummy component.
 * When the enter timer expires, the manager asks the graphic object under the mouse for a
 * tooltip. If there is no tooltip, nothing happens, otherwise the dummy component is used to show
 * the tooltip in the container. The dummy component is a very small canvas, not visible by the
 * user, which receives the timer events so that the tooltip is shown and hidden from the event
 * dispatching thread.
 * <p>
 * The tooltip may vary according to the graphic element detected underneath the mouse cursor:
 * the element tooltip factory is asked first, then the tooltip factory of the object.
 */
public class IltToolTipManager implements MouseMotionListener, MouseListener, ComponentListener {
    /**
     * One manager per container, keyed by the container itself. Created lazily on the first add
     * and never reset to null.
     */
    private static Hashtable managers;

    /**
     * Adds tool tip support to the given <code>IlvManagerView</code>.
     * 
     * @param view
     *            An instance of the view to which support is added.
     * @return The <code>IltToolTipManager</code> associated to the view.
     */
    public static IltToolTipManager AddToolTipSupport(IlvManagerView view) {
        return (view != null) ? InternalAddToolTipSupport(view, new IltViewsObjectLocator(view))
                : null;
    }

    /**
     * Adds tool tip support to the given
     * {@link ilog.tgo.graphic.IltContainerToolTipSupport}.
     * 
     * @param support
     *            The container support to which tool tip support is added.
     * @return The <code>IltToolTipManager</code> associated to the container.
     */
    public static IltToolTipManager AddToolTipSupport(IltContainerToolTipSupport support) {
        return ((support != null) ? InternalAddToolTipSupport(support.getContainer(), support
                .getObjectLocator()) : null);
    }

    /**
     * Removes tool tip support from the given <code>IlvManagerView</code>.
     * <p>
     * The <code>IltToolTipManager</code> object added when calling
     * <code>AddToolTipSupport(IlvManagerView)</code> is removed from the view in argument.
     * 
     * @param view
     *            A view instance.
     */
    public static void RemoveToolTipSupport(IlvManagerView view) {
        if (view != null) InternalRemoveToolTipSupport(view);
    }

    /**
     * Removes tool tip support from the given
     * {@link ilog.tgo.graphic.IltContainerToolTipSupport}.
     * 
     * @param support
     *            A container instance.
     */
    public static void RemoveToolTipSupport(IltContainerToolTipSupport support) {
        if (support != null) InternalRemoveToolTipSupport(support.getContainer());
    }

    /**
     * Checks whether tool tip support has been added to this view.
     * 
     * @param view
     *            A view instance.
     * @return <code>true</code> if it has support.
     */
    public static boolean HasToolTipSupport(IlvManagerView view) {
        return (view != null) ? InternalHasToolTipSupport(view) : false;
    }

    /**
     * Checks whether tool tip support has been added to this container.
     * 
     * @param support
     *            A container instance.
     * @return <code>true</code> if it has support.
     */
    public static boolean HasToolTipSupport(IltContainerToolTipSupport support) {
        return (support != null) ? InternalHasToolTipSupport(support.getContainer()) : false;
    }

    /**
     * Returns the tool tip manager instance associated with the given manager view.
     * 
     * @param view
     *            A view instance.
     * @return The <code>IltToolTipManager</code> associated the view argument.
     */
    public static IltToolTipManager GetToolTipManager(IlvManagerView view) {
        return (view != null) ? InternalGetToolTipManager(view) : null;
    }

    /**
     * Returns the tool tip manager instance associated with the given container.
     * 
     * @param support
     *            A container instance.
     * @return The <code>IltToolTipManager</code> associated the container argument.
     */
    public static IltToolTipManager GetToolTipManager(IltContainerToolTipSupport support) {
        return (support != null) ? InternalGetToolTipManager(support.getContainer()) : null;
    }

    /**
     * Adds support for tooltip to a given container.
     * 
     * @param container
     *            The container to which support is added.
     * @param locator
     *            The locator used to find objects under the mouse.
     */
    protected static IltToolTipManager InternalAddToolTipSupport(Container container,
            IltObjectLocator locator) {
        if (managers == null) managers = new Hashtable();

        // Adding support twice returns the first manager, so listeners and the dummy are installed
        // only once.
        IltToolTipManager mgr = (IltToolTipManager) managers.get(container);
        if (mgr != null) return mgr;

        // The finally block puts the original layout back even if constructing the manager throws.
        LayoutManager layout = container.getLayout();
        try {
            container.setLayout(null);
            mgr = new IltToolTipManager(container, locator);
        } finally {
            container.setLayout(layout);
        }

        // Listeners are attached only after the manager is stored, so the lookups below see every
        // container that gets events.
        managers.put(container, mgr);
        container.addMouseMotionListener(mgr);
        container.addMouseListener(mgr);

        return mgr;
    }

    /**
     * Removes support for tooltip from a given container.
     * 
     * @param container
     *            A container instance.
     */
    protected static void InternalRemoveToolTipSupport(Container container) {
        if (managers == null) return;

        IltToolTipManager mgr = (IltToolTipManager) managers.get(container);
        if (mgr != null) {
            // Hide first so a visible tooltip panel is removed while the manager is still
            // reachable. Then the manager is dropped, its listeners are detached and it is
            // released.
            mgr.hideToolTip();
            managers.remove(container);
            container.removeMouseMotionListener(mgr);
            container.removeMouseListener(mgr);
            mgr.dispose();
        }
    }

    /**
     * Checks whether tooltip support has been added to this container.
     * 
     * @param container
     *            The container to check for support.
     * @return <code>true</code> if tooltip support was found.
     */
    protected static boolean InternalHasToolTipSupport(Container container) {
        // Returns false when no container has ever had support added.
        return (managers == null) ? false : managers.containsKey(container);
    }

    /**
     * Returns the tooltip manager associated with a given container.
     * 
     * @param container
     *            A container instance.
     * @return The <code>IltToolTipManager</code> associated the container argument.
     *         <p>
     *         This might return <code>null</code>.
     */
    protected static IltToolTipManager InternalGetToolTipManager(Container container) {
        if (managers == null) return null;
        return (IltToolTipManager) managers.get(container);
    }

    // ---------------------------------------------------------------------------

    private Container container;
    private boolean enabled = true;
    private boolean dismissOnMove = false;
    protected boolean _registered = false;
    private IltTimer enterTimer, dismissTimer;
    private Dummy dummy;
    private IlvPoint lastPoint;
    private IltCompositeGraphic currentGraphic;
    private IltGraphicElementName currentElementName;
    private Object currentIdentifier;
    private ToolTipPanel toolTipPanel;
    private IltObjectLocator locator;
    private JComponent ancestorComponent;
    private IltToolTipSwingSupport ancestorListener;

    // ---------------------------------------------------------------------------
    public boolean isRegistered() {
        return _registered;
    }

    /**
     * @param v
     *            whether the dummy component is registered in the parent.
     */
    protected void setRegistered(boolean v) {
        this._registered = v;
    }

    /**
     * Registers the dummy component in the parent of the container.
     * <p>
     * If the parent is a manager view panel or a scroll manager view, the dummy is added to it;
     * if the parent is a Swing component, the dummy is added to the layered pane of its root pane.
     */
    public void registerParent() {
        // Idempotent: once registered, repeated calls do nothing.
        if (isRegistered()) return;

        boolean registered = false;

        Container parent = container.getParent();

        if (parent instanceof IlvManagerViewPanel
                || parent instanceof IlvScrollManagerView) {
            parent.add(dummy);
            registered = true;
        } else if (parent instanceof JComponent) {
            JRootPane rootPane = ((JComponent) parent).getRootPane();
            // With no root pane yet, the registered flag stays false. A listener retries
            // registration once the component is shown.
            if (rootPane == null) {
                // registration will occur later, once the component is added to a
                // component and displayed (see componentShown).
                addListener(parent);
                return;
            }

            Container layeredPane = rootPane.getLayeredPane();
            if (layeredPane != null) {
                layeredPane.add(dummy);
                registered = true;
            }
        }

        if (registered) {
            dummy.setVisible(true);
        } else {
            // Neither a manager view parent nor a usable layered pane was found. The flag stays
            // false, so a later call may try again.
            System.out.println("ilog.tgo.graphic.IltToolTipManager: "
                    + "Cannot add tooltip support to view. parent = " + parent);
        }

        setRegistered(registered);
    }

    /**
     * Unregisters the dummy component from the parent of the container.
     */
    public void unregisterParent() {
        if (!isRegistered()) return;

        boolean unregistered = false;

        // The dummy is hidden before removal. The flag is cleared only when the dummy was actually
        // removed from a known parent.
        dummy.setVisible(false);

        Container parent = container.getParent();

        if (parent instanceof IlvManagerViewPanel
                || parent instanceof IlvScrollManagerView) {
            parent.remove(dummy);
            unregistered = true;
        } else if (parent instanceof JComponent) {
            JRootPane rootPane = ((JComponent) parent).getRootPane();
            if (rootPane != null) {
                Container layeredPane = rootPane.getLayeredPane();
                if (layeredPane != null) {
                    layeredPane.remove(dummy);
                    unregistered = true;
                }
            }
        }
        if (unregistered) {
            setRegistered(false);
        }
    }

    /**
     * Registers a listener on the component that will be notified when the component is added to
     * its parent (see componentShown).
     * 
     * @see #componentShown
     */
    protected void addListener(Container component) {
        // Swing components get an ancestor listener. Others get this manager as a component
        // listener, which removes itself in componentShown once registration succeeds.
        if (component instanceof JComponent) {
            IltToolTipSwingSupport listener = new IltToolTipSwingSupport();
            listener.setToolTipManager(this);
            ((JComponent) component).addAncestorListener(listener);
            ancestorComponent = (JComponent) component;
            ancestorListener = listener;
        } else component.addComponentListener(this);
    }

    // ---------------------------------------------------------------------------

    private IltToolTipManager(Container parentView, IltObjectLocator locator) {
        container = parentView;

        this.locator = locator;
        // Defaults: 2000 ms before showing and 4000 ms before hiding. Both timers are one-shot, so
        // each start fires once.
        enterTimer = new IltTimer(2000, new enterTimerAction());
        enterTimer.setRepeats(false);
        dismissTimer = new IltTimer(4000, new insideTimerAction());
        dismissTimer.setRepeats(false);
        dummy = new Dummy(this);

        // A container that has no parent yet cannot host the dummy. Registration waits for it to
        // be added.
        if (container.getParent() == null) {
            // we wait for reparenting
            addListener(container);
        } else {
            registerParent();
        }

    }

    /** Release the object. */
    public void dispose() {
        if (isRegistered()) {
            unregisterParent();
            setRegistered(false);
        } else container.removeComponentListener(this);
        if (ancestorComponent != null) {
            ancestorComponent.removeAncestorListener(ancestorListener);
            ancestorComponent = null;
            ancestorListener = null;
        }
    }

    /**
     * Enables or disables this component. If <code>true</code>, tooltips can be shown.
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        // Disabling also cancels any pending show or hide. mouseMoved ignores events while
        // disabled.
        if (!enable) {
            hideToolTip();
            enterTimer.stop();
            dismissTimer.stop();
        }
    }

    /** Returns whether or not this component is enabled. */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the delay in milliseconds before a tooltip is shown.
     */
    public void setInitialDelay(int milliseconds) {
        // Only the initial delay matters, because the timers do not repeat.
        enterTimer.setInitialDelay(milliseconds);
    }

    /**
     * Returns the delay in milliseconds before a tooltip is shown.
     */
    public int getInitialDelay() {
        return enterTimer.getInitialDelay();
    }

    /**
     * Sets the delay in milliseconds before a shown tooltip is hidden.
     */
    public void setDismissDelay(int milliseconds) {
        dismissTimer.setInitialDelay(milliseconds);
    }

    /**
     * Returns the delay in milliseconds before a shown tooltip is hidden.
     */
    public int getDismissDelay() {
        return dismissTimer.getInitialDelay();
    }

    /**
     * Whether or not the tooltip should be dismissed when the mouse is moved on the graphic element
     * without changing it. If <code>true</code>, the tooltip will be hidden and it will appear
     * again after a timeout (enter timer).
     */
    public boolean isDismissOnMove() {
        return dismissOnMove;
    }

    /**
     * Sets whether or not the tooltip should be dismissed when the mouse is moved on the graphic
     * element without changing it. If <code>true</code>, the tooltip will be hidden and it will
     * appear again after a timeout (enter timer).
     */
    public void setDismissOnMove(boolean bdismiss) {
        dismissOnMove = bdismiss;
    }

    // ---------------------------------------------------------------------------

    private void showToolTip() {
        // Runs when the enter timer fires. If the object under the last mouse point is no longer
        // the tracked graphic, nothing is shown.
        IltObjectInteractorContext context = locator.getContext(lastPoint);
        if ((context == null) || (currentGraphic != context.getGraphic())) {
            enterTimer.stop();
            return;
        }

        IltGraphicElementName elementName = context.getElementName();

        Component tip = null;
        // The element factory is asked first. The object factory is asked only when the element
        // yields no tooltip.
        final IltToolTipFactory elemFactory = currentGraphic.getInteractions()
                .getElementToolTipFactory(elementName);
        if (elemFactory != null) tip = elemFactory.create(context);

        if (tip == null) {
            final IltToolTipFactory factory = currentGraphic.getInteractions().getToolTipFactory();
            if (factory != null) {
                tip = factory.create(context);
                if (tip != null) {
                    // An identifiable tooltip from the object factory with the same identifier as
                    // the current one is not shown again. This skips rebuilding it when moving
                    // between elements that share the object-level tooltip.
                    if (currentIdentifier != null
                            && tip instanceof IltIdentifiableToolTip
                            && currentIdentifier.equals(((IltIdentifiableToolTip) tip).getIdentifier())) {
                        // no need to create a new tooltip
                        tip = null;
                    }
                } else {
                    currentIdentifier = null;
                }

            } else {
                currentIdentifier = null;
            }
        }

        if (tip != null) {
            // Remember the identifier of the shown tip, or clear it when the tip is not
            // identifiable.
            currentIdentifier = (tip instanceof IltIdentifiableToolTip) ? ((IltIdentifiableToolTip) tip)
                    .getIdentifier()
                    : null;
            toolTipPanel = new ToolTipPanel(this, tip);
            // The tooltip is placed 20 pixels below the mouse. ToolTipPanel.show may pull it back
            // inside the container.
            toolTipPanel.show((int) lastPoint.x, (int) lastPoint.y + 20);
            dismissTimer.start();
        }
        else enterTimer.stop();
    }

    private void hideToolTip() {
        if (toolTipPanel != null) {
            // Inside a manager view, the views are redrawn. In any other parent, such as a layered
            // pane, only the area the panel covered is repainted after removal.
            Container parentComponent = toolTipPanel.getParent();
            if (parentComponent instanceof IlvManagerView) {
                IlvManagerView view = (IlvManagerView) toolTipPanel.getParent();
                view.reDrawViews();
                view.remove(toolTipPanel);
            } else {
                // our parent is not a manager, for example it's the layered
                // pane
                Rectangle bounds = toolTipPanel.getBounds();
                parentComponent.remove(toolTipPanel);
                parentComponent.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
            }
            toolTipPanel = null;
        }
        // Both timers are always stopped, even when no tooltip was shown.
        dismissTimer.stop();
        enterTimer.stop();
    }

    // --------------------------------------------------------------------------------------------
    // Component Listener Interface
    // --------------------------------------------------------------------------------------------

    public void componentResized(ComponentEvent e) {}

    public void componentMoved(ComponentEvent e) {}

    /**
     * When the component is about to be displayed, makes sure the dummy component is registered
     * in the parent.
     */
    public void componentShown(ComponentEvent e) {
        // A retry for containers that were not yet parented or had no root pane. The listener
        // stays until registration succeeds.
        Component me = e.getComponent();
        registerParent();
        if (isRegistered()) {
            me.removeComponentListener(this);
        }
    }

    public void componentHidden(ComponentEvent e) {}

    // ---------------------------------------------------------------------------------------------
    // Mouse Listener Interface
    // ---------------------------------------------------------------------------------------------

    public void mouseDown(MouseEvent e) {
        hideToolTip();
    }

    public void mouseClicked(MouseEvent e) {
        hideToolTip();
    }

    /**
     * Any press, release or click hides the tooltip and cancels pending timers.
     */
    public void mouseReleased(MouseEvent e) {
        hideToolTip();
    }

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {
        hideToolTip();
    }

    public void mouseEntered(MouseEvent e) {}

    // ---------------------------------------------------------------------------------------------
    // Mouse Motion Listener Interface
    // ---------------------------------------------------------------------------------------------

    public void mouseDragged(MouseEvent e) {}

    public void mouseMoved(MouseEvent e) {
        if (!enabled) return;

        // Every move re-locates the object under the mouse. lastPoint is updated only while over a
        // graphic.
        IlvPoint point = new IlvPoint(e.getX(), e.getY());

        IltObjectInteractorContext context = locator.getContext(point);
        if (context != null) {
            IltCompositeGraphic graphic = context.getGraphic();
            if (graphic != null) {
                lastPoint = point;
                // A new object resets all state, so any previous identifier is cleared and the
                // full enter delay applies again.
                if (graphic != currentGraphic) {
                    currentGraphic = graphic;
                    currentElementName = context.getElementName();
                    hideToolTip();
                    currentIdentifier = null;
                    enterTimer.start();
                } else {
                    IltGraphicElementName elementName = context.getElementName();
                    // Element names are compared by reference.
                    if (currentElementName != elementName) {
                        currentElementName = elementName;
                        hideToolTip();
                        // A kept identifier survives only if the object factory yields the same
                        // identifier for the new element. showToolTip relies on this to avoid
                        // rebuilding an identical tip.
                        if (currentIdentifier != null) {
                            final IltToolTipFactory factory = currentGraphic.getInteractions()
                                    .getToolTipFactory();
                            if (factory != null) {
                                Component tip = factory.create(context);
                                if (!(tip instanceof IltIdentifiableToolTip)
                                        || !currentIdentifier
                                                .equals(((IltIdentifiableToolTip) tip)
                                                        .getIdentifier())) {
                                    // cannot use the same identifier
                                    currentIdentifier = null;
                                }
                            } else {
                                // no factory, so no identifiable tooltip
                                currentIdentifier = null;
                            }
                        }
                        enterTimer.start();
                    } else {
                        // Same object and element: the tooltip is hidden only when dismissOnMove
                        // is set. It is rescheduled only if no identifier is being kept.
                        if (dismissOnMove) {
                            hideToolTip();
                            if (currentIdentifier == null) {
                                enterTimer.start();
                            }
                        }
                    }
                }
            } else {
                // The mouse left every composite graphic, so tracking is reset and the next object
                // starts fresh.
                if (currentGraphic != null) {
                    hideToolTip();
                    currentIdentifier = null;
                    currentGraphic = null;
                }
            }
        } else {
            if (currentGraphic != null) {
                hideToolTip();
                currentIdentifier = null;
                currentGraphic = null;
            }
        }
    }

    // ---------------------------------------------------------------------------------------------

    class enterTimerAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Showing is routed through the dummy, so the tooltip is built from its update on the
            // event dispatching thread. Nothing happens if no graphic is tracked.
            if (currentGraphic != null) {
                dummy.dispatchEvent(new DummyEvent(dummy, true));
            }
        }

    }

    class insideTimerAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Hiding goes through the dummy in the same way as showing.
            dummy.dispatchEvent(new DummyEvent(dummy, false));
        }
    }

    private static class DummyEvent extends AWTEvent {
        static final int EVENT_ID = 3233;
        boolean enter;

        DummyEvent(Component source, boolean enter) {
            super(source, EVENT_ID);
            this.enter = enter;
        }

    }

    static class ToolTipPanel extends Panel {
        private Component toolTip;
        private final IltToolTipManager owner;

        public ToolTipPanel(IltToolTipManager owner, Component tip) {
            super();
            this.owner = owner;
            this.toolTip = tip;
            setLayout(new BorderLayout());
            add(toolTip, BorderLayout.CENTER);
        }

        public void show(int x, int y) {
            Dimension pref = toolTip.getPreferredSize();
            Dimension viewSize = this.owner.container.getSize();

            // The tooltip is kept inside the container's right and bottom edges. Example: width
            // 300, tip width 120, x 250 gives x 180. A tip larger than the container gets a
            // negative position.
            if (x + pref.width > viewSize.width) x = viewSize.width - pref.width;
            if (y + pref.height > viewSize.height) y = viewSize.height - pref.height;
            /*
             * Now add ourself to the view at the correct position and repaint. Note that this
             * method is not re-entrant.
             */
            this.owner.container.add(this);
            setLocation(x, y);
            setSize(pref);

            String vendor = System.getProperty("java.vendor").toString().toLowerCase();
            String version = System.getProperty("java.version");
            String os = System.getProperty("os.name").toString().toLowerCase();
            // On Sun JDK 1.1 VMs outside Windows, AWT tooltips are painted
            // through an offscreen image
            if (os.indexOf("windows") < 0 && vendor.indexOf("sun") >= 0
                    && (version.equals("1.1") || version.startsWith("1.1."))) {
                if (!(toolTip instanceof JComponent)) {
                    Image image = IlGraphicPrim.CreateServerSideImage(pref.width, pref.height);
                    Graphics g = image.getGraphics();
                    toolTip.paint(g);
                    g.dispose();

                    Graphics graphics = this.getGraphics();
                    graphics.drawImage(image, 0, 0, toolTip);
                    graphics.dispose();
                } else {
                    validate();
                }
            } else {
                validate();
            }
        }

        /**
         * Paints directly, without the background clearing done by the default update.
         */
        public void update(Graphics g) {
            paint(g);
        }
    }

    // a dummy component, to make sure we can dispatch events to our
    // parent.
    static class Dummy extends Canvas {
        private boolean enter;
        private final IltToolTipManager owner;

        public Dummy(IltToolTipManager owner) {
            super();
            this.owner = owner;
            // A 1x1 canvas, so it is effectively invisible in its parent.
            setBounds(0, 0, 1, 1);
            enableEvents(DummyEvent.EVENT_ID);
        }

        public Dimension getPreferredSize() {
            return new Dimension(1, 1);
        }

        /**
         * Show or hide runs from the repaint requested in processEvent, using the flag from the
         * last DummyEvent.
         */
        public void update(Graphics g) {
            if (enter) owner.showToolTip();
            else owner.hideToolTip();
        }

        /**
         * Reports itself as showing whatever its real visibility.
         */
        public boolean isShowing() {
            return true;
        }

        protected void processEvent(AWTEvent e) {
            if (e instanceof DummyEvent) {
                // The flag is stored before repaint so update sees the latest request. Other
                // events are ignored.
                enter = ((DummyEvent) e).enter;
                repaint();
            }
        }
    }
}
