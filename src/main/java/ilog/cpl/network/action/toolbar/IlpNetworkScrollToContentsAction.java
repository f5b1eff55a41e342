/*
 * Plain toolbar action that, each time it fires, asks a network view to make its contents visible.
 * The constructor puts an icon, when the image repository has one, and a localized name into the
 * action values.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.cpl.network.IlpNetworkView;
import ilog.util.IlGraphicPrim;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class IlpNetworkScrollToContentsAction extends AbstractAction implements Action{
    protected IlpViewsView view;

    public IlpNetworkScrollToContentsAction(IlpViewsView view){
        Image image = view.getContext().getImageRepository().getImage("ilog/cpl/network/ScrollToContents.png");
        if(image != null){
            IlGraphicPrim.GetSize(image);
            this.putValue(AbstractAction.SMALL_ICON, new ImageIcon(image));
        }
        this.putValue(AbstractAction.NAME, IlpNetworkI18N.GetString("Name.ScrollToContentsAction", "Scroll to Contents", view.getContext()));
        this.view = view;
    }

    /**
     * The unchecked cast requires the view to be an IlpNetworkView; any other IlpViewsView throws
     * ClassCastException here.
     */
    public void actionPerformed(ActionEvent e){
        ((IlpNetworkView)view).ensureVisible();
    }
}
