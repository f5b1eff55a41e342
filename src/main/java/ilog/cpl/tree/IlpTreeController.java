/*
 * Sets up a tree view controller for a context, the default system context when none is given,
 * with a default view interactor installed as both default and active.
 */
package ilog.cpl.tree;

import ilog.cpl.IlpSystem;
import ilog.cpl.graphic.IlpAbstractGraphicController;
import ilog.cpl.interactor.IlpDefaultViewInteractor;
import ilog.cpl.service.IlpContext;

/**
 * The controller class of a tree view.
 */
public class IlpTreeController extends IlpAbstractGraphicController {

    public IlpTreeController() {
        this(IlpSystem.GetDefaultContext());
    }

    public IlpTreeController(IlpContext context) {
        super(context);

        setDefaultViewInteractor(new IlpDefaultViewInteractor());
        setViewInteractor(getDefaultViewInteractor());
    }

}
