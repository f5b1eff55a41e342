package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.IlpGraphicController;
import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.graphic.views.IlpViewsViewInteractor;
import ilog.views.IlvManagerView;
import ilog.views.IlvManagerViewInteractor;
import ilog.views.event.InteractorChangedEvent;
import ilog.views.event.InteractorListener;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Installs an interactor on the view from a toggle button. The button's selected state follows the
 * view's actual interactor through a listener, not the click alone.
 */
public class IlpNetworkInteractorAction extends AbstractAction implements Action{
    protected IlpViewsView view;
    protected IlvManagerViewInteractor ilvInteractor;
    protected IlpViewsViewInteractor cplInteractor;

    public IlpNetworkInteractorAction(IlpViewsView view,
                                      AbstractButton parent,
                                      IlvManagerViewInteractor ilvInteractor){
        this.view = view;
        this.ilvInteractor = ilvInteractor;
        // The controller receives this wrapper, and actionPerformed compares against this exact
        // instance.
        this.cplInteractor = new IlpViewsViewInteractor(this.ilvInteractor);
        initListener(parent);
    }

    public IlpNetworkInteractorAction(IlpViewsView view,
                                      AbstractButton parent,
                                      IlpViewsViewInteractor cplInteractor){
        this.view = view;
        // Whichever constructor runs, both fields refer to the same interactor pair.
        this.ilvInteractor = cplInteractor.getViewsInteractor();
        this.cplInteractor = cplInteractor;
        initListener(parent);
    }

    public IlvManagerViewInteractor getIlvInteractor() {
        return ilvInteractor;
    }

    public IlpViewsViewInteractor getCplInteractor() {
        return cplInteractor;
    }

    /**
     * Tells whether the button of this action should be shown as selected when the given
     * interactor becomes the view's interactor.
     * By default only this action's own interactor matches; subclasses may also accept
     * interactors derived from it.
     */
    protected boolean belongsToThisInteractor(IlvManagerViewInteractor newInteractor) {
        return newInteractor == ilvInteractor;
    }

    /**
     * The view's manager view must be an IlvManagerView. belongsToThisInteractor runs only when an
     * event arrives, after subclass constructors have finished.
     */
    protected void initListener(final AbstractButton parent){
        ((IlvManagerView) view.getManagerView()).addInteractorListener(new InteractorListener(){
            public void interactorChanged(InteractorChangedEvent event) {
                // changes to or from a deaf interactor leave the button state unchanged
                if(!(event.getOldValue() instanceof IlpManagerView.DeafManagerViewInteractor) &&
                        !(event.getNewValue() instanceof IlpManagerView.DeafManagerViewInteractor))
                    parent.setSelected(belongsToThisInteractor(event.getNewValue()));
            }
        });
    }

    public void actionPerformed(ActionEvent e){
        // This is an identity check: another wrapper around the same interactor does not count as
        // current.
        IlpGraphicController controller = view.getController();
        // a PRESS command always installs this interactor; otherwise a second activation
        // switches back to the default interactor
        if (!"PRESS".equals(e.getActionCommand()) && controller.getViewInteractor() == cplInteractor)
            controller.setViewInteractor(controller.getDefaultViewInteractor());
        else
            controller.setViewInteractor(cplInteractor);
    }
}
