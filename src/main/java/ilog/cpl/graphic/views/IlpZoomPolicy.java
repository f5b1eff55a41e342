package ilog.cpl.graphic.views;

import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;

/**
 * A zoom policy can be informed by an {@link IlpViewsView} about
 * changes requiring it to change its zoom settings.
 */
public interface IlpZoomPolicy {

    /**
     * This method will be called before the zoom policy gets attached
     * to the views.
     */
    public void attach();

    /**
     * This method will be called before this zoom policy detaches
     * from its all the views.
     */
    public void detach();

    /**
     * This method will be invoked when the views view has been
     * initialized or when its manager view has changed.
     * @param managerView the new instance of the views view
     */
    public void attachView(IlvManagerView managerView);

    /**
     * This method will be called before the manager view is detached
     * from the given views.
     * @param managerView the old instance of the views view
     */
    public void detachView(IlvManagerView managerView);

    /**
     * This method will be invoked by the views view when the
     * transformer of the manager view has changed.
     * @param managerView the manager view
     * @param ot the old instance of the transformer
     * @param nt the new instance of the transformer
     */
    public void zoomTransformerChanged(IlvManagerView managerView,
                                       IlvTransformer ot,
                                       IlvTransformer nt);

}
