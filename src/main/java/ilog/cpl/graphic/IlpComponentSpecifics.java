package ilog.cpl.graphic;

import java.awt.geom.AffineTransform;

/**
 * The IlpComponentSpecifics interface allows to customize
 * a graphic component.
 */
public interface  IlpComponentSpecifics {
    
    /**
     * Called from the IlpComponentGraphic constructor before any child component is added.
     */
    public void initializeGraphic(IlpComponentGraphic component);

    /** 
     * Returns the transform to apply to the attachment bounds of the children
     * of the associated component, or null if none.
     * @return the transform to apply to the children of the associated component.
     */
    public AffineTransform getTransformer(IlpComponentGraphic component);
    
}
