package ilog.cpl.graphic;

/**
 * The <code>IlpPositionConverter</code> converts positions between the
 * model coordinate system and the view coordinate system.
 */
public interface IlpPositionConverter {

    /**
     * Translates an IlpPosition in the model coordinate system to a position in the view
     * coordinate system.
     * @param position The position in the model coordinate system.
     * @return The position in the view coordinate system.
     */
    public IlpPosition getViewLocation(IlpPosition position);


    /**
     * Translates an IlpPosition in the view coordinate system to a position in the model
     * coordinate system.
     * @param position The position in the view coordinate system.
     * @return The position in the model coordinate system.
     */
    public IlpPosition getModelPosition(IlpPosition position);
}
