package ilog.tgo.graphic;

/**
 * Classes implementing this interface are alerted
 * when the shape of a graphic changes.
 */
public interface IltShapeChangedListener
{
    /**
     * This method is called when a shape
     * is changed.
     * @param e This object contains the new shape
     * as well as its position source.
     *
     */
    public void shapeChanged(IltShapeChangedEvent e);
}
