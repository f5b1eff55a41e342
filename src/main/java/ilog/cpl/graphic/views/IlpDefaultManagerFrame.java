/*
 * Adds a collapse/expand control to a manager frame. When unrollControl is set, an icon image is
 * loaded and drawn at the top-right corner of the area being painted. The constructor always
 * replaces the framed manager's object interactor with IconInteractor. Mouse events that fall on
 * the icon area go to the sub-network container's collapsion icon interactor. All other events go
 * to its collapsion background interactor. SetCollapsed changes the collapsed state of a manager
 * through its parent.
 */
package ilog.cpl.graphic.views;

import ilog.cpl.interactor.IlpDefaultObjectInteractionContext;
import ilog.cpl.interactor.IlpObjectInteractionContext;
import ilog.cpl.network.IlpSubNetworkContainerGraphic;
import ilog.cpl.service.IlpContext;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvApplyObject;
import ilog.views.IlvDefaultManagerFrame;
import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.IlvObjectInteractor;
import ilog.views.IlvObjectInteractorContext;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.graphic.IlvIcon;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * Adds a rolling and unrolling button to the default manager frame.
 */
public class IlpDefaultManagerFrame extends IlvDefaultManagerFrame {

    /**
     * Resource path of the icon image, resolved through the context's image repository.
     */
    private static String iconPath = "ilog/tgo/ilt_bndlbtn.png";

    /**
     * Stays null when no unroll control was requested; both drawing and hit testing skip the icon
     * then.
     */
    private IlvIcon icon;

    /**
     * Icon size taken once at construction; its width and height place the icon at draw time and
     * size the hit area in IconInteractor.
     */
    private IlvRect iconBounds;

    private IlpSubNetworkContainerGraphic subNetworkContainer;

    public IlpDefaultManagerFrame(IlpContext context, IlvManager frame,
                                  boolean unrollControl,
                                  IlpSubNetworkContainerGraphic subNetworkContainer) {

        // The icon is created at the origin with the image's own pixel size, and is moved before
        // every draw.
        if(unrollControl){
            Image iconImage = context.getImageRepository().getImage(iconPath);

            Dimension size = IlGraphicPrim.GetSize(iconImage);

            icon = new IlvIcon(iconImage, new IlvRect(0,0, size.width,size.height));
            iconBounds = icon.boundingBox(null);
        }
        // Must be assigned before IconInteractor is built, because that constructor reads the
        // container's view and parent.
        this.subNetworkContainer = subNetworkContainer;
        // Override the interactor of the manager.
        ((IlvGraphic)frame).setObjectInteractor( new IconInteractor(this, frame) );
    }

    /**
     * Overridden to draw the Icon
     */
    public void draw(IlvManager manager, IlvRect clip, Graphics g, IlvTransformer t) {
        // The clip is copied before the superclass draws, and the copy gives the corner where the
        // icon is placed.
        Rectangle2D.Float frameRect = new IlvRect(clip);
        // Calls the super
        super.draw(manager, clip, g, t);

        if( icon != null ) {
            ((IlvGraphic)icon).move(frameRect.x + frameRect.width - iconBounds.width, frameRect.y);
            icon.draw(g, null);
        }
    }

    /**
     * Sets the collapsed state of the given manager.
     */
    public static void SetCollapsed(IlvManager mainManager, final boolean collapse ){
        // The collapsed flag is set through the parent's applyToObject instead of being set
        // directly on mainManager.
        mainManager.getParent().applyToObject(
                                              mainManager,
                                              new IlvApplyObject() {

                                                  public void apply(IlvGraphic object, Object arg) {
                                                      ((IlvManager)object).setCollapsed(collapse);
                                                  }
                                              }, null, true
                                              );
    }

    /**
     * Sends mouse events on the frame to either the icon or the background collapsion interactor,
     * both taken from the owner's sub-network container.
     */
    static class IconInteractor extends IlvObjectInteractor{

        IlvManager manager;
        IlpObjectInteractionContext interactionContext;
        private final IlpDefaultManagerFrame owner;

        IconInteractor(IlpDefaultManagerFrame owner, IlvManager manager){
            this.owner = owner;
            // One interaction context is built per interactor, from the container's view and
            // parent, and reused for every event.
            this.interactionContext = new IlpDefaultObjectInteractionContext(owner.subNetworkContainer.getView(), owner.subNetworkContainer.getParent());
            this.manager = manager;
        }

        public boolean processEvent(IlvGraphic object,
                                    AWTEvent   event,
                                    IlvObjectInteractorContext context)
        {
            if ( event instanceof MouseEvent ){
                MouseEvent clickEvent = (MouseEvent)event;

                if( owner.icon != null ){
                    // Tests if the icon is hit.
                    Rectangle2D.Float objectBounds = manager.boundingBox(context.getTransformer());
                    // Hit area has the icon's size and sits at the top-right of the manager's
                    // bounding box under the view transformer. For example, a box at x 100 with
                    // width 200 and a 16-wide icon covers x 284 to 300.
                    IlvRect iconHit = new IlvRect(
                                                                  objectBounds.x + objectBounds.width - owner.iconBounds.width,
                                                                  objectBounds.y,
                                                                  owner.iconBounds.width,
                                                                  owner.iconBounds.height);
                    // Only mouse events inside the icon area take this branch; non-mouse events
                    // and misses fall through to the background interactor.
                    if(iconHit.inside(clickEvent.getPoint().x, clickEvent.getPoint().y)){
                        // delegates to the iconInteractor.
                        return owner.subNetworkContainer.getCollapsionIconInteractor().processEvent(interactionContext, event);
                    }
                }
            }
            // delegates to the background interactor.
            return owner.subNetworkContainer.getCollapsionBackgroundInteractor().processEvent(interactionContext, event);
        }

    }
}
