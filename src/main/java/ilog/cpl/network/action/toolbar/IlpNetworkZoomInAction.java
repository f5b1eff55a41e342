/*
 * Swing action that scales the view's manager view by a fixed factor around the centre of the
 * visible component; IlpNetworkZoomOutAction reuses it with the reciprocal factor. The constructor
 * loads the icon and the localized name, and verbose mode prints the transformer after each zoom.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * An action to zoom in a specific components.
 */
public class IlpNetworkZoomInAction extends AbstractAction implements Action {
	protected IlpViewsView view;
	/**
	 * Applied to both axes on every action: 2.0 doubles the scale and 0.5 halves it.
	 */
	protected double zoomFactor;
	protected boolean verbose;

	public IlpNetworkZoomInAction(IlpViewsView view, double f) {
		this.view = view;
		zoomFactor = f;

		Image image = view.getContext().getImageRepository().getImage(
				"ilog/cpl/network/ZoomIn.png");
		if (image != null) {
			IlGraphicPrim.GetSize(image);
			putValue("SmallIcon", new ImageIcon(image));
		}

		putValue(Action.NAME, IlpNetworkI18N.GetString("Name.ZoomInAction",
				"Zoom In", view.getContext()));
	}

	public boolean isVerbose() {
		return verbose;
	}

	public void setVerbose(boolean v) {
		verbose = v;
	}

	public void actionPerformed(ActionEvent e) {
		IlpManagerView manv = view.getManagerView();
		Dimension s = ((Component) manv).getSize();
		// Centre in view pixel coordinates: an 800x600 view zooms about (400, 300), so the point
		// in the middle of the view stays fixed.
		IlvPoint center = new IlvPoint(0.5f * s.width, 0.5f * s.height);
		((IlvManagerView) manv)
				.zoom(center, zoomFactor, zoomFactor, true);

		if (verbose)
			System.out.println(
					"new transformer = "
							+ ((IlvManagerView) manv).getTransformer());
	}
}
