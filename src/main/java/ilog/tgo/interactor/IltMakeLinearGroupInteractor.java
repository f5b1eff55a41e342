/*
 * Turns a drawn polyline into a linear group rather than a polyline graphic: makePolyPoint passes
 * the points to trigger and returns null. When the view belongs to a graphic view whose
 * controller's view interactor wraps this interactor, creation goes through that controller's
 * action for the CREATE_LINEAR_GROUP gesture. Otherwise, on an IltNetwork manager, an active
 * linear group with an empty label is built and its graphic computed directly. The interactor
 * starts in permanent mode.
 */
package ilog.tgo.interactor;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpPolyline;
import ilog.cpl.graphic.views.IlpViewsViewInteractor;
import ilog.cpl.graphic.views.action.IlpCreateNodeActionEvent;
import ilog.cpl.interactor.IlpDefaultViewInteractionContext;
import ilog.cpl.interactor.IlpGesture;
import ilog.cpl.interactor.IlpInteractor;
import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltLogicalPolyline;
import ilog.tgo.graphic.IltNetwork;
import ilog.tgo.model.IltLinearGroup;
import ilog.tgo.model.IltOSI;
import ilog.tgo.model.IltOSIObjectState;
import ilog.util.IlEnumInfo;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.interactor.IlvMakePolylineInteractor;
import ilog.views.interactor.IlvPermanentInteractorInterface;

import javax.swing.Action;

/**
 * Allows the user to create a new linear group by drawing a polyline.
 */
public class IltMakeLinearGroupInteractor extends IlvMakePolylineInteractor implements IlvPermanentInteractorInterface {

  /** Names of interactor gestures. */
  public static class Gesture extends IlpGesture {

    public static Gesture CREATE_LINEAR_GROUP;

    /**
     * Enum metadata for Gesture, built from the class cached in gestureClass, which is loaded by
     * name on first use.
     */
    public static IlEnumInfo metainfo = new IlEnumInfo(Gesture.gestureClass != null ? Gesture.gestureClass : (Gesture.gestureClass = loadClass("ilog.tgo.interactor.IltMakeLinearGroupInteractor$Gesture")));

    static Class gestureClass;

    static Class loadClass(String name) {
      try {
        return Class.forName(name);
      } catch (java.lang.ClassNotFoundException e) {
        // A load failure is rethrown as NoClassDefFoundError, so static initialization fails with
        // an Error instead of a checked exception.
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

  }

  public IltMakeLinearGroupInteractor() {
    IltSystem.BeanInit(this, false);
    setPermanent(true);
    // Forces the initialization of the gesture metadata.
    int init = Gesture.metainfo != null ? 1 : 0;
  }

  /**
   * Empty and final, so this overload cannot be used by subclasses to react to group creation.
   */
  protected final void trigger(IltLogicalPolyline p) {
  }

  protected IlvGraphic makePolyPoint(IlvPoint[] ptsAsArray) {
    trigger(new IlpPolyline(ptsAsArray));
    return null;
  }

  protected void trigger(IlpPolyline pl) {
    IlvManagerView view = getManagerView();
    if (view instanceof IlpManagerView) {
      IlpGraphicView gv = ((IlpManagerView) view).getGraphicView();
      IlpInteractor vi = gv.getController().getViewInteractor();
      if (vi instanceof IlpViewsViewInteractor && ((IlpViewsViewInteractor) vi).getViewsInteractor() == this) {
        Action action = vi.getGestureAction(Gesture.CREATE_LINEAR_GROUP);
        // The event carries the polyline as its target position; a missing or disabled action does
        // nothing, and the method returns either way without reaching the fallback.
        if (action != null && action.isEnabled()) {
          IlpCreateNodeActionEvent e = new IlpCreateNodeActionEvent(new IlpDefaultViewInteractionContext(gv),
              0);
          e.setTargetPosition(pl);
          action.actionPerformed(e);
        }
        return;
      }
    }

    // Fallback when no wrapping view interactor applies; on any other manager type the polyline is
    // ignored.
    if (getManager() instanceof IltNetwork) {
      IltNetwork network = ((IltNetwork) getManager());
      IltLinearGroup group = new IltLinearGroup(new IltOSIObjectState());
      group.setState(IltOSI.State.Usage.Active);
      group.setLabel("");
      group.computeGraphic(network.getCompositeGrapher(), pl);
    }
  }

}
