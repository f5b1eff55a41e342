/*
 * Toolbar action that runs the label layout of a network view once per activation. The constructor
 * stores the view and puts the icon, when found, and the localized name into the action values for
 * buttons to read.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.cpl.network.IlpNetworkView;
import ilog.util.IlGraphicPrim;
import ilog.views.graphlayout.labellayout.IlvLabelLayout;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

public class IlpNetworkLabelLayoutAction extends AbstractAction implements Action
{
  protected IlpViewsView view;

  public IlpNetworkLabelLayoutAction(IlpViewsView view)
  {
    this.view = view;
    Image image = view.getContext().getImageRepository().getImage("ilog/cpl/network/LabelLayout.png");
    if (image != null)
    {
      IlGraphicPrim.GetSize(image);
      this.putValue(AbstractAction.SMALL_ICON, new ImageIcon(image));
    }
    this.putValue(AbstractAction.NAME, IlpNetworkI18N.GetString("Name.LabelLayoutAction", "Perform label layout", view.getContext()));
  }

  public void actionPerformed(ActionEvent e)
  {
    // Views that are not network views give no label layout, so the action then does nothing; the
    // same holds when getLabelLayout returns null.
    if (view instanceof IlpNetworkView)
    {
      IlvLabelLayout layout = ((IlpNetworkView) view).getLabelLayout();
      if (layout != null)
        layout.performLayout();
    }
  }
}
