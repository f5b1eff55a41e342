/*
 * A part layer for the same composite manager as its primary layer, marked hidden, whose per-view
 * visibility is always read from that primary layer.
 */
package ilog.tgo.composite;

import ilog.views.IlvManagerLayer;
import ilog.views.IlvManagerView;

public class IltcSecondaryCompositePartLayer
    extends IltcCompositePartLayer {

    private IltcCompositePartLayer partLayer;

    public IltcSecondaryCompositePartLayer(IltcCompositePartLayer partLayer) {
        super(partLayer.manager);
        this.partLayer = partLayer;
        setProperty("_IlvHiddenLayer", Boolean.TRUE);   	
    }

    public boolean isVisible(IlvManagerView view) {
        return partLayer.isVisible(view);
    }
}
