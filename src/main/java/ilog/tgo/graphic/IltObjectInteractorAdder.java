/*
 * Holds an element name and an interactor, and each apply call installs that interactor on the
 * composite interactions of the graphic it is given.
 */
package ilog.tgo.graphic;

import ilog.views.IlvObjectInteractor;

public class IltObjectInteractorAdder implements IltGraphicUpdate {

    private IltGraphicElementName elementName;
    private IlvObjectInteractor   interactor;

    public IltObjectInteractorAdder(IltGraphicElementName elementName,
                                    IlvObjectInteractor interactor) {
        this.elementName = elementName;
        this.interactor  = interactor;
    }

    public void apply(IltGraphic graphic) {
        IltCompositeInteractions interactions =
            graphic.getCompositeGraphic().getInteractions();
        // A null name selects the interactor for the whole composite graphic; any other name
        // registers it for that one element only.
        if (elementName == null)
            interactions.setInteractor(interactor);
        else 
            interactions.setElementInteractor(elementName, interactor);
    }
}
