package ilog.cpl.graphic.views;

import ilog.views.interactor.IlvPermanentInteractorInterface;

/**
 * This interface extends IlvPermanentInteractorInterface for CPL
 * interactors.
 * @see IlvPermanentInteractorInterface
 */
public interface IlpPermanentInteractorInterface
			extends IlvPermanentInteractorInterface
{
    /**
     * Tell whether the interactor would ignore a call to its popInteractor
     * method.
     */
    public boolean ignorePopInteractor();
}
