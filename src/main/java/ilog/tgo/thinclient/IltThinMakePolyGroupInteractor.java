package ilog.tgo.thinclient;

/**
 * Interactor to draw a poly group the same way IltThinMakePolyPointsInteractor does, but you can select the action you want with the setActionName method.
 */
public class IltThinMakePolyGroupInteractor extends IltThinMakePolyPointsInteractor {

    public IltThinMakePolyGroupInteractor() {
        super();
        // Set after super(), so it replaces "makepolypoints" from the superclass.
        setActionName("makepolygroup");
    }
}
