/*
 * A manager layer that accepts only composite interactive proxies, is marked hidden through layer
 * properties, and always reports an empty bounding box.
 */
package ilog.tgo.composite;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerLayer;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

/**
 * A manager layer used to contain the proxies for the graphic elements.
 */
public class IltcInteractiveProxyLayer
    extends IlvManagerLayer {

    IltcCompositeManager compositeManager;

    public IltcInteractiveProxyLayer(IltcCompositeManager mgr) {
        super();
        compositeManager = mgr;
        setProperty("JTGO_LAYER", Boolean.TRUE);
        setProperty("_IlvHiddenLayer", Boolean.TRUE);  
    }
    
    /**
     * A fresh empty rectangle is returned for any transformer, so the proxies never widen the
     * extent this layer reports.
     */
    public IlvRect computeBBox(IlvTransformer t) {
        return new IlvRect();
    }

    public void addObject(IlvGraphic obj) {
        // Any other kind of object is rejected with an Error, which handlers that catch only
        // Exception will not stop.
        if (obj instanceof IltcCompositeInteractiveProxy) {
            super.addObject(obj);
        } else {
            throw new Error("An ILOG JTGO layer is being invaded by non-JTGO objects. If this is happening through a call to IlvManager.read or IlvManager.readCPP, you should note that you have to allocate the necessary number of ILOG JViews layers yourself, using the function IlvManager.addLayer.");
        }
    }
}
