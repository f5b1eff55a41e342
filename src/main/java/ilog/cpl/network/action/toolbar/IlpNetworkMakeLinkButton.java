/*
 * Toggle button that activates the link creation interactor and exposes that interactor's
 * connection-port mode and port color as button properties.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.network.IlpNetworkI18N;
import ilog.tgo.interactor.IltMakeLinkInteractor;

import java.awt.Color;

public class IlpNetworkMakeLinkButton extends IlpNetworkInteractorButton
{
    public IlpNetworkMakeLinkButton(IlpViewsView view)
    {
        super(view, new IltMakeLinkInteractor(),
                "ilog/cpl/network/MakeLink.png", IlpNetworkI18N.GetString("Name.MakeLinkInteractor",
                                                                           "Link creation interactor",
                                                                           view.getContext()));
        setName("MakeLink");
    }

    /**
     * Relies on the action still holding the IltMakeLinkInteractor created in the constructor; any
     * other action makes the cast fail.
     */
    public boolean isLinkConnectionPortMode(){
        return ((IltMakeLinkInteractor)getIlvInteractor()).isLinkConnectionPortMode();
    }

    public void setLinkConnectionPortMode(boolean mode){
        ((IltMakeLinkInteractor)getIlvInteractor()).setLinkConnectionPortMode(mode);
    }

    /**
     * The color is kept on the interactor itself, not on the button, so getter and setter read and
     * write the same shared state.
     */
    public Color getPortsColor() {
        return ((IltMakeLinkInteractor)getIlvInteractor()).getPortsColor();
    }

    public void setPortsColor(Color portsColor) {
        ((IltMakeLinkInteractor)getIlvInteractor()).setPortsColor(portsColor);
    }
}
