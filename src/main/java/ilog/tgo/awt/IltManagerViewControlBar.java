/*
 * Control bar that runs IltSystem.BeanInit when constructed and installs a new IltSelectInteractor
 * as its select interactor.
 */
package ilog.tgo.awt;

import ilog.tgo.IltSystem;
import ilog.tgo.interactor.IltSelectInteractor;
import ilog.views.awt.IlvManagerViewControlBar;

/**
* A pre-configured IlvManagerViewControlBar.
*/

public class IltManagerViewControlBar extends IlvManagerViewControlBar {
    private static final boolean unusedFlag=false;

    public IltManagerViewControlBar() {
	super();
	IltSystem.BeanInit(this, false);

	setSelectInteractor(new IltSelectInteractor());
    }
}
