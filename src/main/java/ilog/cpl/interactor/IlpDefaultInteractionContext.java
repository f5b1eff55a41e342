package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPoint;

/**
 * This class is used by IlpAbstractInteractor to associate specific information to a given view.
 * It keeps the following information in order to be able to correctly compute gestures: the view, the last position
 * the mouse was in and the starting position of the mouse as it is pressed, if it is the case.
 */
public class IlpDefaultInteractionContext implements IlpInteractionContext {

    /**
     * The view that this context is bound to.
     */
    protected IlpGraphicView view;

    /**
     * The last position of the mouse on the view.
     */
    protected IlpPoint position;

    /**
     * The position of the mouse when the mouse button has been pressed.
     * It is null after a reset.
     */
    protected IlpPoint startingPosition;

    /**
     * Creates a context with the given view. If <code>view</code> is null, throws an exception.
     * @param view the view this context is bound to
     */
    public IlpDefaultInteractionContext(IlpGraphicView view) {
        // The view is fixed at construction and kept by reset, so a context always has a non-null
        // view.
        if (view==null) {
            throw new IllegalArgumentException("Trying to create an interaction context with a null view");
        }
        this.view = view;
    }

    public IlpGraphicView getView() {
        return view;
    }

    public IlpPoint getPosition() {
        return position;
    }

    public void setPosition(IlpPoint position) {
        this.position = position;
    }

    public IlpPoint getStartingPosition() {
        return startingPosition;
    }

    public void setStartingPosition(IlpPoint position) {
        this.startingPosition = position;
    }

    /**
     * Clears only the positions. The view binding survives, so the same context serves the next
     * gesture.
     */
    public void reset() {
        startingPosition = null;
        position = null;
    }
}
