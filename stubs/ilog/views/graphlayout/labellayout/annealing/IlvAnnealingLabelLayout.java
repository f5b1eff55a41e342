// Plain stand-in for the graphics framework's annealing label layout (not available here): its placement
// optimisation would outgrow all its callers, so each described label is put at the default place its descriptor gives.
package ilog.views.graphlayout.labellayout.annealing;

import ilog.views.IlvApplyObject;
import ilog.views.IlvGraphic;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphlayout.labellayout.IlvLabelLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Places the labels of the attached manager that have a descriptor.
 */
public class IlvAnnealingLabelLayout extends IlvLabelLayout {
    private final Map descriptors = new LinkedHashMap();

    /**
     * Sets the descriptor of label.
     */
    public void setLabelDescriptor(IlvGraphic label, IlvAnnealingLabelDescriptor descriptor) {
        descriptors.put(label, descriptor);
    }

    /** Detaches the layout and forgets the descriptors. */
    public void detach() {
        super.detach();
        descriptors.clear();
    }

    protected void layout(boolean redraw) {
        for (Iterator i = descriptors.values().iterator(); i.hasNext(); ) {
            IlvAnnealingLabelDescriptor d = (IlvAnnealingLabelDescriptor)i.next();
            IlvGraphic label = d.getLabel();
            if (!getManager().isManaged(label))
                continue;
            IlvRect box = label.boundingBox(null);
            IlvPoint c = d.getDefaultCenter(box);
            final float x = c.x - box.width / 2, y = c.y - box.height / 2;
            getManager().applyToObject(label, new IlvApplyObject() {
                public void apply(IlvGraphic g, Object arg) {
                    g.move(x, y);
                }
            }, null, redraw);
        }
    }
}
