/*
 * Keeps the contents of a composite manager scaled with one target view. Each time that view's
 * transformer changes, an internal zoom is derived from it: its linear part times an additional
 * zoom factor, without translation. Contents are then moved from the old internal zoom to the new
 * one. A detached target's hash is remembered, so attaching the same view again makes it the
 * target again. A zoom factor set while there is no target is kept and applied when a target is
 * set.
 */
package ilog.tgo.composite;

import ilog.tgo.graphic.IltCompositeGrapher;
import ilog.tgo.graphic.IltNetwork;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;
import ilog.views.event.TransformerListener;

public class IltLogicalZoomPolicy extends IltZoomPolicy {
	protected IlvManagerView _targetView;

	/**
	 * Hash of the target view most recently detached, or 0 when none is remembered.
	 */
	private int detachedViewHash = 0;
	/**
	 * Zoom factor waiting for a target view; -1 means none is waiting.
	 */
	private double pendingZoom = -1;

	protected double _additionalZoom = 1;

	public IlvManagerView getTargetView() {
		return _targetView;
	}

	public void setTargetView(IlvManagerView targetView) {
		if (targetView == _targetView)
			return;

		if (_targetView != null) {
			IlvManagerView oldTargetView = _targetView;
			detachView(oldTargetView);
			// The hash is cleared before re-attaching, so the old target comes back as an ordinary
			// view and not as the target.
			detachedViewHash = 0;
			attachView(oldTargetView);
		}

		if (targetView != null) {
			if (targetView.getManager() instanceof IltNetwork)
				setManager(((IltNetwork)targetView.getManager()).getCompositeGrapher());
			// Detached first and attached only after _targetView is set, so the listener is added
			// while the view is already the target and onViewAttached applies its current zoom.
			detachView(targetView);
			_targetView = targetView;
			attachView(_targetView);
			if (pendingZoom > 0)
				setAdditionalZoom(pendingZoom);
		}
	}

	void onViewAttached(IlvManagerView targetView,
			TransformerListener listener) {
		// Treated as a change from the identity transformer to the view's current one.
		if (targetView == _targetView)
			zoomTransformerChanged(targetView, null, targetView
					.getTransformer());
	}

	void onViewDetached(IlvManagerView targetView,
			TransformerListener listener) {
		// Treated as a change from the view's current transformer back to the identity, undoing
		// its zoom on the contents.
		if (targetView == _targetView)
			zoomTransformerChanged(targetView, targetView
					.getTransformer(), null);
	}

	public void attachView(IlvManagerView view) {
		if (_targetView == null && detachedViewHash == view.hashCode())
			_targetView = view;
		super.attachView(view);
		detachedViewHash = 0;
	}

	public void detachView(IlvManagerView view) {
		if (view == _targetView) {
			// The view's transformer is captured before the listener is removed and set back
			// afterwards, with manager redraws held until reDrawViews.
			IlvTransformer trans = view.getTransformer();

			//戻してから変更する。
			IlvManager manager = view.getManager();
			synchronized (manager) {
				//全体への再描画を抑制する
				manager.initReDraws();
				try {
					super.detachView(view);
					view.setTransformer(trans);
				} finally {
					manager.reDrawViews();
				}
			}

			// Remember the detached target view so that attachView can restore it.
			detachedViewHash = _targetView.hashCode();
			_targetView = null;
		} else {
			super.detachView(view);
			detachedViewHash = 0;
		}
	}

	public double getAdditionalZoom() {
		return _additionalZoom;
	}

	/**
	 * Both internal zooms are computed against the same view transformer, so only the change of
	 * factor reaches the contents. Example: with an identity view, going from 1 to 2 scales the
	 * contents by 2.
	 */
	public void setAdditionalZoom(double additionalZoom) {
		if (_targetView != null) {
			pendingZoom = -1;
			IlvTransformer oldExternTransformer = _targetView.getTransformer();
			IlvTransformer oldInternalTransformer = computeZoomTransformer(oldExternTransformer);

			_additionalZoom = additionalZoom;

			IlvTransformer newExternTransformer = _targetView.getTransformer();
			IlvTransformer newInternalTransformer = computeZoomTransformer(newExternTransformer);

			changeZoomTransformer(oldExternTransformer,
					newExternTransformer,
					oldInternalTransformer,
					newInternalTransformer);
		} else {
			pendingZoom = additionalZoom;
		}
	}

	protected IlvTransformer computeZoomTransformer(IlvTransformer oldTransformer){
		// Example: x11 = 0.5 with a factor of 2 gives an internal x11 of 1; translation is always
		// dropped.
		IlvTransformer t2 = null;
		if (oldTransformer != null) {
			t2 = new IlvTransformer(_additionalZoom * oldTransformer.getx11(),
					_additionalZoom * oldTransformer.getx12(),
					_additionalZoom * oldTransformer.getx21(),
					_additionalZoom * oldTransformer.getx22(),
					0,
					0);
		} else {
			t2 = new IlvTransformer(_additionalZoom, 0, 0, _additionalZoom, 0, 0);
		}
		return t2;
	}

	protected void changeZoomTransformer(IlvTransformer oldExternTransformer,
			IlvTransformer newExternTransformer,
			IlvTransformer oldInternalTransformer,
			IlvTransformer newInternalTransformer){
		// When the internal zoom does not change, the contents are not transformed, but a change
		// in the view's linear part still makes a composite grapher re-optimize its layout.
		if (newInternalTransformer.equals(oldInternalTransformer)) {
			if (oldExternTransformer.getx11() != newExternTransformer.getx11() ||
					oldExternTransformer.getx12() != newExternTransformer.getx12() ||
					oldExternTransformer.getx21() != newExternTransformer.getx21() ||
					oldExternTransformer.getx22() != newExternTransformer.getx22()) {
				if (getManager() instanceof IltCompositeGrapher)
					((IltCompositeGrapher)getManager()).optimizeLayout();
			}
			return;
		}

		IlvTransformer t1inv = new IlvTransformer();
		// If the old internal transformer cannot be inverted, do nothing
		// because it cannot be undone.
		if (!oldInternalTransformer.computeInverse(t1inv))
			return;
		else {
			// Undoes the old internal zoom and then applies the new one; going from scale 2 to
			// scale 3 scales the contents by 1.5.
			t1inv.compose(newInternalTransformer);
			applyTransformerToManagerContents(t1inv);
		}
	}

	public void zoomTransformerChanged(IlvManagerView view,
			IlvTransformer oldExternTransformer,
			IlvTransformer newExternTransformer) {
		// Only the target view counts; a null transformer is treated as the identity.
		if (view != _targetView)
			return;
		if (oldExternTransformer == null)
			oldExternTransformer = new IlvTransformer();
		if (newExternTransformer == null)
			newExternTransformer = new IlvTransformer();
		IlvTransformer oldInternalTransformer = computeZoomTransformer(oldExternTransformer);
		IlvTransformer newInternalTransformer = computeZoomTransformer(newExternTransformer);

		changeZoomTransformer(oldExternTransformer,
				newExternTransformer,
				oldInternalTransformer,
				newInternalTransformer);
	}
}
