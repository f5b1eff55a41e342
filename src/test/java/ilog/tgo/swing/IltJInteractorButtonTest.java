package ilog.tgo.swing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ilog.tgo.IltSystem;
import ilog.tgo.graphic.IltNetwork;
import ilog.tgo.interactor.IltMakeLinkInteractor;
import ilog.tgo.interactor.IltSelectInteractor;
import ilog.views.IlvManagerView;

import javax.swing.AbstractButton;

import org.junit.Test;

public class IltJInteractorButtonTest {

    /**
     * An interactor button placed in a control bar installs its interactor on the bar's view
     * when clicked, and stays selected only while the view keeps that interactor.
     */
    @Test
    public void buttonInstallsItsInteractorOnTheViewOfItsBar() {
        IltSystem.Init();
        IlvManagerView view = new IlvManagerView(new IltNetwork(false));
        IltJManagerViewControlBar bar = new IltJManagerViewControlBar();
        bar.setView(view);
        IltJInteractorButton button = new IltJInteractorButton();
        IltMakeLinkInteractor makeLink = new IltMakeLinkInteractor();
        button.setInteractor(makeLink);
        bar.add(button);

        button.doClick();
        assertSame(makeLink, view.getInteractor());
        assertTrue(button.isSelected());

        // the select button of the bar comes first
        ((AbstractButton) bar.getComponent(0)).doClick();
        assertTrue(view.getInteractor() instanceof IltSelectInteractor);
        assertFalse(button.isSelected());
    }
}
