/*
 * A scrolled manager view that adds no behaviour of its own: both constructors pass either a
 * manager with a transformer or an existing view straight to IlvJScrollManagerView.
 */
package ilog.tgo.swing;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;
import ilog.views.swing.IlvJScrollManagerView;

public class IltJScrollManagerView extends IlvJScrollManagerView {

    public IltJScrollManagerView(IlvManager iManager, IlvTransformer transformer) {
        super(iManager, transformer);
    }

    public IltJScrollManagerView(IlvManagerView iManagerViewLayer) {
        super(iManagerViewLayer);
    }

}
