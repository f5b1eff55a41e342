/*
 * Draws a supplied graphic as the frame of a manager and puts a collapse/expand icon in its
 * top-right corner. The frame graphic is stretched to the frame rectangle on every draw. Hit
 * testing and icon placement use the same icon size, taken once in the constructor. The
 * constructor installs a mouse interactor on the manager. With a network container, the interactor
 * hands events to the container's icon and background interactors; without one, it toggles the
 * manager's collapsed state itself. Static helpers load the collapse and expand images once, wait
 * for them and cache them.
 */
package ilog.tgo.graphic;

import ilog.cpl.interactor.IlpDefaultObjectInteractionContext;
import ilog.cpl.interactor.IlpObjectInteractionContext;
import ilog.cpl.network.IlpSubNetworkContainerGraphic;
import ilog.tgo.resource.IltrImage;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvManagerFrame;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class IltGraphicManagerFrame implements IlvManagerFrame
{
    /**
     * Drawing uses an identity transform because draw and contains work with a rectangle and point
     * already in view coordinates.
     */
    private static final IlvTransformer identityTransformer = new IlvTransformer();
    private IlvGraphic graphic;
    private IlvGraphic collapsionGraphic;
    private IlvRect iconBounds;
    private float margin;
    private boolean opaque = true;
    private IlpSubNetworkContainerGraphic networkContainer;

    public IltGraphicManagerFrame(IlvManager manager, IlvGraphic graphic,
                                  IlvGraphic collapsionGraphic,
                                  float margin,
                                  IlpSubNetworkContainerGraphic networkContainer)
    {
        this.graphic = graphic;
        this.collapsionGraphic = collapsionGraphic;
        if (this.collapsionGraphic != null)
        {
            // The icon size is read only here, so the icon must already have its final size when
            // the frame is built.
            iconBounds = this.collapsionGraphic.boundingBox(null);
        }
        this.margin = margin;
        this.networkContainer = networkContainer;
        // The manager is cast to IlvGraphic to get the interactor, so it must also be a graphic or
        // a ClassCastException is thrown.
        if (networkContainer != null)
        {
            ((IlvGraphic)manager).setObjectInteractor(new IconInteractor(this, manager));
        }
        else
        {
            ((IlvGraphic)manager).setObjectInteractor(new TgoIconInteractor(this, manager));
        }
    }

    public IlvManagerFrame copy()
    {
        return null;
    }

    IlvGraphic getGraphic()
    {
        return graphic;
    }

    /**
     * Every side uses the same margin, scaled by zoom: a margin of 4 at zoom factor 2 gives 8. A
     * null transformer gives the unscaled margin.
     */
    public float getTopMargin(IlvManager manager, IlvTransformer t)
    {
        if (t != null)
        {
            return margin * (float)t.zoomFactor();
        }
        else
        {
            return margin;
        }
    }

    public float getBottomMargin(IlvManager manager, IlvTransformer t)
    {
        if (t != null)
        {
            return margin * (float)t.zoomFactor();
        }
        else
        {
            return margin;
        }
    }

    public float getRightMargin(IlvManager manager, IlvTransformer t)
    {
        if (t != null)
        {
            return margin * (float)t.zoomFactor();
        }
        else
        {
            return margin;
        }
    }

    public float getLeftMargin(IlvManager manager, IlvTransformer t)
    {
        if (t != null)
        {
            return margin * (float)t.zoomFactor();
        }
        else
        {
            return margin;
        }
    }

    public void setOpaque(boolean opaque)
    {
        this.opaque = opaque;
    }

    public boolean isOpaque(IlvManager manager)
    {
        return opaque;
    }

    public void draw(IlvManager manager, IlvRect rect, Graphics g, IlvTransformer t)
    {
        if (graphic != null)
        {
            // Moving the frame graphic into the rectangle on each draw also sets the bounds that
            // contains() tests against later.
            graphic.moveResize(rect);
            graphic.draw(g, identityTransformer);
            drawCollapsionIcon(g, rect, margin);
        }
    }

    public boolean contains(IlvManager manager, IlvPoint p, IlvPoint tp, IlvTransformer t)
    {
        if (graphic != null && opaque)
        {
            // The transformed point is tested against the bounds from the last draw. A frame that
            // is not opaque never contains a point.
            return graphic.contains(tp, tp, identityTransformer);
        }
        return false;
    }

    void drawCollapsionIcon(Graphics g, IlvRect bb, float margin)
    {
        if (collapsionGraphic == null)
        {
            return;
        }
        // The icon is drawn only if it fits inside the frame. A 16x16 icon in a 100x12 frame is
        // skipped. In a 100x40 frame at x=10 it goes to x=94, y=bb.y.
        if ((iconBounds.width <= bb.width) && (iconBounds.height <= bb.height))
        {
            collapsionGraphic.move(bb.x+bb.width-iconBounds.width, bb.y);
            collapsionGraphic.draw(g, null);
        }
    }

    static Image collapsedImage;
    static Image expandedImage;

    /**
     * Each image is created on first request and cached in its static field. Any failure is
     * printed and null is returned, so the next call tries again.
     */
    public static Image getImage(boolean collapsed)
    {
        try
        {
            if (collapsed)
            {
                if (collapsedImage == null)
                {
                    collapsedImage = createImage(collapsed);
                }
                return collapsedImage;
            }
            else
            {
                if (expandedImage == null)
                {
                    expandedImage = createImage(collapsed);
                }
                return expandedImage;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    static Image createImage(boolean collapsed) throws IOException
    {
        Image im;
        if (collapsed)
        {
            im = IltrImage.ContainerCollapsion;
        }
        else
        {
            im = IltrImage.ContainerExpansion;
        }
        waitForImage(im);
        return im;
    }

    static void waitForImage(Image im)
    {
        // MediaTracker needs a component, so an empty one is made. An interrupt ends the wait
        // quietly and the image may not be fully loaded yet.
        MediaTracker tracker = new MediaTracker(new Component(){});
        tracker.addImage(im, 0);
        try
        {
            tracker.waitForAll();
        }
        catch (InterruptedException e)
        {
        }
    }
    protected static class TgoIconInteractor extends IlvObjectInteractor
    {
        IlvManager manager;
        private final IltGraphicManagerFrame frame;

        protected TgoIconInteractor(IltGraphicManagerFrame frame, IlvManager manager)
        {
            this.frame = frame;
            this.manager = manager;
        }

        public boolean processEvent(IlvGraphic obj,
                                    AWTEvent ev,
                                    IlvObjectInteractorContext context)
        {
            // Only mouse presses are handled. The icon rectangle is the manager's top-right corner
            // under the context transformer, the same place drawCollapsionIcon uses. A single
            // press inside it toggles collapse. A double click anywhere also toggles. Every other
            // event returns false.
            switch (ev.getID()) {
	    	case MouseEvent.MOUSE_PRESSED: {
                    MouseEvent evt = (MouseEvent) ev;
                    if (evt.getClickCount() == 1 && this.frame.collapsionGraphic != null) {
                        Rectangle2D.Float r = this.manager
                            .boundingBox(context.getTransformer());
                        IlvRect iconRect = new IlvRect(r.x + r.width - frame.iconBounds.width, r.y, frame.iconBounds.width, frame.iconBounds.height);
                        if (iconRect.inside(evt.getPoint().x, evt.getPoint().y)) {
                            IltExpandCollapseInteractor.SetCollapsed(manager, !manager.isCollapsed());
                            return true;
                        }
                    }
                    if (evt.getClickCount() == 2) {
                        IltExpandCollapseInteractor.SetCollapsed(manager, !manager.isCollapsed());
                        return true;
                    }
                } 
            }
            return false;
        }
    }

    protected static class IconInteractor extends IlvObjectInteractor
    {
        IlvManager manager;
        IlpObjectInteractionContext ic;
        private final IltGraphicManagerFrame frame;

        protected IconInteractor(IltGraphicManagerFrame frame, IlvManager manager)
        {
            this.frame = frame;
            // The interaction context comes from the container's view and parent at construction
            // time, so later changes to either are not seen.
            this.ic = new IlpDefaultObjectInteractionContext(this.frame.networkContainer.getView(), this.frame.networkContainer.getParent());
            this.manager = manager;
        }

        public boolean processEvent(IlvGraphic obj,
                                    AWTEvent ev,
                                    IlvObjectInteractorContext context)
        {
            MouseEvent evt = (MouseEvent) ev;
            if (frame.collapsionGraphic != null)
            {
                Rectangle2D.Float r = manager.boundingBox(context.getTransformer());
                IlvRect iconRect = new IlvRect(r.x+r.width-frame.iconBounds.width, r.y,
                        frame.iconBounds.width, frame.iconBounds.height);
                // A press inside the icon rectangle goes to the container's icon interactor. Every
                // other event, and every event when there is no icon, goes to the background
                // interactor.
                if (iconRect.inside(evt.getPoint().x, evt.getPoint().y))
                {
                    return frame.networkContainer.getCollapsionIconInteractor().processEvent(ic, ev);
                }
            }
            return frame.networkContainer.getCollapsionBackgroundInteractor().processEvent(ic, ev);
        }
    }
}
