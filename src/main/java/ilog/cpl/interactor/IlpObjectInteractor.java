package ilog.cpl.interactor;

/**
 * This interface represents object interactors. Object interactors deal specifically
 * with events occurred over objects inside views.
 */
public interface IlpObjectInteractor extends IlpInteractor
{
}
