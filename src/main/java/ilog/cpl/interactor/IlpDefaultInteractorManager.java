package ilog.cpl.interactor;

import ilog.cpl.model.IlpAttribute;
import ilog.cpl.model.IlpRepresentationObject;

/**
 * This class is a default implementation of the IlpMutableInteractorManager interface.
 */
public class IlpDefaultInteractorManager implements IlpMutableInteractorManager {

    /**
     * When no interactor is found for an object, the manager uses this default manager to look for an interactor.
     * By default, it is null.
     */
    protected IlpInteractorManager defaultInteractorManager;

    /**
     * Created with this manager as its owner. All setters and removals go to the support only,
     * never to the default manager.
     */
    protected IlpInteractorManagerSupport support;

    /**
     * This constructor creates an instance of IlpDefaultInteractorManager with no default interactor manager.
     */
    public IlpDefaultInteractorManager() {
        support = new IlpInteractorManagerSupport(this);
        defaultInteractorManager = null;
    }

    // Interactors are looked up in the support first, then in the default interactor manager.

    public IlpObjectInteractor getObjectInteractor(Object object) {
        IlpObjectInteractor result = support.getObjectInteractor(object);
        // A null result from the support falls through to the default manager, so an entry set
        // here hides the default one. With no default manager, null is returned.
        if (result==null && defaultInteractorManager!=null) {
            result = defaultInteractorManager.getObjectInteractor(object);
        }
        return result;
    }

    public IlpObjectInteractor getObjectInteractor(IlpRepresentationObject representationObject) {
        IlpObjectInteractor result = support.getObjectInteractor(representationObject);
        if (result==null && defaultInteractorManager!=null) {
            result = defaultInteractorManager.getObjectInteractor(representationObject);
        }
        return result;
    }

    public IlpObjectInteractor getObjectInteractor(IlpRepresentationObject representationObject, IlpAttribute attribute) {
        IlpObjectInteractor result = support.getObjectInteractor(representationObject, attribute);
        if (result==null && defaultInteractorManager!=null) {
            result = defaultInteractorManager.getObjectInteractor(representationObject, attribute);
        }
        return result;
    }

    public void setObjectInteractor(Object object, IlpObjectInteractor interactor) {
        support.setObjectInteractor(object, interactor);
    }

    public void setObjectInteractor(IlpRepresentationObject representationObject, IlpObjectInteractor interactor) {
        support.setObjectInteractor(representationObject, interactor);
    }

    public void setObjectInteractor(IlpRepresentationObject representationObject, IlpAttribute attribute, IlpObjectInteractor interactor) {
        support.setObjectInteractor(representationObject, attribute, interactor);
    }

    /**
     * This clears only this manager's own entries. The default manager may still supply an
     * interactor for the same object afterwards.
     */
    public void removeObjectInteractors(IlpRepresentationObject representationObject) {
        support.removeObjectInteractors(representationObject);
    }

    public IlpInteractorManager getDefaultInteractorManager() {
        return defaultInteractorManager;
    }

    /**
     * Null is allowed and ends the lookup chain at this manager.
     */
    public void setDefaultInteractorManager(IlpInteractorManager defaultInteractorManager) {
        this.defaultInteractorManager = defaultInteractorManager;
    }
}
