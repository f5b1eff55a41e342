package ilog.cpl.graphic;

/**
 * Apply method for a graphic.
 */
public interface IlpApplyToGraphic {
    
    /**
     * Apply a specific operation to a graphic.
     * @param graphic The graphic implied in the operation.
     */
    void apply(IlpGraphic graphic);

}
