package ilog.cpl.graphic;

/**
 * An interface to return the hot spot of an IlpGraphic (used for
 * instance for attachment or connections). The hot spot can
 * be different from the location of the graphic.
 */
public interface IlpHotSpot {
    /**
     * Returns the anchor used for attachments, which may not be the graphic's location.
     */
    public IlpPoint getHotSpot();
}
