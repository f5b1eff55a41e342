package ilog.cpl.interactor;

import ilog.cpl.graphic.IlpGraphic;
import ilog.cpl.graphic.IlpGraphicView;
import ilog.cpl.graphic.IlpPoint;
import ilog.cpl.model.IlpRepresentationObject;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;

/**
 * This class is used by IlpAbstractInteractor to associate specific information to a given object in a given view.
 * It keeps the following information in order to be able to correctly compute gestures: the view, the last position
 * the mouse was in and the starting position of the mouse as it is pressed, if it is the case.
 */
public class IlpDefaultObjectInteractionContext extends IlpDefaultInteractionContext implements IlpObjectInteractionContext {
    /**
     * The representation object to which this context is bound.
     */
    protected IlpRepresentationObject representationObject;
    
    /**
     * The graphic associated with representationObject.
     */
    protected IlpGraphic graphic;

    /**
     * Creates a context for the given view and representation object.
     * If one of these parameters is null, an exception is thrown.
     * 
     * @param view the view associated with this interaction context
     * @param representationObject the representation object associated with this interaction context
     */
    public IlpDefaultObjectInteractionContext(IlpGraphicView view, IlpRepresentationObject representationObject) {
        super(view);
        // super runs first, so a null view is reported before a null representation object.
        if (representationObject==null) {
            throw new IllegalArgumentException("Cannot create an IlpDefaultInteractionContext with null representation object");
        }
        this.representationObject = representationObject;
        // This context has no graphic, so getGraphic returns null for it.
        this.graphic = null;
    }

    /**
     * Creates a context for the given view and graphic.
     * If one of these parameters is null, an exception is thrown.
     *
     * @param view the view associated with this interaction context
     * @param graphic the graphic associated with this interaction context
     */
    public IlpDefaultObjectInteractionContext(IlpGraphicView view, IlpGraphic graphic) {
        super(view);
        if (graphic==null) {
            throw new IllegalArgumentException("Cannot create an IlpDefaultInteractionContext with null IlpGraphic");
        }
        this.graphic = graphic;
        // The representation object is read from the graphic once, at construction. This
        // constructor does not check it for null.
        this.representationObject = graphic.getRepresentationObject();
    }
    
    /**
     * Creates a context for the given view, graphic and event.
     * If the view or the graphic is null, an exception is thrown.
     *
     * @param view the view associated with this interaction context
     * @param graphic the graphic associated with this interaction context
     * @param event the event whose position, if it is a mouse event, becomes the position of this context
     */
    public IlpDefaultObjectInteractionContext(IlpGraphicView view, IlpGraphic graphic, AWTEvent event) {
        this(view, graphic);
        // Only the current position is set. The starting position stays null, so no drag can be
        // measured until a press records one.
        if (event instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) event;
            setPosition(new IlpPoint(me.getX(), me.getY()));
        }
    }

    /**
     * Returns the representation object to which this interaction context is bound.
     * 
     * @return the representation object to which this interaction context is bound
     */
    public IlpRepresentationObject getRepresentationObject() {
        return representationObject;
    }

    /**
     * Returns the graphic associated with this interaction context.
     * The return can be null.
     * 
     * @return the graphic associated with this interaction context
     */
    public IlpGraphic getGraphic() {
        return graphic;
    }
    
}
