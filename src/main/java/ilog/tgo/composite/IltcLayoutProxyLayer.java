/*
 * A hidden manager layer holding layout proxies, built with quadtree indexing turned off and with
 * a write method that outputs nothing for this layer.
 */
package ilog.tgo.composite;

import ilog.views.IlvIndexedSet;
import ilog.views.IlvManagerLayer;
import ilog.views.io.IlvOutputStream;

import java.io.IOException;

/**
 * This manager layer is used to contain the proxies for the graphic elements.
 */
public class IltcLayoutProxyLayer
    extends IlvManagerLayer {

    IltcCompositeManager compositeManager;

    public IltcLayoutProxyLayer(IltcCompositeManager compositeManager) {
        super();
        this.compositeManager = compositeManager;
        setProperty("JTGO_LAYER", Boolean.TRUE);
        setProperty("_IlvHiddenLayer", Boolean.TRUE);
        setQuadtreeEnabled(false);
    }

    public void write(IlvOutputStream out)
        throws IOException {
    }
}
