package ilog.tgo.thinclient;

/**
 * Interactor to draw linear group the same way IltThinMakePolyPointsInteractor does, but you can select the action you want with the setActionName method.
 */
public class IltThinMakeLinearGroupInteractor extends IltThinMakePolyPointsInteractor {

    public IltThinMakeLinearGroupInteractor() {
        super();
        // Set after super(), so it replaces "makepolypoints" from the superclass.
        setActionName("makelineargroup");
    }
}
