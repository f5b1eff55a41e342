package ilog.cpl.interactor;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

/**
 * Third party interface which manages some objects interactors.
 */
public interface IlpMutableInteractorManager
	extends IlpInteractorManager
{
    /**
     * Sets the object interactor for the given <em>interactionKind</em>.
     * 
     * @param interactionKind the kind of interaction of the interactor.
     * @param interactor an object interactor. 
     */
    public void setObjectInteractor(Object interactionKind, IlpObjectInteractor interactor);
	
    /**
     * Sets the object interactor associated with the given representation object.
     * 
     * @param drs a representation object.
     * @param interactor an object interactor. 
     */
    public void setObjectInteractor(IlpRepresentationObject drs, IlpObjectInteractor interactor);

    /**
     * Sets the object interactor associated with the given representation object
     * and attribute.
     * 
     * @param drs a representation object.
     * @param attr an attribute.
     * @param interactor an object interactor. 
     */
    public void setObjectInteractor(IlpRepresentationObject drs, IlpAttribute attr, IlpObjectInteractor interactor);

    /**
     * Remove all object interactors associated with the given representation object.
     * 
     * @param drs a representation object.
     */
    public void removeObjectInteractors(IlpRepresentationObject drs);
}
