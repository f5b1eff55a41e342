package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.util.IlGraphicPrim;

import java.awt.Image;

import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * An action to zoom out in a specific components.
 */
public class IlpNetworkZoomOutAction extends IlpNetworkZoomInAction
		implements Action {
	/**
	 * @param zoomFactor
	 *            defines the factor of the zoom out.
	 */
	public IlpNetworkZoomOutAction(IlpViewsView view, double zoomFactor) {
		// The inverse factor is stored, so 2.0 becomes 0.5. A factor of 0 gives Infinity.
		super(view, 1 / zoomFactor);

		// This replaces the zoom-in icon and name already set by the superclass constructor. If
		// this image is missing, the zoom-in icon stays.
		Image image = view.getContext().getImageRepository().getImage(
				"ilog/cpl/network/ZoomOut.png");
		if (image != null) {
			IlGraphicPrim.GetSize(image);
			putValue("SmallIcon", new ImageIcon(image));
		}

		putValue(Action.NAME, IlpNetworkI18N.GetString("Name.ZoomOutAction",
				"Zoom Out", view.getContext()));
	}
}
