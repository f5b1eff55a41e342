/*
 * Plain toolbar action, not an interactor, that asks the view to fit its contents each time it
 * fires. The constructor puts an icon, only when the image repository returns one, and a localized
 * name with a default text into the action values that buttons read.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.util.IlGraphicPrim;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class IlpNetworkFitToContentsAction extends AbstractAction implements Action{
    protected IlpViewsView view;

    public IlpNetworkFitToContentsAction(IlpViewsView view){
        Image image = view.getContext().getImageRepository().getImage("ilog/cpl/network/FitToContents.png");
        if(image != null){
            IlGraphicPrim.GetSize(image);
            this.putValue(AbstractAction.SMALL_ICON, new ImageIcon(image));
        }
        this.putValue(AbstractAction.NAME, IlpNetworkI18N.GetString("Name.FitToContentsAction", "Fit to Contents", view.getContext()));
        this.view = view;
    }

    /**
     * There is no toggle state, so every activation calls fitToContents again.
     */
    public void actionPerformed(ActionEvent e){
        view.fitToContents();
    }
}
