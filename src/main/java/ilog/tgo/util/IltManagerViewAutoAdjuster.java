package ilog.tgo.util;

import ilog.cpl.graphic.views.IlpViewsUtilities;
import ilog.tgo.composite.IltcLayer;
import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltGraphicElementName;
import ilog.tgo.graphic.IltLayerPolicy;
import ilog.views.IlvManagerView;
import ilog.views.IlvRect;
import ilog.views.event.ManagerContentChangedEvent;
import ilog.views.event.ManagerContentChangedListener;

/** A class that adjusts an ILOG Views Manager view to display a composite.
 * Whenever the bounding box of the element layer changes, the view is
 * adjusted so that the new bounding box is visible.
 */
public class IltManagerViewAutoAdjuster
    implements ManagerContentChangedListener
{
    private IltCompositeGrapher grapher;
    private IlvManagerView view;
    private IltcLayer layer;
    private IlvRect lastBBox;
    
    public IltManagerViewAutoAdjuster(IltCompositeGrapher grapher,
				      IlvManagerView view,
				      IltGraphicElementName name)
    {
	this.grapher = grapher;
	this.view = view;
	// The layer is looked up once, for a null element, and kept. The layer policy must be an
	// IltLayerPolicy.
	this.layer = ((IltLayerPolicy) grapher.getLayerPolicy())
	    .getElementLayer(null, name);
	// Bounding box in view coordinates. Later boxes are compared with the last one shown.
	this.lastBBox = this.layer.computeBBox(this.view.getTransformer());
    }

    public void contentsChanged(ManagerContentChangedEvent event)
    {
	// Intermediate events of an adjusting sequence are skipped; the final event does the work.
	if (event.isAdjusting()) return;
	IlvRect bbox = this.layer.computeBBox(this.view.getTransformer());
	if (!bbox.equals(this.lastBBox)) {
	    // Redraws are held back during ensureVisible and released in finally, even if it throws.
	    IlpViewsUtilities.StartDelayingRedraws(this.grapher.getManager());
	    try {
		this.view.ensureVisible(bbox);
	    } finally {
		IlpViewsUtilities.EndDelayingRedraws(this.grapher.getManager());
	    }
	    this.lastBBox = bbox;
	}
    }
}
