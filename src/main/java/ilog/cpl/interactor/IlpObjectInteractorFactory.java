package ilog.cpl.interactor;

import ilog.cpl.style.IlpStyle;

/**
 * Interface for a class that provides IlpObjectInteractors.
 */
public interface IlpObjectInteractorFactory {

	/**
	 * Creates an IlpObjectInteractor appropriate for interactions with the given class of object.
	 * 
	 * @param objectClass the class of object
	 * @param effectiveStyle the style that will be used for the object
	 * @param suggestedStyle a user supplied style for the interactor that should be used as the base
	 * 	style. (This may be null)
	 * @return the new IlpObjectInteractor or null if the factory doesn't know how to produce an
	 * 	interactor for the given class.
	 */
	public IlpObjectInteractor createObjectInteractor(Class objectClass, IlpStyle effectiveStyle,
			IlpStyle suggestedStyle);
}
