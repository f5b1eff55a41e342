package ilog.cpl.graphic;

/**
 * An operation that can be called on a graphic.
 */
public interface IlpCallOnGraphic {
    /**
     * Called on the specified graphic.
     * @param child the graphic.
     * @return the result of the call.
     */
    public Object call(IlpGraphic child);
}
