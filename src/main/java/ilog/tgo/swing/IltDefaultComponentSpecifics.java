/*
 * Supplies the default per-component behaviour for component graphics. On creation it casts the
 * component to a Container and installs an IltComponentGraphicLayout on it. Bounding-box,
 * transformer and preferred-size requests go straight back to the component's own internal
 * methods. Adding or removing children and disposal do nothing here.
 */
package ilog.tgo.swing;

import ilog.tgo.graphic.IltGraphic;
import ilog.tgo.graphic.IltGraphicManager;
import ilog.tgo.util.Trace;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;

import java.awt.Container;
import java.awt.Dimension;

/**
 * <B>{@link IltComponentSpecifics} default implementation with most specific
 * operations performed by the default {@link IlvGraphic} implementation.</B>
 * @nodoc
 */
public class IltDefaultComponentSpecifics implements IltComponentSpecifics {

    static {
        Trace.BeginInit(IltDefaultComponentSpecifics.class);
        Trace.EndInit(IltDefaultComponentSpecifics.class);
    }

    /**
     * The cast requires the component to also be a java.awt.Container, otherwise a
     * ClassCastException is thrown.
     */
    public void initializeCreatedGraphic(IltComponentGraphic component, IltGraphicManager gm) {
        ((Container)component).setLayout(new IltComponentGraphicLayout());
    }


    public void addGraphic(IltGraphic child, IltComponentGraphic component) {
    }

    public void removeGraphic(IltGraphic child, IltComponentGraphic component) {
    }

    public IlvRect getBoundingBox(IlvTransformer t, IltComponentGraphic component) {
        return component.internalBoundingBox(t);
    }

    public void computeTransformer(IltComponentGraphic component) {
        component.internalComputeTransformer();
    }

    public Dimension getPreferredSize(IltComponentGraphic component) {
        return component.internalGetPreferredSize();
    }

    public void dispose() {
    }
    
}
