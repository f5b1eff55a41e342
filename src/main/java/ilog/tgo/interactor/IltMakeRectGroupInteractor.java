/*
 * Turns a rectangle the user finishes dragging into a rectangular group. The inherited rectangle
 * interactor passes the bounds to makeObject, which forwards them to trigger. If the view's
 * controller wraps this interactor, trigger fires the CREATE_RECT_GROUP gesture action with the
 * rectangle as target position. Otherwise it builds an active IltRectGroup directly in the
 * IltNetwork manager.
 */
package ilog.tgo.interactor;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpRect;
import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpViewsViewInteractor;
import ilog.cpl.graphic.views.action.IlpCreateNodeActionEvent;
import ilog.cpl.interactor.IlpDefaultViewInteractionContext;
import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.interactor.IlpInteractor;
import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltNetwork;
import ilog.tgo.model.IltOSI;
import ilog.tgo.model.IltOSIObjectState;
import ilog.tgo.model.IltRectGroup;
import ilog.util.IlEnumInfo;
import ilog.views.IlvGraphic;
import ilog.views.IlvRect;
import ilog.views.interactor.IlvMakeRectangleInteractor;
import ilog.views.interactor.IlvPermanentInteractorInterface;

import javax.swing.Action;

/**
 * Interactor to create rectangular groups. You can override
 * <code>trigger</code> to do additional work.
 */
public class IltMakeRectGroupInteractor
    extends IlvMakeRectangleInteractor
    implements IlvPermanentInteractorInterface {

    /**
     * Enum of gestures for dedicated actions. This extension of
     * <code>IlpGesture</code> adds the <code>CREATE_RECT_GROUP</code> item.
     */
    public static class Gesture
        extends IlpGesture {

        /**
         * The create rectangle node action.
         */
        public static Gesture CREATE_RECT_GROUP;

        static Class gestureClass;

        /**
         * Built from the Gesture class itself. The class is looked up by name only while
         * gestureClass is still null, and the result is cached there.
         */
        public static IlEnumInfo metainfo = new IlEnumInfo(gestureClass == null ? (gestureClass = classForName("ilog.tgo.interactor.IltMakeRectGroupInteractor$Gesture")) : gestureClass);

        static Class classForName(String className) {
            try {
                return Class.forName(className);
            } catch (java.lang.ClassNotFoundException exception) {
                // Turns a checked ClassNotFoundException into an error, so the lookup can run
                // inside a static field initializer.
                throw new java.lang.NoClassDefFoundError(exception.getMessage());
            }
        }
    }

    public IltMakeRectGroupInteractor() {
        IltSystem.BeanInit(this, false);
        // Starts in permanent mode, and callers may switch it afterwards through the permanent
        // interactor interface.
        setPermanent(true);
        // Reading metainfo forces Gesture's static initialization when the interactor is
        // constructed.
        int size = IltMakeRectGroupInteractor.Gesture.metainfo==null?0:1;
    }

    protected void trigger(IlvRect coords) {
        boolean done = false;
        if (getManagerView() instanceof IlpManagerView) {
            IlpManagerView view = (IlpManagerView) getManagerView();
            IlpGraphicView canvas = view.getGraphicView();
            IlpInteractor interactor =
                canvas.getController().getViewInteractor();
            // Delegation applies only when the controller's view interactor wraps exactly this
            // instance; in any other case trigger falls through to direct creation.
            if (interactor instanceof IlpViewsViewInteractor &&
                ((IlpViewsViewInteractor)interactor)
                     .getViewsInteractor() == this) {
                Action a = interactor.getGestureAction(Gesture.CREATE_RECT_GROUP);
                if (a != null) {
                    if (a.isEnabled()) {
                        IlpCreateNodeActionEvent e =
                            new IlpCreateNodeActionEvent(new
                            IlpDefaultViewInteractionContext(canvas), 0);
                        // The action event takes an IlpRect, so the IlvRect bounds are wrapped
                        // before being set as the target position.
                        e.setTargetPosition(new IlpRect(coords));
                        a.actionPerformed(e);
                    }
                }
                // done is set even when the action is missing or disabled, so in those cases no
                // group is created at all.
                done = true;
            }
        }
        if (!done) {
            // Direct creation needs the network's composite grapher, so nothing is created when
            // the manager is not an IltNetwork.
            if (getManager() instanceof IltNetwork) {
                IltNetwork n = (IltNetwork) getManager();
                IltRectGroup g = new IltRectGroup(new IltOSIObjectState());
                g.setState(IltOSI.State.Usage.Active);
                // do not show label by default
                g.setLabel("");
                g.computeGraphic(n.getCompositeGrapher(), coords);
            }
        }
    }

    protected IlvGraphic makeObject(IlvRect coords) {
        // Creation happens entirely in trigger, and no graphic is handed back to the caller.
        trigger(coords);
        return null;
    }

}
