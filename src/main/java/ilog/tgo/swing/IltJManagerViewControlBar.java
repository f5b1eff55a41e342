package ilog.tgo.swing;

import ilog.tgo.IltSystem;
import ilog.tgo.interactor.IltSelectInteractor;
import ilog.views.swing.IlvJManagerViewControlBar;

/**
 * <B>Control bar using an {@link IltSelectInteractor} as its select
 * interactor.</B>
 * <P>
 */
public class IltJManagerViewControlBar extends IlvJManagerViewControlBar {

    private static final boolean DEBUG = false;
    
    /**
     * Creates a new default instance of <code>IltJManagerViewControlBar</code>.
     */
    public IltJManagerViewControlBar() {
        IltSystem.BeanInit(this, DEBUG);
        // This replaces the inherited select interactor with an IltSelectInteractor once bean
        // initialization is done.
        setSelectInteractor(new IltSelectInteractor());
    }

}
