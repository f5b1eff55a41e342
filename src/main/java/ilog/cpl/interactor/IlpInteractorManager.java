package ilog.cpl.interactor;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

/**
 * Third party interface which manages some objects interactors.
 */
public interface IlpInteractorManager
{
    /**
     * Returns the object interactor for the given interaction kind.
     * 
     * @param interactionKind the interactor interactionKind.
     * @return an object interactor or <b>null</b>
     */    
    public IlpObjectInteractor getObjectInteractor(Object interactionKind);
	
    /**
     * Returns the object interactor for the given representation object.
     * 
     * @param drs a representation object.
     * @return an object interactor associated with the representation object or
     * <code>null</code> if there is no interactor associated.
     */    
    public IlpObjectInteractor getObjectInteractor(IlpRepresentationObject drs);

    /**
     * Returns the object interactor for the given representation object
     * and attribute.
     * 
     * @param drs a representation object.
     * @param attr an attribute.
     * @return an object interactor associated with the representation object or
     * <code>null</code> if there is no interactor associated.
     */    
    public IlpObjectInteractor getObjectInteractor(IlpRepresentationObject drs, IlpAttribute attr);
}
