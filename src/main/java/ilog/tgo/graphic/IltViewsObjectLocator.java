package ilog.tgo.graphic;

import ilog.tgo.composite.IltcCompositeManager;
import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

/**
 * This object locator finds the <code>IltCompositeGraphic</code> object under a given mouse
 * position from an <code>IlvManagerView</code> .
 * 
 */
public class IltViewsObjectLocator implements IltObjectLocator {

    private IlvManagerView view;

    /**
     * Constructs an object locator for a given view.
     * <p>
     * 
     * @param view
     *            The view where objects to locate are displayed.
     */
    public IltViewsObjectLocator(IlvManagerView view) {
        this.view = view;
    }

    /**
     * Returns a composite graphic underneath a given mouse position.
     * <p>
     * 
     * @param point
     *            The position where mouse is located.
     * @return The graphic underneath <code>point</code> or
     *         <code>null</code> if there is no object at this location.
     */
    public IltGraphic get(IlvPoint point) {
        // The object found by the view's manager at this point is mapped to its composite graphic.
        // Returns null when there is no object.
        IlvGraphic g = view.getManager().getObject(point, view);
        if (g != null) return (IltGraphic) IltcCompositeManager.GetCompositeGraphic(g);
        return null;
    }

    /**
     * Returns the name of the element located at a given position.
     * <p>
     * 
     * @param point
     *            The position for which a graphic element name is requested.
     * @return The graphic element name at <code>point</code> or <code>null</code> if there is no
     *         element name.
     */
    public IltGraphicElementName getElementName(IlvPoint point) {
        IltObjectInteractorContext context = getContext(point);
        // Null when no context exists at this point. Otherwise it is whatever element name the
        // context holds, which may also be null.
        return (context == null) ? null : context.getElementName();
    }

    /**
     * Returns the interactor object context at a given position.
     * <p>
     * 
     * @param point
     *            The position for which a graphic element name is requested.
     * @return A <code>IltObjectInteractorContext</code> containing information about the graphic
     *         element at <code>point</code> or <code>null</code> if there is no element.
     */
    public IltObjectInteractorContext getContext(IlvPoint point) {
        // The view is passed along so the lookup can use its transformer and manager.
        return IltCompositeInteractions.GetObjectContext(point, view);
    }
}
