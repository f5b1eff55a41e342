/*
 * Swing action that replaces the transformer of the view's manager view with a new default
 * IlvTransformer, discarding all earlier zooms, while redraws of the manager are delayed. It takes
 * its label from the image repository and localized strings, and verbose mode prints the
 * transformer afterwards.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsUtilities;
import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * An action to reset (restore) a views layered pane's transformer
 * by removing all the previous zoom operations carried out.
 */
public class IlpNetworkZoomResetAction extends AbstractAction implements Action {
    protected IlpViewsView view;
    protected boolean verbose;

    public IlpNetworkZoomResetAction(IlpViewsView view) {
        this.view = view;
        Image image =
            view.getContext().getImageRepository().getImage("ilog/cpl/network/ZoomReset.png");
        if (image != null) {
            IlGraphicPrim.GetSize(image);
            putValue("SmallIcon", new ImageIcon(image));
        }
        putValue(
            Action.NAME,
            IlpNetworkI18N.GetString("Name.ZoomResetAction", "Reset Zoom", view.getContext()));
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean v) {
        verbose = v;
    }

    public void actionPerformed(ActionEvent e) {
        IlvManagerView manv = view.getManagerView();
        // Redraws are held off while the transformer changes; the finally block ends the delay
        // even if setTransformer throws, so the manager never stays in delayed mode.
        IlpViewsUtilities.StartDelayingRedraws(manv.getManager());
        try {
            manv.setTransformer(new IlvTransformer());
        } finally {
            IlpViewsUtilities.EndDelayingRedraws(manv.getManager());
        }
        // Prints after redraws resume, showing the transformer actually in place.
        if (verbose)
            System.out.println(
                "new transformer = " + manv.getTransformer());
    }
}
