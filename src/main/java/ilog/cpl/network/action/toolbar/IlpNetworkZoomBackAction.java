/*
 * Swing action that undoes the last series of zoom operations on the view's manager view. It is
 * labelled with a localized name and an optional icon from the view's image repository, and
 * setVerbose makes each undo print the resulting transformer.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpManagerView;
import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvManagerView;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * An action to undo the last series of zoom operations for specific views.
 **/
public class IlpNetworkZoomBackAction
    extends AbstractAction
    implements Action {
    protected IlpViewsView view;
    protected boolean verbose;

    public IlpNetworkZoomBackAction(IlpViewsView view) {
        this.view = view;
        Image image =
            view.getContext().getImageRepository().getImage("ilog/cpl/network/ZoomBack.png");
        if (image != null) {
            IlGraphicPrim.GetSize(image);
            // The literal key equals Action.SMALL_ICON, which is where the toolbar buttons look
            // for the icon; when the image is missing, no icon is stored.
            putValue("SmallIcon", new ImageIcon(image));
        }
        putValue(
            Action.NAME,
            IlpNetworkI18N.GetString("Name.ZoomBackAction", "Zoom Back", view.getContext()));
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean v) {
        verbose = v;
    }

    public void actionPerformed(ActionEvent e) {
        IlpManagerView manv = view.getManagerView();
        manv.zoomBack(true);
        // The IlvManagerView cast is needed only for printing and runs only when verbose is set.
        if (verbose)
            System.out.println(
                "new transformer = " + ((IlvManagerView) manv).getTransformer());
    }
}
