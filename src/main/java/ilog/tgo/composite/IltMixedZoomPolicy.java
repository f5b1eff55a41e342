package ilog.tgo.composite;

import ilog.tgo.IltSystem;
import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;
import ilog.views.event.TransformerListener;

/**
 * <p>
 * IltMixedZoomPolicy is an {@link IltLogicalZoomPolicy} while
 * the view is "zoomed in", and behaves with a fixed zoom while the
 * view is "zoomed out". More precisely, the policy is "zoomed in" when
 * the absolute determinant of the zoom transformation of the view,
 * multiplied by the square of the additional zoom, is greater
 * or equal than the square of a given zoomThreshold.
 * <p>
 * The default zoom threshold is 1.
 * <p>
 * With this policy, the graphics will be scaled up while zooming in.
 * Conversely, while zooming out below the threshold, the graphics
 * keep the size given by the zoom threshold.
 * <p>
 * The value and granularity of the zoom threshold is limited by the
 * granularity of the <code>double</code> numerical representation.
 * <p>
 * If you enable a mixed zoom policy on a manager contents, make sure
 * that all classes used in this manager implement
 * {@link ilog.tgo.composite.IltcCompositeGraphic}; otherwise,
 * the zoom transformation is not applied to them.
 */

public class IltMixedZoomPolicy extends IltLogicalZoomPolicy {
    private static final boolean enabled = false;
    
    private double zoomThreshold = 1;
    
    public IltMixedZoomPolicy() {
        IltSystem.BeanInit(this,false);
	}
    
    /**
     * Computes the internal zoom transformer; below the zoom threshold the
     * scale is fixed to the threshold.
     */
    protected IlvTransformer computeZoomTransformer(IlvTransformer oldTransformer){
        // The determinant is the area scale of the view. Null counts as 1.
        double deter = Math.abs(oldTransformer != null ? oldTransformer.getDeterminant() : 1.);
        // The squares are compared, so no root is taken. With threshold 1, additional zoom 1 and
        // view scale 0.5, the determinant is 0.25 < 1, so the scale is fixed.
        if (deter * _additionalZoom * _additionalZoom >= zoomThreshold * zoomThreshold)
            return super.computeZoomTransformer(oldTransformer);
        else {
            // Null or singular view transformer: the threshold scale alone is used.
            if (oldTransformer == null || deter == 0.) // There is no actual zoom
                return new IlvTransformer(zoomThreshold, 0, 0, zoomThreshold, 0, 0);
            // Rescales the linear part so its determinant equals the square of the threshold. The
            // additional zoom is not used here. View scale 0.5 with threshold 1 gives zoom 2 and
            // entries of 1.
            double zoom = zoomThreshold / Math.sqrt(deter);
            return new IlvTransformer(zoom * oldTransformer.getx11(),
                                      zoom * oldTransformer.getx12(),
                                      zoom * oldTransformer.getx21(),
                                      zoom * oldTransformer.getx22(),
                                      0,
                                      0);                
        }               
    }
    
    public void setZoomThreshold(double zoomThreshold) {
        // With no target only the value is stored. Otherwise the change in internal zoom is
        // applied to the contents.
        if (_targetView == null)
            this.zoomThreshold = zoomThreshold;
        else {
            IlvTransformer oldExternTransformer = _targetView.getTransformer();
            IlvTransformer oldInternalTransformer = computeZoomTransformer(oldExternTransformer);
            this.zoomThreshold = zoomThreshold;
            IlvTransformer newExternTransformer = _targetView.getTransformer();
            IlvTransformer newInternalTransformer = computeZoomTransformer(newExternTransformer);
            changeZoomTransformer(oldExternTransformer,
                                  newExternTransformer,
                                  oldInternalTransformer,
                                  newInternalTransformer);            
        }
    }
    
    public double getZoomThreshold() {
        return zoomThreshold;
    }
    
    void onViewAttached(IlvManagerView targetView,
                        TransformerListener listener) {
        if (targetView != _targetView)
            return;
        // Contents start unzoomed, so the old internal transformer is plain identity. Computing it
        // from identity could give the threshold scale instead.
        IlvTransformer oldExternTransformer = new IlvTransformer();
        IlvTransformer oldInternalTransformer = oldExternTransformer;
        IlvTransformer newExternTransformer = targetView.getTransformer();
        IlvTransformer newInternalTransformer = computeZoomTransformer(newExternTransformer);
        changeZoomTransformer(oldExternTransformer,
                              newExternTransformer,
                              oldInternalTransformer,
                              newInternalTransformer);            
    }

    void onViewDetached(IlvManagerView targetView,
                        TransformerListener listener) {
        if (targetView != _targetView)
            return;
        IlvTransformer oldExternTransformer = targetView.getTransformer();
        IlvTransformer oldInternalTransformer = computeZoomTransformer(oldExternTransformer);
        IlvTransformer newExternTransformer = new IlvTransformer();
        // Detaching returns the contents to identity, whatever the threshold.
        IlvTransformer newInternalTransformer = newExternTransformer;
        changeZoomTransformer(oldExternTransformer,
                              newExternTransformer,
                              oldInternalTransformer,
                              newInternalTransformer);            
    }
}
