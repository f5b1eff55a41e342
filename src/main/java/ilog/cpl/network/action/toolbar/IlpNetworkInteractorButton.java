/*
 * Base toggle button for toolbar interactors: each public constructor creates an
 * IlpNetworkInteractorAction bound to this button, so the action's interactor listener drives the
 * selected state, and then init sets icon, tooltip and margin. The getters and setters forward to
 * the interactors held by that action. They therefore need getAction() to still return an
 * IlpNetworkInteractorAction; otherwise the cast throws ClassCastException.
 */
package ilog.cpl.network.action.toolbar;

import ilog.cpl.graphic.views.IlpViewsView;
import ilog.cpl.graphic.views.IlpViewsViewInteractor;
import ilog.util.IlGraphicPrim;
import ilog.views.IlvManagerViewInteractor;

import java.awt.Image;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class IlpNetworkInteractorButton extends JToggleButton
{
    // for subclasses that set their own action
    protected IlpNetworkInteractorButton()
    {
    }

    /**
     * Takes a raw manager-view interactor; the action builds the IlpViewsViewInteractor wrapper
     * around it.
     */
    public IlpNetworkInteractorButton(IlpViewsView view,
                                      IlvManagerViewInteractor ilvInteractor,
                                      String location,
                                      String shortDescription)
    {
        Action action = new IlpNetworkInteractorAction(view, this, ilvInteractor);
        setAction(action);
        init(view, location, shortDescription);
    }

    /**
     * Takes an already wrapped interactor; the action reads the raw interactor back from it, so
     * both getters refer to the same pair.
     */
    public IlpNetworkInteractorButton(IlpViewsView view,
                                      IlpViewsViewInteractor cplInteractor,
                                      String location,
                                      String shortDescription)
    {
        setAction(new IlpNetworkInteractorAction(view, this, cplInteractor));
        init(view, location, shortDescription);
    }

    /**
     * location is an image-repository path such as ilog/cpl/network/Pan.png. The icon is set only
     * when an image is found, so the button may have no icon.
     */
    protected void init(IlpViewsView view, String location, String shortDescription){
        Image image = view.getContext().getImageRepository().getImage(location);
        if(image != null){
            IlGraphicPrim.GetSize(image);
            setIcon(new ImageIcon(image));
        }
        setToolTipText(shortDescription);
        setMargin(new Insets(0, 0, 0, 0));
    }

    public IlvManagerViewInteractor getIlvInteractor() {
        return ((IlpNetworkInteractorAction)getAction()).getIlvInteractor();
    }

    public IlpViewsViewInteractor getCplInteractor() {
        return ((IlpNetworkInteractorAction)getAction()).getCplInteractor();
    }

    /**
     * The flag lives on the wrapped interactor held by the action, so setting it here changes the
     * interactor that the action installs, not a copy kept by the button.
     */
    public boolean isUsingObjectInteractor(){
        return getCplInteractor().isUsingObjectInteractor();
    }

    public void setUsingObjectInteractor(boolean using){
        getCplInteractor().setUsingObjectInteractor(using);
    }

    /**
     * The XOR ghost setting is read and written directly on the raw interactor.
     */
    public boolean isXORGhost(){
        return getIlvInteractor().isXORGhost();
    }

    public void setXORGhost(boolean ghost){
        getIlvInteractor().setXORGhost(ghost);
    }
}
