/*
 * Reuses the map rectangle interactor, naming its server action "makerectgroup".
 */
package ilog.tgo.thinclient;

import ilog.views.thinclient.IlvMapRectInteractor;

public class IltThinMakeRectGroupInteractor extends IlvMapRectInteractor {

    public IltThinMakeRectGroupInteractor() {
        super();
        setActionName("makerectgroup");
    }
}
