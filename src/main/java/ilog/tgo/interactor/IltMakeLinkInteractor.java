package ilog.tgo.interactor;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpViewsViewInteractor;
import ilog.cpl.graphic.views.action.IlpCreateLinkActionEvent;
import ilog.cpl.interactor.IlpDefaultViewInteractionContext;
import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.interactor.IlpInteractor;
import ilog.tgo.IltSystem;
import ilog.tgo.composite.IltcCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltCompositeGraphic;
import ilog.tgo.graphic.IltCompositeInteractions;
import ilog.tgo.graphic.IltLinkPort;
import ilog.tgo.graphic.IltObjectInteractorContext;
import ilog.tgo.graphic.graphlayout.IltNodeSide;
import ilog.tgo.grprim.IltGraphicPrim;
import ilog.tgo.model.IltAbstractLink;
import ilog.tgo.model.IltBTS;
import ilog.tgo.model.IltGroup;
import ilog.tgo.model.IltLink;
import ilog.tgo.model.IltNetworkElement;
import ilog.tgo.model.IltObject;
import ilog.tgo.model.IltOffPageConnector;
import ilog.tgo.model.IltSONET;
import ilog.tgo.model.IltSONETObjectState;
import ilog.tgo.model.IltShelf;
import ilog.tgo.model.IltShelfItem;
import ilog.tgo.model.IltSubNetwork;
import ilog.util.IlEnumInfo;
import ilog.views.IlvManager;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.interactor.IlvPermanentInteractorInterface;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;

