package ilog.cpl.graphic;

import ilog.cpl.interactor.IlpMutableInteractorManager;
import ilog.cpl.interactor.IlpViewInteractor;
import ilog.cpl.service.IlpContext;

/**
 * The <code>IlpGraphicController</code> is responsible for the interaction of the user with the
 * graphics in an <a href="IlpGraphicView.html"><code>IlpGraphicView</code></a>.
 * 
 * @see IlpGraphicView
 */
public interface IlpGraphicController extends IlpMutableInteractorManager {

    /**
     * Returns the context.
     */
    public IlpContext getContext();
    
    /**
     * Gets the <a href="IlpGraphicView.html"><code>IlpGraphicView</code></a> to which the controller
     * is attached.
     * @see #attach
     */
    public IlpGraphicView getView();
    
    /**
     * Gets the <code>IlpViewInteractor</code> used by this controller.
     * @see #setViewInteractor
     */
    public IlpViewInteractor getViewInteractor();
    
    /**
     * Sets the view interactor for this <code>IlpGraphicController</code>.
     * @param interactor <code>IlpViewInteractor</code> defining the interaction of the
     * user with the graphics in the view.
     * @see #getViewInteractor
     */
    public void setViewInteractor(IlpViewInteractor interactor);
    
    /**
     * Returns the default view interactor for this <code>IlpGraphicController</code>.
     * @see #getViewInteractor
     * @see #setViewInteractor
     */
    public IlpViewInteractor getDefaultViewInteractor();
    
    /**
     * Attaches this controller to a graphic view.
     * @param view <code>IlpGraphicView</code> to be controlled
     * @see #detach
     */
    public void attach(IlpGraphicView view);
    
    /**
     * Detaches this controller from the controlled <code>IlpGraphicView</code>.
     * @see #attach
     */
    public void detach();
}
