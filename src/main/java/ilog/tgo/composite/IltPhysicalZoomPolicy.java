package ilog.tgo.composite;

import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;

/**
 * <p>
 * An IltPhysicalZoomPolicy is a policy which specify that the object
 * representing a graphics will not be transformed when a zoom
 * transformation is performed.
 */
public class IltPhysicalZoomPolicy extends IltZoomPolicy {	
    /**
     * Empty on purpose, so view zoom changes never transform the contents.
     */
    public void zoomTransformerChanged(IlvManagerView targetView, IlvTransformer oldTransformer, IlvTransformer newTransformer) {        
    }    
}
