package ilog.tgo.graphic;

import ilog.cpl.model.IlpObject;
import ilog.cpl.style.IlpAbstractStyle;
import ilog.tgo.composite.IltcGraphicElementAggregate;

/**
 * A composite which is used to display a Led.
 * 
 */
public class IltLedBase extends IltCardItemBase {

    /** Creates a new IltLedBase */
    public IltLedBase(IltcGraphicElementAggregate drawer) {
        super(drawer);
    }

    /**
     * Sets the drawer's preferred size from the legend's shape width and
     * height.
     */
    public void initResources() {
        // The superclass resources are initialized first. The drawer must be an IltLedDrawer; it
        // is resized from the legend's shape width and height every time resources are
        // initialized.
        super.initResources();
        IlpAbstractStyle legend = getRoot().getLegend();
        ((IltLedDrawer) _drawer).setPreferredSize(legend.getFloat(IlpObject.ShapeWidth), 
                                                  legend.getFloat(IlpObject.ShapeHeight));
    }
}
