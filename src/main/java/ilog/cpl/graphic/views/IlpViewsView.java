package ilog.cpl.graphic.views;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.views.background.IlpBackgroundSupport;
import ilog.cpl.interactor.IlpGesture;

import javax.swing.Action;

/**
 * The most general interface of all Views views.
 * It describes methods that all Views views should support.
 * @see IlpManagerView
 * @see IlpGraphicView
 */
public interface IlpViewsView extends IlpGraphicView {

    /**
     * Returns the manager view.
     * @return The manager view.
     */
    IlpManagerView getManagerView();

    /**
     * Returns the view background support.
     * @return The view background support.
     */
    IlpBackgroundSupport getBackgroundSupport();
    
    /**
     * Ensures the entire contents of this view is visible.
     */
    void fitToContents();

    /**
     * Returns the default action for a gesture.
     * @param gesture The gesture this action is bound to.
     * @return The default action for this gesture.
     */
    Action getDefaultGestureAction(IlpGesture gesture);    

}
