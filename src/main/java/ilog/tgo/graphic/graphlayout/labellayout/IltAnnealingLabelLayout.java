/*
 * Runs annealing label layout on the manager of an attached grapher and has the grapher create its
 * label proxies before each layout. The set of object kinds to lay out starts with LINKS. attach
 * must be called before performLayout(force, redraw), which otherwise throws an Error.
 */
package ilog.tgo.graphic.graphlayout.labellayout;

import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.views.graphlayout.labellayout.IlvLabelLayoutReport;
import ilog.views.graphlayout.labellayout.annealing.IlvAnnealingLabelLayout;

import java.util.HashSet;

public class IltAnnealingLabelLayout extends IlvAnnealingLabelLayout {
	protected HashSet objectsUsed = new HashSet();
	protected IltCompositeGrapher grapher;

	public IltAnnealingLabelLayout() {
		this.objectsUsed.add(IltLabelLayoutConstants.LINKS);
	}

	public void attach(IltCompositeGrapher grapher) {
		this.grapher = grapher;
		super.attach(grapher.getManager());
	}

	public void detach() {
		super.detach();
		this.grapher = null;
	}

	public void setUsedInLayout(IltLabelLayoutConstants type, boolean used) {
		// Acts only when membership actually changes. The grapher's proxies are then removed, and
		// the next performLayout(force, redraw) creates them again.
		if (!used || !this.objectsUsed.contains(type)) {
			if (used || this.objectsUsed.contains(type)) {
				if (used) {
					this.objectsUsed.add(type);
				} else {
					this.objectsUsed.remove(type);
				}

				if (this.grapher != null) {
					this.grapher.removeAllLabelLayoutProxies();
				}

			}
		}
	}

	public boolean isUsedInLayout(IltLabelLayoutConstants type) {
		return this.objectsUsed.contains(type);
	}

	public synchronized IlvLabelLayoutReport performLayout(boolean force, boolean redraw) {
		if (this.grapher == null) {
			throw new Error("" + this + " must be set through setLabelLayout() before being used");
		} else {
			this.grapher.createAllLabelLayoutProxies();
			// Passes false so the superclass does not redraw; the whole manager is redrawn once
			// afterwards if redraw was requested.
			IlvLabelLayoutReport report = super.performLayout(force, false);
			if (redraw) {
				this.grapher.getManager().reDraw();
			}

			return report;
		}
	}

	public synchronized IlvLabelLayoutReport performLayout() {
		return super.performLayout();
	}
}
