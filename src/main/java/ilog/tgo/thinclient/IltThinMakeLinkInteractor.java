/*
 * Reuses the map rectangle interactor, naming its server action "makelink".
 */
package ilog.tgo.thinclient;

import ilog.views.thinclient.IlvMapRectInteractor;

public class IltThinMakeLinkInteractor extends IlvMapRectInteractor {

    public IltThinMakeLinkInteractor() {
        super();
        setActionName("makelink");
    }
}
