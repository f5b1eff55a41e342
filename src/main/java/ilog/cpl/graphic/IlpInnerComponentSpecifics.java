package ilog.cpl.graphic;

import java.awt.geom.AffineTransform;

/**
 * An <code>IlpInnerComponentSpecifics</code> is used to specialize the
 * behavior of an IlpComponentGraphic.
 */
public class IlpInnerComponentSpecifics extends IlpDefaultComponentSpecifics {
    /**
     * Get the transformer of the graphic for its sub-elements.
     * Returns null for an identity transformer.
     */
    public AffineTransform getTransformer (IlpComponentGraphic g) {
        // Null means identity: sub-elements use the graphic's coordinates unchanged.
        return null;
    }
}