public class IltMakeLinkInteractor
    extends IlvManagerViewInteractor
    implements IlvPermanentInteractorInterface {
    /**
     * Enum of gestures for dedicated actions. This extension of
     * <code>IlpGesture</code> adds the <code>CREATE_LINK</code> item.
     */
    public static class Gesture
        extends IlpGesture {

        /**
         * The create link action.
         */
        public static Gesture CREATE_LINK;

        static Class gestureClass;

        /**
         * Resolves the Gesture class at most once and caches it in gestureClass; a failed lookup
         * surfaces as an Error while the class is being initialized.
         */
        public static IlEnumInfo metainfo = new IlEnumInfo(gestureClass == null ? (gestureClass = classForName("ilog.tgo.interactor.IltMakeLinkInteractor$Gesture")) : gestureClass);

        static Class classForName(String className) {
            try {
                return Class.forName(className);
            } catch (java.lang.ClassNotFoundException exception) {
                // The checked ClassNotFoundException is turned into an Error because a static
                // field initializer cannot throw a checked exception.
                throw new java.lang.NoClassDefFoundError(exception.getMessage());
            }
        }
    }

    // when this flag is true (the default) the interactor is permanent
    private boolean permanent = true;

    // Defines whether the interactor should allow the user to specify port for the starting and final points of the link
    private boolean linkConnectionPortMode = false;

    private Color portsColor = Color.black;

    // when this flag is true the interactor is creating the link
    private boolean creating = false;

    // saved redraw mode
    private int savedRedrawMode;

    // currently drawing ghost
    private boolean ghostActive;

    // link starts here
    private IlvPoint originPoint = null;

    // save the manager when the user start a link
    private IlvManager manager = null;

    // link ends here
    private IlvPoint destinationPoint = null;

    // start node of the link
    private IltCompositeGraphic origin = null;
    private IltLinkPort originPort = null;

    private IltCompositeGraphic destination = null;
    private IltLinkPort destinationPort = null;


    public IltMakeLinkInteractor() {

        IltSystem.BeanInit(this, false);

        enableEvents(AWTEvent.MOUSE_EVENT_MASK
                     | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        setPermanent(true);
        int size = IltMakeLinkInteractor.Gesture.metainfo==null?0:1;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean value) {
        permanent = value;
    }

    public boolean isLinkConnectionPortMode() {
        return linkConnectionPortMode;
    }

    public void setLinkConnectionPortMode(boolean linkConnectionPortMode) {
        this.linkConnectionPortMode = linkConnectionPortMode;
    }

    public Color getPortsColor() {
        return portsColor;
    }

    public void setPortsColor(Color portsColor) {
        this.portsColor = portsColor;
    }

    /**
     * @param ob
     * @return whether this object can participate in a link.
     * By default, only IltNetworkElement, IltGroup, IltShelf, IltShelfItem,
     * IltOffPageConnector, IltBTS and IltSubNetwork are accepted.
     * to support specific objects, subclass it and change this method.
     */
    protected boolean accept(IltObject ob) {
        // A null object fails every instanceof test, so it is rejected without a separate check.
        return ((ob instanceof IltNetworkElement) ||
                (ob instanceof IltGroup) ||
                (ob instanceof IltShelf) ||
                (ob instanceof IltShelfItem) ||
                (ob instanceof IltOffPageConnector) ||
                (ob instanceof IltBTS) ||
                (ob instanceof IltSubNetwork));
    }

    /**
     * @param origin
     * @return whether this graphic can be the start point of a link.
     * By default, delegates to {@link #accept} on the represented object.
     * to support specific objects, subclass it and change this method.
     */
    protected boolean acceptOrigin(IltCompositeGraphic origin) {
        // The graphic is only accepted when it maps back to a model object that accept() allows.
        IltObject ob = IltObject.FromGraphic(origin);
        return (ob != null) && accept(ob);
    }

    /**
     * @param graphic
     * @return whether this graphic can be the end point of a link.
     * By default, delegates to {@link #accept} on the represented object.
     * to support specific objects, subclass it and change this method.
     */
    protected boolean acceptDestination(IltCompositeGraphic graphic) {
        IltObject ob = IltObject.FromGraphic(graphic);
        return (ob != null) && accept(ob);
    }

    /**
     * @return the bounds in which links should be connected.
     * Uses linkConnectionRect(), and takes zoom into account.
     */
    private static IlvRect getConnectionRect(IltCompositeGraphic graphic) {
        IlvRect rCoord = graphic.linkConnectionRect();
        IlvTransformer t =
            graphic.getManager()._getInverseZoomTransformer();
        // The clone is transformed rather than the rect returned by linkConnectionRect(), so that
        // rect is left unchanged.
        if (t != null) {
            rCoord = (IlvRect) rCoord.clone();
            t.apply(rCoord);
        }
        return rCoord;
    }

    /**
     * returns the position of a port in the given connection rect
     * @param p port
     * @param r connection rect (see {@link #getConnectionRect}).
     */
    private IlvPoint getPortPoint(IltLinkPort p, IlvRect r) {
        IlvPoint result = new IlvPoint();
        p.getNodeSide().moveToDefaultConnectionPoint(result, r);
        return result;
    }

    /**
     * @return the position of a port of the given graphic.
     * @param p port
     * @param graphic the node
     */
    private IlvPoint getPortPoint(IltLinkPort p,
                                  IltCompositeGraphic graphic) {
        IlvRect rCoord = getConnectionRect(graphic);
        return getPortPoint(p, rCoord);
    }

    private void drawPorts(Graphics g,
                           IltCompositeGraphic graphic,
                           IltLinkPort port) {
        // The ports come from the graphic's legend, so a node offers only the ports its LinkPorts
        // value lists.
        IltLinkPort[] ports =
            (IltLinkPort[]) graphic.getLegend()
            .getEnumArray(IltObject.LinkPorts);
        IlvRect rCoord = getConnectionRect(graphic);
        // getConnectionRect gives manager coordinates, and drawing needs view coordinates. The
        // clone again leaves the first rect unchanged.
        IlvTransformer trans =
            graphic._getManager().getManager().getDrawingTransformer(getManagerView());
        if (trans != null) {
            rCoord = (IlvRect) rCoord.clone();
            trans.apply(rCoord);
        }
        IlvPoint p = new IlvPoint();
        for (int i = 0; i < ports.length; i++) {
            IltLinkPort currentPort = ports[i];
            IltNodeSide side = currentPort.getNodeSide();
            side.moveToDefaultConnectionPoint(p, rCoord);
            // Math.floor rounds toward negative infinity, so -0.5 becomes -1 where a plain cast
            // would give 0.
            int x = (int)Math.floor(p.x);
            int y = (int)Math.floor(p.y);
            // The port currently chosen for this node is drawn differently from the other ports.
            if (currentPort == port) {
                IltPin.drawFullMarker(g, x, y, side.getSide());
            } else {
                IltPin.drawSmallMarker(g, x, y, side.getSide());
            }
        }
    }

    /**
     * @param graphic the node
     * @param p the point in world coordinates
     */
    private IltLinkPort findNearestPort(IltCompositeGraphic graphic,
                                        IlvPoint p) {
        // The point p must be in manager coordinates, the same space as getConnectionRect. An
        // empty port array returns null.
        IltLinkPort[] ports = (IltLinkPort[])
            graphic.getLegend().getEnumArray(IltObject.LinkPorts);
        IlvRect rCoord = getConnectionRect(graphic);
        IltLinkPort nearestPort = null;
        float shortest = Float.MAX_VALUE;
        final IlvPoint result = new IlvPoint();
        for(int i = 0, nb = ports.length; i < nb; i++) {
            IltLinkPort port = ports[i];
            port.getNodeSide().moveToDefaultConnectionPoint(result, rCoord);
            // Squared distance is compared so no square root is needed. For example, a port at
            // (0,0) and p at (3,4) give 25.
            float squaredDist =
                (p.x - result.x) * (p.x - result.x) +
                (p.y - result.y) * (p.y - result.y);
            // The strict comparison keeps the first port listed when two ports are equally near.
            if (squaredDist < shortest) {
                shortest = squaredDist;
                nearestPort = port;
            }
        }
        return nearestPort;
    }


    /**
     * Draw the current ghost in <code>g</code>, which is a valid
     * <code>Graphics</code> object when the ghost is alive. Overriden:
     * draw the ports
     */
    protected void drawGhost(Graphics g) {
        // Ports are drawn only in port mode. The previous Graphics color is restored even if
        // drawing fails.
        if (linkConnectionPortMode) {
            Color color = g.getColor();
            try {
                g.setColor(portsColor);
                // ports
                if (origin != null) {
                    drawPorts(g, origin, originPort);
                }
                // Skipped when the pointer is back over the origin, so that node's ports are not
                // drawn twice.
                if ((destination != null) && (destination != origin)) {
                    drawPorts(g, destination, destinationPort);
                }
            } finally {
                g.setColor(color);
            }
        }
        // Depends on manager, which updateSelection sets when an origin is chosen. The start point
        // is mapped with the manager's drawing transformer and the end point with this
        // interactor's transformer.
        final IlvTransformer t = manager.getDrawingTransformer(getManagerView());
        final IlvTransformer t2 = getTransformer();
        IlvPoint startPoint = originPoint;
         IlvPoint endPoint = destinationPoint;
        if (t != null) {
            // Clones keep the stored originPoint and destinationPoint in manager coordinates.
            startPoint = (IlvPoint) startPoint.clone();
            t.apply(startPoint);
        }
        if (t2 != null) {
            endPoint = (IlvPoint) endPoint.clone();
            t2.apply(endPoint);
        }
        IltGraphicPrim.DrawLine(g,
                    (int) Math.floor(startPoint.x),
                    (int)Math.floor(startPoint.y),
                    (int)Math.floor(endPoint.x),
                    (int)Math.floor(endPoint.y));
    }

    /**
     * Repaints the ghost only while a link is being created and the
     * ghost is drawn.
     */
    protected void handleExpose(Graphics g) {
        // Nothing is repainted unless a link is in progress and its ghost has been drawn.
        if (creating && ghostActive) super.handleExpose(g);
    }

    private void beginCreation() {
        creating = true;
        // The redraw mode is saved here and restored by endCreation, so the two calls must always
        // come in pairs.
        savedRedrawMode = getManagerView().getRedrawMode();
        getManagerView().setRedrawMode(1);
        // No ghost is on screen yet.
        ghostActive = false;
    }

    private void endCreation() {
        getManagerView().setRedrawMode(savedRedrawMode);
        creating = false;
    }

    /**
     * Trigger the CREATE_LINK gesture if there is a valid controller.
     * Otherwise it creates the new link by itself from <code>from</code>
     * to <code>to</code>.
     * It actually do nothing if <code>to == from</code>.
     */
    public void trigger(AWTEvent event,
                        IltObject from,
                        IltObject to,
                        IltcCompositeGrapher output_grapher) {
        trigger(event, from, to, (IltCompositeGrapher) output_grapher);
    }

    /**
     * Trigger the CREATE_LINK gesture if there is a valid controller.
     * Otherwise it creates the new link by itself from <code>from</code>
     * to <code>to</code>.
     * It actually do nothing if <code>to == from</code>.
     */
    public void trigger(AWTEvent event,
                        IltObject from,
                        IltObject to,
                        IltCompositeGrapher output_grapher) {
        trigger(event, from, to, null, null, output_grapher);
    }

    /**
     * Trigger the CREATE_LINK gesture if there is a valid controller.
     * Otherwise it creates the new link by itself from <code>from</code>
     * to <code>to</code>, using the given ports if not null.
     * It actually do nothing if <code>to == from</code>.
     */
    public void trigger(AWTEvent event,
                        IltObject from,
                        IltObject to,
                        IltLinkPort originPort,
                        IltLinkPort destPort,
                        IltCompositeGrapher output_grapher) {
        // Self-links are never created, whether through the action or the fallback.
        if (to == from)
            return;
        boolean done = false;
        // The CREATE_LINK action is used only when this interactor is the one installed in the
        // view's controller.
        if (getManagerView() instanceof IlpManagerView) {
            IlpManagerView view = (IlpManagerView) getManagerView();
            IlpGraphicView canvas = view.getGraphicView();
            IlpInteractor interactor =
                canvas.getController().getViewInteractor();
            if (interactor instanceof IlpViewsViewInteractor &&
                ((IlpViewsViewInteractor)interactor)
                     .getViewsInteractor() == this) {
                Action a = interactor.getGestureAction(Gesture.CREATE_LINK);
                if (a != null) {
                    if (a.isEnabled()) {
                        IltCompositeGraphic fromIlvg = (IltCompositeGraphic)
                            from.getGraphicNotNullInHierarchy(output_grapher);
                        IltCompositeGraphic toIlvg = (IltCompositeGraphic)
                            to.getGraphicNotNullInHierarchy(output_grapher);
                        IlpCreateLinkActionEvent e =
                            new IlpCreateLinkActionEvent(new
                            IlpDefaultViewInteractionContext(canvas),
                                                         0);
                        e.setFromNode(fromIlvg.getRepresentationObject());
                        e.setToNode(toIlvg.getRepresentationObject());
                        a.actionPerformed(e);
                    }
                }
                // Set even when the action is missing or disabled, so the fallback below never
                // runs in that case.
                done = true;
            }
        }
        if (!done) {
            // Fallback: a new active IltLink is built directly in output_grapher.
            IltSONETObjectState state = new IltSONETObjectState();
            IltLink elem = new IltLink(state);
            elem.setFrom(from);
            elem.setTo(to);
            elem.setState(IltSONET.State.Active);
            // set ports if given
            if (originPort != null)
                elem.getLegend().setValue(IltAbstractLink.FromPort,
                                          originPort);
            if (destPort != null)
                elem.getLegend().setValue(IltAbstractLink.ToPort,
                                          destPort);
            elem.computeGraphic(output_grapher);
        }
    }

    private void updateSelection(MouseEvent e, boolean isLeftButton) {
        // viewPosition stays in view coordinates for hit testing, and currentPoint is converted to
        // manager coordinates.
        IlvPoint viewPosition = new IlvPoint(e.getX(), e.getY());
        IlvPoint currentPoint = (IlvPoint) viewPosition.clone();
        IlvTransformer trans = getTransformer();
        if (trans != null) trans.inverse(currentPoint);

        // Only a press starts creation. Drags pass false and just update the destination.
        if (isLeftButton) beginCreation();

        boolean isAcceptedDestination = false;

        IltObjectInteractorContext ctx =
            IltCompositeInteractions.GetObjectContext(viewPosition, getManagerView());
        ensureVisible(viewPosition);
        if (ctx != null) {
            IltCompositeGraphic g = ctx.getGraphic();
            if (g.getManager().isNode(g)) {
                if (isLeftButton &&
                    acceptOrigin(g)) {
                    this.manager = g._getManager().getManager();
                    IlvRect rCoord = getConnectionRect(g);
                    if (origin != null) origin.setSelected(false);
                    origin = g;
                    origin.setSelected(true);
                    // Holding Shift turns off port selection, so the link attaches at the node
                    // center instead.
                    if (linkConnectionPortMode &&
                        (e.getModifiers() & InputEvent.SHIFT_MASK) == 0) {
                        this.originPort =
                            findNearestPort(this.origin, currentPoint);
                    } else {
                        this.originPort = null;
                    }
                    if (this.originPort != null) {
                        this.originPoint = getPortPoint(originPort, rCoord);
                    } else {
                        // Center of the connection rect. For example, x=10 and width=40 give 30.
                        this.originPoint =
                            new IlvPoint(rCoord.x +
                                             0.5f * rCoord.width,
                                         rCoord.y +
                                             0.5f * rCoord.height);
                    }
                }
                // On a press the origin node also becomes the destination, so the ghost starts on
                // it.
                if ((origin != null) && (g != null) && acceptDestination(g)) {
                    isAcceptedDestination = true;
                    if (g != destination) {
                        // The origin keeps its selection while it also serves as destination.
                        if (destination != null && destination != origin)
                            destination.setSelected(false);
                        destination = g;
                        destination.setSelected(true);
                    }
                    if (linkConnectionPortMode &&
                        (e.getModifiers() & InputEvent.SHIFT_MASK) == 0) {
                        this.destinationPort =
                            findNearestPort(destination, currentPoint);
                    } else {
                        this.destinationPort = null;
                    }
                }
            }
        }

        // When the pointer is not over an accepted node, the destination and its port are cleared.
        if (!isAcceptedDestination) {
            if (destination != null && destination != origin)
                destination.setSelected(false);
            destination = null;
            destinationPort = null;
        }

        // A press that did not land on an accepted node ends creation at once, so the release does
        // nothing.
        if (isLeftButton && origin == null) {
            endCreation();
        } else {
            // The ghost end follows the pointer itself, not the chosen destination port.
            destinationPoint = currentPoint;
            ghostActive = true;
            drawGhost();
        }
    }

    private void clearGhost() {
        // Runs before ghostActive is cleared.
        drawGhost();             // erases the ghost
        ghostActive = false;
    }

    private void completeLink(MouseEvent e) {
        IlvPoint viewPosition = new IlvPoint(e.getX(), e.getY());
        IlvPoint currentPoint = (IlvPoint) viewPosition.clone();
        IlvTransformer trans = getTransformer();
        if (trans != null) trans.inverse(currentPoint);

        IltCompositeGraphic startGraphic = origin;
        IltCompositeGraphic endGraphic = null;
        // origin is non-null here because creation only continues after a press has set it.
        IltCompositeGrapher outGrapher = origin.getManager();

        IltObjectInteractorContext ctx =
            IltCompositeInteractions.GetObjectContext(viewPosition, getManagerView());
        ensureVisible(viewPosition);
        if (ctx != null) {
            // The end node is hit-tested again at the release point rather than taken from the
            // destination field.
            IltCompositeGraphic g = ctx.getGraphic();
            if (g.getManager().isNode(g)) {
                if (acceptDestination(g))
                    endGraphic = g;
            }
        }

        // The ports are copied before the fields are reset below.
        IltLinkPort startPort = originPort;
        IltLinkPort endPort = destinationPort;
        if (destination != null && destination != origin)
            destination.setSelected(false);
        if (origin != null)
            origin.setSelected(false);

        // State is reset before trigger runs, so the interactor is idle again even when no link is
        // made.
        this.origin = null;
        this.originPort = null;
        this.destination = null;
        this.destinationPort = null;
        endCreation();

        if (endGraphic != null) {
            if (linkConnectionPortMode) {
                trigger(e, IltObject.FromGraphic(startGraphic),
                        IltObject.FromGraphic(endGraphic),
                        startPort, endPort,
                        outGrapher);
            } else {
                trigger(e, IltObject.FromGraphic(startGraphic),
                        IltObject.FromGraphic(endGraphic),
                        (IltcCompositeGrapher)outGrapher);
            }
            // A non-permanent interactor removes itself only after a release on an accepted node.
            if (!permanent && (getManagerView() != null))
                getManagerView().popInteractor();
        }
    }

    protected void processMouseEvent(MouseEvent e) {
        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            // Presses are ignored while a link is in progress or when Alt or Meta is held.
            if (!creating &&
                (e.getModifiers() & InputEvent.ALT_MASK) == 0
                && (e.getModifiers() & InputEvent.META_MASK) == 0
                )
                updateSelection(e, true);
            break;
        case MouseEvent.MOUSE_RELEASED:
            if (creating) {
                // The ghost is erased before completeLink clears the origin it depends on.
                clearGhost();
                completeLink(e);
            }
            break;
        }
        // Every mouse event is still passed on to the base class.
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            if (creating) {
                // The old ghost is erased before updateSelection draws it again at the new
                // position.
                clearGhost();
                updateSelection(e, false);
            }
        }
        super.processMouseMotionEvent(e);
    }

}
