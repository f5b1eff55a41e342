package ilog.cpl.graphic;

/**
 * The <code>IlpGraphicModifier</code> is an interface designed for applying operations on graphics.
 *
 * @see IlpGraphic
 * @see IlpGraphicView
 */
public interface IlpGraphicModifier {
    /**
     * Applies the specified operation on each graphic in the modifier.
     */
    public void apply(IlpApplyToGraphic operation);
    /**
     * Applies the specified operation on each graphic, recursively if
     * <code>recursive</code> is <code>true</code>.
     */
    public void apply(IlpApplyToGraphic operation, boolean recursive);
    /**
     * Calls the specified operation on the graphics.
     */
    public Object call(IlpCallOnGraphic operation);
}
