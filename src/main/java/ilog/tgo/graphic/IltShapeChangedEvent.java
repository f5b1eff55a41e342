package ilog.tgo.graphic;

import ilog.cpl.graphic.IlpPositionSource;
import ilog.tgo.model.IltObject;

import java.util.EventObject;

/**
 * Event sent when the shape of a graphic changes.
 */
public class IltShapeChangedEvent extends EventObject
{

    public IltShapeChangedEvent(Object source
                                ,Object newShape) {
        // No position source; getNewShapeSource then returns null.
        this(source,newShape, null);
    }

    public IltShapeChangedEvent(Object source
                                ,Object newShape,IlpPositionSource newShapeSource) {
        super(source);
        this.newShape = newShape;
        this.newShapeSource = newShapeSource;
    }

    /**
     * Return the graphic whose shape changed.
     */
    public IltCompositeGraphic getGraphic() {
        // The source must be an IltCompositeGraphic for getGraphic and getObject; any other source
        // fails the cast.
        return (IltCompositeGraphic) getSource();
    }

    /**
     * Return the object associated with the graphic.
     */
    public IltObject getObject() {
        return IltObject.FromGraphic(getGraphic());
    }


   /**
     * The new shape.
     */
    private Object newShape;

    /**
     * The position source used to compute the new shape, may be null.
     */
    private IlpPositionSource newShapeSource;

    public Object getNewShape() {
        return newShape;
    }

    public IlpPositionSource getNewShapeSource() {
        return newShapeSource;
    }
}
