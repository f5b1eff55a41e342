package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpGraphicController;

/**
 * This interface define a view interactor. A view interactor is responsible
 * for handling event not consumed by object interactors defined within a view.
 *
 * Throughout the whole interaction process, a view may have associated object
 * interactors which are responsible to perform interaction on the objects.
 */
public interface IlpViewInteractor extends IlpInteractor
{
    /**
     * Attaches the controller to the view interactor.
     * @param controller an IlpGraphicController.
     */
    public void attach(IlpGraphicController controller);
    
    /**
     * Detaches the controller from the view interactor.
     */
    public void detach();
    
    /**
     * Returns the current attached controller to the view interactor.
     * @return the attached controller of <code>null</code> if the
     * view interactor is not attached to any controller.
     */
    public IlpGraphicController getController();

    /**
     * Tells if the view interactor is using delegation to interact with the object.
     * A viewer should delegate zo a more low-level interactor as soon as an object
     * is sensible to an interaction.
     * @return the boolean value.
     */
    public boolean isUsingObjectInteractor();

    /**
     * Sets if the view interactor is using delegation to interact with the object
     * found at the position of an event. If <code>using</code> is true, events
     * over such an object are delegated to the interactor attached to it.
     */
    public void setUsingObjectInteractor(boolean using);
}
