package ilog.tgo.thinclient;

import ilog.views.thinclient.IlvMapRectInteractor;

/**
 * Interactor to draw rectangle the same way IlvMapRectInteractor does, but you can select the action you want with the setActionName method.
 */
public class IltThinEditGroupInteractor extends IlvMapRectInteractor {

    public IltThinEditGroupInteractor() {
        super();
        // Only the action name differs from the superclass. It is set after super() so it replaces
        // any earlier name.
        setActionName("editgroup");
    }
}
